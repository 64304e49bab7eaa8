/*
 * A bottom panel for buying a service. It shows a grid of subscription periods, the selected
 * period's price and gifts, and recommended plans for that period. onCreate calls initViews, which
 * builds the period tabs from service.price_type_list in reverse order, marks the first tab and
 * calls selectPriceType. selectPriceType stores priceType and price, shows the price, reloads the
 * plans and fills the gift list. Tab clicks re-run it with the tab's original list index, and the
 * buy button hands service, price and priceType to the payment screen. Plan requests live in a
 * CompositeSubscription that is cleared on each reload and unsubscribed when the window detaches.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.information.activity.SetPlanDetailActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import api.ServiceApi;
import adapter.PlanListAdapter;
import adapter.PriceTypeAdapter;
import rx.Subscription;
import com.lanlenix.utils.StringUtils;

/** 商品详情Dialog
 */
public class ServicePurchaseDialog extends Dialog {

    public ServiceListData.DataBean.ServiceListBean service;
    public Newscenter.SetInfo setInfo;
    public List<RecommandPlanListResult.DataBean.PlanListBean> planList;
    /**
     * After onDetachedFromWindow unsubscribes it, any subscription added later is unsubscribed
     * immediately, so a reload from then on delivers nothing.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public RecyclerView giftRecycler;
    public BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder> giftAdapter;
    public ListView planListView;
    public LinearLayout giftLayout;
    public View planEmptyView;
    public PlanListAdapter planAdapter;
    public PriceTypeAdapter priceAdapter;
    /**
     * priceType and price mirror the selected entry of price_type_list, and onBuyClick reads them.
     */
    public int priceType;
    public TextView priceText;
    public double price;
    /**
     * A position in the reversed grid list, not an index into price_type_list.
     */
    public int selectedIndex;

