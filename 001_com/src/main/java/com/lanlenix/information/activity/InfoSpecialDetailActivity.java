/*
 * Shows one news set: its cover, title, description, article count, update time, an optional
 * paid-service price, and a paged list of its articles. The set id comes from the "id" query
 * parameter of a VIEW deep link or from the "setId" extra, and loadNewsList then asks for page 1.
 * handleNewsListReply binds the set info on page 1 and appends each non-empty page, and reaching
 * the bottom of the scroll view loads the next page. Refresh and login events from RxBus restart
 * at page 1. The buy button goes through a login check and a user-info lookup before the purchase
 * dialog opens.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.adapter.InfoSpecialDetailListAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ServicePurchaseDialog;
import com.lanlenix.view.dialog.ShareDialog;
import com.umeng.socialize.media.UMImage;

import app.network.ApiCallback;
import app.network.OrderApi;

import app.api.NewsApi2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import event.RefreshEvent;

import rx.subscriptions.CompositeSubscription;

import datetime.DateUtils;

import androidx.annotation.Keep;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class InfoSpecialDetailActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView emptyView;
    public View chargeLayout;
    public TextView priceView;
    public TextView originPriceView;
    public TextView subtitleView;
    public TextView describeView;
    public TextView lengthView;
    public ImageView coverImage;

    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public RelativeLayout titleBarLayout;

    public List<Newscenter.NewsProfile> newsList;
    public InfoSpecialDetailListAdapter newsAdapter;
    /**
     * Null until a successful page-1 reply arrives; the share and buy paths read it and the share
     * path returns early while it is null.
     */
    public Newscenter.SetInfo setInfo;
    /**
     * Stays 0 when the launching intent has no "setId" extra; sent unchanged as the set id in
     * every list request.
     */
    public int setId;

    /**
     * One-based page index; each request asks for 20 articles of this page.
     */
    public int page = 1;
    /**
     * Most recent list request; the scroll handler treats a non-null, still-subscribed value as a
     * request in flight and starts no other.
     */
    private Subscription pageSubscription;
    /**
     * Set when a page comes back with no articles and cleared whenever page returns to 1; while
     * true, scrolling to the bottom loads nothing more.
     */
    private boolean noMore;
    /**
     * Holds the bus listeners and list requests so onDestroy can cancel them all with one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created on the first purchase that passes the checks and reused afterwards, so it keeps the
     * serviceBean and setInfo it was built with.
     */
    public ServicePurchaseDialog buyDialog;

    /**
     * initData reads the "setId" extra only when the intent action is not VIEW.
     */
    public static void start(Context context, int setId) {
        Intent intent = new Intent(context, InfoSpecialDetailActivity.class);

        intent.putExtra("setId", setId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_info_special_detail);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left).setOnClickListener(this::onBackClick);
        // scrollView is assigned in initView, so initView has to run before this method or this
        // line fails on a null view.
        scrollView.setOnScrollChangeListener(this::onScrollChanged);

        Subscription refreshSubscription = RxBus.getDefault()
            .toObservable(RefreshEvent.class)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(this::onRefreshEvent);

        // Any LoginStatus event reloads from page 1, so the set info and articles are fetched
        // again under the new login state.
        Subscription loginSubscription = RxBus.getDefault()
            .toObservable(LoginStatus.class)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(this::onLoginStatusChanged);

        subscriptions.add(refreshSubscription);
        subscriptions.add(loginSubscription);

        findViewById(R.id.buy_layout).setOnClickListener(this::onBuyClick);
    }

    /**
     * Only events with refresh set and type 1 reload; others are ignored. Setting page to 1 makes
     * loadNewsList clear noMore and the reply handler clear the list and rebind the set info.
     */
    private void onRefreshEvent(RefreshEvent event) {
        if(event.refresh && event.type == 1) {
            page = 1;

            loadNewsList();
        }
    }

    private void onLoginStatusChanged(LoginStatus status) {
        page = 1;

        loadNewsList();
    }

    @Override
    public void initData() {
        newsList = new ArrayList<>();
        newsAdapter = new InfoSpecialDetailListAdapter(this);

        recyclerView.setAdapter(newsAdapter);

        // A deep link carries the set id in the "id" query parameter, so a URI ending in ?id=42
        // gives setId 42. A missing or non-numeric id makes Integer.valueOf throw and the activity
        // is finished. A VIEW intent with no data leaves setId at 0.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();

            if(uri != null) {
                try {
                    setId = Integer.valueOf(uri.getQueryParameter("id"));
                } catch(Exception e) {
                    finish();
                }
            }
        } else {
            setId = getIntent().getIntExtra("setId", 0);
        }

        loadNewsList();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.tv_name);
        chargeLayout = findViewById(R.id.charge_layout);
        priceView = findViewById(R.id.tv_price);
        originPriceView = findViewById(R.id.tv_price_type_origin);
        subtitleView = findViewById(R.id.subtitle);
        describeView = findViewById(R.id.tv_describe);
        lengthView = findViewById(R.id.tv_news_number);
        coverImage = findViewById(R.id.iv_news);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_up).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        // OR-ing the flag keeps the paint's existing flags and adds only the strike-through for
        // the original price.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        titleBarLayout = findViewById(R.id.title_bar);
        scrollView = findViewById(R.id.set_scroll_view);
        emptyView = findViewById(R.id.bottom);

    }

    /**
     * Requests the current page of the set. Page 1 first re-enables paging by clearing noMore.
     */
    public final void loadNewsList() {
        if(page == 1) {
            noMore = false;
        }

        // In RxJava 1, CompositeSubscription.remove also unsubscribes, so an older request still
        // in flight is cancelled and its reply never reaches handleNewsListReply.
        if(pageSubscription != null) {
            subscriptions.remove(pageSubscription);
        }

        // The scroll handler relies on this subscription reporting isUnsubscribed once the request
        // ends, to know that the next page may be requested.
        pageSubscription = NewsApi2.fetchNewsListFromSet(
                setId, page, 20)
            .subscribe(
                RxSchedulers.subscriber(this::handleNewsListReply));

        subscriptions.add(pageSubscription);
    }

    /**
     * The list is cleared on page 1 before the code is checked, so a failed first page leaves the
     * list empty. Example for a set of 45 articles: pages 1 and 2 add 20 each, page 3 adds 5 and
     * noMore stays false, and page 4 returns none, which sets noMore and shows emptyView.
     */
    private void handleNewsListReply(Newscenter.GetNewsListFromSetReply result) {
        if(page == 1) {
            newsList.clear();
        }

        dismissLoading();

        if(result.getCodeMsg().getCode() == 0 && result.hasData()) {
            if(page == 1 && result.getData().getSetInfo() != null) {
                setInfo = result.getData().getSetInfo();

                bindSetInfo();
            }

            if(result.getData().getNewsListCount() > 0) {
                showNewsList(result.getData().getNewsListList());
            } else {
                noMore = true;
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The cover is loaded only for a non-empty little URL; otherwise the layout's image stays. The
     * charge layout is shown and a price lookup started only when the set is charged and setStatus
     * is 0; any other status hides it.
     */
    public final void bindSetInfo() {
        if(StringUtils.isNotEmpty(setInfo.getLittleUrl())) {
            Glide.with(currentActivity)
                .load(setInfo.getLittleUrl())
                .into(coverImage);
        }

        titleView.setText(setInfo.getTitle());
        subtitleView.setText(setInfo.getTitle());
        describeView.setText(setInfo.getDescribe());
        lengthView.setText(setInfo.getLength() + "篇新闻  |  " + DateUtils.formatRelativeTime(setInfo.getNewsUpdateTime()));

        if(setInfo.getIsCharge() && setInfo.getSetStatus() == 0) {
            chargeLayout.setVisibility(View.VISIBLE);

            loadServicePrice(setInfo.getServiceId());
        } else {
            chargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The price is accepted only when the first returned service has the requested id. It is then
     * kept in serviceBean for the buy flow. The original price shows only when above 0. One price
     * type shows its price with the unit name from MessageTypes.priceTypeNames; several show the
     * first price with a "from" suffix.
     */
    public final void loadServicePrice(final int serviceId) {
        OrderApi.getServiceListById("" + serviceId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ServiceListData data = (ServiceListData) response;

                if(data.data.count > 0
                        && data.data.service_list.get(0).service_id == serviceId) {
                    serviceBean = data.data.service_list.get(0);

                    originPriceView.setText(serviceBean.price_type_list.get(0).origin_price > 0 ? ("￥" + serviceBean.price_type_list.get(0).originPriceStr()) : "");

                    if(serviceBean.price_type_list.size() == 1) {
                        priceView.setText("¥" + serviceBean.price_type_list.get(0).priceStr() + "/" + MessageTypes.priceTypeNames.get(serviceBean.price_type_list.get(0).price_type));
                    } else {
                        priceView.setText("¥" + serviceBean.price_type_list.get(0).priceStr() + "/起");
                    }

                } else {
                    ToastUtils.show("此服务暂不可购买!");
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Null until loadServicePrice finds a matching service; onUserInfoLoaded shows a toast instead
     * of the dialog while it is null.
     */
    public ServiceListData.DataBean.ServiceListBean serviceBean;

    public ShareDialog shareDialog;

    /**
     * iv_back closes the screen; iv_share and iv_up both open the same share dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
            case R.id.iv_up:
                if(isFinishing()) {
                    return;
                }

                // Built once. The URL and description set here only apply when setInfo was already
                // loaded at creation, and the chained setters below replace them on each show.
                if(shareDialog == null) {
                    shareDialog = new ShareDialog(this, "金属资讯", "", "");

                    if(setInfo != null) {
                        shareDialog.setUrl(setInfo.getUrl());
                        shareDialog.setDescription(setInfo.getTitle());
                    }

                    shareDialog.excludeItems(new String[]{"复制数据"});
                }

                // Repeated clicks while the dialog is open do nothing.
                if (shareDialog.isShowing()) {
                    return;
                }

                // nothing to share until the set info has been loaded
                if (setInfo == null) {
                    return;
                }

                // Shares the set's cover URL when present, otherwise a bundled drawable.
                if (setInfo.getLittleUrl() != null && !setInfo.getLittleUrl().equals("")) {
                    shareDialog.setImage(new UMImage(this, setInfo.getLittleUrl()));
                } else {
                    shareDialog.setImage(new UMImage(this, R.drawable.info_share_screen));
                }

                // The shared link is AppConstants.shareBaseUrl followed by the set id, so set 42
                // shares the base URL with 42 appended.
                shareDialog.setDescription(setInfo.getDescribe())
                    .setTitle(setInfo.getTitle())
                    .setUrl(AppConstants.shareBaseUrl + setInfo.getId())
                    .show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending list request and both bus listeners. In RxJava 1 an unsubscribed
        // composite also unsubscribes anything added later.
        subscriptions.unsubscribe();
    }

    public void dismissLoading() {

    }

    /**
     * Sorts a copy of the page and appends it, so the newest-first order holds within each page
     * while pages stay in the order they were fetched. The adapter then gets the whole accumulated
     * list.
     */
    public final void showNewsList(List<Newscenter.NewsProfile> subList) {
        List<Newscenter.NewsProfile> sortList = new ArrayList(subList);
        Collections.sort(sortList, new ProfileComparator());

        newsList.addAll(sortList);

        newsAdapter.setNewData(newsList);
    }

    /**
     * Orders by pubDate descending: o1 at 100 and o2 at 200 give 100, a positive result, so o2
     * comes first.
     */
    public static class ProfileComparator implements Comparator<Newscenter.NewsProfile> {
        @Override
        public int compare(Newscenter.NewsProfile o1, Newscenter.NewsProfile o2) {
            return (int)(o2.getPubDate() - o1.getPubDate());
        }
    }

    /**
     * Title bar opacity follows the scroll offset over 280 px: scrollY 0 gives 0, 140 gives 0.5
     * and 280 gives 1.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        titleBarLayout.setAlpha(scrollY / 280.0f);

        View contentView = v.getChildAt(0);
        //List底部
        if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) {
            System.out.println("滑动到底部");
        }

        //是否滚动到底部
        if (scrollY >= scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()
                && !noMore && (pageSubscription == null || pageSubscription.isUnsubscribed())) {
            page++;
            loadNewsList();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Users without a cellphone are sent to bind one first. With one price type, a status other
     * than 1 blocks the purchase; with several, the status is not checked and the dialog opens.
     */
    private void onUserInfoLoaded(UserInfoResult userInfoResult) {
        if(StringUtils.isEmpty(userInfoResult.data.user.cellphone)) {
            this.startActivity(new Intent(currentActivity, BindPhoneActivity.class));
        } else {
            if(serviceBean != null) {
                if(serviceBean.price_type_list.size() == 1 && serviceBean.status != 1) {
                    ToastUtils.show("该服务不在销售中");
                } else {
                    if(buyDialog == null) {
                        buyDialog = new ServicePurchaseDialog(this, serviceBean, setInfo);
                    }

                    buyDialog.show();
                }
            } else {
                ToastUtils.show("此服务暂不可购买!");
            }
        }
    }

    /**
     * Logged-in users get their user info loaded before the checks in onUserInfoLoaded; others are
     * sent to the login screen in a new task.
     */
    private void onBuyClick(View v) {
        if(SpUtils.isLoggedIn()) {
            UserInfoManager.INS()
                    .getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        } else {
            LoginActivity.startLoginWithNewTask(currentActivity);
        }
    }

}
