/*
 * Describes a circle centred in a width-by-height box. It tests whether a point lies inside the
 * circle and rotates points about the centre with a Matrix that is reused between calls.
 */
package com.torrafen.helper;

import android.graphics.Matrix;
import android.graphics.Point;

public class Circle {
    public float cx;
    public float cy;
    public float radius;
    public Matrix matrix = new Matrix();

    public Circle() {
    }

    public Circle(float width, float height) {
        this();
        this.cx = width / 2.0f;
        this.cy = height / 2.0f;
        // The radius fits the shorter side: a 400 by 300 box gives cx 200, cy 150 and radius 150.
        this.radius = Math.min(this.cx, this.cy);
    }

    public float getCx() {
        return this.cx;
    }

    public float getCy() {
        return this.cy;
    }

    public float getRadius() {
        return this.radius;
    }

    public boolean contains(float x, float y) {
        float distance_x = this.cx - x;
        float distance_y = this.cy - y;
        // Comparing squared distances avoids a square root, and points exactly on the edge count
        // as inside.
        return ((distance_x * distance_x) + (distance_y * distance_y)) <= this.radius * this.radius;
    }

    public Point rotate(float degrees, float x, float y) {
        // setRotate replaces any earlier transform, so each call rotates from scratch around the
        // centre.
        this.matrix.setRotate(degrees, this.cx, this.cy);
        float[] pts = new float[]{x, y};
        this.matrix.mapPoints(pts);
        // The cast truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
        return new Point((int) pts[0], (int) pts[1]);
    }
}
