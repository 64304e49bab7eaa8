/*
 * Takes the result of a Glide image load for a card header's avatar, then has the activity draw a
 * view into a bitmap for the given subscriber. A successful load sets the avatar first so that the
 * drawing includes it. A failed load draws straight away, so drawViewToBitmap is called on either
 * outcome.
 */
package com.lanlenix.quotation.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import card.CardHeaderHolder;

import rx.Subscriber;

public class DrawableTarget extends CustomTarget<Drawable> {
    public final PictureShareToFriendActivity activity;
    public final CardHeaderHolder cardHeader;
    public final View view;
    /**
     * Stored from the constructor's Subscriber<? super Bitmap> and passed unchanged to
     * drawViewToBitmap from both load callbacks.
     */
    public final Subscriber subscriber;

    public DrawableTarget(PictureShareToFriendActivity activity, CardHeaderHolder cardHeader, View view, Subscriber<? super Bitmap> subscriber) {
        this.activity = activity;
        this.cardHeader = cardHeader;
        this.view = view;
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        cardHeader.avatarView.setImageDrawable(resource);
        // Drawing waits for the avatar so it appears in the emitted bitmap.
        activity.drawViewToBitmap(view, subscriber);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Without the avatar the card keeps its default picture and is drawn all the same.
        activity.drawViewToBitmap(view, subscriber);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
