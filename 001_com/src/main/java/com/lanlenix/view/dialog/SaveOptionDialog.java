/*
 * Shows a bottom sheet with a save action, a cancel action and an optional tip line, and reports a
 * save choice to a registered listener. The constructor sizes the window. onCreate, which the
 * platform runs when the dialog is first created, binds the views and routes both buttons to this
 * dialog's onClick. onClick calls the listener only for the save button and dismisses in either
 * case. Because the view fields are filled in onCreate, setTip, setSaveText and setSaveTextColor
 * need the dialog to have been created first.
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

public class SaveOptionDialog extends Dialog implements View.OnClickListener {
    public TextView saveButton;
    public TextView cancelButton;
    public TextView tipView;
    public SaveListener saveListener;

    public interface SaveListener {
        void onSave(String option);
    }

    /**
     * Bottom sheet spanning the full screen width with wrap-content height;
     * tapping outside cancels it.
     */
    public SaveOptionDialog(Context context) {
        super(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_save_option);
        Window window = getWindow();
        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = screenWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    public void setTip(String tip) {
        // 8 and 0 are View.GONE and View.VISIBLE, so an empty or null tip hides the line.
        this.tipView.setVisibility(StringUtils.isEmpty(tip) ? 8 : 0);
        this.tipView.setText(tip);
    }

    public void setOnSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setSaveTextColor(int i) {
        this.saveButton.setTextColor(i);
    }

    public void setSaveText(String text) {
        this.saveButton.setText(text);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Cancel clicks skip the listener. A save with no listener registered just closes the
        // sheet with a fixed option string unsent.
        if (view == this.saveButton && this.saveListener != null) {
            this.saveListener.onSave("保存到手机");
        }
        dismiss();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.cancelButton = findViewById(R.id.cancel_button_0ae4);
        this.saveButton = findViewById(R.id.tv_savePhoto);
        this.tipView = findViewById(R.id.tip_view_0bb6);
        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }
}
