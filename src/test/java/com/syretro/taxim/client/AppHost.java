package com.syretro.taxim.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syretro.taxim.stub.ApiServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone around the app, under Robolectric: what a device and its network give an app that
 * starts. Used by the start command (StartApp) and by the tests.
 */
public final class AppHost {
    /** Casablanca, where the device is. */
    public static final double LATITUDE = 33.5731, LONGITUDE = -7.5898;
    /** The number the API's SMS come from. */
    public static final String SMS_SENDER = "+212522000000";
    private static ApiServer api;
    private static Network network;

    private AppHost() {}

    /**
     * The host's part of starting the app: the API stand-in running from its seed and the Firebase
     * stand-in re-read from its files (system properties taxim.api and taxim.firebase), the app's
     * permissions granted, a Moroccan SIM, the device in Casablanca, Facebook's init provider started.
     */
    public static ApiServer start() throws Exception {
        File data = new File("stubs/data").getAbsoluteFile();
        if (api == null) api = new ApiServer(new File(data, "api.json").toPath());
        if (network == null) network = new Network();
        System.setProperty("taxim.api", network.start(api.start()));
        System.setProperty("taxim.firebase", data.getPath());
        FirebaseDatabase.reset();
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("ma");
        setLocation(LATITUDE, LONGITUDE);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.syretro.taxim.client.FacebookInitProvider");
        return api;
    }

    public static ApiServer api() { return api; }

    /** The phone's network to the API (taxim.api points at it). */
    public static Network network() { return network; }

    /**
     * The network between the phone and the API stand-in: passes each request on, or, while
     * stalled, holds it until release() (at most 3 s) and then answers HTTP 503, as a slow
     * network whose server fails.
     */
    public static final class Network {
        private HttpServer server;
        private String target;
        private volatile CountDownLatch stall;
        private final AtomicInteger held = new AtomicInteger();

        String start(String apiBase) throws IOException {
            URL api = new URL(apiBase);
            target = api.getProtocol() + "://" + api.getAuthority();
            release();
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", this::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            return "http://127.0.0.1:" + server.getAddress().getPort() + api.getPath();
        }

        public void stall() { stall = new CountDownLatch(1); }

        public void release() {
            CountDownLatch s = stall;
            stall = null;
            if (s != null) s.countDown();
        }

        /** Whether a request is being held now, waiting up to 2 s for one to come. */
        public boolean holding() throws InterruptedException {
            for (int i = 0; i < 200 && held.get() == 0; i++) Thread.sleep(10);
            return held.get() > 0;
        }

