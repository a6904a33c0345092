/*
 * Tests the profile screen opened from home after a demo login: editing and saving the fields,
 * refusing blank ones, picking or shooting a picture, cropping it, uploading it or rolling it
 * back, and sharing the app. Where it applies, each result is checked in three places: the
 * screen's banners and buttons, the API server's record of the demo client, and the client stored
 * in the session. setUp leaves the profile as the current screen. Network stalls check the screen
 * while a request is held.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.widget.ShareButton;
import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoFileUtil;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (Accompte) as Home's "Mon profil" opens it, logged in as the demo client. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // ImageView.setImageURI decodes the cropped file
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Profile screen opened by setUp; every helper reads from it.
     */
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.loginDemo().findViewById(R.id.txt_menu_profil).performClick();
        profile = AppHost.next();
    }

    /**
     * The demo client's record on the API server; tests read saved values from it and edit it to
     * force failures.
     */
    private JSONObject apiClient() {
        return AppHost.api().client("212", "0612345678");
    }

    /**
     * The client as stored in the session, built from the profile's context on each call.
     */
    private Clients session() {
        return new SessionManagerClient(profile).getLoggedInClient();
    }

    /**
     * Returns an alert's text only while its container is shown: txt_alert_user maps to
     * r_alert_user, and any other id is looked up in the success container. An empty string means
     * no banner.
     */
    private String banner(int id) {
        View alert = profile.findViewById(id == R.id.txt_alert_user ? R.id.r_alert_user : R.id.r_alert_user_success);
        return alert.getVisibility() == View.VISIBLE ? ((android.widget.TextView) profile.findViewById(id)).getText().toString() : "";
    }

    @Test
    public void editSavesToApiSessionAndHome() throws Exception {
        // The initial screen lists surname, first name, phone, email and the birth date as
        // day-month-year without padding.
        assertEquals("Accompte: Mon profil | Alaoui | Yassine | 0612345678 | yassine.alaoui@example.ma | 14-5-1990 | Enregistrer | Share",
                AppHost.screen(profile));
        ((EditText) profile.findViewById(R.id.nom_client)).setText("Bennani");
        ((EditText) profile.findViewById(R.id.txt_email)).setText("y.bennani@example.ma");
        profile.findViewById(R.id.txt_date_naissance).performClick();
        AppHost.idle(1);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1991, 2, 3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(1);
        assertEquals("3-3-1991", ((EditText) profile.findViewById(R.id.txt_date_naissance)).getText().toString());
        profile.findViewById(R.id.btn_save_modification).performClick();
        // After saving, name and email reach both the API and the session, and home opens with the
        // new name.
        AppHost.idle(2);
        assertEquals("Bennani y.bennani@example.ma 1991-03-03",
                apiClient().getString("nom") + " " + apiClient().getString("email") + " " + apiClient().getString("dateNaissance"));
        assertEquals("Bennani y.bennani@example.ma", session().getNom() + " " + session().getEmail());
        Activity home = AppHost.next();
        assertTrue(AppHost.screen(home).startsWith("Home: TAXIM | Yassine Bennani |"));
    }

    @Test
    public void emptyNameFirstNameOrPhoneIsRefused() throws Exception {
        // Each of the three required fields is blanked in turn to a single space, which counts as
        // empty.
        for (int field : new int[]{R.id.nom_client, R.id.prenom_client, R.id.tel_client}) {
            EditText text = profile.findViewById(field);
            String before = text.getText().toString();
            text.setText(" ");
            ((EditText) profile.findViewById(R.id.txt_email)).setText("autre@example.ma");
            profile.findViewById(R.id.btn_save_modification).performClick();
            assertEquals("Tous les champs doivent etre remplis!", banner(R.id.txt_alert_user));
            assertTrue(profile.findViewById(R.id.btn_save_modification).isEnabled());
            AppHost.idle(4);
            text.setText(before);
        }
        // No round reached the API, and no screen was started.
        assertEquals("yassine.alaoui@example.ma", apiClient().getString("email"));
        assertEquals(null, AppHost.next());
    }

    /** Picks a 300x200 picture in the gallery and crops it; the temp file then holds the square crop. */
    private void pickAndCrop() throws Exception {
        profile.findViewById(R.id.img_client_logged_in).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.r_choix_photo).getVisibility());
        profile.findViewById(R.id.l_sect_choice_gallery).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // The gallery choice starts a pick for result with request code 2.
        assertEquals(Intent.ACTION_PICK + " 2", pick.intent.getAction() + " " + pick.requestCode);
        // A 300x200 PNG is written to the cache and returned as the picked file's URI.
        File image = new File(profile.getCacheDir(), "picked.png");
        writeImage(image);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        crop();
    }

    private static void writeImage(File file) throws Exception {
        // A solid 300x200 bitmap saved losslessly as PNG; the size check reads the crop made from
        // it.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void crop() {
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop screen is started for result with request code 3; it is created from that
        // intent, then reported done with no result data.
        assertEquals(3, crop.requestCode);
        Robolectric.buildActivity(CropImage.class, crop.intent).create();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppHost.idle(1);
    }

    @Test
    public void pictureIsCroppedShownAndUploaded() throws Exception {
        pickAndCrop();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) profile.findViewById(R.id.img_client_logged_in)).getDrawable()).getBitmap();
        // A 300x200 picture cropped square gives 200x200, the shorter side.
        assertEquals("200x200", shown.getWidth() + "x" + shown.getHeight());
        // While a new picture is pending, the save-picture button replaces the field save button.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_save_modification).getVisibility());
        profile.findViewById(R.id.btn_save_manage).performClick();
        AppHost.idle(2);
        String photo = apiClient().getString("photo");
        // The upload stores a URL ending in the client id with the suffix -1, and the session
        // takes the same URL.
        assertTrue(photo, photo.endsWith("/client/avatar/CL0001-1.jpg"));
        assertEquals(photo, session().getPhoto());
        assertEquals("Home", AppHost.next().getClass().getSimpleName());
    }

    @Test
    public void cameraPictureRolledBack() throws Exception {
        ImageView picture = profile.findViewById(R.id.img_client_logged_in);
        Drawable former = picture.getDrawable();
        profile.findViewById(R.id.img_manage_profil).performClick();
        profile.findViewById(R.id.l_sect_choice_appareil).performClick();
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        // The test image is written to the crop library's temp file before the camera result,
        // request code 1, is returned, and the crop starts from there.
        writeImage(CroperinoFileUtil.getmFileTemp());
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop();
        assertNotEquals(former, picture.getDrawable());
        // Rolling back restores the former drawable, swaps the buttons back and leaves the API's
        // photo empty.
        profile.findViewById(R.id.btn_rol_manage_profil).performClick();
        AppHost.idle(2);
        assertEquals(former, picture.getDrawable());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_save_modification).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_save_manage).getVisibility());
        assertEquals("", apiClient().getString("photo"));
    }

    @Test
    public void failedUploadShowsItsMessage() throws Exception {
        pickAndCrop();
        apiClient().put("telephone", "0699999999");  // the API no longer knows the client
        profile.findViewById(R.id.btn_save_manage).performClick();
        AppHost.settle();
        // The failed upload shows the picture error and keeps the pending picture for a retry; the
        // session photo stays empty.
        assertEquals("Une erreur est survenue lors de la modification de l'image de profil!", banner(R.id.txt_alert_user));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_save_manage).getVisibility());
        assertEquals("", session().getPhoto());
    }

    @Test
    public void slowNetworkKeepsScreenResponsive() throws Exception {
        AppHost.network().stall();
        // The fields are saved with the network stalled; the request is confirmed held, then
        // released to fail, giving a toast and a re-enabled button.
        profile.findViewById(R.id.btn_save_modification).performClick();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        AppHost.settle();
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.findViewById(R.id.btn_save_modification).isEnabled());
        pickAndCrop();
        AppHost.network().stall();
        // The same is done for the picture upload, whose failure shows as a banner instead of a
        // toast.
        profile.findViewById(R.id.btn_save_manage).performClick();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        AppHost.settle();
        assertEquals("Une erreur est survenue lors de la modification de l'image de profil!", banner(R.id.txt_alert_user));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_save_manage).getVisibility());
    }

    @Test
    public void shareCarriesStoreLinkAndResultShowsBanner() throws Exception {
        ShareButton share = profile.findViewById(R.id.fb_share_button);
        // The share content points to the app's store page by its package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.syretro.taxim.client",
                share.getShareContent().getContentUrl().toString());
        share.performClick();
        IntentForResult dialog = shadowOf(profile).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "123_456");
        // A result carrying a post_id is returned to the share dialog's request; the screen
        // answers it with the thanks banner.
        shadowOf(profile).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, posted, null));
        assertEquals("Merci pour le partage de notre application!", banner(R.id.txt_alert_user_success));
    }
}
