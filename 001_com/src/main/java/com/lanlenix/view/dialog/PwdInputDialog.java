/*
 * Collects a password through a PwdInputView that masks its characters and passes the entered text
 * to an optional listener on confirm. The cancel and close views each report through their own
 * listener method. The dialog is 80% of the screen width, and every button closes it whether or
 * not a listener is set.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.view.other.PwdInputView;

/**
 * 输入密码的对话框
 */
public class PwdInputDialog extends Dialog {

    public TextView cancelView;
    public TextView confirmView;
    public TextView closeView;
    public PwdInputView pwdInput;
    public PwdInputListener listener;

    public PwdInputDialog(Context context) {
        this(context, R.style.Theme_Dialog2);
        setContentView(R.layout.dialog_pwd_input);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.tv_confirm);
        closeView = findViewById(R.id.close);
        pwdInput = findViewById(R.id.pwd_in);
        // Masks the characters as they are typed and uses the default input style.
        pwdInput.setShadowPasswords(true);
        pwdInput.setPwdInputViewType(PwdInputView.ViewType.DEFAULT);
        // Calls cancel() rather than dismiss(), so any cancel listener set on the Dialog itself
        // also fires, after listener.cancel.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel();
                }
                cancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text is read as a String at tap time and passed on as typed; no length
                    // check is made here.
                    listener.onConfirm(pwdInput.getText().toString());
                }
                // The dialog closes even without a listener, so the entered text is then dropped.
                dismiss();
            }
        });
        closeView.setOnClickListener(this::onCloseClick);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen width, the same sizing ConfirmSubmitDialog uses.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
    }

    private void onCloseClick(View view) {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    public PwdInputDialog setListener(PwdInputListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only sets the theme; the main constructor adds the layout and listeners.
     */
    public PwdInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface PwdInputListener {

        void onConfirm(String password);

        void cancel();

        void onClose();
    }

}
