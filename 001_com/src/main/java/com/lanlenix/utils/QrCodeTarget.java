/*
 * Glide target that finishes the business poster from BlockFragment.buildBusinessPoster. It draws
 * the whole poster view at a square 404×404 and emits the bitmap to the stored subscriber.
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

public class QrCodeTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    private final ImageView imageView;
    private final Activity activity;
    private final View view;
    private final Subscriber subscriber;

    public QrCodeTarget(ImageView imageView, Activity activity, View view, Subscriber subscriber) {
        this.imageView = imageView;
        this.activity = activity;
        this.view = view;
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Set first so the loaded QR image is part of the drawn bitmap.
        imageView.setImageDrawable(resource);
        BlockFragment.emitViewBitmap(activity, view, subscriber, 404, 404);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // That poster has no other path to emit, so a failed QR load must still draw it, without
        // the code, or the subscriber would never get a bitmap.
        BlockFragment.emitViewBitmap(activity, view, subscriber, 404, 404);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

}
