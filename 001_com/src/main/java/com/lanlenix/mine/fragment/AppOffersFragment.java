/*
 * Shows a paged list of offers for the one app passed in the fragment arguments. Each page holds
 * 20 items, fetched from ServiceApi.getServiceList and fed to an OffersAdapter inside a status
 * layout. Resuming or becoming visible resets to page 1 and reloads. The adapter's load-more
 * callback advances the page, and any failure rolls the counter back so the next attempt asks for
 * the same page again. Tapping an item opens its detail screen.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.OffersBinding;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.mine.activity.ServiceDetailActivity;
import com.lanlenix.mine.adapter.OffersAdapter;
import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.model.order.event.Event;
import com.lanlenix.model.order.event.ServiceListResult;
import com.lanlenix.utils.PriceHelper;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.utils.ListUtils;

import api.ServiceApi;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

/**
 * @function 对应于具体的tab里的平台
 */

@SuppressWarnings("NullableProblems")
public class AppOffersFragment extends BaseFragment {
	private OffersAdapter adapter;
	private AppListResult.DataBean.App app;
	/**
	 * One-based page counter shared by loadData and both result callbacks; on failure it is
	 * decremented again.
	 */
	private int page=1;
	private OffersBinding binding;
	private CompositeSubscription disposables=new CompositeSubscription();

	
	/**
	 * The page is incremented before the request, and a failed response undoes it, so page 3
	 * failing leaves page at 2.
	 */
	private void loadNextPage() {
		
		page++;
		loadData();
	}
	
	/**
	 * Retrying from the error view always restarts from the first page.
	 */
	private void onRetry(View v) {
		page=1;
		loadData();
	}
	
	private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
		Event why=adapter.getItem(position);
		// When the item has price variants, its price_type is overwritten with the one of the
		// cheapest entry before the detail screen opens; otherwise the existing price_type is
		// passed.
		if (why.price_type_list!=null && why.price_type_list.size()>0) {
			why.price_type=PriceHelper.cheapestPrice(why.price_type_list).price_type;
		}
		ServiceDetailActivity.start(getActivity(), why.service_id, why.price_type);
	}
	
	public static AppOffersFragment newInstance(AppListResult.DataBean.App app) {
		
		AppOffersFragment fragment=new AppOffersFragment();
		Bundle args=new Bundle();
		args.putSerializable("data", app);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initViews must run first because loadData's callbacks use the adapter and status layout,
		// and readArguments must run before any load because loadData reads app.id.
		binding=OffersBinding.inflate(getLayoutInflater());
		initViews();
		readArguments();
		return binding.getRoot();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Together with setUserVisibleHint, a load starts only once the fragment is both resumed
		// and visible, whichever of the two happens last.
		if (getUserVisibleHint()) {
			page=1;
			loadData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			page=1;
			loadData();
		}
	}
	
	public void loadData() {
		// The page size of 20 must match the full-page threshold checked in onListLoaded.
		Subscription s=ServiceApi.getServiceList(app.id, page, 20)
				.subscribe(
						this::onListLoaded,
						this::onLoadError
				);
		disposables.add(s);
	}
	
	private void onListLoaded(ServiceListResult list) {
		binding.statusLayout.content();
		if (list.success()) {
			if (page==1) {
				adapter.setNewData(list.data.list);
			} else {
				adapter.addData(list.data.list);
			}
			// A full page of 20 means more may follow, so load-more stays open; a short page, e.g.
			// 13 items, or an empty one ends paging.
			if (!ListUtils.isEmpty(list.data.list)&&list.data.list.size()>=20) {
				adapter.loadMoreComplete();
			} else {
				adapter.loadMoreEnd(true);
			}
			if (adapter.getData().size()==0) {
				binding.statusLayout.empty();
			} else {
				binding.statusLayout.content();
			}
		} else {
			// On a server failure for a later page only the counter is rolled back; on page 1 the
			// list is cleared and the empty view shown.
			ToastUtils.show(list.msg);
			if (page>1) {
				page--;
			} else {
				binding.statusLayout.empty();
				adapter.setNewData(null);
			}
			adapter.loadMoreComplete();
		}
	}
	
	private void onLoadError(Throwable e) {
		// A request error on page 1 clears the list and shows a tappable error view wired to
		// onRetry.
		if (page>1) {
			page--;
		} else {
			binding.statusLayout.error();
			adapter.setNewData(null);
			binding.statusLayout.getErrorHolder().setText("请求失败，触摸重试");
		}
		adapter.loadMoreComplete();
	}
	
	@Override
	public void onDestroyView() {
		// clear unsubscribes the pending requests but leaves the composite usable if the view is
		// created again.
		disposables.clear();
		super.onDestroyView();
	}
	
	private void readArguments() {
		app=(AppListResult.DataBean.App) getArguments().getSerializable("data");
	}
	
	private void initViews() {
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter=new OffersAdapter();
		adapter.setEnableLoadMore(true);
		adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
		binding.recyclerView.setAdapter(adapter);
		View emptyView=LayoutInflater.from(getContext()).inflate(R.layout.load_empty_layout, binding.recyclerView, false);
		TextView tvEmpty=emptyView.findViewById(R.id.tv_empty);
		tvEmpty.setText("这里暂时没有服务哦～");
		binding.statusLayout.getEmptyHolder().view=emptyView;
		binding.statusLayout.getErrorHolder().setClickListener(this::onRetry);
		adapter.setOnItemClickListener(this::onItemClick);
	}
}
