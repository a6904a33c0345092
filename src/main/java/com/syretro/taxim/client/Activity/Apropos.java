/*
 * Shows an about screen: fixed texts styled with two bundled fonts, plus the app's version name
 * from the package manager and the device's Android release, model and SDK level from Build, all
 * set once in onCreate. The back key and the toolbar up arrow follow one rule: with a connection
 * they start Home with the extra active=no, finish this screen and play a slide transition.
 * Without a connection they only show a toast and the screen stays open.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;

public class Apropos extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Used only to check connectivity before leaving the screen, in onKeyDown and
     * onOptionsItemSelected.
     */
    private ConnexionInternet connexionInternet;

    private TextView txt_version_android, txt_title_version_android, txt_dev_apropos_tree, txt_title_apropos_tree,
            txt_dev_apropos_two, txt_title_apropos_two, txt_dev_apropos_on, txt_title_apropos_on, txt_title_apropos,
    txt_version, txt_title_version, txt_title_model, txt_model, txt_title_sdk, txt_sdk,
            txt_title_apropos_four, txt_dev_apropos_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apropos);
        toolbar = (Toolbar) findViewById(R.id.toolbar_apropos);
        toolbar.setTitle("À propos");
        setSupportActionBar(toolbar);
        // Home-as-up shows the arrow whose clicks reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connexionInternet = new ConnexionInternet();

        txt_title_apropos = (TextView) findViewById(R.id.txt_title_apropos);
        txt_title_apropos_on = (TextView) findViewById(R.id.txt_title_apropos_on);
        txt_dev_apropos_four = (TextView) findViewById(R.id.txt_dev_apropos_four);
        txt_title_apropos_four = (TextView) findViewById(R.id.txt_title_apropos_four);
        txt_dev_apropos_tree = (TextView) findViewById(R.id.txt_dev_apropos_tree);
        txt_title_apropos_tree = (TextView) findViewById(R.id.txt_title_apropos_tree);
        txt_dev_apropos_two = (TextView) findViewById(R.id.txt_dev_apropos_two);
        txt_title_apropos_two = (TextView) findViewById(R.id.txt_title_apropos_two);
        txt_dev_apropos_on = (TextView) findViewById(R.id.txt_dev_apropos_on);

        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_title_version = (TextView) findViewById(R.id.txt_title_version);
        txt_title_version_android = (TextView) findViewById(R.id.txt_title_version_android);
        txt_version_android = (TextView) findViewById(R.id.txt_version_android);

        txt_title_model = (TextView) findViewById(R.id.txt_title_model);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_title_sdk = (TextView) findViewById(R.id.txt_title_sdk);
        txt_sdk = (TextView) findViewById(R.id.txt_sdk);

        // The first font goes to the value and developer text views and to txt_title_apropos, the
        // second to the other title views; a font file absent from assets makes createFromAsset
        // throw here.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface face_one = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_title_apropos.setTypeface(face); txt_title_apropos_on.setTypeface(face_one);
        txt_dev_apropos_four.setTypeface(face); txt_title_apropos_four.setTypeface(face_one);
        txt_dev_apropos_tree.setTypeface(face); txt_title_apropos_tree.setTypeface(face_one);
        txt_title_apropos_two.setTypeface(face_one); txt_dev_apropos_two.setTypeface(face);
        txt_dev_apropos_on.setTypeface(face);
        txt_version.setTypeface(face); txt_title_version.setTypeface(face_one); txt_title_version_android.setTypeface(face_one);
        txt_version_android.setTypeface(face);
        txt_title_model.setTypeface(face_one); txt_model.setTypeface(face); txt_title_sdk.setTypeface(face_one); txt_sdk.setTypeface(face);

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 requests the basic package record, which already holds versionName.
            info = manager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txt_version.setText(info.versionName);

        // RELEASE is the user-visible Android version string, MODEL the device model name.
        txt_version_android.setText(Build.VERSION.RELEASE);
        txt_model.setText(Build.MODEL);
        // SDK_INT is an int, so it is turned into a String first, because setText(int) would treat
        // the number as a string resource id; level 26, for example, shows as the text 26.
        txt_sdk.setText(String.valueOf(Build.VERSION.SDK_INT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; every other key also falls through to the false below.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (connexionInternet.isConnectedInternet(this)) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                // Home receives active=no on both exit paths of this screen.
                intent.putExtra("active", "no");
                startActivity(intent);
                // The transition is set right after startActivity and finish so that it applies to
                // that switch.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }
        }

        // super.onKeyDown is not called, so the default back handling does not run from here;
        // offline, the screen stays open and only the toast appears.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (connexionInternet.isConnectedInternet(this)) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                intent.putExtra("active", "no");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }
        }
        // After the up case, super still runs and its result is returned, for the up item as for
        // any other.
        return super.onOptionsItemSelected(item);
    }
}
