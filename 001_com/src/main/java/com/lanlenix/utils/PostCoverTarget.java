/*
 * Glide target that finishes the post poster from BlockFragment.buildPostPoster. Whether the cover
 * loads or fails, it draws the whole poster view at the tall 375×812 size and passes the bitmap to
 * the stored subscriber.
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

public class PostCoverTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    private final ImageView imageView;
    private final Activity activity;
    private final View view;
    private final Subscriber subscriber;

    public PostCoverTarget(ImageView imageView, Activity activity, View view, Subscriber subscriber) {
        this.imageView = imageView;
        this.activity = activity;
        this.view = view;
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Placed before drawing because the poster bitmap captures whatever the ImageView shows at
        // that moment.
        imageView.setImageDrawable(resource);
        BlockFragment.emitViewBitmap(activity, view, subscriber, 375, 812);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed cover still emits the poster without it, so the subscriber is not left waiting.
        BlockFragment.emitViewBitmap(activity, view, subscriber, 375, 812);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

}
