/*
 * ScrollView that stops intercepting touch events while the static MyGridChart.touchLocked flag is
 * set, so its children get those gestures instead of the scroll view.
 */
package com.lanlenix.quotation.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanlenix.view.chart.MyGridChart;

public class ScrollViewForLongClick extends ScrollView {
    public ScrollViewForLongClick(Context context) {
        super(context);
    }

    public ScrollViewForLongClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForLongClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is read on every intercept call, so a change takes effect on the next touch
        // event.
        if (MyGridChart.touchLocked) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
