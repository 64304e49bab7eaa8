package com.lanlenix.utils;

import android.view.View;

/**
 * Gives several views one click listener (see ClickBinder).
 */
public class ClickUtils {

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        ClickBinder.bind(listener, views);
    }
}
