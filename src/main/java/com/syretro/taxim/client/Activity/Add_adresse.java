/*
 * Lets a logged-in client save a favourite home or work address by picking a place from an
 * autocomplete overlay and posting it to the API. onCreate reads the launch extras, shows the
 * panel that matches type and wires the listeners. Tapping an address field opens the picker, and
 * onActivityResult stores the chosen coordinates in lattitude and longitude. A save button then
 * checks connectivity and GPS, reverse-geocodes those coordinates, and requires the locality to
 * equal ville. Only then does it call add_adresse_domicile or add_adresse_travail on a worker
 * thread and handle the JSON reply on the UI thread. A place must be picked before saving;
 * otherwise the coordinates are still null and only an error toast appears.
 */
package com.syretro.taxim.client.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.GPSTracker;
import com.syretro.taxim.client.Utils.Properties;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnConnectionFailedListener because enableAutoManage(this, this) in
 * onCreate needs one; the fields below are shared between onCreate's listeners, onActivityResult
 * and the navigation handlers.
 */
public class Add_adresse extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private TextView txt_dev_add_adress,txt_dev_add_adr_travail;
    private LinearLayout linear_add_adr_domicile,linear_add_adr_travail;
    private EditText txt_adresse_travail,txt_adresse_domicile;
    private Button btn_save_adr_travail,btn_save_adr_domicile;
    private static final String TAG = "Add_adresse";
    private Toolbar toolbar;
    private ConnexionInternet connexionInternet;
    private  GPSTracker mGPS;
    /**
     * Null until the first successful autocomplete pick; each later pick overwrites them, and both
     * save handlers refuse to geocode while either is null.
     */
    private Double lattitude,longitude;
    private SessionManagerClient sessionManagerClient;
    private GoogleApiClient mGoogleApiClient;
    private AwesomeValidation awesomeValidation;
    private double position[];
    /**
     * Filled from the extras only when activity is "depart"; Bundle.getDouble yields 0.0 for a
     * missing key.
     */
    private Double lat,lng;
    private Locale locale;
    /**
     * activity decides where back, up and a successful save lead; ville is the city the geocoded
     * locality must match exactly before any request is sent.
     */
    private String adresse_depart,activity,ville;
    private TelephonyManager tManager;
    /**
     * "home" selects the home panel and any other value the work panel; the same string is shown
     * in the toolbar title and sent as the form field "type".
     */
    private String type ="";
    /**
     * Both address fields start the picker with this one code, so onActivityResult cannot tell
     * which field asked and fills both.
     */
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Base URL and token from Properties; both request methods build their path from lien and put
     * token in the last path segment.
     */
    private String lien = "";
    private String token = "";
    /**
     * Built once near the end of onCreate; it stays unset if building the autocomplete intent
     * throws one of the Play services exceptions caught there.
     */
    private Intent intentAuto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_add_adresse);
        } catch (Exception e){
            e.printStackTrace();
        }

        //Chargement de api liens
        Properties properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();

        /*Recuperation des datas
         * Si l'activite est le proxyDepart on va recuperer les donnees de l'adresse de depart
         */
        Bundle bundle = getIntent().getExtras();
        // The code needs the extras to be present with a non-null "activity", since equals is
        // called on it here, after a save, and in both navigation handlers.
        type = bundle.getString("type");
        activity = bundle.getString("activity");
        ville = bundle.getString("ville");
        if (activity.equals("depart")){
            adresse_depart = bundle.getString("adresse_depart");
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_add_adresse);
        // With type "home" the title reads "Votre adresse home".
        toolbar.setTitle("Votre adresse "+type);
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Only canGetLocation and getLocation() are used by the save handlers; the coordinates
        // they geocode still come from the autocomplete pick.
        mGPS = new GPSTracker(this);
        position = new double[2];
        //Google client pour l'autocompletion des adresses
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
        // Checked at the start of each save, before any GPS or geocoding work.
        connexionInternet = new ConnexionInternet();
        sessionManagerClient = new SessionManagerClient(this);
        //Si aucun utilisateur est connecte, on peut pas l'autoriser a ajout des adresses favoris
        if (!sessionManagerClient.isLoggedIn()){
            // show() below does not block, so the rest of onCreate still builds and wires the form
            // behind this dialog.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Add_adresse.this);
            alertDialogBuilder.setTitle("Aucune session ouverte");
            alertDialogBuilder.setMessage("Pour ajouter une session vous devez ouvrir une session?");
            // Non-cancelable, so during the two-second wait before opening Login the user cannot
            // dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(Add_adresse.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setMessage("Patienter un instant!");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Se connecter", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface alertDialog, int i) {
                    // This builds a second dialog from the builder and hides it; the dialog that
                    // was clicked is closed by its button in the usual AlertDialog way.
                    AlertDialog alertDialogg = alertDialogBuilder.create();
                    alertDialogg.hide();
                    progressDialog.show();
                    // Runs 2000 ms with a 1000 ms interval; onTick does nothing, so the only
                    // effect is onFinish firing about two seconds after the click.
                    new CountDownTimer(2000,1000){

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            startActivity(new Intent(getApplicationContext(), Login.class));
                            // Finishing here means back from Login does not return to this form.
                            Add_adresse.this.finish();
                        }
                    }.start();

                }
            });
            // Cancel sends the user to Settings, passing ville along so Settings keeps the current
            // city.
            alertDialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AlertDialog  alertDialog = alertDialogBuilder.create();
                    startActivity(new Intent(getApplicationContext(),Settings.class).putExtra("ville", ville));
                    Add_adresse.this.finish();
                    alertDialog.hide();
                }
            });
            alertDialogBuilder.create().show();
        }

        linear_add_adr_domicile = (LinearLayout) findViewById(R.id.linear_add_adr_domicile);
        linear_add_adr_travail = (LinearLayout) findViewById(R.id.linear_add_adr_travail);
        // Both rules accept one or more letters, digits or whitespace, so "12 Main St" passes and
        // a name with a comma or apostrophe fails. validate() is called only when the trimmed text
        // is empty, so these rules run only in that case.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(Add_adresse.this, R.id.adrese_domicile_client,
                "[a-zA-Z0-9\\s]+", R.string.err_adr_domicile);
        awesomeValidation.addValidation(Add_adresse.this, R.id.add_adrese_travail_client,
                "[a-zA-Z0-9\\s]+", R.string.err_adr_travail);
        txt_adresse_domicile = (EditText) findViewById(R.id.adrese_domicile_client);
        txt_adresse_travail = (EditText) findViewById(R.id.add_adrese_travail_client);
        btn_save_adr_domicile = (Button) findViewById(R.id.btn_save_adr_domicile);
        btn_save_adr_travail = (Button) findViewById(R.id.btn_save_adr_travail);
        txt_dev_add_adress = (TextView) findViewById(R.id.txt_dev_add_adress);
        txt_dev_add_adr_travail = (TextView) findViewById(R.id.txt_dev_add_adr_travail);

        // Loaded from app assets; century_gothic is applied to both fields, both buttons and both
        // labels below.
        Typeface century_gothic = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface century_gothic_gold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_adresse_travail.setTypeface(century_gothic);
        txt_adresse_domicile.setTypeface(century_gothic);

        btn_save_adr_domicile.setTypeface(century_gothic);
        btn_save_adr_travail.setTypeface(century_gothic);
        txt_dev_add_adress.setTypeface(century_gothic);
        txt_dev_add_adr_travail.setTypeface(century_gothic);
        // Only one panel is visible, so although onActivityResult fills both fields, the user sees
        // and saves just one.
        if (type.equals("home")){
            linear_add_adr_domicile.setVisibility(View.VISIBLE);
            linear_add_adr_travail.setVisibility(View.GONE);
        }else{
            linear_add_adr_domicile.setVisibility(View.GONE);
            linear_add_adr_travail.setVisibility(View.VISIBLE);
        }


        // Checks run in order: non-empty text, internet, GPS availability, picked coordinates, a
        // geocoder result, a non-null locality, and a locality equal to ville. Only when every
        // check passes is the request sent.
        btn_save_adr_domicile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty and triggers the validation
                // messages.
                final String adresse_domicile = txt_adresse_domicile.getText().toString().trim();
                if (adresse_domicile.equals("")){
                    awesomeValidation.validate();
                }else {
                    // Removes error indicators left by an earlier empty submission.
                    awesomeValidation.clear();
                    //Si le GPS est active, on ajoute l'adresse
                    final ProgressDialog progressDialog = new ProgressDialog(Add_adresse.this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Ajout de l'adresse en cours");
                    progressDialog.setCancelable(false);
                    // If the internet check passes but canGetLocation is false, neither branch
                    // runs and the click shows nothing.
                    if (!connexionInternet.isConnectedInternet(getApplicationContext())){
                        Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                    }else if (mGPS.canGetLocation){
                        mGPS.getLocation();
                        // Uses the device's default locale; the locality it returns is compared
                        // character for character with ville below, so case and spelling must
                        // match.
                        Geocoder geocoder = new Geocoder(Add_adresse.this, Locale.getDefault());
                        try {
                            if (lattitude !=null && longitude!=null) {
                                // Reverse-geocodes the picked coordinate, asking for at most one
                                // result. An IOException is caught below, printed and shown as an
                                // error message.
                                List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);
                                Log.d(TAG,"Adresse: "+addresses);
                                // A null or empty list leads to the "Aucune adresse" dialog.
                                if (addresses !=null && !addresses.isEmpty()) {
                                    Address returnAddress = addresses.get(0);

                                    StringBuilder returnAddressString = new StringBuilder();

                                    for (int i = 0; i < returnAddress.getMaxAddressLineIndex(); ++i) {
                                        returnAddressString.append(returnAddress.getAddressLine(i)).append("\n");

                                    }
                                    Log.d(TAG,"Ville :"+returnAddress.getLocality());
                                    try {
                                        // An address without a locality cannot be matched against
                                        // ville, so it ends in the "Aucune adresse trouvée" toast.
                                        if (returnAddress.getLocality() !=null) {
                                            // For example, ville "Springfield" matches only a
                                            // locality that is exactly "Springfield"; any other
                                            // text opens the "not in your city" dialog.
                                            if (returnAddress.getLocality().equals(ville)) {
                                                // Shown before the thread starts so the
                                                // non-cancelable dialog covers the screen while the
                                                // blocking HTTP call runs.
                                                progressDialog.show();
                                                // The HTTP call blocks, so it runs on a new thread
                                                // rather than on the UI thread that is running this
                                                // click handler.
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                try {
                                                    // The request runs on this worker thread; its reply
                                                    // is handled on the UI thread.
                                                    JSONObject jsonObject = add_adresse_domicile(sessionManagerClient.getLoggedInClient().getIndicatif(),
                                                            sessionManagerClient.getLoggedInClient().getTel(),
                                                            adresse_domicile,
                                                            String.valueOf(lattitude) + "," + String.valueOf(longitude),
                                                            type
                                                    );
                                                    // Dialogs and toasts must be touched on the UI
                                                    // thread, so the reply is handled through
                                                    // runOnUiThread.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                    if (jsonObject != null) {
                                                        // optString returns "" when "message" is absent, so
                                                        // such a reply takes the failure branch and shows an
                                                        // empty toast.
                                                        final String rep = jsonObject.optString("message");
                                                        // Lasts 1000 ms with a 500 ms interval, so the reply
                                                        // is acted on about one second later while the
                                                        // progress dialog stays up.
                                                        new CountDownTimer(1000, 500) {
                                                            @Override
                                                            public void onTick(long l) {

                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                // Only the exact message "ok" counts as success; any
                                                                // other text from the server is shown as it is in a
                                                                // toast.
                                                                if (rep.equals("ok")) {

                                                                    progressDialog.dismiss();
                                                                    // When opened from "depart", success only closes the
                                                                    // progress dialog and the user stays on this screen.
                                                                    if (!activity.equals("depart")) {
                                                                        Intent intent = new Intent(getApplicationContext(), Settings.class);
                                                                        intent.putExtra("ville",ville);
                                                                        startActivity(intent);
                                                                        Add_adresse.this.finish();
                                                                    }

                                                                } else {
                                                                    progressDialog.dismiss();
                                                                    Toast.makeText(getApplicationContext(), rep, Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        }.start();
                                                    } else {
                                                        // A null object means the request method got a
                                                        // non-200 reply or hit an IO or JSON error.
                                                        progressDialog.dismiss();
                                                        Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                    }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Any exception thrown on the worker thread,
                                                    // including from the session lookups, is logged and
                                                    // turned into the generic error toast on the UI
                                                    // thread.
                                                    Log.d(TAG, "Error: " + e.getMessage());
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                                    }
                                                }).start();

                                            } else {
                                                // Reached when the locality is present but differs
                                                // from ville; no request is sent.
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(Add_adresse.this);
                                                builder.setTitle("Erreur de reccherche");
                                                builder.setMessage("Cette adresse n'est pas trouvée dans votre ville actuelle");
                                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // As in the login dialog, a fresh dialog is created
                                                        // and hidden; the shown one closes through its own
                                                        // button.
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.hide();
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Aucune adresse trouvée", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e){
                                        // Exceptions from the locality checks or dialog creation
                                        // are only printed; the user gets no message for them.
                                        e.printStackTrace();
                                    }
                                }else {
                                    // Shown when the geocoder returns nothing for the picked
                                    // coordinates.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(Add_adresse.this);
                                    builder.setTitle("Aucune adresse");
                                    builder.setMessage("Aucune adresse ne correspond à votre saisie");
                                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.hide();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }else {
                                // Reached when no place has been picked since the activity
                                // started, so there are no coordinates to geocode.
                                Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                        }

                    }

                }
            }
        });


        // Follows the same chain of checks as the home handler, but posts through
        // add_adresse_travail and waits about two seconds before acting on the reply.
        btn_save_adr_travail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed like the home field, so whitespace-only text triggers validation instead
                // of a request.
                final String adresse_travail = txt_adresse_travail.getText().toString().trim();
                if (adresse_travail.equals("")){
                    awesomeValidation.validate();
                }else{
                    awesomeValidation.clear();
                    final ProgressDialog progressDialog = new ProgressDialog(Add_adresse.this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Ajout de l'adresse en cours");
                    progressDialog.setCancelable(false);
                    // As in the home handler, a false canGetLocation after this check leaves the
                    // click with no visible result.
                    if (!connexionInternet.isConnectedInternet(getApplicationContext())){
                        Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG).show();
                    }else if (mGPS.canGetLocation){
                        mGPS.getLocation();
                        Geocoder geocoder = new Geocoder(Add_adresse.this,Locale.getDefault());
                        try {
                            if (lattitude !=null && longitude !=null) {
                                // Reverse-geocodes the picked coordinates for at most one result;
                                // an IOException here goes to the catch at the end, which shows
                                // the generic error toast.
                                List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);
                                Log.d(TAG, "Adresse: " + addresses);
                                if (addresses !=null && !addresses.isEmpty()) {
                                    StringBuilder stringBuilder = new StringBuilder();

                                    Address returnAdress = addresses.get(0);
                                    for (int i = 0; i < returnAdress.getMaxAddressLineIndex(); ++i) {
                                        stringBuilder.append(returnAdress.getAddressLine(i)).append("\n");

                                        // Placed inside the loop, so the locality is logged once
                                        // per appended address line.
                                        Log.d(TAG, "Ville :" + returnAdress.getLocality());
                                    }
                                    try {
                                        if (returnAdress.getLocality() !=null){
                                            if (returnAdress.getLocality().equals(ville)) {
                                                // Shown before the worker thread starts so the
                                                // screen stays blocked until the reply is handled.
                                                progressDialog.show();
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                try {
                                                    // Runs on the worker thread; the gps field uses the
                                                    // same "latitude,longitude" format as the home
                                                    // request.
                                                    JSONObject jsonObject = add_adresse_travail(sessionManagerClient.getLoggedInClient().getIndicatif(),
                                                            sessionManagerClient.getLoggedInClient().getTel(),
                                                            adresse_travail,
                                                            String.valueOf(lattitude) + "," + String.valueOf(longitude),
                                                            type
                                                    );
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                    // Null means a non-200 reply or an IO or JSON
                                                    // failure inside add_adresse_travail.
                                                    if (jsonObject != null) {
                                                        final String rep = jsonObject.optString("message");
                                                        // Lasts 2000 ms with a 1000 ms interval, so the work
                                                        // reply is acted on about two seconds after it
                                                        // arrives, against one second for home.
                                                        new CountDownTimer(2000, 1000) {
                                                            @Override
                                                            public void onTick(long l) {

                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                // As for home, only "ok" succeeds; anything else,
                                                                // including the "" from a missing key, is shown in a
                                                                // toast.
                                                                if (rep.equals("ok")) {

                                                                    progressDialog.dismiss();
                                                                    if (!activity.equals("depart")) {
                                                                        Intent intent = new Intent(getApplicationContext(), Settings.class);
                                                                        intent.putExtra("ville",ville);
                                                                        startActivity(intent);
                                                                        Add_adresse.this.finish();
                                                                    }

                                                                } else {
                                                                    progressDialog.dismiss();
                                                                    Toast.makeText(getApplicationContext(), rep, Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        }.start();
                                                    } else {
                                                        progressDialog.dismiss();
                                                        Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                    }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Exceptions on the worker thread are logged and
                                                    // reported with the generic toast, posted back to
                                                    // the UI thread.
                                                    Log.d(TAG, "Error: " + e.getMessage());
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                                    }
                                                }).start();

                                            } else {
                                                // Locality differs from ville; the work address is
                                                // not sent.
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(Add_adresse.this);
                                                builder.setTitle("Erreur de recherche");
                                                builder.setMessage("Cette adresse ne se trouve dans votre ville actuelle");
                                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.hide();
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(),"Aucune adresse trouvée",Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e){
                                        // Exceptions in the locality checks are only printed, with
                                        // no message to the user.
                                        e.printStackTrace();
                                    }
                                } else {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(Add_adresse.this);
                                    builder.setTitle("Aucune adresse");
                                    builder.setMessage("Aucune adresse ne correspond à votre saisie");
                                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.hide();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }else {
                                // This message differs from the home handler's; it appears when no
                                // place has been picked yet.
                                Toast.makeText(getApplicationContext(),"Une erreur est survenue lors de l'ajout de l'adresse",Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                        }

                    }


                }
            }
        });

        try {
            // Limits suggestions to addresses within the given country code and shows the picker
            // as an overlay over this screen.
            AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).setCountry("MA").build();
            intentAuto = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).setFilter(autocompleteFilter).build(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // Each tap on the field launches the picker; typed text is replaced by the place name when
        // a pick comes back.
        txt_adresse_domicile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(intentAuto,PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
        });
        // Uses the same intent and request code as the home field, so the result handler treats
        // both alike.
        txt_adresse_travail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(intentAuto,PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
        });


    }

    /**
     * Only a RESULT_OK pick changes state; a cancel leaves earlier coordinates and text in place,
     * and an error is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The place carries both the name shown in the fields and the coordinates the save
                // handlers reverse-geocode.
                Place place = PlaceAutocomplete.getPlace(this, data);

                Log.i(TAG, "Place: " + place.getName());
                LatLng latLng = place.getLatLng();
                // Stored as boxed Doubles, which makes them non-null and lets the null checks in
                // the save handlers pass from now on.
                lattitude = latLng.latitude;
                longitude = latLng.longitude;
                locale = place.getLocale();
                // Both fields get the name because the request code does not say which one opened
                // the picker; only the visible one matters.
                txt_adresse_domicile.setText(place.getName());
                txt_adresse_travail.setText(place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The error status is written to the log only, with no message to the user.
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to Settings with ville unless opened from "depart". Every key is then passed
        // on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (!activity.equals("depart")) {
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("ville", ville);
                // Uses the same slide animation pair as the up-arrow handler below.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                startActivity(intent);
                Add_adresse.this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same rule as the back key: go to Settings with ville
        // unless activity is "depart".
        if (item.getItemId()==android.R.id.home){
            if (!activity.equals("depart")) {
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("ville",ville);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                startActivity(intent);
                Add_adresse.this.finish();
            }
        }

        // The item is always passed on to super, so the return value comes from the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by enableAutoManage; a failed Places connection is ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    //Ajout de l'adresse de domicile
    private JSONObject add_adresse_domicile(String indicatif, String tel, String adresse,String gps, String type ) {
        // Blocking and synchronous, so it must run off the UI thread, as the save handlers do. A
        // new client is built for each call. Returns the parsed JSON, or null when the status is
        // not 200 or an IO or parse error occurs.
        OkHttpClient okHttpClient = new OkHttpClient();
        // Sent as form fields: the chosen place name, the "latitude,longitude" string and the
        // address type.
        FormBody requestBody = new FormBody.Builder()
                .add("adresse",adresse)
                .add("gps",gps)
                .add("type",type)
                .build();
        // The path carries the caller's identity; with indicatif "1" and tel "555" it ends in
        // "client/favoris/adresse/add/1/555/" followed by the token.
        Request request = new Request.Builder().url(lien+"client/favoris/adresse/add/"+indicatif+"/"+tel+"/"+token)
                .addHeader("Content-Type","text/json; Charset=UTF-8")
                .post(requestBody)
                .build();
        JSONObject jsonObject =null;
        try{
            // Applies to the calling thread, which is the worker thread started by the save
            // handler.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Response response = okHttpClient.newCall(request).execute();
            // Requires exactly 200; another success code such as 201 returns null, which the
            // caller reports as an error.
            if (response.code()==200 && response.isSuccessful()){
                // The body can be read only once, so it is kept in a local before parsing.
                String body = response.body().string();
                if (body !=null){
                    // A body that is not valid JSON raises JSONException, which is caught below
                    // and leaves the result null.
                    jsonObject = new JSONObject(body);
                }
            }
            response.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers treat null as failure and read "message" from a non-null result.
        return jsonObject;
    }
    //Ajout de l'adresse de travail
    private JSONObject add_adresse_travail(String indicatif, String tel, String adresse,String gps, String type ) {
        // Builds the same request to the same endpoint as add_adresse_domicile; the only
        // difference is that it also logs the raw response body.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("adresse",adresse)
                .add("gps",gps)
                .add("type",type)
                .build();
        // Shares the URL pattern with the home request; the server gets only the "type" field to
        // tell the two kinds apart.
        Request request = new Request.Builder().url(lien+"client/favoris/adresse/add/"+indicatif+"/"+tel+"/"+token)
                .addHeader("Content-Type","text/json; Charset=UTF-8")
                .post(requestBody)
                .build();
        JSONObject jsonObject =null;
        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Response response = okHttpClient.newCall(request).execute();
            // Any status other than 200 leaves the result null, which the caller turns into the
            // generic error toast.
            if (response.code()==200 && response.isSuccessful()){
                String body = response.body().string();
                // Logs the raw body before parsing, so a reply that is not JSON can still be seen
                // in the log.
                Log.d(TAG,"État de l'ajout: "+body);
                if (body !=null){
                    jsonObject = new JSONObject(body);
                }
            }
            response.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null on any failure path; a non-null object is handed to the UI thread, where "message"
        // decides success.
        return jsonObject;
    }

}
