// Stand-in for Croperino (not served by any registry here): the name and folder of the picture
// being taken or picked and then cropped, and the request codes the calling activity answers.
package com.mikelau.croperino;

public class CroperinoConfig {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_FILE = 2;
    public static final int REQUEST_CROP_PHOTO = 3;

    static String imageName = "croperino.jpg";
    static String directory = "/Croperino";

    /** rawDirectory is where the library keeps originals; here the crop overwrites the one file. */
    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
    }
}
