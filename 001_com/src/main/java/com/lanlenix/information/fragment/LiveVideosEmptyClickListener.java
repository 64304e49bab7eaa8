package com.lanlenix.information.fragment;

import android.view.View;

/**
 * Hides the empty view and loads the videos again.
 */
class LiveVideosEmptyClickListener implements View.OnClickListener {

    private final LiveVideosFragment fragment;

    LiveVideosEmptyClickListener(LiveVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.loadVideos();
    }
}
