package com.lanlenix.information.fragment;

import android.view.View;

/**
 * Hides the failed-load hint and loads the messages again.
 */
class LiveChatRetryListener implements View.OnClickListener {

    private final LiveChatFragment fragment;

    LiveChatRetryListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.loadMessages();
    }
}
