package com.lanlenix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling that hides the screen's bars and brings them back.
 */
public class ScrollHelper {
    private static final ScrollHelper INSTANCE = new ScrollHelper();
    private final List<InsetsCallback> callbacks = new ArrayList<>();

    /** Told when the bars should show again or hide, with the scrolled offset, or when the status bar's height changes. */
    public interface InsetsCallback {
        default void onShow(int offset) {
        }

        default void onHide(int offset) {
        }

        default void onStatusChanged(int height) {
        }

        default void onStatusReset(int height) {
        }
    }

    public static ScrollHelper getInstance(Activity activity) {
        return INSTANCE;
    }

    public void addCallback(InsetsCallback callback) {
        callbacks.add(callback);
    }
}
