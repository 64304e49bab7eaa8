/*
 * A full-width bottom sheet with cancel and save buttons and an optional message. The views are
 * looked up in onCreate, which Dialog runs on the first show or create. setMessage, setSaveText
 * and setSaveTextColor therefore work only after that point. Save passes a fixed option string to
 * the listener, and any button click dismisses.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 保存到手机的底部对话框
 */
public class SaveToPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional. When it is null, save behaves like cancel.
     */
    public OnSaveListener saveListener;
    public TextView messageText, cancelButton, saveButton;

    /**
     * 保存到手机的回调
     */
    public interface OnSaveListener {

        void onSaveToPhone(String option);

    }

    public SaveToPhoneDialog(Context context) {
        super(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_save_to_phone);
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(String message) {
        // An empty message hides the text row entirely rather than leaving a blank line.
        messageText.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
    }

    public void setSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    public void setSaveTextColor(int color) {
        saveButton.setTextColor(color);
    }

    public void setSaveText(String text) {
        saveButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here. Only save notifies the listener, and both then dismiss.
        if (v == saveButton) {
            if (saveListener != null) {
                saveListener.onSaveToPhone("保存到手机");
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here rather than in the constructor, so the setters above depend on
        // onCreate having run.
        cancelButton = findViewById(R.id.cancel_button_0e3f);
        saveButton = findViewById(R.id.save_button_10e3);
        messageText = findViewById(R.id.video_layout);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
