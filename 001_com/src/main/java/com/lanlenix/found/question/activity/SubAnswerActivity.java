package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.other.RadioButtonWithRedpoint;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.message.ui.ExpertCenterFragment;
import app.message.ui.HomeFeedFragment;
import app.message.ui.HomeFragment;
import app.message.ui.MessageCenterFragment;

import event.AppConfig;

import app.api.ApiConfig;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;

/**
 * 问答主界面
 */
public class SubAnswerActivity extends BaseActivity implements RadioButtonWithRedpoint.OnCheckChangeListener {

	public RadioButtonWithRedpoint homeTab;
	public RadioButtonWithRedpoint discoverTab;
	public RadioButtonWithRedpoint messageTab;
	public RadioButtonWithRedpoint mineTab;
	public RadioButtonWithRedpoint selectedTab;

	public TextView titleText;
	public TextView myHomeButton;
	public ImageView backButton;
	public View askButton;
	public ImageView searchButton;
	public String[] tabTitles = new String[] { "有色问答", "发现", "消息", "我的" };

	public List<Fragment> fragments;
	public static int tabMargin;

	public CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 *  更新消息红点
	 */
	private void updateMessageRedPoint(Map data) {
		int msgsize = UnreadMsgSizeManager.INS().get789Unread();
		if (messageTab != null) {
			if (msgsize > 0) {
				messageTab.setRedPointShow(true);
			} else {
				messageTab.setRedPointShow(false);
			}
		}
	}

	/**
	 * Runs on every setupFragments, including each onNewIntent, so subscriptions collect in the
	 * same container until onDestroy.
	 */
	public final void subscribeUnread() {

		Subscription unread = UnreadMsgSizeManager.INS().rxBehavior()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(this::updateMessageRedPoint);
		subscriptions.add(unread);
	}

	public final void clearCache() {
		AppConfig.clearCache();
	}

	public final void setupNoop() {
	}

	public void setupFragments(boolean clean) {
		clearCache();
		setupNoop();
		AnalyticsTracker.getInstance().onEvent(this, "问答-首页");
		// Static and rewritten on every setup. 10dp at density 3.0 is 30 px.
		tabMargin = DensityUtils.dp2px(this, 10.0F);

		titleText.setText(tabTitles[0]);
		fragments = new ArrayList<>();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Four tabs. The index matches tabTitles, the switch below and the positions used by
		// showFragment.
		for (int i = 0; i < 4; i++) {
			// The lookup by tag reuses fragments the FragmentManager already holds, so restored
			// tabs are not added twice.
			Fragment item = getSupportFragmentManager().findFragmentByTag(fragmentTag(i));
			// When clean, the old fragment is removed and a new one added in the same transaction
			// under the same tag.
			if (clean) {
				if (item != null) {
					transaction.remove(item);
				}
				item = null;
			}
			if (item == null) {
				switch (i) {
					case 0:
						item = new HomeFeedFragment();
						break;
					case 1:
						item = new HomeFragment();
						break;
					case 2:
						item = new MessageCenterFragment();
						break;
					case 3:
						item = new ExpertCenterFragment();
						break;
				}
			}
			// The switch creates only indices 0 to 3, so the loop bound must stay at 4.
			if (!item.isAdded()) {
				transaction.add(R.id.qa_main_container, item, fragmentTag(i));
			}
			fragments.add(item);
			// Tab 0 starts visible, matching selectedTab = homeTab in initView.
			if (i == 0) {
				transaction.show(item);
			} else {
				transaction.hide(item);
			}
		}
		transaction.commit();
		subscribeUnread();
	}

	public final String fragmentTag(int i) {
		return "qa_main_fragments_" + i;
	}

	public final void showFragment(int position) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				transaction.show(fragments.get(i));
			} else {
				transaction.hide(fragments.get(i));
			}
		}
		// Allows a tab switch after the state is saved without throwing. That show and hide may
		// then be lost.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.qa_main_activity);
	}

	@Override
	public void initListeners() {
		homeTab.setOnCheckChangeListener(this);
		discoverTab.setOnCheckChangeListener(this);
		messageTab.setOnCheckChangeListener(this);
		mineTab.setOnCheckChangeListener(this);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		askButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.getInstance().trackEvent("问答", "悬赏问答入口", "主界面");
				SubAnsQuestionActivity.doSendQuestionStart(SubAnswerActivity.this);
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				QuesSearchActivity.startActivity(SubAnswerActivity.this);
			}
		});

		myHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty token is treated as not logged in.
				if (SpUtils.token.equals("")) {
					Intent intent = new Intent(SubAnswerActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					SubAnsMyHomePageActivity.start(SubAnswerActivity.this);
				}
			}
		});
	}

	@Override
	public void preInit(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setupFragments(false);
	}

	@Override
	public void initView() {
		askButton = findViewById(R.id.qa_ask_main_layout);
		homeTab = findViewById(R.id.qa_main_tab_home);
		discoverTab = findViewById(R.id.qa_main_tab_discover);
		messageTab = findViewById(R.id.qa_main_tab_message);
		mineTab = findViewById(R.id.qa_main_tab_mine);
		titleText = findViewById(R.id.qa_main_title);
		myHomeButton = findViewById(R.id.activity_qa_main_myhome);
		backButton = findViewById(R.id.qa_main_back);
		searchButton = findViewById(R.id.activity_qa_main_search);
		selectedTab = homeTab;
	}

	@Override
	public void onCheckChanged(View v, boolean isChecked) {
		// An unknown id leaves step at 0, so the home title and page are shown.
		int step = 0;
		// The previous tab is cleared before the new one is picked.
		selectedTab.setSelctor(false);
		searchButton.setVisibility(View.GONE);
		myHomeButton.setVisibility(View.GONE);

		switch (v.getId()) {
			case R.id.qa_main_tab_home:
				AnalyticsTracker.getInstance().onEvent(this, "问答-首页");
				step = 0;
				selectedTab = homeTab;
				searchButton.setVisibility(View.VISIBLE);
				break;
			case R.id.qa_main_tab_discover:
				AnalyticsTracker.getInstance().onEvent(this, "问答-发现");
				searchButton.setVisibility(View.VISIBLE);
				step = 1;
				selectedTab = discoverTab;
				break;
			case R.id.qa_main_tab_message:
				AnalyticsTracker.getInstance().onEvent(this, "问答-消息");
				step = 2;
				selectedTab = messageTab;
				break;
			case R.id.qa_main_tab_mine:
				myHomeButton.setVisibility(View.VISIBLE);

				AnalyticsTracker.getInstance().onEvent(this, "问答-我的");
				step = 3;
				selectedTab = mineTab;
				break;
		}
		titleText.setText(tabTitles[step]);
		showFragment(step);
	}

	public static String questionApiUrl = ApiConfig.platformUrl + "/questioncenter/api/v1/";
	public static String BASE_URL = questionApiUrl;

	@Override
	public void onResume() {
		super.onResume();

		// The unread count is refreshed only while the message tab is selected and the user is
		// logged in.
		if(messageTab != null && selectedTab != null && selectedTab == messageTab && !"".equals(SpUtils.token)) {
			UnreadMsgSizeManager.INS().refresh();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// All four pages are rebuilt and tab 0 is shown, but selectedTab keeps the previous tab.
		setupFragments(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the unread subscriptions added by subscribeUnread.
		subscriptions.unsubscribe();

	}
}
