/*
 * Robolectric tests of the helper code: the Circle hit test and rotation, and the Constant helpers
 * that turn an e-mail into a key and back and read a spin value made of a date and a count.
 */
package com.torrafen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void circleTellsPointsOnTheWheel() {
        Circle circle = new Circle(200, 100);
        assertTrue(circle.contains(100, 50));
        assertTrue(circle.contains(150, 50));
        // (150, 50) is inside and (151, 50) is not, so along y = 50 the edge lies between those
        // two x values.
        assertFalse(circle.contains(151, 50));
        assertFalse(circle.contains(10, 10));
    }

    @Test
    public void circleRotatesAboutItsCentre() {
        Circle circle = new Circle(200, 100);
        assertEquals(new Point(100, 100), circle.rotate(90, 150, 50));
    }

    @Test
    public void emailIsEncodedAsKeyAndDecoded() {
        String key = Constant.encodeUserEmail("ana.maria@mail.example.com");
        assertEquals("ana,maria@mail,example,com", key);
        assertEquals("ana.maria@mail.example.com", Constant.decodeUserEmail(key));
    }

    @Test
    public void spinValueGivesCountAndDay() {
        assertEquals(4, Constant.getCount("15-12-2026-4"));
        // A value made from today's date in the dd-MM-yyyy pattern passes, and an old date with
        // the same count fails.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(Constant.dateSpinCount(today + "-2"));
        assertFalse(Constant.dateSpinCount("01-01-2000-2"));
    }
}
