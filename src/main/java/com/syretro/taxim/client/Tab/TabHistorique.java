/*
 * Shows the logged-in client's ride history in a list. After staged delays, it fetches the rides
 * for the session's client on a worker thread. Back on the main thread, it either fills the list
 * behind a shimmer placeholder or shows an empty-state panel. Pull-to-refresh repeats the fetch
 * and refills the same list. Tapping a ride whose history flag is "1" opens its detail screen with
 * the ride's fields as intent extras.
 */
package com.syretro.taxim.client.Tab;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syretro.taxim.client.Activity.Seecourse;
import com.syretro.taxim.client.Adapter.Course_Adapter;
import com.syretro.taxim.client.Helper.ProcessUser;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Course;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.ConnexionInternet;
import com.syretro.taxim.client.Utils.Properties;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

/**
 * Implements OnRefreshListener so that the swipe layout can call onRefresh on a pull; the
 * registration is made in onCreateView.
 */
public class TabHistorique extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "TabHistorique";
    private String lien="";
    private String token="";
    private ListView lst_historique_course;
    /**
     * Rides behind the list, shared by the initial load, onRefresh and the click handler. It is
     * null until a load finishes, is assigned by the initial load or by a refresh that finds
     * adapter null, and is refilled in place by later refreshes.
     */
    private List<Course> courses;
    /**
     * Null until a load builds it; the initial load builds it only when at least one ride was
     * found.
     */
    private Course_Adapter adapter;
    private ConnexionInternet connexionInternet;
    private ShimmerFrameLayout mShimmerViewContainer;
    private LinearLayout l_not_found_historique, l_yes_found_historique;
    private TextView txt_not_found;
    /**
     * Created in the first timer of onCreateView rather than in the constructor, then reused by
     * onRefresh for every later fetch.
     */
    private ProcessUser processUser;
    private SwipeRefreshLayout swipe_course;
    private SessionManagerClient sessionManagerClient;
    private String ime;

    public TabHistorique() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.tab_historique, container, false);
        sessionManagerClient= new SessionManagerClient(getActivity());
        ime = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        lst_historique_course = (ListView)view.findViewById(R.id.lst_historique_course);
        l_not_found_historique = (LinearLayout)view.findViewById(R.id.l_not_found_historique);
        l_yes_found_historique = (LinearLayout)view.findViewById(R.id.l_yes_found_historique);
        txt_not_found = (TextView)view.findViewById(R.id.txt_not_found);
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        swipe_course = (SwipeRefreshLayout) view.findViewById(R.id.swipe_course);
        // Registering this fragment sends every pull gesture to onRefresh.
        swipe_course.setOnRefreshListener(this);
        swipe_course.setColorSchemeColors(Color.parseColor("#F06834"));

        Typeface type = Typeface.createFromAsset(getContext().getAssets(),"fonts/century-gothic.ttf");
        Typeface.createFromAsset(getContext().getAssets(),"fonts/century-gothic-gold.ttf");
        txt_not_found.setTypeface(type);

        Properties properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();
        // The empty-state panel starts hidden, so only the shimmer placeholder shows while
        // loading.
        l_not_found_historique.setVisibility(View.GONE);

        // Each CountDownTimer here serves only as a delay: onTick is empty and onFinish runs 500
        // ms after start. With the nested timers, a found list appears after 500 + 500 ms, plus
        // the fetch time, plus another 500 ms, so at least 1500 ms after the view is built.
        new CountDownTimer(500, 200) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try{
                    // processUser is first assigned here, 500 ms in. onRefresh reads it 2000 ms
                    // after a pull, so it is set by then unless this block threw first.
                    connexionInternet = new ConnexionInternet();
                    processUser = new ProcessUser(getContext());

                    // Gives processUser the logged-in client's getTel value through setEmail
                    // before any fetch is started.
                    processUser.setEmail(sessionManagerClient.getLoggedInClient().getTel());

                    // The results panel is shown ahead of the fetch; the empty-result branch below
                    // swaps the two panels back.
                    l_not_found_historique.setVisibility(View.GONE);
                    l_yes_found_historique.setVisibility(View.VISIBLE);

                    new CountDownTimer(500, 200) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // The rides are fetched on a worker thread and shown on the main one.
                            new Thread(new Runnable() {
                                public void run() {
                            // The fetch passes the logged-in client's getIndicatif, getTel and
                            // getClid values; courses is written here and read in the posted
                            // Runnable, which runs after this assignment.
                            courses = processUser.get_historique(sessionManagerClient.getLoggedInClient().getIndicatif(), sessionManagerClient.getLoggedInClient().getTel(), sessionManagerClient.getLoggedInClient().getClid());
                            lst_historique_course.post(new Runnable() {
                                public void run() {
                            try{
                            Log.d(TAG, "Course: "+courses);
                            // With an empty result, the shimmer is hidden at once and the
                            // empty-state panel shown. With rides, the adapter is built now but
                            // attached only after one more 500 ms delay.
                            if(courses.size()>0){
                                adapter = new Course_Adapter(getActivity().getApplicationContext(), courses);
                                new CountDownTimer(500, 200) {
                                    public void onTick(long millisUntilFinished) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        // The placeholder is stopped and hidden, and the pull
                                        // spinner cleared, in the same step that attaches the
                                        // adapter.
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        swipe_course.setRefreshing(false);
                                        lst_historique_course.setAdapter(adapter);
                                    }
                                }.start();
                            }
                            else{
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                l_not_found_historique.setVisibility(View.VISIBLE);
                                l_yes_found_historique.setVisibility(View.GONE);
                            }
                            }catch (Exception e){
                                // Any failure in this display step, such as getActivity returning
                                // null once the fragment is detached, is only printed and the
                                // views stay as they were.
                                e.printStackTrace();
                            }
                                }
                            });
                                }
                            }).start();
                        }
                    }.start();
                }catch (Exception e){
                    // An exception during this setup stops the load before any fetch is started
                    // and is only printed.
                    e.printStackTrace();
                }
            }
        }.start();

        // Taps do nothing but show a toast without a connection. A ride is opened only when its
        // getHistorique value is "1"; otherwise a toast says it is not ready yet.
        lst_historique_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // check Internet connection
                boolean detectconnection = ConnexionInternet.isConnectedInternet(getContext());
                if (detectconnection){
                    try {
                        // position indexes courses directly, which matches the rows because the
                        // adapter was built on this list and refreshes refill it in place.
                        Course currentcourse = courses.get(position);
                        if(currentcourse.getHistorique().equals("1")){
                            // Some extra keys differ from the getter names: telephone holds
                            // getTel, positionClient holds getGpsDepart, eval_ch holds
                            // getEvaluation_chauffeur and eval_v holds getEvaluation_vehicule.
                            Intent seecourse = new Intent(getContext(), Seecourse.class);
                            seecourse.putExtra("nom", currentcourse.getNom());
                            seecourse.putExtra("prenom", currentcourse.getPrenom());
                            seecourse.putExtra("telephone", currentcourse.getTel());
                            seecourse.putExtra("photo", currentcourse.getPhoto());
                            seecourse.putExtra("etoile", currentcourse.getEtoile());
                            seecourse.putExtra("id", currentcourse.getId());
                            seecourse.putExtra("cid", currentcourse.getCid());
                            seecourse.putExtra("did", currentcourse.getDid());
                            seecourse.putExtra("clid", currentcourse.getClid());
                            seecourse.putExtra("numero", currentcourse.getNumero());
                            seecourse.putExtra("montant", currentcourse.getMontant());
                            seecourse.putExtra("eval_ch", currentcourse.getEvaluation_chauffeur());
                            seecourse.putExtra("eval_v", currentcourse.getEvaluation_vehicule());
                            seecourse.putExtra("positionClient", currentcourse.getGpsDepart());
                            seecourse.putExtra("nbrPassager", currentcourse.getNbrpassager());
                            seecourse.putExtra("timedepart", currentcourse.getTimedepart());
                            seecourse.putExtra("timearrive", currentcourse.getTimearrive());
                            seecourse.putExtra("pointdepart", currentcourse.getPointdepart());
                            seecourse.putExtra("pointarrive", currentcourse.getPointarrive());
                            seecourse.putExtra("polyline", currentcourse.getPolyline());
                            seecourse.putExtra("statut", currentcourse.getStatut());
                            seecourse.putExtra("adresseDepart", currentcourse.getAdresseDepart());
                            seecourse.putExtra("gpsArrivee", currentcourse.getGpsArrivee());
                            seecourse.putExtra("adresseArrivee", currentcourse.getAdresseArrivee());
                            seecourse.putExtra("dateCreation", currentcourse.getDateCreation());
                            startActivity(seecourse);
                        }else{
                            Toast.makeText(getContext(), "Cette course n'est pas encore pr\u00eate !", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A null courses list or an out-of-range position lands here and is only
                        // printed.
                        e.printStackTrace();
                    }
                }
                else{
                    // Without a connection, the tap only shows a toast asking the user to restore
                    // it.
                    Toast.makeText(getContext(), "Vous devez r\u00e9tablir votre connexion internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // Fetches 2000 ms after the pull, on a worker thread, then refills on the main thread the
        // list and adapter from the initial load. If that load has not finished, or found no
        // rides, adapter is still null: the rides found are listed as the initial load lists them.
        swipe_course.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                // found is final so the posted Runnable can read it; the fetch uses the same
                // session values as the initial load.
                final List<Course> found = processUser.get_historique(sessionManagerClient.getLoggedInClient().getIndicatif(), sessionManagerClient.getLoggedInClient().getTel(), sessionManagerClient.getLoggedInClient().getClid());
                swipe_course.post(new Runnable() {
                    public void run() {
                try{
                    if (adapter == null) {
                        courses = found;
                        adapter = new Course_Adapter(getActivity().getApplicationContext(), courses);
                        lst_historique_course.setAdapter(adapter);
                        l_not_found_historique.setVisibility(found.size() > 0 ? View.GONE : View.VISIBLE);
                        l_yes_found_historique.setVisibility(found.size() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                    // The list is refilled in place rather than reassigned, so the adapter's list
                    // and the click handler's courses remain the same object.
                    courses.clear();
                    courses.addAll(found);
                    adapter.notifyDataSetChanged();
                    }
                    // The pull spinner is cleared in both branches; an exception above skips this
                    // line, leaving the spinner on.
                    swipe_course.setRefreshing(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
                    }
                });
                    }
                }).start();
            }
        }, 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates while the fragment is resumed and stops on pause or stop; the load
        // hides it for good once data arrives.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mShimmerViewContainer.stopShimmerAnimation();
    }

}
