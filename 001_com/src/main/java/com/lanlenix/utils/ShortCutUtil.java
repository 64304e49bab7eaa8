/*
 * Pins a home-screen shortcut to an activity through the platform ShortcutManager, and checks for
 * an existing shortcut by reading the launcher's favorites table. The check first scans installed
 * packages for a content provider guarded by the launcher READ_SETTINGS permission. It then
 * queries that provider for a row whose title equals the name, and reports false when no such
 * provider turns up. A pin request builds a ShortcutInfo with an id derived from the name. It
 * hands the platform a broadcast PendingIntent aimed at the nested receiver, which is sent when
 * the shortcut is pinned.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * 快捷方式的创建工具类，通过 createPinnedShortcut() 方法创建，
 * 但不是所有手机都支持创建快捷方式，创建前会先查询是否支持。
 */
public class ShortCutUtil {

    /**
     * 查询系统中的一个provider的 authority.
     */
    public static String findProviderAuthority(Context context, String permission) {
        // An empty or null permission can match no provider, so the method returns null at once.
        if (TextUtils.isEmpty(permission)) {
            return null;
        }
        // 查询全部 Provider 服务
        PackageManager packageManager = context.getPackageManager();
        // 查询所有已经安装的应用程序
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packageInfos == null) {
            return null;
        }
        // The first provider whose read or write permission equals the argument wins, in the order
        // the package manager lists packages. That list covers only the packages the platform lets
        // this app see.
        for (PackageInfo info : packageInfos) {
            ProviderInfo[] providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                        return provider.authority;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断相应的快捷方式是否已经安装
     *
     * @param context 上下文
     * @param shortcutName 快捷方式名称
     * @return true-本快捷方式已安装/false-未安装本快捷方式
     */
    public static boolean isShortcutExist(Context context, String shortcutName) {
        return isShortcutInstalled(context, shortcutName);
    }

    public static boolean isShortcutInstalled(Context context, String shortcutName) {
        String authority = findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
        System.out.println(authority);
        if (authority == null) {
            return false;
        }
        // Queries favorites on the authority that was found; the title must equal the name
        // exactly, and any returned row counts as existing.
        Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI, new String[]{"title"}, "title=?", new String[]{shortcutName}, null);
        // A null cursor counts as not installed; the cursor is closed before returning.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * 创建快捷方式并放置在桌面上
     *
     * @param activity 运行的Activity上下文
     * @param shortcutTargetActivity 本快捷方式对应点击指向的Activity
     * @param shortcutName 取一个简短的名字来表示这个快捷方式的含义
     * @param shortcutIcon 快捷方式中的图标
     */
    public static void createShortcut(Activity activity, Class shortcutTargetActivity, String shortcutName, @DrawableRes int shortcutIcon) {
        createPinnedShortcut(activity, shortcutTargetActivity, shortcutName, shortcutIcon);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createPinnedShortcut(Activity activity, Class shortcutTargetActivity, String shortCutName, @DrawableRes int shortcutIcon) {
        ShortcutManager shortcutManager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
        //是否支持创建快捷方式
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // ShortcutInfo.Builder rejects an intent that has no action, hence ACTION_VIEW.
            Intent shortIntent = new Intent(activity, shortcutTargetActivity);
            shortIntent.setAction(Intent.ACTION_VIEW);
            // The id is "smm-shortcut-" plus the name, so two requests with the same name share
            // one id.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, "smm-shortcut-" + shortCutName)
                    .setIcon(Icon.createWithResource(activity, shortcutIcon))
                    .setShortLabel(shortCutName)
                    .setIntent(shortIntent)
                    .build();
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the same
            // PendingIntent.
            Intent intent = new Intent(activity, MyReceiver.class);
            // 回调只指向本应用的接收器，使用不可变的 PendingIntent
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            // When pinning is unsupported the method returns without a request or any callback.
            // Otherwise the launcher decides, and the broadcast goes out only if the shortcut is
            // pinned.
            shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
        }
    }

    /**
     * 创建快捷方式的回调广播，只是对创建快捷方式的一个监听，目前为空实现
     */
    public static class MyReceiver extends BroadcastReceiver {
        /**
         * Runs on the broadcast sent after a successful pin; the intent's contents are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
