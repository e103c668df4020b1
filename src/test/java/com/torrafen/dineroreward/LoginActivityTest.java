/*
 * Drives LoginActivity through its fields and button. It checks that a sign-in opens the main
 * screen with a stored referral code and that the code survives a second sign-in. It also checks
 * that an empty email or password is refused before any Firebase call.
 */
package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Support.reset();
    }

    /**
     * Builds a fresh, fully set-up activity for each attempt and idles the looper so the sign-in
     * and the single database read complete before returning.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signin).performClick();
        Support.idle();
        return activity;
    }

    @Test
    public void signInGivesReferCodeAndOpensMain() {
        LoginActivity activity = signIn("ana@example.com", "secret");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String path = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/refercode";
        String code = (String) Support.read(path);
        // The code must be exactly REFER_CODE_LENGTH letters or digits.
        assertTrue(code.matches("[A-Za-z0-9]{" + LoginActivity.REFER_CODE_LENGTH + "}"));

        FirebaseAuth.getInstance().signOut();
        // Signing in again as the same user must leave the stored code unchanged.
        signIn("ana@example.com", "secret");
        assertEquals(code, Support.read(path));
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity activity = signIn("", "secret");
        assertNotNull(((EditText) activity.findViewById(R.id.email)).getError());
        activity = signIn("ana@example.com", "");
        assertNotNull(((EditText) activity.findViewById(R.id.password)).getError());
        // Neither attempt signs anyone in or starts another screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
