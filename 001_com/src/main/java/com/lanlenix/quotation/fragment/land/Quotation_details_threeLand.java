/*
 * Shows a landscape intraday quote screen for one contract. It has two stacked combined charts:
 * the upper one plots percent change against previous settlement plus an average-price line, and
 * the lower one plots per-slot volume bars plus an open-interest line, next to a panel of quote
 * text views. onCreateView reads the contract id, finds the views and calls setupCharts, which
 * configures both charts, creates the shared entry lists, fires the timeline and current-quote
 * requests and registers a socket listener. The timeline response is turned into slot labels and
 * entries by processData and drawn by updateCharts. Later socket pushes append points through
 * appendData, which does nothing until both charts have been given data, or they refresh the quote
 * panel.
 */
package com.lanlenix.quotation.fragment.land;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_Data;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_DataAll;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean.Qd_two_Data;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.other.QuotationCallback;
import com.lanlenix.quotation.other.QuotationDataHelper;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import socket.SocketListener;
import socket.SocketManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Map;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.LineData;
import com.lanlenix.utils.Logger;

/**
 * Must be hosted by a Quotation_detailsLandActivity: onCreateView casts getActivity() to it, and
 * the code later calls its showLoading and back methods.
 */
public class Quotation_details_threeLand extends Fragment {


    private View rootView;
    /**
     * Set in onCreateView from getActivity(). Used to toggle the loading indicator and to leave
     * the screen when a close message arrives.
     */
    Quotation_detailsLandActivity activity;

    /**
     * Built in setupCharts as "#0.##" with '.' as the decimal separator, so axis values show at
     * most two decimals, e.g. 3.14159 becomes "3.14" and 5.0 becomes "5".
     */
    private DecimalFormat decimalFormat;
    Gson gson;
    // 分时
    CombinedChart     priceChart;
    /**
     * Lower chart: volume bars on the left axis, open interest on the right; touch is turned off
     * so only the upper chart reacts to drags.
     */
    CombinedChart     volumeChart;
    // 均价
    private ArrayList<Entry>             averageEntries;
    /**
     * Kept as a field because it is created once in updateCharts and reused on later refreshes.
     */
    private LineDataSet                  averageDataSet;
    // 涨跌
    private ArrayList<Entry>             changeEntries;
    // 持仓量
    private ArrayList<Entry>             openInterestEntries;
    // 成交量
    private ArrayList<BarEntry>          volumeEntries;
    /**
     * One record per x position: element i matches x = i in every entry list, which is how
     * buildHighlightInfo maps a highlighted x back to its record.
     */
    private ArrayList<Qd_three_Data>     dataList;
    private TextView                     lastPriceView;
    private TextView                     changeView;
    private TextView                     changePercentView;
    private TextView                     bestAskPriceView;
    private TextView                     bestAskVolumeView;
    private TextView                     bestBidPriceView;
    private TextView                     bestBidVolumeView;
    private TextView                     openInterestView;
    private TextView                     openInterestChangeView;
    // 每手乘数
    private int tradeUnit = 1;
    /**
     * Latest current-quote response; updateQuoteView falls back to its first record when called
     * with null, so it must be non-null by then.
     */
    public Quotation_details_two_bean twoDetail;
    /**
     * Centre of the left axis and the average value used when a record has no turnover. It is read
     * from QuotationDataHelper.basePrice in processData.
     */
    float basePrice;
    /**
     * Parsed timeline response; processData returns early when it or its data array is null or
     * empty.
     */
    Qd_three_DataAll dataAll;
    /**
     * Maps slot index to the label shown there; its keys become the x-axis label positions in
     * updateCharts.
     */
    Map<Integer, String> timeLabels;
    /**
     * Receives highlight text and clear events. The selection listener calls it without a null
     * check, so setDataCallback must be called before any value is selected.
     */
    QuotationCallback dataCallback ;
    /**
     * Holds what UserApi.get returns for the timeline call so that onDestroy can cancel it.
     */
    private com.android.volley.toolbox.k pendingRequest;
    /**
     * Registered under "webScoket_quo" in setupCharts; onDestroy removes it with the same key, so
     * the two strings must stay equal.
     */
    private SocketListener webSocketListener;
    /**
     * Contract id from the "name" argument; it is used as the URL prefix and to filter socket
     * pushes by ProductID.
     */
    String symbol;
    /**
     * Set to true once a timeline response with status "ok" has arrived.
     */
    boolean loaded = false;

