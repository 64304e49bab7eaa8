/*
 * Fetches the app list from OrderCenterApi and turns it into a swipeable tab strip where each tab
 * opens an OffersFragment2 for one app. onCreateView inflates the binding, wires the two-way sync
 * between pager and tab layout, then starts the request. A successful result is stored in apps and
 * builds both the pager adapter and the tabs. The adapter reads apps directly, so apps must be
 * filled before the adapter is attached. The pending request is held in subscriptions, which is
 * unsubscribed in onDestroy.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.api.OrderCenterApi;
import app.ui.binding.TabPagerBinding2;

import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.view.other.SmmTabLayout;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class AppTabFragment extends BaseFragment {

    public TabPagerBinding2 binding;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public List<AppListResult.DataBean.App> apps;

    public static AppTabFragment newInstance() {
        return new AppTabFragment();
    }


    private void populateTabs(AppListResult result) {
        if (result.success()) {

            // Assigned before the adapter is created because getCount reads apps.size() as soon as
            // the pager binds it.
            apps = result.data.list;
            binding.viewPager.setAdapter(new AppPagerAdapter(getChildFragmentManager()));

            // Tabs are added in list order so tab index i matches pager page i, which
            // onTabSelected relies on.
            for (int i = 0; i < apps.size(); i++) {
                binding.tabLayout.addTab(binding.tabLayout.newTab()
                        .setCustomView(R.layout.fragment_app_tab)
                        .setText(apps.get(i).name));
            }

            binding.tabLayout.setTabIndicatorWidth(30);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabPagerBinding2.inflate(getLayoutInflater());
        // Listeners are attached before the load starts, so the sync is already in place when tabs
        // and pages arrive.
        setupListeners();
        loadApps();
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, RxJava's CompositeSubscription unsubscribes anything added later, so
        // a loadApps call after destruction has no effect.
        subscriptions.unsubscribe();
    }

    public final void loadApps() {

        // With no arguments, the pager keeps its default scroll setting; with arguments but no
        // key, scrolling stays enabled.
        if (getArguments() != null) {
            binding.viewPager.setCanScroll(getArguments().getBoolean("IS_CAN", true));//是否左右滑动
        }
        Subscription subscription = OrderCenterApi.getAppList().subscribe(RxSchedulers.subscriber(result -> {
            // Only a successful result builds tabs; on failure the fragment stays empty.
            populateTabs(result);
        }));
        subscriptions.add(subscription);
    }

    public final void setupListeners() {

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the fractional offset moves the tab indicator along with the drag
                // instead of jumping on page change.
                binding.tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.tabLayout.addOnTabSelectedListener(new SmmTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(SmmTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(SmmTabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(SmmTabLayout.Tab tab) {
                // Tab position equals page index because tabs were added in the same order as the
                // adapter's pages.
                if (tab != null) {
                    binding.viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });
    }

    /**
     * Non-static inner class so it can read the outer apps list. Each page is built from the app
     * at that index, and getItem creates a new OffersFragment2 for it.
     */
    public class AppPagerAdapter extends BaseFragmentPagerAdapter {

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return OffersFragment2.newInstance(apps.get(position));
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return apps.get(position).name;
        }
    }

}
