/*
 * Shows the blocks of one item as an expandable list of second-level headers, with a bottom bar
 * that offers the item's service for sale. The item id and name come from the launching intent.
 * Each onResume reloads the item, which refreshes serviceId and the bought flag and, for an
 * unbought paid item, fetches the service to fill the price labels and show the bar. The list
 * itself is built only on the first successful load. Tapping buy checks the login, user info,
 * phone, loaded service and sale status before opening the payment screen.
 */
package com.lanlenix.information.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.adapter.ChoiceMetalBlockAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.news.ZoneSecondItemResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.NewsApi2;
import app.api.OrderCenterApi;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import decoration.DividerDecoration;

import androidx.annotation.Keep;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class ChoiceMetalBlockActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ChoiceMetalBlockAdapter adapter;
    /**
     * Read from the "itemId" intent extra in initData, with 0 when the extra is absent; loadBlocks
     * requests with this id.
     */
    public int itemId;
    public int serviceId;
    public boolean isBought;
    public String itemName;
    public View bottomBar;
    public TextView priceView;
    public TextView originalPriceView;
    public TextView serviceNameView;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * price and serviceItem are set only by showService, and handleBuy requires both to be
     * present.
     */
    public double price;
    public ServiceListData.DataBean.ServiceListBean serviceItem;
    /**
     * Becomes true after the first successful showBlocks, so later reloads leave the list and its
     * expanded state as they are.
     */
    public boolean loaded;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_choice_metal_block);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onBlockClick(adapter, view, position));
        findViewById(R.id.status_view).setOnClickListener(this::onBuyClick);
    }

    /**
     * Reacts only to the child view view_0c2f on rows of view type 1, which are cast to
     * ChoiceBlockItem; header rows are ignored, and a block_id of 0 or less opens nothing.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.view_0c2f) {
            MultiItemEntity item = this.adapter.getItem(position);
            if (this.adapter.getItemViewType(position) == 1) {
                ChoiceMetalBlockAdapter.ChoiceBlockItem choiceItem = (ChoiceMetalBlockAdapter.ChoiceBlockItem) item;
                if (choiceItem.block.block_id > 0)
                    BlockActivity.launch(this, choiceItem.block.block_id, itemName);
            }
        }
    }

    /**
     * A tap on a whole block row opens the news detail only when the block carries a non-empty
     * news_id.
     */
    private void onBlockClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = this.adapter.getItem(position);
        if (this.adapter.getItemViewType(position) == 1) {
            ChoiceMetalBlockAdapter.ChoiceBlockItem choiceItem = (ChoiceMetalBlockAdapter.ChoiceBlockItem) item;
            if (StringUtils.isNotEmpty(choiceItem.block.news_id))
                BlockNewsInfoActivity.startActivity2(this, choiceItem.block.block_id, choiceItem.block.news_id);
        }
    }

    /**
     * When the user is not logged in, this opens login but keeps this screen open, unlike the grid
     * screen, which also closes itself.
     */
    private void onBuyClick(View view) {
        if (SpUtils.isLoggedIn()) {
            UserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::handleBuy));
        } else {
            LoginActivity.startLoginWithNewTask(this);
        }
    }

    /**
     * Does nothing when the user info is invalid. It passes a fixed 4 as the third VipPayInfo
     * argument, where the grid screen passes the count from its deep link.
     */
    private void handleBuy(UserInfoResult userInfoResult) {
        if (UserInfoResult.isValid(userInfoResult)) {
            if (StringUtils.isEmpty(userInfoResult.data.user.cellphone)) {
                startActivity(new Intent(currentActivity, BindPhoneActivity.class));
                return;
            }
            if (serviceItem == null || price <= 0) {
                ToastUtils.show("获取服务信息失败");
                return;
            }
            if (serviceItem.status != 1) {
                ToastUtils.show("该服务不在销售中");
            } else {
                VIp_SurePay_Activity.loadServiceAndStart(ChoiceMetalBlockActivity.this, new VipPayInfo(serviceItem, price, 4));
            }
        }
    }

    /**
     * Hides the bar before each reload, so it reappears only if showService finds a type-4 price
     * again.
     */
    public final void loadBlocks() {
        bottomBar.setVisibility(View.GONE);
        Subscription s = NewsApi2.fetchZoneItemNewsList(itemId)
                .subscribe(RxSchedulers.subscriber(this::showBlocks));
        subscriptions.add(s);
    }

    /**
     * serviceId and isBought are refreshed on every successful load, even when the list is already
     * built. Example: if the item is now bought, loadServicePrice makes no request and the bar
     * stays hidden.
     */
    private void showBlocks(ZoneSecondItemResult result) {
        if (result.success()) {
            serviceId = result.data.service_id;
            isBought = result.data.is_buy;
            loadServicePrice();

            // the block list is built once; later refreshes only update the service info
            if (!loaded) {
                List items = new ArrayList<>();
                for (ZoneSecondItemResult.DataBean.SecondItemListBean item : result.data.second_item_list) {
                    ChoiceMetalBlockAdapter.HeaderItem parent = new ChoiceMetalBlockAdapter.HeaderItem(item.second_item_name);
                    for (ZoneSecondItemResult.DataBean.SecondItemListBean.BlockListBean blocks : item.block_list) {
                        ChoiceMetalBlockAdapter.ChoiceBlockItem child = new ChoiceMetalBlockAdapter.ChoiceBlockItem(blocks);
                        parent.addSubItem(child);
                    }
                    items.add(parent);
                }
                adapter.setNewData(items);
                // Only the first header starts expanded.
                adapter.expand(0);
                loaded = true;
            }
        }
    }

    public final void loadServicePrice() {
        // Skipped for free items (serviceId 0) and for items already bought.
        if (serviceId > 0 && !isBought) {
            Subscription s = OrderCenterApi.getServiceListById(serviceId)
                    .subscribe(RxSchedulers.subscriber(this::showService));
            subscriptions.add(s);
        }
    }

    private void showService(ServiceListData result) {
        // Only the first service counts, and only when its id equals serviceId. The first price
        // entry of type 4 sets the price, the "/年" label and the bar's visibility. When no such
        // entry exists, the bar stays hidden and price keeps its previous value.
        if (result.data.count > 0 && result.data.service_list.get(0).service_id == serviceId) {
            serviceItem = result.data.service_list.get(0);
            serviceNameView.setText(serviceItem.service_name);
            for (ServiceListData.DataBean.ServiceListBean.Price price : serviceItem.price_type_list) {
                if (price.price_type == 4) {
                    this.price = price.price;
                    priceView.setText("¥" + NumUtils.formatFixedTwoDecimals(this.price) + "/年");

                    // With an origin_price of 0 or less, the struck-through label keeps its
                    // earlier text.
                    if (price.origin_price > 0)
                        originalPriceView.setText("¥" + NumUtils.formatFixedTwoDecimals(price.origin_price));
                    bottomBar.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {
        // Sets only itemId; the first load happens in onResume.
        itemId = getIntent().getIntExtra("itemId", 0);
    }

    @Override
    public void initView() {
        itemName = getIntent().getStringExtra("itemName");
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "人人看-" + itemName);
        new TitleBar(this)
                .setSubtitle(itemName)
                .showBackButton(true);

        originalPriceView = findViewById(R.id.tv_origin_price);
        recyclerView = findViewById(R.id.rcv);
        bottomBar = findViewById(R.id.bottom);
        priceView = findViewById(R.id.tv_price);
        originalPriceView = findViewById(R.id.tv_origin_price);
        serviceNameView = findViewById(R.id.tv_service_name);
        // Adds the strike-through flag with a bitwise OR, so the paint's other flags are kept.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final int padding = DensityUtils.dp2px(getActivity(),20f);
        // Gives 1dp dividers inset 20dp on the left and right.
        recyclerView.addItemDecoration(new DividerDecoration(getActivity())
                .setMargin(padding, 0, padding, 0)
                .setColor(ColorUtils2.getColor2(R.color.bg_content))
                .setHeight(DensityUtils.dp2px(getActivity(),1f)));
        adapter = new ChoiceMetalBlockAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps serviceId, the bought flag and the bottom bar up to date
        // whenever the screen returns to the foreground.
        loadBlocks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending block and service requests; the user-info request started by onBuyClick
        // is not part of this set.
        subscriptions.unsubscribe();
    }
}
