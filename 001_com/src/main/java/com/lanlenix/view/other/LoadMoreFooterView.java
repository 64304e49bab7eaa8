/*
 * Supplies the adapter library's load-more footer: the layout to inflate and the ids of the child
 * views that the base class switches between for the loading, failed and finished states.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class LoadMoreFooterView extends LoadMoreView {

    @Override public int getLayoutId() {
        return R.layout.layout_load_mode_footer_view;
    }

    @Override public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
