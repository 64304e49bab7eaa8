/*
 * Shows a full-width bottom panel that wraps its height to a block of text and closes on its
 * button or on a touch outside. The constructor only stores the text, and onCreate binds the views
 * and puts the text into tv_content_1106.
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

public class TextInfoDialog extends Dialog {
    public String content;

    /**
     * The text is kept in a field because the content view is looked up only in onCreate, when the
     * dialog is first created.
     */
    public TextInfoDialog(Context context, String content, boolean fullScreen) {
        super(context, R.style.BottomPanelDialog);
        setContentView(R.layout.dialog_text_info);
        this.content = content;
        Window window = this.getWindow();
        int mWidth = ScreenUtils.getScreenWidth();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public final void initViews() {
        findViewById(R.id.iv_infoExpress).setOnClickListener(this::onCloseClick);
        TextView tvContent = findViewById(R.id.tv_content_1106);
        tvContent.setText(content);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setContent(String content) {
        // This writes to the view with id tv, not to tv_content_1106, and it leaves the content
        // field as it was.
        TextView v = findViewById(R.id.tv);
        v.setText(content);
    }
}
