/*
 * Shows one image, loaded from a URL with Glide, in a centered window 250 dp wide. A tap on the
 * image reports onConfirm and a tap on the root layout reports cancel, with both closing the
 * dialog. Touches outside the window are ignored.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.utils.DensityUtils;

/**
 * Description    大图提示框
 * 传一张图片的url进来
 */

public class PhotoDialog extends Dialog {

    public ImageView imageView, closeButton;
    public RelativeLayout rootLayout;//根布局
    public PhotoDialogListener callback;
    public String imageUrl;//图片地址
    public Context context;

    /**
     * imageUrl is stored before initViews because initViews starts loading it immediately.
     */
    public PhotoDialog(Context context, String imageUrl) {
        super(context, R.style.NewCDialogStyle);
        setContentView(R.layout.comment_photo_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(context, 250);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
        this.imageUrl = imageUrl;
        this.context = context;
        initViews();
    }


    public final void initViews() {
        imageView = findViewById(R.id.imageview);
        rootLayout = findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.close_image);

        //点击空白处关闭
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
            }
        });

        //点击图片回调确认并关闭
        imageView.setOnClickListener(this::onConfirmClicked);

        //加载图片
        ((RequestBuilder) Glide.with(context).load(imageUrl).dontAnimate()).into(imageView);

    }

    private void onConfirmClicked(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    /**
     * The click handlers read callback only when a click happens, so it can be set after
     * construction and before the user taps.
     */
    public PhotoDialog setCallback(PhotoDialogListener callback) {
        this.callback = callback;
        return this;
    }

    public interface PhotoDialogListener {
        void onConfirm();

        void cancel();
    }

}
