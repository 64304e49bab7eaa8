package com.lanlenix.mine.card.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the info panel of CardMeetingRoomFragment has slid up, it and its faded content are hidden. */
class PanelCollapseListener extends AnimatorListenerAdapter {
    private final CardMeetingRoomFragment fragment;

    PanelCollapseListener(CardMeetingRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.panelLayout.setVisibility(View.GONE);
        fragment.infoPanel.setVisibility(View.GONE);
    }
}
