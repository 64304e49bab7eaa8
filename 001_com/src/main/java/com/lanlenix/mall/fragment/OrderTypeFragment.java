/*
 * Hosts one OrderStatusFragment page per order status for a buy or sell order type, switched
 * either by a tab strip or by a dropdown grid. The pager and the grid adapter both read the same
 * currentStatuses array, so a pager position and a grid position name the same status. Selecting a
 * page moves the grid highlight, and tapping a grid cell hides the panel and jumps the pager. The
 * order type comes from the "order_type" argument and is passed on to each page.
 */
package com.lanlenix.mall.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.view.other.PagerSlidingTabStrip;

public class OrderTypeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Indexed by status code; each entry of the index arrays below is both a position in this
	 * array and the status value sent to OrderStatusFragment.
	 */
	public static final String[] statusNames = { "全部", "待付款", "待发货", "待收货", "收款中", "已完成", "已关闭", "线下支付" };

	/**
	 * The 7 buy tabs leave out code 4, and both lists put code 7 before code 6. For example, buy
	 * page 4 holds code 5 and is titled statusNames[5].
	 */
	public static final int[] buyStatusIndexes = { 0, 1, 2, 3, 5, 7, 6 };
	public static final int[] sellStatusIndexes = { 0, 1, 2, 3, 4, 5, 7, 6 };

	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private View statusSelectPanel;

	private int[] currentStatuses;
	private StatusGridAdapter dropdownAdapter;
	private OrderPagerAdapter pagerAdapter;
	private int orderType = 1; // default: 买货订单

	public static OrderTypeFragment newInstance(int orderType) {
		OrderTypeFragment f = new OrderTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("order_type", orderType);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order_type, container, false);
		tabs = rootView.findViewById(R.id.tabs);
		viewPager = rootView.findViewById(R.id.vp_order);
		statusSelectPanel = rootView.findViewById(R.id.order_status_select);
		rootView.findViewById(R.id.iv_order_status_down).setOnClickListener(this);
		initPagerAndDropdown();
		return rootView;
	}

	private void initPagerAndDropdown() {
		orderType = getArguments().getInt("order_type");

		// Pager
		currentStatuses = orderType == 1 ? buyStatusIndexes : sellStatusIndexes;
		pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the grid highlight in step with swipes and tab taps.
				dropdownAdapter.setSelectedIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);
		tabs.setZoomMax(0.0f);
		tabs.setSmoothScrollWhenClickTab(true);

		// Dropdown
		GridView gridView = statusSelectPanel.findViewById(R.id.gv_order_status);
		dropdownAdapter = new StatusGridAdapter();
		gridView.setAdapter(dropdownAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				statusSelectPanel.setVisibility(View.GONE);
				// The grid position equals the pager position; passing false skips the scroll
				// animation.
				viewPager.setCurrentItem(position, false);
			}
		});
		statusSelectPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					statusSelectPanel.setVisibility(View.GONE);
				}
				// Returning true consumes the touch so it does not fall through to views
				// underneath; the panel closes on ACTION_UP.
				return true;
			}
		});
	}

	public class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return statusNames[currentStatuses[position]];
		}

		@Override
		public int getCount() {
			return currentStatuses.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the child FragmentManager has no fragment
			// for that position yet. Each page gets the status code stored at its position.
			return OrderStatusFragment.newInstance(orderType, currentStatuses[position]);
		}
	};

	public class StatusGridAdapter extends BaseAdapter {
		private int selectedIndex = 0;

		public void setSelectedIndex(int index) {
			// Skips the redraw when the index is unchanged.
			if (selectedIndex != index) {
				selectedIndex = index;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return currentStatuses.length;
		}

		@Override
		public Object getItem(int position) {
			return currentStatuses[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.order_status_gv_item, parent, false);
				holder = new ViewHolder();
				// The item layout's root view is cast directly, so it must be a TextView.
				holder.label = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The selected cell is drawn with white text on blue, and the others use grey text
			// with the selector background. Both are set on every bind because convertView may be
			// recycled from the selected cell.
			if (position == selectedIndex) {
				holder.label.setTextColor(getResources().getColor(R.color.white));
				holder.label.setBackgroundResource(R.color.blue);
			} else {
				holder.label.setTextColor(getResources().getColor(R.color.grey9));
				holder.label.setBackgroundResource(R.drawable.order_status_gv_item_bg_selector);
			}
			holder.label.setText(statusNames[currentStatuses[position]]);

			return convertView;
		}

		public class ViewHolder {
			TextView label;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_status_down:
			statusSelectPanel.setVisibility(View.VISIBLE);
			break;

		case R.id.order_status_select:
			statusSelectPanel.setVisibility(View.GONE);
			break;
		}
	}

}
