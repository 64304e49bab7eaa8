/*
 * Non-cancellable result dialog at 80% of screen width with title, content, tip and confirm texts.
 * showResult picks one of two fixed messages, and setConfirmListener runs the caller's handler and
 * then dismisses. Back and outside taps are ignored, so confirm is the only way out.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ResultDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView tipView;
    public TextView confirmView;

    public ResultDialog(Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_result);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //将wlp赋值给窗体属性对象
        window.setAttributes(wlp);

        titleView = findViewById(R.id.title_view_0e3c);
        contentView = findViewById(R.id.content_view_0e3b);
        tipView = findViewById(R.id.tip_view_0e2d);
        confirmView = findViewById(R.id.confirm_view);
    }

    /**
     * Without this call confirm has no listener and the dialog cannot be closed; it returns this
     * for chaining.
     */
    public ResultDialog setConfirmListener(View.OnClickListener listener){
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Reason 1 shows the trial texts with packageName and experTime inserted as given; any other
     * reason, e.g. 0, shows the fixed submitted texts and ignores both strings.
     */
    public ResultDialog showResult(int reason, String experTime, String packageName){
        if(reason == 1){
            titleView.setText("试用开通成功");
            contentView.setText("试用品目：" + packageName + " \n试用有效期至：" + experTime);
            tipView.setText("如有疑问请联系我们，客服热线：000-00000000");
        }else{
            titleView.setText("提交成功");
            contentView.setText("工作人员将尽快通过拨打手机或用邮箱方式与您取得联系。");
            tipView.setText("请耐心等待，感谢您选择示例平台！\n电话：000-00000000");
        }
        return this;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Applies only the theme; the layout and views are set up in the one-argument constructor.
     */
    public ResultDialog(Context context, int theme) {
        super(context, theme);
    }
}
