/*
 * Passes link, ad and intent requests on to SchemeUtils, and starts the scanner screen by class
 * name.
 */
package com.lanlenix.utils;

import android.content.Context;
import android.content.Intent;

import com.lanlenix.model.other.AdLunboData;

/**
 * Opens app links, web pages, ads and the QR scanner (SchemeUtils does the opening).
 */
public class ActivityNavigator {

    /** The scan screen, started by name. */
    public static final String SCAN_ACTIVITY = "com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity";

    public static Intent buildIntent(String url) {
        return SchemeUtils.createIntent(url);
    }

    public static boolean open(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    /**
     * Makes the same call as open and returns the same result.
     */
    public static boolean openLink(Context context, String url) {
        return SchemeUtils.openScheme(context, url);
    }

    public static void openAd(Context context, AdLunboData ad) {
        SchemeUtils.openAd(context, ad);
    }

    public static void openQr(Context context) {
        try {
            // The scanner is named by a string, so renaming CaptureActivity is not caught at
            // compile time; a failed start is printed and ignored.
            context.startActivity(new Intent().setClassName(context, SCAN_ACTIVITY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
