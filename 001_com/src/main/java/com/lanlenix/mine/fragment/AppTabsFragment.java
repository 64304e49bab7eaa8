/*
 * Builds a tab strip with one page per app returned by the app-list request, where each page is an
 * AppOffersFragment for that app. Horizontal swiping can be turned off through the boolean
 * "IS_CAN" argument, which defaults to true. Listeners keep the pager and the tabs in sync in both
 * directions. The apps field is set only on a successful response, and the pager adapter reads it
 * for its count, pages and titles.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.binding.TabPagerBinding2;

import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.view.other.SmmTabLayout;

import com.lanlenix.utils.RxSchedulers;

import java.util.List;

import api.ServiceApi;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;

import rx.Subscription;

@SuppressWarnings("NullableProblems")
public class AppTabsFragment extends BaseFragment {
	private TabPagerBinding2 binding;
	private List<AppListResult.DataBean.App> apps;
	/**
	 * Unsubscribed in onDestroy, after which any subscription added to it would be unsubscribed at
	 * once.
	 */
	private CompositeSubscription disposables=new CompositeSubscription();
	
	public static AppTabsFragment newInstance() {
		
		return new AppTabsFragment();
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding=TabPagerBinding2.inflate(getLayoutInflater());
		// Listeners are installed before the request so they are in place when the tabs are added.
		setupListeners();
		loadApps();
		return binding.getRoot();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.unsubscribe();
	}
	
	private void loadApps() {
		if (getArguments()!=null) {
			//标记是否能左右滑动,默认是可以滑动的
			boolean canScroll=getArguments().getBoolean("IS_CAN",true);
			binding.viewPager.isCanScrollHorizontally(canScroll);
		}

		Subscription s=ServiceApi.getInstance().getAppList(RxSchedulers.subscriber(this::bindTabs));        //获取tab名字
		disposables.add(s);
	}
	
	private void bindTabs(AppListResult tabsTile) {
		if (tabsTile.success()) {
			apps=tabsTile.data.list;
			// The adapter is created only after apps is assigned, because getCount reads
			// apps.size().
			binding.viewPager.setAdapter(new AppPagerAdapter(getChildFragmentManager()));
			// Tabs are added in list order, so tab index i matches pager position i, which both
			// listeners rely on.
			for (int i=0; i<apps.size(); i++) {
				binding.tabLayout.addTab(
						binding.tabLayout.newTab().setCustomView(R.layout.fragment_app_tabs).setText(apps.get(i).name));
			}
			binding.tabLayout.setTabIndicatorWidth(30);
		}
	}
	
	private void setupListeners() {
		//viewPager 滑动时tabLayout的dot也跟着移动
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The tab indicator follows the drag, e.g. halfway from page 1 to page 2 gives
				// position 1 with offset 0.5.
				binding.tabLayout.setScrollPosition(position, positionOffset, true);
			}
			
			@Override
			public void onPageSelected(int position) {
			
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		
		
		//tabLayout 点击时切换tab
		binding.tabLayout.addOnTabSelectedListener(new SmmTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(SmmTabLayout.Tab tab) {
				// Selecting a tab moves the pager to the page with the same index.
				if (tab!=null) {
					binding.viewPager.setCurrentItem(tab.getPosition());
				}
			}
			
			@Override
			public void onTabUnselected(SmmTabLayout.Tab tab) {
			
			}
			
			@Override
			public void onTabReselected(SmmTabLayout.Tab tab) {
			
			}
		});
	}
	
	/**
	 * Each position creates a new AppOffersFragment for the app at that index, so apps must
	 * already be set.
	 */
	public class AppPagerAdapter extends BaseFragmentPagerAdapter {
		
		public AppPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return apps.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return AppOffersFragment.newInstance(apps.get(position));
		}
		
		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return apps.get(position).name;
		}
	}
}
