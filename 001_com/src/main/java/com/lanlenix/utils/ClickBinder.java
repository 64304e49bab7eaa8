/*
 * Sets one click listener on each given view, skipping null entries so optional views can be
 * passed as they are.
 */
package com.lanlenix.utils;

import android.view.View;

/**
 * Gives several views one click listener.
 */
public class ClickBinder {

    public static void bind(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
