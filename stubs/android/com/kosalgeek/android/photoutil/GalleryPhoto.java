// Stand-in for PhotoUtil (not served by any registry here): the intent that asks the gallery for
// one image; the gallery answers with the image's Uri as the result Intent's data.
package com.kosalgeek.android.photoutil;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class GalleryPhoto {
    public GalleryPhoto(Context context) {
    }

    public Intent openGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
