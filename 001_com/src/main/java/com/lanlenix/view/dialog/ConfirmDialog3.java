/*
 * Fills core_dialog_confirm3 with the message, and both buttons start out closing the dialog.
 * setConfirmButton and setCancelButton change the button text and, when given a listener, replace
 * the closing handler. A listener passed there must call dismiss itself if the dialog should
 * close; passing null keeps the current handler.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * A message with a cancel button on the left and a confirm button on the right. Each button runs
 * its listener; without one it just closes the dialog.
 */
public class ConfirmDialog3 extends Dialog {

    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public ConfirmDialog3(Context context, String message) {
        super(context, R.style.MyDialog);
        // The content must be set before the findViewById calls, because the views are looked up
        // inside it.
        setContentView(R.layout.core_dialog_confirm3);
        messageView = findViewById(R.id.confirm3_message);
        cancelButton = findViewById(R.id.confirm3_cancel);
        confirmButton = findViewById(R.id.confirm3_confirm);
        messageView.setText(message);
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> dismiss());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContentColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * The new listener replaces the click handler that dismisses the dialog, so the dialog stays
     * open unless that listener dismisses it.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        if (listener != null) confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        if (listener != null) cancelButton.setOnClickListener(listener);
    }
}
