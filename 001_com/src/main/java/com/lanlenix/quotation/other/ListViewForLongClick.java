package com.lanlenix.quotation.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lanlenix.view.chart.MyGridChart;

public class ListViewForLongClick extends ListView {
    public ListViewForLongClick(Context context) {
        super(context);
    }

    public ListViewForLongClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like ScrollViewForLongClick: while MyGridChart.touchLocked is set, touches are never
     * intercepted, so the chart keeps its move events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MyGridChart.touchLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
