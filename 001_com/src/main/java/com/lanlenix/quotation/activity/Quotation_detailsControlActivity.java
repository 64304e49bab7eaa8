/*
 * Shows the price detail screen for one quotation, either a spot product (itemType 1, 2 or 5) or a
 * futures contract (itemType 3), and lets the user step through a list of quotations with the left
 * and right arrows. Its inputs come from a deep-link URI or from Intent extras set by the static
 * start methods, plus an optional list kept in DataHolder. initData posts initContent, which adds
 * the first detail fragment and calls updateViewMode. updateViewMode fills the header and starts
 * the alert-status and watchlist requests, and it runs again on every switch. The Rx subscriptions
 * from these requests are collected in one CompositeSubscription and dropped together in
 * onDestroy.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import permission.PermissionResult;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.DataHolder;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.fragment.QuotationModeFragment;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.quotation.fragment.spot.NewQuotationDetailsSpotFragment;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.FavoriteOptionDialog;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.dialog.SpotDetailDialog;

import app.api.AlertCenterApi;
import app.api.SpotApi;
import app.network.ApiCallback;
import app.network.QuoteApi;
import app.quotation2.QuotationChartFragment;

import datetime.DateUtils;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@androidx.annotation.Keep
public class Quotation_detailsControlActivity extends BaseActivity {
    /**
     * When true, the spot header shows market and port after the product name, and the flag is
     * passed on to the detail fragment.
     */
    private boolean isSteel;
    /**
     * The current item's ids; selectItem overwrites them on every switch, so their values always
     * belong to the visible item.
     */
    protected String productId, instrumentId, productName;
    /**
     * Picks the fragment class in createFragment, the header layout in updateViewMode, and the id
     * and type used for the alert and watchlist calls.
     */
    private int itemType;
    /**
     * Used in place of productId for the spot fetch when itemType is 2, and as the alert query id
     * for that type.
     */
    private String premiumId;
    private LinearLayout tabContainer;
    /**
     * Holds the subscriptions from loadSpotData, loadCurveData and loadOptions so they can all be
     * cancelled at once in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Cleared by loadCurveData before each query, then set from the alert query result or from the
     * alert settings screen's result.
     */
    private boolean alertOpen  = false;
    private final String subtitle = "期现行情,实时掌握";
    private String priceUrlPrefix = "https://m.market.example/price/productId/";
    /**
     * Position of the visible item in quotationList; the arrow handlers wrap it around both ends.
     */
    private int currentIndex = 0;

    // region UI组件
    private LinearLayout contentLayout;
    private TextView titleText, nameText, codeText;
    private ImageView backButton, searchButton, alertButton;
    private ImageView prevButton, nextButton;
    private TextView mainBadge, delayBadge;
    /**
     * Bottom option bar whose listener sends the tapped index to onBottomTabSelected; its favorite
     * icon is kept in step with favorited.
     */
    private FavoriteOptionDialog bottomBar;
    /**
     * Fragment that is currently shown; createFragment replaces it, and the arrow handlers swap it
     * for a stored or new one.
     */
    private QuotationSubModeFragment detailFragment;
    /**
     * Share summary of the spot price, rebuilt by loadSpotData and handleProductDetail for each
     * item.
     */
    private StringBuffer shareText = new StringBuffer();
    // endregion
    
    // region 初始化
    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {}
    // endregion

    // region 数据初始化
    @Override
    public void initPreferences() {
        // The layout is set here, so the view lookups in initView depend on this running first.
        transparentStatusBar = false;
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_quotation_details_control);

        // Deep links carry only an id and no list, so the arrows stay hidden for them. A path
        // containing "spot" opens a spot product; any other path opens a futures contract.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                if (uri.getPath().contains("spot")) {
                    itemType = 1;
                    // getQueryParameter throws for a URI that is not hierarchical, so any failure
                    // falls back to an empty productId and loadSpotData then returns early.
                    try {
                        productId = uri.getQueryParameter("id");
                    } catch (Exception e) {
                        productId = "";
                    }
                    instrumentId = "";
                } else {
                    itemType = 3;
                    instrumentId = uri.getQueryParameter("id");
                    productId = "";
                }
            }
        } else {
            // The list placed here by startWithList, startPremium or startMetal; onDestroy clears
            // it unless the activity is only being recreated.
            quotationList = DataHolder.INSTANCE.getQuotationList();
            productId = getIntent().getStringExtra("productId");
            premiumId = getIntent().getStringExtra("premiumId");
            instrumentId = getIntent().getStringExtra("instrumentId");
            itemType = getIntent().getIntExtra("itemType", 0);
            isSteel = getIntent().getBooleanExtra("isSteel", false);
            metalName = getIntent().getStringExtra("metalName");
        }
    }

    @Override
    public void initData() {
        // Normalised so the fragment tag and the equals test in setupFragment never see null.
        if (instrumentId == null) instrumentId = "";
        final Quotation_detailsControlActivity activity = this;
        // Fragment setup is deferred by 16 ms through the container view, and initContent checks
        // again that the activity is still alive before it builds anything.
        findViewById(R.id.fl_quotation_details_com).postDelayed(
                () -> activity.initContent(), 16);
    }

    private void initContent() {
        // The activity may have been closed during the 16 ms delay; adding a fragment at that
        // point would fail.
        if (isFinishing() || isDestroyed()) return;
        setupFragment();
        updateViewMode();
        // From here on onResume reloads the alert and watchlist state; before this, updateViewMode
        // has already requested them once.
        contentReady = true;
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.ll_quotation_details_com_spot_title);
        titleText = findViewById(R.id.tv_quotation_details_com_future_title);
        nameText = findViewById(R.id.tv_quotation_details_com_spot_title1);
        codeText = findViewById(R.id.tv_quotation_details_com_spot_title2);
        backButton = findViewById(R.id.iv_quotation_details_com_title_left_img);
        searchButton = findViewById(R.id.iv_quotation_details_com_title_right_img);
        alertButton = findViewById(R.id.iv_quotation_details_com_title_right_more);
        prevButton = findViewById(R.id.iv_quotation_details_com_title_toleft);
        nextButton = findViewById(R.id.iv_quotation_details_com_title_toright);
        tabContainer = findViewById(R.id.llFutureTitle2);
        mainBadge = findViewById(R.id.main_badge);
        delayBadge = findViewById(R.id.delay_badge);
        // Created here rather than on first use because updateViewMode and loadOptions call it on
        // the first pass.
        bottomBar = new FavoriteOptionDialog(this);
        final Quotation_detailsControlActivity activity = this;
        bottomBar.setOptionListener(index -> activity.onBottomTabSelected(index));
    }

    @Override
    public void initListeners() {
        // Steps back one item. It finds or builds the fragment for that item, slides it in from
        // the left and hides the old fragment in the same transaction.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSwitch blocks taps for one second after each switch, and quotationList is
                // null when the screen was opened from a deep link.
                if (canSwitch && quotationList != null) {
                    nextButton.setVisibility(View.VISIBLE);
                    FragmentTransaction switchTransaction = getSupportFragmentManager().beginTransaction();
                    switchTransaction.setCustomAnimations(R.anim.qa_slide_in_left, R.anim.qa_slide_out_right);

                    // Wraps backwards: with 4 items and index 0, the index becomes 4 and then 3,
                    // the last item.
                    if (currentIndex == 0) currentIndex = quotationList.size();
                    currentIndex--;

                    // The old fragment is kept so it can be paused and hidden after the new one is
                    // picked.
                    QuotationModeFragment lastFragment = detailFragment;
                    // selectItem must run before the lookup because the tag is built from the new
                    // ids; it also starts the header, alert and watchlist requests.
                    selectItem();
                    // Tag is instrumentId + productId + isPremiumType, e.g. "" + "123" + "false"
                    // gives "123false", so an item that was shown before is reused rather than
                    // rebuilt.
                    detailFragment = (QuotationSubModeFragment) getSupportFragmentManager()
                            .findFragmentByTag(instrumentId + productId + isPremiumType());

                    // Set when a new fragment was built. That fragment gets 300 in its "time"
                    // argument, while a reused one is resumed by the handler after 300 ms instead.
                    boolean fromStore = false;
                    if (detailFragment == null) {
                        fromStore = true;
                        createFragment(300);
                        switchTransaction.add(R.id.fl_quotation_details_com, detailFragment,
                                instrumentId + productId + isPremiumType());
                    }
                    // Stops the hidden fragment's refreshing before the transaction hides it.
                    lastFragment.pauseRefresh();
                    switchTransaction.show(detailFragment);
                    switchTransaction.hide(lastFragment);
                    switchTransaction.commit();
                    if (!fromStore) {
                        switchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailFragment.resumeRefresh();
                            }
                        }, 300);
                    }
                    // 切换后一秒内不再响应切换
                    canSwitch = false;
                    switchHandler.sendEmptyMessageDelayed(1, 1000);
                }
                AnalyticsTracker.getInstance().trackEvent("行情", "详情", "左右切换");
            }
        });
        // Mirror of the left arrow: steps forward one item and slides in from the right.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSwitch && quotationList != null) {
                    prevButton.setVisibility(View.VISIBLE);
                    FragmentTransaction switchTransaction = getSupportFragmentManager().beginTransaction();
                    switchTransaction.setCustomAnimations(R.anim.qa_slide_in_right, R.anim.qa_slide_out_left);

                    // Wraps forwards: with 4 items and index 3, the index becomes 4 and is reset
                    // to 0.
                    currentIndex++;
                    if (currentIndex >= quotationList.size()) currentIndex = 0;

                    QuotationModeFragment lastFragment = detailFragment;
                    selectItem();
                    detailFragment = (QuotationSubModeFragment) getSupportFragmentManager()
                            .findFragmentByTag(instrumentId + productId + isPremiumType());

                    boolean fromStore = false;
                    if (detailFragment == null) {
                        fromStore = true;
                        createFragment(300);
                        switchTransaction.add(R.id.fl_quotation_details_com, detailFragment,
                                instrumentId + productId + isPremiumType());
                    }
                    lastFragment.pauseRefresh();
                    switchTransaction.show(detailFragment);
                    switchTransaction.hide(lastFragment);
                    switchTransaction.commit();
                    if (!fromStore) {
                        switchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailFragment.resumeRefresh();
                            }
                        }, 300);
                    }
                    canSwitch = false;
                    switchHandler.sendEmptyMessageDelayed(1, 1000);
                }
                AnalyticsTracker.getInstance().trackEvent("行情", "详情", "左右切换");
            }
        });
        final Quotation_detailsControlActivity activity = this;
        searchButton.setOnClickListener(v -> activity.onSearchClick(v));
        alertButton.setOnClickListener(v -> activity.onAlertClick(v));
        backButton.setOnClickListener(v -> activity.onBackClick(v));
    }
    // endregion

    // region 界面逻辑
    private void selectItem() {
        // Copies the entry at currentIndex into the current ids and refreshes the header;
        // currentIndex must already be within the list.
        productId = quotationList.get(currentIndex).productId;
        instrumentId = quotationList.get(currentIndex).instrumentId;
        itemType = quotationList.get(currentIndex).itemType;
        premiumId = quotationList.get(currentIndex).premiumId;
        updateViewMode();
    }

    /**
     * Called after productName changes for spot and futures items alike; empty here so a subclass
     * can react.
     */
    protected void onProductChanged() {}

    private void setupFragment() {
        // With no list or an empty list the arrows are hidden and currentIndex stays 0.
        if (quotationList == null || quotationList.size() == 0) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            final int size = quotationList.size();
            // Finds the entry that matches the opening item. The loop does not stop early, so the
            // last match wins, and with no match the index stays 0.
            for (int i = 0; i < size; i++) {
                if (quotationList.get(i).itemType == itemType &&
                        quotationList.get(i).productId.equals(productId) &&
                        quotationList.get(i).instrumentId.equals(instrumentId)) {
                    currentIndex = i;
                }
            }
        }
        // The first fragment gets 0 as its switch time and is added under the same tag scheme the
        // arrow handlers look up.
        createFragment(0);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_quotation_details_com, detailFragment, instrumentId + productId + isPremiumType())
                .commit();
    }

    /**
     * Builds the fragment class for itemType and stores it in detailFragment as well as returning
     * it. Types 1, 2 and 5 share the spot fragment; type 3 uses the chart fragment.
     */
    private QuotationModeFragment createFragment(int switchTime) {
        Bundle args = new Bundle();
        switch (itemType) {
            case 1:
            case 2:
            case 5:
                detailFragment = new NewQuotationDetailsSpotFragment();
                break;
            case 3:
                detailFragment = new QuotationChartFragment();
                break;
            default:
                detailFragment = null;
                break;
        }
        args.putString("productId", productId);
        args.putString("premiumId", premiumId);
        args.putInt("itemType", itemType);
        args.putString("instrumentId", instrumentId);
        args.putBoolean("isSteel", isSteel);
        // 0 for the first fragment and 300 for one built during an arrow switch.
        args.putInt("time", switchTime);
        args.putString("metalName", metalName);
        detailFragment.setArguments(args);
        return detailFragment;
    }
    // endregion

    /**
     * itemType 为 3 时是期货合约，否则按现货处理
     */
    private boolean isFutures() {
        // Used to choose instrumentId with option type 2 or productId with option type 1 for the
        // watchlist calls.
        return itemType == 3;
    }

    private void updateViewMode() {
        // Spot items show the name and code row and the remove option; futures items show the
        // single title and load the instrument detail instead.
        if (itemType != 3) {
            contentLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            loadSpotData();
            bottomBar.setRemoveOptionVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // typeName still holds the previous item's name, or null, until loadPremiumData
            // replaces it.
            titleText.setText(typeName);
            loadPremiumData(instrumentId);
            bottomBar.setRemoveOptionVisibility(View.GONE);
        }
        // Alert and watchlist state belong to the item, so they are fetched again on every switch.
        loadCurveData();
        loadOptions();
    }

    private void loadSpotData() {
        nameText.setText("");
        codeText.setText("");
        // Cleared first, so shareText stays empty when there is no productId or the request fails.
        shareText.delete(0, shareText.length());
        if (StringUtils.isEmpty(productId)) return;

        String fetchId = productId;
        // For premium items (type 2) the detail is fetched by premiumId when one is present.
        if (itemType == 2 && premiumId != null) {
            fetchId = premiumId;
        }
        Quotation_detailsControlActivity activity = this;
        Subscription sub = SpotApi.fetchSingleProductInfo(fetchId, false)
                .map(Quotation_detailsControlActivity::identity)
                .subscribe(resp -> activity.handleProductDetail(resp),
                        err -> ignoreSpotError(err));
        subscriptions.add(sub);
    }

    private static Spot.SingleProductResponse identity(Spot.SingleProductResponse r) { return r; }

    private void handleProductDetail(Spot.SingleProductResponse response) {
        // Code 0 with product info fills the header, codes 10003 and 10066 lead to the login flow,
        // and any other result shows the error dialog that closes the screen.
        if (response.getCodeMsg().getCode() == 0 && response.hasProductInfo()) {
            Spot.ProductDetail detail = response.getProductInfo().getSpotDetail();

            if (isSteel) {
                // For steel, name "A", market "B" and port "C" give "A-B - C"; with an empty port
                // the text is "A-B".
                nameText.setText(detail.getProductName() + "-" + detail.getMarket()
                        + (StringUtils.isEmpty(detail.getPort()) ? "" : " - " + detail.getPort()));
            } else {
                nameText.setText(detail.getProductName());
            }

            StringBuffer code = new StringBuffer().append(detail.getProductCode());
            codeText.setText(code.toString().trim());
            // The code label is hidden when the product code is blank after trimming.
            if (StringUtils.isEmpty(codeText.getText().toString().trim())) {
                codeText.setVisibility(View.GONE);
            } else {
                codeText.setVisibility(View.VISIBLE);
            }
            if (detailFragment != null) {
                // Tells the fragment the server's item id and gives it the same title the header
                // shows.
                detailFragment.onSubModeSelected(response.getProductInfo().getItemId());
                detailFragment.setTitle(nameText.getText().toString());
            }
            productName = detail.getProductName();
            onProductChanged();

            // The change rate is multiplied by 100 to give a percent, so a rate of 0.0123 becomes
            // 1.23 before NumUtils.toTwoDecimalFloat.
            float rate = NumUtils.toTwoDecimalFloat(detail.getChangeRate() * 100);
            shareText.append(DateUtils.getTodayMonthDay()).append(" ");
            shareText.append(detail.getProductName()).append(" ").append("价格: ")
                    .append(NumUtils.formatProductDetail(detail, NumUtils.NumType.LOW))
                    .append("~")
                    .append(NumUtils.formatProductDetail(detail, NumUtils.NumType.HIGH))
                    .append(" ").append("均价: ")
                    .append(NumUtils.formatProductDetail(detail, NumUtils.NumType.AVERAGE))
                    .append(" ").append("涨跌: ");
            // Changes under 10 in size use the server's display string. Larger ones are cast to
            // int, which cuts toward zero, so 125.7 gives 125 and -125.7 gives -125.
            if (Math.abs(detail.getChangeValue()) < 10) {
                shareText.append(detail.getChangeValueShow()).append(" 幅度: ").append(rate).append("%");
            } else {
                shareText.append((int) detail.getChangeValue()).append(" 幅度: ").append(rate).append("%");
            }
        } else if (response.getCodeMsg().getCode() == 10003
                || response.getCodeMsg().getCode() == 10066) {
            // If the bottom activity of the stack is already the login screen only the message is
            // shown; otherwise login is started from that bottom activity.
            if (SmmApplication.getInstance().activityStack.get(0) instanceof LoginActivity) {
                ToastUtils.show(response.getCodeMsg().getMsg());
            } else {
                LoginActivity.startLoginWithNewTask(SmmApplication.getInstance().activityStack.get(0));
                ToastUtils.show(response.getCodeMsg().getMsg());
            }
        } else {
            showLoadError();
        }
    }

    private static void ignoreSpotError(Throwable e) {}

    /**
     * Asks for the futures instrument at path fid + "/current"; network errors are ignored and
     * leave the title unchanged.
     */
    private void loadPremiumData(String fid) {
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onError(VolleyError volleyError) {}

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Quotation_details_two_bean resp = (Quotation_details_two_bean) obj;
                    // Both 0 and 200 count as success, and only the first element of data is read.
                    if (resp.code == 0 || resp.code == 200) {
                        typeName = resp.data[0].Typename;
                        titleText.setText(typeName);
                        if (resp.data[0].IsMainInstrumentID) {
                            mainBadge.setVisibility(View.VISIBLE);
                        } else {
                            mainBadge.setVisibility(View.GONE);
                        }
                        // A delay above zero shows the delay badge; zero or less hides it.
                        if (resp.data[0].delay > 0) {
                            delayBadge.setVisibility(View.VISIBLE);
                        } else {
                            delayBadge.setVisibility(View.GONE);
                        }
                    } else {
                        showLoadError();
                        return;
                    }
                    if (detailFragment != null) {
                        detailFragment.onSubModeSelected(
                                StringUtils.isEmpty(resp.data[0].Itemid) ? 0 : Integer.parseInt(resp.data[0].Itemid));
                        detailFragment.setTitle(typeName);
                    }
                    productName = typeName;
                    onProductChanged();
                }
            }
        }, fid + "/current", null);
    }

    private void loadCurveData() {
        // Reset first so the previous item's state does not carry over if the query fails or
        // returns no data.
        alertOpen = false;
        QueryParams p = buildQueryParams();
        final Quotation_detailsControlActivity activity = this;
        // Id and type come from buildQueryParams, so the query follows the current itemType.
        Subscription sub = AlertCenterApi.queryAlerts(p.id, p.type)
                .subscribe(resp -> activity.handleAlertStatus(resp),
                        err -> ignoreAlertError(err));
        subscriptions.add(sub);
    }

    /**
     * Only a code of 0 with data changes the flag; any other reply leaves it false.
     */
    private void handleAlertStatus(QueryYujingData resp) {
        if (resp.code == 0 && resp.data != null) {
            alertOpen = resp.data.isOpen();
        }
    }

    private static void ignoreAlertError(Throwable e) {}

    /**
     * Id and type for the alert calls, filled by buildQueryParams from the current itemType.
     */
    public static class QueryParams {
        public int type;
        public String id;
    }

    /**
     * Request code checked in onActivityResult for the alert settings result.
     */
    private static final int F_ALERT = 1;

    /**
     * Set false by each arrow switch and set back by switchHandler.
     */
    private boolean canSwitch = true;
    /**
     * Stays false until initContent has run, so onResume does not start requests before the views
     * and fragment exist.
     */
    private boolean contentReady = false;
    /**
     * Created on the thread that builds the activity, so it runs on the main thread; it ignores
     * the message content and reopens switching.
     */
    private Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canSwitch = true;
        }
    };

    private void onSearchClick(View v) {
        AnalyticsTracker.getInstance().trackEvent("行情", "点击搜索", "查询");
        ActivityUtils.startActivity(this, QuotaSearchActivity.class);
    }

    /**
     * Opens the same product dialog as bottom option 4, using the current productId.
     */
    private void onAlertClick(View v) {
        new SpotDetailDialog(this.getActivity(), productId).show();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Shown for failed loads; its only button closes the whole screen.
     */
    private void showLoadError() {
        new MessageDialog(this)
                .setTitle("获取数据失败")
                .setNeutralText("关闭")
                .setNeutralListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Takes the alert on or off state straight from the returned Intent instead of querying
        // the server again.
        if (requestCode == F_ALERT && resultCode == Activity.RESULT_OK) {
            alertOpen = data.getBooleanExtra("isopen", false);
        }

    }

    /**
     * 添加到自选
     */
    public void addToWatchlist(boolean isClick) {
        // Futures are added by instrumentId with type 2, anything else by productId with type 1.
        QuoteApi.addOption(isFutures() ? instrumentId : productId + "",
                isFutures()?2:1, new ApiCallback() {

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if(object!=null){
                            AttentionBean bean = (AttentionBean) object;
                            if(bean.Code==200){
                                // The toast appears only for a user tap, but the icon and flag are
                                // updated on every code 200 reply; other codes show the server
                                // message.
                                if (isClick){
                                    Toast.makeText(Quotation_detailsControlActivity.this,
                                            "已加入自选", Toast.LENGTH_LONG).show();
                                }

                                bottomBar.updateFavoriteState(true);
                                favorited = true;
                            }else{
                                ToastUtils.show(bean.Message);

                            }
                        }
                    }
                });
    }
    private void onFavoriteClick() {
        // A user who is not logged in is sent to login; otherwise the tap toggles according to
        // favorited.
        if (SpUtils.token.equals("")) {
            LoginActivity.startLoginWithNewTask(this);
        } else {
            if (favorited) {
                removeFromWatchlist();
            } else {
                addToWatchlist(true);
            }
        }
    }
    /**
     * Mirrors the favorite icon in bottomBar; set by loadOptions, handleUserOptions and the add
     * and remove replies.
     */
    private boolean favorited = false;
    /**
     * 删除自选
     */
    public void removeFromWatchlist() {
        QuoteApi.deleteOption(isFutures() ? instrumentId : productId + "",
                isFutures()?2:1, new ApiCallback() {

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            AttentionBean bean = (AttentionBean) object;
                            // Only code 200 changes state; other replies and network errors leave
                            // the item marked as favorited.
                            if (bean.Code == 200) {
                                Toast.makeText(Quotation_detailsControlActivity.this,
                                        "已取消", Toast.LENGTH_LONG).show();
                                bottomBar.updateFavoriteState(false);
                                favorited = false;
                            }
                        }
                    }
                });
    }

    private void loadOptions() {
        // Reset before the fetch, so a user who is not logged in, or a failed request, shows the
        // item as not favorited.
        favorited = false;
        bottomBar.updateFavoriteState(false);

        if (!SpUtils.getString("token").equals("")) {
            // Only options of the current kind are fetched, so the check below compares like with
            // like.
            Spot.OptionType optionType = isFutures() ? Spot.OptionType.Futures : Spot.OptionType.Spot;
            final Quotation_detailsControlActivity activity = this;
            Subscription sub = SpotApi.fetchUserOptions(optionType, false)
                    .subscribe(resp -> activity.handleUserOptions(resp),
                            err -> ignoreOptionsError(err));
            subscriptions.add(sub);
        }
    }

    private void handleUserOptions(ApiResponse result) {
        // Needs code 0 and at least one option; otherwise the item stays marked as not favorited.
        if (((Spot.UserOptionsResponse) result.data).getCodeMsg().getCode() == 0
                && ((Spot.UserOptionsResponse) result.data).getUserOptionsCount() > 0) {
            List<Spot.UserOption> options = ((Spot.UserOptionsResponse) result.data).getUserOptionsList();
            if (!isFutures()) {
                final int optionCount = options.size();
                for (int k = 0; k < optionCount; k++) {
                    // Spot options match on productId, and an empty productId never matches.
                    if (StringUtils.isNotEmpty(productId) &&
                            productId.equals(options.get(k).getSpotOption().getProductId())) {
                        favorited = true;
                        bottomBar.updateFavoriteState(true);
                    }
                }
            } else {
                final int optionCount = options.size();
                for (int k = 0; k < optionCount; k++) {
                    // Futures options are compared with instrumentId using equals.
                    if (options.get(k).getFuturesOption().equals(instrumentId)) {
                        favorited = true;
                        bottomBar.updateFavoriteState(true);
                    }
                }
            }
        }
    }

    private static void ignoreOptionsError(Throwable error) {}

    /**
     * Builds a deep link whose path contains "spot", which initPreferences opens as a spot item
     * with the id as productId.
     */
    public static String buildQuotationUrl(String id) {
        return "marketapp://market/spot?id=" + id;
    }

    /**
     * Builds a deep link whose path lacks "spot", so initPreferences opens it as a futures item
     * with the id as instrumentId.
     */
    public static String buildControlUrl(String id) {
        return "marketapp://market/future?id=" +id;
    }
    /**
     * Index 0 toggles the watchlist, 1 opens alert settings, 2 shares only for futures, 3 does
     * nothing and 4 opens the product dialog.
     */
    private void onBottomTabSelected(int index) {
        switch (index) {
            case 0:
                onFavoriteClick();
                break;
            case 1:
                openAlertSetting();
                break;
            case 2:
                if (itemType != 3) {
                    break;
                }
                requestSharePermission();
                break;
            case 3:
                break;
            case 4:
                new SpotDetailDialog(this.getActivity(), productId).show();
                break;
            default:
                break;
        }
    }
    /**
     * Asks for storage permission and passes the result to handleShareResult.
     */
    public void requestSharePermission() {
        final Quotation_detailsControlActivity activity = this;
        PermissionUtils.requestStorage(this).subscribe(
                res -> activity.handleShareResult(res));
    }

    private void handleShareResult(PermissionResult res) {
        // Sharing proceeds only when res.granted is set. The storage dialog is shown only when neither
        // res.granted nor res.shouldShowRationale is set.
        if (res.granted) {
            // The share screen receives the path of the share picture directory.
            PictureShareToFriendActivity.launch(
                    AppDirUtils.getSharePictureDir().getPath(), this);
        } else if (!res.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }
    /**
     * Starts a single item without storing a list. NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, String productId, String instrumentId, int itemType) {
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", itemType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The list is stored in DataHolder before the Intent is sent, so initPreferences can read it
     * and the arrows can step through it.
     */
    public static void startWithList(Context context, String productId,
                                     String instrumentId, int itemType,
                                     ArrayList<QuotationDetailsStartBean> list) {
        DataHolder.INSTANCE.setQuotationList(list);
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", itemType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Like start, but also passes isSteel, which changes how the spot name is shown.
     */
    public static void startSteel(Context context, String productId, String instrumentId, int itemType, boolean isSteel) {
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("isSteel", isSteel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the list and passes premiumId for premium items; isSteel is not sent and reads as
     * false.
     */
    public static void startPremium(Context context, String productId, String premiumId,
                                    String instrumentId, int itemType,
                                    ArrayList<QuotationDetailsStartBean> list) {
        DataHolder.INSTANCE.setQuotationList(list);
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("premiumId", premiumId);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", itemType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes every supported extra, including isSteel and metalName, which createFragment forwards
     * to the fragment.
     */
    public static void startMetal(Context context, String productId, String premiumId,
                                  String instrumentId, int itemType,
                                  ArrayList<QuotationDetailsStartBean> list,
                                  boolean isSteel, String metalName) {
        DataHolder.INSTANCE.setQuotationList(list);
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("premiumId", premiumId);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("isSteel", isSteel);
        intent.putExtra("metalName", metalName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a futures contract as itemType 3, which shows the chart fragment.
     */
    public static void startWithInstrument(Context context, String instrumentId) {
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", 0);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("itemType", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a spot product as itemType 5 with an empty instrumentId.
     */
    public static void startByProduct(Context context, String productId) {
        Intent intent = new Intent(context, Quotation_detailsControlActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("instrumentId", "");
        intent.putExtra("itemType", 5);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Included in the fragment tag so a premium entry and a plain entry with the same ids get
     * different tags.
     */
    private boolean isPremiumType() {
        return itemType == 2;
    }

    // region 生命周期
    @Override
    public void onStop() {
        super.onStop();
        // Pauses the visible fragment's refreshing while the screen is not visible.
        if (detailFragment != null) {
            detailFragment.pauseRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is kept across configuration changes because the recreated activity reads it
        // again in initPreferences.
        if (!isChangingConfigurations()) {
            DataHolder.INSTANCE.clearQuotationList();
        }
        // Cancels all pending spot, alert and watchlist requests so their handlers do not touch a
        // destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openAlertSetting() {
        // The alert settings need a login; the screen gets the same type and id as the alert
        // query.
        if (SpUtils.token.equals("")) {
            LoginActivity.startLoginWithNewTask(this);
        } else {
            AnalyticsTracker.getInstance().trackEvent("行情", "点击价格预警", productName);
            QueryParams p = buildQueryParams();
            YujingSettingActivity.start(this, p.type, p.id);
        }
    }

    private QueryParams buildQueryParams() {
        QueryParams params = new QueryParams();
        // Type 3 maps to alert type 2 with instrumentId, type 1 to 1 with productId and type 2 to
        // 3 with premiumId. Any other type, such as 5, leaves type 0 and id null.
        if (itemType == 3) {
            params.type = 2;
            params.id = instrumentId;
        } else if (itemType == 1) {
            params.type = 1;
            params.id = productId;
        } else if (itemType == 2) {
            params.type = 3;
            params.id = premiumId;
        }
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads alert and watchlist state on return, e.g. after login or alert settings; this is
        // skipped until initContent has run.
        if (!contentReady) return;
        loadCurveData();
        loadOptions();
    }
    // endregion

    private String typeName;
    private String metalName;
    /**
     * Items the arrows cycle through; null when the screen came from a deep link.
     */
    private ArrayList<QuotationDetailsStartBean> quotationList;
}
