/*
 * Runs a phone-number password-recovery screen. The user picks a dialling prefix, enters a
 * 10-character number, receives a 4-character code by SMS or asks for a call, confirms the code,
 * and then sets a new password that is hashed before it is posted. onCreate wires every view and
 * listener. Each step is shown by toggling the visibility of layout sections, and a background
 * counter thread advances statutBar to reveal the resend options. The four private request helpers
 * each make one blocking POST on a worker thread and return parsed JSON or null, and their results
 * come back to the UI through runOnUiThread. Firebase listeners fill the prefix list and the flag,
 * and onDestroy detaches them.
 */
package com.syretro.taxim.client.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Adapter.Indicatifs_adapter;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import com.syretro.taxim.client.Model.Indicatif;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.client.Utils.SmsListener;
import com.syretro.taxim.client.Utils.SmsReceiver;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * All recovery steps live in this single activity, which moves between them only by showing and
 * hiding the l_ sections of one layout, so view references stay valid for the whole flow.
 */
public class Forgot extends AppCompatActivity {

    /**
     * Only request code matched in onRequestPermissionsResult; no permission request using it is
     * issued in this class.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    private static final String TAG = Forgot.class.getSimpleName();
    /**
     * Separate validator groups let validate() show only one group's error texts.
     * awesomeValidation and telValidation watch the phone field with different messages, and the
     * three password groups check the same character pattern, each with its own message.
     */
    private AwesomeValidation awesomeValidation,telValidation,emptyValidation,shortValidation,ident;
    private EditText ed_one, ed_two, ed_tree, ed_four;
    /**
     * code is filled by the SMS listener with the four characters it cuts from the received
     * message.
     */
    private String link = "", code = "";
    /**
     * Progress of the SMS wait, from 0 to 100. The counter thread writes it, posted runnables read
     * it on the main thread, and the resend handlers reset it to 0 before they start a new
     * counter.
     */
    private int statutBar = 0;
    int permissionCheeck = 0;
    /**
     * Base URL read once from Properties; every request URL is this base plus a path, the prefix
     * without its first character, the phone number and the token.
     */
    private String lien = "";
    private String token = "";
    /**
     * init_dialog is 1 while the country picker overlay is open, so the back key closes the
     * overlay instead of offering to cancel; init_receive gates the SMS binding in onCreate.
     */
    private int init_receive = 0,init_dialog=0,init_call=0;
    /**
     * Holds the last code-related value received: either the code cut from an SMS or the data
     * field of a successful send_code reply.
     */
    private String code_request = "";
    private Properties properties = null;
    /**
     * Backing list of the prefix picker. It is cleared and refilled on every change of the
     * Firebase node, and the item click handler indexes it by position, so the adapter must be
     * built from this same list.
     */
    private List<Indicatif> indicatifs = new ArrayList<>();
    private Indicatif indicatif;
    private ConnexionInternet connexionInternet;
    private LinearLayout l_search_compte,l_info_compte_find,l_sect_message_success,l_form_manage_password,
            l_sect_no_sms_receive,l_sect_code_receive,l_sect_indicatif;
    private RelativeLayout r_my_loader, r_alert_user,r_sect_indicatif_pays;
    private Switch switch_is_my_compte;
    private CircleImageView img_client_find;
    private Button btn_go_next_step, btn_save_modification, btn_confirm_numero;
    private TextView txt_resend_code, have_compte, txt_name_client, txt_email_client, txt_tel_client,txt_have_compte,
            txt_alert_user, txt_my_text_forgot, txt_info_user_number, txt_wait_sms, txt_alert_success,
            txt_my_text_validate_forgot, txt_resend_code_by_call, txt_or, txt_title_resend_code;
    private EditText txt_new_password, txt_repeat_new_password, txt_tel_manage_password;
    private Toolbar toolbar;
    /**
     * Main-thread handler through which the counter threads post their view updates, since views
     * may only be touched on that thread.
     */
    private Handler handler;
    /**
     * Counter thread that raises statutBar; a successful resend interrupts it and replaces it with
     * a new one.
     */
    private Thread progress;
    private ProgressBar progress_verify;
    private FloatingActionButton fb_verify_code;
    private Clients cl;
    private Animation animSideTop, animSideFadeOut;
    SessionManagerClient sessionManagerClient;
    private TelephonyManager tm, tManager;
    private TextView txt_indicatif,txt_title_sel_pays;
    private ImageView img_drapeau_pays;
    private ListView lst_indicatif;
    private Indicatifs_adapter adapter;
    private DatabaseReference d_ligne;
    /**
     * Kept as fields so onDestroy can detach the same listener objects it registered.
     */
    private ValueEventListener l_indicatifs, l_drapeau;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        toolbar = (Toolbar) findViewById(R.id.toolbar_forgot);
        toolbar.setTitle("Mot de passe oublié");
        setSupportActionBar(toolbar);
        // The up arrow is shown at first and hidden once a code has been sent;
        // onOptionsItemSelected sends it to Login only when a connection exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        connexionInternet = new ConnexionInternet();
        try {
            // If this lookup throws, tm stays null and the prefix detection further down falls
            // into its catch, so neither a prefix nor a flag is set there.
            tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();
        // Must be 1 before the SMS binding check below, which requires exactly this value.
        init_receive = 1;

        handler = new Handler();
        txt_tel_manage_password = (EditText) findViewById(R.id.txt_tel_manage_client_password);
        btn_go_next_step = (Button) findViewById(R.id.btn_go_next_step);
        l_search_compte = (LinearLayout) findViewById(R.id.l_sect_email_manage_password);
        l_info_compte_find = (LinearLayout) findViewById(R.id.l_sect_info_client_manage_password);
        l_form_manage_password = (LinearLayout) findViewById(R.id.l_sect_form_manage_password);
        l_sect_message_success = (LinearLayout) findViewById(R.id.l_sect_message_success);
        switch_is_my_compte = (Switch) findViewById(R.id.switch_is_my_adress);
        img_client_find = (CircleImageView) findViewById(R.id.img_client_find);
        txt_name_client = (TextView) findViewById(R.id.txt_name_client_find);
        txt_email_client = (TextView) findViewById(R.id.txt_email_client_find);
        txt_tel_client = (TextView) findViewById(R.id.txt_tel_client_find);
        txt_new_password = (EditText) findViewById(R.id.new_password_client);
        txt_repeat_new_password = (EditText) findViewById(R.id.repeat_new_password_client);
        btn_save_modification = (Button) findViewById(R.id.btn_save_modification_new_password);
        l_sect_no_sms_receive = (LinearLayout) findViewById(R.id.l_sect_no_sms_receive);
        l_sect_code_receive = (LinearLayout) findViewById(R.id.l_sect_code_receive);
        txt_resend_code = (TextView) findViewById(R.id.txt_resend_code);
        have_compte = (TextView) findViewById(R.id.have_compte);
        fb_verify_code = (FloatingActionButton) findViewById(R.id.fb_verify_code);
        ed_one = (EditText) findViewById(R.id.ed_one);
        ed_two = (EditText) findViewById(R.id.ed_two);
        ed_tree = (EditText) findViewById(R.id.ed_tree);
        ed_four = (EditText) findViewById(R.id.ed_four);
        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);
        txt_my_text_forgot = (TextView) findViewById(R.id.txt_my_text_forgot);
        txt_info_user_number = (TextView) findViewById(R.id.txt_info_user_number);
        txt_wait_sms = (TextView) findViewById(R.id.txt_wait_sms);
        progress_verify = (ProgressBar) findViewById(R.id.progress_verify);
        btn_confirm_numero = (Button) findViewById(R.id.btn_confirm_numero);
        txt_alert_success = (TextView) findViewById(R.id.txt_alert_success);
        txt_my_text_validate_forgot = (TextView) findViewById(R.id.txt_my_text_validate_forgot);
        txt_resend_code_by_call = (TextView) findViewById(R.id.txt_resend_code_by_call);
        txt_or=(TextView) findViewById(R.id.txt_or);
        txt_title_resend_code=(TextView) findViewById(R.id.txt_title_resend_code);

