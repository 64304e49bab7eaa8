// Stand-in for the chart library's ViewPortHandler (not served): the content area and the zoom/pan matrix
// (x scale and x translation) of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private final Matrix matrixTouch = new Matrix();
    private final float[] values = new float[9];
    private float maxScaleX = Float.MAX_VALUE;
    private float chartWidth;

    public RectF getContentRect() { return contentRect; }

    /** Sets the chart's size in pixels and its content area inside it. */
    public void setChartDimens(float width, float left, float top, float right, float bottom) {
        chartWidth = width;
        contentRect.set(left, top, right, bottom);
    }

    public float getChartWidth() { return chartWidth; }
    public float offsetRight() { return chartWidth - contentRect.right; }
    public Matrix getMatrixTouch() { return matrixTouch; }

    /** Takes over the given matrix (e.g. another chart's, to keep both in step) and redraws the chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
        return matrixTouch;
    }

    public void setMaximumScaleX(float scale) { maxScaleX = scale; }
    public float getMaximumScaleX() { return maxScaleX; }

    public float getScaleX() { matrixTouch.getValues(values); return values[Matrix.MSCALE_X]; }
    public float getTransX() { matrixTouch.getValues(values); return values[Matrix.MTRANS_X]; }

    public void setScaleAndTransX(float scale, float trans) {
        matrixTouch.getValues(values);
        values[Matrix.MSCALE_X] = scale;
        values[Matrix.MTRANS_X] = trans;
        matrixTouch.setValues(values);
    }
}
