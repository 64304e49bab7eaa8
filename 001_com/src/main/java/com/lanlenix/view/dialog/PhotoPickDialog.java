/*
 * A full-width bottom sheet with camera, album and cancel buttons. The buttons are bound in
 * onCreate, and each click reports a text label to the PhotoPickListener and then closes the
 * dialog.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ScreenUtils;

public class PhotoPickDialog extends Dialog implements View.OnClickListener {

    public TextView cameraButton;
    public TextView albumButton;
    public TextView cancelButton;
    public PhotoPickListener listener;


    public PhotoPickDialog(BaseActivity activity) {
        super(activity, R.style.myDialog);
        this.setContentView(R.layout.shape_photo_pick_layout);

        Window window = this.getWindow();
        int windowWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = windowWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    public final void initViews() {

    }

    public void setPhotoPickListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    /**
     * The camera and album buttons each send their own label. Cancel sends nothing. Every click
     * dismisses the dialog, whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view == cameraButton) {
            if (listener != null) {
                listener.onOptionSelected("拍照");
            }
        } else if (view == albumButton) {
            if (listener != null) {
                listener.onOptionSelected("相册");
            }
        }
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The buttons are bound only when the dialog is first created, so these fields are null
        // before then.
        cancelButton = findViewById(R.id.tv_cancel);
        cameraButton = findViewById(R.id.tv_camera);
        albumButton = findViewById(R.id.tv_album);

        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        initViews();
    }


    /**
     * Gets the label of the chosen source.
     */
    public static interface PhotoPickListener {
        public void onOptionSelected(String type);
    }
}
