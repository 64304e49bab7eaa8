package com.lanlenix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to draw floating windows over other apps.
 */
public class FloatWindowUtils {

    public static boolean hasPermission(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    /** Opens the system page where the user grants it. */
    public static void requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}
