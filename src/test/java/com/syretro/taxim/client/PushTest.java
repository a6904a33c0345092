/*
 * Drives the app's push handling under Robolectric. Each test hands a RemoteMessage to a newly
 * created messaging service, then reads what that service left behind: the posted notification's
 * custom view, the ride held by SessionManagerCourse, and the next activity the application
 * started. The push helper builds the data payload, inflates the notification's RemoteViews and
 * returns its four text fields in a fixed order. The token test instead creates the instance-ID
 * service and checks what the ApiServer returned by AppHost.start recorded. setUp runs before
 * every test, so each test starts from whatever AppHost.start sets up.
 */
package com.syretro.taxim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.syretro.taxim.client.Activity.Home;
import com.syretro.taxim.client.Helper.SessionManagerCourse;
import com.syretro.taxim.client.Utils.FirebaseInstanceIDService;
import com.syretro.taxim.client.Utils.FirebaseMessagingService;
import com.syretro.taxim.stub.ApiServer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ride status push messages and the push token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Server returned by AppHost.start; the token test reads back from it what the app sent.
     */
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Hands a push message to the app's messaging service; returns the texts of the notification it posts. */
    private String[] push(String status, String message, String notificationBody) throws Exception {
        Map<String, String> data = new HashMap<>();
        // A null status leaves the data map empty, so the message carries only the notification
        // body; the course and message keys are always sent together or not at all.
        if (status != null) {
            // The course travels as a JSON string under one key and holds both a lowercase statut
            // and a capitalised Statut; the tests expect the saved ride to take the capitalised
            // value passed in as status.
            data.put("course", new JSONObject().put("id", 9).put("statut", "en_cours").put("Statut", status)
                    .put("Designation", "Dacia Logan").put("Immatriculation", "12345-A-6").put("Nom", "Benali")
                    .put("Prenom", "Karim").put("PositionTaxi", "33.58,-7.61").toString());
            data.put("message", message);
        }
        // A new service instance is built for each call, and create() runs its onCreate before the
        // message is delivered.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, notificationBody));
        // Robolectric's shadow gives null for an id with nothing posted, so unless the service
        // posts under id 2, reading contentView on the next line throws a NullPointerException.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        // Applying the RemoteViews to a detached FrameLayout lets the test read the texts a user
        // would see.
        View view = shown.contentView.apply(app, new FrameLayout(app));
        String[] texts = new String[4];
        // This order fixes the returned indexes: 0 title, 1 taxi or driver line, 2 licence line, 3
        // message; each view must be a TextView or the cast fails.
        int[] ids = {R.id.txt_title_course, R.id.txt_nom_taxi, R.id.txt_numero_taxi, R.id.txt_message};
        for (int i = 0; i < 4; i++) texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
        return texts;
    }


    @Test
    public void rideStatusMessageStoresRidePostsNotificationAndOpensHome() throws Exception {
        String[] texts = push("chauffeur arrivé", "Votre taxi vous attend", null);
        assertEquals("Votre taxi est arrivé!", texts[0]);
        assertEquals("Taxi: Dacia Logan", texts[1]);
        assertEquals("Numero licence: 12345-A-6", texts[2]);
        assertEquals("Votre taxi vous attend", texts[3]);
        // A separate SessionManagerCourse is built for the check, so the saved ride must be
        // readable outside the service that stored it.
        assertEquals("chauffeur arrivé", new SessionManagerCourse(app).getLoggedCourse().getStatut());
        assertEquals("33.58,-7.61", new SessionManagerCourse(app).getLoggedCourse().getPositionTaxi());
        // No running task is registered in this test, and in that case Home is expected to start
        // with the active extra set to no.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("no", home.getStringExtra("active"));
    }

    @Test
    public void eachStatusHasItsTitleAndRunningAppOpensNothing() throws Exception {
        // Registers a running task whose base activity is Home; with it in place, no activity may
        // be started for any of the statuses below.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, Home.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // Each row holds the status sent, the expected title and the expected second line; that
        // line shows the taxi model before pickup, the driver's full name once the client is
        // aboard, and a sentence naming the driver on cancellation.
        String[][] expected = {
                {"demande acceptée", "Prise en charge effectuée!", "Taxi: Dacia Logan"},
                {"client à bord", "Bienvenue à bord!", "Chauffeur: Karim Benali"},
                {"client déposé", "Merci pour votre confiance!", "Chauffeur: Karim Benali"},
                {"demande annulée", "Prise en charge annulée!", "Karim a annulé la prise en charge de cette course."}};
        for (String[] e : expected) {
            // An empty message is passed, so only the title and the second line are checked.
            String[] texts = push(e[0], "", null);
            assertEquals(e[1], texts[0]);
            assertEquals(e[2], texts[1]);
            // The stored status must follow each push in turn, so every status replaces the
            // previous one.
            assertEquals(e[0], new SessionManagerCourse(app).getLoggedCourse().getStatut());
        }
        // Checked once after the loop, so none of the four pushes may start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationOnlyMessageShowsItsBody() throws Exception {
        // Index 3 is the message field; because no data is sent, it must show the notification
        // body.
        assertEquals("Profitez de -20% ce week-end", push(null, null, "Profitez de -20% ce week-end")[3]);
    }

    @Test
    public void refreshedTokenReachesApiOnlyWhenLoggedIn() throws Exception {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Before login, a token refresh must send nothing to the server.
        assertTrue(api.pushTokens().isEmpty());

        // Logs in the demo client whose phone number keys the stored token checked below.
        AppHost.loginDemo();
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // The same token must appear both in the server's token map and in the fcm field of the
        // client record fetched with the same pair of keys other tests use.
        assertEquals(token, api.pushTokens().get("0612345678"));
        assertEquals(token, api.client("212", "0612345678").optString("fcm"));
    }
}
