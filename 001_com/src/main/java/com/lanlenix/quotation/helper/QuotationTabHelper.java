/*
 * Fills a TabLayout with custom tab views for one of two fixed title sets and reports selection
 * changes to a single listener. The constructor builds the tabs with the first one styled as
 * selected, routes TabLayout callbacks to selectTab and restyling, and then selects position 0.
 * selectedPosition is the index within the shown titles; getCurrentPosition adds one in news mode
 * before it is reported.
 */
package com.lanlenix.quotation.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.quotation.R;
import com.lanlenix.utils.DensityUtils;

/**
 * Tab 管理
 */
public class QuotationTabHelper {

    public TabLayout tabLayout;
    public Context context;
    public OnTabChangeListener tabListener;
    /**
     * Starts at -1 so that the constructor's selectTab(0) passes the change check in selectTab.
     */
    public int selectedPosition;
    public int tabMinWidth = 0;
    // true: 当日买卖对比/相关资讯，false: 历史价格/要闻/快讯/会展
    public boolean isCurrentDayMode;

    public static final String[] newsTitles = {"历史价格", "要闻", "快讯", "会展"};
    public static final String[] currentDayTitles = {"当日买卖对比", "相关资讯"};

    /**
     * The tabs are found in panelView. The listener is still null when selectTab(0) runs at the
     * end, so that first selection is never reported, and a listener registered later hears only
     * subsequent changes.
     */
    public QuotationTabHelper(Context context, View view, View panelView, boolean isCurrentDayMode) {
        this.isCurrentDayMode = isCurrentDayMode;
        this.context = context;
        selectedPosition = -1;
        tabLayout = panelView.findViewById(R.id.mTabLayout);
        tabMinWidth = DensityUtils.dp2px(SmmApplication.getInstance(), 40.0f);

        String[] titles = isCurrentDayMode ? currentDayTitles : newsTitles;
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(i, titles[i]));
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selectTab runs first so that taps reach the listener. The tab is then restyled
                // as bold with its indicator shown.
                int pos = tab.getPosition();
                selectTab(pos);
                TextView titleText = tab.view.findViewById(R.id.mTabTitle);
                tab.view.findViewById(R.id.mTabIndicator).setVisibility(View.VISIBLE);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                titleText.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the styling from onTabSelected: indicator made invisible, regular
                // typeface, not selected.
                if (tab != null) {
                    TextView titleText = tab.view.findViewById(R.id.mTabTitle);
                    tab.view.findViewById(R.id.mTabIndicator).setVisibility(View.INVISIBLE);
                    titleText.setTypeface(Typeface.DEFAULT);
                    titleText.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        selectTab(0);
    }

    // 非当日模式时位置后移一位
    public int getCurrentPosition() {
        // Example: in news mode, 要闻 at index 1 is reported as 2; in current-day mode, 相关资讯 at
        // index 1 is reported as 1.
        return isCurrentDayMode ? selectedPosition : selectedPosition + 1;
    }

    public final View createTabView(int position, String title) {
        // Position 0 starts styled as selected, so the tab strip already matches the constructor's
        // selectTab(0) before any callback fires.
        View tabItem = LayoutInflater.from(context).inflate(R.layout.item_quotation_news_tab, null);
        TextView titleText = tabItem.findViewById(R.id.mTabTitle);
        titleText.setSelected(false);
        titleText.setText(title);

        TextView indicator = tabItem.findViewById(R.id.mTabIndicator);
        if (position == 0) {
            indicator.setVisibility(View.VISIBLE);
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            titleText.setSelected(true);
        } else {
            indicator.setVisibility(View.INVISIBLE);
            titleText.setTypeface(Typeface.DEFAULT);
        }

        return tabItem;
    }

    public final void selectTab(int position) {
        // Repeat calls with the current position do nothing. So when selecting through
        // getTabAt(...).select() fires the select callback, the call back into selectTab stops
        // here and the listener is notified only once.
        if (selectedPosition != position) {
            selectedPosition = position;
            if (tabLayout.getSelectedTabPosition() != selectedPosition) {
                tabLayout.getTabAt(selectedPosition).select();
            }
            if (tabListener != null) {
                tabListener.onTabChanged(getCurrentPosition());
            }
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabListener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }
}
