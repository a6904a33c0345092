// Stand-in for Croperino (not served by any registry here): the one temp file that the camera
// writes or the gallery pick is copied into, and that the crop overwrites; and the permission
// checks, which ask for what is missing (storage: request code 1, camera: request code 2).
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {
    private static File mFileTemp;

    public static void setupDirectory(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), CroperinoConfig.directory)
                : new File(context.getFilesDir(), CroperinoConfig.directory);
        dir.mkdirs();
        mFileTemp = new File(dir, CroperinoConfig.imageName);
    }

    public static File getmFileTemp() {
        return mFileTemp;
    }

    public static File newCameraFile() {
        mFileTemp.getParentFile().mkdirs();
        return mFileTemp;
    }

    /** Copies the image the gallery answered with (its Intent's data Uri) into the temp file. */
    public static void newGalleryFile(Intent data, Context context) {
        Uri uri = data.getData();
        newCameraFile();
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(mFileTemp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.e("Croperino", "Cannot copy " + uri, e);
        }
    }

    public static boolean verifyStoragePermissions(Activity activity) {
        return verify(activity, 1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean verifyCameraPermissions(Activity activity) {
        return verify(activity, 2, Manifest.permission.CAMERA);
    }

    private static boolean verify(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
