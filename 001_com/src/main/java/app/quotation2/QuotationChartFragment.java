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

import api.ApiResponse;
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

import common.UnitValue;
import danmu.DanmuItem;
import indicator.ChartTooltipHelper;
import indicator.IndicatorCalculator;
import app.network.WebSocketManager;
import permission.PermissionResult;
import reactive.CompositeSubscription;
import websocket.WebSocketListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;

/**
 * Quotation chart fragment: time-line and k-line charts, indicators and real-time updates.
 */
public class QuotationChartFragment extends QuotationSubModeFragment {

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
    public int lastIndex;
    public RecyclerView tickRecyclerView;
    public TextView optionalText;
    public CombinedChart mChartCandle;
    public TickAdapter tickAdapter;
    public TextView alertText;
    public CombinedChart mChartExtra;
    public ImageView optionalIcon;
    public CombinedChart mChartValue;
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
    public IndicatorCalculator indicatorCalculator;
    public int tabPosition;
    public WebSocketListener webSocketListener;
    public TextView macdDifText;
    public WebSocketListener tickWebSocketListener;
    public TextView macdDeaText;
    public TextView macdValueText;
    public View timeTabIndicator;
    public View dayTabIndicator;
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
    public String productCode = "";
    public String periodType = "line";
    public String instrumentId = "";
    public ArrayList<String> periodList = new ArrayList<>();
    public Map<String, String> requestParams = new HashMap<>();
    public int dateSelectIndex = -1;
    public boolean isOptional = false;
    public Gson gson = new Gson();
    public int timeDataCount = 0;
    public int kLineDataCount = 0;
    public double priceScale = 1.0;
    public int loadCount = 0;
    public boolean kLineLoaded = false;
    public int timePage = 1;
    public int kLinePage = 1;
    public final int kLinePageSize;
    public boolean isLongPressing;
    public int chartMode;
    public int mainIndicatorIndex;
    public int kLineIndex;
    public List<Double> closeList;
    public List<Double> highList;
    public List<Double> lowList;
    public List<Double> openList;
    public List<Double> volumeList;
    public ChartTooltipHelper timeTooltipHelper;
    public ChartTooltipHelper kLineTooltipHelper;
    public HashMap<CombinedChart, Integer> kLineHighlightMap;
    public HashMap<CombinedChart, Integer> timeHighlightMap;
    public boolean autoScrollTop;
    public Handler uiHandler;
    public CompositeSubscription compositeSubscription;
    public boolean wsDisconnected;
    public int danmuIndex;
    public IAxisValueColorFormatter priceColorFormatter;
    public IAxisValueColorFormatter changeColorFormatter;
    public IAxisValueFormatter percentFormatter;
    public IAxisValueFormatter priceFormatter;
    public boolean hasLoaded;

