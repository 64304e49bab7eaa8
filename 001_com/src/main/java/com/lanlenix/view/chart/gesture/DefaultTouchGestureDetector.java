/*
 * Turns raw touch events into down, single-finger move, up and cancel-click callbacks. Moves and
 * ups report the offset from the previous event. The position of each handled event is stored
 * after dispatch, so every delta is measured from the event before. It never returns false.
 */
package com.lanlenix.view.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 单指按下、移动、抬起；第二根手指按下时取消待定的点击
 */
public class DefaultTouchGestureDetector implements TouchGestureDetector {

    private final TouchGestureListener listener;
    /**
     * The position of the previous handled event. On a new DOWN this is still the last point of
     * the earlier gesture, which is why DOWN reports the absolute point instead of a delta.
     */
    private final PointF last = new PointF();

    public DefaultTouchGestureDetector(TouchGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (listener == null) return true;
        // For example, last (100, 50) and the event at (112, 47) give a delta of (12, -3).
        PointF delta = new PointF(event.getX() - last.x, event.getY() - last.y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(event, new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two or more fingers are not reported, but last is still updated
                // below.
                if (event.getPointerCount() == 1) listener.onTouchMove(event, delta);
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(event, delta);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a zoom may be starting, so a tap waiting to fire is
                // dropped.
                listener.cancelPendingClick();
                break;
        }
        last.set(event.getX(), event.getY());
        return true;
    }

    public interface TouchGestureListener {
        void onTouchDown(MotionEvent event, PointF screen);

        void onTouchMove(MotionEvent event, PointF delta);

        void onTouchUp(MotionEvent event, PointF delta);

        void cancelPendingClick();
    }
}
