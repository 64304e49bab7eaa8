/*
 * Helpers for two system UI concerns: the permission to draw over other apps, and whether status
 * bar icons are drawn dark or light. The overlay helpers either query the permission or send the
 * user to the system screen that grants it. setStatusBarLightMode uses
 * WindowInsetsControllerCompat on API 30 and up, and raw system UI flags below that.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class SystemUiUtils {

    /**
     * 检查悬浮窗权限
     * @param context 上下文
     * @return 是否有权限
     */
    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23 on.
        return Settings.canDrawOverlays(context);
    }

    /**
     * 申请悬浮窗权限
     * @param context 上下文
     */
    public static void requestOverlayPermission(Context context) {
        // The context must be an Activity, because it is cast before startActivity; any other
        // Context throws ClassCastException.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The "package:" URI scopes the overlay settings screen to this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivity(intent);
    }

    public static void setStatusBarLightMode(android.view.Window window, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(window.getDecorView());
            if (controller != null) {
                // A light status bar here means dark icons, for use on light backgrounds.
                controller.setAppearanceLightStatusBars(isLight); // true = 黑色图标
            }
        } else {
            if (isLight) {
                // setSystemUiVisibility replaces the whole flag set, so flags set elsewhere are
                // cleared. LAYOUT_FULLSCREEN lets content draw under the status bar.
                window.getDecorView().setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The transparent status bar color is set only in the pre-API-30 branch.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
