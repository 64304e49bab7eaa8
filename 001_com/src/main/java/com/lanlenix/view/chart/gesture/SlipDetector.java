/*
 * Passes single-finger down and move events to the SlipListener while it is enabled. Events with
 * more than one pointer are ignored, as is everything when it is disabled or has no listener. It
 * never returns false.
 */
package com.lanlenix.view.chart.gesture;

import android.view.MotionEvent;

/**
 * 单指左右滑动
 */
public class SlipDetector implements TouchGestureDetector {

    private final SlipListener listener;
    private boolean enabled = true;

    public SlipDetector(SlipListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Once a second finger lands, moves stop reaching the listener. They resume when only one
        // pointer is left, without a new onSlipStart.
        if (!enabled || listener == null || event.getPointerCount() > 1) return true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onSlipStart(event);
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) listener.onSlipMove(event);
        return true;
    }

    public interface SlipListener {
        void onSlipStart(MotionEvent event);

        void onSlipMove(MotionEvent event);
    }
}
