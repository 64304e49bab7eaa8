package com.lanlenix.application;

import android.content.Context;

/**
 * Whether a screen of the app is in front, and which one: BaseActivity sets both on resume and
 * pause, the push service reads them.
 */
public final class SMMAPP {
    private static boolean visible;
    private static Context current;

    private SMMAPP() {
    }

    public static void setIsVisible(boolean isVisible) {
        visible = isVisible;
    }

    public static boolean isApplicationVisible() {
        return visible;
    }

    public static void setApplicationContext(Context context) {
        current = context;
    }

    public static Context getCurrentApplicationContext() {
        return current;
    }
}
