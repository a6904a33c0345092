/*
 * Reads the client's planned rides under planned_rides/clients/<client id>, ordered by time, into
 * the planneds list. That list becomes either a Planned_Adapter list or the not-found panel, with
 * a shimmer placeholder shown until one of them appears. Both the Firebase listener and the timer
 * end in the timer's onFinish, which after onCreate is the only place that switches panels.
 * Tapping a row copies its fields into extras for Planned_Detail and closes this screen, and the
 * listener stays registered until onDestroy removes it.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syretro.taxim.client.Adapter.Planned_Adapter;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Planned;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.Properties;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the logged-in client's planned rides from Firebase. A listener collects the rows and shows
 * either the list or the empty state when the data arrives; a 2.5 s timer shows the empty state
 * if nothing has arrived by then.
 */
public class Planification extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SessionManagerClient sessionManagerClient;
    private static final String TAG = Planification.class.getSimpleName();
    private Toolbar toolbar;

    private LinearLayout l_not_found_historique, l_yes_found_planification;
    private ListView lst_historique_plannification;
    private ShimmerFrameLayout shimmer_view_containe;
    private TextView txt_not_found;

    private String lien = "", token = "";

    /**
     * Shared by the listener, which fills it, onFinish, which wraps it in the adapter, and the
     * click handler, which reads it by position; because the adapter is built from this same list,
     * a row's position is its index here.
     */
    private List<Planned> planneds = new ArrayList<>();
    private SwipeRefreshLayout swipe_planification;
    private Planned_Adapter adapter;
    /**
     * Scratch field reused while parsing; each row still gets a new Planned instance.
     */
    private Planned planned;

    /**
     * Stays 0 while the first load is collected. The timer's onFinish sets it to 1 once rows are
     * shown, and from then on the listener stops adding rows to planneds.
     */
    private int init_planned_list = 0;
    private CountDownTimer timer_planned;
    private Query query_planned;
    private ValueEventListener planned_listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planification);
        toolbar = (Toolbar) findViewById(R.id.toolbar_plannification);
        toolbar.setTitle("Planifications");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        sessionManagerClient = new SessionManagerClient(Planification.this);
        shimmer_view_containe = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        l_not_found_historique = (LinearLayout) findViewById(R.id.l_not_found_historique);
        txt_not_found = (TextView) findViewById(R.id.txt_not_found);
        l_yes_found_planification = (LinearLayout) findViewById(R.id.l_yes_found_planification);
        swipe_planification = (SwipeRefreshLayout) findViewById(R.id.swipe_planification);
        lst_historique_plannification = (ListView) findViewById(R.id.lst_historique_plannification);
        swipe_planification.setOnRefreshListener(this);
        swipe_planification.setColorSchemeColors(Color.parseColor("#F06834"));

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface face_one = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        txt_not_found.setTypeface(face);

        Properties prop = new Properties();
        lien = prop.get_link_api();
        token = prop.get_token_api();

        // Hides the empty panel so the shimmer is the only content until the first result.
        l_not_found_historique.setVisibility(View.GONE);

        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(prop.get_firebase_database_prod());
        final DatabaseReference mData = firebaseDatabase.getReference();
        // orderByChild("time") makes getChildren below iterate the rides in the order Firebase
        // gives their time values, which for strings is text order.
        query_planned = mData.child("planned_rides").child("clients").child(sessionManagerClient.getLoggedInClient().getClid()).orderByChild("time");
        // The callback reads timer_planned, which is assigned below; Firebase delivers callbacks
        // on the main thread, which is busy running onCreate, so the field is set before the first
        // callback.
        planned_listener = query_planned.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node (no rides) skips the loop, leaves planneds empty and ends in the
                // empty panel.
                if(dataSnapshot.exists()) {
                    for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Log.d(TAG, "Ligne: " + snapshot.toString());
                        try {
                            // Example: a first load with three rides adds three rows, and onFinish
                            // then sets the flag to 1; a later update runs the loop but adds
                            // nothing, so the list keeps those three rows.
                            if (init_planned_list == 0) {
                                planned = new Planned();
                                planned.setKey(snapshot.getKey());
                                // getValue(String.class) gives null for a missing child and throws
                                // for a value that is not a string; the catch then drops that
                                // whole row, since add comes last.
                                planned.setAdresseDepart(snapshot.child("adresseDepart").getValue(String.class));
                                planned.setAdresseArrivee(snapshot.child("adresseArrivee").getValue(String.class));
                                planned.setTime(snapshot.child("time").getValue(String.class));
                                planned.setGpsDepart(snapshot.child("gpsDepart").getValue(String.class));
                                planned.setGpsArrivee(snapshot.child("gpsArrivee").getValue(String.class));
                                planned.setDriver(snapshot.child("driver").getValue(String.class));
                                planned.setCategorie(snapshot.child("categorie").getValue(String.class));
                                planned.setNbrplaces(snapshot.child("nbplaces").getValue(String.class));
                                planneds.add(planned);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Shows what has arrived now, also when it comes after the timer has run out.
                timer_planned.cancel(); timer_planned.onFinish();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // 2500 ms in total with a tick every 500 ms, but onTick does nothing and only onFinish
        // matters. If no row has arrived by then, the empty state is shown until the listener
        // brings rows.
        timer_planned = new CountDownTimer(2500, 500) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                try {
                    Log.d(TAG, "Plannif: " + planneds.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: the timer ends first with no rows, so the empty panel shows; a later
                // delivery of two rows calls onFinish again, which takes this branch and replaces
                // the empty panel with the list.
                if (planneds.size() > 0) {
                    try {
                        // Set before the views change, so later listener calls skip row parsing
                        // even if a step below throws.
                        init_planned_list = 1;
                        // A new adapter is built on each call, so a later onFinish resets the list
                        // view to the current planneds.
                        adapter = new Planned_Adapter(Planification.this, planneds);
                        shimmer_view_containe.stopShimmerAnimation(); shimmer_view_containe.setVisibility(View.GONE);
                        l_not_found_historique.setVisibility(View.GONE); l_yes_found_planification.setVisibility(View.VISIBLE);
                        // Clears any pull-to-refresh spinner along with the shimmer.
                        swipe_planification.setRefreshing(false);
                        lst_historique_plannification.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This branch leaves init_planned_list at 0, so the next data change still
                    // parses rows.
                    shimmer_view_containe.stopShimmerAnimation(); shimmer_view_containe.setVisibility(View.GONE);
                    l_not_found_historique.setVisibility(View.VISIBLE);
                    l_yes_found_planification.setVisibility(View.GONE);
                }
            }
        }.start();

        lst_historique_plannification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes planneds directly; the ride key is sent under the name did.
                Planned planned = planneds.get(position);
                Intent intent = new Intent(getApplicationContext(), Planned_Detail.class);
                intent.putExtra("did", planned.getKey());
                intent.putExtra("adresseDepart", planned.getAdresseDepart());
                intent.putExtra("adresseArrivee", planned.getAdresseArrivee());
                intent.putExtra("gpsDepart", planned.getGpsDepart());
                intent.putExtra("gpsArrivee", planned.getGpsArrivee());
                intent.putExtra("time", planned.getTime());
                intent.putExtra("driver", planned.getDriver());
                intent.putExtra("categorie", planned.getCategorie());
                intent.putExtra("nbrplaces", planned.getNbrplaces());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Closes without a connection check, unlike the other two screens, and returns false
            // without calling super.onKeyDown.
            finish();
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates only while the activity is in the foreground; onPause and onStop
        // stop it.
        shimmer_view_containe.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        shimmer_view_containe.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        shimmer_view_containe.stopShimmerAnimation();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops Firebase from calling onDataChange, and through it onFinish,
        // against this screen's views after destruction.
        query_planned.removeEventListener(planned_listener);
        super.onDestroy();
    }
}
