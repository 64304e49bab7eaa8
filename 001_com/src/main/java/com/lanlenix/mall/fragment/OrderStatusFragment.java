/*
 * Shows one tab of orders filtered by the type and status passed to newInstance, ten per page,
 * with pull-to-refresh and pull-up paging. onCreateView builds the list, reads the arguments,
 * creates the loading helper and fetches page 1. A Handler also re-renders the visible rows every
 * second until the view is destroyed. Load, refresh and retry all go through loadOrders, whose
 * callbacks either append rows, end paging, show the empty or error view, or roll the page back.
 */
package com.lanlenix.mall.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.mall.activity.OrderDetailActivity;
import com.lanlenix.mall.adapter.OrderListAdapter;
import com.lanlenix.model.mallCenter.BuySellOrderList;
import com.lanlenix.model.mallCenter.OrderList;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusFragment extends Fragment {
	private RefreshLoadLayout refreshLayout;
	private ListView listView;
	private RelativeLayout loadingLayout;
	private List<OrderList.Order> orders;
	private OrderListAdapter adapter;
	private LoadView loadingHelper;

	private int page = 1;
	/**
	 * Also decides whether "buy" or "sell" is passed when an order's detail is opened.
	 */
	private int orderType = 1; // 1:购买, 其他:销售
	private int orderStatus = 0;

	private CountDownTimer timer = null;
	private Handler handler = new Handler();

	public static OrderStatusFragment newInstance(int orderType, int status) {
		OrderStatusFragment f = new OrderStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("order_type", orderType);
		bundle.putInt("order_status", status);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order_status, container, false);
		listView = rootView.findViewById(R.id.lv_order);
		refreshLayout = rootView.findViewById(R.id.swipe_order);
		refreshLayout.setChildView(listView);
		refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
				R.color.google_yellow);
		refreshLayout.setLoadEnable(true);
		loadingLayout = rootView.findViewById(R.id.rl_loading);
		orders = new ArrayList<OrderList.Order>();
		adapter = new OrderListAdapter(orders, getActivity());
		listView.setAdapter(adapter);
		setListeners();

		// Both values are read before loadOrders below, which sends them. The loading helper is
		// also created first because the callbacks call stopLoading.
		orderType = getArguments().getInt("order_type");
		orderStatus = getArguments().getInt("order_status");

		loadingHelper = new LoadView(loadingLayout);
		loadingHelper.showLoading("加载中");
		loadOrders();

		return rootView;
	}

	// Refreshes every visible row once a second
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			int firstVisibleItem = listView.getFirstVisiblePosition();
			// The loop walks child indexes from 0 to childCount-1, because getChildAt takes a
			// child index rather than an adapter position; visibleCount always equals
			// getChildCount.
			int lastVisibleItem = (listView.getChildCount()) + firstVisibleItem;
			int visibleCount = lastVisibleItem - firstVisibleItem;
			for (int i = 0; i < visibleCount; i++) {
				// Every list child must carry an OrderListAdapter.ViewHolder as its tag.
				OrderListAdapter.ViewHolder viewHolder = (OrderListAdapter.ViewHolder) listView.getChildAt(i).getTag();
				adapter.refreshItem(viewHolder);
			}
			// Posting itself again makes a repeating one-second tick, which stops only when
			// onDestroyView calls removeCallbacks.
			scheduleRefresh();
		}
	};

	private void scheduleRefresh() {
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	private void setListeners() {
		// Starts the tick as soon as the list exists, before any order has loaded.
		scheduleRefresh();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderDetailActivity.startWithGoodsType(getActivity(), orders.get(position).id, orderType == 1 ? "buy" : "sell",
						orders.get(position).goods_type);
			}
		});

		refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// There is no last-page flag here; loads stop only because loadOrders disables
				// loading after a short page.
				page++;
				loadOrders();
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				refreshLayout.setLoadEnable(true);
				loadOrders();
			}
		});
	}

	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			page = 1;
			refreshLayout.setLoadEnable(true);
			loadOrders();
		}
	};

	private void loadOrders() {
		MallApi.getOrderList(page, 10, orderType, orderStatus, new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				stopLoading();
				if (page == 1) {
					orders.clear();
				}
				BuySellOrderList list = (BuySellOrderList) obj;
				if (list.code == 0) {
					if (list.data != null) {
						if (list.data.size() > 0) {
							orders.addAll(list.data);
							adapter.notifyDataSetChanged();
						}
						// A page of fewer than 10 items ends paging, while null data with code 0
						// leaves loading enabled.
						if (list.data.size() < 10) {
							refreshLayout.setLoadEnable(false);
						}
					}
					if (orders.size() == 0) {
						refreshLayout.setLoadEnable(false);
						loadingHelper.showEmpty(R.mipmap.no_order, "你还没有相关订单");
					}
				} else {
					// On page 1 the error view and its retry button replace the list. On later
					// pages the counter steps back so the next pull-up asks for the same page
					// again: a failed page 2 sets page to 1, and the next load requests 2.
					if (page == 1) {
						refreshLayout.setLoadEnable(false);
						loadingHelper.showError("加载失败", "重试", retryListener);
					} else {
						page--;
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				stopLoading();
				if (page == 1) {
					refreshLayout.setLoadEnable(false);
					loadingHelper.showError("加载失败", "重试", retryListener);
				} else {
					page--;
				}
			}
		});
	}

	/**
	 * Clears both the refresh and the pull-up indicators and hides the helper, since either kind
	 * of request may have been running.
	 */
	private void stopLoading() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
		loadingHelper.hide();
	}
}
