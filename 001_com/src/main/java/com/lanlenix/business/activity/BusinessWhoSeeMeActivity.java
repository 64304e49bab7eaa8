/*
 * Shows who viewed the user's card, in three tabs for today, this week and this month. Each tab is
 * a WhoseemeListFragment2 that is told its range through the "time_type" argument. initView sets
 * up the title bar, toolbar, ViewPager and tab layout, and initData then builds the fragments and
 * attaches the adapter, so initView's views must exist before initData runs. The
 * CompositeSubscription is only unsubscribed in onDestroy, because nothing in this class adds to
 * it.
 */
package com.lanlenix.business.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.business.search.WhoseemeListFragment2;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

public class BusinessWhoSeeMeActivity extends BaseActivity {

    public ViewPager viewPager;
    public WhoSeeMePagerAdapter pagerAdapter;

    /**
     * Index i pairs with types[i] in initData and titles[i] in the adapter: 0 today, 1 week, 2
     * month.
     */
    public WhoseemeListFragment2[] timeFragments;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public SmmTabLayout tabLayout;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_who_see_me);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "名片墙-谁看过我");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        timeFragments = new WhoseemeListFragment2[3];
        // The order here must match the tab titles, or a tab would show a different range than its
        // label.
        String[] types = new String[]{"today", "week", "month"};
        for (int i = 0; i < 3; i++) {
            WhoseemeListFragment2 fragment = new WhoseemeListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("time_type", types[i]);
            fragment.setArguments(bundle);
            timeFragments[i] = fragment;
        }

        pagerAdapter = new WhoSeeMePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tab labels come from the adapter's getPageTitle, so the adapter is set on the pager
        // first.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void initView() {
        // The left button only finishes this screen.
        new TitleBar(this).setSubtitle("谁看过我").setLeftClickListener(this::onBackClick);
        viewPager = findViewById(R.id.view_pager);
        Toolbar mToolbar = findViewById(R.id.smm_toolbar);
        // Makes the layout's toolbar the support action bar for this activity.
        setSupportActionBar(mToolbar);
        tabLayout = findViewById(R.id.tab_layout);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * Serves the prebuilt range fragments; getCount uses titles.length, which must equal the
     * length of timeFragments.
     */
    public class WhoSeeMePagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"今日查看", "本周查看", "本月查看"};

        public WhoSeeMePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return timeFragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
