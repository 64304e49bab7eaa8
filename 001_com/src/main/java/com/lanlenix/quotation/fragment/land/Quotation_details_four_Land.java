/*
 * Shows one instrument in landscape: a candlestick chart with five price moving averages above a
 * lower chart that holds volume with two averages or one of eleven other indicators, plus a header
 * of quote fields. History pages from NetworkRequest.getKLineHistory fill quoteList, and
 * onHistoryLoaded derives candleEntries, volumeEntries and timeLabels from it by shared x index,
 * after which refreshData rebuilds averages, price arrays and the shown indicator. Socket ticks
 * for the same instrument update the header through updateQuote and, once historyLoaded is set,
 * rewrite the newest bar or append one. Period buttons reset paging and chart data and reload
 * history, the indicator label cycles the lower chart, and each finished gesture copies the top
 * chart's touch matrix to the lower one.
 */
package com.lanlenix.quotation.fragment.land;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.R;
import com.lanlenix.quotation.other.ChartDataConverter;
import com.lanlenix.quotation.other.IndicatorCalculator;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.QuotationCallback;
import com.lanlenix.quotation.other.talib.IndicatorBuffer;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.quotation.other.talib.TalibCalculator;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import socket.SocketListener;
import socket.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;

/**
 * Acts as the click listener for the six period buttons only; the other clickable views get their
 * own anonymous listeners in bindListeners.
 */
public class Quotation_details_four_Land extends Fragment implements View.OnClickListener {

    /**
     * Registered in initData and removed in onDestroy under the same "webScoket_quo" key, so the
     * same instance must reach both calls.
     */
    private SocketListener webSocketListener;

    private View rootView;

    CombinedChart klineChart;
    CombinedChart volumeChart;
    /**
     * Maps a bar's x index to its axis label for the lower chart's formatter; it is cleared and
     * refilled on every history load because prepending a page shifts every index.
     */
    Map<Integer, String> timeLabels;
    /**
     * Receives the formatTooltip string whenever a candle is selected; it may stay null, which the
     * selection handler checks.
     */
    QuotationCallback onLoadListener;
    /**
     * toggleButton and periodLayout are shown and hidden together by toggleInfoPanel, and both are
     * hidden when a period is picked.
     */
    TextView toggleButton;
    LinearLayout periodLayout;

    /**
     * volumeEntries, quoteList and candleEntries are built side by side so that the entry at x i
     * in either chart describes quoteList.get(i); code that adds bars must keep all three, plus
     * timeLabels, in step.
     */
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quoteList;
    private ArrayList<CandleEntry> candleEntries;

    /**
     * A null value here makes refreshData rebuild the lower chart's data from scratch instead of
     * only recomputing the shown indicator; onClick clears it for that reason.
     */
    private BarDataSet volumeBarData;
    /**
     * Built on the first MACD computation and then reused, its values replaced on each later
     * update.
     */
    private BarDataSet macdBarData;

    /**
     * Each array stays null until its indicator is first computed; after that its data sets are
     * kept and only their values change, and setIndicatorVisible adds or removes them from the
     * lower chart's line data.
     */
    private LineDataSet[] atrSets;
    private LineDataSet[] dmiSets;
    private LineDataSet[] cciSets;
    private LineDataSet[] psySets;
    private LineDataSet[] rocSets;
    private LineDataSet[] mtmSets;
    private LineDataSet[] macdSets;
    private LineDataSet[] kdjSets;
    private LineDataSet[] rsiSets;
    private LineDataSet[] wrSets;
    private LineDataSet[] biasSets;

    /**
     * ma5LineSet and ma10LineSet are the volume averages on the lower chart, while ma5Set to
     * ma60Set are price averages drawn over the candles.
     */
    private LineDataSet ma5LineSet;
    private LineDataSet ma10LineSet;
    private LineDataSet ma5Set;
    private LineDataSet ma10Set;
    private LineDataSet ma20Set;
    private LineDataSet ma40Set;
    private LineDataSet ma60Set;

    /**
     * Holds the last getCurrentQuote response; updateQuote falls back to its first data item when
     * called without a tick.
     */
    public Quotation_details_two_bean quoteBean;

    private TextView lastPriceView;
    private TextView changeView;
    private TextView changePercentView;
    private TextView openInterestChangeView;
    private TextView openInterestView;
    private TextView priceAskVolumeView;
    private TextView priceBidView;
    private TextView priceBidVolumeView;
    private TextView ma5View;
    private TextView ma10View;
    private TextView ma20View;
    private TextView ma40View;
    private TextView ma60View;
    private TextView smmView;
    private TextView indicatorTitleView;
    private TextView indicatorValue1View;
    private TextView indicatorValue2View;
    private TextView indicatorValue3View;
    private TextView indicatorValue4View;

    private TextView minuteButton;
    private TextView halfHourButton;
    private TextView hourButton;
    private TextView dayButton;
    /**
     * Points to the currently highlighted period button and starts as the day button, matching the
     * default period "1day"; highlightPeriod resets its colours before moving it.
     */
    private TextView selectedPeriodButton;
    private TextView weekButton;
    private TextView monthButton;
    private TextView infoToggleView;

    private TalibCalculator talibCalc;

    private TextView bestAskPriceView;

    String symbol;
    /**
     * Drives the history request, the label format, the candle style and whether realtime ticks
     * start new bars; onClick sets it to one of six strings.
     */
    String period = "1day";
    /**
     * A value of 1 means the first page, which replaces the data and opens a 30-bar window; any
     * other value prepends older bars and keeps the current zoom width.
     */
    int pageIndex = 1;
    /**
     * Number of bars asked for per history page.
     */
    private final int pageSize = 200;

    /**
     * Stays false from the start of each history request until onHistoryLoaded finishes; while
     * false, socket ticks only update the header and gesture syncing does nothing.
     */
    boolean historyLoaded = false;
    boolean loadingMore = false;
    /**
     * Null forces refreshData to clear the top chart and rebuild its combined data; otherwise its
     * values are swapped in place.
     */
    CandleDataSet candleData;
    /**
     * Moving-average lists for x positions 0 to n-1; they are replaced on every refreshData, and
     * updateLastBar rewrites only their final element.
     */
    private List<Entry> ma5List;
    private List<Entry> ma10List;
    private List<Entry> ma20List;
    private List<Entry> ma40List;
    private List<Entry> ma60List;
    private List<Entry> ma5VolList;
    private List<Entry> ma10VolList;
    /**
     * Filled from the extra callback of a first-page daily history request, one entry per returned
     * bar in response order.
     */
    private List<Entry> smmList;

    /**
     * X position that setVisibleRange scrolls both charts to; onHistoryLoaded and
     * appendRealtimeBar set it before refreshing.
     */
    private int moveToIndex = 0;
    /**
     * Index of the newest bar as of the last first-page load; selection resets and text refreshes
     * fall back to it.
     */
    int lastIndex = 0;

    /**
     * Scratch outputs for the indicator calculations; fillPriceArrays reallocates them to the
     * candle count, and each indicator zeroes the slots it uses before writing.
     */
    private double[] buffer1;
    private double[] buffer2;
    private double[] buffer3;
    /**
     * Filled per candle by fillPriceArrays: openArray holds opens, lastPriceArray closes,
     * closeArray highs and lowArray lows, and the indicator calls pass them in that sense.
     */
    private double[] openArray;
    private double[] lastPriceArray;
    private double[] closeArray;
    private double[] lowArray;
    private double[] wrBuffer;

    /**
     * Passed to every TalibCalculator call, so the same two objects are shared by RSI, WR, CCI and
     * MACD.
     */
    private IndicatorBuffer talibState1 = new IndicatorBuffer();
    private IndicatorBuffer talibState2 = new IndicatorBuffer();

    /**
     * Selects the lower chart's content: 0 is volume with its averages, 1 to 11 are ATR, DMI, CCI,
     * PSY, ROC, MTM, MACD, KDJ, RSI, WR and BIAS in that order.
     */
    private int indicatorIndex = 0;

    /**
     * Parses each socket message into a Quotation_details_two_bean.
     */
    Gson gson = new Gson();


