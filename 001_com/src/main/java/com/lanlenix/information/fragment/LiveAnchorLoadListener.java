package com.lanlenix.information.fragment;

import com.lanlenix.view.other.RefreshLoadLayout;

/**
 * Loads the next page of anchor messages when the list reaches its end.
 */
class LiveAnchorLoadListener implements RefreshLoadLayout.LoadListener {

    private final LiveAnchorFragment fragment;

    LiveAnchorLoadListener(LiveAnchorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        fragment.loadMessages();
    }
}
