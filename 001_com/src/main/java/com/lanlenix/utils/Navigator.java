/*
 * Each of the four methods passes the url straight to SchemeUtils.openScheme and returns its
 * result, so they differ only in name.
 */
package com.lanlenix.utils;

import android.content.Context;

/**
 * Opens an app link or web page (see SchemeUtils).
 */
public class Navigator {

    public static boolean openLink(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static boolean openAppLink(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static boolean openScheme(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static boolean openUrl(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }
}
