/*
 * Hosts the quote-detail tab area for a combination instrument. onCreateView inflates the layout,
 * finds the radio group, creates the info and check listeners, then reads the arguments and adds a
 * timeline container as child tag "2". The child that currentFragment points at receives onShow
 * and updateGa calls, while reload reaches every added child tagged "0" to "3". getChartType and
 * refreshKLine act only when currentFragment is a Quotation_details_combination_kLine.
 * Subscriptions collected in subscriptions are released in onDestroy.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.quotation.fragment.noland.Quotation_details_combination_kLine;

import rx.subscriptions.CompositeSubscription;

public class QuotationDetailsCombinationFragment extends QuotationDetailsContronBaseFragment
{
	private int time;
	String instrumentId = "";
	private int itemType;
	private String productId = "";
	/**
	 * 当前选中的项
	 */
	private int itemId = 0;
	private RadioGroup radioGroup;
	FragmentManager fragmentManager;
	View rootView;
	protected CompositeSubscription subscriptions = new CompositeSubscription();
	QuotationDetailsBaseFragment currentFragment;
	QuotationDetailsBaseFragment.InfoListener infoListener2;

	/**
	 * Packs the current state into the arguments for child fragments. instrumentId and productId
	 * can be null here, because initFromArguments copies getString results directly and getString
	 * returns null for a missing key.
	 */
	final Bundle buildArguments()
	{
		Bundle localBundle = new Bundle();
		localBundle.putString("instrumentId", instrumentId);
		localBundle.putString("productId", productId);
		localBundle.putInt("itemType", itemType);
		localBundle.putInt("itemId", itemId);
		localBundle.putInt("time", time);
		return localBundle;
	}

	/**
	 * 添加走势界面
	 */
	private void addTimelineFragment()
	{
		// The child FragmentManager restores tagged children when this fragment is recreated, so
		// an existing tag "2" timeline is reused rather than added twice. Its listener field is
		// not part of the restored state, so it is set again.
		if (fragmentManager.findFragmentByTag("2") instanceof QuotationDetailsControlTimelineFragment)
		{
			QuotationDetailsControlTimelineFragment restored = (QuotationDetailsControlTimelineFragment) fragmentManager.findFragmentByTag("2");
			restored.setInfoListener(infoListener2);
			currentFragment = restored;
			return;
		}
		QuotationDetailsControlTimelineFragment timelineFragment = new QuotationDetailsControlTimelineFragment();
		timelineFragment.setArguments(buildArguments());
		// add listener
		timelineFragment.setInfoListener(infoListener2);
		currentFragment = timelineFragment;
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(R.id.frame_content, timelineFragment, "2");
		trans.commit();
	}

	@Override
	public void setSelectedTab(int index)
	{
		super.setSelectedTab(index);

		// Example: index 0 hides tipText and index 2 shows it. rootView must already be inflated,
		// so this cannot run before onCreateView.
		this.itemId = index;
		// 选中项不为0时显示提示
		rootView.findViewById(R.id.tipText).setVisibility((this.itemId == 0) ? View.GONE : View.VISIBLE);

	}

	@Override
	public void onShow()
	{
		super.onShow();

		if (currentFragment != null)
			currentFragment.onShow();
	}

	/**
	 * 强制重新加载
	 */
	@Override
	public void reload()
	{
		// Tags "0" to "3" are checked. Any fragment found must be a QuotationDetailsBaseFragment
		// or the cast throws, and fragments not yet added are skipped.
		for (int i = 0; i < 4; i++)
		{
			QuotationDetailsBaseFragment f;
			f = (QuotationDetailsBaseFragment) fragmentManager.findFragmentByTag("" + i);
			if (f != null && f.isAdded())
				f.reload();
		}

	}

	@Override
	public int getChartType()
	{
		// Returns 4 only while currentFragment is the combination k-line, otherwise 0.
		if (this.currentFragment instanceof Quotation_details_combination_kLine)
			return 4;
		else
			return 0;
	}


	/**
	 *  刷新k线
	 */
	@Override
	public void refreshKLine()
	{
		if (currentFragment != null && currentFragment instanceof Quotation_details_combination_kLine) {
			((Quotation_details_combination_kLine) currentFragment).toggleOverlay();
		} 
	}

	/**
	 * 初始化
	 */
	protected void initFromArguments()
	{

		DataManager.getInstance().init();
		fragmentManager = this.getChildFragmentManager();
		// 获得参数品种Id
		instrumentId = this.getArguments().getString("instrumentId");
		productId = getArguments().getString("productId");
		itemType = this.getArguments().getInt("itemType", 3);
		time = this.getArguments().getInt("time", 0);
		// 添加走势图界面
		addTimelineFragment();
	}

	protected void findRadioGroup()
	{
		radioGroup = (RadioGroup) rootView.findViewById(R.id.details_timeline);
	}

	protected void initListeners()
	{
		this.infoListener2 = new CombinationInfoListener(this);
		radioGroup.setOnCheckedChangeListener(new CombinationCheckListener(this));
	}

	/**
	 * findRadioGroup must run before initListeners, which dereferences radioGroup. initListeners
	 * must run before initFromArguments, because addTimelineFragment hands infoListener2 to the
	 * timeline child; reversing them would give the child a null listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 加载Combination 的View
		rootView = inflater.inflate(R.layout.fragment_detail_combination, null);
		// 查找
		findRadioGroup();
		// 事件
		initListeners();
		// 参数
		initFromArguments();
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Once unsubscribed, the CompositeSubscription also unsubscribes anything added to it
		// later.
		subscriptions.unsubscribe();
	}

	@Override
	public void updateGa(String selText)
	{
		if (currentFragment != null)
			currentFragment.updateGa(selText);
	}
}
