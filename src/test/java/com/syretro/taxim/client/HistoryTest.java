/*
 * Drives the ride history as a user would: log in the demo client, open the history list, open a
 * ride's detail and send a problem report. Views are checked against the rides and reports held by
 * the API server that AppHost.start returns. Each test starts from a fresh server in setUp, and
 * several tests edit that server's data between steps so that the app's next request sees the
 * change. AppHost.next is asserted null where no screen should have started. AppHost.network stall
 * and release hold a request in flight, to check what the screens do while they wait and after a
 * failure.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.firebase.database.FirebaseDatabase;
import com.syretro.taxim.client.Activity.Course_Client;
import com.syretro.taxim.client.Activity.Seecourse;
import com.syretro.taxim.client.Model.Course;
import com.syretro.taxim.client.Tab.TabHistorique;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.stub.ApiServer;
import java.time.Duration;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ride history, a ride's detail, the problem report. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Server of the current test; rides() and the report assertions read and change its data
     * directly.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHost.start();
    }

    /**
     * The demo client's ride array as the server holds it, so a put or remove here is seen by the
     * app's next request, not by screens already shown.
     */
    private JSONArray rides() throws Exception {
        return api.client("212", "0612345678").getJSONArray("courses");
    }

    /** Home's "Historique", the list loaded. */
    private static Activity history() throws Exception {
        AppHost.loginDemo().findViewById(R.id.txt_menu_historique).performClick();
        Activity list = AppHost.next();
        // Rows are read by the caller after this wait; three seconds is the wait used wherever the
        // list must have loaded.
        AppHost.idle(3);
        return list;
    }

    private static Seecourse open(Activity list, int row) throws Exception {
        // Clicking through the ListView shadow runs the item click listener as a tap would; row is
        // the list position, counted from 0.
        shadowOf((ListView) list.findViewById(R.id.lst_historique_course)).performItemClick(row);
        Activity see = AppHost.next();
        AppHost.idle(1);
        return (Seecourse) see;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void historyLoadsOffTheMainThreadAFailedLoadShowsNoRidesAndAPullDuringItListsThem() throws Exception {
        AppHost.loginDemo().findViewById(R.id.txt_menu_historique).performClick();
        // The stall comes after the click but before the screen is taken, so the list's first load
        // is the request held in flight.
        AppHost.network().stall();
        Activity list = AppHost.next();
        // Only the main looper is advanced, by one second, while the request is still held;
        // holding() staying true shows the wait does not block the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.network().holding());
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_course);
        // Mimics a pull gesture: the refreshing indicator is set by hand and the first fragment's
        // onRefresh is called, so a second load is asked for while the first is still stalled.
        swipe.setRefreshing(true);
        ((TabHistorique) ((Course_Client) list).getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // After release, one second lets the stalled first load end on the not-found layout; two
        // more seconds let the pull's load list the three rides and clear the indicator.
        AppHost.network().release();
        AppHost.idle(1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.l_not_found_historique).getVisibility());
        AppHost.idle(2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.l_yes_found_historique).getVisibility());
        assertEquals(3, ((ListView) list.findViewById(R.id.lst_historique_course)).getCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void leavingTheHistoryBeforeItLoads() throws Exception {
        AppHost.loginDemo();
        // Building the list directly gives a controller, so the screen can be destroyed 700 ms in,
        // before its load has come back.
        ActivityController<Course_Client> screen = Robolectric.buildActivity(Course_Client.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        screen.pause().stop().destroy();
        AppHost.idle(3);
        // Nothing may be started once the destroyed screen's load ends.
        assertNull(AppHost.next());
    }

    @Test
    public void fromHistoryToSentReport() throws Exception {
        Activity list = history();
        assertTrue(list instanceof Course_Client);
        // Rows flattened by AppHost.screen: a finished ride shows date, time, duration, price,
        // start and end, while the third row has no duration or price and shows a placeholder
        // destination.
        String rows = AppHost.screen(list);
        assertTrue(rows, rows.contains("04, Mars 2024 | 14:22 | 18 min | 35.5 Dhs | Twin Center, Boulevard Zerktouni, Casablanca | Gare Casa Voyageurs, Casablanca"));
        assertTrue(rows, rows.contains("11, Avril 2024 | 09:05 | 35 min | 250 Dhs | Morocco Mall"));
        assertTrue(rows, rows.endsWith("02, Mai 2024 | 18:40 | Place Mohammed V, Casablanca | Destination non spécifiée"));

        Seecourse see = open(list, 0);
        assertEquals("Karim B.", text(see, R.id.txt_name_custumer_my_historique));
        // The price 35.5 from the list is split on the detail screen into the whole part and a
        // comma fraction, 35 and ,5; the second ride's 250 gives 250 and ,00.
        assertEquals("35", text(see, R.id.txt_price_reel_my_historique));
        assertEquals(",5", text(see, R.id.txt_price_indic_my_historique));
        // Departure 14:30 and arrival 14:48 are 18 minutes apart, the duration shown on the list
        // row.
        assertEquals("14:30", text(see, R.id.txt_heure_dep_my_historique));
        assertEquals("14:48", text(see, R.id.txt_heure_arrv_my_historique));
        assertEquals("12345-A-6", text(see, R.id.txt_licence_taxi));
        assertEquals(4.5f, ((MaterialRatingBar) see.findViewById(R.id.m_score_driver)).getRating(), 0.01);
        MapView map = see.findViewById(R.id.map);
        // Overlay order is fixed by the screen: index 0 is the route line with four points, 1 the
        // start marker, 2 the end marker.
        Polyline route = (Polyline) map.getOverlays().get(0);
        assertEquals(4, route.getPoints().size());
        Marker start = (Marker) map.getOverlays().get(1), end = (Marker) map.getOverlays().get(2);
        assertEquals(33.5890, start.getPosition().getLatitude(), 1e-6);
        assertEquals(-7.5910, end.getPosition().getLongitude(), 1e-6);

        see.findViewById(R.id.btn_reclamation_custumer).performClick();
        // The report offers four reasons; the lost-item one is found by its label rather than by
        // its position.
        RadioGroup reasons = see.findViewById(R.id.r_group_motif_reclamation);
        assertEquals(4, reasons.getChildCount());
        RadioButton lost = null;
        for (int i = 0; i < 4; i++)
            if (((RadioButton) reasons.getChildAt(i)).getText().toString().equals("Objet perdu dans le taxi")) lost = (RadioButton) reasons.getChildAt(i);
        lost.setChecked(true);
        // Checking a reason reveals the section holding the free-text field.
        assertEquals(View.VISIBLE, see.findViewById(R.id.r_sect_reclamation).getVisibility());
        ((EditText) see.findViewById(R.id.txt_text_motif_reclamation)).setText("Un sac noir");
        see.findViewById(R.id.btn_send_probleme).performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, see.findViewById(R.id.l_show_message).getVisibility());
        // The server then holds exactly one report: the reason as its code, the ride's id and the
        // typed text.
        assertEquals(1, api.reports().size());
        JSONObject report = api.reports().get(0);
        assertEquals("objet_perdu", report.getString("objet"));
        assertEquals("C101", report.getString("cid"));
        assertEquals("Un sac noir", report.getString("description"));
    }

    @Test
    public void notReadyRideStaysAndPullReloads() throws Exception {
        Activity list = history();
        ListView rows = list.findViewById(R.id.lst_historique_course);
        // Row 2 is the ride without price or duration; tapping it gives a toast and opens no
        // detail screen.
        shadowOf(rows).performItemClick(2);
        assertEquals("Cette course n'est pas encore prête !", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());

        // Appends to the server's array a copy of the first ride with a new id and start address,
        // so only the pull can bring it in.
        rides().put(new JSONObject(rides().getJSONObject(0).toString()).put("id", 104).put("adresseDepart", "Ain Diab, Casablanca"));
        TabHistorique tab = (TabHistorique) ((Course_Client) list).getSupportFragmentManager().getFragments().get(0);
        tab.onRefresh();
        AppHost.idle(3);
        // The new ride comes last, at position 3, after the three already listed.
        assertEquals(4, rows.getCount());
        assertEquals("Ain Diab, Casablanca", ((Course) rows.getItemAtPosition(3)).getAdresseDepart());
    }

    @Test
    public void noRideShowsNotFound() throws Exception {
        // The whole courses key is removed, not just emptied, and the list must still end on the
        // not-found layout.
        api.client("212", "0612345678").remove("courses");
        Activity list = history();
        assertEquals(View.VISIBLE, list.findViewById(R.id.l_not_found_historique).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.l_yes_found_historique).getVisibility());
    }

    @Test
    public void reportWithoutReasonOrRefusedShowsMessage() throws Exception {
        Seecourse see = open(history(), 1);
        assertEquals("250", text(see, R.id.txt_price_reel_my_historique));
        assertEquals(",00", text(see, R.id.txt_price_indic_my_historique));

        // Sending before any reason is checked is stopped on screen with an alert.
        see.findViewById(R.id.btn_send_probleme).performClick();
        assertEquals("Vous devez indiquer l'objet de votre réclamation", text(see, R.id.txt_alert_user));

        rides().remove(1);  // the server no longer knows this ride
        see.findViewById(R.id.btn_reclamation_custumer).performClick();
        ((RadioButton) ((RadioGroup) see.findViewById(R.id.r_group_motif_reclamation)).getChildAt(0)).setChecked(true);
        see.findViewById(R.id.btn_send_probleme).performClick();
        AppHost.settle();
        // The server's refusal shows in the alert, the send button is enabled again for a retry,
        // and no report is stored.
        assertEquals("Course introuvable", text(see, R.id.txt_alert_user));
        assertTrue(see.findViewById(R.id.btn_send_probleme).isEnabled());
        assertTrue(api.reports().isEmpty());
    }

    @Test
    public void slowNetworkFailureShownAndClosedScreenStopsListening() throws Exception {
        shadowOf((ListView) history().findViewById(R.id.lst_historique_course)).performItemClick(0);
        // The detail is rebuilt through a controller from the intent the list started, so the test
        // can destroy it at the end.
        ActivityController<Seecourse> screen = Robolectric.buildActivity(Seecourse.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.idle(1);
        Seecourse see = screen.get();
        see.findViewById(R.id.btn_reclamation_custumer).performClick();
        RadioGroup reasons = see.findViewById(R.id.r_group_motif_reclamation);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        AppHost.network().stall();
        // The send is clicked while the network is stalled; holding() confirms the request went
        // out before the screen waits on it.
        see.findViewById(R.id.btn_send_probleme).performClick();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        AppHost.settle();
        // After the failure, the toast, the re-enabled button and the hidden loader show that the
        // screen was left usable.
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
        assertTrue(see.findViewById(R.id.btn_send_probleme).isEnabled());
        assertEquals(View.GONE, see.findViewById(R.id.r_my_loader).getVisibility());

        // With the screen destroyed, a change to the reasons' parameter node in Firebase must not
        // reach it: the group it built keeps its four choices.
        screen.pause().stop().destroy();
        FirebaseDatabase.getInstance(new Properties().get_firebase_database_param()).getReference()
                .child("parameters/reclamation/client/lang/fr/prix").removeValue();
        AppHost.idle(1);
        assertEquals(4, reasons.getChildCount());
    }
}
