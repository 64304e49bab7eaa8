/*
 * Next-page trigger: it does nothing while a request is loading, and otherwise it advances page,
 * shows the footer spinner, then requests that page from the fragment.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.view.other.RefreshLayout;

/** Loads the next page of SystemMessageFragment's list. */
class SystemMessageLoadListener implements RefreshLayout.OnLoadListener {
    private final SystemMessageFragment fragment;

    SystemMessageLoadListener(SystemMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        if (fragment.loading) return;
        fragment.page++;
        fragment.footerProgress.setVisibility(android.view.View.VISIBLE);
        fragment.loadData();
    }
}
