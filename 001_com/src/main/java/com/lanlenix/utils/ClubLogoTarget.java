/*
 * Glide target that finishes the club poster from BlockFragment.buildClubPoster. Whether the logo
 * loads or fails, it draws the whole poster view at 280×224 and hands the bitmap to the stored
 * subscriber.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import rx.Subscriber;

public class ClubLogoTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    private final ImageView imageView;
    private final Activity activity;
    private final View view;
    private final Subscriber subscriber;

    public ClubLogoTarget(ImageView imageView, Activity activity, View view, Subscriber subscriber) {
        this.imageView = imageView;
        this.activity = activity;
        this.view = view;
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Set before drawing, since the poster bitmap captures whatever the ImageView shows at
        // that moment.
        imageView.setImageDrawable(resource);
        BlockFragment.emitViewBitmap(activity, view, subscriber, 280, 224);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed logo still emits the poster, just without the image, so the subscriber is not
        // left waiting.
        BlockFragment.emitViewBitmap(activity, view, subscriber, 280, 224);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

}
