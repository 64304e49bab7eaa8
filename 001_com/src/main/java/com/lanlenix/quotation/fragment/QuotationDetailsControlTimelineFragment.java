/*
 * Wraps a Quotation_details_timeline child inside a SwipeMenuLayoutV root view. onCreateView reads
 * the arguments, then setupChild configures the swipe view with itemType and adds the child with a
 * TimelineControlListener bound to this fragment. setInstrumentId, onShow and reload are forwarded
 * to that child, while updateGa, setIntercept and setSelectorPosition go to the swipe view. Each
 * forward is skipped while its target is still null, that is, before onCreateView has run.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.noland.Quotation_details_timeline;
import com.lanlenix.view.SwipeExpendListView.SwipeMenuLayoutV;

public class QuotationDetailsControlTimelineFragment extends QuotationDetailsBaseFragment
{
	// 品种ID
	private String instrumentId = "";
	private String placeholder = "--";

	private int time = 0;
	private int itemType;
	private String productId;

	// 子Fragment
	private QuotationDetailsBaseFragment childFragment = null;
	private FragmentManager fragmentManager;
	// 选区监听
	private QuotationDetailsBaseFragment.ControlListener controlListener2;
	// 左右滑动界面
	SwipeMenuLayoutV swipeMenu;

	/**
	 * Unlike the bundles built by the container fragments, this one carries no itemId.
	 */
	private Bundle buildArguments()
	{
		Bundle args = new Bundle();
		args.putString("instrumentId", instrumentId);
		args.putString("productId", productId);
		args.putInt("itemType", itemType);
		args.putInt("time", time);
		return args;
	}

	/**
	 * Stores the id for later argument bundles and hands it to the child rather than calling
	 * reload here; the child's own setInstrumentId decides what follows.
	 */
	@Override
	public void setInstrumentId(String instrument)
	{
		instrumentId = instrument;
		if (childFragment != null)
			childFragment.setInstrumentId(instrument);
	}

	@Override
	public void updateGa(String selText)
	{
		if (swipeMenu != null)
			swipeMenu.setGa(1, selText);
	}

	@Override
	public void onShow()
	{
		super.onShow();

		if (childFragment != null)
			childFragment.onShow();
	}

	@Override
	public void reload()
	{
		if (childFragment != null)
			childFragment.reload();
	}

	/**
	 * The layout's root must be a SwipeMenuLayoutV, since it is cast directly and setupChild uses
	 * swipeMenu at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 加载xml布局
		View view = inflater.inflate(R.layout.timeline_container, container, false);
		// 获取Arguments参数
		if (getArguments() != null)
		{
			// Without arguments the field defaults remain: time 0, itemType 0 (not 3),
			// instrumentId empty and productId null.
			time = getArguments().getInt("time", 0);
			instrumentId = getArguments().getString("instrumentId");
			productId = getArguments().getString("productId");
			itemType = this.getArguments().getInt("itemType", 3);

		}
		// 找到左右滑动View
		swipeMenu = (SwipeMenuLayoutV) view;
		// 添加子view
		setupChild(view);
		return view;
	}

	/**
	 * 添加子View
	 * 
	 * @param view
	 *            父view
	 */
	private void setupChild(View view)
	{
		// 设置itemType
		swipeMenu.setItemType(itemType);

		// Quotation_details_timeline对应的listener
		controlListener2 = new TimelineControlListener(this);

		fragmentManager = this.getChildFragmentManager();
		// 走势图
		childFragment = new Quotation_details_timeline();
		// The child receives its arguments and controlListener2 before the transaction, so both
		// are in place when it is attached.
		childFragment.setArguments(buildArguments());
		childFragment.setControlListener(controlListener2);
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(R.id.timeline_container, childFragment);
		trans.commit();
	}

	public void setIntercept(boolean enabled)
	{
		if (swipeMenu != null)
			swipeMenu.setIntercept(enabled);
	}

	/**
	 * 设置选中位置
	 */
	public void setSelectorPosition(int selectIndex, boolean force)
	{
		if (swipeMenu != null)
			swipeMenu.setSelector(selectIndex);
	}
}
