// Stand-in for record-view (com.devlomi.record_view, not served): a plain view that times a
// recording between its start and finish and tells the listener (under a second: too short).
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecordView extends FrameLayout {
    private OnRecordListener listener;
    private OnBasketAnimationEnd basketListener;
    private long startTime = -1;
    public float cancelBounds;
    public int smallMicColor;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd listener) {
        basketListener = listener;
    }

    public void setCancelBounds(float bounds) {
        cancelBounds = bounds;
    }

    public void setSmallMicColor(int color) {
        smallMicColor = color;
    }

    void start() {
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) listener.onStart();
    }

    void finish() {
        if (startTime < 0) return;
        long time = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        if (listener == null) return;
        if (time < 1000) listener.onLessThanSecond();
        else listener.onFinish(time);
    }

    /**
     * Calls the basket listener at once, where the library calls it only when its basket animation
     * ends.
     */
    void cancel() {
        startTime = -1;
        if (listener != null) listener.onCancel();
        if (basketListener != null) basketListener.onAnimationEnd();
    }
}
