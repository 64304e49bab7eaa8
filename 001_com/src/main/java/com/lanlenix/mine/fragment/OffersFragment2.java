/*
 * Lists the services of one app, which arrives as the serialized "data" argument. Pages of 20 are
 * requested from OrderCenterApi by app id and page number. Responses go to onServicesLoaded and
 * failures to onLoadError; both replace the list on page 1 and append or roll back on later pages.
 * A visible, resumed fragment reloads from page 1, the adapter's load-more listener fetches
 * further pages, and an item tap opens ServiceDetailActivity. Requests live in subscriptions,
 * which is cleared when the view is destroyed.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.OrderCenterApi;
import app.ui.binding.ServiceListBinding;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.mine.activity.ServiceDetailActivity;
import com.lanlenix.mine.adapter.OffersAdapter;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.order.event.AppListResult;
import com.lanlenix.model.order.event.Event;
import com.lanlenix.model.order.event.ServiceListResult;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;

/**
 * 提供优惠Fragment
 */
public class OffersFragment2 extends BaseFragment {


    public ServiceListBinding binding;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public OffersAdapter adapter;
    public int page = 1;
    public AppListResult.DataBean.App app;


    private void onLoadError(Throwable throwable) {
        // A failed later page is rolled back so the next load-more asks for it again; for example,
        // page 3 fails, page becomes 2, and the next load-more requests 3. A failed first page
        // shows the error view with a retry prompt instead.
        if (page > 1) {
            page--;
        } else {
            binding.loadingLayout.showError();
            adapter.setNewData(null);
            binding.loadingLayout.getErrorHolder().setText("请求失败，触摸重试");
        }
        // Always ends the load-more state so the footer can trigger another attempt.
        adapter.loadMoreComplete();
    }


    private void loadNextPage() {
        page++;
        loadServices();
    }

    private void onRetryClick(View v) {
        page = 1;
        loadServices();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter shadows the field, so the row is read through this.adapter.
        Event eventBean = this.adapter.getItem(position);

        ArrayList<ServiceListData.DataBean.ServiceListBean.Price> price_type_list = eventBean.price_type_list;
        // With a non-empty price list, the row's price_type is replaced by the one InstrumentUtil
        // picks before launch; otherwise the existing value is passed.
        if (price_type_list != null && price_type_list.size() > 0)
            eventBean.price_type = InstrumentUtil.selectPrice(price_type_list).price_type;

        ServiceDetailActivity.start(getActivity(), eventBean.service_id, eventBean.price_type);
    }

    /**
     * Stores the app under "data", which readArguments reads back; the app type must be
     * Serializable.
     */
    public static OffersFragment2 newInstance(AppListResult.DataBean.App app) {

        OffersFragment2 fragment = new OffersFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", app);
        fragment.setArguments(bundle);

        return fragment;
    }


    private void onServicesLoaded(ServiceListResult result) {
        binding.loadingLayout.showContent();
        if (result.success()) {


            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }


            // A full page of 20 means more may follow. For example, 20 rows keeps load-more on,
            // while 12, empty or null ends it.
            if (!ListUtils.isEmpty(result.data.list) && result.data.list.size() >= 20) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            // The empty view depends on the adapter's total rows, so an empty later page does not
            // hide earlier results.
            if (adapter.getData().size() == 0) {
                binding.loadingLayout.showEmpty();
            } else {
                binding.loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(result.msg);

            // An unsuccessful result rolls back like onLoadError, but page 1 shows the empty view
            // rather than the error view.
            if (page > 1) {
                page--;
            } else {
                binding.loadingLayout.showEmpty();
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ServiceListBinding.inflate(getLayoutInflater());
        setupViews();
        // app must be read before any loadServices call, which onResume makes after the view is
        // created.
        readArguments();
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume covers becoming resumed while visible, and setUserVisibleHint covers becoming
        // visible while resumed; each restarts at page 1.
        if (getUserVisibleHint()) {
            page = 1;
            loadServices();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            page = 1;
            loadServices();
        }
    }

    public void loadServices() {

        // The page size of 20 must match the full-page threshold in onServicesLoaded.
        Subscription subscription = OrderCenterApi
                .getServiceList(app.id, page,
                        20)
                .subscribe(result -> {
                    onServicesLoaded(result);
                }, throwable -> {
                    onLoadError(throwable);
                });
        subscriptions.add(subscription);
    }


    @Override
    public void onDestroyView() {
        // clear rather than unsubscribe keeps the composite usable when the view is recreated.
        subscriptions.clear();
        super.onDestroyView();
    }

    public final void readArguments() {
        app = (AppListResult.DataBean.App) getArguments().getSerializable("data");
    }

    public final void setupViews() {
        // Linear layout for recycler view
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OffersAdapter();
        adapter.setEnableLoadMore(true);

        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, binding.recyclerView);

        binding.recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_offers_fragment2, binding.recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("这里暂时没有服务哦～");


        // Replaces the loading layout's empty view with this inflated one and its text.
        binding.loadingLayout.getEmptyHolder().view = emptyView;

        // Retry restarts from page 1.
        binding.loadingLayout.getErrorHolder().setOnRetryClickListener(this::onRetryClick);

        adapter.setOnItemClickListener(this::onItemClick);
    }

}
