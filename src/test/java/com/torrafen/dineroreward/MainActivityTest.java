/*
 * Exercises the home screen: the toolbar coin count, the redirect for signed-out users, coin
 * rewards from the spin and video ads, and the upload to Firebase of coins kept on the device.
 * Most tests sign in first and start MainActivity through Support, then idle the main looper so ad
 * callbacks and database writes complete before asserting.
 */
package com.torrafen.dineroreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.torrafen.helper.Constant;
import com.torrafen.helper.Model;
import com.torrafen.helper.PointPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Support.reset();
    }

    @Test
    public void signedInShowsCoinCount() {
        Support.signIn();
        // The total is stored before the activity starts, because onCreate copies it into
        // MainActivity.point.
        new PointPreference(RuntimeEnvironment.getApplication()).setTotal(120);
        MainActivity activity = Support.startMain();
        assertEquals("120", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());
    }

    @Test
    public void signedOutOpensLogin() {
        // Only create is run, since a signed-out onCreate finishes before wiring the buttons.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spinCreditsCoinsOnceInterstitialShows() {
        Support.signIn();
        MainActivity activity = Support.startMain();
        activity.findViewById(R.id.spin).performClick();
        // Nothing is credited at the tap itself; the reward lands only when the interstitial shows
        // on the looper.
        assertEquals(0, MainActivity.point);
        Support.idle();
        // The credited amount must be one of SPIN_POINTS and must match the stored total, the spin
        // count of 1, the newest list entry and the toolbar text.
        assertTrue(Arrays.toString(MainActivity.SPIN_POINTS).contains(String.valueOf(MainActivity.point)));
        assertEquals(MainActivity.point, MainActivity.pointPreference.getTotal());
        assertEquals(1, MainActivity.pointPreference.getSpinCount());
        List<Model> list = MainActivity.pointPreference.getPointList(activity);
        assertEquals("Spin wheel", list.get(0).getDesc());
        assertEquals(String.valueOf(MainActivity.point), list.get(0).getCoin());
        assertEquals(MainActivity.point + "", ((TextView) activity.findViewById(R.id.tvPoints)).getText().toString());
    }

    @Test
    public void finishedVideoCreditsReward() {
        Support.signIn();
        MainActivity activity = Support.startMain();
        activity.findViewById(R.id.video).performClick();
        Support.idle();
        // A completed video adds Chartboost.REWARDED_VIDEO_COINS and records a claimed Watch Video
        // entry.
        assertEquals(Chartboost.REWARDED_VIDEO_COINS, MainActivity.point);
        Model model = MainActivity.pointPreference.getPointList(activity).get(0);
        assertEquals("Watch Video", model.getDesc());
        assertEquals(Constant.claim, model.getStatus());
    }

    @Test
    public void noVideoReadyTellsUser() {
        Support.signIn();
        MainActivity activity = Support.startMain();
        activity.findViewById(R.id.video).performClick();
        // The second tap comes while the only video is in use, so it shows the no-video toast and
        // adds no second reward.
        activity.findViewById(R.id.video).performClick();
        assertEquals("Prueba despues, video no disponible", ShadowToast.getTextOfLatestToast());
        Support.idle();
        assertEquals(Chartboost.REWARDED_VIDEO_COINS, MainActivity.point);
    }

    @Test
    public void resumeUploadsPendingCoins() {
        String uid = Support.signIn();
        PointPreference pointPreference = new PointPreference(RuntimeEnvironment.getApplication());
        // A 20-coin entry is stored on the device before start, so the upload in onResume must
        // send it.
        pointPreference.addPointWithTotal(new Model("Spin wheel", "15-12-2026", "20", Constant.claim, 0), 20);
        Support.startMain();
        Map<?, ?> coins = (Map<?, ?>) Support.read("users/" + uid + "/coin");
        Map<?, ?> coin = (Map<?, ?>) coins.values().iterator().next();
        assertEquals("20", coin.get("coin"));
        assertEquals(Constant.claim, coin.get("status"));
        // Firebase returns whole numbers as Long, hence 20L.
        assertEquals(20L, Support.read("users/" + uid + "/totalcoin"));
        assertTrue(pointPreference.isUpdated());
        // A completed upload marks the device copy updated and empties its local list.
        assertEquals(0, pointPreference.getPointList(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void coinsEarnedWhileUploadingStayPending() {
        Support.signIn();
        MainActivity activity = Support.startMain();
        PointPreference pointPreference = new PointPreference(RuntimeEnvironment.getApplication());
        pointPreference.addPointWithTotal(new Model("Spin wheel", "15-12-2026", "20", Constant.claim, 0), 20);
        // The upload is started but not completed; the next entry is added before the looper runs.
        activity.uploadPoints();
        pointPreference.addPointWithTotal(new Model("Watch Video", "15-12-2026", "10", Constant.claim, 0), 30);
        Support.idle();
        // Only the 10-coin entry added during the upload stays on the device, and the flag returns
        // to false so the next upload sends it.
        assertEquals(1, pointPreference.getPointList(RuntimeEnvironment.getApplication()).size());
        assertEquals("10", pointPreference.getPointList(RuntimeEnvironment.getApplication()).get(0).getCoin());
        assertFalse(pointPreference.isUpdated());
    }
}