    public QuotationChartFragment() {
        // k-line requests use a fixed page size of 200, set once per fragment since the field is
        // final.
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
        timeTooltipHelper = new ChartTooltipHelper();
        kLineTooltipHelper = new ChartTooltipHelper();
        kLineHighlightMap = new HashMap<>();
        timeHighlightMap = new HashMap<>();
        autoScrollTop = true;
        // The no-argument Handler binds to the looper of the thread that runs this constructor, so
        // the fragment must be created on a thread that has one, normally the main thread; all
        // chart work in handleMessage then runs on it.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_END_LONG_PRESS:
                        setLongPressing(QuotationChartFragment.this, false);
                        // Ending a long press re-enables drag on the candle chart only; the other
                        // charts are not touched here.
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
                    // A fresh Message is needed because the one being handled is recycled once
                    // handleMessage returns and cannot be queued again. The loop re-posts itself
                    // every 200 ms and stops only when the queue is cleared with
                    // removeCallbacksAndMessages.
                    Message repeat = Message.obtain();
                    repeat.what = message.what;
                    sendMessageDelayed(repeat, 200L);
                }
            }
        };
        compositeSubscription = new CompositeSubscription();
        wsDisconnected = false;
        danmuIndex = 0;
        // Colors relative to the base price: grey when equal, red above, green below
        priceColorFormatter = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // Equality uses a tolerance of one whole price unit: with basePrice 100, a value
                // of 100.6 or 99.1 is grey, and only values such as 101.1 or 98.9 turn red or
                // green.
                return Math.abs(value - getBasePrice(QuotationChartFragment.this)) < 1.0F ? -6841435
                        : value > getBasePrice(QuotationChartFragment.this) ? -1489578 : -12471976;
            }
        };
        changeColorFormatter = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // Unlike the price colours, the change is tested against zero with a 1e-06
                // tolerance, so a change of 0.00001 already takes the rising or falling colour.
                return Math.abs(value) < 1e-06 ? -6841435 : value > 0.0F ? -1489578 : -12471976;
            }
        };
        percentFormatter = (value, axis) -> formatPercentLabel(value, axis);
        priceFormatter = (value, axis) -> formatPriceLabel(value, axis);
        hasLoaded = false;
    }

    /**
     * These static accessors expose fields to code outside the fragment; the setters return the
     * stored value so a call can be used inside an expression.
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
        fragment.updateCurrentQuote(data, fromPush);
    }

    private void onAlertStatusLoaded(QueryYujingData data) {
        // The alert icon and text change only for code 0 with non-null data; any other result
        // leaves them as they were.
        if (data.code == 0) {
            QueryYujingData.DataBean alertData = data.data;
            if (alertData != null) {
                alertIcon.setSelected(alertData.isOpen());
                alertText.setText(data.data.isOpen() ? "\u53d6\u6d88\u9884\u8b66" : "\u9884\u8b66");
            }
        }
    }

    public static MarketNewsAdvert getMarketNewsAdvert(QuotationChartFragment fragment) {
        return fragment.marketNewsAdvert;
    }

    /**
     * Errors from the alert query are dropped, so the alert icon keeps its previous state.
     */
    public static void ignoreAlertError(Throwable error) {}

    public static float getBasePrice(QuotationChartFragment fragment) {
        return fragment.basePrice;
    }

    private void onWebSocketMessage(String event, Object message) {
        try {
            String text = message.toString();
            // A message without "topic" in its text is ignored before any JSON parsing. A message
            // that has it but lacks the topic or itemid key throws JSONException inside the try
            // and is only logged.
            if (text.contains("topic")) {
                JSONObject object = new JSONObject(text);
                String topic = object.getString("topic");
                String itemId = object.getString("itemid");
                if (WsSubscribe.TIMELINE_NEW.equals(topic)) {
                    // The socket carries pushes for other instruments too; only those whose itemid
                    // equals productCode are applied.
                    if (itemId.equals(productCode)) {
                        appendTimelineData(new Gson().fromJson(text, WebscoketQuoTimelineBean.class).publishdata);
                    }
                } else if (WsSubscribe.CURRENT.equals(topic) && itemId.equals(productCode)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(text, WebscoketQuoCurrnetBean.class);
                    Quotation_details_two_bean.Qd_two_Data publishdata = bean.publishdata;
                    if (publishdata != null) {
                        updateCurrentQuote(publishdata, true);
                        if (kLineLoaded && periodType.equals("1day") || periodType.equals("1week") || periodType.equals("1month") || periodType.equals("1min")
                                || periodType.equals("5min") || periodType.equals("15min") || periodType.equals("30min") || periodType.equals("1hour")) {
                            updateLastKLine(bean.publishdata);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or update failure ends here, so one bad message never stops the listener
            // from handling the next one.
            e.printStackTrace();
            Logger.info("timeline_add_error");
        }
    }

    public static boolean setOptional(QuotationChartFragment fragment, boolean optional) {
        fragment.isOptional = optional;
        return optional;
    }

    private void onRetryClick(View v) {
        initData();
        mChartMain.clear();
        mChartVolume.clear();
        mChartPeriod.clear();
        mChartCandle.clear();
        mChartValue.clear();
        mChartExtra.clear();
        // The inactivity timer restarts last, after the data reload and all six chart calls, so
        // the timeout dialog can appear again only after a new idle period.
        timeoutHelper.restart();
    }

    public static ImageView getOptionalIcon(QuotationChartFragment fragment) {
        return fragment.optionalIcon;
    }

    private void onVolumeChartClick(View v) {
        CombinedChart chart = mChartVolume;
        if (chart != null && chart.getCombinedData() != null) {
            switchBarChart(false, mChartVolume);
            showIndicatorValue(lastIndex, mChartVolume);
            if (timeMarkerShown) {
                CombinedChart markedChart = mChartVolume;
                // While timeMarkerShown is true, timeHighlightMap must already hold an entry for
                // this chart; get returns null otherwise and intValue throws NullPointerException.
                highlightIndicator(markedChart, timeHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static TextView getOptionalText(QuotationChartFragment fragment) {
        return fragment.optionalText;
    }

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

    public static String setPeriodType(QuotationChartFragment fragment, String type) {
        fragment.periodType = type;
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

    public static void ignoreDanmuEvent(DanmuItem item, float x, float y) {}

    public static Map getRequestParams(QuotationChartFragment fragment) {
        return fragment.requestParams;
    }

    private void onSendDanmuClick(ArrayList texts, DanmuView danmuView, View v) {
        // The index wraps to 0 before use, so the texts are sent in order and then start over.
        // texts must hold at least one element, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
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

    private void onNewsLoaded(boolean hasNews) {
        // The news container is only ever shown here, never hidden, so a later empty result leaves
        // it visible.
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

    private void onWsStateChanged(RadiusLinearLayout layout, WsMsg msg) {
        // Only messages with ws == 0 are handled; other type values leave the tip layout and the
        // disconnect flag unchanged.
        if (msg.ws == 0) {
            int type = msg.type;
            if (type == 0) {
                // Connection is back: reload everything if it was lost before
                if (wsDisconnected) {
                    initData();
                    // The flag is cleared so a later type 0 message without a loss in between does
                    // not reload again.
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
                // Setting the flag makes the next type 0 message trigger a full reload of data and
                // charts.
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

    private void openLandscapeDetail(View v) {
        // dateSelectIndex starts at -1 and is passed unchanged if it has never been set.
        Quotation_detailsLandActivity.start(getActivity(), periodType, productCode, decimalPlaces, dateSelectIndex);
    }

    public static void callReloadData(QuotationChartFragment fragment) {
        fragment.reloadData();
    }

    private void openPriceCurrent(View v) {
        PriceCurrentActivity.startWithChoseIndex(getActivity(), instrumentId, productCode, 2, decimalPlaces);
    }

    public static HashMap getTimeHighlightMap(QuotationChartFragment fragment) {
        return fragment.timeHighlightMap;
    }

    private void onExtraChartClick(View v) {
        CombinedChart chart = mChartExtra;
        if (chart != null && chart.getCombinedData() != null) {
            switchChartIndicator(false, mChartExtra);
            updateIndicatorLabels(kLineIndex, mChartExtra);
            if (kLineMarkerShown) {
                CombinedChart markedChart = mChartExtra;
                // While kLineMarkerShown is true, kLineHighlightMap must already hold an entry for
                // this chart; get returns null otherwise and intValue throws NullPointerException.
                updateHighlight(markedChart, kLineHighlightMap.get(markedChart).intValue());
            }
        }
    }

    public static void callHighlightIndicator(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.highlightIndicator(chart, index);
    }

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
        return fragment.timelineData;
    }

    private void onUserOptionsLoaded(ApiResponse response) {
        // This only ever switches isOptional on. If the call failed, the list is empty or the
        // product is absent, the current state is kept. The loop returns at the first matching
        // product.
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

    /**
     * Errors from the user options query are dropped, so isOptional and its icon keep their
     * previous state.
     */
    public static void ignoreUserOptionsError(Throwable error) {}

    public static int getDateSelectIndex(QuotationChartFragment fragment) {
        return fragment.dateSelectIndex;
    }

    private void onTickReceived(WebscoketQuoClosingBean bean) {
        // The newest tick is inserted at position 0, so the list reads newest first; scrolling to
        // 0 keeps it in view only while autoScrollTop is set.
        tickAdapter.addData(0, bean.publishdata);
        if (autoScrollTop) {
            tickRecyclerView.u1(0);
        }
    }

    public static int getKLineIndex(QuotationChartFragment fragment) {
        return fragment.kLineIndex;
    }

    /**
     * The percent sign is added after formatting, so formatPercent must return the number alone.
     */
    private String formatPercentLabel(float value, AxisBase axis) {
        return formatPercent(value) + "%";
    }

    public static int setKLineIndex(QuotationChartFragment fragment, int index) {
        fragment.kLineIndex = index;
        return index;
    }

    /**
     * Axis price labels use decimalPlaces, the same precision passed to the price list and
     * landscape screens.
     */
    private String formatPriceLabel(float value, AxisBase axis) {
        return NumUtils.formatDecimal(value, decimalPlaces);
    }

    public static void callSwitchTab(QuotationChartFragment fragment, int position) {
        fragment.switchTab(position);
    }

    private UnitValue onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1\u5206\u949f\u6ca1\u52a8\u4e86\uff0c\u6267\u884c\u9000\u51fa\u903b\u8f91");
        // The socket is disconnected and the dialog shown only while the fragment is attached to
        // an activity; otherwise the timeout has no effect. null is returned because the caller
        // needs no value.
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnect();
            timeoutDialog.showDialog();
        }
        return null;
    }

    public static CombinedChart getChartExtra(QuotationChartFragment fragment) {
        return fragment.mChartExtra;
    }

    private void showDialog(View v) {
        if (isAdded() && getActivity() != null) {
            mDialogKLineTab.show();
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

    private void enableDragging(View v) {
        scrollChart(true);
    }

    public static void callUpdateBarLabels(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateBarLabels(index, chart);
    }

    private boolean onTouchLongPress(View v, MotionEvent event) {
        Logger.info("testtouch===" + event.getAction());
        Message message = Message.obtain();
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Passing null drops every pending message on this handler, not only the scroll
                // loop, so a queued MSG_END_LONG_PRESS or MSG_PREPARE_CHART is lost as well when
                // the finger lifts or the gesture is cancelled.
                uiHandler.removeCallbacksAndMessages(null);
            }
        } else {
            // Start repeated scrolling after the button is held for a second
            message.what = MSG_SCROLL_FORWARD;
            // Only MSG_SCROLL_FORWARD is queued here, whichever view this listener sits on. After
            // the 1000 ms delay the handler re-posts it every 200 ms, so a two-second hold gives a
            // first scroll at 1 s and about five more before release.
            uiHandler.sendMessageDelayed(message, 1000L);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after this listener.
        return false;
    }

    public static boolean getLongPressing(QuotationChartFragment fragment) {
        return fragment.isLongPressing;
    }

    public static View callGetTabView(QuotationChartFragment fragment, String title) {
        return fragment.getTabView(title);
    }

    private void disableDragging(View v) {
        scrollChart(false);
    }

    public static boolean setLongPressing(QuotationChartFragment fragment, boolean longPressing) {
        fragment.isLongPressing = longPressing;
        return longPressing;
    }

    public static void callUpdatePriceViews(QuotationChartFragment fragment, int index, boolean fromPush, Quotation_details_two_bean.Qd_two_Data data) {
        fragment.updatePriceViews(index, fromPush, data);
    }

    private void zoomInCharts(View v) {
        Matrix zoomMatrix = mChartCandle.getViewPortHandler().getMatrixTouch();
        // The zoom-in and zoom-out factors are not inverses: 1.2 × 0.8 = 0.96, so one tap each way
        // leaves a horizontal scale of 0.96 rather than 1.
        zoomMatrix.postScale(1.2F, 0.0F, mChartCandle.getViewPortHandler().getChartWidth() - mChartCandle.getViewPortHandler().offsetRight(), 0.0F);
        // The same matrix goes to the candle, extra and value charts so their x ranges stay
        // aligned; refreshVisibleDays runs after all three so it sees the new scale.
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

    private void onStoragePermissionResult(PermissionResult result) {
        if (result.granted) {
            AnalyticsTracker.getInstance().trackEvent("\u884c\u60c5", "\u5206\u4eab", instrumentId);
            PictureShareToFriendActivity.start(AppDirUtils.getShareImageFile().getPath(), getActivity());
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(getActivity(), "\u5b58\u50a8");
        }
    }

    public static void callRefreshQuote(QuotationChartFragment fragment) {
        fragment.refreshQuote();
    }

    public static void callUpdateHighlight(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.updateHighlight(chart, index);
    }
}
