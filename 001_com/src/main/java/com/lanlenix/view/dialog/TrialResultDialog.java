/*
 * Fixed-content notice shown after a trial request. showResult picks one of two texts by status,
 * and setConfirmListener attaches the caller's action to the confirm button, after which the
 * dialog closes. Both return the dialog so calls can be chained before show(). Outside touches and
 * the back key do not close it.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 提交试用申请成功后弹窗 显示不同试用信息
 */
public class TrialResultDialog extends Dialog {

    public TextView titleText;
    public TextView contentText;
    public TextView hintText;
    public TextView confirmButton;

    public TrialResultDialog(Context context) {
        // Delegates to the two-argument constructor for the theme, then sets the layout. The text
        // view fields are set only here, so setConfirmListener and showResult throw if the dialog
        // was built with the other constructor.
        this(context, R.style.DialogNoTitle);

        setContentView(R.layout.dialog_trial_result);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the display width; for example, 1080 px gives 864 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        titleText = findViewById(R.id.title_text_126c);
        contentText = findViewById(R.id.content_text_126b);
        hintText = findViewById(R.id.hint_text_125d);
        confirmButton = findViewById(R.id.confirm_button_1269);
    }

    public TrialResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // 屏蔽返回键关闭
    @Override
    public void onBackPressed() {

    }

    public TrialResultDialog setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

        return this;
    }

    public TrialResultDialog showResult(int status, String expireDate, String subjectName) {
        if (status == 1) {
            titleText.setText("试用开通成功");
            contentText.setText("试用品目：" + subjectName + " \n试用有效期至：" + expireDate);
            hintText.setText("如有疑问请联系我们，客服热线：021-55550100");
        } else {
            titleText.setText("提交成功");
            contentText.setText("工作人员将尽快通过拨打手机或用邮箱方式与您取得联系。");
            hintText.setText("请耐心等待，感谢您选择示例行情网！\n电话：021-55550100");
        }

        return this;
    }
}
