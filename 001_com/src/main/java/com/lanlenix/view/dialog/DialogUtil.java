/*
 * Shows an alert with the app name as title and "版本 " plus the package's versionName. If the
 * lookup throws, the version stays empty and the dialog still opens.
 */
package com.lanlenix.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lanlenix.R;

/**
 * The "about" page's notice dialog: the app's name and version.
 */
public class DialogUtil {
    public static void show(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("版本 " + version)
                .setPositiveButton("确定", null)
                .show();
    }
}
