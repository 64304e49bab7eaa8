/*
 * Shows a four-column grid of items loaded from the news API, with an ad image above it, and runs
 * a purchase flow when a deep link arrives. Each tile shows "free", "bought", or a discounted
 * price with the original price struck through, and tapping a tile opens ChoiceBlocksActivity for
 * that item. A deep link handled in onNewIntent fetches the service and the user info together and
 * checks them. The results are stored in fields that handlePayResult then reads to choose between
 * a toast, the bind-phone screen and the payment screen. Every network subscription goes into one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.news.ZoneNewsItemResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.TitleBar;

import app.api.AdvertCenterApi;
import app.api.NewsApi2;
import app.api.OrderCenterApi;
import api.AdApi;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import androidx.annotation.Keep;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class ChoiceMetalActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public BaseQuickAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean, BaseViewHolder> adapter;
    public List<ZoneNewsItemResult.DataBean.FirstItemListBean> items;

    public ImageView adImage;
    public AdList.Ad ad;

    /**
     * Collects the ad, item and purchase requests so that onDestroy can cancel all of them
     * together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * These three fields are written only by validateService and read by handlePayResult, so they
     * describe the last successful validation; price starts at 0, which handlePayResult treats as
     * a failure.
     */
    public double price = 0d;
    public ServiceListData.DataBean.ServiceListBean serviceItem;
    public UserInfoResult userInfo;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_choice_metal);
    }

    /**
     * Uses adapter and adImage, which are assigned in initView, so initView must have run before
     * this.
     */
    @Override
    public void initListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adImage.setOnClickListener(this::onAdClick);
    }

    /**
     * Reads the item from the adapter field rather than the listener argument; a null item, such
     * as one for a position with no data, is ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ZoneNewsItemResult.DataBean.FirstItemListBean item = this.adapter.getItem(position);
        if (item != null)
            ChoiceBlocksActivity.start(this, item.item_name, item.item_id);
    }

    /**
     * When the user is not logged in, this opens login in a new task and closes this screen
     * without making any request. Otherwise zip waits for both the service lookup and the user
     * info, then emits the Boolean from validateService; an error from either source shows the
     * failure toast.
     */
    public final void requestBuyService(int serviceId, int adCount) {
        if (SpUtils.isLoggedIn()) {
            Observable<Boolean> o = Observable.zip(
                    OrderCenterApi.getServiceListById(serviceId),
                    UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()),
                    (data, result) -> validateService(serviceId, data, result));
            Subscription s = o.subscribe((b2) -> handlePayResult(adCount, b2),
                    (e) -> ToastUtils.show("获取服务信息失败"));
            subscriptions.add(s);
        } else {
            LoginActivity.startLoginWithNewTask(this);
            finish();
        }
    }

    /**
     * Returns true only when both results are non-null, the list has at least one entry, the first
     * entry's service_id equals the requested id and the user info is valid. Only then does it
     * store userInfo, serviceItem and price, so handlePayResult can rely on them when it receives
     * true.
     */
    private Boolean validateService(int serviceId, ServiceListData serviceListData, UserInfoResult userInfoResult) {
        if (serviceListData != null && userInfoResult != null &&
                serviceListData.data.count > 0 &&
                serviceListData.data.service_list.get(0).service_id == serviceId &&
                UserInfoResult.isValid(userInfoResult)) {
            userInfo = userInfoResult;
            serviceItem = serviceListData.data.service_list.get(0);
            // Takes the first price entry whose price_type is 4; if there is none, price keeps
            // whatever value it had before.
            for (ServiceListData.DataBean.ServiceListBean.Price price : serviceItem.price_type_list) {
                if (price.price_type == 4) {
                    this.price = price.price;
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order: failed validation, then a missing phone number, then a missing
     * service or a non-positive price, then a status other than 1. Example: valid data, a phone
     * set, price 99, status 1 and adCount 2 opens the payment screen with (serviceItem, 99, 2).
     */
    private void handlePayResult(int adCount, Boolean valid) {
        if (!valid) {
            ToastUtils.show("获取服务信息失败");
            return;
        }
        // userInfo cannot be null here, because valid is true only after validateService has
        // assigned it.
        if (StringUtils.isEmpty(userInfo.data.user.cellphone)) {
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
            VIp_SurePay_Activity.loadServiceAndStart(ChoiceMetalActivity.this, new VipPayInfo(serviceItem, price, adCount));
        }
    }

    /**
     * Does nothing until showAd has stored an ad. The click-count request is fire-and-forget
     * through an empty subscriber and does not wait before the link opens.
     */
    private void onAdClick(View view) {
        if (ad != null) {
            AdvertCenterApi.clickCount(ad.id).subscribe(RxSchedulers.emptySubscriber());
            SchemeUtils.openScheme(getActivity(), ad.link_value);
        }
    }

    /**
     * Requests the ad position by its label and passes the result to showAd; this fills only the
     * ad slot, not the grid.
     */
    public final void loadRankList() {
        Subscription s = AdApi.fetchAdPosition("人人看品目列表")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showAd));
        subscriptions.add(s);
    }

    /**
     * Only the first ad of a successful, non-empty result is used; any other outcome hides the
     * image.
     */
    private void showAd(AdList result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            ad = result.data.get(0);
            adImage.setVisibility(View.VISIBLE);
            ImageLoader.loadActivityImageUrl(this, adImage, ad.pic_url);
        } else
            adImage.setVisibility(View.GONE);
    }

    public final void loadBlockList() {
        Subscription s = NewsApi2.fetchZoneNewsItem(false)
                .subscribe(RxSchedulers.subscriber(this::showItems));
        subscriptions.add(s);
    }

    /**
     * On success, replaces the contents of the same items list the adapter holds; a failed result
     * leaves the grid as it was.
     */
    private void showItems(ZoneNewsItemResult result) {
        if (result.success()) {
            items.clear();
            items.addAll(result.data.first_item_list);
            adapter.setNewData(items);
        }
    }

    @Override
    public void initData() {
        loadRankList();
        loadBlockList();
    }

    @Override
    public void initView() {
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "人人看-全部品目");
        new TitleBar(this)
                .setSubtitle("全部品目")
                .showBackButton(true);

        recyclerView = findViewById(R.id.grid);
        items = new ArrayList<>();
        // A service_id of 0 takes priority, so a free item shows "免费" even when is_buy is set;
        // only a paid item that has been bought shows "已购".
        adapter = new BaseQuickAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean, BaseViewHolder>(R.layout.activity_choice_metal_021f) {
            @Override
            public void convert(BaseViewHolder helper, ZoneNewsItemResult.DataBean.FirstItemListBean item) {
                TextView statusView = helper.getView(R.id.status_view);
                TextView nameView = helper.getView(R.id.name_view_0c22);
                TextView priceView = helper.getView(R.id.tv_price);
                TextView originalPriceView = helper.getView(R.id.tv_origin_price);

                nameView.setText(item.item_name);

                if (item.service_id == 0 || item.is_buy) {
                    if (item.service_id == 0)
                        statusView.setText("免费");
                    else
                        statusView.setText("已购");
                    statusView.setVisibility(View.VISIBLE);

                    priceView.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.GONE);
                } else {
                    // Index 1 of the split is read, so the formatted price must contain a "."; for
                    // example "12.50" gives the text "¥12.50", with "12" bold at size 16 and "¥"
                    // and "50" at size 10.
                    priceView.setText(SpanBuilder.create("¥" + NumUtils.formatFixedTwoDecimals(item.discount_price))
                            .setBold(NumUtils.formatFixedTwoDecimals(item.discount_price).split("\\.")[0])
                            .setSize(16, true, NumUtils.formatFixedTwoDecimals(item.discount_price).split("\\.")[0])
                            .setSize(10, true, "¥")
                            .setSize(10, true, NumUtils.formatFixedTwoDecimals(item.discount_price).split("\\.")[1])
                            .build());
                    originalPriceView.setText(SpanBuilder.create("¥" + NumUtils.formatFixedTwoDecimals(item.origin_price))
                            .setStrikeThrough("¥" + NumUtils.formatFixedTwoDecimals(item.origin_price))
                            .build());

                    statusView.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                    // The struck-through original price is hidden when origin_price is 0 or
                    // negative, while the discounted price is always shown for paid, unbought
                    // items.
                    originalPriceView.setVisibility(item.origin_price > 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
        // The 4 here must match the 4 in the decoration below, which uses it to find the first row
        // and the first column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        final int topSpacing = DensityUtils.dp2px(this,15);
        final int leftSpacing = DensityUtils.dp2px(this,10);
        // no top gap on the first row, no left gap on the first column of the 4-column grid
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: position 5 is row 2, column 2, so it gets a top of 15dp and a left of
                // 10dp; position 4 gets a top of 15dp and a left of 0.
                int position = parent.getChildAdapterPosition(view);
                if (position < 4)
                    outRect.top = 0;
                else
                    outRect.top = topSpacing;

                if (position % 4 == 0)
                    outRect.left = 0;
                else
                    outRect.left = leftSpacing;
            }
        });
        recyclerView.setAdapter(adapter);

        // Must be assigned before initListeners and showAd, both of which use adImage.
        adImage = findViewById(R.id.iv_buy_all);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending ad, item or purchase requests, so their callbacks do not run against
        // a destroyed screen.
        subscriptions.unsubscribe();
    }

    /**
     * A deep link needs both an "id" query parameter (the service id) and a "type" query parameter
     * (passed on as adCount). If either is empty or not a number, the link is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String serviceId = data.getQueryParameter("id");
            String adCount_s = data.getQueryParameter("type");
            if (StringUtils.isNotEmpty(serviceId) && StringUtils.isNotEmpty(adCount_s)) {
                int id;
                int adCount;
                try {
                    id = Integer.parseInt(serviceId);
                    adCount = Integer.parseInt(adCount_s);
                } catch (NumberFormatException e) {
                    return;
                }
                // Example: a link with ?id=12&type=3 calls requestBuyService(12, 3).
                requestBuyService(id, adCount);
            }
        }
    }
}