    /**
     * Shows the loading indicator first; it is hidden when the timeline arrives or a live tick is
     * received. Must run before setupCharts, which dereferences both charts.
     */
    private void initViews() {
        activity.showLoading(true);

        priceChart = rootView.findViewById(R.id.timeCombinedChart_one);
        volumeChart = rootView.findViewById(R.id.barChart_one);
        //保证十字线的拖拽,下部分不拖动
        volumeChart.setTouchEnabled(false);

        lastPriceView = rootView.findViewById(R.id.tv_LastPrice_pan_one);
        changeView = rootView.findViewById(R.id.tv_Change_pan_one);
        changePercentView = rootView.findViewById(R.id.tv_ChangePercent_pan_one);
        bestAskPriceView = rootView.findViewById(R.id.tv_BestAskPrice_pan_one);
        bestAskVolumeView = rootView.findViewById(R.id.tv_BestAskVolume_pan_one);
        bestBidPriceView = rootView.findViewById(R.id.tv_BestBidPrice_pan_one);
        bestBidVolumeView = rootView.findViewById(R.id.tv_BestBidVolume_pan_one);
        openInterestView = rootView.findViewById(R.id.tv_OpenInterest_pan_one);
        openInterestChangeView = rootView.findViewById(R.id.tv_OpenInterest_change_one);

    }

    /**
     * A null symbol counts as non-LME. For LME contracts the average-price line and the
     * open-interest line are left out of the chart data.
     */
    final boolean isLmeContract() {
        String contractId = symbol;
        return contractId != null && contractId.startsWith("LME");
    }



    /**
     * Connects selection on the upper chart to dataCallback and the quote panel; the lower chart
     * gets no listeners because its touch is disabled.
     */
    private void setChartListeners() {
        priceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Turns markers on and sends the record under the highlighted x, formatted by
                // buildHighlightInfo, to the callback.
                priceChart.setDrawMarkers(true);
                // 赋新值 , 通知更新数据值
                dataCallback.onHighlight(buildHighlightInfo(e.getX()));
            }

