package com.lanlenix.utils;

import android.content.Context;

/**
 * Opens a web page in the app's browser screen, or the dialler.
 */
public class BrowserUtil {

    public static boolean openUrl(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static void dial(Context context, String number) {
        PhoneUtil.dialNumber(context, number);
    }
}
