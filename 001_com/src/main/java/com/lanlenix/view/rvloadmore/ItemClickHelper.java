package com.lanlenix.view.rvloadmore;

import android.view.View;

/**
 * The item click callback of the page-by-page list adapters.
 */
public class ItemClickHelper {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
