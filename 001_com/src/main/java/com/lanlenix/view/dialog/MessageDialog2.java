/*
 * Non-cancellable dialog at 80% of screen width over a detail layout with a confirm view. Outside
 * taps and the back key are both ignored, so it closes only through the confirm listener, which
 * runs the caller's handler and then dismisses.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialog2 extends Dialog {
    public TextView messageView;

    public MessageDialog2(Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.detail_scroll);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        // The cast truncates; e.g. 1080 px gives 864 px.
        wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //将wlp赋值给窗体属性对象
        window.setAttributes(wlp);

        messageView = findViewById(R.id.confirm_view);
    }

    /**
     * Needed for the user to close the dialog at all; the handler runs before dismiss and the
     * method returns this for chaining.
     */
    public MessageDialog2 setConfirmListener(View.OnClickListener listener) {
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Applies only the theme; the layout and window setup live in the one-argument constructor.
     */
    public MessageDialog2(Context context, int theme) {
        super(context, theme);
    }
}
