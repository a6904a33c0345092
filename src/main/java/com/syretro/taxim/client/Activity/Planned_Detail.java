/*
 * Shows one planned taxi ride passed in through Intent extras and lets the client cancel it.
 * onCreate reads the ride's addresses, coordinates, time, seat count, category and driver id. It
 * fills the detail views and draws the route on an osmdroid map. When a driver is assigned, it
 * subscribes to that driver's Firebase node to show name, photo, rating and licence number. The
 * cancel button posts to the REST API through rollback_demande on a worker thread; a "1" code
 * removes the ride from Firebase and returns to Planification, any other code shows the server's
 * message. The back key, the toolbar home button and the back image all start Planification and
 * finish this activity, and onDestroy detaches the driver listener.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Helper.ProcessUser;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Demandes;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.GPSTracker;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.client.Utils.Verification_Date;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * Keeps the extras as plain string fields so the listeners and timers created in onCreate can read
 * them after onCreate has returned.
 */
public class Planned_Detail extends AppCompatActivity {

    private static final String TAG = Planned_Detail.class.getSimpleName();
    private CircleImageView img_custumer_ride_course;
    private Button btn_signal_problemn;
    private SessionManagerClient sessionManagerClient;
    private LinearLayout l_sect_show_info_driver;
    private MapView mMap;
    private ProcessUser processUser;
    private GPSTracker mGPS;
    /**
     * Arrival coordinates split from gpsArrivee; when gpsArrivee is "NA" this holds the single
     * element "NA", which the map code never parses.
     */
    private String[] p_arrv ;

    private ImageView mg_back_list, img_cat_car;
    private Properties properties;
    private RelativeLayout r_my_loader,r_alert_user, r_sect_ride_canceled, r_sect_info_all_ride_planned, r_sect_gradient;
    private TextView txt_my_txt_connect, txt_alert_user,txt_info_trajet_historique, txt_info_chauffeur_historique, txt_ride_canceled;
    private TextView txt_name_custumer_my_historique, txt_indic_dep_my_historique, txt_adresse_dep_my_historique, txt_nbr_place_planned_detail;
    private TextView txt_indic_arriv_my_historique, txt_adresse_arriv_my_historique, txt_date_demande, txt_type_planned_detail, txt_title_planned_detail, txt_licence_taxi;
    /**
     * Written by get_Demande on its own worker thread after a cancel the server accepted.
     */
    private Demandes de;
    /**
     * Copied from the extras in onCreate; "NA" in adresseArrivee or gpsArrivee marks a ride with
     * no destination, and "false" in driver marks one with no assigned driver.
     */
    String adresseDepart = "";
    String adresseArrivee = "";
    String gpsDepart = "";
    String gpsArrivee = "";
    String time = "";
    String did = "";
    String driver = "";
    String categorie = "";
    private LinearLayout txt_info_planned_detail;
    private MaterialRatingBar m_score_driver;
    private String nbrplaces = "";
    /**
     * Both are set together only when the one-second timer fires with a driver assigned, so a
     * non-null driver_listener means driver_ref is set too.
     */
    private DatabaseReference driver_ref;
    private ValueEventListener driver_listener;



