/*
 * Wraps a dialog that only displays the success rating layout. It has no callback, so the caller
 * must close it through closeDialog.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlenix.R;

public class PopUpSuccessRate {

    private android.app.AlertDialog dialog;
    private Context context;
    private Unbinder unbinder;

    public PopUpSuccessRate(Context context) {
        this.context = context;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_success_rating, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(context).create();
        // Cancelling with back dismisses the dialog without unbinding.
        dialog.setView(view);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        unbinder.unbind();
        dialog.dismiss();
    }
}
