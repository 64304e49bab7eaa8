/*
 * Hides the fragment's empty view whenever its adapter reports a change while holding at least one
 * item. Nothing here shows that view again.
 */
package com.lanlenix.information.fragment;

import android.database.DataSetObserver;
import android.view.View;

/**
 * Hides the empty hint once the list holds messages.
 */
class LiveAnchorDataObserver extends DataSetObserver {

    private final LiveAnchorFragment fragment;

    LiveAnchorDataObserver(LiveAnchorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.adapter.getCount() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
