/*
 * Shows a full-screen, landscape detail screen for one instrument, whose id comes from the
 * launching intent. initData reads the extras, builds two chart fragments and loads the tick list
 * page by page over HTTP along with the current quote. It then registers a socket listener that
 * passes "current" pushes for the same id into updatePriceDisplay. Choosing a tab maps its label
 * through typeMap to a period string, and switchFragment then shows either the line chart with the
 * quote panel or the K-line chart. WsMsg events from RxBus and a one-minute idle timer trigger
 * reloads, and onDestroy releases the Rx subscriptions, the clock handler and both socket
 * listeners.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Action1;

import androidx.annotation.Keep;

import app.api.QuotationApi;

import app.quotation3.QuotationChartFragment;
import app.quotation3.QuoteChartFragment;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;

import datetime.DateUtils;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import market.signal.ChangeFormatter;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import org.json.JSONObject;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import socket.SocketManager;
import socket.WebSocketListener;

import rx.subscriptions.CompositeSubscription;

import theme.ThemeUtils;

import websocket.SocketUtils;
import com.lanlenix.utils.Logger;

/**
 * The fields are public and are also read and written through the static helpers further down,
 * which the tab and scroll listeners in initView call.
 */
@Keep
public class Quotation_detailsLandActivity extends BaseActivity {
    /**
     * Holds the tick page requests and the RxBus subscription, so onDestroy can cancel all of them
     * with one unsubscribe.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public TextView titleView;
    public TextView volumeView;
    public TextView tradingStatusView;
    public TextView timeView;
    public TextView bestAskView;
    public TextView bestBidView;
    public TextView interestChangeView;
    public TextView openPriceView;
    public TextView openInterestView;
    public TextView lastPriceView;
    public TextView changeView;
    public ImageView arrowImage;
    public TextView priceUnitView;
    public RecyclerView tickRecyclerView;
    public TickAdapter tickAdapter;
    public TabLayout tabLayout;
    public TimeoutHelper timeoutHelper;
    public CommonDialog refreshDialog;
    public LinearLayout contentLayout;
    public QuoteChartFragment klineFragment;
    public QuotationChartFragment lineFragment;
    public FragmentManager fragmentManager;
    /**
     * Set from the HTTP current snapshot and used as the baseline for change and percent in
     * updatePriceDisplay; while it is 0 the percent stays 0.
     */
    public float preSettlementPrice;
    /**
     * Decimal places for prices. It starts from the intent's dataDecimal and is replaced by the
     * server's data_precision, which is then pushed to both chart fragments.
     */
    public int dataPrecision;
    /**
     * Period string given to the K-line fragment in switchFragment. initData replaces it with the
     * intent extra, and the tab listener replaces it with the typeMap value of the selected label,
     * which is null for a label that has no entry.
     */
    public String lineStyle = "1day";
    /**
     * Registered under the key "webScoket_quo" in initData and removed under the same key in
     * onDestroy.
     */
    public WebSocketListener webSocketListener;
    /**
     * Returned by subscribeTick the first time page 1 loads; later page-1 loads resubscribe the
     * topic instead of registering again.
     */
    public WebSocketListener tickListener;

    /**
     * Toasts a fixed message followed by the throwable's text when the tick page request fails.
     */
    public static void onSubscribeError(Throwable err) {
        ToastUtils.show("获取自选数据失败" + err);
    }

    /**
     * Runs when TimeoutHelper's 60000 ms idle period ends. It disconnects the shared
     * WebSocketManager and shows refreshDialog, whose confirm button runs refreshDataFromHttp to
     * reconnect and restart the timer. It returns early, doing nothing, when getActivity() gives
     * null. The null return satisfies the Unit-typed callback.
     */
    private Unit onIdleTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (getActivity() == null) return null;

