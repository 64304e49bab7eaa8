/*
 * Waits for a layout pass in which the service TextView has a nonzero width, gives that width to
 * CouponAdapter as its fold threshold, stops listening and redraws all rows so each can be
 * measured.
 */
package com.lanlenix.mine.fragment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class FoldWidthListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final CouponAdapter adapter;
    private final TextView textView;

    public FoldWidthListener(CouponAdapter adapter, TextView textView)
    {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // Passes laid out before the view is sized report zero, so they are ignored and the
        // listener stays registered.
        if (textView.getWidth() > 0) {
            int foldWidth = textView.getWidth();
            adapter.setFoldWidth(foldWidth);
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            adapter.notifyDataSetChanged();
        }
    }
}
