/*
 * Robolectric tests of the push services. A received message must post one auto-cancelling
 * notification whose tap opens LoginActivity when no user is signed in and MainActivity otherwise.
 * A token refresh must save the instance token in the ah_firebase preferences and send it in a
 * local broadcast. Both tests run on the FirebaseAuth and FirebaseInstanceId stubs, whose state is
 * held in static singletons.
 */
package com.torrafen.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.torrafen.dineroreward.LoginActivity;
import com.torrafen.dineroreward.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    /**
     * Drives the service with a message carrying body and checks the notification posted under
     * ID_SMALL_NOTIFICATION. It returns the intent that a tap would send, so callers can check the
     * target activity.
     */
    private Intent receive(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("Spin to cash", shadowOf(notification).getContentTitle());
        assertEquals(body, shadowOf(notification).getContentText());
        // Masking tests only the auto-cancel bit, so other flags may be set too.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(body, intent.getStringExtra("message"));
        assertEquals("Spin to cash", intent.getStringExtra("title"));
        return intent;
    }

    @Test
    public void messageOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        // The auth stub keeps the signed-in user in a static instance, so the test signs out
        // first. Its sign-in sets the user at once, so no task needs awaiting.
        FirebaseAuth.getInstance().signOut();
        assertEquals(LoginActivity.class.getName(), receive("Gira hoy").getComponent().getClassName());
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret");
        assertEquals(MainActivity.class.getName(), receive("Monedas dobles").getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsStoredAndBroadcast() {
        final List<String> tokens = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // LocalBroadcastManager delivers on the main looper, so that queue must run before the
        // receiver has the token.
        shadowOf(Looper.getMainLooper()).idle();
        String stored = context.getSharedPreferences("ah_firebase", 0).getString("regId", null);
        assertEquals(1, tokens.size());
        assertEquals(stored, tokens.get(0));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored);
    }
}
