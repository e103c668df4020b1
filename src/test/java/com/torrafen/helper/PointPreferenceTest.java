/*
 * Robolectric tests of PointPreference, which keeps earned coin entries, a total, the isUpdated
 * flag and a per-day spin count in the nattypoint preferences. Each test builds a second
 * PointPreference on the same context to show that the values were written to storage and not only
 * held in the object.
 */
package com.torrafen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PointPreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void earnedCoinsAreKeptUntilUploaded() {
        PointPreference pointPreference = new PointPreference(context);
        assertTrue(pointPreference.isUpdated());
        assertNull(pointPreference.getPointList(context));
        pointPreference.addPointWithTotal(new Model("Spin wheel", "15-12-2026", "20", Constant.claim, 0), 20);
        pointPreference.addPointWithTotal(new Model("Watch Video", "15-12-2026", "10", Constant.claim, 0), 30);

        PointPreference reopened = new PointPreference(context);
        // The total is the value passed last (30), not a sum of the passed totals, which would
        // give 50.
        assertEquals(30, reopened.getTotal());
        assertFalse(reopened.isUpdated());
        assertEquals(2, reopened.getPointList(context).size());
        assertEquals("10", reopened.getPointList(context).get(1).getCoin());
    }

    @Test
    public void spinCountIsKeptPerDay() {
        // commit writes at once, so the earlier day's count is stored before PointPreference
        // reads; getSpinCount ignores it and gives 0.
        context.getSharedPreferences("nattypoint", 0).edit().putInt("14-12-2026", 7).commit();
        PointPreference pointPreference = new PointPreference(context);
        assertEquals(0, pointPreference.getSpinCount());
        pointPreference.setSpinCount(3);
        assertEquals(3, new PointPreference(context).getSpinCount());
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(3, context.getSharedPreferences("nattypoint", 0).getInt(today, 0));
    }
}
