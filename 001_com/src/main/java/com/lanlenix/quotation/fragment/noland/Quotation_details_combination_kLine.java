package com.lanlenix.quotation.fragment.noland;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.OnTransactionListener;
import com.lanlenix.api.QuoteSubscriber;
import com.lanlenix.api.history.HistoryApi;
import com.lanlenix.api.service.spot.SpotApi;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChartDataConverter;
import com.lanlenix.quotation.other.IndicatorCalculator;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.QuotationTimelineHelper;
import com.lanlenix.quotation.other.talib.IndicatorBuffer;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.quotation.other.talib.TalibCalculator;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ScreenUtil;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import socket.SocketListener;
import socket.SocketManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * The fragment's own onClick serves only the six period buttons; every other clickable view gets
 * an anonymous listener in bindListeners. Most fields are filled by initViews and initialize and
 * are then updated from UI callbacks, network listeners and the socket listener.
 */
public class Quotation_details_combination_kLine extends QuotationDetailsBaseFragment implements View.OnClickListener {
    // 指标数值控件
    private TextView indicatorLabel1;
    /**
     * indicatorLabel1 (declared just above) to indicatorLabel5 carry the MA5, MA10, MA20, MA40 and
     * MA60 readings, and indicatorLabel6 is blanked; updateMaLabels writes them.
     */
    private TextView indicatorLabel2;
    private TextView indicatorLabel3;
    private TextView indicatorLabel4;
    private TextView indicatorLabel5;
    private TextView indicatorLabel6;
    /**
     * indicatorTitle and indicatorValue1 to indicatorValue4 show the sub chart's current indicator
     * at the selected candle; updateIndicatorLabels fills them, and only DMI uses indicatorValue4.
     */
    private TextView indicatorTitle;
    private TextView indicatorValue1;
    private TextView indicatorValue2;
    private TextView indicatorValue3;
    private TextView indicatorValue4;
    /**
     * In volumeMode 0, volumeValue shows the VOL reading and volumeLabel a fixed caption. In mode
     * 1, volumeLabel shows the main contract's price and volumeValue the three-month contract's
     * price, and volumeRowView is visible only in that mode.
     */
    private TextView volumeValue;
    private TextView volumeLabel;
    private TextView volumeRowView;
    /**
     * candleContainer is visible while mainChartMode is 0 and indicatorContainer while it is 1;
     * switchMainChartType swaps them and resetAndReload restores the first.
     */
    private LinearLayout candleContainer;
    private LinearLayout indicatorContainer;

    // 基本信息控件
    TextView exchangeText;
    private TextView productNameText;
    private LinearLayout chartContainer;
    QuotationTimelineHelper timelineHelper;
    private TextView expandButton;
    private TextView collapseButton;
    private TextView popupAnchor;
    private TextView lastPriceText;
    private TextView askPriceText;
    private TextView bidPriceText;
    private TextView changeText;
    private TextView averageText;
    private TextView highText;
    private TextView lowText;
    private TextView changeRateText;
    boolean needsRedraw;
    ProgressBar loadingProgress;

    // 弹窗控件
    private PopupWindow popupWindow;
    private TextView popupTimeText;
    private TextView popupDateText;
    private TextView popupOpenText;
    private TextView popupHighText;
    private TextView popupLowText;
    private TextView popupCloseText;
    private TextView popupChangeText;
    private TextView popupChangeRateText;
    private TextView popupVolumeText;
    private TextView popupOpenInterestText;
    private TextView popupOpenInterestChangeText;
    private TextView popupSettlementText;
    private TextView popupSpotText;
    private TextView popupSpotChangeText;
    private TextView popupSpotChangeRateText;
    private LinearLayout popupSpotRow;
    private LinearLayout popupSettlementRow;
    private LinearLayout popupSpotChangeRow;
    /**
     * showPopupWindow compares the requested state with this one to decide whether to move, hide
     * or only re-show the popup.
     */
    private int popupState;              // 弹窗状态：0=隐藏, 1=左侧显示, 2=右侧显示

    RelativeLayout chartOverlay;          // 全屏覆盖层
    private ImageView closeOverlayButton;
    private TextView minuteButton;
    private TextView halfHourButton;
    private TextView hourButton;
    private TextView dayButton;
    private TextView weekButton;
    private TextView monthButton;
    /**
     * Starts as the same view as dayButton, matching the default period "1day".
     * highlightPeriodButton restores its unselected look before styling the new button, then
     * points it at the new one.
     */
    private TextView selectedPeriodButton;    // 当前选中周期按钮
    TextView fullscreenToggle;

    /**
     * Maps an x index (a position in dataList) to its axis label. The sub chart's value formatter
     * reads it; processRawData clears and rebuilds it for the whole list, and appendRealtimeCandle
     * adds one key.
     */
    Map<Integer, String> xLabels;
    /**
     * The last page returned for the current contract. The spot-history callbacks read this field
     * rather than their own arguments when pairing spot records with candles.
     */
    List<Quotation_details_four_bean.Quotation_details_four_beanData> rawQuoteList;
    private SocketListener socketListener;
    /**
     * All loaded candles. Its index is the x value of every candle, bar, label and indicator
     * entry, so the other lists are rebuilt whenever it changes. Page 1 replaces it; later pages
     * are put in front.
     */
    ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dataList;
    /**
     * Spot records kept after the year filter in updateSpotPrices. They are matched against
     * dataList to fill spotEntries and each candle's spotPrice.
     */
    ArrayList<Quotation_details_one_two_bean.Qd_one_two_data> settlementList;
    /**
     * One entry per non-null dataList element, created by processRawData as CandleHighLowEntry so
     * the month high/low flags can be set. fillPriceArrays and both moving-average methods read
     * closes from it.
     */
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Left edge, in x units, that setVisibleRanges moves the main and sub charts to. It is the
     * count of prepended candles for a later page, dataList.size() - 30 for page 1, and
     * dataList.size() after a realtime candle is appended while the view follows the end.
     */
    private int lastVisibleIndex;        // 最后可见项索引
    /**
     * Candle index whose readings the label rows show. Chart selection sets it, and page 1 resets
     * it to the last candle; realtime updates refresh the labels only when it points at the last
     * candle.
     */
    int lastIndex;
    private List<Entry> ma5Entries;
    private List<Entry> ma10Entries;
    private List<Entry> ma20Entries;
    private List<Entry> ma40Entries;
    private List<Entry> ma60Entries;
    private List<Entry> spotEntries;   // 现货数据
    private List<Entry> zhuliEntries;   // 主力期货数据
    private List<Entry> sanyueEntries;   // 三月期货数据
    /**
     * Volume bars, one per candle, colored by the sign of close minus open.
     */
    private ArrayList<BarEntry> barEntries;

    /**
     * The chart data sets below are created lazily on first use and afterwards only get new
     * values. resetAndReload sets them back to null so that refreshCharts rebuilds all three
     * charts.
     */
    CandleDataSet candleDataSet;
    private BarDataSet volumeBarDataSet;
    private BarDataSet macdBarDataSet;
    private LineDataSet ma5Line;
    private LineDataSet ma10Line;
    private LineDataSet ma20Line;
    private LineDataSet ma40Line;
    private LineDataSet ma60Line;
    private LineDataSet spotLine;
    LinearLayout priceBox;               // 行情数据框
    /**
     * Each indicator keeps a fixed-size array of one to four line sets, created on its first
     * update; setIndicatorLines adds the whole array to the sub chart or removes it.
     */
    private LineDataSet[] cciLines;
    private LineDataSet[] wrLines;
    private LineDataSet[] kdjLines;
    private LineDataSet[] atrLines;
    private LineDataSet[] mtmLines;
    private LineDataSet[] biasLines;
    private LineDataSet[] dmiLines;
    private LineDataSet[] psyLines;
    private LineDataSet[] rocLines;
    private LineDataSet[] macdLines;
    private LineDataSet[] rsiLines;
    private LineDataSet[] volumeLines;

    private View rootView;
    /**
     * Fragment argument. The default, 3, hides the exchange text and skips fetchDailyStats.
     */
    int itemType;

    // 图表控件
    CombinedChart mainChart;            // K线图
    CombinedChart subChart;             // 副图技术指标
    CombinedChart volumeChart;          // 成交量图

    /**
     * The price arrays mirror candleEntries in the same order and are reallocated by
     * fillPriceArrays on every refresh. tempBuffer and outBuffer1 to outBuffer3 are scratch
     * outputs that every indicator zeroes and overwrites, so they hold only the indicator computed
     * last.
     */
    private TalibCalculator talibCalculator;
    private double[] highBuffer;
    private double[] lowBuffer;
    private double[] closeBuffer;
    private double[] openBuffer;
    private double[] tempBuffer;
    private double[] outBuffer1;
    private double[] outBuffer2;
    private double[] outBuffer3;

    // 商品ID
    String instrumentId = "";
    /**
     * Ids of the main and three-month contracts from fetchContractList. They prefix the lower
     * chart's readings and route socket pushes to updateLastPriceEntry.
     */
    String zhuliLabel = "";
    String sanyueLabel = "";
    /**
     * Exchange text returned by fetchDailyStats; while it is empty, the header shows the contract
     * id alone.
     */
    String exchangePrefix = "";
    String productId = "";
    String rtPremiumId = "";
    int itemId = -1;
    /**
     * False while a K-line request is in flight; true once processRawData finishes or the request
     * fails. The socket listener touches the last candle only while it is true.
     */
    boolean dataReady = false;

    // 周期类型：1min, 30min, 1hour, 1day, 1week, 1month
    String period = "1day";
    /**
     * Page number of the K-line request. Comparisons with 1 decide whether a response replaces the
     * loaded data and resets the view to 30 candles, or goes in front and keeps the current zoom
     * width.
     */
    int periodIndex = 1;  // 请求页码
    /**
     * Candles requested per page; the two contract series and the week/month spot history use the
     * same size.
     */
    private final int pageSize;
    /**
     * Passed to each talib call alongside its output array; every talib-based indicator shares
     * these two buffers.
     */
    private IndicatorBuffer indicatorBufferA;
    private IndicatorBuffer indicatorBufferB;
    /**
     * Ranges over 0 to 10 in the order ATR, DMI, CCI, PSY, ROC, MTM, MACD, KDJ, RSI, WR, BIAS, as
     * used by toggleSubIndicator. It starts and resets at 6 because refreshCharts builds the sub
     * chart with the MACD sets.
     */
    private int mainIndicatorIndex;               // 副图技术指标索引
    private int mainChartMode;               // 主图显示模式：0=现货线, 1=均线
    /**
     * Starts at 1, so the lower chart first shows the two contract lines, and volumeBarDataSet
     * stays null until the user switches to volume.
     */
    int volumeMode;              // 成交量模式：0=成交量, 1=主力期货
    /**
     * True until the first onResume, the only place loadProductStatus is triggered from.
     */
    boolean firstResume;
    /**
     * Holds the Rx subscriptions of the product brief requests; onDestroy unsubscribes all of them
     * together.
     */
    private CompositeSubscription subscriptions;
    Gson gson;
    /**
     * Posts the delayed initialize call and the week/month history task; onDestroy removes
     * everything still pending on it.
     */
    private Handler handler;

