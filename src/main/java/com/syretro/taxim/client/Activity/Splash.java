/*
 * Decides where the app goes at launch. onCreate sets up the session helpers, the API address and
 * the installed version code, then checks the location and storage permissions. Once both are
 * granted, location is available and the device is online, get_version posts the installed version
 * to the API on a worker thread. Back on the UI thread, the reply either shows a forced-update
 * panel or forwards to Verify, Home or Login. When permissions are missing,
 * onRequestPermissionsResult resumes the same flow after the user answers. When location is off, a
 * panel opens the system settings and a second button restarts this screen.
 */
package com.syretro.taxim.client.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Helper.SessionManagerMaj;
import com.syretro.taxim.client.Helper.SessionManagerNewClient;
import com.syretro.taxim.client.Helper.SessionManagerRegister;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.GPSTracker;
import com.syretro.taxim.client.Utils.Properties;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.gms.maps.LocationSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements LocationSource.OnLocationChangedListener{
    private static final String TAG = Splash.class.getSimpleName();
    /**
     * Request code for every permission request this screen makes, and the only code
     * onRequestPermissionsResult acts on.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;

    private TextView txt_start_service, txt_my_developp, txt_title_new_version, txt_content_new_version;

    private Button btn_maj_app, btn_access_settings,btn_access_settings_actualiser;
    private RelativeLayout r_last_version, r_my_localisation;

    private SessionManagerClient sessionManagerClient;
    private SessionManagerRegister sessionManagerRegister;
    private SessionManagerMaj sessionManagerMaj;
    private SessionManagerNewClient sessionManagerNewClient;

    private ConnexionInternet connexionInternet;
    private GPSTracker mGPS;

    private DotProgressBar progress_start;
    private PackageManager pm;

    /**
     * Filled in onCreate only when the tracker reports that a location can be obtained; otherwise
     * both stay 0.0.
     */
    private double lattitude = 0.0, longitude = 0.0;
    /**
     * Installed versionCode, compared against the versionCode the API returns. It stays 0 if the
     * package info cannot be read.
     */
    private int v_code = 0;
    /**
     * API base address and token from Properties. get_version builds its URL as lien +
     * "client/version/" + token.
     */
    private String lien="", token="";
    /**
     * Package info read by get_version for both form fields. onCreate sets it before any version
     * request is started.
     */
    PackageInfo pi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        /**
         * Session gérrée ici
         */
        sessionManagerClient = new SessionManagerClient(Splash.this);
        sessionManagerNewClient = new SessionManagerNewClient(Splash.this);
        sessionManagerRegister = new SessionManagerRegister(Splash.this);
        sessionManagerMaj = new SessionManagerMaj(Splash.this);

        connexionInternet = new ConnexionInternet();

        progress_start = (DotProgressBar) findViewById(R.id.progress_home);
        r_my_localisation = (RelativeLayout) findViewById(R.id.r_my_localisation);
        txt_start_service = (TextView) findViewById(R.id.txt_start_service);
        txt_my_developp = (TextView) findViewById(R.id.txt_my_developp);
        btn_access_settings = (Button) findViewById(R.id.btn_access_settings);
        btn_access_settings_actualiser = (Button) findViewById(R.id.btn_access_settings_actualiser);
        r_last_version = (RelativeLayout) findViewById(R.id.r_last_version);
        txt_title_new_version = (TextView) findViewById(R.id.txt_title_new_version);
        txt_content_new_version = (TextView) findViewById(R.id.txt_content_new_version);
        btn_maj_app = (Button) findViewById(R.id.btn_maj_app);

        /**
         * Ajout de nos polices spéciales
         */
        Typeface anton = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface calibri = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");

        txt_start_service.setTypeface(anton);
        txt_my_developp.setTypeface(anton);
        btn_access_settings.setTypeface(anton);
        txt_title_new_version.setTypeface(calibri);
        txt_content_new_version.setTypeface(anton);
        btn_maj_app.setTypeface(calibri);

        // Stores the new-client status "start" every time this screen is created, before any
        // routing happens.
        this.sessionManagerNewClient.StoreNewClientStatut("start");

        Properties properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();

        try {
            pm = this.getPackageManager();
            // If the package lookup fails, pi stays null. The versionCode read below then throws
            // into the outer catch and v_code keeps 0.
            try {
                pi = pm.getPackageInfo(this.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }catch (Exception e){ e.printStackTrace(); }
            v_code = pi.versionCode;
            Log.d(TAG,"versionCode: "+pi.versionCode+" version name: "+pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built once here. Its canGetLocation() result later decides whether the version check
        // runs or the location panel is shown.
        mGPS = new GPSTracker(Splash.this);
        if(mGPS.canGetLocation ){
            mGPS.getLocation();
            lattitude = mGPS.getLatitude();
            longitude = mGPS.getLongitude();
        }

        // Wired up front, but its panel only appears when the API marks the installed version
        // deprecated. Offline it only shows a toast. Online it opens the app's store page and
        // finishes the splash, so going back does not return here.
        btn_maj_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syretro.taxim.client"));
                        startActivity(i);
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), "Cette url est incorrecte", Toast.LENGTH_LONG).show();
                        anfe.printStackTrace();
                    }
                }
            }
        });
        // Both checks are taken once. Storage is only considered after location has been granted.
        int LOCPERMISSIONCHECK = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int STORAGEPERMISSIONCHECK = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        /**
         * Vérification des permissions
         */
        if (LOCPERMISSIONCHECK != PackageManager.PERMISSION_GRANTED) {
            // Without coarse location, all three permissions are requested together. Both branches
            // issue the same request, and the answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Splash.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                ActivityCompat.requestPermissions(Splash.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            // Location is already granted but storage is not, so only storage is requested. In the
            // callback, grantResults[0] is then the storage answer.
            if (STORAGEPERMISSIONCHECK != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(Splash.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                } else {
                    ActivityCompat.requestPermissions(Splash.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }
            else{
                // Both permissions are granted. The version check runs only if location is
                // available and the device is online; offline, a toast appears and the splash
                // stays on screen.
                if (mGPS.canGetLocation()) {
                    if (!ConnexionInternet.isConnectedInternet(this.getApplicationContext())){
                        Toast.makeText(getApplicationContext(), "Aucune connexion internet", Toast.LENGTH_LONG).show();
                    }else{
                        // The version is asked on a worker thread; the reply is handled on the UI thread.
                        new Thread(new Runnable() {
                            public void run() {
                        // get_version blocks this worker thread for the whole round trip. Its
                        // result is captured as final so the UI runnable below can read it.
                        final JSONObject obj_version = get_version();
                        runOnUiThread(new Runnable() {
                            public void run() {
                        try {
                            // get_version returns null on any network, status or parse failure.
                            // A message says so then, and the splash stays on screen.
                            if(obj_version != null){
                                // Any code other than "1" is dropped without a message, which
                                // leaves the splash visible.
                                String code_str = obj_version.optString("code");
                                if (code_str.equals("1")){
                                    try{
                                        // If "data" is absent, optJSONObject returns null and the
                                        // next line throws into the catch below, so no routing
                                        // happens.
                                        JSONObject obj_donnees = obj_version.optJSONObject("data");
                                        // A missing versionCode reads as 0 and missing flags read
                                        // as "", so a reply without them never meets the
                                        // forced-update test.
                                        final int version_code = obj_donnees.optInt("versionCode");
                                        final String forcer = obj_donnees.optString("deprecated");
                                        final String forcer_session = obj_donnees.optString("clear_session");
                                        Log.d(TAG,"deprecated: "+forcer+" session: "+forcer_session);
                                        // Delays routing by about one second. The ticks do
                                        // nothing; only onFinish acts.
                                        new CountDownTimer(1000, 500) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }
                                            @Override
                                            public void onFinish() {
                                                // The update panel appears only when the API's
                                                // versionCode equals the installed one and
                                                // deprecated is "1". Example: installed 12, API 12,
                                                // deprecated "1" shows the panel; API 13 with
                                                // deprecated "1" goes on to routing instead.
                                                if ((version_code == v_code) && (forcer.equals("1"))){
                                                    /**
                                                     * Mise à jour obligatoire
                                                     */
                                                    if(forcer_session.equals("1")){
                                                        sessionManagerClient.clearClientLoginData();
                                                    }
                                                    r_last_version.setVisibility(View.VISIBLE);
                                                }
                                                else{

                                                    // A stored registration is checked before the client
                                                    // login. A device holding both goes to Verify, which
                                                    // receives the phone number and code kept with the
                                                    // registration.
                                                    if (sessionManagerRegister.isLoggedIn()) {
                                                        try {
                                                            Intent intent = new Intent(getApplicationContext(), Verify.class);
                                                            intent.putExtra("tel", sessionManagerRegister.getLoggedInClientRegister().getTel());
                                                            intent.putExtra("code", sessionManagerRegister.getLoggedInClientRegister().getCode());
                                                            startActivity(intent);
                                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                            finish();
                                                        } catch (Exception e) {
                                                            // A failure while building or starting the Verify
                                                            // intent is printed, and the splash stays on screen.
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Check if user is already logged in or not
                                                        if (sessionManagerClient.isLoggedIn()) {
                                                            Intent intent2 = new Intent(getApplicationContext(), Home.class);
                                                            // Home receives "active" = "no" on this route.
                                                            intent2.putExtra("active", "no");
                                                            startActivity(intent2);
                                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                            finish();
                                                        } else {
                                                            // No registration and no client login means the user
                                                            // must sign in.
                                                            Intent intent1 = new Intent(getApplicationContext(), Login.class);
                                                            startActivity(intent1);
                                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                            finish();
                                                        }
                                                    }
                                                }
                                            }
                                        }.start();
                                    }catch (Exception ex1){ex1.printStackTrace();}
                                }
                            }else{
                                // Reached when get_version returned null, i.e. a network failure,
                                // a non-200 status or a body that is not JSON.
                                Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex){ex.printStackTrace();}
                            }
                        });
                            }
                        }).start();
                    }
                } else {
                    // Location cannot be obtained. The panel's first button opens the system
                    // location settings and swaps itself for a refresh button.
                    r_my_localisation.setVisibility(View.VISIBLE);
                    btn_access_settings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btn_access_settings.setVisibility(View.GONE);
                            btn_access_settings_actualiser.setVisibility(View.VISIBLE);
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });

                    btn_access_settings_actualiser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After about a second, refresh starts a fresh Splash and finishes
                            // this one. The permission, location and version checks in onCreate
                            // then run again from the start.
                            r_my_localisation.setVisibility(View.GONE);

                            new CountDownTimer(1000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    r_my_localisation.setVisibility(View.GONE);
                                    startActivity(new Intent(getBaseContext(), Splash.class));
                                    finish();
                                }
                            }.start();
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks the API for the latest published version of the app.
     */
    private JSONObject get_version(){
        String response_version = null;
        JSONObject reponse = null;
        Response response = null;

        try {

            // Each call builds its own client and sends exactly one request.
            OkHttpClient client = new OkHttpClient();

            // Sends the installed versionCode and versionName as form fields, which is why pi must
            // be set first.
            RequestBody formBody = new FormBody.Builder()
                    .add("code", String.valueOf(pi.versionCode))
                    .add("version", pi.versionName)
                    .build();
            Request request = new Request.Builder()
                    .url(lien+"client/version/"+token)
                    .addHeader("Content-Type", "text/json; Charset=UTF-8")
                    .post(formBody)
                    .build();
            // execute() below blocks on the calling thread, a worker thread (see the callers), whose
            // thread policy is relaxed first.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();
            // Only a 200 response whose body parses as a JSON object yields a result. Any other
            // status leaves reponse null.
            if(response.code() == 200){
                if(response.isSuccessful()) {
                    response_version = response.body().string();
                    Log.d(TAG,"Version: "+response_version);
                    if(response_version != null) {
                        // A body that is not a JSON object throws a JSONException, which is caught
                        // below and leaves reponse null.
                        reponse = new JSONObject(response_version);
                    }
                }
            }

        }catch (MalformedURLException e) {
            // Each of these checked exceptions is printed, and the method falls through to return
            // null.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closes the body so the connection is released. Any exception while closing is
            // printed and ignored.
            try {
                if (response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reponse;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's own request code is handled; any other code does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    // After a grant with location available, the screen waits two seconds, shows
                    // the progress dots, and waits three more seconds. It then checks the
                    // connection and runs the same version request as onCreate, about five seconds
                    // after the answer.
                    if(mGPS.canGetLocation() ){

                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                progress_start.setVisibility(View.VISIBLE);
                                new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }
                                    @Override
                                    public void onFinish() {
                                        if (!ConnexionInternet.isConnectedInternet(getApplicationContext())){
                                            Toast.makeText(getApplicationContext(), "Aucune connexion internet", Toast.LENGTH_LONG).show();
                                        } else{
                                            new Thread(new Runnable() {
                                                public void run() {
                                            final JSONObject obj_version = get_version();
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                            try {
                                                if(obj_version != null){
                                                    String code_str = obj_version.optString("code");
                                                    if (code_str.equals("1")){
                                                        try{
                                                            JSONObject obj_donnees = obj_version.optJSONObject("data");
                                                            final int version_code = obj_donnees.optInt("versionCode");
                                                            // Routed as on a launch with the permissions
                                                            // already granted (see onCreate).
                                                            if((version_code == v_code) && obj_donnees.optString("deprecated").equals("1")){
                                                                if(obj_donnees.optString("clear_session").equals("1")){
                                                                    sessionManagerClient.clearClientLoginData();
                                                                }
                                                                r_last_version.setVisibility(View.VISIBLE);
                                                            }
                                                            else if (sessionManagerRegister.isLoggedIn()){
                                                                Intent intent = new Intent(getApplicationContext(), Verify.class);
                                                                intent.putExtra("tel", sessionManagerRegister.getLoggedInClientRegister().getTel());
                                                                intent.putExtra("code", sessionManagerRegister.getLoggedInClientRegister().getCode());
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                                finish();
                                                            }
                                                            else{
                                                                // Home and Login both receive "active" = "no" here,
                                                                // while onCreate starts Login without extras.
                                                                startActivity(new Intent(getApplicationContext(), sessionManagerClient.isLoggedIn() ? Home.class : Login.class).putExtra("active", "no"));
                                                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                                finish();
                                                            }
                                                        }catch (Exception ex1){ex1.printStackTrace();}
                                                    }
                                                }else{
                                                    Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                }
                                            }catch (Exception ex){ex.printStackTrace();}
                                                }
                                            });
                                                }
                                            }).start();
                                        }
                                    }
                                }.start();
                            }
                        }.start();


                    } else {
                        // Location is still unavailable after the grant, so the same settings
                        // panel and refresh buttons as in onCreate are set up.
                        r_my_localisation.setVisibility(View.VISIBLE);
                        btn_access_settings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btn_access_settings.setVisibility(View.GONE);
                                btn_access_settings_actualiser.setVisibility(View.VISIBLE);
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });

                        btn_access_settings_actualiser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                r_my_localisation.setVisibility(View.GONE);

                                new CountDownTimer(1000, 500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        r_my_localisation.setVisibility(View.GONE);
                                        startActivity(new Intent(getBaseContext(), Splash.class));
                                        finish();
                                    }
                                }.start();
                            }
                        });
                    }
                } else {
                    // A denial, or a cancelled request with empty results, shows a dialog
                    // explaining why the permissions are needed. Its OK button closes the splash,
                    // so the permissions are asked for again on the next launch.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Note importante");
                    alertDialogBuilder
                            .setMessage("La permission des services de localisation de votre téléphone parmettra à l'application d'utiliser la carte map. Celle du téléphone vous permettra de passer des appels avec les chauffeurs connectés à la plateforme. Vous devez impérativement ativer ces permissions pour continuer à utiliser l'application.")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    alertDialogBuilder.create().hide();
                                    finish();
                                }
                            });
                    alertDialogBuilder.create().show();
                }
                return;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each location update builds a fresh tracker and asks it for a location when it reports
        // one can be obtained. No coordinates are read from it into lattitude or longitude.
        mGPS = new GPSTracker(Splash.this);

        if(mGPS.canGetLocation ){
            mGPS.getLocation();

        }
    }
}
