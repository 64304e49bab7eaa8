/*
 * Hosts the quote-detail tab area for a future instrument, using the same layout as the
 * combination screen. onCreateView finds the radio group, reads the arguments, adds or reuses the
 * tag "2" timeline container, then attaches a FutureCheckListener. onShow and getChartType use
 * currentFragment, while reload reaches every added child tagged "0" to "3". refreshKLine calls
 * initialize when currentFragment is a Quotation_details_kLine. Subscriptions are released in
 * onDestroyView.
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
import com.lanlenix.quotation.fragment.noland.Quotation_details_kLine;

import rx.subscriptions.CompositeSubscription;

public class QuotationDetailsFutureFragment extends QuotationDetailsContronBaseFragment
{
	private String instrumentId = "";
	private String productId = "";
	View rootView;
	
	private RadioGroup radioGroup;
	private int time;
	private int itemType;
	private int itemId = 0;
	
	protected CompositeSubscription subscriptions = new CompositeSubscription();
	
	QuotationDetailsBaseFragment currentFragment;
	FragmentManager fragmentManager;
	
	/**
	 * 获取Arguments
	 * @return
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
		// A fragment already under tag "2", restored by the child FragmentManager after
		// recreation, is reused. It must be a QuotationDetailsBaseFragment, since the cast runs
		// before the null check.
		QuotationDetailsBaseFragment existing = (QuotationDetailsBaseFragment) fragmentManager.findFragmentByTag("2");
		if (existing != null)
		{
			currentFragment = existing;
			return;
		}
		QuotationDetailsControlTimelineFragment timelineFragment = new QuotationDetailsControlTimelineFragment();
		timelineFragment.setArguments(buildArguments());
		currentFragment = timelineFragment;
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(R.id.frame_content, timelineFragment, "2");
		trans.commit();
	}
	
	@Override
	public void setSelectedTab(int index)
	{
		super.setSelectedTab(index);
		this.itemId = index;
		// Example: index 1 makes tipText visible and index 0 hides it. rootView must already
		// exist.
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
		// Only added fragments tagged "0" to "3" are reloaded; missing tags are skipped.
		for (int i = 0; i < 4; i++)
		{
			QuotationDetailsBaseFragment f;
			f = (QuotationDetailsBaseFragment)fragmentManager.findFragmentByTag(""+i);
			if (f != null && f.isAdded())
				f.reload();
		}
	}
	
	@Override
	public int getChartType()
	{
		if (this.currentFragment instanceof Quotation_details_kLine)
			return 4;
		else
			return 0;
	}

	
	@Override
	public void refreshKLine()
	{
		// Any other child, including the timeline container added at start-up, is left untouched.
		if (currentFragment != null && currentFragment instanceof Quotation_details_kLine)
		{
			((Quotation_details_kLine) currentFragment).initialize();
		}
	}

	/**
	 * fragment参数 
	 */
	protected void initFromArguments()
	{
		// getArguments() must be non-null. itemType defaults to 3 and time to 0 when absent.
		DataManager.getInstance().init();
		fragmentManager = this.getChildFragmentManager();
		// 获取品种Id
		instrumentId = this.getArguments().getString("instrumentId");
		productId = getArguments().getString("productId");
		itemType = this.getArguments().getInt("itemType", 3);
		time  = this.getArguments().getInt("time", 0);
		// 添加走势界面
		addTimelineFragment();
	}
	
	protected void findRadioGroup()
	{
		radioGroup = (RadioGroup) rootView.findViewById(R.id.details_timeline);
	}
	
	protected void initListeners()
	{
		radioGroup.setOnCheckedChangeListener(new FutureCheckListener(this));
	}

	/**
	 * findRadioGroup must precede initListeners, which dereferences radioGroup. The check listener
	 * is attached only after the timeline child has been added.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_detail_combination, null);
		findRadioGroup();
		initFromArguments();
		// 事件
		initListeners();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// After this, the same CompositeSubscription unsubscribes anything added to it, including
		// after the view is recreated on this instance.
		subscriptions.unsubscribe();
	}
}
