/*
 * Lists orders of one status page by page, with pull-to-refresh and load-more. onCreateView runs
 * initViews, then initData, then initListeners. initData reads the "status" argument, builds the
 * adapter, requests page 1 and posts message 1 to handler after one second. initListeners needs
 * the adapter that initData builds. A RefreshEvent on RxBus with refresh set calls refresh, which
 * starts again from page 1. The handler, listeners and callback each receive this fragment.
 */
package com.lanlenix.mine.vip.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.api.OrderApi;
import com.lanlenix.model.Vip.Vip_orderInfo;
import event.RefreshEvent;
import com.lanlenix.ui.vip.adapter.VipOrderAdapter;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

import rx.Subscription;

public class OrderListFragment extends Fragment {

    private View rootView;

    RefreshLoadLayout refreshLayout;
    ListView listView;
    SimpleLoadingLayout loadingLayout;

    ArrayList<Vip_orderInfo> orders;

    VipOrderAdapter adapter;

    /**
     * page starts at 1 and pageSize is 10; refresh sets page back to 1.
     */
    int page = 1;
    int pageSize = 10;

    boolean hasMore = true;
    private int status = 1;
    private Subscription refreshSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vip_fragment_orderlist, null);

        initViews();
        initData();
        initListeners();

        return rootView;
    }

    /**
     * Created along with the fragment instance, before onCreateView, so initData can post to it.
     */
    Handler handler = new OrderListHandler(this);

    private void initListeners() {

        adapter.setOnOrderActionListener(new OrderActionHandler(this));

        listView.setOnItemClickListener(new OrderItemClickListener(this));

        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));

        loadingLayout.setOnReloadClickListener(new OrderReloadListener(this));

        refreshLayout.setOnLoadListener(new OrderLoadMoreListener(this));

    }

    /**
     * Drops the pending message 1 and ends the RxBus subscription, so neither reaches a fragment
     * whose views are gone; onDestroy repeats both steps.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1);
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
    }

    final void loadOrders() {

        OrderApi.getOrderList(new OrderListCallback(this), status, page, pageSize);
    }

    private void initData() {

        Bundle bundle = getArguments();
        // Requires arguments holding an int "status"; if getArguments() returns null, this line
        // throws.
        status = bundle.getInt("status");

        loadingLayout.showLoading();
        orders = new ArrayList<>();
        adapter = new VipOrderAdapter(orders, getActivity());
        listView.setAdapter(adapter);

        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        loadOrders();
        handler.sendEmptyMessageDelayed(1, 1000);

        // 刷新监听器
        refreshSubscription = RxBus.getDefault().toObservable(RefreshEvent.class).compose(RxSchedulers.applySchedulers())
                .subscribe(event -> {
                    if (event.refresh) {
                        refresh();
                    }
                });
    }

    private void initViews() {

        listView = (ListView) rootView.findViewById(R.id.lv_vipmy_order_listview);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.vipmyorder_fragment_refresh);
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(R.id.loadingLayout);

    }

    /**
     * Resets paging and clears orders before asking for page 1 again. Any pending message 1 is
     * removed before it is rescheduled, so only one is queued at a time.
     */
    public void refresh() {
        page = 1;
        orders.clear();
        hasMore = true;
        refreshLayout.setLoadEnable(true);
        loadOrders();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

}
