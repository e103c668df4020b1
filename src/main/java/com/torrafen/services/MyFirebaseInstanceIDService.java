/*
 * When a new registration token arrives, saves it to the ah_firebase preferences under regId,
 * passes it to a hook that only logs, then announces it through a local "registrationComplete"
 * broadcast carrying the token as an extra.
 */
package com.torrafen.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static final String TAG = "MyFirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeRegIdInPref(refreshedToken);
        sendRegistrationToServer(refreshedToken);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    public void sendRegistrationToServer(String token) {
        // Only whether a token exists is logged, never its value.
        Log.e(TAG, "sendRegistrationToServer: " + (token != null ? "<token>" : "null"));
    }

    public void storeRegIdInPref(String token) {
        Log.e(TAG, "sendRegistrationToServer: 1 " + (token != null ? "<token>" : "null"));
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null token removes regId, because SharedPreferences treats a null string as a removal.
        editor.putString("regId", token);
        editor.commit();
    }
}
