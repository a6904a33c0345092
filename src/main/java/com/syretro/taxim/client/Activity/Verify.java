/*
 * Checks the four-digit SMS code for a new registration against the "code" extra. On a match it
 * clears the pending registration data and returns to Login. The four one-character fields can be
 * typed by hand or filled by the listener bound to SmsReceiver, which cuts the code from a fixed
 * position in the message. Success, Up and Back all leave through go_login, which starts Login and
 * finishes this screen.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.taxim.client.Helper.SessionManagerRegister;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.SmsListener;
import com.syretro.taxim.client.Utils.SmsReceiver;

/**
 * Confirmation du numéro avec le code à 4 chiffres reçu par SMS (extras "tel" et "code").
 */
public class Verify extends AppCompatActivity {

    private EditText ed_one, ed_two, ed_tree, ed_four;
    private RelativeLayout r_alert_user;
    private TextView txt_alert_user;
    private Animation animSideTop, animSideFadeOut;
    /**
     * Expected code, "" when the extra is missing. The click handler requires all four fields to
     * be non-empty, so no entry can match an empty code.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_verify);
        toolbar.setTitle("Vérification");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // May be null; it is only used in the info text, where null shows as nothing.
        String tel = getIntent().getStringExtra("tel");
        if (getIntent().getStringExtra("code") != null) {
            code = getIntent().getStringExtra("code");
        }

        animSideTop = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        animSideFadeOut = AnimationUtils.loadAnimation(this, R.anim.disappear);

        TextView txt_info_verify = (TextView) findViewById(R.id.txt_info_verify);
        ed_one = (EditText) findViewById(R.id.ed_one);
        ed_two = (EditText) findViewById(R.id.ed_two);
        ed_tree = (EditText) findViewById(R.id.ed_tree);
        ed_four = (EditText) findViewById(R.id.ed_four);
        Button btn_verify = (Button) findViewById(R.id.btn_verify);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);

        Typeface fo = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface gras = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_info_verify.setTypeface(fo);
        txt_alert_user.setTypeface(fo);
        btn_verify.setTypeface(gras);

        txt_info_verify.setText("Saisissez le code à 4 chiffres envoyé par SMS au " + (tel == null ? "" : tel));

        //filter champ code
        for (EditText ed : new EditText[]{ed_one, ed_two, ed_tree, ed_four}) {
            // Each field holds one character, so when all are filled the joined entry is exactly
            // four characters long.
            ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        }

        //Lecture du code dans le SMS
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String s) {
                Log.d("Text", s);
                // Relies on the code sitting at characters 38 to 41 of the SMS body; if those are
                // "4821", the fields get "4", "8", "2" and "1".
                String sms_code = s.substring(38, 42);
                ed_one.setText(sms_code.substring(0, 1));
                ed_two.setText(sms_code.substring(1, 2));
                ed_tree.setText(sms_code.substring(2, 3));
                ed_four.setText(sms_code.substring(3));
            }
        });

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chifre_once = ed_one.getText().toString().trim();
                String chifre_two = ed_two.getText().toString().trim();
                String chifre_tree = ed_tree.getText().toString().trim();
                String chifre_four = ed_four.getText().toString().trim();

                if (chifre_once.equals("") || chifre_two.equals("") || chifre_tree.equals("") || chifre_four.equals("")) {
                    show_alert("Tous les champs doivent être remplis");
                } else if ((chifre_once + chifre_two + chifre_tree + chifre_four).equals(code)) {
                    new SessionManagerRegister(Verify.this).clearClientRegisterData();
                    go_login();
                } else {
                    show_alert("Le code indiqué est invalide!");
                }
            }
        });
    }

    private void show_alert(String message) {
        r_alert_user.setVisibility(View.VISIBLE);
        r_alert_user.startAnimation(animSideTop);
        txt_alert_user.setText(message);
        // Same banner as in Login, but hidden after 3 seconds instead of 4.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millis) {}
            public void onFinish() {
                r_alert_user.setVisibility(View.GONE);
                r_alert_user.startAnimation(animSideFadeOut);
            }
        }.start();
    }

    private void go_login() {
        startActivity(new Intent(getApplicationContext(), Login.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes to Login like Back, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            go_login();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        go_login();
    }
}
