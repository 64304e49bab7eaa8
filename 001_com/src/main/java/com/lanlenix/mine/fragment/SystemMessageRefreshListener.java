/*
 * Pull-to-refresh handler: page 1 makes the callback clear the list before filling it, and it does
 * not consult the loading flag.
 */
package com.lanlenix.mine.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Reloads SystemMessageFragment's list from its first page. */
class SystemMessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SystemMessageFragment fragment;

    SystemMessageRefreshListener(SystemMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadData();
    }
}
