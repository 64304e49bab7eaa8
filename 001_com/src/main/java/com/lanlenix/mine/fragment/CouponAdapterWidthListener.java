/*
 * Waits until a TextView is laid out with a nonzero width, copies that width into the adapter's
 * measuredWidth, then unregisters itself and refreshes the adapter.
 */
package com.lanlenix.mine.fragment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class CouponAdapterWidthListener  implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CouponAdapter adapter;
    private final TextView view;

    public CouponAdapterWidthListener(CouponAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getWidth();
        // A zero width means layout hasn't happened yet, so the listener stays registered for the
        // next pass.
        if (width > 0) {
            adapter.measuredWidth = width;
            ViewTreeObserver vto = view.getViewTreeObserver();
            // Unregistering first keeps later layout passes from refreshing the adapter again.
            vto.removeOnGlobalLayoutListener(this);
            adapter.notifyDataSetChanged();
        }
    }
}
