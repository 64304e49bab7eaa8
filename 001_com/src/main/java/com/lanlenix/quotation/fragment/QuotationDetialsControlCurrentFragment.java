/*
 * Hosts two child tabs for one instrument and shows one of them at a time in a shared container.
 * On each tab selection, a new child fragment replaces the old one, and the field for the other
 * tab is cleared. As a result, reload reaches only the child that is showing. Both children get
 * the same arguments: just the instrumentId passed to this fragment.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanlenix.quotation.fragment.noland.Quotaion_details_closingDetails;
import com.lanlenix.quotation.fragment.noland.Quotation_details_current;
import com.lanlenix.quotation.other.ChangeColors;

/**
 * 行情详情-控制器
 *
 */
public class QuotationDetialsControlCurrentFragment extends QuotationDetailsBaseFragment
{
	/**参数：合约编号**/
	private String instrumentId;

	private SegmentTabLayout tabLayout;

	/**
	 * Holds 1 or 2, one more than the selected tab's position; 1 is the default, so the first tab
	 * shows first.
	 */
	int selectedTab = 1;

	final Bundle createArgs(){
		Bundle bundle = new Bundle();
		bundle.putString("instrumentId", instrumentId);
		return bundle;
	}

	Quotation_details_current currentFragment;
	Quotaion_details_closingDetails closingFragment;

	FragmentManager fragmentManager;
	/**
	 * 显示tabs
	 */
	private void showTabFragment()
	{
		fragmentManager = getChildFragmentManager();

		if (selectedTab == 1)
		{
			// Clearing the other field first keeps reload from calling a child that has been
			// replaced. Every selection creates a new fragment instead of reusing the old one.
			closingFragment = null;
			currentFragment = new Quotation_details_current();
			currentFragment.setArguments(createArgs());

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction
					.replace(R.id.layout_show_content, currentFragment, "1");
			transaction.commit();
		} else
		{
			currentFragment = null;
			closingFragment = new Quotaion_details_closingDetails();
			closingFragment.setArguments(createArgs());

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.layout_show_content, closingFragment, "2");
			transaction.commit();
		}
	}

	private void initTabs()
	{
		tabLayout = (SegmentTabLayout) rootView.findViewById(R.id.tl_tabs);
		tabLayout.setTabData(new String[]{"盘口", "成交明细"});

		// An id of two characters or fewer, or one whose first two characters fail
		// ChangeColors.isSupported, hides a view in the layout.
		if (instrumentId == null || instrumentId.length() <= 2 || !ChangeColors.isSupported(instrumentId.substring(0, 2)))
			rootView.findViewById(2131232253).setVisibility(View.GONE);

	}

	private void bindTabListener()
	{
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position)
			{
				selectedTab = position + 1;
				showTabFragment();
			}

			@Override
			public void onTabReselect(int i) {

			}
		});
	}


	@Override
	public void reload()
	{
		if (currentFragment != null)
		{
			currentFragment.reload();
		}

		if (closingFragment != null)
		{
			closingFragment.reload();
		}
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragmeng_quotation_details_control, null);

		instrumentId = getArguments().getString("instrumentId");

		initTabs();
		// This runs after initTabs and before the listener is attached, so the first tab's content
		// shows without a selection event.
		showTabFragment();

		bindTabListener();

		return rootView;
	}
}
