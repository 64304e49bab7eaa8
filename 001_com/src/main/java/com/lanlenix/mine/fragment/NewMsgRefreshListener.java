/*
 * Pull-to-refresh handler: resetting page to 1 makes the callback clear the list before adding
 * rows, and it runs without checking the loading flag.
 */
package com.lanlenix.mine.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Reloads SystemNewMsgFragment's list from its first page. */
class NewMsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SystemNewMsgFragment fragment;

    NewMsgRefreshListener(SystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadData();
    }
}
