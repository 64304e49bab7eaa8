/*
 * Bottom sheet for picking a price option of a subscription service. It shows the matching price,
 * gifts and recommended plans, then hands the choice to the payment screen. The constructor stores
 * the service and set info and sizes the window, and onCreate builds the views through initViews.
 * Each pick runs selectPriceType, which updates price and priceType and reloads plans through
 * OrderCenterApi. The plan request is held in a CompositeSubscription that is cleared before each
 * load and unsubscribed when the window detaches. Buying passes the service with the current price
 * and priceType to VIp_SurePay_Activity and then dismisses.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanlenix.R;
import com.lanlenix.information.activity.SetPlanDetailActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ScreenUtils;

import app.api.OrderCenterApi;

import adapter.PlanListAdapter;
import adapter.PriceTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 *    购买弹窗
 *
 */
public class BuyDialog extends Dialog {
    private ServiceListData.DataBean.ServiceListBean serviceListBean;

    private Newscenter.SetInfo setInfo;

    private TextView priceView;

    private RecyclerView recyclerView;

    private BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder> giftAdapter;

    private LinearLayout giftLayout;

    private PriceTypeAdapter priceAdapter;

    private PlanListAdapter planListAdapter;

    /**
     * Price of the current option, read by onBuyClick; it is set by selectPriceType during
     * initViews.
     */
    private double price;

    /**
     * price_type code of the current option (1 to 5 map to labels in initViews). It is sent both
     * to the plan request and to the payment screen.
     */
    private int priceType;

    private ListView planListView;

    /**
     * The same list instance that PlanListAdapter holds, so it is changed in place and never
     * replaced.
     */
    private List<RecommandPlanListResult.DataBean.PlanListBean> planList;

    /**
     * Grid position of the checked option. It is not an index into price_type_list.
     */
    private int selectedIndex;

    private View emptyView;

