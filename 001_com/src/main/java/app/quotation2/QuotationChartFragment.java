/*
 * Shows one futures instrument's quote screen: a header fed by REST and socket quotes, a minute
 * time-line chart with two indicator charts, a K-line candle chart with two sub-charts, and a tick
 * list. onCreateView runs initViews, which binds views and alias fields, then initData, which
 * builds the period tabs and later posts initMainChart and initCharts, then setupListeners.
 * Time-line data flows through applyChartData into setupLineChart, and pushed points into
 * updateLineChart. K-line pages flow through loadQuotations into refreshCharts, and pushed quotes
 * into updateFromTwoBean. chartIndexMap and chartIndexes record each chart's indicator, and every
 * K-line indicator method reuses the arrays fillPriceArrays allocates.
 */
package app.quotation2;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiResponse;
import app.chart.BarChartConfigurator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.R;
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
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.tencent.liteav.demo.superplayer.ui.view.DanmuView;

import kotlin.Unit;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.lanlenix.quotation.other.talib.IntRef;
import com.lanlenix.quotation.other.talib.IndicatorCore;
import app.network.WebSocketManager;
import permission.PermissionResult;
import rx.subscriptions.CompositeSubscription;
import socket.WebSocketListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;
import android.graphics.drawable.GradientDrawable;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.quotation.activity.YujingSettingActivity;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import app.api.SpotApi;
import market.signal.ChangeFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean.Quotation_details_four_beanData;
import com.github.mikephil.charting.data.CandleData;
import datetime.DateUtils;
import java.util.Calendar;
import java.util.Locale;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.lanlenix.utils.StringUtils;
import android.graphics.Typeface;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import market.signal.TimelineUtil;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.data.DataSet;
import com.lanlenix.quotation.other.talib.MAType;
import market.signal.ChartEntries;
import market.signal.TechnicalIndicators;
import java.util.Date;
import theme.ThemeUtils;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import app.network.QuoteApi;
import app.network.ResultCallback;
import app.network.UserApi;
import app.api.AlertCenterApi;
import socket.SocketManager;
import com.lanlenix.utils.RxBus;
import java.util.Arrays;
import com.github.mikephil.charting.charts.Chart;
import com.lanlenix.utils.ToastUtils;
import app.network.ApiCallback;
import java.text.DecimalFormatSymbols;
import com.github.mikephil.charting.utils.Transformer;
import androidx.recyclerview.widget.LinearLayoutManager;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.controller.IDanmakuView;
import listener.KLineTabListener;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;

/**
 * Quotation chart fragment: time-line and k-line charts, indicators and real-time updates.
 */
public class QuotationChartFragment extends QuotationSubModeFragment {

    /**
     * Message codes for uiHandler. MSG_END_LONG_PRESS turns dragging back on for the candle chart.
     * MSG_PREPARE_CHART runs updateClock again, which queues the next one, so the clock ticks once
     * a second. The two scroll codes move the K-line charts one entry and post themselves again
     * every 200 ms until a touch-up or cancel clears the handler.
     */
    private static final int MSG_END_LONG_PRESS = 1;
    private static final int MSG_PREPARE_CHART = 2;
    private static final int MSG_SCROLL_FORWARD = 3;
    private static final int MSG_SCROLL_BACKWARD = 4;

    public View headerView;
    public LinearLayout tabContainer;
    public List<Entry> ma30Entries;
    public double[] bollValues;
    public View footerView;
    public List<Entry> ma60Entries;
    public Map<Integer, String> kLineDateLabels;
    public View infoView;
    public TextView tickTitleText;
    public View indicatorView;
    /**
     * Index of the time-line point whose values the indicator labels show. A selection on the
     * time-line chart sets it to the touched x, and deselection sets it to the last point. It is
     * also shared with highlightIndicator and with the clamping in updateQuoteInfo.
     */
    public int lastIndex;
    public RecyclerView tickRecyclerView;
    public TextView optionalText;
    /**
     * The m-prefixed chart fields are assigned in initViews to the same objects as other fields.
     * mChartMain is the time-line chart, mChartVolume and mChartPeriod are its two lower charts,
     * mChartCandle is the K-line main chart, and mChartExtra and mChartValue are its two
     * sub-charts.
     */
    public CombinedChart mChartCandle;
    public TickAdapter tickAdapter;
    public TextView alertText;
    public CombinedChart mChartExtra;
    public ImageView optionalIcon;
    public CombinedChart mChartValue;
    /**
     * Digit count every price label is formatted with. loadCurrentData sets it from data_precision
     * and passes it to the tick adapter, so labels drawn before that response arrives use the
     * default 0.
     */
    public int decimalPlaces;
    public ImageView alertIcon;
    public ArrayList<BarEntry> kLineVolumeEntries;
    public BarChartConfigurator barConfigurator;
    public CombinedChart mChartVolume;
    public CandleDataSet candleDataSet;
    public BarChartConfigurator timeBarConfigurator;
    public CombinedChart mChartPeriod;
    public BarDataSet volumeBarDataSet;
    public List<String> tabTitles;
    public CombinedChart mChartMain;
    public LineDataSet timeLineDataSet;
    public TextView timeMarkerTimeText;
    public BarDataSet macdBarDataSet;
    public ArrayList<Entry> timePriceEntries;
    public TextView timeMarkerPriceText;
    public BarDataSet timeVolumeBarDataSet;
    public boolean timeMarkerShown;
    public ArrayList<Entry> timeAverageEntries;
    public TextView timeMarkerChangeText;
    public LineDataSet ma5DataSet;
    public boolean kLineMarkerShown;
    public ArrayList<Entry> timeOpenInterestEntries;
    public TextView timeMarkerRateText;
    public LineDataSet ma10DataSet;
    public TimeoutHelper timeoutHelper;
    public ArrayList<BarEntry> timeVolumeEntries;
    public TextView timeMarkerVolumeText;
    public LineDataSet ma20DataSet;
    public float basePrice;
    public TextView timeMarkerAverageText;
    public LineDataSet ma30DataSet;
    public CommonDialog timeoutDialog;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> timelineData;
    public TextView kMarkerTimeText;
    public LineDataSet ma60DataSet;
    public Map<Integer, String> timeLabels;
    public TextView kMarkerOpenText;
    public LineDataSet avgLineDataSet;
    public DecimalFormat decimalFormat;
    public TextView kMarkerHighText;
    public LineDataSet[] bollDataSets;
    public TextView openText;
    public TextView kMarkerLowText;
    public LineDataSet[] kdjDataSets;
    public TextView highText;
    public TextView kMarkerCloseText;
    public LineDataSet[] macdLineDataSets;
    public TextView lowText;
    public TextView kMarkerChangeText;
    public LineDataSet[] rsiDataSets;
    public TextView preCloseText;
    public TextView kMarkerRateText;
    public LineDataSet[] wrDataSets;
    public TextView volumeText;
    public TextView kMarkerVolumeText;
    public LineDataSet[] biasDataSets;
    public TextView amountText;
    public TextView kMarkerAmountText;
    public LineDataSet[] cciDataSets;
    public TextView ma5Text;
    public LineDataSet[] dmaDataSets;
    public TextView ma10Text;
    public LineDataSet[] obvDataSets;
    public TextView ma20Text;
    public LineDataSet[] rocDataSets;
    public TextView ma30Text;
    public LineDataSet[] trixDataSets;
    public View rootView;
    public TextView openInterestText;
    public TextView ma60Text;
    public LineDataSet[] vrDataSets;
    public ImageView zoomInButton;
    public TextView volumeIndicatorText;
    public LineDataSet[] emvDataSets;
    public ImageView zoomOutButton;
    public TextView volumeMa5Text;
    public LineDataSet[] psyDataSets;
    public ImageView fullscreenButton;
    public TextView volumeMa10Text;
    public IndicatorCore indicatorCalculator;
    public int tabPosition;
    public WebSocketListener webSocketListener;
    public TextView macdDifText;
    public WebSocketListener tickWebSocketListener;
    public TextView macdDeaText;
    public TextView macdValueText;
    public View timeTabIndicator;
    public View dayTabIndicator;
    /**
     * openPrices, highPrices, lowPrices and closePrices are rebuilt by fillPriceArrays from
     * candleEntries and feed every K-line indicator. updateFromTwoBean patches only their last
     * slot when a live quote lands in the current bar.
     */
    public double[] openPrices;
    public DialogKLineTab mDialogKLineTab;
    public TextView settlementText;
    public View weekTabIndicator;
    public double[] highPrices;
    public TextView preSettlementText;
    public View monthTabIndicator;
    public double[] lowPrices;
    public TextView limitUpText;
    public LinearLayout newsContainer;
    public double[] closePrices;
    public TabLayout tabLayout;
    public TextView limitDownText;
    public MarketNewsAdvert marketNewsAdvert;
    public double[] volumes;
    public ImageView shareButton;
    public TextView bidPriceText;
    public double[] kValues;
    public TextView titleText;
    public TextView askPriceText;
    public double[] dValues;
    public View timeChartLayout;
    public TextView bidVolumeText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> kLineData;
    public double[] jValues;
    public View kLineChartLayout;
    public TextView askVolumeText;
    public ArrayList<CandleEntry> candleEntries;
    public double[] difValues;
    public View tickLayout;
    public TextView amplitudeText;
    public double[] deaValues;
    public TextView latestPriceText;
    public TextView averagePriceText;
    public double[] macdValues;
    public TextView changeText;
    public TextView turnoverText;
    public List<Entry> ma5Entries;
    public double[] rsi6Values;
    public TextView changeRateText;
    public TextView dailyChangeText;
    public List<Entry> ma10Entries;
    public double[] rsi12Values;
    public View loadingView;
    public TextView updateTimeText;
    public List<Entry> ma20Entries;
    public double[] rsi24Values;
    public String productName = "";
    public int productType = 0;
    /**
     * Instrument code taken from the "instrumentId" argument. It builds the REST paths, selects
     * the socket subscriptions, filters incoming socket messages and drives the prefix checks for
     * exchange and contract multiplier.
     */
    public String productCode = "";
    /**
     * Current period key. The tab listener writes it together with klineType through
     * setPeriodType, using the value requestParams maps the tab label to.
     */
    public String periodType = "line";
    public String instrumentId = "";
    public ArrayList<String> periodList = new ArrayList<>();
    /**
     * Maps each tab label to the period key sent to the server, for example "日K" to "1day".
     * initData fills it before the first tab switch can read it.
     */
    public Map<String, String> requestParams = new HashMap<>();
    public int dateSelectIndex = -1;
    /**
     * Watchlist flag. setCollected keeps it equal to isFavorite, and isCollected reads it, so it
     * also changes which average-price fields are drawn and the candle set's precision.
     */
    public boolean isOptional = false;
    public Gson gson = new Gson();
    public int timeDataCount = 0;
    public int kLineDataCount = 0;
    public double priceScale = 1.0;
    public int loadCount = 0;
    public boolean kLineLoaded = false;
    public int timePage = 1;
    public int kLinePage = 1;
    /**
     * Page size for K-line requests. The constructor sets 200, the same count loadKlineData passes
     * to fetchKline.
     */
    public final int kLinePageSize;
    /**
     * True while an older K-line page is being fetched after a drag reached the left edge. While
     * it is set the gesture handlers do not start another fetch. createTouchResetTask clears it
     * after the response arrives.
     */
    public boolean isLongPressing;
    public int chartMode;
    public int mainIndicatorIndex;
    public int kLineIndex;
    public List<Double> closeList;
    public List<Double> highList;
    public List<Double> lowList;
    public List<Double> openList;
    public List<Double> volumeList;
    public IntRef timeTooltipHelper;
    public IntRef kLineTooltipHelper;
    /**
     * kLineHighlightMap is the same map object as chartIndexMap, and timeHighlightMap the same as
     * chartIndexes. The constructor assigns each pair in one chained assignment, so a put under
     * one name is read back under the other.
     */
    public HashMap<CombinedChart, Integer> kLineHighlightMap;
    public HashMap<CombinedChart, Integer> timeHighlightMap;
    /**
     * Whether new ticks scroll the tick list back to the top. The list's scroll listener clears it
     * when the user scrolls down and sets it again once the first row is back at the top.
     */
    public boolean autoScrollTop;
    public Handler uiHandler;
    public CompositeSubscription compositeSubscription;
    /**
     * Records that the socket reported a lost connection. onWsStateChanged uses it to reload
     * everything once the connection returns.
     */
    public boolean wsDisconnected;
    /**
     * Position in the headline list of the next text onSendDanmuClick sends.
     */
    public int danmuIndex;
    public IAxisValueColorFormatter priceColorFormatter;
    public IAxisValueColorFormatter changeColorFormatter;
    public IAxisValueFormatter percentFormatter;
    public IAxisValueFormatter priceFormatter;
    public boolean hasLoaded;

