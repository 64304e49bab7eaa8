/*
 * Asks for a password in the dialog_password layout and hands the typed text to an InputCallback.
 * When StringUtils.isEmpty reports the field empty, submit shows a toast and keeps the dialog
 * open. Otherwise it passes the text to the callback if one is set, or just dismisses. The close
 * icon cancels the dialog.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.utils.ToastUtils;

import com.lanlenix.view.dialog.InputCallback;
import com.lanlenix.utils.StringUtils;

public class PasswordDialog extends Dialog {
    private TextView titleView;
    private InputCallback listener;
    private EditText passwordInput;

    public PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PasswordDialog(Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_password);

        titleView = findViewById(R.id.source_text);
        passwordInput = findViewById(R.id.password_input);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, with no trimming.
                String pass = passwordInput.getText().toString();
                if (StringUtils.isEmpty(pass)) {
                    ToastUtils.show("请输入密码");

                    return;
                }

                // With a callback set, the dialog stays open after onInput, so closing it falls to
                // the callback's owner.
                if (listener != null) {
                    listener.onInput(pass);
                } else {
                    dismiss();
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(this::onCancelClick);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 80% of the display width.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80f);
        window.setAttributes(lp);
    }

    private void onCancelClick(View v) {
        cancel();
    }

    public PasswordDialog setTitle(String title) {
        // A null title shows as the text "null" because of the appended empty string.
        titleView.setText(title + "");

        return this;
    }

    public PasswordDialog setListener(InputCallback listener) {
        this.listener = listener;

        return this;
    }
}
