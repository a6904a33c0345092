/*
 * Runs the sign-up screen, which collects a last name, a first name, a 10-digit local phone number
 * and a password. The submit button is enabled only while all four fields pass the same length
 * checks. Country dialing codes are read from the Firebase Realtime Database under
 * parameters/indicatif into a picker overlay, and one code is preselected from the SIM country. On
 * submit, the phone format is checked and the password is hashed (MD5 hex plus a fixed suffix,
 * then SHA-1 hex). The data is then posted on a background thread to a REST endpoint; a reply with
 * code "1" is stored in the register session and opens Verify. The database listeners added in
 * onCreate are removed in onDestroy, and back navigation returns to Login unless the picker
 * overlay is open.
 */
package com.syretro.taxim.client.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Adapter.Indicatifs_adapter;
import com.syretro.taxim.client.Helper.SessionManagerNewClient;
import com.syretro.taxim.client.Helper.SessionManagerRegister;
import com.syretro.taxim.client.Model.Indicatif;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration activity; almost all wiring happens in onCreate, and the activity leaves through
 * Verify on success or through Login otherwise.
 */
public class Register extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txt_have_compte,txt_my_txt_register;
    private  EditText txt_nom,txt_prenom,txt_tel,txt_password;
    private Button btn_go_second;

    /**
     * These fields are filled only when the submit button is clicked, from the trimmed field text,
     * and are read by the background registration thread.
     */
    private  String nom = "";
    private  String prenom = "";
    private  String tel = "";
    /**
     * Holds tel without its first character, e.g. "0612345678" gives "612345678"; the request
     * built below sends tel, not this value.
     */
    private  String phone = "";
    /**
     * Base URL and path token of the REST API, both read from Properties in onCreate and
     * concatenated into the registration URL.
     */
    private String  lien = "";
    private String token = "";
    private  String password = "";

    private RelativeLayout r_my_loader,r_alert_user,r_sect_indicatif_pays;
    private   ImageView img_go_back,img_drapeau_pays;
    private  TextView txt_alert_user,txt_titre_login,txt_indic_password,txt_indicatif,txt_title_sel_pays;

    private  TelephonyManager tm;

    private Animation animSideTop,animSideFadeOut, animSideTopIn, animSideBottomOut;
    /**
     * Stays 0 until the first password keystroke, then becomes 1, so the password hint is revealed
     * and animated only once.
     */
    private int int_info = 0;
    /**
     * Is 1 while the country-code overlay is visible; onKeyDown reads it so that Back closes the
     * overlay instead of leaving the screen.
     */
    private int init_dialog = 0;

    private  SessionManagerRegister sessionManagerRegister;

    private  SessionManagerNewClient sessionManagerNewClient;

    private ConnexionInternet connexionInternet;

    private final static String TAG = Register.class.getSimpleName();

    /**
     * Reassigned for every child of the dialing-code node, so after the loop it points at the last
     * child read.
     */
    private DatabaseReference d_ligne;
    private DatabaseReference ref_indicatif, ref_p;
    private ValueEventListener l_indicatifs, l_drapeau;
    private Indicatif indicatif;
    /**
     * Shared list of dialing codes, filled by the asynchronous per-child callbacks, shown by the
     * adapter and indexed by position on item click.
     */
    private List<Indicatif> indicatifs = new ArrayList<>();
    private ListView lst_indicatif;
    private LinearLayout l_sect_indicatif;
    private Properties properties=null;
    /**
     * Stays null until the first post-snapshot timer fires; until then, callbacks add entries to
     * the list without notifying anything.
     */
    private Indicatifs_adapter adapter;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;

    /**
     * Only this validator receives regex rules in onCreate; the other three are created but given
     * no rules.
     */
    private AwesomeValidation awesomeValidation;
    private AwesomeValidation secondValidation;
    private AwesomeValidation thirdValidation;
    private AwesomeValidation shortValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        /***** Action de la toolbar*****/
        toolbar = (Toolbar) findViewById(R.id.toolbar_register);
        // The toolbar becomes the support action bar, and its Up button is handled in
        // onOptionsItemSelected.
        toolbar.setTitle("S'INSCRIRE");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Properties supplies the API base URL, the API token and the database parameter used for
        // every FirebaseDatabase instance below.
        properties = new Properties();
        lien =properties.get_link_api();
        token = properties.get_token_api();
        connexionInternet = new ConnexionInternet();

        // Animations must be loaded before any listener runs, because the text watchers and alert
        // banners start animSideTop and animSideFadeOut directly.
        topAnimation();
        fadeOutAnimation();
        topIn();
        bottomOut();


        try {
            // If this throws, tm stays null; the dialing-code preselection further down then fails
            // inside its own try, and the flag listener is never registered.
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }


        txt_have_compte = (TextView) findViewById(R.id.have_a_compte);

        btn_go_second = (Button) findViewById(R.id.btn_register);

        txt_nom = (EditText) findViewById(R.id.txt_name);
        txt_prenom = (EditText) findViewById(R.id.txt_prenom);
        txt_tel = (EditText) findViewById(R.id.txt_tel);

        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);

        img_go_back = (ImageView) findViewById(R.id.img_go_back);

        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);

        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);

        //session manager
        sessionManagerRegister = new SessionManagerRegister(this);
        sessionManagerNewClient = new SessionManagerNewClient(this);


        txt_my_txt_register = (TextView) findViewById(R.id.txt_my_txt_register);
        txt_titre_login = (TextView) findViewById(R.id.txt_titre_login);
        txt_password = (EditText) findViewById(R.id.txt_password);
        txt_indic_password = (TextView) findViewById(R.id.txt_indic_password);

        l_sect_indicatif = (LinearLayout) findViewById(R.id.l_sect_indicatif);
        txt_indicatif = (TextView) findViewById(R.id.txt_indicatif);
        r_sect_indicatif_pays = (RelativeLayout) findViewById(R.id.r_sect_indicatif_pays);

        lst_indicatif = (ListView) findViewById(R.id.lst_indicatif);
        txt_title_sel_pays = (TextView) findViewById(R.id.txt_title_sel_pays);
        img_drapeau_pays = (ImageView) findViewById(R.id.img_drapeau_pays);

        //Masxiumum de caracteres
        txt_tel.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        //Changement de la police d'ecriture
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface mFontBold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");

        txt_nom.setTypeface(typeface);
        txt_prenom.setTypeface(typeface);
        txt_tel.setTypeface(typeface);

        txt_have_compte.setTypeface(typeface);
        btn_go_second.setTypeface(mFontBold);

        txt_my_txt_register.setTypeface(typeface);
        txt_titre_login.setTypeface(mFontBold);
        txt_password.setTypeface(typeface);
        txt_indic_password.setTypeface(typeface);

        txt_indicatif.setTypeface(typeface);
        txt_title_sel_pays.setTypeface(mFontBold);

        // Regex rules: names accept letters and whitespace only, and the phone accepts plus signs,
        // digits and whitespace; validate() is run only from the submit handler when a field is
        // empty.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        secondValidation =  new AwesomeValidation(ValidationStyle.BASIC);
        thirdValidation =  new AwesomeValidation(ValidationStyle.BASIC);
        shortValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(this, R.id.txt_name, "[a-zA-Z\\s]+", R.string.err_nom);
        awesomeValidation.addValidation(this, R.id.txt_prenom, "[a-zA-Z\\s]+", R.string.err_prenom);

        awesomeValidation.addValidation(this, R.id.txt_tel, "[+0-9\\s]+", R.string.err_tel);

        // The button starts disabled in its pale color and is enabled only by the text watchers
        // below.
        btn_go_second.setEnabled(false);
        btn_go_second.setBackgroundColor(Color.parseColor("#FCD2B6"));


        txt_nom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // Same test in all four watchers: every field non-empty, phone exactly 10
                // characters and password at least 6. Example: "A", "B", "0612345678", "abcdef"
                // enables the button; a password "abcde" disables it again.
                if(!txt_nom.getText().toString().equals("") && !txt_prenom.getText().toString().equals("") && !txt_tel.getText().toString().equals("") && (txt_tel.getText().length() == 10) && !txt_password.getText().toString().equals("") && (txt_password.getText().length() >= 6)){

                    btn_go_second.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_go_second.setEnabled(true);
                }else {

                    btn_go_second.setEnabled(false);
                    btn_go_second.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        txt_prenom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                if(!txt_nom.getText().toString().equals("") && !txt_prenom.getText().toString().equals("") && !txt_tel.getText().toString().equals("") && (txt_tel.getText().length() == 10) && !txt_password.getText().toString().equals("") && (txt_password.getText().length() >= 6)){

                    btn_go_second.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_go_second.setEnabled(true);
                }else {

                    btn_go_second.setEnabled(false);
                    btn_go_second.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });


        txt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                if(!txt_nom.getText().toString().equals("") && !txt_prenom.getText().toString().equals("") && !txt_tel.getText().toString().equals("") && (txt_tel.getText().length() == 10) && !txt_password.getText().toString().equals("") && (txt_password.getText().length() >= 6)){

                    // Once the phone field completes a valid form, the soft keyboard is hidden;
                    // this is the only watcher that does so.
                    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txt_tel.getWindowToken(), 0);

                    btn_go_second.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_go_second.setEnabled(true);
                }else {

                    btn_go_second.setEnabled(false);
                    btn_go_second.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        //changement au niveau du texte afin d'afficher le message afin d'indiquer la securité du mot de passe
        txt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // On the first password change, the strength hint is made visible and slid in;
                // later changes skip this block because int_info is 1.
                if(int_info == 0){
                    int_info = 1;
                    txt_indic_password.setVisibility(View.VISIBLE);//information
                    txt_indic_password.startAnimation(animSideTop);
                }

                if(!txt_nom.getText().toString().equals("") && !txt_prenom.getText().toString().equals("") && !txt_tel.getText().toString().equals("") && (txt_tel.getText().length() == 10) && !txt_password.getText().toString().equals("") && (txt_password.getText().length() >= 6)){

                    btn_go_second.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_go_second.setEnabled(true);
                }else {

                    btn_go_second.setEnabled(false);
                    btn_go_second.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

//Ajout de la liste aes indicatifs téléphone

        ref_indicatif = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif");
        l_indicatifs = ref_indicatif.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    // Emptied before each rebuild so that a new snapshot does not stack on the
                    // previous entries.
                    indicatifs.clear();

                    for (DataSnapshot data_aut: dataSnapshot.getChildren()){

                        try{
                            // Each child is re-read by key with a one-shot listener, so entries
                            // are appended asynchronously in callback order, not in snapshot
                            // order.
                            d_ligne = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child(data_aut.getKey());
                            d_ligne.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    if (dataSnapshot.exists()){

                                        // A new Indicatif is built from the child's flag URL, code
                                        // and country strings; missing children give null values.
                                        indicatif = new Indicatif();

                                        indicatif.setDrapeau(dataSnapshot.child("drapeau").getValue(String.class));
                                        indicatif.setIndicatif(dataSnapshot.child("indic").getValue(String.class));
                                        indicatif.setPays(dataSnapshot.child("pays").getValue(String.class));

                                        indicatifs.add(indicatif);
                                        // Entries that arrive after the adapter exists are shown
                                        // through notifyDataSetChanged; earlier ones are simply
                                        // present when the adapter is built.
                                        if (adapter != null) adapter.notifyDataSetChanged();
                                    }

                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {}
                            });
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }


                    // Waits 1.5 seconds after a snapshot, then binds a new adapter over the shared
                    // list, leaving time for most of the one-shot reads to finish; every snapshot
                    // creates a fresh adapter.
                    final CountDownTimer timer = new CountDownTimer(1500,500){
                        public void onTick(long millis){}

                        public void onFinish(){
                            adapter = new Indicatifs_adapter(Register.this, indicatifs);
                            lst_indicatif.setAdapter(adapter);
                        }
                    };
                    timer.start();

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        //Recuperation de l'indicatif

                try {

                    // Cleared before the lookup so that onDestroy only removes l_drapeau when this
                    // block got far enough to register it.
                    ref_p = null;

                    // The SIM country ISO is compared in three casings, "ma", "MA" and "Ma"; any
                    // other value, such as "fr", selects "+33" and the "fr" node. A null ISO
                    // throws here and is caught below.
                    if(tm.getSimCountryIso().equals("ma") || tm.getSimCountryIso().equals("MA") || tm.getSimCountryIso().equals("Ma")){

                        txt_indicatif.setText("+212");
                        ref_p = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child("ma");

                    }else{

                        txt_indicatif.setText("+33");
                        ref_p = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child("fr");
                    }

                    // Persistent listener on the chosen country node that loads its flag URL into
                    // the flag image with Glide, skipping an absent or empty "drapeau" value.
                    l_drapeau = ref_p.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            if(dataSnapshot.exists()){

                                if(dataSnapshot.child("drapeau").exists() && !dataSnapshot.child("drapeau").getValue(String.class).equals("")){
                                    Glide.with(getApplicationContext())
                                            .load(dataSnapshot.child("drapeau").getValue(String.class))
                                            .fitCenter()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(img_drapeau_pays);
                                }
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {}
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

        // Tapping the code section opens the picker overlay and sets init_dialog so that Back can
        // close it.
        l_sect_indicatif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                init_dialog = 1;
                r_sect_indicatif_pays.setVisibility(View.VISIBLE);
            }
        });


        // The position indexes indicatifs directly, which works because the adapter is built over
        // this same list. The handler sets the code text and the flag, hides the overlay and makes
        // the phone field focusable again.
        lst_indicatif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                init_dialog = 0;
                Indicatif indic = indicatifs.get(position);
                txt_indicatif.setText(indic.getIndicatif());
                Glide.with(getApplicationContext())
                        .load(indic.getDrapeau())
                        .fitCenter()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_drapeau_pays);

                r_sect_indicatif_pays.setVisibility(View.GONE);

                txt_tel.setFocusable(true);
                txt_tel.setFocusableInTouchMode(true);
            }
        });



        // "Already have an account" opens Login and finishes this activity, so it is not kept on
        // the back stack.
        txt_have_compte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });



        btn_go_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed here, so whitespace-only input can pass the watchers'
                // non-empty checks and still be empty from this point on.
                nom = txt_nom.getText().toString().trim();
                prenom = txt_prenom.getText().toString().trim();
                tel = txt_tel.getText().toString().trim();
                password = txt_password.getText().toString().trim();

                // Guarded because substring(1) on an empty string would be meaningless; for
                // "0612345678", phone becomes "612345678".
                if(!tel.equals("")){
                    phone = tel.substring(1);
                }


                // Each of the four empty checks marks errors through validate() and shows the same
                // banner for 3 seconds; a non-empty field calls clear(), which removes every
                // field's error marks.
                if (nom.equals("")){
                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent être remplis");
                    final CountDownTimer timer = new CountDownTimer(3000,1000){
                        public void onTick(long millis){}
                        public void onFinish(){
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    };
                    timer.start();
                }else{
                    awesomeValidation.clear();
                }

                if (prenom.equals("")){
                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent être remplis");
                    final CountDownTimer timer = new CountDownTimer(3000,1000){
                        public void onTick(long millis){}
                        public void onFinish(){
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    };
                    timer.start();
                }else {
                    awesomeValidation.clear();
                }

                if (tel.equals("")){
                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent être remplis");
                    final CountDownTimer timer = new CountDownTimer(3000,1000){
                        public void onTick(long millis){}
                        public void onFinish(){
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    };
                    timer.start();
                }else {
                    awesomeValidation.clear();
                }

                if (password.equals("")){
                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent être remplis");
                    final CountDownTimer timer = new CountDownTimer(3000,1000){
                        public void onTick(long millis){}
                        public void onFinish(){
                            r_alert_user.setVisibility(View.GONE);
                            r_alert_user.startAnimation(animSideFadeOut);
                        }
                    };
                    timer.start();
                }else {
                    awesomeValidation.clear();
                }


                // Registration continues only when all four trimmed values are non-empty;
                // otherwise only the banners above are shown.
                if(!nom.equals("") && !prenom.equals("") && !tel.equals("") && !password.equals("")){

                    // With no connection, a toast is shown and nothing is sent; the button is made
                    // visible again.
                    if(!connexionInternet.isConnectedInternet(getApplicationContext())){

                        Toast toast = Toast.makeText(getApplicationContext(),"Aucune connexion internet n'a été détectée",Toast.LENGTH_LONG);
                        toast.show();

                        btn_go_second.setVisibility(View.VISIBLE);
                    }else{


                        // Checks run in order: the first digit must be 0, the second must not be
                        // 0, the length must be 10, and the password must have at least 6
                        // characters. Example: "0612345678" passes all four; "0033612345" fails
                        // the second; "+336123456" fails the first and gets the message about
                        // country codes.
                        if(tel.substring(0,1).equals("0")) {
                            if(!tel.substring(1,2).equals("0")){

                                if(tel.length() == 10) {

                                    if(password.length()>=6){

                                        // The loader covers the screen until the reply arrives;
                                        // the success branch leaves it shown because the activity
                                        // finishes.
                                        r_my_loader.setVisibility(View.VISIBLE);
                                        try {
                                            String passwordComp = password;
                                            // The stored form is the SHA-1 hex (40 characters) of
                                            // the 32-character MD5 hex of the password with a
                                            // fixed suffix appended; the server must compute the
                                            // same chain to compare passwords.
                                            passwordComp = md5(passwordComp) + ".dataTaxim2017onDevelopper2017";

                                            passwordComp = getSha1Hex(passwordComp);

                                            final String passwordHash = passwordComp;
                                            // OkHttp's execute() blocks, so the request runs on a
                                            // new thread, and every view change is sent back
                                            // through runOnUiThread.
                                            new Thread(new Runnable() {
                                                public void run() {
                                            // Sends the dialing code as displayed, e.g. "+212";
                                            // add_new_custumer removes its first character to
                                            // build the URL.
                                            final JSONObject jsonObject = add_new_custumer(nom, prenom, txt_indicatif.getText().toString().trim(), tel, passwordHash);
                                            runOnUiThread(new Runnable() {
                                                public void run() {

                                            // A null result covers every failure in
                                            // add_new_custumer: a status other than 200, an I/O
                                            // error or a body that cannot be parsed.
                                            if(jsonObject != null){

                                                String code = jsonObject.optString("code");
                                                String message = jsonObject.optString("message");
                                                // Code "1" means success; the "data" value is stored
                                                // in the register session with the phone and dialing
                                                // code, and passed to Verify as "code" along with
                                                // "tel".
                                                if(code.equals("1")){

                                                    String amis_taxtim_code = "";
                                                    amis_taxtim_code = jsonObject.optString("data");
                                                    sessionManagerRegister.storeClientRegister(tel,amis_taxtim_code,txt_indicatif.getText().toString().trim());
                                                    Intent intent = new Intent(getApplicationContext(),Verify.class);
                                                    intent.putExtra("tel",tel);
                                                    intent.putExtra("code",amis_taxtim_code);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                                    finish();

                                                }else {

                                                    // The server's error message is shown for 4 seconds,
                                                    // and the loader is hidden so the form can be
                                                    // submitted again.
                                                    btn_go_second.setEnabled(true);
                                                    r_my_loader.setVisibility(View.GONE);
                                                    r_alert_user.setVisibility(View.VISIBLE);
                                                    r_alert_user.startAnimation(animSideTop);
                                                    txt_alert_user.setText(message);
                                                    CountDownTimer timer = new CountDownTimer(4000,1000){
                                                        public void onTick(long millis){}

                                                        public void onFinish(){
                                                            r_alert_user.setVisibility(View.GONE);
                                                            r_alert_user.startAnimation(animSideFadeOut);
                                                        }
                                                    };timer.start();
                                                }
                                            }else{

                                                r_my_loader.setVisibility(View.GONE);
                                                r_alert_user.setVisibility(View.VISIBLE);
                                                r_alert_user.startAnimation(animSideTop);
                                                // Generic error shown for 4 seconds when no usable
                                                // JSON came back.
                                                txt_alert_user.setText("Une erreur est survenue lors de l\'inscription");
                                                CountDownTimer timer = new CountDownTimer(4000,1000){
                                                    public void onTick(long millis){}

                                                    public void onFinish(){
                                                        r_alert_user.setVisibility(View.GONE);
                                                        r_alert_user.startAnimation(animSideFadeOut);
                                                    }
                                                };timer.start();

                                            }
                                                }
                                            });
                                                }
                                            }).start();
                                        }catch (Exception e){
                                            // Only errors raised while hashing or starting the
                                            // thread reach here; failures inside the thread are
                                            // handled by add_new_custumer.
                                            Log.d(TAG,"Error: "+e.getMessage());
                                        }
                                    }else {

                                        // Reached when the trimmed password is shorter than 6
                                        // characters, which is possible when it has leading or
                                        // trailing spaces that the watcher counted.
                                        r_my_loader.setVisibility(View.GONE);
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        txt_alert_user.setText("Le mot de passe est trop court!");
                                        CountDownTimer timer = new CountDownTimer(4000,1000){
                                            public void onTick(long millis){}

                                            public void onFinish(){
                                                r_alert_user.setVisibility(View.GONE);
                                                r_alert_user.startAnimation(animSideFadeOut);
                                            }
                                        };timer.start();
                                    }
                                }else{

                                    // Reached when a phone that starts with "0" and does not have
                                    // "0" as its second character is not exactly 10 characters
                                    // long after trimming.
                                    r_alert_user.setVisibility(View.VISIBLE);
                                    r_alert_user.startAnimation(animSideTop);
                                    txt_alert_user.setText("Votre numéro de téléphone doit être composer de 10 chiffres!");
                                    final CountDownTimer timer = new CountDownTimer(4000, 1000) {
                                        public void onTick(long millis) {
                                        }

                                        public void onFinish() {
                                            r_alert_user.setVisibility(View.GONE);
                                            r_alert_user.startAnimation(animSideFadeOut);
                                        }
                                    };
                                    timer.start();

                                }
                            }else{

                                // Reached when the second character is "0", e.g. "00212...", which
                                // this screen rejects as an invalid number.
                                r_alert_user.setVisibility(View.VISIBLE);
                                r_alert_user.startAnimation(animSideTop);
                                txt_alert_user.setText("Ce numéro de téléhpone n'est pas valide!");
                                final CountDownTimer timer = new CountDownTimer(4000, 1000) {
                                    public void onTick(long millis) {
                                    }

                                    public void onFinish() {
                                        r_alert_user.setVisibility(View.GONE);
                                        r_alert_user.startAnimation(animSideFadeOut);
                                    }
                                };
                                timer.start();
                            }
                        }else{

                            // Reached when the first character is not "0", for example when the
                            // user typed a "+" prefix.
                            r_alert_user.setVisibility(View.VISIBLE);
                            r_alert_user.startAnimation(animSideTop);
                            txt_alert_user.setText("Vous ne devez pas renseigner l'indicatif du pays sur le numéro. Format accepté 0600000000");
                            final CountDownTimer timer = new CountDownTimer(4000, 1000) {
                                public void onTick(long millis) {
                                }

                                public void onFinish() {
                                    r_alert_user.setVisibility(View.GONE);
                                    r_alert_user.startAnimation(animSideFadeOut);
                                }
                            };
                            timer.start();
                        }

                    }

                }
            }
        });



        // The back arrow image behaves like the "already have an account" link: it opens Login and
        // finishes.
        img_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

    }

    /**
     * Ajout de l'utilisateur dans la base de donnée
     */
    private JSONObject add_new_custumer(String nom, String prenom, String indicatif, String tel,String password){

        // Builds a form body with nom, prenom and the already-hashed password, and puts the
        // dialing code (without its first character), the phone and the token into the URL path.
        // Example: "+212", "0612345678" gives lien + "client/register/212/0612345678/" + token.
        // The method returns the parsed JSON only for HTTP 200 with a parsable body, and null
        // otherwise.
        Response response = null;
        JSONObject json = null;

        final OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("nom",nom)
                .add("prenom",prenom)
                .add("password",password)
                .build();

        Request request = new Request.Builder()
                .url(lien+"client/register/"+indicatif.substring(1)+"/"+tel+"/"+token)
                .addHeader("Content-Type","text/json; Charset=UTF-8")
                .post(body)
                .build();
        try {
            // Sets the calling thread's StrictMode policy to permit all operations, including
            // network access.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            response = client.newCall(request).execute();
            // A status of 200 is checked first; isSuccessful() then holds for any 2xx, so only 200
            // replies are parsed.
            if(response.code()==200){
                if(response.isSuccessful()){
                    String json_str = response.body().string();
                    Log.d(TAG,"Etat de l'inscription: "+json_str);
                    if(json_str !=null){
                        json = new JSONObject(json_str);
                    }
                }
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // The response body is closed in finally so its connection is released on both the
            // parse and the error paths.
            try{
                if(response.body()!=null){
                    response.body().close();
                }
            }catch (Exception x){
                x.printStackTrace();
            }
        }
        return json;
    }


    /* Encodage du Mot de passe*/
    public static String getSha1Hex(String clearString)
    {
        try
        {
            // SHA-1 of the UTF-8 bytes gives 20 bytes, which are rendered as 40 lowercase hex
            // characters; the method returns null if the digest or encoding is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(clearString.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes)
            {
                // Adding 0x100 forces three hex digits, and the first one is dropped. Example:
                // byte 0x0a becomes 0x10a, then "10a", then "0a", which keeps the leading zero.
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

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s, or "" if the digest
     * fails.
     */
    public static final String md5(final String s) {
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns negative bytes into 0..255; toHexString then gives one
                // or two digits, and the loop pads to two. Example: 0x0a gives "a", padded to
                // "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Both persistent listeners are detached so that database events no longer reach this
        // destroyed activity; l_drapeau is null when the SIM lookup threw before registering it.
        ref_indicatif.removeEventListener(l_indicatifs);
        if (l_drapeau != null) ref_p.removeEventListener(l_drapeau);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {

            // The Up button opens Login and finishes, matching the Back and link navigation.
            Intent intent = new Intent(getApplicationContext(),Login.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the country overlay when init_dialog is 1; otherwise it opens Login and
        // finishes. The method returns false for every key.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){

            if(init_dialog == 1){
                init_dialog = 0;

                r_sect_indicatif_pays.setVisibility(View.GONE);
            }else{
                Intent intent = new Intent(getApplicationContext(),Login.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        }

        return false;
    }

    private  void topAnimation(){
        // Loads the slide-in animation used whenever the password hint or the alert banner
        // appears; its listener callbacks are empty.
        animSideTop = AnimationUtils.loadAnimation(this,R.anim.push_top_in);

        animSideTop.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private  void fadeOutAnimation(){
        // Loads the animation played as the alert banner is hidden when its timer ends.
        animSideFadeOut = AnimationUtils.loadAnimation(this,R.anim.disappear);

        animSideFadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }
    private  void topIn(){
        // Loads the same slide-in resource as animSideTop into a separate Animation instance.
        animSideTopIn = AnimationUtils.loadAnimation(this,R.anim.push_top_in);

        animSideTopIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }
    private  void bottomOut(){
        // Loads the slide-out-to-bottom animation into animSideBottomOut.
        animSideBottomOut =  AnimationUtils.loadAnimation(this,R.anim.push_bottom_out);

        animSideBottomOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // Reads the first grant result only when the array is non-empty; the value is not
                // used afterward.
                if(grantResults.length >0){
                    int result = grantResults[0];
                }
                break;
        }
    }
}
