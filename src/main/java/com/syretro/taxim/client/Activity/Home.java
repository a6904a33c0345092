/*
 * Shows the logged-in client's home screen, or sends the user to Login and stops when the session
 * holds no client. onCreate fills in the name and photo from the stored client. It takes the city
 * from the stored service zone, then from a GPS reverse-geocode when one succeeds. A live Firebase
 * listener keeps the news pager in sync. The menu entries share the ville field and all start
 * their screens through open, which decides whether Home finishes behind them.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syretro.taxim.client.Adapter.News_Adapter;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import com.syretro.taxim.client.Model.News;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.GPSTracker;
import com.syretro.taxim.client.Utils.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Accueil du client connecté: nom, photo, ville actuelle, actualités et accès aux écrans.
 */
public class Home extends AppCompatActivity {

    /**
     * Session store used for the logged-in check and the client record, and written back when a
     * geocoded city replaces the stored zone.
     */
    private SessionManagerClient sessionManagerClient;
    private ViewPager pager_news;
    private TextView txt_ville_home;
    /**
     * City shown on screen and passed as the "ville" extra to Accompte and Settings; it stays ""
     * if the client has no zone and geocoding gives no locality.
     */
    private String ville = "";
    /**
     * Copied from the "active" extra (Login sends "no"), left "" when the extra is absent.
     */
    private String active = "";
    /**
     * Reused by every news update: cleared and refilled in place before a new adapter is built
     * over it.
     */
    private final List<News> news = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManagerClient = new SessionManagerClient(Home.this);
        // The early return matters: without it the rest of onCreate would run with no layout set
        // and no client to read.
        if (!sessionManagerClient.isLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), Login.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
            return;
        }

        setContentView(R.layout.activity_home);
        if (getIntent().getStringExtra("active") != null) {
            active = getIntent().getStringExtra("active");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        toolbar.setTitle("TAXIM");
        setSupportActionBar(toolbar);

        CircleImageView img_client_home = (CircleImageView) findViewById(R.id.img_client_home);
        TextView txt_name_client_home = (TextView) findViewById(R.id.txt_name_client_home);
        txt_ville_home = (TextView) findViewById(R.id.txt_ville_home);
        pager_news = (ViewPager) findViewById(R.id.pager_news);
        // The order fixes the click handlers below: index 0 profile, 1 history, 2 planning, 3
        // settings, 4 about.
        TextView[] entries = {
                (TextView) findViewById(R.id.txt_menu_profil),
                (TextView) findViewById(R.id.txt_menu_historique),
                (TextView) findViewById(R.id.txt_menu_planification),
                (TextView) findViewById(R.id.txt_menu_settings),
                (TextView) findViewById(R.id.txt_menu_apropos)};

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface mFontBold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_name_client_home.setTypeface(mFontBold);
        txt_ville_home.setTypeface(typeface);
        for (TextView entry : entries) {
            entry.setTypeface(typeface);
        }

        //Client connecté
        Clients cl = sessionManagerClient.getLoggedInClient();
        txt_name_client_home.setText(cl.getPrenom() + " " + cl.getNom());
        // The photo value may be null, empty or the literal text "null"; in all three cases the
        // layout's default image stays.
        if (cl.getPhoto() != null && !cl.getPhoto().equals("") && !cl.getPhoto().equals("null")) {
            Glide.with(getApplicationContext()).load(cl.getPhoto()).fitCenter().crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_client_home);
        }

        //Ville actuelle
        if (cl.getZoneservice() != null) {
            ville = cl.getZoneservice();
        }
        // Geocoding runs on the UI thread and can throw, for example with no geocoder service or
        // an I/O error; any exception is printed and the session zone is kept.
        try {
            GPSTracker mGPS = new GPSTracker(Home.this);
            // Only one address is requested; its locality wins over the stored zone and is saved
            // back, so later sessions start from it.
            if (mGPS.canGetLocation && mGPS.getLocation() != null) {
                List<Address> addresses = new Geocoder(Home.this, Locale.getDefault())
                        .getFromLocation(mGPS.getLatitude(), mGPS.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    ville = addresses.get(0).getLocality();
                    sessionManagerClient.manageZoneService(ville);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: zone "Rabat" stored and GPS off gives "Rabat"; if GPS resolves to another
        // locality, that locality is shown and stored instead.
        txt_ville_home.setText(ville);

        //Actualités
        final int width = getResources().getDisplayMetrics().widthPixels;
        // addValueEventListener fires again on every change under parameters/news, so the pager
        // gets a freshly built adapter each time the data changes.
        FirebaseDatabase.getInstance(new Properties().get_firebase_database_param()).getReference().child("parameters").child("news").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps each update from appending copies of the previous
                // snapshot's items.
                news.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    News item = new News();
                    item.setTitre(data.child("titre").getValue(String.class));
                    item.setHeadline(data.child("headline").getValue(String.class));
                    item.setDescription(data.child("description").getValue(String.class));
                    item.setStatut(data.child("statut").getValue(String.class));
                    item.setDate(data.child("date").getValue(String.class));
                    item.setImage(data.child("image").getValue(String.class));
                    news.add(item);
                }
                // width is the screen width in pixels, captured once in onCreate and handed to
                // every adapter built here.
                News_Adapter adapter = new News_Adapter(Home.this, news, width);
                adapter.setInit(1);
                pager_news.setAdapter(adapter);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });

        // The profile screen also gets "activity" = "home" so it knows where it was opened from,
        // and Home finishes behind it.
        entries[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Accompte.class);
                intent.putExtra("activity", "home");
                intent.putExtra("ville", ville);
                open(intent, true);
            }
        });
        // History and planning keep Home on the back stack (close is false), so finishing them
        // returns here.
        entries[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(getApplicationContext(), Course_Client.class), false);
            }
        });
        entries[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(getApplicationContext(), Planification.class), false);
            }
        });
        entries[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("ville", ville);
                open(intent, true);
            }
        });
        entries[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(getApplicationContext(), Apropos.class), true);
            }
        });
    }

    /**
     * Accompte, Settings et Apropos rouvrent Home en partant: Home se ferme pour eux.
     * Course_Client et Planification se ferment pour revenir ici.
     */
    private void open(Intent intent, boolean close) {
        startActivity(intent);
        // The transition is set right after startActivity so it applies to this launch.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
