/*
 * A confirmation dialog, 80% of the screen wide, that sends an apply request for the given id and
 * type when OK is tapped. Close and cancel dismiss it. Touching outside does not, and the back key
 * does nothing. The result comes back through RxSchedulers.subscriber, and only a successful
 * result dismisses the dialog and shows a toast.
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

import app.api.LiveApi;
import com.lanlenix.utils.RxSchedulers;

public class SubmitDialog extends Dialog {

    public TextView closeButton;
    public TextView titleText;
    public TextView messageText;
    public LinearLayout buttonContainer;
    public TextView cancelButton;
    public TextView submitButton;

    /**
     * Sets no content and binds no views, so every view field stays null with this constructor.
     */
    public SubmitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SubmitDialog(final Context context, long musicId, int type) {

        this(context, R.style.myDialog);
        setContentView(R.layout.shape_submit_layout);

        closeButton = findViewById(R.id.tv_close);
        titleText = findViewById(R.id.tv_submit_title);
        messageText = findViewById(R.id.tv_submit);
        buttonContainer = findViewById(R.id.button_layout);
        cancelButton = findViewById(R.id.tv_cancel);
        submitButton = findViewById(R.id.tv_ok);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * 0.8f);
        window.setAttributes(params);
        closeButton.setOnClickListener((View v) -> {
            onCloseClicked(v);
        });
        cancelButton.setOnClickListener((View v) -> {
            onCancelClicked(v);
        });
        this.submitButton.setOnClickListener((View v) -> {
            submitRequest(musicId, type, v);
        });
    }
    private void onCloseClicked(View v)
    {
        dismiss();
    }
    private void onCancelClicked(View v)
    {
        dismiss();
    }

    /**
     * A failed result leaves the dialog open with no message, so the user can tap OK again.
     */
    private void onSubmitResult(BaseEntity entity)
    {
        if(entity.success())
        {
            dismiss();
            ToastUtils.show("已提交成功");
        }
    }

    /**
     * Each OK tap sends a new request with the id and type given to the constructor.
     */
    private void submitRequest(long musicId, int type, View v) {

        LiveApi.applyMarketing(musicId, type).subscribe(RxSchedulers.subscriber(this::onSubmitResult));

    }

    /**
     * Left empty so the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
