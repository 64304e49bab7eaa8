/*
 * Takes a bitmap decoded by Glide and sizes the target ImageView to it, shrinking to at most
 * maxWidth while keeping the aspect ratio. It then has Glide show the bitmap in that view, with
 * the request tied to the activity.
 */
package com.lanlenix.business.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PostImageTarget extends CustomTarget<Bitmap> {
    public final BusinessPostDetailActivity activity;
    public final int maxWidth;
    public final ImageView imageView;

    public PostImageTarget(BusinessPostDetailActivity activity, int maxWidth, ImageView imageView) {
        this.activity = activity;
        this.maxWidth = maxWidth;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        int newWidth = resource.getWidth();
        int newHeight = resource.getHeight();
        // Scale down to the container width, keeping the aspect ratio
        if (newWidth > maxWidth) {
            // Multiplying before dividing keeps integer precision, e.g. 1600x1200 with maxWidth
            // 800 gives 1200*800/1600 = 600.
            newHeight = (newHeight * maxWidth / newWidth);
            newWidth = maxWidth;
        }

        // Bitmaps no wider than maxWidth keep their own pixel size as the view size.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        imageView.setLayoutParams(layoutParams);

        Glide.with(activity).load(resource).into(imageView);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
