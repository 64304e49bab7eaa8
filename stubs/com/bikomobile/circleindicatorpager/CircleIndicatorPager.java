// Stand-in for circleindicatorpager (com.bikomobile.circleindicatorpager, not served): a plain
// view that keeps the pager's current page; it draws no dots.
package com.bikomobile.circleindicatorpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CircleIndicatorPager extends View {
    public int currentPage;

    public CircleIndicatorPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }
}
