/*
 * Covers planned rides: the list read from the Firebase database named by
 * get_firebase_database_prod under planned_rides/clients/CL0001, a ride's detail with its map pins
 * and driver, and cancelling a ride through the API server. A cancel changes the Statut of the
 * matching entry in the demo client's demandes array on the server. Tests also edit that array
 * beforehand to force a refusal. Two tests reach into Firebase directly: one removes the client's
 * node, and one holds back the list's listeners by reflection to deliver its first snapshot late.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.firebase.database.FirebaseDatabase;
import com.syretro.taxim.client.Activity.Planification;
import com.syretro.taxim.client.Activity.Planned_Detail;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.stub.ApiServer;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Planned rides from Firebase, their detail, cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class PlannedTest {
    /**
     * Server of the current test, read for the effect of a cancel on the demandes array and edited
     * to force a refusal.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHost.start();
    }

    /** Home's "Planifications", the list loaded. */
    private static Activity planned() throws Exception {
        AppHost.loginDemo().findViewById(R.id.txt_menu_planification).performClick();
        Activity list = AppHost.next();
        // The wait covers the list's first snapshot before rows are read.
        AppHost.idle(3);
        return list;
    }

    /**
     * Each call logs in again and opens a fresh list, then the detail for the given row, waiting
     * two seconds for it to fill.
     */
    private static Activity detail(int row) throws Exception {
        shadowOf((ListView) planned().findViewById(R.id.lst_historique_plannification)).performItemClick(row);
        Activity detail = AppHost.next();
        AppHost.idle(2);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long markers(Activity a) {
        // Counts only Marker overlays, so other overlays on the map do not change the pin count.
        return ((MapView) a.findViewById(R.id.map_planned)).getOverlays().stream().filter(o -> o instanceof Marker).count();
    }

    @Test
    public void openAndCancelPlannedRide() throws Exception {
        Activity list = planned();
        String rows = AppHost.screen(list);
        // The three rows must appear in this order, the last without a destination.
        assertTrue(rows, rows.matches(".*10, Juin 2030 \\| 17:15 \\| Planifiée \\| Twin Center.*12, Juin 2030.*14, Juin 2030 .*Destination non spécifiée"));

        shadowOf((ListView) list.findViewById(R.id.lst_historique_plannification)).performItemClick(0);
        Activity detail = AppHost.next();
        AppHost.idle(2);
        assertTrue(detail instanceof Planned_Detail);
        assertEquals("10, Juin 2030 - 17:15", text(detail, R.id.txt_date_demande));
        assertEquals("1 Place(s)", text(detail, R.id.txt_nbr_place_planned_detail));
        assertEquals("PETIT TAXI", text(detail, R.id.txt_type_planned_detail));
        // Two pins, start and destination, since this ride has both.
        assertEquals(2, markers(detail));

        // Cancel is the button with the problem id; after it the list screen is started again and
        // reloads.
        detail.findViewById(R.id.btn_signal_problemn).performClick();
        AppHost.idle(2);
        Activity after = AppHost.next();
        AppHost.idle(3);
        assertTrue(after instanceof Planification);
        // The cancelled ride drops out, leaving two rows.
        assertEquals(2, ((ListView) after.findViewById(R.id.lst_historique_plannification)).getCount());
        assertFalse(AppHost.screen(after).contains("Twin Center"));
        // List row 0 matches entry 1 of the server's demandes array, which now reads annulee.
        assertEquals("annulee", api.client("212", "0612345678").getJSONArray("demandes").getJSONObject(1).getString("Statut"));
    }

    @Test
    public void rideWithDriverShowsItAndCannotBeCancelled() throws Exception {
        Activity detail = detail(1);
        assertEquals("GRAND TAXI", text(detail, R.id.txt_type_planned_detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.l_sect_show_info_driver).getVisibility());
        assertEquals("Karim Benali", text(detail, R.id.txt_name_custumer_my_historique));
        assertEquals("12345-A-6", text(detail, R.id.txt_licence_taxi));
        assertEquals(4.5f, ((MaterialRatingBar) detail.findViewById(R.id.m_score_driver)).getRating(), 0.01);
        // A ride that already has a driver keeps its cancel button disabled.
        assertFalse(detail.findViewById(R.id.btn_signal_problemn).isEnabled());
    }

    @Test
    public void rideWithoutDestinationHasOnePin() throws Exception {
        Activity detail = detail(2);
        assertEquals("Adresse non spécifiée", text(detail, R.id.txt_adresse_arriv_my_historique));
        // With no destination, the detail shows a placeholder address and only the start pin.
        assertEquals(1, markers(detail));
    }

    @Test
    public void refusedCancelShowsMessageAndKeepsRide() throws Exception {
        JSONArray demandes = api.client("212", "0612345678").getJSONArray("demandes");
        // The entry behind row 0 is marked on the server as already cancelled, so the cancel
        // request is refused.
        demandes.getJSONObject(1).put("Statut", "annulee");
        Activity detail = detail(0);
        detail.findViewById(R.id.btn_signal_problemn).performClick();
        AppHost.idle(2);
        assertEquals("Cette demande est déjà annulée", text(detail, R.id.txt_alert_user));
        // The refusal keeps the detail open and starts nothing; a reloaded list still has all
        // three rides.
        assertNull(AppHost.next());
        assertEquals(3, ((ListView) planned().findViewById(R.id.lst_historique_plannification)).getCount());
    }

    @Test
    public void noPlannedRideShowsNotFound() throws Exception {
        // Removing the client's node in the database the list reads makes the list load with no
        // rides.
        FirebaseDatabase.getInstance(new Properties().get_firebase_database_prod()).getReference()
                .child("planned_rides").child("clients").child("CL0001").removeValue();
        Activity list = planned();
        assertEquals(View.VISIBLE, list.findViewById(R.id.l_not_found_historique).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.l_yes_found_planification).getVisibility());
    }

    @Test
    public void cancelOnSlowNetworkKeepsScreenLive() throws Exception {
        Activity detail = detail(0);
        AppHost.network().stall();
        detail.findViewById(R.id.btn_signal_problemn).performClick();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        AppHost.settle();
        // After the stalled request fails, the loader is hidden and a generic toast is shown,
        // leaving the screen usable.
        assertEquals(View.GONE, detail.findViewById(R.id.r_my_loader).getVisibility());
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
    }

    /** The first snapshot comes after the 2.5 s timer (slow network); leaving the list ends its listener. */
    @Test
    @SuppressWarnings("unchecked")
    public void lateSnapshotIsShownAndListenerEndsWithList() throws Exception {
        AppHost.loginDemo();
        FirebaseDatabase db = FirebaseDatabase.getInstance(new Properties().get_firebase_database_prod());
        // The database's private listeners list is read by reflection to see which listeners the
        // list screen registers.
        Field field = FirebaseDatabase.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<Object> listeners = (List<Object>) field.get(db);
        int before = listeners.size();
        ActivityController<Planification> list = Robolectric.buildActivity(Planification.class).create();
        // Listeners added during create belong to the list; they are copied and taken out, so its
        // first snapshot reaches nothing.
        List<Object> held = new ArrayList<>(listeners.subList(before, listeners.size()));
        listeners.removeAll(held);  // its first snapshot is held back...
        list.start().resume().visible();
        AppHost.idle(3);
        // With no snapshot by the timer, the screen shows the not-found layout.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.l_not_found_historique).getVisibility());
        listeners.addAll(held);
        // Once the listeners are restored, a write under the client's node triggers the late
        // snapshot, and the layouts must switch from not-found to the list.
        db.getReference().child("planned_rides/clients/CL0001/none").removeValue();  // ...and comes now
        AppHost.idle(1);
        assertEquals(3, ((ListView) list.get().findViewById(R.id.lst_historique_plannification)).getCount());
        assertEquals(View.GONE, list.get().findViewById(R.id.l_not_found_historique).getVisibility());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.l_yes_found_planification).getVisibility());

        list.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.pause().stop().destroy();
        // After back and destroy the count equals the earlier one, so every listener the screen
        // added was removed.
        assertEquals(before, listeners.size());
    }
}
