/*
 * Measures the soft keyboard from layout passes. The constructor registers this object on the
 * activity's content view. On each layout pass it compares the visible window frame with the root
 * view's height. It reports to the listener only when the keyboard's open or closed state flips.
 * release detaches it and drops the listener, so no further reports arrive.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes on an activity, from how much of its window the
 * content still sees.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible, int keyboardHeight);
    }

    private final View content;
    private KeyboardListener listener;
    private boolean visible;

    public KeyboardHelper(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        // The gap below the visible frame; e.g. a root height of 2000 and a frame bottom of 1200
        // give 800.
        int height = content.getRootView().getHeight() - frame.bottom;
        // 800 > 2000 / 4 = 500 counts as open; smaller gaps count as closed.
        boolean nowVisible = height > content.getRootView().getHeight() / 4;
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                // On close the height is reported as 0.
                listener.onKeyboardChanged(visible, nowVisible ? height : 0);
            }
        }
    }

    public void release() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
