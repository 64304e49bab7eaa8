/*
 * Shows the business membership purchase page. initView builds a comparison table of privileges
 * per tier from the static privilegeTable. initData runs only for a logged-in user: it loads the
 * user's profile for the header and the price list of the two membership services, and
 * renderServiceList turns each allowed price into a card that opens the pay-confirmation page. A
 * redeem-code dialog, opened by a button or prefilled from the "code" intent extra, sends the code
 * and refreshes the cached business user info on success. Every request is added to one
 * CompositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;

import app.api.OrderCenterApi;

import java.util.Collections;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 商机会员购买页
 */
public class BusinessBuyVipActivity extends BaseActivity {

    // 特权表格
    public static final String[][] privilegeTable = {
            // null表示该行是分割线
            new String[]{"专属客服", "无", "有", "有"},
            new String[]{"活动优惠", "无", "有", "有"},
            new String[]{"递名片", "20个/日", "200个/日", "200个/日"},
            new String[]{"谁看过我", "-", "300个", "不限"},
            new String[]{"名片墙查看", "20个", "300个", "不限"},
            new String[]{"搜索名片", "2个/次", "10个/次", "不限"},
            null,
            new String[]{"多端显示", "无", "有", "有"},
            new String[]{"产业地图", "无", "无", "有"},
            new String[]{"每日刷新", "无", "有", "有"},
            new String[]{"企业店铺", "无", "无", "有"},
    };
    /**
     * Gets one row or divider per privilegeTable entry, filled once in initView.
     */
    public ViewGroup privilegeContainer;
    /**
     * Cleared and refilled by renderServiceList each time a successful, non-empty price list
     * arrives.
     */
    public ViewGroup priceContainer;
    public ImageView avatarView;
    public TextView nameView;
    public TextView vipStatusView;
    /**
     * Every request from this page is added here so onDestroy can cancel all of them at once; in
     * RxJava 1 a subscription added after unsubscribe() is unsubscribed immediately.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        // The layout has to be set before initView's findViewById calls can find anything.
        setContentView(R.layout.activity_buy_business_vip);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "人脉-购买会员");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_instruction).setOnClickListener(this::openWebPage);
        findViewById(R.id.btnRedeem).setOnClickListener(this::onRedeemClick);
        findViewById(R.id.btn_contact_service).setOnClickListener(BusinessBuyVipActivity::onEmptyClick);
    }

    /**
     * 创建价格Item的View
     */
    public final View createPriceItem(ServiceListData.DataBean.ServiceListBean serviceBean, ServiceListData.DataBean.ServiceListBean.Price price,
                                 String name, String subtitle) {
        // Inflated against priceContainer without attaching, so the item gets that container's
        // layout params and the caller decides when to add it.
        View priceItem = getLayoutInflater().inflate(R.layout.item_vip_price, priceContainer, false);
        TextView nameText = priceItem.findViewById(R.id.tv_name);
        TextView subtitleText = priceItem.findViewById(R.id.tv_subtitle);
        TextView priceText = priceItem.findViewById(R.id.tv_price);
        TextView originPriceText = priceItem.findViewById(R.id.tv_origin_price);
        nameText.setText(name);
        subtitleText.setText(subtitle);
        priceText.setText("￥" + NumUtils.formatWithoutTrailingZeros(price.price));
        originPriceText.setText("￥" + NumUtils.formatWithoutTrailingZeros(price.origin_price));
        // ORs the strike-through flag into the existing paint flags so the other flags are kept
        // and only the original price is crossed out.
        originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The lambda captures this card's service and price, so each card opens the pay page for
        // its own option.
        priceItem.findViewById(R.id.btn_go_pay).setOnClickListener((v) -> openPayPage(serviceBean, price, v));
        return priceItem;
    }

