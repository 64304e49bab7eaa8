/*
 * ViewPager whose onInterceptTouchEvent always returns false, so it never takes over a gesture
 * that a child view is already handling.
 */
package com.lanlenix.quotation.other;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerForLongClick extends ViewPager {
    public ViewPagerForLongClick(Context context) {
        super(context);
    }

    public ViewPagerForLongClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
