/*
 * Shows a modal confirmation dialog that, when its submit view is tapped, sends the template id
 * and type through LiveApi.submit and closes itself with a toast once the returned entity reports
 * success. The back key and outside taps are disabled, so the cancel and close views and a
 * successful submit are the only ways it closes.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ToastUtils;

import api.LiveApi;
import com.lanlenix.utils.RxSchedulers;

public class ConfirmSubmitDialog extends Dialog {
    public LinearLayout buttonContainer;
    public TextView titleView;
    public TextView messageView;
    public TextView closeView;
    public TextView submitView;
    public TextView cancelView;

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * templateId and type are captured by the submit lambda and sent unchanged with every submit.
     * The theme constructor runs first so the window exists before the layout is set.
     */
    public ConfirmSubmitDialog(Context context, long templateId, int type) {
        this(context, R.style.Theme_Dialog2);
        setContentView(R.layout.dialog_event_submit_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.message);
        buttonContainer = findViewById(R.id.button_container);
        closeView = findViewById(R.id.tv_close);
        submitView = findViewById(R.id.submit);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen width, so a 1080 px screen gives 864 px. The cast drops
        // any fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
        cancelView.setOnClickListener(this::onCancelClick);
        closeView.setOnClickListener(this::onCloseClick);
        submitView.setOnClickListener(view -> onSubmitClick(templateId, type, view));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * When success() is false the dialog stays open and shows nothing.
     */
    private void onSubmitResult(BaseEntity entity) {
        if (entity.success()) {
            dismiss();
            ToastUtils.show("已提交成功");
        }
    }

    /**
     * Every tap sends its own request with the same arguments.
     */
    private void onSubmitClick(long templateId, int type, View view) {
        LiveApi.submit(templateId, type).subscribe(RxSchedulers.subscriber(entity -> {
            onSubmitResult(entity);
        }));
    }

    /**
     * Only sets the theme, so calling it alone leaves every view field null.
     */
    public ConfirmSubmitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
