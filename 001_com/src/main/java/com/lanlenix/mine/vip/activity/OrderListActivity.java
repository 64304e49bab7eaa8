/*
 * Shows the user's VIP orders in a four-page ViewPager under a row of four tabs, with each page a
 * VipOrderFragment given a status argument. Tab clicks and page swipes both go through updateTabs,
 * which highlights one tab by index. Page positions 0 to 2 use the same number as tab index and
 * status, while page 3 maps to 4. The starting tab comes from the "index" extra, and the title
 * bar's right text opens the opened-services screen.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.vip.order.VipOrderFragment;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.OpenedServiceActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OrderListActivity extends BaseActivity {

    public ViewPager contentPager;
    public LinearLayout tabAll;
    public LinearLayout tabFour;
    public LinearLayout tabOne;
    public LinearLayout tabTwo;
    public List<VipOrderFragment> fragments;
    public PagerAdapter pagerAdapter;
    public TextView labelAll;
    public TextView labelFour;
    public TextView labelOne;
    public TextView labelTwo;
    public TextView indicatorAll;
    public TextView indicatorFour;
    public TextView indicatorOne;
    public TextView indicatorTwo;
    /**
     * Starts at -1 so the first updateTabs call always applies. It holds tab indices 0, 1, 2 or 4,
     * not pager positions.
     */
    public int selectedIndex = -1;
    public TitleBar titleBar;

    @Override
    public void initBundle(Bundle data) {
    }

    /**
     * index is a tab and status index; values above 3 open the last page (see initData).
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_vip_order_list);
    }

    @Override
    public void initListeners() {
        // titleBar is created only in initData, so this method relies on initData having run
        // first.
        this.titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListActivity.this.onServiceClick(view);
            }
        });

        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each click updates the tabs, then the pager; if the pager then reports the same tab
        // through onPageSelected, updateTabs returns early.
        this.tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(0);
                contentPager.setCurrentItem(0);
            }
        });

        this.tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(1);
                contentPager.setCurrentItem(1);
            }
        });

        this.tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(2);
                contentPager.setCurrentItem(2);
            }
        });

        // the fourth page maps to tab index 4
        this.tabFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(4);
                contentPager.setCurrentItem(3);
            }
        });

        this.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts a pager position back to a tab index: 3 becomes 4 and the others stay
                // unchanged.
                int index = position;
                if (position == 3) {
                    index = 4;
                }
                updateTabs(index);
            }
        });
    }

    private void onServiceClick(View view) {
        ActivityUtils.startActivity(this, OpenedServiceActivity.class);
    }

    public final void updateTabs(int index) {
        // Returning on an unchanged index skips restyling when a click and the following
        // onPageSelected report the same tab.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        // Exactly one tab gets the selected state, a visible indicator and a bold label; an index
        // matching none of 0, 1, 2 and 4 clears all four.
        this.tabAll.setSelected(index == 0);
        this.tabTwo.setSelected(selectedIndex == 2);
        this.tabOne.setSelected(selectedIndex == 1);
        this.tabFour.setSelected(selectedIndex == 4);
        this.indicatorAll.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        this.indicatorTwo.setVisibility(selectedIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        this.indicatorOne.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        this.indicatorFour.setVisibility(selectedIndex == 4 ? View.VISIBLE : View.INVISIBLE);
        this.labelAll.setTypeface(selectedIndex == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.labelTwo.setTypeface(selectedIndex == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.labelOne.setTypeface(selectedIndex == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.labelFour.setTypeface(selectedIndex == 4 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void initData() {
        this.titleBar = new TitleBar(this);
        this.titleBar.setSubtitle("我的订单");
        this.titleBar.showRightText("我的服务");

        // The fragments are built once and the adapter serves them from this list, which fixes the
        // page count at four.
        this.fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            this.fragments.add(createFragment(i));
        }

        this.pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        this.contentPager.setAdapter(this.pagerAdapter);

        // Example: index 4 highlights tab 4 and is clamped to page 3; if the page callback then
        // fires, it maps 3 back to 4 and updateTabs returns early.
        int initialIndex = getIntent().getIntExtra("index", 0);
        updateTabs(initialIndex);
        int pagerIndex = initialIndex;
        if (pagerIndex > 3) {
            pagerIndex = 3;
        }
        this.contentPager.setCurrentItem(pagerIndex);
    }

    /**
     * Page index to status: 0, 1 and 2 pass through and 3 becomes 4, matching the tab numbers that
     * updateTabs uses.
     */
    public final VipOrderFragment createFragment(int index) {
        VipOrderFragment fragment = new VipOrderFragment();
        Bundle args = new Bundle();
        int status = index;
        if (index == 3) {
            status = 4;
        }
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        this.tabAll = findViewById(R.id.tab_all);
        this.tabOne = findViewById(R.id.tab_one);
        this.tabTwo = findViewById(R.id.tab_two);
        this.tabFour = findViewById(R.id.tab_four);
        this.indicatorAll = findViewById(R.id.indicator_all);
        this.indicatorOne = findViewById(R.id.indicator_one);
        this.indicatorTwo = findViewById(R.id.indicator_two);
        this.indicatorFour = findViewById(R.id.indicator_four);
        this.labelAll = findViewById(R.id.tv_label_all);
        this.labelOne = findViewById(R.id.tv_label_one);
        this.labelTwo = findViewById(R.id.tv_label_two);
        this.labelFour = findViewById(R.id.tv_label_four);
        this.contentPager = findViewById(R.id.vp_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments by position, and getCount follows the list size, so the list
     * must be filled before the adapter is set on the pager.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return OrderListActivity.this.fragments.size();
        }
    }
}
