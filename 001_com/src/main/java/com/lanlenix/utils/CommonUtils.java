package com.lanlenix.utils;

import android.content.Context;

/**
 * Empty checks and toasts under the names the wallet screens use.
 */
public class CommonUtils {

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
