package com.lanlenix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanlenix.base.SmmApplication;

/**
 * Short toasts, callable from any thread.
 */
public class ToastUtils {

    /**
     * Shows msg through the application context. Empty messages are skipped.
     */
    public static void show(String msg) {
        show(SmmApplication.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        // Toasts must be made on the main thread; calls from workers are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
