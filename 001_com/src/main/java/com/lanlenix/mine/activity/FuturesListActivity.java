/*
 * Shows a list of account-opening companies from FuturesCenterApi in one RecyclerView. Two
 * switchers choose which of two adapters fills that list. A row of type tabs (futures, stock,
 * enterprise) reloads the first adapter's data. The first adapter also carries a header with a
 * horizontal live-room list, and a banner above the list advertises the first item with
 * recommended == 2 in whichever list is shown. Data requests and the RxBus subscription share one
 * CompositeSubscription released in onDestroy, and each type-list request replaces the previous
 * one. initView must run before initListeners and initData, since the adapters, header views and
 * mLiveSwitcher they use are created there.
 */
package com.lanlenix.mine.activity;

import com.lanlenix.R;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.future.activity.FutureActivitiesListActivity;
import com.lanlenix.future.activity.FutureResearchReportActivity;
import com.lanlenix.future.activity.FutureVideoLearnActivity;
import com.lanlenix.future.adapter.FutureLiveAdapter;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.model.futures.FuturesActivitiesResult;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.model.rxbus.RxbusMsg;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CompanyDetailDialog;
import com.lanlenix.view.dialog.OpenAccountDialog;
import com.lanlenix.view.other.TitleBar;

import app.api.FuturesCenterApi;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;


@androidx.annotation.Keep
public class FuturesListActivity extends BaseActivity {

