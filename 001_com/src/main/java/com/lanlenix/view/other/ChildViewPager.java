/*
 * A ViewPager whose swiping can be switched off. With the flag false it reports no horizontal
 * scroll and neither intercepts nor handles touches, so a swipe does not turn pages and is not
 * taken from child views. Page changes made in code do not pass through these overrides.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    public boolean scrollEnabled = true;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    /** Whether the pages follow a horizontal swipe. */
    public void setCanScroll(boolean canScroll) {
        setScrollEnabled(canScroll);
    }

    /**
     * Same as setCanScroll and setScrollEnabled; all three set the same flag.
     */
    public void isCanScrollHorizontally(boolean canScroll) {
        setScrollEnabled(canScroll);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false while disabled tells scrolling parents and other callers that this pager
        // will not take horizontal drags.
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
