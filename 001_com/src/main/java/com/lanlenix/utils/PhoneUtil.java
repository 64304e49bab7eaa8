/*
 * Opens the system dialer or the SMS composer through implicit intents built on "tel:" and
 * "smsto:" URIs. ACTION_DIAL only pre-fills the dialer, so the user still places the call.
 * confirmDial first shows an AlertDialog and calls dialNumber only from its positive button.
 * Exceptions from startActivity, such as when no app handles the intent, are caught and printed.
 */
package com.lanlenix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class PhoneUtil {

    public static void dialNumber(Context context, String number) {
        // A null context or an empty number returns without doing anything.
        if (context == null || StringUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialHotline(Context context) {
        // The number comes from AppConstants.servicePhone, and unlike dialNumber there is no null
        // or empty check.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.servicePhone));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number is shown in the message and passed on unchanged; an empty number gives a dialog
     * whose positive button then does nothing, because dialNumber returns early.
     */
    public static void confirmDial(Context context, String number) {
        new AlertDialog.Builder(context)
                .setMessage("拨打电话：" + number + "？")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialNumber(context, number);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog, which AlertDialog buttons do by default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Kept as a second name for confirmDial, with identical behavior.
     */
    public static void confirmDialNumber(Context context, String number) {
        confirmDial(context, number);
    }

    public static void sendSms(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // The "sms_body" extra pre-fills the message text in the composer.
        intent.putExtra("sms_body", body);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
