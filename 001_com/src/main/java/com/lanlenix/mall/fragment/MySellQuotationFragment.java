/*
 * Lists the user's own sell quotations ten per page, filtered by the tab index in the "position"
 * argument. onCreateView wires the views, listeners and an adapter over the shared quotations
 * list. onResume and pull-to-refresh both reset to page 1 and load, and pull-up loading advances
 * the page until lastPage is set. The loadData callbacks append rows, set lastPage and switch the
 * loading layout's state.
 */
package com.lanlenix.mall.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.MallGoodsDetailActivity;
import com.lanlenix.mall.adapter.SellQuotationAdapter2;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

// 我的报价
public class MySellQuotationFragment extends Fragment {
	private View rootView;
	private ListView listView;
	private RefreshLoadLayout refreshLayout;
	private SimpleLoadingLayout loadingLayout;

	private SellQuotationAdapter2 adapter;
	private List<SellQuotationList.SellQuotation> quotations;
	/**
	 * Page number of the latest request; page 1 replaces the list, higher pages append to it.
	 */
	public int page = 1;
	/**
	 * Set once a page returns fewer than 10 items, no items or a non-zero code; it blocks further
	 * pull-up loads.
	 */
	public boolean lastPage = false;
	/**
	 * Tab index from the arguments; loadData uses it to choose the status filter.
	 */
	private int position;
	
	public static Fragment newInstance(Bundle bundle) {
		MySellQuotationFragment f = new MySellQuotationFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mallcenter_swipe, container, false);
		initViews();
		setListeners();
		initAdapter();
		return rootView;
	}

	private void setListeners() {
		refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// On the last page the counter is not advanced and no request is sent.
				if (!lastPage) {
					page++;
					loadData();
				} else {
					ToastUtils.show(getActivity(), "亲,已经是最后一页了");
				}

			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				lastPage = false;
				loadData();
				refreshLayout.setLoadEnable(true);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the tapped row, which shadows the tab index field; it indexes
				// quotations directly because the adapter shows that same list.
				SellQuotationList.SellQuotation sellQuotation = quotations.get(position);
				MallGoodsDetailActivity.start(getActivity(), sellQuotation.id);
			}
		});
	}

	private void initAdapter() {
		// Read here because onResume, which runs after onCreateView, calls loadData, and loadData
		// depends on it.
		position = getArguments().getInt("position", 0);
		quotations = new ArrayList<SellQuotationList.SellQuotation>();
		adapter = new SellQuotationAdapter2(quotations, (BaseActivity) getActivity(), position);
		listView.setAdapter(adapter);
	}

	private void loadData() {
		// Index 0 maps to "2", index 1 to "1", and any other index to the combined "3,4,5,7".
		String status = position == 0 ? "2" : (position == 1 ? "1" : "3,4,5,7");
		MallApi.getMySellQuotations(page, 10, status, new ApiCallback() {
			@Override
			public void onSuccess(Object o) {
				// The list is cleared when the reply arrives rather than before the request, so
				// the old rows stay visible while a refresh is running.
				if (page == 1) {
					quotations.clear();
				}
				stopRefreshing();
				loadingLayout.setViewState(0);
				SellQuotationList list = (SellQuotationList) o;
				if (list.code == 0 && list.data != null && list.data.size() > 0) {

					quotations.addAll(list.data);
					adapter.notifyDataSetChanged();
					// A short page ends paging; for example, page 3 returning 4 items leaves 24
					// rows and stops further loads.
					if (list.data.size() < 10) {
						lastPage = true;
						refreshLayout.setLoadEnable(false);
					}
				} else {
					lastPage = true;
					refreshLayout.setLoadEnable(false);
				}
				// Reached when page 1 returns nothing; the empty image and text then take the
				// place of the list.
				if (quotations.size() == 0) {
					refreshLayout.setLoadEnable(false);
					loadingLayout.setViewState(2);
					loadingLayout.setEmptyContent("暂无产品", R.mipmap.no_sellquotation);
				}
			}

			@Override
			public void onError(VolleyError error) {
				stopRefreshing();
				// Rolling back the failed page makes the next pull-up request it again: a failed
				// page 3 sets page back to 2, and the next load asks for 3.
				if (page > 1) {
					page--;
				} else {
					loadingLayout.setViewState(1);
				}
			}
		});
	}

	private void stopRefreshing() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}

	private void initViews() {
		loadingLayout = rootView.findViewById(R.id.loadingLayoutMySellQuotation);
		refreshLayout = rootView.findViewById(R.id.swipe_mallcenter);
		listView = rootView.findViewById(R.id.lv_mallCenter);
		refreshLayout.setChildView(listView);
		refreshLayout.setLoadEnable(true);
		loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
			@Override
			public void onReload() {
				loadingLayout.setViewState(3);
				loadData();
			}
		});
		refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
				R.color.google_yellow);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also resets lastPage and re-enables loading, discarding any paging state from before the
		// fragment was paused.
		page = 1;
		lastPage = false;
		refreshLayout.setLoadEnable(true);
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
