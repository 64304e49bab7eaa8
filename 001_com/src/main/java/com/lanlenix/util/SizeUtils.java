package com.lanlenix.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes in dp turned into pixels for the screen.
 */
public class SizeUtils {

    public static int adjustWithDP(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
