/*
 * Glide target that puts a loaded avatar into the business card and then renders the whole card
 * view to a bitmap, which it hands to the waiting subscriber through the activity's
 * drawViewToBitmap. If the avatar fails to load, the card is rendered anyway, so the subscriber
 * still gets an image.
 */
package com.lanlenix.quotation.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;

import app.card.ui.BusinessCardHolder;
import rx.Subscriber;
import com.bumptech.glide.request.transition.Transition;

public class CardImageTarget extends CustomTarget<Drawable> {
    private final PictureShareToFriendActivity activity;
    private final BusinessCardHolder cardHolder;
    private final View view;
    private final Subscriber<? super Bitmap> emitter;

    public CardImageTarget(PictureShareToFriendActivity activity, BusinessCardHolder cardHolder, View view, Subscriber<? super Bitmap> emitter) {
        this.activity = activity;
        this.cardHolder = cardHolder;
        this.view = view;
        this.emitter = emitter;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The avatar must be set before drawing, since drawViewToBitmap renders the view as it
        // stands at that moment.
        cardHolder.avatarView1.setImageDrawable(resource);
        activity.drawViewToBitmap(view, emitter);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Without the avatar the card keeps its default picture and is drawn all the same.
        activity.drawViewToBitmap(view, emitter);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
