package com.lanlenix.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Toasts and the trimmed text of a field, under the names some screens use.
 */
public class AppUtils {

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static String getText(TextView view) {
        return ActivityUtils.getText(view);
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
