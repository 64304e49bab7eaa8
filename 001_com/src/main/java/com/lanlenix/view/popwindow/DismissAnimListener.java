package com.lanlenix.view.popwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.AdapterView;

/**
 * When the panel has slid away it is hidden, set back in place for the next showing, and the
 * chosen item goes to the panel's listener.
 */
class DismissAnimListener extends AnimatorListenerAdapter {
    private final TitleTypeChooseLayout layout;
    private final AdapterView<?> adapterView;
    private final View view;
    private final int position;

    DismissAnimListener(TitleTypeChooseLayout layout, AdapterView<?> adapterView, View view, int position) {
        this.layout = layout;
        this.adapterView = adapterView;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
        layout.setTranslationY(0);
        layout.setAlpha(1);
        if (layout.listener != null) layout.listener.onItemClick(adapterView, view, position);
    }
}
