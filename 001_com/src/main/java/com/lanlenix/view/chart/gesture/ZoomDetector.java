/*
 * Passes two-finger events to the ZoomListener while it is enabled: a further finger down starts a
 * zoom, and moves continue it. Events with a single pointer are ignored. It never returns false.
 */
package com.lanlenix.view.chart.gesture;

import android.view.MotionEvent;

/**
 * 双指缩放
 */
public class ZoomDetector implements TouchGestureDetector {

    private final ZoomListener listener;
    private boolean enabled = true;

    public ZoomDetector(ZoomListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (!enabled || listener == null || event.getPointerCount() < 2) return true;
        // ACTION_DOWN always has one pointer and is filtered out above, so the start comes from
        // ACTION_POINTER_DOWN, when the count is already at least 2.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) listener.onZoomStart(event);
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) listener.onZoomMove(event);
        return true;
    }

    public interface ZoomListener {
        void onZoomStart(MotionEvent event);

        void onZoomMove(MotionEvent event);
    }
}