            @Override
            public void onNothingSelected() {
                // On deselect, hides markers and resets the panel to the newest record, so the
                // panel shows live values again instead of the last highlighted one.
                priceChart.setDrawMarkers(false);
                priceChart.invalidate();
                // 通知更新数据值
                dataCallback.onHighlightCleared();
                if (dataList.size() > 0) {
                    // The record is passed where a Qd_two_Data is expected, which compiles only
                    // because Qd_three_Data is assignable to that type.
                    updateQuoteView(dataList.get(dataList.size() - 1));
                }
            }
        });

        // Only the gesture start is used: it turns markers on as soon as a drag begins, before any
        // value is selected.
        priceChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (priceChart != null) {
                    priceChart.setDrawMarkers(true);
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
    }

    /**
     * Fallback lot multiplier, used when the timeline reports trade_unit 0. Prefixes are tested in
     * order, e.g. "au..." gives 1000, any id starting with "j" gives 100 and an unmatched id such
     * as "cu..." gives 5. symbol must be non-null here.
     */
    private void updateTradeUnit() {
        String contractId = symbol;
        if (contractId.startsWith("sn") || contractId.startsWith("ni")) {
            tradeUnit = 1;
        } else if (contractId.startsWith("au")) {
            tradeUnit = 1000;
        } else if (contractId.startsWith("ag")) {
            tradeUnit = 15;
        } else if (contractId.startsWith("rb") || contractId.startsWith("hc") || contractId.startsWith("wr")) {
            tradeUnit = 10;
        } else if (contractId.startsWith("j")) {
            tradeUnit = 100;
        } else {
            tradeUnit = 5;
        }
    }


    /**
     * When there are no arguments, no views are found, the charts are not set up and nothing is
     * requested, so the fragment shows an empty layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotation_details_three_land, null);
        activity = (Quotation_detailsLandActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            symbol = arguments.getString("name");
            initViews();
            setupCharts();
            setChartListeners();
        }

        return rootView;
    }

    /**
     * Drops any pending handler messages, cancels the timeline request if one was made, and
     * unregisters the socket listener so that pushes stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
    }

    /**
     * When the fragment is hidden, any highlight is cleared with the listener flag set, which runs
     * onNothingSelected and so resets the quote panel and notifies the callback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (volumeChart != null && priceChart != null) {
                volumeChart.invalidate();
                priceChart.invalidate();
                if (priceChart != null && priceChart.getHighlighted() != null) {
                    priceChart.highlightValue(null, true);
                }
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; onDestroy clears it.
     */
    Handler uiHandler = new Handler();


    /**
     * length is the slot count from processData and becomes the x-axis maximum; the timeLabels
     * keys are copied into a float array for the label positions.
     */
    private void updateCharts(int length) {
        int fullSize = timeLabels.size();
        float[] timeIndex = new float[fullSize];
        Integer keys[] = new Integer[fullSize];
        timeLabels.keySet().toArray(keys);
        for (int num = 0; num < keys.length; num++) {
            timeIndex[num] = keys[num];
        }

        // -------------------- chart start ----------------------
        if (priceChart.getData() != null && priceChart.getData().getDataSetCount() > 0) {
            // On refresh, the data sets wrap the same entry lists that processData cleared and
            // refilled, so only the cached ranges, the axis limits and the notifications need
            // updating.
            for (int i = 0; i < priceChart.getLineData().getDataSetCount(); i++) {
                LineDataSet saveDataSet = (LineDataSet) priceChart.getLineData().getDataSetByIndex(i);
                saveDataSet.notifyDataSetChanged();
            }
            updateAxisRange();
            priceChart.getLineData().notifyDataChanged();
            priceChart.getCombinedData().notifyDataChanged();
            priceChart.notifyDataSetChanged();
        } else {
            // 涨跌
            LineDataSet set1 = new LineDataSet(changeEntries, "分时线");
            // Percent-change line on the right axis, with no circles, values or highlight, drawn
            // as a plain white line.
            set1.setDrawValues(false);
            set1.setAxisDependency(AxisDependency.RIGHT);
            set1.setDrawIcons(false);
            set1.setColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setHighlightEnabled(false);
            set1.setDrawCircles(false);

            // 均价
            averageDataSet = new LineDataSet(averageEntries, "均线");
            // Average-price line on the left axis, yellow, built the same way as the change line.
            averageDataSet.setDrawValues(false);
            averageDataSet.setAxisDependency(AxisDependency.LEFT);
            averageDataSet.setDrawIcons(false);
            averageDataSet.setLineWidth(1f);
            averageDataSet.setColor(Color.YELLOW);
            averageDataSet.setHighlightEnabled(false);
            averageDataSet.setDrawCircles(false);

            CombinedData data = new CombinedData();
            // LME data has only the change line, so updateAxisRange sees a single data set and
            // scales from percent alone.
            if (isLmeContract()) {
                data.setData(new LineData(set1));
            } else {
                data.setData(new LineData(set1, averageDataSet));
            }

            priceChart.setData(data);
            XAxis xAxis = priceChart.getXAxis();
            // A length of 0 means no trading slots were counted, and the x maximum is then left to
            // the chart.
            if (length !=0){
                xAxis.setAxisMaximum(length);
            }
            // Labels are placed only at the slot indices that received a scale label in
            // processData.
            xAxis.setLabelPositions(timeIndex);
            xAxis.setCenterAxisLabels(false);
            xAxis.setPosition(XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(4);
            xAxis.enableGridDashedLine(6f, 3f, 1f);
            xAxis.setAvoidFirstLastClipping(true);

            YAxis leftAxis = priceChart.getAxisLeft();
            leftAxis.setLabelCount(5, true);
            leftAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
            // Left-axis labels are prices, blank until records exist.
            leftAxis.setValueColorFormatter(leftAxisFormatter);
            leftAxis.setXOffset((float) 0);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);

            YAxis rightAxis = priceChart.getAxisRight();
            rightAxis.setLabelCount(5, true);
            rightAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
            // The right axis gets both a label formatter and a colour formatter for its percent
            // values.
            rightAxis.setValueFormatter(rightAxisLabelFormatter);
            rightAxis.setXOffset((float) 0);
            rightAxis.setValueColorFormatter(rightAxisFormatter);
            rightAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
            rightAxis.enableGridDashedLine(6f, 3f, 1f);
            rightAxis.setDrawAxisLine(false);

            // Runs after setData so that the range is computed from the newly attached data sets.
            updateAxisRange();
        }
        priceChart.invalidate();

        // Reused only when both line and bar data exist. For LME contracts there is no line data,
        // so this else branch rebuilds the lower chart on every call.
        if (volumeChart.getData() != null && volumeChart.getData().getLineData() != null && volumeChart.getData().getBarData() != null) {
            LineDataSet openInterest = (LineDataSet) volumeChart.getData().getLineData().getDataSetByIndex(0);
            openInterest.notifyDataSetChanged();
            BarDataSet volumes =
                    (BarDataSet) volumeChart.getData().getBarData().getDataSetByIndex(0);
            volumes.notifyDataSetChanged();
            volumeChart.getLineData().notifyDataChanged();
            volumeChart.getBarData().notifyDataChanged();
            volumeChart.getCombinedData().notifyDataChanged();
            volumeChart.notifyDataSetChanged();
        } else {
            // 持仓量
            LineDataSet openInterest = new LineDataSet(openInterestEntries, "均线");
            // Open-interest line on the right axis of the lower chart.
            openInterest.setDrawValues(false);
            openInterest.setAxisDependency(AxisDependency.RIGHT);
            openInterest.setDrawIcons(false);
            openInterest.setLineWidth(1f);
            openInterest.setColor(Color.WHITE);
            openInterest.setHighlightEnabled(false);
            openInterest.setDrawCircles(false);
            openInterest.setDrawHorizontalHighlightIndicator(false);

            // 成交量
            BarDataSet set1 =
                    new BarDataSet(volumeEntries, "持仓量");
            // Volume bars on the left axis; each bar takes its colour from the BarEntry built in
            // addEntries or appendChartPoint.
            set1.setDrawValues(false);
            set1.setAxisDependency(AxisDependency.LEFT);

            set1.setDrawIcons(false);
            set1.setHighlightEnabled(false);
            set1.setDrawBarShadow(true);
            set1.setColors(new int[]{});
            BarData vData = new BarData(set1);

            vData.setHighlightEnabled(true);

            CombinedData data = new CombinedData();
            // Open interest is shown only for non-LME contracts.
            if (!isLmeContract()) {
                data.setData(new LineData(openInterest));
            }
            data.setData(vData);

            XAxis volXAxis = volumeChart.getXAxis();
            volXAxis.setPosition(XAxisPosition.BOTTOM);
            if (length != 0) {
                volXAxis.setAxisMaximum(length);
            }

            volXAxis.setLabelPositions(timeIndex);
            // The volume chart's x labels are always blank because xAxisFormatter returns an empty
            // string.
            volXAxis.setValueFormatter(xAxisFormatter);
            volXAxis.setGranularity(1f);
            volXAxis.enableGridDashedLine(6f, 3f, 1f);            volXAxis.setAvoidFirstLastClipping(true);

            YAxis volLeftAxis = volumeChart.getAxisLeft();
            volLeftAxis.setLabelCount(4, true);
            // Volume bars start from zero only when there are bars; otherwise the minimum is left
            // to the chart.
            if (volumeEntries.size() > 0) {
                volLeftAxis.setAxisMinimum(0);
            }

            volLeftAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
            volLeftAxis.enableGridDashedLine(6f, 3f, 1f);            volLeftAxis.setDrawAxisLine(false);
            volLeftAxis.setXOffset((float) 0);
            YAxis volRightAxis = volumeChart.getAxisRight();
            volRightAxis.setLabelCount(4, true);
            volRightAxis.setDrawAxisLine(false);
            volRightAxis.setDrawGridLines(false);
            volRightAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
            volRightAxis.setXOffset((float) 0);

            volumeChart.setData(data);
        }

        volumeChart.invalidate();
    }


    /**
     * Builds one slot per minute from each "HH:MM-HH:MM" trading range and labels a slot when a
     * scale position falls on its minute. Any parse exception is swallowed, keeping the slots
     * counted so far, and the entries are then rebuilt from the records.
     */
    final void processData() {
        if (dataAll == null || dataAll.data == null || dataAll.data.length <= 0) {
            return;
        }
        int length = 0;
        try {
            for (int i1 = 0; i1 < dataAll.trading_time.length; i1++) {

                // Several comma-separated ranges: each end minute is included. For example,
                // "09:00-10:15,10:30-11:30" gives 76 + 61 = 137 slots.
                if (dataAll.trading_time[i1].contains(",")) {
                    String[] split1 = dataAll.trading_time[i1].split(",");
                    for (int j1 = 0; j1 < split1.length; j1++) {


                        if (split1[j1].contains("-")) {
                            String[] split = split1[j1].split("-");
                            int statrtDex = timeToMinutes(split[0]);
                            int endDex = timeToMinutes(split[1]);


                            for (int j = statrtDex; j <= endDex; j++) {


                                // Linear scan of the scale list for the first entry whose
                                // position, in minutes, equals the current minute.
                                for (int k = 0; k < dataAll.scales.size(); k++) {

                                    if (timeToMinutes(dataAll.scales.get(k).position) == j) {
                                        timeLabels.put(length, dataAll.scales.get(k).show);
                                        // Setting the index to 10000 ends the scan after the first
                                        // match, provided there are fewer scale entries than that.
                                        k = 10000;
                                    }

                                }

                                // Every minute advances the slot count, labelled or not, so slot
                                // indices line up with the x positions of the records.
                                length++;

                            }
                        }


                    }


                } else if (dataAll.trading_time[i1].contains("-")) {
                    String[] split = dataAll.trading_time[i1].split("-");
                    int statrtDex = timeToMinutes(split[0]);
                    int endDex = timeToMinutes(split[1]);

                    // A single range excludes its end minute, e.g. "09:00-10:15" gives 75 slots.
                    for (int j = statrtDex; j < endDex; j++) {
                        for (int i = 0; i < dataAll.scales.size(); i++) {
                            if (timeToMinutes(dataAll.scales.get(i).position) == j) {
                                timeLabels.put(length, dataAll.scales.get(i).show);
                                i = 10000;

                            }

                        }

                        length++;
                    }
                }
            }
        } catch (Exception e) {

        }

        int length2 = dataAll.data.length;
        Logger.debug("changeUI kaishi :     " + dataAll.degrees);
        if (length2 > 0) {
            // The server-supplied multiplier wins; only 0 falls back to the prefix table in
            // updateTradeUnit.
            tradeUnit = dataAll.trade_unit;
            if (tradeUnit == 0) {
                updateTradeUnit();
            }

            // A non-zero day_type shows a market-closed toast and is also passed as false to
            // fillMissingData.
            if (dataAll.day_type != 0) {
                Toast.makeText(SmmApplication.getContext(), "已休市", Toast.LENGTH_SHORT).show();
            }

            // The lists are cleared in place rather than replaced, because existing chart data
            // sets hold references to these same lists.
            averageEntries.clear();
            changeEntries.clear();
            openInterestEntries.clear();
            volumeEntries.clear();
            dataList.clear();

            // fillMissingData may return filler records flagged isAddData; those get a fixed bar
            // colour below.
            dataList.addAll(QuotationDataHelper.getInstance().fillMissingData(dataAll.data, dataAll.trading_time, dataAll.day_type == 0));
            int size = dataList.size();
            //基准值
            basePrice = QuotationDataHelper.basePrice;
            for (int i = 0; i < size; i++) {
                int color;
                // Null records add no entries, but i still advances, so the x positions of later
                // records keep matching their dataList index.
                if (dataList.get(i) != null) {
                    if (!dataList.get(i).isAddData) {
                        // The first record gets the up colour; each later one is coloured by the
                        // sign of its volume change from the previous record.
                        if (i == 0) {
                            color = ColorUtil.getColor(R.color.color_price_up);
                        } else {
                            color = PriceColorUtil.getChangeColor(
                                    dataList.get(i).Volume - dataList.get(i - 1).Volume);
                        }
                    } else {
                        color = -2686961;
                    }
                    addEntries(dataList.get(i), i, color);
                }
            }
        }

        // Only reached when the timeline has data; an empty response leaves the charts as they
        // were.
        updateCharts(length);
    }

    /**
     * Makes both axes symmetric: the left axis around basePrice and the right axis around 0, with
     * equal percent spans, so a price on the left lines up with its percent on the right. Example:
     * change from -1.2 to 0.8 gives 1.2; averages from 99 to 102 with base 100 give 2%, which
     * wins; times 1.1 gives 2.2, so the left axis is 97.8..102.2 and the right axis is -2.2..2.2.
     */
    private void updateAxisRange() {
        if (priceChart == null) {
            return;
        }
        if (priceChart.getLineData() == null || priceChart.getLineData().getDataSetCount() == 0) {
            return;
        }
        // 涨跌
        LineDataSet changeDataSet = (LineDataSet) priceChart.getLineData().getDataSets().get(0);

        float maxPercent = Math.abs(changeDataSet.getYMax());
        float minPercent = Math.abs(changeDataSet.getYMin());
        float yMaxPercent = maxPercent > minPercent ? maxPercent : minPercent;
        // The second data set, the average line, exists only for non-LME contracts.
        if (priceChart.getLineData().getDataSets().size() > 1) {
            LineDataSet priceDataSet = (LineDataSet) priceChart.getLineData().getDataSets().get(1);
            float maxPrice = Math.abs(priceDataSet.getYMax()-basePrice); // 最高价
            float minPrice = Math.abs(priceDataSet.getYMin()-basePrice); // 最低价

            float doubleBasePrice = (maxPrice > minPrice ? maxPrice : minPrice);
            if (yMaxPercent < doubleBasePrice/basePrice*100) {
                yMaxPercent = doubleBasePrice/basePrice*100;
            }
        }


        yMaxPercent = (float) (1.1 * yMaxPercent);
        float yMaxValue = yMaxPercent * basePrice/100;

        AxisBase lineLeft = priceChart.getAxisLeft();
        lineLeft.setAxisMaximum(basePrice + yMaxValue);
        lineLeft.setAxisMinimum(basePrice - yMaxValue);

        AxisBase lineRight = priceChart.getAxisRight();
        lineRight.setAxisMaximum(yMaxPercent);
        lineRight.setAxisMinimum(-yMaxPercent);

    }

    /**
     * Fetches symbol + "/current". On status "ok" it stores the response in twoDetail and fills
     * the panel from its first record; failures are only printed.
     */
    private void requestCurrent() {
        // 获取当前数据
        String currentUrl = symbol + "/current";
        NetworkRequest.get(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.optString("status");
                    if ("ok".equalsIgnoreCase(state)) {
                        twoDetail = gson.fromJson(response.toString(), Quotation_details_two_bean.class);
                        if (twoDetail != null && twoDetail.data != null && twoDetail.data.length > 0) {
                            updateQuoteView(twoDetail.data[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, currentUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches symbol + "/timeline". On status "ok" it parses dataAll, clears any highlight shown
     * by the callback, hides the loading indicator and rebuilds the charts. A non-ok status leaves
     * the indicator showing, and exceptions from processData are caught here.
     */
    private void requestTimeline() {
        pendingRequest = UserApi.get(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.optString("status");
                    if ("ok".equalsIgnoreCase(state)) {
                        dataAll = gson.fromJson(response.toString(), Qd_three_DataAll.class);
                        if (dataCallback != null) {
                            dataCallback.onHighlightCleared();
                        }
                        activity.showLoading(false);
                        loaded = true;
                        processData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, symbol + "/timeline", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                error.printStackTrace();
            }
        });
    }


    /**
     * 初次刷新
     */
    public void setupCharts() {
        priceChart.setDrawGridBackground(false);
        priceChart.getDescription().setEnabled(false);
        priceChart.setDoubleTapToZoomEnabled(false);
        priceChart.setHighLightMode(2);
        priceChart.getLegend().setEnabled(false);
        priceChart.setDragEnabled(true);
        priceChart.setScaleEnabled(false);
        priceChart.setMinOffset(0f);
        priceChart.setExtraTopOffset(10f);
        priceChart.setExtraBottomOffset(10f);
        priceChart.setmDrawWatermark(false);

        // ------------ volumeChart start ---------------
        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleEnabled(false);
        volumeChart.setMinOffset(0f);
        volumeChart.setExtraTopOffset(10f);
        volumeChart.setExtraBottomOffset(2f);
        // Touch is disabled again here, as in initViews.
        volumeChart.setTouchEnabled(false);
        // ------------ volumeChart end ---------------

        averageEntries = new ArrayList<>();
        changeEntries = new ArrayList<>();
        openInterestEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        // These lists are shared by the batch path (processData) and the live path (appendData);
        // the chart data sets are built on top of them.
        dataList = new ArrayList<>();

        timeLabels = new androidx.collection.ArrayMap<>();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // 分隔符使用 '.'
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        decimalFormat = new DecimalFormat("#0.##", symbols);
        gson = new Gson();
        requestTimeline();
        requestCurrent();

        // Dispatches on the message's "symbol" field: "QuoteInstant" carries one tick to append,
        // "LandscapeQuoteData" carries an array of quotes for the panel, and "CloseFragment"
        // leaves the screen.
        webSocketListener = new SocketListener() {
            @Override
            public void postData(String response) {
                // Ignores pushes once the fragment is detached or its activity is finishing.
                Quotation_detailsLandActivity rquestActivity = (Quotation_detailsLandActivity) getActivity();
                if (rquestActivity == null || rquestActivity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String type = json.optString("symbol");
                    if ("QuoteInstant".equalsIgnoreCase(type)) {
                        JSONObject qdJson = json.getJSONObject("data");
                        Qd_three_Data bean = gson.fromJson(qdJson.toString(), Qd_three_Data.class);
                        // Ticks for other contracts are dropped; the comparison ignores case.
                        if (!bean.ProductID.equalsIgnoreCase(symbol)) {
                            return;
                        }
                        appendData(bean);
                        // The loading indicator is hidden even when appendData returned early
                        // because the timeline had not yet arrived.
                        activity.showLoading(false);
                    } else if ("LandscapeQuoteData".equalsIgnoreCase(type)) {
                        JSONArray qdJsonArray = json.getJSONArray("data");
                        Qd_two_Data[] qd_two_data_array = gson.fromJson(qdJsonArray.toString(), Qd_two_Data[].class);
                        if (qd_two_data_array != null && qd_two_data_array.length > 0) {
                            for (int i = 0; i < qd_two_data_array.length; i++) {
                                // Every array element whose ProductID matches updates the panel,
                                // so the last match wins.
                                if (qd_two_data_array[i].ProductID.equalsIgnoreCase(symbol)) {

                                    updateQuoteView(qd_two_data_array[i]);

                                }
                            }
                        }
                    } else if ("CloseFragment".equalsIgnoreCase(type)) {
                        activity.back();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("DetailFragment 获取到 WebSocket 数据失败!");
                }
            }
        };
        // Registration comes after both requests are sent; onDestroy removes the listener.
        SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
    }

    /**
     * Average price is Turnover / VolumeTotal / tradeUnit, rounded; e.g. 1,000,000 / 20 / 10 =
     * 5000. Zero turnover uses basePrice, so the line sits at the centre of the axis.
     */
    private void addEntries(Qd_three_Data qdData, int currentPosition, int color) {
        // 均价
        float value;
        if (qdData.Turnover != 0.0) {
            double average = qdData.VolumeTotal != 0.0f && qdData.Turnover != 0.0 && tradeUnit != 0
                    ? qdData.Turnover / qdData.VolumeTotal / tradeUnit : 0.0;
            value = (float) NumberFormatter.roundPrice(average);
        } else {
            value = basePrice;
        }
        averageEntries.add(new Entry(currentPosition, value));

        // Percent change from previous settlement, e.g. last 102 against 100 gives 2.0; a zero
        // price on either side gives 0.
        if (qdData.LastPrice != 0.0f && qdData.PreSettlementPrice != 0.0f) {
            float temp = qdData.LastPrice - qdData.PreSettlementPrice;
            changeEntries.add(new Entry(currentPosition, NumberFormatter.roundChange((temp / qdData.PreSettlementPrice) * 100f)));
        } else {
            changeEntries.add(new Entry(currentPosition, 0f));
        }

        // 持仓量
        openInterestEntries.add(new Entry(currentPosition, qdData.OpenInterest));
        // 成交量
        volumeEntries.add(new BarEntry(currentPosition, qdData.Volume, color));

    }


    /**
     * A null argument falls back to the first record of twoDetail, returning if there is none.
     * Example: last 98 against settlement 100 gives change -2 and -2.0%, and a zero settlement
     * gives 0%. Only the price, change and volume views are coloured.
     */
    private void updateQuoteView(Qd_two_Data qd2Data) {
        if (qd2Data == null) {
            if (twoDetail.data == null || twoDetail.data.length == 0) {
                return;
            }
            qd2Data = twoDetail.data[0];
        }

        float change = qd2Data.LastPrice
                - qd2Data.PreSettlementPrice;
        float changePercent = (qd2Data.PreSettlementPrice == 0) ?
                0 : (change / qd2Data.PreSettlementPrice * 100.0f);
        // 涨跌相关颜色值
        int colorText = PriceColorUtil.getChangeColor(change);
        changeView.setText(NumberFormatter.formatNumber(change));
        changePercentView.setText(NumberFormatter.formatPercent(NumberFormatter.roundPercent(changePercent)) + "%");
        lastPriceView.setText(NumberFormatter.formatNumber(qd2Data.LastPrice));

        bestAskPriceView.setText(NumberFormatter.formatNumber(qd2Data.BestAskPrice));
        bestAskVolumeView.setText(NumberFormatter.formatNumber(qd2Data.BestAskPriceVolume));
        bestBidPriceView.setText(NumberFormatter.formatNumber(qd2Data.BestBidPrice));
        bestBidVolumeView.setText(NumberFormatter.formatNumber(qd2Data.BestBidPriceVolume));

        openInterestView.setText(NumberFormatter.formatNumber(qd2Data.OpenInterest));
        openInterestChangeView.setText(NumberFormatter.formatNumber(qd2Data.OpenInterest - qd2Data.PreOpenInterest));

        lastPriceView.setTextColor(colorText);
        changeView.setTextColor(colorText);
        changePercentView.setTextColor(colorText);

        bestAskVolumeView.setTextColor(colorText);
        bestBidVolumeView.setTextColor(colorText);

    }
    /**
     * Converts "HH:MM" to minutes since midnight, e.g. "09:30" gives 570. A missing colon or a
     * non-numeric part throws.
     */
    private int timeToMinutes(String time) {
        int[] split = parseTimes(time.split(":"));
        return split[0] * 60 + split[1];
    }

    /**
     * Returns an empty label until records exist, so an empty chart shows no axis numbers.
     */
    private IAxisValueColorFormatter leftAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public String a(float value, YAxis yAxis) {
            if (dataList != null && dataList.size() > 0) {
                return formatValue(value);
            } else {
                return "";
            }
        }
    };

    /**
     * Also needs a non-zero basePrice, and it cuts labels to four characters, e.g. "12.35" becomes
     * "12.3" and "-1.25" becomes "-1.2".
     */
    private IAxisValueColorFormatter rightAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public String a(float value, YAxis yAxis) {
            if (dataList != null && dataList.size() > 0
                    && basePrice != 0) {
                String label = formatValue(value);
                if (label.length() >= 4) {
                    label = label.substring(0, 4);
                }

                return label;
            } else {
                return "";
            }
        }
    };

    /**
     * Blanks every x-axis label on the volume chart.
     */
    private IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return "";
        }
    };

    /**
     * Formats right-axis values with formatValue once records exist, and returns an empty string
     * before that.
     */
    private IAxisValueFormatter rightAxisLabelFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (dataList != null && dataList.size() > 0) {
                return formatValue(value);
            } else {
                return "";
            }
        }
    };

    /**
     * Parses each part with Integer.valueOf; a non-numeric part throws NumberFormatException.
     */
    private int[] parseTimes(String[] times)
    {
        int[] timeArray = new int[times.length];
        for (int i = 0; i < times.length; i++) {
            timeArray[i] = Integer.valueOf(times[i]);
        }
        return timeArray;
    }
    /**
     * Uses the "#0.##" format built in setupCharts, so it must not run before setupCharts.
     */
    private String formatValue(float value) {
        return decimalFormat.format(value);
    }



    /**
     * Clamps x into [0, size-1], e.g. x 250.7 with 240 records picks index 239. It returns
     * "#last#average#change#volume#openInterest#time#colour", with a leading '#'. time is the text
     * after the first space of UpdateTime, or empty. Index 0 uses the normal colour, later indices
     * use the sign of the change.
     */
    private String buildHighlightInfo(float value) {
        String result = "";
        if (priceChart != null && dataList.size() > 0) {
            int selectPosition = (int) value;
            if (selectPosition > dataList.size() - 1) {
                selectPosition = dataList.size() - 1;
            }
            if (selectPosition < 0) {
                selectPosition = 0;
            }
            final Qd_three_Data item = dataList.get(selectPosition);

            StringBuffer resultBuf = new StringBuffer();

            double ggjj = dataList.get(selectPosition).Turnover / dataList.get(selectPosition).VolumeTotal;
            // 若除数为零 会造成 jj = 无穷大
            double jj = dataList.get(selectPosition).VolumeTotal == 0f ? 0f: (ggjj / tradeUnit);
            resultBuf.append("#");
            resultBuf.append(NumberFormatter.formatNumber(item.LastPrice));

            resultBuf.append("#");
            resultBuf.append(NumberFormatter.formatPrice(jj));
            resultBuf.append("#");
            resultBuf.append(NumberFormatter.formatChange(item.LastPrice - item.PreSettlementPrice));
            resultBuf.append("#");
            resultBuf.append(NumberFormatter.formatNumber(item.Volume));
            resultBuf.append("#");
            resultBuf.append(NumberFormatter.formatNumber(item.OpenInterest));
            String time = item.UpdateTime;
            if (time.equals("") || !time.contains(" ")) {
                time = "";
            } else {
                String[] timeSplit = time.split(" ");
                time = timeSplit[1];
            }

            resultBuf.append("#");
            resultBuf.append(time);
            if (selectPosition > 0) {
                int color = PriceColorUtil.getChangeColor((item.LastPrice - item.PreSettlementPrice));

                resultBuf.append("#");
                resultBuf.append(color);
            } else {
                resultBuf.append("#");
                resultBuf.append(ColorUtil.getColor(R.color.color_price_normal));
            }
            result = resultBuf.toString();
        } else {
            result = "请稍后重试..";
        }
        return result;
    }

    /**
     * 将数据追加到图表中
     */
    private void appendData(final Qd_three_Data qdData) {
        // Live ticks are dropped until processData has given both charts data.
        if (qdData == null || priceChart.getData() == null || volumeChart.getData() == null) {
            return;
        }
        if (dataList.size() == 0) {
            // The first record gets the same fixed colour as filler records; later ones are
            // coloured by the volume change from the previous record.
            appendChartPoint(qdData, 0, -2686961);
            dataList.add(qdData);
        } else {
            int lastPosition = dataList.size() - 1;
            int color = PriceColorUtil.getChangeColor((qdData.Volume - dataList.get(lastPosition).Volume));
            // The new x equals the current size, keeping x and dataList index aligned.
            int currentPosition = lastPosition + 1;
            appendChartPoint(qdData, currentPosition, color);
            dataList.add(qdData);
        }

        // Rescales the axes because the new point may widen the price or percent range.
        updateAxisRange();
        volumeChart.notifyDataSetChanged();
        priceChart.notifyDataSetChanged();
        priceChart.invalidate();
        volumeChart.invalidate();

    }

    /**
     * Data set index 1 is the average line and index 0 the change line, matching the order in
     * which updateCharts builds the LineData; the values are computed as in addEntries.
     */
    private void appendChartPoint(Qd_three_Data qdData, int currentPosition, int color) {
        // 均价
        float value;
        if (qdData.Turnover != 0.0) {
            double average = qdData.VolumeTotal == 0f ? 0.0 : qdData.Turnover / qdData.VolumeTotal / tradeUnit;
            value = (float) NumberFormatter.roundPrice(average);
        } else {
            value = basePrice;
        }

        priceChart.getData().addEntry(new Entry(currentPosition, value), 1);

        float change = qdData.LastPrice - qdData.PreSettlementPrice;

        if (qdData.LastPrice != 0.0f && qdData.PreSettlementPrice != 0.0f) {
            priceChart.getData().addEntry(new Entry(currentPosition, NumberFormatter.roundChange((change / qdData.PreSettlementPrice) * 100f)), 0);
        } else {
            priceChart.getData().addEntry(new Entry(currentPosition, 0f), 0);
        }
        priceChart.getData().notifyDataChanged();

        // Line data is absent for LME contracts, so open interest is skipped and only the volume
        // bar is added.
        if (volumeChart.getLineData() != null) {
            volumeChart.getLineData().addEntry(new Entry(currentPosition, qdData.OpenInterest), 0);
        }
        volumeChart.getBarData().addEntry(new BarEntry(currentPosition, qdData.Volume, color), 0);

        volumeChart.getData().notifyDataChanged();
    }

    /**
     * Must be set before the user selects a value, since the selection listener uses it unguarded.
     */
    public void setDataCallback(QuotationCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