    /**
     * Holds the plan request in flight, so a new selection or a detach can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BuyDialog(Context context, ServiceListData.DataBean.ServiceListBean serviceListBean, Newscenter.SetInfo setInfo) {
        super(context, R.style.DraggableTransparentDialog);
        setContentView(R.layout.dialog_buy);

        this.serviceListBean = serviceListBean;

        this.setInfo = setInfo;

        Window dialogWindow = getWindow();
        int w = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, with the height wrapping the content and the window pinned to the
        // bottom edge.
        lp.width = w;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // In RxJava 1, an unsubscribed CompositeSubscription unsubscribes anything added to it
        // later. After a detach, this dialog can no longer receive plan results.
        subscriptions.unsubscribe();
    }

    private void initViews() {
        giftLayout = findViewById(R.id.gift_layout);
        recyclerView = findViewById(R.id.recyclerView);

        priceView = findViewById(R.id.price_view);

        GridView priceTypeGrid = findViewById(R.id.price_grid);
        planListView = findViewById(R.id.plan_list);
        emptyView = findViewById(R.id.empty_view);

        // Without a small image URL the icon keeps whatever the layout provides.
        if (StringUtils.isNotEmpty(setInfo.getLittleUrl())) {
            Glide.with(getContext()).load(setInfo.getLittleUrl()).into((ImageView) findViewById(R.id.icon));
        }

        ((TextView)findViewById(R.id.plan_title)).setText(setInfo.getTitle());

        final List<PriceTypeAdapter.PriceTypeItem> priceTypeItemList = new ArrayList<>();

        for (int i = 0; i < serviceListBean.price_type_list.size(); i++) {
            ServiceListData.DataBean.ServiceListBean.Price priceInfo = serviceListBean.price_type_list.get(i);
            PriceTypeAdapter.PriceTypeItem priceTypeItem = new PriceTypeAdapter.PriceTypeItem();
            // Records the option's original position, because the list is reversed below and the
            // grid position then no longer matches.
            priceTypeItem.index = i;
            // A price_type outside 1 to 5 leaves the label unset.
            switch(priceInfo.price_type) {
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

            priceTypeItemList.add(priceTypeItem);
        }

        // The grid shows the options in reverse order. With three options, indexes 0,1,2 become
        // grid order 2,1,0, so grid position 0 selects original index 2.
        Collections.reverse(priceTypeItemList);

        // Needs price_type_list to be non-empty, or get(0) throws.
        PriceTypeAdapter.PriceTypeItem defaultItem = priceTypeItemList.get(0);
        selectedIndex = 0;
        selectPriceType(defaultItem.index);

        priceTypeItemList.get(selectedIndex).selected = true;
        priceAdapter = new PriceTypeAdapter(priceTypeItemList);
        priceTypeGrid.setAdapter(priceAdapter);

        priceTypeGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            // Tapping the option that is already checked does nothing, which avoids a repeated
            // network load.
            if (i == selectedIndex) {
                return;
            }
            priceTypeItemList.get(selectedIndex).selected = false;
            selectedIndex = i;
            priceTypeItemList.get(selectedIndex).selected = true;
            priceAdapter.notifyDataSetChanged();

            // getItem returns the reversed item, whose stored index maps back to the entry in
            // price_type_list.
            selectPriceType(((PriceTypeAdapter.PriceTypeItem) priceAdapter.getItem(selectedIndex)).index);
        });

        planList = new ArrayList<>();
        planListAdapter = new PlanListAdapter(planList);
        planListView.setAdapter(planListAdapter);

        planListView.setOnItemClickListener(this::onPlanItemClick);

        findViewById(R.id.buy_button).setOnClickListener(this::onBuyClick);
        findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);

        findViewById(R.id.protocol_text).setOnClickListener(this::onProtocolClick);


        giftAdapter = new BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder>(R.layout.item_buy_gift) {
            @Override
            protected void convert(BaseViewHolder helper, ServiceListData.DataBean.ServiceGift item) {
                helper.setText(R.id.gift_service_name, item.gift_service_name);
                helper.setText(R.id.gift_expire_time, item.getGiftDate());
            }
        };



        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(giftAdapter);
    }

    /**
     * priceTypeIndex is the original index in price_type_list, not the grid position.
     */
    private void selectPriceType(int priceTypeIndex) {
        ServiceListData.DataBean.ServiceListBean serviceInfo = serviceListBean;
        // Price and type are read from the same entry, so what is shown and what is paid always
        // match.
        priceType = serviceInfo.price_type_list.get(priceTypeIndex).price_type;
        price = serviceInfo.price_type_list.get(priceTypeIndex).price;
        priceView.setText("¥" + NumUtils.format(price));

        // Each selection replaces the previous request, which is unsubscribed so that only the
        // current price type's plans are shown.
        loadRecommendPlans();

        // The gifts list of the entry must be non-null.
        if (serviceInfo.price_type_list.get(priceTypeIndex).gifts.size() > 0) {
            giftLayout.setVisibility(View.VISIBLE);
            giftAdapter.setNewData(serviceInfo.price_type_list.get(priceTypeIndex).gifts);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    private void loadRecommendPlans() {
        // clear unsubscribes the earlier request but keeps the composite usable for the new one.
        subscriptions.clear();
        Subscription subscription = OrderCenterApi.getRecommendPlanList(setInfo.getServiceId(), priceType)
                .subscribe(this::onPlanListLoaded, this::onPlanListError);
        subscriptions.add(subscription);
    }

    private void onPlanListLoaded(RecommandPlanListResult result) {
        // Plans are replaced only on code 0 with a non-empty list. On any other result the
        // previous plans stay in the list.
        if (result.code == 0 && result.data.plan_list != null && result.data.plan_list.size() > 0) {
            planList.clear();
            planList.addAll(result.data.plan_list);
            planListAdapter.notifyDataSetChanged();

            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void onPlanListError(Throwable error) {
        emptyView.setVisibility(View.INVISIBLE);
    }

    private void onPlanItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at that position; a null item is ignored and opens no
        // detail page.
        RecommandPlanListResult.DataBean.PlanListBean planInfo = (RecommandPlanListResult.DataBean.PlanListBean) parent.getItemAtPosition(position);
        if (planInfo != null) {
            SetPlanDetailActivity.start(getContext(), planInfo);
        }
    }

    private void onBuyClick(View v) {
        // Sends the price and type from the latest selectPriceType call.
        VIp_SurePay_Activity.start3(getContext(), new VipPayInfo(serviceListBean, price, priceType));
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onProtocolClick(View v) {
        WebSmmActivity.start(getContext(), AppConstants.serviceUrl);
    }

}
