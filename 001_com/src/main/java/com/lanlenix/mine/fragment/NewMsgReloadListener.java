/*
 * Retry behind the loading layout's reload button: it shows the loading view first, then asks for
 * page 1 so the callback replaces the list.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.view.loadview.SimpleLoadingLayout;

/** Retries SystemNewMsgFragment's first page. */
class NewMsgReloadListener implements SimpleLoadingLayout.OnReloadClickListener {
    private final SystemNewMsgFragment fragment;

    NewMsgReloadListener(SystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.loadingLayout.showLoading();
        fragment.page = 1;
        fragment.loadData();
    }
}
