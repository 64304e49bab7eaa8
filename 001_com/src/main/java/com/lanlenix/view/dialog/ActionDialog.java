/*
 * Shows a list AlertDialog with two items and a cancel button, using the default texts when none
 * are given. show builds a new dialog on each call and keeps only the latest one in dialog, which
 * is the one dismiss closes.
 */
package com.lanlenix.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A two-action sheet (edit / delete by default). The listener gets "0" for the first action and
 * "1" for the second.
 */
public class ActionDialog {
    public interface OnActionListener {
        void onAction(String action);
    }

    public final Context context;
    public final String firstText;
    public final String secondText;
    public OnActionListener listener;
    public AlertDialog dialog;

    public ActionDialog(Context context, String firstText, String secondText) {
        this.context = context;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default text.
        this.firstText = TextUtils.isEmpty(firstText) ? "编辑" : firstText;
        this.secondText = TextUtils.isEmpty(secondText) ? "删除" : secondText;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{firstText, secondText}, (d, which) -> {
                    // The listener is read at tap time, so one set after show still receives the
                    // action. The item index 0 or 1 is passed on as text.
                    if (listener != null) listener.onAction(String.valueOf(which));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
