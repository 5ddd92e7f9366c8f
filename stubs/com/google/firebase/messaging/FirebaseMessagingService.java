// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): only the members this SDK calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that receives push messages and new tokens; a test calls its methods. */
public class FirebaseMessagingService extends Service {

    /** Called for each received message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called with each new token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