    /**
     * Sets the defaults that resetAndReload later restores: MACD in the sub chart, the spot line
     * on the main chart and contract lines below. The Handler is bound to the looper of the thread
     * that creates the fragment.
     */
    public Quotation_details_combination_kLine() {
        pageSize = 200;
        needsRedraw = false;
        popupState = 0;
        lastVisibleIndex = 0;
        lastIndex = 0;
        indicatorBufferA = new IndicatorBuffer();
        indicatorBufferB = new IndicatorBuffer();
        mainIndicatorIndex = 6;
        mainChartMode = 0;
        volumeMode = 1;
        firstResume = true;
        subscriptions = new CompositeSubscription();
        gson = new Gson();
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the delay, contract, product and item-type arguments. Without a Bundle, the ids
        // keep their empty defaults and initialization runs with no delay.
        Bundle arguments = getArguments();
        int time = 0;
        if (arguments != null) {
            time = getArguments().getInt("time", 0);
            instrumentId = getArguments().getString("instrumentId");
            productId = getArguments().getString("productId");
            itemType = getArguments().getInt("itemType", 3);
        }
        // initialize and bindListeners run together after the delay, in that order: initialize
        // configures the charts and starts the requests, then listeners are attached to views that
        // initViews already looked up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialize();
                bindListeners();
            }
        }, time);
    }

    /*
    周期按钮点击
     */
    @Override
    public void onClick(View v) {
        // Each matched id sets period and passes the button's position (0 minute, 1 half hour, 2
        // hour, 3 day, 4 week, 5 month) to highlightPeriodButton.
        switch (v.getId()) {
            case 2131232860:
                period = "1day";
                highlightPeriodButton(3);
                break;
            case 2131232861:
                period = "1hour";
                highlightPeriodButton(2);
                break;
            case 2131232862:
                period = "1min";
                highlightPeriodButton(0);
                break;
            case 2131232863:
                period = "1month";
                highlightPeriodButton(5);
                break;
            case 2131232864:
                period = "1week";
                highlightPeriodButton(4);
                break;
            case 2131232865:
                period = "30min";
                highlightPeriodButton(1);
                break;
            default:
                break;
        }
        // Runs for every click, including one on the period already selected. It drops all data
        // sets and reloads page 1 with the new period.
        resetAndReload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set before initViews runs, because every view is looked up through it.
        rootView = inflater.inflate(2131362187, null);
        initViews();
        return rootView;
    }

    /*
    销毁Fragment：移除消息和全部订阅、注销长连接监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending initialize or history task, stops the brief subscriptions, and
        // detaches the socket listener under the same key that initialize added it with.
        handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permission is checked once per fragment instance. Its result, read through isEnabled,
        // decides whether spot data is requested and shown.
        if (firstResume) {
            firstResume = false;
            loadProductStatus();
        }
    }

    /*
    加载周/月线的现货数据
     */
    final void loadHistory() {
        // Without a login, the week or month candles are drawn without spot data. With permission,
        // spot history for the product is requested as a weekly or monthly series ending at the
        // current date, with the candles' page and page size. Success pairs it with rawQuoteList,
        // and failure falls back to the candles alone.
        if (!SpUtils.isLoggedIn()) {
            setDataFromList(rawQuoteList);
            return;
        }
        if (isEnabled()) {
            HistoryApi.requestByPeriod("" + productId, DateUtils.currentDate(), period.equals("1week") ? "week" : "month", periodIndex, pageSize,
                    new OnTransactionListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                            processRawData(rawQuoteList, (Quotation_details_one_two_bean.Qd_one_two_data[]) data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            setDataFromList(rawQuoteList);
                        }
                    }, null);
        } else {
            setDataFromList(rawQuoteList);
        }
    }

    /**
     * fetchKLineData posts this task on the handler, so loadHistory runs only after the K-line
     * success callback has returned.
     */
    final Runnable createDelayedLoadTask() {
        return new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        };
    }

    /*
    初始化控件
     */
    private void initViews() {
        // The three charts are stacked and only the main chart takes touches. Its gesture listener
        // copies its viewport matrix to the other two, so they scroll and zoom with it.
        talibCalculator = new TalibCalculator();
        mainChart = (CombinedChart) rootView.findViewById(2131230977);
        subChart = (CombinedChart) rootView.findViewById(2131230978);
        volumeChart = (CombinedChart) rootView.findViewById(2131230979);
        volumeChart.setTouchEnabled(false);
        subChart.setTouchEnabled(false);
        expandButton = (TextView) rootView.findViewById(2131232852);
        collapseButton = (TextView) rootView.findViewById(2131232948);
        popupAnchor = (TextView) rootView.findViewById(2131232859);

        priceBox = (LinearLayout) rootView.findViewById(2131231501);
        loadingProgress = (ProgressBar) rootView.findViewById(2131231837);

        indicatorLabel1 = (TextView) rootView.findViewById(2131232838);
        indicatorLabel2 = (TextView) rootView.findViewById(2131232839);
        indicatorLabel3 = (TextView) rootView.findViewById(2131232840);
        indicatorLabel4 = (TextView) rootView.findViewById(2131232841);
        indicatorLabel5 = (TextView) rootView.findViewById(2131232842);
        indicatorLabel6 = (TextView) rootView.findViewById(2131232843);

        indicatorTitle = (TextView) rootView.findViewById(2131232844);
        indicatorValue1 = (TextView) rootView.findViewById(2131232845);
        indicatorValue2 = (TextView) rootView.findViewById(2131232846);
        indicatorValue3 = (TextView) rootView.findViewById(2131232847);
        indicatorValue4 = (TextView) rootView.findViewById(2131232848);

        volumeValue = (TextView) rootView.findViewById(2131232851);
        volumeLabel = (TextView) rootView.findViewById(2131232849);
        volumeRowView = (TextView) rootView.findViewById(2131232850);

        lastPriceText = (TextView) rootView.findViewById(2131232835);
        askPriceText = (TextView) rootView.findViewById(2131232836);
        bidPriceText = (TextView) rootView.findViewById(2131232833);
        changeText = (TextView) rootView.findViewById(2131232834);
        averageText = (TextView) rootView.findViewById(2131232857);
        highText = (TextView) rootView.findViewById(2131232855);
        lowText = (TextView) rootView.findViewById(2131232856);
        changeRateText = (TextView) rootView.findViewById(2131232854);
        indicatorContainer = (LinearLayout) rootView.findViewById(2131231500);
        candleContainer = (LinearLayout) rootView.findViewById(2131231499);
        exchangeText = (TextView) rootView.findViewById(2131232837);
        productNameText = (TextView) rootView.findViewById(2131232858);
        chartContainer = (LinearLayout) rootView.findViewById(2131231498);
        minuteButton = (TextView) rootView.findViewById(2131232862);
        halfHourButton = (TextView) rootView.findViewById(2131232865);
        hourButton = (TextView) rootView.findViewById(2131232861);
        dayButton = (TextView) rootView.findViewById(2131232860);
        selectedPeriodButton = (TextView) rootView.findViewById(2131232860);
        weekButton = (TextView) rootView.findViewById(2131232864);
        monthButton = (TextView) rootView.findViewById(2131232863);
        chartOverlay = (RelativeLayout) rootView.findViewById(2131232035);
        fullscreenToggle = (TextView) rootView.findViewById(2131232853);
        closeOverlayButton = (ImageView) rootView.findViewById(2131231220);
    }

    /*
        绑定监听事件
     */
    final void bindListeners() {
        // fullscreenToggle, closeOverlayButton and one more view all call toggleOverlay, so any of
        // them hides a visible overlay.
        if (fullscreenToggle != null) {
            fullscreenToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOverlay();
                }
            });
        }
        mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entry x values are dataList indexes, so the selected x drives every label row
                // and the popup, which is shown in state 1.
                int index = (int) e.getX();
                lastIndex = index;
                updateMaLabels(index);
                updateIndicatorLabels(index);
                updateVolumeLabels(index);
                showCandleDetails(index);
                showPopupWindow(1);
            }

            @Override
            public void onNothingSelected() {
                showPopupWindow(0);
            }
        });
        mainChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // When a gesture ends, the main chart's touch matrix is copied into the sub and
                // volume charts; each gets its own new Matrix built from it.
                subChart.getViewPortHandler().refresh(new Matrix(mainChart.getViewPortHandler().getMatrixTouch()), subChart, true);
                volumeChart.getViewPortHandler().refresh(new Matrix(mainChart.getViewPortHandler().getMatrixTouch()), volumeChart, true);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });

        // expandButton switches the lower chart between volume bars and the two contract lines.
        // collapseButton steps the sub chart to the next indicator, and tapping chartContainer
        // swaps the main overlay between the spot line and the moving averages.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolumeMode(false);
            }
        });
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubIndicator(false);
            }
        });
        closeOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOverlay();
            }
        });
        chartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMainChartType(false);
            }
        });
        rootView.findViewById(2131232034).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOverlay();
            }
        });
        minuteButton.setOnClickListener(this);
        halfHourButton.setOnClickListener(this);
        hourButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
    }

    // ========== 图表设置 ==========

    /**
     * 配置主图、副图和成交量图
     */
    private void configureCharts() {
        // Every data set in this class uses the right axis, so each chart disables its left axis
        // and draws four right-axis labels inside the plot. Auto-scaling refits Y to the visible
        // candles, and only X dragging and zooming are allowed.
        mainChart.setDrawGridBackground(false);
        mainChart.getDescription().setEnabled(false);
        mainChart.setDoubleTapToZoomEnabled(false);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.setHighLightMode(2);
        //不显示图例
        Legend legend = mainChart.getLegend();
        legend.setEnabled(false);
        mainChart.setDragEnabled(true);// 是否可以拖动
        mainChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        mainChart.setPinchZoom(false);
        mainChart.setMinOffset(0f);
        mainChart.setExtraTopOffset(5);
        mainChart.setExtraBottomOffset(5);
        YAxis axisleft = mainChart.getAxisLeft();
        axisleft.setEnabled(false);
        mainChart.setDragYEnabled(false);
        mainChart.setmDrawWatermark(true);

        // X轴设置
        XAxis xAxis = mainChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(4, true);
        xAxis.enableGridDashedLine(6f, 3f, 1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCenterAxisLabels(false);
        // Half a unit of space on each side keeps the first and last candles, which sit on integer
        // x values, from being cut at the chart edges.
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);

        // Y轴设置
        YAxis axisRight = mainChart.getAxisRight();
        axisRight.setLabelCount(4, true);
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRight.enableGridDashedLine(6f, 3f, 1f);
        axisRight.setDrawAxisLine(false);
        axisRight.setXOffset(0f);

        //副图
        subChart.setDrawGridBackground(false);
        subChart.getDescription().setEnabled(false);
        subChart.setAutoScaleMinMaxEnabled(true);
        subChart.setDoubleTapToZoomEnabled(false);
        subChart.setHighLightMode(2);
        Legend rdlegend = subChart.getLegend();
        rdlegend.setEnabled(false);
        subChart.setDragEnabled(true);// 是否可以拖动
        subChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        subChart.setMinOffset(0f);
        subChart.setExtraTopOffset(5);
        subChart.setExtraBottomOffset(2);
        // Touch stays off here, as in initViews; the sub chart moves only through the main chart's
        // gesture listener.
        subChart.setTouchEnabled(false);
        XAxis rdxAxis = subChart.getXAxis();
        rdxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        rdxAxis.setGranularity(1f);
        rdxAxis.setSpaceMax(0.5f);
        rdxAxis.setSpaceMin(0.5f);
        rdxAxis.setLabelCount(4, true);
        rdxAxis.enableGridDashedLine(6f, 3f, 1f);
        rdxAxis.setAvoidFirstLastClipping(true);
        // X轴显示时间标签
        rdxAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Labels come from xLabels by integer x; an index with no key yields null from the
                // map.
                return xLabels.get((int) v);
            }

            public int getDecimalDigits() {
                return 0;
            }
        });

        // 右侧Y轴
        YAxis rdaxisRight = subChart.getAxisRight();
        rdaxisRight.setLabelCount(4, true);
        rdaxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rdaxisRight.enableGridDashedLine(6f, 3f, 1f);
        rdaxisRight.setDrawAxisLine(false);
        rdaxisRight.setXOffset(0f);

        // 左侧Y轴
        YAxis rdaxisLeft = subChart.getAxisLeft();
        rdaxisLeft.setEnabled(false);

        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setHighLightMode(2);
        Legend rdlegend3 = volumeChart.getLegend();
        rdlegend3.setEnabled(false);
        volumeChart.setDragEnabled(true);// 是否可以拖动
        volumeChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        volumeChart.setMinOffset(0f);
        volumeChart.setExtraTopOffset(5);
        volumeChart.setExtraBottomOffset(2);
        volumeChart.setTouchEnabled(false);
        XAxis rdxAxis3 = volumeChart.getXAxis();
        rdxAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        rdxAxis3.setGranularity(1f);
        rdxAxis3.setLabelCount(4, true);
        rdxAxis3.enableGridDashedLine(6f, 3f, 1f);
        rdxAxis3.setAvoidFirstLastClipping(true);
        rdxAxis3.setCenterAxisLabels(false);
        rdxAxis3.setSpaceMin(0.5f);
        rdxAxis3.setSpaceMax(0.5f);
        // 右侧Y轴
        YAxis rdaxisRight3 = volumeChart.getAxisRight();
        rdaxisRight3.setLabelCount(4, true);
        rdaxisRight3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rdaxisRight3.enableGridDashedLine(6f, 3f, 1f);
        rdaxisRight3.setDrawAxisLine(false);
        rdaxisRight3.setXOffset(0f);

        // 左侧Y轴
        YAxis rdaxisLeft3 = volumeChart.getAxisLeft();
        rdaxisLeft3.setEnabled(false);
    }

    /**
     * Zeros the first count slots of tempBuffer, then computes CCI(14) over indexes 0 to count - 1
     * into it. count is dataList.size(), which equals the buffer length after fillPriceArrays. The
     * line set is created on first use and given new entries afterwards; as in every indicator,
     * only the first line draws the vertical highlight.
     */
    private void updateCciIndicator(int count) {
        for (int i = 0; i < count; i++) {
            tempBuffer[i] = 0;
        }
        talibCalculator.cci(0, count - 1, highBuffer, lowBuffer, closeBuffer, 14, indicatorBufferA, indicatorBufferB, tempBuffer);
        if (cciLines == null) {
            cciLines = new LineDataSet[1];
            cciLines[0] = createLineSet(ChartDataConverter.toEntries(tempBuffer, dataList), "cci", 0xFFC1E4FE);
            cciLines[0].setDrawVerticalHighlightIndicator(true);
            cciLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            cciLines[0].setValues(ChartDataConverter.toEntries(tempBuffer, dataList));
        }
    }

    /**
     * DMI(14, 6) from high, low, open and close fills four outputs, which become the PDI, MDI, ADX
     * and ADXR lines in the order updateIndicatorLabels reads them.
     */
    private void updateDmiIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
            outBuffer3[i] = 0;
            tempBuffer[i] = 0;
        }
        IndicatorCalculator.dmi(14, 6, highBuffer, lowBuffer, openBuffer, closeBuffer, outBuffer1, outBuffer2, outBuffer3, tempBuffer);
        if (dmiLines == null) {
            dmiLines = new LineDataSet[4];
            dmiLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "dmi-pdi", 0xFFFFFFFF);
            dmiLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "dmi-mdi", 0xFFFFFF00);
            dmiLines[2] = createLineSet(ChartDataConverter.toEntries(outBuffer3, dataList), "dmi-adk", 0xFFFF0000);
            dmiLines[3] = createLineSet(ChartDataConverter.toEntries(tempBuffer, dataList), "dmi-adxr", 0xFF00FF00);
            dmiLines[0].setDrawVerticalHighlightIndicator(true);
            dmiLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dmiLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            dmiLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
            dmiLines[2].setValues(ChartDataConverter.toEntries(outBuffer3, dataList));
            dmiLines[3].setValues(ChartDataConverter.toEntries(tempBuffer, dataList));
        }
    }

    /**
     * KDJ(9, 3, 3) fills the K, D and J lines from the three output buffers in that order.
     */
    private void updateKdjIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
            outBuffer3[i] = 0;
        }
        IndicatorCalculator.kdj(9, 3, 3, highBuffer, closeBuffer, lowBuffer, outBuffer1, outBuffer2, outBuffer3);
        if (kdjLines == null) {
            kdjLines = new LineDataSet[3];
            kdjLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "kdj-k", 0xFFFFFFFF);
            kdjLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "kdj-d", 0xFFFFFF00);
            kdjLines[2] = createLineSet(ChartDataConverter.toEntries(outBuffer3, dataList), "kdj-j", 0xFFFF0000);
            kdjLines[0].setDrawVerticalHighlightIndicator(true);
            kdjLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            kdjLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            kdjLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
            kdjLines[2].setValues(ChartDataConverter.toEntries(outBuffer3, dataList));
        }
    }

    /**
     * MTM(6, 6) from closes only: the momentum line and its moving average.
     */
    private void updateMtmIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
        }
        IndicatorCalculator.mtm(6, 6, closeBuffer, outBuffer1, outBuffer2);
        if (mtmLines == null) {
            mtmLines = new LineDataSet[2];
            mtmLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "mtm", 0xFFFFFFFF);
            mtmLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "mtmma", 0xFFFFFF00);
            mtmLines[0].setDrawVerticalHighlightIndicator(true);
            mtmLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            mtmLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            mtmLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
        }
    }

    /**
     * 更新均线数据
     */
    private void updateMovingAverages() {
        // Each average is recomputed from all of candleEntries. The line sets are created on the
        // first call and later only receive the new lists, so switchMainChartType calls this
        // before it adds them to the chart.
        ma5Entries = computeMovingAverage(5);
        ma10Entries = computeMovingAverage(10);
        ma20Entries = computeMovingAverage(20);
        ma40Entries = computeMovingAverage(40);
        ma60Entries = computeMovingAverage(60);
        if (ma5Line == null) {
            ma5Line = createLineSet(ma5Entries, "ma5Line", 0xFFFFFFFF);
        } else {
            ma5Line.setValues(ma5Entries);
        }
        if (ma10Line == null) {
            ma10Line = createLineSet(ma10Entries, "ma10Line", 0xFFFFFF00);
        } else {
            ma10Line.setValues(ma10Entries);
        }
        if (ma20Line == null) {
            ma20Line = createLineSet(ma20Entries, "ma20Line", 0xFFFF0000);
            ma20Line.setDrawCircles(false);
        } else {
            ma20Line.setValues(ma20Entries);
        }
        if (ma40Line == null) {
            ma40Line = createLineSet(ma40Entries, "ma40Line", 0xFF00FF00);
        } else {
            ma40Line.setValues(ma40Entries);
        }
        if (ma60Line == null) {
            ma60Line = createLineSet(ma60Entries, "ma60Line", 0xFF909090);
        } else {
            ma60Line.setValues(ma60Entries);
        }
    }

    /**
     * RSI over 7 and over 14 closes. Both calls reuse the same two talib buffers, so the second
     * run overwrites what the first left there, while each result goes to its own output array.
     */
    private void updateRsiIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
        }
        int endIndex = count - 1;
        talibCalculator.rsi(0, endIndex, closeBuffer, 7, indicatorBufferA, indicatorBufferB, outBuffer1);
        talibCalculator.rsi(0, endIndex, closeBuffer, 14, indicatorBufferA, indicatorBufferB, outBuffer2);
        if (rsiLines == null) {
            rsiLines = new LineDataSet[2];
            rsiLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "rsi1", 0xFFFFFFFF);
            rsiLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "rsi2", 0xFFFFFF00);
            rsiLines[0].setDrawVerticalHighlightIndicator(true);
            rsiLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rsiLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            rsiLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
        }
    }

    /**
     * 把K线数据填入指标计算用的数组
     */
    private void fillPriceArrays() {
        // With no candles it returns early, and the previous arrays stay. Otherwise all eight
        // arrays are replaced by new ones sized to the candle count, so indicator code can index
        // up to count - 1 and realtime updates can patch the last slot.
        int size = candleEntries.size();
        if (size <= 0) {
            return;
        }
        openBuffer = new double[size];
        closeBuffer = new double[size];
        highBuffer = new double[size];
        lowBuffer = new double[size];
        tempBuffer = new double[size];
        outBuffer1 = new double[size];
        outBuffer2 = new double[size];
        outBuffer3 = new double[size];
        for (int i = 0; i < size; i++) {
            openBuffer[i] = candleEntries.get(i).getOpen();
            closeBuffer[i] = candleEntries.get(i).getClose();
            highBuffer[i] = candleEntries.get(i).getHigh();
            lowBuffer[i] = candleEntries.get(i).getLow();
        }
    }

    /**
     * 初始化K线详情弹窗
     */
    private void initPopupWindow() {
        // Built once and reused; showPopupWindow also builds it if it is still null. The popup's
        // views are kept in fields so showCandleDetails can fill them directly, and the window is
        // made non-focusable so it does not take input focus.
        View view = LayoutInflater.from(getActivity()).inflate(2131362158, null);
        popupTimeText = (TextView) view.findViewById(2131232802);
        popupDateText = (TextView) view.findViewById(2131232810);
        popupOpenText = (TextView) view.findViewById(2131232803);
        popupLowText = (TextView) view.findViewById(2131232800);
        popupCloseText = (TextView) view.findViewById(2131232793);
        popupHighText = (TextView) view.findViewById(2131232796);
        popupChangeText = (TextView) view.findViewById(2131232794);
        popupChangeRateText = (TextView) view.findViewById(2131232795);
        popupVolumeText = (TextView) view.findViewById(2131232811);
        popupOpenInterestText = (TextView) view.findViewById(2131232798);
        popupOpenInterestChangeText = (TextView) view.findViewById(2131232799);
        popupSettlementText = (TextView) view.findViewById(2131232805);
        popupSpotText = (TextView) view.findViewById(2131232806);
        popupSpotChangeText = (TextView) view.findViewById(2131232808);
        popupSpotChangeRateText = (TextView) view.findViewById(2131232809);
        popupSpotRow = (LinearLayout) view.findViewById(2131231494);
        popupSettlementRow = (LinearLayout) view.findViewById(2131231492);
        popupSpotChangeRow = (LinearLayout) view.findViewById(2131231495);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * 更新主力和三月期货折线
     */
    private void updateZhuliSeries() {
        // Index 1 holds the main contract and index 0 the three-month contract; updateVolumeLabels
        // and refreshCharts rely on this order. Later calls hand the current lists to the existing
        // sets again.
        if (volumeLines == null) {
            volumeLines = new LineDataSet[2];
            volumeLines[1] = createLineSet(zhuliEntries, "zhuli", 0xFFFFFF00);
            volumeLines[0] = createLineSet(sanyueEntries, "sanyue", 0xFFFFFFFF);
            volumeLines[1].setDrawVerticalHighlightIndicator(true);
            volumeLines[1].setDrawHorizontalHighlightIndicator(false);
        } else {
            volumeLines[1].setValues(zhuliEntries);
            volumeLines[0].setValues(sanyueEntries);
        }
    }

    /**
     * 更新均线数值显示
     */
    final void updateMaLabels(int index) {
        // Updates only when the MA lists exist and index is below their length, so an index past
        // the end leaves the labels unchanged, while a negative index falls back to the last
        // candle. formatEntryAt gives "0" for any list too short for the index.
        if (ma5Entries != null && ma10Entries != null && ma20Entries != null && index < ma10Entries.size()) {
            if (index >= dataList.size() || index < 0) {
                index = dataList.size() - 1;
            }
            indicatorLabel1.setText("MA5: " + formatEntryAt(ma5Entries, index));
            indicatorLabel2.setText("MA10: " + formatEntryAt(ma10Entries, index));
            indicatorLabel3.setText("MA20: " + formatEntryAt(ma20Entries, index));
            indicatorLabel4.setText("MA40: " + formatEntryAt(ma40Entries, index));
            indicatorLabel5.setText("MA60: " + formatEntryAt(ma60Entries, index));
            indicatorLabel6.setText("");
        }
    }

    /**
     * 更新副图指标数值显示
     */
    final void updateIndicatorLabels(int index) {
        // An out-of-range index falls back to the last candle. Each branch returns early when its
        // indicator's sets have not been built. The catch absorbs lookup failures, for example
        // index -1 when dataList is empty.
        if (index >= dataList.size() || index < 0) {
            index = dataList.size() - 1;
        }
        // Only the DMI branch shows the fourth value, so it is hidden first for every other
        // indicator.
        indicatorValue4.setVisibility(View.GONE);
        try {
            if (mainIndicatorIndex == 0) {
                if (atrLines == null || atrLines.length < 2) {
                    return;
                }
                List list = atrLines[0].getValues();
                List list1 = atrLines[1].getValues();
                indicatorTitle.setText(" ATR(26)");
                // ATR's first line is read as TR and its second line as ATR.
                indicatorValue1.setText("TR: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("ATR: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 1) {
                if (dmiLines == null || dmiLines.length < 4) {
                    return;
                }
                List list = dmiLines[0].getValues();
                List list1 = dmiLines[1].getValues();
                List list2 = dmiLines[2].getValues();
                List list3 = dmiLines[3].getValues();
                indicatorTitle.setText(" DMI(14,6)");
                indicatorValue1.setText("PDI: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("MDI: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue3.setText("ADX: " + NumberFormatter.formatValue(((Entry) list2.get(index)).getY()));
                indicatorValue4.setText("ADXR: " + NumberFormatter.formatValue(((Entry) list3.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);
                indicatorValue4.setVisibility(View.VISIBLE);
            } else if (mainIndicatorIndex == 2) {
                if (cciLines == null || cciLines.length < 1) {
                    return;
                }
                List list = cciLines[0].getValues();
                indicatorTitle.setText(" CCI(14)");
                indicatorValue1.setText("CCI: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.INVISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 3) {
                if (psyLines == null || psyLines.length < 2) {
                    return;
                }
                List list = psyLines[0].getValues();
                List list1 = psyLines[1].getValues();
                indicatorTitle.setText(" PSY(12,6)");
                indicatorValue1.setText("PSY: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("PSYMA: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 4) {
                if (rocLines == null || rocLines.length < 2) {
                    return;
                }
                List list = rocLines[0].getValues();
                List list1 = rocLines[1].getValues();
                indicatorTitle.setText(" ROC(24,20)");
                indicatorValue1.setText("ROC: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("ROCMA: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 5) {
                if (mtmLines == null || mtmLines.length < 2) {
                    return;
                }
                List list = mtmLines[0].getValues();
                List list1 = mtmLines[1].getValues();
                indicatorTitle.setText(" MTM(6,6)");
                indicatorValue1.setText("MTM: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("MTMMA: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 6) {
                if (macdLines == null || macdLines.length < 2 || macdBarDataSet == null) {
                    return;
                }
                List list = macdLines[0].getValues();
                List list1 = macdLines[1].getValues();
                List list2 = macdBarDataSet.getValues();
                indicatorTitle.setText(" MACD(12,26,9)");
                indicatorValue1.setText("DIFF: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("DEA: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue3.setText("STICK: " + NumberFormatter.formatValue(((BarEntry) list2.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);
            } else if (mainIndicatorIndex == 7) {
                if (kdjLines == null || kdjLines.length < 3) {
                    return;
                }
                List list = kdjLines[0].getValues();
                List list1 = kdjLines[1].getValues();
                List list2 = kdjLines[2].getValues();
                indicatorTitle.setText(" KDJ(9,3,3)");
                indicatorValue1.setText("K: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("D: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue3.setText("J: " + NumberFormatter.formatValue(((Entry) list2.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);
            } else if (mainIndicatorIndex == 8) {
                if (rsiLines == null || rsiLines.length < 2) {
                    return;
                }
                List list = rsiLines[0].getValues();
                List list1 = rsiLines[1].getValues();
                indicatorTitle.setText(" RSI(7,14)");
                indicatorValue1.setText("RSI1: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("RSI2: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 9) {
                if (wrLines == null || wrLines.length < 1) {
                    return;
                }
                List list = wrLines[0].getValues();
                indicatorTitle.setText(" WR(14)");
                indicatorValue1.setText("WR: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.INVISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            } else if (mainIndicatorIndex == 10 && biasLines != null && biasLines.length >= 3) {
                List list = biasLines[0].getValues();
                List list1 = biasLines[1].getValues();
                List list2 = biasLines[2].getValues();
                indicatorTitle.setText(" BIAS(6,12,24)");
                indicatorValue1.setText("BIAS1: " + NumberFormatter.formatValue(((Entry) list.get(index)).getY()));
                indicatorValue2.setText("BIAS2: " + NumberFormatter.formatValue(((Entry) list1.get(index)).getY()));
                indicatorValue3.setText("BIAS3: " + NumberFormatter.formatValue(((Entry) list2.get(index)).getY()));
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新成交量/主力期货数值显示
     */
    final void updateVolumeLabels(int index) {
        // In mode 0, the bar at the index gives the volume. In mode 1, each contract line is
        // searched by x value, because the contract series can be shorter or longer than dataList,
        // and a null result blanks that label. Nothing changes in mode 1 before volumeLines
        // exists.
        if (index >= dataList.size() || index < 0) {
            index = dataList.size() - 1;
        }
        if (volumeMode == 0) {
            volumeRowView.setVisibility(View.GONE);
            volumeValue.setText("VOL: " + NumberFormatter.formatValue(barEntries.get(index).getY()));
            volumeLabel.setText("CJL");
        } else if (volumeLines != null && volumeLines.length == 2) {
            volumeRowView.setVisibility(View.VISIBLE);
            float x = index;
            if (volumeLines[1].getEntryForXValue(x, 0.0F) != null) {
                volumeLabel.setText(zhuliLabel + ":" + NumberFormatter.formatPrice(volumeLines[1].getEntryForXValue(x, 0.0F).getY()));
            } else {
                volumeLabel.setText("");
            }
            if (volumeLines[0].getEntryForXValue(x, 0.0F) != null) {
                volumeValue.setText(sanyueLabel + ":" + NumberFormatter.formatPrice(volumeLines[0].getEntryForXValue(x, 0.0F).getY()));
            } else {
                volumeValue.setText("");
            }
        }
    }

    // ========== 数据加载 ==========

    /**
     * 请求当前合约K线数据
     */
    final void fetchKLineData() {
        // Two listeners go out with a page request. The main one stores the page in rawQuoteList
        // and routes it: week and month get spot history through the posted loadHistory task,
        // intraday periods are drawn as they are, and later daily pages fetch spot history for
        // their date span. For the first daily page, the second listener handles the spot data the
        // request returns, so the main listener draws nothing then. Page 1 also starts loading the
        // two contract series.
        dataReady = false;
        loadingProgress.setVisibility(View.VISIBLE);
        OnTransactionListener listener = new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                loadingProgress.setVisibility(View.GONE);
                rawQuoteList = (List<Quotation_details_four_bean.Quotation_details_four_beanData>) data;
                if ("1week".equals(period) || "1month".equals(period)) {
                    handler.post(createDelayedLoadTask());
                } else if (!"1day".equals(period)) {
                    setDataFromList(rawQuoteList);
                } else if (periodIndex != 1 && rawQuoteList != null && rawQuoteList.size() > 0) {
                    fetchSpotHistory(rawQuoteList.get(0).datetime, rawQuoteList.get(rawQuoteList.size() - 1).datetime);
                }
                if (periodIndex == 1) {
                    fetchContractList();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingProgress.setVisibility(View.GONE);
                // On failure the existing charts stay, and realtime updates resume against the
                // candles already loaded.
                dataReady = true;
            }
        };
        // The period and page are read once here to decide whether the second listener is passed;
        // only page 1 of the daily period gets it.
        String id = instrumentId;
        String currentPeriod = period;
        int page = periodIndex;
        NetworkRequest.requestKLine(listener, id, currentPeriod, page, pageSize, page == 1 && currentPeriod.equals("1day") ? new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            // Takes the candles from rawQuoteList, not from its own data, so it uses whatever page
            // the main listener stored there.
            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                processRawData(rawQuoteList, (Quotation_details_one_two_bean.Qd_one_two_data[]) data);
            }

            @Override
            public void onError(Throwable e) {
                setDataFromList(rawQuoteList);
            }
        } : null);
    }

    /**
     * 请求当前行情
     */
    private void fetchCurrentQuote() {
        // The path is the contract id followed by "/current". A null response leaves the header
        // unchanged, and errors are ignored.
        NetworkRequest.requestCurrent(new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                if (data != null) {
                    updateQuoteHeader((Quotation_details_two_bean.Qd_two_Data) data);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, instrumentId + "/current", null);
    }

    /**
     * 按品种代码（去掉数字）请求主力、三月合约
     */
    final void fetchContractList() {
        if (StringUtils.isEmpty(instrumentId)) {
            return;
        }
        // Builds the product code by dropping the digits 0 to 9, so an id such as "ab123" becomes
        // "ab".
        StringBuffer buffer = new StringBuffer();
        char[] chars = instrumentId.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < '0' || chars[i] > '9') {
                buffer.append(chars[i]);
            }
        }
        NetworkRequest.requestMainContracts(new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                // Needs at least two ids. The first is taken as the main contract and the second
                // as the three-month contract, and each series is then requested with the current
                // period and page.
                List<String> contracts = (List<String>) data;
                if (contracts != null && contracts.size() > 1) {
                    zhuliLabel = contracts.get(0);
                    sanyueLabel = contracts.get(1);
                    fetchContractKLine(zhuliLabel, false);
                    fetchContractKLine(sanyueLabel, true);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, buffer.toString(), null);
    }

    /**
     * 按品种代码（去掉数字）请求交易所信息
     */
    private void fetchDailyStats() {
        if (StringUtils.isEmpty(instrumentId)) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        char[] chars = instrumentId.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < '0' || chars[i] > '9') {
                buffer.append(chars[i]);
            }
        }
        // The same digit-free code requests the exchange text, which is then put before the
        // contract suffix in the header.
        NetworkRequest.requestExchangeInfo(new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                if (data != null) {
                    exchangePrefix = (String) data;
                    exchangeText.setText(exchangePrefix + PriceColorUtil.instrumentSuffix(instrumentId));
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, buffer.toString(), null);
    }

    /*
    加载产品简介
     */
    private void loadProductBrief() {
        // Only the first brief is shown, and only when the response code is 0; errors are dropped.
        // The subscription goes into subscriptions so onDestroy can cancel it, and each refresh
        // adds one more.
        rx.Subscription sub = SpotApi.requestProductBrief(productId)
                .subscribe(response -> {
                    if (response.getProductBriefCount() > 0 && response.getCodeMsg().getCode() == 0) {
                        updateBriefInfo(response.getProductBrief(0));
                    }
                }, e -> {
                });
        subscriptions.add(sub);
    }

    // ========== 初始化方法 ==========

    /**
     * 初始化数据
     */
    public void initialize() {
        // Configures the charts before any data arrives, and creates every list before
        // fetchKLineData because its callbacks write into them.
        talibCalculator = new TalibCalculator();
        configureCharts();
        candleEntries = new ArrayList<>();
        barEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        spotEntries = new ArrayList<>();
        zhuliEntries = new ArrayList<>();
        sanyueEntries = new ArrayList<>();
        settlementList = new ArrayList<>();
        xLabels = new HashMap<>();
        // itemType 3 hides the exchange text. Otherwise the contract id is shown until
        // fetchDailyStats returns the exchange.
        if (itemType == 3) {
            exchangeText.setVisibility(View.GONE);
        } else {
            exchangeText.setText(StringUtils.isEmpty(exchangePrefix) ? instrumentId : exchangePrefix + PriceColorUtil.instrumentSuffix(instrumentId));
            fetchDailyStats();
        }
        dataList = new ArrayList<>();
        fetchCurrentQuote();
        loadProductBrief();
        fetchKLineData();
        // Builds the popup now, although showPopupWindow would also create it on demand.
        initPopupWindow();
        //订阅长连接行情推送
        socketListener = new SocketListener() {
            @Override
            public void onMessage(String message) {
                // Each pushed message is parsed as a quote, and messages without an instrument id
                // are dropped. The id decides the target: the shown contract updates the header
                // and, once dataReady is set and at least one candle is loaded, the last candle.
                // The main and three-month contracts update the last point of their line.
                Quotation_details_two_bean.Qd_two_Data detailBean = gson.fromJson(message, Quotation_details_two_bean.Qd_two_Data.class);
                if (detailBean == null || detailBean.InstrumentID == null) {
                    return;
                }
                if (detailBean.InstrumentID.equals(instrumentId)) {
                    updateQuoteHeader(detailBean);
                    if (dataReady && dataList.size() > 0) {
                        updateRealtimeBar(detailBean);
                    }
                } else if (detailBean.InstrumentID.equals(zhuliLabel)) {
                    updateLastPriceEntry(detailBean, true);
                } else if (detailBean.InstrumentID.equals(sanyueLabel)) {
                    updateLastPriceEntry(detailBean, false);
                }
            }
        };
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);
    }

    /**
     * 切换全屏覆盖层显示
     */
    public void toggleOverlay() {
        // Does nothing when the overlay view is missing; otherwise the overlay and
        // fullscreenToggle are shown or hidden together.
        if (chartOverlay == null) {
            return;
        }
        if (chartOverlay.getVisibility() == View.VISIBLE) {
            fullscreenToggle.setVisibility(View.GONE);
            chartOverlay.setVisibility(View.GONE);
        } else {
            fullscreenToggle.setVisibility(View.VISIBLE);
            chartOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ATR(26) fills two outputs, which ChartDataConverter.toEntryPair turns into two entry lists
     * at once; the first becomes the TR reading and the second the ATR reading.
     */
    private void updateAtrIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
        }
        IndicatorCalculator.atr(26,
                highBuffer,
                closeBuffer,
                lowBuffer,
                outBuffer1,
                outBuffer2);
        List<List<Entry>> atrData = ChartDataConverter.toEntryPair(
                outBuffer1, outBuffer2, dataList);
        if (atrLines == null) {
            atrLines = new LineDataSet[2];
            atrLines[0] = createLineSet(atrData.get(0), "atr", 0xFFFFFF00);
            atrLines[1] = createLineSet(atrData.get(1), "atr2", 0xFFFFFFFF);
            atrLines[0].setDrawVerticalHighlightIndicator(true);
            atrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            atrLines[0].setValues(atrData.get(0));
            atrLines[1].setValues(atrData.get(1));
        }
    }

    /**
     * BIAS over 6, 12 and 24 closes, one line for each.
     */
    private void updateBiasIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
            outBuffer3[i] = 0;
        }
        IndicatorCalculator.bias(
                6, 12, 24, closeBuffer, outBuffer1, outBuffer2, outBuffer3);
        if (biasLines == null) {
            biasLines = new LineDataSet[3];

            biasLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "kdj-bias1", 0xFFFFFFFF);
            biasLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "bias2-d", 0xFFFFFF00);
            biasLines[2] = createLineSet(ChartDataConverter.toEntries(outBuffer3, dataList), "bias3-j", 0xFFFF0000);

            biasLines[0].setDrawVerticalHighlightIndicator(true);
            biasLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            biasLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            biasLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
            biasLines[2].setValues(ChartDataConverter.toEntries(outBuffer3, dataList));
        }
    }

    /**
     * 显示弹窗
     *
     * @param state 弹窗显示状态：0=隐藏, 1=左侧显示, 2=右侧显示
     */
    final void showPopupWindow(int state) {
        // Builds the popup lazily and does nothing once the activity is finishing. A changed state
        // dismisses the popup and shows it again under popupAnchor, with x offset 0 for state 1 or
        // the screen width for state 2; state 0 only dismisses it. An unchanged state re-shows the
        // popup only if it is not already showing.
        if (popupWindow == null) {
            initPopupWindow();
        }
        if (popupWindow == null || getActivity().isFinishing()) {
            return;
        }
        if (popupState != state) {
            popupState = state;

            if (popupState == 2) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(popupAnchor, ScreenUtil.getScreenWidth(), 0);
            } else if (popupState == 1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(popupAnchor, 0, 0);
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else if (!popupWindow.isShowing()) {
            if (popupState == 2) {
                popupWindow.showAsDropDown(popupAnchor, ScreenUtil.getScreenWidth(), 0);
            } else if (popupState == 1) {
                popupWindow.showAsDropDown(popupAnchor, 0, 0);
            }
        }
    }

    /**
     * 刷新三张图表；图表还没有数据时创建初始数据集
     *
     * @param updateEntries 为true时不重设可见范围
     */
    private void refreshCharts(boolean updateEntries) {
        // For page 1 the view width is 30 candles; for later pages the current zoom width is kept.
        // fillPriceArrays runs first because every indicator below reads the price arrays.
        float visibleRange = periodIndex != 1 ? mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX() : 30.0F;
        fillPriceArrays();

        // Existing main data gets the new candles and a refresh of the current overlay. Otherwise
        // the chart is rebuilt with the candles and the spot line, which matches mainChartMode 0
        // after a reset.
        if (candleDataSet != null && mainChart.getCombinedData() != null) {
            candleDataSet.setValues(candleEntries);
            switchMainChartType(true);
        } else {
            mainChart.clear();
            createCandleDataSet();
            updateSpotLine();
            CandleData candleData = new CandleData(candleDataSet);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(candleData);
            combinedData.setData(new LineData(spotLine));
            mainChart.setData(combinedData);
        }

        // Likewise, the sub chart is refreshed for its current indicator, or rebuilt with the MACD
        // bars and two lines to match mainIndicatorIndex 6.
        if (macdBarDataSet != null && subChart.getCombinedData() != null) {
            toggleSubIndicator(true);
        } else {
            subChart.clear();
            updateMacdIndicator(dataList.size());
            CombinedData combinedData = new CombinedData();
            combinedData.setData(new BarData(macdBarDataSet));
            combinedData.setData(new LineData(macdLines[0], macdLines[1]));
            subChart.setData(combinedData);
        }

        // In mode 1, an existing lower chart is left to appendPriceEntries. The rebuild branch
        // runs whenever volumeBarDataSet is null, which stays true in mode 1 until the user first
        // picks volume. Each rebuild holds an empty set of the unused kind, so
        // setVolumeLinesVisible can add to it later.
        if (volumeBarDataSet != null && volumeChart.getCombinedData() != null) {
            if (volumeMode == 0) {
                toggleVolumeMode(true);
            }
        } else {
            volumeChart.clear();
            CombinedData combinedData = new CombinedData();
            if (volumeMode == 0) {
                updateVolumeBarData();
                BarData barData = new BarData(volumeBarDataSet);
                barData.setHighlightEnabled(true);
                combinedData.setData(barData);
                combinedData.setData(new LineData());
            } else {
                updateZhuliSeries();
                BarData barData = new BarData();
                barData.setHighlightEnabled(true);
                combinedData.setData(barData);
                combinedData.setData(new LineData(volumeLines[0], volumeLines[1]));
            }
            volumeChart.setData(combinedData);
        }

        // Realtime appends pass true so that the user's scroll position is not reset here.
        if (!updateEntries) {
            setVisibleRanges(visibleRange);
        }
    }

    /**
     * 仅用K线数据刷新（无现货数据）
     */
    private void setDataFromList(List<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        // Passing null spot data makes processRawData clear settlementList and add no spot-line
        // points.
        processRawData(list, null);
    }

    /**
     * 切换主图叠加线：0=现货线, 1=均线
     */
    final void switchMainChartType(boolean refreshOnly) {
        // Toggling removes the current overlay, flips the mode between 0 and 1, swaps the label
        // rows, recomputes the new overlay and adds it; refreshOnly just recomputes the current
        // overlay. The removal has to come before the mode changes, because setMainLinesVisible
        // picks the sets by mode.
        if (!refreshOnly) {
            setMainLinesVisible(mainChartMode, false);
            mainChartMode = (mainChartMode + 1) % 2;
            candleContainer.setVisibility(mainChartMode == 0 ? View.VISIBLE : View.GONE);
            indicatorContainer.setVisibility(mainChartMode == 0 ? View.GONE : View.VISIBLE);
        }
        if (mainChartMode == 0) {
            updateSpotLine();
        } else if (mainChartMode == 1) {
            updateMovingAverages();
        }
        if (!refreshOnly) {
            setMainLinesVisible(mainChartMode, true);
        }
        // The combined data and the chart are both notified before the redraw so that the changed
        // sets are measured again.
        mainChart.getCombinedData().notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
    }

    /**
     * 设置主图叠加线的可见性
     */
    private void setMainLinesVisible(int mode, boolean show) {
        // Mode 1 checks only ma5Line, because updateMovingAverages creates all five sets together.
        if (mode != 0) {
            if (mode == 1 && ma5Line != null) {
                if (show) {
                    mainChart.getLineData().addDataSet(ma5Line);
                    mainChart.getLineData().addDataSet(ma10Line);
                    mainChart.getLineData().addDataSet(ma20Line);
                    mainChart.getLineData().addDataSet(ma40Line);
                    mainChart.getLineData().addDataSet(ma60Line);
                } else {
                    mainChart.getLineData().removeDataSet(ma5Line);
                    mainChart.getLineData().removeDataSet(ma10Line);
                    mainChart.getLineData().removeDataSet(ma20Line);
                    mainChart.getLineData().removeDataSet(ma40Line);
                    mainChart.getLineData().removeDataSet(ma60Line);
                }
            }
        } else if (spotLine != null) {
            if (show) {
                mainChart.getLineData().addDataSet(spotLine);
            } else {
                mainChart.getLineData().removeDataSet(spotLine);
            }
        }
    }

    /**
     * 加入主力（isSanyue=false）或三月（isSanyue=true）期货收盘价
     */
    private void appendPriceEntries(final List<Quotation_details_four_bean.Quotation_details_four_beanData> list, boolean isSanyue) {
        // Null or empty pages are ignored. Page 1 clears the series being loaded and uses a
        // 30-point width; later pages keep the main chart's current width and go in front.
        if (list == null || list.size() == 0) {
            return;
        }
        int visibleRange = 30;
        if (periodIndex != 1) {
            visibleRange = (int) (mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX());
        } else if (!isSanyue) {
            zhuliEntries.clear();
        } else {
            sanyueEntries.clear();
        }
        int listCount = list.size();
        // Existing points move right by the page length, and the new closes take x 0 to listCount
        // - 1. For example, 3 old points at x 0..2 and a page of 200 end up at x 200..202, after
        // new points 0..199.
        if (!isSanyue) {
            for (int i = 0; i < zhuliEntries.size(); i++) {
                zhuliEntries.get(i).setX(listCount + i);
            }
            for (int i = listCount - 1; i >= 0; i--) {
                zhuliEntries.add(0, new Entry(i, list.get(i).close_price));
            }
            // On page 1 this may drop or duplicate the last point so the series ends at the same
            // time as the main candles.
            trimLastEntry(zhuliEntries, list);
        } else {
            for (int i = 0; i < sanyueEntries.size(); i++) {
                sanyueEntries.get(i).setX(listCount + i);
            }
            for (int i = listCount - 1; i >= 0; i--) {
                sanyueEntries.add(0, new Entry(i, list.get(i).close_price));
            }
            trimLastEntry(sanyueEntries, list);
        }
        updateZhuliSeries();
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

        // The lower chart is re-zoomed and moved to the end of the page only while it shows the
        // contract lines.
        if (volumeMode == 1) {
            float range = visibleRange;
            volumeChart.setVisibleXRange(range, range);
            volumeChart.moveViewToX(list.size() - 0.5f);
            volumeChart.setVisibleXRangeMaximum(500);
            volumeChart.setVisibleXRangeMinimum(5);
        }
        updateVolumeLabels(lastIndex);
    }

    /**
     * 在弹窗中显示指定K线的详情
     */
    final void showCandleDetails(int index) {
        // The index is clamped into 0 .. size - 1. For the first candle, a blank bean marked "add"
        // stands in for the previous one, so the change fields show 0 and the open-interest change
        // shows the full open interest. A candle without an instrument id returns early and leaves
        // the popup as it was.
        Logger.debug("显示问题 ：  " + index + "   size " + dataList.size());
        if (dataList.size() > 0) {
            if (index > dataList.size() - 1) {
                index = dataList.size() - 1;
            }
            int periodType = 0;
            if (index < 0) {
                index = 0;
            }
            Quotation_details_four_bean.Quotation_details_four_beanData current = dataList.get(index);
            Quotation_details_four_bean.Quotation_details_four_beanData previous;
            if (index > 0) {
                previous = dataList.get(index - 1);
            } else {
                previous = new Quotation_details_four_bean().new Quotation_details_four_beanData();
                previous.instrument_id = "add";
            }
            if (StringUtils.isEmpty(current.instrument_id)) {
                return;
            }
            // Colors follow the sign of each difference through PriceColorUtil: the open against
            // the previous close, the close against its own open, and so on; high and low use
            // fixed colors.
            popupOpenText.setTextColor(colorFor(current.open_price - previous.close_price));
            popupCloseText.setTextColor(colorFor(current.close_price - current.open_price));
            popupSpotChangeText.setTextColor(colorFor(current.spotPrice - previous.spotPrice));
            popupSpotChangeRateText.setTextColor(colorFor(current.spotPrice - previous.spotPrice));
            popupHighText.setTextColor(0xFFD7000F);
            popupLowText.setTextColor(0xFF1F995C);
            popupVolumeText.setTextColor(PriceColorUtil.barColor(current.close_price - current.open_price));
            popupOpenInterestChangeText.setTextColor(colorFor(current.open_interest - previous.open_interest));
            popupChangeText.setTextColor(colorFor(current.close_price - previous.close_price));
            popupChangeRateText.setTextColor(colorFor(current.close_price - previous.close_price));
            popupOpenText.setText(NumberFormatter.formatPrice(current.open_price));
            popupCloseText.setText(NumberFormatter.formatPrice(current.close_price));
            popupHighText.setText(NumberFormatter.formatPrice(current.highest_price));
            popupLowText.setText(NumberFormatter.formatPrice(current.lowest_price));
            popupVolumeText.setText(NumberFormatter.formatPrice(current.volume));
            popupOpenInterestText.setText(NumberFormatter.formatPrice(current.open_interest));
            if ("add".equals(previous.instrument_id)) {
                popupOpenInterestChangeText.setText(NumberFormatter.formatPrice(current.open_interest));
                popupChangeText.setText("0");
                popupChangeRateText.setText("0%");
            } else {
                popupOpenInterestChangeText.setText(NumberFormatter.formatPrice(current.open_interest - previous.open_interest));
                popupChangeText.setText(NumberFormatter.formatPrice(current.close_price - previous.close_price));
                // Divides by the previous close; the "add" branch keeps the first candle away from
                // this line.
                popupChangeRateText.setText(NumberFormatter.formatPrice((current.close_price - previous.close_price) / previous.close_price * 100.0F) + "%");
            }
            // The settlement row is shown only when a nonzero settlement price is set.
            if (current.settlement_price != 0.0F) {
                popupSettlementRow.setVisibility(View.VISIBLE);
                popupSettlementText.setText(NumberFormatter.formatPrice(current.settlement_price));
            } else {
                popupSettlementRow.setVisibility(View.GONE);
                popupSettlementText.setText("");
            }
            popupSpotText.setTextColor(colorFor(0.0F));
            // The spot row needs a nonzero spot price and the spot-overlay mode. Without
            // permission, a placeholder text replaces the number. The change row is hidden when
            // the previous spot price is 0, which also keeps the rate from dividing by zero.
            if (current.spotPrice != 0.0F && mainChartMode == 0) {
                popupSpotRow.setVisibility(View.VISIBLE);
                if (isEnabled()) {
                    popupSpotText.setText(NumberFormatter.formatPrice(current.spotPrice));
                    if (previous.spotPrice == 0.0F) {
                        popupSpotChangeRow.setVisibility(View.GONE);
                    } else {
                        popupSpotChangeRow.setVisibility(View.VISIBLE);
                        popupSpotText.setTextColor(colorFor(current.spotPrice - previous.spotPrice));
                        popupSpotChangeText.setText(NumberFormatter.formatPrice(current.spotPrice - previous.spotPrice));
                        popupSpotChangeRateText.setText(NumberFormatter.formatPrice((current.spotPrice - previous.spotPrice) / previous.spotPrice * 100.0F) + "%");
                    }
                } else {
                    popupSpotText.setText("会员专享");
                    popupSpotChangeRow.setVisibility(View.GONE);
                }
            } else {
                popupSpotRow.setVisibility(View.GONE);
                popupSpotChangeRow.setVisibility(View.GONE);
                popupSpotText.setText("0");
            }
            String datetime = current.datetime;
            // Datetimes of 17 characters or more are cut by position: minute, half-hour and hour
            // candles show characters 5 to 15, and day, week and month candles show characters 2
            // to 9. Shorter values blank the date.
            if (datetime != null && datetime.length() > 16) {
                switch (period) {
                    case "1day":
                        periodType = 3;
                        break;
                    case "1min":
                        break;
                    case "1hour":
                        periodType = 2;
                        break;
                    case "30min":
                        periodType = 1;
                        break;
                    default:
                        periodType = -1;
                        break;
                }
                if (periodType != 0 && periodType != 1 && periodType != 2) {
                    if (periodType != 3) {
                        popupDateText.setText("" + current.datetime.substring(2, 10));
                    } else {
                        popupDateText.setText("" + current.datetime.substring(2, 10));
                    }
                } else {
                    popupDateText.setText(current.datetime.substring(5, 16));
                }
            } else {
                popupDateText.setText("");
            }
            Logger.debug("显示问题 ：    jieshu  size ");
        }
    }

    /**
     * PSY(12, 6) uses opens and closes and yields the PSY line and its moving average.
     */
    private void updatePsyIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
        }
        IndicatorCalculator.psy(12, 6, openBuffer, closeBuffer, outBuffer1, outBuffer2);
        if (psyLines == null) {
            psyLines = new LineDataSet[2];
            psyLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "psy", 0xFFFFFFFF);
            psyLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "psyma", 0xFFFFFF00);
            psyLines[0].setDrawVerticalHighlightIndicator(true);
            psyLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            psyLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            psyLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
        }
    }

    /**
     * 高亮选中的周期按钮，并还原上一个选中按钮
     */
    private void highlightPeriodButton(int index) {
        // The previous selection goes back to the plain text color and a transparent background
        // before the chosen button is styled and remembered. The index values match those that
        // onClick passes.
        selectedPeriodButton.setTextColor(ColorUtil.getColor(2131034321));
        selectedPeriodButton.setBackgroundColor(0);
        if (index == 0) {
            minuteButton.setTextColor(0xFFFFFFFF);
            minuteButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = minuteButton;
        } else if (index == 1) {
            halfHourButton.setTextColor(0xFFFFFFFF);
            halfHourButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = halfHourButton;
        } else if (index == 2) {
            hourButton.setTextColor(0xFFFFFFFF);
            hourButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = hourButton;
        } else if (index == 3) {
            dayButton.setTextColor(0xFFFFFFFF);
            dayButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = dayButton;
        } else if (index == 4) {
            weekButton.setTextColor(0xFFFFFFFF);
            weekButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = weekButton;
        } else if (index == 5) {
            monthButton.setTextColor(0xFFFFFFFF);
            monthButton.setBackgroundColor(ColorUtil.getColor(2131034186));
            selectedPeriodButton = monthButton;
        }
    }

    /**
     * 关闭弹窗并清除图表高亮
     */
    @Override
    public void clearSelection() {
        // Highlights are cleared on all three charts, but only when the main chart reports one.
        super.clearSelection();
        if (popupWindow != null) {
            showPopupWindow(0);
        }
        if (mainChart != null && mainChart.getHighlighted() != null) {
            mainChart.highlightValue(null, false);
            volumeChart.highlightValue(null, false);
            subChart.highlightValue(null, false);
        }
    }

    /**
     * 更新成交量柱状图数据集
     */
    private void updateVolumeBarData() {
        // Created once over barEntries with highlighting off; later calls hand the list in again.
        if (volumeBarDataSet == null) {
            volumeBarDataSet = new BarDataSet(barEntries, "");
            volumeBarDataSet.setDrawValues(false);
            volumeBarDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            volumeBarDataSet.setDrawIcons(false);
            volumeBarDataSet.setHighlightEnabled(false);
        } else {
            volumeBarDataSet.setValues(barEntries);
        }
    }

    /**
     * 登录后查询产品权限，未登录直接视为无权限
     */
    public void loadProductStatus() {
        // An empty token counts as logged out and disables the product. Otherwise the product is
        // enabled only when the response is Boolean TRUE, and any failure disables it. The result
        // arrives asynchronously, so requests made before it see the earlier state.
        if (!SpUtils.token.equals("")) {
            NetworkRequest.requestPermission("" + productId, new OnTransactionListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                    setEnabled(Boolean.TRUE.equals(data));
                }

                @Override
                public void onError(Throwable e) {
                    setEnabled(false);
                }
            });
        } else {
            setEnabled(false);
        }
    }

    /**
     * 重置并加载新数据
     * 切换周期或合约时调用
     */
    private void resetAndReload() {
        // Restores the defaults that the rebuild branches of refreshCharts assume (MACD, spot
        // line, contract lines, page 1) and drops every data set so those branches run. dataList
        // itself is replaced by processRawData when page 1 arrives.
        mainIndicatorIndex = 6;
        mainChartMode = 0;
        candleContainer.setVisibility(View.VISIBLE);
        indicatorContainer.setVisibility(View.GONE);
        volumeMode = 1;
        periodIndex = 1;
        candleDataSet = null;
        macdBarDataSet = null;
        volumeBarDataSet = null;
        spotLine = null;
        ma5Line = null;
        ma10Line = null;
        ma20Line = null;
        ma40Line = null;
        ma60Line = null;
        atrLines = null;
        biasLines = null;
        cciLines = null;
        dmiLines = null;
        mtmLines = null;
        macdLines = null;
        kdjLines = null;
        psyLines = null;
        rocLines = null;
        rsiLines = null;
        wrLines = null;
        volumeLines = null;
        // Hides the overlay and clears the selection before reloading; the contract id is also
        // subscribed for socket pushes.
        fullscreenToggle.setVisibility(View.GONE);
        chartOverlay.setVisibility(View.GONE);
        clearSelection();
        fetchKLineData();
        fetchCurrentQuote();
        QuoteSubscriber.getInstance().subscribe(new String[]{instrumentId});
    }

    /**
     * Williams %R over 14 candles, from high, low and close into tempBuffer, shown as a single
     * line.
     */
    private void updateWrIndicator(int count) {
        for (int i = 0; i < count; i++) {
            tempBuffer[i] = 0;
        }
        talibCalculator.willR(0, count - 1, highBuffer, lowBuffer, closeBuffer, 14, indicatorBufferA, indicatorBufferB, tempBuffer);
        if (wrLines == null) {
            wrLines = new LineDataSet[1];
            wrLines[0] = createLineSet(ChartDataConverter.toEntries(tempBuffer, dataList), "wr", 0xFFFFFFFF);
            wrLines[0].setDrawVerticalHighlightIndicator(true);
            wrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            wrLines[0].setValues(ChartDataConverter.toEntries(tempBuffer, dataList));
        }
    }

    /**
     * 请求主力（isSanyue=false）或三月（isSanyue=true）合约的K线
     */
    private void fetchContractKLine(String contractId, final boolean isSanyue) {
        // Skips an empty id. It also skips the three-month request when it names the same contract
        // as the main one, which leaves that series empty.
        if (StringUtils.isEmpty(contractId)) {
            return;
        }
        if (isSanyue && zhuliLabel.equals(sanyueLabel)) {
            return;
        }
        NetworkRequest.requestKLine(new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                appendPriceEntries((List<Quotation_details_four_bean.Quotation_details_four_beanData>) data, isSanyue);
            }

            @Override
            public void onError(Throwable e) {
            }
        }, contractId, period, periodIndex, pageSize, null);
    }

    /**
     * 创建K线数据集
     */
    private void createCandleDataSet() {
        // All candles use the right axis and filled bodies, with separate colors for rising,
        // falling and unchanged candles. The daily period turns highlighting off and the candle
        // bar on; every other period does the opposite.
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7F);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setDecreasingColor(0xFF1F995C);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(0xFFD7000F);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(0xFF999999);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        if ("1day".equals(period)) {
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setShowCandleBar(true);
        } else {
            candleDataSet.setHighlightEnabled(true);
            candleDataSet.setShowCandleBar(false);
        }
    }

    @Override
    public void refresh() {
        // Reloads page 1, the quote and the brief without dropping the data sets, so refreshCharts
        // updates the existing charts in place.
        periodIndex = 1;
        fetchKLineData();
        fetchCurrentQuote();
        loadProductBrief();
    }

    /**
     * 按日期区间请求现货数据
     */
    private void fetchSpotHistory(String startTime, String endTime) {
        // Only the first 10 characters of each end of the page are sent. The result is paired with
        // rawQuoteList, and a failure draws the candles alone.
        String start = startTime != null && startTime.length() > 10 ? startTime.substring(0, 10) : startTime;
        String end = endTime != null && endTime.length() > 10 ? endTime.substring(0, 10) : endTime;
        HistoryApi.requestByRange(1, productId, start, end, new OnTransactionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data, ArrayList<Object> abnormalData) {
                processRawData(rawQuoteList, (Quotation_details_one_two_bean.Qd_one_two_data[]) data);
            }

            @Override
            public void onError(Throwable e) {
                setDataFromList(rawQuoteList);
            }
        }, null);
    }

    // ========== 成交量/主力模式 ==========

    /**
     * 切换成交量显示模式
     * 模式0：成交量（柱状图）
     * 模式1：主力/三月期货（线图）
     */
    private void toggleVolumeMode(boolean refreshOnly) {
        // Follows the same pattern as toggleSubIndicator: remove the current mode's sets, flip
        // between 0 and 1, refresh the new data, then add it. Bars force the axis minimum to 0 so
        // volume starts at the baseline, while lines let the axis fit the prices.
        if (!refreshOnly) {
            // 隐藏当前模式
            setVolumeLinesVisible(volumeMode, false);
            // 切换模式
            volumeMode = (volumeMode + 1) % 2;
        }
        // 更新数据
        if (volumeMode == 0) {
            updateVolumeBarData();
            volumeChart.getAxisRight().setAxisMinimum(0.0F);
        } else if (volumeMode == 1) {
            updateZhuliSeries();
            volumeChart.getAxisRight().resetAxisMinimum();
        }
        // 显示新模式
        if (!refreshOnly) {
            setVolumeLinesVisible(volumeMode, true);
        }
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
        // Positions the lower chart only in volume mode while the main contract series is empty;
        // otherwise it keeps its current view.
        if (volumeMode == 0 && zhuliEntries.size() == 0) {
            int range = periodIndex != 1 ? (int) (mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX()) : 30;
            float visibleRange = range;
            volumeChart.setVisibleXRange(visibleRange, visibleRange);
            volumeChart.moveViewToX(barEntries.size() - 0.5F);
            volumeChart.setVisibleXRangeMaximum(500.0F);
            volumeChart.setVisibleXRangeMinimum(5.0F);
        }
    }

    /**
     * MACD(12, 26, 9) with exponential averages for all three stages, into the DIFF, DEA and
     * histogram buffers.
     */
    private void updateMacdIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
            outBuffer3[i] = 0;
        }
        MAType type = MAType.Ema;
        talibCalculator.macd(0, count - 1, closeBuffer, 12, type, 26, type, 9, type, indicatorBufferA, indicatorBufferB, outBuffer1, outBuffer2, outBuffer3);
        ArrayList<BarEntry> barList = new ArrayList<>();
        // At most one bar per candle.
        int length = outBuffer1.length;
        if (length > dataList.size()) {
            length = dataList.size();
        }
        // 末尾无效值的个数即为前面需要补的空柱数
        int emptyCount = 0;
        // Example: 100 candles whose DIFF output ends in 33 zeros give 33 empty bars at x 0..32,
        // then histogram values 0..66 at x 33..99. The stored bar height is twice the histogram
        // value, colored by its sign.
        for (int i = length - 1; i > -1 && outBuffer1[i] == 0.0; i--) {
            barList.add(new BarEntry(emptyCount, 0.0F, 0, false));
            emptyCount++;
        }
        for (int i = 0; i < length - emptyCount; i++) {
            barList.add(new BarEntry(emptyCount + i, (float) (outBuffer3[i] * 2.0), outBuffer3[i] > 0.0 ? 0xFFD7000F : 0xFF1F995C));
        }
        // The first call creates the two lines and the bar set; later calls only replace their
        // values.
        if (macdLines != null && macdBarDataSet != null) {
            macdLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            macdLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
            macdBarDataSet.setValues(barList);
        } else {
            macdLines = new LineDataSet[2];
            macdLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "macd-diff", 0xFFFFFFFF);
            macdLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "macd-dea", 0xFFFFFF00);
            macdLines[0].setDrawVerticalHighlightIndicator(true);
            macdLines[0].setDrawHorizontalHighlightIndicator(false);
            createVolumeBarSet(barList);
        }
    }

    /**
     * ROC(24, 20) over closes: the rate-of-change line and its moving average.
     */
    private void updateRocIndicator(int count) {
        for (int i = 0; i < count; i++) {
            outBuffer1[i] = 0;
            outBuffer2[i] = 0;
        }
        IndicatorCalculator.roc(24, 20, closeBuffer, outBuffer1, outBuffer2);
        if (rocLines == null) {
            rocLines = new LineDataSet[2];
            rocLines[0] = createLineSet(ChartDataConverter.toEntries(outBuffer1, dataList), "roc", 0xFFFFFFFF);
            rocLines[1] = createLineSet(ChartDataConverter.toEntries(outBuffer2, dataList), "rocma", 0xFFFFFF00);
            rocLines[0].setDrawVerticalHighlightIndicator(true);
            rocLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rocLines[0].setValues(ChartDataConverter.toEntries(outBuffer1, dataList));
            rocLines[1].setValues(ChartDataConverter.toEntries(outBuffer2, dataList));
        }
    }

    /**
     * K线数据处理
     *
     * @param list              原始K线数据
     * @param spotPriceResponse 现货价格数据
     */
    private void processRawData(List<Quotation_details_four_bean.Quotation_details_four_beanData> list, Quotation_details_one_two_bean.Qd_one_two_data[] spotPriceResponse) {
        // A null list changes nothing, not even dataReady. Page 1 replaces dataList; other pages
        // put their candles in front and set lastVisibleIndex to the page length, so the view
        // stays on the candle that was first before.
        if (list == null) {
            return;
        }
        lastVisibleIndex = list.size();
        if (periodIndex == 1) {
            lastVisibleIndex = 0;
            dataList.clear();
        }
        // All derived lists are rebuilt over the whole dataList, because prepending shifts every x
        // index.
        xLabels.clear();
        candleEntries.clear();
        spotEntries.clear();
        barEntries.clear();
        if (list.size() > 0) {
            int dataCount = list.size();
            if (periodIndex == 1) {
                for (int i = 0; i < dataCount; i++) {
                    // Candles with an empty instrument id are dropped here, the same test that
                    // showCandleDetails applies.
                    if (!StringUtils.isEmpty(list.get(i).instrument_id)) {
                        dataList.add(list.get(i));
                    }
                }
                lastIndex = dataList.size() - 1;
            } else {
                // 更早的数据插入到前面
                for (int i = dataCount - 1; i > -1; i--) {
                    if (!StringUtils.isEmpty(list.get(i).instrument_id)) {
                        dataList.add(0, list.get(i));
                    }
                }
            }
        }
        // Daily only: candles are grouped by year and month. The highest high and lowest low seen
        // while the year and month stay the same are flagged on the candle where they change, and
        // then tracking starts again; the last month's are flagged after the last candle.
        // previousDetailedTime starts at {0, 0}.
        int[] previousDetailedTime = new int[2];
        int highIndex = -1;
        float highValue = Float.MIN_VALUE;
        int lowIndex = -1;
        float lowValue = Float.MAX_VALUE;
        for (int i = 0; i < dataList.size(); i++) {
            Quotation_details_four_bean.Quotation_details_four_beanData currentData = dataList.get(i);
            if (currentData != null) {
                if (currentData.datetime != null && currentData.datetime.length() > 16) {
                    int periodType;
                    switch (period) {
                        case "1day":
                            periodType = 3;
                            break;
                        case "1min":
                            periodType = 0;
                            break;
                        case "1hour":
                            periodType = 2;
                            break;
                        case "30min":
                            periodType = 1;
                            break;
                        case "1week":
                            periodType = 4;
                            break;
                        case "1month":
                            periodType = 5;
                            break;
                        default:
                            periodType = -1;
                            break;
                    }
                    // Axis labels depend on the period: from character 11 onward for minutes,
                    // characters 11 to 15 for half hours and hours, and characters 2 to 9 for day,
                    // week and month.
                    switch (periodType) {
                        case 0:
                            xLabels.put(i, currentData.datetime.substring(11));
                            break;
                        case 1:
                            xLabels.put(i, currentData.datetime.substring(11, 16));
                            break;
                        case 2:
                            xLabels.put(i, currentData.datetime.substring(11, 16));
                            break;
                        case 3:
                            xLabels.put(i, currentData.datetime.substring(2, 10));
                            break;
                        case 4:
                            xLabels.put(i, currentData.datetime.substring(2, 10));
                            break;
                        case 5:
                            xLabels.put(i, currentData.datetime.substring(2, 10));
                            break;
                        default:
                            break;
                    }
                } else {
                    xLabels.put(i, "");
                }
                // Every non-null candle gets an entry at x equal to its dataList index, with both
                // month flags off until the tracking below sets them.
                candleEntries.add(new CandleHighLowEntry(i, currentData.highest_price, currentData.lowest_price,
                        currentData.open_price, currentData.close_price, false, false));
                // 日线：标记每个时间段内的最高、最低K线
                if ("1day".equals(period) && StringUtils.isNotEmpty(currentData.datetime) && currentData.datetime.length() > 10) {
                    int[] currentDetailedTime = new int[2];
                    String date = currentData.datetime.substring(0, 10);
                    currentDetailedTime[0] = DateUtils.getYear(date);
                    currentDetailedTime[1] = DateUtils.getMonth(date);
                    // Dates whose year and month both come back 0 are only logged and take no part
                    // in the tracking.
                    if (currentDetailedTime[0] != 0 || currentDetailedTime[1] != 0) {
                        if (currentDetailedTime[0] == previousDetailedTime[0] && currentDetailedTime[1] == previousDetailedTime[1]) {
                            if (currentData.highest_price > highValue) {
                                highValue = currentData.highest_price;
                                highIndex = candleEntries.size() - 1;
                            }
                            if (currentData.lowest_price < lowValue) {
                                lowValue = currentData.lowest_price;
                                lowIndex = candleEntries.size() - 1;
                            }
                        } else {
                            previousDetailedTime[0] = currentDetailedTime[0];
                            previousDetailedTime[1] = currentDetailedTime[1];
                            if (highIndex >= 0 && highIndex < candleEntries.size()) {
                                ((CandleHighLowEntry) candleEntries.get(highIndex)).setHighFlag(true);
                            }
                            if (lowIndex >= 0 && lowIndex < candleEntries.size()) {
                                ((CandleHighLowEntry) candleEntries.get(lowIndex)).setLowFlag(true);
                            }
                            // The candle that starts a group becomes the first high and low
                            // candidate of that group.
                            highIndex = candleEntries.size() - 1;
                            highValue = currentData.highest_price;
                            lowIndex = candleEntries.size() - 1;
                            lowValue = currentData.lowest_price;
                        }
                    } else {
                        Logger.debug("时间  " + currentData.datetime + "    index " + i + "   0： " + currentDetailedTime[0] + "   1:" + currentDetailedTime[1]);
                    }
                }
                // The bar color follows close minus open, the same sign the popup uses for volume.
                int color = PriceColorUtil.barColor(currentData.close_price - currentData.open_price);
                barEntries.add(new BarEntry(i, currentData.volume, color));
            }
        }
        if (highIndex >= 0 && highIndex < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(highIndex)).setHighFlag(true);
        }
        if (lowIndex >= 0 && lowIndex < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(lowIndex)).setLowFlag(true);
        }
        // Spot data, when given, adds points to spotEntries, which was cleared above.
        if (spotPriceResponse != null) {
            updateSpotPrices(spotPriceResponse);
        } else {
            settlementList.clear();
        }
        // Page 1 arrives here with lastVisibleIndex 0, so the view starts 30 candles before the
        // end: 200 candles give 170. With fewer than 30 candles the value is negative.
        if (lastVisibleIndex == 0) {
            lastVisibleIndex = dataList.size() - 30;
        }
        // An empty result clears all three charts. Otherwise the charts are rebuilt or updated,
        // and the label rows show lastIndex.
        if (dataList.size() == 0) {
            mainChart.clear();
            subChart.clear();
            volumeChart.clear();
        } else {
            refreshCharts(false);
            updateMaLabels(lastIndex);
            updateIndicatorLabels(lastIndex);
            updateVolumeLabels(lastIndex);
        }
        dataReady = true;
    }

    /**
     * 计算移动平均线
     */
    private List<Entry> computeMovingAverage(int period) {
        // Sliding-window simple average of candle closes; a window below 2 gives null. Until the
        // window fills, each point is the close itself. For period 5: the close at x 0..3,
        // (c0+..+c4)/5 at x 4, and at x 5, c0 is subtracted before c5 is added.
        if (period < 2) {
            return null;
        }
        List<Entry> avgEntries = new ArrayList<>();
        float sum = 0;
        for (int j = 0; j < candleEntries.size(); j++) {
            float closePrice = candleEntries.get(j).getClose();
            if (j >= period) {
                sum -= candleEntries.get(j - period).getClose();
            }
            float avgValue;
            if (j < period - 1) {
                sum += closePrice;
                avgValue = closePrice;
            } else {
                sum += closePrice;
                avgValue = sum / period;
            }
            avgEntries.add(new Entry(j, avgValue));
        }
        return avgEntries;
    }

    /**
     * 设置主图和副图的可见范围
     *
     * @param visibleRange 可见数据条数
     */
    private void setVisibleRanges(float visibleRange) {
        // Setting the minimum and maximum range to the same value forces the zoom to visibleRange
        // candles. moveViewToX then puts the left edge half a unit before lastVisibleIndex, and
        // the last two calls widen the zoom limits to 5..500 candles for the user. The lower chart
        // follows only in volume mode.
        mainChart.setVisibleXRange(visibleRange, visibleRange);
        mainChart.moveViewToX(lastVisibleIndex - 0.5f);
        mainChart.setVisibleXRangeMaximum(500);
        mainChart.setVisibleXRangeMinimum(5);
        subChart.setVisibleXRange(visibleRange, visibleRange);
        subChart.moveViewToX(lastVisibleIndex - 0.5f);
        subChart.setVisibleXRangeMaximum(500);
        subChart.setVisibleXRangeMinimum(5);
        if (volumeMode == 0) {
            volumeChart.setVisibleXRange(visibleRange, visibleRange);
            volumeChart.moveViewToX(lastVisibleIndex - 0.5f);
            volumeChart.setVisibleXRangeMaximum(500);
            volumeChart.setVisibleXRangeMinimum(5);
        }
    }

    /**
     * 更新报价头部（最新价、买卖价、涨跌、涨跌幅）
     */
    private void updateQuoteHeader(Quotation_details_two_bean.Qd_two_Data quoteData) {
        // Change is measured against the previous settlement price: a last price of 105 against
        // 100 gives 5 and 5%. A previous settlement of 0 forces the rate to 0 after the float
        // division, and a zero change shows "0/0%".
        float change = quoteData.LastPrice - quoteData.PreSettlementPrice;
        float changeRate = change / quoteData.PreSettlementPrice * 100;
        if (quoteData.PreSettlementPrice == 0) changeRate = 0.00f;
        int color = PriceColorUtil.priceColor(change);
        lastPriceText.setText(NumberFormatter.formatPrice(quoteData.LastPrice));
        askPriceText.setText("卖:" + NumberFormatter.formatPrice(quoteData.BestAskPrice));
        bidPriceText.setText("买:" + NumberFormatter.formatPrice(quoteData.BestBidPrice));
        if (change == 0) {
            changeText.setText("0/0%");
        } else {
            changeText.setText(NumberFormatter.formatChange(change) + "/" + NumberFormatter.formatChange(changeRate) + "%");
        }
        lastPriceText.setTextColor(color);
        askPriceText.setTextColor(color);
        bidPriceText.setTextColor(color);
        changeText.setTextColor(color);
    }

    /**
     * 设置成交量图数据集的可见性
     *
     * @param group 模式：0=成交量, 1=主力/三月期货
     * @param show  是否显示
     */
    private void setVolumeLinesVisible(int group, boolean show) {
        // Group 0 first adds an empty BarData if the chart has none. Group 1 expects LineData to
        // exist, which the rebuild in refreshCharts provides in both modes.
        switch (group) {
            case 0: {
                if (volumeBarDataSet == null) {
                    break;
                }
                if (volumeChart.getBarData() == null) {
                    volumeChart.getCombinedData().setData(new BarData());
                }
                if (show) {
                    volumeChart.getBarData().addDataSet(volumeBarDataSet);
                } else {
                    volumeChart.getBarData().removeDataSet(volumeBarDataSet);
                }
                break;
            }
            case 1: {
                if (volumeLines == null) {
                    break;
                }
                for (int idx = 0; idx < volumeLines.length; idx++) {
                    if (show) {
                        volumeChart.getLineData().addDataSet(volumeLines[idx]);
                    } else {
                        volumeChart.getLineData().removeDataSet(volumeLines[idx]);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 切换副图指标
     *
     * @param refreshOnly 为true时只刷新当前指标
     */
    private void toggleSubIndicator(boolean refreshOnly) {
        // Cycles through 0 to 10 and wraps, so BIAS (10) moves to ATR (0). The old indicator's
        // lines are removed before the index changes, because setIndicatorLines picks them by
        // index; the new indicator is computed before its lines are added.
        if (!refreshOnly) {
            // 隐藏旧指标
            setIndicatorLines(mainIndicatorIndex, false);
            // 切换指标索引
            mainIndicatorIndex = (mainIndicatorIndex + 1) % 11;
        }
        // 更新指标数据
        if (mainIndicatorIndex == 0) {
            updateAtrIndicator(dataList.size());
        } else if (mainIndicatorIndex == 1) {
            updateDmiIndicator(dataList.size());
        } else if (mainIndicatorIndex == 2) {
            updateCciIndicator(dataList.size());
        } else if (mainIndicatorIndex == 3) {
            updatePsyIndicator(dataList.size());
        } else if (mainIndicatorIndex == 4) {
            updateRocIndicator(dataList.size());
        } else if (mainIndicatorIndex == 5) {
            updateMtmIndicator(dataList.size());
        } else if (mainIndicatorIndex == 6) {
            updateMacdIndicator(dataList.size());
        } else if (mainIndicatorIndex == 7) {
            updateKdjIndicator(dataList.size());
        } else if (mainIndicatorIndex == 8) {
            updateRsiIndicator(dataList.size());
        } else if (mainIndicatorIndex == 9) {
            updateWrIndicator(dataList.size());
        } else if (mainIndicatorIndex == 10) {
            updateBiasIndicator(dataList.size());
        }
        if (!refreshOnly) {
            setIndicatorLines(mainIndicatorIndex, true);
        }
        subChart.getCombinedData().notifyDataChanged();
        subChart.notifyDataSetChanged();
        subChart.invalidate();
    }

    /**
     * 实时行情更新最后一根K线，不在同一周期时追加新K线
     *
     * @param detailBean 实时行情数据
     */
    private void updateRealtimeBar(final Quotation_details_two_bean.Qd_two_Data detailBean) {
        // Decides whether the push belongs to the last candle. A daily candle matches when its
        // datetime starts with the push's trading day, and a push from another trading day changes
        // nothing. Other periods ask ChartDataConverter.isSamePeriod with the last candle's time
        // part and the push's update time; a new period appends a candle instead of updating one.
        float lastPrice = detailBean.LastPrice;
        float newVolume = detailBean.Volume;
        float initVolume = dataList.get(dataList.size() - 1).init_volume;
        float periodVolume = dataList.get(dataList.size() - 1).volume;
        Logger.debug("-----交易量----前-- " + lastPrice + "   新成交量:" + newVolume + "  initV:" + initVolume + " 数据V:" + periodVolume + " 数据" + dataList.get(dataList.size() - 1).datetime.substring(11) + "   新" + detailBean.UpdateTime);
        boolean samePeriod = ChartDataConverter.isSamePeriod(instrumentId, period, dataList.get(dataList.size() - 1).datetime.substring(11), detailBean.UpdateTime);
        boolean isLinear;
        if ("1day".equals(period)) {
            isLinear = dataList.get(dataList.size() - 1).datetime.startsWith(detailBean.TradingDay);
        } else if (!samePeriod) {
            isLinear = false;
            appendRealtimeCandle(detailBean);
        } else {
            isLinear = true;
        }
        int lastPosition = dataList.size() - 1;
        if (isLinear) {
            // The last slots of the price arrays are patched so the indicator refresh below sees
            // the live price without a full fillPriceArrays.
            highBuffer[highBuffer.length - 1] = Math.max(highBuffer[highBuffer.length - 1], detailBean.LastPrice);
            lowBuffer[lowBuffer.length - 1] = Math.min(lowBuffer[lowBuffer.length - 1], detailBean.LastPrice);
            openBuffer[openBuffer.length - 1] = candleEntries.get(candleEntries.size() - 1).getOpen();
            closeBuffer[closeBuffer.length - 1] = detailBean.LastPrice;
            CandleEntry entry = (CandleHighLowEntry) candleEntries.get(lastPosition);
            Quotation_details_four_bean.Quotation_details_four_beanData currentDataCopy = dataList.get(lastPosition);
            currentDataCopy.close_price = detailBean.LastPrice;
            if (currentDataCopy.highest_price < detailBean.LastPrice) {
                currentDataCopy.highest_price = detailBean.LastPrice;
            }
            if (currentDataCopy.lowest_price > detailBean.LastPrice) {
                currentDataCopy.lowest_price = detailBean.LastPrice;
            }
            // Intraday bars after the first count volume from init_volume, the cumulative volume
            // at the bar's start: an init of 1000 and a pushed 1250 give 250. Daily bars and a
            // lone first bar take the pushed cumulative volume as it is.
            if (lastPosition > 0 && !"1day".equals(period)) {
                currentDataCopy.volume = detailBean.Volume - currentDataCopy.init_volume;
            } else {
                currentDataCopy.volume = detailBean.Volume;
            }
            currentDataCopy.open_interest = detailBean.OpenInterest;
            entry.setClose(detailBean.LastPrice);
            entry.setHigh(currentDataCopy.highest_price);
            entry.setLow(currentDataCopy.lowest_price);
            barEntries.get(barEntries.size() - 1).setY(currentDataCopy.volume);
            int color = PriceColorUtil.barColor(currentDataCopy.close_price - currentDataCopy.open_price);
            barEntries.get(barEntries.size() - 1).setColor(color);
            candleEntries.set(lastPosition, entry);
            // Only the last point of each moving average is recomputed, and only once
            // updateMovingAverages has filled the lists.
            if (ma5Entries != null && ma5Entries.size() > 0) {
                ma5Entries.set(ma5Entries.size() - 1, computeMaEntry(ma5Entries.size() - 1, 5));
                ma10Entries.set(ma10Entries.size() - 1, computeMaEntry(ma10Entries.size() - 1, 10));
                ma20Entries.set(ma20Entries.size() - 1, computeMaEntry(ma20Entries.size() - 1, 20));
                ma40Entries.set(ma40Entries.size() - 1, computeMaEntry(ma40Entries.size() - 1, 40));
                ma60Entries.set(ma60Entries.size() - 1, computeMaEntry(ma60Entries.size() - 1, 60));
            }
            mainChart.getData().getLineData().notifyDataChanged();
            mainChart.getData().getCandleData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
            // Recomputes the current sub-chart indicator from the patched arrays.
            toggleSubIndicator(true);
            Logger.debug("交易量  刷新数据后 " + lastIndex + "     index :" + lastPosition);
            // The labels and popup follow only when the selected candle is the one just updated.
            if (lastIndex == lastPosition) {
                updateMaLabels(lastIndex);
                updateIndicatorLabels(lastIndex);
                updateVolumeLabels(lastIndex);
                showCandleDetails(lastPosition);
            }
        }
    }

    /**
     * 把现货价格与K线按日期对应起来
     */
    private void updateSpotPrices(Quotation_details_one_two_bean.Qd_one_two_data[] response) {
        // An empty response changes nothing. Except for week and month, the method keeps records
        // from the last three calendar years by the year prefix of RenewDate; it replaces the list
        // on page 1 and puts records in front on later pages.
        if (response == null || response.length == 0) {
            return;
        }
        int responseCount = response.length;
        if (periodIndex == 1) {
            settlementList.clear();
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int candleCount = dataList.size();
        if (!period.equals("1week") && !period.equals("1month")) {
            // 只保留近三年的数据
            if (periodIndex == 1) {
                for (int i = 0; i < responseCount; i++) {
                    if (response[i] != null && response[i].RenewDate != null
                            && response[i].RenewDate.length() > 4
                            && Integer.parseInt(response[i].RenewDate.substring(0, 4)) >= currentYear - 3) {
                        settlementList.add(response[i]);
                    }
                }
            } else {
                for (int i = responseCount - 1; i >= 0; i--) {
                    if (response[i] != null && response[i].RenewDate != null
                            && response[i].RenewDate.length() > 4
                            && Integer.parseInt(response[i].RenewDate.substring(0, 4)) >= currentYear - 3) {
                        settlementList.add(0, response[i]);
                    }
                }
            }
            // Two-pointer walk over candles (i) and records (index). A record whose RenewDate is
            // longer than 10 characters is passed over while the same candle is retried. On an
            // equal date the candle gets a spot point and spotPrice; the daily period then moves
            // to the next record, while any other period keeps it so all candles of that date
            // share the value. A negative compareDate result advances the record and retries the
            // candle; a positive one moves on to the next candle.
            int index = 0;
            for (int i = 0; i < candleCount; i++) {
                if (index >= settlementList.size()) {
                    return;
                }
                String datetime = dataList.get(i).datetime;
                String renewDate = settlementList.get(index).RenewDate;
                if (StringUtils.isNotEmpty(renewDate) && renewDate.length() > 10) {
                    i--;
                    index++;
                } else if (StringUtils.isNotEmpty(datetime) && datetime.length() > 10) {
                    int compare = DateUtils.compareDate(datetime.substring(0, 10), settlementList.get(index).RenewDate);
                    if (compare == 0) {
                        spotEntries.add(new Entry(i, (float) settlementList.get(index).Average));
                        dataList.get(i).spotPrice = (float) settlementList.get(index).Average;
                        if (period.equals("1day")) {
                            index++;
                        }
                    } else if (compare <= 0) {
                        index++;
                        i--;
                    }
                    if (index == settlementList.size()) {
                        return;
                    }
                }
            }
        } else {
            // Week and month: records are taken from the end of the response backward, with the
            // same three-year filter. Matching then walks both the candles and settlementList from
            // their ends toward their starts.
            for (int i = responseCount - 1; i >= 0; i--) {
                if (response[i] != null && response[i].RenewDate != null
                        && response[i].RenewDate.length() > 7
                        && Integer.parseInt(response[i].RenewDate.substring(0, 4)) >= currentYear - 3) {
                    settlementList.add(response[i]);
                }
            }
            int index = settlementList.size() - 1;
            if (period.equals("1week")) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    for (int i = candleCount - 1; i >= 0; i--) {
                        if (index >= 0 && StringUtils.isNotEmpty(dataList.get(i).datetime) && dataList.get(i).datetime.length() > 10) {
                            Calendar settleCalendar = Calendar.getInstance();
                            Calendar candleCalendar = Calendar.getInstance();
                            settleCalendar.setTime(format.parse(settlementList.get(index).RenewDate));
                            candleCalendar.setTime(format.parse(dataList.get(i).datetime.substring(0, 10)));
                            // Weeks are compared by Calendar week number, year and day of year.
                            // Calendar can number the last days of a year as week 1 of the next
                            // year, so two days of that week share a week number but differ in
                            // year. A zero week difference with a day-of-year gap above 7
                            // therefore clears yearDiff so they still match.
                            int weekDiff = candleCalendar.get(Calendar.WEEK_OF_YEAR) - settleCalendar.get(Calendar.WEEK_OF_YEAR);
                            int yearDiff = candleCalendar.get(Calendar.YEAR) - settleCalendar.get(Calendar.YEAR);
                            int dayDiff = candleCalendar.get(Calendar.DAY_OF_YEAR) - settleCalendar.get(Calendar.DAY_OF_YEAR);
                            if (weekDiff == 0 && dayDiff > 7) {
                                yearDiff = 0;
                            }
                            // Same year and week: add the spot point and take the next record. A
                            // candle in a later year, or in a later week of the same year: move to
                            // the previous candle. Otherwise the record is later than the candle,
                            // so the previous record is taken and the same candle retried. A parse
                            // failure ends the matching silently.
                            if (yearDiff >= 0) {
                                if (yearDiff > 0) {
                                    continue;
                                }
                                if (Math.abs(weekDiff) == 0) {
                                    spotEntries.add(0, new Entry(i, (float) settlementList.get(index).Average));
                                    dataList.get(i).spotPrice = (float) settlementList.get(index).Average;
                                    index--;
                                    continue;
                                }
                                if (weekDiff >= 0) {
                                    continue;
                                }
                            }
                            index--;
                            i++;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // Month: the first seven characters of both dates are compared as strings. Equal
                // prefixes assign the spot point; a larger record prefix moves to the previous
                // record and retries the candle, and a smaller one moves to the previous candle.
                for (int i = candleCount - 1; i >= 0; i--) {
                    if (index >= 0 && StringUtils.isNotEmpty(dataList.get(i).datetime) && dataList.get(i).datetime.length() > 10) {
                        int res = settlementList.get(index).RenewDate.substring(0, 7)
                                .compareTo(dataList.get(i).datetime.substring(0, 7));
                        if (Math.abs(res) == 0) {
                            spotEntries.add(0, new Entry(i, (float) settlementList.get(index).Average));
                            dataList.get(i).spotPrice = (float) settlementList.get(index).Average;
                            index--;
                        } else if (res > 0) {
                            index--;
                            i++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setInstrumentId(String id) {
        // Updates the header text for the new id, then resets and reloads everything for it.
        this.instrumentId = id;
        exchangeText.setText(!StringUtils.isEmpty(exchangePrefix) ? exchangePrefix + PriceColorUtil.instrumentSuffix(id) : id);
        resetAndReload();
    }

    /**
     * 更新现货线
     */
    private void updateSpotLine() {
        // A filled line in the same color as the selected period button, with fill alpha 9 out of
        // 255; later calls hand spotEntries in again.
        if (spotLine == null) {
            spotLine = createLineSet(spotEntries, "spotLine", ColorUtil.getColor(2131034186));
            spotLine.setDrawFilled(true);
            spotLine.setFillColor(ColorUtil.getColor(2131034186));
            spotLine.setFillAlpha(9);
        } else {
            spotLine.setValues(spotEntries);
        }
    }

    /**
     * 首页数据时，按最后一根K线的时间对齐主力/三月期货数据的末尾
     */
    private void trimLastEntry(List<Entry> currentList, List<Quotation_details_four_bean.Quotation_details_four_beanData> otherList) {
        // Only for page 1. The times of the last main candle and of the other series' last loaded
        // candle are compared in whole minutes. If the other series ends later, its last point is
        // dropped; if it ends earlier, its last point is copied one x further. Parse or index
        // failures leave the list unchanged.
        try {
            if (periodIndex != 1) {
                return;
            }
            long mainTime = DateUtils.parseMillis(dataList.get(dataList.size() - 1).datetime, 3) / 1000L / 60L;
            long otherTime = DateUtils.parseMillis(otherList.get(currentList.size() - 1).datetime, 3) / 1000L / 60L;
            if (mainTime != otherTime) {
                if (!"30min".equals(period) && !"1hour".equals(period)) {
                    "1day".equals(period);
                }
                if (mainTime < otherTime) {
                    currentList.remove(currentList.size() - 1);
                } else {
                    Entry entry = currentList.get(currentList.size() - 1).copy();
                    entry.setX(currentList.size());
                    currentList.add(entry);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 格式化指定索引的实体值
     *
     * @param entries 数据列表
     * @param index   索引位置
     * @return 格式化后的字符串
     */
    private String formatEntryAt(List<Entry> entries, int index) {
        // An index past the end reads as "0".
        if (index >= entries.size()) {
            return "0";
        }
        return NumberFormatter.formatValue(entries.get(index).getY());
    }

    /**
     * 设置指标线的可见性
     *
     * @param indicatorIndex 指标索引
     * @param show           是否显示
     */
    private void setIndicatorLines(int indicatorIndex, boolean show) {
        // Without line data on the sub chart, nothing is added or removed. MACD is the one
        // indicator that also moves a bar set, which goes into the sub chart's bar data.
        if (subChart.getLineData() == null) {
            return;
        }
        switch (indicatorIndex) {
            case 0: {
                // ATR
                if (atrLines == null) {
                    return;
                }
                for (int k = 0; k < atrLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(atrLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(atrLines[k]);
                    }
                }
                break;
            }
            case 1: {
                // DMI
                if (dmiLines == null) {
                    return;
                }
                for (int k = 0; k < dmiLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(dmiLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(dmiLines[k]);
                    }
                }
                break;
            }
            case 2: {
                // CCI
                if (cciLines == null) {
                    return;
                }
                for (int k = 0; k < cciLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(cciLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(cciLines[k]);
                    }
                }
                break;
            }
            case 3: {
                // PSY
                if (psyLines == null) {
                    return;
                }
                for (int k = 0; k < psyLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(psyLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(psyLines[k]);
                    }
                }
                break;
            }
            case 4: {
                // ROC
                if (rocLines == null) {
                    return;
                }
                for (int k = 0; k < rocLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(rocLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(rocLines[k]);
                    }
                }
                break;
            }
            case 5: {
                // MTM
                if (mtmLines == null) {
                    return;
                }
                for (int k = 0; k < mtmLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(mtmLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(mtmLines[k]);
                    }
                }
                break;
            }
            case 6: {
                // MACD
                if (macdLines == null) {
                    return;
                }
                if (show) {
                    subChart.getLineData().addDataSet(macdLines[0]);
                    subChart.getLineData().addDataSet(macdLines[1]);
                    subChart.getBarData().addDataSet(macdBarDataSet);
                } else {
                    subChart.getLineData().removeDataSet(macdLines[0]);
                    subChart.getLineData().removeDataSet(macdLines[1]);
                    subChart.getBarData().removeDataSet(macdBarDataSet);
                }
                break;
            }
            case 7: {
                // KDJ
                if (kdjLines == null) {
                    return;
                }
                for (int k = 0; k < kdjLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(kdjLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(kdjLines[k]);
                    }
                }
                break;
            }
            case 8: {
                // RSI
                if (rsiLines == null) {
                    return;
                }
                for (int k = 0; k < rsiLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(rsiLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(rsiLines[k]);
                    }
                }
                break;
            }
            case 9: {
                // WR
                if (wrLines == null) {
                    return;
                }
                for (int k = 0; k < wrLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(wrLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(wrLines[k]);
                    }
                }
                break;
            }
            case 10: {
                // BIAS
                if (biasLines == null) {
                    return;
                }
                for (int k = 0; k < biasLines.length; k++) {
                    if (show) {
                        subChart.getLineData().addDataSet(biasLines[k]);
                    } else {
                        subChart.getLineData().removeDataSet(biasLines[k]);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 创建MACD柱状图数据集
     */
    private void createVolumeBarSet(ArrayList<BarEntry> entries) {
        // Builds macdBarDataSet, the sub chart's MACD histogram, with values hidden, right-axis
        // dependency and highlighting off.
        macdBarDataSet = new BarDataSet(entries, "");
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setDrawBarShadow(false);
        macdBarDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        macdBarDataSet.setDrawIcons(false);
        macdBarDataSet.setHighlightEnabled(false);
    }

    /**
     * 创建折线数据集
     * 用于MA、MACD等指标
     */
    private LineDataSet createLineSet(List<Entry> entries, String label, int color) {
        // Shared style for every line: right axis, thin line, and no values, circles or highlight.
        // Indicator code turns the vertical highlight back on for its first line only.
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawValues(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(color);
        dataSet.setDrawIcons(false);
        dataSet.setLineWidth(0.8f);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawCircles(false);
        return dataSet;
    }

    /**
     * 更新简介信息显示（顶部）
     *
     * @param brief 产品摘要
     */
    private void updateBriefInfo(Spot.ProductBrief brief) {
        // All header values take the color of the change's sign. The change rate is scaled by 100,
        // so 0.0123 shows as 1.23%. itemId and rtPremiumId are kept from the brief.
        if (brief == null) {
            return;
        }
        int trendColor = PriceColorUtil.priceColor(brief.getChange());
        productNameText.setText(brief.getProductName());
        averageText.setText(NumberFormatter.formatPrice(brief.getAverage()));
        highText.setText("高:" + NumberFormatter.formatPrice(brief.getHigh()));
        lowText.setText("低:" + NumberFormatter.formatPrice(brief.getLow()));
        if (brief.getChange() == 0.0F) {
            changeRateText.setText("0/0%");
        } else {
            changeRateText.setText(NumberFormatter.formatChange(brief.getChange()) + "/" +
                    NumberFormatter.formatChange(brief.getChangeRate() * 100.0F) + "%");
        }
        averageText.setTextColor(trendColor);
        lowText.setTextColor(trendColor);
        highText.setTextColor(trendColor);
        changeRateText.setTextColor(trendColor);
        this.itemId = brief.getItemId();
        this.rtPremiumId = brief.getRtPremiumId();
    }

    /**
     * 更新主力或三月期货的最后一个点
     *
     * @param quote       实时行情数据
     * @param isZhuliMode 是否是主力期货
     */
    private void updateLastPriceEntry(Quotation_details_two_bean.Qd_two_Data quote, boolean isZhuliMode) {
        // Both series must have points before either one's last point is set to the pushed price.
        if (zhuliEntries == null || zhuliEntries.size() == 0) {
            return;
        }
        if (sanyueEntries == null || sanyueEntries.size() == 0) {
            return;
        }
        if (isZhuliMode) {
            zhuliEntries.get(zhuliEntries.size() - 1).setY(quote.LastPrice);
        } else {
            sanyueEntries.get(sanyueEntries.size() - 1).setY(quote.LastPrice);
        }
        updateZhuliSeries();
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
        updateVolumeLabels(lastIndex);
    }

    /**
     * 追加实时K线数据
     * 行情进入新的时间周期时调用
     *
     * @param quote 实时行情数据
     */
    private void appendRealtimeCandle(Quotation_details_two_bean.Qd_two_Data quote) {
        if (quote == null) {
            return;
        }
        // Keeps the current zoom width so the view can follow the new candle at the same width.
        float visibleRange = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        Quotation_details_four_bean.Quotation_details_four_beanData newData = new Quotation_details_four_bean().new Quotation_details_four_beanData();
        Quotation_details_four_bean.Quotation_details_four_beanData tmpData = dataList.get(dataList.size() - 1);
        newData.open_price = newData.open_price == 0 ? quote.LastPrice : newData.open_price;
        newData.close_price = quote.LastPrice;
        if (quote.LastPrice > newData.highest_price) {
            newData.highest_price = quote.LastPrice;
        }
        if (newData.lowest_price == 0) {
            newData.lowest_price = quote.LastPrice;
        }
        if (quote.LastPrice < newData.lowest_price) {
            newData.lowest_price = quote.LastPrice;
        }
        // The new bar's volume is what the cumulative total gained beyond the previous bar's start
        // plus its volume: a previous init of 1000, a volume of 250 and a pushed 1300 give 50, and
        // the new init becomes 1250.
        newData.volume = quote.Volume - tmpData.init_volume - tmpData.volume;
        newData.init_volume = tmpData.init_volume + tmpData.volume;
        newData.open_interest = quote.OpenInterest;
        // The datetime is the trading day plus the update time; labels are added only for minute,
        // half-hour and hour periods.
        newData.datetime = quote.TradingDay + " " + quote.UpdateTime;
        newData.instrument_id = quote.InstrumentID;
        dataList.add(newData);
        int index = dataList.size() - 1;
        if (newData.datetime != null && newData.datetime.length() > 16) {
            int periodType;
            switch (period) {
                case "1min":
                    periodType = 0;
                    break;
                case "30min":
                    periodType = 1;
                    break;
                case "1hour":
                    periodType = 2;
                    break;
                default:
                    periodType = -1;
                    break;
            }
            switch (periodType) {
                case 0:
                    xLabels.put(index, newData.datetime.substring(11));
                    break;
                case 1:
                    xLabels.put(index, newData.datetime.substring(11, 16));
                    break;
                case 2:
                    xLabels.put(index, newData.datetime.substring(11, 16));
                    break;
                default:
                    break;
            }
        } else {
            xLabels.put(index, "");
        }
        candleEntries.add(new CandleHighLowEntry(index, newData.highest_price, newData.lowest_price,
                newData.open_price, newData.close_price, false, false));
        int color = PriceColorUtil.barColor(newData.close_price - newData.open_price);
        barEntries.add(new BarEntry(index, newData.volume, color));
        // The main and three-month series each get a copy of their last point one slot further
        // right, so they stay as long as the candle list. A list with no points is left empty.
        if (zhuliEntries.size() > 0) {
            Entry newEntry = zhuliEntries.get(zhuliEntries.size() - 1).copy();
            newEntry.setX(zhuliEntries.size());
            zhuliEntries.add(newEntry);
        }
        if (sanyueEntries.size() > 0) {
            Entry newSanyueEntry = sanyueEntries.get(sanyueEntries.size() - 1).copy();
            newSanyueEntry.setX(sanyueEntries.size());
            sanyueEntries.add(newSanyueEntry);
        }
        // Refreshes the data without resetting the view; the step below decides whether to scroll.
        refreshCharts(true);
        // 当前已滑到最右侧时跟随新K线
        if (mainChart.getHighestVisibleX() >= dataList.size() - 1.5) {
            lastVisibleIndex = dataList.size();
            setVisibleRanges(visibleRange);
            volumeChart.setVisibleXRange(visibleRange, visibleRange);
            volumeChart.moveViewToX(lastVisibleIndex - 0.5f);
            volumeChart.setVisibleXRangeMaximum(500);
            volumeChart.setVisibleXRangeMinimum(5);
        }
        updateMaLabels(lastIndex);
        updateIndicatorLabels(lastIndex);
        updateVolumeLabels(lastIndex);
    }

    /**
     * 根据涨跌获取颜色
     *
     * @param change 涨跌值
     * @return 颜色值
     */
    private int colorFor(float change) {
        return PriceColorUtil.priceColor(change);
    }

    /**
     * 用最近Range根K线的收盘价计算平均线点
     *
     * @param arrayLength 点的X位置
     * @param Range       周期
     * @return 平均数据点
     */
    protected Entry computeMaEntry(int arrayLength, int Range) {
        // Average of the last Range closes, placed at x arrayLength. With fewer than Range
        // candles, the last close is returned. For example, closes ..., 10, 11, 12, 13, 14 with
        // Range 5 give 12. A Range below 2, or no candles, gives null.
        if (Range < 2 || candleEntries.size() < 1) {
            return null;
        }
        float sum = 0;
        Entry entry = new Entry(arrayLength, candleEntries.get(candleEntries.size() - 1).getClose());
        int startIndex = candleEntries.size() - Range;
        if (startIndex < 0) {
            return entry;
        }
        for (int i = startIndex; i < candleEntries.size(); i++) {
            sum += candleEntries.get(i).getClose();
        }
        float average = sum / Range;
        entry.setY(average);
        return entry;
    }

}
