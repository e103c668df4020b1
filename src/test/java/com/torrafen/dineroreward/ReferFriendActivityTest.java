/*
 * Checks the referral screen: the user's stored code is shown, kept in the nattypref preferences,
 * copied to the clipboard when tapped and passed to each share button's target. setUp writes a
 * known code to the database and opens the screen from the home screen's refer button.
 */
package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferFriendActivityTest {
    private ReferFriendActivity activity;

    @Before
    public void setUp() {
        Support.reset();
        String uid = Support.signIn();
        // A fixed code lets every assertion compare against a known string.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("refercode").setValue("Ab3dE6gH");
        // The screen is set up with the INTERNET permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity main = Support.startMain();
        main.findViewById(R.id.refer).performClick();
        activity = Robolectric.buildActivity(ReferFriendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the database read that fills in the code finish.
        Support.idle();
    }

    /**
     * Taps a button and returns the intent it started, or null if none.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void codeIsShownKeptAndCopied() {
        TextView code = activity.findViewById(R.id.code);
        assertEquals("Ab3dE6gH", code.getText().toString());
        assertEquals("Ab3dE6gH", activity.getSharedPreferences("nattypref", 0).getString("refercode", ""));
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Ab3dE6gH", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void codeIsSharedToEachNetwork() {
        assertEquals("market://details?id=com.twitter.android", tap(R.id.twitter).getDataString());
        assertEquals("market://details?id=com.instagram.android", tap(R.id.insta).getDataString());
        // The fb tap starts com.facebook.FacebookActivity with the code somewhere in its extras,
        // and gplus sends a plain ACTION_SEND with the code in its text.
        Intent facebook = tap(R.id.fb);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertTrue(String.valueOf(facebook.getExtras()).contains("Ab3dE6gH"));
        Intent gplus = tap(R.id.gplus);
        assertEquals(Intent.ACTION_SEND, gplus.getAction());
        assertTrue(gplus.getStringExtra(Intent.EXTRA_TEXT).contains("Ab3dE6gH"));
    }
}
