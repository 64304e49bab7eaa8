/*
 * Glide target that, once a bitmap has loaded, shrinks an ImageView's layout size to the available
 * width while keeping the image's aspect ratio, then shows the bitmap.
 */
package com.lanlenix.information.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.DensityUtils;

import com.bumptech.glide.request.transition.Transition;

// 图片宽于屏幕宽度减去 40dp 时按比例缩小
public class ScaledImageTarget extends CustomTarget<Bitmap> {
    private final ImageView view;
    private final FastNewsInfoActivity activity;

    public ScaledImageTarget(FastNewsInfoActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // Available width in pixels, e.g. a 1080px screen at density 3 gives 1080 - 120 = 960.
        int viewWidth = BaseActivity.screenWidth - DensityUtils.dp2px(activity.getActivity(), 40);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Bitmaps no wider than that leave the view's layout params as they were.
        if (bmpWidth > viewWidth) {
            int scaleWidth = viewWidth;
            // Multiplying before dividing keeps integer precision, e.g. 960 * 1080 / 1920 = 540
            // for a 1920x1080 bitmap.
            int scaledHeight = scaleWidth * bmpHeight / bmpWidth;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = scaledHeight;
            params.width = viewWidth;
        }
        view.setImageBitmap(bitmap);
    }
}
