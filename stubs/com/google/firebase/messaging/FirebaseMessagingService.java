// Stand-in for FirebaseMessagingService of firebase-messaging, whose served versions need Google's servers:
// a Service whose onMessageReceived(RemoteMessage) the push host calls with each message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
