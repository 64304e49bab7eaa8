/*
 * Connects the adapter's load-more callback to BlockNewsListFragment: each request raises the
 * fragment's page and fetches it, and the fragment lowers page again if that fetch fails.
 */
package com.lanlenix.information.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final BlockNewsListFragment fragment;

    public LoadMoreListener(BlockNewsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.page++;
        fragment.fetchPage();
    }
}
