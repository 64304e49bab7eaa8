/*
 * Shows a caller-supplied view as a full-width panel pinned to the bottom of the screen, as tall
 * as its content. The constructor sets the content, then resizes the window, then wires the cancel
 * button to dismiss. Touching outside also closes the panel.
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

import com.lanlenix.utils.ScreenUtils;

/**
 * 简单地一个底部View显示的对话框
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, View content) {
        super(context, R.style.BottomPanelDialog);

        setContentView(content);

        Window window = getWindow();
        int w = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = w;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
        initListeners();
    }

    public final void initListeners() {
        // The content view must contain a view with this id; otherwise findViewById returns null
        // and this call throws.
        findViewById(R.id.cancel_button_0e3f).setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
