/*
 * Shows one zone item as pager tabs and, when the item's paid service is not yet bought, a bottom
 * bar to buy it. initData seeds a local "推荐" tab, then appends the server's second-level items and
 * builds the pager. Each onResume re-fetches the item detail: that hides the bar, reads service_id
 * and is_buy, and when needed loads the service to find its yearly price. The buy button checks
 * login, bound phone and the loaded service before opening the payment screen with that price.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.annotation.Keep;

import app.api.NewsApi2;
import app.api.OrderCenterApi;

import com.beizi.fusion.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.fragment.ZoneBlockTabFragment;
import com.lanlenix.information.fragment.ZoneNewsFragment;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.news.ZoneSecondItemResult;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.other.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class ChoiceBlocksActivity extends BaseActivity {

    /**
     * Extras "itemName" and "itemId" are read back in initData; itemId defaults to 0.
     */
    public static void start(Context context, String itemName, int itemId) {
        Intent intent = new Intent(context, ChoiceBlocksActivity.class);
        intent.putExtra("itemName", itemName);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    public TitleChangeView titleView;
    public NoScrollViewPager viewPager;
    public View bottomView;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView serviceNameText;

    /**
     * The service and yearly price found by handleServiceList; onBuyClick's checks rely on both.
     */
    public ServiceListData.DataBean.ServiceListBean service;
    public double price;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public String itemName;
    public int itemId;
    /**
     * Index 0 is always the local recommend entry. Server items follow, so position n in the pager
     * maps to secondItems.get(n).
     */
    public List<ZoneSecondItemResultV2.DataBean.SecondItemListBean> secondItems;
    public int serviceId;
    public boolean isBought;

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_choice_blocks_v6);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.buy).setOnClickListener(this::onBuyClick);
    }

    public final List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        for (ZoneSecondItemResultV2.DataBean.SecondItemListBean secondItem : secondItems) {
            titles.add(secondItem.second_item_name);
        }
        return titles;
    }

    public final void loadItemDetail() {
        // The bar is hidden first and only shown again once a yearly price is found, so a bought
        // or free item leaves it hidden.
        bottomView.setVisibility(View.GONE);
        subscriptions.add(NewsApi2.fetchZoneItemNewsList(itemId)
                .subscribe(RxSchedulers.subscriber(this::handleItemDetail)));
    }

    private void handleItemDetail(ZoneSecondItemResult result) {
        if (result.success()) {
            serviceId = result.data.service_id;
            isBought = result.data.is_buy;
            loadService();
        }
    }

    public final void loadService() {
        // Nothing is fetched when there is no service (id 0) or it is already bought.
        if (serviceId > 0 && !isBought) {
            subscriptions.add(OrderCenterApi.getServiceListById(serviceId)
                    .subscribe(RxSchedulers.subscriber(this::handleServiceList)));
        }
    }

    private void handleServiceList(ServiceListData result) {
        // Only the first service in the list is used, and only if its id equals serviceId.
        if (result.data.count > 0 && result.data.service_list.get(0).service_id == serviceId) {
            service = result.data.service_list.get(0);
            serviceNameText.setText(service.service_name);
            for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                // Only price type 4 is shown, and the loop stops at the first match. For price 199
                // the text is "¥199.00/年", with the number bold at size 16 and "¥" and "/年" at
                // size 10.
                if (price.price_type == 4) {
                    this.price = price.price;
                    priceText.setText(SpanBuilder.create("¥" + NumUtils.formatFixedTwoDecimals(this.price) + "/年")
                            .setBold(NumUtils.formatFixedTwoDecimals(this.price))
                            .setSize(16, true, NumUtils.formatFixedTwoDecimals(this.price))
                            .setSize(10, true, "¥")
                            .setSize(10, true, "/年")
                            .build());
                    // The struck-through original price is only set when origin_price is positive.
                    if (price.origin_price > 0) {
                        originalPriceText.setText(SpanBuilder.create("¥" + NumUtils.formatFixedTwoDecimals(price.origin_price))
                                .setStrikeThrough("¥" + NumUtils.formatFixedTwoDecimals(price.origin_price))
                                .build());
                    }
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {
        itemName = getIntent().getStringExtra("itemName");
        itemId = getIntent().getIntExtra("itemId", 0);

        secondItems = new ArrayList<>();
        // A synthetic tab with no second_item_id; the pager shows ZoneNewsFragment for it instead
        // of a block tab.
        ZoneSecondItemResultV2.DataBean.SecondItemListBean recommend = new ZoneSecondItemResultV2.DataBean.SecondItemListBean();
        recommend.second_item_name = "推荐";
        secondItems.add(recommend);

        subscriptions.add(NewsApi2.fetchZoneItemNewsListV2(itemId)
                .subscribe(RxSchedulers.subscriber(this::handleSecondItems)));
    }

    private void handleSecondItems(ZoneSecondItemResultV2 result) {
        if (result.success()) {
            // Server items are appended after the recommend entry, so titles and pager pages line
            // up by index.
            secondItems.addAll(result.data.second_item_list);
            titleView.setData(getTabTitles(), 0, false);
            setupViewPager();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public final void setupViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                if (position == 0) {
                    // Position 0 shows the whole item's news. Other positions get a block tab with
                    // that entry's id, block list and the item name.
                    return ZoneNewsFragment.newInstanceForItem(itemId);
                } else {
                    return ZoneBlockTabFragment.newInstance(itemId, secondItems.get(position).second_item_id, secondItems.get(position).block_list, itemName);
                }
            }

            @Override
            public int getCount() {
                return secondItems.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return secondItems.get(position).second_item_name;
            }
        });
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_change_view);
        viewPager = findViewById(R.id.view_pager);
        // Swiping is turned off, so pages change only through switchTab when a title is tapped.
        viewPager.setIsScroll(false);
        bottomView = findViewById(R.id.bottom);
        priceText = findViewById(R.id.price);
        originalPriceText = findViewById(R.id.original_price);
        serviceNameText = findViewById(R.id.service_name);
        // Adds the strike-through flag to the paint, in addition to the span set in
        // handleServiceList.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        titleView.setOnTitleItemCLickListener(this::switchTab);
        titleView.setShowBold(true);
        titleView.setShowLine(true);
        titleView.setLineColor(getResources().getColor(R.color.white));
        // The two states map unselected and selected titles to the colors array by index.
        int[][] states = new int[2][1];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};

        int[] colors = new int[2];

        if (SpUtils.getInt("theme") == 1) {
            colors[0] = getResources().getColor(R.color.white);
            colors[1] = getResources().getColor(R.color.white);
        } else {
            colors[0] = getResources().getColor(R.color.white);
            colors[1] = getResources().getColor(R.color.white);
        }

        ColorStateList colorStateList = new ColorStateList(states, colors);

        titleView.setTextColor(colorStateList);
        titleView.setTextSize(14);
        int p = DensityUtils.dp2px(getActivity(), 1);
        titleView.setPinding(p * 10, p, p * 10, p);
    }

    private void switchTab(View v, int pos) {
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes is_buy, so a purchase made elsewhere hides the bar
        // when the user returns.
        loadItemDetail();
    }

    private void onBuyClick(View view) {
        // Logged-out users go to login; otherwise fresh user info decides the next step in
        // handleUserInfo.
        if (SpUtils.isLoggedIn()) {
            UserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::handleUserInfo));
        } else {
            LoginActivity.startLoginWithNewTask(this);
        }
    }

    private void handleUserInfo(UserInfoResult userInfoResult) {
        if (UserInfoResult.isValid(userInfoResult)) {
            // A missing phone number sends the user to bind one first, before any service checks.
            if (StringUtils.isEmpty(userInfoResult.data.user.cellphone)) {
                startActivity(new Intent(currentActivity, BindPhoneActivity.class));
                return;
            }
            // Blocks purchase until a service and a positive yearly price have been loaded, and
            // unless the service status is 1.
            if (service == null || price <= 0) {
                ToastUtils.show("获取服务信息失败");
                return;
            }
            if (service.status != 1) {
                ToastUtils.show("该服务不在销售中");
                return;
            }
            // The payment screen gets the same price type, 4, whose price was selected in
            // handleServiceList.
            VIp_SurePay_Activity.loadServiceAndStart(this, new VipPayInfo(service, price, 4));
        }
    }

}
