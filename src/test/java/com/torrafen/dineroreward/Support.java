/*
 * Every test calls reset in setUp, and most sign in the same fixed account. All of them rely on
 * idle to run queued callbacks on the main looper, so asynchronous Firebase and ad work finishes
 * before they assert.
 */
package com.torrafen.dineroreward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;

/** What the tests share: a clean start, sign-in, the started app and reads of the database. */
final class Support {

    /** Static state outlives a Robolectric test: sign out and empty the database. */
    static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        // Idling lets the sign-out and the removal settle before the next test starts.
        idle();
    }

    static String signIn() {
        // The task is not awaited and the user is read right after, so this relies on sign-in
        // having completed by the time the call returns.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create through resume, so the upload and payseries read from onResume are queued;
     * idling completes them.
     */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static Object read(String path) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it stays null if the path holds nothing.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }
}