    public TextView mTypeFutures;
    public TextView mTypeStock;
    public TextView mFuturesTab;
    public TextView mStockTab;
    public RecyclerView mRecyclerView;
    public LinearLayout mRecommendLayout;
    public TextView mRecommendCompanyText;
    public LinearLayout mEnterpriseAccountLayout;
    public BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder> mFuturesAdapter;
    public BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder> mStockAdapter;
    /**
     * Activity entries from the last non-empty trading-activities response, raw-typed; cleared and
     * refilled in onActivitiesResult and handed to FutureActivitiesListActivity when the title is
     * tapped.
     */
    public ArrayList mList = new ArrayList<>();
    public ConstraintLayout mOpenLayout;
    public TextView mServiceSwitch;
    public LinearLayout mFuturesLayout;
    public LinearLayout mStockLayout;
    public LinearLayout mEnterpriseLayout;
    public TextView mTypeEnterprise;
    public TextView mFuturesIndicator;
    public TextView mRowStockEnterprise;
    public TextView mBottomEnterprise;
    public TextView mVideoLearn;
    /**
     * Holds the requests and the RxBus subscription; once it is unsubscribed in onDestroy, RxJava
     * 1 unsubscribes anything added later at once.
     */
    public CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Latest type-list request (futures, stock or enterprise tab). Removing it from mSubscription
     * unsubscribes it, so a slower earlier response can't overwrite the newer tab's list.
     */
    private Subscription mTypeListSubscription;
    /**
     * True only while the enterprise tab (index 3) is selected; read by the futures adapter's rows
     * and by the futures open-button handler.
     */
    public boolean isEnterprise;
    /**
     * Position last applied by switchTab: 0 for the futures switcher, 1 for the stock one. The
     * value -1 means none yet, so the first switchTab(0) in initView is not skipped.
     */
    public int mCurrentActivity = -1;
    /**
     * Index of the last selectTab call, passed as the type to listFuturesByType; the initial 1 is
     * overwritten by selectTab(0) before the first request.
     */
    public int mCurrentPage = 1;
    /**
     * Created with the field so createActivitiesHeader can bind it to the header's horizontal list
     * before any live rooms arrive.
     */
    public FutureLiveAdapter mLiveAdapter = new FutureLiveAdapter();
    public TextView mActivitiesTitle;
    public RecyclerView mActivitiesRecycler;
    public LinearLayout mLiveSwitcher;
    /**
     * Set once the matching switcher has logged its open-account click, so each switcher logs at
     * most once per activity instance.
     */
    public boolean logListFutureLink = false;
    public boolean logListStockLink = false;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_futures_list);
    }

    @Override
    public void initListeners() {
        // The stock adapter's rows get a handler without the enterprise branch.
        mFuturesAdapter.setOnItemChildClickListener((adapter, view, position) -> onFuturesItemChildClick(adapter, view, position));
        mStockAdapter.setOnItemChildClickListener((adapter, view, position) -> onEnterpriseItemChildClick(adapter, view, position));
        // Type tabs: futures is type 0, stock is 2 and enterprise is 3; selectTab treats any index
        // other than 0 and 3 as stock.
        mFuturesLayout.setOnClickListener(view -> onFuturesTabClick(view));
        mStockLayout.setOnClickListener(view -> onStockTabClick(view));
        mEnterpriseLayout.setOnClickListener(view -> onEnterpriseTabClick(view));
        // This link is hidden once trading activities load (see onActivitiesResult).
        mVideoLearn.setOnClickListener(view -> onVideoLearnClick(view));
    }

    @Override
    public void initData() {
        // Each request below is added to mSubscription and released in onDestroy.
        loadFuturesList();
        // Its callbacks use mLiveSwitcher, which createActivitiesHeader assigns during initView.
        // loadFuturesList above already ran once from initView via selectTab(0); the second call
        // replaces the type-list request but issues the trading-activities request again.
        loadLiveList();
        loadFuturesPage();
        // onRxbusMsg reloads a list when a matching refresh message arrives, on the schedulers set
        // by RxSchedulers.applySchedulers.
        Subscription rxSubscription = RxBus.getDefault()
                .toObservable(RxbusMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg
                        -> onRxbusMsg(msg)));
        mSubscription.add(rxSubscription);
    }

    @Override
    public void initView() {
        // These views must be found before createActivitiesHeader runs below, since its
        // selectTab(0) styles the type-tab labels and indicators.
        mFuturesTab = findViewById(R.id.futures_switcher);
        mStockTab = findViewById(R.id.stock_switcher);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecommendLayout = findViewById(R.id.recommend_layout);
        mRecommendCompanyText = findViewById(R.id.recommend_btn);
        mEnterpriseAccountLayout = findViewById(R.id.enterprise_layout);
        mFuturesLayout = findViewById(R.id.futures_type_layout);
        mStockLayout = findViewById(R.id.llNew);
        mTypeFutures = findViewById(R.id.futures_type);
        mTypeStock = findViewById(R.id.stock_type);
        mFuturesIndicator = findViewById(R.id.futures_indicator);
        mRowStockEnterprise = findViewById(R.id.row_stock_enterprise);
        mVideoLearn = findViewById(R.id.learn_how_open_account);
        mOpenLayout = findViewById(R.id.open_account);
        mServiceSwitch = findViewById(R.id.service_switch);
        mActivitiesTitle = findViewById(R.id.activities_title);
        mEnterpriseLayout = findViewById(R.id.enterprise_type_layout);
        mTypeEnterprise = findViewById(R.id.enterprise_type);
        mBottomEnterprise = findViewById(R.id.bottom_enterprise);

        // The right icon opens the research-report screen.
        new TitleBar(this)
                .setSubtitle("开户专区")
                .showRightIcon(R.mipmap.icon_future_yanbao)
                .setRightClickListener(view -> onResearchReportClick(view))
                .showBackButton(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a transparent 10dp gap between rows.
        mRecyclerView.addItemDecoration(new DividerDecoration(this).setColor(Color.TRANSPARENT).setHeight(DensityUtils.dp2px(this, 10.0F)));
        // Rows for the futures, stock-type and enterprise tabs; which buttons show depends on
        // isEnterprise, item.phone and item.is_sdk.
        mFuturesAdapter = new BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>(R.layout.item_futures) {
            @Override
            public void convert(BaseViewHolder helper, FuturesListResult.DataBean.ListBean item) {
                ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.company_logo), item.logo);
                helper.setText(R.id.company_name, item.name);
                helper.setText(R.id.company_address, item.brief_introduction);
                // setGone(id, true) makes the view visible and false hides it. Any recommended
                // value above 0 shows the badge, while only 2 also drives the banner in
                // RpCollation.
                helper.setGone(R.id.recommend_image, item.recommended > 0);
                helper.addOnClickListener(R.id.open_account_btn);
                helper.addOnClickListener(R.id.action_view);
                TextView openBtn = helper.getView(R.id.open_account_btn);
                // Enterprise mode forces the open button visible in the filled yellow style,
                // whatever phone and is_sdk hold.
                if (FuturesListActivity.isEnterpriseMode(FuturesListActivity.this)) {
                    helper.setText(R.id.open_account_btn, "企业开户");
                    openBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    openBtn.setBackgroundResource(R.color.yellow);
                    openBtn.setVisibility(View.VISIBLE);
                } else {
                    // An empty phone shows the open button and hides the details view; any other
                    // phone shows details and hides the open button. phone must be non-null here.
                    if (item.phone.equals("")) {
                        helper.setGone(R.id.action_view, false);
                        helper.setGone(R.id.open_account_btn, true);
                    } else {
                        helper.setGone(R.id.action_view, true);
                        helper.setGone(R.id.open_account_btn, false);
                    }
                    // is_sdk "1" gets the filled yellow open label; any other value gets the
                    // outlined yellow label.
                    if (item.is_sdk.equals("1")) {
                        helper.setText(R.id.open_account_btn, "立即开户");
                        openBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                        openBtn.setBackgroundResource(R.color.yellow);
                    } else {
                        helper.setText(R.id.open_account_btn, "预约开户");
                        openBtn.setTextColor(mContext.getResources().getColor(R.color.yellow));
                        openBtn.setBackgroundResource(R.drawable.yellow_stroke_corners_btn_bg);
                    }

                }
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                TextView progressText = helper.getView(R.id.progress_txt);
                // business_flow_schedule must parse as an int, or binding throws. For example,
                // "40" shows the bar at progress 40 with business_flow_time beside it, while "0"
                // or a negative value hides both.
                if (Integer.parseInt(item.business_flow_schedule) > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgress(Integer.parseInt(item.business_flow_schedule));
                    progressText.setText(item.business_flow_time);
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
            }
        };
        // Building the header calls selectTab(0), so the first futures request starts here.
        mFuturesAdapter.addHeaderView(createActivitiesHeader());
        mRecyclerView.setAdapter(mFuturesAdapter);
        // Rows for the stock switcher, filled by onEnterpriseListResult. They use the same layout
        // and phone and progress rules as the futures adapter, without enterprise or is_sdk
        // styling.
        mStockAdapter = new BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>(R.layout.item_futures) {
            @Override
            public void convert(BaseViewHolder helper, FuturesListResult.DataBean.ListBean item) {
                ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.company_logo), item.logo);
                helper.setText(R.id.company_name, item.name);
                helper.setText(R.id.company_address, item.brief_introduction);
                helper.setGone(R.id.recommend_image, item.recommended > 0);
                helper.addOnClickListener(R.id.open_account_btn);
                helper.addOnClickListener(R.id.action_view);
                if (item.phone.equals("")) {
                    helper.setGone(R.id.action_view, false);
                    helper.setGone(R.id.open_account_btn, true);
                } else {
                    helper.setGone(R.id.action_view, true);
                    helper.setGone(R.id.open_account_btn, false);
                }
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                TextView progressText = helper.getView(R.id.progress_txt);
                if (Integer.parseInt(item.business_flow_schedule) > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgress(Integer.parseInt(item.business_flow_schedule));
                    progressText.setText(item.business_flow_time);
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }

            }
        };

        mFuturesTab.setOnClickListener(view -> onFuturesSwitchClick(view));
        mStockTab.setOnClickListener(view -> onStockSwitchClick(view));
        // mCurrentActivity is still -1, so this call is not skipped: it shows the futures adapter,
        // draws the banner from its still-empty data and logs the futures switcher once.
        switchTab(0);
        mServiceSwitch.setOnClickListener(view -> onServiceClick(view));
        // Opens the full activities list with the entries in mList, which stays empty until
        // onActivitiesResult fills it.
        mActivitiesTitle.setOnClickListener(view -> onActivitiesClick(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and the RxBus subscription, so their callbacks no longer run
        // after destruction.
        mSubscription.unsubscribe();
    }

    /**
     * Applies a type tab: it bolds and selects the chosen label, shows its indicator and starts
     * its list request. Index 0 and any index other than 3 go through loadFuturesList with
     * mCurrentPage = index, so 2 requests type 2. Only 3 sets isEnterprise and uses
     * loadEnterpriseList.
     */
    public final void selectTab(int index) {
        mCurrentPage = index;
        // Reset here so only the enterprise branch leaves it true.
        isEnterprise = false;
        if (index == 0) {
            mTypeFutures.setSelected(true);
            mTypeFutures.setTypeface(Typeface.DEFAULT_BOLD);
            mFuturesIndicator.setVisibility(View.VISIBLE);

            mTypeStock.setSelected(false);
            mTypeStock.setTypeface(Typeface.DEFAULT);
            mRowStockEnterprise.setVisibility(View.INVISIBLE);

            mTypeEnterprise.setSelected(false);
            mTypeEnterprise.setTypeface(Typeface.DEFAULT);
            mBottomEnterprise.setVisibility(View.INVISIBLE);
            loadFuturesList();
        } else if (index == 3) {
            isEnterprise = true;
            mTypeFutures.setSelected(false);
            mTypeFutures.setTypeface(Typeface.DEFAULT);
            mFuturesIndicator.setVisibility(View.INVISIBLE);

            mTypeStock.setSelected(false);
            mTypeStock.setTypeface(Typeface.DEFAULT);
            mRowStockEnterprise.setVisibility(View.INVISIBLE);

            mTypeEnterprise.setSelected(true);
            mTypeEnterprise.setTypeface(Typeface.DEFAULT_BOLD);
            mBottomEnterprise.setVisibility(View.VISIBLE);
            loadEnterpriseList();
        } else {
            mTypeFutures.setSelected(false);
            mTypeFutures.setTypeface(Typeface.DEFAULT);
            mFuturesIndicator.setVisibility(View.INVISIBLE);

            mTypeStock.setSelected(true);
            mTypeStock.setTypeface(Typeface.DEFAULT_BOLD);
            mRowStockEnterprise.setVisibility(View.VISIBLE);

            mTypeEnterprise.setSelected(false);
            mTypeEnterprise.setTypeface(Typeface.DEFAULT);
            mBottomEnterprise.setVisibility(View.INVISIBLE);
            loadFuturesList();
        }
    }

    /**
     * Enterprise-tab list, fetched with listFutures() rather than by type. It is shown in
     * mFuturesAdapter, whose rows then render in enterprise style.
     */
    public final void loadEnterpriseList() {
        // Dropping the previous type-list request unsubscribes it, so its late response can't
        // replace this tab's data.
        if (mTypeListSubscription != null) {
            mSubscription.remove(mTypeListSubscription);
        }
        Subscription rxSubscription = FuturesCenterApi.listFutures()
                .subscribe(RxSchedulers.subscriber(result -> onPendingFuturesResult(result)));
        mTypeListSubscription = rxSubscription;
        mSubscription.add(rxSubscription);
    }

    /**
     * A non-empty list replaces the futures adapter data and refreshes the banner. An empty list
     * leaves the previous rows and banner in place, and a failed response only shows its message.
     */
    private void onPendingFuturesResult(FuturesListResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.list)) {
                mFuturesAdapter.setNewData(result.data.list);
                RpCollation(result.data.list);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Errors are handled here directly rather than through RxSchedulers.subscriber. Both an error
     * and an empty list hide the live-room header section.
     */
    public final void loadLiveList() {
        Subscription liveSubscription = FuturesCenterApi.listLiveRooms().subscribe(futuresListResult -> {
            updateLiveList(futuresListResult);
        }, throwable -> {
            onLiveLoadError(throwable);
        });
        mSubscription.add(liveSubscription);
    }

    private void updateLiveList(FuturesListResult result) {
        if (ListUtils.isNotEmpty(result.data.list)) {
            mLiveAdapter.setNewData(result.data.list);
        } else {
            mLiveSwitcher.setVisibility(View.GONE);
        }
    }

    private void onLiveLoadError(Throwable throwable) {
        mLiveSwitcher.setVisibility(View.GONE);
    }

    /**
     * Reloads the list for the current type tab (mCurrentPage) into mFuturesAdapter. Each call
     * also refetches the trading activities behind the activities title.
     */
    public final void loadFuturesList() {
        if (mTypeListSubscription != null) {
            mSubscription.remove(mTypeListSubscription);
        }
        Subscription rxSubscription = FuturesCenterApi.listFuturesByType(mCurrentPage)
                .subscribe(RxSchedulers.subscriber(result -> onFuturesListResult(result)));
        mTypeListSubscription = rxSubscription;
        mSubscription.add(rxSubscription);

        // This request is not tracked like the type-list request, so each call keeps its own
        // subscription in mSubscription until onDestroy.
        final Subscription activitiesSubscription = FuturesCenterApi.listTradingActivities()
                .subscribe(RxSchedulers.subscriber(result -> onActivitiesResult(result)));
        mSubscription.add(activitiesSubscription);
    }

    private void onFuturesListResult(FuturesListResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.list)) {
                mFuturesAdapter.setNewData(result.data.list);
                RpCollation(result.data.list);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Fetches type 0 with classify "1" for the stock switcher's adapter; runs in initData and
     * again on the stock refresh message.
     */
    public final void loadFuturesPage() {
        Subscription rxSubscription = FuturesCenterApi.listFuturesByTypeAndClassify(0, "1")
                .subscribe(RxSchedulers.subscriber(result -> onEnterpriseListResult(result)));
        mSubscription.add(rxSubscription);
    }

    /**
     * Inflates the live-room header, binds mLiveAdapter into a horizontal list and selects type
     * tab 0. It also sets mLiveSwitcher, which loadLiveList's callbacks need.
     */
    public final View createActivitiesHeader() {

        mLiveAdapter.setOnItemClickListener((adapter, view1, position) -> onLiveItemClick(adapter, view1, position));

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_futures_list, null);
        mLiveSwitcher = headerView.findViewById(R.id.related_article_view);
        mActivitiesRecycler = headerView.findViewById(R.id.related_recycler_view);
        RecyclerView mRtListRecyclerView = mActivitiesRecycler;
        mRtListRecyclerView.addItemDecoration(new decoration.SpacingItemDecoration(getResources().getDimensionPixelSize(com.luck.picture.lib.R.dimen.dp_10), getResources().getDimensionPixelSize(com.luck.picture.lib.R.dimen.dp_12)));
        mRtListRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRtListRecyclerView.setAdapter(mLiveAdapter);
        selectTab(0);
        return headerView;
    }

    private void onLiveItemClick(BaseQuickAdapter adapter, View view, int position) {
        // live_id is a string that must parse as a long, or the click throws
        // NumberFormatException.
        BusinessLiveActivity.launchTopic(this, Long.parseLong(mLiveAdapter.getData().get(position).live_id));
    }

    /**
     * Fills the stock adapter. The banner is redrawn only while the stock switcher
     * (mCurrentActivity == 1) is showing, so a refresh in the background keeps the futures list's
     * banner.
     */
    private void onEnterpriseListResult(FuturesListResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.list)) {
                mStockAdapter.setNewData(result.data.list);
                if (mCurrentActivity == 1) {
                    RpCollation(result.data.list);
                }
                // Short lists get one footer. For example, 2 items add it, but only if none is
                // there yet, so refreshes don't stack footers; 5 items remove it.
                if (result.data.list.size() <= 3) {
                    if (mStockAdapter.getFooterLayoutCount() <= 0) {
                        mStockAdapter.addFooterView(createEmptyFooter());
                    }
                } else {
                    mStockAdapter.removeAllFooterView();
                }
            } else {
                // An empty list hides the enterprise account section and keeps the adapter's old
                // rows.
                mEnterpriseAccountLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public final View createEmptyFooter() {
        return LayoutInflater.from(this).inflate(R.layout.enterprise_footer_layout, null);
    }

    /**
     * A non-empty list shows the activities title, hides the how-to-open video link and replaces
     * mList; an empty one changes nothing.
     */
    private void onActivitiesResult(FuturesActivitiesResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.getData().getList())) {
                mActivitiesTitle.setVisibility(View.VISIBLE);
                mVideoLearn.setVisibility(View.GONE);
                // Cleared first because loadFuturesList refetches on every type-tab change;
                // without this, entries would repeat.
                mList.clear();
                mList.addAll(result.getData().getList());
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void onResearchReportClick(View view) {
        ActivityUtils.startActivity(this, FutureResearchReportActivity.class);
    }

    private void onFuturesSwitchClick(View view) {
        switchTab(0);
    }

    private void onStockSwitchClick(View view) {
        switchTab(1);
    }

    /**
     * Opens the customer-service chat through WeChatHelper with its corp id.
     */
    private void onServiceClick(View view) {
        WeChatHelper.openCustomerServiceUrl(this, WeChatHelper.corpId, "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER", true);
    }

    private void onActivitiesClick(View view) {
        FutureActivitiesListActivity.Companion.start(this, mList);
    }

    /**
     * Logs the first selection of a switcher: position 0 sends the futures label and any other
     * value the stock label. The result is ignored; the subscription is kept only so onDestroy can
     * cancel it.
     */
    public final void loadOpenAccountLink(int position) {
        String p = position == 0 ? "更多-期货开户" : "更多-股票开户";
        Subscription subscription = FuturesCenterApi.logListClick(p).subscribe(RxSchedulers.emptySubscriber());
        mSubscription.add(subscription);
    }

    /**
     * Row-button handler for mFuturesAdapter. getItem returns null for a position outside the
     * data, which ends the click.
     */
    private void onFuturesItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FuturesListResult.DataBean.ListBean item = mFuturesAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Every tap on a row button is logged. This request is not added to mSubscription, so
        // onDestroy does not cancel it.
        FuturesCenterApi.logButtonClick(item.id).subscribe(RxSchedulers.emptySubscriber());
        if (view.getId() == R.id.open_account_btn) {
            if (isEnterprise) {
                // In enterprise mode the open button loads the company's enterprise link in
                // HybridActivity, with the saved token and source=app appended as a query string.
                HybridActivity.startWithUrl(this, item.enterprise_open_link + "?token=" + SpUtils.token + "&source=app");
            } else {
                OpenAccountDialog dialog = new OpenAccountDialog(this, item);
                dialog.show();
            }

        } else if (view.getId() == R.id.action_view) {
            CompanyDetailDialog dialog = new CompanyDetailDialog(this, item);
            dialog.show();
        }
    }

    /**
     * Works like the futures handler without the enterprise branch: the open button always shows
     * OpenAccountDialog.
     */
    private void onEnterpriseItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FuturesListResult.DataBean.ListBean item = mStockAdapter.getItem(position);
        if (item == null) {
            return;
        }
        FuturesCenterApi.logButtonClick(item.id).subscribe(RxSchedulers.emptySubscriber());
        if (view.getId() == R.id.open_account_btn) {
            OpenAccountDialog dialog = new OpenAccountDialog(this, item);
            dialog.show();
        } else if (view.getId() == R.id.action_view) {
            CompanyDetailDialog dialog = new CompanyDetailDialog(this, item);
            dialog.show();
        }
    }

    private void onFuturesTabClick(View view) {
        selectTab(0);
    }

    private void onStockTabClick(View view) {
        selectTab(2);
    }

    private void onEnterpriseTabClick(View view) {
        selectTab(3);
    }

    private void onVideoLearnClick(View view) {
        ActivityUtils.startActivity(FuturesListActivity.this, FutureVideoLearnActivity.class);
    }

    /**
     * Banner click follows the row rule. An empty phone means the open button is the row's action,
     * so the dialog opens; otherwise the company details open.
     */
    private void onRecommendClick(FuturesListResult.DataBean.ListBean recommendItem, View view) {
        FuturesCenterApi.logButtonClick(recommendItem.id).subscribe(RxSchedulers.emptySubscriber());
        if (recommendItem.phone.equals("")) {
            OpenAccountDialog dialog = new OpenAccountDialog(FuturesListActivity.this, recommendItem);
            dialog.show();
        } else {
            CompanyDetailDialog dialog = new CompanyDetailDialog(FuturesListActivity.this, recommendItem);
            dialog.show();
        }
    }

    /**
     * Static accessor the futures adapter's convert uses to read isEnterprise.
     */
    public static boolean isEnterpriseMode(FuturesListActivity activity) {
        return activity.isEnterprise;
    }

    /**
     * Swaps which adapter fills the RecyclerView: 0 shows mFuturesAdapter with the open-account
     * section, and any other value shows mStockAdapter without it. Repeating the current position
     * returns early, so styles, banner and logging are not redone.
     */
    public final void switchTab(int position) {
        if (mCurrentActivity == position) {
            return;
        }
        mCurrentActivity = position;
        if (position == 0) {
            // The banner follows the list being shown.
            RpCollation(mFuturesAdapter.getData());
            mFuturesTab.setBackgroundResource(R.drawable.bg_tab_yellow);
            mFuturesTab.setTextColor(ColorUtils2.getColor2(com.beizi.fusion.R.color.white));
            mFuturesTab.setTypeface(Typeface.DEFAULT_BOLD);
            mStockTab.setBackgroundResource(0);
            mStockTab.setTextColor(ColorUtils2.getColor2(R.color.color_despValTerTxt));
            mStockTab.setTypeface(Typeface.DEFAULT);
            // Swapping adapters replaces the whole list, including the live-room header, which
            // only mFuturesAdapter carries.
            mRecyclerView.setAdapter(mFuturesAdapter);
            mOpenLayout.setVisibility(View.VISIBLE);
            if (!logListFutureLink) {
                logListFutureLink = true;
                loadOpenAccountLink(0);
            }
        } else {
            mOpenLayout.setVisibility(View.GONE);
            RpCollation(mStockAdapter.getData());
            mStockTab.setBackgroundResource(R.drawable.bg_tab_yellow);
            mStockTab.setTextColor(ColorUtils2.getColor2(com.beizi.fusion.R.color.white));
            mStockTab.setTypeface(Typeface.DEFAULT_BOLD);
            mFuturesTab.setBackgroundResource(0);
            mFuturesTab.setTextColor(ColorUtils2.getColor2(R.color.color_despValTerTxt));
            mFuturesTab.setTypeface(Typeface.DEFAULT);
            mRecyclerView.setAdapter(mStockAdapter);
            if (!logListStockLink) {
                logListStockLink = true;
                loadOpenAccountLink(1);
            }
        }
    }

    /**
     * Hides the banner, then shows it for the first item with recommended == 2 and returns, so
     * later such items are ignored. An empty list, or one with no 2, leaves the banner hidden. For
     * example, recommended values [1, 2, 2] use the second item's name.
     */
    public final void RpCollation(List<FuturesListResult.DataBean.ListBean> list) {
        mRecommendLayout.setVisibility(View.GONE);
        for (FuturesListResult.DataBean.ListBean item : list) {
            if (item.recommended == 2) {
                mRecommendCompanyText.setText("开通" + item.name + "账户");
                mRecommendLayout.setVisibility(View.VISIBLE);
                // The listener captures this item, so each call rebinds the banner to the current
                // match.
                mRecommendCompanyText.setOnClickListener(v -> onRecommendClick(item, v));
                return;
            }
        }
    }

    /**
     * The futures message reloads through the type-list path with the current mCurrentPage, even
     * when the enterprise tab has set it to 3. The stock message reloads the stock adapter, and
     * other messages are ignored.
     */
    private void onRxbusMsg(RxbusMsg msg) {
        if ("msg_refresh_futures_list".equals(msg.msg)) {
            loadFuturesList();
        } else if ("msg_refresh_stock_list".equals(msg.msg)) {
            loadFuturesPage();
        }

    }
}
