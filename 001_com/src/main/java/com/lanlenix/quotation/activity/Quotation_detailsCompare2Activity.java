/*
 * Shows one screen that compares three related contracts, the YK, HLB and CHB ids. Each has a
 * QuotationDetailFragment2, and a segment tab bar switches between them. initData reads the ids
 * from a view-intent URI or from extras, builds the fragments, subscribes all three codes to the
 * websocket quote and timeline channels and loads the instrument title. tabIndex is shared state:
 * it picks the visible fragment and the contract and exchange code used for alert queries and
 * alert settings. The watchlist toggle always works on ykId, whatever the tab. onStop pauses the
 * fragments, onResume resubscribes and refreshes, onDestroy unsubscribes, and a 60-second idle
 * timer closes the quote connection.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.quotation.fragment.QuotationDetailFragment2;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.dialog.MessageDialog4;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.ResultCallback;
import app.network.WebSocketManager;

import app.api.AlertCenterApi;
import app.api.SpotApi;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import androidx.annotation.Keep;
import listener.DetailsHostListener;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import kotlin.Unit;
import theme.ThemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class Quotation_detailsCompare2Activity extends BaseActivity implements DetailsHostListener {
    /**
     * Built in initData. It must exist before setTabIndex runs, because setTabIndex calls
     * showFragment on it.
     */
    public FragmentSwitcher pagerAdapter;
    public TextView titleText, collectText, warningButton;
    public SegmentTabLayout tabLayout;
    public View compareView, collectView, alertView, shareView;
    /**
     * ykId starts as "" so the contains checks in initListeners and initData have a string to test
     * even before an id is read.
     */
    public String hlbId, chbId, ykId = "", category;
    /**
     * Starts at -1 so the first setTabIndex(0) in initData passes the same-index guard and
     * actually shows the first fragment.
     */
    public int tabIndex = -1;
    public ImageView collectIcon, backButton, searchButton, warningIcon;

    /**
     * Tracks whether ykId is in the user's watchlist. It is reset to false on every resume and set
     * again from the server list.
     */
    public boolean isSelected = false;
    public String typeName = "";
    public QuotationDetailFragment2 fragmentYk;
    public QuotationDetailFragment2 fragmentHlb;
    public QuotationDetailFragment2 fragmentChb;
    /**
     * Collects the RxBus and API subscriptions so onDestroy can dispose them all in one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set when a type 1 websocket message shows the banner. The next type 0 message uses it to
     * refresh the fragments exactly once.
     */
    public boolean wsActive = false;

    /**
     * 带参启动对比页
     *
     * @param ctx 上下文
     * @param hlb HLB合约ID
     * @param chb CHB合约ID
     * @param yk  YK合约ID
     */
    public static void start(Context ctx, String hlb, String chb, String yk) {
        Intent intent = new Intent(ctx, Quotation_detailsCompare2Activity.class);
        intent.putExtra("idHLB", hlb);
        intent.putExtra("idCHB", chb);
        intent.putExtra("idYK", yk);
        ctx.startActivity(intent);
    }

    /**
     * Same extras as start, plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
     * is not an Activity.
     */
    public static void startNewTask(Context ctx, String hlb, String chb, String yk) {
        Intent intent = new Intent(ctx, Quotation_detailsCompare2Activity.class);
        intent.putExtra("idHLB", hlb);
        intent.putExtra("idCHB", chb);
        intent.putExtra("idYK", yk);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Builds the deep link that initData parses. The id given here comes back as the "id" query
     * parameter under ACTION_VIEW.
     */
    public static String getCompareUrl(String id) {
        return "exampleapp://market/compare?id=" + id;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        transparentStatusBar = false;
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_quotation_details_compare);
        // Any idle period of 60 000 ms calls onTimeoutExit. refreshAll restarts the timer after
        // the user confirms the dialog.
        timeoutHelper = new TimeoutHelper(this, 60 * 1000L, this::onTimeoutExit);
        timeoutHelper.bind();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        searchButton.setOnClickListener(this::openSearch);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                setTabIndex(position);
            }
        });
        shareView.setOnClickListener(this::handleShare);
        collectView.setOnClickListener(this::toggleCollect);
        compareView.setOnClickListener(this::onCompareClick);
        alertView.setOnClickListener(this::openWarningSettings);

        // The info icon stays in the layout but is made invisible for YK ids containing "bc". The
        // listener below is still attached.
        if (ykId.contains("bc")) {
            findViewById(R.id.alloyMoreIcon).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.alloyMoreIcon).setOnClickListener(this::showMetalInfoDialog);

    }

    @Override
    public void openCompare() {
        CompareCurrentActivity.open(getActivity(),
                typeName, ykId, hlbId, chbId,
                category,        // 品类
                tabIndex);
    }

    public MessageDialog4 metalInfoDialog;

    /**
     * The dialog is created lazily and reused, so its text comes from the category as it was on
     * the first click.
     */
    private void showMetalInfoDialog(View v) {
        if (metalInfoDialog == null) {
            metalInfoDialog = new MessageDialog4(this, getMetalName(this, category));
        }
        metalInfoDialog.show();
    }

    public static String getMetalName(Context ctx, String category) {
        // A null category becomes "" and falls to the default text. Matching ignores case, so "CU"
        // gives contract_cu.
        String categoryLower = category == null ? "" : category.toLowerCase();
        String value;
        switch (categoryLower) {
            case "al": // 铝
                value = ctx.getString(R.string.contract_al);
                break;
            case "cu": // 铜
                value = ctx.getString(R.string.contract_cu);
                break;
            case "pb": // 铅
                value = ctx.getString(R.string.contract_pb);
                break;
            case "zn": // 锌
                value = ctx.getString(R.string.contract_zn);
                break;
            case "ao":
                value = ctx.getString(R.string.contract_a0);
                break;
            case "sn": // 锡
                value = ctx.getString(R.string.contract_sn);
                break;
            case "ni": // 镍
                value = ctx.getString(R.string.contract_ni);
                break;
            case "cl":
                value = ctx.getString(R.string.contract_cl);
                break;
            default:
                value = "暂无资料";
        }
        return value;
    }

    @Override
    public void initData() {
        // 从意图取参数
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Deep-link path: the YK id is the only input, and the other two ids are derived from
            // it.
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                // A deep link without a usable id closes the screen at once, before any fragment
                // or subscription is made.
                if (StringUtils.isEmpty(id)) {
                    finish();
                    return;
                }
                ykId = id;
                // Example: id "abYK12" gives hlbId "abHLB12" and chbId "abCHB12".
                hlbId = ykId.replace("YK", "HLB");
                chbId = ykId.replace("YK", "CHB");
                if (ykId.endsWith("I") || ykId.endsWith("E")) {
                    hlbId = ykId.substring(0, ykId.length() - 1).replace("YK", "HLB");
                    chbId = ykId.substring(0, ykId.length() - 1).replace("YK", "CHB");
                }
                // The category is the first two characters of the HLB id, so "abHLB12" gives "ab".
                // That value feeds getMetalName and the compare screen.
                category = hlbId.substring(0, 2);
            }
        } else {
            // Extras path: all three ids are passed in. A missing HLB id becomes "" and leaves
            // category null.
            hlbId = getIntent().getStringExtra("idHLB");
            chbId = getIntent().getStringExtra("idCHB");
            ykId = getIntent().getStringExtra("idYK");
            if (StringUtils.isNotEmpty(hlbId)) {
                category = hlbId.substring(0, 2);
            } else {
                hlbId = "";
            }
        }
        // 初始化子fragment
        fragmentYk = new QuotationDetailFragment2();
        // typeName is usually still "" here, because the instrument request below fills it later
        // through setTypeName.
        Bundle ykArgs = new Bundle();
        ykArgs.putString("id", ykId);
        ykArgs.putString("name", typeName);
        fragmentYk.setArguments(ykArgs);

        fragmentHlb = new QuotationDetailFragment2();
        Bundle hlbArgs = new Bundle();
        hlbArgs.putString("id", hlbId);
        fragmentHlb.setArguments(hlbArgs);

        fragmentChb = new QuotationDetailFragment2();
        Bundle chbArgs = new Bundle();
        chbArgs.putString("id", chbId);
        fragmentChb.setArguments(chbArgs);

        // 初始化Fragment切换
        pagerAdapter = new FragmentSwitcher(
                R.id.fragmentContainer,
                new Fragment[]{fragmentYk, fragmentHlb, fragmentChb},
                getSupportFragmentManager()
        );

        // 订阅行情和分时
        String[] codes = {ykId, hlbId, chbId};
        // The same three codes are unsubscribed in onDestroy and resubscribed in onResume after a
        // stop, so the list must stay the same in all three places.
        WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(codes));
        WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(codes));
        // This must come after pagerAdapter is built. It shows the YK fragment and triggers the
        // first alert-state query.
        setTabIndex(0);

        // 加载合约信息（标题 & 型号）
        {
            // Both callbacks hand the result to applyInstrument, which returns early on null or
            // empty data, so either path can update the title.
            QuoteApi.fetchInstrument(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    applyInstrument((Quotation_instrument) response);
                }

                @Override
                public void onError(VolleyError error) {
                }
            }, ykId, new ResultCallback() {
                @Override
                public void onEntity(BaseEntity data) {
                    applyInstrument((Quotation_instrument) data);
                }
            });
        }

        // 按品种设置标签
        if (ykId.contains("ao")) {
            // This replaces the default labels set in initView. The three labels map in order to
            // the YK, HLB and CHB fragments.
            tabLayout.setTabData(
                    new String[]{"进口盈亏", "对西澳FOB比值", "对西澳FOB除汇比"});

        } else {
            tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"});
        }
    }

    /**
     * 成功加载合约数据后更新标题和Fragment的品种名
     */
    public final void applyInstrument(Quotation_instrument ins) {
        // A null response, null list or empty list leaves the title and type names unchanged.
        if (ins == null) {
            return;
        }
        ArrayList<Quotation_instrument.Quotation_instrument_data> data = ins.data;
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        // The title comes from the first entry, whatever its id.
        titleText.setText(data.get(0).Typename);
        // Only the first entry whose InstrumentID contains "YK" sets typeName. The loop breaks
        // there, so later YK entries are ignored.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).InstrumentID.contains("YK")) {
                Quotation_HLB_YKData hlbykData = new Quotation_HLB_YKData();
                hlbykData.idYK = data.get(i).InstrumentID;
                hlbykData.priceYK = data.get(i).LastPrice;
                hlbykData.preClosePriceYK = data.get(i).PreSettlementPrice;
                hlbykData.typeName = data.get(i).Typename;
                typeName = data.get(i).Typename;
                // The same type name goes to all three fragments, because they describe one
                // product from three angles.
                fragmentYk.setTypeName(hlbykData.typeName);
                fragmentHlb.setTypeName(hlbykData.typeName);
                fragmentChb.setTypeName(hlbykData.typeName);
                break;
            }
        }
    }

    @Override
    public void initView() {
        // 顶部控件绑定
        backButton = findViewById(R.id.back);
        searchButton = findViewById(R.id.search);
        titleText = findViewById(R.id.id_for_search);
        tabLayout = findViewById(R.id.bottomSegmentBar);
        warningButton = findViewById(R.id.warningButton);
        shareView = findViewById(R.id.shareView);
        alertView = findViewById(R.id.alertView);
        warningIcon = findViewById(R.id.warningIcon);
        collectView = findViewById(R.id.collectView);
        compareView = findViewById(R.id.compareView);
        collectIcon = findViewById(R.id.collectIcon);
        collectText = findViewById(R.id.collectText);

        tabLayout.setIndicatorColor(ThemeUtils.getColor(this, R.color.bg_sliding_block));
        tabLayout.setTextUnselectColor(ThemeUtils.getColor(this, R.color.text_grey_bf));

        // Default labels. initData swaps them for the "ao" variant when the YK id matches.
        tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"});

        View closeView = findViewById(R.id.bottomBarClose);
        RadiusLinearLayout wsMsgLayout = findViewById(R.id.wsMsg);

        // The close button only hides the banner and does not clear wsActive, so a later type 0
        // message still triggers the refresh.
        closeView.setOnClickListener(tempView -> hideLayout(wsMsgLayout, tempView));

        // Listens for websocket status messages on the RxBus. applySchedulers sets the threads for
        // handleWsMsg.
        Subscription subscription = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> handleWsMsg(wsMsgLayout, msg)));
        subscriptions.add(subscription);
    }

    public static void hideLayout(RadiusLinearLayout view, View tempView) {
        view.setVisibility(View.GONE);
    }

    private void handleWsMsg(RadiusLinearLayout view, WsMsg msg) {
        // Only messages with ws equal to 0 matter here. Type 1 shows the banner, type 0 hides it,
        // and any other type is ignored.
        if (msg.ws == 0) {
            if (msg.type == 0) {
                if (wsActive) {
                    wsActive = false;
                    fragmentYk.refreshContent();
                    fragmentHlb.refreshContent();
                    fragmentChb.refreshContent();
                }
                view.setVisibility(View.GONE);
            } else if (msg.type == 1) {
                wsActive = true;
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the alert state. The login screens here are
        // started with 777, and onResume reloads both states after any return anyway.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadAlertState();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing first stops the RxBus and API callbacks from touching views after destruction.
        subscriptions.unsubscribe();
        // 退订本页合约
        String[] codes = {ykId, hlbId, chbId};
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, Arrays.asList(codes));
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(codes));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on every resume, which also covers a connection closed by onTimeoutExit.
        WebSocketManager.getInstance().connectQuotation();
        // Set only by onStop, so the first resume after creation skips the resubscription that
        // initData has already done.
        if (goToBackRefresh) {
            goToBackRefresh = false;
            // 重新订阅行情和分时
            String[] codes = {ykId, hlbId, chbId};
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(codes));
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(codes));
            fragmentYk.refreshContent();
            fragmentHlb.refreshContent();
            fragmentChb.refreshContent();
        }
        // Both states are reread on every resume, so changes made on other screens, such as login,
        // alert settings or the watchlist, show up here.
        loadAlertState();
        loadOptionsState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // All three fragments are paused, not just the visible one, because each holds its own
        // subscription to the stream.
        fragmentYk.stopUpdates();
        fragmentHlb.stopUpdates();
        fragmentChb.stopUpdates();
        goToBackRefresh = true;
    }

    @Override
    public void onBack() {
        finish();
    }

    private void onBackClicked(View tempView) {
        finish();
    }

    private void openSearch(View tempView) {
        AnalyticsTracker.getInstance().trackEvent("行情", "点击搜索", "查询");
        ActivityUtils.startActivity(this, QuotaSearchActivity.class);
    }

    private void handleShare(View tempView) {
        // Storage permission is needed to use the share-picture directory. A denial that may still
        // show a rationale does nothing, and only a permanent denial shows the notice.
        PermissionUtils.requestStorage(this).subscribe(permissionResult -> {
            if (permissionResult.granted) {
                PictureShareToFriendActivity.launch(AppDirUtils.getSharePictureDir().getPath(), this);
            } else if (!permissionResult.shouldShowRationale) {
                PermissionUtils.showPermissionDenied(this, "存储");
            }
        });
    }

    private void openWarningSettings(View tempView) {
        if (SpUtils.isLoggedIn()) {
            String id = ykId;
            int tabVal = tabIndex;
            // The same tab mapping as loadAlertState: 1 is HLB, 2 is CHB, and anything else is YK.
            if (tabVal == 1) {
                id = hlbId;
            } else if (tabVal == 2) {
                id = chbId;
            }
            // These exchange codes must match the ones in loadAlertState, so the settings screen
            // and the alert button refer to the same contract.
            int exchangeId;
            if (tabVal == 1) {
                exchangeId = 7; // HLB
            } else if (tabVal == 2) {
                exchangeId = 6; // CHB
            } else {
                exchangeId = 4; // YK
            }
            YujingSettingActivity.startWithName(this, exchangeId, id, typeName);
        } else {
            LoginActivity.startLoginForResult(getActivity(), 777);
        }
    }

    private void toggleCollect(View tempView) {
        // Logged-out users go to login with request code 777 instead of changing the watchlist.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginForResult(getActivity(), 777);
            return;
        }
        // isSelected comes from loadOptionsState or the last successful add or remove, so a click
        // always does the opposite of what the button shows.
        if (isSelected) {
            removeFromWatchlist();
        } else {
            addToWatchlist(true);
        }
    }

    private void onCompareClick(View tempView) {
        CompareCurrentActivity.open(getActivity(),
                typeName, ykId, hlbId, chbId,
                category,        // 品类
                tabIndex);
    }

    // 从后台返回时重新订阅并刷新
    public boolean goToBackRefresh = false;

    /**
     * Runs when TimeoutHelper sees 60 seconds without activity. It returns Unit because
     * TimeoutHelper takes a Kotlin function.
     */
    private Unit onTimeoutExit() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        // Skips the work if there is no activity, so no dialog is built without one.
        if (getActivity() == null) {
            return null;
        }
        // The quote connection stays closed until the user confirms the dialog or the screen
        // resumes.
        WebSocketManager.getInstance().closeQuotation();

        // Confirming reloads all three fragments, reconnects and restarts the idle timer.
        new CommonDialog(this)
                .setConfirmListener(v -> {
                    refreshAll(v);
                })
                .showDialog();
        return null;
    }

    private void refreshAll(View v) {
        fragmentYk.refreshContent();
        fragmentHlb.refreshContent();
        fragmentChb.refreshContent();
        WebSocketManager.getInstance().connectQuotation();
        timeoutHelper.restart();
    }

    public void addToWatchlist(boolean tostr) {
        // Always adds the YK contract with option type 3, whatever tab is showing.
        QuoteApi.addOption(ykId, 3, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    AttentionBean bean = (AttentionBean) response;
                    if (bean.Code == 200) {
                        // The toast is optional through tostr, but the RxBus post and the button
                        // update happen whenever Code is 200.
                        if (tostr) {
                            Toast.makeText(Quotation_detailsCompare2Activity.this, "已加入自选", Toast.LENGTH_LONG)
                                    .show();
                        }
                        // Tells other screens listening for "collectionRef" that the watchlist
                        // changed.
                        RxBus.getDefault().post("collectionRef");
                        isSelected = true;
                        collectIcon.setSelected(true);
                        collectText.setText("取消自选");
                    } else {
                        ToastUtils.show(bean.Message);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    public final void setTabIndex(int newIndex) {
        // Selecting the tab already shown does nothing, which avoids a second fragment switch and
        // a second alert query.
        if (newIndex == tabIndex) return;
        tabIndex = newIndex;
        // The position is used directly as the fragment index: 0 is YK, 1 is HLB and 2 is CHB, in
        // the order given to FragmentSwitcher.
        pagerAdapter.showFragment(newIndex);
        loadAlertState();
    }

    public final void removeFromWatchlist() {
        QuoteApi.deleteOption(ykId, 3, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    AttentionBean bean = (AttentionBean) response;
                    // Only Code 200 changes the button. Other codes leave it as it was and show no
                    // message.
                    if (bean.Code == 200) {
                        Toast.makeText(getActivity(), "已取消自选", Toast.LENGTH_LONG).show();
                        RxBus.getDefault().post("collectionRef");
                        isSelected = false;
                        collectIcon.setSelected(false);
                        collectText.setText("加自选");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    public TimeoutHelper timeoutHelper;

    public final void loadAlertState() {
        // Tab 1 gives 7 and tab 2 gives 6. Every other value, including the -1 before the first
        // selection, gives 4, the same as tab 0.
        int exchangeCode = tabIndex == 1 ? 7 : (tabIndex == 2 ? 6 : 4);

        String targetId = ykId;
        if (tabIndex == 1) {
            targetId = hlbId;
        } else if (tabIndex == 2) {
            targetId = chbId;
        }

        // Queries the alert state of the contract on the current tab. Errors are swallowed, so the
        // alert button keeps its last state.
        Subscription subscription = AlertCenterApi.queryAlerts(targetId, exchangeCode).subscribe(this::handleWarningData, Quotation_detailsCompare2Activity::ignoreError);

        subscriptions.add(subscription);
    }

    private void handleWarningData(QueryYujingData data) {
        // The button changes only when code is 0 and data is present, so other replies keep the
        // last shown state.
        if (data.code == 0 && data.data != null) {
            warningIcon.setSelected(data.data.isOpen());
            warningButton.setText(data.data.isOpen() ? "取消预警" : "预警");
        }
    }

    public final void loadOptionsState() {
        // The button is reset to "not in watchlist" first, so a logged-out user or a failed query
        // shows "加自选".
        isSelected = false;
        collectIcon.setSelected(false);
        collectText.setText("加自选");
        // An empty token is treated as logged out, and no request is sent.
        if (!SpUtils.getString("token").equals("")) {
            Subscription subscription = SpotApi.fetchUserOptions(Spot.OptionType.Arbitage, false).subscribe(this::handleUserOptions, Quotation_detailsCompare2Activity::ignoreError);
            subscriptions.add(subscription);
        }
    }

    /**
     * Passed as the error handler so that failed queries leave the UI as it is.
     */
    public static void ignoreError(Throwable error) {
    }

    private void handleUserOptions(ApiResponse<Spot.UserOptionsResponse> response) {
        // The list is scanned only when the reply code is 0 and it has entries. A match on ykId
        // flips the button to "取消自选".
        if (response.data.getCodeMsg().getCode() == 0 && response.data.getUserOptionsCount() > 0) {
            List<Spot.UserOption> optionsList = response.data.getUserOptionsList();
            int size = optionsList.size();
            for (int i = 0; i < size; i++) {
                // The loop does not stop at the first match. Extra matches set the same state
                // again.
                if (optionsList.get(i).getFuturesOption().equals(ykId)) {
                    isSelected = true;
                    collectIcon.setSelected(true);
                    collectText.setText("取消自选");
                }
            }
        }
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        // true: BaseActivity applies the automatic theme to this screen.
        return true;
    }
}
