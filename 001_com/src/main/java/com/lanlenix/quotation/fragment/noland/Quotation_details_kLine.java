/*
 * Drives a three-pane candlestick screen for one instrument: a price chart with five moving
 * averages, an indicator chart that cycles through eleven indicators, and a volume chart. History
 * arrives page by page into onKLineDataLoaded, which rebuilds the entry lists and calls
 * refreshCharts. refreshCharts fills the shared price arrays, recomputes the averages and the
 * selected indicator, then either swaps values into existing data sets or builds new chart data.
 * Each live tick given to updateLastTick is either folded into the last bar or, for intraday
 * periods, turned into a new bar by appendNewBar. Choosing a period resets every data set and
 * reloads from the first page. The label and detail methods read values at an index clamped into
 * the loaded range.
 */
package com.lanlenix.quotation.fragment.noland;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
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
import com.google.gson.Gson;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChartDataConverter;
import com.lanlenix.quotation.other.IndicatorCalculator;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.talib.IndicatorBuffer;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.quotation.other.talib.TalibCalculator;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import socket.SocketListener;
import socket.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

/**
 * Implements OnClickListener only for the six period buttons; the other views get dedicated
 * listener objects in bindListeners.
 */
public class Quotation_details_kLine extends QuotationDetailsBaseFragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView; bindViews looks up every view from it, so it must be set
     * before any view field is used.
     */
    private View rootView;
    /**
     * Used in both requests, in the SGX and LME prefix checks and in isSamePeriod; stays empty
     * until onActivityCreated reads the arguments.
     */
    String instrumentId = "";
    private int itemType = 3;
    /**
     * Bars currently charted, oldest first. Its indices are the x values of every candle, volume
     * bar, average and indicator entry, so the derived lists must keep the same length as this
     * one.
     */
    private ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quoteItems;

    /**
     * Quote header views, written only by updateQuoteInfo.
     */
    private TextView bidPriceView, askPriceView, bidVolumeView, askVolumeView;
    private TextView lastPriceView, changeView, openInterestView, openInterestChangeView;

    private ImageView fullscreenImage;
    /**
     * False while a k-line request is in flight and set true at the end of onKLineDataLoaded.
     */
    boolean dataLoaded = false;

    /**
     * One of six strings set by onClick; it selects the request granularity, the label substrings,
     * the candle style and whether ticks fold into a daily bar.
     */
    String period = "1day";
    /**
     * Page 1 replaces the bar list in onKLineDataLoaded; any other page is prepended as older
     * history.
     */
    int pageIndex = 1;
    /**
     * Fixed at 200 in the constructor and sent with every k-line request.
     */
    private final int pageSize;
    boolean refreshing;
    /**
     * Current popup placement: 0 hidden, 1 anchored with no x offset, 2 anchored at
     * ScreenUtils.getPopupOffset(); only showIndicatorPopup changes it.
     */
    private int popupIndex;
    /**
     * Bar index that setVisibleRange puts at the left edge, minus half a bar.
     */
    private int scrollIndex;
    /**
     * Index of the bar whose values the MA, indicator and volume labels show; onKLineDataLoaded
     * moves it up when older bars are prepended so it keeps pointing at the same bar.
     */
    int lastIndex;

    private TextView minuteButton, halfHourButton, hourButton, dayButton, weekButton, monthButton;

    /**
     * The period button drawn in the selected color; highlightPeriodButton restores its color
     * before choosing another.
     */
    private TextView selectedPeriodView;

    private TextView indicatorSwitchText;
    private TextView popupAnchorView;
    ProgressBar loadingBar;
    RelativeLayout detailPanel;
    TextView expandView;

    /**
     * Only this chart accepts touches; the indicator and volume charts are shown at the same x
     * range through setVisibleRange.
     */
    CombinedChart mainChart;
    CombinedChart indicatorChart;
    CombinedChart volumeChart;

    /**
     * MA labels are written by updateMaLabels, the indicator header and values by
     * updateIndicatorLabels, and the volume line by updateVolumeText.
     */
    private TextView ma5View, ma10View, ma20View, ma40View, ma60View, maExtraView;
    private TextView indicatorTitleView, indicatorValue1View, indicatorValue2View, indicatorValue3View, indicatorValue4View;
    private TextView volumeText, turnoverLabelView;

    /**
     * Popup showing one bar's details; its value views below are filled by updateDetailPanel.
     */
    private PopupWindow infoPopup;
    private TextView dateView, openView, highView, lowView, closeView;
    private TextView changeAmountView, changePercentView, volumeValueView, openInterestValueView, openInterestDeltaView;

    /**
     * Calculator for CCI, WR, MACD and RSI; the other indicators come from static
     * IndicatorCalculator methods.
     */
    private TalibCalculator talibCore;
    /**
     * Out-parameter holders passed to every TalibCalculator call; each call overwrites them and
     * this class never reads them back.
     */
    private IndicatorBuffer beginIndexRef;
    private IndicatorBuffer countRef;
    /**
     * Selected indicator 0..10: ATR, DMI, CCI, PSY, ROC, MTM, MACD, KDJ, RSI, WR, BIAS. 6 (MACD)
     * is the start value because the indicator chart is first built with MACD.
     */
    private int indicatorType;
    Gson gson;
    private Handler handler;
    /**
     * Scale passed to every NumberFormatter call in this class; 0 by default and 1 for SGX
     * instruments.
     */
    private int priceScale;
    /**
     * Bar index to x-axis text; cleared and rebuilt on each page load and extended by
     * appendNewBar.
     */
    Map<Integer, String> xLabels;
    private SocketListener socketListener;

    /**
     * Candle, volume and MA entry lists run parallel to quoteItems, one entry per bar with x equal
     * to the bar index.
     */
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<BarEntry> volumeEntries;
    private List<Entry> ma5Entries, ma10Entries, ma20Entries, ma40Entries, ma60Entries;

    /**
     * Candle set inside the main chart; null makes refreshCharts rebuild the whole main chart
     * data.
     */
    CandleDataSet candleDataSet;
    private BarDataSet volumeDataSet;
    private BarDataSet macdBarDataSet;
    private LineDataSet ma5Set, ma10Set, ma20Set, ma40Set, ma60Set;

    /**
     * One array of line sets per indicator, built lazily by its compute method and set back to
     * null by resetIndicators.
     */
    private LineDataSet[] cciSets, wrSets, kdjSets, atrSets, mtmSets, biasSets, dmiSets, psySets, rocSets, macdSets, rsiSets;

    /**
     * Price arrays are reallocated by fillPriceArrays and patched in place per tick by
     * updateLastTick; resultBuffer and series1..3 are scratch outputs shared by every indicator.
     */
    private double[] highPrices, lowPrices, closePrices, openPrices;
    private double[] resultBuffer, series1, series2, series3;

    /**
     * Each case pairs a button id used in bindViews with a period string and the index
     * highlightPeriodButton expects; ids and indices must stay in step with those assignments.
     * resetIndicators runs after every click, even when the tapped period is already selected, so
     * the charts are rebuilt and reloaded from page 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131233008:
                period = "1min";
                highlightPeriodButton(0);
                break;
            case 2131233011:
                period = "30min";
                highlightPeriodButton(1);
                break;
            case 2131233007:
                period = "1hour";
                highlightPeriodButton(2);
                break;
            case 2131233006:
                period = "1day";
                highlightPeriodButton(3);
                break;
            case 2131233010:
                period = "1week";
                highlightPeriodButton(4);
                break;
            case 2131233009:
                period = "1month";
                highlightPeriodButton(5);
                break;
        }
        resetIndicators();
    }

    /**
     * Restores the previous selection's color first, then colors the new button and remembers it
     * so the next call can undo it. An index outside 0..5 only resets the old button and leaves
     * selectedPeriodView unchanged, so no button would look selected.
     */
    private void highlightPeriodButton(int i) {
        selectedPeriodView.setTextColor(ColorUtil.getColor(2131034478));

        switch (i) {
            default:
                break;
            case 0:
                minuteButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = minuteButton;
                break;
            case 1:
                halfHourButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = halfHourButton;
                break;
            case 2:
                hourButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = hourButton;
                break;
            case 3:
                dayButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = dayButton;
                break;
            case 4:
                weekButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = weekButton;
                break;
            case 5:
                monthButton.setTextColor(ColorUtil.getColor(2131034381));
                selectedPeriodView = monthButton;
                break;
        }
    }

    /**
     * Sets defaults before any view exists: 200 bars per page, MACD as the starting indicator and
     * priceScale 0 until onActivityCreated sees an SGX instrument. The handler is created here so
     * onActivityCreated can post to it and onDestroy can clear it.
     */
    public Quotation_details_kLine() {
        pageSize = 200;
        refreshing = false;
        popupIndex = 0;
        scrollIndex = 0;
        lastIndex = 0;

        beginIndexRef = new IndicatorBuffer();
        countRef = new IndicatorBuffer();
        indicatorType = 6;
        gson = new Gson();
        handler = new MainHandler(this);
        priceScale = 0;
    }

    /**
     * Resolves every view from rootView. It must run before bindListeners, configureCharts and any
     * label update, since those use these fields without null checks, apart from expandView in
     * bindListeners and detailPanel in togglePanel.
     */
    private void bindViews() {
        // init creates another calculator, which replaces this one.
        talibCore = new TalibCalculator();

        mainChart = (CombinedChart) rootView.findViewById(2131230980);
        volumeChart = (CombinedChart) rootView.findViewById(2131230979);
        indicatorChart = (CombinedChart) rootView.findViewById(2131230981);
        // The indicator pane is display-only; configureCharts disables touch here again along with
        // the volume chart.
        indicatorChart.setTouchEnabled(false);

        indicatorSwitchText = (TextView) rootView.findViewById(2131232998);

        popupAnchorView = (TextView) rootView.findViewById(2131233005);

        loadingBar = (ProgressBar) rootView.findViewById(2131231837);

        askPriceView = (TextView) rootView.findViewById(2131233003);
        bidPriceView = (TextView) rootView.findViewById(2131232982);
        openInterestView = (TextView) rootView.findViewById(2131232999);
        askVolumeView = (TextView) rootView.findViewById(2131233004);
        bidVolumeView = (TextView) rootView.findViewById(2131232983);
        openInterestChangeView = (TextView) rootView.findViewById(2131233000);

        lastPriceView = (TextView) rootView.findViewById(2131233002);
        changeView = (TextView) rootView.findViewById(2131232984);

        ma5View = (TextView) rootView.findViewById(2131232985);
        ma10View = (TextView) rootView.findViewById(2131232986);
        ma20View = (TextView) rootView.findViewById(2131232987);
        ma40View = (TextView) rootView.findViewById(2131232988);
        ma60View = (TextView) rootView.findViewById(2131232989);

        maExtraView = (TextView) rootView.findViewById(2131232990);

        indicatorTitleView = (TextView) rootView.findViewById(2131232991);
        indicatorValue1View = (TextView) rootView.findViewById(2131232992);
        indicatorValue2View = (TextView) rootView.findViewById(2131232993);
        indicatorValue3View = (TextView) rootView.findViewById(2131232994);
        indicatorValue4View = (TextView) rootView.findViewById(2131232995);

        volumeText = (TextView) rootView.findViewById(2131232997);
        turnoverLabelView = (TextView) rootView.findViewById(2131232996);

        minuteButton = (TextView) rootView.findViewById(2131233008);
        halfHourButton = (TextView) rootView.findViewById(2131233011);
        hourButton = (TextView) rootView.findViewById(2131233007);
        dayButton = (TextView) rootView.findViewById(2131233006);
        // The day button starts as the selected one, matching the default period "1day"; both
        // fields refer to the same view.
        selectedPeriodView = (TextView) rootView.findViewById(2131233006);
        weekButton = (TextView) rootView.findViewById(2131233010);
        monthButton = (TextView) rootView.findViewById(2131233009);

        detailPanel = (RelativeLayout) rootView.findViewById(2131232037);
        expandView = (TextView) rootView.findViewById(2131233001);

        fullscreenImage = (ImageView) rootView.findViewById(2131231220);

    }

    /**
     * popupIndex 0 means hidden, 1 means anchored with no offset, and 2 means anchored with
     * ScreenUtils.getPopupOffset(). Repeating the same selection only re-shows a popup that is
     * currently hidden.
     */
    final void showIndicatorPopup(int selection) {
        // Built lazily so a call before init has created the popup still works.
        if (infoPopup == null) {
            createPopup();
        }
        // Stops rather than attach a popup window to an activity that is finishing.
        if (infoPopup == null || getActivity().isFinishing()) {
            return;
        }
        // A new selection always repositions: a visible popup is dismissed first so showAsDropDown
        // can place it at the new x offset, and selection 0 only hides it.
        if (popupIndex != selection) {
            popupIndex = selection;
            if (popupIndex == 2) {
                if (infoPopup != null && infoPopup.isShowing()) {
                    infoPopup.dismiss();
                }
                infoPopup.showAsDropDown(this.popupAnchorView, ScreenUtils.getPopupOffset(), 0);
            } else if (popupIndex == 1) {
                if (infoPopup != null && infoPopup.isShowing()) {
                    infoPopup.dismiss();
                }
                infoPopup.showAsDropDown(this.popupAnchorView, 0, 0);
            } else if (infoPopup != null) {
                infoPopup.dismiss();
            }
        } else if (!infoPopup.isShowing()) {
            if (this.popupIndex == 2) {
                infoPopup.showAsDropDown(this.popupAnchorView, ScreenUtils.getPopupOffset(), 0);
            } else if (popupIndex == 1) {
                infoPopup.showAsDropDown(this.popupAnchorView, 0, 0);
            }
        }
    }

    /**
     * Must run after bindViews. The price chart's selection and gesture callbacks, the indicator
     * label tap and the fullscreen image each get a helper listener holding this fragment, and all
     * six period buttons go to onClick.
     */
    final void bindListeners() {
        if (expandView != null) {
            expandView.setOnClickListener(new ToggleClickListener(this));

        }

        mainChart.setOnChartValueSelectedListener(new ChartValueListener(this));
        mainChart.setOnChartGestureListener(new ChartGestureListener(this));
        indicatorSwitchText.setOnClickListener(new IndicatorClickListener(this));

        fullscreenImage.setOnClickListener(new FullscreenClickListener(this));

        minuteButton.setOnClickListener(this);
        halfHourButton.setOnClickListener(this);
        hourButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);

    }

    /**
     * Styles the three charts alike: x granularity 1, half a bar of padding at both ends and four
     * fixed labels, so x positions line up across panes once setVisibleRange gives them the same
     * window. Right axes draw labels inside the chart, left axes are off, and only the price chart
     * takes touches.
     */
    private void configureCharts() {
        //主图
        mainChart.setDrawGridBackground(false);
        mainChart.getDescription().setEnabled(false);

        //双击缩放
        mainChart.setDoubleTapToZoomEnabled(false);
        //缩放的时候是否自适应最大值和最小值
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.setHighLightMode(2);
        //图例
        mainChart.getLegend().setEnabled(false);
        //启动拖拽和 启动缩放
        mainChart.setDragEnabled(true);
        mainChart.setScaleYEnabled(false);
        //设置图表是否支持捏合放大
        mainChart.setPinchZoom(false);
        mainChart.setMinOffset(5);
        mainChart.setExtraTopOffset(5f);
        mainChart.setExtraBottomOffset(5f);
        //隐藏左边Y轴
        mainChart.getAxisLeft().setEnabled(false);
        mainChart.setDragYEnabled(false);
        //绘制水印
        mainChart.setmDrawWatermark(false);

        // Granularity 1 keeps axis labels on whole bar indices, which are also the keys of
        // xLabels.
        XAxis xAxis = mainChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(4, true);
        xAxis.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCenterAxisLabels(false);
        // Half a bar of space at each end lets the first and last candle show in full;
        // setVisibleRange moves to scrollIndex - 0.5 for the same reason.
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        xAxis.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));


        //RightYAxis = Right
        YAxis rightAxis = mainChart.getAxisRight();
        rightAxis.setLabelCount(4, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        rightAxis.setDrawAxisLine(false);

        rightAxis.setXOffset(0.0F);
        rightAxis.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        rightAxis.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));


        //指标图
        indicatorChart.setDrawGridBackground(false);
        indicatorChart.getDescription().setEnabled(false);
        indicatorChart.setAutoScaleMinMaxEnabled(true);
        indicatorChart.setDoubleTapToZoomEnabled(false);
        indicatorChart.setHighLightMode(2);
        indicatorChart.getLegend().setEnabled(false);
        indicatorChart.setDragEnabled(true);
        indicatorChart.setScaleYEnabled(false);
        indicatorChart.setMinOffset(5);
        indicatorChart.setExtraTopOffset(5f);
        indicatorChart.setExtraBottomOffset(2);
        indicatorChart.setTouchEnabled(false);


        XAxis xAxis2 = indicatorChart.getXAxis();
        //设置绘制x轴值 在底部
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setGranularity(1f);
        xAxis2.setSpaceMax(0.5f);
        xAxis2.setSpaceMin(0.5f);
        xAxis2.setLabelCount(4, true);
        xAxis2.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        xAxis2.setAvoidFirstLastClipping(true);
        // The indicator chart's x labels come from XAxisFormatter, which holds this fragment.
        xAxis2.setValueFormatter(new XAxisFormatter(this));

        xAxis2.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        xAxis2.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));

        //RightYAxis = Right
        YAxis rightAxis2 = indicatorChart.getAxisRight();
        //y轴标签数
        rightAxis2.setLabelCount(4, true);
        //y轴标签显示位置
        rightAxis2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis2.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        rightAxis2.setDrawAxisLine(false);

        rightAxis2.setXOffset(0.0F);
        rightAxis2.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        rightAxis2.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));


        //LeftYAxis = LEFT
        YAxis leftAxis = indicatorChart.getAxisLeft();
        leftAxis.setEnabled(false);


        //成交量图
        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setMinOffset(5);
        volumeChart.setExtraTopOffset(5f);
        volumeChart.setExtraBottomOffset(2);
        volumeChart.setTouchEnabled(false);

        XAxis xAxis4 = volumeChart.getXAxis();
        xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis4.setGranularity(1f);
        xAxis4.setLabelCount(4, true);
        xAxis4.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        xAxis4.setAvoidFirstLastClipping(true);
        xAxis4.setCenterAxisLabels(false);
        xAxis4.setSpaceMin(0.5f);
        xAxis4.setSpaceMax(0.5f);

        xAxis4.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        xAxis4.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));


        //RightYAxis = Right
        YAxis rightAxis4 = volumeChart.getAxisRight();
        // Volume cannot be negative, so the axis is pinned at 0 rather than auto-scaled below the
        // smallest bar.
        rightAxis4.setAxisMinimum(0.0F);
        rightAxis4.setLabelCount(4, true);
        rightAxis4.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis4.enableGridDashedLine(6.0F, 3.0F, 1.0F);
        rightAxis4.setDrawAxisLine(false);

        rightAxis4.setXOffset(0.0F);
        rightAxis4.setGridColor(ResourceUtil.getColor(getContext(), 2130903167));
        rightAxis4.setTextColor(ResourceUtil.getColor(getContext(), 2130903164));


        YAxis leftAxis4 = volumeChart.getAxisLeft();
        leftAxis4.setEnabled(false);


    }

    /**
     * Reads the start-up arguments, then posts InitRunnable after the "time" delay, which is 0
     * when missing or when there are no arguments; onDestroy removes it if it has not run yet. SGX
     * instruments switch priceScale to 1 before any value is formatted.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int delayTime = 0;
        if (getArguments() != null) {
            delayTime = getArguments().getInt("time", 0);
            instrumentId = getArguments().getString("instrumentId");
            if (StringUtils.isNotEmpty(instrumentId) && instrumentId.startsWith("SGX")) {
                priceScale = 1;
            }
            itemType = getArguments().getInt("itemType", 3);
        }

        handler.postDelayed(new InitRunnable(this), delayTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root.
        rootView = inflater.inflate(2131362201, null);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending handler posts so nothing touches the views after destruction, and
        // unregisters the socket listener under the key used in init.
        handler.removeCallbacksAndMessages(null);
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
    }

    /**
     * Recomputes CCI(14) over the first size bars. Like every indicator method here it zeroes the
     * shared buffer first, because the buffers are reused by all indicators and could otherwise
     * keep values from the previous one. Sets are built once and later refilled with setValues, so
     * the object already added to the chart stays the same.
     */
    private void computeCci(int size) {
        for (int i = 0; i < size; i++) {
            resultBuffer[i] = 0.0D;
        }
        // The range 0..size-1 covers every bar; size must not exceed the buffer length
        // fillPriceArrays gave the arrays.
        talibCore.cci(0, size - 1, highPrices, lowPrices, closePrices, 14, beginIndexRef, countRef, resultBuffer);
        if (cciSets == null) {
            cciSets = new LineDataSet[1];
            cciSets[0] = createLineSet(ChartDataConverter.toEntries(resultBuffer, quoteItems), "cci", -4070146);
            // Only the first line of each indicator draws the vertical highlight, so a selection
            // shows one marker instead of one per line.
            cciSets[0].setDrawVerticalHighlightIndicator(true);
            cciSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        cciSets[0].setValues(ChartDataConverter.toEntries(resultBuffer, quoteItems));
    }


    /**
     * DMI(14,6) fills four buffers: PDI, MDI, ADX and ADXR in that order, and
     * updateIndicatorLabels reads them back from the same array positions.
     */
    private void computeDmi(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
            series3[i] = 0.0D;
            resultBuffer[i] = 0.0D;
        }
        IndicatorCalculator.dmi(14, 6, highPrices, lowPrices, openPrices, closePrices, series1, series2, series3, resultBuffer);
        if (dmiSets == null) {
            dmiSets = new LineDataSet[4];
            dmiSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "dmi-pdi", ResourceUtil.getColor(getContext(), 2130903166));
            dmiSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "dmi-mdi", ColorUtil.getColor(2131034519));
            dmiSets[2] = createLineSet(ChartDataConverter.toEntries(series3, quoteItems), "dmi-adk", ColorUtil.getColor(2131034400));
            dmiSets[3] = createLineSet(ChartDataConverter.toEntries(resultBuffer, quoteItems), "dmi-adxr", ColorUtil.getColor(2131034232));
            dmiSets[0].setDrawVerticalHighlightIndicator(true);
            dmiSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        dmiSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        dmiSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
        dmiSets[2].setValues(ChartDataConverter.toEntries(series3, quoteItems));
        dmiSets[3].setValues(ChartDataConverter.toEntries(resultBuffer, quoteItems));
    }


    /**
     * KDJ(9,3,3) writes K, D and J into series1..3; IndicatorCalculator.kdj takes its price arrays
     * in the order high, close, low.
     */
    private void computeKdj(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
            series3[i] = 0.0D;
        }
        IndicatorCalculator.kdj(9, 3, 3, highPrices, closePrices, lowPrices, series1, series2, series3);
        if (kdjSets == null) {
            kdjSets = new LineDataSet[3];
            kdjSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "kdj-k", ResourceUtil.getColor(getContext(), 2130903166));
            kdjSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "kdj-d", ColorUtil.getColor(2131034519));
            kdjSets[2] = createLineSet(ChartDataConverter.toEntries(series3, quoteItems), "kdj-j", ColorUtil.getColor(2131034400));
            kdjSets[0].setDrawVerticalHighlightIndicator(true);
            kdjSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        kdjSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        kdjSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
        kdjSets[2].setValues(ChartDataConverter.toEntries(series3, quoteItems));
    }


    /**
     * Rebuilds all five averages from candleEntries, so it must run after the candle list is final
     * for this refresh. Existing sets are refilled instead of replaced because the main chart's
     * LineData already holds these objects when refreshCharts only updates values.
     */
    private void updateMaLines() {
        ma5Entries = computeMovingAverage(5);
        ma10Entries = computeMovingAverage(10);
        ma20Entries = computeMovingAverage(20);
        ma40Entries = computeMovingAverage(40);
        ma60Entries = computeMovingAverage(60);

        if (this.ma5Set == null) {
            this.ma5Set = createLineSet(this.ma5Entries, "ma5Line", ColorUtil.getColor(2131034471));
        } else {
            this.ma5Set.setValues(this.ma5Entries);
        }

        if (this.ma10Set == null) {
            this.ma10Set = createLineSet(this.ma10Entries, "ma10Line", ColorUtil.getColor(2131034519));
        } else {
            this.ma10Set.setValues(this.ma10Entries);
        }

        if (this.ma20Set == null) {
            this.ma20Set = createLineSet(this.ma20Entries, "ma20Line", ColorUtil.getColor(2131034400));
            this.ma20Set.setDrawCircles(false);
        } else {
            this.ma20Set.setValues(this.ma20Entries);
        }

        if (ma40Set == null) {
            ma40Set = createLineSet(this.ma40Entries, "ma40Line", ColorUtil.getColor(2131034232));
        } else {
            ma40Set.setValues(this.ma40Entries);
        }


        if (ma60Set == null) {
            ma60Set = createLineSet(this.ma60Entries, "ma60Line", ColorUtil.getColor(2131034478));
        } else {
            ma60Set.setValues(this.ma60Entries);
        }
    }

    /**
     * Used after a period change. Nulling every data set makes refreshCharts rebuild all three
     * charts instead of pouring new values into sets built for the old period, and indicatorType
     * returns to MACD because the rebuilt indicator chart always starts with MACD. onShow hides
     * the popup and clears the highlight, and the detail panel is hidden before page 1 is
     * requested.
     */
    private void resetIndicators() {
        indicatorType = 6;
        pageIndex = 1;
        candleDataSet = null;
        macdBarDataSet = null;
        volumeDataSet = null;
        ma5Set = null;
        ma10Set = null;
        ma20Set = null;
        ma40Set = null;
        ma60Set = null;
        atrSets = null;
        biasSets = null;
        cciSets = null;
        dmiSets = null;
        mtmSets = null;
        macdSets = null;
        kdjSets = null;
        psySets = null;
        rocSets = null;
        rsiSets = null;
        wrSets = null;
        onShow();
        expandView.setVisibility(View.GONE);
        detailPanel.setVisibility(View.GONE);
        // Notifies the base class's listener, when one is set, before the new request goes out.
        if (infoListener != null) {
            infoListener.onRefresh();
        }
        requestKLineData();
    }


    /**
     * Copies open, close, high and low out of candleEntries into new arrays of the bar count and
     * sizes the four scratch buffers the same, so every indicator can run over indices 0..size-1.
     * With no candles it returns early and keeps the previous arrays.
     */
    private void fillPriceArrays() {
        int size = candleEntries.size();
        if (size <= 0) {
            return;
        }
        openPrices = new double[size];
        closePrices = new double[size];
        highPrices = new double[size];
        lowPrices = new double[size];
        resultBuffer = new double[size];
        series1 = new double[size];
        series2 = new double[size];
        series3 = new double[size];

        for (int i = 0; i < size; i++) {
            openPrices[i] = candleEntries.get(i).getOpen();
            closePrices[i] = candleEntries.get(i).getClose();
            highPrices[i] = candleEntries.get(i).getHigh();
            lowPrices[i] = candleEntries.get(i).getLow();
        }
    }


    /**
     * Williams %R over 14 bars into resultBuffer; the set is created once and then refilled.
     */
    private void computeWr(int size) {
        for (int i = 0; i < size; i++) {
            resultBuffer[i] = 0.0D;
        }
        talibCore.willR(0, size - 1, highPrices, lowPrices, closePrices, 14, beginIndexRef, countRef, resultBuffer);
        if (wrSets == null) {
            wrSets = new LineDataSet[1];
            wrSets[0] = createLineSet(ChartDataConverter.toEntries(resultBuffer, quoteItems), "wr", ResourceUtil.getColor(getContext(), 2130903166));
            wrSets[0].setDrawVerticalHighlightIndicator(true);
            wrSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        wrSets[0].setValues(ChartDataConverter.toEntries(resultBuffer, quoteItems));
    }


    /**
     * Creates the volume set on first use, otherwise swaps in the current volumeEntries. Each bar
     * entry carries its own value from PriceColorUtil.getBarColor, set when the entry is built.
     */
    private void updateVolumeDataSet() {
        if (volumeDataSet == null) {
            volumeDataSet = new BarDataSet(volumeEntries, "");
            volumeDataSet.setDrawValues(false);
            volumeDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            volumeDataSet.setDrawIcons(false);
            volumeDataSet.setHighlightEnabled(false);
        } else {
            volumeDataSet.setValues(volumeEntries);
        }
    }

    /**
     * Always builds a new candle set around candleEntries. Daily data is drawn with
     * setShowCandleBar(true) and highlighting off; other periods use setShowCandleBar(false) with
     * highlighting on. The rising and falling color values are the same two values computeMacd
     * uses for positive and negative bars.
     */
    private void configureCandleSet() {
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setDecreasingColor(-14706340);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(-2686961);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(-6710887);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        candleDataSet.setHighLightColor(ResourceUtil.getColor(getActivity(), 2130903159));
        if ("1day".equals(period)) {
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setShowCandleBar(true);
        } else {
            candleDataSet.setHighlightEnabled(true);
            candleDataSet.setShowCandleBar(false);
        }


    }

    /**
     * Marks the data as not loaded and shows the progress bar, then asks for page pageIndex of
     * pageSize bars. A DayDataCallback is added only for the first page of daily data; every other
     * request passes null.
     */
    final void requestKLineData() {
        dataLoaded = false;
        loadingBar.setVisibility(View.VISIBLE);

        KLineCallback klCallback = new KLineCallback(this);
        NetworkRequest.requestKLine(klCallback, instrumentId, period, pageIndex, pageSize, pageIndex == 1 && period.equals("1day") ? new DayDataCallback(this) : null);
    }

    /**
     * Fetches the current quote from the path instrumentId + "/current" and hands the reply to
     * CurrentQuoteCallback.
     */
    private void requestCurrentQuote() {
        CurrentQuoteCallback cqCallback = new CurrentQuoteCallback(this);
        NetworkRequest.get(cqCallback, instrumentId + "/current", null);
    }

    /**
     * Out-of-range selections, including -1, fall back to the newest bar; with 200 bars an index
     * of 250 shows bar 199. volumeEntries must be as long as quoteItems for this lookup to
     * succeed.
     */
    final void updateVolumeText(int selectedIndex) {
        if (selectedIndex >= quoteItems.size() || selectedIndex < 0) {
            selectedIndex = quoteItems.size() - 1;
        }

        String volumeText = NumberFormatter.format(priceScale, (double) volumeEntries.get(selectedIndex).getY());
        this.volumeText.setText("VOL: " + volumeText);

        turnoverLabelView.setText("CJL");


    }


    /**
     * The chart style and empty lists come first because the two requests and the socket listener
     * write into them. The socket listener is registered last, under the key onDestroy uses to
     * remove it.
     */
    public void init() {
        talibCore = new TalibCalculator();
        configureCharts();
        candleEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        xLabels = new HashMap<>();
        quoteItems = new ArrayList<>();
        requestCurrentQuote();
        requestKLineData();
        createPopup();
        socketListener = new QuoteSocketListener(this);

        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

    /**
     * Shows or hides the detail panel and expandView together, so after each call both have the
     * same visibility.
     */
    public void togglePanel() {
        if (detailPanel == null) {
            return;
        }
        if (detailPanel.getVisibility() == View.VISIBLE) {
            expandView.setVisibility(View.GONE);
            detailPanel.setVisibility(View.GONE);
        } else {
            expandView.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * kline 数据回调
     */
    private void onKLineDataLoaded(List<Quotation_details_four_bean.Quotation_details_four_beanData> quoteItems) {
        // A null page is ignored; charts, lists and dataLoaded stay as they were.
        if (quoteItems == null) {
            return;
        }
        int size = quoteItems.size();
        // For later pages scrollIndex becomes the number of rows received, so the view opens at
        // the bar that was oldest before the prepend; 200 older rows give a left edge at 199.5,
        // bar 200 being the old bar 0.
        scrollIndex = size;
        //首次加载
        if (pageIndex == 1) {
            scrollIndex = 0;
            this.quoteItems.clear();
        }
        // All entry lists are rebuilt from quoteItems on every page, so x values are renumbered
        // from 0 after older bars are prepended.
        xLabels.clear();
        candleEntries.clear();
        volumeEntries.clear();
        if (quoteItems.size() > 0) {
            int tempSize = quoteItems.size();
            if (pageIndex == 1) {
                for (int i = 0; i < tempSize; i++) {
                    // Rows without an instrument_id are dropped, so quoteItems can hold fewer rows
                    // than the response.
                    if (!StringUtils.isEmpty(quoteItems.get(i).instrument_id)) {
                        this.quoteItems.add(quoteItems.get(i));
                    }
                }
                //首次的lastIndex
                lastIndex = this.quoteItems.size() - 1;
            } else {
                //加载更多的数据插在前面
                for (int i = tempSize - 1; i > -1; i--) {
                    // Walking the page backwards while inserting at 0 keeps it oldest first in
                    // front of the existing bars. lastIndex rises by one per inserted row, so 199
                    // becomes 399 after 200 rows.
                    if (!StringUtils.isEmpty(quoteItems.get(i).instrument_id)) {
                        this.quoteItems.add(0, quoteItems.get(i));
                        lastIndex++;
                    }
                }
            }
        }

        // maxPrice and minPrice hold the extremes of the current month group, and the two indices
        // point at the candles that hold them.
        float maxPrice = Float.MIN_VALUE, minPrice = Float.MAX_VALUE;
        int highestVisibleIndex = -1, lowestVisibleIndex = -1;
        int[] maxDayInfo = new int[2];
        for (int i = 0; i < this.quoteItems.size(); i++) {
            Quotation_details_four_bean.Quotation_details_four_beanData data = this.quoteItems.get(i);
            if (data == null) {
                continue;
            }
            //label
            String tempString = data.datetime;
            // Datetimes of 16 characters or fewer get an empty label. Otherwise 1min uses the text
            // from index 11 to the end, 30min and 1hour use 11 to 16, and day, week and month use
            // 2 to 10.
            if (tempString == null || tempString.length() <= 16) {
                xLabels.put(i, "");
            } else {
                switch (period) {
                    case "1min":
                        xLabels.put(i, data.datetime.substring(11));
                        break;
                    case "30min":
                        xLabels.put(i, data.datetime.substring(11, 16));
                        break;
                    case "1hour":
                        xLabels.put(i, data.datetime.substring(11, 16));
                        break;
                    case "1day":
                        xLabels.put(i, data.datetime.substring(2, 10));
                        break;
                    case "1week":
                        xLabels.put(i, data.datetime.substring(2, 10));
                        break;
                    case "1month":
                        xLabels.put(i, data.datetime.substring(2, 10));
                        break;
                }
            }
            //蜡烛线
            candleEntries.add(new CandleHighLowEntry(i, data.highest_price, data.lowest_price, data.open_price, data.close_price, false, false));
            //最高最低
            if ("1day".equals(period)) {
                // Daily candles are grouped by the year and month parsed from the first ten
                // characters. Within a group the highest high and lowest low are tracked; when the
                // month changes, the previous group's two candles are flagged and tracking
                // restarts at the current bar.
                if (StringUtils.isNotEmpty(data.datetime) && data.datetime.length() > 10) {
                    int[] tempDay = new int[2];
                    String time = data.datetime.substring(0, 10);
                    tempDay[0] = DateUtils.getYear(time);
                    tempDay[1] = DateUtils.getMonth(time);
                    // A year and month of both zero counts as an unparsable date: the bar is
                    // logged and left out of the grouping.
                    if (tempDay[0] != 0 || tempDay[1] != 0) {
                        // Inside the same month only a strictly higher high or lower low moves the
                        // marker, so a tie keeps the earlier bar.
                        if (tempDay[0] == maxDayInfo[0] && tempDay[1] == maxDayInfo[1]) {
                            if (data.highest_price > maxPrice) {
                                highestVisibleIndex = candleEntries.size() - 1;
                                maxPrice = data.highest_price;
                            }
                            if (data.lowest_price < minPrice) {
                                lowestVisibleIndex = candleEntries.size() - 1;
                                minPrice = data.lowest_price;
                            }
                        } else {
                            maxDayInfo[0] = tempDay[0];
                            maxDayInfo[1] = tempDay[1];

                            // Closes the previous group; at the first dated bar both indices are
                            // still -1, so nothing is flagged.
                            if (highestVisibleIndex >= 0 && highestVisibleIndex < candleEntries.size()) {
                                CandleHighLowEntry he = (CandleHighLowEntry) candleEntries
                                        .get(highestVisibleIndex);
                                he.setHighFlag(true);
                            }
                            if (lowestVisibleIndex >= 0 && lowestVisibleIndex < candleEntries.size()) {
                                CandleHighLowEntry he = (CandleHighLowEntry) candleEntries
                                        .get(lowestVisibleIndex);
                                he.setLowFlag(true);
                            }
                            maxPrice = data.highest_price;
                            minPrice = data.lowest_price;
                            highestVisibleIndex = candleEntries.size() - 1;
                            lowestVisibleIndex = candleEntries.size() - 1;
                        }
                    } else {
                        Logger.debug("时间  " + data.datetime + "    index " + i + "   0：" + " " + tempDay[0] + "   1:" + tempDay[1]);
                    }
                }
            }
            //成交量
            volumeEntries.add(new BarEntry(i, data.volume, PriceColorUtil.getBarColor(data.close_price - data.open_price)));
        }
        // The last month group never sees a month change inside the loop, so its markers are set
        // here.
        if (highestVisibleIndex >= 0 && highestVisibleIndex < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(highestVisibleIndex)).setHighFlag(true);
        }
        if (lowestVisibleIndex >= 0 && lowestVisibleIndex < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(lowestVisibleIndex)).setLowFlag(true);
        }
        // First page: the view starts 30 bars from the end, matching the 30-bar width
        // refreshCharts uses on page 1; 200 bars give a left edge at 169.5 with bars 170 to 199 on
        // screen.
        if (scrollIndex == 0) {
            scrollIndex = this.quoteItems.size() - 30;
        }
        // An empty list clears all three charts. Otherwise refreshCharts repositions the view and
        // the labels show lastIndex.
        if (this.quoteItems.size() == 0) {
            mainChart.clear();
            indicatorChart.clear();
            volumeChart.clear();
        } else {
            refreshCharts(false);
            updateMaLabels(lastIndex);

            //指标 头信息
            updateIndicatorLabels(lastIndex);

            updateVolumeText(lastIndex);
        }

        dataLoaded = true;
    }

    /**
     * ATR(26) puts TR in series1 and ATR in series2, as updateIndicatorLabels labels them; both
     * are converted in a single toEntryLists call.
     */
    private void computeAtr(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
        }
        IndicatorCalculator.atr(26, highPrices, closePrices, lowPrices, series1, series2);
        List<List<Entry>> indicatorData = ChartDataConverter.toEntryLists(series1, series2, quoteItems);
        if (atrSets == null) {
            atrSets = new LineDataSet[2];
            atrSets[0] = createLineSet(indicatorData.get(0), "atr", ColorUtil.getColor(2131034519));
            atrSets[1] = createLineSet(indicatorData.get(1), "atr2", ResourceUtil.getColor(getContext(), 2130903166));
            atrSets[0].setDrawVerticalHighlightIndicator(true);
            atrSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            atrSets[0].setValues(indicatorData.get(0));
            atrSets[1].setValues(indicatorData.get(1));
        }
    }

    /**
     * BIAS(6,12,24) over closes only, into series1..3; the set tags are not read anywhere in this
     * class.
     */
    private void computeBias(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
            series3[i] = 0.0D;
        }
        IndicatorCalculator.bias(6, 12, 24, closePrices, series1, series2, series3);
        if (biasSets == null) {
            biasSets = new LineDataSet[3];
            biasSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "kdj-bias1", ResourceUtil.getColor(getContext(), 2130903166));
            biasSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "bias2-d", ColorUtil.getColor(2131034519));
            biasSets[2] = createLineSet(ChartDataConverter.toEntries(series3, quoteItems), "bias3-j", ColorUtil.getColor(2131034400));
            biasSets[0].setDrawVerticalHighlightIndicator(true);
            biasSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        biasSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        biasSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
        biasSets[2].setValues(ChartDataConverter.toEntries(series3, quoteItems));
    }

    /**
     * Writes the header and up to four values of the selected indicator at one bar, clamping the
     * index like updateVolumeText. Each branch returns without touching the labels when its sets
     * are not built yet. Only DMI uses the fourth view, so it is hidden up front, and unused
     * second and third views become INVISIBLE so they keep their space.
     */
    final void updateIndicatorLabels(int selectedIndex) {
        if (selectedIndex >= quoteItems.size() || selectedIndex < 0) {
            selectedIndex = quoteItems.size() - 1;
        }
        indicatorValue4View.setVisibility(View.GONE);
        // Any exception in a lookup, such as an index past the end of a series, ends the update
        // and keeps whatever labels were already written.
        try {
            if (indicatorType == 0) {
                if (atrSets == null || atrSets.length < 2) {
                    return;
                }
                List<Entry> atrSeries = atrSets[0].getValues();
                List<Entry> tempSeries = atrSets[1].getValues();
                indicatorTitleView.setText(" ATR(26)");
                indicatorValue1View.setText("TR: " + NumberFormatter.format(priceScale, (double) atrSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("ATR: " + NumberFormatter.format(priceScale, (double) tempSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 1) {
                if (dmiSets == null || dmiSets.length < 4) {
                    return;
                }
                List<Entry> pdiSeries = dmiSets[0].getValues();
                List<Entry> mdiSeries = dmiSets[1].getValues();
                List<Entry> adkSeries = dmiSets[2].getValues();
                List<Entry> dmrSeries = dmiSets[3].getValues();
                indicatorTitleView.setText(" DMI(14,6)");
                indicatorValue1View.setText("PDI: " + NumberFormatter.format(priceScale, (double) pdiSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("MDI: " + NumberFormatter.format(priceScale, (double) mdiSeries.get(selectedIndex).getY()));
                indicatorValue3View.setText("ADX: " + NumberFormatter.format(priceScale, (double) adkSeries.get(selectedIndex).getY()));
                indicatorValue4View.setText("ADXR: " + NumberFormatter.format(priceScale, (double) dmrSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);
                indicatorValue4View.setVisibility(View.VISIBLE);
            } else if (indicatorType == 2) {
                if (cciSets == null || cciSets.length < 1) {
                    return;
                }
                List<Entry> cciSeries = cciSets[0].getValues();
                indicatorTitleView.setText(" CCI(14)");
                indicatorValue1View.setText("CCI: " + NumberFormatter.format(priceScale, (double) cciSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.INVISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 3) {
                if (psySets == null || psySets.length < 2) {
                    return;
                }
                List<Entry> psySeries = psySets[0].getValues();
                List<Entry> psyMaSeries = psySets[1].getValues();
                indicatorTitleView.setText(" PSY(12,6)");
                indicatorValue1View.setText("PSY: " + NumberFormatter.format(priceScale, (double) psySeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("PSYMA: " + NumberFormatter.format(priceScale, (double) psyMaSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 4) {
                if (rocSets == null || rocSets.length < 2) {
                    return;
                }
                List<Entry> rocSeries = rocSets[0].getValues();
                List<Entry> rocMaSeries = rocSets[1].getValues();
                indicatorTitleView.setText(" ROC(24,20)");
                indicatorValue1View.setText("ROC: " + NumberFormatter.format(priceScale, (double) rocSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("ROCMA: " + NumberFormatter.format(priceScale, (double) rocMaSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 5) {
                if (mtmSets == null || mtmSets.length < 2) {
                    return;
                }
                List<Entry> mtmSeries = this.mtmSets[0].getValues();
                List<Entry> mtmMaSeries = this.mtmSets[1].getValues();
                indicatorTitleView.setText(" MTM(6,6)");
                indicatorValue1View.setText("MTM: " + NumberFormatter.format(priceScale, (double) mtmSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("MTMMA: " + NumberFormatter.format(priceScale, (double) mtmMaSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 6) {
                if (macdSets == null || macdSets.length < 2 || macdBarDataSet == null) {
                    return;
                }
                List<Entry> difSeries = macdSets[0].getValues();
                List<Entry> deaSeries = macdSets[1].getValues();
                List<BarEntry> barSeries = macdBarDataSet.getValues();
                indicatorTitleView.setText(" MACD(12,26,9)");
                indicatorValue1View.setText("DIFF: " + NumberFormatter.format(priceScale, (double) difSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("DEA: " + NumberFormatter.format(priceScale, (double) deaSeries.get(selectedIndex).getY()));
                indicatorValue3View.setText("STICK: " + NumberFormatter.format(priceScale, (double) barSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);

            } else if (indicatorType == 7) {
                if (kdjSets == null || kdjSets.length < 3) {
                    return;
                }
                List<Entry> kSeries = kdjSets[0].getValues();
                List<Entry> dSeries = kdjSets[1].getValues();
                List<Entry> jSeries = kdjSets[2].getValues();
                indicatorTitleView.setText(" KDJ(9,3,3)");
                indicatorValue1View.setText("K: " + NumberFormatter.format(priceScale, (double) kSeries.get(selectedIndex).getY()));
                indicatorValue2View.setText("D: " + NumberFormatter.format(priceScale, (double) dSeries.get(selectedIndex).getY()));
                indicatorValue3View.setText("J: " + NumberFormatter.format(priceScale, (double) jSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);
            } else if (indicatorType == 8) {
                if (rsiSets == null || rsiSets.length < 2) {
                    return;
                }
                List<Entry> rsi1Series = rsiSets[0].getValues();
                List<Entry> rsi2Series = rsiSets[1].getValues();
                indicatorTitleView.setText(" RSI(7,14)");
                indicatorValue1View.setText("RSI1: " + NumberFormatter.format(priceScale, (double) rsi1Series.get(selectedIndex).getY()));
                indicatorValue2View.setText("RSI2: " + NumberFormatter.format(priceScale, (double) rsi2Series.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);
            } else if (indicatorType == 9) {
                if (wrSets == null || wrSets.length < 1) {
                    return;
                }
                List<Entry> wrSeries = wrSets[0].getValues();
                indicatorTitleView.setText(" WR(14)");
                indicatorValue1View.setText("WR: " + NumberFormatter.format(priceScale, (double) wrSeries.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.INVISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else {
                // The last branch handles only type 10 (BIAS); any other value returns with the
                // labels as they were.
                if (indicatorType != 10 || biasSets == null || biasSets.length < 3) {
                    return;
                }
                List<Entry> bias1Series = biasSets[0].getValues();
                List<Entry> bias2Series = biasSets[1].getValues();
                List<Entry> bias3Series = biasSets[2].getValues();
                indicatorTitleView.setText(" BIAS(6,12,24)");
                indicatorValue1View.setText("BIAS1: " + NumberFormatter.format(priceScale, (double) bias1Series.get(selectedIndex).getY()));
                indicatorValue2View.setText("BIAS2: " + NumberFormatter.format(priceScale, (double) bias2Series.get(selectedIndex).getY()));
                indicatorValue3View.setText("BIAS3: " + NumberFormatter.format(priceScale, (double) bias3Series.get(selectedIndex).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Applies one window to all three charts so their bars line up. setVisibleXRange(range, range)
     * forces the width to exactly range bars, moveViewToX puts the left edge half a bar before
     * scrollIndex, and the later maximum and minimum calls widen the limits to 5..500 bars so the
     * user can zoom again.
     */
    private void setVisibleRange(float range) {
        mainChart.setVisibleXRange(range, range);

        mainChart.moveViewToX(scrollIndex - 0.5f);
        mainChart.setVisibleXRangeMaximum(500);
        mainChart.setVisibleXRangeMinimum(5);

        indicatorChart.setVisibleXRange(range, range);
        indicatorChart.moveViewToX(scrollIndex - 0.5f);
        indicatorChart.setVisibleXRangeMaximum(500);
        indicatorChart.setVisibleXRangeMinimum(5);

        volumeChart.setVisibleXRange(range, range);
        volumeChart.moveViewToX(scrollIndex - 0.5f);
        volumeChart.setVisibleXRangeMaximum(500);
        volumeChart.setVisibleXRangeMinimum(5);

    }


    /**
     * Returns "0" for an index past the end of the list, otherwise the entry's y value formatted
     * with priceScale.
     */
    private String formatEntry(List<Entry> list, int index) {
        return (index >= list.size()) ? "0" : NumberFormatter.format(priceScale, (double) list.get(index).getY());
    }

    final Runnable createInitRunnable() {
        return new ScrollRunnable(this);
    }

    /**
     * Shows the five averages at one bar. It returns when the lists are not built or the index is
     * not inside the MA10 list; formatEntry covers indices past any shorter list.
     */
    final void updateMaLabels(int selection) {
        if (ma5Entries == null || ma10Entries == null || ma20Entries == null) {
            return;
        }
        if (selection >= ma10Entries.size()) {
            return;
        }
        if (selection >= quoteItems.size() || selection < 0) {
            selection = quoteItems.size();
        }

        ma5View.setText("MA5: " + formatEntry(ma5Entries, selection));
        ma10View.setText("MA10: " + formatEntry(ma10Entries, selection));
        ma20View.setText("MA20: " + formatEntry(ma20Entries, selection));
        ma40View.setText("MA40: " + formatEntry(ma40Entries, selection));
        ma60View.setText("MA60: " + formatEntry(ma60Entries, selection));

        // The extra MA view is cleared on every update.
        maExtraView.setText("");
    }

    /**
     * Adds (bRefresh true) or removes the sets of one indicator in the indicator chart's LineData,
     * and for MACD also moves the histogram in or out of BarData. Indicators that were never
     * computed are skipped. Callers must notify the chart afterwards, as switchIndicator does.
     */
    private void toggleIndicatorSets(int type, boolean bRefresh) {
        // No line data means refreshCharts has not built the indicator chart yet, so there is
        // nothing to add to or remove from.
        if (indicatorChart.getLineData() == null) {
            return;
        }

        switch (type) {
            case 0:
                if (atrSets != null) {
                    for (LineDataSet set : atrSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 1:
                if (dmiSets != null) {
                    for (LineDataSet set : dmiSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 2:
                if (cciSets != null) {
                    for (LineDataSet set : cciSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 3:
                if (psySets != null) {
                    for (LineDataSet set : psySets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 4:
                if (rocSets != null) {
                    for (LineDataSet set : rocSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 5:

                if (mtmSets != null) {
                    for (LineDataSet set : mtmSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 6:
                if (macdSets != null) {
                    if (bRefresh) {
                        indicatorChart.getLineData().addDataSet(macdSets[0]);
                        indicatorChart.getLineData().addDataSet(macdSets[1]);
                        indicatorChart.getBarData().addDataSet(macdBarDataSet);
                    } else {
                        indicatorChart.getLineData().removeDataSet(macdSets[0]);
                        indicatorChart.getLineData().removeDataSet(macdSets[1]);
                        indicatorChart.getBarData().removeDataSet(macdBarDataSet);
                    }
                }
                break;
            case 7:
                if (kdjSets != null) {
                    for (LineDataSet set : kdjSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 8:
                if (rsiSets != null) {
                    for (LineDataSet set : rsiSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 9:
                if (wrSets != null) {
                    for (LineDataSet set : wrSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }
                break;
            case 10:
                if (biasSets != null) {
                    for (LineDataSet set : biasSets) {
                        if (bRefresh) {
                            indicatorChart.getLineData().addDataSet(set);
                        } else {
                            indicatorChart.getLineData().removeDataSet(set);
                        }
                    }
                }

        }

    }


    /**
     * MACD(12,26,9) with EMA at every stage: series1 holds DIFF, series2 DEA, and series3 the
     * histogram value, which is drawn doubled.
     */
    private void computeMacd(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
            series3[i] = 0.0D;
        }
        talibCore.macd(0, size - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, beginIndexRef, countRef, series1, series2, series3);

        ArrayList<BarEntry> barSeries = new ArrayList<>();
        // Caps the bar loop at the number of bars in quoteItems.
        int length = series1.length;
        if(length > quoteItems.size()) {
            length = quoteItems.size();
        }

        //末尾 DIFF 为 0 的个数, 在前面补上空柱
        int gapCount = 0;
        // Zeros at the end of DIFF are taken as the part the calculator left unfilled. Each one
        // adds an empty bar at the left end, and the computed values are then shifted right by
        // that count; with 100 bars and the last 33 DIFF values zero, empty bars sit at x 0..32
        // and series3[0..66] lands at x 33..99.
        for (int i = length - 1; i > -1; i--) {
            if (series1[i] == 0) {
                barSeries.add(new BarEntry(gapCount++, 0.0f, 0, false));
            } else {
                break;
            }
        }
        for (int i = 0; i < length - gapCount; i++) {
            // Each bar's color value depends on the sign of the histogram: one value above zero,
            // the other for zero or below.
            barSeries.add(new BarEntry(gapCount + i, (float) (series3[i] * 2.0), series3[i] > 0 ? -2686961 : -14706340));
        }
        // The line sets and histogram are created on the first run; later runs swap values into
        // the same objects the chart already holds.
        if (macdSets == null) {
            macdSets = new LineDataSet[2];

            macdSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "macd-diff", ResourceUtil.getColor(getContext(), 2130903166));
            macdSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "macd-dea", ColorUtil.getColor(2131034519));
            macdSets[0].setDrawVerticalHighlightIndicator(true);
            macdSets[0].setDrawHorizontalHighlightIndicator(false);
            createMacdBarSet(barSeries);
            return;
        }
        macdSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        macdSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
        macdBarDataSet.setValues(barSeries);
    }

    /**
     * Simple moving average with a running sum: once i reaches days the close leaving the window
     * is subtracted, and from index days-1 on each entry holds sum/days. Earlier entries hold the
     * raw close, not a partial average. For days 5, entries 0..3 are closes, entry 4 is the mean
     * of closes 0..4, and entry 5 drops close 0 and adds close 5. Returns null for days below 2;
     * every call here passes 5 or more.
     */
    private List<Entry> computeMovingAverage(int days) {
        if (days < 2) {
            return null;
        }
        List<Entry> result = new ArrayList<>();
        float sum = 0.0f;
        for (int i = 0; i < candleEntries.size(); i++) {
            float close = candleEntries.get(i).getClose();
            if (i >= days) {
                sum -= candleEntries.get(i - days).getClose();
            }
            if (i < days - 1) {
                sum += close;
            } else {
                sum += close;
                close = sum / days;
            }
            Entry entry = new Entry(i, close);
            result.add(entry);
        }
        return result;
    }


    /**
     * Inflates the detail layout, keeps its value views for updateDetailPanel and wraps it in a
     * popup with size -2, ViewGroup.LayoutParams.WRAP_CONTENT, both ways. The popup takes no focus
     * and no outside touches; showIndicatorPopup decides where it appears.
     */
    private void createPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(2131362158, null);
        dateView = (TextView) contentView.findViewById(2131232810);
        openView = (TextView) contentView.findViewById(2131232803);
        lowView = (TextView) contentView.findViewById(2131232800);

        closeView = (TextView) contentView.findViewById(2131232793);

        highView = (TextView) contentView.findViewById(2131232796);
        changeAmountView = (TextView) contentView.findViewById(2131232794);
        changePercentView = (TextView) contentView.findViewById(2131232795);
        volumeValueView = (TextView) contentView.findViewById(2131232811);
        openInterestValueView = (TextView) contentView.findViewById(2131232798);
        openInterestDeltaView = (TextView) contentView.findViewById(2131232799);
        // One child view of this layout is always hidden on this screen.
        contentView.findViewById(2131231494).setVisibility(View.GONE);

        infoPopup = new PopupWindow(contentView, -2, -2);
        infoPopup.setFocusable(false);

        infoPopup.setOutsideTouchable(false);
    }

    /**
     * Each time the page is shown the popup is hidden through showIndicatorPopup(0) and any
     * highlight on the price chart is removed; passing true to highlightValue also informs the
     * selection listener.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (infoPopup != null) {
            showIndicatorPopup(0);
        }
        if (mainChart != null && mainChart.getHighlighted() != null) {
            mainChart.highlightValue(null, true);
        }

    }

    /**
     * MTM(6,6) over closes: momentum in series1 and its average in series2.
     */
    private void computeMtm(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
        }
        IndicatorCalculator.mtm(6, 6, closePrices, series1, series2);
        if (mtmSets == null) {
            mtmSets = new LineDataSet[2];
            mtmSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "mtm", ResourceUtil.getColor(getContext(), 2130903166));
            mtmSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "mtmma", ColorUtil.getColor(2131034519));
            mtmSets[0].setDrawVerticalHighlightIndicator(true);
            mtmSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        mtmSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        mtmSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
    }

    /**
     * RSI with periods 7 and 14 into series1 and series2; both calls share the out-parameter
     * holders, whose contents are not read afterwards.
     */
    private void computeRsi(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
        }
        talibCore.rsi(0, size - 1, closePrices, 7, beginIndexRef, countRef, series1);
        talibCore.rsi(0, size - 1, closePrices, 14, beginIndexRef, countRef, series2);
        if (rsiSets == null) {
            rsiSets = new LineDataSet[2];
            rsiSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "rsi1", ResourceUtil.getColor(getContext(), 2130903166));
            rsiSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "rsi2", ColorUtil.getColor(2131034519));
            rsiSets[0].setDrawVerticalHighlightIndicator(true);
            rsiSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        rsiSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        rsiSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
    }

    /**
     * Refetches only the first page. Unlike resetIndicators it keeps the data sets, so
     * onKLineDataLoaded and refreshCharts refill them in place.
     */
    @Override
    public void reload() {
        pageIndex = 1;
        requestKLineData();
    }

    /**
     * With firstTime false it steps to the next indicator: the current sets leave the chart,
     * indicatorType advances, the new indicator is computed and its sets are added. With true it
     * only recomputes the current indicator in place, which refreshCharts and updateLastTick use
     * after the prices change. The chart is notified and redrawn in both cases.
     */
    private void switchIndicator(boolean firstTime) {
        if (!firstTime) {
            toggleIndicatorSets(indicatorType, false);
            // The modulo makes the order cyclic: BIAS (10) + 1 = 11 and 11 % 11 = 0 selects ATR.
            indicatorType++;
            indicatorType %= 11;
        }
        if (indicatorType == 0) {
            computeAtr(quoteItems.size());
        } else if (indicatorType == 1) {
            computeDmi(quoteItems.size());
        } else if (indicatorType == 2) {
            computeCci(quoteItems.size());
        } else if (indicatorType == 3) {
            computePsy(quoteItems.size());
        } else if (indicatorType == 4) {
            computeRoc(quoteItems.size());
        } else if (indicatorType == 5) {
            computeMtm(quoteItems.size());
        } else if (indicatorType == 6) {
            computeMacd(quoteItems.size());
        } else if (indicatorType == 7) {
            computeKdj(quoteItems.size());
        } else if (indicatorType == 8) {
            computeRsi(quoteItems.size());
        } else if (indicatorType == 9) {
            computeWr(quoteItems.size());
        } else if (indicatorType == 10) {
            computeBias(quoteItems.size());
        }
        if (!firstTime) {
            toggleIndicatorSets(indicatorType, true);
        }

        indicatorChart.getCombinedData().notifyDataChanged();
        indicatorChart.notifyDataSetChanged();
        indicatorChart.invalidate();
    }

    /**
     * LME instruments show "--" instead of open interest in updateQuoteInfo and updateDetailPanel.
     */
    private boolean isLmeInstrument() {
        return instrumentId != null && instrumentId.startsWith("LME");
    }

    /**
     * PSY(12,6) from opens and closes: PSY in series1 and its average in series2.
     */
    private void computePsy(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
        }
        IndicatorCalculator.psy(12, 6, openPrices, closePrices, series1, series2);
        if (psySets == null) {
            psySets = new LineDataSet[2];
            psySets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "psy", ResourceUtil.getColor(getContext(), 2130903166));
            psySets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "psyma", ColorUtil.getColor(2131034519));
            psySets[0].setDrawVerticalHighlightIndicator(true);
            psySets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        psySets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        psySets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
    }

    /**
     * ROC(24,20) over closes: ROC in series1 and its average in series2.
     */
    private void computeRoc(int size) {
        for (int i = 0; i < size; i++) {
            series1[i] = 0.0D;
            series2[i] = 0.0D;
        }
        IndicatorCalculator.roc(24, 20, closePrices, series1, series2);
        if (rocSets == null) {
            rocSets = new LineDataSet[2];
            rocSets[0] = createLineSet(ChartDataConverter.toEntries(series1, quoteItems), "roc", ResourceUtil.getColor(getContext(), 2130903166));
            rocSets[1] = createLineSet(ChartDataConverter.toEntries(series2, quoteItems), "rocma", ColorUtil.getColor(2131034519));
            rocSets[0].setDrawVerticalHighlightIndicator(true);
            rocSets[0].setDrawHorizontalHighlightIndicator(false);
            return;
        }
        rocSets[0].setValues(ChartDataConverter.toEntries(series1, quoteItems));
        rocSets[1].setValues(ChartDataConverter.toEntries(series2, quoteItems));
    }

    /**
     * 追加或者更新 k线 最后一根
     */
    private void updateLastTick(Quotation_details_two_bean.Qd_two_Data lastTick) {

        // These values only feed the debug log and are read again after the update for comparison.
        float newPrice = lastTick.LastPrice;
        float newV = lastTick.Volume;
        float initV = quoteItems.get(quoteItems.size() - 1).init_volume;
        float dataV = quoteItems.get(quoteItems.size() - 1).volume;
        Logger.debug("-----交易量----前-- " + newPrice + "   新成交量:" + newV + "  initV:" + initV + " 数据V:" + dataV + " 数据" + quoteItems.get(quoteItems.size() - 1).datetime.substring(11) + "   新" + lastTick.UpdateTime);
        //同一周期的话不追加bar，只更新bar
        boolean updateBar = ChartDataConverter.isSamePeriod(instrumentId, period, quoteItems.get(quoteItems.size() - 1).datetime.substring(11), lastTick.UpdateTime);
        // append means fold the tick into the last bar. For daily bars that happens when the last
        // bar's datetime starts with the tick's trading day; a tick for another day changes
        // nothing here. For intraday periods isSamePeriod compares the last bar's time from index
        // 11 with the tick time; a different period appends a new bar through appendNewBar and
        // leaves append false, so the block below is skipped.
        boolean append = false;
        if ("1day".equals(period)) {
            //同一天的话，不追加bar，只更新bar
            append = quoteItems.get(quoteItems.size() - 1).datetime.startsWith(lastTick.TradingDay);
        } else {
            if (!updateBar) {
                appendNewBar(lastTick);
            } else {
                append = true;
            }
        }

        int tempLastIndex = quoteItems.size() - 1;
        if (append) {
            // Each price array is patched at its own last slot, which is the last bar because
            // refreshCharts refilled the arrays to the bar count. High and low only widen; the
            // close follows the tick.
            highPrices[highPrices.length - 1] = Math.max(highPrices[highPrices.length - 1], lastTick.LastPrice);
            lowPrices[lowPrices.length - 1] = Math.min(lowPrices[lowPrices.length - 1], lastTick.LastPrice);
            openPrices[openPrices.length - 1] = candleEntries.get(candleEntries.size() - 1).getOpen();
            closePrices[closePrices.length - 1] = lastTick.LastPrice;

            int index = quoteItems.size() - 1;

            CandleEntry lastCandle = (CandleHighLowEntry) candleEntries.get(index);
            Quotation_details_four_bean.Quotation_details_four_beanData lastItem = quoteItems.get(tempLastIndex);
            lastItem.close_price = lastTick.LastPrice;
            if (lastItem.highest_price < lastTick.LastPrice) {
                lastItem.highest_price = lastTick.LastPrice;
            }
            if (lastItem.lowest_price > lastTick.LastPrice) {
                lastItem.lowest_price = lastTick.LastPrice;
            }
            // Intraday bars after the first hold the volume since the bar opened, the tick's
            // cumulative volume minus init_volume: 1080 - 1050 = 30. The daily bar, or a lone bar,
            // takes the cumulative figure as it is.
            if (tempLastIndex > 0 && !"1day".equals(period)) {
                //tick转k线
                lastItem.volume = lastTick.Volume - lastItem.init_volume;
            } else {
                lastItem.volume = lastTick.Volume;
            }
            lastItem.open_interest = lastTick.OpenInterest;

            lastCandle.setClose(lastTick.LastPrice);
            lastCandle.setHigh(lastItem.highest_price);
            lastCandle.setLow(lastItem.lowest_price);
            volumeEntries.get(volumeEntries.size() - 1).setY(lastItem.volume);
            int color = PriceColorUtil.getBarColor(lastItem.close_price - lastItem.open_price);
            volumeEntries.get(volumeEntries.size() - 1).setColor(color);

            // Writes the same candle back; it was already changed in place above.
            candleEntries.set(index, lastCandle);

            //均线
            ma5Entries.set(ma5Entries.size() - 1, computeLastMaEntry(ma5Entries.size() - 1, 5));
            // Only the last point of each average is recomputed from the closes rather than
            // rebuilding every list through updateMaLines.
            ma10Entries.set(ma10Entries.size() - 1, computeLastMaEntry(ma10Entries.size() - 1, 10));
            ma20Entries.set(ma20Entries.size() - 1, computeLastMaEntry(ma20Entries.size() - 1, 20));
            ma40Entries.set(ma40Entries.size() - 1, computeLastMaEntry(ma40Entries.size() - 1, 40));
            ma60Entries.set(ma60Entries.size() - 1, computeLastMaEntry(ma60Entries.size() - 1, 60));


            ((CombinedData) mainChart.getData()).getLineData().notifyDataChanged();
            ((CombinedData) mainChart.getData()).getCandleData().notifyDataChanged();
            // The line and candle data are notified first so their min and max include the new
            // values before the combined data and the chart recompute.
            mainChart.getCombinedData().notifyDataChanged();
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();

            //指标
            switchIndicator(true);

            // Labels and the detail panel refresh only while the selected bar is the last one, so
            // a user inspecting an older bar keeps its values on screen.
            if (lastIndex == tempLastIndex) {
                updateMaLabels(lastIndex);
                updateIndicatorLabels(lastIndex);
                updateVolumeText(lastIndex);
                updateDetailPanel(tempLastIndex);
            }

        }
        newPrice = lastTick.LastPrice;
        newV = lastTick.Volume;
        initV = quoteItems.get(quoteItems.size() - 1).init_volume;
        dataV = quoteItems.get(quoteItems.size() - 1).volume;
        Logger.debug("-----交易量----后-- " + newPrice + "   新成交量:" + newV + "  initV:" + initV + " 数据V:" + dataV + " 数据" + quoteItems.get(quoteItems.size() - 1).datetime.substring(11) + "   新" + lastTick.UpdateTime);

    }

    /**
     * Fills the popup for one bar after clamping the index into range. Open, change and
     * open-interest delta compare with the previous bar; for bar 0 a freshly created bean is used
     * as the previous bar.
     */
    final void updateDetailPanel(int index) {
        if (quoteItems.size() <= 0) {
            return;
        }
        if (index > quoteItems.size() - 1) {
            index = quoteItems.size() -1;
        }
        if (index < 0) {
            index = 0;
        }
        Quotation_details_four_bean.Quotation_details_four_beanData current = quoteItems.get(index);
        Quotation_details_four_bean.Quotation_details_four_beanData last;
        if (index > 0) {
            last = quoteItems.get(index - 1);
        } else {
            last = new Quotation_details_four_bean().new Quotation_details_four_beanData();
        }
        // Rows without an instrument_id leave the panel unchanged.
        if(StringUtils.isEmpty(current.instrument_id)) {
            return;
        }

        openView.setTextColor(changeColor(current.open_price - last.close_price));
        closeView.setTextColor(changeColor(current.close_price - current.open_price));
        highView.setTextColor(ColorUtil.getColor(2131034503));
        lowView.setTextColor(ColorUtil.getColor(2131034232));
        volumeValueView.setTextColor(changeColor(current.close_price - current.open_price));
        openInterestDeltaView.setTextColor(changeColor(current.open_interest - last.open_interest));

        changeAmountView.setTextColor(changeColor(current.close_price - last.close_price));
        changePercentView.setTextColor(changeColor(current.close_price - last.close_price));


        openView.setText(NumberFormatter.format(priceScale, (double) current.open_price));
        closeView.setText(NumberFormatter.format(priceScale, (double) current.close_price));
        highView.setText(NumberFormatter.format(priceScale, (double) current.highest_price));
        lowView.setText(NumberFormatter.format(priceScale, (double) current.lowest_price));
        volumeValueView.setText(NumberFormatter.format(priceScale, (double) current.volume));

        if (isLmeInstrument()) {
            openInterestValueView.setText("--");
            openInterestDeltaView.setText("--");
        } else {
            openInterestValueView.setText(NumberFormatter.format(priceScale, (double) current.open_interest));
            openInterestDeltaView.setText(NumberFormatter.format(priceScale, (double) (current.open_interest - last.open_interest)));
        }

        changeAmountView.setText(NumberFormatter.format(priceScale, (double) (current.close_price - last.close_price)));
        // The percentage is guarded against a zero previous close: 100 to 105 gives 5%, while a
        // previous close of 0 shows 0%.
        changePercentView.setText(NumberFormatter.format(priceScale, (double) (last.close_price == 0 ? 0 : (current.close_price - last.close_price) / last.close_price * 100.0F)) + "%");

        String updateTime = current.datetime;
        if (updateTime == null || updateTime.length() <= 16) {
            dateView.setText("");
        } else {
            // Intraday periods show characters 5 to 16 of the datetime; other periods show
            // characters 2 to 10.
            switch (period) {
                case "1min":
                case "30min":
                case "1hour":
                    dateView.setText(current.datetime.substring(5, 16));
                    break;

                default:
                    dateView.setText("" + current.datetime.substring(2, 10));
                    break;
            }
        }
    }

    /**
     * Wraps the MACD histogram entries in a bar set on the right axis with value text, shadows and
     * highlighting turned off.
     */
    private void createMacdBarSet(ArrayList<BarEntry> dataSet) {
        macdBarDataSet = new BarDataSet(dataSet, "");
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setDrawBarShadow(false);

        macdBarDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        macdBarDataSet.setDrawIcons(false);
        macdBarDataSet.setHighlightEnabled(false);
    }

    /**
     * Shared style for every average and indicator line: thin, no circles, no value text, right
     * axis, no highlight. Callers turn the vertical highlight back on for the first line of an
     * indicator.
     */
    private LineDataSet createLineSet(List<Entry> param, String tag, int color) {
        LineDataSet lineDataSet = new LineDataSet(param, tag);
        lineDataSet.setDrawValues(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setColor(color);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setLineWidth(0.7F);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * Central redraw after the bar list changes. It keeps the current zoom width for later pages
     * and uses 30 bars on page 1, rebuilds the price arrays and averages, then for each chart
     * either swaps new values into the existing sets or builds fresh CombinedData when a set is
     * missing. With preserveScrollPosition false all three charts move to scrollIndex at that
     * width.
     */
    private void refreshCharts(boolean preserveScrollPosition) {
        float barWidthDelta;
        if(pageIndex != 1) {
            // Read before the data changes, while the chart still shows the old range.
            barWidthDelta = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        } else {
            barWidthDelta = 30;
        }
        //刷新K线
        fillPriceArrays();
        updateMaLines();
        // Only the candle values need swapping here; the MA sets already sit in the chart's
        // LineData and were refilled by updateMaLines.
        if (candleDataSet != null && mainChart.getCombinedData() != null) {
            //k线刷新
            candleDataSet.setValues(candleEntries);
            mainChart.getCombinedData().getLineData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();
            mainChart.notifyDataSetChanged();
        } else {
            mainChart.clear();
            // New main chart data: one candle set plus the averages in the order MA5, MA10, MA20,
            // MA40, MA60.
            configureCandleSet();
            ICandleDataSet[] datasets = new ICandleDataSet[1];
            datasets[0] = candleDataSet;
            CandleData data = new CandleData(datasets);
            CombinedData candleDatas = new CombinedData();
            candleDatas.setData(data);
            ILineDataSet[] maDatas = new ILineDataSet[5];
            maDatas[0] = ma5Set;
            maDatas[1] = ma10Set;
            maDatas[2] = ma20Set;
            maDatas[3] = ma40Set;
            maDatas[4] = ma60Set;
            candleDatas.setData(new LineData(maDatas));
            mainChart.setData(candleDatas);
        }
        //主指标
        if (macdBarDataSet != null && indicatorChart.getCombinedData() != null) {

            // Indicator chart already built: recompute the selected indicator in place.
            switchIndicator(true);

        } else {
            // A first build always shows MACD, with the histogram in BarData and DIFF and DEA in
            // LineData, which matches indicatorType 6 from the constructor and resetIndicators.
            indicatorChart.clear();
            computeMacd(quoteItems.size());
            CombinedData indicatorDatas = new CombinedData();
            IBarDataSet[] macdDatas = new IBarDataSet[1];
            macdDatas[0] = macdBarDataSet;
            indicatorDatas.setData(new BarData(macdDatas));
            ILineDataSet[] macdDatas2 = new ILineDataSet[2];
            macdDatas2[0] = macdSets[0];
            macdDatas2[1] = macdSets[1];
            indicatorDatas.setData(new LineData(macdDatas2));
            indicatorChart.setData(indicatorDatas);
        }
        if (volumeDataSet != null && volumeChart.getCombinedData() != null) {
            //成交量
            updateVolumeDataSet();
            volumeChart.getCombinedData().notifyDataChanged();
            volumeChart.notifyDataSetChanged();
            volumeChart.invalidate();
        } else {
            volumeChart.clear();
            updateVolumeDataSet();
            IBarDataSet[] datasets = new IBarDataSet[1];
            datasets[0] = volumeDataSet;
            BarData barData = new BarData(datasets);
            barData.setHighlightEnabled(true);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            // An empty LineData is added next to the bars, so the volume chart's combined data
            // holds line data although no line is drawn.
            combinedData.setData(new LineData());
            volumeChart.setData(combinedData);
        }

        if (!preserveScrollPosition) {
            setVisibleRange(barWidthDelta);
        }
    }

    /**
     * Starts a new intraday bar from a tick. Its volume counts from the end of the previous bar:
     * init_volume becomes the previous bar's init_volume plus its volume, and volume is the tick's
     * cumulative total minus that. A previous init of 1000 and volume of 50 with a tick total of
     * 1080 give init 1050 and volume 30.
     */
    private void appendNewBar(Quotation_details_two_bean.Qd_two_Data lastTick) {
        if (lastTick == null) {
            return;
        }
        // Zoom width read before the new bar is charted; it is reused below if the view follows
        // the newest bar.
        float width = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        Quotation_details_four_bean.Quotation_details_four_beanData item = new Quotation_details_four_bean().new Quotation_details_four_beanData();
        Quotation_details_four_bean.Quotation_details_four_beanData lastItem = quoteItems.get(quoteItems.size() - 1);
        item.open_price = item.open_price == 0 ? lastTick.LastPrice : item.open_price;
        item.close_price = lastTick.LastPrice;
        if (item.close_price > item.highest_price) {
            item.highest_price = lastTick.LastPrice;
        }
        item.lowest_price = item.lowest_price == 0 ? lastTick.LastPrice : item.lowest_price;
        if (lastTick.LastPrice < item.lowest_price) {
            item.lowest_price = lastTick.LastPrice;
        }
        item.volume = lastTick.Volume - lastItem.init_volume - lastItem.volume;
        item.init_volume = lastItem.init_volume + lastItem.volume;
        item.open_interest = lastTick.OpenInterest;
        // datetime is built as trading day, a space and the update time, and the label substrings
        // below index into that string.
        item.datetime = lastTick.TradingDay + " " + lastTick.UpdateTime;
        item.instrument_id = lastTick.InstrumentID;
        quoteItems.add(item);
        int index = quoteItems.size() - 1;
        //label
        String tempString = item.datetime;
        if (tempString == null || tempString.length() <= 16) {
            xLabels.put(index, "");
        } else {
            // Only intraday labels are handled, since updateLastTick calls this method only for
            // non-daily periods.
            switch (period) {
                case "1min":
                    xLabels.put(index, item.datetime.substring(11));
                    break;
                case "30min":
                    xLabels.put(index, item.datetime.substring(11, 16));
                    break;
                case "1hour":
                    xLabels.put(index, item.datetime.substring(11, 16));
                    break;
            }
        }
        //蜡烛线
        candleEntries.add(new CandleHighLowEntry(index, item.highest_price, item.lowest_price, item.open_price, item.close_price, false, false));

        //成交量
        volumeEntries.add(new BarEntry(index, item.volume, PriceColorUtil.getBarColor(item.close_price - item.open_price)));

        // Redraws without moving the view; whether to scroll is decided next.
        refreshCharts(true);

        // If the right edge was within 1.5 bars of the new last index, the user was at the newest
        // bar and the view follows; after growing to 201 bars an edge at 199.5 or beyond triggers
        // the move.
        if (mainChart.getHighestVisibleX() >= quoteItems.size() - 1.5) {
            //右移
            scrollIndex = quoteItems.size();
            setVisibleRange(width);
        }

        // The labels still use lastIndex, which this method does not change.
        updateMaLabels(lastIndex);
        updateIndicatorLabels(lastIndex);
        updateVolumeText(lastIndex);
    }

    /**
     * Updates the quote header from a tick. The change is measured against PreSettlementPrice, so
     * a last price of 105 against 100 shows 5 and 5%. A zero reference price sets the percentage
     * to 0 after the division. Ask, bid, last and change share one color from the sign of the
     * change.
     */
    private void updateQuoteInfo(Quotation_details_two_bean.Qd_two_Data newEntry) {
        float price = newEntry.LastPrice;
        float preclose = newEntry.PreSettlementPrice;
        float priceChange = price - preclose;
        float changePercent = (priceChange / preclose) * 100;
        if (preclose == 0) {
            changePercent = 0;
        }

        int color = PriceColorUtil.getTextColor(priceChange);

        askPriceView.setText(NumberFormatter.format(priceScale, (double) newEntry.BestAskPrice));
        askVolumeView.setText(NumberFormatter.format(priceScale, (double) newEntry.BestAskPriceVolume));
        bidPriceView.setText(NumberFormatter.format(priceScale, (double) newEntry.BestBidPrice));
        bidVolumeView.setText(NumberFormatter.format(priceScale, (double) newEntry.BestBidPriceVolume));

        if (isLmeInstrument()) {
            openInterestView.setText("--");
            openInterestChangeView.setText("--");
        } else {
            openInterestView.setText(NumberFormatter.format(priceScale, (double) newEntry.OpenInterest));
            openInterestChangeView.setText(NumberFormatter.format(priceScale, (double) (newEntry.OpenInterest - newEntry.PreOpenInterest)));
        }
        lastPriceView.setText(NumberFormatter.format(priceScale, (double) newEntry.LastPrice));

        changeView.setText(NumberFormatter.format(priceScale, priceChange) + "/" + NumberFormatter.format(priceScale, changePercent) + "%");

        askPriceView.setTextColor(color);
        bidPriceView.setTextColor(color);
        lastPriceView.setTextColor(color);
        changeView.setTextColor(color);


    }

    /**
     * Maps the sign of a difference to a text color through PriceColorUtil, as the quote header
     * does.
     */
    private int changeColor(float change) {
        return PriceColorUtil.getTextColor(change);
    }

    /**
     * Recomputes one average point at xIndex from the last n closes, matching
     * computeMovingAverage: with fewer than n candles the point is the latest close itself, for
     * example n 5 with 3 candles. Returns null for n below 2 or no candles; the callers pass 5 to
     * 60 with a non-empty list.
     */
    protected Entry computeLastMaEntry(int xIndex, int n) {
        Entry e;
        if (n < 2 || candleEntries.size() < 1) {
            return null;
        }
        e = new Entry(xIndex, candleEntries.get(candleEntries.size() - 1).getClose());
        int startIndex = candleEntries.size() - n;
        if (startIndex < 0) {
            return e;
        }
        float mal = 0f;
        for (int i = startIndex; i < candleEntries.size(); i++) {
            mal += candleEntries.get(i).getClose();
        }
        e.setY(mal / n);
        return e;
    }
}