        WebSocketManager.getInstance().disconnect();
        refreshDialog.showDialog();
        return null;
    }

    /**
     * Message what 2 is the clock tick: refreshClock posts it with a 1000 ms delay and handling it
     * calls refreshClock again. The clock therefore updates once a second until onDestroy removes
     * the pending messages.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                refreshTime(Quotation_detailsLandActivity.this);
            }
        }
    };
    /**
     * Filled from the stored "klineTab" list; the order sets the tab positions, and position 0 is
     * the line chart in switchFragment.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Maps a tab label to a period string, for example "日K" to "1day"; filled in initData before
     * the first tab selection reads it.
     */
    public Map<String, String> typeMap = new HashMap<>();
    /**
     * Stays -1 until a tab is selected; switchFragment treats 0 as the line chart and every other
     * value as K-line.
     */
    public int selectedTabIndex = -1;
    // 标记是否需要自动滚动到顶部
    public boolean autoScrollToTop = true;
    /**
     * 1-based page for the tick request of 30 rows. Page 1 replaces the list and any higher page
     * appends to it; nextPage raises it and refreshDataFromHttp resets it to 1.
     */
    public int page = 1;

    /**
     * Returns the inflated custom view so setupTabs can restyle it after the tab is appended.
     */
    public final View createTab(String text) {
        View tabView = createTabView(text);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        return tabView;
    }

    /**
     * Requests itemId + "/current" and uses only the first entry of data. A null result or a null
     * data array leaves the screen unchanged, and a failure shows a toast.
     */
    public final void loadCurrentData() {
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Quotation_details_two_bean response = (Quotation_details_two_bean) result;
                    if (response.data != null) {
                        // Must be set before updatePriceDisplay, which subtracts it from
                        // LastPrice.
                        preSettlementPrice = response.data[0].PreSettlementPrice;
                        titleView.setText(response.data[0].Typename);
                        showTradingStatus(response.data[0].trading_flag);
                        // false marks a full snapshot: the price unit is written, and show_flag
                        // false blanks every field.
                        updatePriceDisplay(response.data[0], false);
                        tickAdapter.setPreviousPrice(response.data[0].PreSettlementPrice);
                        tickAdapter.notifyDataSetChanged();
                        // Set after the display update, so this first formatting uses the
                        // precision held before, which at first is the intent's value.
                        dataPrecision = response.data[0].data_precision;
                        // Both fragments are given the server precision because initFragments
                        // passed them the intent value.
                        klineFragment.setDecimalDigits(dataPrecision);
                        lineFragment.setDecimalDigits(dataPrecision);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show("获取数据失败" + error);
            }
        }, itemId + "/current", null);
    }

    /**
     * Inflates tab_one_layout with no parent and the unselected colour; selection styling is
     * applied afterwards by setupTabs and the tab listener.
     */
    public final View createTabView(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_one_layout, null);
        TextView label = view.findViewById(R.id.font_one);
        label.setTextColor(getResources().getColor(R.color.font_two));
        label.setText(text);
        return view;
    }

    /**
     * True only for a non-null id that starts with "LME"; updatePriceDisplay then shows "--" for
     * both open-interest fields.
     */
    public final boolean isLmeContract() {
        return itemId != null && itemId.startsWith("LME");
    }

    /**
     * Empty until initData reads the "name" extra. It is the HTTP path prefix, the socket filter,
     * the tick map key and the fragment argument.
     */
    public String itemId = "";

    /**
     * The extra keys must match the ones initData reads; selectIndex is the tab position selected
     * at startup.
     */
    public static void start(Context context, String lineStyle, String name, int dataDecimal, int selectIndex) {
        Intent intent = new Intent(context, Quotation_detailsLandActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("line_Style", lineStyle);
        intent.putExtra("dataDecimal", dataDecimal);
        intent.putExtra("selectIndex", selectIndex);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    /**
     * Requests page `page` with 30 rows. tick_map is keyed by instrument id, and only the itemId
     * entry is used; a null tick_map is ignored. Page 1 replaces the list and sets up live ticks,
     * and later pages append.
     */
    public final void loadTicks() {
        subscriptions.add(QuotationApi.getInstrumentTicks(itemId, page, 30)
                .subscribe(new Action1<QdClosingBean>() {
                    // Each pushed tick is inserted at index 0, so the newest row is on top; the
                    // list scrolls only while autoScrollToTop is true.
                    private void onTickUpdate(WebscoketQuoClosingBean res) {
                        tickAdapter.addData(0, res.publishdata);
                        if (autoScrollToTop) {
                            tickRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void call(QdClosingBean qdClosingBean) {

                        if (qdClosingBean.data.tick_map != null) {
                            if (page == 1) {
                                tickAdapter.setNewData(qdClosingBean.data.tick_map.get(itemId));
                                if (autoScrollToTop) {
                                    tickRecyclerView.scrollToPosition(0);
                                }
                                // Registers the live tick listener once. Later page-1 loads, such
                                // as after a refresh, resubscribe the topic instead of adding a
                                // second listener.
                                if (tickListener == null) {
                                    tickListener = SocketUtils.INSTANCE.subscribeTick(itemId, this::onTickUpdate);
                                } else {

                                    // The key is the prefix "Land|" joined to WsSubscribe.TICK,
                                    // together with the instrument id.
                                    SocketUtils.INSTANCE.resubscribe("Land|" + WsSubscribe.TICK, itemId);
                                }


                            } else {

                                // Pages after the first are appended below the rows already
                                // loaded.
                                tickAdapter.addData(qdClosingBean.data.tick_map.get(itemId));
                            }
                        }
                    }
                }, e -> onSubscribeError(e)));
    }

    /**
     * Clears the tabs and rebuilds one per title. Index 0 is drawn as selected (bold, red,
     * font_two visible) and the rest as plain; this is visual only, and the selection logic runs
     * in the tab listener.
     */
    public final void setupTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = createTab(tabTitles.get(i));
            TextView font_one = tabView.findViewById(R.id.font_one);
            TextView font_two = tabView.findViewById(R.id.font_two);
            if (i == 0) {
                font_two.setVisibility(View.VISIBLE);
                font_one.setTypeface(Typeface.DEFAULT_BOLD);
                font_one.setTextColor(getResources().getColor(R.color.red));
            } else {
                font_two.setVisibility(View.INVISIBLE);
                font_one.setTypeface(Typeface.DEFAULT);
                font_one.setTextColor(getResources().getColor(R.color.font_two));
            }
        }
    }

    /**
     * Sets fullscreen and landscape, then sets the layout whose views initView looks up.
     */
    @Override
    public void initPreferences() {
        transparentStatusBar = false;
        // 设置全屏和横屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.quotation_details_land_account);

        // 60000 ms is the one-minute idle limit that leads to onIdleTimeout; bind() starts it and
        // restart() in refreshDataFromHttp starts it again.
        timeoutHelper = new TimeoutHelper(this, 60000L, this::onIdleTimeout);
        timeoutHelper.bind();
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    /**
     * updatePrice false means an HTTP snapshot and true means a socket push. Example:
     * preSettlementPrice 5000 and LastPrice 5050 give changeValue 50 and changePercent 1.0. A
     * LastPrice of 0 gives a change of 0 instead of -5000.
     */
    public final void updatePriceDisplay(Quotation_details_two_bean.Qd_two_Data data, boolean updatePrice) {
        float changeValue;
        float changePercent;
        if (!updatePrice) {
            priceUnitView.setText(data.price_unit);
        }
        // Fields are blanked only for a snapshot with show_flag false. A push with show_flag false
        // still goes to the else branch and writes numbers.
        if (!data.show_flag && !updatePrice) {
            lastPriceView.setText("--");
            changeView.setText("--");
            openPriceView.setText("--");
            interestChangeView.setText("--");
            bestAskView.setText("--");
            bestBidView.setText("--");
            volumeView.setText("--");
            openInterestView.setText("--");
            arrowImage.setVisibility(View.GONE);
        } else {
            // Returns before any update if the views are not bound yet.
            if (bestAskView == null) return;
            float lastPrice = data.LastPrice;
            if (lastPrice == 0) {
                changeValue = 0;
            } else {
                changeValue = lastPrice - preSettlementPrice;
            }
            changePercent = 0;
            // A zero baseline leaves the percent at 0 instead of dividing by zero.
            if (preSettlementPrice != 0) {
                changePercent = (changeValue / preSettlementPrice) * 100;
            }
            // The arrow icon and the colour are both chosen from changeValue through
            // ChangeFormatter.
            arrowImage.setImageResource(ChangeFormatter.changeIconRes(changeValue));
            int color = ChangeFormatter.changeTint(changeValue);
            bestAskView.setText(NumUtils.formatNumber(data.BestAskPrice, dataPrecision));
            bestBidView.setText(NumUtils.formatNumber(data.BestBidPrice, dataPrecision));
            openPriceView.setText(NumUtils.formatNumber(data.OpenPrice, dataPrecision));
            // LME contracts show dashes for open interest and its change.
            if (isLmeContract()) {
                openInterestView.setText("--");
                interestChangeView.setText("--");
            } else {
                openInterestView.setText(NumUtils.formatNumber(data.OpenInterest, 0));
                // The change is the current minus the previous open interest with no decimals; for
                // example, 12000 - 11500 gives 500.
                interestChangeView.setText(NumUtils.formatNumber(data.OpenInterest - data.PreOpenInterest, 0));
            }
            lastPriceView.setText(NumUtils.formatNumber(data.LastPrice, dataPrecision));
            // Shows the change, two spaces, then the percent in brackets; the percent is divided
            // by 100 again, so 1.0 is passed as 0.01.
            changeView.setText(NumUtils.formatChange(changeValue, dataPrecision) + "  (" + NumUtils.formatPercent(changePercent / 100) + ")");
            volumeView.setText(NumUtils.formatNumber(data.Volume, 0));
            // Only the last price and the change take the tint.
            lastPriceView.setTextColor(color);
            changeView.setTextColor(color);
        }

    }

    /**
     * Both fragments were added in initFragments, so this only shows one and hides the other.
     * Index 0 shows the line chart and the quote panel, and any other index shows the K-line chart
     * with lineStyle and hides the panel.
     */
    public void switchFragment() {
        if (selectedTabIndex == 0) {
            fragmentManager.beginTransaction().show(lineFragment).hide(klineFragment).commit();
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentManager.beginTransaction().show(klineFragment).hide(lineFragment).commit();
            // lineStyle was set by the tab listener just before this call.
            klineFragment.setPeriod(lineStyle);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both fragments receive the same id and precision and go into part_chart_view with the tags
     * "0" and "1". Both stay attached for switchFragment to toggle, so this must run before the
     * first tab selection.
     */
    public final void initFragments() {
        klineFragment = new QuoteChartFragment();
        lineFragment = new QuotationChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", itemId);
        bundle.putInt("dataDecimal", dataPrecision);
        lineFragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("name", itemId);
        bundle1.putInt("dataDecimal", dataPrecision);
        klineFragment.setArguments(bundle1);
        fragmentManager.beginTransaction().add(R.id.part_chart_view, lineFragment, "0")
                .add(R.id.part_chart_view, klineFragment, "1").commit();
    }

    /**
     * Empty hook with no effect in this class.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Restarts the charts and clears the ticks. page is reset to 1 so loadTicks replaces the list
     * and resubscribes. It then reloads the quote, reconnects the socket closed by onIdleTimeout
     * and restarts the idle timer.
     */
    private void refreshDataFromHttp() {
        klineFragment.restartCharts();
        lineFragment.onViewDestroyed();
        tickAdapter.setNewData(new ArrayList<>());
        page = 1;
        loadTicks();
        loadCurrentData();
        WebSocketManager.getInstance().reconnect();
        timeoutHelper.restart();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back_image).setOnClickListener(this::onBackClick);
    }

    /**
     * True shows "• 交易中" on the red label; false shows "• 已休市" on the gray label with a theme
     * colour.
     */
    public final void showTradingStatus(boolean isTrading) {
        if (isTrading) {
            tradingStatusView.setText("• 交易中");
            tradingStatusView.setTextColor(getResources().getColor(R.color.showBg));
            tradingStatusView.setBackgroundResource(R.drawable.web_label_red);
        } else {
            tradingStatusView.setText("• 已休市");
            tradingStatusView.setTextColor(ThemeUtils.getColor(this, R.color.white));
            tradingStatusView.setBackgroundResource(R.drawable.web_label_gray);
        }
    }

    private void onBackClick(View anchor) {
        finish();
    }

    /**
     * Writes the current time and schedules message what 2 after 1000 ms; uiHandler calls back
     * here through refreshTime, which keeps the loop going.
     */
    public final void refreshClock() {
        timeView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message message1 = Message.obtain();
        message1.what = 2;
        uiHandler.sendMessageDelayed(message1, 1000);
    }

    /**
     * Set by WsMsg type 1; type 0 reloads data only when it was true, then clears it.
     */
    public boolean tradingActive = false;

    /**
     * Order matters: the extras are read before initFragments and loadTicks use itemId and
     * dataPrecision. typeMap is filled before selectTab at the end fires the tab listener, which
     * looks labels up in it. tickAdapter comes from initView.
     */
    @Override
    public void initData() {
        AnalyticsTracker.getInstance().trackEvent("行情", "走势图", "全屏");
        lineStyle = getIntent().getStringExtra("line_Style");
        dataPrecision = getIntent().getIntExtra("dataDecimal", 0);
        itemId = getIntent().getStringExtra("name");
        int selectIndex = getIntent().getIntExtra("selectIndex", 0);
        fragmentManager = getSupportFragmentManager();
        // Uses the intent precision until loadCurrentData gets the server value.
        tickAdapter.setDecimalDigits(dataPrecision);
        initFragments();
        loadTicks();
        // The stored value is a comma-separated list of labels. typeMap also covers 15分, 30分 and
        // 60分, so a stored list may include them.
        String chartPrefs = SpUtils.getStringOrDefault("klineTab", "分时,日K,周K,月K,1分,5分");
        String[] chartTabs = chartPrefs.split(",");
        for (int i = 0; i < chartTabs.length; i++) {
            tabTitles.add(chartTabs[i]);
        }
        setupTabs();
        typeMap.put("分时", "line");
        typeMap.put("日K", "1day");
        typeMap.put("周K", "1week");
        typeMap.put("月K", "1month");
        typeMap.put("1分", "1min");
        typeMap.put("5分", "5min");
        typeMap.put("15分", "15min");
        typeMap.put("30分", "30min");
        typeMap.put("60分", "1hour");
        // Acts only on topic "current" with a matching itemid; other topics and other items are
        // ignored. Any parse or lookup error is logged as "timeline_add_error" and dropped. Pushes
        // pass true, so the unit is kept and the field blanking is skipped.
        webSocketListener = (type, resultJson) -> {
            try {
                JSONObject jsonObject = new JSONObject(resultJson.toString());
                String topicType = jsonObject.getString("topic");
                String dataId = jsonObject.getString("itemid");
                if ("current".equals(topicType) && dataId.equals(itemId)) {
                    final WebscoketQuoCurrnetBean res = JsonUtils.fromJson(resultJson.toString(), WebscoketQuoCurrnetBean.class);
                    if (res.publishdata != null) {
                        updatePriceDisplay(res.publishdata, true);
                    }
                }
            } catch (Exception e) {
                Logger.info("timeline_add_error");
            }
        };
        // Starts the once-per-second clock loop.
        refreshTime(this);
        loadCurrentData();
        //订阅socket
        SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        // Selecting the initial tab runs onTabSelected, which sets lineStyle and selectedTabIndex
        // and calls switchFragment.
        tabLayout.selectTab(tabLayout.getTabAt(selectIndex));
    }

    /**
     * Entry point used by uiHandler to run refreshClock for this activity.
     */
    public static void refreshTime(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        quotation_detailsLandActivity.refreshClock();
    }

    public static void applyCurrentData(Quotation_detailsLandActivity quotation_detailsLandActivity, Quotation_details_two_bean.Qd_two_Data o, boolean b) {
        quotation_detailsLandActivity.updatePriceDisplay(o, b);
    }

    public static TickAdapter getTickAdapter(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.tickAdapter;
    }

    public static int getDataPrecision(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.dataPrecision;
    }

    public static QuoteChartFragment getKlineFragment(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.klineFragment;
    }

    public static QuotationChartFragment getLineFragment(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.lineFragment;
    }

    public static String getItemId(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.itemId;
    }

    public static RecyclerView getTickRecyclerView(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.tickRecyclerView;
    }

    public static WebSocketListener getTickListener(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.tickListener;
    }

    public static int getPage(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.page;
    }

    public static void loadMoreTicks(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        quotation_detailsLandActivity.loadTicks();
    }

    public static boolean getAutoScrollToTop(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.autoScrollToTop;
    }

    /**
     * Assigns the flag and returns the new value.
     */
    public static boolean setAutoScrollToTop(Quotation_detailsLandActivity quotation_detailsLandActivity, boolean b) {
        return quotation_detailsLandActivity.autoScrollToTop = b;
    }

    public static TextView getTitleView(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.titleView;
    }

    public static void applyTradingStatus(Quotation_detailsLandActivity quotation_detailsLandActivity, boolean b) {
        quotation_detailsLandActivity.showTradingStatus(b);
    }

    public static WebSocketListener setTickListener(Quotation_detailsLandActivity quotation_detailsLandActivity, WebSocketListener o) {
        return quotation_detailsLandActivity.tickListener = o;
    }

    public static float setPreSettlementPrice(Quotation_detailsLandActivity quotation_detailsLandActivity, float b) {
        return quotation_detailsLandActivity.preSettlementPrice = b;
    }

    public static int setSelectedTab(Quotation_detailsLandActivity quotation_detailsLandActivity, int i) {
        return quotation_detailsLandActivity.selectedTabIndex = i;
    }

    public static int setDataPrecision(Quotation_detailsLandActivity quotation_detailsLandActivity, int i) {
        return quotation_detailsLandActivity.dataPrecision = i;
    }

    /**
     * Returns the raw Map, so callers cast the looked-up value to String.
     */
    public static Map getTypeMap(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.typeMap;
    }

    public static String setLineStyle(Quotation_detailsLandActivity quotation_detailsLandActivity, String s) {
        return quotation_detailsLandActivity.lineStyle = s;
    }

    /**
     * Post-increment: it returns the old page, so page 1 returns 1 and leaves page at 2.
     */
    public static int nextPage(Quotation_detailsLandActivity quotation_detailsLandActivity) {
        return quotation_detailsLandActivity.page++;
    }

    /**
     * Cancels the Rx subscriptions and removes pending clock messages, which ends the loop. It
     * removes the price listener and unsubscribes the tick listener for itemId only if one was
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        uiHandler.removeCallbacksAndMessages(null);
        SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        if (SocketManager.getInstance() != null && tickListener != null) {
            ArrayList<String> subscribeItems = new ArrayList<>();
            subscribeItems.add(itemId);
            SocketUtils.INSTANCE.unsubscribeTick(tickListener, subscribeItems);
        }
    }

    /**
     * Closes the refresh dialog if it is open when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (refreshDialog.isShowing()) {
            refreshDialog.dismiss();
        }

    }

    /**
     * Only calls the superclass; no state of this activity is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Binds the views and the refresh dialog, whose confirm runs refreshDataFromHttp. It also
     * creates tickAdapter, which initData uses later.
     */
    @Override
    public void initView() {
        refreshDialog = new CommonDialog(this).setOnConfirmListener(this::onRefreshClick);
        titleView = findViewById(R.id.title_font);
        volumeView = findViewById(R.id.online_font);
        tradingStatusView = findViewById(R.id.push_status_font);
        timeView = findViewById(R.id.font_time);
        bestAskView = findViewById(R.id.sell_b_font);
        bestBidView = findViewById(R.id.buy_font);
        interestChangeView = findViewById(R.id.quantity_font);
        openPriceView = findViewById(R.id.open_price_font);
        openInterestView = findViewById(R.id.warehous_font);
        lastPriceView = findViewById(R.id.newPrice_font);
        changeView = findViewById(R.id.changeNum_font);
        arrowImage = findViewById(R.id.arrow_image);
        priceUnitView = findViewById(R.id.price_unit);
        tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.show_current_price).setOnClickListener(this::onPriceClick);
        // Selection restyles the tab, maps its label to lineStyle and then switches the chart;
        // deselection restores the plain style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView font_one = tab.view.findViewById(R.id.font_one);
                    TextView font_two = tab.view.findViewById(R.id.font_two);
                    font_two.setVisibility(View.VISIBLE);
                    font_one.setTypeface(Typeface.DEFAULT_BOLD);
                    font_one.setSelected(true);
                    font_one.setTextColor(getResources().getColor(R.color.red));
                    // The label text is the typeMap key; a label with no entry gives a null
                    // lineStyle.
                    setLineStyle(Quotation_detailsLandActivity.this, (String) getTypeMap(Quotation_detailsLandActivity.this).get(font_one.getText()));
                    // The index must be stored before switchFragment reads it.
                    setSelectedTab(Quotation_detailsLandActivity.this, tab.getPosition());
                    switchFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView font_one = tab.view.findViewById(R.id.font_one);
                    TextView font_two = tab.view.findViewById(R.id.font_two);
                    font_two.setVisibility(View.INVISIBLE);
                    font_one.setTypeface(Typeface.DEFAULT);
                    font_one.setSelected(false);
                    font_one.setTextColor(getResources().getColor(R.color.font_two));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        contentLayout = findViewById(R.id.product_content);
        tickRecyclerView = findViewById(R.id.tick_view);
        tickAdapter = new TickAdapter(new ArrayList<>());
        tickRecyclerView.setAdapter(tickAdapter);
        tickRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tickRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // A downward scroll that cannot continue past the bottom requests the next page, and
            // any downward scroll turns off auto scroll. An upward scroll turns it back on once
            // the first attached child's top is 0.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                System.out.println("dy" + dy);
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(2)) { // 判断是否已经滚动到底部
                        nextPage(Quotation_detailsLandActivity.this);
                        loadMoreTicks(Quotation_detailsLandActivity.this);
                    }
                    setAutoScrollToTop(Quotation_detailsLandActivity.this, false);
                } else if (dy < 0) { // 向上滚动
                    if (recyclerView.getChildAt(0).getTop() == 0) {
                        System.out.println("继续滚动");
                        setAutoScrollToTop(Quotation_detailsLandActivity.this, true);
                    }
                }

            }
        });

        ImageView imageView = findViewById(R.id.btn_close_account);
        RadiusLinearLayout llGuide = findViewById(R.id.ll_guide);
        imageView.setOnClickListener(view -> hideLayoutOnClick(llGuide, view));
        // Only messages with ws 0 are handled. Type 1 marks trading as active and shows the guide.
        // Type 0 hides the guide and, only if trading was active, restarts the charts, clears the
        // ticks and reloads the quote.
        Subscription subscribe = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> {
                    if (msg.ws == 0) {
                        switch (msg.type) {
                            case 0:
                                if (tradingActive) {
                                    tradingActive = false;
                                    klineFragment.restartCharts();
                                    lineFragment.onViewDestroyed();
                                    tickAdapter.setNewData(new ArrayList<>());
                                    loadCurrentData();
                                }
                                llGuide.setVisibility(View.GONE);
                                break;
                            case 1:
                                tradingActive = true;
                                llGuide.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }));
        // Added to subscriptions so onDestroy cancels it.
        subscriptions.add(subscribe);
    }

    /**
     * Click handler for the close button, wired in initView; it hides the guide panel.
     */
    public static void hideLayoutOnClick(RadiusLinearLayout llGuide, View view) {
        llGuide.setVisibility(View.GONE);
    }

    /**
     * Confirm action of refreshDialog.
     */
    private void onRefreshClick(View v) {
        refreshDataFromHttp();
    }

    /**
     * Opens PriceCurrentActivity with the shown title, the instrument id and the value 2.
     */
    private void onPriceClick(View v) {
        PriceCurrentActivity.start(this.getActivity(), titleView.getText().toString(),
                itemId, 2);

    }
}
