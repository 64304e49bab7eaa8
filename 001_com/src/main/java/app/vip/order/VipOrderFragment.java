/*
 * Shows one status tab of orders as a paged list with pull-to-refresh, load-more and actions on
 * each row. Every load path goes through loadOrders. Refresh, swipe, reload and load-more first
 * set page and hasMore, then call it. Its callback merges the fetched rows into orderList, the
 * same list the adapter draws. A Handler redraws the list once a second while the view exists, and
 * an RxBus subscription reloads on a RefreshEvent. OrderActionListener turns the adapter's cancel,
 * delete and renew taps into dialogs, API calls or payment screens, and its callbacks edit
 * orderList directly.
 */
package app.vip.order;

import com.lanlenix.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.mine.vip.activity.Vip_MyDingdanDetailsActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.Vip_dingdanBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.network.ApiCallback;
import app.network.OrderApi;
import app.vip.adapter.OrderAdapter;
import datetime.DateUtils;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import event.RefreshEvent;

import java.util.ArrayList;
import com.lanlenix.utils.StringUtils;
import rx.Subscription;

public class VipOrderFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;

    private OrderAdapter adapter;
    private ArrayList<Vip_orderInfo> orderList;

    /**
     * One-based page index sent with each list request. Load-more increments it. A failed or
     * rejected load above page 1 decrements it again, so the next attempt asks for the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set from the server's total count after each successful load, and read by onLoad to choose
     * between fetching another page and showing the no-more toast.
     */
    private boolean hasMore = true;

    /**
     * Filter sent with every list request, read from the fragment arguments in initData.
     */
    private int status = 1;

    private Subscription refreshSubscription;

    //每秒刷新一次列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            // Reposts itself, so the redraw loop runs until message 1 is removed. onDestroyView and
            // onDestroy remove it, and each reload path removes it before reposting, so only one
            // loop runs.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vip_order, null);

        // The order matters: initViews finds the views that initData uses, and initData creates
        // the adapter that initListeners registers its listener on.
        initViews();
        initData();
        initListeners();

        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.lv_order_list);
        refreshLayout = rootView.findViewById(R.id.rl_order_list);
        loadingLayout = rootView.findViewById(R.id.loading_layout_07cf);
    }

    private void initData() {
        // Expects arguments to be set; Bundle.getInt returns 0 when the status key is absent.
        status = getArguments().getInt("status");
        loadingLayout.setLoadingView();
        orderList = new ArrayList<>();
        adapter = new OrderAdapter(orderList, getActivity());
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        loadOrders();
        // Starts the once-a-second redraw loop for this view.
        handler.sendEmptyMessageDelayed(1, 1000);

        // Any RefreshEvent with refresh set reloads from page 1. It is observed on the main thread
        // because the handler touches views and the list. onDestroyView ends it, and the next
        // view subscribes again.
        refreshSubscription = RxBus.getDefault().toObservable(RefreshEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onRefreshEvent);
    }

    private void onRefreshEvent(final RefreshEvent e) {
        if(e.refresh)refresh();
    }

    public void refresh() {
        page = 1;
        // Unlike the swipe and reload paths, this clears the rows at once, so the list stays empty
        // until the first page arrives.
        orderList.clear();
        hasMore = true;
        refreshLayout.setLoadEnable(true);
        loadOrders();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void loadOrders() {
        OrderApi.getOrderList(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // Both indicators are stopped before any check, so a null bean or a destroyed view
                // still ends the spinner.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                final Vip_dingdanBean bean = (Vip_dingdanBean) object;
                // listView is only assigned in initViews, so this skips work when the callback
                // arrives before any view was created.
                if (bean != null && listView != null) {
                    if(bean.code==0&& bean.data!=null){
                        loadingLayout.setViewState(0);
                        // Example with pageSize 10 and count 25: page 2 gives 20 < 25, so more
                        // pages exist; page 3 gives 30 < 25, false, so the next load-more shows
                        // the toast instead.
                        hasMore = page * pageSize < bean.data.count;
                        // Page 1 replaces the list, so a swipe or reload keeps the old rows
                        // visible until this point and then swaps them in one step.
                        if (page == 1) {
                            orderList.clear();
                            listView.smoothScrollToPosition(0);
                        }
                        for (int i = 0; i < bean.data.order_list.size(); i++) {
                            // Only rows with order_status 1 to 4 inclusive are kept. A page can
                            // therefore add fewer than pageSize rows, while hasMore still follows
                            // the server count.
                            if(bean.data.order_list.get(i).order_status<=4&&bean.data.order_list.get(i).order_status>0)
                                orderList.add(bean.data.order_list.get(i));
                        }
                    } else if (page > 1) {
                        // A non-zero code or missing data on a later page rolls page back for a
                        // retry. On page 1 the rows already shown are kept.
                        page--;
                    }
                    // Checked after both branches, so an empty first page and a rejected first
                    // load both end in the empty state.
                    if (orderList.size() == 0) {
                        loadingLayout.setViewState(2);
                        loadingLayout.setEmptyContent("还没有订单哦", R.mipmap.empty_offers);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Same rollback as a rejected response, so load-more retries the page that failed.
                if (page > 1) {
                    page--;
                }
                // The error state is shown only when there is nothing to display. A failed later
                // page keeps the rows already loaded.
                if (orderList.isEmpty()) {
                    loadingLayout.setViewState(1);
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        }, status, page, pageSize);
    }

    private void initListeners() {
        adapter.setListener(new OrderActionListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Orders with status 3 do not open details. position indexes orderList directly,
                // with no offset for list headers.
                if (id != -1 && position >= 0 && orderList.get(position).order_status != 3)
                    Vip_MyDingdanDetailsActivity.openOrderDetails(getActivity(), orderList.get(position).order_number);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is not cleared here; the page-1 branch in loadOrders clears it when the
                // response arrives.
                page = 1;
                hasMore = true;
                refreshLayout.setLoadEnable(true);
                loadOrders();
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                page = 1;
                hasMore = true;
                refreshLayout.setLoadEnable(true);
                loadOrders();
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // A load gesture during a refresh is dropped, so two requests don't both change
                // page.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setLoading(false);
                else if (hasMore) {
                    page++;
                    loadOrders();
                } else {
                    // The load gesture stays disabled until a refresh or reload enables it again.
                    Toast.makeText(getActivity(), "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                    refreshLayout.setLoading(false);
                    refreshLayout.setLoadEnable(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This ends only this view's subscription; initData subscribes again when the view is
        // recreated.
        refreshSubscription.unsubscribe();
        handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the redraw message again in case one was posted after onDestroyView.
        handler.removeMessages(1);
    }

    /**
     * Keeps a reference to the fragment and reads its orderList, adapter and loadingLayout
     * directly. Its callbacks act on whatever the list holds when they run.
     */
    public static class OrderActionListener implements OrderAdapter.OnOrderActionListener {

        private final VipOrderFragment fragment;

        public OrderActionListener(VipOrderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTransfer(int position) {
            // Despite the method name, this asks for confirmation before cancelling an order. The
            // negative button carries the confirm text, and only that button sends the cancel
            // request.
            new MessageDialog(fragment.getActivity())
                    .setTitle("确认取消该订单")
                    .setNegativeText("确认")
                    .setNegativeListener(view -> cancelOrder(position, view))
                    .show();
        }

        private void cancelOrder(int position, View view) {
            // position is the index at the time the dialog was shown, and the callback removes
            // the order found at that index when the request starts.
            OrderApi.cancelOrder(new CancelCallback(this, position), fragment.orderList.get(position).order_number);
        }

        @Override
        public void onDetail(int position) {
            // Guards against a stale adapter position before a dialog is built on it.
            if (position >= 0 && position < fragment.orderList.size()) {
                new MessageDialog(fragment.getActivity())
                        .setTitle("确认删除该订单")
                        .setNegativeText("删除")
                        .setNegativeListener(new DeleteClickListener(this, position))
                        .show();
            }
        }

        @Override
        public void onRenew(int position) {
            if (position >= 0 && position < fragment.orderList.size()) {
                // The pay info is built from the row, then price type and any gift list are added
                // for the payment screen.
                VipPayInfo vipPayInfo = new VipPayInfo(fragment.orderList.get(position));
                vipPayInfo.price_type = fragment.orderList.get(position).price_type;
                // Gifts are parsed only from a non-null, non-empty JSON string; otherwise the
                // gifts field is left as built.
                if (fragment.orderList.get(position).gift_info != null && !fragment.orderList.get(position).gift_info.equals("")) {
                    vipPayInfo.gifts = JsonUtils.parseList(fragment.orderList.get(position).gift_info, ServiceListData.DataBean.ServiceGift.class);
                }
                Vip_orderInfo vipOrder = fragment.orderList.get(position);//获取对应的订单
                // Status 1 orders are resumed with their own order number. Other statuses start a
                // new purchase built from the same pay info.
                if (fragment.orderList.get(position).order_status == 1) {
                    // Remaining seconds are expire_second minus the time since order_date.
                    // Example: an order placed at T with expire_second 1800, opened at T+600,
                    // gives 1800 − 600 = 1200, which is above 0, so payment resumes.
                    long order_date_time = DateUtils.parseDateTimeMillis(vipOrder.order_date) / 1000;
                    long now_date_time = System.currentTimeMillis() / 1000;
                    //订单剩余有效秒数
                    long last = vipOrder.expire_second - now_date_time + order_date_time;
                    // The bank-transfer pay type skips the expiry check and always resumes the
                    // existing order.
                    if (StringUtils.isNotEmpty(vipOrder.pay_type) && "银行转账".equals(vipOrder.pay_type)) {
                        VIp_SurePay_Activity.startWithOrder(fragment.getActivity(), vipPayInfo, vipOrder.order_number, vipOrder.pay_type);
                    } else if (last > 0) {
                        VIp_SurePay_Activity.startWithOrder(fragment.getActivity(), vipPayInfo, vipOrder.order_number, vipOrder.pay_type);
                    } else {
                        // Confirming here starts a new purchase with no order number, through
                        // PaySureClickListener.
                        new ConfirmDialog(fragment.getActivity())
                                .setTitle("已失效")
                                .setMessage("对不起！您的订单已失效，\n是否重新购买？")
                                .setConfirmText("重新购买")
                                .setCancelText("取消")
                                .setConfirmListener(new PaySureClickListener(this, vipPayInfo))
                                .show();
                    }
                } else {
                    // Price type 5, an empty app_name or is_plan 1 each block repurchase;
                    // otherwise a new purchase starts.
                    if (vipOrder.price_type == 5 || StringUtils.isEmpty(vipOrder.app_name) || vipOrder.is_plan == 1) {
                        ToastUtils.show("此订单暂不支持再次购买");
                    } else {
                        VIp_SurePay_Activity.start(fragment.getActivity(), vipPayInfo);
                    }
                }
            }
        }

        public static class DeleteClickListener implements View.OnClickListener {

            private final OrderActionListener listener;
            private final int position;
            /**
             * Filled in onClick, so the delete callback removes the same object that was sent,
             * even if the list shifted meanwhile.
             */
            private Vip_orderInfo order;

            public DeleteClickListener(OrderActionListener listener, int position) {
                this.listener = listener;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The order is looked up at click time, not when the dialog was built.
                order = listener.fragment.orderList.get(position);
                OrderApi.hideOrder(new DeleteCallback(this), order.order_number);
            }

            public static class DeleteCallback implements ApiCallback {

                private final DeleteClickListener clickListener;

                public DeleteCallback(DeleteClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onSuccess(Object object) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    // Only code 0 removes the row. Other codes leave the list as it is.
                    if (baseEntity.code == 0) {
                        ToastUtils.show(clickListener.listener.fragment.getActivity(), "删除成功");
                        // Removes the order that was sent in the delete request.
                        clickListener.listener.fragment.orderList.remove(clickListener.order);
                        clickListener.listener.fragment.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(clickListener.listener.fragment.getActivity(), "删除失败");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // A network failure leaves the list unchanged.
                    ToastUtils.show(clickListener.listener.fragment.getActivity(), "删除失败");
                }
            }
        }

        public static class PaySureClickListener implements View.OnClickListener {

            private final VipOrderFragment.OrderActionListener listener;
            private final VipPayInfo payInfo;

            public PaySureClickListener(VipOrderFragment.OrderActionListener listener, VipPayInfo payInfo) {
                this.listener = listener;
                this.payInfo = payInfo;
            }

            @Override
            public void onClick(View v) {
                // Unlike startWithOrder, no order number is passed, so payment is for a new order
                // built from the expired one's details.
                VIp_SurePay_Activity.start(listener.fragment.getActivity(), payInfo);
            }
        }

        public static class CancelCallback implements ApiCallback {

            private final OrderActionListener listener;
            private final int position;

            private final Vip_orderInfo order;

            public CancelCallback(OrderActionListener listener, int position) {
                this.listener = listener;
                this.position = position;
                // The order is captured when the callback is created, so success removes that
                // object even if indices change before the response.
                this.order = listener.fragment.orderList.get(position);
            }

            @Override
            public void onSuccess(Object object) {
                BaseEntity baseEntity = (BaseEntity) object;
                if (baseEntity.code == 0) {
                    ToastUtils.show(listener.fragment.getActivity(), "取消成功");
                    // Removal is by object, so nothing is removed if the list has been reloaded
                    // since, because a reload holds new objects.
                    listener.fragment.orderList.remove(order);
                    listener.fragment.adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(listener.fragment.getActivity(), "取消失败");
                }
                // Runs after success and after a rejected response alike, so an emptied list
                // always switches to the empty state.
                if (listener.fragment.orderList.size() == 0) {
                    listener.fragment.loadingLayout.setViewState(2);
                    listener.fragment.loadingLayout.setEmptyContent("还没有订单哦", R.mipmap.empty_offers);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the order stays listed and the empty-state check is
                // skipped.
                ToastUtils.show(listener.fragment.getActivity(), "取消失败");
            }
        }

    }
}
