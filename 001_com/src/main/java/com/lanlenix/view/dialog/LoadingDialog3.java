/*
 * Static holder for a single StatusDialog used as a loading indicator. show replaces any current
 * dialog with a new one carrying the message, the loading icon and the given cancelable flag. The
 * last Context passed in is kept in a static field, and both creating and dismissing check through
 * isContextAlive that it is not a finishing Activity. A main-looper Handler dismisses the dialog
 * when it receives a message whose what is 0, so code on other threads can close it by sending
 * that message.
 */
package com.lanlenix.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlenix.R;

public class LoadingDialog3 {
    /**
     * At most one dialog exists, because every show first dismisses and clears the previous one.
     */
    private static StatusDialog dialog;
    /**
     * Context of the last show call, used by isContextAlive.
     */
    private static Context context;

    public static void show(Context context, String msg, boolean cancelable) {
        // Runs before prepareDialog replaces the context, so the alive check here applies to the
        // previous caller's context.
        dismissInternal();
        prepareDialog(context, msg, R.drawable.ic_progress_loading,
                cancelable);
        // dialog stays null when the context is a finishing Activity, and then show does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Dismissing is done on the main looper, since dialogs must be closed on the UI
                // thread.
                dismissInternal();
                getCallback();
            }
        }
    };

    private static DialogCallback getCallback() {
        return null;
    }

    private static void prepareDialog(Context context, String msg, int resId,
                                      boolean cancelable) {
        LoadingDialog3.context = context;
        if (!isContextAlive())
            return;
        dialog = StatusDialog.create(context);
        dialog.setMessage(msg);
        dialog.setIcon(context, resId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
    }

    private static void dismissInternal() {
        if (isContextAlive()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Cleared even when dismiss was skipped, so a dialog tied to a finishing Activity is
        // simply dropped.
        dialog = null;
    }

    private static boolean isContextAlive() {
        if (context == null) {
            return false;
        }
        // Any context that is not an Activity counts as alive.
        return !(context instanceof Activity)
                || !((Activity) context).isFinishing();
    }


    public interface DialogCallback {
    }
}