        private void handle(HttpExchange ex) throws IOException {
            CountDownLatch s = stall;
            if (s != null) {
                held.incrementAndGet();
                try { s.await(3, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                held.decrementAndGet();
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null) c.setRequestProperty("Content-Type", type);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) { out.write(body); }
            }
            int code = c.getResponseCode();
            byte[] reply = readAll(code < 400 ? c.getInputStream() : c.getErrorStream());
            if (c.getContentType() != null) ex.getResponseHeaders().set("Content-Type", c.getContentType());
            ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(reply); }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in == null) return out.toByteArray();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            in.close();
            return out.toByteArray();
        }
    }

    /** Both location providers on, with this last known position (also sent to listeners). */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(15);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Runs the main looper's tasks and timers for this many seconds, the app's background work done. */
    public static void idle(int seconds) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /**
     * Waits for the app's background work (its threads that are running app code, not asleep) and
     * runs what it hands the main looper.
     */
    public static void settle() {
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
                busy |= t.getKey() != Thread.currentThread() && runsAppCode(t.getValue());
            quiet = busy ? 0 : quiet + 1;
            try { Thread.sleep(busy ? 5 : 15); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean runsAppCode(StackTraceElement[] stack) {
        String app = "com.syretro.taxim.client.";
        if (stack.length == 0 || stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().equals("sleep")) return false;
        for (StackTraceElement frame : stack)  // the app's classes are in subpackages; the tests' are not
            if (frame.getClassName().startsWith(app) && frame.getClassName().indexOf('.', app.length()) > 0) return true;
        return false;
    }

    /** Delivers the SMS the API sent to the phone; returns how many. */
    public static int deliverSms() {
        List<ApiServer.Sms> sent = api.takeOutbox();
        for (ApiServer.Sms sms : sent) receiveSms(SMS_SENDER, sms.text);
        return sent.size();
    }

    /** An incoming SMS as the radio hands it to apps: an SMS_RECEIVED broadcast of GSM PDUs. */
    public static void receiveSms(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{smsDeliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String GSM_ALPHABET = "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
            + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
            + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
            + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
            + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

    /** A 3GPP TS 23.040 SMS-DELIVER PDU (no SMSC address), text in the GSM 7-bit default alphabet. */
    static byte[] smsDeliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // SMSC information: none
        pdu.write(0x04);                                   // SMS-DELIVER, no more messages waiting
        String digits = from.replace("+", "");
        pdu.write(digits.length());                        // originating address: digit count,
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);     // international or unknown numbering,
        semiOctets(pdu, digits);                           // swapped BCD digits
        pdu.write(0x00);                                   // TP-PID
        pdu.write(0x00);                                   // TP-DCS: GSM 7-bit default alphabet
        semiOctets(pdu, new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()) + "00");
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int septet = GSM_ALPHABET.indexOf(text.charAt(i));
            if (septet < 0) throw new IllegalArgumentException("Not in the GSM alphabet: " + text.charAt(i));
            int bit = i * 7, shift = bit % 8;
            packed[bit / 8] |= (byte) (septet << shift);
            if (shift > 1) packed[bit / 8 + 1] |= (byte) (septet >> (8 - shift));
        }
        pdu.write(text.length());                          // TP-UDL in septets
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }

    private static void semiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (digits.charAt(i) - '0'));
        }
    }

    /** The next screen the app started, created and shown; null when it started none of its own. */
    public static Activity next() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).peekNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) return null;
        shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs the demo client in through Login (+212 from the SIM); the screen it lands on (Home). */
    public static Activity loginDemo() throws Exception {
        Activity login = Robolectric.buildActivity(com.syretro.taxim.client.Activity.Login.class).setup().get();
        idle(1);
        ((TextView) login.findViewById(R.id.txt_tel)).setText("0612345678");
        ((TextView) login.findViewById(R.id.txt_password)).setText("taxim2018");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        Activity home = next();
        idle(1);
        return home;
    }

    /** What the screen shows: the activity's name, then every visible text (an empty field's hint). */
    public static String screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) texts.add(shown.toString().trim().replaceAll("\\s+", " "));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * The device's geocoder (listed in robolectric.properties): reverse geocoding to the nearest of
     * a few cities, within 30 km; nothing elsewhere.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        private static final Object[][] CITIES = {
                {"Casablanca", "Casablanca-Settat", "Maroc", "MA", 33.5731, -7.5898},
                {"Rabat", "Rabat-Salé-Kénitra", "Maroc", "MA", 34.0209, -6.8416},
                {"Marrakech", "Marrakech-Safi", "Maroc", "MA", 31.6295, -7.9811},
                {"Paris", "Île-de-France", "France", "FR", 48.8566, 2.3522}};

        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Object[] city : CITIES) {
                float[] metres = new float[1];
                Location.distanceBetween(latitude, longitude, (Double) city[4], (Double) city[5], metres);
                if (metres[0] > 30_000 || maxResults < 1) continue;
                Address address = new Address(Locale.FRANCE);
                address.setLocality((String) city[0]);
                address.setAdminArea((String) city[1]);
                address.setCountryName((String) city[2]);
                address.setCountryCode((String) city[3]);
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setAddressLine(0, city[0] + ", " + city[2]);
                found.add(address);
            }
            return found;
        }
    }
}
