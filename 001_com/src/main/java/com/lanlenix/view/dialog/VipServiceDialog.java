/*
 * Bottom sheet for buying a VIP service. It shows the service picture and name, a grid of
 * subscription periods built from price_type_list, and for the chosen period its price, monthly
 * note, gifts and the recommended plans fetched from the server. Choosing a grid item calls
 * selectPriceType, which sets priceType and price, refreshes these views and reloads the plans.
 * The pay button passes serviceInfo and the current priceType to the payment screen. Views are
 * bound in onCreate, and the plan request is dropped on detach.
 */
package com.lanlenix.view.dialog;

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
import com.lanlenix.R;
import com.lanlenix.information.activity.SetPlanDetailActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.VipServiceInfo;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ScreenUtils;

import app.api.OrderCenterApi;

import adapter.PlanListAdapter;
import adapter.PriceTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class VipServiceDialog extends Dialog {

    /**
     * Holds at most the latest plan-list request: loadPlanList clears it before adding, so a
     * slower reply for an earlier period cannot overwrite the current list.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    // 界面要显示的服务详情数据
    public VipServiceInfo serviceInfo;

    // 要购买的支付类型（月/季/半年/年）及价格
    public int priceType;
    /**
     * Price of the selected period, shown in priceText; priceType is the type code (1 to 4 in the
     * labels), not a list index.
     */
    public double price;

    // 支付类型菜单
    public PriceTypeAdapter priceAdapter;

    // 支付类型菜单所选中的支付类型索引
    public int selectedIndex;

    // 推荐方案
    public List<RecommandPlanListResult.DataBean.PlanListBean> planList;
    public PlanListAdapter planAdapter;

    // 推荐方案区域，有数据时显示
    public View emptyView;
    public ListView planListView;

    public TextView priceText;
    public TextView monthNoteText;
    public RecyclerView giftRecycler;
    public LinearLayout giftContainer;
    public BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder> giftAdapter;


    /**
     * Vip服务购买浮窗.
     * @param serviceInfo 要购买的服务详情
     */
    public VipServiceDialog(Context context, VipServiceInfo serviceInfo) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_vip_service);

        this.serviceInfo = serviceInfo;

        // 设置窗口大小
        final Window window = getWindow();
        final int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    public final void initViews() {
        giftContainer = findViewById(R.id.ll_gifts);
        giftRecycler = findViewById(R.id.rcv_gifts);
        priceText = findViewById(R.id.price_text);
        monthNoteText = findViewById(R.id.month_note_text);
        GridView priceListView = findViewById(R.id.grid);
        planListView = findViewById(R.id.plan_list);
        emptyView = findViewById(R.id.empty_view);

        // The picture is loaded only when a URL is present; otherwise the layout's image stays as
        // it is.
        if (StringUtils.isNotEmpty(serviceInfo.service_pic)) {
            Glide.with(getContext()).load(serviceInfo.service_pic).into((ImageView) findViewById(R.id.service_pic));
        }

        TextView serviceName = findViewById(R.id.service_name);
        serviceName.setText(serviceInfo.service_name);

        giftAdapter = new BaseQuickAdapter<ServiceListData.DataBean.ServiceGift, BaseViewHolder>(R.layout.item_plan_module_vip_gift_exchange) {
            @Override
            public void convert(BaseViewHolder helper, ServiceListData.DataBean.ServiceGift item) {
                helper.setText(R.id.title, item.gift_service_name);
                helper.setText(R.id.time_limit, item.getGiftDate());
            }
        };

        giftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        giftRecycler.setAdapter(giftAdapter);

        // 月/季/半年/年订阅的服务项
        List<PriceTypeAdapter.PriceTypeItem> gridItems = new ArrayList<>();

        // price_type_list must hold at least one entry: selecting the first grid item below calls
        // get(0), which throws on an empty list.
        for (int i = 0 ; i < serviceInfo.price_type_list.size() ; i++) {
            ServiceListData.DataBean.ServiceListBean.Price info = serviceInfo.price_type_list.get(i);
            PriceTypeAdapter.PriceTypeItem item = new PriceTypeAdapter.PriceTypeItem();
            // index keeps the item's position in price_type_list, which selectPriceType needs once
            // the grid order has been reversed.
            item.index = i;

            // A price_type outside 1 to 4 leaves label unset.
            switch (info.price_type) {
                case 1:
                    item.label = "月度订阅";
                    break;
                case 2:
                    item.label = "季度订阅";
                    break;
                case 3:
                    item.label = "半年订阅";
                    break;
                case 4:
                    item.label = "年度订阅";
                    break;
            }

            gridItems.add(item);
        }

        // 调整顺序
        Collections.reverse(gridItems);

        // 默认选择第一个.
        selectedIndex = 0;
        // After the reversal, grid position 0 is the last list entry: with types 1, 2, 3, 4 at
        // list indexes 0 to 3, the grid shows the yearly plan first and this selects list index 3.
        this.selectPriceType(gridItems.get(0).index);
        // selectedIndex is a grid position, so this flags the grid's first item, not list entry 0.
        gridItems.get(selectedIndex).selected = true;

        priceListView.setAdapter(priceAdapter = new PriceTypeAdapter(gridItems));

        // The listener captures the reversed gridItems so it can move the selected flag by grid
        // position.
        priceListView.setOnItemClickListener((parent, view, position, id) -> onPriceItemSelected(gridItems, parent, view, position, id));

        // 推荐方案
        planList = new ArrayList<>();
        planListView.setAdapter(planAdapter = new PlanListAdapter(planList));

        planListView.setOnItemClickListener(this::onPlanItemClick);

        // 支付按钮
        findViewById(R.id.pay).setOnClickListener(this::onPayClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.rl_cshop).setOnClickListener(this::onServiceDetailClick);
    }

    private void onPlanListError(Throwable e) {
        // A failed request hides the plan area the same way as an empty reply.
        emptyView.setVisibility(View.INVISIBLE);
    }

    private void onPriceItemSelected(List<PriceTypeAdapter.PriceTypeItem> gridItems, AdapterView<?> parent, View view, int position, long id) {
        // Tapping the period that is already selected does nothing, so it sends no extra plan
        // request.
        if (position == selectedIndex) {
            return;
        }
        // 更新选择
        gridItems.get(selectedIndex).selected = false;
        selectedIndex = position;
        gridItems.get(selectedIndex).selected = true;

        // After the flags change the grid is redrawn, then the item's index maps the grid position
        // back to the list: in the example above, grid position 2 gives list index 1, the
        // quarterly price.
        priceAdapter.notifyDataSetChanged();

        // 重新加载推荐方案
        selectPriceType(((PriceTypeAdapter.PriceTypeItem) priceAdapter.getItem(selectedIndex)).index);
    }

    private void onPlanItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommandPlanListResult.DataBean.PlanListBean plan = (RecommandPlanListResult.DataBean.PlanListBean) parent.getItemAtPosition(position);

        if (plan == null) {
            return;
        }

        // 跳转到方案详情页.
        SetPlanDetailActivity.start(getContext(), plan);
    }

    /**
     * Passes the price type code, not the grid position or the list index, and then closes the
     * sheet.
     */
    private void onPayClick(View view) {
        // 跳转到支付页面
        VIp_SurePay_Activity.start(getContext(), new VipPayInfo(serviceInfo, priceType));
        dismiss();
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onServiceDetailClick(View view) {
        // Opens the fixed service description page; the dialog stays open.
        WebSmmActivity.start(getContext(), AppConstants.VIP_SERVICE_URL);
    }

    /**
     * 选择一个支付类型.
     * @param j 支付类型第几项
     */
    public final void selectPriceType(int j) {
        // priceType is set before loadPlanList, which sends it with the service id, so the plans
        // match the newly chosen period.
        priceType = serviceInfo.price_type_list.get(j).price_type;
        price = serviceInfo.price_type_list.get(j).price;
        priceText.setText("¥" + NumUtils.formatPrice(price));
        loadPlanList();

        // Periods without gifts hide the gift section; otherwise the adapter's data is replaced by
        // this period's gift list.
        if (serviceInfo.price_type_list.get(j).gifts.size() > 0) {
            giftContainer.setVisibility(View.VISIBLE);
            giftAdapter.setNewData(serviceInfo.price_type_list.get(j).gifts);
        } else {
            giftContainer.setVisibility(View.GONE);
        }

        try {
            // A null or empty note hides the note line; the catch also hides it if reading the
            // note fails.
            if (serviceInfo.price_type_list.get(j).month_note == null
                    || serviceInfo.price_type_list.get(j).month_note.equals("")) {
                monthNoteText.setVisibility(View.GONE);
            } else {
                monthNoteText.setVisibility(View.VISIBLE);
                monthNoteText.setText(serviceInfo.price_type_list.get(j).month_note);
            }
        } catch (Exception e) {
            monthNoteText.setVisibility(View.GONE);
        }

    }

    public final void loadPlanList() {
        // 获取推荐方案
        disposables.clear();
        // The request is keyed by the service id and the current priceType; success goes to
        // onPlanListLoaded and errors to onPlanListError.
        disposables.add(OrderCenterApi.getRecommendPlanList(serviceInfo.service_id, priceType)
            .subscribe(this::onPlanListLoaded, this::onPlanListError));
    }

    /**
     * 推荐方案加载结果.
     */
    private void onPlanListLoaded(RecommandPlanListResult result) {
        // Only a code of 0 with a non-empty plan list replaces the plans; any other reply leaves
        // the old rows in planList but hides the area.
        if (result.code == 0 && result.data.plan_list != null && result.data.plan_list.size() > 0) {
            planList.clear();
            planList.addAll(result.data.plan_list);

            planAdapter.notifyDataSetChanged();

            // emptyView is the plan area itself and is made visible when plans arrive; INVISIBLE
            // in the other paths keeps its space in the layout.
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unsubscribe, unlike clear, also cancels any request added later, so a reload after
        // detach delivers nothing.
        disposables.unsubscribe();
    }
}
