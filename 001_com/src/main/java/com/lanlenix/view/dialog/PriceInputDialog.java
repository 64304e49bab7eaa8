/*
 * Collects a price in a centred dialog 90% of the screen wide. The layout and views are bound in
 * onCreate, so they stay null until the dialog is first shown. onClick handles both buttons:
 * confirm checks for empty input and hands the text to the listener, and any other view dismisses.
 */
package com.lanlenix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * 提交报价对话框.
 */
public class PriceInputDialog extends Dialog implements View.OnClickListener {

    // Activity
    public Activity activity;

    // 控件
    public EditText priceEdit;
    public TextView confirmButton;
    public TextView cancelButton;

    // 回调
    public SubmitListener listener;

    /**
     * 报价提交回调.
     */
    public interface SubmitListener {
        /**
         * 报价已提交时的回调.
         * @param price 输入的报价
         */
        void onSubmit(String price);
    }

    /**
     * 对话框初始化.
     */
    public PriceInputDialog(Activity activity) {
        super(activity, R.style.Dialog);
        // 样式
        final Window window = getWindow();
        final int width = ScreenUtils.getScreenWidth();

        this.activity = activity;

        // 设置窗口大小
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer math: a 1080-pixel screen gives 1080 * 9 / 10 = 972 pixels.
        params.width = width * 9 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置回调.
     */
    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Identity check against the bound button; every other clicked view falls through to
        // dismiss. With no listener set, confirm does nothing at all: no check, no callback and no
        // dismiss.
        if (v == confirmButton) {
            // 回调.
            if (listener != null) {
                String price = ActivityUtils.getText(priceEdit);

                // An empty field shows a toast and returns, so onSubmit never receives an empty
                // string.
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.show(activity, "报价不能为空");
                    return;
                }

                // Submitting does not dismiss; the dialog stays open after onSubmit returns.
                listener.onSubmit(price);
            }
        } else {
            // 关闭对话框.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quote_price);

        // 页面元素.
        priceEdit = findViewById(R.id.et_title);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.action_text_view_00b0);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        initViews();
    }

    public final void initViews() {

    }
}
