/*
 * Waits until the TextView first has a non-zero width, then stores that width on the adapter,
 * detaches itself and refreshes the adapter's items.
 */
package com.lanlenix.mine.fragment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final CouponAdapter adapter;
        public final TextView textView;

        public WidthLayoutListener(CouponAdapter adapter, TextView textView) {
            this.adapter = adapter;
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            int width = textView.getWidth();
            // A width of zero means the view is not laid out yet, so the listener stays registered
            // and tries again on the next pass.
            if (width > 0) {
                adapter.textWidth = width;
                // Detaching first stops the listener from firing on every later layout pass.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapter.notifyDataSetChanged();
            }
        }
    }
