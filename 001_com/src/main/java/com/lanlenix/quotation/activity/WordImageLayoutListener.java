package com.lanlenix.quotation.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** Once the explanation picture is laid out, gives it the height that keeps its drawable's proportions at its width. */
class WordImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ImageView image;

    WordImageLayoutListener(Activity activity, ImageView image) {
        this.image = image;
    }

    @Override
    public void onGlobalLayout() {
        Drawable d = image.getDrawable();
        if (image.getWidth() == 0 || d == null || d.getIntrinsicWidth() <= 0) return;
        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.height = image.getWidth() * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        image.setLayoutParams(lp);
    }
}
