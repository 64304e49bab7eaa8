/*
 * Shows a caller-supplied view as a full-width dialog pinned to the bottom of the screen, which
 * closes on a tap outside it or on its cancel button.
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

public class BottomSheetDialog extends Dialog {

    /**
     * contentView must contain a view with id cancel_button_0ae4, because initListeners looks it
     * up right after the window is sized.
     */
    public BottomSheetDialog(Context context, View contentView) {
        super(context, R.style.InfoDetailBuyDialog);
        setContentView(contentView);

        Window window = getWindow();
        // Width comes from ScreenUtils instead of MATCH_PARENT, and the height wraps the content.
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        initListeners();
    }

    public final void initListeners() {
        findViewById(R.id.cancel_button_0ae4).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
