/*
 * Shows the quote screen for one futures instrument. It has a price header, an intraday timeline
 * chart with two indicator sub-charts, a candlestick chart with moving averages and two indicator
 * sub-charts, and a list of closing ticks. Data arrives from HTTP callbacks (current quote, day
 * timeline, K-line pages) and from socket pushes (current price, timeline point, tick). A push
 * appends a point or patches the newest candle, recomputes the indicator on show in place and
 * refreshes the detail labels. Shared lists such as dailyKlines, candleEntries, barEntries and the
 * tick lists feed both the chart data sets and the indicator arrays, while chartIndexMap and
 * chartIndexMap2 record which indicator each sub-chart currently draws. Setup runs in onCreateView
 * as initViews, then resetCharts (which schedules initMainChart), then initListeners, and a
 * main-thread handler drives the clock, the end of page loads and long-press scrolling.
 */
package app.quotation.chart;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.mine.activity.FuturesListActivity;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WebscoketQuoTimelineBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.DialogBuilder;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.tencent.liteav.demo.superplayer.ui.view.DanmuView;

import com.github.mikephil.charting.components.AxisBase;

import danmu.DanmuEvent;

import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.rentarex.Response2;

import org.json.JSONObject;

import render.ChartRenderer;

import app.network.WebSocketManager;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import color.ChangeColorHelper;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.quotation.activity.YujingSettingActivity;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppStorage;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ThemeUtil;
import api.QuotationApi;
import chart.ChartDataBinder;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import socket.WebSocketListener2;
import rx.Subscription;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.lanlenix.utils.SpUtils;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import datetime.DateUtils;
import java.util.Calendar;
import java.util.Locale;
import com.lanlenix.utils.StringUtils;
import android.graphics.Typeface;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.lanlenix.R;
import datetime.DateUtils;
import helper.ChangeColorHelper;
import helper.QuotationDataConverter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import bd.ChangeColorHelper;
import bd.IndicatorCalc;
import bd.IndicatorData;
import nm.ColorUtils;
import android.graphics.Paint;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.quotation.other.talib.MAType;
import app.api.AppApi;
import app.api.EntityCallback;
import app.api.QuotationApi;
import app.api.ResponseCallback;
import indicator.IndicatorCalc;
import indicator.IndicatorData;
import calc.CciCalculator;
import calc.PriceSeries;
import com.lanlenix.utils.RxBus;
import app.network.WebSocketManager;
import datetime.DateUtils;
import java.util.Date;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import app.network.WebSocketManager;
import alert.QuoteStreamApi;
import event.QuoteMessageBus;
import event.WebSocketListener2;
import indicator.IndicatorHelper;
import rx.subscriptions.CompositeSubscription;
import socket.TickSocketClient;
import theme.ColorUtils;
import com.github.mikephil.charting.utils.Transformer;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.github.mikephil.charting.charts.Chart;
import com.lanlenix.utils.ToastUtils;
import chart.ChartRenderer;
import kline.KLineTabListener;
import com.lanlenix.utils.RxSchedulers;
import helper.KLineTimeHelper;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public View dataPanelOne;
    public TextView amountText;
    /**
     * Only tested for null in refreshMaLabels, together with highEntries, before the
     * moving-average labels are written; its size also caps the index accepted there.
     */
    public List<Entry> closeEntries;
    /**
     * Third output buffer shared by several K-line indicators. BIAS3, the MACD histogram, DMI ADX
     * and KDJ J all land here, so each compute method zeroes it first. loadCandleArrays resizes it
     * to the candle count.
     */
    public double[] adxValues;
    public View dataPanelTwo;
    public TextView amplitudeText;
    public List<Entry> highEntries;
    /**
     * Single-output buffer reused by CCI, WR and DMI ADXR. It is sized to the candle count in
     * loadCandleArrays, so a count larger than the candles would overrun it.
     */
    public double[] adxrValues;
    public View dataPanelThree;
    public LinearLayout chartContainer;
    public List<Entry> ma40Entries;
    /**
     * Reallocated to the timeline length on every applied push in applyTimelineData, together with
     * dailyCloses, dailyHighs and dailyLows.
     */
    public double[] closePrices2;
    public View dataPanelFour;
    public List<Entry> ma60Entries;
    /**
     * Maps timeline slot index to axis label. Its keys become the x label positions in
     * refreshMinuteCharts, and the map itself is handed to both timeline sub-chart binders.
     * initMainChart creates it as an ArrayMap.
     */
    public Map<Integer, String> timeIndexMap;
    public TextView highText;
    public TextView dayText;
    public TextView alertText;
    /**
     * Timeline slot whose values fill the detail labels. It is set from the tapped x, pinned to
     * the newest point while chartContainer is hidden, and reset to the last record when the
     * selection clears.
     */
    public int chartIndex;
    public RecyclerView tickRecyclerView;
    public ImageView collectIcon;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public ImageView alertIcon;
    public CombinedChart volumeChart2;
    public CombinedChart volumeChart;
    public TextView dayTabText;
    public ImageView fullscreenToggle;
    public CombinedChart chartDaily;
    /**
     * Price decimal places taken from data_precision in the current-quote response. Almost every
     * price formatting call in the class passes it, so it has to be set before the header is
     * filled.
     */
    public int priceDecimals;
    public CombinedChart hourChart;
    public ArrayList<BarEntry> volumeBarEntries;
    public ChartRenderer klineRenderer;
    public CombinedChart mainChart2;
    public CandleDataSet klineDataSet;
    public ChartRenderer timelineRenderer;
    public LineDataSet averageLine;
    public BarDataSet volumeBarSet;
    public List<String> timeLabels;
    public ArrayList<Entry> averageEntries;
    public BarDataSet macdBarSet;
    public ArrayList<Entry> openInterestEntries;
    public TextView ma5Text;
    public BarDataSet dailyVolumeBarSet;
    public ArrayList<Entry> changeEntries;
    public TextView ma10Text;
    public BarDataSet dailyMacdBarSet;
    /**
     * Set true when a timeline point is selected and false when the selection clears, through
     * setShowMarkers. While true, the indicator-switch clicks re-highlight the selected point and
     * applyTimelineData calls clearCharts for the newest point.
     */
    public boolean autoScrollEnabled;
    public ArrayList<BarEntry> barEntries;
    public TextView ma20Text;
    public LineDataSet ma5DataSet;
    /**
     * Gates the re-highlight after a timeline sub-chart changes mode, and the live K-line detail
     * update in updateLastCandle.
     */
    public boolean showIndicators;
    /**
     * Base price for every change and percent value. applyCurrentData takes it once from
     * PreSettlementPrice while it is still zero and then keeps it. getCurrentPrice returns this
     * field, so the price-axis colors compare labels against this base, not against the last
     * trade.
     */
    public float prevClose;
    public TextView ma30Text;
    public LineDataSet ma10DataSet;
    /**
     * Inactivity timer built in onCreateView with a 60000 ms limit. When it fires, onTimeout
     * disconnects the quote socket and shows alertDialog. onRefreshClick stops it.
     */
    public TimeoutHelper refreshTimeout;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> timelineData;
    public TextView ma40Text;
    public LineDataSet ma20DataSet;
    /**
     * Maps K-line index to a short date or time label. setQuotations rebuilds it from scratch, and
     * appendCandle adds one entry per live bar.
     */
    public Map<Integer, String> xLabels;
    public TextView ma60Text;
    public LineDataSet ma30DataSet;
    public DialogBuilder alertDialog;
    /**
     * Built in initMainChart as "#0.##" with '.' as decimal separator and ',' for grouping,
     * whatever the device locale, so percent labels always print a dot.
     */
    public DecimalFormat priceFormat;
    public TextView kValueLabel;
    public LineDataSet ma60DataSet;
    public TextView priceText;
    public TextView dValueLabel;
    public LineDataSet ma40DataSet;
    public TextView changeText;
    public ImageView refreshIcon;
    public TextView jValueLabel;
    /**
     * Each indicator keeps its LineDataSet array across refreshes. A compute method creates the
     * array on first use and later only swaps values in, so the same objects stay attached to the
     * charts. resetChartData nulls several of these arrays to force re-creation.
     */
    public LineDataSet[] macdSets;
    public TextView changePercentText;
    public TextView kLabel;
    public LineDataSet[] rsiSets;
    public TextView highLabelText;
    public TextView dLabel;
    public LineDataSet[] kdjSets;
    public TextView closeLabel;
    public TextView jLabel;
    public LineDataSet[] biasLines;
    public TextView amountLabelText;
    public TextView bidVolumeText;
    public LineDataSet[] rocSets;
    public TextView askVolumeText;
    public LineDataSet[] mtmSets;
    public TextView changeAmountText;
    public LineDataSet[] wrSets;
    public TextView changePctText;
    public LineDataSet[] cciLines;
    public TextView limitUpText;
    public LineDataSet[] atrLines;
    //根布局
    public View rootView;
    public TextView limitDownText;
    public LineDataSet[] dmiSets;
    public TextView closeValue;
    public LineDataSet[] psySets;
    public TextView closeLabel2;
    /**
     * Timeline-side indicator sets, computed from tickList last prices rather than from candles.
     */
    public LineDataSet[] dailyMacdSets;
    public TextView mainPriceText;
    public LineDataSet[] dailyRsiSets;
    public int currentPage;
    public TextView indicatorTitleTwo;
    public LineDataSet[] dailyKdjSets;
    public ImageView settingsIcon;
    public TextView indicatorHintOne;
    public cd.c_2 indicatorCore;
    public od.b_2 socketListener;
    public TextView indicatorHintTwo;
    public od.b_2 socketCallback;
    public TextView kdjTitle;
    public TextView dateText;
    public DialogKLineTab klineTabDialog;
    public View indicatorPanelOne;
    public View indicatorPanelTwo;
    /**
     * Despite its name, loadCandleArrays fills this with each candle's high, and updateLastCandle
     * writes the latest high into its last slot. The indicator calls pass it wherever a high
     * series is expected.
     */
    public double[] closeArray;
    public TextView openPriceText;
    public View indicatorPanelThree;
    /**
     * Candle opens. DMI and PSY read them.
     */
    public double[] openPrices;
    public TabLayout chartTabs;
    public TextView highPriceText;
    public View indicatorPanelFour;
    /**
     * Candle closes. These are the main input of MACD, RSI, BIAS, MTM, ROC, PSY, ATR, DMI, KDJ, WR
     * and CCI.
     */
    public double[] closePrices;
    public ImageView backIcon;
    public TextView lowPriceText;
    public LinearLayout advertContainer;
    /**
     * Filled with each candle's low by loadCandleArrays and passed wherever a low series is
     * expected. updateLastCandle keeps its last slot at the latest low.
     */
    public double[] highArray;
    public TextView titleText;
    public TextView timeStampText;
    public MarketNewsAdvert newsAdvert;
    /**
     * Timeline price scratch arrays, sized to tickData in applyTimelineData and filled from
     * tickList by the daily compute methods. They must be at least as long as the size passed to
     * those methods.
     */
    public double[] dailyCloses;
    public View headerTopView;
    public TextView marketCapText;
    public double[] dailyHighs;
    public View headerMiddleView;
    public TextView turnoverRateText;
    public double[] dailyLows;
    public View headerBottomView;
    public TextView peRatioText;
    /**
     * Loaded K-line bars, oldest first. setQuotations replaces it on a first page or prepends
     * later pages, and appendCandle adds live bars at the end. Its size is the count every K-line
     * indicator computation receives.
     */
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    /**
     * Two general-purpose output buffers for K-line indicators. Every compute method zeroes the
     * first count slots before writing, because the calculators may leave some slots untouched.
     */
    public double[] bufferA;
    public TextView clearText;
    public TextView pbRatioText;
    public ArrayList<CandleEntry> candleEntries;
    public double[] bufferB;
    public TextView hourTabText;
    public TextView currentPriceText;
    /**
     * Timeline indicator outputs, reallocated at the requested size by every daily compute call,
     * so old values never leak between calls.
     */
    public double[] outA;
    public TextView fiveMinTabText;
    public TextView bestBidText;
    public double[] outB;
    public View footerView;
    public TextView bestAskText;
    public List<Entry> entries;
    public double[] outC;
    /**
     * Product id sent when adding the instrument to the watchlist. resetCharts reads it from the
     * productId argument.
     */
    public String productId = "";
    public int pageIndex = 0;
    /**
     * Instrument id matched against the itemid of pushes and against watchlist entries.
     */
    public String futuresId = "";
    /**
     * Period key taken from periodLabelMap. "line" means the intraday timeline: loadQuotationData
     * returns at once for it, and pushes then never patch candles.
     */
    public String period = "line";
    //品种期货id
    public String futuresCode = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Maps tab label to period key. The tab listener resolves the selected tab's text through it,
     * and a label missing from the map yields null.
     */
    public Map<String, String> periodLabelMap = new HashMap<>();
    /**
     * Visible panel: 0 is the timeline, any other value a K-line view. It starts at -1 so the
     * first switchPanel call always runs, even for index 0.
     */
    public int selectedIndex2 = -1;
    public boolean optionSelected = false;
    public Gson gson = new Gson();
    public int pageStart = 0;
    public int pageEnd = 0;
    /**
     * Divides turnover per traded volume into an average price. When the feed's trade unit is
     * zero, updateContractMultiplier sets it from the instrument prefix.
     */
    public double contractMultiplier = 1.0;
    public int selectedIndex = 0;
    /**
     * False while a K-line page is loading. Push updates to the newest candle run only once it is
     * true, so they never touch a half-built dailyKlines.
     */
    public boolean dataLoaded = false;
    public int advanceLineIndex = 1;
    public int advanceBarIndex = 1;
    public final int advanceVolumeIndex;
    /**
     * True while an older page loads after a drag reaches the left edge. Handler message 1 and
     * createResetTouchTask clear it again.
     */
    public boolean chartLoading;
    public int sortMode;
    /**
     * x value where zoomCharts puts the left edge, minus 0.5. setQuotations sets it to the page
     * size on later pages and to size minus 30 on a first page, and appendCandle moves it to the
     * new size when the view follows the newest bar.
     */
    public int lastIndex;
    /**
     * Selected K-line bar for the MA and indicator labels. It follows the right-most visible bar
     * while dragging and the tapped bar while selecting.
     */
    public int chartIndexH;
    /**
     * Numeric moving-average series that refreshMaLabels prints: closeValues is MA5, highValues
     * MA10, lowValues MA20, followed by MA40 and MA60. resetChartData clears all five.
     */
    public List<Double> closeValues;
    public List<Double> highValues;
    public List<Double> lowValues;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public cd.d_2 highSeries;
    public cd.d_2 lowSeries;
    /**
     * Indicator index 0..11 currently drawn in each K-line sub-chart. cycleIndicator and the label
     * updaters look charts up here, so a chart must be registered first or unboxing the missing
     * value throws.
     */
    public HashMap<CombinedChart, Integer> chartIndexMap;
    /**
     * Mode 0..3 of each timeline sub-chart: 0 KDJ, 1 RSI, 2 MACD, 3 volume bars with open
     * interest. initViews registers volumeChart2 at 3 and chartDaily at 2.
     */
    public HashMap<CombinedChart, Integer> chartIndexMap2;
    /**
     * When true, a new closing tick inserted at the top of the list scrolls it back to position 0.
     */
    public boolean autoScroll;
    public Handler handler;
    public rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Remembers a lost quote connection, so the next connected status rebuilds the charts exactly
     * once.
     */
    public boolean wsDisconnected;
    public int danmuIndex;
    public IAxisValueColorFormatter priceColorResolver;
    public IAxisValueColorFormatter changeColorResolver;
    public IAxisValueFormatter percentFormatter;
    public IAxisValueFormatter axisFormatter;
    /**
     * Set in onStop. onResume then clears it, resets and clears every chart, and resubscribes.
     */
    public boolean needsReload;

    /**
     * Sets counters, maps, the handler and the formatters. Views do not exist yet, so nothing here
     * touches a chart; every lambda only reads fields when it is later invoked.
     */
    public QuotationChartFragment() {
        advanceVolumeIndex = 200;
        chartLoading = false;
        sortMode = 0;
        lastIndex = 0;
        chartIndexH = 0;
        closeValues = new ArrayList<>();
        highValues = new ArrayList<>();
        lowValues = new ArrayList<>();
        ma40Values = new ArrayList<>();
        ma60Values = new ArrayList<>();
        highSeries = new cd.d_2();
        lowSeries = new cd.d_2();
        chartIndexMap = new HashMap<>();
        chartIndexMap2 = new HashMap<>();
        autoScroll = true;

        // Main-thread handler. Message 1 ends a page load and re-enables dragging, and message 2
        // calls onChartIdle; updateTime posts it each time it runs. Messages 3 and 4 scroll the
        // K-line charts one bar and then repost themselves every 200 ms. The repeat stops only
        // when removeCallbacksAndMessages(null) runs, on touch release or cancel and in onDestroy
        // and onDestroyView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        setChartLoading(QuotationChartFragment.this, false);
                        getChart(QuotationChartFragment.this).setDragEnabled(true);
                        break;
                    case 2:
                        onChartIdle(QuotationChartFragment.this);
                        break;

                }
                //处理在图表上滑动过程中的事件
                if (msg.what == 3 || msg.what == 4) {
                    // Message 3 comes from a long press on the first panel and message 4 from one
                    // on the second. scrollCharts(true) moves the content toward earlier bars and
                    // false toward later ones.
                    if (msg.what == 3) {
                        setChartScrolling(QuotationChartFragment.this, true);
                    } else if (msg.what == 4) {
                        setChartScrolling(QuotationChartFragment.this, false);
                    }
                    // A fresh Message is obtained because the one being handled goes back to the
                    // message pool after handleMessage returns and must not be re-sent.
                    Message message = Message.obtain();
                    message.what = msg.what;
                    this.sendMessageDelayed(message, 200);
                }
            }
        };

        subscriptions = new rx.subscriptions.CompositeSubscription();
        wsDisconnected = false;
        danmuIndex = 0;

        // 按与当前价的比较给价格刻度着色
        priceColorResolver = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                float current = getCurrentPrice(QuotationChartFragment.this);
                // Labels within 1.0 of the base count as level. getCurrentPrice returns prevClose,
                // so with a base of 3500 the label 3500.6 gets the level color, 3502 the higher
                // color and 3497 the lower color.
                if (Math.abs(value - current) < 1.0f) {
                    return 0xff979ba5;

                } else if (value > current) {
                    return 0xffe94556;

                } else {
                    return 0xff41b158;
                }
            }
        };

        // 按正负给涨跌幅刻度着色
        changeColorResolver = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // A tolerance of 1e-6 treats float noise around 0% as zero, so the 0 label gets
                // the level color. For example 0.0000004 counts as level and 0.5 takes the
                // positive color.
                if (Math.abs(value) < 1e-6) {
                    return 0xff979ba5;

                } else if (value > 0) {
                    return 0xffe94556;

                } else {
                    return 0xff41b158;
                }
            }
        };

        // Both formatters delegate to instance methods, so they read priceDecimals and priceFormat
        // at draw time, after the quote response and initMainChart have set them.
        percentFormatter = (value, axis) -> formatPercentLabel(value, axis);
        axisFormatter = (value, axis) -> formatPriceLabel(value, axis);

        needsReload = false;
    }

    /**
     * Handles the watchlist response. Only a success code 0 with at least one option is scanned.
     * The first option whose futures id equals futuresId marks the instrument as collected and
     * ends the scan; with no match, the state stays as loadFuturesData reset it.
     */
    private void onOptionsLoaded(Response2 response) {
        if (((Spot.UserOptionsResponse) response.data).getCodeMsg().getCode() == 0
                && ((Spot.UserOptionsResponse) response.data).getUserOptionsCount() > 0) {
            List<Spot.UserOption> userOptionsList = ((Spot.UserOptionsResponse) response.data).getUserOptionsList();
            int size = userOptionsList.size();
            for (int i = 0; i < size; i++) {
                Spot.UserOption userOption = userOptionsList.get(i);
                if (userOption.getFuturesOption().equals(futuresId)) {
                    optionSelected = true;
                    collectIcon.setSelected(true);
                    highText.setText("取消自选");
                    return;
                }
            }
        }
    }

    /**
     * Shows the alert toggle from the query result. A non-zero code or missing data leaves the
     * icon and text unchanged.
     */
    private void onAlertStatusLoaded(QueryYujingData data) {
        if (data.code == 0) {
            QueryYujingData.DataBean dataBean = data.data;
            if (dataBean != null) {
                alertIcon.setSelected(dataBean.isOpen());
                alertText.setText(data.data.isOpen() ? "取消预警" : "预警");
            }
        }
    }

    // 处理行情推送：分时数据追加，实时价更新
    private void onWsMessage(String event, Object payload) {
        // Every step sits in one try block. Malformed JSON, a missing topic or itemid field, or a
        // failure while applying the data is printed and logged as timeline_add_error, and the
        // message is dropped.
        try {
            String json = payload.toString();
            // A plain substring test skips payloads that cannot carry a topic before any JSON
            // parsing is done.
            if (json.contains("topic")) {
                JSONObject object = new JSONObject(json);
                String topic = object.getString("topic");
                String itemId = object.getString("itemid");
                // Timeline pushes for this instrument are parsed with a new Gson and appended to
                // the intraday chart. Current-price pushes below use the shared gson field
                // instead.
                if (WsSubscribe.TIMELINE_NEW.equals(topic)) {
                    if (itemId.equals(futuresId)) {
                        appendTimelineData(new Gson().fromJson(json, WebscoketQuoTimelineBean.class).publishdata);
                    }
                } else if (WsSubscribe.CURRENT.equals(topic) && itemId.equals(futuresId)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                    Quotation_details_two_bean.Qd_two_Data publishdata = bean.publishdata;
                    if (publishdata != null) {
                        applyCurrentData(publishdata, true);
                        // Only periods that draw candles are patched, and "line" is excluded.
                        // dataLoaded keeps pushes away from dailyKlines while a page is still
                        // loading; without it, updateLastCandle would index an empty list.
                        if (dataLoaded && (period.equals("1day") || period.equals("1week") || period.equals("1month")
                                || period.equals("1min") || period.equals("5min") || period.equals("15min")
                                || period.equals("30min") || period.equals("1hour"))) {
                            updateLastCandle(bean.publishdata);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info("timeline_add_error");
        }
    }

    /**
     * Re-runs the full setup (arguments, tabs, subscriptions, delayed chart init) and empties all
     * six charts, so stale data is not drawn before the new responses arrive. It also stops the
     * inactivity timer.
     */
    private void onRefreshClick(View view) {
        resetCharts();
        mainChart2.clear();
        volumeChart.clear();
        hourChart.clear();
        mainChart.clear();
        chartDaily.clear();
        volumeChart2.clear();
        refreshTimeout.stop();
    }

    /**
     * Opens the futures list screen.
     */
    private void onFuturesListClick(View view) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity.class);
    }

    /**
     * Opens the landscape chart with the current period, instrument, decimals and panel index, so
     * it starts where this screen is.
     */
    private void onCalendarClick(View view) {
        Quotation_detailsLandActivity.start(getActivity(), period, futuresId, priceDecimals, selectedIndex2);
    }

    /**
     * Opens the price detail screen on tab 2, keyed by futuresCode and futuresId.
     */
    private void onPriceDetailTabClick(View view) {
        PriceCurrentActivity.startWithTab(getActivity(), futuresCode, futuresId, 2, priceDecimals);
    }

    /**
     * Opens the price detail screen on its default tab.
     */
    private void onPriceDetailClick(View view) {
        PriceCurrentActivity.start(getActivity(), futuresCode, futuresId, priceDecimals);
    }

    /**
     * Despite the name, this advances volumeChart to its next indicator through cycleIndicator and
     * refreshes that chart's value labels at chartIndex. When a timeline point is selected, it
     * re-highlights the point. It returns at once while the chart has no data.
     */
    private void onFiveMinClick(View view) {
        if (volumeChart == null || volumeChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, volumeChart);
        updateChartH(chartIndex, volumeChart);

        if (autoScrollEnabled) {
            applyChartIndex(volumeChart, chartIndexMap2.get(volumeChart));
        }
    }


    /**
     * Moves chartDaily to its next timeline mode, calls updateChartDaily at chartIndexH, and
     * re-highlights only when showIndicators is set. It returns at once while the chart has no
     * data.
     */
    private void onDayClick(View view) {
        if (chartDaily == null || chartDaily.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, chartDaily);
        updateChartDaily(chartIndexH, chartDaily);
        if (showIndicators) {
            applyChartMarkers(chartDaily, chartIndexMap.get(chartDaily));
        }

    }

    /**
     * Same steps as onDayClick: cycle chartDaily, update it at chartIndexH, re-highlight when
     * showIndicators is set.
     */
    private void onMonthClick(View view) {
        if (chartDaily == null || chartDaily.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, chartDaily);
        updateChartDaily(chartIndexH, chartDaily);
        if (showIndicators) {
            applyChartMarkers(chartDaily, chartIndexMap.get(chartDaily));
        }
    }

    /**
     * Same steps as onFiveMinClick for volumeChart: next indicator, labels at chartIndex,
     * re-highlight while a point is selected.
     */
    private void onThirtyMinClick(View view) {
        if (volumeChart == null || volumeChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, volumeChart);
        updateChartH(chartIndex, volumeChart);
        if (autoScrollEnabled) {
            applyChartIndex(volumeChart, chartIndexMap2.get(volumeChart));
        }
    }


    /**
     * Advances hourChart to its next indicator and writes its values through
     * updateBackupIndicatorValues at chartIndex.
     */
    private void onHourClick(View view) {
        if (hourChart == null || hourChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, hourChart);
        updateBackupIndicatorValues(chartIndex, hourChart);
        if (autoScrollEnabled) {
            applyChartIndex(hourChart, chartIndexMap2.get(hourChart));
        }
    }

    /**
     * Same steps as onHourClick, for hourChart.
     */
    private void onFifteenMinClick(View view) {
        if (hourChart == null || hourChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, hourChart);
        updateBackupIndicatorValues(chartIndex, hourChart);
        if (autoScrollEnabled) {
            applyChartIndex(hourChart, chartIndexMap2.get(hourChart));
        }
    }

    /**
     * Cycles volumeChart2 through its four timeline modes and refreshes it at chartIndexH.
     */
    private void onMinuteClick(View view) {
        if (volumeChart2 == null || volumeChart2.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, volumeChart2);
        updateChartWeekly(chartIndexH, volumeChart2);
        if (showIndicators) {
            applyChartMarkers(volumeChart2, chartIndexMap.get(volumeChart2));
        }
    }

    /**
     * Same steps as onMinuteClick, for volumeChart2.
     */
    private void onWeekClick(View view) {
        if (volumeChart2 == null || volumeChart2.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, volumeChart2);
        updateChartWeekly(chartIndexH, volumeChart2);
        if (showIndicators) {
            applyChartMarkers(volumeChart2, chartIndexMap.get(volumeChart2));
        }
    }

    // 依次发送下一条弹幕
    private void onDanmuClick(ArrayList list, DanmuView danmuView, View view) {
        // danmuIndex wraps to 0 once it passes the end, so the titles repeat in order. With three
        // titles, the fourth click shows the first again.
        if (danmuIndex >= list.size()) {
            danmuIndex = 0;
        }
        danmuView.addDanmaku((String) list.get(danmuIndex), true);
        danmuIndex++;
    }

    /**
     * Only ever shows the container. A false result leaves its current visibility as it is.
     */
    private void onAdvertResult(boolean hasAdvert) {
        if (hasAdvert) {
            advertContainer.setVisibility(View.VISIBLE);
        }
    }

    // 行情连接断开时显示提示条，重连后清空图表重新加载
    private void onWsStatusChanged(RadiusLinearLayout layout, WsMsg msg) {
        // Only ws 0 status messages are handled. Type 1 flags the loss and shows the banner. Type
        // 0 hides the banner and, if a loss was flagged, resets and clears the charts once so the
        // reconnected feed refills them.
        if (msg.ws == 0) {
            int type = msg.type;
            if (type == 0) {
                if (wsDisconnected) {
                    resetCharts();
                    wsDisconnected = false;
                    mainChart2.clear();
                    volumeChart.clear();
                    hourChart.clear();
                    mainChart.clear();
                    chartDaily.clear();
                    volumeChart2.clear();
                }
                layout.setVisibility(View.GONE);
            } else if (type == 1) {
                wsDisconnected = true;
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides a single view looked up by its raw id.
     */
    private void onSftwareBackClick(View view) {
        rootView.findViewById(2131301006).setVisibility(View.GONE);
    }

    // 显示K线周期选择弹窗
    private void onKlineTabClick(View view) {
        // The dialog is shown only while the fragment is attached to an activity, because it was
        // created from that activity in initViews.
        if (isAdded() && this.getActivity() != null) {
            klineTabDialog.show();
        }
    }

    private void onScrollEnableClick(View view) {
        // Moves the K-line charts one bar toward earlier data.
        scrollCharts(true);
    }

    // 按住图表一秒后开始连续滚动，抬起或取消时停止
    private boolean onChartTouch(View view, MotionEvent event) {
        // Logs each action. A press held for one second posts message 3, after which the handler
        // keeps scrolling every 200 ms. Release or cancel removes every pending handler message,
        // the clock's message 2 included. Returning false leaves the event to the view's own
        // handling, so its click listener still fires.
        Logger.info("testtouch===" + event.getAction());
        Message msg = Message.obtain();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                msg.what = 3;
                this.handler.sendMessageDelayed(msg, 1000);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Moves the K-line charts one bar toward later data.
     */
    private void onScrollDisableClick(View view) {
        scrollCharts(false);
    }

    private void onClosingTick(WebscoketQuoClosingBean bean) {
        // New closing ticks go in at position 0, so the list reads newest first.
        tickAdapter.addData(0, bean.publishdata);
        if (autoScroll) {
            tickRecyclerView.scrollToPosition(0);
        }
    }

    private String formatPercentLabel(float value, AxisBase axis) {
        // Appends a percent sign to the "#0.##" format: 1.256 becomes "1.26%" and -0.5 becomes
        // "-0.5%".
        return formatPercent(value) + "%";
    }

    private String formatPriceLabel(float value, AxisBase axis) {
        // Formats price axis labels with the instrument's decimals.
        return NumUtils.formatDecimal(value, priceDecimals);
    }

    // 长时间无操作时断开行情连接并弹出提示
    private Unit onTimeout() {
        // Returns null because the Kotlin function type needs a Unit result. The disconnect and
        // the dialog run only while the fragment is attached to an activity, so a late timer never
        // touches a detached view.
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnect();
            alertDialog.show();
        }
        return null;
    }

    /**
     * Static accessors used by the anonymous classes and callbacks. Each setter returns the value
     * it stores. Several names differ from the field they touch: getCurrentPrice returns
     * prevClose, getChartIndexMap returns chartIndexMap2, and setShowMarkers writes
     * autoScrollEnabled.
     */
    public static int setChartIndex(QuotationChartFragment fragment, int index) {
        fragment.chartIndex = index;
        return index;
    }

    public static Map getParams(QuotationChartFragment fragment) {
        return fragment.periodLabelMap;
    }

    public static int getSelectedIndex(QuotationChartFragment fragment) {
        return fragment.selectedIndex2;
    }

    public static int getChartIndex(QuotationChartFragment fragment) {
        return fragment.chartIndex;
    }

    /**
     * Writes autoScrollEnabled, the flag that decides whether indicator switches re-highlight the
     * selected timeline point.
     */
    public static boolean setShowMarkers(QuotationChartFragment fragment, boolean enabled) {
        fragment.autoScrollEnabled = enabled;
        return enabled;
    }

    /**
     * Adds a new tab with the given title and returns its view; nothing is searched.
     */
    public static View findViewByName(QuotationChartFragment fragment, String name) {
        return fragment.createTabView(name);
    }

    /**
     * Returns the timeline mode map, chartIndexMap2.
     */
    public static HashMap getChartIndexMap(QuotationChartFragment fragment) {
        return fragment.chartIndexMap2;
    }

    public static TabLayout getKlineTabs(QuotationChartFragment fragment) {
        return fragment.chartTabs;
    }

    /**
     * The collect label is the highText view.
     */
    public static TextView getCollectLabel(QuotationChartFragment fragment) {
        return fragment.highText;
    }

    public static void applyIndex(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.applyChartIndex(chart, index);
    }

    public static void refreshMaFor(QuotationChartFragment fragment, int index) {
        fragment.refreshMaLabels(index);
    }

    public static String getPeriod(QuotationChartFragment fragment) {
        return fragment.period;
    }

    public static String setPeriod(QuotationChartFragment fragment, String period) {
        fragment.period = period;
        return period;
    }

    public static void setChartScrolling(QuotationChartFragment fragment, boolean enabled) {
        fragment.scrollCharts(enabled);
    }

    /**
     * Only stores the flag. The icon and label are updated separately by the callers.
     */
    public static boolean setCollected(QuotationChartFragment fragment, boolean value) {
        fragment.optionSelected = value;
        return value;
    }

    public static MarketNewsAdvert getMarketNewsAdvert(QuotationChartFragment fragment) {
        return fragment.newsAdvert;
    }

    public static void applyCurrentDataFor(QuotationChartFragment fragment, Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) {
        fragment.applyCurrentData(data, fromPush);
    }

    public static ArrayList getTimelineData(QuotationChartFragment fragment) {
        return fragment.timelineData;
    }

    public static void startDanmu(DanmuView danmuView, ArrayList items) {
        danmuView.toggle(true, items);
    }

    /**
     * The tertiary chart is hourChart.
     */
    public static CombinedChart getChartTertiary(QuotationChartFragment fragment) {
        return fragment.hourChart;
    }

    /**
     * Discards the throwable.
     */
    public static void swallowFailure(Throwable ex) {
    }

    /**
     * The weekly chart is volumeChart2.
     */
    public static CombinedChart getChartWeekly(QuotationChartFragment fragment) {
        return fragment.volumeChart2;
    }

    /**
     * Discards the throwable.
     */
    public static void swallowError(Throwable ex) {
    }

    public static boolean isChartLoading(QuotationChartFragment fragment) {
        return fragment.chartLoading;
    }

    public static void onDanmuLocalEvent(DanmuEvent event, float dx, float dy) {
    }

    /**
     * The daily chart is chartDaily.
     */
    public static CombinedChart getChartDaily(QuotationChartFragment fragment) {
        return fragment.chartDaily;
    }

    public static int setDigits(QuotationChartFragment fragment, int index) {
        fragment.priceDecimals = index;
        return index;
    }

    public static TickAdapter getTickAdapter(QuotationChartFragment fragment) {
        return fragment.tickAdapter;
    }

    public static ImageView getCollectIcon(QuotationChartFragment fragment) {
        return fragment.collectIcon;
    }

    public static LinearLayout getChartContainer(QuotationChartFragment fragment) {
        return fragment.chartContainer;
    }

    /**
     * The secondary chart is volumeChart.
     */
    public static CombinedChart getChartSecondary(QuotationChartFragment fragment) {
        return fragment.volumeChart;
    }

    public static int getChartIndexH(QuotationChartFragment fragment) {
        return fragment.chartIndexH;
    }

    public static String getFuturesIdOf(QuotationChartFragment fragment) {
        return fragment.futuresId;
    }

    public static int setChartIndexH(QuotationChartFragment fragment, int index) {
        fragment.chartIndexH = index;
        return index;
    }

    /**
     * Returns prevClose, the base price, not the latest trade.
     */
    public static float getCurrentPrice(QuotationChartFragment fragment) {
        return fragment.prevClose;
    }

    public static void refreshWeeklyChart(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartWeekly(index, chart);
    }

    public static boolean setChartLoading(QuotationChartFragment fragment, boolean loading) {
        fragment.chartLoading = loading;
        return loading;
    }

    public static void refreshDailyChart(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartDaily(index, chart);
    }

    /**
     * Closes the floating news panel.
     */
    public static void onNewsItemClick(RadiusLinearLayout layout, View view) {
        layout.setVisibility(View.GONE);
    }

    public static void clearAllCharts(QuotationChartFragment fragment) {
        fragment.clearCharts();
    }

    public static void updateBackupIndicator(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateBackupIndicatorValues(index, chart);
    }

    public static void updateChartSecondary(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartH(index, chart);
    }

    /**
     * Chart entries for MA10 and MA20. ma40 and ma60 hold the 40- and 60-period series, and
     * updateLastCandle replaces the last element of each on live updates.
     */
    public List<Entry> ma10Entries;
    public List<Entry> ma20Entries;
    public List<Entry> ma40;
    public List<Entry> ma60;
    public TextView emptyHint;
    /**
     * Second K-line indicator chart. resetChartData resets its mode to 11, and updateLastCandle
     * recomputes it in place.
     */
    public CombinedChart indicatorChart;
    /**
     * Binds chartDaily's bar and MACD line data in refreshMinuteCharts.
     */
    public ChartDataBinder macdRenderer;
    public CandleDataSet candleDataSet;
    /**
     * Volume bars of the timeline sub-chart, built in buildPositionData. applyTimelineData reads
     * the last bar's color from it when a push repeats the last UpdateTime.
     */
    public BarDataSet firstBarSet;
    public BarDataSet barDataSetRenderer;
    /**
     * Open-interest line drawn on the right axis of the same timeline sub-chart.
     */
    public LineDataSet firstBarLine;
    public TextView lowLabelText;
    /**
     * Timeline points in arrival order. applyTimelineData drops the last one when a push repeats
     * its UpdateTime, so each time appears only once.
     */
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> tickData;
    public LineDataSet ma30Line;
    public ImageView calendarIcon;
    public WebSocketListener2 leftAxisRenderer;
    public WebSocketListener2 rightAxisRenderer;
    public TextView dayRangeLabel;
    public TextView changeLabel2;
    public TextView statusText;
    public List<Entry> ma5Entries;
    /**
     * Instrument id from the instrumentId argument. It is used as the request path prefix, as the
     * socket subscription id and for the "SGX" and "au" prefix checks.
     */
    public String baseUrl = "";
    public int chartIndex2 = 0;
    public int klineIndex = 0;
    /**
     * 1 marks the first K-line page. setQuotations then replaces data instead of prepending it,
     * and refreshCharts uses a fixed width of 30 bars.
     */
    public int klinePeriod = 1;
    public int lineCount;
    public IAxisValueColorFormatter leftAxisFormatter;
    public IAxisValueColorFormatter rightAxisFormatter;
    public IAxisValueFormatter rightValueFormatter;

    /**
     * Scales the main K-line chart horizontally by 1.2 around the right edge of its content, so
     * the newest bars stay where they are. The same touch matrix then goes to volumeChart and
     * indicatorChart so all three show the same bars, and the day-range label is refreshed.
     */
    private void zoomIn(View view) {
        Matrix matrix = this.mainChart.getViewPortHandler().getMatrixTouch();
        // Pivot x is the chart width minus the right offset. A 1080 px chart with a 15 px right
        // offset pivots at 1065 px.
        float currentWidth = mainChart.getViewPortHandler().getChartWidth() - mainChart.getViewPortHandler().offsetRight();
        matrix.postScale(1.2F, 0.0F, currentWidth, 0.0F);
        applyViewPortMatrix(matrix, this.mainChart);
        applyViewPortMatrix(matrix, this.volumeChart);
        applyViewPortMatrix(matrix, this.indicatorChart);
        updateRangeText();
    }

    /**
     * Same steps as zoomIn with a factor of 0.8, showing more bars. The visible-range limits set
     * in zoomCharts still bound the result when the viewport refreshes.
     */
    private void zoomOut(View view) {
        Matrix matrix = mainChart.getViewPortHandler().getMatrixTouch();
        float currentWidth = mainChart.getViewPortHandler().getChartWidth() - mainChart.getViewPortHandler().offsetRight();
        matrix.postScale(0.8F, 0.0F, currentWidth, 0.0F);
        applyViewPortMatrix(matrix, this.mainChart);
        applyViewPortMatrix(matrix, this.volumeChart);
        applyViewPortMatrix(matrix, this.indicatorChart);
        updateRangeText();
    }

    /**
     * Branches on the b and c fields of the result. When b is true, an analytics event is recorded
     * and the share screen opens with the stored screenshot path. When b is false and c is false,
     * the user is sent to the storage permission settings. When b is false and c is true, nothing
     * happens.
     */
    private void onShareCallback(oe.a_2 permissionResult) {
        if (permissionResult.b) {
            // Permission granted - proceed with share
            AnalyticsTracker.getInstance().trackEvent("行情", "分享", this.futuresCode);
            String imagePath = AppStorage.getScreenshotFile().getPath();
            PictureShareToFriendActivity.start(imagePath, this.getActivity());
        } else if (!permissionResult.c) {
            PermissionHelper.showPermissionSettings(this.getActivity(), "存储");
        }
    }

    /**
     * The permission request is asynchronous. Sharing continues only in onShareCallback once the
     * result is emitted.
     */
    private void onShareClick(View view) {
        // Chain permission request and handle result
        PermissionHelper.requestStoragePermission(this.getActivity()).subscribe(result -> onShareCallback(result));
    }

    /**
     * 777 is the request code that onActivityResult matches to reload the watchlist state after a
     * successful login.
     */
    private void onCollectClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            // Not logged in - show login screen
            LoginActivity.startForResult(this.getActivity(), 777);
            return;
        }

        // User is authenticated - toggle collection
        if (this.optionSelected) {
            // Currently in collection - remove it
            this.cancelCollect();
        } else {
            // Not in collection - add it
            this.addToWatchlist();
        }
    }

    /**
     * Same screen as onPriceDetailClick, but keyed by baseUrl instead of futuresId.
     */
    private void onPriceClick(View view) {
        PriceCurrentActivity.start(this.getActivity(), this.futuresCode, this.baseUrl, this.priceDecimals);
    }

    /**
     * Logged-in users open the alert settings with control value 2. Others go to login with
     * request code 777, and the return from login reloads the watchlist, not the alerts.
     */
    private void onAlertClick(View view) {
        if (SpUtils.isLoggedIn()) {
            // User is authenticated - open alert settings
            int CONTROL_ALERT = 2;
            YujingSettingActivity.start(this, CONTROL_ALERT, this.baseUrl, "");
        } else {
            LoginActivity.startForResult(this.getActivity(), 777);
        }
    }

    /**
     * Applies one pushed timeline point. Nothing happens until mainChart2 has line data and both
     * timeline sub-charts exist, which is after refreshMinuteCharts has built them. A point with
     * the same UpdateTime as the last one replaces it at the same x; a newer point is appended at
     * the next x.
     */
    public final void applyTimelineData(Quotation_details_three_bean.Qd_three_Data three) {
        if (three != null) {
            if (this.mainChart2 != null && this.mainChart2.getLineData() != null && this.chartDaily != null && this.volumeChart2 != null) {
                int last;
                int color;
                // The first point goes to x 0 with a fixed color, since there is no earlier price
                // to compare with.
                if (this.tickData.size() == 0) {
                    color = -1489578;
                    last = 0;
                    this.appendTickData(three, last, color);
                } else {
                    last = this.tickData.size() - 1;
                    Quotation_details_three_bean.Qd_three_Data previous = this.tickData.get(last);
                    // With five points ending at time T, a push stamped T removes point 4 and
                    // redraws it at x 4. A push stamped later lands at x 5, and its bar is colored
                    // by its LastPrice minus the previous LastPrice.
                    if (previous.UpdateTime.equals(three.UpdateTime)) {
                        // Same tick time: replace the last point instead of appending
                        this.tickData.remove(this.tickData.size() - 1);
                        mainChart2.getLineData().getDataSetByIndex(0).removeLast();
                        // The average line, data set 1, exists only when neither isLimitReached
                        // nor the "SGX" prefix applies. This is the same condition under which
                        // refreshMinuteCharts created it.
                        if (!isLimitReached() && !this.isHighlightEnabled()) {
                            mainChart2.getLineData().getDataSetByIndex(1).removeLast();
                        }

                        // The replaced point keeps the color of the current last volume bar, so a
                        // repeated tick does not flip the bar's color.
                        color = this.firstBarSet.getEntryForIndex(this.volumeChart2.getBarData().getDataSetByIndex(0).getEntryCount() - 1).getColor();
                        this.appendTickData(three, last, color);
                    } else {
                        color = ChangeColorHelper.colorForChange(three.LastPrice - previous.LastPrice);
                        this.appendTickData(three, last + 1, color);
                    }
                }

                this.tickData.add(three);
                // The scratch arrays for the timeline indicators are reallocated to the new length
                // first, so cycleVolumeMode can recompute each sub-chart's current mode in place
                // without overrunning them.
                this.dailyCloses = new double[this.tickData.size()];
                this.dailyHighs = new double[this.tickData.size()];
                this.dailyLows = new double[this.tickData.size()];
                this.closePrices2 = new double[this.tickData.size()];
                this.cycleVolumeMode(true, this.chartDaily);
                this.cycleVolumeMode(true, this.volumeChart2);
                // Axis bounds are recomputed after the new percent and average entries, so both y
                // axes keep 0% level with prevClose.
                this.updateAxisRange();
                this.volumeChart2.notifyDataSetChanged();
                this.chartDaily.notifyDataSetChanged();
                this.mainChart2.notifyDataSetChanged();
                this.mainChart2.invalidate();
                this.volumeChart2.invalidate();
                this.chartDaily.invalidate();
                // 8 is View.GONE. With no selection shown, the detail index follows the newest
                // point. The 0 below is View.VISIBLE.
                if (this.chartContainer.getVisibility() == 8) {
                    this.chartIndex = this.tickData.size() - 1;
                }

                System.out.println("nowEndShowIndex_line:" + this.chartIndex + "dataSize:" + this.tickData.size());
                // Labels refresh only while the detail index sits on the newest point, so a user
                // inspecting an older point keeps seeing that point.
                if (this.chartIndex == this.tickData.size() - 1) {
                    this.updateChartDaily(this.tickData.size() - 1, this.chartDaily);
                    this.updateChartWeekly(this.tickData.size() - 1, this.volumeChart2);
                    if (this.chartContainer.getVisibility() == 0 && this.autoScrollEnabled) {
                        this.clearCharts();
                    }
                }

            }
        }
    }

    /**
     * True for instrument ids starting with "SGX". Those charts omit the average line and use
     * high-precision candles, and showTickInfo gives them the five-field layout.
     */
    public final boolean isHighlightEnabled() {
        return this.baseUrl != null && this.baseUrl.startsWith("SGX");
    }

    /**
     * Fills the header from a quote snapshot. fromPush false means an HTTP response: only then is
     * the unit text set and the show_flag check made, so the show_flag dash-out applies to HTTP
     * data only.
     */
    public final void applyCurrentData(Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) {
        if (!fromPush) {
            this.changePercentText.setText(data.price_unit);
        }

        if (!data.show_flag && !fromPush) {
            this.changeAmountText.setText("--");
            this.changePctText.setText("--");
            this.openPriceText.setText("--");
            this.dateText.setText("--");
            this.bestAskText.setText("--");
            this.bestBidText.setText("--");
            this.titleText.setText("--");
            this.currentPriceText.setText("--");
            this.backIcon.setVisibility(View.GONE);
        } else {
            // A null view means the layout is not bound yet, and the update is skipped.
            if (this.bestAskText == null) {
                return;
            }

            // prevClose is set once from the previous settlement price and then kept, so later
            // pushes all compare against the same base.
            if (this.prevClose == 0.0F) {
                this.prevClose = data.PreSettlementPrice;
            }

            // With base 3500 and LastPrice 3535, change is 35 and percent 1.0. A LastPrice of 0
            // forces change to 0, and later the price fields show "--".
            float change = data.LastPrice - this.prevClose;
            float lastPrice = data.LastPrice;
            boolean noPrice = false;
            if (lastPrice == 0.0F) {
                change = 0.0F;
            }

            float base = this.prevClose;
            float percent = change / base * 100.0F;
            this.mainChart.getAxisLeft().setLastPrice(data.LastPrice);
            this.mainChart.postInvalidate();
            // A zero base would make the division infinite or NaN, so the percent is forced to 0
            // after the fact.
            if (base == 0.0F) {
                percent = 0.0F;
            }

            int color = ChangeColorHelper.colorForChange(change);
            this.backIcon.setImageResource(ChangeColorHelper.arrowForChange(change));
            this.openPriceText.setText(NumUtils.formatNumber(data.OpenPrice, this.priceDecimals));
            this.bestAskText.setText(NumUtils.formatNumber(data.BestAskPrice, this.priceDecimals));
            this.bestBidText.setText(NumUtils.formatNumber(data.BestBidPrice, this.priceDecimals));
            // isLimitReached hides open interest and its daily change behind dashes.
            if (this.isLimitReached()) {
                this.currentPriceText.setText("--");
                this.dateText.setText("--");
            } else {
                // The text fields are named differently from what they show. currentPriceText gets
                // open interest, dateText the change against PreOpenInterest, titleText the volume
                // and changeAmountText the last price.
                this.currentPriceText.setText(NumUtils.formatNumber(data.OpenInterest, 0));
                this.dateText.setText(NumUtils.formatNumber(data.OpenInterest - data.PreOpenInterest, 0));
            }

            // The tick adapter receives the previous settlement price and is redrawn with it.
            this.tickAdapter.setPreSettlementPrice(data.PreSettlementPrice);
            this.tickAdapter.notifyDataSetChanged();
            this.changeAmountText.setText(NumUtils.formatNumber(data.LastPrice, this.priceDecimals));
            this.changePctText.setText(NumUtils.formatWithSign(change, this.priceDecimals) + "(" + NumUtils.formatPercent(percent) + "%)");
            this.titleText.setText(NumUtils.formatNumber(data.Volume, 0));
            this.bestAskText.setTextColor(color);
            this.bestBidText.setTextColor(color);
            this.openPriceText.setTextColor(color);
            this.changeAmountText.setTextColor(color);
            this.changePctText.setTextColor(color);
            if (data.LastPrice == 0.0F) {
                noPrice = true;
            }

            if (noPrice) {
                this.changeAmountText.setText("--");
                this.changePctText.setText("--");
            }

        }
    }

    /**
     * Inflates the tab view through createTabView2, wraps it in a new tab appended to chartTabs,
     * and returns the view so callers can style its children.
     */
    public final View createTabView(String title) {
        View tabView = this.createTabView2(title);
        TabLayout tabs = this.chartTabs;
        tabs.addTab(tabs.newTab().o(tabView));
        return tabView;
    }

    /**
     * Clears optionSelected first, then fetches the futures watchlist only when a token is stored,
     * so logged-out users keep the unselected state. The subscription joins subscriptions, which
     * onDestroyView clears.
     */
    public final void loadFuturesData() {
        this.optionSelected = false;
        String token = SpUtils.getString("token");
        if (!token.equals("")) {
            Subscription subscription = QuotationApi.fetchOptions(Spot.OptionType.Futures, false).subscribe(
                    res -> onOptionsLoaded(res),
                    throwable -> onFuturesError(throwable));
            this.subscriptions.add(subscription);
        }

    }

    /**
     * Builds or refreshes the intraday chart and its two sub-charts for count time slots. On the
     * first call the charts get fresh data objects. Afterwards only change notifications run,
     * since the entry lists are shared with the data sets and already hold the new points.
     */
    public final void refreshMinuteCharts(int count) {
        // X-axis label positions come from the keys of the time index map
        float[] labels = new float[timeIndexMap.size()];
        // Keys of timeIndexMap become the x label positions: keys 0, 120 and 240 give labels at x
        // 0, 120 and 240.
        int size = timeIndexMap.size();
        Integer[] keys = new Integer[size];
        timeIndexMap.keySet().toArray(keys);

        for (int i = 0; i < size; ++i) {
            labels[i] = keys[i];
        }

        // Data already attached: the entries were added to the same lists, so notifying each set,
        // the data and the chart is enough.
        if (this.mainChart2.getData() != null && ((CombinedData) this.mainChart2.getData()).getDataSetCount() > 0) {
            for (int i = 0; i < this.mainChart2.getLineData().getDataSetCount(); ++i) {
                ((LineDataSet) this.mainChart2.getLineData().getDataSetByIndex(i)).notifyDataSetChanged();
            }

            updateAxisRange();
            this.mainChart2.getLineData().notifyDataChanged();
            this.mainChart2.getCombinedData().notifyDataChanged();
            this.mainChart2.notifyDataSetChanged();
        } else {
            // The price line plots percent change against prevClose on the right axis, while the
            // average line below plots price on the left axis. updateAxisRange keeps the two
            // scales aligned.
            LineDataSet line = new LineDataSet(changeEntries, "分时线");
            line.setDrawIcons(false);
            line.setAxisDependency(YAxis.AxisDependency.RIGHT);
            line.setDrawValues(false);
            int lineColorId = ColorCache.getColor2(2131100814);
            line.setColor(lineColorId);
            line.setLineWidth(0.5F);
            line.setDrawLastValue(false);
            line.setDrawCircles(false);
            line.setDrawFilled(true);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968800),
                            ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968798)
                    }
            );
            line.setFillDrawable(gradientDrawable);
            // A fill alpha of 9 out of 255 keeps the gradient faint under the line.
            line.setFillAlpha(9);

            // Fill down to the bottom of the chart
            line.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider provider) {
                    // Filling to the chart minimum instead of to zero shades the whole area under
                    // the line, including the part below 0%.
                    return provider.getYChartMin();
                }
            });

            averageLine = new LineDataSet(averageEntries, "均线");
            averageLine.setDrawIcons(false);
            averageLine.setAxisDependency(YAxis.AxisDependency.LEFT);
            averageLine.setDrawValues(false);
            averageLine.setLineWidth(1.0F);
            int averageColorId = ColorCache.getColor2(2131099838);
            averageLine.setColor(averageColorId);
            averageLine.setDrawLastValue(false);
            averageLine.setDrawCircles(false);

            CombinedData combinedData = new CombinedData();
            // An empty scatter data object is attached alongside the lines.
            ScatterData renderer = new ScatterData();

            // Without the average line, data set 1 never exists. appendTickData and
            // applyTimelineData test the same condition before touching it.
            if (!this.isLimitReached() && !this.isHighlightEnabled()) {
                combinedData.setData(new LineData(new ILineDataSet[]{line, averageLine}));
            } else {
                combinedData.setData(new LineData(new ILineDataSet[]{line}));
            }

            combinedData.setData(renderer);
            this.mainChart2.setData(combinedData);

            XAxis xAxis = this.mainChart2.getXAxis();

            // A count of 0 leaves the axis maximum automatic. Otherwise the x axis spans every
            // slot of the session even before the slots are filled.
            if (count != 0) {
                xAxis.setAxisMaximum(count);
            }

            xAxis.setLabelPositions(labels);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0F);
            xAxis.setLabelCount(4);
            xAxis.setGridLineWidth(1.0F);
            xAxis.setAvoidFirstLastClipping(true);
            int textColorId = ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968810);
            xAxis.setTextColor(textColorId);
            nm.d_2.g();
            int borderColor = nm.d_2.b(this.requireContext(), 2131099693);
            xAxis.setGridColor(borderColor);

            YAxis leftYAxis = this.mainChart2.getAxisLeft();
            // Four forced labels on the left and three on the right. After updateAxisRange the
            // right axis is symmetric around 0, so its middle label is 0%.
            leftYAxis.setLabelCount(4, true);
            leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            leftYAxis.setValueFormatter(this.axisFormatter);
            leftYAxis.setValueColorFormatter(this.leftAxisFormatter);
            leftYAxis.setXOffset(0.0F);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setDrawGridLines(false);

            YAxis rightYAxis = this.mainChart2.getAxisRight();
            rightYAxis.setLabelCount(3, true);
            rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightYAxis.setValueFormatter(this.rightValueFormatter);
            rightYAxis.setXOffset(5.0F);
            rightYAxis.setGridLineWidth(1.0F);
            rightYAxis.setValueColorFormatter(this.rightAxisFormatter);
            nm.d_2.g();
            int borderColorRight = nm.d_2.b(this.requireContext(), 2131099693);
            rightYAxis.setGridColor(borderColorRight);

            updateAxisRange();
        }

        this.mainChart2.invalidate();

        // Sub-charts that already hold line and bar data are only notified. Otherwise both are
        // bound for the first time.
        if (this.volumeChart2.getData() != null && ((CombinedData) this.volumeChart2.getData()).getLineData() != null && ((CombinedData) this.volumeChart2.getData()).getBarData() != null) {
            ((LineDataSet) ((CombinedData) this.volumeChart2.getData()).getLineData().getDataSetByIndex(0)).notifyDataSetChanged();
            ((BarDataSet) ((CombinedData) this.volumeChart2.getData()).getBarData().getDataSetByIndex(0)).notifyDataSetChanged();
            this.volumeChart2.getLineData().notifyDataChanged();
            this.volumeChart2.getBarData().notifyDataChanged();
            this.volumeChart2.getCombinedData().notifyDataChanged();
            this.volumeChart2.notifyDataSetChanged();

            ((LineDataSet) ((CombinedData) this.chartDaily.getData()).getLineData().getDataSetByIndex(0)).notifyDataSetChanged();
            ((BarDataSet) ((CombinedData) this.chartDaily.getData()).getBarData().getDataSetByIndex(0)).notifyDataSetChanged();
            this.chartDaily.getLineData().notifyDataChanged();
            this.chartDaily.getBarData().notifyDataChanged();
            this.chartDaily.getCombinedData().notifyDataChanged();
            this.chartDaily.notifyDataSetChanged();
        } else {
            boolean showHighlight = false;
            // volumeChart2 gets the volume and open-interest data. chartDaily gets MACD bars and
            // its two lines, computed over tickData's size.
            this.klineRenderer.bindVolumeData(this.buildPositionData(), this.timeIndexMap, count, showHighlight);
            this.computeDailyMacd(this.tickData.size());
            CombinedData combinedData2 = new CombinedData();
            combinedData2.setData(new BarData(new IBarDataSet[]{this.barDataSetRenderer}));
            combinedData2.setData(new LineData(new ILineDataSet[]{this.dailyMacdSets[0], this.dailyMacdSets[1]}));
            this.macdRenderer.bindData(combinedData2, this.timeIndexMap, count);
        }

        this.volumeChart2.invalidate();
        this.chartDaily.invalidate();
        // Both sub-charts then show their values for the newest point.
        this.updateChartWeekly(this.tickData.size() - 1, this.volumeChart2);
        this.updateChartDaily(this.tickData.size() - 1, this.chartDaily);
    }

    /**
     * Builds the volume-and-open-interest data for a timeline sub-chart and keeps the two sets in
     * firstBarLine and firstBarSet. Mode 3 of cycleVolumeMode can later refill them with setValues
     * instead of rebuilding. Only the bars can be highlighted.
     */
    public final CombinedData buildPositionData() {
        this.firstBarLine = new LineDataSet(this.openInterestEntries, "持仓量线");
        this.firstBarLine.setDrawIcons(false);
        this.firstBarLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
        this.firstBarLine.setDrawValues(false);
        this.firstBarLine.setLineWidth(1.0F);
        int lineColor = ColorCache.getColor2(2131100814);
        this.firstBarLine.setColor(lineColor);
        this.firstBarLine.setDrawLastValue(false);
        this.firstBarLine.setDrawCircles(false);
        this.firstBarLine.setHighlightEnabled(false);
        this.firstBarLine.setDrawHorizontalHighlightIndicator(false);
        this.firstBarSet = new BarDataSet(this.volumeBarEntries, "成交量");
        this.firstBarSet.setDrawIcons(false);
        this.firstBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.firstBarSet.setDrawValues(false);
        this.firstBarSet.setDrawLastValue(false);
        this.firstBarSet.setHighlightEnabled(true);
        this.firstBarSet.setColors();
        BarData barData = new BarData(this.firstBarSet);
        barData.setHighlightEnabled(true);
        CombinedData combinedData = new CombinedData();
        this.isLimitReached();
        combinedData.setData(new LineData(this.firstBarLine));
        combinedData.setData(barData);
        return combinedData;
    }

    /**
     * Switches between the timeline header (index 0) and the K-line header. Choosing any K-line
     * index resets the cached indicators and reloads the first page. Choosing the index already
     * shown is ignored.
     */
    public void switchPanel(int index) {
        if (index == this.selectedIndex2) {
            return;
        }

        this.selectedIndex2 = index;

        if (index == 0) {
            this.headerTopView.setVisibility(View.VISIBLE);
            this.headerBottomView.setVisibility(View.GONE);
            this.headerMiddleView.setVisibility(View.GONE);
            this.emptyHint.setVisibility(View.GONE);
        } else {
            this.headerTopView.setVisibility(View.GONE);
            this.headerBottomView.setVisibility(View.GONE);
            this.headerMiddleView.setVisibility(View.VISIBLE);
            this.emptyHint.setVisibility(View.GONE);
            this.resetChartData();
        }

    }

    /**
     * Recomputes the five moving averages (5, 10, 20, 40 and 60 periods) and either creates their
     * line sets or swaps values into the existing ones. Keeping the same objects lets the sets
     * already in the chart update in place. ma30Line carries the 40-period series.
     */
    public final void refreshMovingAverages() {
        ma5Entries = calculateMa(5, closeValues);
        ma10Entries = calculateMa(10, highValues);
        ma20Entries = calculateMa(20, lowValues);
        ma40 = calculateMa(40, ma40Values);
        ma60 = calculateMa(60, ma60Values);
        if (ma5DataSet == null) {
            ma5DataSet = createLineSet(ma5Entries, "ma5Line", ColorCache.getColor2(2131100814));
        } else {
            ma5DataSet.setValues(ma5Entries);
        }

        if (ma10DataSet == null) {
            ma10DataSet = createLineSet(ma10Entries, "ma10Line", ColorCache.getColor2(2131100891));
        } else {
            ma10DataSet.setValues(ma10Entries);
        }

        if (ma20DataSet == null) {
            ma20DataSet = createLineSet(ma20Entries, "ma20Line", ColorCache.getColor2(2131100733));
            ma20DataSet.setDrawCircles(false);
        } else {
            ma20DataSet.setValues(ma20Entries);
        }

        if (ma30Line == null) {
            ma30Line = createLineSet(ma40, "ma40Line", ColorCache.getColor2(2131099916));
        } else {
            ma30Line.setValues(ma40);
        }

        if (ma60DataSet == null) {
            ma60DataSet = createLineSet(ma60, "ma60Line", ColorCache.getColor2(2131100824));
        } else {
            ma60DataSet.setValues(ma60);
        }

    }

    // Shows the moving-average values at the given index.
    public final void refreshMaLabels(int fixedIdx) {
        // Nothing happens before the K-line entries exist. An index at or past the end of
        // closeEntries is ignored. An index outside dailyKlines becomes dailyKlines.size(), which
        // formatValueAt prints as "0" when the value list is no longer than that.
        if (entries == null){
            return;
        }
        if (closeEntries != null && highEntries != null){
            if (fixedIdx >= closeEntries.size()) {
                return;
            }
            int idx = (fixedIdx >= dailyKlines.size() || fixedIdx < 0) ? dailyKlines.size() : fixedIdx;
            // changeLabel and changeLabel2 carry MA5 and MA10, amountText MA40 and ma60Text MA60.
            // clearText is emptied because no sixth value is shown.
            changeLabel.setText("MA5: " + formatValueAt(closeValues, idx));
            changeLabel2.setText("MA10: " + formatValueAt(highValues, idx));
            ma20Text.setText("MA20: " + formatValueAt(lowValues, idx));
            amountText.setText("MA40: " + formatValueAt(ma40Values, idx));
            ma60Text.setText("MA60: " + formatValueAt(ma60Values, idx));
            clearText.setText("");
        }
    }
    public double scaleFactor = 1.0;

    /**
     * Cycle through different indicator types for a specific combined chart.
     */
    public final void cycleIndicator(boolean initGone, CombinedChart targetChart) {
        // initGone true recomputes the indicator already on show without touching the chart's data
        // sets, which is how live updates refresh it. false removes the current sets, advances
        // modulo 12 and adds the new ones. From 11 (volume), the next click removes the volume
        // sets and shows 0 (ATR).
        int currentIndex = chartIndexMap.get(targetChart);
        if(!initGone) {
            setSeriesVisible(targetChart, currentIndex, false);
            currentIndex = (currentIndex + 1) % 12;
            chartIndexMap.put(targetChart, currentIndex);
        }
        // Index order: 0 ATR, 1 DMI, 2 CCI, 3 PSY, 4 ROC, 5 MTM, 6 MACD, 7 KDJ, 8 RSI, 9 WR, 10
        // BIAS, 11 volume. Computing before adding matters, because the first computation creates
        // the sets that setSeriesVisible then attaches.
        if(currentIndex == 0){
            updateAtrIndicator(dailyKlines.size());
        }else if(currentIndex == 1){
            computeDmi(dailyKlines.size());
        }else if(currentIndex == 2){
            updateCciIndicator(dailyKlines.size());
        }else if(currentIndex == 3){
            computePsy(dailyKlines.size());
        }else if(currentIndex == 4){
            computeRoc(dailyKlines.size());
        }else if(currentIndex == 5){
            computeMtm(dailyKlines.size());
        }else if(currentIndex == 6){
            computeMacd(dailyKlines.size());
        }else if(currentIndex == 7){
            computeKdj(dailyKlines.size());
        }else if(currentIndex == 8){
            computeRsi(dailyKlines.size());
        }else if(currentIndex == 9){
            computeWr(dailyKlines.size());
        }else if(currentIndex == 10){
            updateBiasIndicator(dailyKlines.size());
        }else if(currentIndex == 11){
            updateVolumeSet();
        }
        if(!initGone) {
            setSeriesVisible(targetChart, currentIndex, true);
        }
        // Stored again so the map holds the final index in both modes.
        chartIndexMap.put(targetChart, currentIndex);
        targetChart.getCombinedData().notifyDataChanged();
        targetChart.notifyDataSetChanged();
        targetChart.invalidate();
    }

    // Shows the values of the chart's current indicator at the given index.
    public final void updateChartH(int finalI, CombinedChart combinedChart) {
        // Out-of-range indexes fall back to the newest bar. -1, or a stale index after a reload,
        // shows the last bar.
        if (finalI >= dailyKlines.size() || finalI < 0) {
            finalI = dailyKlines.size() - 1;
        }
        int currentIndex = chartIndexMap.get(combinedChart);
        // value4Text is used only by DMI, so it is hidden here and shown again in that branch.
        value4Text.setVisibility(View.GONE);
        //数据
        try {
            // Each branch returns early while its sets are still null, so labels of an indicator
            // not yet computed keep their old text. A lookup past a set's entry count throws and
            // is ignored by the catch below.
            if (currentIndex == 0) {
                // 指标：ATR
                if (atrLines == null || atrLines.length < 2) return;
                LineDataSet ds0 = atrLines[0]; // TR
                LineDataSet ds1 = atrLines[1]; // ATR
                List<Entry> e0 = ds0.getValues();
                List<Entry> e1 = ds1.getValues();
                amplitudeText.setText(" ATR(26)");
                timeStampText.setText("TR: "  + NumUtils.formatDecimalTrimmed(e0.get(finalI).getY(), priceDecimals));
                limitUpText.setText("ATR: " + NumUtils.formatDecimalTrimmed(e1.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 1) {
                if (dmiSets == null || dmiSets.length < 4) return;
                LineDataSet sP = dmiSets[0]; // P1
                LineDataSet sM = dmiSets[1]; // M1
                LineDataSet sADX = dmiSets[2]; // ADX
                LineDataSet sADXR = dmiSets[3]; // ADXR
                List<Entry> eP = sP.getValues();
                List<Entry> eM = sM.getValues();
                List<Entry> eADX = sADX.getValues();
                List<Entry> eADXR = sADXR.getValues();
                amplitudeText.setText(" DMI(14,6)");
                timeStampText.setText("P: "  + NumUtils.formatDecimalTrimmed(eP.get(finalI).getY(), priceDecimals));
                limitUpText.setText("M: " + NumUtils.formatDecimalTrimmed(eM.get(finalI).getY(), priceDecimals));
                limitDownText.setText("ADX: " + NumUtils.formatDecimalTrimmed(eADX.get(finalI).getY(), priceDecimals));
                value4Text.setText("ADXR: " + NumUtils.formatDecimalTrimmed(eADXR.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
                value4Text.setVisibility(View.VISIBLE);
            } else if (currentIndex == 2) {
                if (cciLines == null || cciLines.length < 1) return;
                LineDataSet sCCI = cciLines[0];
                List<Entry> eCCI = sCCI.getValues();
                amplitudeText.setText(" CCI(14)");
                timeStampText.setText("CCI: " + NumUtils.formatDecimalTrimmed(eCCI.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 3) {
                if (psySets == null || psySets.length < 2) return;
                LineDataSet sPSY = psySets[0];
                LineDataSet sPSYMA = psySets[1];
                List<Entry> ePSY = sPSY.getValues();
                List<Entry> ePSYMA = sPSYMA.getValues();
                amplitudeText.setText(" PSY(12,6)");
                timeStampText.setText("PSY: " + NumUtils.formatDecimalTrimmed(ePSY.get(finalI).getY(),priceDecimals));
                limitUpText.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(ePSYMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 4) {
                if (rocSets == null || rocSets.length < 2) return;
                LineDataSet sROC = rocSets[0];
                LineDataSet sROCMA = rocSets[1];
                List<Entry> eROC = sROC.getValues();
                List<Entry> eROCMA = sROCMA.getValues();
                amplitudeText.setText(" ROC(24,20)");
                timeStampText.setText("ROC: " + NumUtils.formatDecimalTrimmed(eROC.get(finalI).getY(),priceDecimals));
                limitUpText.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(eROCMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 5) {
                if (mtmSets == null || mtmSets.length < 2) return;
                LineDataSet sMTM = mtmSets[0];
                LineDataSet sMTMMA = mtmSets[1];
                List<Entry> eMTM = sMTM.getValues();
                List<Entry> eMTMMA = sMTMMA.getValues();
                amplitudeText.setText(" MTM(6,6)");
                timeStampText.setText("MTM: " + NumUtils.formatDecimalTrimmed(eMTM.get(finalI).getY(),priceDecimals));
                limitUpText.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(eMTMMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 6) {
                if (macdSets == null || macdSets.length < 2 || macdBarSet == null) return;
                LineDataSet sDIFF = macdSets[0];
                LineDataSet sDEA = macdSets[1];
                BarDataSet bSTICK = macdBarSet;
                List<Entry> eDIFF = sDIFF.getValues();
                List<Entry> eDEA = sDEA.getValues();
                List<BarEntry> eBAR = bSTICK.getValues();
                amplitudeText.setText(" MACD(12,26,9)");
                timeStampText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(eDIFF.get(finalI).getY(),priceDecimals));
                limitUpText.setText("DEA: " + NumUtils.formatDecimalTrimmed(eDEA.get(finalI).getY(),priceDecimals));
                limitDownText.setText("STICK: " + NumUtils.formatDecimalTrimmed(eBAR.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 7) {
                if (kdjSets == null || kdjSets.length < 3) return;
                LineDataSet sK = kdjSets[0];
                LineDataSet sD = kdjSets[1];
                LineDataSet sJ = kdjSets[2];
                List<Entry> eK = sK.getValues();
                List<Entry> eD = sD.getValues();
                List<Entry> eJ = sJ.getValues();
                amplitudeText.setText(" KDJ(9,3,3)");
                timeStampText.setText("K: " + NumUtils.formatDecimalTrimmed(eK.get(finalI).getY(),priceDecimals));
                limitUpText.setText("D: " + NumUtils.formatDecimalTrimmed(eD.get(finalI).getY(),priceDecimals));
                limitDownText.setText("J: " + NumUtils.formatDecimalTrimmed(eJ.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 8) {
                if (rsiSets == null || rsiSets.length < 2) return;
                LineDataSet sRSI1 = rsiSets[0];
                LineDataSet sRSI2 = rsiSets[1];
                List<Entry> eRSI1 = sRSI1.getValues();
                List<Entry> eRSI2 = sRSI2.getValues();
                amplitudeText.setText(" RSI(7,14)");
                timeStampText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(eRSI1.get(finalI).getY(),priceDecimals));
                limitUpText.setText("RSI2: " + NumUtils.formatDecimalTrimmed(eRSI2.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 9) {
                if (wrSets == null || wrSets.length < 1) return;
                LineDataSet sWR = wrSets[0];
                List<Entry> eWR = sWR.getValues();
                amplitudeText.setText(" WR(14)");
                timeStampText.setText("WR: " + NumUtils.formatDecimalTrimmed(eWR.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 10) {
                if (biasLines == null || biasLines.length < 3) return;
                LineDataSet sBIAS1 = biasLines[0];
                LineDataSet sBIAS2 = biasLines[1];
                LineDataSet sBIAS3 = biasLines[2];
                List<Entry> e1 = sBIAS1.getValues();
                List<Entry> e2 = sBIAS2.getValues();
                List<Entry> e3 = sBIAS3.getValues();
                amplitudeText.setText(" BIAS(6,12,24)");
                timeStampText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(e1.get(finalI).getY(),priceDecimals));
                limitUpText.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(e2.get(finalI).getY(),priceDecimals));
                limitDownText.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(e3.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 11) {
                if (indexBarSet == null) return;
                amplitudeText.setText("CJL");
                // Volume reads barEntries directly, the same list indexBarSet was built from.
                timeStampText.setText("VOL: " + NumUtils.formatDecimalTrimmed(barEntries.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {}
    }

    // Cycles the second chart through its four display modes and refreshes it.
    public final void cycleVolumeMode(boolean initGone, CombinedChart combinedChart2) {
        // Timeline sub-charts cycle modulo 4: 0 KDJ, 1 RSI, 2 MACD, 3 volume bars with open
        // interest. A chart that is unregistered or has no data is left alone.
        if (combinedChart2 == null || combinedChart2.getCombinedData() == null){
            return;
        }
        Integer nullable = chartIndexMap2.get(combinedChart2);
        if (nullable == null){
            return;
        }
        int currentIndex = nullable;
        if(!initGone){
            setLineSeriesVisible(combinedChart2, currentIndex, false);
            currentIndex = (currentIndex + 1) % 4;
            chartIndexMap2.put(combinedChart2, currentIndex);
        }
        if(currentIndex == 0){
            // Sizes come from threeDataList while the compute methods read tickList, so both lists
            // must be at least that long.
            computeDailyKdj(threeDataList.size());
        }else if(currentIndex == 1){
            computeDailyRsi(threeDataList.size());
        }else if(currentIndex == 2){
            computeDailyMacd(threeDataList.size());
        }else if(currentIndex == 3){
            // Mode 3 reuses the sets from buildPositionData when they exist and only swaps the
            // current lists into them.
            if (firstBarLine != null && firstBarSet != null){
                firstBarSet.setValues(volumeBarEntries);
                firstBarLine.setValues(openInterestEntries);
            }else {
                buildPositionData();
            }
        }
        if(!initGone){
            setLineSeriesVisible(combinedChart2, currentIndex, true);
        }
        chartIndexMap2.put(combinedChart2, currentIndex);
        combinedChart2.getCombinedData().notifyDataChanged();
        combinedChart2.notifyDataSetChanged();
        combinedChart2.invalidate();
    }

    // Shows the values of the chart's current indicator at the given index
    // in the second row of labels.
    public final void updateBackupIndicatorValues(int fixedIdx, CombinedChart combinedChart) {
        // Mirrors updateChartH for the second K-line sub-chart: same index clamp and branch order,
        // but the output goes to dayText, marketCapText, peRatioText, pbRatioText and
        // turnoverRateText, and exceptions are printed instead of ignored.
        if (fixedIdx >= dailyKlines.size() || fixedIdx < 0) {
            fixedIdx = dailyKlines.size() - 1;
        }

        int currentIndex = chartIndexMap.get(combinedChart);
        // turnoverRateText holds the fourth DMI value only.
        turnoverRateText.setVisibility(View.GONE);
        //数据
        try {
            if (currentIndex == 0) {
                // 指标：ATR
                if (atrLines == null || atrLines.length < 2) return;
                LineDataSet ds0 = atrLines[0]; // TR
                LineDataSet ds1 = atrLines[1]; // ATR
                List<Entry> e0 = ds0.getValues();
                List<Entry> e1 = ds1.getValues();
                dayText.setText(" ATR(26)"); // 1
                marketCapText.setText("TR: " + NumUtils.formatDecimalTrimmed(e0.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("ATR: " + NumUtils.formatDecimalTrimmed(e1.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 1) {
                if (dmiSets == null || dmiSets.length < 4) return;
                LineDataSet sP = dmiSets[0]; // P1
                LineDataSet sM = dmiSets[1]; // M1
                LineDataSet sADX = dmiSets[2]; // ADX
                LineDataSet sADXR = dmiSets[3]; // ADXR
                List<Entry> eP = sP.getValues();
                List<Entry> eM = sM.getValues();
                List<Entry> eADX = sADX.getValues();
                List<Entry> eADXR = sADXR.getValues();
                dayText.setText(" DMI(14,6)"); // 2
                marketCapText.setText("P: "  + NumUtils.formatDecimalTrimmed(eP.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("M: "  + NumUtils.formatDecimalTrimmed(eM.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("ADX: "  + NumUtils.formatDecimalTrimmed(eADX.get(fixedIdx).getY(),priceDecimals));
                turnoverRateText.setText("ADXR: "  + NumUtils.formatDecimalTrimmed(eADXR.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
                turnoverRateText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 2) {
                if (cciLines == null || cciLines.length < 1) return;
                LineDataSet sCCI = cciLines[0];
                List<Entry> eCCI = sCCI.getValues();
                dayText.setText(" CCI(14)"); // 3
                marketCapText.setText("CCI: " + NumUtils.formatDecimalTrimmed(eCCI.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 3) {
                if (psySets == null || psySets.length < 2) return;
                LineDataSet sPSY = psySets[0];
                LineDataSet sPSYMA = psySets[1];
                List<Entry> ePSY = sPSY.getValues();
                List<Entry> ePSYMA = sPSYMA.getValues();
                dayText.setText(" PSY(12,6)"); // 4
                marketCapText.setText("PSY: " + NumUtils.formatDecimalTrimmed(ePSY.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(ePSYMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 4) {
                if (rocSets == null || rocSets.length < 2) return;
                LineDataSet sROC = rocSets[0];
                LineDataSet sROCMA = rocSets[1];
                List<Entry> eROC = sROC.getValues();
                List<Entry> eROCMA = sROCMA.getValues();
                dayText.setText(" ROC(24,20)"); // 5
                marketCapText.setText("ROC: " + NumUtils.formatDecimalTrimmed(eROC.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(eROCMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 5) {
                if (mtmSets == null || mtmSets.length < 2) return;
                LineDataSet sMTM = mtmSets[0];
                LineDataSet sMTMMA = mtmSets[1];
                List<Entry> eMTM = sMTM.getValues();
                List<Entry> eMTMMA = sMTMMA.getValues();
                dayText.setText(" MTM(6,6)"); // 6
                marketCapText.setText("MTM: " + NumUtils.formatDecimalTrimmed(eMTM.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(eMTMMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 6) {
                // 指标：MACD(12,26,9) -> 显示 DIFF(线1) / DEA(线2) / BAR(第三参数)
                if (macdSets == null || macdSets.length < 2 || macdBarSet == null) return;
                LineDataSet sDIFF = macdSets[0];
                LineDataSet sDEA = macdSets[1];
                BarDataSet bSTICK = macdBarSet;
                List<Entry> eDIFF = sDIFF.getValues();
                List<Entry> eDEA = sDEA.getValues();
                List<BarEntry> eBAR = bSTICK.getValues();
                dayText.setText(" MACD(12,26,9)"); // 7
                marketCapText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(eDIFF.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("DEA: " + NumUtils.formatDecimalTrimmed(eDEA.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("STICK: " + NumUtils.formatDecimalTrimmed(eBAR.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 7) {
                if (kdjSets == null || kdjSets.length < 3) return;
                LineDataSet sK = kdjSets[0];
                LineDataSet sD = kdjSets[1];
                LineDataSet sJ = kdjSets[2];
                List<Entry> eK = sK.getValues();
                List<Entry> eD = sD.getValues();
                List<Entry> eJ = sJ.getValues();
                dayText.setText(" KDJ(9,3,3)"); // 8
                marketCapText.setText("K: " + NumUtils.formatDecimalTrimmed(eK.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("D: " + NumUtils.formatDecimalTrimmed(eD.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("J: " + NumUtils.formatDecimalTrimmed(eJ.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 8) {
                // RSI(7,14) 两根线
                if (rsiSets == null || rsiSets.length < 2) return;
                LineDataSet sRSI1 = rsiSets[0];
                LineDataSet sRSI2 = rsiSets[1];
                List<Entry> eRSI1 = sRSI1.getValues();
                List<Entry> eRSI2 = sRSI2.getValues();
                dayText.setText(" RSI(7,14)"); // 9
                marketCapText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(eRSI1.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("RSI2: " + NumUtils.formatDecimalTrimmed(eRSI2.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 9) {
                if (wrSets == null || wrSets.length < 1) return;
                LineDataSet sWR = wrSets[0];
                List<Entry> eWR = sWR.getValues();
                dayText.setText(" WR(14)"); // 10
                marketCapText.setText("WR: " + NumUtils.formatDecimalTrimmed(eWR.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 10) {
                if (biasLines == null || biasLines.length < 3) return;
                LineDataSet sBIAS1 = biasLines[0];
                LineDataSet sBIAS2 = biasLines[1];
                LineDataSet sBIAS3 = biasLines[2];
                List<Entry> e1 = sBIAS1.getValues();
                List<Entry> e2 = sBIAS2.getValues();
                List<Entry> e3 = sBIAS3.getValues();
                dayText.setText(" BIAS(6,12,24)"); // 11
                marketCapText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(e1.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(e2.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(e3.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 11) {
                // 指标：成交量
                if (indexBarSet == null) return;
                dayText.setText("CJL"); // 12
                float vol = barEntries.get(fixedIdx).getY();
                marketCapText.setText("VOL: " + NumUtils.formatDecimalTrimmed(vol,priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public TextView changeLabel;
    public TextView value4Text;
    /**
     * Timeline points whose size drives the timeline indicator computations and the timeline label
     * lookups.
     */
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    /**
     * Volume bars for K-line indicator 11, built once from barEntries by updateVolumeSet and
     * refilled afterwards.
     */
    public BarDataSet indexBarSet;
    public int indicatorIndex;
    /**
     * Alias of mainChart, set in initViews. pluralChart below is likewise an alias of
     * initListeners.
     */
    public CombinedChart mChart;
    public CombinedChart pluralChart;
    public ArrayList<BarEntry> yVals2;
    public CandleDataSet maRenderer;
    public BarDataSet reducedVolRenderer;
    public BarDataSet dayOhlcVolSet;
    public BarDataSet dayMacdHistSet;
    public LineDataSet dayOhlcLine;
    public LineDataSet ma5Points;
    public LineDataSet ma10Points;
    public LineDataSet ma20Points;
    public LineDataSet ma30Points;
    public LineDataSet ma60Points;
    public LineDataSet[] dayMacdDataSets;
    public LineDataSet[] dayKdjDataSets;
    public LineDataSet[] dayRsiDataSets;
    public LineDataSet[] wrLines;
    public LineDataSet[] kdjLines;
    public LineDataSet[] mtmLines;
    public LineDataSet[] psyLines;
    public LineDataSet[] rocLines;
    public LineDataSet[] macdLines;
    public LineDataSet[] rsiLines;
    /**
     * Candle entries built by setQuotations, with their high/low marker flags. yVals2 gets the
     * matching volume bars.
     */
    public ArrayList<CandleEntry> yVals1;
    public TextView rangeText;

    /**
     * Mutable holder of a bar index and a price that setQuotations uses to track running extremes.
     * Index -1 means no candidate yet, and set returns this so a reset is one call.
     */
    public static class Extreme {
        public int index;
        public float value;

        public Extreme(int index, float value) {
            this.index = index;
            this.value = value;
        }

        public Extreme set(int index, float value) {
            this.index = index;
            this.value = value;
            return this;
        }
    }

    /**
     * Adds (visible true) or removes the data sets of one K-line indicator on a chart. It does
     * nothing when the chart has no line data.
     */
    public final void setSeriesVisible(CombinedChart chart, int indicator, boolean visible) {
        if (chart.getLineData() == null) return;
        switch (indicator) {
            case 0:
                if (atrLines != null) {
                    for (int i = 0; i < atrLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(atrLines[i]);
                        else chart.getLineData().removeDataSet(atrLines[i]);
                    }
                }
                break;
            case 1:
                if (dmiSets != null) {
                    for (int i = 0; i < dmiSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(dmiSets[i]);
                        else chart.getLineData().removeDataSet(dmiSets[i]);
                    }
                }
                break;
            case 2:
                if (cciLines != null) {
                    for (int i = 0; i < cciLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(cciLines[i]);
                        else chart.getLineData().removeDataSet(cciLines[i]);
                    }
                }
                break;
            case 3:
                if (psySets != null) {
                    for (int i = 0; i < psySets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(psySets[i]);
                        else chart.getLineData().removeDataSet(psySets[i]);
                    }
                }
                break;
            case 4:
                if (rocSets != null) {
                    for (int i = 0; i < rocSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(rocSets[i]);
                        else chart.getLineData().removeDataSet(rocSets[i]);
                    }
                }
                break;
            case 5:
                if (mtmSets != null) {
                    for (int i = 0; i < mtmSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(mtmSets[i]);
                        else chart.getLineData().removeDataSet(mtmSets[i]);
                    }
                }
                break;
            case 6:
                if (macdSets != null) {
                    // MACD uses both lines plus a bar data set, so line data and bar data change
                    // together.
                    if (visible) {
                        chart.getLineData().addDataSet(macdSets[0]);
                        chart.getLineData().addDataSet(macdSets[1]);
                        chart.getBarData().addDataSet(macdRenderer);
                    } else {
                        chart.getLineData().removeDataSet(macdSets[0]);
                        chart.getLineData().removeDataSet(macdSets[1]);
                        chart.getBarData().removeDataSet(macdRenderer);
                    }
                }
                break;
            case 7:
                if (kdjSets != null) {
                    for (int i = 0; i < kdjSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(kdjSets[i]);
                        else chart.getLineData().removeDataSet(kdjSets[i]);
                    }
                }
                break;
            case 8:
                if (rsiSets != null) {
                    for (int i = 0; i < rsiSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(rsiSets[i]);
                        else chart.getLineData().removeDataSet(rsiSets[i]);
                    }
                }
                break;
            case 9:
                if (wrSets != null) {
                    for (int i = 0; i < wrSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(wrSets[i]);
                        else chart.getLineData().removeDataSet(wrSets[i]);
                    }
                }
                break;
            case 10:
                if (biasLines != null) {
                    for (int i = 0; i < biasLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(biasLines[i]);
                        else chart.getLineData().removeDataSet(biasLines[i]);
                    }
                }
                break;
            case 11:
                if (reducedVolRenderer != null) {
                    if (visible) {
                        // A chart whose bar data has highlighting turned off is rebuilt. It is
                        // cleared and given new data with only the volume bars (highlighting on)
                        // and an empty LineData, so later indicator lines have somewhere to go.
                        if (!chart.getBarData().isHighlightEnabled()) {
                            chart.clear();
                            BarData bd = new BarData(reducedVolRenderer);
                            bd.setHighlightEnabled(true);
                            CombinedData modCd11 = new CombinedData();
                            modCd11.setData(bd);
                            modCd11.setData(new LineData());
                            chart.setData(modCd11);
                        } else {
                            chart.getBarData().addDataSet(reducedVolRenderer);
                        }
                    } else {
                        chart.getBarData().removeDataSet(reducedVolRenderer);
                    }
                }
                break;
        }
    }

    /**
     * Re-highlights chartIndexH after a mode change. Line indicators 0..10 use the two-argument
     * highlightValue; volume, 11, uses the three-argument form.
     */
    public final void applyChartMarkers(CombinedChart chart, int indicator) {
        switch (indicator) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                chart.highlightValue(chartIndexH, 0);
                break;
            case 11:
                chart.highlightValue(chartIndexH, 1, 0);
                break;
        }
    }


    /**
     * Timeline counterpart of setSeriesVisible for modes 0..3. MACD is guarded by its bar set and
     * volume by its bar set, because each pair is attached and removed together.
     */
    public final void setLineSeriesVisible(CombinedChart chart, int indicator, boolean visible) {
        if (chart.getLineData() == null) return;
        switch (indicator) {
            case 0:
                if (dayKdjDataSets != null) {
                    for (int i = 0; i < dayKdjDataSets.length; i++) {
                        if (visible) {
                            chart.getLineData().addDataSet(dayKdjDataSets[i]);
                        } else {
                            chart.getLineData().removeDataSet(dayKdjDataSets[i]);
                        }
                    }
                }
                break;
            case 1:
                if (dayRsiDataSets != null) {
                    for (int i = 0; i < dayRsiDataSets.length; i++) {
                        if (visible) {
                            chart.getLineData().addDataSet(dayRsiDataSets[i]);
                        } else {
                            chart.getLineData().removeDataSet(dayRsiDataSets[i]);
                        }
                    }
                }
                break;
            case 2:
                if (dayMacdHistSet != null) {
                    if (visible) {
                        chart.getLineData().addDataSet(dayMacdDataSets[0]);
                        chart.getLineData().addDataSet(dayMacdDataSets[1]);
                        chart.getBarData().addDataSet(dayMacdHistSet);
                    } else {
                        chart.getLineData().removeDataSet(dayMacdDataSets[0]);
                        chart.getLineData().removeDataSet(dayMacdDataSets[1]);
                        chart.getBarData().removeDataSet(dayMacdHistSet);
                    }
                }
                break;
            case 3:
                if (dayOhlcVolSet != null) {
                    if (visible) {
                        chart.getBarData().addDataSet(dayOhlcVolSet);
                        chart.getLineData().addDataSet(dayOhlcLine);
                    } else {
                        chart.getBarData().removeDataSet(dayOhlcVolSet);
                        chart.getLineData().removeDataSet(dayOhlcLine);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the K-line chart and its two sub-charts from candleEntries. keepZoom false
     * re-applies the visible width afterwards: 30 bars on the first page, otherwise the width
     * visible before this refresh.
     */
    public final void refreshCharts(boolean keepZoom) {
        float xRange = 30;
        if (klinePeriod != 1) {
            xRange = mChart.getHighestVisibleX() - mChart.getLowestVisibleX();
        }
        // loadCandleArrays has to run first. It resizes the price arrays and scratch buffers that
        // the moving averages and indicators read.
        loadCandleArrays();
        refreshMovingAverages();

        // On a first build or a cleared chart, a new candle set and new MA lines are attached.
        // Otherwise values are swapped in and the chart is notified.
        if (maRenderer == null || mChart.getCombinedData() == null) {
            mChart.clear();
            setupCandleChart();
            CandleData cd = new CandleData(candleDataSet);
            CombinedData barOrder = new CombinedData();
            barOrder.setData(cd);
            barOrder.setData(new LineData(ma5DataSet, ma10DataSet, ma20DataSet, ma30Line, ma60DataSet));
            mChart.setData(barOrder);
        } else {
            maRenderer.setValues(yVals1);
            mChart.getCombinedData().getLineData().notifyDataChanged();
            mChart.getCombinedData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }

        // volumeChart starts on MACD, matching its default index 6. Later refreshes recompute
        // whatever indicator it shows at that point.
        if (macdRenderer == null || volumeChart.getCombinedData() == null) {
            volumeChart.clear();
            computeMacd(dailyKlines.size());
            CombinedData barData = new CombinedData();
            BarData bd = new BarData(macdRenderer);
            barData.setData(bd);
            barData.setData(new LineData(macdSets[0], macdSets[1]));
            barData.setHighlightEnabled(true);
            volumeChart.setData(barData);
        } else {
            cycleIndicator(true, volumeChart);
        }

        // pluralChart starts with the reducedVolRenderer bar set and an empty LineData, matching
        // default index 11, so other indicators can add lines later.
        if (reducedVolRenderer == null || pluralChart.getCombinedData() == null) {
            pluralChart.clear();
            updateVolumeSet();
            BarData bd = new BarData(reducedVolRenderer);
            bd.setHighlightEnabled(true);
            CombinedData names = new CombinedData();
            names.setData(bd);
            names.setData(new LineData());
            pluralChart.setData(names);
        } else {
            cycleIndicator(true, pluralChart);
        }

        if (!keepZoom) {
            zoomCharts(xRange);
            updateRangeText();
        }
    }

    /**
     * Loads one K-line page. On the first page (klinePeriod 1) the bars replace dailyKlines and
     * chartIndexH points at the page's last bar. On later pages the bars go in at the front, and
     * lastIndex holds the page size so the view keeps its place. Bars without an instrument id are
     * dropped.
     */
    public final void setQuotations(List<Quotation_details_four_bean.Quotation_details_four_beanData> quotations) {
        if (quotations == null) {
            return;
        }
        lastIndex = quotations.size();
        if (klinePeriod == 1) {
            lastIndex = 0;
            dailyKlines.clear();
        }

        xLabels.clear();
        yVals1.clear();
        yVals2.clear();

        if (quotations.size() > 0) {
            int size = quotations.size();
            if (klinePeriod == 1) {
                chartIndexH = size - 1;
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(quotations.get(i).instrument_id)) {
                        dailyKlines.add(quotations.get(i));
                    }
                }
            } else {
                // Walking backwards and inserting at 0 keeps the page's order: a page a, b, c in
                // front of an existing d gives a, b, c, d.
                for (int i = size - 1; i > -1; i--) {
                    if (!StringUtils.isEmpty(quotations.get(i).instrument_id)) {
                        dailyKlines.add(0, quotations.get(i));
                    }
                }
            }
        }
        int[] previousYearMonth = new int[2];
        Extreme monthHigh = new Extreme(-1, Float.MIN_VALUE);
        Extreme monthLow = new Extreme(-1, Float.MAX_VALUE);
        Extreme quarterHigh = new Extreme(-1, Float.MIN_VALUE);
        Extreme quarterLow = new Extreme(-1, Float.MAX_VALUE);
        Calendar gregorian = Calendar.getInstance(Locale.CHINA);
        int cycleMaxHigh = -1, cycleMaxLow = -1;
        float cycleMax = Float.MIN_VALUE, cycleMin = Float.MAX_VALUE;
        // Labels by period: intraday periods take characters 11 to 16 (HH:mm of a "yyyy-MM-dd
        // HH:mm:ss" value), 1min keeps everything after the date, and day, week and month take
        // characters 2 to 10 (yy-MM-dd). A value of 16 characters or fewer gets an empty label.
        for (int i = 0; i < dailyKlines.size(); i++) {
            boolean isLast = i == dailyKlines.size() - 1;
            Quotation_details_four_bean.Quotation_details_four_beanData quotation = dailyKlines.get(i);
            if (quotation == null)
                continue;
            if (quotation.datetime != null && quotation.datetime.length() > 16) {
                switch (period) {
                    case "1hour":
                    case "15min":
                    case "30min":
                    case "5min":
                        xLabels.put(i, quotation.datetime.substring(11, 16));
                        break;
                    case "1min":
                        xLabels.put(i, quotation.datetime.substring(11));
                        break;
                    case "1day":
                    case "1month":
                    case "1week":
                        xLabels.put(i, quotation.datetime.substring(2, 10));
                        break;
                }
            } else {
                xLabels.put(i, "");
            }

            yVals1.add(new CandleHighLowEntry(i, quotation.highest_price, quotation.lowest_price, quotation.open_price, quotation.close_price));

            // on daily k-lines, mark the monthly, quarterly and yearly highs and lows
            if ("1day".equals(period) && StringUtils.isNotEmpty(quotation.datetime)
                    && quotation.datetime.length() > 10) {
                // Bars of one month build up the highest high and lowest low in the else branch.
                // When a bar opens a new month, or is the last bar, the month's extremes get
                // level-1 flags. The best monthly extreme is carried forward and flagged at level
                // 2 at months 0, 3, 6 and 9, and at level 4 in January or on the last bar.
                int[] yearMonth = new int[2];
                gregorian.setTime(DateUtils.parse("yyyy-MM-dd", quotation.datetime.substring(0, 10)));
                yearMonth[0] = gregorian.get(Calendar.YEAR);
                yearMonth[1] = gregorian.get(Calendar.MONTH);
                if (yearMonth[0] != previousYearMonth[0]
                        || yearMonth[1] != previousYearMonth[1] || isLast) {
                    previousYearMonth[0] = yearMonth[0];
                    previousYearMonth[1] = yearMonth[1];
                    // Calendar months are zero-based, so 0, 3, 6 and 9 are January, April, July
                    // and October.
                    boolean isQuarterChange = yearMonth[1] == 0 || yearMonth[1] == 3 || yearMonth[1] == 6 || yearMonth[1] == 9 || isLast;
                    boolean isYearChange = yearMonth[1] == 0 || isLast;
                    // The bounds check skips a month with no candidate, such as the very first
                    // bar, where cycleMaxHigh is still -1.
                    if (cycleMaxHigh >= 0 && cycleMaxHigh < yVals1.size()) {
                        ((CandleHighLowEntry) yVals1.get(cycleMaxHigh)).setHighLowFlag(1, true, true);
                        // track the highest monthly high until the quarter changes
                        if (cycleMax > monthHigh.value) monthHigh.set(cycleMaxHigh, cycleMax);
                        if (isQuarterChange) {
                            if (monthHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthHigh.index)).setHighLowFlag(2, true, true);
                            monthHigh.set(-1, Float.MIN_VALUE);
                        }
                        // track the highest monthly high until the year changes
                        if (cycleMax > quarterHigh.value) quarterHigh.set(cycleMaxHigh, cycleMax);
                        if (isYearChange) {
                            if (quarterHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterHigh.index)).setHighLowFlag(4, true, true);
                            quarterHigh.set(-1, Float.MIN_VALUE);
                        }
                    }
                    if (cycleMaxLow >= 0 && cycleMaxLow < yVals1.size()) {
                        ((CandleHighLowEntry) yVals1.get(cycleMaxLow)).setHighLowFlag(1, false, true);
                        // track the lowest monthly low until the quarter changes
                        if (cycleMin < monthLow.value) monthLow.set(cycleMaxLow, cycleMin);
                        if (isQuarterChange) {
                            if (monthLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthLow.index)).setHighLowFlag(2, false, true);
                            monthLow.set(-1, Float.MAX_VALUE);
                        }
                        // track the lowest monthly low until the year changes
                        if (cycleMin < quarterLow.value) quarterLow.set(cycleMaxLow, cycleMin);
                        if (isYearChange) {
                            if (quarterLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterLow.index)).setHighLowFlag(4, false, true);
                            quarterLow.set(-1, Float.MAX_VALUE);
                        }
                    }
                    // The month trackers restart empty for the month that just began.
                    cycleMaxHigh = -1;
                    cycleMaxLow = -1;
                    cycleMax = Float.MIN_VALUE;
                    cycleMin = Float.MAX_VALUE;
                } else {
                    if (quotation.highest_price > cycleMax) {
                        cycleMaxHigh = yVals1.size() - 1;
                        cycleMax = quotation.highest_price;
                    }
                    if (quotation.lowest_price < cycleMin) {
                        cycleMaxLow = yVals1.size() - 1;
                        cycleMin = quotation.lowest_price;
                    }
                }
            }

            // Each volume bar is colored by its own bar's close minus open.
            final int vCol = ChangeColorHelper.getColor(quotation.close_price - quotation.open_price);
            yVals2.add(new BarEntry(i, quotation.volume, vCol));
        }

        // A first page of 200 bars sets lastIndex to 170, so zoomCharts puts the left edge at
        // 169.5 and the 30 visible bars reach the newest one.
        if (lastIndex == 0) {
            lastIndex = dailyKlines.size() - 30;
        }
        // An empty result clears all three K-line charts. Otherwise the charts are rebuilt with
        // zoom and the MA and indicator labels show chartIndexH.
        if (dailyKlines.size() == 0) {
            mChart.clear();
            volumeChart.clear();
            pluralChart.clear();
        } else {
            refreshCharts(false);
            refreshMaLabels(chartIndexH);

            updateChartH(chartIndexH, volumeChart);
            updateBackupIndicatorValues(chartIndexH, pluralChart);
        }
        // Set even for an empty page, which lets pushes reach updateLastCandle again.
        dataLoaded = true;
    }
    public View view_buy;
    public View view_price;
    public TextView tv_last;
    public View view_sell;
    public LinearLayout ll_info;
    public View view_futures_list;
    public CombinedChart chartKline;
    public ImageView iv_fullscreen;
    public CombinedChart chartSub;
    public CombinedChart chartMinute;
    public LineDataSet lineDataSet;
    public ArrayList<Entry> lineEntries;
    public ArrayList<Entry> rangeEntries;
    public ArrayList<BarEntry> volumeEntries;
    public float preSettlementPrice;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> dayDataList;
    public Map<Integer, String> scaleLabels;
    public int currentIndex;
    public TextView tv_time;
    public LineDataSet[] lineDataSets;
    public ImageView iv_landscape;
    public WebSocketListener2 mListener2;
    public View view_panel_one;
    public View view_panel_two;
    public TextView tv_open;
    public View view_panel_three;
    public TabLayout tab_Quotation;
    public TextView tv_low;
    public View view_panel_four;
    public ImageView iv_settings;
    public double[] priceArray;
    public double[] avgArray;
    public double[] volumeArray;
    public double[] changeArray;
    public TextView tv_volume;
    public View view_share;
    public TextView tv_unit;
    public String futureCode = "";
    public int tabIndex = 0;
    public String futureId = "";
    public String chartType = "line";
    public int startIndex = 0;
    public int endIndex = 0;
    public double tradeUnit = 1.0;
    public int avgDiv = 0;

    /**
     * Wires the tabs, the two main charts and the panel buttons. It runs after initViews and
     * resetCharts in onCreateView, and the fields it touches have to be bound by then.
     */
    public void initListeners() {
        this.iv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick(v);
            }
        });
        // Selecting a tab makes its label bold with its indicator visible, maps the label text to
        // a period key through periodLabelMap, and passes the position to onTabPositionSelected. A
        // label missing from the map sets period to null.
        this.tab_Quotation.addOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tv_tab = (TextView) tab.i.findViewById(R.id.tvTab);

                    TextView view_tab_indicator = (TextView) tab.i.findViewById(R.id.view_red_dot);
                    view_tab_indicator.setVisibility(View.VISIBLE);
                    tv_tab.setTypeface(Typeface.DEFAULT_BOLD);
                    tv_tab.setSelected(true);
                    setPeriod(QuotationChartFragment.this,
                            (String) getParams(QuotationChartFragment.this).get(tv_tab.getText()));
                    onTabPositionSelected(tab.g());
                }

            }

            @Override
            public void b(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tv_tab = tab.i.findViewById(R.id.tvTab);
                    TextView view_tab_indicator = tab.i.findViewById(R.id.view_red_dot);
                    view_tab_indicator.setVisibility(View.INVISIBLE);
                    tv_tab.setTypeface(Typeface.DEFAULT);
                    tv_tab.setSelected(false);
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });


        this.iv_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullscreenClick(v);
            }
        });


        // Selecting a timeline point shows chartContainer and moves chartIndex to the point's x,
        // so both sub-charts show and highlight that point. When the fragment is not visible, only
        // the container is shown.
        chartMinute.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                if (!fragment.isVisible()) {
                    getChartContainer(fragment).setVisibility(View.VISIBLE);
                    return;
                }
                getChartContainer(fragment).setVisibility(View.VISIBLE);
                setChartIndex(fragment, (int) e.getX());

                updateChartDaily(fragment, getChartIndex(fragment), getChartDaily(fragment));
                updateChartWeekly(fragment, getChartIndex(fragment), getChartWeekly(fragment));
                refreshChartsDisplay(fragment);

                highlightChartValue(fragment, getChartWeekly(fragment),
                        (Integer) getChartIndexMap(fragment).get(getChartWeekly(fragment)));
                highlightChartValue(fragment, getChartDaily(fragment),
                        (Integer) getChartIndexMap(fragment).get(getChartDaily(fragment)));
                setShowMarkers(fragment, true);


            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection hides the container, removes the sub-chart highlights,
                // returns chartIndex to the last record and turns autoScrollEnabled off, so new
                // points are followed again.
                QuotationChartFragment fragment = QuotationChartFragment.this;

                getChartContainer(fragment).setVisibility(View.GONE);
                getChartWeekly(fragment).highlightValue(null, true);
                getChartDaily(fragment).highlightValue(null, true);


                setChartIndex(fragment, getRecords(fragment).size() - 1);
                updateChartDaily(fragment, getChartIndex(fragment), getChartDaily(fragment));
                updateChartWeekly(fragment, getChartIndex(fragment), getChartWeekly(fragment));
                setShowMarkers(fragment, false);

            }
        });

        chartMinute.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture,
                          float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
        });

        iv_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                Quotation_detailsLandActivity.start(getActivity(), getPeriod(fragment), getFuturesIdOf(fragment),
                        getDecimals(fragment), getSelectedIndex(fragment));
            }
        });


        // Selecting a bar sets chartIndexH and chartIndex2 to its x, updates both indicator
        // sub-charts and the detail labels for that bar, and highlights the same bar in both
        // sub-charts.
        chartKline.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                if (!fragment.isVisible()) {
                    getChartContainer(fragment).setVisibility(View.VISIBLE);
                    return;
                }
                getChartContainer(fragment).setVisibility(View.VISIBLE);
                setChartIndexH(fragment, (int) e.getX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));

                int lowest = (int) getChart(fragment).getLowestVisibleX();
                int highest = (int) getChart(fragment).getHighestVisibleX();
                openDetailFromIndex(fragment, getChartIndexH(fragment), false, null);
                Logger.infoTagged("testbhdsfsdjh===", lowest + "," + getChartIndexH(fragment) + "," + highest);
                Logger.infoTagged("testbhdsfsdjh===",
                        (highest - getChartIndexH(fragment)) + "---" + (getChartIndexH(fragment) - lowest));
                Logger.infoTagged("testbhdsfsdjh===", "" + getLineCount(fragment));

                updatePriceChart(fragment, getChartTertiary(fragment),
                        (Integer) getTimeLabelMap(fragment).get(getChartTertiary(fragment)));
                updatePriceChart(fragment, getChartSecondary(fragment),
                        (Integer) getTimeLabelMap(fragment).get(getChartSecondary(fragment)));
                setAutoScroll(fragment, true);


            }

            @Override
            public void onNothingSelected() {
                QuotationChartFragment fragment = QuotationChartFragment.this;

                getChartContainer(fragment).setVisibility(View.GONE);
                getChartSecondary(fragment).highlightValue(null, true);
                getChartTertiary(fragment).highlightValue(null, true);
                setAutoScroll(fragment, false);


            }
        });

        chartKline.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture,
                          float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Each drag step copies the main chart's touch matrix into both sub-charts, so the
                // bars on screen stay in line with the candles above them.
                QuotationChartFragment fragment = QuotationChartFragment.this;
                // Keep the sub charts' viewport in step with the main chart
                Matrix matrix = getChart(fragment).getViewPortHandler().getMatrixTouch();
                getChartSecondary(fragment).getViewPortHandler().refresh(matrix, getChartSecondary(fragment), true);
                getChartTertiary(fragment).getViewPortHandler().refresh(matrix, getChartTertiary(fragment), true);


                // Scrolled to the left edge: load older data
                if (getPeriodType(fragment) > 0 && getPeriodType(fragment) < 10
                        && getChart(fragment).getLowestVisibleX() <= 0 && !getUrlTag(fragment)) {
                    ((BarLineChartTouchListener) getChart(fragment).getOnTouchListener()).stopDeceleration();
                    // Older data is requested only for period types 1 to 9, when the view has
                    // reached x 0 and the url tag is false. Deceleration stops, the chart is
                    // marked loading and touch is disabled until the page arrives.
                    resetNextIndexCount(fragment);
                    setChartLoading(fragment, true);
                    getChart(fragment).setTouchEnabled(false);
                    Logger.info("url变化 " + getUrlTag(fragment) + "   ");
                    refreshOpenInterest(fragment);
                }
                // After every drag step the right-most visible bar becomes the selected index, so
                // the indicator labels follow the right edge.
                setChartIndexH(fragment, (int) getChart(fragment).getHighestVisibleX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Repeats the left-edge check and the right-edge selection when the gesture ends.
                QuotationChartFragment fragment = QuotationChartFragment.this;
                Logger.info("url " + getUrlTag(fragment) + "   ");
                if (getPeriodType(fragment) > 0 && getPeriodType(fragment) < 10
                        && getChart(fragment).getLowestVisibleX() <= 0 && !getUrlTag(fragment)) {
                    ((BarLineChartTouchListener) getChart(fragment).getOnTouchListener()).stopDeceleration();
                    resetNextIndexCount(fragment);
                    setChartLoading(fragment, true);
                    getChart(fragment).setTouchEnabled(false);
                    Logger.info("url变化 " + getUrlTag(fragment) + "   ");
                    refreshOpenInterest(fragment);
                }
                setChartIndexH(fragment, (int) getChart(fragment).getHighestVisibleX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                // Scaling re-syncs the sub-charts and updates the range label. On daily bars it
                // also picks the high/low marker cycle from the visible dates: more than a year
                // gives 4, more than three months gives 2, otherwise 1. These are the same levels
                // setQuotations flags.
                QuotationChartFragment fragment = QuotationChartFragment.this;

                Matrix matrix = getChart(fragment).getViewPortHandler().getMatrixTouch();
                getChartSecondary(fragment).getViewPortHandler().refresh(matrix, getChartSecondary(fragment), true);
                getChartTertiary(fragment).getViewPortHandler().refresh(matrix, getChartTertiary(fragment), true);

                updateRangeText();
                // Pick the time axis granularity from the visible date span
                if ("1day".equals(getPeriod(fragment))) {
                    Quotation_details_four_bean.Quotation_details_four_beanData startData =
                            getQuotationItem(fragment, (int) getChart(fragment).getLowestVisibleX());
                    Quotation_details_four_bean.Quotation_details_four_beanData endData =
                            getQuotationItem(fragment, (int) getChart(fragment).getHighestVisibleX());
                    Calendar startDateCalendar = Calendar.getInstance(Locale.CHINA);
                    startDateCalendar.setTime(DateUtils.parseDate("yyyy-MM-dd", startData.datetime.substring(0, 10)));
                    Calendar endDateCalendar = Calendar.getInstance(Locale.CHINA);
                    endDateCalendar.setTime(DateUtils.parseDate("yyyy-MM-dd", endData.datetime.substring(0, 10)));
                    // A visible span from February to July of one year gives monthsGap 5 and cycle
                    // 2. February to May gives 3 and cycle 1.
                    int yearsGap = endDateCalendar.get(Calendar.YEAR) - startDateCalendar.get(Calendar.YEAR);
                    // Dates one calendar year apart count as more than a year only when the end's
                    // day of year is later than the start's.
                    if (yearsGap > 1 || (yearsGap == 1 && endDateCalendar.get(Calendar.DAY_OF_YEAR) > startDateCalendar.get(Calendar.DAY_OF_YEAR))) {
                        getTimeAxisFormatter(fragment).setHighLowCycle(4);
                    } else {
                        int monthsGap = endDateCalendar.get(Calendar.MONTH) - startDateCalendar.get(Calendar.MONTH) + yearsGap * 12;
                        if (monthsGap > 3) {
                            getTimeAxisFormatter(fragment).setHighLowCycle(2);
                        } else {
                            getTimeAxisFormatter(fragment).setHighLowCycle(1);
                        }
                    }
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

        });

        view_panel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelOneClick(view);

            }
        });

        // Holding the first panel starts the repeating scroll toward earlier bars through
        // onChartTouch.
        view_panel_one.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onChartTouch(view, motionEvent);
            }
        });

        view_panel_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelTwoClick(view);
            }
        });

        // Holding the second panel runs the same repeating scroll with message 4, toward later
        // bars.
        view_panel_two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Logger.info("testtouch===" + motionEvent.getAction());

                Message m4 = Message.obtain();

                // A press held for one second posts message 4; release or cancel drops it
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m4.what = 4;
                        getHandler(QuotationChartFragment.this).sendMessageDelayed(m4, 1000);

                        break;

                    case MotionEvent.ACTION_UP:
                        getHandler(QuotationChartFragment.this).removeCallbacksAndMessages(null);

                        break;

                    case MotionEvent.ACTION_CANCEL:
                        getHandler(QuotationChartFragment.this).removeCallbacksAndMessages(null);

                        break;

                }

                return false;
            }
        });

        view_panel_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelThreeClick(view);
            }
        });

        view_panel_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelFourClick(view);
            }
        });

        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(view);
            }
        });

        view_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyClick(view);
            }
        });

        view_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPriceClick(view);
            }
        });

        view_futures_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFuturesListClick(view);
            }
        });

        view_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSellClick(view);
            }
        });


    }

    /**
     * Loads a full timeline response: trade unit, settlement base, session slots with their axis
     * labels, then the points themselves.
     */
    public final void updateDayDataAll(Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isAdd) {
        if (dataAll != null) {
            this.tradeUnit = dataAll.trade_unit;
            this.avgDiv = dataAll.avg_div;

            // A zero trade unit means the multiplier has to come from the instrument prefix
            // instead.
            if (this.tradeUnit == 0.0d) {
                updateContractMultiplier();
            }

            int timeSlotCount = 0;
            this.preSettlementPrice = dataAll.pre_settlement_price;

            // Walk every minute of the trading sessions, numbering the slots and
            // attaching the matching scale label to its slot
            try {
                // Each trading_time entry is one "HH:mm-HH:mm" range or several ranges separated
                // by commas. Every minute from start to end, both included, is one slot, so
                // "09:00-10:15" gives 76 slots. A scale whose position falls on a slot's minute
                // labels it, and k = 10000 ends the scan at the first match. A parse failure stops
                // the walk with the slots counted so far.
                for (int i = 0; i < dataAll.trading_time.length; i++) {
                    if (dataAll.trading_time[i].contains(",")) {
                        String[] timeStrings = dataAll.trading_time[i].split(",");

                        for (int j = 0; j < timeStrings.length; j++) {
                            if (timeStrings[j].contains("-")) {
                                String[] rowTimeStrings = timeStrings[j].split("-");
                                int timeStart = parseMinutes(rowTimeStrings[0]);
                                int timeEnd = parseMinutes(rowTimeStrings[1]);
                                for (int m = timeStart; m <= timeEnd; m++) {
                                    for (int k = 0; k < dataAll.scales.size(); k++) {
                                        if (parseMinutes(dataAll.scales.get(k).position) == m) {
                                            this.scaleLabels.put(timeSlotCount, dataAll.scales.get(k).show);
                                            k = 10000;
                                        }
                                    }
                                    timeSlotCount++;
                                }
                            }
                        }
                    } else if (dataAll.trading_time[i].contains("-")) {
                        String[] timeStrings = dataAll.trading_time[i].split("-");
                        int timeStart = parseMinutes(timeStrings[0]);
                        int timeEnd = parseMinutes(timeStrings[1]);
                        for (int m = timeStart; m <= timeEnd; m++) {
                            for (int k = 0; k < dataAll.scales.size(); k++) {
                                if (parseMinutes(dataAll.scales.get(k).position) == m) {
                                    this.scaleLabels.put(timeSlotCount, dataAll.scales.get(k).show);
                                    k = 10000;
                                }
                            }
                            timeSlotCount++;
                        }
                    }
                }

            } catch (Exception e) {
            }


            if (dataAll.data != null && dataAll.data.length > 0) {
                Logger.info("changeUI kaishi :     " + dataAll.degrees);
                // Existing entries are cleared first, because this response replaces the whole
                // day.
                this.lineEntries.clear();
                this.averageEntries.clear();
                this.rangeEntries.clear();
                this.volumeEntries.clear();
                this.dayDataList.clear();

                this.dayDataList.addAll(QuotationDataConverter.convert(dataAll));

                int size = this.dayDataList.size();
                this.priceArray = new double[this.dayDataList.size()];
                this.avgArray = new double[this.dayDataList.size()];
                this.volumeArray = new double[this.dayDataList.size()];
                this.changeArray = new double[this.dayDataList.size()];
                // lastIndex points at the newest point.
                this.lastIndex = this.dayDataList.size() - 1;

                for (int i2 = 0; i2 < size; i2++) {
                    if (this.dayDataList.get(i2) != null) {
                        int color;
                        // The first point uses a fixed chart color and later ones are colored by
                        // their price change. Points flagged isAddData get a separate color.
                        if (!this.dayDataList.get(i2).isAddData) {
                            if (i2 == 0) {

                                color = ColorCache.getColor(R.color.chartline);
                            } else {
                                color = ChangeColorHelper.getChangeColor(this.dayDataList.get(i2).LastPrice - this.dayDataList.get(i2 - 1).LastPrice);
                            }

                        } else {
                            color = ColorCache.getColor(R.color.chartlineh);
                        }

                        addHistoryEntry(this.dayDataList.get(i2), i2, color);
                    }
                }
            }
            // The slot count is stored even when the response has no points, so the axis still
            // spans the session.
            setTimeSlotCount(timeSlotCount);
        }
    }
    public TextView fifthLabelText;
    public TextView sixthLabelText;
    public BarDataSet subIndexBarSet;
    public LineDataSet[] bollSets;
    public TextView indicatorTitle;
    public TextView indicatorFirstValue;
    public TextView indicatorSecondValue;
    public TextView indicatorThirdValue;
    public LineDataSet[] obvSets;
    public TextView indicatorHint;
    public TextView subIndicatorTitle;
    public LineDataSet[] vrSets;
    public TextView subIndicatorFirstValue;
    public cd.c_2 indicatorCalc;
    public TextView subIndicatorSecondValue;
    public TextView subIndicatorThirdValue;
    public TextView subIndicatorHint;
    public TextView timeText;
    public TextView firstValueText;
    public TextView secondValueText;
    public TextView thirdValueText;
    public TextView fourthValueText;
    public TextView fifthValueText;
    public TextView sixthValueText;
    public TextView tradingStatusText;
    public TextView firstLabelText;
    public TextView secondLabelText;
    public TextView thirdLabelText;
    public TextView fourthLabelText;

    /**
     * Fills the six detail fields for one K-line bar, with the index clamped to the loaded range.
     * The first bar is compared with an empty bar whose fields are zero. A bar without an
     * instrument id updates only the six labels.
     */
    public final void showKLineInfo(int index, boolean useLivePrice, Quotation_details_two_bean.Qd_two_Data liveData) {
        if (dailyKlines.size() > 0) {
            firstLabelText.setText("\u5f00\u76d8");
            secondLabelText.setText("\u6700\u9ad8");
            thirdLabelText.setText("\u6210\u4ea4\u91cf");
            fourthLabelText.setText("\u6536\u76d8");
            fifthLabelText.setText("\u6700\u4f4e");
            sixthLabelText.setText("\u6301\u4ed3\u91cf");
            if (index > dailyKlines.size() - 1) {
                index = dailyKlines.size() - 1;
            }

            if (index < 0) {
                index = 0;
            }

            Quotation_details_four_bean.Quotation_details_four_beanData currentKLine = this.dailyKlines.get(index);
            Quotation_details_four_bean.Quotation_details_four_beanData prevKLine;
            if (index > 0) {
                prevKLine = this.dailyKlines.get(index - 1);
            } else {
                prevKLine = (new Quotation_details_four_bean()).new Quotation_details_four_beanData();
            }

            if (StringUtils.isEmpty(currentKLine.instrument_id)) {
                return;
            }

            // With a live quote, the close color follows LastPrice against prevClose, as in the
            // header. Otherwise it follows the bar's close minus open.
            if (useLivePrice) {
                float change = liveData.LastPrice - this.prevClose;
                if (liveData.LastPrice == 0.0F) {
                    change = 0.0F;
                }

                this.fourthValueText.setTextColor(this.changeColor(change));
            } else {
                this.fourthValueText.setTextColor(this.changeColor(currentKLine.close_price - currentKLine.open_price));
            }

            this.firstValueText.setTextColor(this.changeColor(currentKLine.open_price - prevKLine.close_price));
            this.secondValueText.setTextColor(ColorCache.getColor2(2131100869));
            this.fifthValueText.setTextColor(ColorCache.getColor2(2131099916));
            this.thirdValueText.setTextColor(this.changeColor(currentKLine.close_price - currentKLine.open_price));
            this.sixthValueText.setTextColor(this.changeColor(currentKLine.open_interest - prevKLine.open_interest));
            this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKLine.open_price, this.priceDecimals));
            this.fourthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.close_price, this.priceDecimals));
            this.secondValueText.setText(NumUtils.formatDecimalAlias(currentKLine.highest_price, this.priceDecimals));
            this.fifthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.lowest_price, this.priceDecimals));
            this.thirdValueText.setText(NumUtils.formatDecimalAlias(currentKLine.volume, this.priceDecimals));
            if (this.isLimitReached()) {
                this.sixthValueText.setText("--");
            } else {
                this.sixthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.open_interest, this.priceDecimals));
            }

            // Only 1min, 5min, 15min, 1hour and 30min show MM-dd HH:mm (characters 5 to 16). Every
            // other period shows yy-MM-dd.
            if (currentKLine.datetime != null && currentKLine.datetime.length() > 16) {
                int periodType;
                switch (this.period) {
                    case "1min":
                        periodType = 0;
                        break;
                    case "5min":
                        periodType = 1;
                        break;
                    case "15min":
                        periodType = 2;
                        break;
                    case "1hour":
                        periodType = 3;
                        break;
                    case "30min":
                        periodType = 4;
                        break;
                    default:
                        periodType = -1;
                        break;
                }

                // Intraday periods show month-day and time, others show the date only
                switch (periodType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        this.timeText.setText(currentKLine.datetime.substring(5, 16));
                        break;
                    default:
                        this.timeText.setText("" + currentKLine.datetime.substring(2, 10));
                }
            } else {
                this.timeText.setText("");
            }

        }
    }

    /**
     * Fits the timeline y axes. range starts as the largest absolute percent of the price line.
     * When the average line exists and its largest distance from prevClose is a bigger percent,
     * that is used instead. Both axes get 10% headroom, price centered on prevClose and percent on
     * 0, so both lines share one scale.
     */
    public final void updateAxisRange() {
        CombinedChart chart = this.mainChart2;
        if (chart != null && chart.getLineData() != null && this.mainChart2.getLineData().getDataSetCount() != 0) {
            LineDataSet set = (LineDataSet) this.mainChart2.getLineData().getDataSets().get(0);
            float range = Math.abs(set.getYMax()) > Math.abs(set.getYMin()) ? Math.abs(set.getYMax()) : Math.abs(set.getYMin());
            if (this.mainChart2.getLineData().getDataSets().size() > 1) {
                set = (LineDataSet) this.mainChart2.getLineData().getDataSets().get(1);
                float maxDiff = Math.abs(set.getYMax() - this.prevClose) > Math.abs(set.getYMin() - this.prevClose) ? Math.abs(set.getYMax() - this.prevClose) : Math.abs(set.getYMin() - this.prevClose);
                if (range < maxDiff / this.prevClose * 100.0F) {
                    range = maxDiff / this.prevClose * 100.0F;
                }
            }

            // prevClose 3500, price line between -1% and +2%, average line at most 105 from the
            // base (3%): range is 3, the left axis runs 3384.5 to 3615.5 and the right axis -3.3
            // to 3.3.
            float offset = this.prevClose * (range * 1.1F) / 100.0F;
            AxisBase axis = this.mainChart2.getAxisLeft();
            axis.setAxisMaximum(this.prevClose + offset);
            axis.setAxisMinimum(this.prevClose - offset);
            axis = this.mainChart2.getAxisRight();
            axis.setAxisMaximum(range * 1.1F);
            axis.setAxisMinimum(-(range * 1.1F));
        }
    }

    /**
     * Fills the detail fields for timeline point chartIndex, clamped to the loaded points.
     */
    public final void showTickInfo() {
        if (this.threeDataList.size() > 0) {
            if (this.chartIndex > this.threeDataList.size() - 1) {
                this.chartIndex = this.threeDataList.size() - 1;
            }

            // Indexes of 0 or below end up at 0.
            if (this.chartIndex - 1 < 0) {
                this.chartIndex = 0;
            }

            Quotation_details_three_bean.Qd_three_Data currentKline = this.threeDataList.get(this.chartIndex);
            float priceChange = currentKline.LastPrice - this.prevClose;
            if (currentKline.LastPrice == 0.0F) {
                priceChange = 0.0F;
            }

            int priceColor = ChangeColorHelper.getChangeColor(priceChange);
            this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
            this.firstValueText.setTextColor(priceColor);
            // Regular instruments show six fields including an average price. Limit, "SGX" and
            // COMEX instruments use five fields without the average and hide the sixth label.
            if (!this.isLimitReached() && !this.isHighlightEnabled() && !this.isComex()) {
                this.firstLabelText.setText("价格");
                this.secondLabelText.setText("涨跌值");
                this.thirdLabelText.setText("成交量");
                this.fourthLabelText.setText("均价");
                this.fifthLabelText.setText("涨跌幅");
                this.sixthLabelText.setText("持仓量");
                this.fourthValueText.setTextColor(priceColor);
                // Average price is turnover per traded unit per contract multiplier: 35,000,000 /
                // 1000 / 10 = 3500. With zero total volume, the last price is used instead.
                double priceAverage = currentKline.Turnover / (double) currentKline.VolumeTotal / this.contractMultiplier;

                if (currentKline.VolumeTotal == 0.0F) {
                    priceAverage = currentKline.LastPrice;
                }

                if (this.isHighlightEnabled()) {
                    priceAverage = 0.0;
                }

                this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(priceAverage, this.priceDecimals));
                this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                // For ids starting with "au", the same change and price values are computed and
                // written again.
                if (this.baseUrl.startsWith("au")) {
                    priceChange = currentKline.LastPrice - this.prevClose;
                    if (currentKline.LastPrice == 0.0F) {
                        priceChange = 0.0F;
                    }

                    this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(priceAverage, this.priceDecimals));
                    this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                    this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
                }

                this.thirdValueText.setText(NumUtils.formatDecimalAlias(currentKline.Volume, this.priceDecimals));
                if (this.isLimitReached()) {
                    this.sixthValueText.setText("--");
                } else {
                    this.sixthValueText.setText(NumUtils.formatDecimalAlias(currentKline.OpenInterest, 0));
                }

                // Without a base the percent cannot be computed, so zeros are shown.
                if (this.prevClose != 0.0F) {
                    float changePercent = priceChange / this.prevClose * 100.0F;
                    this.fifthValueText.setText(NumUtils.formatSignedFloatFixed(changePercent) + "%");
                } else {
                    this.secondValueText.append("0");
                    this.fifthValueText.setText("0%");
                    this.sixthValueText.setText("0");
                }

                // Points flagged isAddData show zero volume and open interest.
                if (currentKline.isAddData) {
                    this.thirdValueText.setText(" 0");
                    this.sixthValueText.setText(" 0");
                }
            } else {
                this.firstLabelText.setText("价格");
                this.secondLabelText.setText("涨跌值");
                this.thirdLabelText.setText("涨跌幅");
                this.fourthLabelText.setText("成交量");
                this.fifthLabelText.setText("持仓量");
                this.sixthLabelText.setVisibility(View.GONE);
                this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(currentKline.Volume, this.priceDecimals));
                this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                if (this.baseUrl.startsWith("au")) {
                    priceChange = currentKline.LastPrice - this.prevClose;
                    if (currentKline.LastPrice == 0.0F) {
                        priceChange = 0.0F;
                    }

                    this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                    this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
                }

                if (this.isLimitReached()) {
                    this.fifthValueText.setText("--");
                } else {
                    this.fifthValueText.setText(NumUtils.formatDecimalAlias(currentKline.OpenInterest, 0));
                }

                if (this.prevClose != 0.0F) {
                    float changePercent = priceChange / this.prevClose * 100.0F;
                    this.thirdValueText.setText(NumUtils.formatSignedFloatFixed(changePercent) + "%");
                } else {
                    this.secondValueText.append("0");
                    this.thirdValueText.setText("0%");
                }

                if (currentKline.isAddData) {
                    this.fourthValueText.setText(" 0");
                }
            }

            // The time shown is HH:mm cut from a "date time" value, and only when the time part is
            // longer than five characters. Otherwise it is empty.
            String updateTime = currentKline.UpdateTime;
            String timeValue = "";
            if (updateTime.contains(" ")) {
                String[] parts = updateTime.split(" ");

                if (parts.length > 1) {
                    String timePart = parts[1];
                    if (timePart.length() > 5) {
                        timeValue = updateTime.split(" ")[1].substring(0, 5);
                    }
                }
            }

            this.timeText.setText("" + timeValue);
        }
    }

    /**
     * Returns the K-line view to its first page. Modes go back to 11 for indicatorChart and 6 for
     * volumeChart, and klinePeriod to 1. The candle, volume, MA and many indicator sets are
     * dropped so they are rebuilt, the MA values are cleared, highlights are removed, and the
     * first page is requested.
     */
    public final void resetChartData() {
        this.chartIndexMap.put(this.indicatorChart, 11);
        this.chartIndexMap.put(this.volumeChart, 6);
        this.klinePeriod = 1;
        this.candleDataSet = null;
        this.subIndexBarSet = null;
        this.indexBarSet = null;
        this.ma5DataSet = null;
        this.ma10DataSet = null;
        this.ma20DataSet = null;
        this.ma30Line = null;
        this.ma60DataSet = null;
        this.atrLines = null;
        this.biasLines = null;
        this.cciLines = null;
        this.dmiSets = null;
        this.psySets = null;
        this.rocSets = null;
        this.wrSets = null;
        this.mtmSets = null;
        this.obvSets = null;
        this.vrSets = null;
        this.bollSets = null;
        this.closeValues.clear();
        this.highValues.clear();
        this.lowValues.clear();
        this.ma40Values.clear();
        this.ma60Values.clear();
        this.refreshData();
        this.loadQuotationData();
    }

    /**
     * Writes the values of a timeline sub-chart's current mode at index i into the indicator label
     * row. An out-of-range i falls back to the newest point, and exceptions from short lists are
     * swallowed.
     */
    public final void updateIndicatorLabels(int i, CombinedChart combinedChart) {
        if ((i >= threeDataList.size()) || i < 0) {
            i = threeDataList.size() - 1;
        }
        int m = chartIndexMap2.get(combinedChart);
        indicatorHint.setVisibility(View.GONE);

        try {
            if (0 == m) {
                if (kdjSets != null && kdjSets.length >= 3) {
                    List<Entry> vals2 = kdjSets[0].getValues();
                    List<Entry> vals3 = kdjSets[1].getValues();
                    List<Entry> vals4 = kdjSets[2].getValues();

                    indicatorTitle.setText(" KDJ(9,3,3)");
                    indicatorFirstValue.setText("K: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("D: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorThirdValue.setText("J: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (1 == m) {
                if (rsiSets != null && rsiSets.length >= 2) {
                    List<Entry> vals2 = rsiSets[0].getValues();
                    List<Entry> vals3 = rsiSets[1].getValues();

                    indicatorTitle.setText(" RSI(7,14)");
                    indicatorFirstValue.setText("RSI1: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("RSI2: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.INVISIBLE);
                }
            } else if (2 == m) {
                if (macdSets != null && macdSets.length >= 2 && macdBarSet != null) {
                    List<Entry> vals2 = macdSets[0].getValues();
                    List<Entry> vals3 = macdSets[1].getValues();
                    List<BarEntry> vals4 = macdBarSet.getValues();

                    indicatorTitle.setText(" MACD(12,26,9)");
                    indicatorFirstValue.setText("DIFF: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("DEA: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorThirdValue.setText("STICK: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (3 == m) {
                if (volumeBarSet == null) {
                    return;
                }
                indicatorTitle.setText("CJL");
                indicatorFirstValue.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(i).Volume, priceDecimals));
                indicatorFirstValue.setVisibility(View.VISIBLE);
                indicatorSecondValue.setVisibility(View.INVISIBLE);
                indicatorThirdValue.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * ATR over 26 bars from the candle highs (closeArray), closes and lows (highArray). bufferA
     * receives TR and bufferB ATR. count must not exceed the buffers, which loadCandleArrays sizes
     * to the candle count.
     */
    public final void updateAtrIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            this.bufferA[i] = 0.0;
            this.bufferB[i] = 0.0;
        }

        IndicatorCalc.calcAtr(26, this.closeArray, this.closePrices, this.highArray, this.bufferA, this.bufferB);
        // Both output arrays become entry lists aligned with dailyKlines.
        List<List<Entry>> entryLists = IndicatorData.toEntryLists(this.bufferA, this.bufferB, this.dailyKlines);
        if (this.atrLines == null) {
            this.atrLines = new LineDataSet[2];
            this.atrLines[0] = this.createLineSet(entryLists.get(0), "atr", ColorCache.getColor2(2131100891));
            this.atrLines[1] = this.createLineSet(entryLists.get(1), "atr2", ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968809));
            this.atrLines[0].setHighlightEnabled(true);
            this.atrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.atrLines[0].setValues(entryLists.get(0));
            this.atrLines[1].setValues(entryLists.get(1));
        }

    }

    /**
     * Same as updateIndicatorLabels, but for the second label row of the timeline sub-charts.
     */
    public final void updateSubIndicatorLabels(int i, CombinedChart combinedChart) {
        if ((i >= threeDataList.size()) || i < 0) {
            i = threeDataList.size() - 1;
        }
        int m = chartIndexMap2.get(combinedChart);
        subIndicatorHint.setVisibility(View.GONE);

        try {
            if (0 == m) {
                if (kdjSets != null && kdjSets.length >= 3) {
                    List<Entry> vals2 = kdjSets[0].getValues();
                    List<Entry> vals3 = kdjSets[1].getValues();
                    List<Entry> vals4 = kdjSets[2].getValues();

                    subIndicatorTitle.setText(" KDJ(9,3,3)");
                    subIndicatorFirstValue.setText("K: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("D: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorThirdValue.setText("J: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (1 == m) {
                if (rsiSets != null && rsiSets.length >= 2) {
                    List<Entry> vals2 = rsiSets[0].getValues();
                    List<Entry> vals3 = rsiSets[1].getValues();

                    subIndicatorTitle.setText(" RSI(7,14)");
                    subIndicatorFirstValue.setText("RSI1: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("RSI2: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.INVISIBLE);
                }
            } else if (2 == m) {
                if (macdSets != null && macdSets.length >= 2 && macdBarSet != null) {
                    List<Entry> vals2 = macdSets[0].getValues();
                    List<Entry> vals3 = macdSets[1].getValues();
                    List<BarEntry> vals4 = macdBarSet.getValues();

                    subIndicatorTitle.setText(" MACD(12,26,9)");
                    subIndicatorFirstValue.setText("DIFF: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("DEA: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorThirdValue.setText("STICK: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (3 == m) {
                if (volumeBarSet == null) {
                    return;
                }
                subIndicatorTitle.setText("CJL");
                subIndicatorFirstValue.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(i).Volume, priceDecimals));
                subIndicatorFirstValue.setVisibility(View.VISIBLE);
                subIndicatorSecondValue.setVisibility(View.INVISIBLE);
                subIndicatorThirdValue.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * BIAS over 6, 12 and 24 bars of closes, written to bufferA, bufferB and adxValues.
     */
    public final void updateBiasIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            this.bufferA[i] = 0.0;
            this.bufferB[i] = 0.0;
            this.adxValues[i] = 0.0;
        }

        IndicatorCalc.calcBias(6, 12, 24, this.closePrices, this.bufferA, this.bufferB, this.adxValues);
        if (this.biasLines == null) {
            this.biasLines = new LineDataSet[3];
            this.biasLines[0] = this.createLineSet(IndicatorData.toEntries(this.bufferA, this.dailyKlines), "kdj-bias1", ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968809));
            this.biasLines[1] = this.createLineSet(IndicatorData.toEntries(this.bufferB, this.dailyKlines), "bias2-d", ColorCache.getColor2(2131100891));
            this.biasLines[2] = this.createLineSet(IndicatorData.toEntries(this.adxValues, this.dailyKlines), "bias3-j", ColorCache.getColor2(2131100733));
            this.biasLines[0].setHighlightEnabled(true);
            this.biasLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.biasLines[0].setValues(IndicatorData.toEntries(this.bufferA, this.dailyKlines));
            this.biasLines[1].setValues(IndicatorData.toEntries(this.bufferB, this.dailyKlines));
            this.biasLines[2].setValues(IndicatorData.toEntries(this.adxValues, this.dailyKlines));
        }

    }

    // Chart types 0-2 highlight on the line data set, type 3 on the bar data set
    public final void applyChartIndex(CombinedChart chart, int chartType) {
        // Types 0 to 2 highlight on data set 0 and type 3 uses the three-argument form. Any other
        // type leaves the highlight unchanged.
        if (chartType != 0 && chartType != 1 && chartType != 2) {
            if (chartType == 3) {
                chart.highlightValue(this.chartIndex, 1, 0);
            }
        } else {
            chart.highlightValue(this.chartIndex, 0);
        }

    }

    /**
     * Zeroes adxrValues, calls indicatorCalc.c over slots 0 to count-1 with period argument 14,
     * and shows adxrValues as the single cci line.
     */
    public final void updateCciIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            this.adxrValues[i] = 0.0;
        }

        this.indicatorCalc.c(0, count - 1, this.closeArray, this.highArray, this.closePrices, 14, this.highSeries, this.lowSeries, this.adxrValues);
        if (this.cciLines == null) {
            this.cciLines = new LineDataSet[1];
            this.cciLines[0] = this.createLineSet(IndicatorData.toEntries(this.adxrValues, this.dailyKlines), "cci", -4070146);
            this.cciLines[0].setHighlightEnabled(true);
            this.cciLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.cciLines[0].setValues(IndicatorData.toEntries(this.adxrValues, this.dailyKlines));
        }

    }

    /**
     * Switches the status chip between its two texts, colors and backgrounds.
     */
    public final void updateTradingStatus(boolean isTrading) {
        if (isTrading) {
            tradingStatusText.setText("\u2022 \u4ea4\u6613\u4e2d");
            tradingStatusText.setTextColor(getResources().getColor(2131100711));
            tradingStatusText.setBackgroundResource(2131231918);
        } else {
            tradingStatusText.setText("\u2022 \u5df2\u4f11\u5e02");
            tradingStatusText.setTextColor(ColorUtils.getColor(requireContext(), 2131099737));
            tradingStatusText.setBackgroundResource(2131231916);
        }
    }
    public View contentView;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> tickList;
    public int refreshDelay;

    /**
     * Shows the current time to the second and posts message 2 one second later. The handler
     * passes that message to onChartIdle.
     */
    public final void updateTime() {
        changeText.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss",new Date()));
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Removes the instrument from the watchlist. On Code 200 it shows a toast, posts
     * "collectionRef" on RxBus and flips the collect state back. Other codes and network errors
     * change nothing.
     */
    public final void cancelCollect() {
        QuotationApi.removeOption(baseUrl, 0x2, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AttentionBean attentionBean = (AttentionBean) object;
                    if (attentionBean.Code == 200) {
                        Toast.makeText(getContext(), "已取消自选", Toast.LENGTH_LONG).show();
                        RxBus.getDefault().post("collectionRef");
                        QuotationChartFragment.setCollected(QuotationChartFragment.this, false);
                        QuotationChartFragment.getCollectIcon(QuotationChartFragment.this).setSelected(false);
                        QuotationChartFragment.getCollectLabel(QuotationChartFragment.this).setText("加自选");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Parses each string as an int: {"09", "30"} gives {9, 30}. A non-numeric entry throws
     * NumberFormatException.
     */
    public final int[] parseInts(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Shared style for indicator and MA lines. The third argument is used as a color value, and
     * callers pass resolved colors, not resource ids.
     */
    public final LineDataSet createLineSet(List<Entry> entries, String label, int colorRes) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(colorRes);

        lineDataSet.setDrawValues(false);

        //类似于线条的粗细
        lineDataSet.setLineWidth(0.7f);
        lineDataSet.setDrawLastValue(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * Requests one K-line page for the current period. The timeline period "line" needs none.
     * dataLoaded stays false until setQuotations has run.
     */
    public final void loadQuotationData() {
        if (period.equals("line"))
            return;

        dataLoaded = false;

        ResponseCallback onKlineLoaded = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info("url数据下载完成 " + QuotationChartFragment.getUrlTag(QuotationChartFragment.this) + "   ");

                if (o != null) {
                    Quotation_details_four_bean resultData = (Quotation_details_four_bean) o;
                    // An empty page from any period type other than 1 sets the page index to -1.
                    if (resultData.code == 0) {
                        if(resultData.data.size()==0&&QuotationChartFragment.getPeriodType(QuotationChartFragment.this)!=1){
                            QuotationChartFragment.setPageIndex(QuotationChartFragment.this, -1);
                        }
                        QuotationChartFragment.applyKlineData(QuotationChartFragment.this, resultData.data);
                    }
                }

                // The viewport job is queued both on success and on error.
                QuotationChartFragment.getChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getViewportJob(QuotationChartFragment.this));
            }

            @Override
            public void onError(VolleyError error) {
                QuotationChartFragment.getChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getViewportJob(QuotationChartFragment.this));
                Logger.info("url downLoadData error " + error.getMessage());
            }
        };

        EntityCallback fullKlineCallback = null;

        // The first page of daily bars also registers a second callback, which is applied only for
        // period type 1.
        if (klinePeriod == 1 && period.equals("1day")) {//日
            fullKlineCallback = new EntityCallback() {
                @Override
                public void onLoaded(BaseEntity obj) {
                    if (QuotationChartFragment.getPeriodType(QuotationChartFragment.this)==1){
                        Quotation_details_four_bean fourBean=(Quotation_details_four_bean)obj;
                        QuotationChartFragment.applyKlineData(QuotationChartFragment.this, fourBean.data);
                    }
                }
            };
        }

        QuotationApi.loadKline(onKlineLoaded, baseUrl, period, klinePeriod, 200, fullKlineCallback);


    }

    /**
     * Fetches the day's timeline with bid times, then re-registers the socket listener. Removing
     * before adding keeps a single registration when this runs again. A missing instrument id
     * skips everything.
     */
    public final void subscribeRealtime() {
        if (baseUrl == null || "".equals(baseUrl)) {
            return;
        }
        AppApi.getQuotationThreeDetails(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    Quotation_details_three_bean resultData = (Quotation_details_three_bean) object;
                    QuotationChartFragment.applyRealtimeData(QuotationChartFragment.this, resultData.data, false);
                    WebSocketManager.getInstance().removeListener("webScoket_quo", QuotationChartFragment.getSocketTopic(QuotationChartFragment.this));
                    WebSocketManager.getInstance().addListener("webScoket_quo", QuotationChartFragment.getSocketTopic(QuotationChartFragment.this));
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        }, baseUrl + "/timeline?with_bid_time=1", new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                Quotation_details_three_bean resultData = (Quotation_details_three_bean) entity;
                QuotationChartFragment.applyRealtimeData(QuotationChartFragment.this, resultData.data, true);
            }
        });

    }

    //计算MACD
    public final void computeMacd(int size) {
        // MACD 12/26/9 with EMAs over closes. DIFF goes to bufferA, DEA to bufferB and the
        // histogram to adxValues.
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }

        //指数平均数指标。 是一种趋向类指标，其构成原理是由两条长短期不同（12日和26日）的平均数，
        //计算出其差（DIFF），再求该差的M日的9日平均值。

        indicatorCalc.macd(0, size - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, highSeries, lowSeries, bufferA, bufferB, adxValues);

        //柱状线
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int effectiveLength = bufferA.length;
        if (effectiveLength > dailyKlines.size())
            effectiveLength = dailyKlines.size();
        // Trailing zeros in DIFF count as an empty prefix. That many blank bars come first, and
        // the histogram from index 0 is shifted right by the same count. With 100 bars and the
        // last 25 DIFF values zero, bars x 0 to 24 are blank and histogram value i sits at x 25+i.
        int emptyPrefix = 0;
        for (int i=effectiveLength-1;i>-1;i--) {
            if (bufferA[i] == 0) {
                barEntries.add(new BarEntry(emptyPrefix, 0, 0, false));
                emptyPrefix++;
            }else {
                break;
            }
        }
        for (int i = 0; i < effectiveLength - emptyPrefix; i++) {
            int color = adxValues[i] > 0 ? 0xFFE94556 : 0xFF41B158;
            // Bar height is twice the histogram value, and the color depends on its sign.
            barEntries.add(new BarEntry(emptyPrefix + i, (float) (adxValues[i] * 2), color));
        }

        //当首次数据必定没有
        if (macdSets == null) {
            macdSets = new LineDataSet[2];
            macdSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "macd-diff", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            macdSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "macd-dea", ColorCache.getColor2(2131100891));
            macdSets[0].setHighlightEnabled(true);
            macdSets[0].setDrawHorizontalHighlightIndicator(false);
            createMacdBarSet(barEntries);
        } else {
            macdSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            macdSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
            macdBarSet.setValues(barEntries);
        }

    }

    public final void createMacdBarSet(ArrayList<BarEntry> barEntries) {
        macdBarSet = new BarDataSet(barEntries, "");
        macdBarSet.setDrawIcons(false);
        macdBarSet.setHighlightEnabled(true);
        macdBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        macdBarSet.setDrawValues(false);
        macdBarSet.setDrawLastValue(false);
    }

    /**
     * Timeline MACD from tickList last prices, with new output arrays on every call. Blank prefix
     * bars here keep outC*2 as their height but get color 0.
     */
    public final void computeDailyMacd(int size) {
        outA = new double[size];
        outB = new double[size];
        outC = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;//dif
            outB[i] = 0;//dea
            outC[i] = 0;//macd

            // dailyCloses must already be at least size long. applyTimelineData sizes it to
            // tickData.
            dailyCloses[i] = tickList.get(i).LastPrice;
        }

        indicatorCalc.macd(0, size - 1, dailyCloses, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, new PriceSeries(), new PriceSeries(), outA, outB, outC);

        //柱状线
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int effectiveLength = outA.length;
        if (effectiveLength > tickList.size())
            effectiveLength = tickList.size();
        int emptyPrefix = 0;

        for (int i=effectiveLength-1;i>-1;i--) {
            if (outA[i] == 0) {
                barEntries.add(new BarEntry(emptyPrefix, (float) (outC[i] * 2), 0, false));
                emptyPrefix++;
            }else {
                break;
            }
        }

        for (int i = 0; i < effectiveLength - emptyPrefix; i++) {
            int color = (outC[i] > 0) ? 0xFFE94556 : 0xFF41B158;
            barEntries.add(new BarEntry(emptyPrefix + i, (float) (outC[i] * 2), color));
        }

        //当首次数据必定没有
        if (dailyMacdSets == null) {
            dailyMacdSets = new LineDataSet[2];
            dailyMacdSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "macd-diff", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyMacdSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "macd-dea", ColorCache.getColor2(2131100891));
            dailyMacdSets[0].setHighlightEnabled(true);
            dailyMacdSets[0].setDrawHorizontalHighlightIndicator(false);
            createDailyMacdBarSet(barEntries);
        } else {
            dailyMacdSets[0].setValues(IndicatorData.fromTimeline(outA, tickList));
            dailyMacdSets[1].setValues(IndicatorData.fromTimeline(outB, tickList));
            barDataSetRenderer.setValues(barEntries);
        }
    }

    public final void createDailyMacdBarSet(ArrayList<BarEntry> barEntries) {
        barDataSetRenderer = new BarDataSet(barEntries, "");
        barDataSetRenderer.setDrawIcons(false);
        barDataSetRenderer.setHighlightEnabled(true);
        barDataSetRenderer.setAxisDependency(YAxis.AxisDependency.LEFT);

        barDataSetRenderer.setDrawValues(false);
        barDataSetRenderer.setDrawLastValue(false);
    }

    /**
     * WR over 14 bars from highs, lows and closes, written to adxrValues.
     */
    public final void computeWr(int size) {
        for (int i = 0; i < size; i++) {
            adxrValues[i] = 0;
        }
        indicatorCalc.wr(0, size - 1, closeArray, highArray, closePrices, 14, highSeries, lowSeries, adxrValues);
        if (wrSets == null) {
            wrSets = new LineDataSet[1];
            wrSets[0] = createLineSet(IndicatorData.fromKline(adxrValues, dailyKlines), "wr", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            wrSets[0].setHighlightEnabled(true);
            wrSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            wrSets[0].setValues(IndicatorData.fromKline(adxrValues, dailyKlines));
        }
    }

    /**
     * Two RSI lines, 7 and 14 bars, over closes, written to bufferA and bufferB.
     */
    public final void computeRsi(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        indicatorCalc.rsi(0, size - 1, closePrices, 7, highSeries, lowSeries, bufferA);
        indicatorCalc.rsi(0, size - 1, closePrices, 14, highSeries, lowSeries, bufferB);
        if (rsiSets == null) {
            rsiSets = new LineDataSet[2];
            rsiSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "rsi1", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            rsiSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "rsi2", ColorCache.getColor2(2131100891));
            rsiSets[0].setHighlightEnabled(true);
            rsiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rsiSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            rsiSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    /**
     * Timeline RSI 7 and 14 from tickList last prices, written to new arrays on every call.
     */
    public final void computeDailyRsi(int size) {
        outA = new double[size];
        outB = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;
            outB[i] = 0;
            dailyCloses[i] = tickList.get(i).LastPrice;
        }
        indicatorCalc.rsi(0, size - 1, dailyCloses, 7, highSeries, lowSeries, outA);
        indicatorCalc.rsi(0, size - 1, dailyCloses, 14, highSeries, lowSeries, outB);
        if (dailyRsiSets == null) {
            dailyRsiSets = new LineDataSet[2];
            dailyRsiSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "rsi1", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyRsiSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "rsi2", ColorCache.getColor2(2131100891));
            dailyRsiSets[0].setHighlightEnabled(true);
            dailyRsiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dailyRsiSets[0].setValues(IndicatorData.fromTimeline(outA, tickList));
            dailyRsiSets[1].setValues(IndicatorData.fromTimeline(outB, tickList));
        }
    }

    /**
     * DMI 14/6 from highs, lows, opens and closes. The four outputs are P, M, ADX and ADXR, in
     * that order.
     */
    public final void computeDmi(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
            adxValues[i] = 0;
            adxrValues[i] = 0;
        }

        //Directional Indicator(方向标向指标)
        IndicatorCalc.dmi(14, 6, closeArray, highArray, openPrices, closePrices, bufferA, bufferB, adxValues, adxrValues);
        if (dmiSets == null) {
            dmiSets = new LineDataSet[4];
            dmiSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "dmi-pdi", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dmiSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "dmi-mdi", ColorCache.getColor2(2131100891));
            dmiSets[2] = createLineSet(IndicatorData.fromKline(adxValues, dailyKlines), "dmi-adk", ColorCache.getColor2(2131100733));
            dmiSets[3] = createLineSet(IndicatorData.fromKline(adxrValues, dailyKlines), "dmi-adxr", ColorCache.getColor2(2131099916));
            dmiSets[0].setHighlightEnabled(true);
            dmiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dmiSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            dmiSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
            dmiSets[2].setValues(IndicatorData.fromKline(adxValues, dailyKlines));
            dmiSets[3].setValues(IndicatorData.fromKline(adxrValues, dailyKlines));
        }
    }

    /**
     * KDJ 9/3/3 from tickList highest, last and lowest prices. K, D and J go to new arrays.
     */
    public final void computeDailyKdj(int size) {
        outA = new double[size];
        outB = new double[size];
        outC = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;
            outB[i] = 0;
            outC[i] = 0;

            dailyCloses[i] = tickList.get(i).LastPrice;
            dailyHighs[i] = tickList.get(i).HighestPrice;
            dailyLows[i] = tickList.get(i).LowestPrice;
        }

        IndicatorCalc.kdj(9, 3, 3, dailyHighs, dailyCloses, dailyLows, outA, outB, outC);
        if (dailyKdjSets == null) {
            dailyKdjSets = new LineDataSet[3];
            dailyKdjSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "kdj-k", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyKdjSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "kdj-d", ColorCache.getColor2(2131100891));
            dailyKdjSets[2] = createLineSet(IndicatorData.fromTimeline(outC, tickList), "kdj-j", ColorCache.getColor2(2131100733));
            dailyKdjSets[0].setHighlightEnabled(true);
            dailyKdjSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dailyKdjSets[0].setValues(IndicatorData.fromTimeline(outA, tickList));
            dailyKdjSets[1].setValues(IndicatorData.fromTimeline(outB, tickList));
            dailyKdjSets[2].setValues(IndicatorData.fromTimeline(outC, tickList));
        }
    }

    /**
     * KDJ 9/3/3 on candles. Highs, closes and lows go in the same order as for the timeline, and
     * K, D and J come out in bufferA, bufferB and adxValues.
     */
    public final void computeKdj(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
            adxValues[i] = 0;
        }


        //KDJ Indicator
        IndicatorCalc.kdj(9, 3, 3, closeArray, closePrices, highArray, bufferA, bufferB, adxValues);
        if (kdjSets == null) {
            kdjSets = new LineDataSet[3];
            kdjSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "kdj-k", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            kdjSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "kdj-d", ColorCache.getColor2(2131100891));
            kdjSets[2] = createLineSet(IndicatorData.fromKline(adxValues, dailyKlines), "kdj-j", ColorCache.getColor2(2131100733));
            kdjSets[0].setHighlightEnabled(true);
            kdjSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            kdjSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            kdjSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
            kdjSets[2].setValues(IndicatorData.fromKline(adxValues, dailyKlines));
        }
    }

    /**
     * MTM with 6 and 6 over closes: the momentum line and its average.
     */
    public final void computeMtm(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        IndicatorCalc.mtm(6, 6, closePrices, bufferA, bufferB);
        if (mtmSets == null) {
            mtmSets = new LineDataSet[2];
            mtmSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "mtm", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            mtmSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "mtmma", ColorCache.getColor2(2131100891));
            mtmSets[0].setHighlightEnabled(true);
            mtmSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            mtmSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            mtmSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    /**
     * PSY 12 and 6 from opens and closes: the PSY line and its average.
     */
    public final void computePsy(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        IndicatorCalc.psy(12, 6, openPrices, closePrices, bufferA, bufferB);
        if (psySets == null) {
            psySets = new LineDataSet[2];
            psySets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "psy", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            psySets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "psyma", ColorCache.getColor2(2131100891));
            psySets[0].setHighlightEnabled(true);
            psySets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            psySets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            psySets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    /**
     * ROC 24 and 20 over closes: the ROC line and its average.
     */
    public final void computeRoc(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        IndicatorCalc.roc(24, 20, closePrices, bufferA, bufferB);
        if (rocSets == null) {
            rocSets = new LineDataSet[2];
            rocSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "roc", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            rocSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "rocma", ColorCache.getColor2(2131100891));
            rocSets[0].setHighlightEnabled(true);
            rocSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rocSets[0].setValues(IndicatorData.fromKline(bufferA, dailyKlines));
            rocSets[1].setValues(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }



    /**
     * Builds the volume bar set once from barEntries, then only swaps values in.
     */
    public final void updateVolumeSet() {
        if(indexBarSet==null){
            indexBarSet = new BarDataSet(barEntries, "");
            indexBarSet.setDrawIcons(false);
            indexBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            indexBarSet.setDrawValues(false);
            indexBarSet.setDrawLastValue(false);
        } else{
            indexBarSet.setValues(barEntries);
        }
    }

    /**
     * Copies candle prices into the indicator arrays and allocates fresh scratch buffers of the
     * same length. An empty candle list returns early and keeps the old arrays.
     */
    public final void loadCandleArrays() {
        int size = candleEntries.size();
        if (size <= 0) {
            return;
        }
        openPrices = new double[size];
        closePrices = new double[size];
        closeArray = new double[size];
        highArray = new double[size];
        adxrValues = new double[size];
        bufferA = new double[size];
        bufferB = new double[size];
        adxValues = new double[size];

        for (int i = 0; i < size; i++) {
            openPrices[i] = candleEntries.get(i).getOpen();
            //收盘价
            closePrices[i] = candleEntries.get(i).getClose();
            // closeArray receives highs and highArray lows, and every indicator call passes them
            // in that sense.
            closeArray[i] = candleEntries.get(i).getHigh();
            highArray[i] = candleEntries.get(i).getLow();
        }
    }

    /**
     * Builds the candle set from candleEntries, with one color each for rising, falling and level
     * candles.
     */
    public final void setupCandleChart() {
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setHighlightEnabled(true);

        candleDataSet.setDecreasingColor(0xFF41B158);

        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(0xFFE94556);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(0xFF979BA5);

        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setHighLightColor(ThemeUtil.resolveThemeAttribute(getActivity(), 2130968799));
        candleDataSet.setHighPrecision(isHighlightEnabled());
        // Daily bars draw the month, quarter and year high/low marks and hide the last-value line.
        // Other periods do the opposite.
        if ("1day".equals(period)) {
            candleDataSet.setDrawLastValue(false);
            candleDataSet.setDrawHighLow(true);
        } else {
            candleDataSet.setDrawLastValue(true);
            candleDataSet.setDrawHighLow(false);
        }
    }
    public CombinedChart volumeChart3;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> qdThreeList;
    public TextView buyPriceText;
    public WebSocketListener2 quoteListener;
    public WebSocketListener2 tickListener;
    public TextView symbolText;
    public boolean tickReady;
    public TextView volumeHistoryText;

    /**
     * Fetches the current quote and applies only its first element. Trading flag, session times,
     * symbol name and decimals are stored before the header is filled, so the formatting already
     * uses the new precision. The news advert then loads for that symbol and trading place.
     */
    public final void requestCurrentQuote() {
        QuotationApi.request(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Quotation_details_two_bean quotationBean = (Quotation_details_two_bean) result;
                    Quotation_details_two_bean.Qd_two_Data[] data = quotationBean.data;
                    if (data != null) {
                        QuotationChartFragment.setMinuteLoaded(QuotationChartFragment.this, data[0].trading_flag);
                        QuotationChartFragment.setTimeLabels(QuotationChartFragment.this, quotationBean.data[0].trading_time);
                        QuotationChartFragment.setSymbol(QuotationChartFragment.this, quotationBean.data[0].Typename);
                        QuotationChartFragment.setDigits(QuotationChartFragment.this, quotationBean.data[0].data_precision);
                        QuotationChartFragment.getTickAdapter(QuotationChartFragment.this).setDecimals(QuotationChartFragment.getDecimals(QuotationChartFragment.this));
                        QuotationChartFragment.applyQuotationData(QuotationChartFragment.this, quotationBean.data[0], false);
                        MarketNewsAdvert advert = QuotationChartFragment.getMarketNewsAdvert(QuotationChartFragment.this);
                        Quotation_details_two_bean.Qd_two_Data first = quotationBean.data[0];
                        advert.load(first.Typename, first.instr_exchange.trading_place);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {}
        }, baseUrl + "/current", null);
    }

    /**
     * Logged-out users see an inactive alert. Otherwise alert state 2 is queried, and the
     * subscription ends with the view.
     */
    public final void loadAlerts() {
        if (!SpUtils.isLoggedIn()) {
            alertIcon.setSelected(false);
            alertText.setText("预警");
            return;
        }
        Subscription subscription = QuoteStreamApi.queryWarnings(this.baseUrl, 2).subscribe(response -> this.onWarningQueried(response), error -> logError(error));
        subscriptions.add(subscription);
    }

    /**
     * Formats with "#0.##", so at most two decimals: 1.5 gives "1.5" and 2 gives "2".
     */
    public final String formatPercent(float f) {
        return this.priceFormat.format(f);
    }

    /**
     * Scales the value to an int through ChangeColorHelper.
     */
    public final int toScaledValue(float f) {
        return ChangeColorHelper.scaleToInt(f);
    }

    /**
     * Besides the base refresh, removes any highlight on the timeline and K-line charts so no
     * stale crosshair survives a reload.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (this.mainChart2 != null && this.mainChart2.getHighlighted() != null) {
            this.mainChart2.highlightValue(null, true);
        }
        if (this.mainChart != null && this.mainChart.getHighlighted() != null) {
            this.mainChart.highlightValue(null, true);
        }
    }

    /**
     * Clamps the index into the loaded bars: -3 gives bar 0, and a value past the end gives the
     * last bar. The list must not be empty.
     */
    public final Quotation_details_four_bean.Quotation_details_four_beanData getDailyKline(int index) {
        if (index > dailyKlines.size() - 1) {
            index = dailyKlines.size() - 1;
        }
        int safeIndex = index < 0 ? 0 : index;
        return dailyKlines.get(safeIndex);
    }

    /**
     * Task that ends a page load: it clears chartLoading and turns touch back on, provided the
     * chart exists.
     */
    public final Runnable createResetTouchTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (QuotationChartFragment.getChart(QuotationChartFragment.this) != null) {
                    QuotationChartFragment.setChartLoading(QuotationChartFragment.this, false);
                    QuotationChartFragment.getChart(QuotationChartFragment.this).setTouchEnabled(true);
                }
            }
        };
    }

    /**
     * Request 777 (login) reloads the watchlist state once the user is logged in. Request 1
     * reloads the alerts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 777 && SpUtils.isLoggedIn()) {
            loadFuturesData();
        }

        if (1 == requestCode) {
            loadAlerts();
        }
    }

    /**
     * Order matters here. initViews must bind the views and fill the chart maps before resetCharts
     * reads the arguments and schedules initMainChart, and initListeners needs those views too.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(2131493320, null);
        this.refreshTimeout = new TimeoutHelper(this, 60000L, this::onTimeout);
        initViews();
        resetCharts();
        initListeners();
        return rootView;
    }

    /**
     * Removes pending handler messages so no scroll or clock message runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels the Rx subscriptions, unsubscribes this instrument from the current and timeline
     * topics, drops the quote listener and the tick subscription, and removes pending handler
     * messages.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        List<String> ids = Arrays.asList(baseUrl);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, ids);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, ids);
        QuoteMessageBus.getInstance().removeListener("webScoket_quo", quoteListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (QuoteMessageBus.getInstance() != null) {
            if (tickListener != null) {
                TickSocketClient.INSTANCE.unsubscribe(tickListener, ids);
            }
        }
    }

    /**
     * Tracks the page view again each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
        }
    }

    /**
     * Closes the timeout dialog, so it does not outlive the paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Reconnects the quote socket. After onStop has flagged a reload, it resets and clears every
     * chart first. Then it resubscribes this instrument to the current and timeline topics.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("我开了~~~~~~~~~~");
        WebSocketManager.getInstance().connectQuotation();
        if (needsReload) {
            needsReload = false;
            resetCharts();
            tickReady = false;
            mainChart2.clear();
            chartDaily.clear();
            volumeChart2.clear();
            mainChart.clear();
            volumeChart3.clear();
            volumeChart.clear();
        }
        String instrumentId = baseUrl;
        if (instrumentId != null && !instrumentId.equals("")) {
            List<String> ids = Arrays.asList(baseUrl);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, ids);
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, ids);
        }
    }

    /**
     * Marks the charts for a rebuild on the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        needsReload = true;
    }

    /**
     * Refetches the quote and the timeline. On a K-line panel (selectedIndex2 above 0) it also
     * restarts from the first page.
     */
    @Override
    public void reloadData() {
        requestCurrentQuote();
        subscribeRealtime();
        if (selectedIndex2 > 0) {
            klinePeriod = 1;
            loadQuotationData();
        }
    }

    /**
     * An index at or past the end returns "0". The index must not be negative.
     */
    public final String formatValueAt(List<Double> list, int index) {
        if (index >= list.size()) {
            return "0";
        }
        return NumUtils.formatDecimalTrimmed(list.get(index).doubleValue(), this.priceDecimals);
    }

    /**
     * Updates and tracks the title only when the symbol actually changes.
     */
    @Override
    public void onSymbolSelected(String str) {
        if (!str.equals(this.symbol)) {
            this.symbol = str;
            updateTitle();
        }
    }

    /** Converts an "HH:mm" time to minutes since midnight. */
    public final int parseMinutes(String str) {
        // "09:30" gives 9 × 60 + 30 = 570 and "23:59" gives 1439. A string without ':' fails on
        // the second element.
        int[] intTime = toIntArray(str.split(":"));
        return intTime[0] * 60 + intTime[1];
    }

    /**
     * The first call subscribes with a callback and keeps the listener. Later calls only
     * resubscribe the tick topic for baseUrl.
     */
    public final void subscribeTick() {
        if (tickListener == null) {
            tickListener = TickSocketClient.INSTANCE.subscribe(baseUrl, bean -> this.onClosingData(bean));
        } else {
            TickSocketClient.INSTANCE.resubscribe(WsSubscribe.TICK, baseUrl);
        }
    }

    /**
     * Keeps the page index in pageIndex as well.
     */
    @Override
    public void setCurrentPage(int page) {
        super.setCurrentPage(page);
        pageIndex = page;
    }

    /**
     * Reconnects, reads the instrumentId, productId and time arguments (so the arguments must be
     * set), rebuilds the tab row and the period map, then loads the watchlist state, clock, alerts
     * and tick subscription.
     */
    public void resetCharts() {
        WebSocketManager.getInstance().connectQuotation();
        this.baseUrl = getArguments().getString("instrumentId");
        this.productId = getArguments().getString("productId");
        this.refreshDelay = getArguments().getInt("time", 0);
        this.tabTitles.clear();
        // Tab titles come from the saved klineTab preference, a comma-separated list, with six
        // defaults as fallback. Labels such as 15分 that are not among the defaults still map to a
        // period below.
        String[] strArr = SpUtils.getStringOrDefault("klineTab", "分时,日K,周K,月K,1分,5分").split(",");
        for (int index = 0; index < strArr.length; index++) {
            this.tabTitles.add(strArr[index]);
        }
        refreshTabHighlights();

        this.periodLabelMap.put("分时", "line");
        this.periodLabelMap.put("日K", "1day");
        this.periodLabelMap.put("周K", "1week");
        this.periodLabelMap.put("月K", "1month");
        this.periodLabelMap.put("1分", "1min");
        this.periodLabelMap.put("5分", "5min");
        this.periodLabelMap.put("15分", "15min");
        this.periodLabelMap.put("30分", "30min");
        this.periodLabelMap.put("60分", "1hour");
        // Selects the first tab.
        setChartTab(0);
        // A new calculator per reset, so no state from a previous instrument carries over.
        this.indicatorCalc = new IndicatorHelper();
        loadFuturesData();
        updateTime();
        loadAlerts();
        subscribeTick();

        // initMainChart and the first quote refresh wait for the time argument in milliseconds, 0
        // by default.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuotationChartFragment.this.initMainChart();
                QuotationChartFragment.refreshQuote(QuotationChartFragment.this);
            }
        }, this.refreshDelay);
    }

    /**
     * Tracks a page view only when a symbol is known.
     */
    public final void updateTitle() {
        if (StringUtils.isNotEmpty(this.symbol)) {
            AnalyticsTracker.getInstance().trackPageView(getActivity(), "行情-" + this.symbol);
        }
    }

    /**
     * Allocates the K-line lists and styles mainChart, volumeChart and volumeChart3. Only the main
     * chart takes touch and drags along x; the other two are moved by matrix copies from it.
     */
    public final void initCharts() {
        this.candleEntries = new ArrayList<>();
        this.barEntries = new ArrayList<>();
        this.entries = new ArrayList<>();
        this.xLabels = new HashMap<>();
        this.dailyKlines = new ArrayList<>();
        this.mainChart.setDrawGridBackground(false);
        this.mainChart.getDescription().setEnabled(false);
        this.mainChart.setDoubleTapToZoomEnabled(false);
        this.mainChart.setAutoScaleMinMaxEnabled(true);
        this.mainChart.setHighLightMode(2);
        this.mainChart.getLegend().setEnabled(false);
        this.mainChart.setDragEnabled(true);
        this.mainChart.setScaleYEnabled(false);
        this.mainChart.setPinchZoom(false);
        this.mainChart.setMinOffset(0.0f);
        this.mainChart.setExtraTopOffset(5.0f);
        this.mainChart.setExtraBottomOffset(10.0f);
        this.mainChart.setDragYEnabled(false);
        this.mainChart.setmDrawWatermark(false);
        this.mainChart.setExtraLeftOffset(5.0f);
        this.mainChart.setExtraRightOffset(5.0f);
        XAxis xAxis = this.mainChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setGridLineWidth(1.0f);
        xAxis.setLabelCount(4, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLabels(false);
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft = this.mainChart.getAxisLeft();
        axisLeft.setLabelCount(4, true);
        axisLeft.setValueFormatter(this.axisFormatter);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setXOffset(0.0f);
        axisLeft.setGridLineWidth(1.0f);
        axisLeft.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        this.mainChart.getAxisRight().setEnabled(false);
        axisLeft.setDrawZeroLine(true);
        this.volumeChart.setDrawGridBackground(false);
        this.volumeChart.getDescription().setEnabled(false);
        this.volumeChart.setAutoScaleMinMaxEnabled(true);
        this.volumeChart.setDoubleTapToZoomEnabled(false);
        this.volumeChart.setHighLightMode(2);
        this.volumeChart.getLegend().setEnabled(false);
        this.volumeChart.setDragEnabled(true);
        this.volumeChart.setScaleYEnabled(false);
        this.volumeChart.setMinOffset(0.0f);
        this.volumeChart.setExtraTopOffset(5.0f);
        this.volumeChart.setExtraBottomOffset(5.0f);
        this.volumeChart.setTouchEnabled(false);
        this.volumeChart.setExtraLeftOffset(5.0f);
        this.volumeChart.setExtraRightOffset(5.0f);
        XAxis xAxis2 = this.volumeChart.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setGranularity(1.0f);
        xAxis2.setSpaceMax(0.5f);
        xAxis2.setSpaceMin(0.5f);
        xAxis2.setGridLineWidth(1.0f);
        xAxis2.setLabelCount(2, true);
        xAxis2.setAvoidFirstLastClipping(true);
        // Labels come from getTimeLabels by the integer part of x, and a missing label draws as
        // NONE.
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float f, AxisBase axis) {
                String str = (String) QuotationChartFragment.getTimeLabels(QuotationChartFragment.this).get((int) f);
                return str == null ? "NONE" : str;
            }
        });
        xAxis2.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis2.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft2 = this.volumeChart.getAxisLeft();
        axisLeft2.setLabelCount(2, true);
        axisLeft2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft2.setDrawAxisLine(false);
        axisLeft2.setXOffset(0.0f);
        axisLeft2.setGridLineWidth(1.0f);
        axisLeft2.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft2.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        this.volumeChart.getAxisRight().setEnabled(false);

        this.volumeChart3.setDrawGridBackground(false);
        this.volumeChart3.getDescription().setEnabled(false);
        this.volumeChart3.setAutoScaleMinMaxEnabled(true);
        this.volumeChart3.setDoubleTapToZoomEnabled(false);
        this.volumeChart3.setHighLightMode(2);
        this.volumeChart3.getLegend().setEnabled(false);
        this.volumeChart3.setDragEnabled(true);
        this.volumeChart3.setScaleYEnabled(false);
        this.volumeChart3.setMinOffset(0.0f);
        this.volumeChart3.setExtraTopOffset(5.0f);
        this.volumeChart3.setExtraBottomOffset(5.0f);
        this.volumeChart3.setTouchEnabled(false);
        this.volumeChart3.setExtraLeftOffset(5.0f);
        this.volumeChart3.setExtraRightOffset(5.0f);
        XAxis xAxis3 = this.volumeChart3.getXAxis();
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.setGranularity(1.0f);
        xAxis3.setSpaceMax(0.5f);
        xAxis3.setSpaceMin(0.5f);
        xAxis3.setGridLineWidth(1.0f);
        xAxis3.setDrawLabels(false);
        xAxis3.setLabelCount(2, true);
        xAxis3.setAvoidFirstLastClipping(true);
        xAxis3.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float f, AxisBase axis) {
                String str = (String) QuotationChartFragment.getTimeLabels(QuotationChartFragment.this).get((int) f);
                return str == null ? "NONE" : str;
            }
        });
        xAxis3.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis3.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft3 = this.volumeChart3.getAxisLeft();
        axisLeft3.setLabelCount(2, true);
        axisLeft3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft3.setDrawAxisLine(false);
        axisLeft3.setXOffset(0.0f);
        axisLeft3.setGridLineWidth(1.0f);
        axisLeft3.setTextColor(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft3.setGridColor(ColorUtils.getColor(requireContext(), 2131099693));
        this.volumeChart3.getAxisRight().setEnabled(false);
    }

    /** Moves the K-line charts by the width of one entry and shifts any highlights with them. */
    public final void scrollCharts(boolean z) {
        // Works only with data and finite visible bounds. Otherwise nothing moves.
        if (this.mainChart != null && this.mainChart.getData() != null && ((CombinedData) this.mainChart.getData()).getEntryCount() > 0) {
            float lowestVisibleX = this.mainChart.getLowestVisibleX();
            float highestVisibleX = this.mainChart.getHighestVisibleX();
            if (!Float.isNaN(lowestVisibleX) && !Float.isNaN(highestVisibleX) && !Float.isInfinite(lowestVisibleX) && !Float.isInfinite(highestVisibleX)) {
                int firstIndex = NumUtils.ceil(lowestVisibleX);
                // Visible x from 10.2 to 40.8 gives first index 11 and 29 steps. If those span 580
                // px, one step is 20 px.
                float visibleCount = NumUtils.floor(highestVisibleX) - firstIndex;
                if (visibleCount <= 0.0f) {
                    return;
                }
                Transformer transform = this.mainChart.getTransformer(YAxis.AxisDependency.RIGHT);
                double startPixel = transform.getPixelForValues(firstIndex, 0.0f).x;
                double endPixel = transform.getPixelForValues(NumUtils.floor(highestVisibleX), 0.0f).x;
                if (!Double.isNaN(startPixel) && !Double.isNaN(endPixel) && !Double.isInfinite(startPixel) && !Double.isInfinite(endPixel)) {
                    float step = (float) ((endPixel - startPixel) * 1 / visibleCount);
                    if (!Float.isNaN(step) && !Float.isInfinite(step)) {
                        Matrix tmpMatrix = this.mainChart.getViewPortHandler().getMatrixTouch();
                        // true moves the content right, showing earlier bars, and moves each
                        // highlight one bar left so it stays at the same screen position. false
                        // does the opposite and keeps highlights left of the right edge.
                        if (z) {
                            tmpMatrix.postTranslate(step, 0.0f);
                            if (this.mainChart.getHighlighted() != null) {
                                Highlight[] highlighted = this.mainChart.getHighlighted();
                                for (Highlight highlight : highlighted) {
                                    float x = highlight.getX() - 1;
                                    if (x >= 0.0f) {
                                        this.mainChart.highlightValue(x, 1, 0);
                                    }
                                }
                            }
                        } else {
                            tmpMatrix.postTranslate(-step, 0.0f);
                            if (this.mainChart.getHighlighted() != null) {
                                Highlight[] highlighted = this.mainChart.getHighlighted();
                                for (Highlight highlight : highlighted) {
                                    float x = highlight.getX() + 1;
                                    if (x < this.mainChart.getHighestVisibleX()) {
                                        this.mainChart.highlightValue(x, 1, 0);
                                    }
                                }
                            }
                        }
                        // The same matrix goes into all three charts, so they scroll in step.
                        this.mainChart.getViewPortHandler().refresh(tmpMatrix, this.mainChart, true);
                        this.volumeChart.getViewPortHandler().refresh(tmpMatrix, this.volumeChart, true);
                        this.volumeChart3.getViewPortHandler().refresh(tmpMatrix, this.volumeChart3, true);
                    }
                }
            }
        }
    }

    /**
     * Sets up the fixed timeline chart (no drag or scale), allocates its entry lists and the
     * percent format, replaces any earlier quote listener so only one stays registered, then
     * requests the quote and the timeline.
     */
    public void initMainChart() {
        this.mainChart2.setDrawGridBackground(false);
        this.mainChart2.getDescription().setEnabled(false);
        this.mainChart2.setDoubleTapToZoomEnabled(false);
        this.mainChart2.setHighLightMode(2);
        this.mainChart2.getLegend().setEnabled(false);
        this.mainChart2.setDragEnabled(false);
        this.mainChart2.setScaleEnabled(false);
        this.mainChart2.setMinOffset(0.0f);
        this.mainChart2.setExtraTopOffset(5.0f);
        this.mainChart2.setExtraBottomOffset(10.0f);
        this.mainChart2.setExtraLeftOffset(5.0f);
        this.mainChart2.setExtraRightOffset(5.0f);
        this.mainChart2.setmDrawWatermark(false);
        this.averageEntries = new ArrayList<>();
        this.changeEntries = new ArrayList<>();
        this.openInterestEntries = new ArrayList<>();
        this.volumeBarEntries = new ArrayList<>();
        this.qdThreeList = new ArrayList<>();
        this.timeIndexMap = new ArrayMap<>();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        this.priceFormat = new DecimalFormat("#0.##", decimalFormatSymbols);

        if (this.quoteListener != null) {
            QuoteMessageBus.getInstance().removeListener("webScoket_quo", this.quoteListener);
        }
        this.quoteListener = (topic, message) -> onWebSocketMessage(topic, message);

        requestCurrentQuote();
        subscribeRealtime();
        QuoteMessageBus.getInstance().addListener("webScoket_quo", quoteListener);
    }
    public TextView applyMatrix;
    public TextView detailChangeText;
    public View lowPanel;
    public CombinedChart initListeners;
    public TextView futuresListText;
    public ImageView selectAddIcon;
    public LinearLayout chartPanel;
    public View buyPanel;
    public View sellPanel;
    public TextView changeView;
    public TextView detailPriceText;
    public TextView highLabel;
    public View openPanel;

    /**
     * Sets the visible width of the three K-line charts to factor bars and moves the left edge to
     * lastIndex - 0.5. The 5 to 500 bar limits are applied afterwards, for later zooming.
     */
    public final void zoomCharts(float factor) {
        mainChart.setVisibleXRange(factor, factor);
        mainChart.moveViewToXSync(lastIndex - 0.5f);
        mainChart.setVisibleXRangeMaximum(500);
        mainChart.setVisibleXRangeMinimum(5);

        volumeChart.setVisibleXRange(factor, factor);
        volumeChart.moveViewToXSync(lastIndex - 0.5f);
        volumeChart.setVisibleXRangeMaximum(500);
        volumeChart.setVisibleXRangeMinimum(5);

        initListeners.setVisibleXRange(factor, factor);
        initListeners.moveViewToXSync(lastIndex - 0.5f);
        initListeners.setVisibleXRangeMaximum(500);
        initListeners.setVisibleXRangeMinimum(5);
    }

    /**
     * Rolling mean of candle closes, with each value appended to output. Period 5 over closes 10,
     * 11, 12, 13, 14, 15: indexes 0 to 3 add 0 to output and plot the raw close, index 4 gives
     * 60/5 = 12 and index 5 gives (60 - 10 + 15)/5 = 13. A period below 2 returns null.
     */
    public final List<Entry> buildMaEntries(int period, List<Double> output) {
        if (period < 2) {
            return null;
        }

        List<Entry> entries = new ArrayList<>();
        float runningSum = 0f;
        for (int i = 0; i < candleEntries.size(); i++) {
            float currentVal = candleEntries.get(i).getClose();
            if (i >= period) {
                runningSum -= candleEntries.get(i - period).getClose();
            }
            if (i < period - 1) {
                runningSum += currentVal;
                output.add(0.0);
            } else {
                runningSum += currentVal;
                currentVal = runningSum / (float) period;
                output.add((double) currentVal);
            }
            entries.add(new Entry(i, currentVal));
        }
        return entries;
    }

    /**
     * Rebuilds every tab from tabTitles with the first one marked selected.
     */
    public final void refreshTabHighlights() {
        chartTabs.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = createTabView(tabTitles.get(i));
            TextView label = tabView.findViewById(R.id.tab_label);
            TextView indicator = tabView.findViewById(R.id.tab_indicator);
            if (i == 0) {
                indicator.setVisibility(View.VISIBLE);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setSelected(true);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                label.setTypeface(Typeface.DEFAULT);
                label.setSelected(false);
            }
        }
    }

    /**
     * Adds productId to the watchlist. A non-200 code shows the server message. On success it
     * posts "collectionRef" and flips the collect state on. Network errors change nothing.
     */
    public void addToWatchlist() {
        QuotationApi.addOption(productId, 2, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj == null) {
                    return;
                }
                AttentionBean attentionBean = (AttentionBean) responseObj;
                if (attentionBean.Code != 200) {
                    ToastUtils.show(attentionBean.Message);
                    return;
                }
                Toast.makeText(getActivity(), "已加入自选", Toast.LENGTH_LONG).show();
                RxBus.getDefault().post("collectionRef");
                QuotationChartFragment.setCollected(QuotationChartFragment.this, true);
                QuotationChartFragment.getCollectIcon(QuotationChartFragment.this).setSelected(true);
                QuotationChartFragment.getCollectLabel(QuotationChartFragment.this).setText("取消自选");
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Mean of the last period closes at x index. Closes 20, 21, 22, 23, 24 with period 5 give 22.
     * With fewer candles than period, the entry keeps the last candle's y.
     */
    public Entry buildMaEntry(int index, int period) {
        if (period < 2 || candleEntries.size() < 1) {
            return null;
        }

        Entry key = new Entry(index, candleEntries.get(candleEntries.size() - 1).getY());
        int start = candleEntries.size() - period;
        if (start < 0) {
            return key;
        }

        float sum = 0f;
        for (int i = start; i < candleEntries.size(); i++) {
            sum += candleEntries.get(i).getClose();
        }
        key.setY(sum / (float) period);
        return key;
    }

    /**
     * Pushes a shared touch matrix into one chart so it matches the others.
     */
    public final void applyViewPortMatrix(Matrix matrix, Chart chart) {
        chart.getViewPortHandler().refresh(matrix, chart, true);
    }

    /**
     * Appends one timeline point at x index. The average price goes into data set 1 when that line
     * exists, the percent change into data set 0, and open interest and volume into the sub-chart
     * lists, with colorIndex as the bar color.
     */
    public final void appendTickData(Quotation_details_three_bean.Qd_three_Data tickData, int index, int colorIndex) {
        float change;
        float pct;
        double avgPrice;

        // data set 1: average price, data set 0: change percent
        if (!isLimitReached() && !isHighlightEnabled()) {
            // No turnover yet plots the average at prevClose. Zero total volume plots 0.
            if (tickData.Turnover != 0.0d) {
                avgPrice = tickData.Turnover / (double) tickData.VolumeTotal / contractMultiplier;
                if (tickData.VolumeTotal == 0.0f) {
                    avgPrice = 0.0;
                }
                ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, (float) NumUtils.roundDoubleFour(avgPrice)), 1);
            } else {
                ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, prevClose), 1);
            }
        }

        change = tickData.LastPrice - prevClose;
        if (tickData.LastPrice == 0.0f) {
            change = 0.0f;
        }
        // prevClose 3500 and LastPrice 3521 give 0.6%. A zero price or zero base plots 0.
        if (tickData.LastPrice == 0.0f || prevClose == 0.0f) {
            ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, 0.0f), 0);
        } else {
            pct = (change / prevClose) * 100.0f;
            ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, NumUtils.roundFloatFour(pct)), 0);
        }

        ((CombinedData) mainChart2.getData()).notifyDataChanged();
        openInterestEntries.add(new Entry(index, tickData.OpenInterest));
        volumeBarEntries.add(new BarEntry(index, tickData.Volume, colorIndex));
    }

    /**
     * Binds views, creates the renderers and dialogs, registers the default sub-chart modes, sets
     * up the tick list and news ticker, and wires the click handlers.
     */
    public void initViews() {
        QuotationChartFragment self = this;
        alertDialog = new DialogBuilder(requireContext()).setPositiveListener(view -> self.onCollectDialogClick(view));

        rootView.findViewById(R.id.ic_backs).setOnClickListener(view -> self.onMinuteClick(view));
        rootView.findViewById(R.id.db_collectan).setOnClickListener(view -> self.onDayClick(view));

        mainChart2 = rootView.findViewById(R.id.k_line_chart);
        volumeChart2 = rootView.findViewById(R.id.volume_chart);
        volumeChart2.setTouchEnabled(false);
        chartDaily = rootView.findViewById(R.id.bias_line_chart);
        chartDaily.setTouchEnabled(false);

        klineRenderer = new ChartRenderer(requireContext(), volumeChart2);
        macdRenderer = new ChartRenderer(requireContext(), chartDaily);

        buyPanel = rootView.findViewById(R.id.buy_btn);
        sellPanel = rootView.findViewById(R.id.shoucang_left);
        headerBottomView = rootView.findViewById(R.id.layout_horeery_right);

        priceText = rootView.findViewById(R.id.qh_content_centr);
        changeText = rootView.findViewById(R.id.top_price);
        changePercentText = rootView.findViewById(R.id.open_price);
        highText = rootView.findViewById(R.id.stock_code_ding);
        collectIcon = rootView.findViewById(R.id.iv_delete);
        openPanel = rootView.findViewById(R.id.runle_layt_right);

        contentView = rootView.findViewById(R.id.header_container_cen);
        fullscreenToggle = rootView.findViewById(R.id.iv_add_expose);
        alertText = rootView.findViewById(R.id.re_bestone);

        headerTopView = rootView.findViewById(R.id.header_container_top);
        headerMiddleView = rootView.findViewById(R.id.rl_lipan_image_re);
        lowPanel = rootView.findViewById(R.id.header_container_low);
        backIcon = rootView.findViewById(R.id.back_home);
        calendarIcon = rootView.findViewById(R.id.lv_chua_jay);
        bestAskText = rootView.findViewById(R.id.header_container_jiage);
        openPriceText = rootView.findViewById(R.id.layo_title1);
        bestBidText = rootView.findViewById(R.id.title_paw);
        dateText = rootView.findViewById(R.id.header_container_re);
        currentPriceText = rootView.findViewById(R.id.headers_jiage_bottom);
        changeAmountText = rootView.findViewById(R.id.header_container_zhan);
        changePctText = rootView.findViewById(R.id.header_container_dian);
        settingsIcon = rootView.findViewById(R.id.stock_code_back);
        titleText = rootView.findViewById(R.id.stock_ids);

        rootView.findViewById(R.id.iv_setting_pc).setOnClickListener(view -> self.onSettingsClick(view));

        mainChart = rootView.findViewById(R.id.chart_main);
        initListeners = rootView.findViewById(R.id.chart_sub1);
        initListeners.setTouchEnabled(false);
        volumeChart = rootView.findViewById(R.id.chart_volume);
        volumeChart.setTouchEnabled(false);
        mChart = mainChart;
        pluralChart = initListeners;

        changeLabel = rootView.findViewById(R.id.tv_ma5);
        changeLabel2 = rootView.findViewById(R.id.tv_ma10);
        ma20Text = rootView.findViewById(R.id.tv_ma20);
        amountText = rootView.findViewById(R.id.tv_boll_mid);
        ma60Text = rootView.findViewById(R.id.tv_boll_upper);
        clearText = rootView.findViewById(R.id.tv_boll_lower);
        dayText = rootView.findViewById(R.id.tv_vol);
        marketCapText = rootView.findViewById(R.id.tv_vol_ma);
        peRatioText = rootView.findViewById(R.id.tv_dif);
        pbRatioText = rootView.findViewById(R.id.tv_dea);
        turnoverRateText = rootView.findViewById(R.id.tv_macd);
        amplitudeText = rootView.findViewById(R.id.tv_k);
        timeStampText = rootView.findViewById(R.id.tv_d);
        limitUpText = rootView.findViewById(R.id.tv_j);
        limitDownText = rootView.findViewById(R.id.tv_rsi);
        value4Text = rootView.findViewById(R.id.tv_r);
        kdjTitle = rootView.findViewById(R.id.tv_title_1);
        dayTabText = rootView.findViewById(R.id.tv_tab_day);
        dLabel = rootView.findViewById(R.id.tv_boll_d);
        jLabel = rootView.findViewById(R.id.tv_boll_j);
        indicatorHintOne = rootView.findViewById(R.id.tv_title_2);
        indicatorTitleTwo = rootView.findViewById(R.id.tv_rsi6);
        fiveMinTabText = rootView.findViewById(R.id.tv_tab_5min);
        dValueLabel = rootView.findViewById(R.id.tv_rsi24);
        jValueLabel = rootView.findViewById(R.id.tv_wr10);
        hourTabText = rootView.findViewById(R.id.tv_tab_1h);
        dataPanelOne = rootView.findViewById(R.id.ll_data1);
        dataPanelTwo = rootView.findViewById(R.id.lv_data_2);
        dataPanelThree = rootView.findViewById(R.id.lv_data3);
        dataPanelFour = rootView.findViewById(R.id.lv_data_4);
        emptyHint = rootView.findViewById(R.id.layout_renxuan_down);
        chartTabs = rootView.findViewById(R.id.layou_cros);
        selectAddIcon = rootView.findViewById(R.id.stock_select_add);
        tickRecyclerView = rootView.findViewById(R.id.eay_icons);

        rootView.findViewById(R.id.stock_data_text).setOnClickListener(view -> self.onBackClick(view));

        chartContainer = rootView.findViewById(R.id.buy_line_one);
        futuresListText = rootView.findViewById(R.id.today_text);
        highLabelText = rootView.findViewById(R.id.today_top);
        closeLabel = rootView.findViewById(R.id.today_low);
        buyPriceText = rootView.findViewById(R.id.today_text2);
        closeValue = rootView.findViewById(R.id.today_text3);
        changeView = rootView.findViewById(R.id.today_text4);
        amountLabelText = rootView.findViewById(R.id.today_center);
        detailPriceText = rootView.findViewById(R.id.today_text_de);
        highLabel = rootView.findViewById(R.id.today_time_de);
        dayRangeLabel = rootView.findViewById(R.id.today_time_de2);
        closeLabel2 = rootView.findViewById(R.id.today_time_de3);
        applyMatrix = rootView.findViewById(R.id.today_my);
        detailChangeText = rootView.findViewById(R.id.today_top_de);

        // The tab dialog needs an attached activity, so it is created only when the fragment is
        // added.
        if (isAdded()) {
            klineTabDialog = new DialogKLineTab(getActivity());
            klineTabDialog.setOnTabListener(new KLineTabListener() {
                @Override
                public void onTabsChanged(@NonNull ArrayList<String> tabs, boolean isUpdate) {
                    if (isUpdate) {
                        QuotationChartFragment.saveTabs(QuotationChartFragment.this, tabs);
                        QuotationChartFragment.applyTabs(QuotationChartFragment.this);
                    }
                }

                @Override
                public void onNameSelected(@NonNull String title) {
                    QuotationChartFragment.findViewByName(QuotationChartFragment.this, title);
                }

                @Override
                public void onTabSelectedAt(@NonNull String title, int position) {
                    QuotationChartFragment.getKlineTabs(QuotationChartFragment.this)
                            .selectTab(QuotationChartFragment.getKlineTabs(QuotationChartFragment.this).getTabAt(position));
                }
            });
        }

        tickAdapter = new TickAdapter(new ArrayList<>());
        tickRecyclerView.setAdapter(tickAdapter);
        tickRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tickRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);
                // canScrollVertically(2) tests the downward direction. At the bottom, the next
                // tick page is requested.
                if (dy > 0) {
                    // bottom reached: load the next page
                    if (!recyclerView.canScrollVertically(2)) {
                        QuotationChartFragment.nextPageNumber(QuotationChartFragment.this);
                        QuotationChartFragment.requestNextPage(QuotationChartFragment.this);
                    }
                    QuotationChartFragment.setScrollLock(QuotationChartFragment.this, false);
                } else if (dy < 0 && recyclerView.getChildAt(0).getTop() == 0) {
                    System.out.println("继续滚动");
                    QuotationChartFragment.setScrollLock(QuotationChartFragment.this, true);
                }
            }
        });

        // Default modes: initListeners volume (11), volumeChart MACD (6), volumeChart2 volume with
        // open interest (3), chartDaily MACD (2). They must exist before any cycle or label call,
        // which unboxes these values.
        chartIndexMap.put(initListeners, 11);
        chartIndexMap.put(volumeChart, 6);
        chartIndexMap2.put(volumeChart2, 3);
        chartIndexMap2.put(chartDaily, 2);

        rootView.findViewById(R.id.bar_title_01).setOnClickListener(view -> self.onWeekClick(view));
        rootView.findViewById(R.id.choose_week).setOnClickListener(view -> self.onMonthClick(view));
        amplitudeText.setOnClickListener(view -> self.onFiveMinClick(view));
        dayText.setOnClickListener(view -> self.onFifteenMinClick(view));
        rootView.findViewById(R.id.choose_month).setOnClickListener(view -> self.onRefreshClick(view));
        rootView.findViewById(R.id.choose_year).setOnClickListener(view -> self.onCalendarClick(view));
        indicatorTitleTwo.setOnClickListener(view -> self.onThirtyMinClick(view));
        kdjTitle.setOnClickListener(view -> self.onHourClick(view));

        // Five fixed titles for the scrolling news ticker.
        ArrayList<String> newsTitles = new ArrayList<>();
        newsTitles.add("锂价失守7万元关口！锂业巨头从暴赚230亿到血亏!!!");
        newsTitles.add("美国宏观数据表现不一 外盘铜价先抑后扬");
        newsTitles.add("一季度全球动力电池撞车量TOP10：半数市占率下到死的骄傲四大妈莱克斯顿没脾气哦维克多赔钱哦微可拍去哦我可怕去哦微可拍请我客");
        newsTitles.add("现货-价格详情（人人看/快讯品目对应关系见文档)");
        newsTitles.add("- 走势图上方新增【市场前瞻】模块，每5秒滚动一次，滚动展示5条人人看新闻标题，点击弹出弹窗，展示人人看新闻标题，可点击跳转至对应详情页");

        DanmuView danmuView = rootView.findViewById(R.id.view_danmu);
        danmuView.resume();
        danmuView.setDanmaLocalListener((danmaItem, x, y) -> onDanmuLocalEvent(danmaItem, x, y));
        danmuView.setOnDanmakuClickListener(new dh.f_2.a_2() {
            @Override
            public boolean a(eh.m_2 item) {
                ToastUtils.show("点击：" + item.first().c);
                return true;
            }

            @Override
            public boolean b(eh.m_2 item) {
                return false;
            }

            @Override
            public boolean c(dh.f_2 danmakuView) {
                return false;
            }
        });

        rootView.findViewById(R.id.k_line_container).setOnClickListener(view -> self.onNewsClick(newsTitles, danmuView, view));

        // The scrolling titles start 1.5 s after setup.
        new Handler().postDelayed(() -> startDanmu(danmuView, newsTitles), 1500);

        chartPanel = rootView.findViewById(R.id.chart_container);
        newsAdvert = new MarketNewsAdvert();
        newsAdvert.init(requireContext());
        newsAdvert.setOnVisibilityChangedListener(visible -> self.onNewsVisibilityChanged(visible));
        chartPanel.addView(newsAdvert.getView());

        ImageView newsCloseIcon = rootView.findViewById(R.id.ic_close);
        RadiusLinearLayout newsPanel = rootView.findViewById(R.id.layout_floating);
        newsCloseIcon.setOnClickListener(view -> onNewsItemClick(newsPanel, view));

        // WsMsg events from RxBus drive the disconnect banner. The subscription is kept in
        // subscriptions so it ends with the view.
        Subscription panelSub = RxBus.getDefault().toObservable(WsMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> self.onPanelMessage(newsPanel, msg)));
        subscriptions.add(panelSub);
    }
    public String instrumentCode = "";
    public double[] lowPrices;
    public double[] highPrices;

    /**
     * Patches the newest K-line bar from a current-price push. Day, week and month bars match when
     * their datetime starts with the trading day. Intraday bars match through
     * KLineTimeHelper.isSameBar, and a mismatch appends a new bar instead. Needs at least one bar
     * with a datetime longer than 11 characters.
     */
    public final void updateLastCandle(Quotation_details_two_bean.Qd_two_Data d) {
        float lastPrice = d.LastPrice;
        float newVolume = d.Volume;
        float initVolume = dailyKlines.get(dailyKlines.size()-1).init_volume;
        float vol = dailyKlines.get(dailyKlines.size()-1).volume;
        Logger.info("-----交易量----前-- "+lastPrice+
        "   新成交量:"+ newVolume +
        "  initV:"+initVolume+
        " 数据V:"+ vol+
        " 数据"+dailyKlines.get(dailyKlines.size()-1).datetime.substring(11)+
        "   新"+d.UpdateTime);
        // The stored bar time is compared from character 11 on, the time part.
        boolean minuteDataMatch = KLineTimeHelper.isSameBar(instrumentCode, period, dailyKlines.get(dailyKlines.size() - 1).datetime.substring(11), d.UpdateTime);
        boolean sameBar;
        if ("1day".equals(period) || "1week".equals(period) || "1month".equals(period)) {
            sameBar = dailyKlines.get(dailyKlines.size() - 1).datetime.startsWith(d.TradingDay);
        } else if (!minuteDataMatch) {
            appendCandle(d);
            sameBar = false;
        }else {
            sameBar = true;
        }

        int idx = dailyKlines.size() - 1;

        if (sameBar) {
            // Update the high / low / open / close arrays used by the indicators
            closeArray[closeArray.length - 1]  = d.HighestPrice;      // H
            highArray[highArray.length - 1]    = d.LowestPrice;       // L
            openPrices[openPrices.length - 1]  = d.OpenPrice;         // O
            closePrices[closePrices.length - 1]= d.LastPrice;         // C
            int lastIdx = dailyKlines.size() - 1;
            CandleEntry candle = (CandleHighLowEntry) candleEntries.get(lastIdx);
            Quotation_details_four_bean.Quotation_details_four_beanData bean = dailyKlines.get(idx);
            bean.close_price = d.LastPrice;
            // High and low only widen to the last price, while close always takes it.
            if (bean.highest_price < d.LastPrice) bean.highest_price = d.LastPrice;
            if (bean.lowest_price  > d.LastPrice) bean.lowest_price  = d.LastPrice;
            // Volume of this bar: current total volume minus the accumulated volume
            if(idx>0 && !"1day".equals(period)){
                // Day volume 12000 with 11500 counted before this bar gives 500. The first bar and
                // daily bars take the total as is.
                bean.volume = d.Volume - bean.init_volume;
            }else {
                bean.volume = d.Volume;
            }
            bean.open_interest = d.OpenInterest;
            candle.setClose(d.LastPrice); candle.setHigh(bean.highest_price); candle.setLow(bean.lowest_price);
            barEntries.get(barEntries.size() - 1).setY(bean.volume);
            int newIdx=ChangeColorHelper.getColorIndex(bean.close_price - bean.open_price);
            barEntries.get(barEntries.size() - 1).setColor(newIdx);
            candleEntries.set(lastIdx, candle);

            // Only the last point of each moving average changes, recomputed from the latest
            // closes.
            ma5Entries.set(ma5Entries.size() - 1, buildMaEntry(ma5Entries.size() - 1, 5));
            ma10Entries.set(ma10Entries.size() - 1, buildMaEntry(ma10Entries.size() - 1, 10));
            ma20Entries.set(ma20Entries.size() - 1, buildMaEntry(ma20Entries.size() - 1, 20));
            ma40.set(ma40.size() - 1, buildMaEntry(ma40.size() - 1, 40));
            ma60.set(ma60.size() - 1, buildMaEntry(ma60.size() - 1, 60));

            ((CombinedData) mainChart.getData()).getLineData().notifyDataChanged();
            ((CombinedData) mainChart.getData()).getCandleData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();

            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
            // Both indicator sub-charts recompute their current indicator in place.
            cycleIndicator(true,volumeChart);
            cycleIndicator(true,indicatorChart);

            // Labels refresh only while the selection sits on this newest bar.
            if (chartIndexH == idx) {
                refreshMaLabels(chartIndexH);
                updateChartH(chartIndexH,volumeChart);
                updateBackupIndicatorValues(chartIndexH,indicatorChart);
                if (chartContainer.getVisibility() == View.VISIBLE && showIndicators) {
                    showKLineInfo(idx, true, d);
                }
            }
        }

        float newPrice = d.LastPrice;
        float newVol = d.Volume;
        float initVolumeAfter = dailyKlines.get(dailyKlines.size()-1).init_volume;
        float volAfter = dailyKlines.get(dailyKlines.size()-1).volume;
        Logger.info("-----交易量----后-- "+newPrice+
                "   新成交量:"+ newVol +
                "  initV:"+initVolumeAfter+
                " 数据V:"+ volAfter+
                " 数据"+dailyKlines.get(dailyKlines.size()-1).datetime.substring(11)+
                "   新"+d.UpdateTime);
    }

    /**
     * Adds one history point at xIndex. The average is 0 when volume or multiplier is zero, and
     * equals prevClose before any turnover. The change is rounded to four decimals, and open
     * interest and colored volume go to the sub-chart lists.
     */
    public final void addHistoryEntry(Quotation_details_three_bean.Qd_three_Data m,
                                 int xIndex, int color) {
        // 1. Average price
        if (m.Turnover != 0) {
            double avg = 0;
            if (m.VolumeTotal != 0 && contractMultiplier != 0) {
                avg = m.Turnover / m.VolumeTotal / contractMultiplier;
            }
            averageEntries.add(new Entry(xIndex, (float) NumUtils.roundDoubleFour(avg)));
        } else {
            averageEntries.add(new Entry(xIndex, prevClose));
        }

        // 2. Change in percent
        float c = m.LastPrice - prevClose;
        if (m.LastPrice == 0) c = 0;
        if (m.LastPrice != 0 && prevClose != 0) {
            changeEntries.add(new Entry(xIndex, NumUtils.roundFloatFour(c / prevClose * 100)));
        } else {
            changeEntries.add(new Entry(xIndex, 0));
        }

        // 3. Open interest / volume
        openInterestEntries.add(new Entry(xIndex, m.OpenInterest));
        volumeBarEntries.add(new BarEntry(xIndex, m.Volume, color));
    }

    /**
     * True for instrument codes starting with "COMEX".
     */
    public final boolean isComex() {
        return instrumentCode != null && instrumentCode.startsWith("COMEX");
    }

    /**
     * True for instrument codes starting with "LME".
     */
    public final boolean isLme() {
        return instrumentCode != null && instrumentCode.startsWith("LME");
    }

    // Updates the label showing the visible day range
    public void updateRangeText() {
        // Only on panel 1: shows the visible width in bars, followed by 天.
        if (dayRangeLabel != null && mainChart != null && selectedIndex2 == 1) {
            int days = (int) mainChart.getVisibleXRange();
            dayRangeLabel.setText(days + "天");
        }
    }

    /**
     * Prefixes are tried top-down, so any code starting with j that is not caught earlier gets
     * 100, and unknown prefixes get 5.
     */
    public final void updateContractMultiplier() {
        if (instrumentCode.startsWith("sn") || instrumentCode.startsWith("ni")) {
            contractMultiplier = 1;
        }else if (instrumentCode.startsWith("au")) {
            contractMultiplier = 1000;
        } else if (instrumentCode.startsWith("ag")) {
            contractMultiplier = 15;
        } else if (instrumentCode.startsWith("rb") || instrumentCode.startsWith("hc") || instrumentCode.startsWith("wr")) {
            contractMultiplier = 10;
        } else if (instrumentCode.startsWith("j")) {
            contractMultiplier = 100;
        } else {
            contractMultiplier = 5;
        }
    }

    /**
     * Adds a new live bar after the previous one. A new bean starts with all fields zero, so open
     * and low take the last price, and high takes it when it is positive.
     */
    public final void appendCandle(Quotation_details_two_bean.Qd_two_Data latest) {
        if (latest == null) return;
        float range = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> data2 = dailyKlines;
        Quotation_details_four_bean.Quotation_details_four_beanData bean = new Quotation_details_four_bean().new Quotation_details_four_beanData();

        Quotation_details_four_bean.Quotation_details_four_beanData data = data2.get(data2.size() - 1);
        bean.open_price = bean.open_price == 0 ? latest.LastPrice : bean.open_price;

        bean.close_price = latest.LastPrice;
        if(latest.LastPrice > bean.highest_price){
            bean.highest_price = latest.LastPrice;
        }
        if(bean.lowest_price == 0)
            bean.lowest_price = latest.LastPrice;
        if(latest.LastPrice < bean.lowest_price){
            bean.lowest_price = latest.LastPrice;
        }
        // Previous bar init 11000 and volume 500, with a day total now of 11520, give a new bar of
        // 20 and init 11500.
        bean.volume = latest.Volume - data.init_volume - data.volume;
        bean.init_volume = data.init_volume + data.volume;
        bean.open_interest = latest.OpenInterest;
        bean.datetime = latest.TradingDay + " " + latest.UpdateTime;
        bean.instrument_id = latest.InstrumentID;

        dailyKlines.add(bean);
        int idx = dailyKlines.size() - 1;
        // Only 1min, 1hour and 30min add a label here. Other periods leave no label for this
        // index.
        if(bean.datetime != null && bean.datetime.length() > 16){
            switch (period) {
                case "1min":
                    xLabels.put(idx, bean.datetime.substring(11));
                    break;
                case "1hour":
                case "30min":
                    xLabels.put(idx, bean.datetime.substring(11, 16));
                    break;
            }
        } else {
            xLabels.put(idx, "");
        }
        candleEntries.add(new CandleHighLowEntry(idx, bean.highest_price, bean.lowest_price, bean.open_price, bean.close_price,false,false));
        int colorIdx = ChangeColorHelper.getColorIndex(bean.close_price - bean.open_price);
        barEntries.add(new BarEntry(idx, bean.volume, colorIdx));

        // keepZoom true rebuilds without moving the view. Then, if the right edge was within 1.5
        // bars of the end, the previous width is applied again with lastIndex at the new size.
        refreshCharts(true);
        if (mainChart.getHighestVisibleX() >= dailyKlines.size() - 1.5) {
            lastIndex = dailyKlines.size();
            zoomCharts(range);
        }
        refreshMaLabels(chartIndexH);
        updateChartH(chartIndexH,volumeChart);
        updateBackupIndicatorValues(chartIndexH,indicatorChart);
    }
}