    /**
     * Views are looked up and data loading starts only when arguments are present; without them no
     * chart is set up, no request is sent and no socket listener is added. bindViews has to run
     * first because initData configures the charts it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_new_quota_details_four2, null);
        Bundle args = getArguments();
        if(args != null){
            symbol = args.getString("name");
            bindViews();
            initData();
            bindListeners();
        }


        return rootView;
    }


    /**
     * Removes the socket listener added in initData, using the same key it was added under.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(SocketManager.getInstance() != null){
            SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }

    }

    /**
     * Clears any candle highlight when the fragment is shown or hidden; passing true fires
     * onNothingSelected, which resets the MA and legend texts to the newest bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(klineChart != null && klineChart.getHighlighted() != null){
            klineChart.highlightValue(null, true);
        }
    }

    /**
     * Looks up every view from rootView; touch on the lower chart is turned off here and again in
     * configureCharts, so it moves only when syncTask copies the top chart's matrix.
     */
    private void bindViews(){
        talibCalc = new TalibCalculator();
        klineChart = rootView.findViewById(R.id.kLineChart);
        volumeChart = rootView.findViewById(R.id.volumeBarChart);
        volumeChart.setTouchEnabled(false);

        lastPriceView = rootView.findViewById(R.id.quote_best_bid_price);
        changeView = rootView.findViewById(R.id.quote_price_change);
        changePercentView = rootView.findViewById(R.id.quote_price_change_percent);
        bestAskPriceView = rootView.findViewById(R.id.quote_best_ask_price);

        priceAskVolumeView = rootView.findViewById(R.id.quotation_best_ask_quantity);
        priceBidView = rootView.findViewById(R.id.quotation_best_bid_price);
        priceBidVolumeView = rootView.findViewById(R.id.quotation_best_bid_quantity);
        openInterestView = rootView.findViewById(R.id.quotation_open_interest);
        openInterestChangeView = rootView.findViewById(R.id.quotation_open_interest_change);
        infoToggleView = rootView.findViewById(R.id.kline_info_toggle);

        ma5View = rootView.findViewById(R.id.kline_info_ma5);
        ma10View = rootView.findViewById(R.id.kline_info_ma10);
        ma20View = rootView.findViewById(R.id.kline_info_ma20);
        ma40View = rootView.findViewById(R.id.kline_info_ma40);
        ma60View = rootView.findViewById(R.id.kline_info_ma60);
        smmView = rootView.findViewById(R.id.kline_smm);

        indicatorTitleView = rootView.findViewById(R.id.kline_indicator);
        indicatorValue1View = rootView.findViewById(R.id.kline_indicator_value1);
        indicatorValue2View = rootView.findViewById(R.id.kline_indicator_value2);
        indicatorValue3View = rootView.findViewById(R.id.kline_indicator_value3);
        indicatorValue4View = rootView.findViewById(R.id.kline_indicator_value4);

        minuteButton = rootView.findViewById(R.id.period_minute_button);
        halfHourButton = rootView.findViewById(R.id.period_half_hour_button);
        hourButton = rootView.findViewById(R.id.period_hour_button);
        dayButton = rootView.findViewById(R.id.period_day_button);
        selectedPeriodButton = rootView.findViewById(R.id.period_day_button);
        weekButton = rootView.findViewById(R.id.period_week_button);
        monthButton = rootView.findViewById(R.id.period_month_button);

        periodLayout = rootView.findViewById(R.id.quotation_tab);
        toggleButton = rootView.findViewById(R.id.quotation_details_corner_labels);
    }

