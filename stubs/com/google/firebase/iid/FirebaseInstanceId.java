// Stand-in for FirebaseInstanceId of firebase-iid, which needs Google's servers for a token:
// the token is made once on this device, with no server, and kept for the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null, unlike Firebase before a token exists.
        return token;
    }
}
