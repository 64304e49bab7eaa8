/*
 * Bottom sheet of image source options that reports a pick to an ImageSourceListener as its label:
 * 查看 (view), 拍照 (take photo) or 相册 (album). The views are found in onCreate, so showViewOption and
 * bindListeners only work after the dialog has been created, e.g. by show.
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

public class ImageSourceDialog extends Dialog implements View.OnClickListener {

    public TextView viewPhotoView;
    public TextView takePhotoView;
    public TextView albumView;
    public TextView cancelView;
    public ImageSourceListener sourceListener;

    public interface ImageSourceListener{
        void onOptionPicked(String option);
    }
    /**
     * Full screen width, pinned to the bottom, height following content.
     */
    public ImageSourceDialog(BaseActivity activity) {
        super(activity, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_image_source);
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = width;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * viewPhotoView is null until onCreate, so call this after the dialog is shown.
     */
    public void showViewOption(){
        viewPhotoView.setVisibility(View.VISIBLE);
    }

    public void setListener(ImageSourceListener sourceListener){
        this.sourceListener = sourceListener;
    }

    public final void bindListeners(){
        viewPhotoView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPhotoView = findViewById(R.id.view_photo_view);
        takePhotoView = findViewById(R.id.tv_photograph);
        albumView = findViewById(R.id.tv_photo);
        cancelView = findViewById(R.id.cancel_button_0ae4);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, nothing happens, not even dismiss, so cancel then leaves the sheet
        // open.
        if(sourceListener == null)return;
        if(v == viewPhotoView){
            sourceListener.onOptionPicked("查看");
        } else if(v == takePhotoView){
            sourceListener.onOptionPicked("拍照");
        } else if(v == albumView){
            sourceListener.onOptionPicked("相册");
        }
        // Cancel matches no branch above and only dismisses.
        dismiss();
    }
}