        l_sect_indicatif=(LinearLayout) findViewById(R.id.l_sect_indicatif);
        txt_indicatif=(TextView) findViewById(R.id.txt_indicatif);
        r_sect_indicatif_pays=(RelativeLayout) findViewById(R.id.r_sect_indicatif_pays);
        txt_title_sel_pays=(TextView) findViewById(R.id.txt_title_sel_pays);
        lst_indicatif=(ListView) findViewById(R.id.lst_indicatif);
        img_drapeau_pays=(ImageView) findViewById(R.id.img_drapeau_pays);


        // Both phone fields accept at most 10 characters, the exact length the phone watcher below
        // requires before enabling the next-step button.
        txt_tel_client.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        txt_tel_manage_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        telValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Patterns.PHONE rule; the click handler calls validate() only when the field is empty, to
        // show the error text under it.
        awesomeValidation.addValidation(Forgot.this, R.id.txt_tel_manage_client_password, Patterns.PHONE, R.string.err_tel);
        telValidation.addValidation(Forgot.this, R.id.txt_tel_manage_client_password, Patterns.PHONE, R.string.err_tel_new_valide);
        emptyValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Only one or more letters, digits or whitespace match, so an empty field fails and
        // validate() shows the empty-field message for that field.
        emptyValidation.addValidation(Forgot.this, R.id.new_password_client, "[a-zA-Z0-9\\s]+", R.string.err_new_pass_empty);
        emptyValidation.addValidation(Forgot.this, R.id.repeat_new_password_client, "[a-zA-Z0-9\\s]+", R.string.err_repeat_empty);
        shortValidation = new AwesomeValidation(ValidationStyle.BASIC);
        shortValidation.addValidation(Forgot.this, R.id.new_password_client, "[a-zA-Z0-9\\s]+", R.string.err_password_short);
        ident = new AwesomeValidation(ValidationStyle.BASIC);
        ident.addValidation(Forgot.this, R.id.repeat_new_password_client, "[a-zA-Z0-9\\s]+", R.string.err_repeat_not_valide);

        sessionManagerClient = new SessionManagerClient(Forgot.this);
        // All three action buttons start disabled in the pale colour; the text watchers switch
        // them to the strong colour and enable them once their inputs are complete.
        btn_go_next_step.setEnabled(false);
        btn_go_next_step.setBackgroundColor(Color.parseColor("#FCD2B6"));
        btn_save_modification.setEnabled(false);
        btn_save_modification.setBackgroundColor(Color.parseColor("#FCD2B6"));
        btn_confirm_numero.setEnabled(false);
        btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
        txt_tel_manage_password.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next step is enabled only at exactly 10 characters. With 9 digits typed it
                // stays disabled, the 10th enables it, and the length filter rejects an 11th.
                if (!txt_tel_manage_password.getText().toString().equals("") && txt_tel_manage_password.getText().toString().length()==10) {
                    //accept
                    btn_go_next_step.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_go_next_step.setEnabled(true);
                }else{
                    //readonly
                    btn_go_next_step.setEnabled(false);
                    btn_go_next_step.setBackgroundColor(Color.parseColor("#FCD2B6"));
                 }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //add font
        Typeface fo = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface gras = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_email_client.setTypeface(fo);
        txt_name_client.setTypeface(fo);
        txt_new_password.setTypeface(fo);
        txt_repeat_new_password.setTypeface(fo);
        txt_tel_client.setTypeface(fo);
        txt_tel_manage_password.setTypeface(fo);
        txt_resend_code.setTypeface(gras);
        btn_go_next_step.setTypeface(gras);
        btn_save_modification.setTypeface(gras);
        txt_my_text_forgot.setTypeface(fo);
        txt_info_user_number.setTypeface(fo);
        txt_wait_sms.setTypeface(fo);
        btn_confirm_numero.setTypeface(fo);
        txt_alert_success.setTypeface(fo);
        txt_my_text_validate_forgot.setTypeface(fo);
        txt_resend_code_by_call.setTypeface(gras);
        txt_or.setTypeface(fo);
        txt_title_resend_code.setTypeface(fo);
        txt_indicatif.setTypeface(fo);
        txt_title_sel_pays.setTypeface(gras);

