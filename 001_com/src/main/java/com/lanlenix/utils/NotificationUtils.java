/*
 * Holds static helpers that check whether the app may post notifications and, if it may not, show
 * a two-button dialog that can send the user to the app's system details settings.
 * showNotificationPrompt rate-limits its dialog through a timestamp stored with SpUtils under
 * "check_notification", while showGroupNotificationPrompt shows its dialog on every call.
 * getNotificationTextColor inflates the default notification layout and falls back to
 * findTextColor and isSimilarColor when that layout has no title view.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanlenix.view.dialog.ConfirmDialog3;

import java.util.LinkedList;

/**
 * 通知栏工具类
 */
public class NotificationUtils {

    /**
     * 通知栏权限校验
     */
    public static void showNotificationPrompt(Activity activity) {
        // Only runs when at least 30 days (30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms) have
        // passed since the stored timestamp, and then only if notifications are off.
        if (System.currentTimeMillis() - SpUtils.getLong("check_notification") >
                (long) 30 * 24 * 60 * 60 * 1000) {
            if (!isNotificationEnabled(activity)) {
                ConfirmDialog3 confirmDialog = new ConfirmDialog3(activity,
                        "为了保证掌上有色的消息能及时通知到您，点击开启进行设置");
                confirmDialog.setTitle("开启消息通知");
                confirmDialog.setConfirmButton("前往设置", okView -> {
                    // Both buttons store the current time, so either choice hides the prompt for
                    // the next 30 days; closing the dialog any other way stores nothing.
                    SpUtils.saveLong("check_notification", System.currentTimeMillis());
                    confirmDialog.dismiss();
                    openAppSettings(activity);
                });
                confirmDialog.setCancelButton("我知道了", cancelView -> {
                    SpUtils.saveLong("check_notification", System.currentTimeMillis());
                    confirmDialog.dismiss();
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * Same dialog as showNotificationPrompt but with no timestamp check or save, so it appears
     * each time notifications are off.
     */
    public static void showGroupNotificationPrompt(Activity activity) {
        if (!isNotificationEnabled(activity)) {
            ConfirmDialog3 confirmDialog = new ConfirmDialog3(activity,
                    "为了保证掌上有色的群消息能及时通知到您，点击开启进行设置");
            confirmDialog.setTitle("开启消息通知");
            confirmDialog.setConfirmButton("前往设置", okView -> {
                confirmDialog.dismiss();
                openAppSettings(activity);
            });
            confirmDialog.setCancelButton("我知道了", cancelView -> confirmDialog.dismiss());
            confirmDialog.show();
        }
    }

    /**
     * 获取通知栏文字颜色
     * 找到标题时返回标题颜色；否则与黑色相差较大返回1，相近返回-1；无法获取返回0
     */
    public static int getNotificationTextColor(Context context) {
        try {
            RemoteViews remoteViews = new NotificationCompat.Builder(context).build().contentView;
            // A default-built notification may carry no content view, and then no color can be
            // read.
            if (remoteViews == null) {
                return 0;
            }
            int layoutId = remoteViews.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // Prefers the system title view's color and returns it as-is, so the caller gets a
            // real color here but a 1/-1 flag on the fallback path.
            if (viewGroup.findViewById(android.R.id.title) != null) {
                return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            // Returns 1 when the found text color is far from black (for example white, at
            // distance about 441.7) and -1 when it is close to black.
            return !isSimilarColor(Color.BLACK, findTextColor(viewGroup)) ? 1 : -1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Walks the view tree breadth-first, queueing child ViewGroups and reading TextViews, and
     * keeps the last text color that is not -1 (opaque white as an int); it returns 0 when no such
     * TextView is found.
     */
    public static int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(viewGroup);
        int color = 0;
        while (linkedList.size() > 0) {
            ViewGroup childViewGroup = linkedList.getFirst();
            for (int i = 0; i < childViewGroup.getChildCount(); i++) {
                if (childViewGroup.getChildAt(i) instanceof ViewGroup) {
                    linkedList.add((ViewGroup) childViewGroup.getChildAt(i));
                } else {
                    if (childViewGroup.getChildAt(i) instanceof TextView) {
                        if (((TextView) childViewGroup.getChildAt(i)).getCurrentTextColor() != -1) {
                            color = ((TextView) childViewGroup.getChildAt(i)).getCurrentTextColor();
                        }
                    }
                }
            }
            // Removes the group just processed, which is the head, so the loop ends once every
            // queued group has been visited.
            linkedList.remove(childViewGroup);
        }
        return color;
    }

    public static boolean isSimilarColor(@ColorInt int baseColor, @ColorInt int color) {
        // Forcing the alpha byte to 0xff makes transparency irrelevant, so only RGB is compared.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean RGB distance: black against white gives sqrt(3 × 255²) ≈ 441.7, above 180, so
        // not similar.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        //判断两个颜色的差值
        return value < 180.0;
    }

    /**
     * 判断手机是否允许应用发送通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开当前应用的设置界面
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // The flag lets the settings screen start in its own task; any failure, such as no
            // handler for the action, is swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Throwable ignored) {

        }
    }
}
