/*
 * Receives a loaded bitmap and, when it is wider than the screen width minus 40dp, resizes the
 * ImageView's layout to that width with the height scaled in proportion, then shows the bitmap.
 */
package com.lanlenix.information.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.c_2;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.DensityUtils;

import j4.f_2;

public class NewsImageTarget extends c_2<Bitmap> {

    private final FastNewsInfoActivity activity;
    private final ImageView imageView;

    public NewsImageTarget(FastNewsInfoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, f_2<? super Bitmap> transition) {
        int width = BaseActivity.screenWidth - DensityUtils.dp2px(activity.getActivity(), 40);
        int originWidth = resource.getWidth();
        int originHeight = resource.getHeight();
        if (originWidth > width) {
            // For example, a 1000×500 bitmap with 680px available gets 680×340. Integer division
            // truncates, and narrower bitmaps keep their layout unchanged.
            int tar = originHeight * width / originWidth;
            ViewGroup.LayoutParams layoutParam = imageView.getLayoutParams();
            layoutParam.height = tar;
            layoutParam.width = width;
        }
        imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
