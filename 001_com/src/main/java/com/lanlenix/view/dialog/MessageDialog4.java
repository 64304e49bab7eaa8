/*
 * Shows a full-width dialog anchored to the bottom of the screen that displays a message, filling
 * the screen or its lower half. The constructor sets the content, stores the message and sizes the
 * window. onCreate, run on first show, puts the message into its text view and wires two clickable
 * views, both of which only close the dialog.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;

public class MessageDialog4 extends Dialog {

    public String message;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public MessageDialog4(@NonNull Context context, String message) {
        // Passes false, so this form always fills the full screen height.
        this(context, message, false);
    }

    public MessageDialog4(@NonNull Context context, String message, boolean halfFill) {
        super(context, R.style.BaseFullHeightDialog);
        setContentView(R.layout.red_packet_dialog);
        this.message = message;
        Window dialogWindow = getWindow();
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = width;
        if (halfFill) {
            // Integer division truncates, e.g. a 2001-pixel screen gives a 1000-pixel dialog.
            params.height = height / 2;
        } else {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        params.gravity = Gravity.BOTTOM;//设置对话框在底部显示
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Runs from onCreate, after the constructor has stored message; changing message after the
     * first show does not update the text.
     */
    public final void initViews() {
        findViewById(R.id.ll_unLock).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.unlock_red_packet_iv).setOnClickListener(this::onConfirmClicked);
        TextView tv_message = findViewById(R.id.tv_message);
        tv_message.setText(message);
    }

    /**
     * Confirm and cancel both only dismiss; neither reports which one was tapped.
     */
    private void onConfirmClicked(View view) {
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }
}
