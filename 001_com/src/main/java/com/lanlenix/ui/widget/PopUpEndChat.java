/*
 * Shows a yes/no dialog and reports the choice through CallbackResult: yesClicked calls yesPressed
 * and noClicked calls noPressed. Each handler then closes the dialog, which also releases the
 * button bindings.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlenix.R;

public class PopUpEndChat {
    private android.app.AlertDialog dialog;
    private CallbackResult callbackResult;
    private Unbinder unbinder;
    private Context context;

    public PopUpEndChat(Context context, CallbackResult callbackResult) {
        this.context = context;
        this.callbackResult = callbackResult;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_end_chat, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(context).create();
        // Cancelling with back or an outside tap dismisses the dialog without calling either
        // callback and without unbinding.
        dialog.setCancelable(true);
        dialog.setView(view);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        // Unbinding comes first, and it throws IllegalStateException if closeDialog has already
        // run.
        unbinder.unbind();
        dialog.dismiss();
    }

    @OnClick(R.id.yes_button)
    void yesClicked(View view) {
        // The callback runs before closing, so the dialog is still showing while it runs.
        callbackResult.yesPressed();
        closeDialog();
    }

    @OnClick(R.id.no_button)
    void noClicked(View view) {
        callbackResult.noPressed();
        closeDialog();
    }

    public interface CallbackResult {
        void yesPressed();

        void noPressed();
    }
}
