package com.syretro.taxim.client;

import static com.syretro.taxim.client.RegisterTest.alert;
import static com.syretro.taxim.client.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.syretro.taxim.client.Activity.Forgot;
import com.syretro.taxim.client.Activity.Login;
import com.syretro.taxim.stub.ApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recovering a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotTest {
    @Before
    public void setUp() throws Exception { AppHost.start(); }

    /**
     * Joins the four single-digit fields in screen order; after an SMS is delivered it equals the
     * code the API stored, e.g. "4821".
     */
    private static String digits(Activity screen) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.ed_one, R.id.ed_two, R.id.ed_tree, R.id.ed_four})
            b.append(((android.widget.TextView) screen.findViewById(id)).getText());
        return b.toString();
    }

    private static boolean shown(Activity screen, int id) { return screen.findViewById(id).getVisibility() == View.VISIBLE; }

    /**
     * Settles so the login request and its posts to the main looper finish before the caller looks
     * at alerts or the next screen.
     */
    private static void logIn(Activity login, String password) {
        type(login, R.id.txt_tel, "0612345678");
        type(login, R.id.txt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
    }

    @Test
    public void recoverByCodeThenLogInWithTheNewPasswordOnly() throws Exception {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        Activity forgot = AppHost.next();
        type(forgot, R.id.txt_tel_manage_client_password, "0612345678");
        forgot.findViewById(R.id.btn_go_next_step).performClick();
        AppHost.settle();
        // The code request produced exactly one SMS, and delivering it is what fills the digit
        // fields.
        assertEquals(1, AppHost.deliverSms());
        String first = digits(forgot);
        assertEquals(AppHost.api().client("212", "0612345678").getString("code"), first);
        // Comparing again after the second delivery shows the fields now hold the newer code, not
        // the first one.
        forgot.findViewById(R.id.txt_resend_code_by_call).performClick();   // "call": a new code
        AppHost.settle();
        AppHost.deliverSms();
        assertEquals(AppHost.api().client("212", "0612345678").getString("code"), digits(forgot));
        forgot.findViewById(R.id.btn_confirm_numero).performClick();
        // The confirmation is delayed (about 1.5 s, per the stall test), so two idle rounds let it
        // and the work it starts complete before the password form is checked.
        AppHost.idle(3);
        AppHost.idle(2);
        assertTrue(shown(forgot, R.id.l_sect_form_manage_password));
        type(forgot, R.id.new_password_client, "nouveau1");
        type(forgot, R.id.repeat_new_password_client, "nouveau1");
        forgot.findViewById(R.id.btn_save_modification_new_password).performClick();
        AppHost.idle(4);
        login = AppHost.next();
        assertTrue(login instanceof Login);
        // Logging in with the old password must now be refused with an alert and start no screen.
        logIn(login, "taxim2018");
        assertEquals("Mot de passe incorrect", alert(login));
        assertNull(AppHost.next());
        logIn(login, "nouveau1");
        Activity home = AppHost.next();
        assertTrue("the new password does not log in", home != null && AppHost.screen(home).startsWith("Home: "));
    }

    @Test
    public void forgotChecksPhoneCodeAndNewPassword() throws Exception {
        Activity forgot = Robolectric.buildActivity(Forgot.class).setup().get();
        // Spaces alone count as no number.
        type(forgot, R.id.txt_tel_manage_client_password, "          ");
        forgot.findViewById(R.id.btn_go_next_step).performClick();
        assertEquals("Vous devez indiquer votre numéro de téléphone!", alert(forgot));
        type(forgot, R.id.txt_tel_manage_client_password, "0698765432");
        forgot.findViewById(R.id.btn_go_next_step).performClick();
        AppHost.settle();
        assertEquals("Aucun compte n'est associé à ce numéro de téléphone", alert(forgot));
        type(forgot, R.id.txt_tel_manage_client_password, "0612345678");
        forgot.findViewById(R.id.btn_go_next_step).performClick();
        AppHost.settle();
        assertTrue(shown(forgot, R.id.l_sect_code_receive));
        String code = AppHost.api().client("212", "0612345678").getString("code");
        // Types a first digit that surely differs from the code's: 0 when the code starts with 9,
        // else 9, so a code 4821 is entered as 9821.
        type(forgot, R.id.ed_one, code.charAt(0) == '9' ? "0" : "9");
        type(forgot, R.id.ed_two, code.substring(1, 2));
        type(forgot, R.id.ed_tree, code.substring(2, 3));
        type(forgot, R.id.ed_four, code.substring(3));
        forgot.findViewById(R.id.btn_confirm_numero).performClick();
        AppHost.idle(3);
        AppHost.idle(2);
        assertEquals("Le code saisi est incorrect", alert(forgot));
        // The second verify button, with the same wrong digits, shows its own message and still
        // keeps the password form hidden.
        forgot.findViewById(R.id.fb_verify_code).performClick();
        AppHost.idle(4);
        assertEquals("Le code indiqué est invalide!", alert(forgot));
        assertTrue(!shown(forgot, R.id.l_sect_form_manage_password));
        // Fixing only the first field makes the four fields equal the code.
        type(forgot, R.id.ed_one, code.substring(0, 1));
        forgot.findViewById(R.id.fb_verify_code).performClick();
        AppHost.idle(4);
        assertTrue(shown(forgot, R.id.l_sect_form_manage_password));
        // Each pair has two different entries, and the form stays open after each save.
        for (String[] pw : new String[][]{{"abc", "abcdef"}, {"nouveau1", "nouveau2"}}) {
            type(forgot, R.id.new_password_client, pw[0]);
            type(forgot, R.id.repeat_new_password_client, pw[1]);
            forgot.findViewById(R.id.btn_save_modification_new_password).performClick();
            AppHost.idle(4);
            assertTrue(shown(forgot, R.id.l_sect_form_manage_password));
        }
        // No screen was started and the stored hash still matches the old password, so neither
        // rejected save changed the account.
        assertNull(AppHost.next());
        assertEquals(ApiServer.hash("taxim2018"), AppHost.api().client("212", "0612345678").getString("password"));
    }

    @Test
    public void requestsWaitOffTheMainThreadAndFailuresFreeTheScreen() throws Exception {
        Activity forgot = Robolectric.buildActivity(Forgot.class).setup().get();
        assertEquals(2, ((ListView) forgot.findViewById(R.id.lst_indicatif)).getCount());   // listed as it arrives, no 1.5 s wait
        type(forgot, R.id.txt_tel_manage_client_password, "0612345678");
        // Every field is filled first so each button below has input to send rather than stopping
        // at a validation alert.
        for (int id : new int[]{R.id.ed_one, R.id.ed_two, R.id.ed_tree, R.id.ed_four}) type(forgot, id, "1");
        type(forgot, R.id.new_password_client, "nouveau1");
        type(forgot, R.id.repeat_new_password_client, "nouveau1");
        int[] buttons = {R.id.btn_go_next_step, R.id.txt_resend_code, R.id.txt_resend_code_by_call,
                R.id.btn_confirm_numero, R.id.fb_verify_code, R.id.btn_save_modification_new_password};
        // For each button the network holds its request, the looper runs 2 s, the request is
        // released into a 503, and the screen must hide its loader and have shown one more toast,
        // so i + 1 toasts after button i.
        for (int i = 0; i < buttons.length; i++) {
            AppHost.network().stall();
            forgot.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));   // confirm waits 1.5 s first
            assertTrue(AppHost.network().holding());
            AppHost.network().release();
            AppHost.settle();
            assertTrue(!shown(forgot, R.id.r_my_loader));
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // With no active network, the verify button must not open a dialog.
        shadowOf(forgot.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        forgot.findViewById(R.id.fb_verify_code).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
