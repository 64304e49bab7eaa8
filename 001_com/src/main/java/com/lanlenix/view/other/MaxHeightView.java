/*
 * Caps the height this FrameLayout measures to by rewriting the parent's height spec before the
 * normal measure.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout no taller than a maximum height (maxHeight px; 0 means 60% of the screen).
 */
public class MaxHeightView extends FrameLayout {
    /**
     * In px; 0 or less uses 60% of the screen height.
     */
    public int maxHeight;

    public MaxHeightView(Context context) {
        super(context);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = maxHeight > 0 ? maxHeight : (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // A 2000 px screen gives a cap of 1200. An EXACTLY 1500 spec becomes AT_MOST 1200, so the
        // layout may then measure shorter than 1200. A spec at or below the cap, in any mode but
        // UNSPECIFIED, is passed on unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