    /**
     * Only toggleButton is null-checked; the other views are assumed to exist in the layout.
     */
    private void bindListeners(){
        if(toggleButton != null){
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleInfoPanel();
                }
            });
        }
        // Passing false cycles indicatorIndex to the next indicator, and the legend is then
        // refreshed at the newest bar.
        infoToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIndicator(false);
                updateLegendText(lastIndex);
            }
        });

        klineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;
                // Finds the selected candle's position in candleEntries; an entry not found there
                // gives -1 and the handler stops.
                int x = candleEntries.indexOf(e);
                if (x < 0)
                    return;

                updateMaText(x);
                updateLegendText(x);

                if (onLoadListener != null) {
                    // Passes the '#'-joined bar summary for the selected index to the outside
                    // listener.
                    onLoadListener.onSelected(formatTooltip(x));
                }
            }

            @Override
            public void onNothingSelected() {
                updateMaText(lastIndex);
                updateLegendText(lastIndex);
            }
        });

        klineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Runs the sync task at once, not posted, so the lower chart catches up only when
                // a drag or zoom finishes.
                syncTask().run();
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

        // All six period buttons route to onClick, which tells them apart by view id.
        minuteButton.setOnClickListener(this);
        halfHourButton.setOnClickListener(this);
        hourButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
    }


    /**
     * Applies one socket tick to the newest bar. For "1day" the tick updates the last bar only
     * when that bar's datetime starts with the tick's TradingDay, and never adds a bar. For other
     * periods ChartDataConverter.isSameBar compares the last bar's time with the tick's
     * UpdateTime; a new period hands the tick to appendRealtimeBar and skips the update below. The
     * caller must ensure quoteList is not empty and the price arrays exist.
     */
    private void updateLastBar(Quotation_details_two_bean.Qd_two_Data beanData) {
        // Takes the last bar's datetime from character 11 onward as the time for the same-bar
        // check.
        String prevBarTime = quoteList.get(quoteList.size() - 1).datetime.substring(11);

        boolean isTheSameBar = ChartDataConverter.isSameBar(symbol, period, prevBarTime, beanData.UpdateTime);
        boolean isLastBarUpdate;

        if ("1day".equals(period)) {

            isLastBarUpdate = quoteList.get(quoteList.size() -1).datetime.startsWith(beanData.TradingDay);

        } else  {
            isLastBarUpdate = isTheSameBar;

            if (!isTheSameBar) {
                appendRealtimeBar(beanData);
            }
        }


        // Shadows the field lastIndex; the comparison near the end tells the two apart with this.
        int lastIndex = quoteList.size() - 1;

        if (isLastBarUpdate) {

            // closeArray holds highs, so the newest high can only grow, and lowArray can only
            // shrink. The arrays are not reallocated here, so an indicator recomputed below sees
            // the new last values at the same length.
            closeArray[closeArray.length - 1] = Math.max(closeArray[closeArray.length - 1], beanData.LastPrice);
            lowArray[lowArray.length - 1] = Math.min(lowArray[lowArray.length - 1], beanData.LastPrice);
            openArray[openArray.length - 1] = candleEntries.get(candleEntries.size() - 1).getOpen();
            lastPriceArray[lastPriceArray.length - 1] = beanData.LastPrice;

            int prevIndex = quoteList.size() - 1;
            CandleEntry prevBar = candleEntries.get(prevIndex);
            Quotation_details_four_bean.Quotation_details_four_beanData prevData = this.quoteList.get(lastIndex);

            prevData.close_price = beanData.LastPrice;
            if (prevData.highest_price < beanData.LastPrice)
                prevData.highest_price = beanData.LastPrice;
            if (prevData.lowest_price > beanData.LastPrice) {
                prevData.lowest_price = beanData.LastPrice;
            }

            // For intraday bars after the first, Volume is treated as a running total and the
            // bar's volume is what accrued since init_volume: init_volume 1000 and tick Volume
            // 1250 give 250. Daily bars and a lone first bar take Volume as it is.
            if (lastIndex > 0 && !"1day".equals(period)) {

                prevData.volume = beanData.Volume - prevData.init_volume;
            } else {
                prevData.volume = beanData.Volume;
            }
            prevData.open_interest = beanData.OpenInterest;


            prevBar.setClose(beanData.LastPrice);
            prevBar.setHigh(prevData.highest_price);
            prevBar.setLow(prevData.lowest_price);

            volumeEntries.get(volumeEntries.size() - 1).setY(prevData.volume);

            // The volume bar colour follows the sign of close minus open through PriceColorUtil.
            int fillColor = PriceColorUtil.getBarColor(prevData.close_price - prevData.open_price);
            volumeEntries.get(volumeEntries.size() - 1).setColor(fillColor);


            candleEntries.set(prevIndex, prevBar);

            // Only the newest point of each price average is recomputed, from the newest closes;
            // these are the same list objects last handed to the MA data sets, so the notify calls
            // below pick them up. The volume averages are refreshed by updateIndicator only while
            // indicator 0 is shown.
            ma5List.set(ma5List.size() - 1, getEntryAverage(ma5List.size() - 1, 5));
            ma10List.set(ma10List.size() - 1, getEntryAverage(ma10List.size() - 1, 10));
            ma20List.set(ma20List.size() - 1, getEntryAverage(ma20List.size() - 1, 20));
            ma40List.set(ma40List.size() - 1, getEntryAverage(ma40List.size() - 1, 40));
            ma60List.set(ma60List.size() - 1, getEntryAverage(ma60List.size() - 1, 60));



            // The line, candle and combined data each recompute first, and only then is the chart
            // told its data changed and redrawn.
            klineChart.getData().getLineData().notifyDataChanged();
            klineChart.getData().getCandleData().notifyDataChanged();

            klineChart.getCombinedData().notifyDataChanged();
            klineChart.notifyDataSetChanged();

            klineChart.invalidate();

            // Recomputes the shown indicator in place without cycling to the next one.
            updateIndicator(true);

            // Texts are refreshed only when the newest index equals the field lastIndex.
            if (this.lastIndex == lastIndex) {
                updateMaText(lastIndex);
                updateLegendText(lastIndex);
            }

        }
    }

    /**
     * Starts a new bar from a tick that falls outside the last bar's period. The tick price seeds
     * open, close, high and low, volume is derived from running totals, and the new item is
     * appended to quoteList, candleEntries and volumeEntries at the same x, with a label for
     * intraday periods. refreshData(true) then recomputes averages and the shown indicator without
     * resetting the view. Null input is ignored.
     */
    private void appendRealtimeBar(Quotation_details_two_bean.Qd_two_Data beanData) {
        if (beanData == null)
            return;
        // Width the view keeps if it follows the new bar: 30 on the first page, otherwise the span
        // currently visible.
        float visibleRange = 30f;
        if(pageIndex != 1){
            visibleRange = klineChart.getHighestVisibleX() - klineChart.getLowestVisibleX();
        }

        Quotation_details_four_bean bean = new Quotation_details_four_bean();
        Quotation_details_four_bean.Quotation_details_four_beanData prevData = bean.new Quotation_details_four_beanData();
        Quotation_details_four_bean.Quotation_details_four_beanData refData = quoteList.get(quoteList.size() - 1);

        prevData.open_price = prevData.open_price == 0 ? beanData.LastPrice : prevData.open_price;
        prevData.close_price = beanData.LastPrice;

        if (prevData.close_price > prevData.highest_price)
            prevData.highest_price = prevData.close_price;
        if (prevData.lowest_price == 0)
            prevData.lowest_price = beanData.LastPrice;
        if (prevData.close_price < prevData.lowest_price)
            prevData.lowest_price = beanData.LastPrice;



        // The new bar's volume is the running total minus everything counted before it, and its
        // init_volume becomes that counted amount: with refData init_volume 1000 and volume 250,
        // init_volume is 1250 and a tick Volume of 1300 gives 50.
        prevData.volume = beanData.Volume - refData.init_volume - refData.volume;
        prevData.init_volume = refData.init_volume + refData.volume;
        prevData.open_interest = beanData.OpenInterest;
        prevData.datetime = beanData.TradingDay + " " + beanData.UpdateTime;
        prevData.instrument_id = beanData.InstrumentID;

        quoteList.add(prevData);
        int xIndex = quoteList.size() - 1;

        // Only 1min, 30min and 1hour get a label; other periods leave no key, and the axis
        // formatter shows "" for a missing key. A datetime of 16 characters or fewer stores "".
        if (prevData.datetime != null && prevData.datetime.length() > 16) {
            switch (period) {
                case "1min":
                    timeLabels.put(xIndex, prevData.datetime.substring(11));
                    break;
                case "30min":
                    timeLabels.put(xIndex, prevData.datetime.substring(11, 16));
                    break;
                case "1hour":
                    timeLabels.put(xIndex, prevData.datetime.substring(11, 16));
                    break;
                default:
                    break;
            }

        } else {
            timeLabels.put(xIndex, "");
        }

        // A new bar starts with neither the weekly high flag nor the low flag set.
        candleEntries.add(new CandleHighLowEntry(xIndex, prevData.highest_price, prevData.lowest_price, prevData.open_price, prevData.close_price, false, false));
        int fillColor = PriceColorUtil.getBarColor(prevData.close_price - prevData.open_price);
        volumeEntries.add(new BarEntry(xIndex, prevData.volume, fillColor));

        // isUpdate true keeps refreshData from resetting range and scroll; the follow check below
        // decides that instead.
        refreshData( true);
        // 最新一根K线在可视范围内时，跟随移动到最后
        if (klineChart.getHighestVisibleX() >= quoteList.size() - 1.5) {

            // Example: after the append there are 100 bars, so the view follows when its highest
            // visible x is at least 98.5, roughly when the previous newest bar was on screen;
            // moveToIndex 100 becomes the scroll target.
            moveToIndex = quoteList.size();
            //保持原有的范围
            setVisibleRange(visibleRange);
        }




        // Texts use the field lastIndex, not the appended bar's index.
        updateMaText(lastIndex);
        updateLegendText(lastIndex);

        // Both charts are redrawn explicitly after the data and viewport changes above.
        klineChart.invalidate();
        volumeChart.invalidate();
    }

    /**
     * Turns a history page into chart data. The first page replaces quoteList and records
     * lastIndex; later pages are prepended. Either way timeLabels, candleEntries and volumeEntries
     * are rebuilt from the whole of quoteList, since prepending shifts every x. For "1day" the
     * loop also flags, per calendar week, the candle with the highest high and the one with the
     * lowest low. Null input returns at once and leaves historyLoaded false.
     */
    private void onHistoryLoaded(List<Quotation_details_four_bean.Quotation_details_four_beanData> data) {
        if (data == null)
            return;
        // For later pages the view scrolls to data.size(), where the bar that was first before the
        // prepend now sits, provided no item was dropped.
        moveToIndex = data.size();
        int insertIndex = 0;
        if (pageIndex == 1) {
            moveToIndex = 0;
            // Cleared only on the first page; later pages keep the loaded bars and add in front of
            // them.
            quoteList.clear();
        }
        timeLabels.clear();
        candleEntries.clear();
        volumeEntries.clear();


        if (data.size() > 0) {
            int hdSize = data.size();
            if (pageIndex == 1) {
                for (int i = 0; i < hdSize; i++) {
                    // Items with an empty instrument_id are dropped.
                    if (!StringUtils.isEmpty(data.get(i).instrument_id))
                        quoteList.add(data.get(i));
                }
                lastIndex = quoteList.size() - 1;
            } else {
                // Walking the page backwards and inserting each item at 0 keeps the page's order:
                // a page [a, b, c] before loaded [d] becomes [c, d], then [b, c, d], then [a, b,
                // c, d].
                for (int i = hdSize - 1; i > -1; i--) {
                    if (!StringUtils.isEmpty(data.get(i).instrument_id))
                        quoteList.add(insertIndex, data.get(i));
                }
            }

        }

        // Weekly tracking for daily bars: prevPeriodIndex holds the candle with the highest high
        // in the current week, prevPeriodSrc the one with the lowest low, and prevYMD the week's
        // year and week number.
        int prevPeriodSrc = -1, prevPeriodIndex = -1;
        int[] prevYMD = new int[2];
        // These starting values only matter until the first grouped bar, which overwrites both.
        float highestVal = Float.MIN_VALUE;
        float lowestVal = Float.MAX_VALUE;

        for (int j = 0; j < quoteList.size(); j++) {

            Quotation_details_four_bean.Quotation_details_four_beanData prevData = quoteList.get(j);

            if (prevData == null) {
                continue;
            }

            // Intraday labels take the time part from character 11, while day, week and month
            // labels take characters 2 to 10; shorter datetimes get an empty label.
            if (prevData.datetime != null && prevData.datetime.length() > 16) {

                switch (period) {
                    case "1min":
                        timeLabels.put(j, prevData.datetime.substring(11));
                        break;
                    case "30min":
                        timeLabels.put(j, prevData.datetime.substring(11, 16));
                        break;
                    case "1hour":
                        timeLabels.put(j, prevData.datetime.substring(11, 16));
                        break;
                    case "1day":
                        timeLabels.put(j, prevData.datetime.substring(2, 10));
                        break;
                    //周日期
                    case "1week":
                        timeLabels.put(j, prevData.datetime.substring(2, 10));
                        break;
                    //月日期
                    case "1month":
                        timeLabels.put(j, prevData.datetime.substring(2, 10));
                        break;
                    default:
                        break;
                }

            } else {
                timeLabels.put(j, "");
            }

            candleEntries.add(new CandleHighLowEntry(j, prevData.highest_price, prevData.lowest_price, prevData.open_price, prevData.close_price, false, false));
            if ("1day".equals(period)
                && StringUtils.isNotEmpty(prevData.datetime)
                    && prevData.datetime.length() > 10) {
                int periodSrc[] = new int[2];
                periodSrc[0] = DateUtils.getYear(prevData.datetime.substring(0, 10));
                periodSrc[1] = DateUtils.getWeekOfYear(prevData.datetime.substring(0, 10));

                // When DateUtils returns 0 for both year and week the bar is left out of the
                // weekly grouping and only logged.
                if (periodSrc[0] != 0 || periodSrc[1] != 0) {

                    // A new year or week closes the previous group and starts the next at the
                    // current candle; on the very first dated bar both indices are still -1, so no
                    // flag is set.
                    if (periodSrc[0] != prevYMD[0] || periodSrc[1] != prevYMD[1]) {
                        prevYMD[0] = periodSrc[0];
                        prevYMD[1] = periodSrc[1];

                        //标记上一周期的最高和最低K线
                        if (prevPeriodIndex >= 0 && prevPeriodIndex < candleEntries.size()) {
                            ((CandleHighLowEntry) candleEntries.get(prevPeriodIndex)).setHighFlag(true);
                        }
                        if (prevPeriodSrc >= 0 && prevPeriodSrc < candleEntries.size()) {
                            ((CandleHighLowEntry) candleEntries.get(prevPeriodSrc)).setLowFlag(true);
                        }
                        highestVal = prevData.highest_price;
                        lowestVal = prevData.lowest_price;
                        prevPeriodIndex = candleEntries.size() - 1;
                        prevPeriodSrc = candleEntries.size() - 1;
                    } else {
                        // Within a week, a strictly higher high moves the high marker: highs 10,
                        // 12, 11 leave it on the 12 bar, which is flagged when the next week's
                        // first bar arrives.
                        if (prevData.highest_price > highestVal) {
                            highestVal = prevData.highest_price;
                            prevPeriodIndex = candleEntries.size() -1;
                        }

                        if (prevData.lowest_price < lowestVal) {
                            lowestVal = prevData.lowest_price;
                            prevPeriodSrc = candleEntries.size() - 1;

                        }
                    }
                } else {
                    Logger.debug("时间  " + prevData.datetime + "    index " + j +"   0： " + periodSrc[0] + "   1:" + periodSrc[1]);
                }

            }


            int fillColor = PriceColorUtil.getBarColor(prevData.close_price - prevData.open_price);
            volumeEntries.add(new BarEntry(j, prevData.volume, fillColor));
        }



        // The last week never sees a change of week inside the loop, so its two candles are
        // flagged here.
        if (prevPeriodIndex >= 0 && prevPeriodIndex < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(prevPeriodIndex)).setHighFlag(true);
        }
        if (prevPeriodSrc >= 0 && prevPeriodSrc < candleEntries.size()) {
            ((CandleHighLowEntry) candleEntries.get(prevPeriodSrc)).setLowFlag(true);
        }

        // On the first page this gives a 30-bar window at the end: 200 bars give 170, while fewer
        // than 30 bars give a negative target.
        if(moveToIndex == 0){
            moveToIndex = quoteList.size() - 30;
        }

        // isUpdate false applies the range and scroll target chosen above.
        refreshData(false);
        updateMaText(lastIndex);
        updateLegendText(lastIndex);
        // Opens the gate for socket bar updates and gesture syncing.
        this.historyLoaded = true;

    }

    /**
     * Sets both charts to the same fixed width and scroll position, so the copied touch matrix
     * lines them up, and then widens the allowed zoom to between 5 and 500 bars for later pinches.
     */
    private void setVisibleRange( float visibleRange) {
        klineChart.setVisibleXRange(visibleRange, visibleRange);
        klineChart.moveViewToX(moveToIndex);
        klineChart.setVisibleXRangeMaximum(500f);
        klineChart.setVisibleXRangeMinimum(5f);
        volumeChart.setVisibleXRange(visibleRange, visibleRange);
        volumeChart.moveViewToX(moveToIndex);
        volumeChart.setVisibleXRangeMaximum(500f);
        volumeChart.setVisibleXRangeMinimum(5f);
    }


    /**
     * Rebuilds derived data after candleEntries or volumeEntries change. Price arrays come first
     * because the indicator code reads them, then the price averages. Each chart either reuses its
     * data sets with new values or, when its data set field is null or the chart has no data, is
     * cleared and given fresh combined data; for the lower chart the fresh data is volume with its
     * two averages, and the reuse path recomputes the shown indicator.
     */
    private void refreshData( boolean isUpdate) {
        float visibleRange;
        // On a later page with x 40 to 70 in view the width stays 30; the first page uses a fixed
        // 30.
        if(pageIndex != 1){
            //保持原有的范围
            visibleRange = klineChart.getHighestVisibleX() - klineChart.getLowestVisibleX();
        } else {
            visibleRange = 30f;
        }

        Logger.debug("移动数据  " + lastIndex + "  numShowCount " + visibleRange + "  moveToIndex " + moveToIndex);

        fillPriceArrays();

        updateMaLines();
        if (candleData != null && klineChart.getCombinedData() != null) {
            candleData.setValues(candleEntries);
            klineChart.getCombinedData().getLineData().notifyDataChanged();
            klineChart.getCombinedData().notifyDataChanged();
            klineChart.notifyDataSetChanged();
        } else {
            klineChart.clear();
            buildCandleData();
            CandleData candleChart = new CandleData(candleData);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(candleChart);
            // The five price averages share one LineData drawn over the candles.
            combinedData.setData(new LineData(ma5Set, ma10Set, ma20Set, ma40Set, ma60Set));
            klineChart.setData(combinedData);
        }

        if (volumeBarData != null && volumeChart.getCombinedData() != null) {
            updateIndicator(true);

        } else {
            volumeChart.clear();
            updateBarMa();
            buildVolumeBars();
            BarData cv = new BarData(volumeBarData);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(cv);
            // The lower chart starts in the volume layout; other indicators join it through
            // setIndicatorVisible.
            combinedData.setData(new LineData(ma5LineSet, ma10LineSet));
            volumeChart.setData(combinedData);
        }


        // Realtime appends pass true so the user's scroll position is not reset on every new bar.
        if (!isUpdate) {
            setVisibleRange(visibleRange);
        }


    }


    /**
     * Both charts use the same x granularity, padding of half a bar at each end and four labels,
     * so a copied touch matrix lines their bars up. Vertical scaling and dragging are turned off
     * on the top chart, so gestures only move it along x, and the lower chart takes no touches of
     * its own.
     */
    private void configureCharts() {
        klineChart.setDrawGridBackground(false);
        klineChart.getDescription().setEnabled(false);
        klineChart.setDoubleTapToZoomEnabled(false);
        klineChart.setAutoScaleMinMaxEnabled(true);
        klineChart.setHighLightMode(2);

        klineChart.getLegend().setEnabled(false);
        klineChart.setDragEnabled(true);
        klineChart.setScaleYEnabled(false);
        klineChart.setPinchZoom(false);
        klineChart.setMinOffset(0f);
        klineChart.setExtraTopOffset(5f);
        klineChart.setExtraBottomOffset(5f);

        klineChart.getAxisLeft().setEnabled(false);
        klineChart.setDragYEnabled(false); // disable vertical scroll

        klineChart.setmDrawWatermark(false);

        XAxis klineXAxis = klineChart.getXAxis();
        klineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        klineXAxis.setGranularity(1f);
        klineXAxis.setLabelCount(4, true);
        klineXAxis.enableGridDashedLine(6f, 3f, 1f);
        klineXAxis.setAvoidFirstLastClipping(true);
        klineXAxis.setCenterAxisLabels(false);
        klineXAxis.setSpaceMin(0.5f);
        klineXAxis.setSpaceMax(0.5f);

        YAxis klineAxisRight = klineChart.getAxisRight();
        klineAxisRight.setLabelCount(4, true);
        klineAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        klineAxisRight.enableGridDashedLine(6f, 3f, 1f);
        klineAxisRight.setDrawAxisLine(false);
        klineAxisRight.setXOffset(0f);

        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setMinOffset(0f);
        volumeChart.setExtraTopOffset(5f);
        volumeChart.setExtraBottomOffset(2f);

        volumeChart.setTouchEnabled(false);

        XAxis volumeChartXAxis = volumeChart.getXAxis();
        volumeChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeChartXAxis.setGranularity(1f);
        volumeChartXAxis.setSpaceMax(0.5f);
        volumeChartXAxis.setSpaceMin(0.5f);
        volumeChartXAxis.setLabelCount(4, true);
        volumeChartXAxis.enableGridDashedLine(6f, 3f, 1f);
        volumeChartXAxis.setAvoidFirstLastClipping(true);
        // Only the lower chart's axis maps x values to timeLabels; a position without a label
        // shows "".
        volumeChartXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = timeLabels.get((int) value);
                return label == null ? "" : label;
            }
        });

        YAxis volumeAxisRight = volumeChart.getAxisRight();
        volumeAxisRight.setLabelCount(4, true);
        volumeAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        volumeAxisRight.enableGridDashedLine(6f, 3f, 1f);
        volumeAxisRight.setDrawAxisLine(false);
        volumeAxisRight.setXOffset(0f);


        volumeChart.getAxisLeft().setEnabled(false);


    }




    /**
     * Recomputes the 5 and 10 bar volume averages; the data sets are created once with their style
     * and afterwards only get new values, so the objects already in the lower chart's line data
     * stay valid.
     */
    private void updateBarMa() {

        ma5VolList = calcVolumeMa(5);
        ma10VolList = calcVolumeMa(10);

        if(ma5LineSet == null){
            ma5LineSet = new LineDataSet(ma5VolList, "barma5Line");
            ma5LineSet.setDrawValues(false);
            ma5LineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma5LineSet.setColor(Color.WHITE);
            ma5LineSet.setDrawIcons(false);
            ma5LineSet.setLineWidth(1f);
            ma5LineSet.setHighlightEnabled(false);
            ma5LineSet.setDrawVerticalHighlightIndicator(true);
            ma5LineSet.setDrawHorizontalHighlightIndicator(false);
            ma5LineSet.setDrawCircles(false);
        }else
            ma5LineSet.setValues(ma5VolList);

        if(ma10LineSet == null){
            ma10LineSet = new LineDataSet(ma10VolList, "barma10Line");
            ma10LineSet.setDrawValues(false);
            ma10LineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma10LineSet.setColor(Color.YELLOW);
            ma10LineSet.setDrawIcons(false);
            ma10LineSet.setLineWidth(1f);
            ma10LineSet.setDrawVerticalHighlightIndicator(false);
            ma10LineSet.setHighlightEnabled(false);
            ma10LineSet.setDrawCircles(false);
        }else
            ma10LineSet.setValues(ma10VolList);
    }

    /**
     * 计算Ma 线
     */
    private void updateMaLines() {

        // All five averages are recalculated from the candle closes on every call; the data sets
        // are created on the first call and only given new values after that, keeping the objects
        // the top chart already holds.
        ma5List = calcMa(5);
        ma10List = calcMa(10);
        ma20List = calcMa(20);
        ma40List = calcMa(40);
        ma60List = calcMa(60);

        if(ma5Set == null){
            ma5Set = new LineDataSet(ma5List, "ma5Line");
            ma5Set.setDrawValues(false);
            ma5Set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma5Set.setColor(Color.WHITE);
            ma5Set.setDrawIcons(false);
            ma5Set.setDrawVerticalHighlightIndicator(false);
            ma5Set.setLineWidth(1f);
            ma5Set.setHighlightEnabled(false);
            ma5Set.setDrawCircles(false);
        }else
            ma5Set.setValues(ma5List);

        if(ma10Set == null){
            ma10Set = new LineDataSet(ma10List, "ma10Line");
            ma10Set.setDrawValues(false);
            ma10Set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma10Set.setColor(Color.YELLOW);
            ma10Set.setDrawIcons(false);
            ma10Set.setDrawVerticalHighlightIndicator(false);
            ma10Set.setLineWidth(1f);
            ma10Set.setHighlightEnabled(false);
            ma10Set.setDrawCircles(false);
        }else
            ma10Set.setValues(ma10List);

        if(ma20Set == null){
            ma20Set = new LineDataSet(ma20List, "ma20Line");
            ma20Set.setDrawValues(false);
            ma20Set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma20Set.setColor(Color.RED);
            ma20Set.setDrawIcons(false);
            ma20Set.setLineWidth(1f);
            ma20Set.setDrawVerticalHighlightIndicator(false);
            ma20Set.setHighlightEnabled(false);
            ma20Set.setDrawCircles(false);
        }else
            ma20Set.setValues(ma20List);

        if(ma40Set == null){
            ma40Set = new LineDataSet(ma40List, "ma40Line");
            ma40Set.setDrawValues(false);
            ma40Set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma40Set.setColor(Color.GREEN);
            ma40Set.setDrawIcons(false);
            ma40Set.setLineWidth(1f);
            ma40Set.setDrawVerticalHighlightIndicator(false);
            ma40Set.setHighlightEnabled(false);
            ma40Set.setDrawCircles(false);
        }else
            ma40Set.setValues(ma40List);

        if(ma60Set == null){
            ma60Set = new LineDataSet(ma60List, "ma60Line");
            ma60Set.setDrawValues(false);
            ma60Set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ma60Set.setColor(-7303024);
            ma60Set.setDrawIcons(false);
            ma60Set.setLineWidth(1f);
            ma60Set.setDrawVerticalHighlightIndicator(false);
            ma60Set.setHighlightEnabled(false);
            ma60Set.setDrawCircles(false);
        }else
            ma60Set.setValues(ma60List);
    }

    /**
     * With no candles it returns at once and leaves every array as it was. Otherwise all eight
     * arrays are reallocated to the candle count, so indicator buffers and price arrays share one
     * length.
     */
    private void fillPriceArrays() {
        int count = candleEntries.size();
        if (count <= 0) {
            return;
        }

        openArray = new double[count];
        lastPriceArray = new double[count];
        closeArray = new double[count];
        lowArray = new double[count];
        wrBuffer = new double[count];
        buffer1 = new double[count];
        buffer2 = new double[count];
        buffer3 = new double[count];

        for (int i = 0; i < count; i++) {
            openArray[i] = candleEntries.get(i).getOpen();
            lastPriceArray[i] = candleEntries.get(i).getClose();
            closeArray[i] = candleEntries.get(i).getHigh();
            lowArray[i] = candleEntries.get(i).getLow();
        }

    }

    /**
     * 计算多周期 Volume Ma线
     */
    protected List<Entry> calcVolumeMa(int barCount) {
        // Periods below 2 give null.
        if (barCount < 2) {
            return null;
        }
        // Running-sum window: the first barCount - 1 points hold the raw volume, later points the
        // mean of the last barCount. With barCount 5 and volumes 10, 20, 30, 40, 50, 60 the points
        // are 10, 20, 30, 40, then 150 / 5 = 30, then (150 - 10 + 60) / 5 = 40.
        List<Entry> entryList = new ArrayList<>();
        Entry entry;
        float sum = 0f;
        for (int i = 0; i < volumeEntries.size(); i++) {
            float volume = volumeEntries.get(i).getY();
            if (i >= barCount) {
                sum -= volumeEntries.get(i - barCount).getY();
            }
            if (i < barCount - 1) {
                sum += volume;
            } else {
                sum += volume;
                volume = sum / barCount;
            }
            entry = new Entry(i, volume);
            entryList.add(entry);
        }
        return entryList;
    }

    /**
     * Wraps volumeEntries directly; each bar's colour is set when its BarEntry is created.
     */
    private void buildVolumeBars() {
        volumeBarData = new BarDataSet(volumeEntries, "");
        volumeBarData.setDrawValues(false);
        volumeBarData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        volumeBarData.setDrawIcons(false);
        volumeBarData.setDrawBarShadow(false);

        volumeBarData.setHighlightEnabled(false);
    }

    /**
     * Styles the candle data set over candleEntries. For "1day" candle bars are shown and
     * highlighting is off, so candles cannot be selected; other periods turn setShowCandleBar off
     * and allow highlighting.
     */
    private void buildCandleData() {
        candleData = new CandleDataSet(candleEntries, "");
        candleData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleData.setShadowColorSameAsCandle(true);
        candleData.setShadowWidth(0.7f);
        candleData.setDrawVerticalHighlightIndicator(true);
        candleData.setDecreasingColor(-14706340);

        candleData.setDecreasingPaintStyle(Paint.Style.FILL);
        candleData.setIncreasingColor(-2686961);
        candleData.setIncreasingPaintStyle(Paint.Style.FILL);

        candleData.setNeutralColor(-6710887);

        candleData.setDrawIcons(false);
        candleData.setDrawValues(false);
        if("1day".equals(period)){
            candleData.setHighlightEnabled(false);
            candleData.setShowCandleBar(true);
        } else {
            candleData.setHighlightEnabled(true);
            candleData.setShowCandleBar(false);
        }

    }


    /**
     * Fetches the quote snapshot for symbol from "symbol/current"; success stores it and fills the
     * header through updateQuote(null), failure is ignored.
     */
    private void requestCurrent() {
        NetworkRequest.getCurrentQuote(new NetworkRequest.Callback<Quotation_details_two_bean>() {
                @Override
                public void onSuccess(Quotation_details_two_bean response) {
                    quoteBean = response;
                    updateQuote(null);
                }

                @Override
                public void onFailure(long errorCode, String errorMsg) {
                }
            },
            symbol + "/current",
            new HashMap<String, Object>() {
            });
    }

    /**
     * Starts loading one history page for the current symbol, period and pageIndex. historyLoaded
     * drops to false at once and rises again only in onHistoryLoaded, so an empty or failed
     * response leaves realtime bar updates off until the next successful load.
     */
    final void requestHistory() {
        historyLoaded = false;
        NetworkRequest.Callback<Quotation_details_four_bean> listener = new NetworkRequest.Callback<Quotation_details_four_bean>() {
            @Override
            public void onSuccess(Quotation_details_four_bean response) {
                // A response with no items changes no state.
                if (response == null || response.data == null
                    || response.data.size() == 0) {
                    return;
                }
                List<Quotation_details_four_bean.Quotation_details_four_beanData> data = response.data;


                onHistoryLoaded(data);
            }

            @Override
            public void onFailure(long errorCode, String errorMsg) {
            }
        };
        // The last argument is a second callback only for the first page of "1day"; other requests
        // pass null.
        NetworkRequest.getKLineHistory(listener,
            symbol, period, pageIndex, pageSize, pageIndex == 1 && period.equals("1day") ? new NetworkRequest.Callback<Quotation_details_four_bean>(){
                @Override
                public void onSuccess(Quotation_details_four_bean response) {
                    if (response == null || response.data == null) {
                        return;
                    }
                    // Builds the SMM points with x equal to the response position and y the bar's
                    // close price, then refreshes the MA texts.
                    smmList = new ArrayList<>();

                    for(int i = 0; i <  response.data.size(); i++ ){
                        smmList.add(new Entry(i, response.data.get(i).close_price));
                    }
                    updateMaText(lastIndex);
                }

                @Override
                public void onFailure(long errorCode, String errorMsg) {

                }
            } : null
        );
    }

    /**
     * Common style for indicator lines: right axis, 0.7 width, and no values, circles or
     * highlight.
     */
    private LineDataSet createLineSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawValues(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(color);
        dataSet.setDrawIcons(false);
        dataSet.setLineWidth(0.7f);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawCircles(false);
        return dataSet;
    }

    /**
     * 计算MA
     */
    private List<Entry> calcMa(int barCount) {
        // Periods below 2 give null.
        if (barCount < 2) {
            return null;
        }
        // Same running-sum window as calcVolumeMa, over closes: with barCount 5 and closes 1 to 6
        // the points are 1, 2, 3, 4, then 15 / 5 = 3, then (15 - 1 + 6) / 5 = 4.
        List<Entry> entryList = new ArrayList<>();
        Entry entry;
        float sum = 0f;
        for (int i = 0; i < candleEntries.size(); i++) {
            float closePrice = candleEntries.get(i).getClose();
            if (i >= barCount) {
                sum -= candleEntries.get(i - barCount).getClose();
            }
            if (i < barCount - 1) {
                sum += closePrice;
            } else {
                sum += closePrice;
                closePrice = sum / barCount;
            }

            entry = new Entry(i, closePrice);
            entryList.add(entry);
        }
        return entryList;
    }

    /**
     * 用最后 barCount 根K线的收盘价计算最新一点的均线值
     */
    protected Entry getEntryAverage(int x, int barCount) {
        // Returns null for a period below 2 or with no candles. x only labels the result; the
        // average always uses the newest barCount closes. With fewer candles than barCount the
        // newest close is returned as is; with closes 10, 11, 12, 13, 14 and barCount 5 the result
        // is 60 / 5 = 12.
        if (barCount >= 2 && candleEntries.size() >= 1) {
            float sum = 0f;
            Entry entry = new Entry(x, candleEntries.get(candleEntries.size() - 1).getClose());
            int start = candleEntries.size() - barCount;
            if (start < 0) {
                return entry;
            }
            for (; start < candleEntries.size(); start++) {
                sum += candleEntries.get(start).getClose();
            }
            entry.setY(sum / barCount);
            return entry;
        }
        return null;
    }



    /**
     * Switches the period and starts over: the indicator returns to volume, paging restarts, both
     * chart data sets are dropped so refreshData rebuilds them, the period bar is hidden and
     * history is requested. An unknown id skips only the period change.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.period_minute_button:
                period = "1min";
                highlightPeriod(0);
                break;
            case R.id.period_half_hour_button:
                period = "30min";
                highlightPeriod(1);
                break;
            case R.id.period_hour_button:
                period = "1hour";
                highlightPeriod(2);
                break;
            case R.id.period_day_button:
                period = "1day";
                highlightPeriod(3);
                break;
            case R.id.period_week_button:
                period = "1week";
                highlightPeriod(4);
                break;
            case R.id.period_month_button:
                period = "1month";
                highlightPeriod(5);
                break;
            default:
                break;
        }
        indicatorIndex = 0;
        pageIndex = 1;
        candleData = null;
        volumeBarData = null;
        toggleButton.setVisibility(View.GONE);

        periodLayout.setVisibility(View.GONE);
        requestHistory();
    }
    /**
     * Resets the previous button to grey text on a transparent background, then marks the chosen
     * one with white text on gray and remembers it; an index outside 0 to 5 leaves no button
     * marked.
     */
    private void highlightPeriod(int index) {

        selectedPeriodButton.setTextColor(ColorUtil.getColor(R.color.material_grey_800));
        selectedPeriodButton.setBackgroundColor(Color.TRANSPARENT);

        switch (index) {
            case 0:
                minuteButton.setTextColor(Color.WHITE);
                minuteButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = minuteButton;
                break;
            case 1:
                halfHourButton.setTextColor(Color.WHITE);
                halfHourButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = halfHourButton;
                break;
            case 2:
                hourButton.setTextColor(Color.WHITE);
                hourButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = hourButton;
                break;
            case 3:
                dayButton.setTextColor(Color.WHITE);
                dayButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = dayButton;
                break;
            case 4:
                weekButton.setTextColor(Color.WHITE);
                weekButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = weekButton;
                break;
            case 5:
                monthButton.setTextColor(Color.WHITE);
                monthButton.setBackgroundColor(ColorUtil.getColor(R.color.new_left_color_gray));
                selectedPeriodButton = monthButton;
                break;
            default:
                break;
        }

    }

    /**
     * With update false the current indicator is hidden, indicatorIndex moves to the next value
     * and its data is computed before it is shown, since its sets may not exist until then. With
     * update true the shown indicator is recomputed in place. Either way the lower chart's data is
     * notified and redrawn.
     */
    private void updateIndicator(boolean update) {
        if (!update) {
            setIndicatorVisible(indicatorIndex, false);
            // Pre-increment and modulo together step through 0 to 11: 11 becomes 12 % 12 = 0.
            indicatorIndex = ++indicatorIndex % 12;

        }

        switch (indicatorIndex){
            case 0:

                // Volume averages are recalculated from volumeEntries, then the bar set is told
                // its entries changed.
                updateBarMa();
                volumeBarData.notifyDataSetChanged();

                break;
            case 1:
                // Each indicator gets quoteList.size() as its length, which must not exceed the
                // buffer length that fillPriceArrays set from candleEntries.
                updateAtr(quoteList.size());

                break;
            case 2:
                updateDmi(quoteList.size());

                break;
            case 3:
                updateCci(quoteList.size());

                break;
            case 4:
                updatePsy(quoteList.size());

                break;
            case 5:
                updateRoc(quoteList.size());

                break;
            case 6:
                updateMtm(quoteList.size());

                break;
            case 7:
                updateMacd(quoteList.size());

                break;
            case 8:
                updateKdj(quoteList.size());

                break;
            case 9:
                updateRsi(quoteList.size());

                break;
            case 10:
                updateWr(quoteList.size());

                break;
            case 11:
                updateBias(quoteList.size());

                break;
            default:
                break;
        }

        if (!update) {
            setIndicatorVisible(indicatorIndex, true);
        }
        // The lower chart must already hold both bar and line data, which refreshData sets up.
        volumeChart.getBarData().notifyDataChanged();
        volumeChart.getLineData().notifyDataChanged();
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

    }

    /**
     * Adds or removes the data sets of one indicator in the lower chart. Volume (0) and MACD (7)
     * also move a bar data set; every other index only touches line sets. An indicator whose sets
     * are still null is skipped, so hiding one that was never computed does nothing.
     */
    private void setIndicatorVisible(int index, boolean visible) {
        switch (index) {
            case 0:
                if (volumeBarData != null) {
                    if (visible) {
                        volumeChart.getLineData().addDataSet(ma5LineSet);
                        volumeChart.getLineData().addDataSet(ma10LineSet);
                        volumeChart.getBarData().addDataSet(volumeBarData);
                    } else {
                        volumeChart.getLineData().removeDataSet(ma5LineSet);
                        volumeChart.getLineData().removeDataSet(ma10LineSet);
                        volumeChart.getBarData().removeDataSet(volumeBarData);

                    }
                }

                break;
            case 1:
                if (atrSets != null) {

                    for (int i = 0; i < atrSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(atrSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(atrSets[i]);
                        }
                    }
                }
                break;
            case 2:
                if (dmiSets != null) {

                    for (int i = 0; i < dmiSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(dmiSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(dmiSets[i]);
                        }
                    }
                }
                break;
            case 3:
                if (cciSets != null) {
                    for (int i = 0; i < cciSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(cciSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(cciSets[i]);
                        }
                    }
                }
                break;
            case 4:
                if (psySets != null) {
                    for (int i = 0; i < psySets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(psySets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(psySets[i]);
                        }
                    }
                }
                break;
            case 5:
                if (rocSets != null) {
                    for (int i = 0; i < rocSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(rocSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(rocSets[i]);
                        }
                    }
                }
                break;
            case 6:
                if (mtmSets != null) {
                    for (int i = 0; i < mtmSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(mtmSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(mtmSets[i]);
                        }
                    }
                }
                break;
            case 7:
                if (macdSets != null) {
                    if (visible) {
                        volumeChart.getLineData().addDataSet(macdSets[0]);
                        volumeChart.getLineData().addDataSet(macdSets[1]);
                        volumeChart.getBarData().addDataSet(macdBarData);
                    } else {
                        volumeChart.getLineData().removeDataSet(macdSets[0]);
                        volumeChart.getLineData().removeDataSet(macdSets[1]);
                        volumeChart.getBarData().removeDataSet(macdBarData);
                    }
                }
                break;
            case 8:
                if (kdjSets != null) {
                    for (int i = 0; i < kdjSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(kdjSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(kdjSets[i]);
                        }
                    }
                }
                break;
            case 9:
                if (rsiSets != null) {
                    for (int i = 0; i < rsiSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(rsiSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(rsiSets[i]);
                        }
                    }
                }
                break;
            case 10:
                if (wrSets != null) {
                    for (int i = 0; i < wrSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(wrSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(wrSets[i]);
                        }
                    }
                }
                break;
            case 11:
                if (biasSets != null) {
                    for (int i = 0; i < biasSets.length; i++) {
                        if (visible) {
                            volumeChart.getLineData().addDataSet(biasSets[i]);
                        } else {
                            volumeChart.getLineData().removeDataSet(biasSets[i]);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes three buffers and runs KDJ with 9, 3, 3 over highs (closeArray), closes and lows into
     * K, D and J. The first call creates three line sets; later calls only replace their values.
     * Only the K line draws the vertical highlight line.
     */
    private void updateKdj(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
            buffer3[i] = 0;
        }


        IndicatorCalculator
            .kdj(9, 3, 3, closeArray, lastPriceArray, lowArray,
                buffer1, buffer2, buffer3);
        if (kdjSets == null) {
            kdjSets = new LineDataSet[3];
            kdjSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "kdj-k", -1);
            kdjSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "kdj-d", -256);
            kdjSets[2] = createLineSet(ChartDataConverter.toEntries(buffer3, quoteList), "kdj-j", -65536);
            kdjSets[0].setDrawVerticalHighlightIndicator(true);
            kdjSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            kdjSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            kdjSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));
            kdjSets[2].setValues(ChartDataConverter.toEntries(buffer3, quoteList));

        }
    }

    /**
     * Runs RSI over closes twice, with periods 7 and 14, across indices 0 to size - 1; both calls
     * share the same two state objects.
     */
    private void updateRsi(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
        }
        talibCalc.rsi(0, size - 1, lastPriceArray, 7, talibState1,
            talibState2, buffer1);
        talibCalc.rsi(0, size - 1, lastPriceArray, 14, talibState1,
            talibState2, buffer2);

        if (rsiSets == null) {
            rsiSets = new LineDataSet[2];
            rsiSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "rsi1", -1);
            rsiSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "rsi2", -256);
            rsiSets[0].setDrawVerticalHighlightIndicator(true);
            rsiSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            rsiSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            rsiSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));

        }
    }

    /**
     * Williams %R over 14 bars from highs, lows and closes, written to wrBuffer.
     */
    private void updateWr(int size) {
        for (int i = 0; i < size; i++) {
            wrBuffer[i] = 0;
        }
        talibCalc.willR(0, size - 1, closeArray, lowArray, lastPriceArray,
            14, talibState1, talibState2, wrBuffer);
        if (wrSets == null) {
            wrSets = new LineDataSet[1];
            wrSets[0] = createLineSet(ChartDataConverter.toEntries(wrBuffer, quoteList), "wr", -1);
            wrSets[0].setDrawVerticalHighlightIndicator(true);
            wrSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            wrSets[0].setValues(ChartDataConverter.toEntries(wrBuffer, quoteList));
        }
    }

    /**
     * CCI over 14 bars from highs, lows and closes; it writes wrBuffer like WR and the ADXR line
     * of DMI, and the buffer is zeroed first.
     */
    private void updateCci(int size) {
        for (int i = 0; i < size; i++) {
            wrBuffer[i] = 0;
        }
        talibCalc.cci(0, size - 1, closeArray, lowArray, lastPriceArray,
            14, talibState1, talibState2, wrBuffer);
        if (cciSets == null) {
            cciSets = new LineDataSet[1];
            cciSets[0] = createLineSet(ChartDataConverter.toEntries(wrBuffer, quoteList), "cci", -4070146);
            cciSets[0].setDrawVerticalHighlightIndicator(true);
            cciSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            cciSets[0].setValues(ChartDataConverter.toEntries(wrBuffer, quoteList));

        }
    }

    /**
     * BIAS over closes with 6, 12 and 24 bars into three buffers.
     */
    private void updateBias(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
            buffer3[i] = 0;
        }
        IndicatorCalculator.bias(6, 12, 24, lastPriceArray,
            buffer1, buffer2, buffer3);
        if (biasSets == null) {
            biasSets = new LineDataSet[3];
            biasSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "kdj-bias1", -1);
            biasSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "bias2-d", -256);
            biasSets[2] = createLineSet(ChartDataConverter.toEntries(buffer3, quoteList), "bias3-j", -65536);

            biasSets[0].setDrawVerticalHighlightIndicator(true);
            biasSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            biasSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            biasSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));
            biasSets[2].setValues(ChartDataConverter.toEntries(buffer3, quoteList));

        }
    }

    /**
     * MTM over closes with 6 and 6, giving the value and its average.
     */
    private void updateMtm(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;

        }
        IndicatorCalculator.mtm(6, 6, lastPriceArray,
            buffer1, buffer2);
        if (mtmSets == null) {
            mtmSets = new LineDataSet[2];
            mtmSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "mtm", -1);
            mtmSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "mtmma", -256);

            mtmSets[0].setDrawVerticalHighlightIndicator(true);
            mtmSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            mtmSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            mtmSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));

        }
    }

    /**
     * ROC over closes with 24 and 20, giving the value and its average.
     */
    private void updateRoc(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;

        }
        IndicatorCalculator.roc(24, 20, lastPriceArray,
             buffer1, buffer2);
        if (rocSets == null) {
            rocSets = new LineDataSet[2];
            rocSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "roc", -1);
            rocSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "rocma", -256);

            rocSets[0].setDrawVerticalHighlightIndicator(true);
            rocSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            rocSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            rocSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));

        }
    }

    /**
     * PSY with 12 and 6 from opens and closes.
     */
    private void updatePsy(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;

        }
        IndicatorCalculator.psy(12, 6, openArray, lastPriceArray,
             buffer1, buffer2);
        if (psySets == null) {
            psySets = new LineDataSet[2];
            psySets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "psy", -1);
            psySets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "psyma", -256);

            psySets[0].setDrawVerticalHighlightIndicator(true);
            psySets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            psySets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            psySets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));

        }
    }

    /**
     * DMI with 14 and 6 from highs, lows, opens and closes; PDI, MDI and ADX go to buffer1 to
     * buffer3 and ADXR to wrBuffer.
     */
    private void updateDmi(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
            buffer3[i] = 0;
            wrBuffer[i] = 0;
        }
        IndicatorCalculator.dmi(14, 6, closeArray, lowArray,
            openArray, lastPriceArray, buffer1, buffer2, buffer3, wrBuffer);
        if (dmiSets == null) {
            dmiSets = new LineDataSet[4];
            dmiSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "dmi-pdi", -1);
            dmiSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "dmi-mdi", -256);
            dmiSets[2] = createLineSet(ChartDataConverter.toEntries(buffer3, quoteList), "dmi-adk", -65536);
            dmiSets[3] = createLineSet(ChartDataConverter.toEntries(wrBuffer, quoteList), "dmi-adxr", -16711936);

            dmiSets[0].setDrawVerticalHighlightIndicator(true);
            dmiSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            dmiSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            dmiSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));
            dmiSets[2].setValues(ChartDataConverter.toEntries(buffer3, quoteList));
            dmiSets[3].setValues(ChartDataConverter.toEntries(wrBuffer, quoteList));

        }
    }

    /**
     * ATR with 26 bars from highs, closes and lows; ChartDataConverter.toEntryLists turns both
     * buffers into entry lists, shown as TR and ATR in the legend.
     */
    private void updateAtr(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
        }
        IndicatorCalculator.atr(26, closeArray, lastPriceArray, lowArray, buffer1, buffer2);
        List<List<Entry>> result = ChartDataConverter.toEntryLists(buffer1, buffer2, quoteList);

        if (atrSets == null) {
            atrSets = new LineDataSet[2];
            atrSets[0] = createLineSet(result.get(0), "atr", -256);
            atrSets[1] = createLineSet(result.get(1), "atr2", -1);

            atrSets[0].setDrawVerticalHighlightIndicator(true);
            atrSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            atrSets[0].setValues(result.get(0));
            atrSets[1].setValues(result.get(1));
        }
    }

    /**
     * MACD with 12, 26 and 9 bar EMAs over closes: buffer1 holds DIFF, buffer2 DEA and buffer3 the
     * values drawn as bars.
     */
    private void updateMacd(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0;
            buffer2[i] = 0;
            buffer3[i] = 0;
        }
        talibCalc.macd(0, size - 1, lastPriceArray, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema,
            talibState1, talibState2, buffer1, buffer2, buffer3);

        ArrayList<BarEntry> entryList = new ArrayList<>();
        // len is capped at quoteList.size() because the buffers are sized to the candle count.
        int len = buffer1.length;
        if(len > quoteList.size()){
            len = quoteList.size();
        }
        // Counts trailing zeros of DIFF and shifts the bars right by that many: with len 200 and
        // the last 25 DIFF values 0, x 0 to 24 get empty bars and buffer3[0] to buffer3[174] go to
        // x 25 to 199. Bars are twice buffer3, coloured by its sign.
        int hasSpace = 0;
        for (int i = len - 1; i > -1; i--) {
            if (buffer1[i] == 0) {
                entryList.add(new BarEntry(hasSpace, 0f, 0, false));
                hasSpace++;
            } else {
                break;
            }
        }
        for (int i = 0; i < len - hasSpace; i++) {
            entryList.add(new BarEntry(hasSpace + i, (float) (buffer3[i] * 2),
                buffer3[i] > 0 ? -2686961 : -14706340));
        }
        if (macdSets == null) {
            macdSets = new LineDataSet[2];
            macdSets[0] = createLineSet(ChartDataConverter.toEntries(buffer1, quoteList), "macd-diff", -1);
            macdSets[1] = createLineSet(ChartDataConverter.toEntries(buffer2, quoteList), "macd-dea", -256);

            macdSets[0].setDrawVerticalHighlightIndicator(true);
            macdSets[0].setDrawHorizontalHighlightIndicator(false);

            buildMacdStick(entryList);

        } else {
            macdSets[0].setValues(ChartDataConverter.toEntries(buffer1, quoteList));
            macdSets[1].setValues(ChartDataConverter.toEntries(buffer2, quoteList));
            macdBarData.setValues(entryList);
        }
    }

    /**
     * Creates the MACD bar data set once; later updates only replace its values.
     */
    private void buildMacdStick(ArrayList<BarEntry> entryList) {
        macdBarData = new BarDataSet(entryList, "");
        macdBarData.setDrawValues(false);
        macdBarData.setDrawBarShadow(false);
        macdBarData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        macdBarData.setDrawIcons(false);

        macdBarData.setHighlightEnabled(false);

    }

    /**
     * Returns when the 5, 10 or 20 bar list is missing or position is at or past the end of the 10
     * bar list. A negative position becomes quoteList.size(), which getValueText shows as "0".
     */
    final void updateMaText(int position) {
        if (ma5List == null ||ma10List == null ||ma20List == null
            || position >= ma10List.size())
            return;

        if(position >= quoteList.size() || position < 0)
            position = quoteList.size();
        ma5View.setText("MA5: " + getValueText(ma5List, position));
        ma10View.setText("MA10: " + getValueText(ma10List, position));
        ma20View.setText("MA20: " + getValueText(ma20List, position));
        ma40View.setText("MA40: " + getValueText(ma40List, position));
        ma60View.setText("MA60: " + getValueText(ma60List, position));

        // SMM is read only when that list has the position.
        if(smmList != null && position < smmList.size()){
            smmView.setText("SMM: " + NumberFormatter.formatValue(smmList.get(position).getY()));
        } else {
            smmView.setText("");
        }
        smmView.setText("");

    }

    /**
     * A position at or past the end shows "0".
     */
    private String getValueText(List<Entry> list, int position) {
        return position >= list.size() ? "0": NumberFormatter.formatValue(list.get(position).getY());

    }

    /**
     * Toggles toggleButton and periodLayout as a pair, keyed on periodLayout's current visibility;
     * does nothing when periodLayout is null.
     */
    public void toggleInfoPanel() {
        if(periodLayout == null)
            return;
        if (periodLayout.getVisibility() == View.VISIBLE) {
            toggleButton.setVisibility(View.GONE);
            periodLayout.setVisibility(View.GONE);
        } else {
            toggleButton.setVisibility(View.VISIBLE);
            periodLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the title and up to four value labels for the shown indicator at position; the fourth
     * label is hidden first and only DMI shows it again. Out-of-range positions become
     * quoteList.size(), and any exception from a lookup is swallowed, leaving the labels as they
     * were at that point.
     */
    final void updateLegendText(int position) {
        if(position >= quoteList.size() || position < 0)
            position = quoteList.size();
        indicatorValue4View.setVisibility(View.GONE);
        try {
            if (indicatorIndex == 0) {
                indicatorTitleView.setText(" CJL");


                indicatorValue1View.setText("VOL: " + NumberFormatter.formatValue(volumeEntries.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.INVISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 1) {
                // Each branch stops when its sets are not built yet, leaving the title and values
                // from before.
                if (atrSets == null || atrSets.length < 2) {
                    return;
                }

                List<Entry> list1 = atrSets[0].getValues();
                List<Entry> list2 = atrSets[1].getValues();

                indicatorTitleView.setText(" ATR(26)");
                indicatorValue1View.setText("TR: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("ATR: " + NumberFormatter.formatValue(list2.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 2) {
                if (dmiSets == null || dmiSets.length < 4) {
                    return;
                }

                List<Entry> list1 = dmiSets[0].getValues();
                List<Entry> list2 = dmiSets[1].getValues();
                List<Entry> list3 = dmiSets[2].getValues();
                List<Entry> list4 = dmiSets[3].getValues();


                indicatorTitleView.setText(" DMI(14,6)");
                indicatorValue1View.setText("PDI: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("MDI: " + NumberFormatter.formatValue(list2.get(position).getY()));
                indicatorValue3View.setText("ADX: " + NumberFormatter.formatValue(list3.get(position).getY()));
                indicatorValue4View.setText("ADXR: " + NumberFormatter.formatValue(list4.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);
                indicatorValue4View.setVisibility(View.VISIBLE);

            } else if (indicatorIndex == 3) {
                if (cciSets == null || cciSets.length < 1) {
                    return;
                }

                List<Entry> list1 = cciSets[0].getValues();


                indicatorTitleView.setText(" CCI(14)");
                indicatorValue1View.setText("CCI: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.INVISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 4) {
                if (psySets == null || psySets.length < 2) {
                    return;
                }

                List<Entry> list1 = psySets[0].getValues();
                List<Entry> list2 = psySets[1].getValues();


                indicatorTitleView.setText(" PSY(12,6)");
                indicatorValue1View.setText("PSY: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("PSYMA: " + NumberFormatter.formatValue(list2.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 5) {
                if (rocSets == null || rocSets.length < 2) {
                    return;
                }

                List<Entry> list1 = rocSets[0].getValues();
                List<Entry> list2 = rocSets[1].getValues();


                indicatorTitleView.setText(" ROC(24,20)");
                indicatorValue1View.setText("ROC: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("ROCMA: " + NumberFormatter.formatValue(list2.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 6) {
                if (mtmSets == null || mtmSets.length < 2) {
                    return;
                }

                List<Entry> list1 = mtmSets[0].getValues();
                List<Entry> list2 = mtmSets[1].getValues();


                indicatorTitleView.setText(" MTM(6,6)");
                indicatorValue1View.setText("MTM: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("MTMMA: " + NumberFormatter.formatValue(list2.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 7) {
                if (macdSets == null || macdSets.length < 2 || macdBarData == null) {
                    return;
                }

                List<Entry> list1 = macdSets[0].getValues();
                List<Entry> list2 = macdSets[1].getValues();
                List<BarEntry> list3 = macdBarData.getValues();

                indicatorTitleView.setText(" MACD(12,26,9)");

                indicatorValue1View.setText("DIFF: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("DEA: " + NumberFormatter.formatValue(list2.get(position).getY()));
                indicatorValue3View.setText("STICK: " + NumberFormatter.formatValue(list3.get(position).getY()));


                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);

            } else if (indicatorIndex == 8) {
                if (kdjSets == null || kdjSets.length < 3) {
                    return;
                }

                List<Entry> list1 = kdjSets[0].getValues();
                List<Entry> list2 = kdjSets[1].getValues();
                List<Entry> list3 = kdjSets[2].getValues();


                indicatorTitleView.setText(" KDJ(9,3,3)");
                indicatorValue1View.setText("K: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("D: " + NumberFormatter.formatValue(list2.get(position).getY()));
                indicatorValue3View.setText("J: " + NumberFormatter.formatValue(list3.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);

            } else if (indicatorIndex == 9) {
                if (rsiSets == null || rsiSets.length < 2) {
                    return;
                }

                List<Entry> list1 = rsiSets[0].getValues();
                List<Entry> list2 = rsiSets[1].getValues();

                indicatorTitleView.setText(" RSI(7,14)");
                indicatorValue1View.setText("RSI1: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("RSI2: " + NumberFormatter.formatValue(list2.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 10) {
                if (wrSets == null || wrSets.length < 1) {
                    return;
                }

                List<Entry> list1 = wrSets[0].getValues();


                indicatorTitleView.setText(" WR(14)");
                indicatorValue1View.setText("WR: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.INVISIBLE);
                indicatorValue3View.setVisibility(View.INVISIBLE);

            } else if (indicatorIndex == 11) {
                if (biasSets == null || biasSets.length < 3) {
                    return;
                }

                List<Entry> list1 = biasSets[0].getValues();
                List<Entry> list2 = biasSets[1].getValues();
                List<Entry> list3 = biasSets[2].getValues();


                indicatorTitleView.setText(" BIAS(6,12,24)");
                indicatorValue1View.setText("BIAS1: " + NumberFormatter.formatValue(list1.get(position).getY()));
                indicatorValue2View.setText("BIAS2: " + NumberFormatter.formatValue(list2.get(position).getY()));
                indicatorValue3View.setText("BIAS3: " + NumberFormatter.formatValue(list3.get(position).getY()));

                indicatorValue1View.setVisibility(View.VISIBLE);
                indicatorValue2View.setVisibility(View.VISIBLE);
                indicatorValue3View.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

        }

    }

    /**
     * 将K线图的缩放和平移同步到下方指标图
     */
    final Runnable syncTask() {
        // Skips until history has loaded. Otherwise copies the nine values of the top chart's
        // touch matrix into the lower chart's and lets its view port handler apply them, so both
        // show the same x range and zoom.
        return new Runnable(){
            @Override public void run(){
                if(!historyLoaded) return;
                float[] mat = new float[9];
                klineChart.getViewPortHandler().getMatrixTouch().getValues(mat);
                Matrix matrix = volumeChart.getViewPortHandler().getMatrixTouch();
                matrix.setValues(mat);
                volumeChart.getViewPortHandler().refresh(matrix, volumeChart, true);
            }
        };
    }

    /**
     * Sets up charts and empty lists before firing requests, so the callbacks and socket listener
     * find their targets. Fires the history and current-quote requests, then registers the socket
     * listener, which handles only messages whose first item matches symbol.
     */
    public void initData(){
        talibCalc = new TalibCalculator();
        configureCharts();


        candleEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        ma5List = new ArrayList<>();

        timeLabels = new HashMap<>();
        bindListeners();
        smmList = new ArrayList<>();
        quoteList = new ArrayList<>();

        requestHistory();
        requestCurrent();


        webSocketListener = new SocketListener() {
            @Override
            public void receive(String msg) {
                Quotation_details_two_bean bean = gson.fromJson(msg, Quotation_details_two_bean.class);
                if (bean == null || bean.data == null || bean.data.length == 0) return;

                // Only the first data item of a message is used.
                Quotation_details_two_bean.Qd_two_Data data = bean.data[0];
                if (data == null || symbol == null || !symbol.equals(data.InstrumentID)) return;

                updateQuote(data);
                // updateLastBar reads the newest bar and the price arrays, so it waits until
                // history has loaded and quoteList has a bar.
                if (historyLoaded && !quoteList.isEmpty()) {
                    updateLastBar(data);
                }
            }
        };

        SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
    }

    /**
     * With null input it uses the first item of quoteBean, returning when that has none. Change
     * and percent are measured against PreSettlementPrice: last 105 and pre-settlement 100 give +5
     * and 5%; a pre-settlement of 0 gives 0%.
     */
    private void updateQuote(Quotation_details_two_bean.Qd_two_Data data) {
        if (data == null) {
            if (quoteBean.data == null || quoteBean.data.length == 0) {
                return;
            }
            data = quoteBean.data[0];
        }
        float lvb = data.LastPrice;
        float fltRate;
        float presell = data.PreSettlementPrice;
        if (presell == 0)
            fltRate = 0;
        else
            fltRate = (lvb - presell) / presell * 100f;
        float up = (lvb - presell);
        // The colour from the sign of the change is applied to the price, change, percent and the
        // two volume labels; the ask and bid price labels keep their colour.
        int color = PriceColorUtil.getTextColor(up);

        changeView.setText(NumberFormatter.format(up));
        changePercentView.setText(NumberFormatter.signed(NumberFormatter.percent(fltRate)) + "%");

        lastPriceView.setText(NumberFormatter.format(data.LastPrice));
        bestAskPriceView.setText(NumberFormatter.format(data.BestAskPrice));
        priceAskVolumeView.setText(NumberFormatter.format(data.BestAskPriceVolume));
        priceBidView.setText(NumberFormatter.format(data.BestBidPrice));
        priceBidVolumeView.setText(NumberFormatter.format(data.BestBidPriceVolume));
        openInterestView.setText(NumberFormatter.format(data.OpenInterest));
        // Open interest change is measured against PreOpenInterest.
        openInterestChangeView.setText(NumberFormatter.format(data.OpenInterest - data.PreOpenInterest));

        lastPriceView.setTextColor(color);
        changeView.setTextColor(color);
        changePercentView.setTextColor(color);
        priceAskVolumeView.setTextColor(color);
        priceBidVolumeView.setTextColor(color);
    }


    /**
     * Set by the host; the only call on it here is onSelected with the tooltip string.
     */
    public void setLoadListener(QuotationCallback onLoadListener){
        this.onLoadListener = onLoadListener;
    }


    /**
     * Joins open, high, close, low, volume, open interest and the raw datetime with '#', then a
     * period-specific short time or date. The index is clamped: with 200 bars, x 250 gives 199 and
     * -3 gives 0. An empty list gives a fixed retry message; a datetime of 16 characters or fewer
     * ends with a bare '#', and an unlisted period adds no last field.
     */
    private  String formatTooltip(float x){
        if (quoteList.size() <= 0) {
            return "请稍后重试..";
        }
        int index = x > quoteList.size() - 1 ? quoteList.size() - 1 : (int) x;
        index = index < 0 ? 0 : index;

        StringBuffer sb = new StringBuffer();
        Quotation_details_four_bean.Quotation_details_four_beanData beanData = quoteList.get(index);
        sb.append("" + NumberFormatter.format(beanData.open_price));
        sb.append("#" + NumberFormatter.format(beanData.highest_price));
        sb.append("#" + NumberFormatter.format(beanData.close_price));

        sb.append("#" + NumberFormatter.format(beanData.lowest_price));
        sb.append("#" + NumberFormatter.format(beanData.volume));
        sb.append("#" + NumberFormatter.format(beanData.open_interest));
        sb.append("#" + beanData.datetime);
        if (beanData.datetime != null && beanData.datetime.length() > 16) {
            switch (period) {
                case "1min":
                    sb.append("#" + beanData.datetime.substring(11));
                    break;
                case "30min":
                    sb.append("#" + beanData.datetime.substring(11, 16));
                    break;
                case "1hour":
                    sb.append("#" + beanData.datetime.substring(11, 16));
                    break;
                case "1day":
                    sb.append("#" + beanData.datetime.substring(2, 10));
                    break;
                //周日期
                case "1week":
                    sb.append("#" + beanData.datetime.substring(2, 10));
                    break;
                //月日期
                case "1month":
                    sb.append("#"  + beanData.datetime.substring(2, 10));
                    break;

            }
        } else {
            sb.append("#");
        }
        return sb.toString();
    }


}
