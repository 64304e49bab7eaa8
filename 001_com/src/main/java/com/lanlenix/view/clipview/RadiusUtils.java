/*
 * Holds four corner radii read from the RadiusView styleable and keeps them in the eight-entry x/y
 * layout that Path.addRoundRect expects, building a reused rounded-rectangle clip path over bounds
 * given by setBounds. saveState and restoreState carry the radii array through a Bundle that wraps
 * the caller's own state.
 */
package com.lanlenix.view.clipview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.lanlenix.R;

public class RadiusUtils {
    public float[] radii;
    public Path clipPath;
    public RectF bounds;

    public float radius;
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;

    public RadiusUtils(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);

        radii = new float[8];
        updateRadii();

        clipPath = new Path();

        bounds = new RectF();
    }

    /**
     * Resets and returns the same Path each call, so earlier returned paths change too; bounds
     * stays empty until setBounds runs.
     */
    public Path createClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        return clipPath;
    }

    public float getRadius() {
        return radius;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // With no attributes every radius stays 0.
        if (attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        topLeftRadius = ta.getDimension(2, 0);
        bottomLeftRadius = ta.getDimension(1, 0);
        topRightRadius = ta.getDimension(4, 0);
        bottomRightRadius = ta.getDimension(3, 0);
        radius = ta.getDimension(0, 0);
        ta.recycle();

        // A non-zero radius overrides all four corners: radius 8 with topLeftRadius 20 gives 8
        // everywhere.
        if (radius != 0) {
            topLeftRadius = radius;
            bottomLeftRadius = radius;
            topRightRadius = radius;
            bottomRightRadius = radius;
        }
    }

    public Parcelable restoreState(Parcelable state) {
        // The state must be a Bundle built by saveState; the fields are rebuilt from the x entries
        // at even indexes.
        Bundle bundle = (Bundle) state;
        radii = bundle.getFloatArray("data_radii");
        if (radii != null) {
            topLeftRadius = radii[0];
            topRightRadius = radii[2];
            bottomRightRadius = radii[4];
            bottomLeftRadius = radii[6];
        }
        return bundle.getParcelable("super_data");
    }

    public Parcelable saveState(Parcelable superState) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", superState);
        bundle.putFloatArray("data_radii", radii);
        return bundle;
    }

    public void setBounds(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    /**
     * Writes each corner as an x/y pair, clockwise from top-left: topRightRadius 12 fills indexes
     * 2 and 3.
     */
    public final void updateRadii() {
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
    }

}
