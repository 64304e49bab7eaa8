/*
 * Bottom-anchored text input dialog that opens the soft keyboard when it appears and hands
 * non-empty text to an InputCallback. Callers build it, optionally call setCallback, then show it.
 * onCreate finds the views and installs the show listener, so the keyboard request runs each time
 * the dialog appears. Confirming empty text shows a toast and keeps the dialog open. Otherwise the
 * text goes to the callback, the dialog dismisses, and the field is cleared for the next show.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lanlenix.R;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.view.dialog.InputCallback;
import com.lanlenix.utils.StringUtils;

/**
 *  底部输入弹窗
 *
 */
public class CommentDialog extends Dialog {

    private EditText inputView;
    /**
     * Optional receiver; when it is null a confirm still closes the dialog, and the text is
     * discarded.
     */
    private InputCallback callback;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.MyAlertDialogStyle);
        setContentView(R.layout.dialog_comment);


        Window dialogWindow = getWindow();
        int w = ScreenUtils.getScreenWidth();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = w;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // Touching outside dismisses the dialog without calling the callback.
        setCanceledOnTouchOutside(true);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputView = findViewById(R.id.input_view);
        findViewById(R.id.confirm).setOnClickListener(this::confirm);

        // The keyboard is requested in onShow because showSoftInput needs the focused view to be
        // in a window that is already visible.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager)inputView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, 0);
            }
        });
    }

    private void confirm(View view) {
        String input = inputView.getText().toString();

        // Empty input keeps the dialog open so the user can keep typing.
        if (StringUtils.isEmpty(input)) {
            ToastUtils.show("请输入内容");
            return;
        }
        if (callback != null) {
            callback.onInput(input);
        }
        dismiss();
        // Clearing after dismiss means a reused instance opens with an empty field.
        inputView.setText("");
    }
}
