/*
 * Waits for a layout pass in which the TextView has a non-zero width. It then stores that width in
 * the adapter's textWidth, unregisters itself, and rebinds all rows so their fold states can be
 * computed.
 */
package com.lanlenix.mine.fragment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class WidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CouponAdapter2 adapter;
    private final TextView view;

    public WidthListener(CouponAdapter2 adapter, TextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getWidth();
        // Passes that report zero width are ignored, and the listener stays registered until a
        // real width appears.
        if (width > 0) {
            adapter.textWidth = width;
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            adapter.notifyDataSetChanged();
        }
    }
}
