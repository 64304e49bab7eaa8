/*
 * Shows a full-width bottom sheet with a contact's name and phone number and four buttons: call,
 * message, WeChat and cancel. Each button notifies the listener, if one was set through
 * setListener before the tap, and then dismisses the dialog; the dialog itself places no call and
 * sends no message.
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

import com.lanlenix.R;
import com.lanlenix.model.club.ConnectionData;
import com.lanlenix.utils.ScreenUtils;

public class ConnectionDialog extends Dialog {

    public interface ShareDialogListener {
        void onWechat();
        void onCancel();
        void onMessage();
        void onCall();
    }

    public TextView nameText;
    public TextView phoneText;
    public TextView callButton;
    public TextView messageButton;
    public TextView wechatButton;
    public View cancelButton;

    public ConnectionData connection;
    /**
     * Optional; each click handler checks it for null, so without one a tap just closes the
     * dialog.
     */
    public ShareDialogListener listener;

    public ConnectionDialog(Context context, ConnectionData connection) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_connection);

        final Window window = getWindow();
        // The width is the screen width in pixels, read once at construction, so the sheet spans
        // the whole bottom edge.
        final int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        this.connection = connection;

        // A tap outside, like the back key, dismisses without any listener callback; only the
        // cancel button calls onCancel.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public final void initViews() {
        nameText = findViewById(R.id.name_text);
        phoneText = findViewById(R.id.phone_text);

        callButton = findViewById(R.id.call_button);
        messageButton = findViewById(R.id.message_button);
        wechatButton = findViewById(R.id.wechat_button);
        cancelButton = findViewById(R.id.btn_cancel);

        // The texts are set once here; assigning connection later does not update the views.
        nameText.setText(connection.real_name);
        phoneText.setText(connection.cellphone);

        callButton.setOnClickListener(this::onCallClick);
        messageButton.setOnClickListener(this::onMessageClick);
        wechatButton.setOnClickListener(this::onWechatClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onCallClick(View view) {
        if (listener != null) {
            listener.onCall();
        }
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    private void onMessageClick(View view) {
        if (listener != null) {
            listener.onMessage();
        }
        dismiss();
    }

    private void onWechatClick(View view) {
        if (listener != null) {
            listener.onWechat();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Returns this so it can be chained, e.g. new ConnectionDialog(ctx,
     * data).setListener(l).show().
     */
    public ConnectionDialog setListener(ShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
