/*
 * Next-page trigger: while a request is still loading the call is dropped, so page advances at
 * most once per pending request.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.view.other.RefreshLayout;

/** Loads the next page of SystemNewMsgFragment's list. */
class NewMsgLoadListener implements RefreshLayout.OnLoadListener {
    private final SystemNewMsgFragment fragment;

    NewMsgLoadListener(SystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.loading) return;
        fragment.page++;
        fragment.loadData();
    }
}
