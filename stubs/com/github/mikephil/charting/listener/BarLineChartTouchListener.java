// Stand-in for the chart library's BarLineChartTouchListener (not served): drag and pinch move or zoom
// the x axis, a tap or long press highlights the nearest entry; each gesture is reported to the chart's
// OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener {
    private float lastX;
    private float lastY;
    private float startDist;
    private boolean longPressed;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) { super(chart); }

    /** The chart has no fling momentum, so there is nothing left moving to stop. */
    public void stopDeceleration() {}

    @Override public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) listener.onChartGestureStart(event, lastGesture);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only x zoom is chosen here; the library may pick x, y or pinch zoom from how the
                // fingers are spread.
                if (event.getPointerCount() > 1 && chart.isScaleXEnabled()) {
                    startDist = Math.abs(event.getX(0) - event.getX(1));
                    lastGesture = ChartGesture.X_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastGesture == ChartGesture.X_ZOOM && event.getPointerCount() > 1) {
                    float dist = Math.abs(event.getX(0) - event.getX(1));
                    if (startDist > 10f && dist > 10f) {
                        float factor = dist / startDist;
                        chart.zoomX(factor, (event.getX(0) + event.getX(1)) / 2f);
                        startDist = dist;
                        if (listener != null) listener.onChartScale(event, factor, 1f);
                    }
                } else if (longPressed) {
                    chart.highlightAt(event.getX(), true);
                } else if (chart.isDragEnabled() && (lastGesture == ChartGesture.DRAG || Math.abs(event.getX() - lastX) > 8f)) {
                    float dX = event.getX() - lastX;
                    float dY = event.getY() - lastY;
                    lastGesture = ChartGesture.DRAG;
                    // Only x pans; dY is reported to the listener but not applied, while the
                    // library moves both axes.
                    chart.translateX(dX);
                    lastX = event.getX();
                    lastY = event.getY();
                    if (listener != null) listener.onChartTranslate(event, dX, dY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onChartGestureEnd(event, lastGesture);
                lastGesture = ChartGesture.NONE;
                longPressed = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartSingleTapped(e);
        // A tap always highlights here; the library highlights only when highlight-per-tap is
        // enabled on the chart.
        chart.highlightAt(e.getX(), true);
        return true;
    }

    @Override public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        longPressed = true;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartLongPressed(e);
        chart.highlightAt(e.getX(), true);
    }

    @Override public boolean onDoubleTap(MotionEvent e) {
        lastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartDoubleTapped(e);
        if (chart.isDoubleTapToZoomEnabled()) chart.zoomX(1.4f, e.getX());
        return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
