/*
 * Drives the Splash activity under Robolectric and checks where it sends the user. It goes to
 * Login when logged out, to Verify while a registration is stored, and to Home otherwise. Instead
 * of moving on, it shows a panel or a toast when the version is deprecated, location is off, the
 * version request fails or there is no connection. Every test starts from AppHost.start() in
 * setUp. Most build Splash through splash(), which runs AppHost.idle(2) before anything is
 * asserted. started() takes the next Intent the application recorded, so each call consumes one
 * launch.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import com.syretro.taxim.client.Activity.Home;
import com.syretro.taxim.client.Activity.Login;
import com.syretro.taxim.client.Activity.Splash;
import com.syretro.taxim.client.Activity.Verify;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Helper.SessionManagerRegister;
import com.syretro.taxim.stub.ApiServer;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starting the app through Splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The ApiServer handed back is kept so a test can change api.version() before Splash is
        // built, as deprecatedVersionShowsUpdatePanelAndLogsOut does.
        api = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Splash splash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AppHost.idle(2);
        return splash;
    }

    private Intent started() {
        // getNextStartedActivity removes the Intent it returns, so successive calls give
        // successive launches and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }


    @Test
    public void loggedOutStartOpensLogin() throws Exception {
        splash();
        Activity login = AppHost.next();
        assertTrue(login instanceof Login);
        assertTrue(AppHost.screen(login), AppHost.screen(login).contains("Se connecter"));
    }

    @Test
    public void pendingRegistrationWinsOverLoginThenHome() throws Exception {
        AppHost.loginDemo();
        // The registration is stored on top of the session from loginDemo, so reaching Verify
        // shows that a pending registration takes precedence over being logged in.
        new SessionManagerRegister(app).storeClientRegister("0612345678", "4821", "+212");
        splash();
        Intent verify = started();
        assertEquals(Verify.class.getName(), verify.getComponent().getClassName());
        assertEquals("0612345678", verify.getStringExtra("tel"));
        assertEquals("4821", verify.getStringExtra("code"));

        // Only the registration is cleared and the login stays, so the second Splash must reach
        // Home.
        new SessionManagerRegister(app).clearClientRegisterData();
        splash();
        Intent home = started();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("no", home.getStringExtra("active"));
    }

    @Test
    public void firstLaunchAsksPermissionsThenChecksVersionAndRoutesTheLoggedInClientHome() throws Exception {
        AppHost.loginDemo();
        // Denying coarse location makes Splash ask for permissions instead of routing straight
        // away.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Splash splash = splash();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        // Discarding this launch lets the assertNull below check that nothing else was started
        // while the permission answer is pending.
        started(); // the system's permission dialog
        AppHost.idle(6);
        assertNull(started());

        shadowOf(app).grantPermissions(asked);
        // The grant is made on the shadow first, so later permission checks agree with the result
        // passed in. All three results are granted, since PERMISSION_GRANTED is 0.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        AppHost.idle(6);
        assertEquals(Home.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void versionCheckOnASlowFailingNetworkKeepsTheScreenFreeThenSaysSo() throws Exception {
        AppHost.network().stall();
        // Built without splash() so nothing is idled while the request is held, and holding() can
        // be checked right after setup returns.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(AppHost.network().holding());
        AppHost.network().release();
        AppHost.idle(2);
        assertEquals("Une erreur est survenue", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // Splash stays open after the failure rather than finishing or routing.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void deprecatedVersionShowsUpdatePanelAndLogsOut() throws Exception {
        AppHost.loginDemo();
        assertTrue(new SessionManagerClient(app).isLoggedIn());
        // The version answer is marked deprecated and asks for the session to be cleared; the
        // isLoggedIn check below confirms the logout.
        api.version().put("deprecated", "1").put("clear_session", "1");
        Splash splash = splash();
        assertNull(started());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.r_last_version).getVisibility());
        assertFalse(new SessionManagerClient(app).isLoggedIn());

        splash.findViewById(R.id.btn_maj_app).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syretro.taxim.client", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noLocationShowsPanelWhoseButtonsOpenSettingsThenRestart() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Both providers are turned off, so no location source is left.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Splash splash = splash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.r_my_localisation).getVisibility());
        assertNull(started());

        splash.findViewById(R.id.btn_access_settings).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        View refresh = splash.findViewById(R.id.btn_access_settings_actualiser);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The refresh button leads to a new Splash launch, seen as the next started Intent after
        // idling.
        refresh.performClick();
        AppHost.idle(2);
        assertEquals(Splash.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void noConnectionShowsToastAndStays() {
        // A null active network is how this test models having no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Splash splash = splash();
        assertEquals("Aucune connexion internet", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(splash.isFinishing());
    }
}
