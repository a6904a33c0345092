/*
 * Signs a client in by phone number and password and, on success, stores the returned client in
 * the session and opens Home. The country code defaults to France, or to Morocco when the SIM says
 * so. Its flag is fetched once from Firebase, and the full list of codes is kept live in
 * indicatifs so a tap in the picker can swap code and flag. The login button is enabled only when
 * the number is 10 characters and a password is typed. A click validates the number, hashes the
 * password and posts it on a background thread, and logged_in gets the JSON back on the UI thread.
 * show_alert is the shared error banner.
 */
package com.syretro.taxim.client.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syretro.taxim.client.Adapter.Indicatifs_adapter;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import com.syretro.taxim.client.Model.Indicatif;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connexion du client: indicatif (SIM par défaut, liste Firebase), téléphone et mot de passe.
 */
public class Login extends AppCompatActivity {

    /**
     * Log tag for the raw server answer printed in login.
     */
    private static final String TAG = Login.class.getSimpleName();

    private EditText txt_tel, txt_password;
    private Button btn_login;
    private TextView txt_indicatif, txt_alert_user;
    private ImageView img_drapeau_pays;
    private ListView lst_indicatif;
    private RelativeLayout r_my_loader, r_alert_user, r_sect_indicatif_pays;
    private Animation animSideTop, animSideFadeOut;
    private Properties properties;
    /**
     * API base URL and token, read from Properties once in onCreate; login builds its request URL
     * from both.
     */
    private String lien = "", token = "";
    /**
     * Backs the country picker; a tapped list position indexes straight into this list, so it is
     * only refilled together with a new adapter.
     */
    private final List<Indicatif> indicatifs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login);
        toolbar.setTitle("SE CONNECTER");
        setSupportActionBar(toolbar);

        properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();

        animSideTop = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        animSideFadeOut = AnimationUtils.loadAnimation(this, R.anim.disappear);

        txt_tel = (EditText) findViewById(R.id.txt_tel);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        TextView txt_forgot = (TextView) findViewById(R.id.txt_forgot);
        TextView txt_register = (TextView) findViewById(R.id.txt_register);
        txt_indicatif = (TextView) findViewById(R.id.txt_indicatif);
        img_drapeau_pays = (ImageView) findViewById(R.id.img_drapeau_pays);
        lst_indicatif = (ListView) findViewById(R.id.lst_indicatif);
        TextView txt_title_sel_pays = (TextView) findViewById(R.id.txt_title_sel_pays);
        r_sect_indicatif_pays = (RelativeLayout) findViewById(R.id.r_sect_indicatif_pays);
        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);

        // Caps the field at 10 characters, the exact length the watcher and the click checks
        // require.
        txt_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        //Changement de la police d'ecriture
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface mFontBold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_tel.setTypeface(typeface);
        txt_password.setTypeface(typeface);
        txt_indicatif.setTypeface(typeface);
        txt_forgot.setTypeface(typeface);
        txt_register.setTypeface(typeface);
        txt_alert_user.setTypeface(typeface);
        txt_title_sel_pays.setTypeface(mFontBold);
        btn_login.setTypeface(mFontBold);

        // Starts disabled with the pale color; the shared watcher below is the only place that
        // enables it.
        btn_login.setEnabled(false);
        btn_login.setBackgroundColor(Color.parseColor("#FCD2B6"));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // Recomputed from both fields on any edit of either; for example "0612345678" with
                // any password enables the button in dark orange, and deleting one digit (length
                // 9) disables it again.
                boolean ok = txt_tel.getText().length() == 10 && !txt_password.getText().toString().equals("");
                btn_login.setEnabled(ok);
                btn_login.setBackgroundColor(Color.parseColor(ok ? "#F27935" : "#FCD2B6"));
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        };
        txt_tel.addTextChangedListener(watcher);
        txt_password.addTextChangedListener(watcher);

        //Indicatif par défaut selon la carte SIM
        String pays = "fr";
        txt_indicatif.setText("+33");
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getSimCountryIso().equalsIgnoreCase("ma")) {
                pays = "ma";
                txt_indicatif.setText("+212");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One-shot read of the default country's flag only; the code text is already set above, so
        // a missing node just leaves the default image.
        FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").child(pays).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    load_drapeau(dataSnapshot.child("drapeau").getValue(String.class));
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });

        //Liste des indicatifs téléphone
        FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference().child("parameters").child("indicatif").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Live listener: each change under parameters/indicatif clears and refills the
                // list, then installs a new adapter so list positions match indicatifs.
                indicatifs.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Indicatif indicatif = new Indicatif();
                    indicatif.setDrapeau(data.child("drapeau").getValue(String.class));
                    indicatif.setIndicatif(data.child("indic").getValue(String.class));
                    indicatif.setPays(data.child("pays").getValue(String.class));
                    indicatifs.add(indicatif);
                }
                lst_indicatif.setAdapter(new Indicatifs_adapter(Login.this, indicatifs));
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });

        findViewById(R.id.l_sect_indicatif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the code area opens the country overlay; a pick or Back hides it again.
                r_sect_indicatif_pays.setVisibility(View.VISIBLE);
            }
        });

        lst_indicatif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Indicatif indic = indicatifs.get(position);
                // Only the displayed code and flag change; login reads the code back from
                // txt_indicatif, so the code shown is the one sent.
                txt_indicatif.setText(indic.getIndicatif());
                load_drapeau(indic.getDrapeau());
                r_sect_indicatif_pays.setVisibility(View.GONE);
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register and Forgot replace this screen, because open finishes Login.
                open(Register.class);
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(Forgot.class);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = txt_tel.getText().toString().trim();
                String password = txt_password.getText().toString().trim();

                // The checks run in order and stop at the first failing one, each with its own
                // message.
                if (tel.equals("") || password.equals("")) {
                    show_alert("Tous les champs doivent être remplis");
                } else if (!ConnexionInternet.isConnectedInternet(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Aucune connexion internet n'a été détectée", Toast.LENGTH_LONG).show();
                } else if (!tel.substring(0, 1).equals("0")) {
                    show_alert("Vous ne devez pas renseigner l'indicatif du pays sur le numéro. Format accepté 0600000000");
                } else if (tel.length() > 1 && tel.substring(1, 2).equals("0")) {
                    show_alert("Ce numéro de téléphone n'est pas valide!");
                } else if (tel.length() != 10) {
                    show_alert("Votre numéro de téléphone doit être composé de 10 chiffres!");
                } else {
                    r_my_loader.setVisibility(View.VISIBLE);
                    // The password is hashed before it leaves the device: MD5 hex of the typed
                    // text with a fixed suffix appended, then SHA-1 hex of that, both computed by
                    // Register. The digest is sent, not the plain text.
                    final String passwordComp = Register.getSha1Hex(Register.md5(password) + ".dataTaxim2017onDevelopper2017");
                    // The code is read on the UI thread before the worker starts, since the worker
                    // does not touch views.
                    final String indicatif = txt_indicatif.getText().toString().trim();
                    // The network call blocks, so it runs on a new thread. The result comes back
                    // through runOnUiThread because logged_in changes views and starts activities.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final JSONObject jsonObject = login(indicatif, tel, passwordComp);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logged_in(jsonObject);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    private void logged_in(JSONObject jsonObject) {
        // The loader is hidden on every outcome, success or failure.
        r_my_loader.setVisibility(View.GONE);
        // null means login got no parsed 200 answer: a network error, another status, or a body
        // that is not JSON.
        if (jsonObject == null) {
            show_alert("Une erreur est survenue lors de la connexion");
        } else if (jsonObject.optString("code").equals("1") && jsonObject.optJSONObject("data") != null) {
            JSONObject d = jsonObject.optJSONObject("data");
            // Only the named server fields are copied; the other constructor slots get empty
            // strings and zeros.
            Clients client = new Clients(d.optInt("id"), d.optString("nom"), d.optString("prenom"), d.optString("telephone"),
                    d.optString("dateNaissance"), d.optString("email"), d.optString("photo"), d.optString("adresse"), d.optString("fcm"),
                    "", "", d.optString("clid"), 0, "", 0, 0f, 0, d.optString("indicatif"), d.optString("token"), "");
            new SessionManagerClient(Login.this).storeClientData(client);

            Intent intent = new Intent(getApplicationContext(), Home.class);
            // Login finishes after starting Home, so Back from Home does not return here.
            intent.putExtra("active", "no");
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        } else {
            show_alert(jsonObject.optString("message"));
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getApplicationContext(), screen));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing Login makes the opened screen replace it rather than stack on top.
        finish();
    }

    private void load_drapeau(String drapeau) {
        // Null or empty flag URLs are ignored and the current image stays.
        if (drapeau != null && !drapeau.equals("")) {
            Glide.with(getApplicationContext()).load(drapeau).fitCenter().crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_drapeau_pays);
        }
    }

    private void show_alert(String message) {
        r_alert_user.setVisibility(View.VISIBLE);
        r_alert_user.startAnimation(animSideTop);
        txt_alert_user.setText(message);
        // 4000 ms total with a 1000 ms tick that does nothing: the banner hides 4 seconds after it
        // is shown.
        new CountDownTimer(4000, 1000) {
            public void onTick(long millis) {}
            public void onFinish() {
                r_alert_user.setVisibility(View.GONE);
                r_alert_user.startAnimation(animSideFadeOut);
            }
        }.start();
    }

    /**
     * Connexion du client auprès de l'API
     */
    private JSONObject login(String indicatif, String tel, String password) {
        JSONObject json = null;
        Response response = null;
        // Only the hashed password goes in the form body. The country code without "+", the number
        // and the API token form the URL path: "+212" and "0612345678" give lien +
        // "client/login/212/0612345678/" + token.
        FormBody body = new FormBody.Builder().add("password", password).build();
        Request request = new Request.Builder()
                .url(lien + "client/login/" + indicatif.replace("+", "") + "/" + tel + "/" + token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(body)
                .build();
        try {
            response = new OkHttpClient().newCall(request).execute();
            // Only a successful 200 answer is parsed; any other status leaves json null.
            if (response.code() == 200 && response.isSuccessful()) {
                String json_str = response.body().string();
                Log.d(TAG, "Connexion: " + json_str);
                json = new JSONObject(json_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed in finally, so it is released whether parsing worked or threw.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return json;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the country overlay if it is open, and finishes the screen only
        // otherwise.
        if (r_sect_indicatif_pays.getVisibility() == View.VISIBLE) {
            r_sect_indicatif_pays.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