    /**
     * Base URL and API token from Properties, joined into the request paths of rollback_demande
     * and get_Demande.
     */
    private String lien = "";
    private String token = "";
    private double lattitude = 0;
    private double longitude  = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planned__detail);
        // Every extra read here is assumed present. Nulls in the address, time or category fields
        // are caught by the try below, but a null "gpsDepart" throws outside it.
        Bundle bundle = getIntent().getExtras();
        adresseDepart =  bundle.getString("adresseDepart");
        adresseArrivee =  bundle.getString("adresseArrivee");
        gpsDepart =  bundle.getString("gpsDepart");
        gpsArrivee = bundle.getString("gpsArrivee");
        time = bundle.getString("time");
        did = bundle.getString("did");
        driver = bundle.getString("driver");
        categorie = bundle.getString("categorie");
        nbrplaces = bundle.getString("nbrplaces");

        sessionManagerClient = new SessionManagerClient(Planned_Detail.this);
        properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();
        processUser = new ProcessUser(Planned_Detail.this);
        processUser.setEmail(sessionManagerClient.getLoggedInClient().getTel());

        mGPS = new GPSTracker(Planned_Detail.this);
        if(mGPS.canGetLocation ){
            mGPS.getLocation();
        }


        mMap = (MapView) findViewById(R.id.map_planned);
        mg_back_list = (ImageView) findViewById(R.id.img_back_list);
        txt_info_trajet_historique = (TextView) findViewById(R.id.txt_info_trajet_historique);
        txt_indic_dep_my_historique = (TextView) findViewById(R.id.txt_indic_dep_my_historique);
        txt_adresse_dep_my_historique = (TextView) findViewById(R.id.txt_adresse_dep_my_historique);

        txt_indic_arriv_my_historique = (TextView) findViewById(R.id.txt_indic_arriv_my_historique);
        txt_adresse_arriv_my_historique = (TextView) findViewById(R.id.txt_adresse_arriv_my_historique);

        btn_signal_problemn = (Button) findViewById(R.id.btn_signal_problemn);

        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);

        txt_date_demande = (TextView) findViewById(R.id.txt_date_demande);

        txt_info_chauffeur_historique = (TextView) findViewById(R.id.txt_info_chauffeur_historique);
        img_custumer_ride_course = (CircleImageView) findViewById(R.id.img_custumer_ride_course);
        txt_name_custumer_my_historique = (TextView) findViewById(R.id.txt_name_custumer_my_historique);
        m_score_driver = (MaterialRatingBar) findViewById(R.id.m_score_driver);

        l_sect_show_info_driver = (LinearLayout) findViewById(R.id.l_sect_show_info_driver);
        txt_ride_canceled = (TextView) findViewById(R.id.txt_ride_canceled);
        txt_title_planned_detail = (TextView) findViewById(R.id.txt_title_planned_detail);
        txt_nbr_place_planned_detail = (TextView) findViewById(R.id.txt_nbr_place_planned_detail);
        txt_type_planned_detail = (TextView) findViewById(R.id.txt_type_planned_detail);
        img_cat_car = (ImageView) findViewById(R.id.img_cat_car);

        txt_my_txt_connect = (TextView) findViewById(R.id.txt_my_txt_connect);

        txt_info_planned_detail = (LinearLayout) findViewById(R.id.txt_info_planned_detail);
        r_sect_ride_canceled = (RelativeLayout) findViewById(R.id.r_sect_ride_canceled);
        r_sect_info_all_ride_planned = (RelativeLayout) findViewById(R.id.r_sect_info_all_ride_planned);
        r_sect_gradient = (RelativeLayout) findViewById(R.id.r_sect_gradient);

        txt_licence_taxi = (TextView) findViewById(R.id.txt_licence_taxi);




        //Polices
        Typeface typeface =  Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
        Typeface typeface_bold =  Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-CondensedBold.otf");
        Typeface typeface_condensed = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeuecondenced.otf");
        Typeface md = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Md.otf");
        Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Roman.otf");



        txt_info_trajet_historique.setTypeface(typeface_condensed);
        txt_info_chauffeur_historique.setTypeface(typeface_condensed);
        txt_ride_canceled.setTypeface(typeface_condensed);
        txt_title_planned_detail.setTypeface(typeface_condensed);
        txt_licence_taxi.setTypeface(typeface_condensed);
        txt_indic_dep_my_historique.setTypeface(md);
        txt_adresse_dep_my_historique.setTypeface(md);

        txt_adresse_arriv_my_historique.setTypeface(md);
        txt_indic_arriv_my_historique.setTypeface(typeface_bold);
        btn_signal_problemn.setTypeface(typeface_bold);
        txt_alert_user.setTypeface(typeface);

        txt_date_demande.setTypeface(md);
        txt_name_custumer_my_historique.setTypeface(md);
        txt_nbr_place_planned_detail.setTypeface(typeface_condensed);
        txt_type_planned_detail.setTypeface(typeface_condensed);
        txt_my_txt_connect.setTypeface(typeface);






        // driver must be non-null here, because equals is called on it outside any try.
        if(! driver.equals("false")) {
            // Un chauffeur est assigné : désactive l'annulation et affiche ses informations
            btn_signal_problemn.setBackgroundColor(Color.parseColor("#ffcdd2"));
            r_sect_ride_canceled.setVisibility(View.GONE);
            btn_signal_problemn.setEnabled(false);
            r_sect_info_all_ride_planned.setPadding(0,50,0,60);
            txt_info_planned_detail.setVisibility(View.GONE);
            l_sect_show_info_driver.setVisibility(View.VISIBLE);

            //Récupération des informations du chauffeur
            new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // Récupération informations chauffeur
                    driver_ref = FirebaseDatabase.getInstance(properties.get_firebase_database_prod()).getReference().child("Drivers").child(sessionManagerClient.getLoggedInClient().getZoneservice()).child(driver);
                    // addValueEventListener fires once now and again on every later change, so
                    // name, photo, rating and licence stay current until onDestroy removes it.
                    driver_listener = driver_ref.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // A missing driver node leaves the driver views as the layout defines
                            // them.
                            if(dataSnapshot.exists()){
                                try {

                                    // Nom et photo du chauffeur
                                    txt_name_custumer_my_historique.setText(dataSnapshot.child("nom").getValue(String.class));
                                    // Glide is bound to the application context, so the photo load
                                    // follows the application lifecycle rather than this
                                    // activity's.
                                    Glide.with(getApplicationContext()).load(dataSnapshot.child("photo").getValue(String.class)).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_custumer_ride_course);

                                    // The rating is stored as a string, so "4.5" shows four and a
                                    // half stars. A non-numeric value throws inside the try, which
                                    // also skips the licence number set after it.
                                    if(dataSnapshot.child("etoile").getValue(String.class) != null ){
                                        m_score_driver.setClickable(false);
                                        m_score_driver.setRating(Float.parseFloat(dataSnapshot.child("etoile").getValue(String.class)));
                                        m_score_driver.setEnabled(false);
                                    }

                                    txt_licence_taxi.setText(dataSnapshot.child("numero").getValue(String.class));

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });



                }
            }.start();

        } else {
            // Supression de la partie (text animé) si aucun chauffeur n'est assigné
            r_sect_gradient.setVisibility(View.GONE);
        }

        // Any exception stops the remaining fills. For example, a null adresseArrivee throws at
        // equals before the back-image listener is set, leaving that image without a click action.
        try {

            txt_adresse_dep_my_historique.setText(adresseDepart);

            if( adresseArrivee.equals("NA")){
                txt_adresse_arriv_my_historique.setText("Adresse non spécifiée");
            } else {
                txt_adresse_arriv_my_historique.setText(adresseArrivee);
            }



            //Retour à la liste
            mg_back_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), Planification.class);
                    startActivity(intent);
                    finish();
                }
            });




            // The date line reads "<transformed date> - <hour>", with both parts derived from the
            // same time extra by Verification_Date.
            Verification_Date d = new Verification_Date();
            String dat = d.tranforme_date(time);
            String h = d.get_heure(time);
            txt_date_demande.setText(dat + " - " +  h);


            // For example, "3" shows "3 Place(s)"; a null extra shows "null Place(s)" through
            // string concatenation.
            txt_nbr_place_planned_detail.setText(nbrplaces + " Place(s)");

           // Only the exact value "T_MA_3P" selects the small-taxi image and label; any other
           // category, including an empty one, shows the large taxi. A null category throws and is
           // caught below.
           if(categorie.equals("T_MA_3P")){
                img_cat_car.setImageDrawable(getResources().getDrawable(R.drawable.car));
                txt_type_planned_detail.setText("PETIT TAXI");

            } else {
               img_cat_car.setImageDrawable(getResources().getDrawable(R.drawable.bigcar));
               txt_type_planned_detail.setText("GRAND TAXI");
           }



        }catch (Exception e){
            e.printStackTrace();
        }



        // The route comes from the extras, so the map is set up whether or not the tracker can get
        // a location.
        {
            // MAPNIK tiles with pinch zoom only, since the built-in zoom buttons are turned off.
            mMap.setTileSource(TileSourceFactory.MAPNIK);
            mMap.setBuiltInZoomControls(false);
            mMap.setMultiTouchControls(true);

            // setHasTransientState exists only from API 16, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                mMap.setHasTransientState(true);
            }

            mMap.buildDrawingCache();
            mMap.setTilesScaledToDpi(true);

            IMapController mapController = mMap.getController();
            // The zoom is fixed at 12 and is not fitted to the distance between the two points.
            mapController.setZoom(12);

            // Both coordinates are expected as "lat,lon". A value without a comma makes index 1
            // out of range, which the catch below absorbs, so no route or markers get drawn.
            String[] p_dep = gpsDepart.split(",");
            p_arrv = gpsArrivee.split(",");



            //****POLYLINE
            try {
                // dessin du chemin entre les deux points
                Polyline myPolyline = new Polyline();
                // definition de la couleur
                myPolyline.setColor(Color.parseColor("#52636D"));
                // definition de la largeur en pixel
                myPolyline.setWidth(8);
                // Draws the segment as a great-circle arc instead of a straight line on screen.
                myPolyline.setGeodesic(true);
                // définir ici le tableau des points qui constituent votre ligne

                List<GeoPoint> pp = new ArrayList<GeoPoint>();
                pp.add(new GeoPoint(Double.parseDouble(p_dep[0]), Double.parseDouble(p_dep[1])));

                // With arrival "NA" the polyline holds only the start point, and no arrival marker
                // or centring follows.
                if( ! gpsArrivee.equals("NA")){
                    pp.add(new GeoPoint(Double.parseDouble(p_arrv[0]), Double.parseDouble(p_arrv[1])));
                }


                myPolyline.setPoints(pp);
                // Ajout de myPolyline à la map grâce à la méthode getOverlayManager()
                mMap.getOverlayManager().add(myPolyline);


                // Ajout des Pins (Icones) de Départ
                Marker depart_m = new Marker(mMap);
                depart_m.setPosition(new GeoPoint(Double.parseDouble(p_dep[0]), Double.parseDouble(p_dep[1])));

                depart_m.setIcon(getResources().getDrawable(R.mipmap.pin_start_historique));
                // Anchors each icon at 40% of its width and height, so that point of the image
                // sits on the coordinate.
                depart_m.setAnchor(0.4f, 0.4f);

                mMap.getOverlays().add(depart_m);

                // Arrivé
                if( ! gpsArrivee.equals("NA")){
                    Marker arrivee_m = new Marker(mMap);
                    arrivee_m.setPosition(new GeoPoint(Double.parseDouble(p_arrv[0]), Double.parseDouble(p_arrv[1])));
                    arrivee_m.setIcon(getResources().getDrawable(R.mipmap.pin_destination_historique));
                    arrivee_m.setAnchor(0.4f, 0.4f);
                    mMap.getOverlays().add(arrivee_m);
                    // Clicking the arrival pin closes its info window, so no popup stays open over
                    // the map.
                    arrivee_m.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            marker.closeInfoWindow();
                            return false;
                        }
                    });
                }


                // Keeps 20 px between the map content and each edge of the view.
                mMap.setPadding(20,20,20,20);

                //Supprimer le menu d'information
                depart_m.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        marker.closeInfoWindow();
                        return false;
                    }
                });

                // Centrage de la caméra entre départ et arrivée
                if(! gpsArrivee.equals("NA")){

                    double latcent = (Double.parseDouble(p_dep[0]) + Double.parseDouble(p_arrv[0]))/2;
                    double longcent = (Double.parseDouble(p_dep[1]) + Double.parseDouble(p_arrv[1]))/2;

                    GeoPoint c = new GeoPoint(latcent,longcent);
                    mapController.setCenter(c);


                }





            } catch (Exception e){
                e.printStackTrace();
            }


        }


        // Signal Driver Problemn
        btn_signal_problemn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Log.d(TAG, "did demande: " + did);
                    // Disabled before the request so repeated taps cannot send a second cancel.
                    // The refused-cancel path turns it back on after the 3 s alert; a null response
                    // or a failed Firebase removal turns it back on at once.
                    btn_signal_problemn.setEnabled(false);
                    r_my_loader.setVisibility(View.VISIBLE);



                    // The cancel request runs on a worker thread and its answer is handled on the
                    // UI thread; rollback_demande relaxes StrictMode on the worker only.
                    new Thread(new Runnable() {
                        public void run() {
                    // Indicatif and phone number come from the session, and the ride id comes from
                    // the did extra.
                    final JSONObject j_annulation = rollback_demande(sessionManagerClient.getLoggedInClient().getIndicatif(), did, sessionManagerClient.getLoggedInClient().getTel());
                    runOnUiThread(new Runnable() {
                        public void run() {
                    // A null result means the call failed, returned a status other than 200, or
                    // sent a body that is not JSON.
                    if(j_annulation != null) {

                        // optString gives "" when "code" is absent, and that value takes the
                        // refusal branch.
                        final String rep = j_annulation.optString("code");
                        // Built inside runOnUiThread because CountDownTimer posts to the Looper of
                        // the thread that creates it. The loader stays visible for one more second
                        // before the answer is acted on.
                        CountDownTimer countDownTimer1 = new CountDownTimer(1000, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {

                                if(rep.equals("1")) {

                                    // Runs before the Firebase removal, so this session change is
                                    // kept even if that removal fails.
                                    sessionManagerClient.manageIniteDem(0);
                                    // get_Demande does blocking network I/O, so it gets its own
                                    // thread; the Firebase removal and navigation below do not
                                    // wait for it.
                                    new Thread(new Runnable() {
                                        public void run() {
                                    de = get_Demande(sessionManagerClient.getLoggedInClient().getIndicatif(),sessionManagerClient.getLoggedInClient().getTel());
                                        }
                                    }).start();

                                    //Supression firebase
                                    FirebaseDatabase.getInstance(properties.get_firebase_database_prod()).getReference().child("planned_rides").child("clients").child(sessionManagerClient.getLoggedInClient().getClid()).child(did).removeValue()
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {

                                                    if(task.isSuccessful()){
                                                        // Retour à la liste
                                                        Intent intent = new Intent(getApplicationContext(), Planification.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        r_my_loader.setVisibility(View.GONE);
                                                        btn_signal_problemn.setEnabled(true);
                                                        Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                                                    }

                                                }
                                            });



                                } else {
                                    r_my_loader.setVisibility(View.GONE);
                                    r_alert_user.setVisibility(View.VISIBLE);
                                    // Shows the server's own explanation for refusing the cancel.
                                    txt_alert_user.setText(j_annulation.optString("message"));

                                    // Masque l'alerte après 3 secondes
                                    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            r_alert_user.setVisibility(View.GONE);
                                            btn_signal_problemn.setEnabled(true);

                                        }
                                    };
                                    countDownTimer.start();


                                }



                            }
                        };


                        countDownTimer1.start();


                    } else {
                        r_my_loader.setVisibility(View.GONE);
                        btn_signal_problemn.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();

                    }
                        }
                    });
                        }
                    }).start();





                } catch (Exception e){
                    e.printStackTrace();
                }








            }
        });


    }





    // Retour vers la liste au click du bouton retour
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key, back included, and never calls super.onKeyDown.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){

            Intent intent = new Intent(getApplicationContext(), Planification.class);
            startActivity(intent);
            finish();

        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Skips removal when the timer never fired, which is always the case when no driver is
        // assigned.
        if (driver_listener != null) driver_ref.removeEventListener(driver_listener);
        super.onDestroy();
    }

    // Retour sur le btn actionbar back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After starting the list, the item is still passed to super.
        if (id == android.R.id.home){

            Intent intent = new Intent(getApplicationContext(), Planification.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    //Annulation de demande
    private JSONObject rollback_demande(String inicatif, String demande_id, String tel ){


        // Returns the parsed JSON answer of a cancel request, or null on a status other than 200,
        // an I/O error or a body that is not JSON. The path is
        // <lien>client/demande/cancel/<id>/<indicatif>/<tel>/<token>, so id 42, indicatif 212 and
        // tel 600 give client/demande/cancel/42/212/600/<token>.
        OkHttpClient client = new OkHttpClient();
        // The form body is empty because every parameter travels in the URL path, while POST still
        // needs a body.
        FormBody requestBody = new FormBody.Builder().build();

        Request request = new Request.Builder()
                .url(lien + "client/demande/cancel/"+ demande_id + "/"
                        + inicatif  + "/" +   tel + "/" + token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(requestBody)
                .build();

        String responseBody = null;
        JSONObject json_po = null;
        try {

            // Relaxes StrictMode only on the calling thread so that the blocking execute() is
            // allowed; here that thread is the worker started by the click handler.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Response response = client.newCall(request).execute();
            // Only status 200 is read; any other code, including other 2xx codes, falls to the
            // else branch and returns null.
            if(response.code() == 200){
                if (response.isSuccessful()) {

                    // string() reads the whole body and closes the response.
                    responseBody = response.body().string();

                    Log.d(TAG, "Statut de l'annulation: " + responseBody);

                    if(responseBody != null){
                        json_po = new JSONObject(responseBody);
                    }


                }

            } else {
                Log.d(TAG, "Statut de l'annulation: " + response.code());
                // The body is never read on this path, so the response is closed explicitly.
                response.close();
            }




        } catch (MalformedURLException ex) {
            ex.printStackTrace();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();


        } catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();

        }


        return  json_po;

    }


    // Récupération des informations d'une demande
    private Demandes get_Demande(String indicatif, String tel){


        // Always returns a Demandes. Its fields are filled only when the answer is a 200 with code
        // "1"; otherwise they keep the values of a fresh new Demandes().
        Demandes demandes = new Demandes();

        OkHttpClient client = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder().build();

        // The path is <lien>client/demande/<indicatif>/<tel>/<token>, with an empty POST body as
        // in rollback_demande.
        Request request = new Request.Builder()
                .url(lien + "client/demande/"+ indicatif + "/"
                        + tel  + "/" + token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(requestBody)
                .build();

        String responseBody = null;
        JSONObject json_po = null;
        try {

            // Same per-thread StrictMode relaxation as in rollback_demande; this runs on the
            // thread started after an accepted cancel.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Response response = client.newCall(request).execute();
            if(response.code() == 200){
                if (response.isSuccessful()) {

                    responseBody = response.body().string();

                    Log.d(TAG, "Demande: " + responseBody);

                    if(responseBody != null){
                        json_po = new JSONObject(responseBody);
                        if(json_po != null){

                            //Lecture de la réponse prise en compte
                            if(json_po.optString("code").equals("1")){
                                // Missing keys in data give 0 from optInt and "" from optString,
                                // so a partial answer still reaches every setter.
                                JSONObject data = json_po.optJSONObject("data");
                                demandes.setId(data.optInt("id"));
                                demandes.setClient_id(data.optInt("client_id"));
                                demandes.setTypeDemande(data.optString("TypeDemande"));
                                demandes.setGpsDepart(data.optString("GpsDepart"));
                                demandes.setAdresseDepart(data.optString("AdresseDepart"));
                                demandes.setGpsArrivee(data.optString("GpsArrivee"));
                                demandes.setAdresseArrivee(data.optString("AdresseArrivee"));
                                demandes.setNbrPassagers(data.optInt("NbrPassagers"));
                                demandes.setNbrBagages(data.optInt("NbrBagages"));
                                demandes.setOptions(data.optString("Options"));
                                demandes.setDateCreation(data.optString("DateCreation"));
                                demandes.setStatut(data.optString("Statut"));
                                // The server's "annulationcron" value is stored through setCron.
                                demandes.setCron(data.optInt("annulationcron"));

                            }


                        }
                    }


                }

            } else {
                // A status other than 200 closes the unread response and returns the unfilled
                // Demandes.
                response.close();
            }




        } catch (MalformedURLException ex) {
            ex.printStackTrace();

        }catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return demandes;



    }




}
