/*
 * Shows the user's coupon history as a paged list in a CouponAdapter2, loading pages of 20 from
 * OrderCenterApi.getMyECouponList. refresh resets to page 1 and onLoadMore moves to the next page,
 * so both go through loadCoupons. Results land in onCouponLoaded and failures in onCouponError,
 * and both roll the page counter back when a later page fails. A page shorter than 20 ends paging
 * and appends a footer linking to the coupon rules. Requests are held in a CompositeSubscription
 * that is dropped in onDestroy.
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
import com.lanlenix.mine.R;
import com.lanlenix.mine.activity.my.CouponRuleActivity;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.other.CheckableData;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.OrderCenterApi;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.quotation.fragment.BaseFragment;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

public class CouponListFragment2 extends BaseFragment {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BaseQuickAdapter<CheckableData<CouponInfo.DataBean.ListBean>, BaseViewHolder> adapter;
    /**
     * This is the 1-based number of the most recently requested page. It is raised before a
     * load-more request and lowered again if that request fails, so the next scroll asks for the
     * same page.
     */
    public int page = 1;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static CouponListFragment2 newInstance() {
        return new CouponListFragment2();
    }

    /**
     * Each coupon is wrapped in a CheckableData. Page 1 replaces the adapter's data and later
     * pages are appended.
     */
    private void onCouponLoaded(CouponInfo couponInfo) {
        if (couponInfo.success()) {
            loadingLayout.showContent();

            List<CheckableData<CouponInfo.DataBean.ListBean>> newData = new ArrayList<>();
            for (CouponInfo.DataBean.ListBean couponInfoDatum : couponInfo.data.list) {
                newData.add(new CheckableData<>(couponInfoDatum));
            }

            if (page == 1) {
                adapter.setNewData(newData);
                // An empty first page switches the loading layout to the empty view that initViews
                // installed.
                if (ListUtils.isEmpty(newData)) {
                    loadingLayout.showEmpty();
                }
            } else {
                adapter.addData(newData);
            }

            // The page size of 20 must match the size argument in loadCoupons. Twenty items means
            // more may follow, so loading continues. Seven items, or none, ends paging: the
            // load-more view is hidden and the rules footer is added.
            if (ListUtils.isEmpty(newData) || newData.size() < 20) {
                adapter.loadMoreEnd(true);
                adapter.addFooterView(createFooterView());
            } else {
                adapter.loadMoreComplete();
            }

        } else {
            ToastUtils.show(couponInfo.msg);
            // On a failed later page, the counter goes back so a retry repeats that page. On a
            // failed first page, the list is cleared instead.
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * This handles a transport failure with the same rollback as a failed response. For page 1 it
     * also shows content, so the loading state does not remain on screen.
     */
    private void onCouponError(Throwable throwable) {
        ToastUtils.show("网络异常，请稍后重试");
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
            loadingLayout.showContent();
        }
        adapter.loadMoreComplete();
    }

    private void onFooterRuleClick(View v) {
        ActivityUtils.startActivity(getActivity(), CouponRuleActivity.class);
    }

    private void onEmptyRuleClick(View v) {
        ActivityUtils.startActivity(getActivity(), CouponRuleActivity.class);
    }

    private void onLoadMore() {
        page++;
        loadCoupons();
    }

    /**
     * Flipping isChecked makes the adapter switch the row between one line and unlimited lines.
     * notifyItemChanged rebinds only that row.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CheckableData<CouponInfo.DataBean.ListBean> data = this.adapter.getItem(position);
        // This guards against a position that has no item behind it.
        if (data == null) {
            return;
        }
        if (view.getId() == R.id.iv_checked) {
            data.isChecked = !data.isChecked;
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_coupon, container, false);
        // The views and adapter must exist before refresh, because the load callbacks use adapter
        // and loadingLayout.
        initViews(view);
        refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending requests from calling back into a destroyed fragment.
        subscriptions.unsubscribe();
    }

    public final void loadCoupons() {
        // The third argument, 20, is the page size that onCouponLoaded compares against to detect
        // the last page.
        subscriptions.add(OrderCenterApi.getMyECouponList(2, page, 20).subscribe(couponInfo -> onCouponLoaded(couponInfo), throwable -> onCouponError(throwable)));
    }

    public final void refresh() {
        page = 1;
        loadCoupons();
    }

    public final View createFooterView() {
        // The footer is inflated against recyclerView without being attached, so it gets matching
        // layout params before the adapter adds it.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_head, recyclerView, false);
        footerView.findViewById(R.id.tv_rule).setOnClickListener(this::onFooterRuleClick);
        return footerView;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        loadingLayout = view.findViewById(R.id.loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This view becomes the loading layout's empty state and carries its own link to the
        // coupon rules.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_list, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("这里暂时没有历史优惠哦～");
        emptyView.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.tv_rule).setOnClickListener(this::onEmptyRuleClick);
        loadingLayout.getEmptyHolder().view = emptyView;

        adapter = new CouponAdapter2(this, R.layout.item_coupon);
        // The same 15dp pixel value sets both the divider height and its margin.
        int size = DensityUtils.dp2px(getContext(), 15);
        RecyclerView.ItemDecoration divider = new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.colorFFE8E8E8))
                .setMargin(size)
                .setHeight(size);

        recyclerView.addItemDecoration(divider);
        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMore when scrolling reaches the end of recyclerView, until
        // loadMoreEnd is called.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view1, position) -> CouponListFragment2.this.onItemChildClick(adapter, view1, position));
    }
}
