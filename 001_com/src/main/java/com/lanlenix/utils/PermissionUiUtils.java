/*
 * Wraps the overlay ("draw over other apps") permission check and its settings request, and sets
 * the status bar's light or dark appearance for a window.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 对部分权限及显示相关工具类(不同于setting中的权限申请)
 */
public class PermissionUiUtils {

    /**
     * 判断是否已获得 android.permission.SYSTEM_ALERT_WINDOW 权限，即是否已授予“显示在其他 App 顶部”权限
     */
    public static boolean canDrawOverlays(@NonNull Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 跳转到系统设置页申请 android.permission.SYSTEM_ALERT_WINDOW 权限
     */
    public static void requestOverlayPermission(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI opens the overlay screen for this app only; context must be an Activity
        // or the cast throws ClassCastException.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivity(intent);
    }

    /**
     * 状态栏字体颜色
     */
    public static void setStatusBarLightMode(Window window, boolean isLightMode) {
        // On Android 11 and above the insets controller switches the icons; on older releases the
        // decor view's system UI flags are set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsControllerCompat =
                    ViewCompat.getWindowInsetsController(window.getDecorView());
            // 设置状态栏亮色模式或默认色模式
            if (windowInsetsControllerCompat != null) {
                windowInsetsControllerCompat.setAppearanceLightStatusBars(isLightMode);
            }
        } else {
            View decor = window.getDecorView();
            if (isLightMode) {
                // setSystemUiVisibility replaces all existing flags; both branches keep
                // LAYOUT_FULLSCREEN so the content stays under the status bar.
                decor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The transparent status bar color is set only on the pre-Android 11 path.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
