/*
 * Used once for each product picture on the post detail screen. When the bitmap arrives, its size
 * sets the view's layout params, then Glide loads the same bitmap into the view.
 */
package com.lanlenix.business.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Sizes the image view to the loaded bitmap, scaled down to the maximum width with its aspect ratio kept.
 */
public class ImageScaleTarget extends CustomTarget<Bitmap> {
    public final BusinessPostDetailActivity activity;
    public final int maxWidth;
    public final ImageView imageView;

    public ImageScaleTarget(BusinessPostDetailActivity activity, int max, ImageView picImg) {
        this.activity = activity;
        this.maxWidth = max;
        this.imageView = picImg;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        int oldWidth = resource.getWidth();
        int oldHeight = resource.getHeight();
        int newWidth = oldWidth;
        int newHeight = oldHeight;

        // Only wider bitmaps shrink. For example, 1200x800 with a maximum of 600 becomes 600x400,
        // and integer division drops any fraction of the height.
        if (newWidth > maxWidth) {
            newWidth = maxWidth;
            newHeight = oldHeight * maxWidth / oldWidth;
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        imageView.setLayoutParams(params);
        // The bitmap is set only after the view has its new size.
        Glide.with(activity).load(resource).into(imageView);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
