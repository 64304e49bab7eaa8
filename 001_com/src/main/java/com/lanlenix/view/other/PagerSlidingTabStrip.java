/*
 * Builds one TextView tab per adapter page inside a horizontal scroller and keeps the bold tab in
 * step with the pager. setViewPager must come first: it registers a page listener and builds the
 * tabs. notifyDataSetChanged rebuilds them from the adapter and is the call to make after the
 * adapter changes; updateTabs restyles them by the current item. shouldExpand is read when tabs
 * are built, and smoothScroll when a tab is tapped.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager (titled by the adapter's page titles). A tab tap
 * shows its page; the selected page's tab is bold.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public LinearLayout tabsContainer;
    public ViewPager pager;
    public boolean shouldExpand;
    public float zoomMax;
    public boolean smoothScroll;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the scroller's width, so that weighted
        // tabs can share it when shouldExpand is on.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Tabs are built from the adapter the pager has at this moment.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A missing adapter gives no tabs.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 12 dp of side padding in px: at density 3 this is 36 px.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            // smoothScroll is read at tap time, so setSmoothScrollWhenClickTab also applies to
            // tabs already built.
            tab.setOnClickListener(v -> pager.setCurrentItem(position, smoothScroll));
            // With shouldExpand, width 0 and weight 1 share the row equally; otherwise each tab
            // takes its text width, and the row scrolls if they overflow.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        // The cast relies on every child being one of the TextViews built in notifyDataSetChanged.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(null, i == pager.getCurrentItem() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds only once a pager is set, because notifyDataSetChanged reads it.
        if (pager != null) notifyDataSetChanged();
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
    }

    public void setSmoothScrollWhenClickTab(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }
}
