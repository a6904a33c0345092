/*
 * Checks the home screen after a demo login: the client name and the city taken from the device
 * position, the news pager and the screens it opens, the menu entries, the About screen, and the
 * redirect to login when no client is stored. Each test starts the app host afresh. News data
 * comes from the Firebase JSON files in the directory named by the taxim.firebase system property,
 * which one test points at an edited copy.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.syretro.taxim.client.Activity.Home;
import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.google.firebase.database.FirebaseDatabase;
import com.syretro.taxim.client.Utils.Properties;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home, a news item through News_Adapter to Seenew, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void homeShowsClientAndCityFromPosition() throws Exception {
        AppHost.setLocation(34.0209, -6.8416);  // Rabat
        Activity home = AppHost.loginDemo();
        String screen = AppHost.screen(home);
        // The city found from the set position is also saved in the session as the client's
        // service zone.
        assertTrue(screen, screen.startsWith("Home: TAXIM | Yassine Alaoui | Rabat |"));
        assertEquals("Rabat", new SessionManagerClient(home).getLoggedInClient().getZoneservice());
    }

    @Test
    public void newsCardOpensItsItem() throws Exception {
        Activity home = AppHost.loginDemo();
        ViewPager pager = home.findViewById(R.id.pager_news);
        // The stored data holds three news items, so the adapter counts three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Seenew: Bienvenue sur Taxim | Commandez votre taxi en un geste | 02 Mai 2024 | NEW | "
                + "Taxim vous met en relation avec les petits et grands taxis de votre ville, de jour comme de nuit.",
                AppHost.screen(openCard(pager, "Commandez votre taxi en un geste")));
        // An older item is opened too; its screen marks it expired rather than new.
        String old = AppHost.screen(openCard(pager, "Des grands taxis vers l'aéroport"));
        assertTrue(old, old.contains("| 03 Janvier 2024 | EXPIRED |"));
    }

    @Test
    public void swipingThroughSixNewsKeepsOneViewPerCard() throws Exception {
        // Every data file is copied into a temp folder, so the edit below leaves the shared data
        // untouched for other tests.
        File data = Files.createTempDirectory("firebase").toFile();
        for (File file : new File(System.getProperty("taxim.firebase")).listFiles())
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        // The file to edit is named after the host of the parameter database URL, plus .json.
        File param = new File(data, URI.create(new Properties().get_firebase_database_param()).getHost() + ".json");
        JSONObject db = new JSONObject(new String(Files.readAllBytes(param.toPath()), StandardCharsets.UTF_8));
        JSONObject news = db.getJSONObject("parameters").getJSONObject("news");
        // Items 4 to 6 are added as copies of the first with new headlines, giving six in all.
        for (int i = 4; i <= 6; i++)
            news.put("n00" + i, new JSONObject(news.getJSONObject("n001").toString()).put("headline", "Info " + i));
        Files.write(param.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        // The property is switched and the database reset before login, so the news read at login
        // comes from the edited copy.
        System.setProperty("taxim.firebase", data.getPath());
        FirebaseDatabase.reset();
        ViewPager pager = AppHost.loginDemo().findViewById(R.id.pager_news);
        assertEquals(6, pager.getAdapter().getCount());
        // Jumping between the last and first page without smooth scrolling makes the pager create
        // and drop pages again and again; the child count then shows whether dropped cards were
        // removed.
        for (int page : new int[]{5, 0, 5, 0}) pager.setCurrentItem(page, false);
        assertEquals(3, pager.getChildCount());  // the first card and the two beside it, once each
    }

    /**
     * Only cards the pager has attached as children can be matched, so the headline must be on a
     * page near the current one; otherwise the AssertionError names the card not found.
     */
    private static Activity openCard(ViewPager pager, String headline) throws Exception {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (((TextView) card.findViewById(R.id.txt_headline_new)).getText().toString().equals(headline)) {
                card.performClick();
                return AppHost.next();
            }
        }
        throw new AssertionError("no card " + headline);
    }

    @Test
    public void entriesOpenTheirScreensAndBackCloses() throws Exception {
        Activity home = AppHost.loginDemo();
        // Each expected string is the started screen's short class name followed by its activity
        // and ville extras; the profile is told it came from home and, like Settings, gets the
        // city.
        String[] expected = {"Accompte home Casablanca", "Course_Client null null", "Planification null null",
                "Settings null Casablanca", "Apropos null null"};
        int[] entries = {R.id.txt_menu_profil, R.id.txt_menu_historique, R.id.txt_menu_planification,
                R.id.txt_menu_settings, R.id.txt_menu_apropos};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each started intent is taken from the shadow application and only inspected; no
            // screen is created from it.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(expected[i], started.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                    + started.getStringExtra("activity") + " " + started.getStringExtra("ville"));
        }
        // A new home, built while the client is still logged in, finishes on back.
        Activity again = Robolectric.buildActivity(Home.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeWithoutClientOpensLogin() throws Exception {
        // Without loginDemo no client is stored, so home finishes at once and starts Login
        // instead.
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(".Activity.Login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void aboutShowsDeviceAndBackReturnsHome() throws Exception {
        AppHost.loginDemo().findViewById(R.id.txt_menu_apropos).performClick();
        Activity about = AppHost.next();
        String screen = AppHost.screen(about);
        // The end of the About screen lists the app version and the device's Android release,
        // model and SDK level as Robolectric reports them.
        assertTrue(screen, screen.endsWith("| Version de l’application | 1.0 | Version d’Android | " + Build.VERSION.RELEASE
                + " | Modèle | " + Build.MODEL + " | SDK | " + Build.VERSION.SDK_INT));
        // Back arrives as a key event; About finishes and starts a home screen whose intent
        // carries active set to no, and that screen still shows the logged-in client.
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
        Activity home = AppHost.next();
        assertEquals("no", home.getIntent().getStringExtra("active"));
        assertTrue(AppHost.screen(home).startsWith("Home: TAXIM | Yassine Alaoui"));
    }
}
