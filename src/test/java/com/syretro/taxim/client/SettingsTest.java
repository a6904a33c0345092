/*
 * Exercises the settings screen reached from Home: changing the password, and adding or deleting
 * the home and work favourite addresses, checked both on screen and in the server's client record.
 * Helpers log in the demo client, open settings, fill the password form, answer the place picker
 * through the activity's shadow, build Place results, and run an action while the network holds
 * requests so a test can check that the main thread was left free before the request fails.
 * Screens are followed through AppHost.next. Saving or deleting an address is expected to open
 * settings again, so tests fetch that new instance before reading it.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.syretro.taxim.client.Activity.Add_adresse;
import com.syretro.taxim.client.Activity.Home;
import com.syretro.taxim.client.Activity.Login;
import com.syretro.taxim.client.Activity.Settings;
import com.syretro.taxim.stub.ApiServer;
import java.time.Duration;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password and the favourite addresses, from Home's "Paramètres". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Server from AppHost.start; tests read the demo client's password and favourites from it to
     * confirm what was stored.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHost.start();
    }

    /** Logs in through Login with this password; the screen it lands on. */
    private static Activity login(String password) throws Exception {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // Lets queued startup tasks run before the fields are filled.
        AppHost.idle(1);
        ((TextView) login.findViewById(R.id.txt_tel)).setText("0612345678");
        ((TextView) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        Activity next = AppHost.next();
        // A failed login starts no screen, so Login itself is returned; callers tell the outcomes
        // apart by the returned activity's type.
        return next == null ? login : next;
    }

    /** Home's "Paramètres" for the logged-in demo client, its addresses loaded. */
    private static Activity settings() throws Exception {
        // Uses the demo account's starting password; tests that change it log in again afterwards
        // to check.
        Activity home = login("taxim2018");
        home.findViewById(R.id.txt_menu_settings).performClick();
        Activity settings = AppHost.next();
        // The idle lets settings load the saved addresses before tests read them.
        AppHost.idle(1);
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void changePassword(Activity s, String old, String pw, String repeat) {
        // Opens the password section before its three fields are filled and saved.
        s.findViewById(R.id.txt_setting_avn_client).performClick();
        ((TextView) s.findViewById(R.id.old_password)).setText(old);
        ((TextView) s.findViewById(R.id.new_password)).setText(pw);
        ((TextView) s.findViewById(R.id.repeat_password)).setText(repeat);
        s.findViewById(R.id.btn_save).performClick();
        AppHost.idle(2);
    }

    /** The place picker's answer, as the host gives it, for the field just tapped; the picker's intent. */
    private static Intent pick(Activity add, int field, int result, Intent data) {
        add.findViewById(field).performClick();
        // Takes the intent the screen started for a result, then feeds the given result code and
        // data back as if the picker had answered; the picker intent is returned so callers can
        // check its extras.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, result, data);
        return picker;
    }

    /** Does this while the network holds requests: one must be held (the main thread free), then fail with HTTP 503. */
    private static void stalled(Runnable action) throws Exception {
        AppHost.network().stall();
        action.run();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        // settle lets the failed response reach the screen before the caller checks the loader,
        // dialogs or toasts.
        AppHost.settle();
    }

    private static Intent place(String name, double lat, double lng) {
        // Puts a Place, built from a name, coordinates and a locale, under the extra key that
        // autocomplete results use.
        return new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, new Place(name, new LatLng(lat, lng), Locale.FRANCE));
    }

    private static String alert() {
        ShadowAlertDialog d = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // Joins the title and message with a colon and a space, matching the form of the strings
        // the tests expect.
        return d.getTitle() + ": " + d.getMessage();
    }

    /** The last "no session" dialog shown (Play services' own error dialog, absent here, may come after it). */
    private static AlertDialog session() {
        AlertDialog found = null;
        // Walks all shown dialogs and keeps the last match, so a later unrelated dialog cannot
        // hide it; returns null if none matches.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "Aucune session ouverte".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                found = (AlertDialog) d;
        return found;
    }

    @Test
    public void changePasswordThenLoginTakesOnlyTheNewOne() throws Exception {
        Activity s = settings();
        changePassword(s, "taxim2018", "nouveau99", "nouveau99");
        assertEquals("Votre code pin a été modifié avec succès!", text(s, R.id.txt_alert_user_success));
        // The old password must now fail, which lands back on Login, while the new one must reach
        // Home.
        assertTrue(login("taxim2018") instanceof Login);
        assertTrue(login("nouveau99") instanceof Home);
    }

    @Test
    public void passwordChangeChecks() throws Exception {
        Activity s = settings();
        // Stored password kept aside to prove that none of the rejected attempts below changed it.
        String saved = api.client("212", "0612345678").getString("password");
        // Four refusals in order: empty new fields, a five-character password, a repeat that
        // differs, and a wrong current password, which gets only the generic error.
        changePassword(s, "taxim2018", "", "");
        assertEquals("Tous les champs doivent être remplis!", text(s, R.id.txt_alert_user));
        changePassword(s, "taxim2018", "abc12", "abc12");
        assertEquals("Le mot de passe doit être composer au moins de 6 caractéres!", text(s, R.id.txt_alert_user));
        changePassword(s, "taxim2018", "nouveau99", "nouveau98");
        assertEquals("Les deux mot de passe ne correspondent pas !", text(s, R.id.txt_alert_user));
        changePassword(s, "mauvais11", "nouveau99", "nouveau99");
        assertEquals("Une erreur est survenue lors de la modification du mot de passe!", text(s, R.id.txt_alert_user));
        assertEquals(saved, api.client("212", "0612345678").getString("password"));
    }

    @Test
    public void addWorkAddressThenDeleteIt() throws Exception {
        Activity s = settings();
        // The demo client starts with a home address and no work address, so the section for
        // adding a work address is visible.
        assertEquals("12 Rue Ibnou Mounir, Maarif, Casablanca", text(s, R.id.txt_adr_find));
        assertEquals(View.VISIBLE, s.findViewById(R.id.sect_adr_travail).getVisibility());
        s.findViewById(R.id.sect_adr_travail).performClick();
        Activity add = AppHost.next();
        pick(add, R.id.add_adrese_travail_client, Activity.RESULT_OK, place("Twin Center", 33.5890, -7.6320));
        add.findViewById(R.id.btn_save_adr_travail).performClick();
        // Saving is expected to open settings again; the idles let that happen before the new
        // screen is taken.
        AppHost.idle(3);
        s = AppHost.next();
        AppHost.idle(1);
        assertEquals("Twin Center", text(s, R.id.txt_adr_travail_find));
        // Adding the work address must leave the home address unchanged.
        assertEquals("12 Rue Ibnou Mounir, Maarif, Casablanca", text(s, R.id.txt_adr_find));
        s.findViewById(R.id.txt_delete_adr_travail).performClick();
        // Deleting asks for confirmation first; the work roll button confirms it.
        assertEquals(View.VISIBLE, s.findViewById(R.id.r_confirm_suppression).getVisibility());
        s.findViewById(R.id.btn_roll_travail).performClick();
        AppHost.idle(3);
        s = AppHost.next();
        AppHost.idle(1);
        // After the deletion, the found-work section hides and the add-work section shows again.
        assertEquals(View.GONE, s.findViewById(R.id.l_sect_adr_travail_find).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.sect_adr_travail).getVisibility());
        // The server record must no longer have a work key in its favourites.
        assertFalse(api.client("212", "0612345678").getJSONObject("favoris").has("work"));
    }

    @Test
    public void homeAddressDeleteConfirmationAndPlaceChecks() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.txt_delete_adr_domicile).performClick();
        // Cancelling hides the confirmation and keeps the home entry on the server.
        s.findViewById(R.id.btn_no_roll).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.r_confirm_suppression).getVisibility());
        assertTrue(api.client("212", "0612345678").getJSONObject("favoris").has("home"));
        s.findViewById(R.id.txt_delete_adr_domicile).performClick();
        s.findViewById(R.id.btn_roll).performClick();
        AppHost.idle(3);
        s = AppHost.next();
        AppHost.idle(1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.sect_adr_domicile).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.l_sect_adr_find).getVisibility());

        s.findViewById(R.id.sect_adr_domicile).performClick();
        Activity add = AppHost.next();
        TextView field = add.findViewById(R.id.adrese_domicile_client);
        // Saving with the field empty must set an error on the field itself.
        add.findViewById(R.id.btn_save_adr_domicile).performClick();
        assertEquals("Indiquez l'adresse de votre domicile", String.valueOf(field.getError()));
        // The first picked place is refused as not found in the user's current city.
        pick(add, R.id.adrese_domicile_client, Activity.RESULT_OK, place("Agdal", 34.0000, -6.8500));
        add.findViewById(R.id.btn_save_adr_domicile).performClick();
        assertEquals("Erreur de reccherche: Cette adresse n'est pas trouvée dans votre ville actuelle", alert());
        // A second place gets a different refusal: no address matches the entry.
        pick(add, R.id.adrese_domicile_client, Activity.RESULT_OK, place("Large", 33.0, -9.5));
        add.findViewById(R.id.btn_save_adr_domicile).performClick();
        assertEquals("Aucune adresse: Aucune adresse ne correspond à votre saisie", alert());
        // A picker error must leave the field holding the last picked name and start no screen.
        pick(add, R.id.adrese_domicile_client, PlaceAutocomplete.RESULT_ERROR,
                new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS, new Status(9000, "erreur")));
        assertEquals("Large", field.getText().toString());
        AppHost.idle(3);
        assertNull(AppHost.next());
        // None of the refused attempts may store a home address.
        assertFalse(api.client("212", "0612345678").getJSONObject("favoris").has("home"));
    }

    @Test
    public void addAddressWithoutSessionOffersLogin() throws Exception {
        // Settings is started directly with only a city extra and no login, so tapping to add an
        // address meets the no-session dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class).putExtra("ville", "Casablanca");
        Activity s = Robolectric.buildActivity(Settings.class, intent).setup().get();
        s.findViewById(R.id.sect_adr_domicile).performClick();
        AppHost.next();
        // The negative button is expected to open settings again, where the same tap brings the
        // dialog back.
        session().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(1);
        s = AppHost.next();
        s.findViewById(R.id.sect_adr_domicile).performClick();
        AppHost.next();
        AlertDialog offer = session();
        assertEquals("Pour ajouter une session vous devez ouvrir une session?", shadowOf(offer).getMessage());
        // The positive button must lead to Login.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(3);
        assertTrue(AppHost.next() instanceof Login);
    }

    @Test
    public void slowFailingNetworkLeavesTheScreenFreeAndTheLoaderHidden() throws Exception {
        login("taxim2018").findViewById(R.id.txt_menu_settings).performClick();
        Activity s = AppHost.next();
        // Idling the looper for one second lets settings send a request, which is held and then
        // fails; the add-home section must still be shown afterwards.
        stalled(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.sect_adr_domicile).getVisibility());
        // Tries both delete confirmations; each failure must hide the loader and show the generic
        // error toast, and the reset keeps the next check from reading an old toast.
        for (int delete : new int[]{R.id.btn_roll, R.id.btn_roll_travail}) {
            stalled(() -> s.findViewById(delete).performClick());
            assertEquals(View.GONE, s.findViewById(R.id.r_my_loader).getVisibility());
            assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        ((TextView) s.findViewById(R.id.old_password)).setText("taxim2018");
        ((TextView) s.findViewById(R.id.new_password)).setText("nouveau99");
        ((TextView) s.findViewById(R.id.repeat_password)).setText("nouveau99");
        // The password save goes through the same held and failed request, and must show the same
        // toast.
        stalled(() -> s.findViewById(R.id.btn_save).performClick());
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addHomeAddressFromTheDepartureFlow() throws Exception {
        login("taxim2018");
        // After a real login, opens the address screen straight from the departure flow, passing
        // type, city, departure text and coordinates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_adresse.class).putExtra("type", "home")
                .putExtra("activity", "depart").putExtra("ville", "Casablanca").putExtra("adresse_depart", "Maarif")
                .putExtra("lat", 33.58).putExtra("lng", -7.63);
        Activity add = Robolectric.buildActivity(Add_adresse.class, intent).setup().get();
        Intent picker = pick(add, R.id.adrese_domicile_client, Activity.RESULT_OK, place("Twin Center", 33.5890, -7.6320));
        assertEquals(2, picker.getIntExtra("filter_type", 0));  // AutocompleteFilter.TYPE_FILTER_ADDRESS
        // A failed save must leave no dialog showing and toast the error, so the button is free
        // for the retry below.
        stalled(() -> add.findViewById(R.id.btn_save_adr_domicile).performClick());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_save_adr_domicile).performClick();
        AppHost.idle(2);
        // The retry stores the place under home as the first entry of an array.
        assertEquals("Twin Center", api.client("212", "0612345678").getJSONObject("favoris").getJSONArray("home").getJSONObject(0).getString("adresse"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A full back press, down then up, must finish the screen.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(add.isFinishing());
    }
}
