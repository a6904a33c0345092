// Stand-in for Croperino (not served by any registry here): starts the camera on the temp file
// (answer: request code 1) and the crop screen CropImage (answer: request code 3).
package com.mikelau.croperino;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class Croperino {
    /** The camera writes the temp file: through the app's FileProvider "<package>.provider" from
     *  Android 7, else as a file Uri; without external storage, through InternalStorageContentProvider. */
    public static void prepareCamera(Activity activity) {
        Uri output;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            output = InternalStorageContentProvider.CONTENT_URI;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", CroperinoFileUtil.newCameraFile());
        } else {
            output = Uri.fromFile(CroperinoFileUtil.newCameraFile());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CroperinoConfig.REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Log.e("Croperino", "No camera app", e);
        }
    }

    /** Crops file in place to aspectX:aspectY; the colours style a crop frame that CropImage does not draw. */
    public static void runCropImage(File file, Activity activity, boolean isScalable, int aspectX, int aspectY, int color, int bgColor) {
        Intent intent = new Intent(activity, CropImage.class).putExtra(CropImage.IMAGE_PATH, file.getPath())
                .putExtra("scale", isScalable).putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, CroperinoConfig.REQUEST_CROP_PHOTO);
    }
}
