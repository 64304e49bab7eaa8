package com.lanlenix.information.fragment;

import android.view.View;

/**
 * Hides the failed-load hint and loads the messages again.
 */
class LiveAnchorRetryListener implements View.OnClickListener {

    private final LiveAnchorFragment fragment;

    LiveAnchorRetryListener(LiveAnchorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.loadMessages();
    }
}
