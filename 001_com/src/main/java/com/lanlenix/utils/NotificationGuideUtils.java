/*
 * Prompts the user to turn on notifications for the app and opens the app's system settings page
 * when they agree. The general prompt is throttled through a timestamp under the key
 * "check_notification" in SpUtils. Both of its buttons write that timestamp, so it comes back only
 * after 30 days. The group prompt has no throttle and appears on every call while notifications
 * are off. Separate helpers inflate the default notification template and compare its text color
 * with black.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanlenix.view.dialog.MessageDialog3;

import java.util.LinkedList;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 推送通知引导工具类
 */
public class NotificationGuideUtils {
    
    /**
     * 显示推送通知引导弹窗（距上次提示超过30天且通知未开启时）
     * @param activity 当前Activity
     */
    public static void showNotificationGuide(Activity activity) {
        // The 30-day window is 2,592,000,000 ms, which is larger than Integer.MAX_VALUE. The
        // trailing L makes the last multiplication run in long. The time test comes first, so the
        // notification state is queried only once the window has passed.
        if (System.currentTimeMillis() - SpUtils.getLong("check_notification") > 30 * 24 * 60 * 60 * 1000L && !isNotificationEnabled(activity)) {
            MessageDialog3 dialog = new MessageDialog3(activity, "为了保证示例应用的消息能及时通知到您，点击开启进行设置");
            dialog.setSubtitle("开启消息通知");
            // Both handlers save the current time before dismissing, so either choice silences
            // this prompt for the next 30 days.
            dialog.setConfirmButton("前往设置", v -> onSettingsClick(dialog, activity, v));
            dialog.setCancelButton("我知道了", v -> onKnowClick(dialog, v));
            dialog.show();
        }
    }
    
    /**
     * 显示群消息通知引导弹窗
     * @param activity 当前Activity
     */
    public static void showGroupNotificationGuide(Activity activity) {
        // The group handlers do not touch "check_notification", so this prompt neither reads nor
        // resets the shared throttle.
        if (!isNotificationEnabled(activity)) {
            MessageDialog3 dialog = new MessageDialog3(activity, "为了保证示例应用的群消息能及时通知到您，点击开启进行设置");
            dialog.setSubtitle("开启消息通知");
            dialog.setConfirmButton("前往设置", v -> onGroupSettingsClick(dialog, activity, v));
            dialog.setCancelButton("我知道了", v -> onGroupKnowClick(dialog, v));
            dialog.show();
        }
    }
    
    /**
     * 查找文本颜色
     * @param viewGroup 视图组
     * @return 文本颜色
     */
    public static int findTextColor(ViewGroup viewGroup) {
        // Walks the tree breadth first, using the list as a queue. The result is the color of the
        // last TextView visited whose color is not -1, or 0 when none qualifies.
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(viewGroup);
        int textColor = 0;
        while (linkedList.size() > 0) {
            ViewGroup first = linkedList.getFirst();
            for (int i = 0; i < first.getChildCount(); i++) {
                if (first.getChildAt(i) instanceof ViewGroup) {
                    linkedList.add((ViewGroup) first.getChildAt(i));
                } else if (first.getChildAt(i) instanceof TextView) {
                    // -1 is 0xFFFFFFFF, opaque white, so white text never becomes the result.
                    if (((TextView) first.getChildAt(i)).getCurrentTextColor() != -1) {
                        textColor = ((TextView) first.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // The head is removed only after all its children are queued, and remove finds it as
            // the first element.
            linkedList.remove(first);
        }   
        return textColor;
    }

    /**
     * 获取通知标题颜色
     * @param context 上下文
     * @return 标题颜色；无标题时文字与黑色相近返回-1，否则返回1；失败返回0
     */
    public static int getNotificationTitleColor(Context context) {
        try {
            // Builds an empty notification only to read the layout of the platform's default
            // template. When the platform leaves contentView unset, the method returns 0.
            Notification notification = new NotificationCompat.Builder(context).build();
            RemoteViews contentView = notification.contentView;
            if (contentView == null) {
                return 0;
            }
            int layoutID = contentView.getLayoutId();
            // Inflated with no parent, only so its TextViews can be inspected for color.
            ViewGroup localView = (ViewGroup) LayoutInflater.from(context).inflate(layoutID, null, false);
            if (localView.findViewById(android.R.id.title) != null) {
                TextView title = localView.findViewById(android.R.id.title);
                return title.getCurrentTextColor();
            } else {
                // When the template has no title view, the result is a sentinel, not a color: -1
                // if the text found is near black, 1 otherwise.
                return isColorSimilar(Color.BLACK, findTextColor(localView)) ? -1 : 1;
            }
        } catch (Exception e) {
            // Any failure while building or inflating also maps to 0, the same value as the
            // missing-contentView case.
            return 0;
        }
    }

    /**
     * 检查通知是否已启用
     * @param context 上下文
     * @return 是否已启用
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * 判断颜色是否相似
     * @param color1 颜色1
     * @param color2 颜色2
     * @return 是否相似
     */
    public static boolean isColorSimilar(int color1, int color2) {
        // OR-ing in 0xff000000 forces full alpha, so only the RGB channels are compared.
        int pixel1 = color1 | 0xff000000;
        int pixel2 = color2 | 0xff000000;
        int rab = Color.red(pixel1) - Color.red(pixel2);
        int gab = Color.green(pixel1) - Color.green(pixel2);
        int bab = Color.blue(pixel1) - Color.blue(pixel2);
        // This is the Euclidean distance in RGB, at most about 441.7. For example, black against
        // 0x555555 gives sqrt(3 × 85²) ≈ 147.2, which is similar. Black against 0x808080 gives
        // sqrt(3 × 128²) ≈ 221.7, which is not.
        double distance = Math.sqrt(rab * rab + gab * gab + bab * bab);
        double d = 180;
        if (distance < d) {
            return true;
        }
        return false;
    }



    /**
     * 前往设置按钮点击事件
     */
    public static void onSettingsClick(MessageDialog3 dialog, Activity activity, View v) {
        // The timestamp is written before leaving the app, so the throttle holds even if the user
        // never comes back to the dialog.
        SpUtils.saveLong("check_notification", System.currentTimeMillis());
        dialog.dismiss();
        openAppSettings(activity);
    }
    
    /**
     * 我知道了按钮点击事件
     */
    public static void onKnowClick(MessageDialog3 dialog, View v) {
        SpUtils.saveLong("check_notification", System.currentTimeMillis());
        dialog.dismiss();
    }
    
    /**
     * 群消息前往设置按钮点击事件
     */
    public static void onGroupSettingsClick(MessageDialog3 dialog, Activity activity, View v) {
        dialog.dismiss();
        openAppSettings(activity);
    }
    
    /**
     * 群消息我知道了按钮点击事件
     */
    public static void onGroupKnowClick(MessageDialog3 dialog, View v) {
        dialog.dismiss();
    }
    
    /**
     * 打开应用设置
     */
    public static void openAppSettings(Activity activity) {
        // Throwable is caught, so a device with no activity for this intent leaves the user where
        // they are instead of crashing.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI with this app's package name opens the details page of this app
            // rather than a general settings list.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Throwable e) {
            // 忽略异常
        }
    }
}
