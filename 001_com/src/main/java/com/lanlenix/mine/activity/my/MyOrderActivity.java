/*
 * Shows the user's orders as four tabs over a ViewPager. setupTabs builds one MyOrderFragment and
 * one title per tab, and OrderPagerAdapter serves those two lists by position. initView must call
 * setupTabs before creating the adapter, because getItem and getPageTitle index the lists that
 * setupTabs fills.
 */
package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.PagerAdapterBase;
import com.lanlenix.mine.fragment.MyOrderFragment;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public Activity context = this;
	private ViewPager pager;
	private List<String> titles;
	private List<Fragment> fragments;
	private OrderPagerAdapter pagerAdapter;
	private TitleChangeView tabTitle;

	@Override
	public void initData() {
	}
	
	@Override
	public void initBundle(Bundle parms) {
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(this);
        titleBar.setBackVisible(true);
        titleBar.setTitle("我的订单");
		tabTitle = (TitleChangeView) findViewById(2131232262);
		pager = (ViewPager)this.findViewById(2131233614);
		setupTabs();
		// Created after setupTabs so that the fragments and titles exist when the pager first asks
		// for them.
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// With four pages, an offscreen limit of 3 keeps every page alive once it has been
		// created.
		pager.setOffscreenPageLimit(3);
	}

	@Override
	public void initPreferences() {
		setContentView(2131361841);
	}
	
	@Override
	public void initListeners() {
	}


	@Override
	public void onClick(View v) {
	}

	private void setupTabs() {
		titles = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		// Four fragments, matching the four titles added below; position i pairs fragments.get(i)
		// with titles.get(i).
		for(int i = 0; i < 4; i++) {
			MyOrderFragment fragment = new MyOrderFragment();
			fragments.add(fragment);
		}
		titles.add("全部");
		titles.add("待付款");
		titles.add("已完成");
		titles.add("已失效");
		tabTitle.setBackGroundType(2131165539, 2131165524);
        tabTitle.setColorType(Color.WHITE, ColorUtil.getColor(2131034309));
		// The base unit is 3dp in pixels: each tab gets five units of horizontal padding and two
		// units of horizontal margin.
		int pading = DensityUtils.dp2px(context, 3);
		tabTitle.setPinding(pading * 5,pading, pading * 5, pading);
		tabTitle.setMargin(pading * 2, 0, pading * 2, 0);
		tabTitle.setData(titles, 0);
		// Tab 0 is selected to match pager.setCurrentItem(0) in initView.
		tabTitle.selectItem(0);
	}
	
	private class OrderPagerAdapter extends PagerAdapterBase {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 if setupTabs has not yet created the list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
