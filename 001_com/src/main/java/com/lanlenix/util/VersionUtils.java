/*
 * Compares the running API level with fixed levels. Each method returns true at or above its
 * level, so isAfter23 is already true on API 23. The @RequiresApi marks only tell lint what
 * callers need.
 */
package com.lanlenix.util;

import android.os.Build;
import androidx.annotation.RequiresApi;

public class VersionUtils {

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static boolean isAfter25() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean isAfter24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAfter23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAfter17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