    /**
     * 加载价格列表
     */
    public final void loadServicePrices() {
        // Both service ids go in one request, joined by a comma; renderServiceList draws the
        // reply.
        Subscription subscription = OrderCenterApi.getServiceListByIds(AppConstants.BUSINESS_VIP_SERVICE_ID + "," + AppConstants.BUSINESS_SHOP_VIP_SERVICE_ID)
                .subscribe(RxSchedulers.subscriber(this::renderServiceList));
        subscriptions.add(subscription);
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        // Loads the business user data through the manager and hands it to showUserInfo to fill
        // the header.
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showUserInfo));
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        // Users who are not logged in leave at once, before any request is sent or the redeem
        // dialog is shown.
        if (!SpUtils.isLoggedIn()) {
            finish();
            return;
        }
        loadUserInfo();
        loadServicePrices();
        // An incoming "code" extra opens the redeem dialog with that code already filled in.
        String code = getIntent().getStringExtra("code");
        if (StringUtils.isNotEmpty(code)) {
            showRedeemDialog(code);
        }
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        privilegeContainer = findViewById(R.id.privilege_container);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        vipStatusView = findViewById(R.id.tv_subtitle);
        priceContainer = findViewById(R.id.price_container);
        // Each non-null row holds four columns: the privilege name, then the value for each of
        // three tiers. A null entry inflates a divider straight into the container, while a real
        // row is inflated unattached, filled, and then added.
        for (String[] row : privilegeTable) {
            if (row == null) {
                // 分割线
                getLayoutInflater().inflate(R.layout.item_vip_privilege_divider, privilegeContainer);
            } else {
                View rowView = getLayoutInflater().inflate(R.layout.item_vip_privilege, privilegeContainer, false);
                ((TextView) rowView.findViewById(R.id.col_1)).setText(row[0]);
                ((TextView) rowView.findViewById(R.id.col_2)).setText(row[1]);
                ((TextView) rowView.findViewById(R.id.col_3)).setText(row[2]);
                ((TextView) rowView.findViewById(R.id.col_4)).setText(row[3]);
                privilegeContainer.addView(rowView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending requests here stops their callbacks from touching views of a
        // destroyed activity.
        subscriptions.unsubscribe();
    }

    private void showUserInfo(BusinessUserInfoResult.DataBean dataBean) {
        if (StringUtils.isNotEmpty(dataBean.avatar)) {
            ImageLoader.loadActivityImageUrl(this, avatarView, dataBean.avatar);
        }
        nameView.setText(dataBean.real_name);
        // A vip_status of 2 counts as active membership, and the tier name is looked up by
        // vip_type; any other status shows the not-joined text.
        if (dataBean.vip_status == 2) {
            vipStatusView.setText(MessageTypes.vipTypeNames.get(dataBean.vip_type));
        } else {
            vipStatusView.setText("尚未加入商机会员VIP");
        }
    }

    /**
     * 打开确认支付页
     */
    private void openPayPage(ServiceListData.DataBean.ServiceListBean serviceBean, ServiceListData.DataBean.ServiceListBean.Price price, View view) {
        // VipPayInfo carries the chosen service together with the price and price_type of the
        // tapped card; the clicked view is not used.
        VIp_SurePay_Activity.start(this, new VipPayInfo(serviceBean, price.price, price.price_type));
    }

    /**
     * 打开说明网页
     */
    private void openWebPage(View view) {
        WebSmmActivity.start(this, AppConstants.BUSINESS_VIP_INSTRUCTION_URL);
    }

    /**
     * 渲染可售卖的价格列表
     */
    private void renderServiceList(ServiceListData data) {
        // Only a reply with code 0 and a data body is rendered; any other reply shows the server's
        // msg as a toast.
        if (data.code == 0 && data.data != null) {
            // An empty list shows a toast and returns before removeAllViews, so cards already on
            // screen stay.
            if (ListUtils.isEmpty(data.data.service_list)) {
                ToastUtils.show("获取价格失败");
                return;
            }
            priceContainer.removeAllViews();
            // Sorts by ascending service_id so the cards come out in the same order whatever order
            // the server returns.
            Collections.sort(data.data.service_list, BusinessBuyVipActivity::compareByServiceId);
            for (ServiceListData.DataBean.ServiceListBean service : data.data.service_list) {
                // Services whose status is anything but 1 get no card.
                if (service.status != 1) {
                    // 只展示status为1的服务
                    continue;
                }
                // For the membership service, price_type 1 becomes a one-month card and price_type
                // 4 a one-year card, and all other types are ignored. Every matching entry gets
                // its own card, so two type-4 entries would give two cards.
                if (service.service_id == AppConstants.BUSINESS_VIP_SERVICE_ID &&
                        ListUtils.isNotEmpty(service.price_type_list)) {
                    // 商机会员
                    for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                        if (price.price_type == 1) {
                            // 单月VIP
                            View priceItem = createPriceItem(service, price, "单月VIP", "购买开通VIP权益");
                            priceContainer.addView(priceItem);
                        }
                        if (price.price_type == 4) {
                            // 一年VIP
                            View priceItem = createPriceItem(service, price, "一年VIP", "享受一年VIP权益");
                            priceContainer.addView(priceItem);
                        }
                    }
                }
                // For the shop membership service, only the yearly price_type 4 is offered.
                if (service.service_id == AppConstants.BUSINESS_SHOP_VIP_SERVICE_ID &&
                        ListUtils.isNotEmpty(service.price_type_list)) {
                    // 一年商机VIP
                    for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                        if (price.price_type == 4) {
                            View priceItem = createPriceItem(service, price, "一年商机VIP", "含企业店铺高级套餐");
                            priceContainer.addView(priceItem);
                        }
                    }
                }
            }
        } else {
            ToastUtils.show(data.msg);
        }
    }

    /**
     * The result is negative when left has the smaller id, which gives ascending order; for
     * example ids 3 and 5 give -2.
     */
    public static int compareByServiceId(ServiceListData.DataBean.ServiceListBean left, ServiceListData.DataBean.ServiceListBean right) {
        return left.service_id - right.service_id;
    }

    public static void onEmptyClick(View v) {
    }

    private void onRedeemClick(View view) {
        // A manual redeem starts with an empty code, so the input field is left blank.
        showRedeemDialog("");
    }

    public final void showRedeemDialog(String code) {
        // The EditText built here is the dialog's only content, and redeemCode reads it when the
        // positive button is tapped.
        EditText input = new EditText(this);
        if (StringUtils.isNotEmpty(code)) {
            input.setText(code);
        }
        new AlertDialog.Builder(this)
                .setTitle("请输入兑换码")
                .setView(input)
                .setPositiveButton("兑换", (dialog, which) -> redeemCode(input, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    private void redeemCode(EditText input, DialogInterface dialog, int which) {
        // An empty input only shows a toast and sends nothing.
        String code = input.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show("未输入兑换码");
        } else {
            // The result handler is static and keeps no reference to this activity or its views.
            Subscription subscription = OrderCenterApi.useCoupon(code).subscribe(RxSchedulers.subscriber(BusinessBuyVipActivity::onRedeemResult));
            subscriptions.add(subscription);
        }
    }

    public static void onRedeemResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("兑换成功");
            // After a successful redeem, the manager reloads the business user data so the new
            // membership state is fetched.
            BusinessUserInfoManager.INS().refresh();
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
