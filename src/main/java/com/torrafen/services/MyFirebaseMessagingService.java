/*
 * Turns each incoming push message's notification body into a local broadcast and a notification,
 * both using an intent that opens the login screen for signed-out users and the main screen
 * otherwise, with the fixed title "Spin to cash".
 */
package com.torrafen.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrafen.dineroreward.LoginActivity;
import com.torrafen.dineroreward.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMsgService";
    /**
     * Both fields are overwritten on every message, so they hold the sign-in state at the time of
     * the last message handled.
     */
    public FirebaseAuth mFirebaseAuth;
    public FirebaseUser mFirebaseUser;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // getNotification() returns null for data-only messages; the resulting exception is
            // swallowed, so such messages show nothing.
            sendPushNotification(remoteMessage.getNotification().getBody());
        } catch (Exception e) {

        }
    }

    public void sendPushNotification(String message) {

        try {
            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());

            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            Intent resultIntent;
            // signed-out users are sent to the login screen
            if (mFirebaseUser ==null)
            {
                resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
            }
            else
            {
                resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            }
            // The message and title ride as extras, so the opened activity and any broadcast
            // receiver read the same values.
            resultIntent.putExtra("message", message);
            String title="Spin to cash";

            resultIntent.putExtra("title", title);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            // The same intent is used for the broadcast and the notification, so both carry the
            // chosen target activity.
            mNotificationManager.showSmallNotification(title, message, resultIntent);
        }
        catch (Exception e)
        {

            Log.e(TAG, "Exception: "+e.getMessage());
        }
    }

}
