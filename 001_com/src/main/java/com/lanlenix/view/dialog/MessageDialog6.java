/*
 * Shows a fixed message in an 80%-wide dialog with a single confirm button; the button's label and
 * click action are supplied later through setButton.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.R;

public class MessageDialog6 extends Dialog {
	public TextView confirmButton;
	public TextView messageText;

	public MessageDialog6(Context context, String message) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_message_6);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float widthScale = 0.8f;
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
		window.setAttributes(params);

		bindViews(message);
	}

	public final void bindViews(String message) {
		confirmButton = findViewById(R.id.confirm_button);
		messageText = findViewById(R.id.msg_text);

		messageText.setText(message);
	}

	/**
	 * 设置按钮
	 */
	public void setButton(CharSequence text, View.OnClickListener clickListener) {
		// Null or empty text keeps the layout's label, but the listener is replaced on every call.
		// This class sets no click handler of its own, so closing the dialog is up to the listener
		// given here.
		if (!TextUtils.isEmpty(text)) {
			confirmButton.setText(text);
		}
		confirmButton.setOnClickListener(clickListener);
	}
}
