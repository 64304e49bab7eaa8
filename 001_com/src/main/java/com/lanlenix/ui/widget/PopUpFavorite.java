/*
 * Shows a yes/no dialog and reports the answer as a boolean through CallbackResult.isFavorite,
 * true for yes and false for no. After reporting, each handler closes the dialog and releases its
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

public class PopUpFavorite {
    private android.app.AlertDialog dialog;
    private CallbackResult callbackResult;
    private Unbinder unbinder;
    private Context context;

    public PopUpFavorite(Context context, CallbackResult callbackResult) {
        this.context = context;
        this.callbackResult = callbackResult;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_favorite, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(context).create();
        // Back or an outside tap dismisses the dialog without calling isFavorite, so the caller
        // gets no answer in that case.
        dialog.setCancelable(true);
        dialog.setView(view);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        // A second closeDialog throws, because the binding is already cleared.
        unbinder.unbind();
        dialog.dismiss();
    }

    @OnClick(R.id.yes_button)
    void yesClicked(View view) {
        callbackResult.isFavorite(true);
        closeDialog();
    }

    @OnClick(R.id.no_button)
    void noClicked(View view) {
        callbackResult.isFavorite(false);
        closeDialog();
    }

    public interface CallbackResult {
        void isFavorite(boolean isFavorite);
    }
}
