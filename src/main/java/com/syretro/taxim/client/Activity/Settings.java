/*
 * Runs the client settings screen: it shows the logged-in client's photo, name and phone number,
 * opens a slide-in form to change the password, and lists, adds and deletes the saved home and
 * work addresses. onCreate binds every view, loads the shared animations and the API base link and
 * token, then registers all listeners; for a logged-in client, short CountDownTimers defer the
 * session read and start a worker thread that calls get_adresse. The three request methods block
 * until the server answers, so they are always called from new Threads, and their results are sent
 * back through runOnUiThread before any view is touched. A password change hashes both passwords
 * and posts them through manage_password, while a deletion posts through delete_adresse and
 * restarts this screen when the server answers "ok".
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.syretro.taxim.client.Model.Adresses;
import com.syretro.taxim.client.Model.Clients;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends AppCompatActivity{
    /**
     * Log tag used by the Log.d calls in the error branches.
     */
    private static final String TAG = Settings.class.getSimpleName();

    /**
     * The account row opens Accompte; the two find rows show a saved home or work address and
     * replace the matching "add" text when one is loaded.
     */
    private LinearLayout l_setting_logout, l_sect_go_to_compte_client,l_sect_adr_find,l_sect_adr_travail_find;
    /**
     * Overlays toggled by visibility: the deletion confirmation, the error alert, the loader, the
     * password form, the success alert, plus one more section.
     */
    private RelativeLayout r_confirm_suppression, r_alert_user,r_my_loader,l_sect_show_form_manage,r_alert_user_success,r_sect_hidesection;
    private CircleImageView img_client_logged_in;
    private ImageView img_back_reclamation;
    private TextView txt_name_client,txt_email_client, txt_setting_logout_client,
            txt_dev_my_adress_down,txt_setting_avn_client,txt_alert_user_success,txt_alert_user,
            txt_adr_domicile,txt_adr_travail,txt_adr_find,txt_adr_travail_find,txt_my_adr_wor,
            txt_my_domicile,txt_hide_adr,txt_title_confirm_sup,txt_dev_confitm_sup,
            txt_delete_domicile,txt_delete_adr_travail,txt_title_manage_passaword,txt_dev_my_adress,txt_find_my_adresse;
    /**
     * btn_roll confirms deleting the home address and btn_roll_travail confirms deleting the work
     * address; both sit in the same confirmation overlay, and the delete links show only one of
     * them at a time, which decides what gets deleted.
     */
    private Button btn_save,btn_rool_manage_password,btn_no_roll,btn_roll,btn_roll_travail;
    private EditText old_password,new_password,repeat_password;
    /**
     * Gives the login state and the logged-in Clients whose phone prefix, phone number and id go
     * into every request URL.
     */
    private SessionManagerClient sessionManagerClient;
    private ConnexionInternet connexionInternet;
    /**
     * Loaded by the helper methods at the start of onCreate, before any listener is registered, so
     * they are already set when a click or callback starts them.
     */
    private Animation animSideTop, animSideBottom, animSideFadeOut;
    //****Lien et token de l'api****
    private String lien = "";
    /**
     * Together with lien, filled from Properties in onCreate; each request URL is lien plus a path
     * and ends with token, and get_adresse and delete_adresse also send token as a form field.
     */
    private String token = "";
    /**
     * City read from the launching intent and passed on unchanged to Accompte, Add_adresse and the
     * restarted Settings, so it stays available as the client moves between screens.
     */
    private String ville;
    private Toolbar toolbar;
    private Adresses rep_travail,rep_domicile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        connexionInternet = new ConnexionInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        toolbar.setTitle("Paramètres");
        setSupportActionBar(toolbar);
        // Enabling the up button makes the toolbar arrow reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Precondition: the launching intent must carry an extras bundle; ville is the value
        // stored under "ville", or null when that key is absent.
        Bundle extras = getIntent().getExtras();
        ville  = extras.getString("ville");

        // animSideTop is assigned by both topAnimation and initAnimationTop from the same
        // resource; the instance from the later call is the one the listeners use.
        topAnimation();
        fadeOutAnimation();
        initAnimationTop();
        OutAnimationBottom();
        //Get the api root link
        Properties properties = new Properties();
        // Base URL and token shared by manage_password, get_adresse and delete_adresse.
        lien = properties.get_link_api();
        token = properties.get_token_api();

        //Initialisation of the client session manager
        sessionManagerClient = new SessionManagerClient(this);

        //****les images ****
        img_client_logged_in = (CircleImageView) findViewById(R.id.img_client_logged_in_setting);

        //****les textviews ****
        txt_name_client = (TextView) findViewById(R.id.txt_sect_name_client);
        txt_email_client = (TextView) findViewById(R.id.txt_sect_email_client);
        txt_setting_avn_client =(TextView) findViewById(R.id.txt_setting_avn_client);


        //****les layouts****
        l_sect_go_to_compte_client = (LinearLayout) findViewById(R.id.l_sect_go_to_compte_client);

        //****gestions des adresses****
        txt_adr_domicile = (TextView) findViewById(R.id.sect_adr_domicile);
        txt_adr_travail = (TextView) findViewById(R.id.sect_adr_travail);
        txt_adr_find = (TextView) findViewById(R.id.txt_adr_find);
        txt_adr_travail_find = (TextView) findViewById(R.id.txt_adr_travail_find);
        l_sect_adr_find = (LinearLayout) findViewById(R.id.l_sect_adr_find);
        l_sect_adr_travail_find = (LinearLayout) findViewById(R.id.l_sect_adr_travail_find);
        txt_delete_domicile = (TextView) findViewById(R.id.txt_delete_adr_domicile);
        txt_delete_adr_travail = (TextView) findViewById(R.id.txt_delete_adr_travail);
        r_confirm_suppression = (RelativeLayout) findViewById(R.id.r_confirm_suppression);
        r_sect_hidesection =(RelativeLayout) findViewById(R.id.r_sect_hidesection);
        btn_roll = (Button) findViewById(R.id.btn_roll);
        btn_no_roll = (Button) findViewById(R.id.btn_no_roll);
        btn_roll_travail = (Button) findViewById(R.id.btn_roll_travail);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);
        r_my_loader = (RelativeLayout)findViewById(R.id.r_my_loader);
        txt_my_adr_wor = (TextView) findViewById(R.id.txt_my_adr_work);
        txt_my_domicile = (TextView) findViewById(R.id.txt_my_domicile);
        txt_hide_adr = (TextView) findViewById(R.id.txt_hide_adr);
        txt_title_confirm_sup = (TextView) findViewById(R.id.txt_title_confirm_sup);
        txt_dev_confitm_sup = (TextView) findViewById(R.id.txt_dev_confitm_sup);
        txt_dev_my_adress = (TextView) findViewById(R.id.txt_dev_my_adress);
        txt_find_my_adresse = (TextView) findViewById(R.id.txt_find_my_adresse);
        txt_dev_my_adress_down = (TextView) findViewById(R.id.txt_dev_my_adress_down);

        //gestion changement mot de passe
        txt_title_manage_passaword = (TextView) findViewById(R.id.txt_title_manage_passaword);
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        repeat_password = (EditText) findViewById(R.id.repeat_password);
        btn_rool_manage_password = (Button) findViewById(R.id.btn_rool_manage_password);
        btn_save = (Button) findViewById(R.id.btn_save);
        l_sect_show_form_manage =(RelativeLayout) findViewById(R.id.l_sect_show_form_manage);
        img_back_reclamation = (ImageView) findViewById(R.id.img_back_reclamation);
        r_alert_user_success = (RelativeLayout) findViewById(R.id.r_alert_user_success);
        txt_alert_user_success = (TextView) findViewById(R.id.txt_alert_user_success);

        //****Initialisation des polices utilisées****
        Typeface centurygotich = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        // Two typefaces are loaded from the app assets: the regular one for body text and buttons,
        // the bold one for titles, the client name and the phone line.
        Typeface centurygotich_bold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");

        //****définitions des polices des textviews****
        txt_name_client.setTypeface(centurygotich_bold);
        txt_email_client.setTypeface(centurygotich_bold);
        txt_adr_domicile.setTypeface(centurygotich);
        txt_adr_travail.setTypeface(centurygotich);
        txt_adr_find.setTypeface(centurygotich);
        txt_adr_travail_find.setTypeface(centurygotich);
        txt_delete_adr_travail.setTypeface(centurygotich);
        txt_delete_domicile.setTypeface(centurygotich);
        txt_my_adr_wor.setTypeface(centurygotich_bold);
        txt_my_domicile.setTypeface(centurygotich_bold);
        txt_hide_adr.setTypeface(centurygotich_bold);
        txt_title_confirm_sup.setTypeface(centurygotich);
        txt_dev_confitm_sup.setTypeface(centurygotich);
        btn_roll.setTypeface(centurygotich);
        btn_roll_travail.setTypeface(centurygotich);
        btn_no_roll.setTypeface(centurygotich);
        txt_dev_my_adress.setTypeface(centurygotich);
        txt_find_my_adresse.setTypeface(centurygotich);
        txt_dev_my_adress_down.setTypeface(centurygotich);
        txt_setting_avn_client.setTypeface(centurygotich_bold);
        txt_title_manage_passaword.setTypeface(centurygotich_bold);
        old_password.setTypeface(centurygotich);
        new_password.setTypeface(centurygotich);
        repeat_password.setTypeface(centurygotich);
        btn_rool_manage_password.setTypeface(centurygotich_bold);
        btn_save.setTypeface(centurygotich_bold);
        txt_alert_user_success.setTypeface(centurygotich);


        //VERIFIY IF LOGGED IN AND DO ACTION
        if(!sessionManagerClient.isLoggedIn()){

            //If client is not logged in
            l_sect_go_to_compte_client.setVisibility(View.GONE);

        }else{
            //Client is ready logged in
            l_sect_go_to_compte_client.setVisibility(View.VISIBLE);

            // This connectivity check runs only for a logged-in client; when offline, a toast is
            // shown, the name and photo stay empty and the account row never gets its click
            // listener.
            if(!ConnexionInternet.isConnectedInternet(getApplicationContext())){

                Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();

            }else{

                // Used as a short delay: onFinish runs on the main thread about 90 ms later, after
                // onCreate has returned, and the ticks every 30 ms do nothing.
                new CountDownTimer(90, 30){

                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {

                        try{

                            // May be null, which leads to the generic error toast in the else
                            // branch below.
                            Clients client = sessionManagerClient.getLoggedInClient();

                            if(client != null ){

                                // A missing photo is stored as the text "null", which skips Glide;
                                // if getPhoto returned a real null, the NullPointerException would
                                // be logged by the catch below and the name and phone would not be
                                // filled in.
                                if(!client.getPhoto().equals("null")){
                                    String photo = client.getPhoto();
                                    // Glide loads the photo URL into the circular image, fits it,
                                    // cross-fades it in and caches both original and transformed
                                    // images on disk.
                                    Glide.with(getApplicationContext())
                                            .load(photo)
                                            .fitCenter()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(img_client_logged_in);
                                }


                                txt_name_client.setText(client.getPrenom()+" "+client.getNom());
                                // Despite the field name, this line shows the client's phone
                                // number, not an email address.
                                txt_email_client.setText(client.getTel());

                                // The listener is attached only inside this timer callback, so
                                // taps on the account row before the timer ends, or for a client
                                // not found, do nothing.
                                l_sect_go_to_compte_client.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if(!ConnexionInternet.isConnectedInternet(getApplicationContext())){

                                            Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();

                                        }else{

                                            // Opens the account screen with origin "setting" and
                                            // the city; finish removes this screen so back does
                                            // not return to it.
                                            Intent intent = new Intent(getApplicationContext(), Accompte.class);
                                            intent.putExtra("activity", "setting");
                                            intent.putExtra("ville",ville);
                                            startActivity(intent);
                                            finish();
                                            // Called after startActivity and finish so the
                                            // slide-left transition replaces the default one.
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                        }

                                    }

                                });

                            }else{

                                Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();

                            }

                        }catch (Exception e){

                            // Any failure while filling the header is only logged; the views keep
                            // whatever was set before the exception.
                            Log.d(TAG, "Error: " + e.getMessage());

                        }

                    }

                }.start();

            }

        }


        //METIER POUR LA GESTION DE LA MODIFICATION DU MOT DE PASSE DU CLIENT
        final AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Each field must match one or more letters, digits or whitespace; an empty field fails
        // and shows the given string resource, but only when validate() is called in the error
        // branches below, since the save path does its own checks.
        awesomeValidation.addValidation(this, R.id.old_password, "[a-zA-Z0-9\\s]+", R.string.err_hold_password_empty);
        awesomeValidation.addValidation(this, R.id.new_password, "[a-zA-Z0-9\\s]+", R.string.err_new_password_empty);
        awesomeValidation.addValidation(this,R.id.repeat_password,"[a-zA-Z0-9\\s]+",R.string.err_repeat_new_password_empty);

        // Opening the password form disables the address and account rows behind it; every path
        // that closes the form enables them again.
        txt_setting_avn_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l_sect_show_form_manage.setVisibility(View.VISIBLE);
                l_sect_show_form_manage.startAnimation(animSideTop);
                l_sect_adr_find.setEnabled(false);
                l_sect_go_to_compte_client.setEnabled(false);
            }
        });

        // The back image and the cancel button close the form the same way: hide it, play the
        // slide-down animation and enable the rows again.
        img_back_reclamation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_sect_show_form_manage.setVisibility(View.GONE);
                l_sect_show_form_manage.startAnimation(animSideBottom);
                l_sect_adr_find.setEnabled(true);
                l_sect_go_to_compte_client.setEnabled(true);
            }
        });

        btn_rool_manage_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l_sect_show_form_manage.setVisibility(View.GONE);
                l_sect_show_form_manage.startAnimation(animSideBottom);
                l_sect_adr_find.setEnabled(true);
                l_sect_go_to_compte_client.setEnabled(true);
            }
        });


        //****Action sur le clic du bouton save de la modification du mot de passe
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are trimmed, so a field of only spaces counts as empty; for example "   "
                // becomes "" and leads to the "all fields" alert.
                String old_pass = old_password.getText().toString().trim();
                String new_pass = new_password.getText().toString().trim();
                String r_new_pass =repeat_password.getText().toString().trim();

                // All three trimmed fields must be non-empty before the length and match checks
                // run.
                if (!old_pass.equals("") && !new_pass.equals("") && !r_new_pass.equals("")){

                    // The length is checked on the trimmed new password: "abc12" (5 characters) is
                    // rejected here, while "abc123" (6) goes on to the match check.
                    if (new_pass.length()<6){
                        awesomeValidation.validate();

                        //Alerte dialog login
                        r_alert_user.setVisibility(View.VISIBLE);
                        r_alert_user.startAnimation(animSideTop);
                        txt_alert_user.setText("Le mot de passe doit être composer au moins de 6 caractéres!");

                        // Hides the alert after 3 seconds; the 1-second ticks are ignored.
                        new CountDownTimer(3000,1000){
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {

                                r_alert_user.setVisibility(View.GONE);
                                r_alert_user.startAnimation(animSideFadeOut);

                            }
                        }.start();


                    }else if (!new_pass.equals(r_new_pass)){

                        // The passwords are compared after trimming, so "abc123" and "abc123 "
                        // count as equal, while "abc123" and "abc124" show this alert.
                        r_alert_user.setVisibility(View.VISIBLE);
                        r_alert_user.startAnimation(animSideTop);
                        txt_alert_user.setText("Les deux mot de passe ne correspondent pas !");

                        new CountDownTimer(3000,1000){
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {

                                r_alert_user.setVisibility(View.GONE);
                                r_alert_user.startAnimation(animSideFadeOut);

                            }
                        }.start();

                    }else{

                        // Hashing and the blocking manage_password call run on a new thread; the
                        // result is handed back to the main thread through runOnUiThread before
                        // any view is changed.
                        new Thread(new Runnable() {
                            public void run() {
                        try{

                            String ess = "";
                            // Derivation: lowercase hex MD5 of the password (32 characters), then
                            // "." and a fixed suffix are added, and the SHA-1 hex of that text (40
                            // characters) is sent; the old password goes through the same steps so
                            // the server can compare it.
                            String s = md5(new_pass);

                            ess = s+"."+ "dataTaxim2017onDevelopper2017";
                            String passcrypte = getSha1Hex(ess);

                            // The temporaries are cleared and reused for the old password so that
                            // the same two steps are applied to it.
                            ess = "";
                            s="";

                            s = md5(old_pass);

                            ess = s+"."+ "dataTaxim2017onDevelopper2017";
                            String old_passcrypte = getSha1Hex(ess);


                            // Sends phone prefix, phone number, hashed old password, hashed new
                            // password and client id; if getLoggedInClient returned null, the
                            // NullPointerException is caught below and only logged, with no
                            // message to the client.
                            final JSONObject  rep = manage_password(sessionManagerClient.getLoggedInClient().getIndicatif(),sessionManagerClient.getLoggedInClient().getTel(),old_passcrypte,passcrypte,sessionManagerClient.getLoggedInClient().getClid());
                            runOnUiThread(new Runnable() {
                                public void run() {

                            // rep is null when manage_password met a non-200 status, a network
                            // failure or a body that is not JSON.
                            if(rep !=null){

                                // "1" means success; any other value, including the empty string
                                // optString returns when "code" is missing, is treated as failure.
                                final String code = rep.optString("code");
                                r_my_loader.setVisibility(View.VISIBLE);

                                // The loader stays visible for 1.5 seconds before the outcome is
                                // shown, even though the request has already finished by then.
                                new CountDownTimer(1500, 500){

                                    @Override
                                    public void onTick(long l) {}
                                    @Override
                                    public void onFinish() {

                                        r_my_loader.setVisibility(View.GONE);

                                        // On success the form closes and the rows are enabled
                                        // again, then a success alert is shown for 3 seconds.
                                        if(code.equals("1")){

                                            l_sect_show_form_manage.setVisibility(View.GONE);
                                            l_sect_show_form_manage.startAnimation(animSideBottom);
                                            l_sect_adr_find.setEnabled(true);
                                            l_sect_go_to_compte_client.setEnabled(true);
                                            r_alert_user_success.setVisibility(View.VISIBLE);
                                            r_alert_user_success.startAnimation(animSideTop);
                                            txt_alert_user_success.setText("Votre code pin a été modifié avec succès!");
                                            new CountDownTimer(3000, 1000){

                                                @Override
                                                public void onTick(long l) {

                                                }

                                                @Override
                                                public void onFinish() {

                                                    r_alert_user_success.setVisibility(View.GONE);
                                                    r_alert_user_success.startAnimation(animSideFadeOut);

                                                    old_password.setEnabled(true);

                                                    new_password.setEnabled(true);

                                                    repeat_password.setEnabled(true);

                                                    btn_save.setEnabled(true);

                                                    btn_roll.setEnabled(true);

                                                    // Fields are cleared only on success; the failure
                                                    // branch below keeps the typed values so the client
                                                    // can retry.
                                                    old_password.setText("");
                                                    new_password.setText("");
                                                    repeat_password.setText("");

                                                }
                                            }.start();

                                        }else{

                                            // Any non-"1" code shows a generic error alert for 3
                                            // seconds; the form stays open.
                                            r_alert_user.setVisibility(View.VISIBLE);
                                            r_alert_user.startAnimation(animSideTop);
                                            txt_alert_user.setText("Une erreur est survenue lors de la modification du mot de passe!");

                                            new CountDownTimer(3000, 1000){

                                                @Override
                                                public void onTick(long l) {

                                                }

                                                @Override
                                                public void onFinish() {

                                                    r_alert_user.setVisibility(View.GONE);
                                                    r_alert_user.startAnimation(animSideFadeOut);

                                                    old_password.setEnabled(true);

                                                    new_password.setEnabled(true);

                                                    repeat_password.setEnabled(true);

                                                    btn_save.setEnabled(true);

                                                    btn_roll.setEnabled(true);

                                                }
                                            }.start();

                                        }

                                    }

                                }.start();

                            }else{

                                // Reached when the request returned null; the loader was never
                                // shown on this path.
                                Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();

                            }
                                }
                            });

                        }catch (Exception e){

                            // Any exception on the worker thread is only logged; no view is
                            // updated.
                            Log.d(TAG, "Error: " + e.getMessage());

                        }
                            }
                        }).start();

                    }

                }else {

                    // Marks the empty fields with their validation errors, next to the alert that
                    // lists the rule.
                    awesomeValidation.validate();

                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent être remplis!");

                    new CountDownTimer(3000,1000){
                        @Override
                        public void onTick(long l) {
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

        //******<<END METIER>>******
        txt_adr_domicile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast is shown; online, the add-address screen opens with type
                // "home", origin "setting" and the city, and this screen finishes.
                if(!connexionInternet.isConnectedInternet(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(getApplicationContext(), Add_adresse.class);
                    intent.putExtra("type","home");
                    intent.putExtra("activity","setting");
                    intent.putExtra("ville",ville);
                    startActivity(intent);
                    finish();
                }

            }
        });

        txt_adr_travail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the home link, but with type "work" so the add screen saves a work
                // address.
                if(!connexionInternet.isConnectedInternet(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(getApplicationContext(), Add_adresse.class);
                    intent.putExtra("type","work");
                    intent.putExtra("activity","setting");
                    intent.putExtra("ville",ville);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // Saved addresses are requested only for a logged-in client; otherwise both find rows are
        // hidden in the else branch.
        if(sessionManagerClient.isLoggedIn()){

            r_my_loader.setVisibility(View.GONE);

            // A 40 ms delay on the main thread, after which a worker thread runs the blocking
            // get_adresse call.
            new CountDownTimer(40,20){
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    new Thread(new Runnable() {
                        public void run() {
                        // Blocks until the server answers; get_adresse itself turns network and
                        // JSON failures into a null result.
                        final JSONObject rep = get_adresse(sessionManagerClient.getLoggedInClient().getIndicatif(),sessionManagerClient.getLoggedInClient().getTel());
                        runOnUiThread(new Runnable() {
                            public void run() {
                    try{

                        // Expected shape: "code" equal to "1" and "data" holding a "home" array, a
                        // "work" array or both, where each entry has an "adresse" field.
                        if (rep !=null){
                            if (rep.optString("code").equals("1")){

                                JSONObject rep_data = rep.optJSONObject("data");

                                // Two keys in data means both addresses exist, so both find rows
                                // are shown and both "add" texts are hidden.
                                if(rep_data.length()==2){

                                    // getJSONArray throws a JSONException when the key is missing
                                    // or not an array; the catch below prints it and the rows stay
                                    // as they were before.
                                    JSONArray home = rep_data.getJSONArray("home");
                                    if (home !=null){

                                        l_sect_adr_find.setVisibility(View.VISIBLE);
                                        txt_adr_domicile.setVisibility(View.GONE);

                                        // Only the first entry of each array is shown.
                                        JSONObject k = home.getJSONObject(0);
                                        if (k !=null){

                                            txt_adr_find.setText(k.optString("adresse"));

                                        }
                                    }
                                    JSONArray work = rep_data.getJSONArray("work");
                                    if (work !=null){
                                        l_sect_adr_travail_find.setVisibility(View.VISIBLE);
                                        txt_adr_travail.setVisibility(View.GONE);
                                        JSONObject k = work.getJSONObject(0);
                                        if (k !=null){

                                            txt_adr_travail_find.setText(k.optString("adresse"));

                                        }
                                    }

                                }else if(rep_data.toString().split(":")[0].substring(2,6).equals("work")){

                                    JSONArray work = rep_data.getJSONArray("work");
                                    if (work !=null){

                                        l_sect_adr_travail_find.setVisibility(View.VISIBLE);
                                        txt_adr_travail.setVisibility(View.GONE);

                                        JSONObject k = work.getJSONObject(0);
                                        if (k !=null){

                                            txt_adr_travail_find.setText(k.optString("adresse"));

                                        }
                                    }

                                    // Only a work address exists, so the home row is hidden and
                                    // the add-home text is shown.
                                    l_sect_adr_find.setVisibility(View.GONE);
                                    txt_adr_domicile.setVisibility(View.VISIBLE);

                                }else{
                                    // Any single key other than "work" is read as "home"; the work
                                    // row is hidden and the add-work text is shown.
                                    JSONArray home = rep_data.getJSONArray("home");
                                    if (home !=null){

                                        l_sect_adr_find.setVisibility(View.VISIBLE);
                                        txt_adr_domicile.setVisibility(View.GONE);

                                        JSONObject k = home.getJSONObject(0);
                                        if (k !=null){

                                            txt_adr_find.setText(k.optString("adresse"));

                                        }
                                    }
                                    l_sect_adr_travail_find.setVisibility(View.GONE);
                                    txt_adr_travail.setVisibility(View.VISIBLE);
                                }



                            }else{

                                // A code other than "1" is treated as no saved address: both find
                                // rows are hidden and both add texts are shown.
                                l_sect_adr_find.setVisibility(View.GONE);
                                txt_adr_domicile.setVisibility(View.VISIBLE);
                                l_sect_adr_travail_find.setVisibility(View.GONE);
                                txt_adr_travail.setVisibility(View.VISIBLE);

                            }
                        }else {

                            // Same fallback when the request returned null.
                            l_sect_adr_find.setVisibility(View.GONE);
                            txt_adr_domicile.setVisibility(View.VISIBLE);
                            l_sect_adr_travail_find.setVisibility(View.GONE);
                            txt_adr_travail.setVisibility(View.VISIBLE);

                        }

                    }catch (final Exception e){
                        // Parsing errors are printed; the views keep whatever visibility was set
                        // before the failure.
                        e.printStackTrace();
                    }
                            }
                        });
                        }
                    }).start();
                }
            }.start();

        }else{
            // For a client who is not logged in, only the find rows are hidden; the add texts keep
            // their layout visibility.
            l_sect_adr_find.setVisibility(View.GONE);
            l_sect_adr_travail_find.setVisibility(View.GONE);
        }

        // Confirms deleting the home address: the confirmation overlay closes and the loader stays
        // up until the outcome.
        btn_roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!connexionInternet.isConnectedInternet(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                }else{

                    r_confirm_suppression.setVisibility(View.GONE);
                    r_my_loader.setVisibility(View.VISIBLE);

                    new Thread(new Runnable() {
                        public void run() {
                    try{

                        // Blocking call on the worker thread; the type "home" selects which saved
                        // address the server removes.
                        final JSONObject  rep = delete_adresse(sessionManagerClient.getLoggedInClient().getIndicatif(),sessionManagerClient.getLoggedInClient().getTel(),"home");
                        runOnUiThread(new Runnable() {
                            public void run() {

                        if(rep !=null) {

                            // Unlike the other responses, which are read through "code", deletion
                            // success is read from "message" being exactly "ok".
                            final String message = rep.optString("message");

                            // Waits 2 seconds, then on "ok" starts a fresh Settings with only the
                            // city and finishes this one, so onCreate reloads the address list;
                            // otherwise it hides the loader and shows the error alert for 3
                            // seconds.
                            new CountDownTimer(2000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {

                                    if (message.equals("ok")) {

                                        Intent intent = new Intent(getApplicationContext(), Settings.class);
                                        intent.putExtra("ville",ville);
                                        startActivity(intent);
                                        finish();

                                    } else {

                                        r_my_loader.setVisibility(View.GONE);
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        txt_alert_user.setText("Une erreur est survenue lors de la suppression de l'adresse de domicile");

                                        new CountDownTimer(3000, 1000) {
                                            @Override
                                            public void onTick(long l) {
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

                        }else{

                            // A null result hides the loader and shows a generic toast.
                            r_my_loader.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                        }
                            }
                        });


                    }catch (Exception e){

                        // On an exception the loader is hidden on the main thread, since this code
                        // runs on the worker thread.
                        Log.d(TAG, "Error: " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                r_my_loader.setVisibility(View.GONE);
                            }
                        });

                    }
                        }
                    }).start();

                }

            }
        });

        // Same deletion flow as btn_roll, with type "work" and its own error message.
        btn_roll_travail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!connexionInternet.isConnectedInternet(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                }else{

                    r_confirm_suppression.setVisibility(View.GONE);
                    r_my_loader.setVisibility(View.VISIBLE);

                    new Thread(new Runnable() {
                        public void run() {
                    try{

                        // The type "work" makes the server remove the saved work address.
                        final JSONObject  rep = delete_adresse(sessionManagerClient.getLoggedInClient().getIndicatif(),sessionManagerClient.getLoggedInClient().getTel(),"work");
                        runOnUiThread(new Runnable() {
                            public void run() {

                        if(rep !=null) {

                            final String message = rep.optString("message");

                            new CountDownTimer(2000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {

                                    if (message.equals("ok")) {

                                        Intent intent = new Intent(getApplicationContext(), Settings.class);
                                        intent.putExtra("ville",ville);
                                        startActivity(intent);
                                        finish();

                                    } else {

                                        r_my_loader.setVisibility(View.GONE);
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        txt_alert_user.setText("Une erreur est survenue lors de la suppression de l'adresse de travail");

                                        new CountDownTimer(3000, 1000) {
                                            @Override
                                            public void onTick(long l) {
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

                        }else{

                            r_my_loader.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                        }
                            }
                        });


                    }catch (Exception e){

                        // Exceptions thrown on this worker thread are logged.
                        Log.d(TAG, "Error: " + e.getMessage());

                    }
                        }
                    }).start();

                }

            }
        });

        // Cancelling only hides the confirmation; nothing is sent.
        btn_no_roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_confirm_suppression.setVisibility(View.GONE);
            }
        });



        // Shows the shared confirmation with only the home confirm button visible, so confirming
        // deletes the home address.
        txt_delete_domicile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_confirm_suppression.setVisibility(View.VISIBLE);
                btn_roll.setVisibility(View.VISIBLE);
                btn_roll_travail.setVisibility(View.GONE);
            }
        });

        // Shows the shared confirmation with only the work confirm button visible, so confirming
        // deletes the work address.
        txt_delete_adr_travail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                r_confirm_suppression.setVisibility(View.VISIBLE);
                btn_roll_travail.setVisibility(View.VISIBLE);
                btn_roll.setVisibility(View.GONE);

            }
        });


        //********** << END METIER GESTION ADRESSE>> ************

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to Home with "active" set to "no" and finishes this screen, but only while
        // online; offline it shows a toast and stays.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){

            if (ConnexionInternet.isConnectedInternet(Settings.this)){

                Intent intent = new Intent(getApplicationContext(), Home.class);
                intent.putExtra("active","no");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }else{

                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }

        }
        // Returns false for every key, including back, and does not call the superclass handler.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same online check and Home navigation as the back key.
        if (item.getItemId() == android.R.id.home) {

            if (ConnexionInternet.isConnectedInternet(Settings.this)) {

                Intent intent = new Intent(getApplicationContext(), Home.class);
                intent.putExtra("active", "no");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }

        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //Hashage du mot de passe client
    public static String getSha1Hex(String clearString)
    {
        try
        {
            // Returns the lowercase hex SHA-1 of the UTF-8 bytes, always 40 characters, or null if
            // the digest fails.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(clearString.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes)
            {
                // Adding 0x100 makes each byte's value 256 to 511, so its hex always has three
                // digits and dropping the first leaves two, zero-padded: 0x0a gives 266, "10a",
                // "0a"; byte -1 gives 511, "1ff", "ff".
                buffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return buffer.toString();
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
            return null;
        }
    }

    public static final String md5(final String toEncrypt) {
        try {
            // Lowercase hex MD5 of the UTF-8 bytes, 32 characters; on failure the trace is printed
            // and "" is returned, which callers then hash as if it were the digest.
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes("UTF-8"));
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                String s = Integer.toHexString(aByte & 0xFF);
                // Pads each byte to two digits, for example 0x05 gives "5" and then "05", so the
                // output length stays fixed.
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the hashed new password as "password" and the hashed old one as "old" to a URL built
     * from client id, phone prefix, phone number and token; it returns the parsed JSON body, or
     * null on failure.
     */
    private JSONObject manage_password(String indicatif,String tel,String old_pass,String new_pass,String id){

        JSONObject rep = null;

        FormBody body = new FormBody.Builder()
                .add("password",new_pass)
                .add("old",old_pass)
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(lien+"client/password/change/"+id+"/"+indicatif+"/"+tel+"/"+token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(body)
                .build();

        Response response = null;

        try {

            // Relaxes StrictMode for the calling thread before the synchronous execute call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // OkHttp execute blocks until the response headers arrive, which is why callers run
            // this on a worker thread.
            response = client.newCall(request).execute();

            // Only status 200 is parsed; any other status, for example 500, is logged and null is
            // returned.
            if(response.code() == 200){

                if(response.isSuccessful()){

                    // Reads the whole body as a string; a body that is not JSON raises a
                    // JSONException and the method returns null.
                    String resp = response.body().string();

                    if(resp !=null){

                        rep = new JSONObject(resp);

                    }

                }

            }else{

                Log.d(TAG, "Code réponse:"+response.code());

            }


        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }catch (IOException e) {

            e.printStackTrace();

        } catch (JSONException  e) {

            e.printStackTrace();

        }finally {

            // Closes the body to release the connection; if execute threw, response is still null
            // and the resulting exception is caught and printed here.
            try {

                if (response.body() != null) {

                    response.body().close();

                }
            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return rep;

    }

    /**
     * Posts token and phone number to the favourite-address fetch URL, built from phone prefix,
     * phone number and token; it returns the parsed JSON on status 200 and null otherwise, without
     * logging the status.
     */
    private JSONObject get_adresse(String indicatif,String tel){

        JSONObject repone = null;
        Adresses resultat = new Adresses();

        FormBody body = new FormBody.Builder()
                .add("token",token)
                .add("tel",tel)
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(lien+"client/favoris/adresse/get/"+indicatif+"/"+tel+"/"+token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(body)
                .build();

        Response response = null;


        try {

            // Same StrictMode relaxation as manage_password, applied to the calling thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            response = client.newCall(request).execute();

            // Any status other than 200 leaves repone null, and the caller then shows both add
            // texts.
            if(response.code() == 200){

                if(response.isSuccessful()){

                    String map = response.body().string();


                    if(map !=null){


                        repone = new JSONObject(map);

                    }

                }

            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }catch (IOException e) {

            e.printStackTrace();

        } catch (JSONException  e) {

            e.printStackTrace();

        }finally {

            try {

                // The body is closed here on every path; a null response from a failed execute
                // lands in the catch below.
                if (response.body() != null) {

                    response.body().close();

                }
            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return repone;

    }

    /**
     * Posts token and type ("home" or "work") to the favourite-address delete URL, built from
     * phone prefix, phone number and token; it returns the parsed JSON on status 200 and null
     * otherwise.
     */
    private JSONObject delete_adresse(String indicatif,String tel,String type){

        JSONObject repone = null;

        FormBody body = new FormBody.Builder()
                .add("token",token)
                .add("type",type)
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(lien+"client/favoris/adresse/delete/"+indicatif+"/"+tel+"/"+token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(body)
                .build();

        Response response = null;


        try {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            response = client.newCall(request).execute();

            // Only status 200 bodies are parsed; callers then check the "message" field for "ok".
            if(response.code() == 200){

                if(response.isSuccessful()){

                    String map = response.body().string();


                    if(map !=null){


                        repone = new JSONObject(map);

                    }

                }

            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }catch (IOException e) {

            e.printStackTrace();

        } catch (JSONException  e) {

            e.printStackTrace();

        }finally {

            try {

                // Releases the response body; the surrounding catch also covers a response that
                // stayed null.
                if (response.body() != null) {

                    response.body().close();

                }
            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return repone;

    }

    /**
     * Loads the push_top_in animation used when overlays and the password form appear; its
     * listener callbacks are empty.
     */
    private void topAnimation(){
        // load the animation
        animSideTop = AnimationUtils.loadAnimation(this,
                R.anim.push_top_in);

        // set animation listener
        animSideTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads the disappear animation that plays as an alert is hidden after its 3-second timer.
     */
    private void fadeOutAnimation(){
        // load the animation
        animSideFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.disappear);

        // set animation listener
        animSideFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads push_top_in into animSideTop again, replacing the instance set by topAnimation.
     */
    private void initAnimationTop(){
        // load the animation
        animSideTop = AnimationUtils.loadAnimation(this,
                R.anim.push_top_in);

        // set animation listener
        animSideTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Loads push_bottom_out, played when the password form is closed by back, cancel or a
     * successful save.
     */
    private void OutAnimationBottom(){
        // load the animation
        animSideBottom = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_out);

        // set animation listener
        animSideBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
