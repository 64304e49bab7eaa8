/*
 * Holds at most one app-wide loading dialog in static fields, together with the context it was
 * created for. showLoading first dismisses any current dialog, then prepareDialog stores the new
 * context and, if that context is usable, builds a StatusDialog with the message, a fixed icon and
 * the cancel flag before it is shown. dismissLoading hides the dialog only while the stored
 * context is usable, but always drops the reference. A main-looper handler runs dismissLoading
 * when it receives message 0, so other threads can ask for dismissal.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoadingDialogManager {

    public static Context context;
    /**
     * Null when nothing is shown, or after dismissLoading. showLoading checks for null before
     * show().
     */
    public static StatusDialog loadingDialog;
    private static final int MSG_DISMISS_LOADING_DIALOG = 0;

    public static LoadingCallback getCallback() {
        return null;
    }

    public interface LoadingCallback {}

    /**
     * Bound to the main looper, so the dismiss always runs on the UI thread no matter which thread
     * sent the message.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS_LOADING_DIALOG) {
                dismissLoading();
                getCallback();
            }
        }
    };

    public static void dismissLoading() {
        if (isContextValid()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Cleared even when the context is no longer usable, so the next showLoading starts from a
        // clean state.
        loadingDialog = null;
    }

    /**
     * False for a null context or a finishing Activity. Any non-Activity context counts as usable.
     */
    public static boolean isContextValid() {
        if (context == null) {
            return false;
        } else if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return true;
    }

    public static void prepareDialog(Context context, String message, int resId, boolean cancelable) {
        LoadingDialogManager.context = context;
        // When the context is unusable, loadingDialog stays null from the preceding dismiss, so
        // showLoading skips show().
        if (!isContextValid()) {
            return;
        }
        loadingDialog = StatusDialog.create(context);
        loadingDialog.setMessage(message);
        loadingDialog.setIcon(context, resId);
        // Outside touches never close it, and the back key follows the cancelable flag.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        dismissLoading();
        int resId = R.mipmap.icon_title_live;
        prepareDialog(context, message, resId, cancelable);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

}
