// Stand-in for Firebase Instance ID (no served version works beside play-services 16): the
// install's push token, made once at random and kept in SharedPreferences. It needs the
// application's context, which FirebaseInstanceIdService hands in when it is created; before
// that getToken() returns null, as the real one does while no token exists yet.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static Context context;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    static synchronized void attach(Context appContext) {
        context = appContext;
    }

    public synchronized String getToken() {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
