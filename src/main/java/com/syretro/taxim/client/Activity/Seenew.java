/*
 * Shows one news item handed over by the screen that started it. onCreate reads six string extras,
 * applies fonts from the app's assets and loads the image with Glide. It then fills in the title,
 * headline, HTML description, date and a NEW or EXPIRED status label. Both the back key and the
 * toolbar's up arrow just finish the activity.
 */
package com.syretro.taxim.client.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.R;

public class Seenew extends AppCompatActivity {
    private ImageView img_new ;
    private  TextView txt_titre_new,txt_headline_new,txt_description_new,txt_date_new,txt_statut_new;

    /**
     * getString on the extras overwrites these empty defaults, and it returns null for any key the
     * caller did not put.
     */
    private String titre = "", headline = "", description = "", statut  = "", date = "", image="";
    private Toolbar toolbar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure in this block is caught and printed, such as an intent with no extras or a
        // null statut. The screen then keeps whatever views were set before the failure.
        try{
            setContentView(R.layout.activity_seenew);
            Bundle extras = getIntent().getExtras();
            titre = extras.getString("titre");
            headline = extras.getString("headline");
            description = extras.getString("description");
            statut = extras.getString("statut");
            date = extras.getString("date");
            image = extras.getString("image");

            toolbar = (Toolbar) findViewById(R.id.toolbar_see_new);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            img_new = (ImageView) findViewById(R.id.img_new);
            txt_titre_new = (TextView) findViewById(R.id.txt_titre_new);
            txt_headline_new = (TextView) findViewById(R.id.txt_headline_new);
            txt_description_new = (TextView) findViewById(R.id.txt_description_new);
            txt_date_new = (TextView) findViewById(R.id.txt_date_new);
            txt_statut_new = (TextView) findViewById(R.id.txt_statut_new);

            Typeface anton = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
            Typeface calibri = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");

            Typeface helvet_reg = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
            Typeface helvet_BOLD = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-CondensedBold.otf");
            Typeface helvet_CONDENSED = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeuecondenced.otf");
            Typeface helvet_MD = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Md.otf");
            Typeface helvet_MDIT = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_MdIt.otf");
            Typeface helvet_ROMAN = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Roman.otf");

            txt_titre_new.setTypeface(helvet_CONDENSED);
            txt_headline_new.setTypeface(helvet_CONDENSED);
            txt_description_new.setTypeface(helvet_ROMAN);
            txt_date_new.setTypeface(helvet_MD);
            txt_statut_new.setTypeface(helvet_CONDENSED);

            // The image extra goes straight to Glide. DiskCacheStrategy.ALL keeps both the
            // downloaded source and the resized result on disk, so reopening the same item can
            // skip the download.
            Glide
                    .with(getApplicationContext())
                    .load(image)
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_new);

            txt_titre_new.setText(titre);
            txt_headline_new.setText(headline);
            // The description is parsed as HTML, so its tags are rendered as formatting instead of
            // being shown as text.
            txt_description_new.setText(Html.fromHtml(description));
            txt_date_new.setText(date);

            // Only the exact string "_NEW_" gives NEW, and every other value, empty included,
            // shows EXPIRED. A null statut throws here and lands in the catch below, so the status
            // label stays unset.
            String  st_client_statut = (statut.equals("_NEW_"))?"NEW":"EXPIRED";

            txt_statut_new.setText(st_client_statut);
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent k) {
        // The back key finishes the screen. Returning false for every key leaves the event
        // unconsumed, so default key handling still runs.
        if (k.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen the same way the back key does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
