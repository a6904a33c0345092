package com.syretro.taxim.client.Activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Modules.DirectionFinderListener;
import com.syretro.taxim.client.Modules.Route;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.GPSTracker;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.client.Utils.Verification_Date;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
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
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class Seecourse extends AppCompatActivity implements DirectionFinderListener {

    private static final String TAG = "Seecourse";
    //INIT ICI ALL VIEWS
    private TextView txt_ride_canceled;
    private TextView txt_avis_our_client;
    private TextView txt_indic_precision;
    private TextView txt_tape_avis;
    private TextView txt_info_trajet_historique;
    private TextView txt_indic_message;
    private TextView txt_price_indic_my_historique;
    private TextView txt_price_reel_my_historique;
    private TextView txt_info_chauffeur_historique;
    private TextView txt_heure_dep_my_historique;
    private TextView txt_indic_dep_my_historique;
    private TextView txt_adresse_dep_my_historique;
    private TextView txt_heure_arrv_my_historique;
    private TextView txt_indic_arriv_my_historique;
    private TextView txt_adresse_arriv_my_historique;
    private TextView txt_name_custumer_my_historique;
    private TextView txt_nbr_cust_my_historique;
    private TextView txt_avis_driver;
    private TextView txt_horloge_my_historique;
    private TextView txt_place_my_historique;
    private TextView txt_price_my_historique;
    private TextView txt_licence_taxi;
    private TextView txt_indic_message_precision;
    private TextView txt_text_title_reclamation;
    private TextView txt_indic_motif_reclamation;
    private EditText txt_text_motif_reclamation;
    private Button btn_reclamation_custumer;
    private Button btn_send_probleme;
    private TextView txt_alert_user;
    private TextView txt_text_title_select_option;

    private MapView mMap;
    private ImageView mg_back_list;
    private ImageView img_gone_form_precision;
    private ImageView img_send_avis;
    private ImageView img_back_reclamation;
    private CircleImageView img_custumer_ride_course;
    private TextView txt_message_custumer_avis;
    private MaterialRatingBar m_rate_chauffeur;
    private MaterialRatingBar m_score_driver;
    private ImageView img_go_back;

    private RelativeLayout r_sect_ride_canceled;
    private RelativeLayout r_avis_Client;
    private LinearLayout l_sect_avis;
    private RelativeLayout r_sect_reclamation;
    private RelativeLayout r_sect_select_option_reclamation;
    private RelativeLayout r_my_loader;
    private RelativeLayout r_alert_user;

    private LinearLayout l_show_message;

    private GPSTracker mGPS;
    private ScrollView scrol_form;

    //ANIMATION UP
    private Animation animSideUp;
    private Animation animSideOut;
    private Animation animSideTop;
    private Animation animSideBottom;

    // Connexion Identification
    private String lien = "";
    private String token = "";

    // SessionManager
    private SessionManagerClient sessionManagerClient;
    private ConnexionInternet connexionInternet;

    private String pointdepart;
    private String pointarrive;
    private String postionClient;
    private double lat = 0, lng = 0;

    private String polylin;

    /**
     * Value of the reply's "code" field that marks a reclamation as accepted.
     */
    final String TAG_REUSSISE = "1";

    private RadioGroup r_group_motif_reclamation;
    private RadioButton radio;
    private int init_reclamation = 0;
    private int init_form_reclamation = 0;
    private String val_selected = "";
    private int init_avis = 0;

    private int id_course;
    String photo;
    String nom;
    String prenom;
    String etoile;
    String numero;
    String nbrPassager;
    String montant;
    String adresseDepart;
    String adresseArrivee;
    String dateCreation;
    String eval_ch;
    String eval_v;
    String timedepart;
    String timearrive;
    //identifiant
    private String did;
    private String cid;
    private String clid;

    private Properties properties = null;
    private DatabaseReference reasonsRef;
    private ValueEventListener reasonsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seecourse);
        // The four animations are loaded before any listener that starts them is attached.
        initAnimation();  // Initialisation de l'animation
        OutAnimation();
        initAnimationTop();
        OutAnimationBottom();

        sessionManagerClient = new SessionManagerClient(this);
        connexionInternet = new ConnexionInternet();

        properties = new Properties();

        lien = properties.get_link_api();
        token = properties.get_token_api();

        //GET string value
        Bundle extras = getIntent().getExtras();
        // positionClient must be "lat,lng". It is parsed outside any try, so a missing extra or a
        // value without a comma stops onCreate with an exception.
        postionClient = extras.getString("positionClient");
        String[] position = postionClient.split(",");
        lat = Double.parseDouble(position[0]);
        lng = Double.parseDouble(position[1]);

        // GET ALL DATA ARRAY
        id_course = extras.getInt("id");
        adresseDepart = extras.getString("adresseDepart");
        adresseArrivee = extras.getString("adresseArrivee");
        dateCreation = extras.getString("dateCreation");
        montant = extras.getString("montant");
        eval_ch = extras.getString("eval_ch");
        eval_v = extras.getString("eval_v");
        numero = extras.getString("numero");
        nom = extras.getString("nom");
        prenom = extras.getString("prenom");
        photo = extras.getString("photo");
        etoile = extras.getString("etoile");
        nbrPassager = extras.getString("nbrPassager");
        timedepart = extras.getString("timedepart");
        timearrive = extras.getString("timearrive");
        pointdepart = extras.getString("pointdepart");
        pointarrive = extras.getString("pointarrive");
        polylin = extras.getString("polyline");

        cid = extras.getString("cid");
        did = extras.getString("did");
        clid = extras.getString("clid");

        //INITIALISATION DES ICI ALL VIEWS
        txt_horloge_my_historique = (TextView) findViewById(R.id.txt_horloge_my_historique);
        txt_place_my_historique = (TextView) findViewById(R.id.txt_place_my_historique);
        txt_price_my_historique = (TextView) findViewById(R.id.txt_price_my_historique);
        txt_nbr_cust_my_historique = (TextView) findViewById(R.id.txt_nbr_cust_my_historique);
        txt_info_trajet_historique = (TextView) findViewById(R.id.txt_info_trajet_historique);
        txt_heure_dep_my_historique = (TextView) findViewById(R.id.txt_heure_dep_my_historique);
        txt_indic_dep_my_historique = (TextView) findViewById(R.id.txt_indic_dep_my_historique);
        txt_adresse_dep_my_historique = (TextView) findViewById(R.id.txt_adresse_dep_my_historique);
        txt_adresse_arriv_my_historique = (TextView) findViewById(R.id.txt_adresse_arriv_my_historique);
        txt_indic_arriv_my_historique = (TextView) findViewById(R.id.txt_indic_arriv_my_historique);
        txt_heure_arrv_my_historique = (TextView) findViewById(R.id.txt_heure_arrv_my_historique);
        txt_info_chauffeur_historique = (TextView) findViewById(R.id.txt_info_chauffeur_historique);
        txt_name_custumer_my_historique = (TextView) findViewById(R.id.txt_name_custumer_my_historique);
        txt_licence_taxi = (TextView) findViewById(R.id.txt_licence_taxi);
        txt_avis_driver = (TextView) findViewById(R.id.txt_avis_driver);
        txt_avis_our_client = (TextView) findViewById(R.id.txt_avis_our_client);
        txt_message_custumer_avis = (TextView) findViewById(R.id.txt_message_custumer_avis);
        r_avis_Client = (RelativeLayout) findViewById(R.id.r_avis_Client);
        l_sect_avis = (LinearLayout) findViewById(R.id.l_sect_avis);
        img_go_back = (ImageView) findViewById(R.id.img_go_back);
        txt_tape_avis = (EditText) findViewById(R.id.txt_tape_avis);
        m_rate_chauffeur = (MaterialRatingBar) findViewById(R.id.m_rate_chauffeur);
        m_score_driver = (MaterialRatingBar) findViewById(R.id.m_score_driver);
        txt_price_reel_my_historique = (TextView) findViewById(R.id.txt_price_reel_my_historique);
        txt_price_indic_my_historique = (TextView) findViewById(R.id.txt_price_indic_my_historique);
        img_custumer_ride_course = (CircleImageView) findViewById(R.id.img_custumer_ride_course);
        r_sect_ride_canceled = (RelativeLayout) findViewById(R.id.r_sect_ride_canceled);
        txt_ride_canceled = (TextView) findViewById(R.id.txt_ride_canceled);
        img_send_avis = (ImageView) findViewById(R.id.img_send_avis);
        btn_reclamation_custumer = (Button) findViewById(R.id.btn_reclamation_custumer);
        txt_text_title_reclamation = (TextView) findViewById(R.id.txt_text_title_reclamation);
        txt_indic_motif_reclamation = (TextView) findViewById(R.id.txt_indic_motif_reclamation);
        r_group_motif_reclamation = (RadioGroup) findViewById(R.id.r_group_motif_reclamation);
        txt_text_motif_reclamation = (EditText) findViewById(R.id.txt_text_motif_reclamation);
        r_sect_reclamation = (RelativeLayout) findViewById(R.id.r_sect_reclamation);
        r_sect_select_option_reclamation = (RelativeLayout) findViewById(R.id.r_sect_select_option_reclamation);
        txt_text_title_select_option = (TextView) findViewById(R.id.txt_text_title_select_option);
        img_back_reclamation = (ImageView) findViewById(R.id.img_back_reclamation);
        img_gone_form_precision = (ImageView) findViewById(R.id.img_gone_form_precision);
        btn_send_probleme = (Button) findViewById(R.id.btn_send_probleme);
        txt_indic_message_precision = (TextView) findViewById(R.id.txt_indic_message_precision);
        txt_indic_precision = (TextView) findViewById(R.id.txt_indic_precision);
        r_my_loader = (RelativeLayout) findViewById(R.id.r_my_loader);
        r_alert_user = (RelativeLayout) findViewById(R.id.r_alert_user);
        txt_alert_user = (TextView) findViewById(R.id.txt_alert_user);
        l_show_message = (LinearLayout) findViewById(R.id.l_show_message);
        txt_indic_message = (TextView) findViewById(R.id.txt_indic_message);
        scrol_form = (ScrollView) findViewById(R.id.scrol_form);
        mg_back_list = (ImageView) findViewById(R.id.img_back_list);

        //FIN INITIALISATION

        //INITIALISATION DES FONTS
        try {

            Typeface fontAvenir_light = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf"); // Century gothic
            Typeface fontAvenir_medium = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf"); // Century gothic gold

            Typeface HelveticaNeue = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
            Typeface HelveticaCond_boold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-CondensedBold.otf");
            Typeface HelveticaNeueCondc = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeuecondenced.otf");
            Typeface HelveticaNeueMd = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Md.otf");   //NEUE medium
            Typeface HelveticaNeue_it_Md = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_MdIt.otf");//NEUE medium italic
            Typeface HelveticaNeue_dto = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd_Roman.otf");   //NEUE reguliere

            //Initialisation des fonts
            txt_horloge_my_historique.setTypeface(HelveticaNeue);
            txt_place_my_historique.setTypeface(HelveticaNeue);
            txt_price_my_historique.setTypeface(HelveticaNeue);
            txt_nbr_cust_my_historique.setTypeface(HelveticaNeue_dto);
            txt_price_reel_my_historique.setTypeface(HelveticaNeue_dto);
            txt_price_indic_my_historique.setTypeface(HelveticaNeue_dto);
            txt_info_trajet_historique.setTypeface(HelveticaNeueCondc);
            txt_ride_canceled.setTypeface(HelveticaNeueCondc);
            txt_heure_dep_my_historique.setTypeface(HelveticaCond_boold);
            txt_indic_dep_my_historique.setTypeface(HelveticaNeueMd);
            txt_adresse_dep_my_historique.setTypeface(HelveticaNeueMd);
            txt_adresse_arriv_my_historique.setTypeface(HelveticaNeueMd);
            txt_indic_arriv_my_historique.setTypeface(HelveticaCond_boold);
            txt_heure_arrv_my_historique.setTypeface(HelveticaCond_boold);
            txt_info_chauffeur_historique.setTypeface(HelveticaNeueCondc);
            txt_text_title_select_option.setTypeface(HelveticaNeueCondc);
            txt_name_custumer_my_historique.setTypeface(HelveticaNeueMd);
            txt_licence_taxi.setTypeface(HelveticaNeueMd);
            txt_avis_driver.setTypeface(HelveticaNeue);
            txt_avis_our_client.setTypeface(HelveticaCond_boold);
            txt_message_custumer_avis.setTypeface(HelveticaNeue);
            txt_tape_avis.setTypeface(HelveticaNeue);
            txt_text_title_reclamation.setTypeface(HelveticaCond_boold);
            txt_indic_motif_reclamation.setTypeface(HelveticaNeue);
            txt_text_motif_reclamation.setTypeface(HelveticaNeue);
            btn_reclamation_custumer.setTypeface(HelveticaCond_boold);
            btn_send_probleme.setTypeface(HelveticaCond_boold);
            txt_indic_message_precision.setTypeface(HelveticaNeue);
            txt_indic_precision.setTypeface(HelveticaNeue);
            txt_alert_user.setTypeface(HelveticaNeue);
            txt_indic_message.setTypeface(HelveticaNeue);


            //Initialisation du GPS
            mGPS = new GPSTracker(getApplicationContext());

            // Chargement des raison de reclamations
            DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance(properties.get_firebase_database_param()).getReference();
            // addValueEventListener fires once with the current data and again on every later
            // change, so the reason list stays live while the screen is open.
            reasonsRef = firebaseDatabase.child("parameters").child("reclamation").child("client").child("lang").child("fr");
            reasonsListener = reasonsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        // The list is rebuilt on each change; clearing it first keeps repeated
                        // updates from stacking duplicate buttons.
                        r_group_motif_reclamation.removeAllViews();

                        for (DataSnapshot snapshots : dataSnapshot.getChildren()) {
                            try {
                                radio = new RadioButton(Seecourse.this);
                                String value = snapshots.getValue(String.class);
                                radio.setText(value);
                                radio.setTextColor(Color.parseColor("#FFFFFF"));
                                radio.setTypeface(HelveticaNeue);
                                // The child key is stored as the button's hint. The checked-change
                                // listener reads it back into val_selected, and that value is sent
                                // as "objet", so the server receives the key, not the label shown.
                                String hint = snapshots.getKey();
                                radio.setHint(hint);
                                radio.setTextSize(16);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    radio.setHintTextColor(Color.parseColor("#FFFFFF"));
                                    /* Set tint list for Lollipop and newer versions */
                                    radio.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                                }


                                r_group_motif_reclamation.addView(radio);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            //Reception de la valleur selectionner au niveau des RadioGroup
            r_group_motif_reclamation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    try {

                        // The loop finds whichever child is checked. Selecting a reason swaps the
                        // option list for the detail form and moves the back-key state to "form
                        // open".
                        for (int i = 0; i < group.getChildCount(); i++) {

                            RadioButton radioButton = (RadioButton) group.getChildAt(i);

                            if (radioButton.isChecked()) {

                                txt_text_title_reclamation.setText(radioButton.getText().toString().trim() + " !");
                                val_selected = radioButton.getHint().toString().trim();
                                init_reclamation = 0;
                                init_form_reclamation = 1;
                                r_sect_select_option_reclamation.setVisibility(View.GONE);
                                r_sect_reclamation.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // FIN de rception
            mg_back_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btn_reclamation_custumer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reason list. The button stays disabled until the list is closed,
                    // either here or by the back key.
                    init_reclamation = 1;
                    r_sect_select_option_reclamation.setVisibility(View.VISIBLE);
                    r_sect_select_option_reclamation.startAnimation(animSideTop);
                    btn_reclamation_custumer.setEnabled(false);
                }
            });

            img_back_reclamation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    init_reclamation = 0;
                    r_sect_select_option_reclamation.setVisibility(View.GONE);
                    r_sect_select_option_reclamation.startAnimation(animSideBottom);
                    btn_reclamation_custumer.setEnabled(true);
                }
            });

            img_gone_form_precision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns from the detail form to the reason list; the chosen reason in
                    // val_selected is kept.
                    init_reclamation = 1;
                    init_form_reclamation = 0;
                    r_sect_select_option_reclamation.setVisibility(View.VISIBLE);
                    r_sect_reclamation.setVisibility(View.GONE);
                    r_group_motif_reclamation.clearCheck();
                }
            });

            // FIN de la selecction

            try {

                //GPS
                mMap = (MapView) findViewById(R.id.map);

                // Map setup, zoom and route drawing run only when the tracker reports it can get a
                // location. Otherwise the map is left with its defaults.
                if (mGPS.canGetLocation) {

                    mMap.setTileSource(TileSourceFactory.MAPNIK);
                    mMap.setBuiltInZoomControls(false);
                    mMap.setMultiTouchControls(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mMap.setHasTransientState(true);
                    }
                    mMap.buildDrawingCache();

                    final IMapController mapController = mMap.getController();
                    final GeoPoint startPoint = new GeoPoint(mGPS.getLatitude(), mGPS.getLongitude());

                    try {

                        // pointdepart and pointarrive must be "lat,lng". If either is missing or
                        // malformed, this inner try gives up before any zoom, polyline or marker
                        // is set.
                        String[] dep = pointdepart.split(",");
                        String[] arrv = pointarrive.split(",");

                        Location locationA = new Location("Point A");
                        Location locationB = new Location("Point B");

                        locationA.setLatitude(Double.parseDouble(dep[0]));
                        locationA.setLongitude(Double.parseDouble(dep[1]));

                        locationB.setLatitude(Double.parseDouble(arrv[0]));
                        locationB.setLongitude(Double.parseDouble(arrv[1]));

                        float distance = locationA.distanceTo(locationB);
                        Log.d(TAG,"Distance: "+distance);

                        // Location.distanceTo gives metres along a straight line, not along the
                        // route. Under 2000 m the zoom is 15, 2000 to 3000 m is 14, and anything
                        // longer is 13.
                        if (distance < 2000) {

                            mapController.setZoom(15);

                        } else if (distance >= 2000 && distance <= 3000) {

                            mapController.setZoom(14);


                        } else {
                            mapController.setZoom(13);

                        }



                        Polyline yourPolyLine = new Polyline();


                        // Inititalisation du polylyne
                        yourPolyLine.setColor(Color.parseColor("#52636D"));
                        yourPolyLine.setWidth(11f);
                        yourPolyLine.setGeodesic(true);

                        List<GeoPoint> geoPoints = new ArrayList<>();

                        try {

                            // polylin can hold the literal text "null", which is checked
                            // separately from an empty string. A null reference fails here and is
                            // caught below.
                            if (!polylin.equals("null")) {

                                if (!polylin.equals("")) {

                                    // Chaque point est de la forme "...{lat,lng}"
                                    String[] pointPolyline = polylin.split("\\}");
                                    for (int i = 0; i < pointPolyline.length; i++) {

                                        String[] chaine = pointPolyline[i].split("\\{");
                                        String[] lat_lng = chaine[1].split(",");
                                        geoPoints.add(new GeoPoint(Double.parseDouble(lat_lng[0]), Double.parseDouble(lat_lng[1])));
                                    }

                                    Log.d(TAG,"nombre points: "+ pointPolyline.length);

                                    // Integer halving picks the piece the map centres on: 5 points
                                    // give index 2, 4 points give index 2, 1 point gives index 0.
                                    int mediumPoint = pointPolyline.length/2;

                                    Log.d(TAG,"Point du mileu: "+ mediumPoint);


                                    String[] chaine = pointPolyline[mediumPoint].split("\\{");
                                    String[] lat_lng = chaine[1].split(",");
                                    GeoPoint pointMediumPolyline = new GeoPoint(Double.parseDouble(lat_lng[0]), Double.parseDouble(lat_lng[1]));

                                    //Dessin du polyline
                                    yourPolyLine.setPoints(geoPoints);
                                    mMap.getOverlayManager().add(yourPolyLine);

                                    // Ajout du marqueurs
                                    //Marquage A
                                    Marker startMarker = new Marker(mMap);
                                    startMarker.setPosition(new GeoPoint(Double.parseDouble(dep[0]), Double.parseDouble(dep[1])));
                                    startMarker.setIcon(getResources().getDrawable(R.mipmap.pin_start_historique));
                                    startMarker.setAnchor((float) 0.4, (float) 0.4);
                                    mMap.getOverlays().add(startMarker);

                                    //Marquage B
                                    Marker startB = new Marker(mMap);
                                    startB.setPosition(new GeoPoint(Double.parseDouble(arrv[0]), Double.parseDouble(arrv[1])));
                                    startB.setIcon(getResources().getDrawable(R.mipmap.pin_destination_historique));
                                    startB.setAnchor((float) 0.4, (float) 0.4);
                                    mMap.getOverlays().add(startB);

                                    // The padding only affects the projection queries that follow;
                                    // the map centre is set afterwards on the route midpoint.
                                    mMap.setPadding(20, 20, 20, 20);

                                    //Vérification de la position du point extrême A
                                    IGeoPoint pointGoche = mMap.getProjection().fromPixels(-40, 0);
                                    IGeoPoint pointDroite = mMap.getProjection().fromPixels(mMap.getWidth(), 0);
                                    IGeoPoint pointBas = mMap.getProjection().fromPixels(30, mMap.getHeight());

                                    List<IGeoPoint> listepoint = new ArrayList<IGeoPoint>();
                                    listepoint.add(pointDroite);
                                    listepoint.add(pointGoche);
                                    listepoint.add(pointBas);


                                    BoundingBox box = BoundingBox.fromGeoPoints(listepoint);
                                    box.bringToBoundingBox(Double.parseDouble(arrv[0]), Double.parseDouble(arrv[1]));

                                    //Positionnement du curseur
                                    mapController.setCenter(pointMediumPolyline);

                                    startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                                        @Override
                                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                                            marker.closeInfoWindow();
                                            return false;
                                        }
                                    });

                                    startB.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                                        @Override
                                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                                            marker.closeInfoWindow();
                                            return false;
                                        }
                                    });


                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            //Formatage de la date
            Verification_Date verification_date = new Verification_Date();
            String date = verification_date.tranforme_my_date(dateCreation);
            txt_horloge_my_historique.setText(date);
            // The amount is split on the decimal point for display. "12.5" shows "12" and ",5";
            // "12" shows "12" and ",00". The fractional part is not padded.
            String[] price_my_course = montant.split("\\.");
            txt_price_reel_my_historique.setText(price_my_course[0]);
            if (price_my_course.length > 1) {
                txt_price_indic_my_historique.setText("," + price_my_course[1]);
            } else {
                txt_price_indic_my_historique.setText(",00");
            }

            txt_adresse_dep_my_historique.setText(adresseDepart);
            txt_adresse_arriv_my_historique.setText(adresseArrivee);

            // The literal text "null" is treated like an empty photo and shows the placeholder
            // instead.
            if (photo.equals("") || photo.equals("null")) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.user_placeholder)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_custumer_ride_course);
            } else {
                Glide.with(getApplicationContext())
                        .load(photo)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_custumer_ride_course);
            }


            // Only the first letter of nom is shown, so "Abc" becomes "<prenom> A.". An empty nom
            // throws here, and the rating, licence, passenger count and times that follow are then
            // left unset.
            String initiale = nom.substring(0, 1);
            txt_name_custumer_my_historique.setText(prenom + " " + initiale + ".");

            // The rating bar is made read-only before the rating is set. etoile must parse as a
            // float unless it is the text "null".
            if (!etoile.equals("null")) {
                m_score_driver.setClickable(false);
                m_score_driver.setRating(Float.parseFloat(etoile));
                m_score_driver.setEnabled(false);
            }

            txt_licence_taxi.setText(numero);
            txt_nbr_cust_my_historique.setText(nbrPassager);
            if (!timedepart.equals("")) {
                // The fourth space-separated token must look like "HH:mm:ss". "14:30:00" is shown
                // as "14:30". A first token of "null" leaves the field untouched.
                String[] heure_dep = timedepart.split(" ");
                if (!heure_dep[0].equals("null")) {
                    String[] minute_depart = heure_dep[3].split(":");
                    txt_heure_dep_my_historique.setText(minute_depart[0] + ":" + minute_depart[1]);
                }
            }
            if (!timearrive.equals("")) {
                String[] heure_arriv = timearrive.split(" ");
                if (!heure_arriv[0].equals("null")) {
                    String[] minute_arriv = heure_arriv[3].split(":");
                    txt_heure_arrv_my_historique.setText(minute_arriv[0] + ":" + minute_arriv[1]);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Avis des clients sur le chauffeur
        img_send_avis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed review is only shown back as a toast; nothing is sent.
                String opinion = txt_tape_avis.getText().toString().trim();
                Toast.makeText(getApplicationContext(), opinion, Toast.LENGTH_LONG).show();
            }
        });

        mGPS = new GPSTracker(getApplicationContext());

        //Click sur la section de l'avis
        l_sect_avis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init_avis 1 makes the back key close this panel first. The section is disabled
                // so it can't be opened twice while the panel is showing.
                init_avis = 1;
                r_avis_Client.setVisibility(View.VISIBLE);
                r_avis_Client.startAnimation(animSideUp);
                l_sect_avis.setEnabled(false);
            }
        });

        img_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init_avis = 0;
                r_avis_Client.setVisibility(View.GONE);
                r_avis_Client.startAnimation(animSideOut);
                l_sect_avis.setEnabled(true);


            }
        });


        btn_send_probleme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String motif = val_selected;
                String precision = txt_text_motif_reclamation.getText().toString().trim();

                // A reason must have been picked; val_selected starts empty, and the literal
                // "null" is refused as well.
                if (!motif.equals("") && !motif.equals("null")) {
                    boolean internet = ConnexionInternet.isConnectedInternet(Seecourse.this);

                    if (internet) {

                        // Disabled to stop a second send while one is in progress. It is enabled
                        // again only when the send fails or the server returns a non-success code,
                        // and hidden on success.
                        btn_send_probleme.setEnabled(false);
                        r_my_loader.setVisibility(View.VISIBLE);

                        new Thread(new Runnable() {
                            public void run() {
                        try {

                            final JSONObject key_send_reclamation = send_reclamation(sessionManagerClient.getLoggedInClient().getIndicatif(),
                                    id_course, did, cid, clid, sessionManagerClient.getLoggedInClient().getTel(), motif, precision);

                            // A null result means the request failed, the status was not 200, or
                            // the body was not JSON. A message says so and the button is enabled again.
                            runOnUiThread(new Runnable() {
                                public void run() {
                            if (key_send_reclamation != null) {

                                String reponse = key_send_reclamation.optString("code");
                                // optString gives "" when "code" is absent, so a reply without a
                                // code is shown as an error with the server's "message".
                                if (reponse.equals(TAG_REUSSISE)) {

                                    // On success the back key returns to the reason list
                                    // (init_reclamation 1), while the form area is replaced by the
                                    // confirmation message.
                                    init_reclamation = 1;
                                    init_form_reclamation = 0;

                                    r_my_loader.setVisibility(View.GONE);
                                    scrol_form.setVisibility(View.GONE);
                                    l_show_message.setVisibility(View.VISIBLE);
                                    btn_send_probleme.setVisibility(View.GONE);

                                } else {


                                    r_my_loader.setVisibility(View.GONE);

                                    r_alert_user.setVisibility(View.VISIBLE);
                                    txt_alert_user.setText(key_send_reclamation.optString("message"));
                                    txt_alert_user.setTextColor(Color.parseColor("#CF1F36"));

                                    btn_send_probleme.setEnabled(true);

                                    // The alert stays for 6 seconds and then hides. The 1-second
                                    // ticks do nothing.
                                    new CountDownTimer(6000, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {

                                            r_alert_user.setVisibility(View.GONE);

                                        }
                                    }.start();

                                }
                            } else {
                                r_my_loader.setVisibility(View.GONE);
                                btn_send_probleme.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "Une erreur est survenue", Toast.LENGTH_LONG).show();
                            }
                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                            }
                        }).start();
                    } else {

                        Toast.makeText(getApplicationContext(), "Aucune connexion internet trouv\u00e9e", Toast.LENGTH_LONG).show();
                    }
                } else {
                    r_alert_user.setVisibility(View.VISIBLE);
                    txt_alert_user.setText("Vous devez indiquer l'objet de votre r\u00e9clamation");
                    txt_alert_user.setTextColor(Color.parseColor("#CF1F36"));

                    // Same 6-second alert as a server error, shown when no reason was chosen.
                    new CountDownTimer(6000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            r_alert_user.setVisibility(View.GONE);

                        }
                    }.start();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (reasonsRef != null) reasonsRef.removeEventListener(reasonsListener);
        super.onDestroy();
    }

    /**
     * Required by DirectionFinderListener. The route comes from the "polyline" extra, so neither
     * callback does anything.
     */
    @Override
    public void onDirectionFinderStart() {

    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {


    }

    /**
     * Back-key state: init_avis 1 means the review panel is open and takes priority. Both
     * reclamation flags at 0 means nothing is open and the screen closes. init_form_reclamation 1
     * steps back from the detail form to the reason list. Otherwise the reason list itself closes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (init_avis == 1) {
                init_avis = 0;
                r_avis_Client.setVisibility(View.GONE);
                r_avis_Client.startAnimation(animSideOut);
                l_sect_avis.setEnabled(true);
            } else if (init_reclamation == 0 && init_form_reclamation == 0) {
                finish();
            } else if (init_form_reclamation == 1) {
                init_reclamation = 1;
                init_form_reclamation = 0;
                r_sect_select_option_reclamation.setVisibility(View.VISIBLE);
                r_sect_reclamation.setVisibility(View.GONE);
                r_group_motif_reclamation.clearCheck();
            } else {
                init_reclamation = 0;
                r_sect_select_option_reclamation.setVisibility(View.GONE);
                r_sect_select_option_reclamation.startAnimation(animSideBottom);
                btn_reclamation_custumer.setEnabled(true);
            }
        }
        return false;

    }



    // ANIMATION DEBUT UP

    private void initAnimation() {

        animSideUp = AnimationUtils.loadAnimation(this, R.anim.push_left_in);

        animSideUp.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Loads push_right_in, which plays when the review panel closes.
     */
    private void OutAnimation() {

        animSideOut = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        animSideOut.setAnimationListener(new Animation.AnimationListener() {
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

    // END ANIMATION UP
    // DEBUT ANIMATION TOP

    private void initAnimationTop() {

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

    /**
     * Loads push_bottom_out, which plays when the reason list closes.
     */
    private void OutAnimationBottom() {

        animSideBottom = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        animSideBottom.setAnimationListener(new Animation.AnimationListener() {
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

    // END ANIMATION TOP

    private JSONObject send_reclamation(String indic, int course, String did, String cid, String clid, String tel, String objet, String description) {

        OkHttpClient client = new OkHttpClient();

        // OkHttp's FormBody does not accept null names or values, so a missing did, clid or
        // description throws here. The exception reaches the try around the call in the click
        // handler.
        FormBody formBody = new FormBody.Builder()
                .add("course", String.valueOf(course))
                .add("did", did)
                .add("clid", clid)
                .add("objet", objet)
                .add("description", description)
                .build();

        Request request = new Request.Builder()
                .url(lien + "client" + "/" + "signalement" + "/" + cid + "/" + indic + "/" + tel + "/" + token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(formBody)
                .build();

        JSONObject json = null;
        Response response = null;

        try {
            // send_reclamation is called from a worker thread the click handler starts, and this
            // policy permits network calls on that thread. Without it, StrictMode on newer
            // platform levels would throw before the request is sent.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            response = client.newCall(request).execute();

            // The caller shows the loader before the request and hides it again once it has read
            // the code.
            if (response.code() == 200) {

                if (response.isSuccessful()) {

                    // response.body().string() reads and consumes the body, so it can only be read
                    // once. The finally block only closes it.
                    String jsonData = response.body().string();
                    Log.d(TAG, "Statut: " + jsonData);

                    if (jsonData != null) {

                        json = new JSONObject(jsonData);

                    }
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            try {
                if (response.body() != null) {
                    response.body().close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return json;
    }

}
