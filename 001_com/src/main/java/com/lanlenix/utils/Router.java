package com.lanlenix.utils;

import android.content.Context;

/**
 * Opens app links and scan results (see SchemeUtils).
 */
public class Router {

    public static boolean open(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static boolean openScheme(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static void openScanResult(Context context, String result) {
        SchemeUtils.handleScanResult(context, result);
    }
}
