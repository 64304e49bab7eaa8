/*
 * Screen that lists the news of one block, with paging, read marks, a follow toggle and a
 * yearly-service purchase panel. launch stores the block id, a display name and the isSet flag as
 * extras; initView reads them, builds the toolbar and list adapter, and initData requests page 1.
 * isSet switches between two news endpoints and disables following and the service panel. Each
 * onResume reloads block info, which sets the follow state and service id and then may fetch the
 * service to fill the price panel. The buy button checks login, a bound phone and the service
 * state before opening the payment screen. All requests go into disposables, which onDestroy
 * unsubscribes.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Keep;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.news.BaseNewsModel;
import com.lanlenix.model.news.BlockInfoListResult;
import com.lanlenix.model.news.BlockNewsListResult;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.LoadMoreFooterView;
import com.lanlenix.view.other.TitleBar;

import app.api.NewsApi2;
import app.api.OrderCenterApi;

import datetime.DateUtils;

import theme.ThemeUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class BlockActivity extends BaseActivity {
    /**
     * Opens the screen for a single block, not a block set.
     */
    public static void launch(Context from, long blockId, String metalName) {
        launchWithSetFlag(from, blockId, metalName, false);
    }

    /**
     * The extra keys written here are read back by initView and onNewIntent, so all three places
     * must use the same names.
     */
    public static void launchWithSetFlag(Context from, long blockId, String metalName,
                                         boolean isSet) {
        Intent intent = new Intent(from, BlockActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("metalName", metalName);
        intent.putExtra("isSet", isSet);
        from.startActivity(intent);
    }

    /**
     * page is 1-based; it is increased before a next-page request and reduced again if that
     * request fails.
     */
    public int pageSize = 20;
    public int page = 1;

    public long blockId;
    public String metalName;

    public RecyclerView recyclerView;
    public TitleBar toolbar;
    public TextView priceView;
    public TextView originPriceView;
    public TextView serviceNameView;
    public View bottomView;

    /**
     * 关注状态
     */
    public boolean isSubscribed;
    /**
     * Holds every request made by this screen so onDestroy can cancel them together.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Boxed, but always assigned from getBooleanExtra, which cannot return null; loadNews unboxes
     * it.
     */
    public Boolean isSet;
    /**
     * service and price are filled only by onServiceListLoaded. The buy flow refuses to continue
     * while service is null or price is 0.
     */
    public ServiceListData.DataBean.ServiceListBean service;
    public int serviceId;
    public boolean isBuy;
    public double price;

    public BaseQuickAdapter<BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean, BaseViewHolder>
            adapter;

    @Override
    public void initBundle(Bundle arguments) {
    }

    /**
     * Sets the content view; the findViewById calls in initView need it to have run first.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_block);
    }

    /**
     * Dereferences adapter, which initView creates, so it needs initView to have run first.
     */
    @Override
    public void initListeners() {
        adapter.setOnItemClickListener((adapter, v, position) -> onNewsItemClick(adapter, v, position));
        View buyButton = findViewById(R.id.buy);
        buyButton.setOnClickListener(v -> onBuyClick(v));
    }

    @Override
    public void initData() {
        loadNews();
    }

    /**
     * Reads the launch extras; a missing blockId becomes 0.
     */
    @Override
    public void initView() {
        blockId = getIntent().getLongExtra("blockId", 0);
        metalName = getIntent().getStringExtra("metalName");
        isSet = getIntent().getBooleanExtra("isSet", false);

        // The right-hand toolbar text becomes the follow toggle once block info arrives.
        toolbar = new TitleBar(this)
                .setRightClickListener(v -> onSubscribeClick(v))
                .showBackButton(true);
        toolbar.setSubtitle(metalName);

        recyclerView = findViewById(R.id.recycler_view);
        bottomView = findViewById(R.id.bottom);
        priceView = findViewById(R.id.tv_price);
        originPriceView = findViewById(R.id.tv_origin_price);
        serviceNameView = findViewById(R.id.tv_service_name);

        // ORs the strike-through flag into the existing flags, so other paint flags are kept.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()).setColor(
                ThemeUtils.getInstance().getColor(this, R.color.default_divider))
                .setHeight(DensityUtils.dp2px(getActivity(), 1.0F)));

        // Binds one news row: title, block name and publish date.
        adapter = new BaseQuickAdapter<BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean, BaseViewHolder>
                (R.layout.view_news_list_item) {

            @Override
            public void convert(BaseViewHolder helper, BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean item) {
                TextView title = helper.getView(R.id.tv_title);
                // The selected state carries the read flag, so a read title can be styled
                // differently.
                title.setSelected(item.isNewsReaded);
                helper.setText(R.id.tv_title, item.title);
                // pub_time is in seconds; multiplying by 1000L converts to milliseconds in long
                // arithmetic.
                helper.setText(R.id.tv_metal,
                        item.block_name
                                + "  |  "
                                + DateUtils.formatDate(
                                "MM-dd",
                                new Date(item.pub_time * 1000L)
                        )
                );
            }
        };
        // Scrolling to the end calls loadNextPage; the load callbacks below end or complete each
        // load-more round.
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The response is a map keyed by the block id string, so the same string is passed to the
     * callback for the lookup.
     */
    public final void loadBlockInfo() {
        String blockIdString = String.valueOf(blockId);
        Subscription subscription = NewsApi2.fetchBlockInfo(blockIdString)
                .subscribe(RxSchedulers.subscriber(model -> onBlockInfoLoaded(blockIdString, model))
                );
        disposables.add(subscription);
    }

    /**
     * Requests the current page. Set mode and single-block mode call different endpoints, and
     * their responses nest the list differently, hence the separate callbacks.
     */
    public final void loadNews() {
        Subscription subscription;
        if (isSet) {
            subscription = NewsApi2.fetchBlockSetNewsList(blockId, page, pageSize)
                    .subscribe(model -> onNewsListLoaded(model), throwable -> onNewsListError(throwable)
                    );
        } else {
            subscription = NewsApi2.fetchBlockNewsList(blockId, page, pageSize)
                    .subscribe(model -> onBlockNewsLoaded(model), throwable -> onBlockNewsError(throwable)
                    );
        }
        disposables.add(subscription);
    }

    /**
     * Stores the service id, follow state and bought flag, then calls loadServiceInfo, which
     * depends on these values.
     */
    private void onBlockInfoLoaded(String blockIdString, BlockInfoListResult model) {
        if (model.success()) {
            BlockInfoListResult.BlockInfo blockBean = model.data.get(blockIdString);
            if (blockBean != null) {
                serviceId = blockBean.service_id;
                isSubscribed = blockBean.is_subscribe;
                isBuy = blockBean.is_buy;
                if (!isSet) {
                    // The follow label ("取消关注" to unfollow, "关注" to follow) is shown only for a
                    // single block.
                    toolbar.showRightText(isSubscribed ? "取消关注" : "关注");
                }
                AnalyticsTracker.getInstance().trackScreen(getActivity(), "人人看-" + metalName + "-" + blockBean.block_name);
                loadServiceInfo();
            }
        }
    }

    /**
     * Fetches the service only for an unbought service with a positive id; otherwise it hides the
     * purchase panel. Set mode does nothing here.
     */
    public final void loadServiceInfo() {
        if(!isSet) {
            if (serviceId > 0 && !isBuy) {
                Subscription subscription = OrderCenterApi.getServiceListById(serviceId)
                        .subscribe(RxSchedulers.subscriber(model -> onServiceListLoaded(model))
                        );
                disposables.add(subscription);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignored in set mode or without login. It requests the opposite of the current state, and the
     * local flag flips only after the server reports success.
     */
    private void onSubscribeClick(View v) {
        if (!isSet && ActivityUtils.checkLogin(this)) {
            Subscription subscription = NewsApi2.setBlockSubscription(blockId, !isSubscribed)
                    .subscribe(RxSchedulers.subscriber(model -> onSubscribeToggled(model)));
            disposables.add(subscription);
        }
    }

    /**
     * Increments first so loadNews asks for the next page; the failure callbacks undo this.
     */
    private void loadNextPage() {
        page++;
        loadNews();
    }

    /**
     * Resets paging, service and price state for the new block, hides the panel and clears the
     * follow label before reloading page 1. Block info is refetched by loadBlockInfo in onResume,
     * not here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        blockId = intent.getLongExtra("blockId", 0);
        metalName = intent.getStringExtra("metalName");
        isSet = intent.getBooleanExtra("isSet", false);
        page = 1;
        service = null;
        serviceId = 0;
        isBuy = false;
        price = 0;
        bottomView.setVisibility(View.GONE);
        toolbar.showRightText("");
        toolbar.setSubtitle(metalName);
        loadNews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads block info on every resume, so follow and bought state can change after returning
     * from the login or payment screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBlockInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    /**
     * Opens the news detail and marks the item read in memory and in the database.
     */
    private void onNewsItemClick(BaseQuickAdapter adapter, View view, int position) {
        BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean item = this.adapter.getItem(position);
        if (item != null) {
            BlockNewsInfoActivity.startActivity2(this, item.block_id, item.news_id);
            if (!item.isNewsReaded) {
                item.isNewsReaded = true;
                // Rebinds the row so convert applies the new selected state.
                this.adapter.notifyItemChanged(position);
                // Stored so that markNewsReaded restores the flag when the list is loaded again.
                SmmDbManager.getInstance().insert(new NewsReaded(item.news_id));
            }
        }
    }

    /**
     * On a failed later page, page is rolled back so the next load-more asks for the same page
     * again; on page 1 the list is cleared.
     */
    private void onBlockNewsError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    /**
     * A null list is replaced by an empty one so the size check below works. Page 1 replaces the
     * adapter data and later pages append to it.
     */
    private void onBlockNewsLoaded(BlockNewsListResult model) {
        if (model.success()) {
            if (model.data.block_news.news_list == null) {
                model.data.block_news.news_list = new ArrayList<>();
            }
            if (page == 1) {
                // On the first page, the subtitle passed at launch is replaced by the block name
                // from the server.
                toolbar.setSubtitle(model.data.block_news.block_name);
                adapter.setNewData(markNewsReaded(model.data.block_news.news_list));
            } else {
                adapter.addData(
                        markNewsReaded(model.data.block_news.news_list)
                );
            }

            // Fewer items than pageSize means the last page: 13 of 20 ends loading, while a full
            // 20 allows another request.
            if (model.data.block_news.news_list.size() < pageSize) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // A server-side failure is rolled back the same way as a network error.
            ToastUtils.show(model.msg);
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    private void onNewsListError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    /**
     * Same paging rules as onBlockNewsLoaded, for set mode, where the list sits directly under
     * data and the subtitle is left unchanged.
     */
    private void onNewsListLoaded(BlockNewsListResult model) {
        if (model.success()) {
            if (model.data.news_list == null) {
                model.data.news_list = new ArrayList<>();
            }
            if (page == 1) {
                adapter.setNewData(markNewsReaded(model.data.news_list));
            } else {
                adapter.addData(
                        markNewsReaded(model.data.news_list)
                );
            }

            if (model.data.news_list.size() < pageSize) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(model.msg);
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * Uses the service only if the first entry matches the requested serviceId. The panel is shown
     * only when a yearly price (type 4) exists.
     */
    private void onServiceListLoaded(ServiceListData model) {
        ServiceListData.DataBean data = model.data;
        if (data.count > 0 && data.service_list.get(0).service_id == serviceId) {
            service = model.data.service_list.get(0);
            serviceNameView.setText(service.service_name);
            // The loop variable shadows the price field, hence the explicit this.price below.
            for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                // price type 4: yearly price
                if (price.price_type == 4) {
                    this.price = price.price;
                    // The amount is bold at size 16, and the currency sign and "/年" suffix are at
                    // size 10.
                    priceView.setText(
                            SpanBuilder.create("¥" + NumUtils.formatFixedTwoDecimals(this.price)
                                    + "/年")
                                    .setBold(NumUtils.formatFixedTwoDecimals(this.price)
                                    ).setSize(
                                            16,
                                            true,
                                            NumUtils.formatFixedTwoDecimals(this.price)
                                    ).setSize(
                                            10,
                                            true,
                                            "¥"
                                    ).setSize(
                                            10,
                                            true,
                                            "/年"
                                    ).build()
                    );
                    // The struck-through original price is set only when it is positive.
                    if (price.origin_price > 0) {
                        originPriceView.setText(SpanBuilder.create("¥"
                                + NumUtils.formatFixedTwoDecimals(price.origin_price)).setStrikeThrough(
                                "¥" + NumUtils.formatFixedTwoDecimals(price.origin_price)).build());
                    }
                    bottomView.setVisibility(View.VISIBLE);
                    // Only the first yearly price is used.
                    break;
                }
            }
        }
    }

    /**
     * Flips the local state only after a successful server call, and updates the label and toast
     * to match.
     */
    private void onSubscribeToggled(BaseNewsModel model) {
        if (model.success()) {
            isSubscribed = !isSubscribed;
            toolbar.showRightText(isSubscribed ? "取消关注" : "关注");
            if (isSubscribed) {
                ToastUtils.show("关注成功");
            } else {
                ToastUtils.show("已取消关注");
            }
        } else {
            ToastUtils.show(model.msg);
        }
    }

    /**
     * Without a login the user is sent to the login screen; otherwise fresh user info is fetched
     * to check the bound phone.
     */
    private void onBuyClick(View view) {
        if (SpUtils.isLoggedIn()) {
            Subscription subscription = UserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(
                            userInfoResult -> onUserInfoLoadedForBuy(userInfoResult)
                            )
                    );
            disposables.add(subscription);
        } else {
            LoginActivity.startLoginWithNewTask(this);
        }
    }

    /**
     * An invalid result is ignored silently. A missing phone number leads to phone binding before
     * any purchase.
     */
    private void onUserInfoLoadedForBuy(UserInfoResult model) {
        if (UserInfoResult.isValid(model)) {
            if (StringUtils.isEmpty(model.data.user.cellphone)) {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                startActivity(intent);
            } else {
                // Both values are set together in onServiceListLoaded, so this also fails when the
                // service had no yearly price.
                if (service != null && price > 0) {
                    // status 1: on sale
                    if (service.status != 1) {
                        ToastUtils.show("该服务不在销售中");
                    } else {
                        // Price type 4 matches the yearly price chosen in onServiceListLoaded.
                        VIp_SurePay_Activity.loadServiceAndStart(this,
                                new VipPayInfo(
                                        service,
                                        price,
                                        4
                                )
                        );
                    }
                } else {
                    ToastUtils.show("获取服务信息失败");
                }
            }
        }
    }

    /**
     * populate the is readed state
     *
     * @return the same list
     */
    public static List<BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean> markNewsReaded(
            List<BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean> list) {
        // Looks up all ids in one database query and sets each item's flag in place; a null or
        // empty list is returned unchanged.
        if (ListUtils.isNotEmpty(list)) {
            List<String> ids = new ArrayList<>();
            for (BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean bean : list) {
                ids.add(bean.news_id);
            }
            List<NewsReaded> readed = SmmDbManager.getInstance().queryNewsReaded(ids);
            List<String> readedIds = NewsReaded.getIds(readed);
            // When no id is found as read, the flags are left as they were rather than reset to
            // false.
            if (ListUtils.isNotEmpty(readedIds)) {
                for (BlockNewsListResult.DataBean.BlockNewsBean.NewsListBean bean : list) {
                    bean.isNewsReaded = readedIds.contains(bean.news_id);
                }
            }
        }
        return list;
    }

}
