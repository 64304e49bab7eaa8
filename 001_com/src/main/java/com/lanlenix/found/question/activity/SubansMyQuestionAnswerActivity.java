/*
 * Shows the user's own answers and questions as two tabs in a ViewPager, each one an
 * AnswerListFragment configured by an isQuestion argument. A pull-to-refresh layout wraps the
 * pager and refreshes both lists at once, and setRefreshing lets the lists start or stop its
 * spinner. The adapter reads the shared fragments list and the tabTitles array, so their indices
 * must stay aligned.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.message.ui.AnswerListFragment;

public class SubansMyQuestionAnswerActivity extends BaseActivity {

	/**
	 * Indexed by the adapter's getPageTitle, so its order must match the order of the fragments
	 * list.
	 */
	public String[] tabTitles = new String[] { "我的回答", "我的提问"};
	public List<Fragment> fragments;
	public RefreshLoadLayout refreshLayout;

	public ViewPager viewPager;
	public SmmTabLayout tabLayout;
	public int userId;
	public ImageView backButton;
	public ImageView helpButton;
	public TextView titleText;
	public MyQuestionPagerAdapter pagerAdapter;

	@Override
	public void initPreferences(){
		this.setContentView(R.layout.qa_ans_my);
	}

	@Override
	public void initListeners(){
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Refreshes both lists whichever tab is visible; the casts rely on every entry being an
		// AnswerListFragment.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				((AnswerListFragment) fragments.get(0)).refresh();
				((AnswerListFragment) fragments.get(1)).refresh();
			}
		});

		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubAnsQuestionExplain.start(SubansMyQuestionAnswerActivity.this, 1);
			}
		});
	}

	/**
	 * The null check covers calls made before initView has found the layout.
	 */
	public void setRefreshing(boolean loading) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(loading);
		}
	}

	@Override
	public void initView(){
		viewPager = findViewById(R.id.qa_my_question_answer_pager);
		tabLayout = findViewById(R.id.qa_my_question_answer_tablayout);
		tabLayout.setTabIndicatorWidth(25);
		refreshLayout = findViewById(R.id.qa_my_question_answer_refresh);
		backButton = findViewById(R.id.qa_my_question_answer_back);
		helpButton = findViewById(R.id.qa_my_question_answer_help);
		titleText = findViewById(R.id.qa_my_question_answer_title);
	}

	@Override
	public void initBundle(Bundle savedInstanceState) {

	}

	@Override
	public void initData(){
		// Reads the user id straight from the user manager, since userId is only cached on the
		// next line.
		AnalyticsTracker.getInstance().onEvent(this, "问答-专家-" + UserInfoManager.INS().getUserId());

		userId = UserInfoManager.INS().getUserId();
		titleText.setText("我的问答");

		fragments = new ArrayList<Fragment>();
		Fragment item1 = new AnswerListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isQuestion", true);
		item1.setArguments(bundle);

		Fragment item2 = new AnswerListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putBoolean("isQuestion", false);
		item2.setArguments(bundle2);
		// item2 (isQuestion false) goes first so position 0 lines up with the "我的回答" title and
		// position 1, holding item1, with "我的提问".
		fragments.add(item2);
		fragments.add(item1);

		pagerAdapter = new MyQuestionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Two tabs are added by hand before the pager is linked to the tab layout.
		tabLayout.addTab(tabLayout.newTab().setText("我的回答"));
		tabLayout.addTab(tabLayout.newTab().setText("我的提问"));

		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Backed by the activity's fragments list, so getCount and getItem follow it, while
	 * getPageTitle indexes tabTitles, which holds only two titles.
	 */
	public class MyQuestionPagerAdapter extends FragmentPagerAdapter {
		public MyQuestionPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}
}
