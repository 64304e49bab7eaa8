/*
 * Asks a yes/no question and reports the answer as a boolean through CallbackResult.isRemoved,
 * true for yes and false for no. It then closes the dialog and releases its button bindings.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlenix.R;

public class PopUpRemovePhoto {
    private android.app.AlertDialog dialog;
    private CallbackResult callbackResult;
    private Unbinder unbinder;
    private Context context;

    public PopUpRemovePhoto(Context context, CallbackResult callbackResult) {
        this.context = context;
        this.callbackResult = callbackResult;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_remove_photo, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(context).create();
        // Back or an outside tap dismisses the dialog without calling isRemoved and without
        // unbinding.
        dialog.setCancelable(true);
        dialog.setView(view);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        // Unbinding runs before dismissal, and calling closeDialog twice throws
        // IllegalStateException from the binding.
        unbinder.unbind();
        dialog.dismiss();
    }

    @OnClick(R.id.yes_button)
    void yesClicked(View view) {
        // The answer is reported while the dialog is still showing.
        callbackResult.isRemoved(true);
        closeDialog();
    }

    @OnClick(R.id.no_button)
    void noClicked(View view) {
        callbackResult.isRemoved(false);
        closeDialog();
    }

    public interface CallbackResult {
        void isRemoved(boolean isRemoved);
    }
}
