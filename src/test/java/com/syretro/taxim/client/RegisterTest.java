/*
 * Walks the sign-up path through real activities under Robolectric: Splash to Login to Register,
 * then the SMS Verify screen, back to Login and on to Home. Static helpers type into fields, read
 * the alert line, pick a country from the indicatif list and submit the register form. AppHost
 * provides the server, looper control through idle and settle, and next, whose null result the
 * tests treat as no new screen. The other tests cover resuming verification after a restart, field
 * checks plus the server's refusal of a taken number, a stalled network, and a wrong login
 * password.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import com.syretro.taxim.client.Activity.Login;
import com.syretro.taxim.client.Activity.Register;
import com.syretro.taxim.client.Activity.Splash;
import com.syretro.taxim.client.Model.Indicatif;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register, confirm the phone by SMS, log in, reach Home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() throws Exception { AppHost.start(); }

    /**
     * The cast is to TextView, so this also fills EditText fields, which extend it.
     */
    static void type(Activity screen, int id, String text) { ((TextView) screen.findViewById(id)).setText(text); }

    /**
     * Reads the alert line where these screens show both validation messages and server errors.
     */
    static String alert(Activity screen) { return ((TextView) screen.findViewById(R.id.txt_alert_user)).getText().toString(); }

    /** Chooses a country in the screen's indicatif list, as a user taps it. */
    private static void pickCountry(Activity screen, String pays) {
        // Opens the list, then idles so it can fill; the assertion fails early if the country
        // never appears on screen.
        screen.findViewById(R.id.l_sect_indicatif).performClick();
        AppHost.idle(2);
        assertTrue(AppHost.screen(screen).contains(pays));
        ListView list = screen.findViewById(R.id.lst_indicatif);
        Adapter rows = list.getAdapter();
        // Clicks every row whose country matches, not just the first one, so with a duplicate name
        // each match is clicked in turn; every item must be an Indicatif or the cast fails.
        for (int i = 0; i < rows.getCount(); i++)
            if (((Indicatif) rows.getItem(i)).getPays().equals(pays)) list.performItemClick(null, i, i);
    }

    /**
     * Fills the four fields and submits, leaving the country as it was; it returns the same screen
     * so callers can read its alert.
     */
    private static Activity register(Activity screen, String nom, String prenom, String tel, String password) {
        type(screen, R.id.txt_name, nom);
        type(screen, R.id.txt_prenom, prenom);
        type(screen, R.id.txt_tel, tel);
        type(screen, R.id.txt_password, password);
        screen.findViewById(R.id.btn_register).performClick();
        // settle lets the request and its callbacks finish before the caller checks the outcome.
        AppHost.settle();
        return screen;
    }

    @Test
    public void registerConfirmBySmsLogInAndReachHome() throws Exception {
        // Starts from Splash to follow a user's route; the idle gives Splash time to move on to
        // Login.
        Robolectric.buildActivity(Splash.class).setup();
        AppHost.idle(2);
        Activity login = AppHost.next();
        login.findViewById(R.id.txt_register).performClick();
        Activity register = AppHost.next();
        AppHost.idle(2);
        // The country is chosen here before registering, and chosen again on Login below.
        pickCountry(register, "France");
        register(register, "Tazi", "Amine", "0698765432", "secret99");
        Activity verify = AppHost.next();
        assertTrue(AppHost.screen(verify), verify instanceof com.syretro.taxim.client.Activity.Verify);
        // deliverSms returns a count, and exactly one message must be sent; after it, pressing
        // verify succeeds without any typing.
        assertEquals(1, AppHost.deliverSms());
        verify.findViewById(R.id.btn_verify).performClick();
        login = AppHost.next();
        assertTrue(login instanceof Login);
        AppHost.idle(2);
        pickCountry(login, "France");
        type(login, R.id.txt_tel, "0698765432");
        type(login, R.id.txt_password, "secret99");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        Activity home = AppHost.next();
        // Home is checked through its screen text, which must start with the screen's name and
        // contain the registered first name followed by the last name.
        assertTrue(AppHost.screen(home), AppHost.screen(home).startsWith("Home: ") && AppHost.screen(home).contains("Amine Tazi"));
    }

    @Test
    public void restartBeforeConfirmingOpensVerifyAgainWhichRejectsWrongDigits() throws Exception {
        // Registers without confirming, then closes Verify before starting Splash again.
        register(Robolectric.buildActivity(Register.class).setup().get(), "Tazi", "Amine", "0698765432", "secret99");
        AppHost.next().finish();
        Robolectric.buildActivity(Splash.class).setup();
        AppHost.idle(2);
        Activity verify = AppHost.next();
        // Splash must send an account that is still unconfirmed straight back to Verify, which
        // shows the number waiting for its code.
        assertTrue(AppHost.screen(verify), AppHost.screen(verify).startsWith("Verify: ") && AppHost.screen(verify).contains("0698765432"));
        // The expected code is read from the server's client record.
        String code = AppHost.api().client("212", "0698765432").getString("code");
        // Makes the first digit differ from the real one, whatever it is, so the entered code is
        // always wrong: a 9 becomes 0 and anything else becomes 9.
        type(verify, R.id.ed_one, code.charAt(0) == '9' ? "0" : "9");
        type(verify, R.id.ed_two, "1");
        type(verify, R.id.ed_tree, "1");
        type(verify, R.id.ed_four, "1");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("Le code indiqué est invalide!", alert(verify));
        // A rejected code must keep the user on Verify.
        assertNull(AppHost.next());
        AppHost.deliverSms();
        verify.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHost.next() instanceof Login);
        // Once the account is confirmed, a restart must reach Login instead of Verify.
        Robolectric.buildActivity(Splash.class).setup();
        AppHost.idle(2);
        assertTrue(AppHost.next() instanceof Login);
    }

    @Test
    public void registerChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        Activity screen = Robolectric.buildActivity(Register.class).setup().get();
        // Each row holds name, first name, phone, password and the expected alert: a blank name, a
        // ten-character number whose last character is a space, a number starting with 00, one
        // starting with a country prefix, a six-character password with three trailing spaces, and
        // a number the server already holds.
        String[][] cases = {
                {"  ", "Amine", "0698765432", "secret99", "Tous les champs doivent être remplis"},
                {"Tazi", "Amine", "061234567 ", "secret99", "Votre numéro de téléphone doit être composer de 10 chiffres!"},
                {"Tazi", "Amine", "0012345678", "secret99", "Ce numéro de téléhpone n'est pas valide!"},
                {"Tazi", "Amine", "2126987654", "secret99", "Vous ne devez pas renseigner l'indicatif du pays sur le numéro. Format accepté 0600000000"},
                {"Tazi", "Amine", "0698765432", "abc   ", "Le mot de passe est trop court!"},
                {"Tazi", "Amine", "0612345678", "secret99", "Ce numéro de téléphone est déjà utilisé par un autre compte"}};
        for (String[] c : cases) {
            // The same screen is reused, so each row's alert replaces the one before it.
            register(screen, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], alert(screen));
        }
        // No row may move the user on to another screen.
        assertNull(AppHost.next());
        // No attempt may create the new account, and the existing record for the taken number must
        // keep its original name.
        assertNull(AppHost.api().client("212", "0698765432"));
        assertEquals("Alaoui", AppHost.api().client("212", "0612345678").getString("nom"));
    }

    @Test
    public void registeringOnASlowFailingNetworkKeepsTheScreenFreeThenSaysSo() throws Exception {
        Activity screen = Robolectric.buildActivity(Register.class).setup().get();
        // While stalled, the network holds requests, so the click returns with the request still
        // open, which holding() confirms.
        AppHost.network().stall();
        type(screen, R.id.txt_name, "Tazi");
        type(screen, R.id.txt_prenom, "Amine");
        type(screen, R.id.txt_tel, "0698765432");
        type(screen, R.id.txt_password, "secret99");
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue(AppHost.network().holding());
        // Releasing lets the held request fail; the screen must then show the generic registration
        // error and hide its loader.
        AppHost.network().release();
        AppHost.settle();
        assertEquals("Une erreur est survenue lors de l'inscription", alert(screen));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.r_my_loader).getVisibility());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.txt_tel, "0612345678");
        // A wrong password first and then the right one on the same screen shows that a failed
        // attempt leaves login usable.
        type(login, R.id.txt_password, "taxim2019");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        assertEquals("Mot de passe incorrect", alert(login));
        assertNull(AppHost.next());
        type(login, R.id.txt_password, "taxim2018");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        assertNotNull(AppHost.next());
    }
}
