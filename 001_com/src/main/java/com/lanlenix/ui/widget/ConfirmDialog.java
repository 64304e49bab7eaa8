/*
 * Shows a modal without a title that holds a message, a confirm button and an optional cancel
 * button, and reports the choice to a ConfirmLisntener. Constructors only store text and options,
 * and the view is built in onCreate. There the message is filled in and custom labels are applied
 * only when non-empty. The buttons are then laid out by weight. A click dismisses the dialog
 * before calling the listener; with no listener it just dismisses.
 */
package com.lanlenix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView messageTV;
    private String message;
    private String confirmText;
    private String cancelText;
    private ConfirmLisntener confirmLisntener;
    /**
     * When false, onCreate hides the cancel button. The constructor taking this flag also disables
     * closing by back press or outside touch.
     */
    private boolean hasCancel=true;

    public ConfirmDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }
    public ConfirmDialog(Activity activity, String message, ConfirmLisntener confirmLisntener) {
        super(activity);
        this.confirmLisntener = confirmLisntener;
        this.message = message;
    }
    public ConfirmDialog(Activity activity, String message, ConfirmLisntener confirmLisntener, boolean hasCancel) {
        super(activity);
        this.confirmLisntener = confirmLisntener;
        this.message = message;
        this.hasCancel = hasCancel;
        setCancelable(false);
    }
    public ConfirmDialog(Activity activity, String message, String confirmText, String cancelText, ConfirmLisntener confirmLisntener) {
        super(activity);
        this.confirmLisntener = confirmLisntener;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because a window feature cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_02_confirm);
        messageTV = findViewById(R.id.tv_message);
        messageTV.setText(message);
        // The transparent background lets the layout's own shape show, while dim-behind darkens
        // the activity underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        TextView tvConfirm = findViewById(R.id.v_yes);
        TextView tvCancel = findViewById(R.id.v_cancel);

        // A null or empty label keeps the layout's default text.
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        // Without cancel, the cancel button is removed from layout and confirm gets weight 2.
        // Otherwise both buttons share the same weight-1 params.
        if (!hasCancel) {
            tvCancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
            tvConfirm.setLayoutParams(lp);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tvConfirm.setLayoutParams(lp);
            tvCancel.setLayoutParams(lp);
        }
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, either button only dismisses.
        if (confirmLisntener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.v_yes:
                // The dialog is already dismissed when the listener runs.
                this.dismiss();
                confirmLisntener.onConfirm();
                break;
            case R.id.v_cancel:
                this.dismiss();
                confirmLisntener.onCancel();
                break;
            default:
                break;
        }
    }

    public interface ConfirmLisntener {
        void onConfirm();

        void onCancel();
    }
}