    /**
     * Sets defaults and builds the shared handler and axis formatters. Several fields are set
     * through chained assignments, so two or three names refer to one object. For example, handler
     * and uiHandler are one Handler, and the three subscription names are one
     * CompositeSubscription.
     */
    public QuotationChartFragment() {
        kLinePageSize = 200;
        isLongPressing = false;
        chartMode = 0;
        mainIndicatorIndex = 0;
        kLineIndex = 0;
        closeList = new ArrayList<>();
        highList = new ArrayList<>();
        lowList = new ArrayList<>();
        openList = new ArrayList<>();
        volumeList = new ArrayList<>();
        timeTooltipHelper = new IntRef();
        kLineTooltipHelper = new IntRef();
        // Each map is created once and stored under two names. The tap handlers read indicator
        // indexes through the names the listeners use, and those must stay the same objects.
        kLineHighlightMap = chartIndexMap = new HashMap<>();
        timeHighlightMap = chartIndexes = new HashMap<>();
        autoScrollTop = true;
        // The no-argument Handler constructor binds to the Looper of the thread creating the
        // fragment, so the messages below run on that thread.
        handler = uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_END_LONG_PRESS:
                        setLongPressing(QuotationChartFragment.this, false);
                        getCandleChart(QuotationChartFragment.this).setDragEnabled(true);
                        break;
                    case MSG_PREPARE_CHART:
                        prepareCharts(QuotationChartFragment.this);
                        break;
                    default:
                        break;
                }
                // Keep scrolling while the scroll button is held down
                if (message.what == MSG_SCROLL_FORWARD || message.what == MSG_SCROLL_BACKWARD) {
                    if (message.what == MSG_SCROLL_FORWARD) {
                        callScrollChart(QuotationChartFragment.this, true);
                    } else if (message.what == MSG_SCROLL_BACKWARD) {
                        callScrollChart(QuotationChartFragment.this, false);
                    }
                    // A new Message is obtained because the one being handled is recycled after
                    // dispatch. The copy fires 200 ms later, giving about five one-entry scroll
                    // steps a second while the button is held.
                    Message repeat = Message.obtain();
                    repeat.what = message.what;
                    sendMessageDelayed(repeat, 200L);
                }
            }
        };
        // One CompositeSubscription is reachable as compositeSubscription, subscriptions and
        // disposables. initViews adds the connection-state subscription through subscriptions, and
        // onDestroyView clears it through disposables.
        compositeSubscription = subscriptions = disposables = new CompositeSubscription();
        wsDisconnected = false;
        danmuIndex = 0;
        // Colors relative to the base price: grey when equal, red above, green below
        leftAxisFormatter = priceColorFormatter = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // Values within 1.0 of baseClose count as equal. With a base of 5000, a label of
                // 5000.6 gets the neutral color and 5001.2 the rising one. The three ints are the
                // same ones updateCandleDataSet uses for neutral, increasing and decreasing
                // candles.
                return Math.abs(value - getBasePrice(QuotationChartFragment.this)) < 1.0F ? -6841435
                        : value > getBasePrice(QuotationChartFragment.this) ? -1489578 : -12471976;
            }
        };
        rightAxisFormatter = changeColorFormatter = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // The percent axis is centered on zero, so the equality band is 1e-06 rather than
                // 1.0. For example, 0.0000005 gets the neutral color and 0.01 the increasing one.
                return Math.abs(value) < 1e-06 ? -6841435 : value > 0.0F ? -1489578 : -12471976;
            }
        };
        // Both label formatters are lambdas over instance methods. They therefore read
        // decimalPlaces each time a label is drawn, not when they are created.
        rightAxisLabelFormatter = percentFormatter = (value, axis) -> formatPercentLabel(value, axis);
        // The same price formatter is stored three times. dailyTicks feeds the K-line main chart's
        // left axis in initCharts, and leftAxisLabelFormatter feeds the time-line's left axis in
        // setupLineChart.
        dailyTicks = leftAxisLabelFormatter = priceFormatter = (value, axis) -> formatPriceLabel(value, axis);
        hasLoaded = false;
    }

    /**
     * The static accessors give anonymous classes and listeners field access through a fragment
     * reference. Setters assign the field and return the value assigned.
     */
    public static int getDecimalPlaces(QuotationChartFragment fragment) {
        return fragment.decimalPlaces;
    }

    public static int setDecimalPlaces(QuotationChartFragment fragment, int value) {
        fragment.decimalPlaces = value;
        return value;
    }

    public static TickAdapter getTickAdapter(QuotationChartFragment fragment) {
        return fragment.tickAdapter;
    }

    public static void callUpdateCurrentQuote(QuotationChartFragment fragment, Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) {
        fragment.updateQuoteSummary(data, fromPush);
    }

    /**
     * Result of the alert query started in subscribeQuoteUpdates. Only code 0 with non-null data
     * changes the display. Any other response leaves the previous icon and label.
     */
    private void onAlertStatusLoaded(QueryYujingData data) {
        if (data.code == 0) {
            QueryYujingData.DataBean alertData = data.data;
            if (alertData != null) {
                alertIcon.setSelected(alertData.isOpen());
                // The label text switches on the same isOpen flag that sets the icon's selected
                // state.
                alertText.setText(data.data.isOpen() ? "\u53d6\u6d88\u9884\u8b66" : "\u9884\u8b66");
            }
        }
    }

    public static MarketNewsAdvert getMarketNewsAdvert(QuotationChartFragment fragment) {
        return fragment.marketNewsAdvert;
    }

    /**
     * Empty error consumer. It is also the error handler for the user-options request in
     * refreshAfterLogin.
     */
    public static void ignoreAlertError(Throwable error) {}

    /**
     * Returns baseClose, not basePrice. baseClose comes from pre_settlement_price in
     * applyChartData, or from PreSettlementPrice in updateQuoteSummary while it is still 0.
     */
    public static float getBasePrice(QuotationChartFragment fragment) {
        return fragment.baseClose;
    }

    /**
     * Handles every message on the "webScoket_quo" channel. Text without the substring "topic" is
     * skipped before JSON parsing. Timeline messages for productCode go to updateLineChart.
     * Current-quote messages update the header and, once K-line data is loaded and a K-line period
     * is active, the last candle.
     */
    private void onWebSocketMessage(String event, Object message) {
        try {
            String text = message.toString();
            if (text.contains("topic")) {
                JSONObject object = new JSONObject(text);
                String topic = object.getString("topic");
                // getString throws when "itemid" is absent. The catch at the end logs the error
                // and drops that message.
                String itemId = object.getString("itemid");
                if (WsSubscribe.TIMELINE_NEW.equals(topic)) {
                    if (itemId.equals(productCode)) {
                        updateLineChart(new Gson().fromJson(text, WebscoketQuoTimelineBean.class).publishdata);
                    }
                } else if (WsSubscribe.CURRENT.equals(topic) && itemId.equals(productCode)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(text, WebscoketQuoCurrnetBean.class);
                    Quotation_details_two_bean.Qd_two_Data publishdata = bean.publishdata;
                    if (publishdata != null) {
                        updateQuoteSummary(publishdata, true);
                        // loadKlineData clears dataLoaded before a request and loadQuotations sets
                        // it again, so quotes arriving during a reload skip updateFromTwoBean. The
                        // period list leaves out "line", so the time-line view never patches
                        // candles.
                        if (dataLoaded && (periodType.equals("1day") || periodType.equals("1week") || periodType.equals("1month") || periodType.equals("1min")
                                || periodType.equals("5min") || periodType.equals("15min") || periodType.equals("30min") || periodType.equals("1hour"))) {
                            updateFromTwoBean(bean.publishdata);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("timeline_add_error");
        }
    }

    public static boolean setOptional(QuotationChartFragment fragment, boolean optional) {
        fragment.isOptional = optional;
        return optional;
    }

    /**
     * Confirm handler of loadingDialog, which onTimeout shows after closing the quotation socket.
     * It re-runs initData, which reconnects and schedules the chart setup again. It then clears
     * the six charts and restarts the idle timer.
     */
    private void onRetryClick(View v) {
        initData();
        mChartMain.clear();
        mChartVolume.clear();
        mChartPeriod.clear();
        mChartCandle.clear();
        mChartValue.clear();
        mChartExtra.clear();
        timeoutHelper.restart();
    }

    public static ImageView getOptionalIcon(QuotationChartFragment fragment) {
        return fragment.optionalIcon;
    }

    /**
     * Tap on the time-line volume chart. switchBarChart with false removes the current
     * sub-indicator, advances this chart's chartIndexes entry modulo 4 and adds the next one. The
     * labels are then refreshed at lastIndex, and a shown marker is re-applied with the new mode.
     */
    private void onVolumeChartClick(View v) {
        CombinedChart chart = mChartVolume;
        if (chart != null && chart.getCombinedData() != null) {
            switchBarChart(false, mChartVolume);
            showIndicatorValue(lastIndex, mChartVolume);
            if (timeMarkerShown) {
                CombinedChart markedChart = mChartVolume;
                // intValue unboxes the chart's mode. initViews puts entries for chartPrimary and
                // chartSecondary, so the lookup finds a value.
                highlightIndicator(markedChart, timeHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static TextView getOptionalText(QuotationChartFragment fragment) {
        return fragment.optionalText;
    }

    /**
     * Same cycle as the volume-chart tap, for mChartPeriod. Its labels go to the second label row
     * through showSecondaryIndicatorValue.
     */
    private void onPeriodChartClick(View v) {
        CombinedChart chart = mChartPeriod;
        if (chart != null && chart.getCombinedData() != null) {
            switchBarChart(false, mChartPeriod);
            showSecondaryIndicatorValue(lastIndex, mChartPeriod);
            if (timeMarkerShown) {
                CombinedChart markedChart = mChartPeriod;
                highlightIndicator(markedChart, timeHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static String getPeriodType(QuotationChartFragment fragment) {
        return fragment.periodType;
    }

    /**
     * A tap on the volume chart's title label does the same as a tap on the chart.
     */
    private void onVolumeLabelClick(View v) {
        CombinedChart chart = mChartVolume;
        if (chart != null && chart.getCombinedData() != null) {
            switchBarChart(false, mChartVolume);
            showIndicatorValue(lastIndex, mChartVolume);
            if (timeMarkerShown) {
                CombinedChart markedChart = mChartVolume;
                highlightIndicator(markedChart, timeHighlightMap.get(markedChart).intValue());
            }
        }
    }

    /**
     * Writes both periodType and klineType. loadKlineData and the label code read klineType, while
     * the landscape launch and onChartScale read periodType.
     */
    public static String setPeriodType(QuotationChartFragment fragment, String type) {
        fragment.periodType = fragment.klineType = type;
        return type;
    }

    private void onPeriodLabelClick(View v) {
        CombinedChart chart = mChartPeriod;
        if (chart != null && chart.getCombinedData() != null) {
            switchBarChart(false, mChartPeriod);
            showSecondaryIndicatorValue(lastIndex, mChartPeriod);
            if (timeMarkerShown) {
                CombinedChart markedChart = mChartPeriod;
                highlightIndicator(markedChart, timeHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static void callScrollChart(QuotationChartFragment fragment, boolean forward) {
        fragment.scrollChart(forward);
    }

    public static void ignoreDanmuEvent(BaseDanmaku item, float x, float y) {}

    public static Map getRequestParams(QuotationChartFragment fragment) {
        return fragment.requestParams;
    }

    /**
     * Sends the headlines in turn and wraps to the first once danmuIndex passes the end. With 5
     * texts, taps 1 to 6 send indexes 0, 1, 2, 3, 4 and then 0 again.
     */
    private void onSendDanmuClick(ArrayList texts, DanmuView danmuView, View v) {
        if (danmuIndex >= texts.size()) {
            danmuIndex = 0;
        }
        danmuView.addDanmaku((String) texts.get(danmuIndex), true);
        danmuIndex++;
    }

    public static LinearLayout getTabContainer(QuotationChartFragment fragment) {
        return fragment.tabContainer;
    }

    public static void startDanmu(DanmuView danmuView, ArrayList texts) {
        danmuView.toggle(true, texts);
    }

    public static int getLastIndex(QuotationChartFragment fragment) {
        return fragment.lastIndex;
    }

    /**
     * Only ever shows the news strip. A false result leaves its visibility unchanged.
     */
    private void onNewsLoaded(boolean hasNews) {
        if (hasNews) {
            newsContainer.setVisibility(View.VISIBLE);
        }
    }

    public static int setLastIndex(QuotationChartFragment fragment, int index) {
        fragment.lastIndex = index;
        return index;
    }

    public static void hideWsTip(RadiusLinearLayout layout, View v) {
        layout.setVisibility(View.GONE);
    }

    public static CombinedChart getChartPeriod(QuotationChartFragment fragment) {
        return fragment.mChartPeriod;
    }

    /**
     * Reacts to WsMsg events from RxBus, and only to ws 0. Type 1 records a lost connection and
     * shows the tip. Type 0 hides the tip and, if a loss was recorded, reloads data and clears all
     * six charts so they are rebuilt from fresh responses.
     */
    private void onWsStateChanged(RadiusLinearLayout layout, WsMsg msg) {
        if (msg.ws == 0) {
            int type = msg.type;
            if (type == 0) {
                // Connection is back: reload everything if it was lost before
                if (wsDisconnected) {
                    initData();
                    // The flag is cleared before the charts are cleared. initData only schedules
                    // the rebuild, which runs later on uiHandler.
                    wsDisconnected = false;
                    mChartMain.clear();
                    mChartVolume.clear();
                    mChartPeriod.clear();
                    mChartCandle.clear();
                    mChartValue.clear();
                    mChartExtra.clear();
                }
                layout.setVisibility(View.GONE);
            } else if (type == 1) {
                wsDisconnected = true;
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void callShowSecondaryIndicatorValue(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.showSecondaryIndicatorValue(index, chart);
    }

    private void hideTopBar(View v) {
        rootView.findViewById(R.id.ll_all).setVisibility(View.GONE);
    }

    public static CombinedChart getChartVolume(QuotationChartFragment fragment) {
        return fragment.mChartVolume;
    }

    private void openFuturesList(View v) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity.class);
    }

    public static void callShowIndicatorValue(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.showIndicatorValue(index, chart);
    }

    /**
     * Opens the landscape chart with the current period, code, precision and dateSelectIndex. The
     * fullscreen button in setupListeners passes the selected tab position instead.
     */
    private void openLandscapeDetail(View v) {
        Quotation_detailsLandActivity.start(getActivity(), periodType, productCode, decimalPlaces, dateSelectIndex);
    }

    public static void callReloadData(QuotationChartFragment fragment) {
        fragment.initData();
    }

    /**
     * Opens the price detail screen with choice index 2 preselected.
     */
    private void openPriceCurrent(View v) {
        PriceCurrentActivity.startWithChoseIndex(getActivity(), instrumentId, productCode, 2, decimalPlaces);
    }

    public static HashMap getTimeHighlightMap(QuotationChartFragment fragment) {
        return fragment.timeHighlightMap;
    }

    /**
     * K-line counterpart of the time-line taps. switchChartIndicator cycles mChartExtra through
     * twelve indicators, and updateIndicatorLabels writes the bottom label row. The candle
     * highlight is restored when kLineMarkerShown is set.
     */
    private void onExtraChartClick(View v) {
        CombinedChart chart = mChartExtra;
        if (chart != null && chart.getCombinedData() != null) {
            switchChartIndicator(false, mChartExtra);
            updateIndicatorLabels(kLineIndex, mChartExtra);
            if (kLineMarkerShown) {
                CombinedChart markedChart = mChartExtra;
                updateHighlight(markedChart, kLineHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static void callHighlightIndicator(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.highlightIndicator(chart, index);
    }

    /**
     * Same cycle for mChartValue. Its labels are written to the top label row by updateBarLabels.
     */
    private void onValueChartClick(View v) {
        CombinedChart chart = mChartValue;
        if (chart != null && chart.getCombinedData() != null) {
            switchChartIndicator(false, mChartValue);
            updateBarLabels(kLineIndex, mChartValue);
            if (kLineMarkerShown) {
                CombinedChart markedChart = mChartValue;
                updateHighlight(markedChart, kLineHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static TabLayout getTabLayout(QuotationChartFragment fragment) {
        return fragment.tabLayout;
    }

    private void onExtraLabelClick(View v) {
        CombinedChart chart = mChartExtra;
        if (chart != null && chart.getCombinedData() != null) {
            switchChartIndicator(false, mChartExtra);
            updateIndicatorLabels(kLineIndex, mChartExtra);
            if (kLineMarkerShown) {
                CombinedChart markedChart = mChartExtra;
                updateHighlight(markedChart, kLineHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static boolean setTimeMarkerShown(QuotationChartFragment fragment, boolean shown) {
        fragment.timeMarkerShown = shown;
        return shown;
    }

    private void onValueLabelClick(View v) {
        CombinedChart chart = mChartValue;
        if (chart != null && chart.getCombinedData() != null) {
            switchChartIndicator(false, mChartValue);
            updateBarLabels(kLineIndex, mChartValue);
            if (kLineMarkerShown) {
                CombinedChart markedChart = mChartValue;
                updateHighlight(markedChart, kLineHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static ArrayList getTimelineData(QuotationChartFragment fragment) {
        return fragment.threeDataList;
    }

    /**
     * Marks the product as watchlisted when any returned option's futures code equals productCode,
     * and stops at the first match. A response without a match, or with a non-zero code, leaves
     * the icon and text unchanged.
     */
    private void onUserOptionsLoaded(ApiResponse response) {
        if (((Spot.UserOptionsResponse) response.data).getCodeMsg().getCode() == 0
                && ((Spot.UserOptionsResponse) response.data).getUserOptionsCount() > 0) {
            List<Spot.UserOption> userOptionsList = ((Spot.UserOptionsResponse) response.data).getUserOptionsList();
            int size = userOptionsList.size();
            for (int i = 0; i < size; i++) {
                if (userOptionsList.get(i).getFuturesOption().equals(productCode)) {
                    isOptional = true;
                    optionalIcon.setSelected(true);
                    optionalText.setText("\u53d6\u6d88\u81ea\u9009");
                    return;
                }
            }
        }
    }

    public static String getProductCode(QuotationChartFragment fragment) {
        return fragment.productCode;
    }

    public static void ignoreUserOptionsError(Throwable error) {}

    public static int getDateSelectIndex(QuotationChartFragment fragment) {
        return fragment.dateSelectIndex;
    }

    /**
     * New ticks are inserted at position 0. The list is scrolled back to the top only while
     * autoScrollTop is true, which the scroll listener in initViews manages.
     */
    private void onTickReceived(WebscoketQuoClosingBean bean) {
        tickAdapter.addData(0, bean.publishdata);
        if (autoScrollTop) {
            tickRecyclerView.scrollToPosition(0);
        }
    }

    public static int getKLineIndex(QuotationChartFragment fragment) {
        return fragment.kLineIndex;
    }

    private String formatPercentLabel(float value, AxisBase axis) {
        return NumUtils.formatFloatShort(value) + "%";
    }

    public static int setKLineIndex(QuotationChartFragment fragment, int index) {
        fragment.kLineIndex = index;
        return index;
    }

    private String formatPriceLabel(float value, AxisBase axis) {
        return NumUtils.formatDecimalTrimmed(value, decimalPlaces);
    }

    public static void callSwitchTab(QuotationChartFragment fragment, int position) {
        fragment.setViewMode(position);
    }

    /**
     * TimeoutHelper calls this after 60 seconds without activity. The quotation socket is closed
     * and the retry dialog shown only while the fragment is attached to an activity. The null
     * return satisfies the Unit-typed callback.
     */
    private Unit onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1\u5206\u949f\u6ca1\u52a8\u4e86\uff0c\u6267\u884c\u9000\u51fa\u903b\u8f91");
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().closeQuotation();
            loadingDialog.showDialog();
        }
        return null;
    }

    public static CombinedChart getChartExtra(QuotationChartFragment fragment) {
        return fragment.mChartExtra;
    }

    /**
     * Opens the K-line tab editor. dialogKlineTab exists only if initViews ran while isAdded was
     * true, and this check uses the same condition.
     */
    private void showDialog(View v) {
        if (isAdded() && getActivity() != null) {
            dialogKlineTab.show();
        }
    }

    public static void callUpdateIndicatorLabels(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateIndicatorLabels(index, chart);
    }

    private void openPriceList(View v) {
        PriceCurrentActivity.start(getActivity(), instrumentId, productCode, decimalPlaces);
    }

    public static CombinedChart getChartValue(QuotationChartFragment fragment) {
        return fragment.mChartValue;
    }

    /**
     * A click on dragButton is one scroll step with right set to true. Holding the button repeats
     * the step through onTouchLongPress.
     */
    private void enableDragging(View v) {
        scrollChart(true);
    }

    public static void callUpdateBarLabels(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateBarLabels(index, chart);
    }

    /**
     * Touch listener for dragButton. It returns false so the click listener still fires. A press
     * queues MSG_SCROLL_FORWARD one second ahead, and that message re-posts itself every 200 ms
     * until up or cancel.
     */
    private boolean onTouchLongPress(View v, MotionEvent event) {
        Logger.info("testtouch===" + event.getAction());
        Message message = Message.obtain();
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A null token removes every pending message and runnable on uiHandler. That
                // includes the clock's pending MSG_PREPARE_CHART and, if still pending, the
                // delayed chart setup from initData.
                uiHandler.removeCallbacksAndMessages(null);
            }
        } else {
            // Start repeated scrolling after the button is held for a second
            message.what = MSG_SCROLL_FORWARD;
            uiHandler.sendMessageDelayed(message, 1000L);
        }
        return false;
    }

    public static boolean getLongPressing(QuotationChartFragment fragment) {
        return fragment.isLongPressing;
    }

    public static View callGetTabView(QuotationChartFragment fragment, String title) {
        return fragment.addTab(title);
    }

    private void disableDragging(View v) {
        scrollChart(false);
    }

    public static boolean setLongPressing(QuotationChartFragment fragment, boolean longPressing) {
        fragment.isLongPressing = longPressing;
        return longPressing;
    }

    public static void callUpdatePriceViews(QuotationChartFragment fragment, int index, boolean fromPush, Quotation_details_two_bean.Qd_two_Data data) {
        fragment.updateDetailPanel(index, fromPush, data);
    }

    /**
     * Scales the candle chart's touch matrix in x by 1.2 around the right edge of its content, so
     * the newest candles stay in place while fewer fit. The same matrix goes to both sub-charts to
     * keep their x ranges aligned. With 60 visible candles, one tap leaves about 50.
     */
    private void zoomInCharts(View v) {
        Matrix zoomMatrix = mChartCandle.getViewPortHandler().getMatrixTouch();
        zoomMatrix.postScale(1.2F, 0.0F, mChartCandle.getViewPortHandler().getChartWidth() - mChartCandle.getViewPortHandler().offsetRight(), 0.0F);
        applyMatrix(zoomMatrix, mChartCandle);
        applyMatrix(zoomMatrix, mChartExtra);
        applyMatrix(zoomMatrix, mChartValue);
        refreshVisibleDays();
    }

    public static CombinedChart getCandleChart(QuotationChartFragment fragment) {
        return fragment.mChartCandle;
    }

    public static int getChartMode(QuotationChartFragment fragment) {
        return fragment.chartMode;
    }

    /**
     * Inverse of the zoom-in step, with factor 0.8. For example, 50 visible candles become about
     * 62.
     */
    private void zoomOutCharts(View v) {
        Matrix zoomMatrix = mChartCandle.getViewPortHandler().getMatrixTouch();
        zoomMatrix.postScale(0.8F, 0.0F, mChartCandle.getViewPortHandler().getChartWidth() - mChartCandle.getViewPortHandler().offsetRight(), 0.0F);
        applyMatrix(zoomMatrix, mChartCandle);
        applyMatrix(zoomMatrix, mChartExtra);
        applyMatrix(zoomMatrix, mChartValue);
        refreshVisibleDays();
    }

    public static boolean setAutoScrollTop(QuotationChartFragment fragment, boolean autoScroll) {
        fragment.autoScrollTop = autoScroll;
        return autoScroll;
    }

    public static HashMap getKLineHighlightMap(QuotationChartFragment fragment) {
        return fragment.kLineHighlightMap;
    }

    /**
     * Granted: logs a share event and opens the share screen with the share picture folder. Denied
     * with the rationale no longer shown: shows the permission hint. A denial that still allows a
     * rationale does nothing.
     */
    private void onStoragePermissionResult(PermissionResult result) {
        if (result.granted) {
            AnalyticsTracker.getInstance().onEvent("\u884c\u60c5", "\u5206\u4eab", instrumentId);
            PictureShareToFriendActivity.launch(AppDirUtils.getSharePictureDir().getPath(), getActivity());
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(getActivity(), "\u5b58\u50a8");
        }
    }

    public static void callRefreshQuote(QuotationChartFragment fragment) {
        fragment.loadCurrentData();
    }

    public static void callUpdateHighlight(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.updateHighlight(chart, index);
    }


    public LinearLayout bottomActionLayout;
    public List<Entry> ma40Entries;
    public double[] klineHistogramValues;
    /** K线横轴标签（下标 -> 时间） */
    public Map<Integer, String> klineLabelMap;
    public TextView changeTextView;
    /** 分时线当前显示的最后下标 */
    public int lineEndShowIndex;
    /**
     * K-line candle chart. With auxChartA, which starts on MACD, and auxChartB, which starts on
     * volume, it forms the K-line view. All gestures reach it, and its matrix is copied to the
     * other two.
     */
    public CombinedChart mainChart;
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;
    public ArrayList<BarEntry> volumeBarEntries;
    public BarChartConfigurator indicatorChartHelper;
    /**
     * Time-line lower charts. chartPrimary starts in mode 3 (volume with open interest) and
     * chartSecondary in mode 2 (MACD), as the chartIndexes entries in initViews set.
     */
    public CombinedChart chartPrimary;
    public BarChartConfigurator volumeChartHelper;
    public CombinedChart chartSecondary;
    public BarDataSet klineVolumeBarSet;
    public List<String> indicatorNames;
    /** 分时图 */
    public CombinedChart lineChart;
    public BarDataSet klineIndicatorBarSet;
    /**
     * Average-price line of the time-line chart, on the left price axis. LME and SGX products
     * leave it out of the chart data.
     */
    public LineDataSet averageLineSet;
    public BarDataSet volumeBarSet;
    public ArrayList<Entry> averageLineEntries;
    /**
     * MACD histogram bars for the time-line, built by createMacdBarSet and refilled by
     * updateMacdLines.
     */
    public BarDataSet auxBars;
    public boolean autoScroll;
    public ArrayList<Entry> timeLineEntries;
    public LineDataSet openInterestLineSet;
    /**
     * onStop sets it, and the next onResume reloads data and clears the charts once, then resets
     * it.
     */
    public boolean needsRefresh;
    public ArrayList<Entry> openInterestEntries;
    public TextView ma40Text;
    public LineDataSet ma5LineSet;
    public ArrayList<BarEntry> volumeEntries;
    public LineDataSet ma10LineSet;
    /**
     * Reference price for the percent axes, change colors and percent values. applyChartData sets
     * it from pre_settlement_price. updateQuoteSummary seeds it from PreSettlementPrice only while
     * it is still 0.
     */
    public float baseClose;
    public TextView maExtraText;
    public LineDataSet ma20LineSet;
    /**
     * Time-line points in minute order. applyChartData rebuilds the list and updateLineChart
     * extends it. Index i equals the x of every time-line entry, which the label and highlight
     * methods rely on.
     */
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public LineDataSet ma40LineSet;
    /** 分时线横轴标签（下标 -> 时间） */
    public Map<Integer, String> lineLabelMap;
    public LineDataSet ma60LineSet;
    public LineDataSet[] auxLines;
    public LineDataSet[] klineAuxLines;
    public TextView lastPriceText;
    public TextView openInterestChangeText;
    public TextView highestPriceText;
    public LineDataSet[] kdjLineSets;
    public LineDataSet[] brLineSets;
    public TextView openPriceText;
    public TextView lowestPriceText;
    public ImageView changeIcon;
    public TextView settlementPriceText;
    public LineDataSet[] bollLines;
    public DialogKLineTab dialogKlineTab;
    public TextView klineDateText;
    public View newsHeaderView;
    public double[] klineIndicatorValues;
    public TextView klineOpenText;
    public LinearLayout newsLayout;
    public double[] klineSignalValues;
    public TextView klineHighText;
    public MarketNewsAdvert newsAdvert;
    public double[] lineIndicatorValues;
    public TextView klineLowText;
    public double[] lineSignalValues;
    public TextView klineCloseText;
    public double[] lineHistogramValues;
    public View headerView2;
    public TextView klineChangeText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public double[] lineAverageValues;
    public TextView klineChangeRateText;
    public View infoBar;
    public TextView klineVolumeText;
    public TextView klineAmountText;
    public double[] klineAverageValues;
    public TextView klineOpenInterestText;
    public TextView priceUnitText;
    public TextView klineAverageText;
    public View collectLayout;
    public TextView klineSettleText;
    /**
     * Period key for K-line requests and labels. "line" means the time-line view and makes
     * loadKlineData return without a request.
     */
    public String klineType = "line";
    /**
     * Tab labels in display order. initData fills them from the saved "klineTab" string, and the
     * tab dialog can replace the list through setXLabels.
     */
    public ArrayList<String> favoriteList = new ArrayList<>();
    public int viewMode = -1;
    /** 是否已加入自选 */
    public boolean isFavorite = false;
    /**
     * Divisor in the average price, turnover / volume / multiplier. It comes from trade_unit, or
     * from updatePriceMultiplier's prefix table when trade_unit is 0.
     */
    public double contractMultiplier = 1.0;
    public int pageIndex = 1;
    public int tickPageIndex = 1;
    public boolean isInitialized;
    public int selectedIndicator;
    /**
     * x position the K-line charts scroll to. setVisibleRange moves each chart's left edge to
     * entryCount - 0.5.
     */
    public int entryCount;
    /** K线当前显示的最后下标 */
    public int klineEndShowIndex;
    /**
     * Each MA value list has a second name (ma5Source, closeValues2 and so on), and
     * resetIndicators clears them through those names. calculateMovingAverage appends one value
     * per candle.
     */
    public List<Double> ma5Values = ma5Source = new ArrayList<>();
    public List<Double> ma10Values = closeValues2 = new ArrayList<>();
    public List<Double> ma20Values = upperBandList = new ArrayList<>();
    public List<Double> ma40Values = lowerBandList = new ArrayList<>();
    public List<Double> ma60Values = confluenceList = new ArrayList<>();
    public rx.subscriptions.CompositeSubscription disposables;
    public IAxisValueColorFormatter leftAxisFormatter;
    public IAxisValueColorFormatter rightAxisFormatter;
    public IAxisValueFormatter rightAxisLabelFormatter;
    public IAxisValueFormatter leftAxisLabelFormatter;


    // ============================================================
    // 事件处理
    // ============================================================

    private void subscribeRealtime(View v) {
        // Requests storage permission and passes the result to onStoragePermissionResult, which
        // opens the share screen when granted.
        PermissionUtils.requestStorage(getActivity()).subscribe(a -> {
            onStoragePermissionResult(a);
        });

    }

    /**
     * Watchlist toggle. Without login it starts the login screen with request code 777, which
     * onActivityResult answers with refreshAfterLogin. Otherwise it removes or adds the product
     * depending on isCollected.
     */
    private void onToggleClick(View v) {
        if (!SpUtils.isLoggedIn()) {
            // 未登录时跳转登录
            LoginActivity.startLoginForResult(getActivity(), 777);
            return;
        }
        if (isCollected()) {
            cancelFavorite();
        } else {
            addToWatchlist();
        }

    }

    private void onPriceDetailClick(View v) {
        PriceCurrentActivity.start(getActivity(), instrumentId, productCode, decimalPlaces);
    }

    private void onFuturesListClick(View v) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity.class);
    }

    private void onAlertSettingClick(View v) {
        // Logged in: opens alert settings for productCode. Otherwise it uses the same login
        // request code 777 as the watchlist toggle.
        if (SpUtils.isLoggedIn()) {
            YujingSettingActivity.startForFragment(this, 2, productCode, "");
        } else {
            LoginActivity.startLoginForResult(getActivity(), 777);
        }
    }

    // ============================================================
    // 实时追加（appendLiveTick）
    // ============================================================

    public final void appendLiveTick(Quotation_details_two_bean.Qd_two_Data d) {
        // Appends a K-line bar built from a live quote when updateFromTwoBean finds the quote in a
        // new slice. The bar's volume is the quote's cumulative Volume minus the running total
        // carried in the previous bar, and init_volume carries that total forward. The view keeps
        // following the newest bar only if it was already at the right edge. quotationList must
        // not be empty.
        if (d == null) return;
        // The visible width is measured before the bar is added, so setVisibleRange can keep the
        // same zoom afterwards.
        float leftNum = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();

        Quotation_details_four_bean.Quotation_details_four_beanData b = new Quotation_details_four_bean().new Quotation_details_four_beanData();
        ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> arrayList = quotationList;
        Quotation_details_four_bean.Quotation_details_four_beanData c = arrayList.get(arrayList.size() - 1);
        // b is a fresh bean, so its open, high and low start at 0. These checks turn all three
        // into the last price for the bar's first tick.
        b.open_price = b.open_price == 0 ? d.LastPrice : b.open_price;
        b.close_price = d.LastPrice;
        if (b.close_price > b.highest_price)
            b.highest_price = b.close_price;
        if (b.lowest_price == 0)
            b.lowest_price = b.close_price;
        if (b.close_price < b.lowest_price)
            b.lowest_price = b.close_price;
        // For example, a previous bar with init_volume 1000 and volume 50 and a quote Volume of
        // 1080 give the new bar volume 30 and init_volume 1050.
        b.volume = d.Volume - c.init_volume - c.volume;
        b.init_volume = c.init_volume + c.volume;
        b.open_interest = d.OpenInterest;
        b.datetime = d.TradingDay + " " + d.UpdateTime;
        b.instrument_id = d.InstrumentID;
        quotationList.add(b);
        int position = quotationList.size() - 1;
        // Only 1min, 30min and 1hour get a label here. Other intraday types leave this position
        // without an entry until loadQuotations rebuilds the whole label map. klineLabelMap is the
        // same map as tabTitleMap.
        if (b.datetime != null && b.datetime.length() > 16) {
            switch (klineType) {
                case "1min":
                    klineLabelMap.put(position, b.datetime.substring(11));
                    break;
                case "1hour":
                case "30min":
                    klineLabelMap.put(position, b.datetime.substring(11, 16));
                    break;
            }
        } else {
            klineLabelMap.put(position, "");
        }
        candleEntries.add(new CandleHighLowEntry(position,
                b.highest_price, b.lowest_price, b.open_price, b.close_price));
        // Open and close are both the quote price for a fresh bar, so the color comes from a
        // difference of 0.
        int color3 = ChangeFormatter.changeColor(b.close_price - b.open_price);
        volumeBarEntries.add(new BarEntry(position, b.volume, color3));

        // true keeps refreshCharts from re-ranging the view. The range is restored just below, and
        // only when the view was following the edge.
        refreshCharts(true);
        // The 1.5 of slack counts the view as at the edge when the highest visible x is within
        // about a bar of the new last index. With 201 bars, the check needs x of at least 199.5.
        if (mainChart.getHighestVisibleX() >= quotationList.size() - 1.5) {
            entryCount = quotationList.size();
            setVisibleRange(leftNum);
        }
        updateMaLabels(klineEndShowIndex);
        updateIndicatorLabels(klineEndShowIndex, auxChartA);
        updateBarLabels(klineEndShowIndex, auxChartB);
    }

    public final boolean isLmeSymbol() {
        String code = productCode;
        return (code != null && code.startsWith("LME")) ? true : false;
    }

    public final void updatePriceMultiplier() {
        if (productCode.startsWith("sn") || productCode.startsWith("ni")) {
            contractMultiplier = 1;
        } else if (productCode.startsWith("au")) {
            contractMultiplier = 1000;
        } else if (productCode.startsWith("ag")) {
            contractMultiplier = 15;
        } else if (productCode.startsWith("rb") || productCode.startsWith("hc") || productCode.startsWith("wr")) {
            contractMultiplier = 10;
        } else if (productCode.startsWith("j")) {
            contractMultiplier = 100;
        } else {
            contractMultiplier = 5;
        }
    }


    // ============================================================
    // 分时线实时更新（updateLineChart）
    // ============================================================

    public final void updateLineChart(Quotation_details_three_bean.Qd_three_Data data) {
        // Applies one pushed time-line point. A point whose UpdateTime equals the last stored one
        // replaces it, and any other point is appended at the next index, so threeDataList and the
        // four series stay index-aligned. The lower charts are then recomputed and the axes
        // rescaled. The labels follow the newest point only while the detail bar is hidden.
        if (data == null) return;
        // These guards return until the first full load has built the line data and bound the
        // lower charts.
        if (lineChart == null || lineChart.getLineData() == null) return;
        if (chartSecondary == null || chartPrimary == null) return;

        if (threeDataList.size() == 0) {
            // The first point is placed at x 0 with the same color int the candle set uses for
            // increasing candles.
            updateChartData(data, 0,-1489578);
        } else {
            int lastPoint = threeDataList.size() - 1;
            Quotation_details_three_bean.Qd_three_Data localData = threeDataList.get(lastPoint);
            // When the same UpdateTime arrives again, the last point is replaced rather than
            // added, keeping the index at lastPoint.
            if (localData.UpdateTime.equals(data.UpdateTime)) {
                // 同一时间点：替换最后一条
                threeDataList.remove(threeDataList.size() - 1);
                lineChart.getLineData().getDataSetByIndex(0).removeLast();
                // The average line exists only for products that are neither LME nor SGX (see
                // setupLineChart), so its removal uses the same test.
                if (!isLmeSymbol() && !isSgxSymbol()) {
                    lineChart.getLineData().getDataSetByIndex(1).removeLast();
                }
                // The replaced bar keeps the color it had rather than being recolored from the
                // price difference.
                int lastBarColor = volumeBarSet.getEntryForIndex(chartPrimary.getBarData().getDataSetByIndex(0).getEntryCount() - 1).getColor();
                // openInterestEntries and volumeEntries back the lower charts. Their last items
                // are dropped here, and updateChartData appends the replacements.
                openInterestEntries.remove(openInterestEntries.size() - 1);
                volumeEntries.remove(volumeEntries.size() - 1);
                updateChartData(data, lastPoint, lastBarColor);
            } else {
                // A new minute is colored by its move from the previous point. For example, 5010
                // after 5005 gives changeTint(5).
                float priceDiff = data.LastPrice - localData.LastPrice;
                updateChartData(data, lastPoint + 1, ChangeFormatter.changeTint(priceDiff));
            }
        }
        // The point is added after its entries are built, so lastPoint or lastPoint + 1 matches its index in
        // threeDataList.
        threeDataList.add(data);
        lineIndicatorValues = new double[threeDataList.size()];
        lineSignalValues = new double[threeDataList.size()];
        lineHistogramValues = new double[threeDataList.size()];
        lineAverageValues = new double[threeDataList.size()];
        // true recomputes each lower chart's current mode in place without cycling it.
        switchBarChart(true, chartSecondary);
        switchBarChart(true, chartPrimary);
        // The new point may lie outside the previous range, so the axes are made symmetric around
        // baseClose again.
        updateAxisScale();
        chartPrimary.notifyDataSetChanged();
        chartSecondary.notifyDataSetChanged();
        lineChart.notifyDataSetChanged();

        lineChart.invalidate();
        chartPrimary.invalidate();
        chartSecondary.invalidate();

        // While the detail bar is hidden, the labels follow the newest point. While it is shown,
        // lineEndShowIndex keeps its value, so the labels stay on the inspected point.
        if (bottomActionLayout.getVisibility() == View.GONE) {
            lineEndShowIndex = threeDataList.size() - 1;
        }
        System.out.println("nowEndShowIndex_line:" + lineEndShowIndex + "dataSize:" + threeDataList.size());
        if (lineEndShowIndex == threeDataList.size() - 1) {
            showIndicatorValue(threeDataList.size() - 1, chartSecondary);
            showSecondaryIndicatorValue(threeDataList.size() - 1, chartPrimary);
            if (bottomActionLayout.getVisibility() == View.VISIBLE && autoScroll) {
                updateQuoteInfo();
            }
        }
    }

    public final boolean isSgxSymbol() {
        String code = productCode;
        return code != null && code.startsWith("SGX");
    }

    /**
     * Fills the quote header from the REST current response (fromPush false) or a socket push
     * (true). A null quote, or a header not yet bound (askPriceText null), is ignored.
     */
    public final void updateQuoteSummary(Quotation_details_two_bean.Qd_two_Data d, boolean fromPush) {
        if (d == null || askPriceText == null) {
            return;
        }
        // With fromPush true, the unit text is left alone and the quote is shown even when show_flag is
        // false.
        if (!fromPush) {
            priceUnitText.setText(d.price_unit);
        }
        // A REST quote with show_flag false puts dashes in every field and hides the change arrow.
        if (!d.show_flag && !fromPush) {
            lastPriceText.setText("--");
            changeText.setText("--");
            openPriceText.setText("--");
            openInterestChangeText.setText("--");
            askPriceText.setText("--");
            bidPriceText.setText("--");
            volumeText.setText("--");
            openInterestText.setText("--");
            changeIcon.setVisibility(View.GONE);
        } else {
            // baseClose is only seeded here while it is 0. applyChartData later overwrites it with
            // pre_settlement_price.
            if (baseClose == 0) {
                baseClose = d.PreSettlementPrice;
            }
            float preSettlementPrice = d.PreSettlementPrice;
            float lastPrice = d.LastPrice;
            // f needs both prices to be non-zero, otherwise the change and percent are 0 and the
            // change text shows dashes. For example, a last price of 5050 against a pre-settlement
            // of 5000 gives p 50 and s 1.0.
            boolean f = lastPrice != 0 && preSettlementPrice != 0;

            float p = f ? (lastPrice - preSettlementPrice) : 0;
            double s = f ? (p / preSettlementPrice * 100) : 0;
            // Moves the last-price marker on the K-line chart's left axis. postInvalidate
            // schedules the redraw.
            mainChart.getAxisLeft().setLastPrice(d.LastPrice);
            mainChart.postInvalidate();
            int change = ChangeFormatter.changeTint(p);
            changeIcon.setImageResource(ChangeFormatter.changeIconRes(p));

            openPriceText.setText(NumUtils.formatDecimalTrimmed(d.OpenPrice, decimalPlaces));
            askPriceText.setText(NumUtils.formatDecimalTrimmed(d.BestAskPrice, decimalPlaces));
            bidPriceText.setText(NumUtils.formatDecimalTrimmed(d.BestBidPrice, decimalPlaces));

            if (isLmeSymbol()) {
                openInterestText.setText("--");
                openInterestChangeText.setText("--");
            } else {
                openInterestText.setText(NumUtils.formatDecimalTrimmed(d.OpenInterest, 0));
                openInterestChangeText.setText(NumUtils.formatDecimalTrimmed(d.OpenInterest - d.PreOpenInterest, 0));
            }
            // The tick list colors its rows against the same pre-settlement price, so it is
            // refreshed whenever the header is.
            tickAdapter.setPreviousPrice(d.PreSettlementPrice);
            tickAdapter.notifyDataSetChanged();

            lastPriceText.setText(NumUtils.formatDecimalTrimmed(d.LastPrice, decimalPlaces));
            // A "+" prefix is added only for p above 0. Without f the text is dashes.
            changeText.setText(f ? (p > 0 ? "+" : "") + NumUtils.formatDecimalTrimmed(p, decimalPlaces) + "(" + NumUtils.formatSignedFloatFixed((float) s) + "%)" : "--");
            volumeText.setText(NumUtils.formatDecimalTrimmed(d.Volume, 0));

            askPriceText.setTextColor(change);
            bidPriceText.setTextColor(change);
            openPriceText.setTextColor(change);
            lastPriceText.setTextColor(change);
            changeText.setTextColor(change);

            // A zero last price overwrites the values just written with dashes.
            if (d.LastPrice == 0) {
                lastPriceText.setText("--");
                changeText.setText("--");
            }
        }

    }

    // ============================================================
    // Tab 添加（addTab）
    // ============================================================

    public final View addTab(String title) {
        // Inflates a custom tab view and appends it to tabLayout. The returned view lets initTabs
        // style its label and indicator.
        View view = createTabView(title);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        return view;
    }

    public final void refreshAfterLogin() {
        this.isFavorite = false;
        // When a token is saved, the user's futures options are requested and onUserOptionsLoaded
        // marks the product. The subscription is kept in disposables so onDestroyView can clear
        // it. getString must not return null, because equals is called on its result.
        if (!SpUtils.getString("token").equals("")) {
            rx.Subscription subscription = SpotApi
                    .fetchUserOptions(Spot.OptionType.Futures, false)
                    .subscribe(x -> {
                        onUserOptionsLoaded(x);
                    }, e -> {
                        ignoreAlertError(e);
                    });
            disposables.add(subscription);
        }
    }

    // ============================================================
    // 分时图表数据设置：分时线 + 均线，及下方两个图表
    // ============================================================

    public final void setupLineChart(int offset) {
        // Builds or refreshes the time-line chart and its two lower charts from the entry lists
        // filled by applyChartData. offset is the session's minute count and fixes the x maximum,
        // so a partial day still spans the full width. lineLabelMap is a TreeMap, so the label
        // positions come out in ascending order.
        float[] xs = new float[lineLabelMap.size()];
        Integer[] set = new Integer[lineLabelMap.size()];
        lineLabelMap.keySet().toArray(set);
        for (int m = 0; m < set.length; m++)
            xs[m] = set[m];
        // Existing data: only the values are swapped, so the configured axes, colors and fill are
        // kept.
        if (this.lineChart.getData() != null && this.lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) this.lineChart.getLineData().getDataSetByIndex(0)).setValues(timeLineEntries);
            if (lineChart.getLineData().getDataSetCount() > 1) {
                ((LineDataSet) this.lineChart.getLineData().getDataSetByIndex(1)).setValues(averageLineEntries);
            }
            updateAxisScale();
            this.lineChart.getLineData().notifyDataChanged();
            this.lineChart.getCombinedData().notifyDataChanged();
            this.lineChart.notifyDataSetChanged();
        } else {
            // The main line holds percent change (see addThreeBean) on the right axis. The average
            // line holds prices on the left axis.
            LineDataSet timeLineSet = new LineDataSet(timeLineEntries, "分时线");
            timeLineSet.setDrawIcons(false);
            timeLineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            timeLineSet.setDrawValues(false);
            timeLineSet.setColor(ColorUtils2.getColor2(R.color.text_blue));
            timeLineSet.setLineWidth(0.5f);
            timeLineSet.setDrawLastValue(false);
            timeLineSet.setDrawCircles(false);
            timeLineSet.setDrawFilled(true);
            timeLineSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.getAttrColor(getContext(), R.attr.chart_fill_top), ColorUtils.getAttrColor(getContext(), R.attr.chart_fill_bottom)}));
            timeLineSet.setFillAlpha(9);
            // 填充到图表最小值处
            timeLineSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return dataProvider.getYChartMin();
                }
            });

            averageLineSet = new LineDataSet(averageLineEntries, "均线");
            averageLineSet.setDrawIcons(false);
            averageLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            averageLineSet.setDrawValues(false);
            averageLineSet.setLineWidth(1.0f);
            averageLineSet.setColor(ColorUtils2.getColor2(R.color.choose_nav_quotation));
            averageLineSet.setDrawLastValue(false);
            averageLineSet.setDrawCircles(false);


            CombinedData combinedChartData = new CombinedData();
            ScatterData marker = new ScatterData();

            // LME、SGX 品种不显示均线
            if (isLmeSymbol() || isSgxSymbol()) {
                combinedChartData.setData(new LineData(timeLineSet));
            } else {
                combinedChartData.setData(new LineData(timeLineSet, averageLineSet));
            }
            combinedChartData.setData(marker);
            this.lineChart.setData(combinedChartData);


            XAxis xAxis = this.lineChart.getXAxis();
            // With offset 0 the x maximum is left to the data.
            if (offset != 0) xAxis.setAxisMaximum(offset);
            xAxis.setLabelPositions(xs);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0f);
            xAxis.setLabelCount(4);
            xAxis.setGridLineWidth(1.0f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setTextColor(ColorUtils.getAttrColor(getContext(), R.attr.chart_axis_text));
            ThemeUtils.ensureInit();
            xAxis.setGridColor(ThemeUtils.getSkinColor(requireContext(), R.color.base_line_color));
            YAxis yAxis = this.lineChart.getAxisLeft();
            // The left axis shows prices with base-relative colors and the right axis shows
            // percent. updateAxisScale keeps both symmetric around baseClose so their grids
            // coincide.
            yAxis.setLabelCount(4, true);
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setValueFormatter(leftAxisLabelFormatter);
            yAxis.setValueColorFormatter(leftAxisFormatter);
            yAxis.setXOffset(0.0f);
            yAxis.setDrawAxisLine(false);
            yAxis.setDrawGridLines(false);

            YAxis yAxis1 = this.lineChart.getAxisRight();
            yAxis1.setLabelCount(3, true);
            yAxis1.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis1.setValueFormatter(rightAxisLabelFormatter);
            yAxis1.setXOffset(5.0f);
            yAxis1.setGridLineWidth(1.0f);
            yAxis1.setValueColorFormatter(rightAxisFormatter);
            ThemeUtils.ensureInit();
            yAxis1.setGridColor(ThemeUtils.getSkinColor(requireContext(), R.color.base_line_color));
            updateAxisScale();
        }
        lineChart.invalidate();


        if (chartPrimary.getData() != null && chartSecondary.getData() != null) {
            // When both lower charts already have data, their current modes are recomputed in
            // place. Otherwise chartPrimary gets volume with open interest and chartSecondary gets
            // MACD bars and lines.
            switchBarChart(true, chartPrimary);
            switchBarChart(true, chartSecondary);
        } else {
            volumeChartHelper.showChartWithGrid(buildVolumeData(), lineLabelMap, offset, false);
            // Builds auxLines and auxBars before they are put into the new CombinedData below.
            updateMacdLines(threeDataList.size());

            CombinedData combinedData = new CombinedData();
            combinedData.setData(new BarData(auxBars));

            combinedData.setData(new LineData(auxLines[0], auxLines[1]));
            indicatorChartHelper.showChart(combinedData, lineLabelMap, offset);
        }
        chartPrimary.invalidate();
        chartSecondary.invalidate();
        // The labels start at the newest point.
        showSecondaryIndicatorValue(threeDataList.size() - 1, chartPrimary);
        showIndicatorValue(threeDataList.size() - 1, chartSecondary);
    }

    /**
     * Creates new open-interest line and volume bar sets over the shared entry lists on every
     * call. LME products get only the bars, without the open-interest line.
     */
    public final CombinedData buildVolumeData() {
        openInterestLineSet = new LineDataSet(openInterestEntries, "持仓量线");
        openInterestLineSet.setDrawIcons(false);
        openInterestLineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        openInterestLineSet.setDrawValues(false);
        openInterestLineSet.setLineWidth(1.0f);
        openInterestLineSet.setColor(ColorUtils2.getColor2(R.color.text_blue));
        openInterestLineSet.setDrawLastValue(false);
        openInterestLineSet.setDrawCircles(false);
        openInterestLineSet.setHighlightEnabled(false);
        openInterestLineSet.setDrawHorizontalHighlightIndicator(false);

        volumeBarSet = new BarDataSet(volumeEntries, "成交量");
        volumeBarSet.setDrawIcons(false);
        volumeBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        volumeBarSet.setDrawValues(false);
        volumeBarSet.setDrawLastValue(false);
        volumeBarSet.setHighlightEnabled(true);
        volumeBarSet.setColors();

        BarData barData = new BarData(volumeBarSet);
        barData.setHighlightEnabled(true);
        CombinedData combinedData = new CombinedData();
        boolean f = !isLmeSymbol();
        if (f) {
            combinedData.setData(new LineData(openInterestLineSet));
        }
        combinedData.setData(barData);
        return combinedData;
    }


    // ============================================================
    // 分时/K线 视图切换
    // ============================================================

    public void setViewMode(int i) {
        // Switches between the time-line layout (position 0) and the K-line layout (any other
        // position). viewMode starts at -1, so the first call from initData always runs, and a
        // repeat with the same position returns at once. Every switch to a K-line position resets
        // the sets and requests K-line data through resetIndicators.
        if (i == viewMode) return;
        viewMode = i;
        if (i == 0) {
            headerView2.setVisibility(View.VISIBLE);
            infoBar.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            changeTextView.setVisibility(View.GONE);
        } else {
            headerView2.setVisibility(View.GONE);
            infoBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            changeTextView.setVisibility(View.GONE);
            resetIndicators();
        }

    }

    /**
     * Recomputes the five moving averages from candleEntries and reuses the line sets once they
     * exist. The ma*Values lists are appended to here, not cleared; resetIndicators is where they
     * are emptied.
     */
    public final void updateMaLines() {
        ma5Entries = calculateMovingAverage(5, ma5Values);
        ma10Entries = calculateMovingAverage(10, ma10Values);
        ma20Entries = calculateMovingAverage(20, ma20Values);
        ma40Entries = calculateMovingAverage(40, ma40Values);
        ma60Entries = calculateMovingAverage(60, ma60Values);
        if (ma5LineSet == null) {
            ma5LineSet = createLineDataSet(ma5Entries, "ma5Line", ColorUtils2.getColor2(R.color.text_blue));
        } else {
            ma5LineSet.setValues(ma5Entries);
        }
        if (ma10LineSet == null) {
            ma10LineSet = createLineDataSet(ma10Entries, "ma10Line", ColorUtils2.getColor2(R.color.yellow_ma10));
        } else {
            ma10LineSet.setValues(ma10Entries);
        }
        if (ma20LineSet == null) {
            ma20LineSet = createLineDataSet(ma20Entries, "ma20Line", ColorUtils2.getColor2(R.color.purple_ma20));
            ma20LineSet.setDrawCircles(false);
        } else {
            ma20LineSet.setValues(ma20Entries);
        }
        if (ma40LineSet == null) {
            ma40LineSet = createLineDataSet(ma40Entries, "ma40Line", ColorUtils2.getColor2(R.color.down_quotation));
        } else {
            ma40LineSet.setValues(ma40Entries);
        }
        if (ma60LineSet == null) {
            ma60LineSet = createLineDataSet(ma60Entries, "ma60Line", ColorUtils2.getColor2(R.color.text_state_des));
        } else {
            ma60LineSet.setValues(ma60Entries);
        }

    }

    public final void updateMaLabels(int x) {
        // An x past ma10Entries leaves the labels unchanged. Inside, an out-of-range x becomes
        // quotationList.size(), and formatValueAt returns "0" for any index at or beyond its
        // list's size.
        if (ma5Entries != null && ma10Entries != null && ma20Entries != null && x < ma10Entries.size()) {
            if (x >= quotationList.size() || x < 0) {
                x = quotationList.size();
            }
            ma5Text.setText("MA5: " + formatValueAt(ma5Values, x));
            ma10Text.setText("MA10: " + formatValueAt(ma10Values, x));
            ma20Text.setText("MA20: " + formatValueAt(ma20Values, x));
            ma40Text.setText("MA40: " + formatValueAt(ma40Values, x));
            ma60Text.setText("MA60: " + formatValueAt(ma60Values, x));
            maExtraText.setText("");
        }
    }
    public TextView nameView, lowerLimitText, dataLabel, highLabel, openInterestLabel;

    public BarDataSet volumeDataSet;
    // indicator shown in each chart (0..11)
    public HashMap<CombinedChart, Integer> chartIndexMap;

    // sub-chart mode shown in each chart (0..3)
    public HashMap<CombinedChart, Integer> chartIndexes;
    public TextView closeLabel, changeLabel, askText;
    public TextView auxText;

    public BarDataSet barSet;

    /**
     * MACD histogram bars of the K-line indicator chart, created by createSecondaryBarSet and
     * refilled by updateMacd.
     */
    public BarDataSet detailAdapter;

    public List<Double> closeValues2;
    /**
     * The label and toggle methods read these indicator indexes: 0 from atrLines, 1 from
     * cciLineSets2, 2 from bollLineSets, 3 from bollLines, 4 from dmaLineSets, 5 from dmiLineSets,
     * 6 from brLineSets plus detailAdapter, 7 from cciLineSets, 8 from brLineSets2, 9 from
     * bollLineSets2, 10 from biasLines, and 11 from volumeDataSet.
     */
    public LineDataSet[] cciLineSets, bollLineSets;
    public LineDataSet[] dmiLineSets, dmaLineSets, biasLines, atrLines , cciLineSets2,brLineSets2,bollLineSets2;


    public List<Double> lowValues;
    public List<Double> cachedValuesB;


    /**
     * Cycles or refreshes the indicator of one K-line sub-chart. With doubleClick false (a tap),
     * the current sets are removed, the index moves to (index + 1) % 12, and the new sets are
     * computed and added. With true, only the current indicator is recomputed. For example, a tap
     * on index 11 (volume) moves to 0 (ATR).
     */
    public final void switchChartIndicator(boolean doubleClick, CombinedChart combinedChart) {
        // The chart must have an entry in chartIndexMap, or unboxing fails. initViews and
        // resetIndicators put entries for auxChartA and auxChartB.
        int index = chartIndexMap.get(combinedChart);
        if (!doubleClick) {
            applyIndicatorSets(combinedChart, index, false);
            index = (index + 1) % 12;
            chartIndexMap.put(combinedChart, index);
        }
        // Every update method reads the arrays from fillPriceArrays, so those arrays must cover at
        // least quotationList.size() entries.
        if (index == 0) {
            updateAtr(quotationList.size());

        } else if (index == 1) {
            updateDmi(quotationList.size());
        } else if (index == 2) {
            updateCci(quotationList.size());

        } else if (index == 3) {
            updatePsyLines(quotationList.size());

        } else if (index == 4) {
            updateRocLines(quotationList.size());
        } else if (index == 5) {
            updateMtm(quotationList.size());
        } else if (index == 6) {
            updateMacd(quotationList.size());
        } else if (index == 7) {
            updateKdj(quotationList.size());

        } else if (index == 8) {
            updateRsiOhlcLines(quotationList.size());

        } else if (index == 9) {
            updateWrLines(quotationList.size());

        } else if (index == 10) {
            updateBias(quotationList.size());

        } else if (index == 11) {
            updateVolumeDataSet();
        }

        if (!doubleClick) {
            applyIndicatorSets(combinedChart, index, true);
        }

        chartIndexMap.put(combinedChart, index);
        // The data change is announced at both the CombinedData and the chart level before
        // invalidating, so the chart recomputes its extents.
        combinedChart.getCombinedData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }


    /**
     * Writes the bottom label row for candle entryIndex from the sets of this chart's current
     * indicator. An out-of-range index falls back to the last candle. If the indicator's sets are
     * missing or too short, the method returns and leaves the previous labels. Exceptions from
     * list access are swallowed.
     */
    public final void updateIndicatorLabels(int entryIndex, CombinedChart combinedChart) {
        if (entryIndex >= quotationList.size() || entryIndex < 0) {
            entryIndex = quotationList.size() - 1;
        }
        int index = chartIndexMap.get(combinedChart);
        // highLabel is hidden first, and only the DMI branch, the one four-value indicator, shows
        // it again.
        highLabel.setVisibility(View.GONE);
        try {

            if (index == 0) {
                //ATR
                if (atrLines == null || atrLines.length < 2) {
                    return;
                }
                List<Entry> tr = atrLines[0].getValues();
                List<Entry> atr = atrLines[1].getValues();
                nameView.setText(" ATR(26)");

                lowerLimitText.setText("TR: " + NumUtils.formatDecimalTrimmed(tr.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("ATR: " + NumUtils.formatDecimalTrimmed(atr.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the slot's width so the other labels do not shift.
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 1) {
                //dmi
                if (cciLineSets2 == null || cciLineSets2.length < 4) {
                    return;
                }
                List<Entry> ad = cciLineSets2[0].getValues();
                List<Entry> atr = cciLineSets2[1].getValues();
                List<Entry> ma1 = cciLineSets2[2].getValues();
                List<Entry> ma2 = cciLineSets2[3].getValues();
                nameView.setText(" DMI(14,6)");

                lowerLimitText.setText("P: " + NumUtils.formatDecimalTrimmed(ad.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("M: " + NumUtils.formatDecimalTrimmed(atr.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("ADX: " + NumUtils.formatDecimalTrimmed(ma1.get(entryIndex).getY(), decimalPlaces));
                highLabel.setText("ADXR: " + NumUtils.formatDecimalTrimmed(ma2.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);
                highLabel.setVisibility(View.VISIBLE);


            } else if (index == 2) {
                //cci
                if (bollLineSets == null || bollLineSets.length < 1) {
                    return;
                }
                List<Entry> cci = bollLineSets[0].getValues();

                nameView.setText(" CCI(14)");

                lowerLimitText.setText("CCI: " + NumUtils.formatDecimalTrimmed(cci.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 3) {
                //PSY
                if (bollLines == null || bollLines.length < 2) {
                    return;
                }
                List<Entry> boll = bollLines[0].getValues();
                List<Entry> maLine = bollLines[1].getValues();

                nameView.setText(" PSY(12,6)");

                lowerLimitText.setText("PSY: " + NumUtils.formatDecimalTrimmed(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);


            } else if (index == 4) {
                //ROC
                if (dmaLineSets == null || dmaLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmaLineSets[0].getValues();
                List<Entry> maLine = dmaLineSets[1].getValues();

                nameView.setText(" ROC(24,20)");

                lowerLimitText.setText("ROC: " + NumUtils.formatDecimalTrimmed(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 5) {
                //MTM
                if (dmiLineSets == null || dmiLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmiLineSets[0].getValues();
                List<Entry> maLine = dmiLineSets[1].getValues();
                nameView.setText(" MTM(6,6)");

                lowerLimitText.setText("MTM: " + NumUtils.formatDecimalTrimmed(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);


            } else if (index == 6) {
                //MACD
                if (brLineSets == null || brLineSets.length < 2 || detailAdapter == null) {
                    return;
                }
                List<Entry> br1 = brLineSets[0].getValues();
                List<Entry> br2 = brLineSets[1].getValues();
                List<BarEntry> barEntries = detailAdapter.getValues();
                nameView.setText(" MACD(12,26,9)");

                lowerLimitText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(br1.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("DEA: " + NumUtils.formatDecimalTrimmed(br2.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("STICK: " + NumUtils.formatDecimalTrimmed(barEntries.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 7) {
                //KDJ
                if (cciLineSets == null || cciLineSets.length < 3) {
                    return;
                }
                List<Entry> k = cciLineSets[0].getValues();
                List<Entry> d = cciLineSets[1].getValues();
                List<Entry> j = cciLineSets[2].getValues();
                nameView.setText(" KDJ(9,3,3)");

                lowerLimitText.setText("K: " + NumUtils.formatDecimalTrimmed(k.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("D: " + NumUtils.formatDecimalTrimmed(d.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("J: " + NumUtils.formatDecimalTrimmed(j.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 8) {
                //RSI
                if (brLineSets2 == null || brLineSets2.length < 2) {
                    return;
                }
                List<Entry> rsi7 = brLineSets2[0].getValues();
                List<Entry> rsi14 = brLineSets2[1].getValues();
                nameView.setText(" RSI(7,14)");

                lowerLimitText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(rsi7.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("RSI2: " + NumUtils.formatDecimalTrimmed(rsi14.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 9) {

                //WR
                if (bollLineSets2 == null || bollLineSets2.length < 1) {
                    return;
                }
                List<Entry> wr = bollLineSets2[0].getValues();

                nameView.setText(" WR(14)");

                lowerLimitText.setText("WR: " + NumUtils.formatDecimalTrimmed(wr.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 10) {
                //BIAS
                if (biasLines == null || biasLines.length < 3) {
                    return;
                }
                List<Entry> bias1 = biasLines[0].getValues();
                List<Entry> bias2 = biasLines[1].getValues();
                List<Entry> bias3 = biasLines[2].getValues();
                nameView.setText(" BIAS(6,12,24)");

                lowerLimitText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(bias1.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(bias2.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(bias3.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 11) {
                //Volume
                if (volumeDataSet == null) {
                    return;
                }
                nameView.setText("CJL");

                // Volume is read from volumeBarEntries, the list behind volumeDataSet.
                lowerLimitText.setText("VOL: " + NumUtils.formatDecimalTrimmed(volumeBarEntries.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Time-line counterpart of switchChartIndicator, with four modes: 0 KDJ, 1 RSI, 2 MACD and 3
     * volume with open interest. A tap removes the current sets, advances to (mode + 1) % 4 and
     * adds the new ones; doubleClick true only recomputes. A chart without data or without a
     * chartIndexes entry is skipped.
     */
    public final void switchBarChart(boolean doubleClick, CombinedChart combinedChart) {

        if (combinedChart == null || combinedChart.getCombinedData() == null) {
            return;
        }
        Integer rsi2 = chartIndexes.get(combinedChart);
        if (rsi2 == null) return;
        if (!doubleClick) {
            setIndicatorVisible(combinedChart, rsi2, false);
            rsi2++;
            rsi2 = rsi2 % 4;
            chartIndexes.put(combinedChart, rsi2);
        }
        if (rsi2 == 0) updateKdjLines(threeDataList.size());
        else if (rsi2 == 1) updateRsiCloseLines(threeDataList.size());
        else if (rsi2 == 2) updateMacdLines(threeDataList.size());
        else if (rsi2 == 3) {
            if (ma10LineSet != null && barSet != null) {
                barSet.setValues(volumeEntries);
                ma10LineSet.setValues(openInterestEntries);
            } else {

                buildVolumeData();
            }
        }
        if (!doubleClick) {
            setIndicatorVisible(combinedChart, rsi2, true);
        }
        chartIndexes.put(combinedChart, rsi2);
        combinedChart.getCombinedData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }


    /**
     * Writes the same per-indicator values as updateIndicatorLabels, to the top label row:
     * changeLabel, amountText, closeLabel, askText and askVolumeText. Exceptions are printed here
     * instead of being dropped silently.
     */
    public final void updateBarLabels(int entryIndex, CombinedChart combinedChart) {
        if (entryIndex >= quotationList.size() || entryIndex < 0) {
            entryIndex = quotationList.size() - 1;
        }
        int index = chartIndexMap.get(combinedChart);
        askVolumeText.setVisibility(View.GONE);
        try {
            if (index == 0) {
                if (atrLines == null || atrLines.length < 2) {
                    return;
                }
                List<Entry> tr = atrLines[0].getValues();
                List<Entry> atr = atrLines[1].getValues();
                changeLabel.setText(" ATR(26)");

                amountText.setText("TR: " + NumUtils.formatDecimalTrimmed(tr.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("ATR: " + NumUtils.formatDecimalTrimmed(atr.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 1) {
                if (cciLineSets2 == null || cciLineSets2.length < 4) {
                    return;
                }
                List<Entry> ad = cciLineSets2[0].getValues();
                List<Entry> atr = cciLineSets2[1].getValues();
                List<Entry> ma1 = cciLineSets2[2].getValues();
                List<Entry> ma2 = cciLineSets2[3].getValues();
                changeLabel.setText(" DMI(14,6)");

                amountText.setText("P: " + NumUtils.formatDecimalTrimmed(ad.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("M: " + NumUtils.formatDecimalTrimmed(atr.get(entryIndex).getY(), decimalPlaces));
                askText.setText("ADX: " + NumUtils.formatDecimalTrimmed(ma1.get(entryIndex).getY(), decimalPlaces));

                askVolumeText.setText("ADXR: " + NumUtils.formatDecimalTrimmed(ma2.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);

                askText.setVisibility(View.VISIBLE);
                askVolumeText.setVisibility(View.VISIBLE);


            } else if (index == 2) {
                if (bollLineSets == null || bollLineSets.length < 1) {
                    return;
                }
                List<Entry> cci = bollLineSets[0].getValues();
                changeLabel.setText(" CCI(14)");

                amountText.setText("CCI: " + NumUtils.formatDecimalTrimmed(cci.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 3) {
                //PSY
                if (bollLines == null || bollLines.length < 2) {
                    return;
                }
                List<Entry> boll = bollLines[0].getValues();
                List<Entry> maLine = bollLines[1].getValues();

                changeLabel.setText(" PSY(12,6)");

                amountText.setText("PSY: " + NumUtils.formatDecimalTrimmed(boll.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(maLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 4) {
                //ROC
                if (dmaLineSets == null || dmaLineSets.length < 2) {
                    return;
                }
                List<Entry> roc = dmaLineSets[0].getValues();
                List<Entry> rocMaLine = dmaLineSets[1].getValues();
                changeLabel.setText(" ROC(24,20)");

                amountText.setText("ROC: " + NumUtils.formatDecimalTrimmed(roc.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(rocMaLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 5) {
                //MTM
                if (dmiLineSets == null || dmiLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmiLineSets[0].getValues();
                List<Entry> maLine = dmiLineSets[1].getValues();
                changeLabel.setText(" MTM(6,6)");

                amountText.setText("MTM: " + NumUtils.formatDecimalTrimmed(boll.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(maLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 6) {
                //MACD
                if (brLineSets == null || brLineSets.length < 2 || detailAdapter == null) {
                    return;
                }
                List<Entry> br1 = brLineSets[0].getValues();
                List<Entry> br2 = brLineSets[1].getValues();
                List<BarEntry> barEntries = detailAdapter.getValues();
                changeLabel.setText(" MACD(12,26,9)");

                amountText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(br1.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("DEA: " + NumUtils.formatDecimalTrimmed(br2.get(entryIndex).getY(), decimalPlaces));
                askText.setText("STICK: " + NumUtils.formatDecimalTrimmed(barEntries.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 7) {
                //KDJ
                if (cciLineSets == null || cciLineSets.length < 3) {
                    return;
                }
                List<Entry> k = cciLineSets[0].getValues();
                List<Entry> d = cciLineSets[1].getValues();
                List<Entry> j = cciLineSets[2].getValues();
                changeLabel.setText(" KDJ(9,3,3)");

                amountText.setText("K: " + NumUtils.formatDecimalTrimmed(k.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("D: " + NumUtils.formatDecimalTrimmed(d.get(entryIndex).getY(), decimalPlaces));
                askText.setText("J: " + NumUtils.formatDecimalTrimmed(j.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 8) {
                //RSI
                if (brLineSets2 == null || brLineSets2.length < 2) {
                    return;
                }
                List<Entry> rsi7 = brLineSets2[0].getValues();
                List<Entry> rsi14 = brLineSets2[1].getValues();
                changeLabel.setText(" RSI(7,14)");

                amountText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(rsi7.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("RSI2: " + NumUtils.formatDecimalTrimmed(rsi14.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 9) {
                //WR
                if (bollLineSets2 == null || bollLineSets2.length < 1) {
                    return;
                }
                List<Entry> wr = bollLineSets2[0].getValues();
                changeLabel.setText(" WR(14)");

                amountText.setText("WR: " + NumUtils.formatDecimalTrimmed(wr.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 10) {
                //BIAS
                if (biasLines == null || biasLines.length < 3) {
                    return;
                }
                List<Entry> bias1 = biasLines[0].getValues();
                List<Entry> bias2 = biasLines[1].getValues();
                List<Entry> bias3 = biasLines[2].getValues();
                changeLabel.setText(" BIAS(6,12,24)");

                amountText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(bias1.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(bias2.get(entryIndex).getY(), decimalPlaces));
                askText.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(bias3.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 11) {
                //Volume
                if (volumeDataSet == null) {
                    return;
                }
                changeLabel.setText("CJL");

                amountText.setText("VOL: " + NumUtils.formatDecimalTrimmed(volumeBarEntries.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes the data sets of K-line indicator index on chart. A chart without line data,
     * or an indicator whose sets are still null, is left alone. MACD also moves its histogram set
     * in the bar data.
     */
    public final void applyIndicatorSets(CombinedChart chart, int index, boolean visible) {
        if (chart.getLineData() == null) {
            return;
        }

        switch (index) {
            case 0:
                if (atrLines == null) {
                    return;
                }
                for (int i = 0; i < atrLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(atrLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(atrLines[i]);
                    }
                }
                break;
            case 1:
                if (cciLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < cciLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(cciLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(cciLineSets2[i]);
                    }
                }
                break;
            case 2:
                if (bollLineSets == null) {
                    return;
                }
                for (int i = 0; i < bollLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLineSets[i]);
                    }
                }
                break;
            case 3:
                if (bollLines == null) {
                    return;
                }
                for (int i = 0; i < bollLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLines[i]);
                    }
                }
                break;
            case 4:
                if (dmaLineSets == null) {
                    return;
                }
                for (int i = 0; i < dmaLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(dmaLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(dmaLineSets[i]);
                    }
                }
                break;
            case 5:
                if (dmiLineSets == null) {
                    return;
                }
                for (int i = 0; i < dmiLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(dmiLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(dmiLineSets[i]);
                    }
                }
                break;

            case 6:
                if (brLineSets == null) {
                    return;
                }
                if (visible) {
                    chart.getLineData().addDataSet(brLineSets[0]);
                    chart.getLineData().addDataSet(brLineSets[1]);
                    chart.getBarData().addDataSet(detailAdapter);
                } else {
                    chart.getLineData().removeDataSet(brLineSets[0]);
                    chart.getLineData().removeDataSet(brLineSets[1]);
                    chart.getBarData().removeDataSet(detailAdapter);
                }
                break;
            case 7:
                if (cciLineSets == null) {
                    return;
                }
                for (int i = 0; i < cciLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(cciLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(cciLineSets[i]);
                    }
                }
                break;
            case 8:
                if (brLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < brLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(brLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(brLineSets2[i]);
                    }
                }
                break;
            case 9:
                if (bollLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < bollLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLineSets2[i]);
                    }
                }
                break;
            case 10:
                if (biasLines == null) {
                    return;
                }
                for (int i = 0; i < biasLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(biasLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(biasLines[i]);
                    }
                }
                break;
            case 11:
                if (volumeDataSet == null) {
                    return;
                }
                if (visible) {
                    // The bar data's highlight flag decides between rebuilding the data and adding
                    // to it. refreshCharts turns the flag on when it builds auxChartB's volume bar
                    // data.
                    if(!chart.getBarData().isHighlightEnabled()){
                        // rebuild the chart data around the volume bars
                        chart.clear();
                        // The new data holds only volumeDataSet and an empty LineData.
                        // Series the chart held before setData are not carried over.
                        BarData volumeBarData = new BarData(volumeDataSet);
                        volumeBarData.setHighlightEnabled(true);
                        final CombinedData kLineCombinedData = new CombinedData();
                        kLineCombinedData.setData(volumeBarData);
                        kLineCombinedData.setData(new LineData());
                        chart.setData(kLineCombinedData);
                    }else
                    chart.getBarData().addDataSet(volumeDataSet);
                } else {
                    chart.getBarData().removeDataSet(volumeDataSet);
                }
                break;
        }

    }

    public TextView indicatorValue2B;
    public TextView indicatorValue2C;
    public LineDataSet[] extraLineSets;

    public Map<Integer, String> tabTitleMap;

    public boolean dataLoaded = false;

    public int candleScale = 1;
    public int lastIndex2;

    public List<Double> cachedValuesA;

    /**
     * Highlights candle kLineIndex on a K-line sub-chart. Indicators 0 to 10 use data set 0;
     * volume (11) uses the three-argument form with data set 1.
     */
    public final void updateHighlight(CombinedChart chart, int index) {
        switch (index) {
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
                chart.highlightValue(kLineIndex, 0);
                break;
            case 11:
                chart.highlightValue(kLineIndex, 1, 0);
                break;
        }
    }

    /**
     * Adds or removes the sets of time-line mode index: KDJ (kdjLineSets), RSI (extraLineSets),
     * MACD (auxLines and auxBars), or volume (barSet with ma10LineSet). A mode whose sets are null
     * is skipped.
     */
    public final void setIndicatorVisible(CombinedChart chart, int index, boolean visible) {
        if (chart.getLineData() == null) return;

        switch (index) {
            case 0:
                if (kdjLineSets != null) {
                    for (int i = 0; i < kdjLineSets.length; i++) {
                        if (visible)
                            chart.getLineData().addDataSet(kdjLineSets[i]);
                        else
                            chart.getLineData().removeDataSet(kdjLineSets[i]);
                    }
                }
                break;
            case 1:
                if (extraLineSets != null) {
                    for (int i = 0; i < extraLineSets.length; i++) {
                        if (visible)
                            chart.getLineData().addDataSet(extraLineSets[i]);
                        else
                            chart.getLineData().removeDataSet(extraLineSets[i]);
                    }
                }
                break;

            case 2:
                if (auxBars != null) {
                    if (visible) {
                        chart.getLineData().addDataSet(auxLines[0]);
                        chart.getLineData().addDataSet(auxLines[1]);
                        chart.getBarData().addDataSet(auxBars);

                    } else {
                        chart.getLineData().removeDataSet(auxLines[0]);
                        chart.getLineData().removeDataSet(auxLines[1]);
                        chart.getBarData().removeDataSet(auxBars);
                    }
                }
                break;
            case 3:
                if (barSet != null) {
                    if (visible) {
                        chart.getBarData().addDataSet(barSet);
                        chart.getLineData().addDataSet(ma10LineSet);
                    } else {
                        chart.getBarData().removeDataSet(barSet);
                        chart.getLineData().removeDataSet(ma10LineSet);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the three K-line charts from candleEntries and volumeBarEntries. The price arrays
     * and a new candle set are prepared first. Each chart then has its values refreshed in place
     * or, the first time, gets new CombinedData. Unless skipMoveToSelection is true, the view is
     * then re-ranged to the right end.
     */
    public final void refreshCharts(boolean skipMoveToSelection) {
        float range;

        // The first page (candleScale 1) shows 30 candles. Later pages keep the current zoom
        // width.
        if (candleScale != 1) {
            range = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        } else {
            range = 30f;
        }

        fillPriceArrays();
        // The check is taken before updateCandleDataSet replaces candleDataSet, so it tells
        // whether a set existed from an earlier build.
        boolean candleSetExisted = candleDataSet != null;
        updateCandleDataSet();


        //<editor-fold desc="K线图">
        if (candleSetExisted && mainChart.getCombinedData() != null) {

            candleDataSet.setValues(candleEntries);

            mainChart.getCombinedData().getLineData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();

            mainChart.notifyDataSetChanged();
        } else {
            // First build: the MA lines are computed here and placed next to the candles. Later,
            // live updates to their last points come from updateFromTwoBean.
            mainChart.clear();

            updateMaLines();

            CandleData data = new CandleData(new ICandleDataSet[]{candleDataSet});
            CombinedData cd = new CombinedData();
            cd.setData(data);

            //ma和其他主图指标
            LineData dataSets = new LineData(new ILineDataSet[]{ma5LineSet, ma10LineSet, ma20LineSet, ma40LineSet, ma60LineSet});
            cd.setData(dataSets);

            mainChart.setData(cd);
        }

        //</editor-fold>

        //<editor-fold desc="第一副图">
        if (detailAdapter != null && auxChartA.getCombinedData() != null) {

            switchChartIndicator(true, auxChartA);

        } else {
            auxChartA.clear();

            // auxChartA starts on MACD (index 6 in initViews), so its first build computes MACD
            // directly.
            updateMacd(quotationList.size());

            CombinedData data = new CombinedData();
            BarData barChartData = new BarData(new IBarDataSet[]{detailAdapter});
            data.setData(barChartData);
            data.setData(new LineData(new ILineDataSet[]{brLineSets[0], brLineSets[1]}));
            data.setHighlightEnabled(true);

            auxChartA.setData(data);
        }

        //</editor-fold>

        //<editor-fold desc="第二副图">
        if (volumeDataSet != null && auxChartB.getCombinedData() != null) {

            switchChartIndicator(true, auxChartB);

        } else {
            auxChartB.clear();

            // auxChartB starts on the volume bars (index 11). The empty LineData gives later
            // indicator switches a place to add lines.
            updateVolumeDataSet();

            BarData barChartData = new BarData(new IBarDataSet[]{volumeDataSet});
            barChartData.setHighlightEnabled(true);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barChartData);
            combinedData.setData(new LineData());

            auxChartB.setData(combinedData);
        }

        //</editor-fold>

        if (!skipMoveToSelection) {
            // Re-ranges all three charts to the same width and updates the visible-day label.
            setVisibleRange(range);
            refreshVisibleDays();
        }
    }

    /**
     * Loads a page of K-line rows. Page 1 (candleScale 1) replaces the list, and higher pages
     * prepend older rows. Rows with an empty instrument_id are dropped. Labels, candle entries and
     * volume entries are then rebuilt for every row. For daily bars, month, quarter and year highs
     * and lows are flagged on the candles before the redraw.
     */
    public final void loadQuotations(List<Quotation_details_four_beanData> datas) {
        if (datas == null)
            return;

        // When prepending, entryCount becomes the fetched row count, so the view's left edge lands
        // on the bar that was first before. On page 1 it is zeroed here and set further below.
        entryCount = datas.size();

        if (candleScale == 1) {
            entryCount = 0;

            quotationList.clear();
        }

        // tabTitleMap is the same map as klineLabelMap, so clearing it clears the K-line labels
        // too.
        tabTitleMap.clear();
        candleEntries.clear();
        volumeBarEntries.clear();

        if (datas.size() > 0) {
            int size = datas.size();

            if (candleScale == 1) {
                // lastIndex2 is the last fetched row's index on page 1. Older pages leave it
                // unchanged.
                lastIndex2 = size - 1;
                for (int i = 0; i < size; i++) {
                    Quotation_details_four_beanData data = datas.get(i);
                    if (!StringUtils.isEmpty(data.instrument_id)) { //为空时也不显示
                        quotationList.add(datas.get(i));
                    }
                }
            } else {
                // Walking backwards while inserting at 0 keeps the fetched order ahead of the
                // existing rows. With fetched [a, b] and existing [c], the list becomes [a, b, c].
                for (int i = size - 1; i > -1; i--) { //倒序
                    Quotation_details_four_beanData data = datas.get(i);
                    if (!StringUtils.isEmpty(data.instrument_id)) { //为空时也不显示
                        quotationList.add(0, datas.get(i));
                    }
                }
            }
        }

        int[] ym = new int[]{0, 0};
        // week holds the highest monthly high of the current quarter and month12 that of the
        // current year. month and year hold the matching lowest lows. Float.MIN_VALUE is the
        // smallest positive float, so any positive high beats it.
        Extremum week = new Extremum(-1, Float.MIN_VALUE);
        Extremum month = new Extremum(-1, Float.MAX_VALUE);
        Extremum month12 = new Extremum(-1, Float.MIN_VALUE);
        Extremum year = new Extremum(-1, Float.MAX_VALUE);

        
        // highestInWeek and lowestInWeek hold the current calendar month's extremes, and the two
        // indexes their candles' positions.
        int highestInWeekIndex = -1;
        float highestInWeek = Float.MIN_VALUE;
        
        int lowestInWeekIndex = -1;
        float lowestInWeek = Float.MAX_VALUE;

        // A single Calendar is reused for every row to read year and month.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        for (int i = 0; i < quotationList.size(); i++) {
            boolean last = i == quotationList.size() - 1;
            Quotation_details_four_beanData data = quotationList.get(i);

            if (data != null) {

                // Labels by period: "1min" keeps everything after character 11, the other intraday
                // keys keep characters 11 to 16 (hours and minutes), and day, week and month keep
                // characters 2 to 10 (two-digit year to day). Shorter strings get an empty label.
                if (data.datetime != null && data.datetime.length() > 16) {
                    switch (klineType) {
                        case "1min":
                            tabTitleMap.put(i, data.datetime.substring(11));

                            break;

                        case "5min":
                        case "15min":
                        case "30min":
                        case "1hour":
                            tabTitleMap.put(i, data.datetime.substring(11, 16));
                            break;

                        case "1week":
                        case "1month":
                        case "1day":
                            tabTitleMap.put(i, data.datetime.substring(2, 10));
                            break;
                    }

                } else {
                    tabTitleMap.put(i, "");
                }

                CandleHighLowEntry entry = new CandleHighLowEntry(i, data.highest_price, data.lowest_price, data.open_price, data.close_price);

                candleEntries.add(entry);
                
                if ("1day".equals(klineType) && StringUtils.isNotEmpty(data.datetime) && data.datetime.length() > 10) {

                    int[] tym = new int[]{0, 0};
                    calendar.setTime(DateUtils.parseDateOrNow("yyyy-MM-dd", data.datetime.substring(0, 10)));
                    tym[0] = calendar.get(Calendar.YEAR);
                    tym[1] = calendar.get(Calendar.MONTH);

                    // Daily candles only. A month change, or the last row, closes the month just
                    // tracked. Its high and low get level 1, and they feed running quarter and
                    // year extremes. The first candle of each month triggers this flush and then
                    // starts the new month's extremes. On the first row ym is still {0, 0}, so a
                    // flush runs with nothing recorded yet.
                    if (tym[0] == ym[0] && tym[1] == ym[1]) {
                        // 记录当月的高点及低点
                        if (highestInWeek < data.highest_price) {
                            highestInWeekIndex = candleEntries.size() - 1;
                            highestInWeek = data.highest_price;
                        }
                        if (lowestInWeek > data.lowest_price) {
                            lowestInWeekIndex = candleEntries.size() - 1;
                            lowestInWeek = data.lowest_price;
                        }
                    }
                    if (tym[0] != ym[0] || tym[1] != ym[1] || last) {
                        // 非同月
                        ym[0] = tym[0];
                        ym[1] = tym[1];
                        
                        // 是否季度交界点，大小周期分别记录
                        boolean week3 = false;
                        // Calendar months are 0-based, so 0, 3, 6 and 9 start the quarters.
                        // Reaching one of them, or the last row, closes the quarter's record.
                        if (tym[1] == 0 || tym[1] == 0x03 || tym[1] == 0x06 || tym[1] == 0x09 || last) {
                            week3 = true;
                        }
                        
                        // 是否年交界点，大小周期分别记录
                        boolean year5 = false;
                        // Month 0 starts a new year, so the yearly record closes there or at the
                        // last row.
                        if (tym[1] == 0 || last) {
                            year5 = true;
                        }

                        if (highestInWeekIndex >= 0 && highestInWeekIndex < candleEntries.size()) {
                            CandleHighLowEntry mEntry = (CandleHighLowEntry) candleEntries.get(highestInWeekIndex);
                            // Flag level 1 marks the month's extreme, 0x02 the quarter's and 0x04
                            // the year's. The first boolean is true for a high and false for a
                            // low.
                            mEntry.setHighLowFlag(1, true, true);
                            if (highestInWeek > week.value) {
                                week.set(highestInWeekIndex, highestInWeek);
                            }
                            
                            if (week3) {
                                int weekIndex = week.index;
                                if (weekIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(weekIndex)).setHighLowFlag(0x02, true, true);
                                }
                                // After flagging, the quarter record restarts, so the next quarter
                                // competes on its own.
                                week.set(-1, Float.MIN_VALUE);
                            }
                            
                            if (highestInWeek > month12.value) {
                                month12.set(highestInWeekIndex, highestInWeek);
                            }
                            
                            if (year5) {
                                int m12Index = month12.index;
                                if (m12Index >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(m12Index)).setHighLowFlag(0x04, true, true);
                                }
                                month12.set(-1, Float.MIN_VALUE);
                            }
                        }


                        if (lowestInWeekIndex >= 0 && lowestInWeekIndex < candleEntries.size()) {
                            // 非同月
                            CandleHighLowEntry mEntry = (CandleHighLowEntry) candleEntries.get(lowestInWeekIndex);
                            mEntry.setHighLowFlag(1, false, true);
                            if (lowestInWeek < month.value) {
                                month.set(lowestInWeekIndex, lowestInWeek);
                
                            }
                            if (week3) {
                                int monthIndex = month.index;
                                if (monthIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(monthIndex)).setHighLowFlag(0x02, false, true);
                                }
                                month.set(-1, Float.MAX_VALUE);
                            }

                            if (lowestInWeek < year.value) {
                                year.set(lowestInWeekIndex, lowestInWeek);
                            }
                            if (year5) {
                                int yearIndex = year.index;
                                if (yearIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(yearIndex)).setHighLowFlag(0x04, false, true);
                                }
                                year.set(-1, Float.MAX_VALUE);
                            }
                        }

                        // The current row is the first of the new month, so it seeds the next
                        // month's extremes.
                        highestInWeekIndex = lowestInWeekIndex = candleEntries.size() - 1;

                        highestInWeek = data.highest_price;
                        lowestInWeek = data.lowest_price;
                    }
                }
                float diff = data.close_price - data.open_price;
                int barColor = ChangeFormatter.changeTint(diff);

                BarEntry volEntry =new BarEntry(i, data.volume, barColor);

                volumeBarEntries.add(volEntry);
            }
        }

        // On page 1 entryCount is still 0 here, so the view starts 30 bars before the end. With
        // 200 rows, the left edge goes to x 169.5.
        if (entryCount == 0)
            entryCount = quotationList.size() - 30;


        // An empty list clears all three K-line charts instead of drawing them.
        if (quotationList.size() == 0) {
            mainChart.clear();
            auxChartA.clear();
            auxChartB.clear();
        } else {
            refreshCharts(false);

            updateMaLabels(lastIndex2);

            updateIndicatorLabels(lastIndex2, auxChartA);
            updateBarLabels(lastIndex2, auxChartB);
        }

        // Set only after the rebuild, so onWebSocketMessage then starts passing live quotes to
        // updateFromTwoBean.
        dataLoaded = true;
    }

    /**
     * Mutable index/value pair that loadQuotations uses to carry the running quarter and year
     * extremes. set returns this, so calls can be chained.
     */
    public static class Extremum {
        public int index;
        public float value;
        
        public Extremum(int index, float value) {
            this.index = index;
            this.value = value;
        }

        public Extremum set(int index, float value) {
            this.index = index;
            this.value = value;
            return this;
        }
    }
    public View toggleButton;
    public LinearLayout actionBar;
    public List<Entry> entryList;
    public double[] tempData;
    public View priceDetailButton;
    public View alertSettingButton;
    public View futuresListButton;
    public CombinedChart klineChart;
    public ArrayList<Entry> lineEntries;
    public ArrayList<Entry> averageEntries;
    public TextView dateLabelValue;
    public Map<Integer, String> axisLabelMap;
    public TextView changeRateLabel;
    public TextView infoHeaderLabel;
    public TextView infoHighText;
    public TextView infoChangeText;
    public TextView chartStartLabel;
    public TextView chartEndLabel;
    public LineDataSet[] lineDataSets;
    public LineDataSet[] averageDataSets;
    public ImageView priceListButton;
    public TextView dataLabel2;
    public int currentIndex;
    public TextView dynamicValueText;
    public WebSocketListener quoteListener;
    public TextView indicatorHeader;
    public TextView indicatorValue;
    public View dragButton;
    public View pinButton;
    public TextView amplitudeView;
    public double[] closeValues;
    public TextView extraLabel0;
    public TextView changeText2;
    public TextView bidPriceText2;
    public double[] closeValues3;
    public ImageView dialogButton;
    public TextView askPriceText2;
    public double[] timelineHighs;
    public TextView amountTextView;
    public double[] timelineLows;
    public TextView chartDateText;
    public TextView chartTimeText;
    public TextView changeLabel2;
    public TextView chartAmountText;
    public TextView avgPriceLabel;
    public TextView changeRateLabel2;
    public View realtimeButton;
    public TextView chartMinText;
    public String contractCode = "";
    public int currentTab = 0;
    public boolean isRealtime = false;
    public int chartIndex = 0;
    public int averageDivisor = 0;
    public int kLineEndIndex = 1;
    public int maxVisibleBars;
    public boolean isLoaded;
    public int dayCount;
    public IntRef indicatorConfig = new IntRef();

    /**
     * Wires taps, tab changes and chart gestures to the fields initViews bound, so it must run
     * after initViews. The two chart-selection listeners drive the labels and highlights of the
     * charts below them.
     */
    public void setupListeners() {
        QuotationChartFragment fragment = this;
        dialogButton.setOnClickListener(this::showDialog);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    TextView textView = v.findViewById(R.id.tv_label);
                    TextView bottomLine = v.findViewById(R.id.v_indicator);

                    bottomLine.setVisibility(View.VISIBLE);

                    textView.setTypeface(Typeface.DEFAULT_BOLD); // Make selected text bold
                    textView.setSelected(true);

                    // Switch to the period mapped to the tab label
                    String timePeriod = (String) getRequestParams(fragment).get(textView.getText());
                    setPeriodType(fragment, timePeriod);
                    // klineType is set just above, before setViewMode, because a switch to a
                    // K-line position requests data through resetIndicators and loadKlineData,
                    // which read it.
                    setViewMode(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.getCustomView();
                    TextView textView = v.findViewById(R.id.tv_label);
                    TextView bottomLine = v.findViewById(R.id.v_indicator);

                    bottomLine.setVisibility(View.INVISIBLE);
                    textView.setTypeface(Typeface.DEFAULT); // Reset to normal font
                    textView.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        priceListButton.setOnClickListener(this::openPriceList);
        // Time-line selection: shows the detail bar, moves lastIndex to the touched x, refreshes
        // both lower charts' labels and mirrors the highlight on them. getMainChart and
        // getVolumeChart return the two lower time-line charts.
        klineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // While the fragment is not visible, only the detail bar is shown and nothing else
                // updates.
                if (!fragment.isVisible()) {
                    getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                    return;
                }
                getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                setTabIndex(fragment, (int) e.getX());
                updateChartMarker(fragment, getTabIndex(fragment), getVolumeChart(fragment));
                refreshMainChart(fragment, getTabIndex(fragment), getMainChart(fragment));
                // refreshAllCharts redraws the K-line charts, not just the time-line ones.
                refreshAllCharts(fragment);
                updateChartHighlight(fragment, getMainChart(fragment),
                        (Integer) getVolumeIndexMap(fragment).get(getMainChart(fragment)));
                updateChartHighlight(fragment, getVolumeChart(fragment),
                        (Integer) getVolumeIndexMap(fragment).get(getVolumeChart(fragment)));
                // timeMarkerShown lets the lower-chart taps re-apply the highlight after switching
                // modes.
                setMarkerEnabled(fragment, true);
            }

            @Override
            public void onNothingSelected() {
                getBottomActionLayout(fragment).setVisibility(LinearLayout.GONE);
                getMainChart(fragment).highlightValue(null, true);
                getVolumeChart(fragment).highlightValue(null, true);
                // Deselection sends the labels back to the newest time-line point.
                setTabIndex(fragment, getTickData(fragment).size() - 1);
                updateChartMarker(fragment, getTabIndex(fragment), getVolumeChart(fragment));
                refreshMainChart(fragment, getTabIndex(fragment), getMainChart(fragment));
                setMarkerEnabled(fragment, false);
            }
        });

        // Every callback is empty. initMainChart turns off dragging and scaling on this chart.
        klineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture g) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float dx, float dy) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dx, float dy) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g) {
            }

            @Override
            public void onChartScale(MotionEvent me, float sx, float sy) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quotation_detailsLandActivity.start(fragment.getActivity(), getPeriodType(fragment),
                        getSymbolCode(fragment), getPrecision(fragment), getSelectedIndex(fragment));
            }
        });

        // K-line selection: kLineIndex becomes the touched candle. The MA row and both sub-chart
        // rows follow it, the detail panel shows that candle, and both sub-charts get the same
        // highlight.
        mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!fragment.isVisible()) {
                    getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                    return;
                }

                getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                setSecondaryHighlightIndex(fragment, (int) e.getX());
                applyIndex(fragment, getSecondaryHighlightIndex(fragment));
                updateSecondaryChart(fragment, getSecondaryHighlightIndex(fragment), getSecondaryChart(fragment));
                updateThirdChart(fragment, getSecondaryHighlightIndex(fragment), getThirdChart(fragment));
                // leftIndex and rightIndex are only written to the log.
                int leftIndex = (int) (getCandleChart(fragment).getLowestVisibleX());
                int rightIndex = (int) (getCandleChart(fragment).getHighestVisibleX());
                updateQuoteChart(fragment, getSecondaryHighlightIndex(fragment), false, null);
                Logger.infoTagged("testbhdsfsdjh===", leftIndex + "," + getSecondaryHighlightIndex(fragment) + "," + rightIndex);
                Logger.infoTagged("testbhdsfsdjh===", (rightIndex - getSecondaryHighlightIndex(fragment)) + "---" + (getSecondaryHighlightIndex(fragment) - leftIndex));
                Logger.infoTagged("testbhdsfsdjh===", "" + getScrollOffset(fragment));
                updateSecondaryHighlight(fragment, getThirdChart(fragment),
                        (Integer) getCandleIndexMap(fragment).get(getThirdChart(fragment)));
                updateSecondaryHighlight(fragment, getSecondaryChart(fragment),
                        (Integer) getCandleIndexMap(fragment).get(getSecondaryChart(fragment)));
                // setNeedsRefresh writes kLineMarkerShown, which the sub-chart taps check before
                // restoring the highlight.
                setNeedsRefresh(fragment, true);
            }

            @Override
            public void onNothingSelected() {
                getBottomActionLayout(fragment).setVisibility(LinearLayout.GONE);
                getSecondaryChart(fragment).highlightValue(null, true);
                getThirdChart(fragment).highlightValue(null, true);
                setNeedsRefresh(fragment, false);
            }
        });

        mainChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture g) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float dx, float dy) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            // Copies the candle chart's matrix to both sub-charts while dragging. When the left
            // edge reaches x 0 on pages 1 to 9 and no fetch is running, deceleration stops,
            // candleScale moves to the next page, touch is turned off and the older page is
            // requested. createTouchResetTask turns touch back on after the response.
            @Override
            public void onChartTranslate(MotionEvent me, float dx, float dy) {
                Matrix matrix = getCandleChart(fragment).getViewPortHandler().getMatrixTouch();
                getSecondaryChart(fragment).getViewPortHandler().refresh(matrix, getSecondaryChart(fragment), true);
                getThirdChart(fragment).getViewPortHandler().refresh(matrix, getThirdChart(fragment), true);
                // loadKlineData sets candleScale to -1 when a later page comes back empty, which
                // fails this test and ends paging. Paging also stops after page 9.
                if (getKlineEndIndex(fragment) > 0 && getKlineEndIndex(fragment) < 10) {
                    float left = getCandleChart(fragment).getLowestVisibleX();
                    if (left <= 0 && !isLongPressing(fragment)) {
                        BarLineChartTouchListener listener = (BarLineChartTouchListener) getCandleChart(fragment).getOnTouchListener();
                        listener.stopDeceleration();
                        nextKlineEndIndex(fragment);
                        setLongPressing(fragment, true);
                        getCandleChart(fragment).setTouchEnabled(false);
                        Logger.info("url变化 " + isLongPressing(fragment) + "   ");
                        refreshTicks(fragment);
                    }
                }
                // While scrolling, the labels follow the rightmost visible candle.
                setSecondaryHighlightIndex(fragment, (int) (getCandleChart(fragment).getHighestVisibleX()));
                applyIndex(fragment, getSecondaryHighlightIndex(fragment));
                updateSecondaryChart(fragment, getSecondaryHighlightIndex(fragment), getSecondaryChart(fragment));
                updateThirdChart(fragment, getSecondaryHighlightIndex(fragment), getThirdChart(fragment));
            }

            // Runs the same edge check at the end of a gesture, so a fling that stops at the left
            // edge also requests the older page.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g) {
                Logger.info("url " + isLongPressing(fragment) + "   ");
                if (getKlineEndIndex(fragment) > 0 && getKlineEndIndex(fragment) < 10) {
                    float left = getCandleChart(fragment).getLowestVisibleX();
                    if (left <= 0 && !isLongPressing(fragment)) {
                        BarLineChartTouchListener listener = (BarLineChartTouchListener) getCandleChart(fragment).getOnTouchListener();
                        listener.stopDeceleration();
                        nextKlineEndIndex(fragment);
                        setLongPressing(fragment, true);
                        getCandleChart(fragment).setTouchEnabled(false);
                        Logger.info("url变化 " + isLongPressing(fragment) + "   ");
                        refreshTicks(fragment);
                    }
                }
                setSecondaryHighlightIndex(fragment, (int) (getCandleChart(fragment).getHighestVisibleX()));
                applyIndex(fragment, getSecondaryHighlightIndex(fragment));
                updateSecondaryChart(fragment, getSecondaryHighlightIndex(fragment), getSecondaryChart(fragment));
                updateThirdChart(fragment, getSecondaryHighlightIndex(fragment), getThirdChart(fragment));
            }

            // Keeps the sub-charts aligned and, for daily bars, picks the high/low flag level the
            // candle set draws from the visible date span. Over a year uses level 4, over three
            // months level 2, otherwise level 1. For example, a span from month 0 to month 5 of
            // one year gives a difference of 5 and level 2.
            @Override
            public void onChartScale(MotionEvent me, float sx, float sy) {
                Matrix matrix = getCandleChart(fragment).getViewPortHandler().getMatrixTouch();
                getSecondaryChart(fragment).getViewPortHandler().refresh(matrix, getSecondaryChart(fragment), true);
                getThirdChart(fragment).getViewPortHandler().refresh(matrix, getThirdChart(fragment), true);
                refreshVisibleDays();
                // Pick the axis label granularity from the visible date span
                if ("1day".equals(getPeriodType(fragment))) {
                    // getKlineItem clamps both indexes into the list. Each datetime must have at
                    // least 10 characters for substring(0, 10).
                    Quotation_details_four_bean.Quotation_details_four_beanData startData = getQuotationAt(fragment, (int) getCandleChart(fragment).getLowestVisibleX());
                    Quotation_details_four_bean.Quotation_details_four_beanData endData = getQuotationAt(fragment, (int) getCandleChart(fragment).getHighestVisibleX());
                    Calendar startCal = Calendar.getInstance(Locale.CHINA);
                    startCal.setTime(DateUtils.parseDateOrNow("yyyy-MM-dd", startData.datetime.substring(0, 10)));
                    Calendar endCal = Calendar.getInstance(Locale.CHINA);
                    endCal.setTime(DateUtils.parseDateOrNow("yyyy-MM-dd", endData.datetime.substring(0, 10)));
                    int startYear = startCal.get(Calendar.YEAR);
                    int endYear = endCal.get(Calendar.YEAR);
                    int yearDiff = endYear - startYear;
                    int startDay = startCal.get(Calendar.DAY_OF_YEAR);
                    int endDay = endCal.get(Calendar.DAY_OF_YEAR);

                    boolean fifthMode = false;
                    if (yearDiff > 1 || (yearDiff == 1 && endDay > startDay)) {
                        fifthMode = true;
                    }

                    if (fifthMode) {
                        getIndicatorHelper(fragment).setHighLowCycle(4);
                    } else {
                        int startTotalMonths = startCal.get(Calendar.YEAR) * 12 + startCal.get(Calendar.MONTH);
                        int endTotalMonths = endCal.get(Calendar.YEAR) * 12 + endCal.get(Calendar.MONTH);
                        int d = endTotalMonths - startTotalMonths;
                        if (d > 3) {
                            getIndicatorHelper(fragment).setHighLowCycle(2);
                        } else {
                            getIndicatorHelper(fragment).setHighLowCycle(1);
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

        dragButton.setOnClickListener(this::enableDragging);
        dragButton.setOnTouchListener((v, event) -> {
            return onTouchLongPress(v, event);
        });
        pinButton.setOnClickListener(this::disableDragging);
        // Mirror of onTouchLongPress for pinButton. It uses MSG_SCROLL_BACKWARD, so a held press
        // repeats scroll steps with right set to false.
        pinButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());
                Message message = Message.obtain();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Delayed message while the button is held down
                        message.what = MSG_SCROLL_BACKWARD;
                        getHandler(fragment).sendMessageDelayed(message, 1000);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // A null token removes every pending callback and message on this handler,
                        // not only MSG_SCROLL_BACKWARD.
                        getHandler(fragment).removeCallbacksAndMessages(null);
                        break;
                    }
                }
                return false;
            }
        });

        zoomInButton.setOnClickListener(this::zoomInCharts);
        zoomOutButton.setOnClickListener(this::zoomOutCharts);

        realtimeButton.setOnClickListener(this::subscribeRealtime);

        toggleButton.setOnClickListener(this::onToggleClick);
        priceDetailButton.setOnClickListener(this::onPriceDetailClick);
        futuresListButton.setOnClickListener(this::onFuturesListClick);
        alertSettingButton.setOnClickListener(this::onAlertSettingClick);
    }

    /**
     * Loads the full time-line response. It sets the multiplier and base price, maps each trading
     * minute to its axis label, rebuilds threeDataList from TimelineUtil.buildFullTimeline, and
     * appends chart entries for every point. The minute count goes to setupLineChart. A null
     * response changes nothing.
     */
    public final void applyChartData(Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isInitial) {

        if (dataAll != null) {
            contractMultiplier = dataAll.trade_unit;
            averageDivisor = dataAll.avg_div;

            // A trade_unit of 0 falls back to the prefix table in updatePriceMultiplier.
            if (contractMultiplier == 0) {
                updatePriceMultiplier();
            }
            baseClose = dataAll.pre_settlement_price;

            // timeIndex counts every minute of every session, so it ends as the session length
            // used for the x maximum.
            int timeIndex = 0;
            int pos = 0;

            // Map each trading minute index to its axis label
            try {
                // trading_time entries are "HH:mm-HH:mm" ranges, sometimes several joined by
                // commas. Each minute of a range, both ends included, gets one index, so
                // "09:00-09:02" adds three. When a scale position equals that minute, its show
                // text becomes the label. A malformed entry ends the mapping silently and keeps
                // the labels gathered so far.
                while (pos < dataAll.trading_time.length) {
                    if (dataAll.trading_time[pos].contains(",")) {
                        String[] timeRanges = dataAll.trading_time[pos].split(",");
                        for (int i = 0; i < timeRanges.length; i++) {
                            if (timeRanges[i].contains("-")) {
                                String[] parts = timeRanges[i].split("-");
                                int start = parseTimeToMinutes(parts[0]);
                                int end = parseTimeToMinutes(parts[1]);
                                while (start <= end) {
                                    for (int j = 0; j < dataAll.scales.size(); j++) {
                                        if (parseTimeToMinutes(dataAll.scales.get(j).position) == start) {
                                            axisLabelMap.put(timeIndex, dataAll.scales.get(j).show);
                                            // Setting j to 10000 ends the scale search after the
                                            // first match.
                                            j = 10000;
                                        }
                                    }
                                    timeIndex++;
                                    start++;
                                }
                            }
                        }
                    } else if (dataAll.trading_time[pos].contains("-")) {
                        String[] parts = dataAll.trading_time[pos].split("-");
                        int start = parseTimeToMinutes(parts[0]);
                        int end = parseTimeToMinutes(parts[1]);
                        while (start <= end) {
                            for (int j = 0; j < dataAll.scales.size(); j++) {
                                if (parseTimeToMinutes(dataAll.scales.get(j).position) == start) {
                                    axisLabelMap.put(timeIndex, dataAll.scales.get(j).show);
                                    j = 10000;
                                }
                            }
                            timeIndex++;
                            start++;
                        }
                    }
                    pos++;
                }
            } catch (Exception e) {
            }

            // Without points, the entry lists keep their previous contents, and setupLineChart
            // still runs with the new minute count.
            if (dataAll.data != null && dataAll.data.length > 0) {
                Logger.info("changeUI kaishi :     " + dataAll.degrees);
                lineEntries.clear();
                averageEntries.clear();
                openInterestEntries.clear();
                volumeEntries.clear();
                threeDataList.clear();
                threeDataList.addAll(TimelineUtil.buildFullTimeline(dataAll));
                int pointCount = threeDataList.size();

                // These arrays are sized to the point count here. The time-line indicator methods
                // (updateKdjLines and others) fill them and rely on this size.
                closeValues3 = new double[threeDataList.size()];
                timelineHighs = new double[threeDataList.size()];
                timelineLows = new double[threeDataList.size()];
                bollValues = new double[threeDataList.size()];
                lastIndex = threeDataList.size() - 1;
                for (int i = 0; i < pointCount; i++) {
                    if (threeDataList.get(i) == null) {
                        continue;
                    }

                    int itemColor;
                    // Points added to complete the timeline (isAddData) get a fixed fill color.
                    // Real points are colored by the move from the previous point, and the first
                    // point is gray.
                    if (!threeDataList.get(i).isAddData) {
                        if (i == 0) {
                            itemColor = ColorUtils2.getColor2(R.color.colorgray);
                        } else {
                            float priceDiff = threeDataList.get(i).LastPrice - threeDataList.get(i - 1).LastPrice;
                            itemColor = ChangeFormatter.changeTint(priceDiff);
                        }
                    } else {
                        itemColor = ColorUtils2.getColor2(R.color.c_fill);
                    }

                    addThreeBean(threeDataList.get(i), i, itemColor);
                }
            }
            setupLineChart(timeIndex);
        }
    }

    /**
     * Fills the detail bar for candle index: open, close, high, low, volume, open interest and
     * time. The index is clamped into the list. A row with an empty instrument_id leaves the panel
     * as it was. isHighlight true colors the close by the live quote against baseClose instead of
     * close minus open.
     */
    public final void updateDetailPanel(int index, boolean isHighlight, Quotation_details_two_bean.Qd_two_Data detailData) {
        if (quotationList.size() > 0) {
            chartTimeText.setText("开盘");
            changeLabel2.setText("最高");
            chartAmountText.setText("成交量");
            avgPriceLabel.setText("收盘");
            changeRateLabel2.setText("最低");
            chartMinText.setText("持仓量");

            if (index > quotationList.size() - 1) {
                index = quotationList.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }

            Quotation_details_four_bean.Quotation_details_four_beanData current = quotationList.get(index);
            // The first candle is compared with an empty bean, whose fields are 0.
            Quotation_details_four_bean.Quotation_details_four_beanData last = index > 0 ? quotationList.get(index - 1)
                    : new Quotation_details_four_bean().new Quotation_details_four_beanData();

            if (StringUtils.isEmpty(current.instrument_id)) {
                return;
            }

            if (!isHighlight) {
                askPriceText2.setTextColor(toIndex(current.close_price - current.open_price));
            } else {
                float change = detailData.LastPrice - baseClose;
                if (detailData.LastPrice == 0) {
                    change = 0.0f;
                }
                askPriceText2.setTextColor(toIndex(change));
            }

            // Open is colored by its gap from the previous close. For example, an open of 5020
            // after a close of 5000 gives changeTint(20).
            extraLabel0.setTextColor(toIndex(current.open_price - last.close_price));

            changeText2.setTextColor(ColorUtils2.getColor2(R.color.c_fill));

            amountTextView.setTextColor(ColorUtils2.getColor2(R.color.c_text_status));

            bidPriceText2.setTextColor(toIndex(current.close_price - current.open_price));

            chartDateText.setTextColor(toIndex(current.open_interest - last.open_interest));
            extraLabel0.setText(NumUtils.formatDecimalTrimmed(current.open_price, decimalPlaces));
            askPriceText2.setText(NumUtils.formatDecimalTrimmed(current.close_price, decimalPlaces));
            changeText2.setText(NumUtils.formatDecimalTrimmed(current.highest_price, decimalPlaces));
            amountTextView.setText(NumUtils.formatDecimalTrimmed(current.lowest_price, decimalPlaces));
            bidPriceText2.setText(NumUtils.formatDecimalTrimmed(current.volume, decimalPlaces));

            if (isLmeSymbol()) {
                chartDateText.setText("--");
            } else {
                chartDateText.setText(NumUtils.formatDecimalTrimmed(current.open_interest, decimalPlaces));
            }

            if (current.datetime != null && current.datetime.length() > 16) {
                switch (klineType) {
                    case "1min":
                    case "5min":
                    case "15min":
                    case "30min":
                    case "1hour":
                        amplitudeView.setText(current.datetime.substring(5, 16));
                        break;
                    default:
                        amplitudeView.setText("" + current.datetime.substring(2, 10));
                        break;
                }
            } else {
                amplitudeView.setText("");
            }
        }
    }
    public double[] extraValues;
    public LineDataSet mainLineSet;
    public LineDataSet[] kdjLines;
    public TextView indicatorTitle1;
    public LineDataSet[] biasLines2;
    public LineDataSet[] dmaLineSets2;
    public TextView indicatorTitle2;
    public TextView avgPriceText;
    public IndicatorCore chartRendererTool;
    public double[] seriesValues;
    public double[] buffer4;
    public double[] buffer1;
    public TextView percentText;
    public double[] avgValues;
    public TextView clockText;
    public double[] bollValues2;
    public double[] scratchValues;
    public int dataRange = -1;
    public int currentCount;
    public List<Double> ma5Source;
    public List<Double> upperBandList;
    public List<Double> lowerBandList;
    public List<Double> confluenceList;
    public IntRef indicatorParamsB = new IntRef();

    /**
     * Makes the time-line axes symmetric around baseClose. The range is the larger absolute
     * percent of the first data set, or the average line's largest distance from baseClose in
     * percent if that is bigger, plus 10% headroom. For example, a 2% move with a base of 5000
     * gives ±2.2 on the percent axis and 4890 to 5110 on the price axis.
     */
    public final void updateAxisScale() {
        CombinedChart chart = klineChart;
        if (chart != null && chart.getLineData() != null && klineChart.getLineData().getDataSetCount() != 0) {
            DataSet firstSet = (LineDataSet) klineChart.getLineData().getDataSets().get(0);
            float range = Math.abs(firstSet.getYMax());
            float lowRange = Math.abs(firstSet.getYMin());
            if (!(range > lowRange)) {
                range = lowRange;
            }

            if (klineChart.getLineData().getDataSets().size() > 1) {
                DataSet secondSet = (LineDataSet) klineChart.getLineData().getDataSets().get(1);
                float diff = Math.abs(secondSet.getYMax() - baseClose);
                float lowDiff = Math.abs(secondSet.getYMin() - baseClose);
                if (!(diff > lowDiff)) {
                    diff = lowDiff;
                }

                float base = baseClose;
                if (range < diff / base * 100.0F) {
                    range = diff / base * 100.0F;
                }
            }

            // keep the price axis symmetric around the base close, with 10% headroom
            float percentRange = range * 1.1F;
            float priceOffset = baseClose * percentRange / 100.0F;
            AxisBase axisLeft = klineChart.getAxisLeft();
            axisLeft.setAxisMaximum(baseClose + priceOffset);
            axisLeft.setAxisMinimum(baseClose - priceOffset);
            AxisBase axisRight = klineChart.getAxisRight();
            axisRight.setAxisMaximum(percentRange);
            axisRight.setAxisMinimum(-percentRange);
        }
    }

    /**
     * Shows the time-line point at lastIndex in the detail bar. Products that are neither LME,
     * COMEX nor watchlisted get price, change, volume, average price, percent and open interest.
     * The others get a layout without average price.
     */
    public final void updateQuoteInfo() {
        if (threeDataList.size() > 0) {
            if (lastIndex > threeDataList.size() - 1) {
                lastIndex = threeDataList.size() - 1;
            }

            // Clamps a negative lastIndex to 0.
            if (lastIndex - 1 < 0) {
                lastIndex = 0;
            }

            Quotation_details_three_bean.Qd_three_Data data = threeDataList.get(lastIndex);
            float lastPrice = data.LastPrice;
            float change = lastPrice - baseClose;
            if (lastPrice == 0.0F) {
                change = 0.0F;
            }

            int tint = ChangeFormatter.changeTint(change);
            chartMinText.setText(NumUtils.formatDecimalTrimmed(data.LastPrice, decimalPlaces));
            chartMinText.setTextColor(tint);
            if (!isLmeSymbol() && !isCollected() && !isComexSymbol()) {
                chartTimeText.setText("价格");
                changeLabel2.setText("涨跌值");
                chartAmountText.setText("成交量");
                avgPriceLabel.setText("均价");
                changeRateLabel2.setText("涨跌幅");
                openInterestLabel.setText("持仓量");
                amountTextView.setTextColor(tint);
                double turnover = data.Turnover;
                float volumeTotal = data.VolumeTotal;
                // The average price is turnover / cumulative volume / multiplier. For example,
                // turnover 5,000,000, volume 100 and multiplier 10 give 5000. With zero volume it
                // falls back to the last price.
                double average = turnover / volumeTotal / contractMultiplier;
                if (volumeTotal == 0.0F) {
                    average = data.LastPrice;
                }

                if (isCollected()) {
                    average = 0.0;
                }
                amountTextView.setText(NumUtils.formatDecimalTrimmed(average, decimalPlaces));
                changeText2.setText(NumUtils.formatDecimalTrimmed(change, decimalPlaces));
                if (productCode.startsWith("au")) {
                    float auPrice = data.LastPrice;
                    change = auPrice - baseClose;
                    if (auPrice == 0.0F) {
                        change = 0.0F;
                    }

                    amountTextView.setText(NumUtils.formatDecimalTrimmed(average, decimalPlaces));
                    changeText2.setText(NumUtils.formatDecimalTrimmed(change, decimalPlaces));
                    chartMinText.setText(NumUtils.formatDecimalTrimmed(data.LastPrice, decimalPlaces));
                }

                bidPriceText2.setText(NumUtils.formatDecimalTrimmed(data.Volume, decimalPlaces));
                if (isLmeSymbol()) {
                    chartDateText.setText("--");
                } else {
                    chartDateText.setText(NumUtils.formatDecimalTrimmed(data.OpenInterest, 0));
                }

                if (baseClose != 0.0F) {
                    percentText2.setText(NumUtils.formatSignedFloatFixed(change / baseClose * 100.0F) + "%");
                } else {
                    changeText2.append("0");
                    percentText2.setText("0%");
                    chartDateText.setText("0");
                }

                if (data.isAddData) {
                    bidPriceText2.setText(" 0");
                    chartDateText.setText(" 0");
                }
            } else {
                chartTimeText.setText("价格");
                changeLabel2.setText("涨跌值");
                chartAmountText.setText("涨跌幅");
                avgPriceLabel.setText("成交量");
                changeRateLabel2.setText("持仓量");
                openInterestLabel.setVisibility(View.GONE);
                amountTextView.setText(NumUtils.formatDecimalTrimmed(data.Volume, decimalPlaces));
                changeText2.setText(NumUtils.formatDecimalTrimmed(change, decimalPlaces));
                if (productCode.startsWith("au")) {
                    float auPrice = data.LastPrice;
                    change = auPrice - baseClose;
                    if (auPrice == 0.0F) {
                        change = 0.0F;
                    }

                    changeText2.setText(NumUtils.formatDecimalTrimmed(change, decimalPlaces));
                    chartMinText.setText(NumUtils.formatDecimalTrimmed(data.LastPrice, decimalPlaces));
                }

                if (isLmeSymbol()) {
                    percentText2.setText("--");
                } else {
                    percentText2.setText(NumUtils.formatDecimalTrimmed(data.OpenInterest, 0));
                }

                if (baseClose != 0.0F) {
                    bidPriceText2.setText(NumUtils.formatSignedFloatFixed(change / baseClose * 100.0F) + "%");
                } else {
                    changeText2.append("0");
                    bidPriceText2.setText("0%");
                }

                if (data.isAddData) {
                    amountTextView.setText(" 0");
                }
            }

            String updateTime = data.UpdateTime;
            String[] parts;
            String timeText;
            // The time is cut from UpdateTime only when its space-separated second part is longer
            // than 5 characters. For example, "... 14:30:00" gives "14:30".
            if (updateTime.contains(" ") && (parts = updateTime.split(" ")).length > 1 && parts[1].length() > 5) {
                timeText = updateTime.split(" ")[1].substring(0, 5);
            } else {
                timeText = "";
            }

            amplitudeView.setText("" + timeText);
        }
    }

    /**
     * Runs on a switch to a K-line tab. It puts the sub-charts back to MACD and volume and returns
     * to page 1. It drops the candle, MA and most indicator sets so the next build creates fresh
     * ones, clears the MA value lists and the highlights, then requests K-line data.
     */
    public final void resetIndicators() {
        chartIndexMap.put(auxChartB, 11);
        chartIndexMap.put(auxChartA, 6);
        candleScale = 1;
        candleDataSet = null;
        detailAdapter = null;
        volumeDataSet = null;
        ma5LineSet = null;
        ma10LineSet = null;
        ma20LineSet = null;
        ma40LineSet = null;
        ma60LineSet = null;
        atrLines = null;
        biasLines = null;
        cciLineSets = null;
        dmiLineSets = null;
        dmaLineSets = null;
        brLineSets = null;
        kdjLineSets = null;
        biasLines2 = null;
        dmaLineSets2 = null;
        brLineSets2 = null;
        bollLineSets2 = null;
        ma5Source.clear();
        closeValues2.clear();
        upperBandList.clear();
        lowerBandList.clear();
        confluenceList.clear();
        onEnterMode();
        loadKlineData();
    }

    /**
     * Time-line counterpart of updateIndicatorLabels for the first label row. Modes are 0 KDJ, 1
     * RSI, 2 MACD and 3 volume, read straight from threeDataList. The index falls back to the last
     * point, missing sets leave the labels untouched, and exceptions are swallowed.
     */
    public final void showIndicatorValue(int index, CombinedChart combinedChart) {
        if (index >= threeDataList.size() || index < 0) {
            index = threeDataList.size() - 1;
        }
        int indicatorIndex = chartIndexes.get(combinedChart).intValue();
        highestPriceText.setVisibility(View.GONE);
        try {
            if (indicatorIndex == 0) {
                LineDataSet[] sets = kdjLines;
                if (sets == null || sets.length < 3) {
                    return;
                }
                List kList = sets[0].getValues();
                List dList = kdjLines[1].getValues();
                List jList = kdjLines[2].getValues();
                indicatorTitle1.setText(" KDJ(9,3,3)");
                changeRateLabel.setText("K: " + NumUtils.formatDecimalTrimmed(((Entry) kList.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("D: " + NumUtils.formatDecimalTrimmed(((Entry) dList.get(index)).getY(), decimalPlaces));
                chartStartLabel.setText("J: " + NumUtils.formatDecimalTrimmed(((Entry) jList.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 1) {
                LineDataSet[] sets = extraLineSets;
                if (sets == null || sets.length < 2) {
                    return;
                }
                List rsi1List = sets[0].getValues();
                List rsi2List = extraLineSets[1].getValues();
                indicatorTitle1.setText(" RSI(7,14)");
                changeRateLabel.setText("RSI1: " + NumUtils.formatDecimalTrimmed(((Entry) rsi1List.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("RSI2: " + NumUtils.formatDecimalTrimmed(((Entry) rsi2List.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.INVISIBLE);
            } else if (indicatorIndex == 2) {
                LineDataSet[] sets = auxLines;
                if (sets == null || sets.length < 2 || auxBars == null) {
                    return;
                }
                List diffList = sets[0].getValues();
                List deaList = auxLines[1].getValues();
                List stickList = auxBars.getValues();
                indicatorTitle1.setText(" MACD(12,26,9)");
                changeRateLabel.setText("DIFF: " + NumUtils.formatDecimalTrimmed(((Entry) diffList.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("DEA: " + NumUtils.formatDecimalTrimmed(((Entry) deaList.get(index)).getY(), decimalPlaces));
                chartStartLabel.setText("STICK: " + NumUtils.formatDecimalTrimmed(((BarEntry) stickList.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 3) {
                if (barSet == null) {
                    return;
                }
                indicatorTitle1.setText("CJL");
                changeRateLabel.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(index).Volume, decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.INVISIBLE);
                chartStartLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * ATR(26) over the K-line price arrays, into buffer1 (TR) and avgValues (ATR). The first call
     * creates the two line sets and later calls replace their values. size must not exceed the
     * arrays fillPriceArrays allocated.
     */
    public final void updateAtr(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        // The helper takes the arrays in high, close, low order.
        TechnicalIndicators.averageTrueRange(26, highPrices, closePrices, lowPrices, buffer1, avgValues);
        List<List<Entry>> entryPairs = ChartEntries.buildEntryPairs(buffer1, avgValues, quotationList);
        LineDataSet[] sets = atrLines;
        if (sets == null) {
            atrLines = new LineDataSet[2];
            atrLines[0] = createLineDataSet(entryPairs.get(0), "atr", ColorUtils2.getColor2(R.color.yellow_ma10));
            atrLines[1] = createLineDataSet(entryPairs.get(1), "atr2", ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            atrLines[0].setHighlightEnabled(true);
            atrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(entryPairs.get(0));
            atrLines[1].setValues(entryPairs.get(1));
        }
    }

    /**
     * Same as showIndicatorValue for the second label row (indicatorTitle2, avgPriceText,
     * indicatorValue2B, indicatorValue2C). chartEndLabel is hidden first.
     */
    public final void showSecondaryIndicatorValue(int index, CombinedChart combinedChart) {
        if (index >= threeDataList.size() || index < 0) {
            index = threeDataList.size() - 1;
        }
        int indicatorIndex = chartIndexes.get(combinedChart).intValue();
        chartEndLabel.setVisibility(View.GONE);
        try {
            if (indicatorIndex == 0) {
                LineDataSet[] sets = kdjLines;
                if (sets == null || sets.length < 3) {
                    return;
                }
                List kList = sets[0].getValues();
                List dList = kdjLines[1].getValues();
                List jList = kdjLines[2].getValues();
                indicatorTitle2.setText(" KDJ(9,3,3)");
                avgPriceText.setText("K: " + NumUtils.formatDecimalTrimmed(((Entry) kList.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("D: " + NumUtils.formatDecimalTrimmed(((Entry) dList.get(index)).getY(), decimalPlaces));
                indicatorValue2C.setText("J: " + NumUtils.formatDecimalTrimmed(((Entry) jList.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 1) {
                LineDataSet[] sets = extraLineSets;
                if (sets == null || sets.length < 2) {
                    return;
                }
                List rsi1List = sets[0].getValues();
                List rsi2List = extraLineSets[1].getValues();
                indicatorTitle2.setText(" RSI(7,14)");
                avgPriceText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(((Entry) rsi1List.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("RSI2: " + NumUtils.formatDecimalTrimmed(((Entry) rsi2List.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.INVISIBLE);
            } else if (indicatorIndex == 2) {
                LineDataSet[] sets = auxLines;
                if (sets == null || sets.length < 2 || auxBars == null) {
                    return;
                }
                List diffList = sets[0].getValues();
                List deaList = auxLines[1].getValues();
                List stickList = auxBars.getValues();
                indicatorTitle2.setText(" MACD(12,26,9)");
                avgPriceText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(((Entry) diffList.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("DEA: " + NumUtils.formatDecimalTrimmed(((Entry) deaList.get(index)).getY(), decimalPlaces));
                indicatorValue2C.setText("STICK: " + NumUtils.formatDecimalTrimmed(((BarEntry) stickList.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 3) {
                if (barSet == null) {
                    return;
                }
                indicatorTitle2.setText("CJL");
                avgPriceText.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(index).Volume, decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.INVISIBLE);
                indicatorValue2C.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * BIAS with periods 6, 12 and 24 from closePrices, into buffer1, avgValues and bollValues2,
     * one line set each.
     */
    public final void updateBias(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
        }
        TechnicalIndicators.maDeviation(6, 12, 24, closePrices, buffer1, avgValues, bollValues2);
        LineDataSet[] sets = biasLines;
        if (sets == null) {
            biasLines = new LineDataSet[3];
            biasLines[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "kdj-bias1",
                    ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            biasLines[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "bias2-d", ColorUtils2.getColor2(R.color.yellow_ma10));
            biasLines[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "bias3-j", ColorUtils2.getColor2(R.color.purple_ma20));
            biasLines[0].setHighlightEnabled(true);
            biasLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            biasLines[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
            biasLines[2].setValues(ChartEntries.buildEntries(bollValues2, quotationList));
        }
    }

    /**
     * Time-line counterpart of updateHighlight. Modes 0 to 2 highlight lastIndex on data set 0,
     * and volume mode 3 uses the three-argument form with data set 1. Other values do nothing.
     */
    public final void highlightIndicator(CombinedChart chart, int indicatorIndex) {
        if (indicatorIndex != 0 && indicatorIndex != 1 && indicatorIndex != 2) {
            if (indicatorIndex == 3) {
                chart.highlightValue(lastIndex, 1, 0);
            }
        } else {
            chart.highlightValue(lastIndex, 0);
        }
    }

    /**
     * CCI(14) through IndicatorCore over indexes 0 to size - 1. The first call stores the array as
     * both bollLineSets and cciLineSets, and the CCI label branches read bollLineSets.
     */
    public final void updateCci(int size) {
        for (int i = 0; i < size; i++) {
            buffer4[i] = 0.0;
        }
        chartRendererTool.cci(0, size - 1, highPrices, lowPrices, closePrices, 14, indicatorConfig, indicatorParamsB, buffer4);
        LineDataSet[] sets = cciLineSets;
        if (sets == null) {
            bollLineSets = cciLineSets = new LineDataSet[1];
            cciLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "cci", -4070146);
            cciLineSets[0].setHighlightEnabled(true);
            cciLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    /**
     * Shows the open or closed badge from the trading flag that loadCurrentData passes in.
     */
    public final void updateTradingStatus(boolean trading) {
        if (trading) {
            percentText.setText("• 交易中");
            percentText.setTextColor(getResources().getColor(R.color.point_red));
            percentText.setBackgroundResource(R.drawable.bg_trading_on_small);
        } else {
            percentText.setText("• 已休市");
            percentText.setTextColor(ThemeUtils.getThemeColor(requireContext(), R.color.c_3b_97));
            percentText.setBackgroundResource(R.drawable.bg_trading_off_small);
        }
    }

    /**
     * Four-line DMI(14, 6) from high, low, open and close. The helper fills four buffers, drawn
     * under the labels dmi-pdi, dmi-mdi, dmi-adk and dmi-adxr, which the label code shows as P, M,
     * ADX and ADXR.
     */
    public final void updateDmi(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
            buffer4[i] = 0.0;
        }
        TechnicalIndicators.smoothedStochastic(14, 6, highPrices, lowPrices, openPrices, closePrices, buffer1, avgValues, bollValues2, buffer4);
        LineDataSet[] sets = cciLineSets2;
        if (sets == null) {
            cciLineSets2 = new LineDataSet[4];
            cciLineSets2[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "dmi-pdi",
                    ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            cciLineSets2[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "dmi-mdi", ColorUtils2.getColor2(R.color.yellow_ma10));
            cciLineSets2[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "dmi-adk", ColorUtils2.getColor2(R.color.purple_ma20));
            cciLineSets2[3] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "dmi-adxr", ColorUtils2.getColor2(R.color.down_quotation));
            cciLineSets2[0].setHighlightEnabled(true);
            cciLineSets2[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            cciLineSets2[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
            cciLineSets2[2].setValues(ChartEntries.buildEntries(bollValues2, quotationList));
            cciLineSets2[3].setValues(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException on anything that is not a whole number. For
     * example, "09" and "30" give 9 and 30.
     */
    public final int[] parseIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.valueOf(values[i]).intValue();
        }
        return result;
    }

    /**
     * KDJ(9, 3, 3) for the K-line from the high, close and low arrays. The first call stores the
     * array as both kdjLines and kdjLineSets.
     */
    public final void updateKdj(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
        }
        TechnicalIndicators.stochasticKd(9, 3, 3, highPrices, closePrices, lowPrices, buffer1, avgValues, bollValues2);
        LineDataSet[] sets = kdjLineSets;
        if (sets == null) {
            kdjLines = kdjLineSets = new LineDataSet[3];
            kdjLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "kdj-k", ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            kdjLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "kdj-d", ColorUtils2.getColor2(R.color.yellow_ma10));
            kdjLineSets[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "kdj-j", ColorUtils2.getColor2(R.color.purple_ma20));
            kdjLineSets[0].setHighlightEnabled(true);
            kdjLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            kdjLineSets[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
            kdjLineSets[2].setValues(ChartEntries.buildEntries(bollValues2, quotationList));
        }
    }

    /**
     * Each call queues one more delayed message with what = MSG_PREPARE_CHART on uiHandler one second ahead.
     * Repeated calls add more pending messages.
     */
    public final void updateClock() {
        clockText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message msg = Message.obtain();
        msg.what = MSG_PREPARE_CHART;
        // The handler's MSG_PREPARE_CHART case calls updateClock again, so one call starts a clock
        // that ticks once a second until uiHandler's messages are removed.
        uiHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * MTM(6, 6) from closePrices, as the momentum line and its average.
     */
    public final void updateMtm(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        TechnicalIndicators.momentumAverage(6, 6, closePrices, buffer1, avgValues);
        LineDataSet[] sets = dmiLineSets;
        if (sets == null) {
            dmiLineSets = new LineDataSet[2];
            dmiLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "mtm",
                    ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            dmiLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "mtmma", ColorUtils2.getColor2(R.color.yellow_ma10));
            dmiLineSets[0].setHighlightEnabled(true);
            dmiLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            dmiLineSets[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * MACD(12, 26, 9) with EMA at every stage over closePrices, into buffer1 (DIFF), avgValues
     * (DEA) and bollValues2 (histogram). The histogram bars are drawn at twice the value.
     */
    public final void updateMacd(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        chartRendererTool.macd(0, size - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema,
                indicatorConfig, indicatorParamsB, buffer1, avgValues, bollValues2);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int length = buffer1.length;
        if (length > quotationList.size()) {
            length = quotationList.size();
        }

        // trailing positions without a DIFF value get empty bars
        int emptyCount = 0;
        // Counts trailing candles whose DIFF is still 0 and adds an empty bar at x 0, 1, … for
        // each. Real bars then start at x emptyCount, using histogram values from index 0. With
        // 200 candles and 25 trailing zeros, the real bars cover x 25 to 199.
        for (int i = length - 1; i > -1 && buffer1[i] == 0.0; i--) {
            barEntries.add(new BarEntry(emptyCount, 0.0F, 0, false));
            emptyCount++;
        }

        for (int i = 0; i < length - emptyCount; i++) {
            double stick = bollValues2[i];
            // The sign picks the color: positive uses the increasing candle color, zero or
            // negative the decreasing one.
            barEntries.add(new BarEntry(emptyCount + i, (float) (2.0 * stick), stick > 0.0 ? -1489578 : -12471976));
        }

        LineDataSet[] sets = brLineSets;
        if (sets == null) {
            brLineSets = new LineDataSet[2];
            brLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "macd-diff",
                    ColorUtils.getColor(getContext(), R.attr.chart_line_second));
            brLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "macd-dea", ColorUtils2.getColor2(R.color.yellow_ma10));
            brLineSets[0].setHighlightEnabled(true);
            brLineSets[0].setDrawHorizontalHighlightIndicator(false);
            createSecondaryBarSet(barEntries);
        } else {
            sets[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            brLineSets[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
            detailAdapter.setValues(barEntries);
        }
    }

    /**
     * Common style for indicator and MA lines: left axis, 0.7 width, and no values, circles or
     * last-value tag. Highlighting stays on.
     */
    public final LineDataSet createLineDataSet(List<Entry> entries, String label, int color) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(0.7F);
        lineDataSet.setDrawLastValue(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    public TextView alertTextView;
    public TextView hangqingbaojiatime;
    public TextView indicatorValue1;
    public TextView indicatorValue2;
    public TextView indicatorValue3;
    public TextView indicatorValue1B;
    public TextView indicatorValue3B;
    public TextView indicatorHint1;
    public TextView indicatorHint2;
    public TextView indicatorHint3;
    public ImageView collectIcon;
    public ImageView iconView;

    public View closeRow;
    public View contentView;
    public double[] buffer6;
    public WebSocketListener wsListener;         // 成交量数据集
    public LineDataSet lineDataSet;
    public DecimalFormat priceFormat;
    public int lastTabIndex;
    public int selectedIndex = 0;
    public boolean landscapeVisible;

    public CommonDialog loadingDialog;


    /**
     * Copies OHLC from candleEntries into fresh arrays and allocates the work buffers at the same
     * length. With no candles it returns and keeps the previous arrays.
     */
    public final void fillPriceArrays() {
        int count = candleEntries.size();
        if (count <= 0) return;
        openPrices = new double[count];
        closePrices = new double[count];
        highPrices = new double[count];
        lowPrices = new double[count];
        buffer4 = new double[count];
        buffer1 = new double[count];
        avgValues = new double[count];
        bollValues2 = new double[count];
        for (int i = 0; i < count; i++) {
            openPrices[i] = candleEntries.get(i).getOpen();
            closePrices[i] = candleEntries.get(i).getClose();
            highPrices[i] = candleEntries.get(i).getHigh();
            lowPrices[i] = candleEntries.get(i).getLow();
        }
    }

    /**
     * PSY(12, 6) from open and close, as the ratio line and its average.
     */
    public final void updatePsyLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }
        TechnicalIndicators.upRatioPercent(12, 6, openPrices, closePrices, buffer1, avgValues);

        LineDataSet[] lastIndex = bollLines;
        if (lastIndex == null) {
            bollLines = new LineDataSet[2];
            bollLines[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "psy", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            bollLines[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "psyma", ColorUtils2.getColor2(R.color.yellow_ma10));
            bollLines[0].setHighlightEnabled(true);
            bollLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            bollLines[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * 更新ROC
     */
    public final void updateRocLines(int count) {
        // ROC(24, 20) from closePrices, as the rate line and its average.
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }

        TechnicalIndicators.rateOfChangeAverage(24, 20, closePrices, buffer1, avgValues);

        LineDataSet[] lastIndex = dmaLineSets;
        if (lastIndex == null) {
            dmaLineSets = new LineDataSet[2];
            dmaLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "roc", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            dmaLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "rocma", ColorUtils2.getColor2(R.color.yellow_ma10));
            dmaLineSets[0].setHighlightEnabled(true);
            dmaLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            dmaLineSets[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * 更新RSI
     */
    public final void updateRsiOhlcLines(int count) {
        // RSI 7 into buffer1 and RSI 14 into avgValues over the K-line closes. The same two IntRef
        // objects are passed to every IndicatorCore call.
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }

        IndicatorCore chartRendererTool = this.chartRendererTool;
        int numberOfPeriod1 = count - 1;

        chartRendererTool.rsi(0, numberOfPeriod1, closePrices, 7, this.indicatorConfig, indicatorParamsB, buffer1);
        this.chartRendererTool.rsi(0, numberOfPeriod1, closePrices, 14, this.indicatorConfig, indicatorParamsB, avgValues);

        LineDataSet[] lastIndex = brLineSets2;
        if (lastIndex == null) {
            brLineSets2 = new LineDataSet[2];
            brLineSets2[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "rsi1", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            brLineSets2[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "rsi2", ColorUtils2.getColor2(R.color.yellow_ma10));
            brLineSets2[0].setHighlightEnabled(true);
            brLineSets2[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildEntries(buffer1, quotationList));
            brLineSets2[1].setValues(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * Wraps volumeBarEntries once, then only swaps values. The same list is read by the volume
     * labels.
     */
    public final void updateVolumeDataSet() {
        if (volumeDataSet == null) {
            this.volumeDataSet = new BarDataSet(this.volumeBarEntries, "");
            this.volumeDataSet.setDrawIcons(false);
            this.volumeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            this.volumeDataSet.setDrawValues(false);
            this.volumeDataSet.setDrawLastValue(false);
        } else {
            volumeDataSet.setValues(volumeBarEntries);
        }
    }

    /**
     * Creates the K-line MACD histogram set from the prepared bars, with highlighting on so the
     * sub-chart highlight can land on it.
     */
    public final void createSecondaryBarSet(ArrayList<BarEntry> volumeBarEntries) {
        this.detailAdapter = new BarDataSet(volumeBarEntries, "");
        this.detailAdapter.setDrawIcons(false);
        this.detailAdapter.setHighlightEnabled(true);
        this.detailAdapter.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.detailAdapter.setDrawValues(false);
        this.detailAdapter.setDrawLastValue(false);
    }

    public final void updateKdjLines(int count) {
        // `kValues`, `buffer6` and `closeValues` are shared by the KDJ, MACD and close-based RSI
        // updates, so each of those methods reallocates them. `closeValues3`, `timelineHighs` and
        // `timelineLows` are not allocated here. They, and `threeDataList`, must already hold at
        // least `count` items.
        kValues = new double[count];
        buffer6 = new double[count];
        closeValues = new double[count];
        for (int i = 0; i < count; i++) {
            kValues[i] = 0.0d;
            buffer6[i] = 0.0d;
            closeValues[i] = 0.0d;
            closeValues3[i] = threeDataList.get(i).LastPrice;
            // `timelineHighs` holds the highest price and `timelineLows` holds the lowest price.
            // Together with `closeValues3` they are the high/close/low inputs of the 9/3/3
            // stochastic below.
            timelineHighs[i] = threeDataList.get(i).HighestPrice;
            timelineLows[i] = threeDataList.get(i).LowestPrice;
        }

        //kdj
        TechnicalIndicators.stochasticKd(9, 3, 3, timelineHighs, closeValues3, timelineLows, kValues, buffer6, closeValues);

        // The first call creates the sets and stores them as kdjLines too, which the label methods
        // read.
        LineDataSet[] lastIndex = kdjLineSets;
        if (lastIndex == null) {
            kdjLines = kdjLineSets = new LineDataSet[3];
            kdjLineSets[0] = createLineDataSet(ChartEntries.buildThreeEntries(kValues, threeDataList), "kdj-k", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            kdjLineSets[1] = createLineDataSet(ChartEntries.buildThreeEntries(buffer6, threeDataList), "kdj-d", ColorUtils2.getColor2(R.color.yellow_ma10));
            kdjLineSets[2] = createLineDataSet(ChartEntries.buildThreeEntries(closeValues, threeDataList), "kdj-j", ColorUtils2.getColor2(R.color.purple_ma20));
            kdjLineSets[0].setHighlightEnabled(true);
            kdjLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildThreeEntries(kValues, threeDataList));
            kdjLineSets[1].setValues(ChartEntries.buildThreeEntries(buffer6, threeDataList));
            kdjLineSets[2].setValues(ChartEntries.buildThreeEntries(closeValues, threeDataList));
        }
    }

    /**
     * Time-line MACD(12, 26, 9) over each point's LastPrice, with fresh IntRefs for the outputs.
     * kValues receives DIFF, buffer6 DEA and closeValues the histogram, and the bars are drawn at
     * twice the histogram value.
     */
    public final void updateMacdLines(int count) {
        this.kValues = new double[count];
        this.buffer6 = new double[count];
        this.closeValues = new double[count];
        for (int i = 0; i < count; i++) {
            this.kValues[i] = 0.0d;
            this.buffer6[i] = 0.0d;
            this.closeValues[i] = 0.0d;
            this.closeValues3[i] = this.threeDataList.get(i).LastPrice;
        }

        this.chartRendererTool.macd(
                0,
                count - 1,
                this.closeValues3,
                12,
                MAType.Ema,
                26,
                MAType.Ema,
                9,
                MAType.Ema,
                new IntRef(),
                new IntRef(),
                this.kValues,
                this.buffer6,
                this.closeValues);

        int day = 0;
        ArrayList<BarEntry> macd_bar_data_set = new ArrayList<>();
        int length = this.kValues.length;
        if (length > this.threeDataList.size()) {
            length = this.threeDataList.size();
        }
        // 末尾尚未算出的点
        for (int i = length - 1; i > -1; i--) {
            if (this.kValues[i] != 0.0d) {
                break;
            }
            // Trailing bars here carry twice the histogram value at that index and color 0.
            macd_bar_data_set.add(new BarEntry((float) day, (float) (this.closeValues[i] * 2.0d), 0, false));
            day++;
        }
        for (int i = 0; i < length - day; i++) {
            double[] histogramValues = this.closeValues;
            macd_bar_data_set.add(new BarEntry((float) (day + i), (float) (histogramValues[i] * 2.0d), histogramValues[i] > 0.0d ? -1489578 : -12471976));
        }

        LineDataSet[] lastIndex = this.auxLines;
        if (lastIndex == null) {
            this.auxLines = new LineDataSet[2];
            this.auxLines[0] = createLineDataSet(ChartEntries.buildThreeEntries(this.kValues, threeDataList), "macd-diff", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            this.auxLines[1] = createLineDataSet(ChartEntries.buildThreeEntries(this.buffer6, threeDataList), "macd-dea", ColorUtils2.getColor2(R.color.yellow_ma10));
            this.auxLines[0].setHighlightEnabled(true);
            this.auxLines[0].setDrawHorizontalHighlightIndicator(false);
            createMacdBarSet(macd_bar_data_set);
        } else {
            lastIndex[0].setValues(ChartEntries.buildThreeEntries(this.kValues, threeDataList));
            this.auxLines[1].setValues(ChartEntries.buildThreeEntries(this.buffer6, threeDataList));
            auxBars.setValues(macd_bar_data_set);
        }
    }

    /**
     * Time-line RSI 7 and 14 over each point's LastPrice, into kValues and buffer6. closeValues3
     * must already be sized by applyChartData.
     */
    public final void updateRsiCloseLines(int count) {
        this.kValues = new double[count];
        this.buffer6 = new double[count];
        for (int i = 0; i < count; i++) {
            this.kValues[i] = 0.0d;
            this.buffer6[i] = 0.0d;
            this.closeValues3[i] = this.threeDataList.get(i).LastPrice;
        }

        IndicatorCore chartRendererTool = this.chartRendererTool;
        int numberOfPeriod1 = count - 1;
        chartRendererTool.rsi(0, numberOfPeriod1,
                this.closeValues3,
                7,
                this.indicatorConfig,
                indicatorParamsB,
                 this.kValues);
        chartRendererTool.rsi(0, numberOfPeriod1,
                this.closeValues3,
                14,
                this.indicatorConfig,
                indicatorParamsB,
                 this.buffer6);

        LineDataSet[] lastIndex = this.extraLineSets;
        if (lastIndex == null) {
            this.extraLineSets = new LineDataSet[2];
            this.extraLineSets[0] = createLineDataSet(ChartEntries.buildThreeEntries(this.kValues, threeDataList), "rsi1", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            this.extraLineSets[1] = createLineDataSet(ChartEntries.buildThreeEntries(this.buffer6, threeDataList), "rsi2", ColorUtils2.getColor2(R.color.yellow_ma10));
            this.extraLineSets[0].setHighlightEnabled(true);
            this.extraLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildThreeEntries(this.kValues, threeDataList));
            this.extraLineSets[1].setValues(ChartEntries.buildThreeEntries(this.buffer6, threeDataList));
        }
    }

    /**
     * Creates the time-line MACD histogram set, with highlighting on so highlightIndicator can
     * land on it.
     */
    public final void createMacdBarSet(ArrayList<BarEntry> macd_bar_data_set) {
        this.auxBars = new BarDataSet(macd_bar_data_set, "");
        this.auxBars.setDrawIcons(false);
        this.auxBars.setHighlightEnabled(true);
        this.auxBars.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.auxBars.setDrawValues(false);
        this.auxBars.setDrawLastValue(false);
    }

    /**
     * Williams %R over 14 periods from high, low and close, one line set.
     */
    public final void updateWrLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer4[i] = 0.0d;
        }
        chartRendererTool.willR(0, count - 1, highPrices, lowPrices, closePrices, 14, indicatorConfig, indicatorParamsB, buffer4);

        LineDataSet[] lastIndex = bollLineSets2;
        if (lastIndex == null) {
            bollLineSets2 = new LineDataSet[1];
            bollLineSets2[0] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "wr", ColorUtils.resolveAttrColor(getContext(), R.attr.chart_line_second));
            bollLineSets2[0].setHighlightEnabled(true);
            bollLineSets2[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].setValues(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    // 创建K线数据集
    public final void updateCandleDataSet() {
        // A new set is created on every call over the same candleEntries list. refreshCharts
        // checks for an earlier set before calling this.
        this.candleDataSet = new CandleDataSet(candleEntries, "");
        this.candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.candleDataSet.setShadowColorSameAsCandle(true);
        this.candleDataSet.setShadowWidth(0.7f);
        this.candleDataSet.setHighlightEnabled(true);
        this.candleDataSet.setDecreasingColor(-12471976);
        this.candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        this.candleDataSet.setIncreasingColor(-1489578);
        this.candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        this.candleDataSet.setNeutralColor(-6841435);
        this.candleDataSet.setDrawValues(false);
        this.candleDataSet.setDrawIcons(false);
        this.candleDataSet.setHighLightColor(ColorUtils.resolveAttrColor(getActivity(), R.attr.chart_highlight));
        // High-precision drawing follows the watchlist flag.
        candleDataSet.setHighPrecision(this.isCollected());
        // Daily bars draw the high/low flags set by loadQuotations. Other periods draw the
        // last-value tag instead.
        if ("1day".equals(this.klineType)) {
            this.candleDataSet.setDrawLastValue(false);
            this.candleDataSet.setDrawHighLow(true);
        } else {
            this.candleDataSet.setDrawLastValue(true);
            this.candleDataSet.setDrawHighLow(false);
        }
    }

    /**
     * On Code 200 from the delete call: shows a toast, posts "collectionRef" on RxBus, clears both
     * watchlist flags and updates the button. Other codes and errors change nothing.
     */
    public final void cancelFavorite() {
        QuoteApi.deleteOption(productCode, 2, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && ((AttentionBean) object).Code == 200) {
                    Toast.makeText(getContext(), "已取消自选", Toast.LENGTH_LONG).show();
                    RxBus.getDefault().post("collectionRef");
                    QuotationChartFragment.setCollected(QuotationChartFragment.this, false);
                    QuotationChartFragment.getFavoriteIcon(QuotationChartFragment.this).setSelected(false);
                    QuotationChartFragment.getFavoriteText(QuotationChartFragment.this).setText("加自选");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    /**
     * Refreshes the alert state. Logged out, the icon is reset. Logged in, the alerts for
     * productCode are queried and onAlertStatusLoaded applies them.
     */
    public final void subscribeQuoteUpdates() {
        if (!SpUtils.isLoggedIn()) {// 没有登录
            collectIcon.setSelected(false);
            alertTextView.setText("预警");
        } else {
            rx.Subscription subscribe = AlertCenterApi.queryAlerts(productCode, 2).subscribe(data -> onAlertStatusLoaded(data), error -> ignoreAlertError(error));
            disposables.add(subscribe);
        }
    }


    public final String formatValue(float value) {
        return priceFormat.format(value);
    }

    public final int toIndex(float value) {
        return ChangeFormatter.changeTint(value);
    }

    /**
     * Clears any highlight on the time-line and candle charts when the sub-mode is entered.
     */
    @Override
    public void onEnterMode() {
        super.onEnterMode();
        if (klineChart != null && klineChart.getHighlighted() != null) {
            klineChart.highlightValue(null, true);
        }
        if (mainChart != null && mainChart.getHighlighted() != null) {
            mainChart.highlightValue(null, true);
        }
    }


    /**
     * Clamps index into quotationList. An empty list still fails at get(0).
     */
    public final Quotation_details_four_bean.Quotation_details_four_beanData getKlineItem(int index) {
        int clampedIndex = index;
        if (index > quotationList.size() - 1) {
            clampedIndex = quotationList.size() - 1;
        }
        if (clampedIndex < 0) {
            clampedIndex = 0;
        }
        return quotationList.get(clampedIndex);
    }

    /**
     * Returns "0" for an index at or beyond the list's end, so a short MA list shows 0 instead of
     * throwing.
     */
    public final String formatValueAt(List<Double> openInterest, int index) {
        if (index >= openInterest.size()) return "0";
        return NumUtils.formatDecimalTrimmed(openInterest.get(index).doubleValue(), decimalPlaces);
    }


    /**
     * 777 is the login request that the watchlist and alert buttons start. Request 1 refreshes the
     * alert state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 777 && SpUtils.isLoggedIn()) {//点击登录，登录返回
            refreshAfterLogin();
        }
        if (1 == requestCode) {
            subscribeQuoteUpdates();
        }

    }

    // ==================== 生命周期 ====================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. initViews binds the views and alias fields, initData then uses them and
        // schedules the chart setup on uiHandler, and setupListeners attaches to the bound views.
        // The idle timeout is 60 seconds.
        rootView = inflater.inflate(R.layout.main_pager, null);
        timeoutHelper = new TimeoutHelper(this, 60 * 1000L, () -> {
            return onTimeout();
        });
        initViews();
        initData();
        setupListeners();
        return rootView;
    }

    /**
     * Drops the scroll repeats, clock ticks and any pending chart setup when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Releases what is tied to this view: subscriptions, the current-quote and timeline topics,
     * and the socket listener. The tick listener and topic are released only if subscribeTick
     * created them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        List<String> contractCodes = Arrays.asList(productCode);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, contractCodes);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, contractCodes);
        SocketManager.getInstance().removeListener("webScoket_quo", wsListener);//删除监听器
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (SocketManager.getInstance() != null) {
            if (quoteListener != null) {
                SocketManager.getInstance().removeListener("webScoket_quo", quoteListener);
                WebSocketManager.getInstance().unsubscribe(WsSubscribe.TICK, contractCodes);
                quoteListener = null;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Charts are redrawn only when the fragment becomes visible with K-line rows (none: nothing
        // to redraw, as in the load's own check), not when it is hidden.
        if (!hidden && quotationList.size() > 0) {
            refreshCharts();
        }
    }

    /**
     * Closes the timeout dialog so it is not left open over a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reconnects the quotation socket on every resume. After an onStop it reloads and clears all
     * charts once. It then subscribes again to the current-quote and timeline topics that
     * onDestroyView unsubscribes.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("我开了~~~~~~~~~~");
        WebSocketManager.getInstance().connectQuotation();
        if (this.needsRefresh) {
            this.needsRefresh = false;
            initData();
            this.landscapeVisible = false;
            klineChart.clear();
            chartPrimary.clear();
            chartSecondary.clear();
            mainChart.clear();
            auxChartB.clear();
            auxChartA.clear();
        }
        if (productCode != null && !productCode.equals("")) {
            List<String> contractCodes = Arrays.asList(productCode);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, contractCodes);
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, contractCodes);
        }

    }

    /**
     * Marks the next onResume to reload all data.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.needsRefresh = true;
    }

    /**
     * Runnable queued as a viewport job after each K-line response or error. It clears
     * isLongPressing and turns candle touch back on, which the drag handler turned off before
     * requesting the older page.
     */
    public final Runnable createTouchResetTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (QuotationChartFragment.getCandleChart(QuotationChartFragment.this) != null) {
                    QuotationChartFragment.setLongPressing(QuotationChartFragment.this, false);
                    QuotationChartFragment.getCandleChart(QuotationChartFragment.this).setTouchEnabled(true);
                }
            }
        };
    }

    /**
     * Reloads the quote and timeline. K-line data is reloaded from page 1 only when dataRange is
     * above 0.
     */
    @Override
    public void refreshContent() {
        loadCurrentData();
        loadTimelineData();
        if (dataRange > 0) {
            candleScale = 1;
            loadKlineData();
        }
    }

    public String subMode = "";

    /**
     * Redraws through the instance refreshCharts(), which passes false, only when the mode string
     * changes.
     */
    public void onSubModeChanged(String mode) {
        if (!mode.equals(subMode)) {
            subMode = mode;
            refreshCharts();
        }
    }


    /**
     * Requests one 200-row page at page candleScale. On success, a later page that comes back
     * empty sets -1 to end paging, and the rows then go to loadQuotations. Page 1 of daily bars
     * also passes a ResultCallback that applies its entity only while still on page 1. Success and
     * error both queue createTouchResetTask.
     */
    public final void loadKlineData() {
        if (klineType.equals("line")) {
            return;
        }
        dataLoaded = false;
        ApiCallback klineListener = new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("url数据下载完成 " + QuotationChartFragment.isLongPressing(QuotationChartFragment.this) + "   ");
                if (object != null) {
                    Quotation_details_four_bean fourBean = (Quotation_details_four_bean) object;
                    if (fourBean.code == 0) {
                        if (QuotationChartFragment.getKlineEndIndex(QuotationChartFragment.this) != 1) {
                            if (fourBean.data.size() == 0) {
                                QuotationChartFragment.setKlineEndIndex(QuotationChartFragment.this, -1);
                            }
                        }
                        QuotationChartFragment.applyQuotationDetails(QuotationChartFragment.this, fourBean.data);
                    }
                }
                QuotationChartFragment.getCandleChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getRefreshTask(QuotationChartFragment.this));
            }

            @Override
            public void onError(VolleyError error) {
                QuotationChartFragment.getCandleChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getRefreshTask(QuotationChartFragment.this));
                Logger.info("url downLoadData error " + error.getMessage());
            }
        };
        ResultCallback callback = null;
        if (candleScale == 1 && klineType.equals("1day")) {
            callback = new ResultCallback() {
                @Override
                public void onEntity(BaseEntity entity) {
                    if (QuotationChartFragment.getKlineEndIndex(QuotationChartFragment.this) == 1) {
                        Quotation_details_four_bean fourBean = (Quotation_details_four_bean) entity;
                        QuotationChartFragment.applyQuotationDetails(QuotationChartFragment.this, fourBean.data);
                    }
                }
            };
        }
        QuoteApi.fetchKline(klineListener, productCode, klineType, candleScale, 200, callback);
    }

    /**
     * Fetches the timeline with bid time and passes the data to applyChartData. The socket
     * listener is removed and then added again so repeated loads do not add it twice. The
     * ResultCallback applies its entity the same way with isInitial true.
     */
    public final void loadTimelineData() {
        if (productCode == null || "".equals(productCode)) {
            return;
        }
        UserApi.getQuotationDetails(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    Quotation_details_three_bean threeBean = (Quotation_details_three_bean) object;
                    QuotationChartFragment.applyDataAll(QuotationChartFragment.this, threeBean.data, false);
                    SocketManager.getInstance().removeListener("webScoket_quo", QuotationChartFragment.getWsListener(QuotationChartFragment.this));//删除监听器
                    SocketManager.getInstance().addListener("webScoket_quo", QuotationChartFragment.getWsListener(QuotationChartFragment.this));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }, this.productCode + "/timeline?with_bid_time=1", new ResultCallback() {
            @Override
            public void onEntity(BaseEntity entity) {
                Quotation_details_three_bean threeBean = (Quotation_details_three_bean) entity;
                QuotationChartFragment.applyDataAll(QuotationChartFragment.this, threeBean.data, true);
            }
        });

    }


    /**
     * Fetches the current quote and applies the first element of its data array: trading flag,
     * trading times, type name, precision (also given to the tick adapter), header values and
     * market news. The array must hold at least one element.
     */
    public final void loadCurrentData() {
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    Quotation_details_two_bean detailBean = (Quotation_details_two_bean) object;
                    Quotation_details_two_bean.Qd_two_Data[] data = detailBean.data;
                    if (data != null) {
                        QuotationChartFragment.updateBarVisibility(QuotationChartFragment.this, data[0].trading_flag);
                        QuotationChartFragment.setTickLabels(QuotationChartFragment.this, detailBean.data[0].trading_time);
                        QuotationChartFragment.setInstrumentId(QuotationChartFragment.this, detailBean.data[0].Typename);
                        QuotationChartFragment.setDecimalPlaces(QuotationChartFragment.this, detailBean.data[0].data_precision);
                        QuotationChartFragment.getTickAdapter(QuotationChartFragment.this).setDecimalDigits(QuotationChartFragment.getDecimalDigits(QuotationChartFragment.this));
                        QuotationChartFragment.applyQuoteData(QuotationChartFragment.this, detailBean.data[0], false);
                        MarketNewsAdvert marketNewsAdvert = QuotationChartFragment.getMarketNewsAdvert(QuotationChartFragment.this);
                        marketNewsAdvert.fetchMetalNews(detailBean.data[0].Typename, detailBean.data[0].instr_exchange.trading_place);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        }, this.productCode + "/current", null);
    }
    public TextView closeView;
    public TextView headerHighText;
    public LineDataSet[] mainLineSets;
    public LineDataSet[] auxLineSetsA;
    public TextView headerLowText;
    public LineDataSet[] auxLineSetsB;
    public WebSocketListener candleEntryMapper;
    public double[] extraSeriesValues;
    public IAxisValueFormatter dailyTicks;

    public final View createTabView(String text) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.tab_item_layout, null);
        TextView t = view.findViewById(R.id.tv_label);
        t.setSelected(false);
        t.setText(text);
        return view;
    }

    // Converts an "HH:mm" string into minutes of the day
    public final int toMinutes(String time) {
        int[] parts = parseIntArray(time.split(":"));
        // For example, "21:05" gives 21 * 60 + 5 = 1265. A string without ":" fails at parts[1].
        return parts[0] * 60 + parts[1];
    }

    /**
     * Creates and registers the tick listener once, then subscribes the tick topic on every call.
     * Messages are matched by substring: they must contain the quoted TICK topic and productCode.
     */
    public final void subscribeTick() {
        if (quoteListener == null) {
            quoteListener = (key, msg) -> {
                String text = String.valueOf(msg);
                if (text.contains("\"" + WsSubscribe.TICK + "\"") && text.contains(productCode)) {
                    onTickReceived(gson.fromJson(text, WebscoketQuoClosingBean.class));
                }
            };
            SocketManager.getInstance().addListener("webScoket_quo", quoteListener);
        }
        WebSocketManager.getInstance().subscribe(WsSubscribe.TICK, Arrays.asList(productCode));
    }

    @Override
    public void onSubModeSelected(int position) {
        super.onSubModeSelected(position);
        currentTab = position;
    }

    /**
     * Reads the fragment arguments, builds the tabs and the label-to-period map, and switches to
     * the time-line view. It then starts the clock, the login-dependent requests and the tick
     * feed. The charts are set up after a delay equal to the "time" argument in milliseconds.
     */
    public void initData() {
        WebSocketManager.getInstance().connectQuotation();
        // getArguments must be non-null. productCode comes from "instrumentId" and contractCode
        // from "productId".
        productCode = getArguments().getString("instrumentId");
        contractCode = getArguments().getString("productId");
        lastTabIndex = getArguments().getInt("time", 0);
        favoriteList.clear();
        // Saved labels, comma-separated, with six defaults. Each label becomes one tab in
        // initTabs.
        String tabStr = SpUtils.getStringOrDefault("klineTab", "分时,日K,周K,月K,1分,5分");
        String[] parts = tabStr.split(",");
        for (int i = 0; i < parts.length; i++) {
            favoriteList.add(parts[i]);
        }
        initTabs();

        requestParams.put("分时", "line");
        requestParams.put("日K", "1day");
        requestParams.put("周K", "1week");
        requestParams.put("月K", "1month");
        requestParams.put("1分", "1min");
        requestParams.put("5分", "5min");
        requestParams.put("15分", "15min");
        requestParams.put("30分", "30min");
        requestParams.put("60分", "1hour");
        // requestParams is filled before this, because the tab listener reads it on any later
        // switch.
        setViewMode(0);
        // A new IndicatorCore replaces any earlier one on each reload.
        chartRendererTool = new IndicatorCore();
        refreshAfterLogin();
        updateClock();
        subscribeQuoteUpdates();
        subscribeTick();
        // The "time" argument delays the chart setup
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // initMainChart allocates the lists applyChartData fills and also issues the
                // timeline request. resetCharts then allocates the K-line lists and styles those
                // charts.
                initMainChart();
                resetCharts(QuotationChartFragment.this);
            }
        }, lastTabIndex);
    }

    public final void trackPageView() {
        if (StringUtils.isNotEmpty(title)) {
            String event = "行情-" + title;
            AnalyticsTracker.getInstance().trackScreen(getActivity(), event);
        }
    }

    /**
     * Allocates the K-line lists and styles the three K-line charts. The sub-charts take no touch:
     * all gestures go through mainChart, whose matrix is copied to them. klineLabelMap and
     * tabTitleMap become one map here.
     */
    public final void initCharts() {
        candleEntries = new ArrayList<>();
        volumeBarEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        klineLabelMap = tabTitleMap = new HashMap<>();
        quotationList = new ArrayList<>();
        // ---------------- 主图 ----------------
        mainChart.setDrawGridBackground(false);
        mainChart.getDescription().setEnabled(false);
        mainChart.setDoubleTapToZoomEnabled(false);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.setHighLightMode(2);
        mainChart.getLegend().setEnabled(false);
        mainChart.setDragEnabled(true);
        mainChart.setScaleYEnabled(false);
        mainChart.setPinchZoom(false);
        mainChart.setMinOffset(0f);
        mainChart.setExtraTopOffset(5f);
        mainChart.setExtraBottomOffset(10f);
        mainChart.setDragYEnabled(false);
        mainChart.setmDrawWatermark(false);
        mainChart.setExtraLeftOffset(5f);
        mainChart.setExtraRightOffset(5f);

        XAxis mainX = mainChart.getXAxis();
        mainX.setPosition(XAxis.XAxisPosition.BOTTOM);
        mainX.setGranularity(1.0f);
        mainX.setGridLineWidth(1.0f);
        mainX.setLabelCount(4, true);
        mainX.setAvoidFirstLastClipping(true);
        mainX.setDrawLabels(false);
        // Half an entry of space at each end keeps the first and last candles fully inside the
        // chart.
        mainX.setSpaceMin(0.5f);
        mainX.setSpaceMax(0.5f);
        mainX.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        mainX.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis mainY = mainChart.getAxisLeft();
        mainY.setLabelCount(4, true);
        mainY.setValueFormatter(dailyTicks);

        mainY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mainY.setDrawAxisLine(false);
        mainY.setXOffset(0f);
        mainY.setGridLineWidth(1.0f);
        mainY.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        mainY.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        mainChart.getAxisRight().setEnabled(false);
        mainY.setDrawZeroLine(true);

        auxChartA.setDrawGridBackground(false);
        auxChartA.getDescription().setEnabled(false);
        auxChartA.setAutoScaleMinMaxEnabled(true);
        auxChartA.setDoubleTapToZoomEnabled(false);
        auxChartA.setHighLightMode(2);
        auxChartA.getLegend().setEnabled(false);
        auxChartA.setDragEnabled(true);
        auxChartA.setScaleYEnabled(false);
        auxChartA.setMinOffset(0f);
        auxChartA.setExtraTopOffset(5f);
        auxChartA.setExtraBottomOffset(5f);
        auxChartA.setTouchEnabled(false);


        auxChartA.setExtraLeftOffset(5f);
        auxChartA.setExtraRightOffset(5f);
        XAxis auxX = auxChartA.getXAxis();
        auxX.setPosition(XAxis.XAxisPosition.BOTTOM);
        auxX.setGranularity(1.0f);
        auxX.setSpaceMax(0.5f);
        auxX.setSpaceMin(0.5f);
        auxX.setGridLineWidth(1.0f);
        auxX.setLabelCount(2, true);
        auxX.setAvoidFirstLastClipping(true);
        auxX.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from axisLabelMap, the time-line's label map. Missing keys show
                // "NONE".
                String timeLabel = (String) getTimeLabelMap(QuotationChartFragment.this).get((int) value);
                return timeLabel == null ? "NONE" : timeLabel;
            }
        });
        auxX.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxX.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis auxY = auxChartA.getAxisLeft();
        auxY.setLabelCount(2, true);
        auxY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        auxY.setDrawAxisLine(false);
        auxY.setXOffset(0f);
        auxY.setGridLineWidth(1.0f);
        auxY.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxY.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        auxChartA.getAxisRight().setEnabled(false);

        auxChartB.setDrawGridBackground(false);
        auxChartB.getDescription().setEnabled(false);
        auxChartB.setAutoScaleMinMaxEnabled(true);
        auxChartB.setDoubleTapToZoomEnabled(false);
        auxChartB.setHighLightMode(2);
        auxChartB.getLegend().setEnabled(false);
        auxChartB.setDragEnabled(true);
        auxChartB.setScaleYEnabled(false);
        auxChartB.setMinOffset(0f);
        auxChartB.setExtraTopOffset(5f);
        auxChartB.setExtraBottomOffset(5f);
        auxChartB.setTouchEnabled(false);
        auxChartB.setExtraLeftOffset(5f);
        auxChartB.setExtraRightOffset(5f);
        XAxis auxX2 = auxChartB.getXAxis();
        auxX2.setPosition(XAxis.XAxisPosition.BOTTOM);
        auxX2.setGranularity(1.0f);
        auxX2.setSpaceMax(0.5f);
        auxX2.setSpaceMin(0.5f);
        auxX2.setGridLineWidth(1.0f);
        auxX2.setDrawLabels(false);
        auxX2.setLabelCount(2, true);

        auxX2.setAvoidFirstLastClipping(true);
        auxX2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = (String) getTimeLabelMap(QuotationChartFragment.this).get((int) value);
                return label == null ? "NONE" : label;
            }
        });
        auxX2.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxX2.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis auxY2 = auxChartB.getAxisLeft();
        auxY2.setLabelCount(2, true);
        auxY2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        auxY2.setDrawAxisLine(false);
        auxY2.setXOffset(0f);
        auxY2.setGridLineWidth(1.0f);
        auxY2.setTextColor(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxY2.setGridColor(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        auxChartB.getAxisRight().setEnabled(false);
    }

    // Shifts all three charts by the width of one entry and moves the highlight with them
    public final void scrollChart(boolean right) {
        // Each guard returns before any matrix change when there is no data or the visible range
        // is not a finite number.
        Chart chart = mainChart;
        if (chart == null) return;
        if (chart.getData() == null) return;
        if (mainChart.getData().getEntryCount() <= 0) return;

        float lowestVisibleX = mainChart.getLowestVisibleX();
        float highestVisibleX = mainChart.getHighestVisibleX();
        if (Float.isNaN(lowestVisibleX) || Float.isNaN(highestVisibleX)
                || Float.isInfinite(lowestVisibleX) || Float.isInfinite(highestVisibleX)) return;

        // dx is one entry's width in pixels: the pixel span between the first and last visible
        // whole x values, divided by their count. For example, 300 px across 30 entries gives 10
        // px per step.
        int left = NumUtils.truncateToInt(lowestVisibleX);
        float visibleCount = NumUtils.ceilToInt(highestVisibleX) - left;
        if (visibleCount <= 0) return;

        int min = 1;
        Transformer trans = mainChart.getTransformer(YAxis.AxisDependency.RIGHT);
        double x1 = trans.getPixelForValues(left, 0.0f).x;
        double x2 = trans.getPixelForValues(NumUtils.ceilToInt(highestVisibleX), 0.0f).x;
        if (Double.isNaN(x1) || Double.isNaN(x2)
                || Double.isInfinite(x1) || Double.isInfinite(x2)) return;

        float dx = (float) ((x2 - x1) * min / visibleCount);
        if (Float.isNaN(dx) || Float.isInfinite(dx)) return;

        Matrix matrix = mainChart.getViewPortHandler().getMatrixTouch();

        // right true translates by +dx and moves each highlight to x - 1 if that is not negative.
        // false translates by -dx and moves it to x + 1 while that stays below the highest visible
        // x.
        if (right) {
            matrix.postTranslate(dx, 0);
            if (mainChart.getHighlighted() != null) {
                Highlight[] hs = mainChart.getHighlighted();
                for (int i = 0; i < hs.length; i++) {
                    float idx = hs[i].getX() - 1;
                    if (idx >= 0) {
                        mainChart.highlightValue(idx, 1, 0);
                    }
                }
            }
        } else {
            matrix.postTranslate(-dx, 0);
            if (mainChart.getHighlighted() != null) {
                Highlight[] hs = mainChart.getHighlighted();
                for (int i = 0; i < hs.length; i++) {
                    float idx = hs[i].getX() + 1;
                    if (idx < mainChart.getHighestVisibleX()) {
                        mainChart.highlightValue(idx, 1, 0);
                    }
                }
            }
        }
        // The same matrix is applied to all three charts so they stay aligned.
        mainChart.getViewPortHandler().refresh(matrix, mainChart, true);
        auxChartA.getViewPortHandler().refresh(matrix, auxChartA, true);
        auxChartB.getViewPortHandler().refresh(matrix, auxChartB, true);
    }


    /**
     * Styles the time-line chart with dragging and scaling off, allocates its entry lists and
     * label map, replaces the socket listener, and starts the quote and timeline requests.
     */
    public void initMainChart() {
        // 图表基础样式
        klineChart.setDrawGridBackground(false);
        klineChart.getDescription().setEnabled(false);
        klineChart.setDoubleTapToZoomEnabled(false);
        klineChart.setHighLightMode(2);
        klineChart.getLegend().setEnabled(false);
        klineChart.setDragEnabled(false);
        klineChart.setScaleEnabled(false);
        klineChart.setMinOffset(0f);
        klineChart.setExtraTopOffset(5f);
        klineChart.setExtraBottomOffset(10f);
        klineChart.setExtraLeftOffset(5f);
        klineChart.setExtraRightOffset(5f);
        klineChart.setmDrawWatermark(false);
        // Each pair is one list under two names, so entries that addThreeBean adds appear in the
        // sets setupLineChart builds.
        timeLineEntries = lineEntries = new ArrayList<>();
        averageLineEntries = averageEntries = new ArrayList<>();
        openInterestEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();

        threeDataList = new ArrayList<>();

        // A TreeMap keeps minute indexes in ascending order for setupLineChart's label positions.
        lineLabelMap = axisLabelMap = new java.util.TreeMap<>();

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        // The decimal separator is fixed to '.', so prices format the same under any locale.
        priceFormat = new DecimalFormat("#0.##", symbols);

        // An earlier listener is removed first so a reload does not leave two handlers on the
        // channel.
        if (wsListener != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", wsListener);
        }
        wsListener = candleEntryMapper = (action, payload) -> {
            QuotationChartFragment.this.onWebSocketMessage(action, payload);
        };

        loadCurrentData();
        loadTimelineData();
        SocketManager.getInstance().register("webScoket_quo", candleEntryMapper);
    }



    public final void setVisibleRange(float range) {
        // Main chart
        mainChart.setVisibleXRange(range, range);
        mainChart.moveViewToXSync(entryCount - 0.5f);
        mainChart.setVisibleXRangeMaximum(500f);
        mainChart.setVisibleXRangeMinimum(5f);

        // Sub chart A
        auxChartA.setVisibleXRange(range, range);
        auxChartA.moveViewToXSync(entryCount - 0.5f);
        auxChartA.setVisibleXRangeMaximum(500f);
        auxChartA.setVisibleXRangeMinimum(5f);

        // Sub chart B
        auxChartB.setVisibleXRange(range, range);
        auxChartB.moveViewToXSync(entryCount - 0.5f);
        auxChartB.setVisibleXRangeMaximum(500f);
        auxChartB.setVisibleXRangeMinimum(5f);
    }


    /**
     * Sliding-sum average of candle closes. For the first period - 1 candles the entry holds the
     * raw close and outList gets 0.0; after that both hold the mean. With period 3 and closes 10,
     * 11, 12, 13, the entries are 10, 11, 11, 12 and outList is 0, 0, 11, 12. A period below 2
     * returns null.
     */
    public final List<Entry> calculateMovingAverage(int period, List<Double> outList) {
        if (period < 2) return null;

        List<Entry> result = new ArrayList<>();
        float sum = 0f;

        for (int i = 0; i < candleEntries.size(); i++) {
            float value = candleEntries.get(i).getClose();

            if (i >= period) {
                sum -= candleEntries.get(i - period).getClose();
            }

            if (i < period - 1) {
                sum += value;
                outList.add(0.0);
            } else {
                sum += value;
                value = sum / period;
                outList.add((double) value);
            }

            result.add(new Entry(i, value));
        }

        return result;
    }


    public final void initTabs() {
        // Recreates one tab per favoriteList label. Only the first is styled as selected.
        tabLayout.removeAllTabs();

        for (int i = 0; i < favoriteList.size(); i++) {
            View tabView = addTab(favoriteList.get(i));
            TextView text = tabView.findViewById(R.id.tv_label);
            TextView dot = tabView.findViewById(R.id.v_indicator);
            if (i == 0) {
                dot.setVisibility(View.VISIBLE);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setSelected(true);
            } else {
                dot.setVisibility(View.INVISIBLE);
                text.setTypeface(Typeface.DEFAULT);
                text.setSelected(false);
            }
        }
    }

    public void addToWatchlist() {
        // On Code 200: shows a toast, posts "collectionRef" and sets both watchlist flags. Any
        // other code shows the server's Message. Errors change nothing.
        QuoteApi.addOption(productCode, 2, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AttentionBean bean = (AttentionBean) object;
                    if (bean.Code == 200) {
                        Toast.makeText(getActivity(), "已加入自选", Toast.LENGTH_LONG).show();
                        RxBus.getDefault().post("collectionRef");
                        setFavorited(QuotationChartFragment.this, true);
                        getFavoriteIcon(QuotationChartFragment.this).setSelected(true);
                        getFavoriteText(QuotationChartFragment.this).setText("取消自选");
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


    /**
     * Recomputes only the newest MA point, for updateFromTwoBean's live patch. It returns null for
     * a period below 2 or when there are no candles.
     */
    public Entry getMovingAverageEntry(int x, int period) {
        if (period >= 2 && this.candleEntries.size() >= 1) {
            Entry entry = new Entry(x, this.candleEntries.get(this.candleEntries.size() - 1).getClose());
            int size = this.candleEntries.size() - period;
            // With fewer candles than the period, the entry keeps the last candle's close
            // unaveraged, as calculateMovingAverage does.
            if (size < 0) {
                return entry;
            }
            float sum = 0.0f;
            // This sums the last period values. With 10 candles and period 5, indexes 5 to 9 are
            // summed and divided by 5.
            for (int i = size; i < this.candleEntries.size(); i++) {
                sum += this.candleEntries.get(i).getClose();
            }
            entry.setY((sum / period));
            return entry;
        }
        return null;
    }


    public final void applyMatrix(Matrix matrix, Chart chart) {
        chart.getViewPortHandler().refresh(matrix, chart, true);
    }

    /**
     * Adds one time-line point at timeIndex. The average price goes to line data set 1 (skipped
     * for LME or watchlisted products) and the percent change to set 0. Open interest and volume
     * go to the lower charts' lists.
     */
    public final void updateChartData(Quotation_details_three_bean.Qd_three_Data d, int timeIndex, int colorIndex) {
        // Price is derived from turnover / volume
        if (!isLmeSymbol() && !isCollected()) {
            if (d.Turnover != 0.0) {
                float amount = d.VolumeTotal;
                // For example, turnover 1,000,000, VolumeTotal 20 and multiplier 10 give 5000. A
                // zero VolumeTotal gives 0.
                double price = amount != 0.0f ? d.Turnover / amount / this.contractMultiplier : 0.0;
                this.klineChart.getData()
                        .addEntry(new Entry(timeIndex, (float) NumUtils.roundToTwoDecimals(price)), 1);
            } else {
                this.klineChart.getData()
                        .addEntry(new Entry(timeIndex, baseClose), 1);
            }
        }

        // Percentage move vs the base price
        float change = d.LastPrice - baseClose;
        if (d.LastPrice == 0.0f) {
            change = 0.0f;
        }

        // A zero price or base gives 0% instead of dividing by zero.
        if (d.LastPrice == 0.0f || baseClose == 0.0f) {
            this.klineChart.getData()
                    .addEntry(new Entry(timeIndex, 0.0f), 0);
        } else {
            float pct = (change / baseClose) * 100.0f;
            pct = NumUtils.toTwoDecimalFloat(pct);
            this.klineChart.getData()
                    .addEntry(new Entry(timeIndex, pct), 0);
        }
        this.klineChart.getData().notifyDataChanged();

        openInterestEntries.add(new Entry(timeIndex, d.OpenInterest));
        volumeEntries.add(new BarEntry(timeIndex, d.Volume, colorIndex));
    }
    public View openRow;
    public View topItemView;
    public View fullscreenView;
    public TextView favoriteText;
    public ImageView favoriteIcon;
    public int pendingPosition;
    public BarChartConfigurator chartHelperJ;
    public BarChartConfigurator chartHelperI;
    public List<String> labelList;
    public TextView infoOpenText;
    public TextView dateLabel;
    public TextView closeText;
    public TextView headerBidText;
    public ImageView backButton;
    public TextView indicatorHeader2;
    public View fullscreenIcon;
    public View fullscreenView2;
    public TextView indexValueText2;
    public View panelB;
    public TextView priceDisplayText2;
    public TextView priceAmountText2;
    public TextView percentText2;
    public TextView titleLabel;
    public TextView amplitudeView2;
    public TextView priceRangeText2;
    public TextView percentText3;
    public TextView dateDisplayText2;
    public TextView changeText2c;
    public TextView changeRateLabel2c;
    public double[] indicatorValuesA;
    public TextView indexValueText;
    public TextView changeRateLabel3;
    public double[] indicatorValuesB;
    public View actionView;
    public TextView percentText4;
    public double[] indicatorValuesC;
    public int selectedType = 0;
    public int scrollOffset = 0;
    public List<Double> cachedValues;
    public Handler handler;
    public CompositeSubscription subscriptions;
    public int tickPage;
    public IAxisValueColorFormatter timeAxisFormatter;
    public IAxisValueColorFormatter dateAxisFormatter;
    public IAxisValueFormatter timeLabelFormatter;
    public IAxisValueFormatter dateLabelFormatter;
    public boolean loadingMore;

    /**
     * Binds every view, creates the dialogs and chart helpers, then assigns the alias fields the
     * rest of the class reads. It also sets each chart's default indicator and wires the taps,
     * tick list, danmaku, news strip and connection tip.
     */
    public void initViews() {

        loadingDialog = new CommonDialog(requireContext()).setOnConfirmListener(v -> onRetryClick(v));

        rootView.findViewById(R.id.iv_ad_close).setOnClickListener(v -> hideTopBar(v));
        rootView.findViewById(R.id.iv_ad_float).setOnClickListener(v -> openFuturesList(v));

        klineChart = rootView.findViewById(R.id.kline_chart_08a8);
        chartPrimary = rootView.findViewById(R.id.chart_primary);
        // The lower time-line charts take no touch. Their highlights come from the listener on
        // klineChart.
        chartPrimary.setTouchEnabled(false);
        chartSecondary = rootView.findViewById(R.id.chart_secondary);
        chartSecondary.setTouchEnabled(false);
        volumeChartHelper = chartHelperI = new BarChartConfigurator(requireContext(), chartPrimary);
        indicatorChartHelper = chartHelperJ = new BarChartConfigurator(requireContext(), chartSecondary);


        headerView2 = rootView.findViewById(R.id.header_view2);
        footerView = rootView.findViewById(R.id.footer_view);
        infoBar = rootView.findViewById(R.id.info_bar);
        percentText = rootView.findViewById(R.id.percent_text);
        clockText = rootView.findViewById(R.id.clock_text);
        indexValueText = rootView.findViewById(R.id.text_action);
        favoriteText = rootView.findViewById(R.id.favorite_text);
        favoriteIcon = rootView.findViewById(R.id.tv_price_bottom_attention);
        actionView = rootView.findViewById(R.id.item4_0ee1);
        topItemView = rootView.findViewById(R.id.top_item_view);
        collectIcon = rootView.findViewById(R.id.iv_price_alert);
        alertTextView = rootView.findViewById(R.id.tv_price_alert);
        openRow = rootView.findViewById(R.id.open_row);
        headerView = rootView.findViewById(R.id.header_view_0ede);
        fullscreenView = rootView.findViewById(R.id.fullscreen_view);
        backButton = rootView.findViewById(R.id.ivPriceState);
        shareButton = rootView.findViewById(R.id.ivCurrent);
        askPriceText = rootView.findViewById(R.id.ask_price_text);
        headerBidText = rootView.findViewById(R.id.header_bid_text);
        bidPriceText = rootView.findViewById(R.id.bid_price_text);
        closeView = rootView.findViewById(R.id.close_view_08e0);
        headerHighText = rootView.findViewById(R.id.header_high_text);
        headerLowText = rootView.findViewById(R.id.header_low_text);
        changeText = rootView.findViewById(R.id.top_left_tv);
        fullscreenButton = rootView.findViewById(R.id.iv_full_screen);
        titleLabel = rootView.findViewById(R.id.title_label);

        rootView.findViewById(R.id.iv_full_screen_r).setOnClickListener(v -> openLandscapeDetail(v));

        mainChart = rootView.findViewById(R.id.kLineChart);
        auxChartB = rootView.findViewById(R.id.kLineTopChart);
        auxChartB.setTouchEnabled(false);
        auxChartA = rootView.findViewById(R.id.kLineBottomChart);
        auxChartA.setTouchEnabled(false);

        infoOpenText = rootView.findViewById(R.id.tv_qd_kline_gc1Top1);
        infoHighText = rootView.findViewById(R.id.tv_qd_kline_gc1Top2);
        infoHeaderLabel = rootView.findViewById(R.id.tv_qd_kline_gc1Top3);
        dateLabel = rootView.findViewById(R.id.tv_qd_kline_gc1Top4);
        infoChangeText = rootView.findViewById(R.id.tv_qd_kline_gc1Top5);
        closeText = rootView.findViewById(R.id.tv_qd_kline_gc1Top6);
        changeLabel = rootView.findViewById(R.id.tv_qd_kline_gc2Top1);
        amountText = rootView.findViewById(R.id.tv_qd_kline_gc2Top2);
        closeLabel = rootView.findViewById(R.id.tv_qd_kline_gc2Top3);
        askText = rootView.findViewById(R.id.tv_qd_kline_gc2Top4);
        askVolumeText = rootView.findViewById(R.id.tv_qd_kline_gc2Top5);
        nameView = rootView.findViewById(R.id.tv_qd_kline_gc2Bottom1);
        lowerLimitText = rootView.findViewById(R.id.tv_qd_kline_gc2Bottom2);
        openInterestLabel = rootView.findViewById(R.id.tv_qd_kline_gc2Bottom3);
        dataLabel = rootView.findViewById(R.id.tv_qd_kline_gc2Bottom4);
        highLabel = rootView.findViewById(R.id.tv_qd_kline_gc2Bottom5);
        indicatorTitle1 = rootView.findViewById(R.id.tv_time_line_gc2Bottom1);
        changeRateLabel = rootView.findViewById(R.id.tv_time_line_gc2Bottom2);
        dateLabelValue = rootView.findViewById(R.id.tv_time_line_gc2Bottom3);
        chartStartLabel = rootView.findViewById(R.id.tv_time_line_gc2Bottom4);
        highestPriceText = rootView.findViewById(R.id.tv_time_line_gc2Bottom5);
        chartEndLabel = rootView.findViewById(R.id.tv_time_line_gc2Top1);
        avgPriceText = rootView.findViewById(R.id.tv_time_line_gc2Top2);
        indicatorValue2B = rootView.findViewById(R.id.tv_time_line_gc2Top3);
        indicatorValue2C = rootView.findViewById(R.id.tv_time_line_gc2Top4);
        indicatorHeader2 = rootView.findViewById(R.id.tv_time_line_gc2Top5);

        fullscreenIcon = rootView.findViewById(R.id.iv_chart_left);
        fullscreenView2 = rootView.findViewById(R.id.iv_chart_right);
        panelB = rootView.findViewById(R.id.iv_chart_enlarge);
        indicatorView = rootView.findViewById(R.id.iv_chart_reduce);
        changeTextView = rootView.findViewById(R.id.tv_range);

        tabLayout = rootView.findViewById(R.id.tab_layout_0877);
        alertIcon = rootView.findViewById(R.id.ivMore);

        tickRecyclerView = rootView.findViewById(R.id.tick_recycler_view);

        rootView.findViewById(R.id.header_layout_09b4).setOnClickListener(v -> openPriceCurrent(v));

        bottomActionLayout = rootView.findViewById(R.id.llShowData);
        indexValueText2 = rootView.findViewById(R.id.text_twenty_four);
        changeText2 = rootView.findViewById(R.id.change_text2);
        priceDisplayText2 = rootView.findViewById(R.id.price_display_text2);
        priceAmountText2 = rootView.findViewById(R.id.price_amount_text2);
        percentText2 = rootView.findViewById(R.id.percent_text2);
        amplitudeView2 = rootView.findViewById(R.id.amplitude_view2);
        priceRangeText2 = rootView.findViewById(R.id.price_range_text2);
        percentText3 = rootView.findViewById(R.id.percent_text3);
        dateDisplayText2 = rootView.findViewById(R.id.date_display_text2);
        changeText2c = rootView.findViewById(R.id.change_text2c);
        changeRateLabel2c = rootView.findViewById(R.id.change_rate_label2c);
        changeRateLabel3 = rootView.findViewById(R.id.change_rate_label3);
        percentText4 = rootView.findViewById(R.id.percent_text4);
        // The names the other chart code uses for the views bound above.
        mChartMain = lineChart = klineChart; mChartVolume = chartPrimary; mChartPeriod = chartSecondary;
        mChartCandle = mainChart; mChartExtra = auxChartA; mChartValue = auxChartB;
        optionalIcon = favoriteIcon; optionalText = favoriteText; alertText = alertTextView;
        zoomInButton = (ImageView) panelB; zoomOutButton = (ImageView) indicatorView; dragButton = fullscreenIcon; pinButton = fullscreenView2;
        priceListButton = shareButton; dialogButton = alertIcon; toggleButton = topItemView; priceDetailButton = openRow;
        alertSettingButton = headerView; futuresListButton = fullscreenView; realtimeButton = actionView;
        lastPriceText = indexValueText; openPriceText = headerHighText; volumeText = headerLowText; openInterestText = headerBidText;
        openInterestChangeText = closeView; priceUnitText = titleLabel; changeIcon = backButton;
        ma5Text = infoOpenText; ma10Text = infoHighText; ma20Text = infoHeaderLabel; ma40Text = dateLabel; ma60Text = infoChangeText; maExtraText = closeText;
        chartTimeText = indexValueText2; changeLabel2 = percentText3; chartAmountText = dateDisplayText2; avgPriceLabel = percentText4;
        changeRateLabel2 = changeRateLabel2c; amplitudeView = changeRateLabel3;
        chartMinText = extraLabel0 = priceDisplayText2; amountTextView = priceAmountText2; askPriceText2 = percentText2;
        bidPriceText2 = amplitudeView2; chartDateText = priceRangeText2; indicatorTitle2 = indicatorHeader2;

        // dialogKlineTab is only created while attached, and showDialog checks the same condition
        // before using it.
        if (isAdded()) {
            dialogKlineTab = new DialogKLineTab(getActivity());
            dialogKlineTab.setListener(new KLineTabListener() {
                @Override
                public void onTabsChanged(ArrayList<String> indicators, boolean setValue) {
                    // Only a saved change replaces the tab labels. The static
                    // refreshCharts(fragment) then rebuilds the tabs through initTabs.
                    if (setValue) {
                        setXLabels(QuotationChartFragment.this, indicators);
                        refreshCharts(QuotationChartFragment.this);
                    }
                }

                @Override
                public void onTabAdded(String indicator) {
                    findViewByTag(QuotationChartFragment.this, indicator);
                }

                @Override
                public void onTabSelected(String indicator, int position) {
                    getTabLayout(QuotationChartFragment.this).selectTab(getTabLayout(QuotationChartFragment.this).getTabAt(position));
                }
            });
        }

        tickAdapter = new TickAdapter(new ArrayList<>());
        tickRecyclerView.setAdapter(tickAdapter);
        tickRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tickRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);

                // Scrolling down stops following new ticks. At the bottom the tick page counter
                // advances and the K-line charts are redrawn.
                if (dy > 0) {
                    // Reached the bottom: load the next page of ticks
                    if (!recyclerView.canScrollVertically(2)) {
                        nextBarEndIndex(QuotationChartFragment.this);
                        redrawAll(QuotationChartFragment.this);
                    }
                    setAutoScrollTop(QuotationChartFragment.this, false);
                } else if (dy < 0) {
                    // Back at the top: resume following new ticks
                    if (recyclerView.getChildAt(0).getTop() == 0) {
                        System.out.println("继续滚动");
                        setAutoScrollTop(QuotationChartFragment.this, true);
                    }
                }

            }
        });

        // Default indicators: auxChartB volume (11), auxChartA MACD (6), chartPrimary volume with
        // open interest (3), chartSecondary MACD (2). Every chart that a tap handler or label
        // method looks up must have an entry here.
        chartIndexMap.put(auxChartB, 11);
        chartIndexMap.put(auxChartA, 6);
        chartIndexes.put(chartPrimary, 3);
        chartIndexes.put(chartSecondary, 2);

        rootView.findViewById(R.id.view_0911).setOnClickListener(v -> onExtraChartClick(v));

        rootView.findViewById(R.id.view_0912).setOnClickListener(v -> onValueChartClick(v));

        nameView.setOnClickListener(v -> onExtraLabelClick(v));

        changeLabel.setOnClickListener(v -> onValueLabelClick(v));

        rootView.findViewById(R.id.view_0916).setOnClickListener(v -> {
            onPeriodChartClick(v);
        });

        rootView.findViewById(R.id.view_0915).setOnClickListener(v -> {
            onVolumeChartClick(v);
        });

        chartEndLabel.setOnClickListener(v -> onPeriodLabelClick(v));

        indicatorTitle1.setOnClickListener(v -> onVolumeLabelClick(v));

        // Placeholder headlines shown in the danmaku view
        ArrayList<String> data = new ArrayList<>();
        data.add("锂价失守7万元关口！锂业巨头从暴赚230亿到血亏!!!");
        data.add("美国宏观数据表现不一 外盘铜价先抑后扬");
        data.add("一季度全球动力电池撞车量TOP10：半数市占率下到死的骄傲四大妈莱克斯顿没脾气哦维克多赔钱哦微可拍去哦我可怕去哦微可拍请我客");
        data.add("现货-价格详情（人人看/快讯品目对应关系见文档)");
        data.add("- 走势图上方新增【市场前瞻】模块，每5秒滚动一次，滚动展示5条人人看新闻标题，点击弹出弹窗，展示人人看新闻标题，可点击跳转至对应详情页");
        DanmuView surfView = rootView.findViewById(R.id.surf_view);
        surfView.resume();
        surfView.setDanmaLocalListener((dm, x, y) -> ignoreDanmuEvent(dm, x, y));
        surfView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                ToastUtils.show("点击：" + danmakus.first().text);
                return true;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        });
        rootView.findViewById(R.id.view_0890).setOnClickListener(v -> onSendDanmuClick(data, surfView, v));
        // A separate Handler starts the danmaku 1.5 seconds later, so clearing uiHandler does not
        // cancel it.
        new Handler().postDelayed(() -> {
            startDanmu(surfView, data);
        }, 1500L);

        actionBar = rootView.findViewById(R.id.llMarketNewsAdvert);
        newsContainer = actionBar;
        marketNewsAdvert = new MarketNewsAdvert();
        marketNewsAdvert.init(requireContext());
        marketNewsAdvert.setCallback(show -> onNewsLoaded(show));
        actionBar.addView(marketNewsAdvert.getView());
        final ImageView landscapeBtn = rootView.findViewById(R.id.ivCloseNetError);
        final RadiusLinearLayout landscapeLayout = rootView.findViewById(R.id.llNetError);
        landscapeBtn.setOnClickListener(v -> hideWsTip(landscapeLayout, v));

        // Connection-state events pass through RxSchedulers and are kept in subscriptions, the
        // same CompositeSubscription onDestroyView clears.
        Subscription event = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(wsMsg -> {
            onWsStateChanged(landscapeLayout, wsMsg);
        }));
        subscriptions.add(event);

    }

    /**
     * Applies a live quote to the last K-line slice. For intraday types a quote from a new
     * slice is handed to appendLiveTick; for day, week and month types the slice is the same
     * when the last bar lies on the quote's trading day.
     *
     * @param qd live quote
     */
    public final void updateFromTwoBean(Quotation_details_two_bean.Qd_two_Data qd) {

        float curPrice = qd.LastPrice;
        float curVolume = qd.Volume;
        // quotationList must not be empty. loadQuotations sets dataLoaded only after filling it.
        float initVolume = quotationList.get(quotationList.size() - 1).init_volume;
        float lastVolume = quotationList.get(quotationList.size() - 1).volume;
        Logger.info("-----交易量----前-- " + curPrice + "   新成交量:" + curVolume + "  initV:" + initVolume + " 数据V:" + lastVolume + " 数据" + quotationList.get(quotationList.size() - 1).datetime.substring(11) + "   新" + qd.UpdateTime);
        String newTick = qd.UpdateTime;
        // datetime has the form "yyyy-MM-dd HH:mm:ss"
        String old = quotationList.get(quotationList.size() - 1).datetime.substring(11);
        // When appendLiveTick runs for an intraday type, sameTick stays false and the block below
        // is skipped. For day, week and month, sameTick is replaced by the trading-day test.
        boolean sameTick = ChartEntries.isSameSession(productCode, klineType, old, newTick);

        if (!"1day".equals(klineType) && !"1week".equals(klineType) && !"1month".equals(klineType)) {
            if (!sameTick) {
                appendLiveTick(qd);
            }
        } else {
            sameTick = quotationList.get(quotationList.size() - 1).datetime.startsWith(qd.TradingDay);
        }

        int lastIndex = quotationList.size() - 1;

        if (sameTick) {
            // These arrays follow the bar itself: its high and low widen by LastPrice, as the
            // bar record below does, and its open stays the bar's own.
            highPrices[highPrices.length - 1] = Math.max(highPrices[highPrices.length - 1], qd.LastPrice);
            lowPrices[lowPrices.length - 1] = Math.min(lowPrices[lowPrices.length - 1], qd.LastPrice);
            openPrices[openPrices.length - 1] = candleEntries.get(candleEntries.size() - 1).getOpen();
            closePrices[closePrices.length - 1] = qd.LastPrice;

            int lastIndex2 = quotationList.size() - 1;
            CandleEntry candleEntry = (CandleHighLowEntry) candleEntries.get(lastIndex2);
            Quotation_details_four_bean.Quotation_details_four_beanData data = quotationList.get(lastIndex);
            data.close_price = qd.LastPrice;
            if (data.highest_price < qd.LastPrice) {
                data.highest_price = qd.LastPrice;
            }
            if (data.lowest_price > qd.LastPrice) {
                data.lowest_price = qd.LastPrice;
            }

            // Intraday volume is the quote's cumulative Volume minus the bar's starting total. For
            // example, init_volume 1050 and Volume 1080 give 30. The first bar and daily bars take
            // Volume as it is.
            if (lastIndex > 0 && !"1day".equals(klineType)) {
                data.volume = qd.Volume - data.init_volume;
            } else {
                data.volume = qd.Volume;
            }
            data.open_interest = qd.OpenInterest;

            float priceDiff = data.close_price - data.open_price;
            candleEntry.setClose(qd.LastPrice);
            candleEntry.setHigh(data.highest_price);
            candleEntry.setLow(data.lowest_price);
            volumeBarEntries.get(volumeBarEntries.size() - 1).setY(data.volume);
            int colorVal = ChangeFormatter.changeTint(priceDiff);
            volumeBarEntries.get(volumeBarEntries.size() - 1).setColor(colorVal);
            candleEntries.set(lastIndex2, candleEntry);
            // Only each MA's last point is recomputed from the candle closes.
            ma5Entries.set(ma5Entries.size() - 1, getMovingAverageEntry(ma5Entries.size() - 1, 5));
            ma10Entries.set(ma10Entries.size() - 1, getMovingAverageEntry(ma10Entries.size() - 1, 10));
            ma20Entries.set(ma20Entries.size() - 1, getMovingAverageEntry(ma20Entries.size() - 1, 20));
            ma40Entries.set(ma40Entries.size() - 1, getMovingAverageEntry(ma40Entries.size() - 1, 40));
            ma60Entries.set(ma60Entries.size() - 1, getMovingAverageEntry(ma60Entries.size() - 1, 60));
            mainChart.getData().getCandleData().notifyDataChanged();
            mainChart.getData().getBarData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();

            // true refreshes both sub-charts' current indicators without cycling them.
            switchChartIndicator(true, auxChartA);
            switchChartIndicator(true, auxChartB);
            // Labels are only refreshed while the selected point is the last one
            if (selectedIndex == lastIndex) {
                updateMaLabels(selectedIndex);
                updateIndicatorLabels(selectedIndex, auxChartA);
                updateBarLabels(selectedIndex, auxChartB);
                if (bottomActionLayout.getVisibility() == View.VISIBLE && needsRefresh) {
                    updateDetailPanel(lastIndex, true, qd);
                }
            }
        }
        float curPrice2 = qd.LastPrice;
        float curVolume2 = qd.Volume;
        float initVolume2 = quotationList.get(quotationList.size() - 1).init_volume;
        float lastVolume2 = quotationList.get(quotationList.size() - 1).volume;
        Logger.info("-----交易量----后-- " + curPrice2 + "   新成交量:" + curVolume2 + "  initV:" + initVolume2 + " 数据V:" + lastVolume2 + " 数据" + quotationList.get(quotationList.size() - 1).datetime.substring(11) + "   新" + qd.UpdateTime);
    }

    /**
     * Appends the average price, percent change, open interest and volume points for one quote.
     */
    public final void addThreeBean(Quotation_details_three_bean.Qd_three_Data three, int index, int barTag) {

        if (three.Turnover != 0.0) {
            double lastAverage = 0.0;
            // For example, Turnover 1,000,000, VolumeTotal 20 and multiplier 10 give an average of
            // 5000. A zero volume or multiplier gives 0.
            if (three.VolumeTotal != 0.0F && contractMultiplier != 0.0) {
                lastAverage = three.Turnover / three.VolumeTotal / contractMultiplier;
            }

            averageEntries.add(new Entry(index, (float) NumUtils.roundToTwoDecimals(lastAverage)));
        } else {
            averageEntries.add(new Entry(index, baseClose));
        }

        // Percent change against baseClose, rounded to two decimals: 5050 against 5000 gives 1.0.
        // A zero price or base gives 0.
        float diffVal = three.LastPrice - baseClose;
        if (three.LastPrice == 0.0F) {
            diffVal = 0f;
        }
        if (three.LastPrice != 0.0F && baseClose != 0.0F) {
            lineEntries.add(new Entry(index, NumUtils.toTwoDecimalFloat(diffVal / baseClose * 100.0F)));
        } else {
            lineEntries.add(new Entry(index, 0f));
        }
        openInterestEntries.add(new Entry(index, three.OpenInterest));
        // barTag is the bar color chosen by applyChartData.
        volumeEntries.add(new BarEntry(index, three.Volume, barTag));

    }

    public final boolean isComexSymbol() {
        return productCode != null && productCode.startsWith("COMEX");
    }

    /**
     * Only when dataRange is 1 does the label show the visible candle count with the day suffix.
     */
    public void refreshVisibleDays() {
        TextView label = changeTextView;
        if (label != null && mainChart != null && dataRange == 1) {
            int visibleCount = (int) mainChart.getVisibleXRange();
            label.setText(visibleCount + "天");
        }
    }

    // Accessors for the listeners above, over the fields that initViews binds.
    public static LinearLayout getBottomActionLayout(QuotationChartFragment f) { return f.bottomActionLayout; }
    public static HashMap getCandleIndexMap(QuotationChartFragment f) { return f.chartIndexMap; }
    public static HashMap getVolumeIndexMap(QuotationChartFragment f) { return f.chartIndexes; }
    /**
     * getMainChart and getVolumeChart return the two lower time-line charts. getSecondaryChart and
     * getThirdChart return the two K-line sub-charts.
     */
    public static CombinedChart getMainChart(QuotationChartFragment f) { return f.mChartPeriod; }
    public static CombinedChart getVolumeChart(QuotationChartFragment f) { return f.mChartVolume; }
    public static CombinedChart getSecondaryChart(QuotationChartFragment f) { return f.mChartExtra; }
    public static CombinedChart getThirdChart(QuotationChartFragment f) { return f.mChartValue; }
    public static int getTabIndex(QuotationChartFragment f) { return f.lastIndex; }
    public static void setTabIndex(QuotationChartFragment f, int index) { f.lastIndex = index; }
    public static int getSecondaryHighlightIndex(QuotationChartFragment f) { return f.kLineIndex; }
    public static void setSecondaryHighlightIndex(QuotationChartFragment f, int index) { f.kLineIndex = index; }
    public static ImageView getFavoriteIcon(QuotationChartFragment f) { return f.favoriteIcon; }
    public static TextView getFavoriteText(QuotationChartFragment f) { return f.favoriteText; }
    /**
     * Both watchlist flags are always set together through this setter.
     */
    public static void setCollected(QuotationChartFragment f, boolean collected) { f.isOptional = f.isFavorite = collected; }
    public static void setFavorited(QuotationChartFragment f, boolean collected) { setCollected(f, collected); }
    public boolean isCollected() { return isOptional; }
    public static Handler getHandler(QuotationChartFragment f) { return f.uiHandler; }
    public static CandleDataSet getIndicatorHelper(QuotationChartFragment f) { return f.candleDataSet; }
    /**
     * candleScale serves as the K-line page number and end marker: 1 is the first page, each older
     * page adds 1, and -1 means no more pages.
     */
    public static int getKlineEndIndex(QuotationChartFragment f) { return f.candleScale; }
    public static void setKlineEndIndex(QuotationChartFragment f, int index) { f.candleScale = index; }
    public static void nextKlineEndIndex(QuotationChartFragment f) { f.candleScale++; }
    public static void refreshTicks(QuotationChartFragment f) { f.loadKlineData(); }
    public static void nextBarEndIndex(QuotationChartFragment f) { f.tickPageIndex++; }
    public static void redrawAll(QuotationChartFragment f) { f.refreshCharts(false); }
    public static boolean isLongPressing(QuotationChartFragment f) { return f.isLongPressing; }
    public static int getDecimalDigits(QuotationChartFragment f) { return f.decimalPlaces; }
    public static int getPrecision(QuotationChartFragment f) { return f.decimalPlaces; }
    public static String getSymbolCode(QuotationChartFragment f) { return f.productCode; }
    public static int getSelectedIndex(QuotationChartFragment f) { return f.tabLayout.getSelectedTabPosition(); }
    public static int getScrollOffset(QuotationChartFragment f) { return f.lastIndex2; }
    public static Quotation_details_four_bean.Quotation_details_four_beanData getQuotationAt(QuotationChartFragment f, int index) { return f.getKlineItem(index); }
    public static ArrayList getTickData(QuotationChartFragment f) { return f.threeDataList; }
    public static Map getTimeLabelMap(QuotationChartFragment f) { return f.axisLabelMap; }
    public static Runnable getRefreshTask(QuotationChartFragment f) { return f.createTouchResetTask(); }
    public static WebSocketListener getWsListener(QuotationChartFragment f) { return f.candleEntryMapper; }
    public static void refreshAllCharts(QuotationChartFragment f) { f.refreshCharts(false); }
    /**
     * The static refreshCharts(fragment) rebuilds the tabs through initTabs, while the instance
     * refreshCharts() redraws the K-line charts. The two overloads do different things.
     */
    public static void refreshCharts(QuotationChartFragment f) { f.initTabs(); }
    public final void refreshCharts() { refreshCharts(false); }
    public final int parseTimeToMinutes(String time) { return toMinutes(time); }
    public static void updateChartMarker(QuotationChartFragment f, int index, CombinedChart chart) { f.showIndicatorValue(index, chart); }
    public static void refreshMainChart(QuotationChartFragment f, int index, CombinedChart chart) { f.showSecondaryIndicatorValue(index, chart); }
    public static void updateChartHighlight(QuotationChartFragment f, CombinedChart chart, Integer index) { f.highlightIndicator(chart, index); }
    public static void applyIndex(QuotationChartFragment f, int index) { f.updateMaLabels(index); }
    public static void updateSecondaryChart(QuotationChartFragment f, int index, CombinedChart chart) { f.updateIndicatorLabels(index, chart); }
    public static void updateThirdChart(QuotationChartFragment f, int index, CombinedChart chart) { f.updateBarLabels(index, chart); }
    public static void updateSecondaryHighlight(QuotationChartFragment f, CombinedChart chart, Integer index) { f.updateHighlight(chart, index); }
    public static void updateQuoteChart(QuotationChartFragment f, int index, boolean isHighlight, Quotation_details_two_bean.Qd_two_Data data) { f.updateDetailPanel(index, isHighlight, data); }
    public static void setInstrumentId(QuotationChartFragment f, String id) { f.instrumentId = id; }
    /** After the time line's chart (initMainChart), the K-line's charts are set up. */
    public static void resetCharts(QuotationChartFragment f) { f.initCharts(); }
    /** Message 2, which updateClock queues a second ahead: the clock's next tick. */
    public static void prepareCharts(QuotationChartFragment f) { f.updateClock(); }
    public static void setXLabels(QuotationChartFragment f, ArrayList<String> labels) { f.favoriteList = labels; }
    public static void findViewByTag(QuotationChartFragment f, String title) { f.addTab(title); }
    public static void updateBarVisibility(QuotationChartFragment f, boolean trading) { f.updateTradingStatus(trading); }
    public static void setTickLabels(QuotationChartFragment f, List<String> labels) { f.tabTitles = labels; }
    public static void setMarkerEnabled(QuotationChartFragment f, boolean shown) { f.timeMarkerShown = shown; }
    public static void setNeedsRefresh(QuotationChartFragment f, boolean shown) { f.kLineMarkerShown = shown; }
    public static void applyDataAll(QuotationChartFragment f, Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isInitial) { f.applyChartData(dataAll, isInitial); }
    public static void applyQuotationDetails(QuotationChartFragment f, List<Quotation_details_four_bean.Quotation_details_four_beanData> list) { f.loadQuotations(list); }
    public static void applyQuoteData(QuotationChartFragment f, Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) { f.updateQuoteSummary(data, fromPush); }
}
