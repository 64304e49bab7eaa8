// Stand-in for the chart library's ChartTouchListener (not served): the chart's touch handler and the
// kind of the last gesture.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;
import com.github.mikephil.charting.charts.BarLineChartBase;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected final BarLineChartBase<?> chart;
    protected final GestureDetector gestureDetector;
    protected ChartGesture lastGesture = ChartGesture.NONE;

    protected ChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), this);
    }

}
