/*
 * Shows the detail page for a spread-style quote whose id contains JGJC, NYJC or FSS: a price
 * header, an ask/bid or high/low pair, three chart tabs, a summary strip for the chart crosshair,
 * and alert, share, search and landscape entry points. initData reads the id from a deep link or
 * from intent extras and calls setupPage. setupPage builds the timeline, one-minute and daily
 * K-line fragments, registers a socket listener, loads the HTTP quote and the alert state, and
 * starts a one-second clock. HTTP and socket quotes both pass through applyQuote. For JGJC and
 * NYJC ids, the two leg ids are taken from the HTTP quote, and the legs' prices feed
 * refreshPairDiff. initListeners uses the fragments that setupPage creates, so setupPage has to
 * run first.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;

import app.api.AlertCenterApi;
import app.api.QuotationApi;

import kotlin.Unit;

import app.quote.detail.KLineFragment;
import app.quote.detail.TimelineChartFragment;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.quotation.fragment.QuotationDetailFragment2;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.dialog.MessageDialog4;

import datetime.DateUtils;

import app.request.ApiResponse;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;

import app.network.WebSocketManager;

import org.json.JSONObject;

import permission.PermissionResult;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import socket.SocketManager;
import socket.WebSocketListener;

import theme.ThemeUtils;

import java.util.Arrays;
import java.util.Date;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@Keep
public class JgjcDetailActivity extends BaseActivity {

    /**
     * Id of the contract shown. It drives every branch on JGJC, NYJC or FSS. When it is empty,
     * setupPage finishes the page and later code skips its work.
     */
    public String contractId;
    public String contractName = "";
    /**
     * Latest quote of the left leg. It is filled from the pair HTTP request or from socket
     * messages, and refreshPairDiff reads it.
     */
    public Quotation_details_two_bean.Qd_two_Data leftData;
    public Quotation_details_two_bean.Qd_two_Data rightData;
    public Gson gson = new Gson();
    public String leftInstrId;
    public TextView lastPriceText;
    public TextView changeValueText;
    public TextView askPriceText;
    public TextView bidPriceText;
    /**
     * Leg ids stay null until an HTTP quote carries leg info. Only then does loadPairQuote run,
     * and only then does the socket listener route leg messages.
     */
    public String rightInstrId;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WebSocketListener socketListener;
    public TextView nameText;
    public TextView quoteTabText;
    public TextView currentTabText;
    public TextView minuteTabText;
    public TextView minuteTabButton;
    public View quotePanel;
    public View currentPanel;
    /**
     * Starts at -1 so the first selectTab(0) call passes the same-index guard and sets up the
     * tabs.
     */
    public int currentTab = -1;
    public View shareButton;
    public View alertButton;
    public ImageView alertIcon;
    public TextView alertText;
    public TextView statusText;
    public TextView timeText;
    public FragmentSwitcher tabHelper;
    public TimelineChartFragment tickFragment;
    public KLineFragment lineFragment;
    public KLineFragment minuteFragment;
    /**
     * Message 2 refreshes the clock, and updateTime posts the next message 2. The result is a loop
     * that runs once per second until onDestroy clears the handler's queue.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==2){
                updateTime();
            }
        }
    };
    public TextView priceUnitText;
    public View currentButton;
    public ImageView trendIcon;
    public TextView mainContractTag;
    public LinearLayout ohlcContainer;
    public TextView dateText;
    public TextView openText;
    public TextView changeText;
    public TextView highText;
    public TextView closeText;
    public TextView changePercentText;
    public TextView lowText;
    public TextView openLabel;
    public TextView changeLabel;
    public TextView highLabelOhlc;
    public TextView closeLabel;
    public TextView changePercentLabel;
    public TextView lowLabelOhlc;
    public LinearLayout ohlcRowOne;
    public LinearLayout ohlcRowTwo;
    public LinearLayout ohlcRowThree;
    public TextView highLabel;
    public TextView lowLabel;
    public RelativeLayout fssBar;
    public ImageView currentIcon;
    /**
     * Set when a WsMsg asks for the overlay to be shown. When the next hide message arrives, the
     * flag tells the page to reload the data it may have missed.
     */
    public boolean overlayShown = false;
    /**
     * Set in onStop and consumed in onResume, so the reload and resubscribe happen only after the
     * page was really stopped, not on the first resume.
     */
    public boolean resumePending = false;
    public MessageDialog4 contractInfoDialog;
    public TimeoutHelper timeoutHelper;


    /**
     * Both start helpers put the same extras, "jgjcid" and "name", which initData reads back when
     * the intent is not a VIEW action.
     */
    public static void startDetail(Context context, String id, String name) {
        Intent intent = new Intent(context, JgjcDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("jgjcid", id);
        context.startActivity(intent);
    }
    public static void openDetail(Context context, String id, String name) {
        Intent intent = new Intent(context, JgjcDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("jgjcid", id);
        context.startActivity(intent);
    }
    public static String buildDeepLink(String id) {
        return "smmapp://market/jgjc" + "?id=" + id;
    }

    /**
     * Sets up the page once contractId is known. It configures views by contract kind, builds the
     * tab fragments and switcher, wires live quotes, and then starts the HTTP loads and the clock.
     */
    public final void setupPage() {
        if (StringUtils.isEmpty(contractId)) {
            finish();
            return;
        }
        nameText.setText(contractName);
        // The info button opens contract notes, and it is shown only for NYJC and FSS ids.
        if (contractId.contains("NYJC") || contractId.contains("FSS")) {
            findViewById(R.id.info).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.info).setVisibility(View.GONE);
        }
        // For FSS ids the ask/bid labels are renamed to high/low, because applyQuote puts the high
        // and low prices into those two views.
        if (contractId.contains("FSS")) {
            highLabel.setText("最高价");
            lowLabel.setText("最低价");
        }
        // The timeline and daily K-line fragments share one argument bundle. The minute fragment
        // gets its own bundle with lineType "1min".
        Bundle args = new Bundle();
        args.putString("id", contractId);
        tickFragment = new TimelineChartFragment();
        tickFragment.setArguments(args);
        lineFragment = new KLineFragment();
        lineFragment.setArguments(args);
        minuteFragment = new KLineFragment();
        Bundle minuteArgs = new Bundle();
        minuteArgs.putString("id", contractId);
        minuteArgs.putString("lineType", "1min");
        minuteFragment.setArguments(minuteArgs);
        if (contractId.contains("FSS")) {
            fssBar.setVisibility(View.VISIBLE);
        } else {
            fssBar.setVisibility(View.GONE);
        }
        // A switcher left from an earlier setupPage call is detached first, so its shown fragment
        // does not stay in the container.
        if (tabHelper != null) {
            tabHelper.detachCurrent();
        }
        // The array order sets the tab indices: 0 is the timeline, 1 is the one-minute K-line and
        // 2 is the daily K-line. selectTab, the ChoseTab bus message and applyQuote's summary sync
        // all use these indices.
        tabHelper = new FragmentSwitcher(R.id.container, new Fragment[]{tickFragment, minuteFragment, lineFragment}, getSupportFragmentManager());
        // This has to come after tabHelper is assigned, because selectTab calls
        // tabHelper.showFragment.
        selectTab(0);
        // Live quotes: the page's own contract, or one of the two legs of the spread
        socketListener = new WebSocketListener() {

            // Only CURRENT messages are handled. The page's own id is checked before the legs, so
            // a message for contractId never reaches the leg branches. A parse error drops just
            // that one message.
            @Override
            public void onMessage(String data, Object o) {
                try {
                    String jsonData = o.toString();
                    JSONObject json = new JSONObject(jsonData);
                    String topic = json.getString("topic");
                    String id = json.getString("itemid");
                    if (WsSubscribe.CURRENT.equals(topic)) {
                        if (id.equals(contractId)) {
                            WebscoketQuoCurrnetBean result = gson.fromJson(jsonData, WebscoketQuoCurrnetBean.class);
                            // Socket updates pass fromHttp false, so they never change the trading
                            // badge, the main-contract tag or the leg ids.
                            applyQuote(result.publishdata, false);
                        } else if (StringUtils.isNotEmpty(leftInstrId) && leftInstrId.equals(id)) {
                            WebscoketQuoCurrnetBean result = JsonUtils.fromJson(jsonData, WebscoketQuoCurrnetBean.class);
                            leftData = result.publishdata;
                            refreshPairDiff();
                        } else if (StringUtils.isNotEmpty(rightInstrId) && rightInstrId.equals(id)) {
                            WebscoketQuoCurrnetBean result = JsonUtils.fromJson(jsonData, WebscoketQuoCurrnetBean.class);
                            rightData = result.publishdata;
                            refreshPairDiff();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // FSS and NYJC subscribe here with their own id alone. JGJC ids subscribe later in
        // applyQuote, once the HTTP quote supplies both legs.
        if (contractId.contains("FSS") || contractId.contains("NYJC")) {
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(contractId));
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId));
        }

        // The key "webScoket_quo" must match the one onDestroy passes to removeListener.
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);
        loadQuoteData();
        updateTime();
        loadAlertData();
    }

    /**
     * Fetches the quote over HTTP. The subscription goes into subscriptions, so onDestroy cancels
     * a request still in flight, and errors are ignored. It is also rerun after onStop, after
     * overlay hide and after timeout confirmation.
     */
    public final void loadQuoteData() {
        subscriptions.add(QuotationApi.getInstrumentDetails(contractId, false)
                .subscribe(response -> applyPairQuoteA(response), JgjcDetailActivity::onQuoteError));
    }

    /**
     * Only the first returned item is used. It goes to applyQuote as an HTTP quote and also sets
     * the title and price unit. A null or empty array leaves the page as it was.
     */
    private void applyPairQuoteA(ApiResponse<Quotation_details_two_bean> response) {
        Quotation_details_two_bean.Qd_two_Data[] items = response.data.data;
        if (items != null && items.length > 0) {
            applyQuote(items[0], true);
            nameText.setText(items[0].Typename);
            priceUnitText.setText(items[0].price_unit);
        }
    }

    private static void onQuoteError(Throwable throwable) {
    }

    public final void loadAlertData() {
        // Product type for alerts: 8 for NYJC, 9 for FSS, 5 otherwise. NYJC is tested first, so an
        // id containing both gives 8. onAlertClick uses the same mapping.
        int productType = contractId.contains("NYJC") ? 8 : contractId.contains("FSS") ? 9 : 5;
        subscriptions.add(AlertCenterApi.queryAlerts(contractId, productType)
                .subscribe(this::applyAlertData, JgjcDetailActivity::onAlertError));
    }

    /**
     * Requests both legs in one call, with their ids joined by a comma. It returns without a
     * request unless both leg ids are set.
     */
    public final void loadPairQuote() {
        if (StringUtils.isEmpty(leftInstrId) || StringUtils.isEmpty(rightInstrId)) {
            return;
        }
        subscriptions.add(QuotationApi.getInstrumentDetails(leftInstrId + "," + rightInstrId, false)
                .subscribe(RxSchedulers.subscriber(response -> applyPairQuoteB(response))));
    }

    /**
     * The reply is accepted only when code is 0 and exactly two items come back. Item 0 is taken
     * as the left leg and item 1 as the right leg.
     */
    private void applyPairQuoteB(ApiResponse<Quotation_details_two_bean> response) {
        Quotation_details_two_bean bean = response.data;
        if (bean.code != 0 || bean.data == null || bean.data.length != 2) {
            return;
        }
        leftData = bean.data[0];
        rightData = bean.data[1];
        refreshPairDiff();
    }

    /**
     * When the alert is open, the icon is selected and the label offers to cancel it. Any non-zero
     * code or missing data leaves both unchanged.
     */
    private void applyAlertData(QueryYujingData data) {
        if (data.code == 0 && data.data != null) {
            alertIcon.setSelected(data.data.isOpen());
            alertText.setText(data.data.isOpen() ? "取消预警" : "预警");
        }
    }

    private static void onAlertError(Throwable throwable) {
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    /**
     * The layout is set here so that the findViewById calls in initView can find their views. The
     * helper calls onTimeoutExit after 60 000 ms, that is one minute.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_detail_jgjc);
        timeoutHelper = new TimeoutHelper(this, 60 * 1000L, () -> onTimeoutExit());
        timeoutHelper.bind();
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    /**
     * Wires every click target. It then attaches the chart callbacks that feed the summary strip,
     * which needs the fragments from setupPage.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.search).setOnClickListener(this::onSearchClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        quoteTabText.setOnClickListener(this::onTabQuoteClick);
        minuteTabButton.setOnClickListener(this::onTabMinuteClick);
        currentTabText.setOnClickListener(this::onTabCurrentClick);
        shareButton.setOnClickListener(this::onShareClick);
        currentButton.setOnClickListener(this::onCurrentDetailClick);
        currentIcon.setOnClickListener(this::onCurrentInfoClick);
        alertButton.setOnClickListener(this::onAlertClick);
        findViewById(R.id.land).setOnClickListener(this::onLandscapeClick);
        findViewById(R.id.info).setOnClickListener(this::onContractInfoClick);
        // When contractId is empty the fragment fields are still null, so the callback setup below
        // would fail.
        if (StringUtils.isEmpty(contractId)) {
            // setupPage finished the page before creating the fragments.
            return;
        }
        // The timeline tab feeds only tick data. It fills the strip in price/change/percent form
        // through applyTimeline. Its detail callback does nothing.
        tickFragment.setCallback(new QuotationDetailFragment2.DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {
            }

            @Override
            public void onDetailHidden() {
                ohlcContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preClose) {
                applyTimeline(data, preClose);
                ohlcContainer.setVisibility(View.VISIBLE);
            }
        });
        // Both K-line tabs feed OHLC candles to applyOhlc and hide the strip when the crosshair
        // goes away. They ignore tick callbacks.
        lineFragment.setListener(new QuotationDetailFragment2.DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {
                applyOhlc(data);
                ohlcContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDetailHidden() {
                ohlcContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preClose) {
            }
        });
        minuteFragment.setListener(new QuotationDetailFragment2.DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {
                applyOhlc(data);
                ohlcContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDetailHidden() {
                ohlcContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preClose) {
            }
        });
    }

    /**
     * Renders a quote. fromHttp true means an HTTP quote, which alone updates the trading badge,
     * the FSS main-contract tag and the leg ids, and which may blank the prices when show_flag is
     * false. Socket updates always run the price branch.
     */
    public final void applyQuote(Quotation_details_two_bean.Qd_two_Data data, boolean fromHttp) {
        if (fromHttp) {
            if (data.trading_flag) {
                statusText.setText("• 交易中");
                statusText.setTextColor(getResources().getColor(R.color.trade_up));
                statusText.setBackgroundResource(R.drawable.date_bg);
            } else {
                if (contractId.contains("NYJC")) {
                    statusText.setText("• " + "已休市");
                } else {
                    statusText.setText("• " + "已休市");
                }
                statusText.setTextColor(ThemeUtils.getColor(this, R.color.k_white));
                statusText.setBackgroundResource(R.drawable.date_bg2);
            }
            if (contractId.contains("FSS") && data.IsMainInstrumentID) {
                mainContractTag.setVisibility(View.VISIBLE);
            }
        }
        if (!data.show_flag && fromHttp) {
            lastPriceText.setText("--");
            changeValueText.setText("--");
            askPriceText.setText("--");
            bidPriceText.setText("--");
            trendIcon.setVisibility(View.GONE);
        } else {
            // Change is measured against PreSettlementPrice. For example, a last price of 105
            // against 100 gives a change of 5 and 5%. A last price of 0 forces the change to 0, so
            // a missing price does not show as a full drop. The abs keeps the percent's sign the
            // same as the change's: a last of -8 against -10 gives +2 and +20%. A pre-settlement
            // of 0 leaves the percent at 0.
            float change = (data.LastPrice - data.PreSettlementPrice);
            float changePercent = 0;
            if(data.LastPrice==0){
                change=0;
            }
            if (data.PreSettlementPrice != 0) {
                changePercent = change / Math.abs(data.PreSettlementPrice) * 100;
            }
            // An icon resource of 0 means no arrow applies to this change, so the icon is hidden.
            if (ChangeFormatter.changeIconRes(change) == 0) {
                trendIcon.setVisibility(View.GONE);
            } else {
                trendIcon.setVisibility(View.VISIBLE);
            }
            trendIcon.setImageResource(ChangeFormatter.changeIconRes(change));
            int changeColor = ChangeFormatter.changeTint(change);
            lastPriceText.setText(NumUtils.formatFloatShort(data.LastPrice));
            changeValueText.setText(NumUtils.formatSignedFloatFixed(change) + "  (" + NumUtils.formatSignedFloatFixed(changePercent) + "%)");
            lastPriceText.setTextColor(changeColor);
            changeValueText.setTextColor(changeColor);
            // Keep the crosshair summary in sync when it shows the latest point
            if (ohlcContainer.getVisibility() == View.VISIBLE) {
                if (tabHelper.getCurrentIndex() == 2
                        && dateText.getText().equals(data.TradingDay.substring(2, 10))) {
                    Quotation_details_four_bean.Quotation_details_four_beanData dayData = new Quotation_details_four_bean().new Quotation_details_four_beanData();
                    dayData.open_price = data.OpenPrice;
                    dayData.close_price = data.LastPrice;
                    dayData.highest_price = data.HighestPrice;
                    dayData.lowest_price = data.LowestPrice;
                    dayData.pre_settlement_price = data.PreSettlementPrice;

                    applyOhlc(dayData);
                } else if (tabHelper.getCurrentIndex() == 0
                        && dateText.getText().equals(data.UpdateTime.substring(0, 5))) {
                    Quotation_details_three_bean.Qd_three_Data tickData = new Quotation_details_three_bean().new Qd_three_Data();
                    tickData.LastPrice = data.LastPrice;
                    tickData.UpdateTime = data.UpdateTime;
                    applyTimeline(tickData, data.PreSettlementPrice);
                }
            }
            // For JGJC ids the legs are read from jgjc_info on HTTP quotes only. All three ids are
            // subscribed on both topics, and then the legs are fetched once so that the ask/bid
            // difference appears without waiting for socket ticks.
            if (data.InstrumentID.contains("JGJC")) {
                if (fromHttp && data.jgjc_info != null) {
                    if (StringUtils.isNotEmpty(data.jgjc_info.left_instr) && StringUtils.isNotEmpty(data.jgjc_info.right_instr)) {
                        leftInstrId = data.jgjc_info.left_instr;
                        rightInstrId = data.jgjc_info.right_instr;
                        WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(contractId, leftInstrId, rightInstrId));
                        WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId, leftInstrId, rightInstrId));
                        loadPairQuote();
                    }
                }
            } else if (data.InstrumentID.contains("NYJC")) {
                // For NYJC ids these views first show the NYJC best prices. The leg fetch below
                // then calls refreshPairDiff, which writes the leg difference into the same views.
                // Whichever runs last is what stays shown.
                askPriceText.setText(NumUtils.formatFloatShort(data.NyjcBestAskPrice));
                bidPriceText.setText(NumUtils.formatFloatShort(data.NyjcBestBidPrice));
                if (fromHttp && data.nyjc_info != null) {
                    if (StringUtils.isNotEmpty(data.nyjc_info.left_instr) && StringUtils.isNotEmpty(data.nyjc_info.right_instr)) {
                        leftInstrId = data.nyjc_info.left_instr;
                        rightInstrId = data.nyjc_info.right_instr;
                        loadPairQuote();
                    }
                }
            } else if (data.InstrumentID.contains("FSS")) {
                // For FSS ids the ask/bid views show the high and low, matching the labels
                // setupPage renamed.
                askPriceText.setText(NumUtils.formatFloatShort(data.HighestPrice));
                bidPriceText.setText(NumUtils.formatFloatShort(data.LowestPrice));
            }
        }
    }

    /**
     * Switches tabs. It updates the selection, bold type and panels of all three tabs, then shows
     * the fragment at the same index. Popups and crosshair selections on the tabs being left are
     * cleared, so none stays active on a hidden chart.
     */
    public final void selectTab(int index) {
        if (currentTab == index) {
            return;
        }
        currentTab = index;
        quoteTabText.setSelected(currentTab == 0);
        minuteTabButton.setSelected(currentTab == 1);
        currentTabText.setSelected(currentTab == 2);
        quoteTabText.setTypeface(currentTab == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        minuteTabButton.setTypeface(currentTab == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        currentTabText.setTypeface(currentTab == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        quotePanel.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        minuteTabText.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
        currentPanel.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);
        tabHelper.showFragment(currentTab);
        if (currentTab != 0) {
            tickFragment.dismissPopup();
        }
        if (currentTab != 1) {
            minuteFragment.clearSelection();
        }
        if (currentTab != 2) {
            lineFragment.clearSelection();
        }
    }

    /**
     * Fills the strip from one candle. It first restores the labels and rows that applyTimeline
     * renames or hides. Open is tinted against pre-settlement, close against open, and both change
     * values against pre-settlement. For example, a close of 110 against a pre-settlement of 100
     * gives +10 and +10%.
     */
    public final void applyOhlc(Quotation_details_four_bean.Quotation_details_four_beanData data) {
        openLabel.setText("开盘");
        changeLabel.setText("涨跌值");
        highLabelOhlc.setText("最高");
        closeLabel.setText("收盘");
        changePercentLabel.setText("涨跌幅");
        lowLabelOhlc.setText("最低");
        ohlcRowOne.setVisibility(View.VISIBLE);
        ohlcRowTwo.setVisibility(View.VISIBLE);
        ohlcRowThree.setVisibility(View.VISIBLE);
        openText.setTextColor(ChangeFormatter.changeTint(data.open_price - data.pre_settlement_price));
        closeText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.open_price));
        changeText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));
        changePercentText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));
        openText.setText(NumUtils.formatFloatShort(data.open_price));
        closeText.setText(NumUtils.formatFloatShort(data.close_price));
        highText.setText(NumUtils.formatFloatShort(data.highest_price));
        lowText.setText(NumUtils.formatFloatShort(data.lowest_price));
        changeText.setText(NumUtils.formatSignedByMode(0, data.close_price - data.pre_settlement_price));
        changePercentText.setText(NumUtils.formatSignedByMode(0, data.pre_settlement_price == 0 ? 0 : (data.close_price - data.pre_settlement_price) / Math.abs(data.pre_settlement_price) * 100) + "%");
        // The minute tab shows characters 5 to 15 of datetime, the month, day and time for a value
        // shaped yyyy-MM-dd HH:mm. The other tabs show characters 2 to 9, the short date that
        // applyQuote compares against.
        if (currentTab == 1) {
            dateText.setText(data.datetime.substring(5, 16));
        } else {
            dateText.setText("" + data.datetime.substring(2, 10));
        }
    }

    /**
     * Fills the strip in a three-value form for one timeline point. The first label depends on the
     * contract kind, and the three OHLC rows are hidden until applyOhlc shows them again.
     */
    public final void applyTimeline(Quotation_details_three_bean.Qd_three_Data data, float preClose) {
        if (contractId.contains("JGJC")) {
            openLabel.setText("合约价差");
        } else if (contractId.contains("NYJC")) {
            openLabel.setText("内外价差");
        } else if (contractId.contains("FSS")) {
            openLabel.setText("期现价差");
        }

        closeLabel.setText("涨跌幅");
        ohlcRowOne.setVisibility(View.GONE);
        ohlcRowTwo.setVisibility(View.GONE);
        ohlcRowThree.setVisibility(View.GONE);
        // Uses the same rule as applyQuote. A last price of 0 forces the change to 0. A preClose
        // of 0 shows "0%" rather than dividing by zero.
        float change = data.LastPrice - preClose;
        if (data.LastPrice == 0) {
            change = 0;
        }
        openText.setTextColor(ChangeFormatter.changeTint(change));
        changeText.setTextColor(ChangeFormatter.changeTint(change));
        closeText.setTextColor(ChangeFormatter.changeTint(change));
        openText.setText("" + NumUtils.formatFloatShort(data.LastPrice));
        changeText.setText("" + NumUtils.formatSignedByMode(0, change));
        if (preClose != 0) {
            closeText.setText(NumUtils.formatSignedByMode(0, change / Math.abs(preClose) * 100) + "%");
        } else {
            closeText.setText("0%");
        }
        // UpdateTime is either "HH:mm:ss" or "date HH:mm:ss"
        String dateStr;
        // Both "09:30:15" and "X 09:30:15" give "09:30". When the part after the space is five
        // characters or fewer, the date text is left empty.
        if (data.UpdateTime.contains(" ")) {
            String[] parts = data.UpdateTime.split(" ");
            if (parts.length > 1 && parts[1].length() > 5) {
                dateStr = data.UpdateTime.split(" ")[1].substring(0, 5);
            } else {
                dateStr = "";
            }
        } else {
            dateStr = data.UpdateTime.substring(0, 5);
        }
        dateText.setText("" + dateStr);
    }

    /**
     * Connects the quotation socket, then reads the id. A VIEW intent gives only the id, from the
     * URI, so contractName stays "" until the HTTP quote supplies a name. Other intents give both
     * extras.
     */
    @Override
    public void initData() {
        WebSocketManager.getInstance().connectQuotation();
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String query = uri.getQueryParameter("id");
                contractId = query;
            }
        } else {
            contractId = getIntent().getStringExtra("jgjcid");
            contractName = getIntent().getStringExtra("name");
        }
        setupPage();
    }

    /**
     * Binds every view field and starts two bus subscriptions: String messages switch tabs, and
     * WsMsg messages show or hide the reconnect overlay. Both are held in subscriptions, so
     * onDestroy ends them.
     */
    @Override
    public void initView() {
        lastPriceText = findViewById(R.id.last_price);
        changeValueText = findViewById(R.id.change_value);
        askPriceText = findViewById(R.id.ask_price);
        bidPriceText = findViewById(R.id.bid_price);
        nameText = findViewById(R.id.metal_name);
        quoteTabText = findViewById(R.id.quote);
        currentTabText = findViewById(R.id.current);
        minuteTabText = findViewById(R.id.minute_k);
        minuteTabButton = findViewById(R.id.minute);
        quotePanel = findViewById(R.id.quote_info);
        currentPanel = findViewById(R.id.current_info);
        shareButton = findViewById(R.id.share);
        alertButton = findViewById(R.id.alert);
        alertIcon = findViewById(R.id.alert_iv);
        alertText = findViewById(R.id.alert_text);
        currentButton = findViewById(R.id.current_btn);
        statusText = findViewById(R.id.date);
        timeText = findViewById(R.id.date2);
        priceUnitText = findViewById(R.id.price_unit);
        currentIcon = findViewById(R.id.avilabe);
        trendIcon = findViewById(R.id.trend_icon);
        mainContractTag = findViewById(R.id.main_contract);
        ohlcContainer = findViewById(R.id.overview);
        dateText = findViewById(R.id.current_date);
        openText = findViewById(R.id.open);
        changeText = findViewById(R.id.change);
        highText = findViewById(R.id.high);
        closeText = findViewById(R.id.close);
        changePercentText = findViewById(R.id.change_percent);
        lowText = findViewById(R.id.low);
        openLabel = findViewById(R.id.open_txt);
        changeLabel = findViewById(R.id.change_txt);
        highLabelOhlc = findViewById(R.id.high_txt);
        closeLabel = findViewById(R.id.close_txt);
        changePercentLabel = findViewById(R.id.change_percent_txt);
        lowLabelOhlc = findViewById(R.id.low_txt);
        ohlcRowOne = findViewById(R.id.row_1);
        ohlcRowTwo = findViewById(R.id.row_2);
        ohlcRowThree = findViewById(R.id.row_3);
        highLabel = findViewById(R.id.ask_txt);
        lowLabel = findViewById(R.id.bid_txt);
        fssBar = findViewById(R.id.jgjc_bar);
        subscriptions.add(RxBus.getDefault().toObservable(String.class).subscribe(this::handleTabMessage));
        ImageView overlayCloseButton = findViewById(R.id.tips_iv);
        RadiusLinearLayout overlayView = findViewById(R.id.tips);
        // The overlay's close button only hides the overlay. Unlike a type 0 message, it triggers
        // no reload, and overlayShown stays set.
        overlayCloseButton.setOnClickListener(view -> hideOverlay(overlayView, view));
        subscriptions.add(RxBus.getDefault().toObservable(WsMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> handleOverlayMessage(overlayView, msg))));
    }

    // Bus messages of the form "ChoseTab,<index>"
    private void handleTabMessage(String data) {
        // Any string containing "ChoseTab" is split on commas, and the second field becomes the
        // tab index. For example, "ChoseTab,2" selects the daily K-line tab.
        if (data.contains("ChoseTab")) {
            String[] parts = data.split(",");
            int index = Integer.parseInt(parts[1]);
            selectTab(index);
        }
    }

    /**
     * Only messages with ws equal to 0 are handled. Type 1 shows the overlay and sets the flag.
     * Type 0 hides the overlay, and if the overlay had been shown it also reloads the quote and
     * the active chart, so the data missed in between is refilled.
     */
    private void handleOverlayMessage(RadiusLinearLayout overlayView, WsMsg msg) {
        if (msg.ws == 0) {
            if (msg.type == 0) {
                if (overlayShown) {
                    overlayShown = false;
                    loadQuoteData();
                    if (currentTab == 0) {
                        tickFragment.refresh();
                    } else if (currentTab == 1) {
                        minuteFragment.reload();
                    }
                    if (currentTab == 2) {
                        lineFragment.reload();
                    }
                }
                overlayView.setVisibility(View.GONE);
            } else if (msg.type == 1) {
                overlayShown = true;
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Spread ask/bid computed from the two legs
    public final void refreshPairDiff() {
        // Nothing is drawn until both legs have a quote.
        if (leftData == null || rightData == null) {
            return;
        }
        // Each side crosses the legs. For example, with a left ask of 100, a left bid of 98, a
        // right ask of 60 and a right bid of 59, askDiff is 100 - 59 = 41 and bidDiff is 98 - 60 =
        // 38.
        float askDiff = leftData.BestAskPrice - rightData.BestBidPrice;
        float bidDiff = leftData.BestBidPrice - rightData.BestAskPrice;
        askPriceText.setText(NumUtils.formatFloatShort(askDiff));
        bidPriceText.setText(NumUtils.formatFloatShort(bidDiff));
        askPriceText.setTextColor(MetalNames.floatSignColor(askDiff));
        bidPriceText.setTextColor(MetalNames.floatSignColor(bidDiff));
    }

    /**
     * Writes the current time and posts message 2 for one second later, and the handler calls this
     * method again on that message. Each outside call therefore starts its own chain of updates,
     * and setupPage starts one.
     */
    public final void updateTime() {
        timeText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the alert state, so the icon and label match
        // whatever was saved.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadAlertData();
        }
    }

    /**
     * Cancels all HTTP and bus subscriptions. It then drops socket topics in the same grouping
     * that setupPage, applyQuote and onResume used to subscribe them: the own id alone for FSS and
     * NYJC, or the id plus both legs otherwise. Finally it stops the clock and removes the
     * listener under the key used to add it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        subscriptions.clear();
        if (StringUtils.isEmpty(contractId)) {
            // setupPage finished the page before subscribing anything.
        } else if (!contractId.contains("FSS") && !contractId.contains("NYJC")) {
            WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, Arrays.asList(contractId, leftInstrId, rightInstrId));
            WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId, leftInstrId, rightInstrId));
        } else {
            WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, Arrays.asList(contractId));
            WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId));
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
        }
    }

    /**
     * Reconnects the quotation socket on every resume, because onTimeoutExit may have closed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebSocketManager.getInstance().connectQuotation();
        // Runs only after onStop. It reloads the quote and the active chart and resubscribes. FSS
        // and NYJC subscribe again with their own id alone.
        if (resumePending) {
            loadQuoteData();
            if (currentTab == 0) {
                tickFragment.refresh();
            } else if (currentTab == 1) {
                minuteFragment.reload();
            }
            if (currentTab == 2) {
                lineFragment.reload();
            }
            resumePending = false;
            if (contractId.contains("FSS") || contractId.contains("NYJC")) {
                WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(contractId));
                WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId));
            } else {
                WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(contractId, leftInstrId, rightInstrId));
                WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, Arrays.asList(contractId, leftInstrId, rightInstrId));
            }
        }
    }

    /**
     * Dismisses the timeline popup and both K-line selections so that none is left active while
     * the page is away. It then marks the page for a reload on the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        tickFragment.dismissPopup();
        lineFragment.clearSelection();
        minuteFragment.clearSelection();
        resumePending = true;
    }

    private static void hideOverlay(RadiusLinearLayout overlayView, View view) {
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Runs when the idle dialog is confirmed. It refetches the quote and the active chart, reopens
     * the socket that onTimeoutExit closed, and restarts the one-minute idle timer.
     */
    private void onExitConfirm(View view) {
        loadQuoteData();
        if (currentTab == 0) {
            tickFragment.refresh();
        } else if (currentTab == 1) {
            minuteFragment.reload();
        }
        if (currentTab == 2) {
            lineFragment.reload();
        }
        WebSocketManager.getInstance().connectQuotation();
        timeoutHelper.restart();
    }

    /**
     * Called by the timeout helper after one minute of inactivity. If getActivity returns null it
     * does nothing. Otherwise it closes the quotation socket and asks the user to resume through a
     * dialog whose confirm button runs onExitConfirm.
     */
    private Unit onTimeoutExit() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (getActivity() == null) {
            return null;
        }
        WebSocketManager.getInstance().closeQuotation();
        new CommonDialog(this).setOnConfirmListener(this::onExitConfirm).showDialog();
        return null;
    }

    private void onSearchClick(View view) {
        AnalyticsTracker.getInstance().trackEvent("行情", "点击搜索", "查询");
        ActivityUtils.startActivity(this, QuotaSearchActivity.class);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onTabQuoteClick(View view) {
        selectTab(0);
    }

    private void onTabMinuteClick(View view) {
        selectTab(1);
    }

    private void onTabCurrentClick(View view) {
        selectTab(2);
    }

    /**
     * Sharing needs storage permission. When it is granted, the share page is opened on the
     * share-picture directory.
     */
    private void onShareClick(View view) {
        PermissionUtils.requestStorage(this)
                .subscribe(this::onStoragePermissionResult);
    }

    private void onStoragePermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            PictureShareToFriendActivity.launch(AppDirUtils.getSharePictureDir().getPath(), getActivity());
        } else if (!permissionResult.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(getActivity(), "存储");
        }
    }

    private void onCurrentDetailClick(View view) {
        JgjcCurrentActivity.open(this, contractId, contractName);
    }

    private void onCurrentInfoClick(View view) {
        JgjcCurrentActivity.open(this, contractId, contractName);
    }

    /**
     * Alerts require a logged-in user. The product type follows the same mapping as loadAlertData.
     * The name comes from the title view, which the HTTP quote may have replaced with its
     * Typename.
     */
    private void onAlertClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(getActivity());
            return;
        }
        AnalyticsTracker.getInstance().trackEvent("行情", "点击价格预警", contractId);
        int productType = contractId.contains("NYJC") ? 8 : contractId.contains("FSS") ? 9 : 5;
        YujingSettingActivity.startWithName(this, productType, contractId, nameText.getText().toString());
    }

    private void onLandscapeClick(View view) {
        // Passes the current tab index so the landscape page can open the same chart.
        JgjcDetailLandActivity.launch(getActivity(), contractId, contractName, currentTab);
    }

    private void onContractInfoClick(View view) {
        // The dialog is built once and reused. Its text is chosen by matching the id against FSS,
        // COMEX_ALI and COMEX_HG in that order, with any other id getting the remaining tips
        // string. The placeholder "metal" in that text is replaced with contractName.
        if (contractInfoDialog == null) {
            String message = contractId.contains("FSS") ?
                    getResources().getString(R.string.jgjc_fss_tips) :
                    contractId.contains("COMEX_ALI") ?
                            getResources().getString(R.string.jgjc_comex_ali_tips) :
                            contractId.contains("COMEX_HG") ?
                                    getResources().getString(R.string.jgjc_comex_hg_tips) :
                                    getResources().getString(R.string.jgjc_comex_au_tips);
            contractInfoDialog = new MessageDialog4(this, message.replace("metal", contractName), true);
        }
        contractInfoDialog.show();
    }
}
