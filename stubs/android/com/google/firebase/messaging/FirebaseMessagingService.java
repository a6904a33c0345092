// Stand-in for Firebase Cloud Messaging (no served version works beside play-services 16): the
// service that receives push messages. The push side (a test host) creates it and calls
// onMessageReceived(new RemoteMessage(data, body)) on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
