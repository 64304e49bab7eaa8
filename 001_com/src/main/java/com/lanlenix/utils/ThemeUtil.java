/*
 * Resolves a theme attribute, following references, and returns the TypedValue's raw data field.
 */
package com.lanlenix.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {
    public static int resolveThemeAttribute(Context activity, int resId) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(resId, value, true);
        return value.data;
    }
}