        // Continuous listener on the whole prefix node. On each change it clears the list and
        // issues one single-value read per child, and each read appends an Indicatif when its
        // reply arrives, so the list order follows the order of arrival rather than the node
        // order.
        l_indicatifs = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Clearing first means a change to the node replaces the list instead of
                    // duplicating earlier entries.
                    indicatifs.clear();
                    for (DataSnapshot data: dataSnapshot.getChildren()){
                        try{
                            // d_ligne is overwritten on every pass; each read keeps its own
                            // listener, so after the loop the field only holds the last child's
                            // reference.
                            d_ligne = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child(data.getKey());
                            d_ligne.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()){
                                        indicatif=new Indicatif();
                                        // Each entry is built from the drapeau, indic and pays
                                        // children of one prefix node; a missing child gives null
                                        // for that property.
                                        indicatif.setDrapeau(dataSnapshot.child("drapeau").getValue(String.class));
                                        indicatif.setIndicatif(dataSnapshot.child("indic").getValue(String.class));
                                        indicatif.setPays(dataSnapshot.child("pays").getValue(String.class));
                                        indicatifs.add(indicatif);
                                        // The adapter is rebuilt after every appended entry, so
                                        // the picker shows entries as soon as they arrive.
                                        adapter=new Indicatifs_adapter(Forgot.this,indicatifs);
                                        lst_indicatif.setAdapter(adapter);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }catch (Exception e){e.printStackTrace();}
                    }
                    // Rebuilds the adapter once more 1.5 s after the reads were issued; entries
                    // that arrive later are still shown by the rebuild that follows each append.
                    new CountDownTimer(1500,500) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            adapter=new Indicatifs_adapter(Forgot.this,indicatifs);
                            lst_indicatif.setAdapter(adapter);
                        }
                    }.start();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        try {
            // The SIM country code is compared in three casings for the ma branch. Any other
            // value, including an empty code, selects the +33 prefix and the fr flag.
            if (tm.getSimCountryIso().equals("ma") || tm.getSimCountryIso().equals("MA") || tm.getSimCountryIso().equals("Ma")) {
                //+212
                txt_indicatif.setText("+212");
                // Stored in l_drapeau so onDestroy can detach it. Because it is a continuous
                // listener, a later change to the flag URL in the database reloads the image.
                l_drapeau = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child("ma").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The flag is loaded only when the drapeau child exists and is not an
                        // empty string; otherwise the image keeps its layout default.
                        if (dataSnapshot.child("drapeau").exists() && !dataSnapshot.child("drapeau").getValue(String.class).equals("")) {
                            // Glide loads the URL into the flag view, caching it on disk so later
                            // screens can reuse it.
                            Glide.with(getApplicationContext()).load(dataSnapshot.child("drapeau").getValue(String.class)).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_drapeau_pays);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else {
                //+33
                txt_indicatif.setText("+33");
                l_drapeau = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child("fr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child("drapeau").exists() && !dataSnapshot.child("drapeau").getValue(String.class).equals("")) {
                            Glide.with(getApplicationContext()).load(dataSnapshot.child("drapeau").getValue(String.class)).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_drapeau_pays);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the prefix row opens the picker overlay and records that it is open.
        l_sect_indicatif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init_dialog=1;
                r_sect_indicatif_pays.setVisibility(View.VISIBLE);
            }
        });

        lst_indicatif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                init_dialog=0;
                // position indexes indicatifs directly, which matches the row tapped as long as
                // the adapter was built from this list.
                Indicatif indi=indicatifs.get(position);
                // Every later request reads the prefix from this text view and strips its first
                // character, so the chosen entry decides the prefix sent, for example +212
                // becoming 212.
                txt_indicatif.setText(indi.getIndicatif());

                Glide.with(getApplicationContext()).load(indi.getDrapeau()).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_drapeau_pays);
                // Closing the overlay here matches init_dialog being set to 0 above, so the back
                // key returns to its normal confirmation behaviour.
                r_sect_indicatif_pays.setVisibility(View.GONE);
            }
        });
        //end get indicatif code

        progress = new Thread(new Runnable() {
            public void run() {
                // Adds 1 every 1.5 s, so the 100 steps take about 150 s before the no-SMS section
                // with the resend options appears.
                while (statutBar < 100) {
                    statutBar += 1;

                    // The runnable reads statutBar when it runs on the main thread, which may
                    // already be one step ahead of the value set just before posting.
                    handler.post(new Runnable() {
                        public void run() {
                            progress_verify.setProgress(statutBar);

                            if (statutBar == 100) {
                                l_sect_no_sms_receive.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    try {
                        // Sleep for 1500 milliseconds.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Interrupting the sleep ends this thread; the resend handlers and the
                        // cancel dialog rely on this to stop the old counter.
                        return;
                    }
                }

            }
        });
        // Started at creation, so the wait counter runs from the moment the screen opens, before
        // any code has been requested.
        progress.start();

        // Both animations must be loaded before any alert can show, because the alert code passes
        // them to startAnimation.
        topAnimation();
        fadeOutAnimation();
        // Both flags still hold their starting values here (0, and the 1 set above), so the SMS
        // listener is bound on every creation.
        if (permissionCheeck == 0 && init_receive == 1) {

            try {
                // SmsReceiver hands the text of incoming messages to this listener. It takes the
                // characters at indexes 38 to 41 as the code, switches to the code section and
                // puts one character in each field.
                SmsReceiver.bindListener(new SmsListener() {
                    @Override
                    public void messageReceived(String s) {
                        Log.d("Text", s);
                        r_my_loader.setVisibility(View.VISIBLE);
                        code = s.substring(38, 42);
                        code_request = s.substring(38, 42);
                        l_search_compte.setVisibility(View.GONE);
                        l_sect_code_receive.setVisibility(View.VISIBLE);
                        have_compte.setVisibility(View.GONE);
                        String um_two_char = "";
                        String um_tree_char = "";

                        // Splits the code one character at a time. For 4827, um_two_char is 827
                        // and um_tree_char is 27, so the fields get 4, 8, 2 and 7, and four_change
                        // is everything from index 3.
                        um_two_char = code.substring(1);
                        um_tree_char = um_two_char.substring(1);
                        String un_char = code.substring(0, 1);
                        String deux_char = um_two_char.substring(0, 1);
                        String tree_char = um_tree_char.substring(0, 1);
                        String four_change = code.substring(3);
                        // Setting the text fires each field's TextWatcher, which moves
                        // focusability along and enables the confirm button once all four fields
                        // are filled.
                        ed_one.setText(un_char);
                        ed_two.setText(deux_char);
                        ed_tree.setText(tree_char);
                        ed_four.setText(four_change);

                        // The loader stays up for 0.7 s so the filled code appears behind it
                        // before it is hidden.
                        new CountDownTimer(700, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                r_my_loader.setVisibility(View.GONE);
                            }
                        }.start();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //filter champ code
        ed_one.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        ed_two.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        ed_tree.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        ed_four.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        //sur tap
        ed_one.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The watchers clear focusability as fields fill; a tap restores it in touch mode
                // so the user can go back and edit any character.
                ed_one.setFocusableInTouchMode(true);
                return false;
            }
        });

        //sur tap
        ed_two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                ed_two.setFocusableInTouchMode(true);
                return false;
            }
        });

        //sur tap
        ed_tree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                ed_tree.setFocusableInTouchMode(true);
                return false;
            }
        });
        //sur tap
        ed_four.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                ed_four.setFocusableInTouchMode(true);
                return false;
            }
        });

        ed_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                String input = String.valueOf(seq);
                Log.d(TAG, "Seq: " + seq);
                // A filled field hands focusability to the next one. The confirm button is enabled
                // only when all four fields are non-empty, whatever order they were filled in.
                if (!input.equals("")) {
                    //Go to next textInput
                    ed_one.setFocusable(false);
                    ed_two.setFocusable(true);
                    if (!ed_one.getText().toString().equals("") && !ed_two.getText().toString().equals("") && !ed_tree.getText().toString().equals("") && !ed_four.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        // The keyboard is hidden as soon as the code is complete.
                        imm.hideSoftInputFromWindow(ed_one.getWindowToken(), 0);

                        //accept
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#F27935"));
                        btn_confirm_numero.setEnabled(true);
                    } else {
                        //readonly
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                        btn_confirm_numero.setEnabled(false);
                    }

                } else {
                    // An emptied first field keeps the button disabled, since the code is
                    // incomplete.
                    ed_one.setFocusable(false);
                    ed_two.setFocusable(true);

                    //readonly
                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                    btn_confirm_numero.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        //start two changed
        ed_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                String input = String.valueOf(seq);
                Log.d(TAG, "Seq: " + seq);
                if (!input.equals("")) {
                    //Go to next textInput
                    ed_two.setFocusable(false);
                    ed_tree.setFocusable(true);

                    // Same completeness rule as the first field: all four fields must be non-empty
                    // before the button is enabled.
                    if (!ed_one.getText().toString().equals("") && !ed_two.getText().toString().equals("") && !ed_tree.getText().toString().equals("") && !ed_four.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_one.getWindowToken(), 0);

                        //accept
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#F27935"));
                        btn_confirm_numero.setEnabled(true);
                    } else {
                        //readonly
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                        btn_confirm_numero.setEnabled(false);
                    }

                } else {
                    ed_one.setFocusable(false);
                    ed_two.setFocusable(true);

                    //readonly
                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                    btn_confirm_numero.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        //end two

        // start tree chamge
        ed_tree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                String input = String.valueOf(seq);
                Log.d(TAG, "Seq: " + seq);
                if (!input.equals("")) {
                    //Go to next textInput
                    ed_tree.setFocusable(false);
                    ed_four.setFocusable(true);

                    // Filling the third field moves focusability to the last field and repeats the
                    // four-field completeness test.
                    if (!ed_one.getText().toString().equals("") && !ed_two.getText().toString().equals("") && !ed_tree.getText().toString().equals("") && !ed_four.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_one.getWindowToken(), 0);

                        //accept
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#F27935"));
                        btn_confirm_numero.setEnabled(true);
                    } else {
                        //readonly
                        btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                        btn_confirm_numero.setEnabled(false);
                    }

                } else {
                    ed_one.setFocusable(false);
                    ed_two.setFocusable(true);

                    //readonly
                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                    btn_confirm_numero.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        //end trre change

        //four change
        ed_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                String input = String.valueOf(seq);
                Log.d(TAG, "Seq: " + seq);
                // The last field has no successor, so it only gives up its own focusability before
                // running the completeness test.
                ed_four.setFocusable(false);

                if (!input.equals("") && !ed_one.getText().toString().equals("") && !ed_two.getText().toString().equals("") && !ed_tree.getText().toString().equals("") && !ed_four.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_one.getWindowToken(), 0);

                    //accept
                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_confirm_numero.setEnabled(true);

                } else {
                    //readonly
                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));
                    btn_confirm_numero.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        //end

        txt_new_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables saving when both fields are non-empty and this field has at least 6
                // characters. The repeat watcher tests the repeat length instead, so with abc123
                // and a the new-field watcher enables the button but the next edit in the repeat
                // field disables it again until the repeat reaches 6. Equality is checked only on
                // save.
                if (!txt_new_password.getText().toString().equals("") && !txt_repeat_new_password.getText().toString().equals("") && txt_new_password.getText().toString().length()>=6) {
                    //accept
                    btn_save_modification.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_save_modification.setEnabled(true);
                } else {
                    //readonly
                    btn_save_modification.setEnabled(false);
                    btn_save_modification.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //txt repeat
        txt_repeat_new_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the rule above, measuring the repeat field's length instead of the new
                // password's.
                if (!txt_new_password.getText().toString().equals("") && !txt_repeat_new_password.getText().toString().equals("") && txt_repeat_new_password.getText().toString().length()>=6) {
                    //accept
                    btn_save_modification.setBackgroundColor(Color.parseColor("#F27935"));
                    btn_save_modification.setEnabled(true);
                } else {
                    //readonly
                    btn_save_modification.setEnabled(false);
                    btn_save_modification.setBackgroundColor(Color.parseColor("#FCD2B6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //START Resend code by call
        txt_resend_code_by_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader covers the screen and the resend options hide until the request
                // result arrives.
                r_my_loader.setVisibility(View.VISIBLE);
                l_sect_no_sms_receive.setVisibility(View.GONE);

                // Prefix and phone are read on the main thread before the worker starts, because
                // the worker must not touch views.
                final String indic = txt_indicatif.getText().toString().trim();
                final String tel = txt_tel_manage_password.getText().toString().trim();
                new Thread(new Runnable() {
                    public void run() {
                        // Blocking POST with mode call; null means a non-200 status, a network
                        // error or a body that is not JSON.
                        final JSONObject j=send_code_call(indic,tel,"call");
                        runOnUiThread(new Runnable() {
                            public void run() {
                if (j!=null) {
                    // optString returns an empty string when code is absent, which falls into the
                    // failure branch.
                    String rep = j.optString("code");
                    new CountDownTimer(500, 100) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (rep.equals("1")) {
                                init_call=1;
                                // Restarts the wait: statutBar is zeroed, the old counter is
                                // interrupted so that its sleep ends its loop, then a fresh
                                // counter starts from 0 and reveals the resend options again after
                                // about 150 s.
                                statutBar = 0;
                                r_my_loader.setVisibility(View.GONE);
                                progress_verify.setVisibility(View.VISIBLE);
                                txt_wait_sms.setVisibility(View.VISIBLE);
                                btn_confirm_numero.setVisibility(View.VISIBLE);
                                btn_confirm_numero.setEnabled(false);
                                btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));

                                progress.interrupt();
                                progress = new Thread(new Runnable() {
                                    public void run() {
                                        while (statutBar < 100) {
                                            statutBar += 1;

                                            handler.post(new Runnable() {
                                                public void run() {
                                                    progress_verify.setProgress(statutBar);

                                                    if (statutBar == 100) {
                                                        l_sect_no_sms_receive.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                            try {
                                                // Sleep for 1500 milliseconds.
                                                Thread.sleep(1500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                        }

                                    }
                                });
                                progress.start();
                            } else {
                                // On a refusal the resend options are shown again so the user can
                                // choose another way.
                                l_sect_no_sms_receive.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }else{
                    // A null reply hides the loader and shows a generic error toast.
                    r_my_loader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                }
                            }
                        });
                    }
                }).start();

            }
        });
        //txt change code
        txt_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_my_loader.setVisibility(View.VISIBLE);
                l_sect_no_sms_receive.setVisibility(View.GONE);

                // As in the call path, the inputs are captured on the main thread for the worker.
                final String indic = txt_indicatif.getText().toString().trim();
                final String tel = txt_tel_manage_password.getText().toString().trim();
                new Thread(new Runnable() {
                    public void run() {
                        // Same endpoint as the call resend, posting mode sms.
                        final JSONObject json=  send_code(indic,tel,"sms");
                        runOnUiThread(new Runnable() {
                            public void run() {
                    if(json!=null){
                        String rep=json.optString("code");
                        new CountDownTimer(500,100) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                // Success restarts the wait exactly as the call path does, with
                                // the confirm button disabled until the fields are filled again.
                                if(rep.equals("1")){
                                    statutBar = 0;
                                    r_my_loader.setVisibility(View.GONE);
                                    progress_verify.setVisibility(View.VISIBLE);
                                    txt_wait_sms.setVisibility(View.VISIBLE);
                                    btn_confirm_numero.setVisibility(View.VISIBLE);
                                    btn_confirm_numero.setEnabled(false);
                                    btn_confirm_numero.setBackgroundColor(Color.parseColor("#FCD2B6"));

                                    progress.interrupt();
                                    progress = new Thread(new Runnable() {
                                        public void run() {
                                            while (statutBar < 100) {
                                                statutBar += 1;

                                                handler.post(new Runnable() {
                                                    public void run() {
                                                        progress_verify.setProgress(statutBar);

                                                        if (statutBar == 100) {
                                                            l_sect_no_sms_receive.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                                try {
                                                    // Sleep for 1500 milliseconds.
                                                    Thread.sleep(1500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    return;
                                                }
                                            }

                                        }
                                    });
                                    progress.start();
                                }else{
                                    // A refusal hides the loader and brings back the resend
                                    // options.
                                    r_my_loader.setVisibility(View.GONE);
                                    l_sect_no_sms_receive.setVisibility(View.VISIBLE);
                                }
                            }
                        }.start();

                    }else{
                        r_my_loader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                    }
                            }
                        });
                    }
                }).start();

            }
        });
        //end resend code

        //go to Next steppe connect or sms send
        btn_go_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel_value = txt_tel_manage_password.getText().toString().trim();
                // An empty phone shows the validator error and a 3-second alert, and no request is
                // sent.
                if (tel_value.equals("")) {
                    awesomeValidation.validate();
                    r_alert_user.setVisibility(View.VISIBLE);
                    // The alert slides in with animSideTop; after 3 s it is hidden and given the
                    // fade animation. Every alert in this class follows this pattern.
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Vous devez indiquer votre numéro de téléphone!");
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
                } else {
                    awesomeValidation.clear();
                    // Connectivity is checked before any worker starts; when offline only a toast
                    // appears and the loader is never shown.
                    if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                        //Aucune connexion
                        Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                        btn_go_next_step.setVisibility(View.VISIBLE);
                    } else {
                        r_my_loader.setVisibility(View.VISIBLE);
                        final String indic = txt_indicatif.getText().toString().trim();
                        new Thread(new Runnable() {
                            public void run() {
                                // Sends the first code by SMS for the captured prefix and phone.
                                final JSONObject json=send_code(indic,tel_value,"sms");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                        try {
                            if(json!=null){
                                String rep=json.optString("code");
                                if (rep.equals("1")) {
                                        // Keeps the reply's data field, removes the up arrow for
                                        // the rest of the flow, and swaps the number section for
                                        // the code-entry section.
                                        code_request=json.optString("data");

                                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                                        r_my_loader.setVisibility(View.GONE);
                                        l_sect_code_receive.setVisibility(View.VISIBLE);
                                        l_search_compte.setVisibility(View.GONE);
                                    } else {
                                        r_my_loader.setVisibility(View.GONE);
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        // The server's message field is shown as is in the alert.
                                        String mes_got = json.optString("message");
                                        txt_alert_user.setText(mes_got);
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
                            }else{
                                // A null reply, meaning a network failure or a non-200 status,
                                // hides the loader and shows a generic toast.
                                r_my_loader.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });


        //Confirm code
        btn_confirm_numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts 1.5 s after the tap; connectivity is checked at that moment and again just
                // before the request.
                new CountDownTimer(1500, 500) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        //check internet
                        if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                            //Aucune connexion
                            Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                        } else {
                            String tel_value=txt_tel_manage_password.getText().toString().trim();
                            String chifre_once = ed_one.getText().toString().trim();
                            String chifre_two = ed_two.getText().toString().trim();
                            String chifre_tree = ed_tree.getText().toString().trim();
                            String chifre_four = ed_four.getText().toString().trim();
                            // The code is the four fields joined in order, so 4, 8, 2 and 7 give
                            // 4827.
                            String code_final = chifre_once + chifre_two + chifre_tree + chifre_four;

                            if (!chifre_once.equals("") && !chifre_two.equals("") && !chifre_tree.equals("") && !chifre_four.equals("")) {
                                r_my_loader.setVisibility(View.VISIBLE);
                                if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                                    //Aucune connexion
                                    r_my_loader.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n\'a été détectée", Toast.LENGTH_LONG).show();
                                } else {
                                    final String indic = txt_indicatif.getText().toString().trim();
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // Posts the joined code with the prefix and phone; the
                                            // number is read again from the phone field, which was
                                            // hidden after the first step.
                                            final JSONObject j_verify=Verify_code(indic,tel_value,code_final);
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                    if(j_verify!=null){
                                        String tep = j_verify.optString("code");
                                        new CountDownTimer(1000, 500) {
                                            @Override
                                            public void onTick(long l) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                // This path treats a code field of 1 as success and
                                                // opens the new-password form together with the
                                                // account section.
                                                if (tep.equals("1")) {
                                                    r_my_loader.setVisibility(View.GONE);
                                                    l_sect_code_receive.setVisibility(View.GONE);
                                                    l_form_manage_password.setVisibility(View.VISIBLE);
                                                    l_info_compte_find.setVisibility(View.VISIBLE);
                                                } else {
                                                    r_my_loader.setVisibility(View.GONE);
                                                    r_alert_user.setVisibility(View.VISIBLE);
                                                    r_alert_user.startAnimation(animSideTop);
                                                    // The failure text comes from the server's message
                                                    // field.
                                                    String mesage = j_verify.optString("message");
                                                    txt_alert_user.setText(mesage);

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
                                        // A null reply hides the loader and shows a generic toast.
                                        r_my_loader.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }else{
                                // Shown only when a field is empty at the 1.5 s mark, for example
                                // if a field was cleared after the button was enabled.
                                r_alert_user.setVisibility(View.VISIBLE);
                                r_alert_user.startAnimation(animSideTop);
                                txt_alert_user.setText("Tous les champs doivent etre remplis!");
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
                    }
                }.start();
            }
        });

        //verify code
        fb_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel_value=txt_tel_manage_password.getText().toString().trim();
                String chifre_once = ed_one.getText().toString().trim();
                String chifre_two = ed_two.getText().toString().trim();
                String chifre_tree = ed_tree.getText().toString().trim();
                String chifre_four = ed_four.getText().toString().trim();
                String code_final = chifre_once + chifre_two + chifre_tree + chifre_four;

                if (!chifre_once.equals("") && !chifre_two.equals("") && !chifre_tree.equals("") && !chifre_four.equals("")) {
                    // A modal, non-cancelable dialog blocks the screen while the check runs; each
                    // branch below dismisses it.
                    final ProgressDialog po=new ProgressDialog(Forgot.this,R.style.AppTheme_Dark_Dialog);
                    po.setTitle("Vérification");
                    po.setIndeterminate(true);
                    po.setMessage("Vérification du code en cours...");
                    po.setCancelable(false);
                    po.show();
                    if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                        //Aucune connexion
                        po.dismiss();
                        Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                    } else {
                        final String indic = txt_indicatif.getText().toString().trim();
                        new Thread(new Runnable() {
                            public void run() {
                                final JSONObject j=Verify_code(indic,tel_value,code_final);
                                runOnUiThread(new Runnable() {
                                    public void run() {

                        if(j!=null){
                            // This path reads the message field and accepts only the text ok,
                            // whereas the confirm button reads the code field.
                            String tep = j.optString("message");
                            // The outcome is applied 3 s after the reply arrives, with the dialog
                            // still showing during that time.
                            new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    if (tep.equals("ok")) {
                                        po.dismiss();
                                        l_sect_code_receive.setVisibility(View.GONE);
                                        l_form_manage_password.setVisibility(View.VISIBLE);
                                        l_info_compte_find.setVisibility(View.VISIBLE);
                                    } else {
                                        po.dismiss();
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        // A fixed invalid-code text is shown here instead of the
                                        // server's message.
                                        txt_alert_user.setText("Le code indiqué est invalide!");
                                        r_my_loader.setVisibility(View.GONE);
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
                            po.dismiss();
                            r_my_loader.setVisibility(View.GONE);

                            Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                        }
                                    }
                                });
                            }
                        }).start();

                    }
                } else {
                    r_alert_user.setVisibility(View.VISIBLE);
                    r_alert_user.startAnimation(animSideTop);
                    txt_alert_user.setText("Tous les champs doivent etre remplis!");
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
        });

        // The switch starts on; turning it off hides the password form and turning it back on
        // shows it again.
        switch_is_my_compte.setChecked(true);
        switch_is_my_compte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switch_is_my_compte.isChecked()) {
                    //hidde form new password
                    l_form_manage_password.setVisibility(View.GONE);
                } else {
                    //display form
                    l_form_manage_password.setVisibility(View.VISIBLE);
                }
            }
        });

        //action modifier
        btn_save_modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_password = txt_new_password.getText().toString().trim();
                String repeat = txt_repeat_new_password.getText().toString().trim();

                // Each failed rule triggers its validator so the matching error text appears under
                // its field. These calls only display messages; the combined condition below
                // decides whether anything is sent.
                if(new_password.equals("")){
                    emptyValidation.validate();
                }
                if(repeat.equals("")){
                    emptyValidation.validate();
                }

                // The length check applies only to a non-empty password: 5 characters trigger it,
                // 6 do not.
                if(!new_password.equals("") && new_password.length()<6){
                    shortValidation.validate();
                }

                // Any difference, including one empty field, shows the not-identical message.
                if(!new_password.equals(repeat)){
                    ident.validate();
                }


                // All four conditions must hold: both fields non-empty, at least 6 characters, and
                // identical after trimming.
                if(!new_password.equals("") && !repeat.equals("") && new_password.length()>=6 && new_password.equals(repeat)){
                    String telp = txt_tel_manage_password.getText().toString().trim();
                    if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                        //Aucune connexion
                        Toast.makeText(getApplicationContext(), "Aucune connexion internet n\'a été détectée", Toast.LENGTH_LONG).show();
                    } else {
                        //Hash password

                        //1-Get md5

                        String md5_pass = md5(new_password);
                        // Fixed suffix appended before the second hash; changing it changes every
                        // hash this screen sends.
                        String second_token = ".dataTaxim2017onDevelopper2017";
                        //2-Get sha1 of md5+Token
                        String get_sha1 = getSha1Hex(md5_pass + second_token);
                        //3-send sha1 to back

                        final String indic = txt_indicatif.getText().toString().trim();
                        new Thread(new Runnable() {
                            public void run() {
                                // Posts the hash for the prefix and phone; success is judged by a
                                // message field equal to ok.
                                final JSONObject j = manage_password(indic, telp, get_sha1);
                                runOnUiThread(new Runnable() {
                                    public void run() {

                        if(j!=null){
                            String rep = j.optString("message");
                            // The loader stays visible for 2 s before the outcome is shown.
                            r_my_loader.setVisibility(View.VISIBLE);
                            new CountDownTimer(2000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    if (rep.equals("ok")) {
                                        r_my_loader.setVisibility(View.GONE);
                                        l_sect_message_success.setVisibility(View.VISIBLE);
                                        l_info_compte_find.setVisibility(View.GONE);
                                        l_form_manage_password.setVisibility(View.GONE);

                                        // After success the message stays for 1.5 s, then Login
                                        // replaces this screen.
                                        new CountDownTimer(1500, 1000) {
                                            @Override
                                            public void onTick(long l) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                //go to login
                                                startActivity(new Intent(getApplicationContext(), Login.class));
                                                finish();
                                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            }
                                        }.start();

                                    } else {
                                        // Any other message gets a fixed failure alert; the
                                        // server's text is not shown.
                                        r_my_loader.setVisibility(View.GONE);
                                        r_alert_user.setVisibility(View.VISIBLE);
                                        r_alert_user.startAnimation(animSideTop);
                                        txt_alert_user.setText("Une erreur est survenue lors de la modification du mot de passe!");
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
                            // A null reply hides the loader and shows a generic toast.
                            r_my_loader.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"Une erreur est survenue",Toast.LENGTH_LONG).show();
                        }
                                    }
                                });
                            }
                        }).start();
                    }

                }

            }
        });

        //to login
        have_compte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Login and finishes this activity so the back key does not return to the
                // recovery flow.
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the list listener and the flag listener. l_drapeau was attached under either ma
        // or fr depending on the SIM country, so removal is attempted at both paths.
        DatabaseReference ref = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif");
        ref.removeEventListener(l_indicatifs);
        ref.child("ma").removeEventListener(l_drapeau);
        ref.child("fr").removeEventListener(l_drapeau);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back key: closes the prefix picker if it is open, otherwise asks for confirmation before
        // leaving for Login.
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if(init_dialog==1){
                init_dialog=0;
                r_sect_indicatif_pays.setVisibility(View.GONE);
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirmation");
                builder.setMessage("Voulez vous vraiment annuler cette opération?");
                builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //sortir
                        startActivity(new Intent(getApplicationContext(),Login.class));
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // The interrupt ends the counter thread's sleep and its loop, so it stops
                        // posting updates after the activity has finished.
                        progress.interrupt();
                        statutBar=0;
                    }

                });

                builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog, and the flow continues where it was.
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                // display dialog
                dialog.show();
            }
        }
        // Returns false in every case, so the event is not reported as consumed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns to Login only when a connection is detected; otherwise the screen
        // stays and shows a message.
        if(item.getItemId()==android.R.id.home){
            if(ConnexionInternet.isConnectedInternet(Forgot.this)) {
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else{
                Toast.makeText(getApplicationContext(),"Vous devez rétablir votre connexion internet",Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the password hash under the field password and returns the parsed JSON body for HTTP
     * 200, otherwise null.
     */
    private JSONObject manage_password(String indic_, String phone_, final String password) {
        JSONObject result = null;
        // indic_ loses its first character, the plus of a prefix such as +212, giving lien +
        // client/recovery/password/212/ + phone + / + token.
        String url = lien + "client/recovery/password/" + indic_.substring(1) + "/" + phone_ + "/" + token;

        final OkHttpClient client = new OkHttpClient();
        Response response = null;
        String responseData = null;
        try {

            FormBody formBody = new FormBody.Builder()
                    .add("password", password)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "text/json; Charset=UTF-8")
                    .post(formBody)
                    .build();

            // Sets a thread policy that allows network access on the calling thread before the
            // blocking execute(); every caller in this class runs these helpers on a worker
            // thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();
            if (response.code() == 200) {

                if (response.isSuccessful()) {

                    // string() reads and consumes the whole body; the finally block then closes
                    // it.
                    responseData = response.body().string();
                    Log.d(TAG, "Modification du mot de passe: " + responseData);
                    if (responseData != null) {
                        result = new JSONObject(responseData);
                    }
                }
            } else {
                Log.d(TAG, "Code de réponse: " + response.code());

            }

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // If execute() threw, response is still null and the exception raised here is caught
            // and logged, so the method still returns null.
            try {
                if (response.body() != null)
                    response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Asks the server to send a code. mode is posted under the name mode, sms from the next-step
     * button and the SMS resend; the reply JSON is returned on HTTP 200, otherwise null.
     */
    private JSONObject send_code(String indic_, String phone_,String mode) {
        JSONObject result = null;
        // Same URL shape as the other helpers, for example lien + client/telephone/sms/33/ + phone
        // + / + token for the +33 prefix.
        String url = lien + "client/telephone/sms/" + indic_.substring(1)+ "/" + phone_ + "/" + token;

        final OkHttpClient client = new OkHttpClient();
        Response response = null;
        String responseData = null;
        try {

            FormBody formBody = new FormBody.Builder()
                    .add("mode", mode)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "text/json; Charset=UTF-8")
                    .post(formBody)
                    .build();

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();
            if (response.code() == 200) {

                if (response.isSuccessful()) {

                    responseData = response.body().string();
                    Log.d(TAG, "Result: " + responseData);
                    if (responseData != null) {
                        result = new JSONObject(responseData);
                    }
                }
            } else {
                Log.d(TAG, "code: " + response.code());

            }

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (response.body() != null)
                    response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same endpoint, body and handling as send_code; only the call-resend link uses it, with mode
     * call.
     */
    private JSONObject send_code_call(String indic_, String phone_,String mod) {
        JSONObject result = null;
        String url = lien + "client/telephone/sms/" + indic_.substring(1)+ "/" + phone_ + "/" + token;

        final OkHttpClient client = new OkHttpClient();
        Response response = null;
        String responseData = null;
        try {

            FormBody formBody = new FormBody.Builder()
                    .add("mode", mod)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "text/json; Charset=UTF-8")
                    .post(formBody)
                    .build();

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();
            if (response.code() == 200) {

                if (response.isSuccessful()) {

                    responseData = response.body().string();
                    Log.d(TAG, "Result: " + responseData);
                    if (responseData != null) {
                        result = new JSONObject(responseData);
                    }
                }
            } else {
                Log.d(TAG, "code: " + response.code());

            }

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (response.body() != null)
                    response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Posts the 4-character code for checking against the prefix and phone, returning the reply
     * JSON on HTTP 200, otherwise null. The two callers read different fields of the reply to
     * decide success.
     */
    private JSONObject Verify_code(String indic_, String phone_,final String code) {
        JSONObject result = null;
        // Uses the verify path with the same prefix stripping, for example +212 becoming 212.
        String url = lien + "client/telephone/verify/" + indic_.substring(1) + "/" + phone_+ "/" + token;

        final OkHttpClient client = new OkHttpClient();
        Response response = null;
        String responseData = null;
        try {

            FormBody formBody = new FormBody.Builder()
                    .add("code", code)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "text/json; Charset=UTF-8")
                    .post(formBody)
                    .build();

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();
            if (response.code() == 200) {

                if (response.isSuccessful()) {

                    responseData = response.body().string();
                    Log.d(TAG, "Etat: " + responseData);
                    if (responseData != null) {
                        result = new JSONObject(responseData);
                    }
                }
            } else {
                Log.d(TAG, "Code de réponse: " + response.code());

            }

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (response.body() != null)
                    response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //top animation
    private void topAnimation() {
        // Loaded once in onCreate before any alert can show; the listener methods are empty.
        animSideTop = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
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

    //disappear animation
    private void fadeOutAnimation() {
        // Fade-out used when an alert is hidden; loaded in onCreate alongside the slide-in
        // animation.
        animSideFadeOut = AnimationUtils.loadAnimation(this, R.anim.disappear);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Only request code 0 is matched, and a granted result triggers no further action
                // here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                }
            }

        }
    }

    //sha1
    public static String getSha1Hex(String clearString) {
        try {
            // SHA-1 over the UTF-8 bytes of the input, giving 20 bytes that are turned into 40
            // lowercase hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(clearString.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // leaving two zero-padded digits per byte: 0x0a gives 266, then 10a, then 0a, and
                // -1 masks to 255, giving 511, then 1ff, then ff.
                buffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return buffer.toString();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Any exception yields null instead of a hex string.
            return null;
        }
    }

    //md5 code
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into the range 0 to 255, so -1 gives ff;
                // a small value such as 5 gives 5, which the loop pads to 05.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the empty string is returned instead of a hash.
        return "";
    }
}
