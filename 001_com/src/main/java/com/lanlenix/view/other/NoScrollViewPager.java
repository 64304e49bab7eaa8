/*
 * Lets the pager handle touches only while a flag is set, so swiping does nothing until it is
 * turned on; setCurrentItem is not affected.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be swiped only while setIsScroll(true); setCurrentItem always works.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * false at construction, so swiping is off until setIsScroll(true).
     */
    private boolean isScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: while the flag is off, super never sees the gesture, and touches
        // pass to the page's children.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also leaves the touch unconsumed.
        return isScroll && super.onTouchEvent(ev);
    }
}
