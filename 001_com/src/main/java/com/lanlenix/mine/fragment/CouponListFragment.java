/*
 * Shows the user's coupons in pages of 20 and reloads from page 1 whenever the fragment resumes
 * while visible. Load-more moves the page forward, and any failure rolls it back. The first page
 * replaces the list, and later pages are appended to it. Tapping the use button parses the
 * services the coupon applies to, fetches them by id and matches active services and price types
 * into pay options. One option goes straight to payment, and several open a choice dialog. Every
 * request's subscription is kept in one composite and cancelled in onDestroy.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.mine.activity.HistoryCouponActivity;
import com.lanlenix.mine.activity.my.CouponRuleActivity;
import com.lanlenix.mine.vip.activity.OrderPayActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.other.CheckableData;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ResUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.VipPayDialog;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.OrderCenterApi;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.quotation.fragment.BaseFragment;
import rx.Subscription;
import decoration.DividerDecoration;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;

public class CouponListFragment extends BaseFragment
{
    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }

    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BaseQuickAdapter<CheckableData<CouponInfo.DataBean.ListBean>, BaseViewHolder> adapter;

    /**
     * This is the page of the most recent request: it is incremented before a load-more and
     * decremented when that load fails.
     */
    public int page = 1; // 从第 1 页开始

    /**
     * Collects all in-flight requests so they can be cancelled together when the fragment is
     * destroyed.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    private void onCouponLoaded(CouponInfo result)
    {
        if (result.success()) {
            loadingLayout.showContent();
            List<CheckableData<CouponInfo.DataBean.ListBean>> coupons = new ArrayList<>();
            for (CouponInfo.DataBean.ListBean item : result.data.list) {
                coupons.add(new CheckableData<>(item));
            }
            // Page 1 replaces the adapter data, so a reload does not duplicate rows; the empty
            // layout is shown only when the first page has no coupons.
            if (page == 1) {
                adapter.setNewData(coupons);
                if (ListUtils.isEmpty(coupons)) loadingLayout.showEmpty();
            } else {
                adapter.addData(coupons);
            }

            // A page with fewer than 20 items is the last one. For example, 20 items allows
            // another load-more, while 13 ends loading and passes true to loadMoreEnd.
            if (ListUtils.isEmpty(coupons) || coupons.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // On a failed later page, the page goes back by one so the next load-more asks for the
            // same page again. On page 1, the list is cleared instead.
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * Same rollback as an unsuccessful result.
     */
    private void onCouponError(Throwable error)
    {
        ToastUtils.show("网络异常，请稍后重试");
        if (page > 1) {
            page--;
        } else {
            // Only the first-page path calls showContent here, so the loading layout leaves its
            // current state with an empty list.
            adapter.setNewData(null);
            loadingLayout.showContent();
        }

        adapter.loadMoreComplete();
    }

    private void onFooterRuleClick(View v)
    {
        ActivityUtils.startActivity(getActivity(), CouponRuleActivity.class);
    }

    private void onFooterHistoryClick(View v)
    {
        ActivityUtils.startActivity(getActivity(), HistoryCouponActivity.class);
    }

    private void onHeaderRuleClick(View v)
    {
        ActivityUtils.startActivity(getActivity(), CouponRuleActivity.class);
    }

    private void onHeaderHistoryClick(View v)
    {
        ActivityUtils.startActivity(getActivity(), HistoryCouponActivity.class);
    }

    /**
     * Builds the footer under the list, with a rules button and a visible history entry that open
     * their activities.
     */
    public final View createFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_rule_footer, recyclerView, false);

        View rule = footerView.findViewById(R.id.btn_rule);
        rule.setOnClickListener(this::onFooterRuleClick);

        TextView history = footerView.findViewById(R.id.tv_action);
        View historyIcon = footerView.findViewById(R.id.iv_action);
        history.setVisibility(View.VISIBLE);
        historyIcon.setVisibility(View.VISIBLE);
        history.setOnClickListener(this::onFooterHistoryClick);

        return footerView;
    }

    public final void initViews(View root) {
        recyclerView = root.findViewById(R.id.rv_coupons);

        loadingLayout = root.findViewById(R.id.loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The empty state reuses the coupon message layout with its header shown, and has the same
        // rule and history actions as the footer. It is installed as the loading layout's empty
        // view.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_msg, recyclerView, false);
        View viewHeader = emptyView.findViewById(R.id.coupon_rule_header);
        viewHeader.setVisibility(View.VISIBLE);
        View ruleBtn = emptyView.findViewById(R.id.btn_rule);
        ruleBtn.setOnClickListener(this::onHeaderRuleClick);

        TextView historyBtn = emptyView.findViewById(R.id.tv_action);
        View historyIcon = emptyView.findViewById(R.id.iv_action);
        historyBtn.setVisibility(View.VISIBLE);
        historyIcon.setVisibility(View.VISIBLE);
        historyBtn.setOnClickListener(this::onHeaderHistoryClick);
        loadingLayout.getEmptyHolder().view = emptyView;

        adapter = new CouponAdapter(this, R.layout.layout_coupon_item);

        int padding = DensityUtils.dp2px(getContext(), 15);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ResUtils.getColor(R.color.white_f5f6fa))
                .setLeftMargin(padding)
                .setRightMargin(padding));

        adapter.setEnableLoadMore(true);
        adapter.addFooterView(createFooterView());
        // The load-more listener is bound to recyclerView, so scrolling to the end calls
        // loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void loadNextPage() {
        page++;
        loadPage();
    }

    /**
     * Builds pay options from the cross product of the coupon's service infos and the returned
     * services. A pairing is kept only when the service status is 1, the ids match and a price
     * type equals the info's price_type. For example, two infos where only one service is active
     * and one price matches give exactly one option, which opens OrderPayActivity directly.
     */
    private void onServicesLoaded(List<CouponInfo.DataBean.ListBean.ServiceInfo> serviceInfos, CheckableData<CouponInfo.DataBean.ListBean> coupon, ServiceListData response) {
        // A nonzero code or an empty service list ends here without any message.
        if (response.code == 0 && ListUtils.isNotEmpty(response.data.service_list)) {
            List<VipPayDialog.PayOption> options = new ArrayList<>();
            for (CouponInfo.DataBean.ListBean.ServiceInfo info : serviceInfos) {
                for (ServiceListData.DataBean.ServiceListBean service : response.data.service_list) {
                    if (service.status == 1 && service.service_id == info.service_id) {
                        for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                            if (price.price_type == info.price_type) {
                                VipPayDialog.PayOption option = new VipPayDialog.PayOption(service, price, coupon.data.serial_number);
                                options.add(option);
                            }
                        }
                    }
                }
            }

            if (ListUtils.isEmpty(options)) {
                ToastUtils.show("可用服务已下架！");
            } else if (options.size() == 1) {
                VipPayDialog.PayOption option = options.get(0);
                VipPayInfo payInfo = new VipPayInfo(
                        option.service,
                        option.price.price,
                        option.price.price_type,
                        option.service.allow_use_coupon_code);
                OrderPayActivity.startWithCoupon(getActivity(), payInfo, option.payType);
            } else {
                new VipPayDialog(getActivity(), options).show();
            }
        }
    }

    /**
     * Handles the two child views registered in CouponAdapter: the arrow and the use button.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
        CheckableData<CouponInfo.DataBean.ListBean> item = adapter.getItem(position);
        if (item != null) {
            if (v.getId() == R.id.iv_arrow) {
                // Toggling isChecked and rebinding only this row applies the expanded or collapsed
                // state in convert.
                item.isChecked = !item.isChecked;
                adapter.notifyItemChanged(position);
            } else if (v.getId() == R.id.btn_use) {
                List<CouponInfo.DataBean.ListBean.ServiceInfo> infos =
                        JsonUtils.parseList(item.data.service_str, CouponInfo.DataBean.ListBean.ServiceInfo.class);
                if (ListUtils.isNotEmpty(infos)) {
                    List<String> list = new ArrayList<>();
                    for (CouponInfo.DataBean.ListBean.ServiceInfo info : infos) {
                        list.add(String.valueOf(info.service_id));
                    }
                    // The ids are joined into one request, and the parsed infos are captured so
                    // the response can be matched against them.
                    Subscription subscription = OrderCenterApi.getServiceListByIds(ListUtils.join(list))
                            .subscribe(RxSchedulers.subscriber(response -> onServicesLoaded(infos, item, response)));
                    subscriptions.add(subscription);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_coupon_list, container, false);

        initViews(contentView);
        setupData();

        return contentView;
    }

    public final void setupData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // While the fragment is resumed, every hint change restarts from page 1. Before it
        // resumes, onResume makes the first load.
        if (isResumed()) {
            // 重新加载
            page = 1;
            loadPage();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Hidden pages skip the reload when resumed.
        if (!getUserVisibleHint()) return;

        // 重新加载
        page = 1;
        loadPage();
    }

    /**
     * Requests coupons with status 1 for the current page, 20 per page. Results go to
     * onCouponLoaded and errors to onCouponError.
     */
    public final void loadPage() {
        int status = 1;

        Subscription subscription = OrderCenterApi.getMyECouponList(status, page, 20)
                .subscribe(this::onCouponLoaded, this::onCouponError);
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancelling here drops pending callbacks that would otherwise touch the adapter and views
        // after destruction.
        subscriptions.unsubscribe();
    }
}
