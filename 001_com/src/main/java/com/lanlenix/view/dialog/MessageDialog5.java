/*
 * Shows a full-width bottom dialog with a close icon and a message that onCreate writes into one
 * text view; setMessageText writes into a different text view. Style, layout and ids come from the
 * imported R of the picture library package.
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

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;

public class MessageDialog5 extends Dialog {
    public String message;

    public MessageDialog5(Context context, String message, boolean isWaiting) {
        super(context, R.style.InfoDetailBuyDialog);
        setContentView(R.layout.layout_message_dialog5);
        this.message = message;
        Window window = getWindow();
        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        ((TextView) findViewById(R.id.tv_shuoming)).setText(this.message);
    }

    /**
     * This can be called before show, because setContentView already ran in the constructor.
     */
    public void setMessageText(String text) {
        ((TextView) findViewById(R.id.tv)).setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
