// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here: a sign-in service
// is not rebuilt. It signs in on the device with no server; one e-mail always gets the same uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The password is never checked, unlike Firebase, which fails the task on a wrong one.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        byte[] name = email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
        final FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(name).toString().replace("-", ""));
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
