/*
 * Shows the logged-in client's profile and lets them edit its text fields, replace the avatar and
 * share the app on Facebook. onCreate reads the client from SessionManagerClient to fill the form,
 * then wires every listener. The save button sends the form through manage_info on a worker
 * thread; the avatar taps open a chooser overlay whose gallery or camera intents come back to
 * onActivityResult, which crops the image and keeps its path in SlectedPhoto for the upload button
 * and uploadProfil. After a successful save or upload the session is updated and Home opens.
 * init_sect_choice_pic and link are shared between handlers, and Back or Up return to Home or
 * Settings depending on the "activity" extra.
 */
package com.syretro.taxim.client.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.client.Utils.Verification_Date;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.kosalgeek.android.photoutil.ImageLoader;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.mikelau.croperino.InternalStorageContentProvider;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener because onCreate builds the date picker with this activity, so the
 * picked date arrives in onDateSet.
 */
public class Accompte extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Checked before loading the profile, before each request and before leaving through Back or
     * Up; when it reports no connection those actions show a toast instead.
     */
    private ConnexionInternet connexionInternet;

    /**
     * Value 0, compared against requestCode in onRequestPermissionsResult; a grant under this code
     * opens the gallery through galleryPhoto.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    /**
     * Built in onCreate with the application context; used only in onRequestPermissionsResult to
     * build the gallery intent for request code 0.
     */
    private GalleryPhoto galleryPhoto;
    /**
     * btn_save_modification sends the text fields, btn_save_manage_profil uploads the cropped
     * photo; after a crop the first is hidden and the second shown, and the rollback button
     * reverses that.
     */
    private Button btn_save_modification,btn_save_manage_profil;
    private TelephonyManager tManager;
    /**
     * Displays the avatar; tapping it opens the photo chooser, and after a crop it previews the
     * local file until the upload finishes or is rolled back.
     */
    private CircleImageView img_client_logged_in;
    private ImageView img_manage_profil;
    /**
     * Icons inside the chooser overlay r_choix_photo; their listeners start the gallery pick or
     * the camera capture.
     */
    private ImageView img_pic_gallery,img_pic_app_photo;

    /**
     * r_alert_user is the error banner and r_alert_user_success the success banner, each hidden
     * again by a CountDownTimer; r_choix_photo is the chooser overlay and r_bg_col its backdrop,
     * whose tap closes it.
     */
    private RelativeLayout r_alert_user,r_bg_col,r_choix_photo,r_alert_user_success;
    private TextView txt_alert_user,txt_alert_user_success;
    private EditText txt_prenom,txt_nom,txt_tel,txt_email,txt_date_naissance;
    private ImageButton btn_rol_manage_profil;
    private Toolbar toolbar;
    /**
     * Loader overlay shown while a request or screen change is under way; the profile load hides
     * it only when a client is found.
     */
    private RelativeLayout r_my_loader;
    /**
     * Source of the client shown in the form and of the indicatif and phone put in each request
     * URL; updated after a successful save or upload.
     */
    private SessionManagerClient sessionManagerClient;

    /**
     * Both animations are loaded in onCreate by topAnimation and fadeOutAnimation; every banner
     * passes them to startAnimation, so they must exist before any banner can appear.
     */
    private Animation animSideTop;
    private Animation animSideFadeOut;

    /**
     * Rules are added in onCreate; validate() only marks the fields in error and its result does
     * not decide whether a request is sent.
     */
    private AwesomeValidation awesomeValidation;
    /**
     * Path of the cropped image, set only in the REQUEST_CROP_PHOTO branch of onActivityResult and
     * read by the upload button; an empty string there means no image was chosen.
     */
    String SlectedPhoto;

    /**
     * lien is the API base that each request path is appended to, and token is put as the last
     * path segment; both are read from Properties in onCreate.
     */
    private String lien = "";
    private String token = "";
    private static final String TAG = Accompte.class.getSimpleName();
    /**
     * Read from the "activity" extra; "home" sends Back and Up to Home, any other value sends them
     * to Settings.
     */
    private String activity = "";
    final int CAMERA_REQUEST = 13323;
    /**
     * Request code passed to startActivityForResult when the gallery is opened after a
     * request-code 0 grant.
     */
    final int GALLERY_REQUEST = 22131;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * The share callbacks are registered with callbackManager, so onActivityResult must forward
     * results to it for them to run.
     */
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Current avatar URL from the session, reloaded by the rollback button; it stays "" when the
     * session photo is the text "null".
     */
    private String link = "";
    /**
     * Passed back to Settings as the "ville" extra when leaving toward Settings.
     */
    private String ville = "";
    /**
     * Set to 1 by the avatar taps and to 0 by the backdrop tap or Back; while it is 1 the Back key
     * closes the chooser instead of leaving the screen.
     */
    private int init_sect_choice_pic = 0;
    private TextView txt_title_gallery,txt_title_camera;
    /**
     * Whole rows of the chooser; they trigger the same actions as the gallery and camera icons so
     * the title area is tappable too.
     */
    private LinearLayout l_sect_choice_gallery,l_sect_choice_appareil;
    /**
     * Sets up the whole screen: reads extras and API settings, binds views and fonts, registers
     * the share callback and click listeners, adds validation rules, fills the form from the
     * session and configures the share button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look views up in this layout.
        setContentView(R.layout.activity_accompte);

        CroperinoConfig config = new CroperinoConfig("IMG_"+System.currentTimeMillis()+".jpg", "/MikeLau/Pictures", "/sdcard/MikeLau/Pictures");
        CroperinoFileUtil.setupDirectory(this);
        Properties properties = new Properties();
        // Read once here; every request built in uploadProfil and manage_info uses these two
        // values.
        lien = properties.get_link_api();
        token = properties.get_token_api();

        connexionInternet = new ConnexionInternet();
        // The "activity" and "ville" extras decide where Back and Up return, so callers must
        // supply them.
        Bundle bundle = getIntent().getExtras();
        this.activity = bundle.getString("activity");
        this.ville = bundle.getString("ville");
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        sessionManagerClient = new SessionManagerClient(Accompte.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_accompte);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which leaves the screen
        // like Back does.
        toolbar.setTitle("Mon profil");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        img_client_logged_in = (CircleImageView) findViewById(R.id.img_client_logged_in);
        txt_prenom = (EditText) findViewById(R.id.prenom_client);
        txt_nom = (EditText) findViewById(R.id.nom_client);
        txt_tel = (EditText) findViewById(R.id.tel_client);
        btn_save_modification = (Button) findViewById(R.id.btn_save_modification);
        btn_save_manage_profil = (Button) findViewById(R.id.btn_save_manage);
        img_manage_profil = (ImageView) findViewById(R.id.img_manage_profil);
        btn_rol_manage_profil = (ImageButton) findViewById(R.id.btn_rol_manage_profil);
        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);
        r_alert_user_success = (RelativeLayout) findViewById(R.id.r_alert_user_success);
        txt_alert_user_success = (TextView) findViewById(R.id.txt_alert_user_success);
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_date_naissance = (EditText) findViewById(R.id.txt_date_naissance);

        r_choix_photo = (RelativeLayout) findViewById(R.id.r_choix_photo);
        img_pic_gallery = (ImageView) findViewById(R.id.img_pic_gallery);
        img_pic_app_photo = (ImageView) findViewById(R.id.img_pic_app_photo);
        r_bg_col = (RelativeLayout) findViewById(R.id.r_bg_col);
        txt_title_gallery = (TextView) findViewById(R.id.txt_title_gallery);
        txt_title_camera = (TextView) findViewById(R.id.txt_title_camera);
        l_sect_choice_gallery = (LinearLayout) findViewById(R.id.l_sect_choice_gallery);
        l_sect_choice_appareil = (LinearLayout) findViewById(R.id.l_sect_choice_appareil);

        // Of these typefaces, font1 is applied to the form fields and buttons and font3 to the
        // chooser titles.
        Typeface font1 = Typeface.createFromAsset(getAssets(),
                "fonts/century-gothic.ttf");

        Typeface font2 = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue.ttf");

        Typeface font3 = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue-CondensedBold.otf");

        Typeface font4 = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeuecondenced.otf");

        Typeface font5 = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd_Md.otf");

        Typeface font6  = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd_MdIt.otf");

        Typeface font7  = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd_Roman.otf");

        txt_nom.setTypeface(font1);
        txt_prenom.setTypeface(font1);
        txt_email.setTypeface(font1);
        txt_date_naissance.setTypeface(font1);
        btn_save_modification.setTypeface(font1);
        btn_save_manage_profil.setTypeface(font1);

        txt_title_gallery.setTypeface(font3);
        txt_title_camera.setTypeface(font3);

        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Loads the two banner animations before any listener below can show a banner.
        topAnimation();
        fadeOutAnimation();
        Calendar now = Calendar.getInstance();
        // The picker starts on today's date and reports the chosen date to onDateSet, because this
        // activity was passed to the builder.
        final DatePickerDialog date =
                new DatePickerDialog.Builder(
                        this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                        .build();

        // Not focusable, so tapping it never opens the keyboard and the click listener opens the
        // date picker; the date can only come from the picker.
        txt_date_naissance.setFocusable(false);
        txt_date_naissance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TAG serves as the fragment tag when the picker is shown.
                date.show(getSupportFragmentManager(), TAG);
            }
        });
        // Created before registerCallback below; onActivityResult forwards results to it so the
        // share outcome reaches the callback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        /**
         *Facebook Register callback
         */
        try {
            // On success the green banner shows for 5 seconds, on error the red banner for 3
            // seconds; a cancelled share changes nothing on screen.
            shareDialog.registerCallback(callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            r_alert_user_success.setVisibility(View.VISIBLE);
                            r_alert_user_success.startAnimation(animSideTop);
                            txt_alert_user_success.setText("Merci pour le partage de notre application!");
                            // 5000 ms total with 100 ms ticks; only onFinish acts, hiding the
                            // success banner.
                            new CountDownTimer(5000,100){
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    r_alert_user_success.setVisibility(View.GONE);
                                    r_alert_user_success.startAnimation(animSideFadeOut);
                                }
                            }.start();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            r_alert_user.setVisibility(View.VISIBLE);
                            r_alert_user.startAnimation(animSideTop);
                            txt_alert_user.setText("Une erreur est survenue lors du partage!");
                            // 3000 ms before the error banner is hidden; the 1000 ms ticks do
                            // nothing.
                            new CountDownTimer(3000,1000){
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    r_alert_user.setVisibility(View.GONE);
                                    r_alert_user.startAnimation(animSideFadeOut);
                                }
                            }.start();
                        }

                    });
        }catch (Exception e) {
            // A failure while registering is only printed, so the screen still opens without share
            // feedback.
            e.printStackTrace();
        }
        // verifyStoragePermissions returns whether storage access is granted; when it is false
        // nothing else happens here and the overlay stays open.
        img_pic_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isGranted = CroperinoFileUtil.verifyStoragePermissions(Accompte.this);
                    if (isGranted) {
                        // Launches an ACTION_PICK intent with REQUEST_PICK_FILE; the pick returns
                        // to onActivityResult, which starts the crop.
                        prepareGallery(Accompte.this);
                        r_choix_photo.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same as the gallery icon but checks camera permission and starts the capture, whose
        // result comes back as REQUEST_TAKE_PHOTO.
        img_pic_app_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isGranted = CroperinoFileUtil.verifyCameraPermissions(Accompte.this);
                    if (isGranted) {
                        prepareCamera(Accompte.this);
                        r_choix_photo.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Duplicates the gallery icon's listener so tapping anywhere in the row behaves the same.
        l_sect_choice_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isGranted = CroperinoFileUtil.verifyStoragePermissions(Accompte.this);
                    if (isGranted) {
                        prepareGallery(Accompte.this);
                        r_choix_photo.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Duplicates the camera icon's listener for the whole camera row.
        l_sect_choice_appareil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isGranted = CroperinoFileUtil.verifyCameraPermissions(Accompte.this);
                    if (isGranted) {
                        prepareCamera(Accompte.this);
                        r_choix_photo.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closing by the backdrop undoes what prepareChooser did: flag back to 0, overlay hidden,
        // pencil icon and text fields enabled again, the same steps as the first branch of
        // onKeyDown.
        r_bg_col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init_sect_choice_pic = 0;
                r_choix_photo.setVisibility(View.GONE);
                img_manage_profil.setEnabled(true);
                txt_email.setEnabled(true);
                txt_nom.setEnabled(true);
                txt_prenom.setEnabled(true);
                txt_date_naissance.setEnabled(true);
            }
        });
        /**
         * Regex input
         */
        awesomeValidation.addValidation(this, R.id.nom_client,  "[a-zA-Z0-9\\s]+", R.string.err_name_empty);
        awesomeValidation.addValidation(this, R.id.prenom_client,"[a-zA-Z\\s]+", R.string.err_prenom_empty);
        awesomeValidation.addValidation(this, R.id.tel_client, Patterns.PHONE, R.string.err_tel);
        awesomeValidation.addValidation(this, R.id.txt_email, Patterns.EMAIL_ADDRESS, R.string.err_email_valide);

        /**
         *Initialize profil client data
         */
        if(connexionInternet.isConnectedInternet(getApplicationContext())) {
            if (sessionManagerClient.isLoggedIn()) {
                try {
                    Clients cl = sessionManagerClient.getLoggedInClient();
                    Log.d(TAG,"Cl: "+cl.getAdresse());
                    if (cl != null) {
                        r_my_loader.setVisibility(View.GONE);
                        // The photo arrives as the text "null" when the client has none; then link
                        // stays "" and the avatar keeps its layout image.
                        if (!cl.getPhoto().equals("null")) {
                            link = cl.getPhoto();
                            Glide.with(getApplicationContext()).load(cl.getPhoto())
                                    .fitCenter()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_client_logged_in);
                        }

                        txt_prenom.setText(cl.getPrenom());
                        txt_nom.setText(cl.getNom());
                        txt_tel.setText(cl.getTel());
                        // The stored date is split on "-" and only its third part is zero-padded,
                        // e.g. "1990-05-7" gives day 7, then "07", then "1990-05-07"; "1990-05-17"
                        // keeps 17. migrate_date then reformats the result for the field.
                        if (!cl.getDateNaissance().equals("") && !cl.getDateNaissance().equals("null")) {
                            String tabDatei[] = cl.getDateNaissance().split("-");
                            // A third part that is not a number makes parseInt throw; the catch
                            // below then leaves the email field unfilled.
                            int day_pref = Integer.parseInt(tabDatei[2]);
                            String dp = "";
                            if (day_pref < 10) {
                                dp = "0" + day_pref;
                            } else {
                                dp = String.valueOf(day_pref);
                            }
                            String current_date = tabDatei[0] + "-" + tabDatei[1] + "-" + dp;

                            Verification_Date v = new Verification_Date();
                            String date_naissance = v.migrate_date(current_date);

                            txt_date_naissance.setText(date_naissance);
                        }
                        // An email that is empty or the text "null" leaves the field as it is.
                        if (!cl.getEmail().equals("") && !cl.getEmail().equals("null")) {

                            txt_email.setText(cl.getEmail());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any exception while filling the form is only printed, and the fields not yet
                    // set stay as they were.
                    e.printStackTrace();
                }
            }
        }
        /**
         *Manage info client
         */
        btn_save_modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while this click is handled, so repeated taps do not send
                // the update twice. It is re-enabled when a field is empty, there is no connection,
                // the request fails or the server refuses.
                btn_save_modification.setEnabled(false);
                // All five values are trimmed, so a field holding only spaces counts as empty.
                final String prenom = txt_prenom.getText().toString().trim();
                final String nom  = txt_nom.getText().toString().trim();
                final String tel = txt_tel.getText().toString().trim();
                final String email = txt_email.getText().toString().trim();
                final String date_naiss = txt_date_naissance.getText().toString().trim();

                // Only first name, name and phone are checked for emptiness; email and birth date
                // may be sent empty.
                if(prenom.equals("")){

                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent etre remplis!");
                    // The banner disappears after 3000 ms; the 1000 ms ticks do nothing.
                    new CountDownTimer(3000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    }.start();
                }else {
                    awesomeValidation.clear();
                }
                if(nom.equals("")){

                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent etre remplis!");
                    new CountDownTimer(3000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    }.start();
                }else {
                    awesomeValidation.clear();
                }
                if(tel.equals("")){

                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent etre remplis!");
                    new CountDownTimer(3000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    }.start();
                }else {
                    awesomeValidation.clear();
                }
                // The request is sent only when all three checked fields are filled; the phone
                // typed here is only checked for emptiness, since manage_info takes the session's
                // indicatif and phone to address the client.
                if(!prenom.equals("") && !nom.equals("") && !tel.equals("")) {
                    if(!connexionInternet.isConnectedInternet(getApplicationContext())) {
                        btn_save_modification.setEnabled(true);
                        Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                    } else {
                        // manage_info blocks on the network, so it runs on a new thread, and every
                        // view change is posted back with runOnUiThread.
                        new Thread(new Runnable() {
                            public void run() {
                        try {
                            // Returns null when the HTTP status is not 200 or the body cannot be
                            // read or parsed; that case re-enables the button and shows a toast
                            // below.
                            final JSONObject jsonObject = manage_info(
                                    sessionManagerClient.getLoggedInClient().getIndicatif(),
                                    email, prenom, nom, sessionManagerClient.getLoggedInClient().getTel(),
                                    date_naiss
                            );
                            runOnUiThread(new Runnable() {
                                public void run() {
                            if(jsonObject != null) {
                                // optString returns "" for a missing key, so an answer without
                                // "code" takes the failure branch and an answer without "message"
                                // shows an empty banner.
                                final String code = jsonObject.optString("code");
                                final String rep = jsonObject.optString("message");
                                    r_my_loader.setVisibility(View.VISIBLE);
                                    // Keeps the loader on screen for 500 ms before the answer is
                                    // acted on.
                                    new CountDownTimer(500,200){
                                        @Override
                                        public void onTick(long millisUntilFinished) {}
                                        @Override
                                        public void onFinish() {
                                            // Only code "1" counts as success; any other value,
                                            // including "", shows the server's message.
                                            if(code.equals("1")){
                                                // The session is updated with the trimmed values
                                                // just sent, so Home shows them without fetching the
                                                // profile again. The birth date is stored year first,
                                                // as the loader above reads it.
                                                sessionManagerClient.manageClientInfo(nom,prenom,email,date_naiss.equals("") ? "" : new Verification_Date().migrate_date(date_naiss));

                                                r_alert_user_success.setVisibility(View.VISIBLE);
                                                r_alert_user_success.startAnimation(animSideTop);
                                                txt_alert_user_success.setText("Profil mis à jour avec succès!");
                                                // After 500 ms the success banner is hidden and Home
                                                // opens with "active" set to "ok"; finish() removes
                                                // this screen so Back from Home does not return to
                                                // it.
                                                new CountDownTimer(500,200){
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {}
                                                    @Override
                                                    public void onFinish() {
                                                        r_alert_user_success.setVisibility(View.GONE);
                                                        r_alert_user_success.startAnimation(animSideFadeOut);
                                                        Intent _intent = new Intent(getApplicationContext(),Home.class);
                                                        _intent.putExtra("active","ok");
                                                        startActivity(_intent);
                                                        finish();
                                                    }
                                                }.start();

                                            }else {
                                                // On refusal the form can be sent again: button
                                                // re-enabled, loader hidden, server message shown
                                                // for 3 seconds.
                                                btn_save_modification.setEnabled(true);
                                                r_my_loader.setVisibility(View.GONE);
                                                r_alert_user.setVisibility(View.VISIBLE);
                                                r_alert_user.startAnimation(animSideTop);
                                                txt_alert_user.setText(rep);
                                                new CountDownTimer(3000,1000){
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                    }
                                                    @Override
                                                    public void onFinish() {
                                                        r_alert_user.setVisibility(View.GONE);
                                                        r_alert_user.startAnimation(animSideFadeOut);
                                                    }
                                                }.start();
                                            }

                                        }
                                    }.start();

                            }else {
                                btn_save_modification.setEnabled(true);
                                Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                            }
                                }
                            });
                        }catch (Exception e) {
                            // An exception in the worker, such as from reading the session client,
                            // is only printed.
                            e.printStackTrace();
                        }
                            }
                        }).start();
                    }
                }else {
                    btn_save_modification.setEnabled(true);
                }
            }
        });

        /**
         * Manage picture
         */
        img_client_logged_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast; online taps set the flag so Back closes the
                // chooser, and the overlay opens when storage permission is already granted.
                if(connexionInternet.isConnectedInternet(Accompte.this)) {
                    init_sect_choice_pic = 1;
                    boolean isGranted = CroperinoFileUtil.verifyStoragePermissions(Accompte.this);
                    if (isGranted) {
                        prepareChooser();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same behaviour as tapping the avatar itself.
        img_manage_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(connexionInternet.isConnectedInternet(Accompte.this)) {
                    init_sect_choice_pic = 1;
                    boolean isGranted = CroperinoFileUtil.verifyStoragePermissions(Accompte.this);
                    if (isGranted) {
                        prepareChooser();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Offline shows a toast and changes nothing; online shows the loader and hides both photo
        // buttons before the path check, and the failure branch below brings them back.
        btn_save_manage_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!connexionInternet.isConnectedInternet(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                }else {
                    r_my_loader.setVisibility(View.VISIBLE);
                    btn_save_manage_profil.setVisibility(View.GONE);
                    btn_rol_manage_profil.setVisibility(View.GONE);
                    if (!SlectedPhoto.equals("")) {
                        new Thread(new Runnable() {
                            public void run() {
                        try {

                            // Decodes the cropped file at up to 512 by 512; the upload itself
                            // sends the file on disk.
                            Bitmap bitmap = ImageLoader.init().from(SlectedPhoto).requestSize(512, 512).getBitmap();
                            Log.d(TAG, "Img: " + SlectedPhoto);
                            File file = new File(SlectedPhoto);
                            // Runs on the worker thread like manage_info; a returned client with
                            // id 0 means the upload failed.
                            final Clients cl = uploadProfil(
                                    sessionManagerClient.getLoggedInClient().getIndicatif(),
                                    sessionManagerClient.getLoggedInClient().getTel(),
                                    file
                            );
                            runOnUiThread(new Runnable() {
                                public void run() {

                            // A non-zero id means the server accepted the image; only its new
                            // photo URL is written to the session.
                            if (cl.getId() != 0) {
                                Calendar calendar = Calendar.getInstance();
                                sessionManagerClient.manageProfilClient(cl.getPhoto());
                                // After one second Home opens with "active" set to "ok" and this
                                // screen finishes.
                                new CountDownTimer(1000, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        r_alert_user_success.setVisibility(View.GONE);
                                        r_alert_user_success.startAnimation(animSideFadeOut);
                                        Intent _intent = new Intent(getApplicationContext(), Home.class);
                                        _intent.putExtra("active", "ok");
                                        startActivity(_intent);
                                        finish();
                                    }
                                }.start();
                            } else {
                                // On failure both photo buttons reappear so the user can retry or
                                // roll back, and the error banner shows for 3 seconds.
                                btn_save_manage_profil.setVisibility(View.VISIBLE);
                                btn_rol_manage_profil.setVisibility(View.VISIBLE);
                                r_my_loader.setVisibility(View.GONE);
                                r_alert_user.setVisibility(View.VISIBLE);
                                r_alert_user.startAnimation(animSideTop);
                                txt_alert_user.setText("Une erreur est survenue lors de la modification de l'image de profil!");
                                new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        r_alert_user.setVisibility(View.GONE);
                                        r_alert_user.startAnimation(animSideFadeOut);
                                    }
                                }.start();
                            }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            }
                        }).start();
                    } else {
                        Toast.makeText(getApplicationContext(), "Vous devez charger une image", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Discards the cropped preview by reloading the session photo URL from link into the
        // avatar, then after one second restores the normal state: pencil icon shown, upload and
        // rollback buttons hidden, form save button back.
        btn_rol_manage_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_my_loader.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(link)
                        .fitCenter()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_client_logged_in);
                new CountDownTimer(1000,500){
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        img_manage_profil.setVisibility(View.VISIBLE);
                        btn_rol_manage_profil.setVisibility(View.GONE);
                        btn_save_manage_profil.setVisibility(View.GONE);
                        btn_save_modification.setVisibility(View.VISIBLE);
                        r_my_loader.setVisibility(View.GONE);
                    }
                }.start();
            }
        });
        // Gives the Facebook share button the store link to share; a failure is only printed and
        // leaves the button without content.
        try {
                ShareButton shareButton = (ShareButton) findViewById(R.id.fb_share_button);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.syretro.taxim.client"))
                        .build();
                shareButton.setShareContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Facebook share results and the crop library's request codes both arrive here;
     * callbackManager gets every result first, then the switch drives the chain capture or pick,
     * then crop, then preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (requestCode) {
            // A successful capture goes straight to the crop of the library's temp file; a
            // cancelled capture falls through to break and nothing changes.
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);
                }
                break;
            case CroperinoConfig.REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // A picked image is first prepared from the returned data into the temp file,
                    // and the crop then reads that same file.
                    CroperinoFileUtil.newGalleryFile(data, this);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), this, true, 1, 1, 0, 0);
                }
                break;
            case CroperinoConfig.REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The cropped result is the temp file; its path is kept in SlectedPhoto for
                    // the upload button.
                    final Uri resultUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    SlectedPhoto = resultUri.getPath();
                    r_my_loader.setVisibility(View.VISIBLE);
                    // After 500 ms the screen switches to upload mode: pencil icon and form save
                    // button hidden, upload and rollback buttons shown, and the avatar previews
                    // the local file while the server photo is still unchanged.
                    new CountDownTimer(500,100){
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            img_manage_profil.setVisibility(View.GONE);
                            btn_save_manage_profil.setVisibility(View.VISIBLE);
                            btn_rol_manage_profil.setVisibility(View.VISIBLE);
                            btn_save_modification.setVisibility(View.GONE);
                            img_client_logged_in.setImageURI(resultUri);
                            r_my_loader.setVisibility(View.GONE);
                        }
                    }.start();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles Back: with the chooser flag at 1 it closes the overlay like the backdrop tap;
     * otherwise it leaves for Home or Settings only when online. Every key returns false without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(init_sect_choice_pic == 1) {
                init_sect_choice_pic = 0;
                r_choix_photo.setVisibility(View.GONE);
                img_manage_profil.setEnabled(true);
                txt_email.setEnabled(true);
                txt_nom.setEnabled(true);
                txt_prenom.setEnabled(true);
                txt_date_naissance.setEnabled(true);
            }else {
                if (connexionInternet.isConnectedInternet(Accompte.this)) {
                    if (activity.equals("home")) {
                        Intent _intent = new Intent(getApplicationContext(), Home.class);
                        // "active" is "no" here, unlike the "ok" sent after a successful save or
                        // upload.
                        _intent.putExtra("active", "no");
                        startActivity(_intent);

                    } else {
                        Intent _intent = new Intent(getApplicationContext(), Settings.class);
                        _intent.putExtra("ville", ville);
                        startActivity(_intent);

                    }
                    finish();
                    // Called after finish() so the slide animation is used for this screen change.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }
    /**
     * The Up arrow leaves the screen like Back does when the chooser is not open, including the
     * connection check; other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {

            if (connexionInternet.isConnectedInternet(Accompte.this)) {
                if (activity.equals("home")) {
                    Intent _intent = new Intent(getApplicationContext(), Home.class);
                    _intent.putExtra("active", "no");
                    startActivity(_intent);

                } else {
                    Intent _intent = new Intent(getApplicationContext(), Settings.class);
                    _intent.putExtra("ville", ville);
                    startActivity(_intent);

                }
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }
        }


        return super.onOptionsItemSelected(item);
    }
    private Clients uploadProfil(String indicatif,String telClient,File path) {
        Clients cl = new Clients();
        OkHttpClient client = new OkHttpClient();
        final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
        Log.d(TAG,"Nom image: "+path.getName());

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", path.getName(), RequestBody.create(MEDIA_TYPE_JPEG, path))
                .build();

        Request request = new Request.Builder()
                .url(lien+"client/upload/avatar/"+indicatif+"/"+telClient+"/"+this.token)
                .addHeader("Content-Type","text/json; Charset=UTF-8")
                .post(requestBody)
                .build();
        Response response = null;
        try {
            // permitAll lifts the thread policy for the current thread, so StrictMode no longer
            // flags the blocking network call on the next line. The call is synchronous and runs
            // on whatever thread called this method, here a worker thread the click listener starts.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();

            // Only a 200 response is parsed; any other status returns cl unfilled, which the
            // caller treats as failure.
            if (response.code() == 200 && response.isSuccessful()) {
                String responseData = response.body().string();
                if(responseData != null) {
                    JSONObject jsonResponse = new JSONObject(responseData);
                    Log.d("Info_user","Réponse upload: "+jsonResponse);
                    if(jsonResponse != null) {
                        // Fields are copied from the "data" object only when "code" is "1";
                        // optString gives "" and optInt 0 for keys that are absent.
                        if (jsonResponse.optString("code").equals("1")) {
                            JSONObject jsonData = jsonResponse.optJSONObject("data");
                            cl.setId(jsonData.optInt("id"));
                            cl.setEmail(jsonData.optString("email"));
                            cl.setTel(jsonData.optString("telephone"));
                            cl.setNom(jsonData.optString("nom"));
                            cl.setPrenom(jsonData.optString("prenom"));
                            cl.setDateNaissance(jsonData.optString("dateNaissance"));
                            cl.setPhoto(jsonData.optString("photo"));
                            cl.setAdresse(jsonData.optString("adresse"));
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the body in every case, including after an exception, so the connection
                // is released.
                if(response != null && response.body() != null) response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The caller tests getId() on this object to tell success from failure.
        return cl;

    }
    /**
     * Sends email, prenom, nom and date_naissance as a form to lien + "client/profil/update/" +
     * indicatif + "/" + tel + "/" + token; the date goes as shown in the field, e.g. "7-5-1990"
     * after onDateSet. Returns the parsed answer or null.
     */
    private JSONObject manage_info(String indicatif,String email,String prenom,String nom,String tel,String date_naissance){

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("email",email)
                .add("prenom",prenom)
                .add("nom",nom)
                .add("date_naissance",date_naissance)
                .build();

        Request request = new Request.Builder()
                .url(lien+"client/profil/update/"+indicatif+"/"+tel+"/"+this.token)
                .addHeader("Content-Type","text/json; Charset=UTF-8")
                .post(requestBody)
                .build();

        Response response = null;
        JSONObject jobj = null;
        try {
            // The same thread policy change as in uploadProfil; this method too is called only
            // from the save listener's worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();

            // Any status other than 200 leaves jobj null, which the caller reports with a toast.
            if (response.code() == 200 && response.isSuccessful()) {
                String responseData = response.body().string();
                Log.d(TAG, "Résultat MAJ: " + responseData);
                if (responseData != null) {
                    jobj = new JSONObject(responseData);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();

        } finally {
            try {
                // Closes the body on every path, including when parsing failed.
                if(response != null && response.body() != null) response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobj;
    }
    /**
     * Results arrive in three groups: code 2 reopens the camera when CAMERA was granted, code 1
     * opens the chooser only when both read and write storage are granted in the same result, and
     * code 0 opens the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2) {
            // permissions[i] and grantResults[i] describe the same permission, so both arrays are
            // walked with one index.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        prepareCamera();
                    }
                }
            }
        }else if(requestCode == 1) {
            boolean isReadPermissionGranted = false;
            boolean isWritePermissionGranted = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        isReadPermissionGranted = true;
                    }
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        isWritePermissionGranted = true;
                    }
                }
            }
            // If only one of the two storage permissions is in the result, the chooser does not
            // open.
            if (isReadPermissionGranted && isWritePermissionGranted)
                prepareChooser();
        }else if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults, as for a cancelled request, opens nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent i = galleryPhoto.openGalleryIntent();
                startActivityForResult(i, GALLERY_REQUEST);
            }
            return;
        }
    }
    /**
     * Loads the banner's slide-in animation once; the listener's methods are empty, so banners
     * only use it for its visual effect.
     */
    private void topAnimation(){
        animSideTop = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        animSideTop.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
            }

        });

    }
    /**
     * Loads the fade-out used when a banner is hidden; its listener also does nothing.
     */
    private void fadeOutAnimation(){
        animSideFadeOut = AnimationUtils.loadAnimation(this, R.anim.disappear);
        animSideFadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
            }

        });

    }
    /**
     * monthOfYear is zero-based, so 1 is added for display and neither day nor month is padded:
     * year 1990, month index 4, day 7 gives "7-5-1990".
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = new GregorianCalendar();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, monthOfYear);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        txt_date_naissance.setText(String.valueOf(dayOfMonth) + "-" +String.valueOf(monthOfYear+1)+"-"+String.valueOf(year) );
    }
    /**
     * Opens the chooser overlay and disables the pencil icon and the email, name, first name and
     * birth date fields; the backdrop tap and Back re-enable them.
     */
    private void prepareChooser() {
        r_choix_photo.setVisibility(View.VISIBLE);
        img_manage_profil.setEnabled(false);
        txt_email.setEnabled(false);
        txt_nom.setEnabled(false);
        txt_prenom.setEnabled(false);
        txt_date_naissance.setEnabled(false);
    }
    /**
     * Called from onRequestPermissionsResult after a camera grant; it hands the capture to the
     * crop library's own camera helper.
     */
    private void prepareCamera(){
        Croperino.prepareCamera(this);
    }
    /**
     * Builds an image capture intent whose EXTRA_OUTPUT is the library's camera file: with storage
     * mounted it is a FileProvider content URI on Android M and later and a file URI before that;
     * without mounted storage the library's internal content URI is used.
     */
    public static void prepareCamera(Activity act) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri mCapturedImageURI;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (Uri.fromFile(CroperinoFileUtil.newCameraFile()) != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The authority is the package name plus ".provider"; getUriForFile throws
                        // when no provider with that authority is declared, and the catch then
                        // shows the generic alert.
                        mCapturedImageURI = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", CroperinoFileUtil.newCameraFile());
                    } else {
                        mCapturedImageURI = Uri.fromFile(CroperinoFileUtil.newCameraFile());
                    }
                } else {
                    mCapturedImageURI = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", CroperinoFileUtil.newCameraFile());
                }
            } else {
                mCapturedImageURI = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            intent.putExtra("return-data", true);
            // The result returns to onActivityResult as REQUEST_TAKE_PHOTO, which starts the crop.
            act.startActivityForResult(intent, CroperinoConfig.REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            // Removes any alert still showing so only the new one is visible, then picks the
            // message from the exception type.
            Crouton.cancelAllCroutons();
            if (e instanceof ActivityNotFoundException) {
                Crouton.makeText(act, "Cette activité n'est pas trouvée", Style.ALERT).show();
            } else if (e instanceof IOException) {
                Crouton.makeText(act, "Aucune image n'a été trouvé", Style.ALERT).show();

            } else {
                Crouton.makeText(act, "L'accès à l'appareil photo n'est pas faite", Style.ALERT).show();

            }
        }
    }
    /**
     * Opens the system picker for any image type; it checks no permission itself, so callers
     * verify storage access first, and the result returns as REQUEST_PICK_FILE.
     */
    public static void prepareGallery(Activity act){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        act.startActivityForResult(intent, CroperinoConfig.REQUEST_PICK_FILE);
    }


}