    public ServicePurchaseDialog(Context context, ServiceListData.DataBean.ServiceListBean service, Newscenter.SetInfo info) {
        super(context, R.style.BottomPanelDialog);
        setContentView(R.layout.dialog_service_purchase);
        this.service = service;
        this.setInfo = info;
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    private void onPlanListLoaded(RecommandPlanListResult result) {
        // Only a successful, non-empty result replaces the plans. Otherwise the previously shown
        // plans stay in the list.
        if (result.code == 0 && result.data.plan_list != null && result.data.plan_list.size() > 0) {
            planList.clear();
            planList.addAll(result.data.plan_list);
            planAdapter.notifyDataSetChanged();
            planEmptyView.setVisibility(View.VISIBLE);
        } else {
            planEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void onPlanListError(Throwable err) {
        planEmptyView.setVisibility(View.INVISIBLE);
    }

    private void onPriceTabClick(List<PriceTypeAdapter.PriceTypeItem> list, AdapterView<?> parent, View view, int position, long id) {
        // Tapping the selected tab again does nothing. Example: entries [A, B, C] appear as [C, B,
        // A], so tapping position 2 flips the marks and selects the item whose index is 0, which
        // is A.
        if (position != selectedIndex) {
            list.get(selectedIndex).selected = false;
            selectedIndex = position;
            list.get(selectedIndex).selected = true;
            priceAdapter.notifyDataSetChanged();
            selectPriceType(((PriceTypeAdapter.PriceTypeItem) priceAdapter.getItem(selectedIndex)).index);
        }
    }

    private void onPlanItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommandPlanListResult.DataBean.PlanListBean plan = (RecommandPlanListResult.DataBean.PlanListBean) parent.getItemAtPosition(position);
        // Rows the adapter returns as null are ignored instead of opening an empty detail page.
        if (plan != null) {
            SetPlanDetailActivity.start(getContext(), plan);
        }
    }

    private void onBuyClick(View view) {
        // Uses the fields last set by selectPriceType, so the pay screen gets the price of the tab
        // that is currently selected.
        VIp_SurePay_Activity.start(getContext(), new VipPayInfo(this.service, this.price, this.priceType));
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onProtocolClick(View view) {
        // Opens a fixed protocol page and leaves the dialog open.
        WebSmmActivity.start(getContext(), AppConstants2.PROTOCOL_URL);
    }

    public final void selectPriceType(int index) {
        // index points into service.price_type_list and must be in range.
        priceType = service.price_type_list.get(index).price_type;
        price = service.price_type_list.get(index).price;
        priceText.setText("¥" + NumUtils.formatFixedTwoDecimals(price));
        // Each call replaces the previous plan request, which is unsubscribed so that only the
        // current price type's plans are shown.
        loadPlans();
        // gift
        if (service.price_type_list.get(index).gifts.size() > 0) {
            // The gift list is shown only for entries with at least one gift, and its data is
            // replaced on each selection.
            giftLayout.setVisibility(View.VISIBLE);
            giftAdapter.setNewData(service.price_type_list.get(index).gifts);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    public final void loadPlans() {
        // clear() unsubscribes any pending request but keeps the composite usable. This must run
        // after priceType is set, because the request uses it.
        subscriptions.clear();
        Subscription subscription = ServiceApi.getRecommendPlans(setInfo.getServiceId(), priceType)
                .subscribe(this::onPlanListLoaded, this::onPlanListError);
        subscriptions.add(subscription);
    }

    public final void initViews() {
        giftLayout = findViewById(R.id.rlGroupInfo);
        giftRecycler = findViewById(R.id.gift_recycler);
        priceText = findViewById(R.id.price_text_10fa);
        GridView priceGridView = findViewById(R.id.invisible);
        planListView = findViewById(R.id.plan_list_view);
        planEmptyView = findViewById(R.id.plan_empty_view);
        if (StringUtils.isNotEmpty(setInfo.getLittleUrl())) {
            Glide.with(getContext()).load(setInfo.getLittleUrl()).into((ImageView) findViewById(R.id.layout_bottom));
        }
        ((TextView) findViewById(R.id.text_10f9)).setText(setInfo.getTitle());
        List<PriceTypeAdapter.PriceTypeItem> list = new ArrayList<>();
        for (int i = 0; i < service.price_type_list.size(); i ++) {
            ServiceListData.DataBean.ServiceListBean.Price price = service.price_type_list.get(i);
            PriceTypeAdapter.PriceTypeItem priceTypeItem = new PriceTypeAdapter.PriceTypeItem();
            priceTypeItem.index = i;
            // Price types 1 to 5 get fixed period labels. Any other type leaves the label at its
            // default.
            switch (price.price_type) {
                case 1:
                    priceTypeItem.label = "月度订阅";
                    break;
                case 2:
                    priceTypeItem.label = "季度订阅";
                    break;
                case 3:
                    priceTypeItem.label = "半年订阅";
                    break;
                case 4:
                    priceTypeItem.label = "年度订阅";
                    break;
                case 5:
                    priceTypeItem.label = "一次性";
                    break;
            }
            list.add(priceTypeItem);
        }
        // Reversed so the last price entry is shown first. With selectedIndex 0, it is also the
        // entry selected at start.
        Collections.reverse(list);
        selectedIndex = 0;
        list.get(selectedIndex).selected = true;
        priceAdapter = new PriceTypeAdapter(list);
        priceGridView.setAdapter(priceAdapter);
        priceGridView.setOnItemClickListener((parent, view, position, id) -> onPriceTabClick(list, parent, view, position, id));
        // Created before the first selectPriceType, because the plan callback fills this list.
        planList = new ArrayList<>();
        planAdapter = new PlanListAdapter(planList);
        planListView.setAdapter(planAdapter);
        planListView.setOnItemClickListener((parent, view, position, id) -> onPlanItemClick(parent, view, position, id));
        findViewById(R.id.view_100a).setOnClickListener(v -> onBuyClick(v));
        findViewById(R.id.iv_infoExpress).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.layout).setOnClickListener(v -> onProtocolClick(v));
        // 赠品
        giftAdapter = new BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder>(R.layout.item_sub_right) {
            @Override
            public void convert(BaseViewHolder helper, ServiceListData.DataBean.ServiceGift item) {
                helper.setText(R.id.tv_plans, item.gift_service_name);
                helper.setText(R.id.tv_plan_name, item.getGiftDate());
            }
        };
        giftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        giftRecycler.setAdapter(giftAdapter);
        // The first price type is shown once the gift list exists: its gifts go into it.
        selectPriceType(list.get(0).index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built on the first show, so setInfo and a non-empty price_type_list must
        // already be set by then.
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any plan request still in flight so its callback cannot touch views after the
        // panel is gone.
        subscriptions.unsubscribe();
    }
}
