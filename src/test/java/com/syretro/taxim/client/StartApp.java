package com.syretro.taxim.client;

import android.app.Activity;
import com.syretro.taxim.client.Activity.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the app as a phone does, with the stand-ins, and
 * prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.start();
        System.out.println("API stand-in: " + System.getProperty("taxim.api"));
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            AppHost.idle(10);
            Activity next = AppHost.next();
            if (next == null) break;
            screen = next;
        }
        System.out.println(AppHost.screen(screen));
    }
}
