package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInShowsCoinCount() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.spin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tv = activity.findViewById(R.id.tvPoints);
        System.out.println("POINTS " + MainActivity.point + " tv=" + (tv == null ? null : tv.getText()));
    }
}
