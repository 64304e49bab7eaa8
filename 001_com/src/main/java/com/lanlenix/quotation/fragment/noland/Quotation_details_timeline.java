/*
 * Shows an intraday timeline for one instrument in two stacked combined charts, an order-book
 * panel and a value popup. After the views are bound, onActivityCreated waits for the "time"
 * argument's delay. initCharts then sets up both charts, requests the timeline and current quote,
 * and registers a socket listener. updateTimeline turns a timeline response into x-axis labels,
 * tickList and four entry lists, which updateCharts hands to the charts; applyLatestData then
 * appends or replaces the last point for each matching socket tick. Selecting a point on the price
 * chart stores its x in selectedIndex and fills the popup from tickList at that index.
 */
package com.lanlenix.quotation.fragment.noland;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanlenix.R;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.QuotationDataHelper;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.StringUtils;
import socket.SocketManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

/**
 * 分时图页面
 */
public class Quotation_details_timeline extends QuotationDetailsBaseFragment {

    /**
     * Inflated in onCreateView; every lookup in bindChartViews goes through it.
     */
    private View rootView;

    CombinedChart priceChart; // 成交价、均价
    /**
     * Touch is turned off for this chart in both bindChartViews and initCharts, so selection and
     * the popup are driven only by priceChart.
     */
    CombinedChart oiVolumeChart; // 持仓量、成交量

    private TextView askPriceView; // 卖卖档位值
    private TextView askVolumeView; // 卖卖档位量
    private TextView bidPriceView; // 买卖档位值
    private TextView bidVolumeView; // 买卖档位量
    private TextView oiChangeView; // 持仓变化
    private TextView openInterestView; // 持仓量
    private TextView latestPriceView; // 最新价格
    private TextView spreadView; // 涨跌/涨跌幅

    // 数据
    private DecimalFormat priceFormat; // 数值字符串格式化
    /**
     * Built in updateCharts on the first pass; for LME and SGX ids it is created but left out of
     * the price chart's line data.
     */
    private LineDataSet averageLine;
    /**
     * These four lists hold one entry per tickList index; updateTimeline clears them and refills
     * them through addPoint, and updateCharts builds the chart data sets from them.
     */
    private ArrayList<Entry> averageEntries; // 均价
    private ArrayList<Entry> priceChangeEntries; // 涨跌幅
    private ArrayList<Entry> openInterestEntries; // 持仓量
    private ArrayList<BarEntry> volumeBarEntries; // 成交量
    /**
     * Index i is the tick drawn at x = i, which is why selectedIndex can index it directly;
     * applyLatestData appends to it or replaces its last tick.
     */
    private ArrayList<Quotation_details_three_bean.Qd_three_Data> tickList; // 临时储存分时数据
    /**
     * Taken from the touched entry's x and clamped to tickList's bounds in updatePopupValues.
     */
    int selectedIndex;          // 当前选中的时间点索引
    /**
     * Read from QuotationDataHelper.basePrice in updateTimeline; adjustAxisRange centres the left
     * Y axis on it, and ticks with zero turnover use it as their average-line value.
     */
    float defaultAverage;       // 基准价
    private ImageView closeButton;
    /**
     * Maps an x index, counted in trading minutes from the first session minute, to the label
     * drawn there; its keys become the X label positions in updateCharts.
     */
    Map<Integer, String> timeLabels;            // X轴刻度标签

    /**
     * Created in initCharts and registered under the same key that onDestroy unregisters.
     */
    socket.SocketListener webSocketListener; // websocket监听
    Gson gson = new Gson();

    private TextView anchorView; // 基准视图
    /**
     * Created lazily by initPopupWindow, which needs an attached activity, so it stays null until
     * then.
     */
    private PopupWindow tooltipPopup;// 数值弹窗
    /**
     * Last state passed to showPopup, starting at 0 (hidden); it lets a repeated request for the
     * same state only re-show a dismissed popup.
     */
    private int popupState = 0;

    /**
     * 初始化数值弹窗
     */
    private void initPopupWindow() {
        // Without an activity there is no context to inflate with; tooltipPopup stays null and
        // showPopup returns early.
        if (getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chart_popup, null);
        // These are the popup fields declared at the end of the class; initCharts calls this
        // before bindListeners attaches the selection listener that writes them, so they exist
        // when a value is selected.
        timeView = (TextView) view.findViewById(R.id.time_view_popup);
        lastPriceView = (TextView) view.findViewById(R.id.last_price_view_popup);
        averagePriceView = (TextView) view.findViewById(R.id.average_price_view_popup);
        changeView = (TextView) view.findViewById(R.id.change_view_popup);
        changePercentView = (TextView) view.findViewById(R.id.change_percent_view_popup);
        volumeView = (TextView) view.findViewById(R.id.volume_view_popup);
        openInterestTextView = (TextView) view.findViewById(R.id.oi_view_popup);
        // The bottom section of the popup layout is hidden for this chart.
        view.findViewById(R.id.layout_bottom_view).setVisibility(View.GONE);
        tooltipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus and does not react to touches outside it.
        tooltipPopup.setFocusable(false);
        tooltipPopup.setOutsideTouchable(false);
    }

    /**
     * 加载时间轴
     */
    private void loadTimeline() {
        // With no instrument id there is no request path, so nothing is requested.
        if (instrumentId == null || "".equals(instrumentId)) {
            return;
        }

        // The path is the instrument id followed by "/timeline"; the callback and listener objects
        // each receive this fragment.
        UserApi.request(new TimelineCallback(this), instrumentId + "/timeline", new TimelineRequestListener(this));
    }

    /**
     * 加载当前信息
     */
    private void loadCurrent() {
        // Unlike loadTimeline it does not check instrumentId; the path is the id followed by
        // "/current", and no listener is passed.
        NetworkRequest.request(new CurrentQuoteCallback(this), instrumentId + "/current", null);
    }

    /**
     * Must run after rootView is inflated; onCreateView calls it immediately after inflation.
     */
    private void bindChartViews() {
        priceChart = (CombinedChart) rootView.findViewById(R.id.timeline_price_chart);
        oiVolumeChart = (CombinedChart) rootView.findViewById(R.id.timeline_oi_volume_chart);
        // Only the price chart takes touches, so it alone raises selections.
        oiVolumeChart.setTouchEnabled(false);
        askPriceView = (TextView) rootView.findViewById(R.id.ask_price_view);
        askVolumeView = (TextView) rootView.findViewById(R.id.ask_volume_view);
        bidPriceView = (TextView) rootView.findViewById(R.id.bid_price_view);
        bidVolumeView = (TextView) rootView.findViewById(R.id.bid_volume_view);
        oiChangeView = (TextView) rootView.findViewById(R.id.oi_change_view);
        openInterestView = (TextView) rootView.findViewById(R.id.open_interest_view);
        latestPriceView = (TextView) rootView.findViewById(R.id.latest_price_view);
        spreadView = (TextView) rootView.findViewById(R.id.price_spread_view);
        anchorView = (TextView) rootView.findViewById(R.id.anchor_view);
        closeButton = (ImageView) rootView.findViewById(R.id.close_button);
    }

    // 预设变量
    String instrumentId = "";
    /**
     * Divisor that turns turnover per traded volume into an average price; updateTimeline sets it
     * from the response and falls back to resolveTradeUnit when that is 0.
     */
    private double tradeUnit = 1.0;
    /**
     * Digits passed to NumberFormatter for every displayed number; onActivityCreated raises it to
     * 1 for ids starting with "SGX".
     */
    private int decimalPlaces = 0;
    /**
     * Case-sensitive prefix test; for these ids the open interest line is left out and the open
     * interest fields show "--".
     */
    final boolean isLme() {
        return instrumentId!=null&&instrumentId.startsWith("LME");
    }
    /**
     * SGX ids drop the average price line, and the popup shows 0 as their average price.
     */
    final boolean isSgx() {
        return instrumentId!=null&&instrumentId.startsWith("SGX");
    }
    /**
     * Bind listeners.
     */
    final void bindListeners() {
        priceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // The highlight is rebuilt at the touched x and y on data set index 0. It is
                // applied without calling this listener again, so the selection does not loop back
                // into this method.
                Highlight lineHighlight = new Highlight(highlight.getX(), highlight.getY(), 0);
                priceChart.highlightValue(lineHighlight, false);
                // addPoint and addPointToCharts place each entry at x = its tickList index, so the
                // x value doubles as that index.
                selectedIndex = (int) entry.getX();
                // Values are written before showPopup(1), so the popup opens with the touched
                // point's data.
                updatePopupValues();
                showPopup(1);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection requests state 0, which hides the popup.
                showPopup(0);
            }
        });
        // Every gesture callback is empty, so gestures add nothing beyond the chart's own
        // handling.
        priceChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {
            }

            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {
            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored once the fragment has no activity.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void resolveTradeUnit() {
        // Fallback units by lowercase id prefix, tested in order. An id such as "rb..." gives 10,
        // any id starting with "j" gives 100, and anything unmatched gives 5.
        if (instrumentId.startsWith("sn") || instrumentId.startsWith("ni")) {
            tradeUnit = 1;
        } else if (instrumentId.startsWith("au")) {
            tradeUnit = 1000;
        } else if (instrumentId.startsWith("ag")) {
            tradeUnit = 15;
        } else if (instrumentId.startsWith("rb") || instrumentId.startsWith("hc") || instrumentId.startsWith("wr")) {
            tradeUnit = 10;
        } else if (instrumentId.startsWith("j")) {
            tradeUnit = 100;
        } else {
            tradeUnit = 5;
        }
    }

    /**
     * Sets the values of the popup to those of the touched entry of the price
     * chart.
     */
    final void updatePopupValues() {
        // With no ticks nothing is written, and the popup keeps its previous text.
        if (tickList.size() > 0) {
            // Clamps selectedIndex into 0..size-1; with 5 ticks an index of 7 becomes 4 and -1
            // becomes 0.
            if (selectedIndex > tickList.size() - 1) {
                selectedIndex = tickList.size() - 1;
            }
            if (selectedIndex - 1 < 0) {
                selectedIndex = 0;
            }
            Quotation_details_three_bean.Qd_three_Data tickAtSelected = tickList.get(selectedIndex);
            // Change against the previous settlement price, in price units.
            float change = tickAtSelected.LastPrice - tickAtSelected.PreSettlementPrice;
            lastPriceView.setText("" + NumberFormatter.format(decimalPlaces, (double) tickAtSelected.LastPrice));

            // Average price is turnover over cumulative volume, divided by tradeUnit. With zero
            // volume the last price is shown instead, and SGX always shows 0. For example,
            // turnover 5000000, volume 20 and unit 5 give 50000.
            double avgPrice = tickAtSelected.Turnover / tickAtSelected.VolumeTotal;
            if (tickAtSelected.VolumeTotal == 0f) {
                avgPrice = tickAtSelected.LastPrice;
            } else {
                avgPrice = avgPrice / tradeUnit;
            }
            if (isSgx()) {
                avgPrice = 0;
            }
            averagePriceView.setText("" + NumberFormatter.format(decimalPlaces, avgPrice));
            changeView.setText("" + NumberFormatter.format(decimalPlaces, (double) change));

            if (instrumentId.startsWith("au")) {
                change = tickAtSelected.LastPrice - tickAtSelected.PreSettlementPrice;
                changeView.setText(NumberFormatter.format(decimalPlaces, (double) change));
                averagePriceView.setText(NumberFormatter.format(decimalPlaces, avgPrice));
                lastPriceView.setText(NumberFormatter.format(decimalPlaces, (double) tickAtSelected.LastPrice));
            }

            // Volume uses the same decimalPlaces as the prices.
            volumeView.setText("" + NumberFormatter.format(decimalPlaces, (double) tickAtSelected.Volume));

            // LME shows "--" for open interest.
            if (isLme()) {
                openInterestTextView.setText("--");
            } else {
                openInterestTextView.setText("" + NumberFormatter.format(decimalPlaces, (double) tickAtSelected.OpenInterest));
            }
            // Percent change is change divided by previous settlement, times 100, so 50500 against
            // 50000 gives 1%. With no previous settlement, both change fields are forced to 0.
            if (tickAtSelected.PreSettlementPrice != 0) {
                changePercentView.setText(NumberFormatter.format(decimalPlaces, (double) (change / tickAtSelected.PreSettlementPrice * 100.0f)) + "%");
            } else {
                changeView.setText("0");
                changePercentView.setText("0%");
            }

            // The label is the first five characters after the first space, so a time part
            // "09:31:00" shows "09:31". A value with no space, or a time part of five or fewer
            // characters, leaves the label empty.
            String time = "";
            String updateTime = tickAtSelected.UpdateTime;
            if (updateTime.contains(" ")) {
                String[] timeSplit = updateTime.split(" ");
                if (timeSplit.length > 1) {
                    String fTimeAll = updateTime.split(" ")[1];
                    if (fTimeAll.length() > 5) {
                        time = updateTime.split(" ")[1].substring(0, 5);
                    }
                }
            }
            // Ticks flagged isAddData show zero volume and open interest, overriding the values
            // set above.
            if (tickAtSelected.isAddData) {
                volumeView.setText(" 0");
                openInterestTextView.setText(" 0");
            }

            timeView.setText("" + time);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "time" argument is the delay in milliseconds before the charts are built; 0 builds
        // them on the next handler message.
        int days = 0;
        if (getArguments() != null) {
            days = getArguments().getInt("time", 0);
            instrumentId = getArguments().getString("instrumentId");
            if (StringUtils.isNotEmpty(instrumentId)) {
                // SGX prices get one decimal; every other id keeps 0.
                if (instrumentId.startsWith("SGX")) {
                    decimalPlaces = 1;
                }
            }
        }
        // Posted after onCreateView has bound the chart views, which initCharts and bindListeners
        // both use; bindListeners must follow initCharts because the listeners read the lists and
        // popup it creates.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCharts();
                bindListeners();
            }
        }, days);
    }

    /**
     * Created on the thread that constructs the fragment, and uses that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragm_quotation_details1, null);
        bindChartViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("fragment onDestroy");
        // Dismisses a popup that is still showing when the fragment goes away.
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            tooltipPopup.dismiss();
        }
        // Uses the key that initCharts registered with, so socket ticks stop reaching
        // applyLatestData.
        SocketManager.getInstance().unregister("webScoket_quo", webSocketListener);
    }

    /**
     * Returns an integral number of minutes that have passed since the
     * beginning of the day.
     *
     * @param time the time in hours and minutes to transform
     * @return an integral number of minutes that have passed since the
     * beginning of the day.
     */
    private int parseTimeMinutes(String time) {
        // Expects "HH:MM", so "09:30" gives 60 × 9 + 30 = 570. Input with fewer than two parts or
        // non-digits throws, which updateTimeline catches.
        int res[] = parseIntArray(time.split(":"));
        return 60 * res[0] + res[1];
    }


    /**
     * 更新图表
     */
    private void updateCharts(int startIndex) {
        // Label positions are timeLabels' keys, the minute indices that carry a scale label.
        float[] xValues = new float[timeLabels.size()];
        Integer[] keys = new Integer[timeLabels.size()];
        timeLabels.keySet().toArray(keys);
        for (int i = 0; i < keys.length; i++) {
            xValues[i] = keys[i];
        }

        // The first call, when the price chart has no data sets, builds and styles everything;
        // later calls only refresh the existing sets and the axis range.
        if (priceChart.getData() == null || (((CombinedData) priceChart.getData()).getDataSetCount() <= 0)) {
            // Percent change from previous settlement, drawn against the right axis.
            LineDataSet priceChangeLine = new LineDataSet(priceChangeEntries, "分时线");
            priceChangeLine.setDrawValues(false);
            priceChangeLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
            priceChangeLine.setDrawIcons(false);
            // 设置线的颜色
            priceChangeLine.setColor(ColorUtil.getColor(R.color.white));
            // 设置线的宽度
            priceChangeLine.setLineWidth(0.5f);
            priceChangeLine.setHighlightEnabled(false);
            priceChangeLine.setDrawCircles(false);
            priceChangeLine.setDrawFilled(true);
            // The area under the line is filled with a vertical gradient between two theme
            // colours.
            priceChangeLine.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            ResourceUtil.getAttrColor(getContext(),R.attr.quote_fill_color1),
                            ResourceUtil.getAttrColor(getContext(),R.attr.quote_fill_color2)
                    }
            ));
            priceChangeLine.setFillAlpha(9);
            // Value labels are turned off above; this formatter would print the right-axis format
            // followed by "%".
            priceChangeLine.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return ((rightAxisFormatter.getFormattedValue(value, null, 0))) + "%";
                }
            });

            // 均值线
            averageLine = new LineDataSet(averageEntries, "均线");
            averageLine.setDrawValues(false);
            // Average price is in price units, so it uses the left axis, whose range
            // adjustAxisRange centres on defaultAverage.
            averageLine.setAxisDependency(YAxis.AxisDependency.LEFT);
            averageLine.setDrawIcons(false);
            averageLine.setLineWidth(1f);
            averageLine.setColor(ColorUtil.getColor(R.color.average_line_color));
            averageLine.setHighlightEnabled(false);
            averageLine.setDrawCircles(false);

            CombinedData combinedData = new CombinedData();
            // An empty scatter data object is set alongside the lines.
            ScatterData barData = new ScatterData();
            // LME and SGX get only the percent line, so data set 1 exists only for other ids;
            // applyLatestData and addPointToCharts make the same check before touching index 1.
            if (isLme() || isSgx()) {
                combinedData.setData(new LineData(priceChangeLine));
            } else {
                combinedData.setData(new LineData(priceChangeLine, averageLine));
            }
            combinedData.setData(barData);
            priceChart.setData(combinedData);

            // X轴
            XAxis xAxisPrice = priceChart.getXAxis();
            // startIndex is the number of trading minutes counted in updateTimeline and fixes the
            // right end of the x axis, so a partial day's line ends before the edge. With 0 the
            // axis maximum is not set here.
            if (startIndex != 0) {
                xAxisPrice.setAxisMaximum((float) startIndex);
            }
            xAxisPrice.setLabelPositions(xValues);
            xAxisPrice.setCenterAxisLabels(false);
            xAxisPrice.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxisPrice.setGranularity(1f);
            xAxisPrice.setLabelCount(4);
            xAxisPrice.enableGridDashedLine(6f, 3f, 1f);
            xAxisPrice.setAvoidFirstLastClipping(true);
            xAxisPrice.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_axis_line));
            xAxisPrice.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_when_no_date));

            // Y轴
            YAxis yAxisLeftPrice = priceChart.getAxisLeft();
            // Both Y axes force seven labels; since adjustAxisRange makes both ranges symmetric,
            // price and percent labels sit at the same heights.
            yAxisLeftPrice.setLabelCount(7, true);
            yAxisLeftPrice.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxisLeftPrice.setValueColorFormatter(leftAxisFormatter);
            yAxisLeftPrice.setXOffset(0f);
            yAxisLeftPrice.setDrawAxisLine(false);
            yAxisLeftPrice.setDrawGridLines(false);

            YAxis yAxisRightPrice = priceChart.getAxisRight();
            yAxisRightPrice.setLabelCount(7, true);
            yAxisRightPrice.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // rightAxisListener's two methods return plus and minus 1.10 times the largest Y max
            // of the line sets.
            yAxisRightPrice.setValueFormatter(rightAxisListener);
            yAxisRightPrice.setXOffset(0f);
            yAxisRightPrice.setValueColorFormatter(rightAxisFormatter);
            yAxisRightPrice.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxisRightPrice.enableGridDashedLine(6f, 3f, 1f);
            yAxisRightPrice.setDrawAxisLine(false);
            yAxisRightPrice.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_when_no_date));

            // Runs after the data is set, because it reads the line sets' minimum and maximum.
            adjustAxisRange();
        } else {
            // Refresh path: no entries are replaced here. Each line set recomputes its bounds,
            // then the axis range and the chart's cached data are recalculated.
            for (int i = 0; i < priceChart.getLineData().getDataSetCount(); i++) {
                ((LineDataSet) priceChart.getLineData().getDataSetByIndex(i)).notifyDataSetChanged();
            }
            adjustAxisRange();
            priceChart.getLineData().notifyDataChanged();
            priceChart.getCombinedData().notifyDataChanged();
            priceChart.notifyDataSetChanged();
        }
        priceChart.invalidate();


        // Rebuilds when either the line part or the bar part is missing; for LME the open interest
        // line is never added, so this branch runs on every call.
        if (oiVolumeChart.getData() == null || ((CombinedData) oiVolumeChart.getData()).getLineData() == null
                || ((CombinedData) oiVolumeChart.getData()).getBarData() == null) {
            LineDataSet interestLine = new LineDataSet(openInterestEntries, "均线");

            interestLine.setDrawValues(false);
            interestLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
            interestLine.setDrawIcons(false);
            interestLine.setLineWidth(1f);
            interestLine.setColor(ColorUtil.getColor(R.color.white));
            interestLine.setHighlightEnabled(false);
            interestLine.setDrawCircles(false);
            interestLine.setDrawVerticalHighlightIndicator(false);
            interestLine.setDrawHorizontalHighlightIndicator(false);

            BarDataSet volumeBarSet = new BarDataSet(volumeBarEntries, "持仓量");
            volumeBarSet.setDrawValues(false);
            volumeBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            volumeBarSet.setDrawIcons(false);
            volumeBarSet.setHighlightEnabled(false);
            volumeBarSet.setDrawBarShadow(true);
            // An empty colour array; each BarEntry carries the colour given to it in addPoint or
            // addPointToCharts.
            volumeBarSet.setColors(new int[]{});
            BarData volumeBarData = new BarData(volumeBarSet);
            volumeBarData.setHighlightEnabled(true);


            CombinedData combinedData = new CombinedData();
            // LME skips the open interest line.
            if (!(isLme())) {
                combinedData.setData(new LineData(interestLine));
            }
            combinedData.setData(volumeBarData);

            XAxis xAxis = oiVolumeChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (startIndex != 0) {
                xAxis.setAxisMaximum((float) startIndex);
            }
            xAxis.setLabelPositions(xValues);
            // xAxisListener returns this chart's own x-axis minimum and maximum.
            xAxis.setValueFormatter(xAxisListener);
            xAxis.setGranularity(1f);
            xAxis.enableGridDashedLine(6f, 3f, 1f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_axis_line));
            xAxis.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_when_no_date));

            YAxis yAxis = oiVolumeChart.getAxisLeft();
            yAxis.setLabelCount(4, true);
            // Volume bars start at zero once there is at least one.
            if (volumeBarEntries.size() > 0) {
                yAxis.setAxisMinimum(0f);
            }
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.enableGridDashedLine(6f, 3f, 1f);
            yAxis.setDrawAxisLine(false);
            yAxis.setXOffset(0f);
            yAxis.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_axis_line));
            yAxis.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_when_no_date));

            YAxis rightAxis = oiVolumeChart.getAxisRight();
            rightAxis.setLabelCount(4, true);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setXOffset(0f);
            rightAxis.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.quotation_daylines_axis_line));
            oiVolumeChart.setData(combinedData);

        } else {
            ((LineDataSet) (((CombinedData) oiVolumeChart.getData()).getLineData().getDataSetByIndex(0))).notifyDataSetChanged();
            ((BarDataSet) (((CombinedData) oiVolumeChart.getData()).getBarData().getDataSetByIndex(0))).notifyDataSetChanged();
            // Each part holds the single data set built above, so only index 0 is refreshed.
            oiVolumeChart.getLineData().notifyDataChanged();
            oiVolumeChart.getBarData().notifyDataChanged();
            oiVolumeChart.getCombinedData().notifyDataChanged();
            oiVolumeChart.notifyDataSetChanged();
        }
        oiVolumeChart.invalidate();
    }

    /**
     * Shows or hides the value popup. State 1 drops it below the anchor view,
     * state 2 drops it shifted to the side, any other state hides it.
     *
     * @param index the requested popup state
     */
    final void showPopup(int index) {
        if (tooltipPopup == null) {
            initPopupWindow();
        }
        // initPopupWindow leaves the popup null when there is no activity.
        if (tooltipPopup == null) return;
        // A new state dismisses any shown popup and shows it again at the new offset. The same
        // state only re-shows the popup if something else dismissed it.
        if (popupState != index) {
            popupState = index;
            if (popupState == 2) {
                if (tooltipPopup != null && tooltipPopup.isShowing()) {
                    tooltipPopup.dismiss();
                }
                tooltipPopup.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
            } else if (popupState == 1) {
                if (tooltipPopup != null && tooltipPopup.isShowing()) {
                    tooltipPopup.dismiss();
                }
                tooltipPopup.showAsDropDown(anchorView, 0, 0);
            } else {
                if (tooltipPopup != null) {
                    tooltipPopup.dismiss();
                }
            }
        } else {
            if (!tooltipPopup.isShowing()) {
                if (popupState == 2) {
                    tooltipPopup.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
                } else if (popupState == 1) {
                    tooltipPopup.showAsDropDown(anchorView, 0, 0);
                }
            }
        }
    }

    /**
     * This value is used to ensure that the average price line will not get
     * out-of-bounds of the price chart.
     */
    private final static float PRICE_CHART_ZOOM_FACTOR = 1.10f;

    /**
     * Format for left Y axis labels.
     */
    private IAxisValueColorFormatter leftAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
            // decimalPlaces is read at format time, so a change to it shows on the next redraw.
            return "" + NumberFormatter.format(decimalPlaces, value);
        }
    };

    /**
     * Format for right Y axis labels.
     */
    private IAxisValueColorFormatter rightAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
            // Up to two decimals, so 1.326 becomes "1.33" and 2.0 becomes "2".
            return formatPrice(value);
        }
    };


    /**
     * Listener for the X axis of the volume chart.
     */
    private IAxisValueFormatter xAxisListener = new IAxisValueFormatter() {

        @Override
        public float b(ViewPortHandler viewPortHandler) {
            // Reads the minimum straight from oiVolumeChart's X axis field.
            return oiVolumeChart.getXAxis().mAxisMinimum;
        }

        @Override
        public float a(ViewPortHandler viewPortHandler) {
            // Reads the maximum, which updateCharts sets to startIndex when that is non-zero.
            return oiVolumeChart.getXAxis().mAxisMaximum;
        }
    };

    /**
     * Listener for the right Y axis of the price chart.
     */
    private IAxisValueFormatter rightAxisListener = new IAxisValueFormatter() {
        @Override
        public float b(ViewPortHandler viewPortHandler) {
            // Negates a, giving a range symmetric about 0.
            return this.a(viewPortHandler) * -1;
        }

        @Override
        public float a(ViewPortHandler viewPortHandler) {
            // Scans every line set, including the average line when present. Starting at 0 means a
            // set whose Y max is negative leaves 0. For example, maxima 1.2 and 0.8 give 1.10 ×
            // 1.2 = 1.32.
            float maxChange = 0f;
            if (priceChart.getLineData() == null) {
                return 0f;
            }
            for (int i = 0; i < priceChart.getLineData().getDataSets().size(); i++) {
                float lineMax = ((LineDataSet) priceChart.getLineData().getDataSets().get(i)).getYMax();
                if (lineMax > maxChange) {
                    maxChange = lineMax;
                }
            }
            return PRICE_CHART_ZOOM_FACTOR * maxChange;
        }
    };

    /**
     * Resizes the right and left Y axis to be uniform.
     */
    private void adjustAxisRange() {
        // Exits until the chart and its line data have been built.
        if(priceChart==null){
            return;
        }
        if (priceChart.getLineData() == null) {
            return;
        }
        if (priceChart.getLineData().getDataSetCount() == 0) {
            return;
        }
        // Set 0 holds percent changes, so its largest absolute Y is the percent amplitude.
        LineDataSet changeSet = (LineDataSet) priceChart.getLineData().getDataSets().get(0);
        float changeMaxX = Math.abs(changeSet.getYMax());
        float changeMinX = Math.abs(changeSet.getYMin());
        float changeAmplitude = changeMaxX;
        if (changeMaxX > changeMinX) {
            changeAmplitude = changeMaxX;
        } else {
            changeAmplitude = changeMinX;
        }
        // When the average line exists, its largest distance from defaultAverage becomes a percent
        // of defaultAverage. The larger of the two amplitudes wins, so neither line falls outside
        // the range.
        if (priceChart.getLineData().getDataSets().size() > 1) {
            LineDataSet avgSet = (LineDataSet) priceChart.getLineData().getDataSets().get(1);
            float avgMaxX = Math.abs(avgSet.getYMax() - defaultAverage);
            float avgMinX = Math.abs(avgSet.getYMin() - defaultAverage);
            float avgAmplitude = 0f;
            if (avgMaxX > avgMinX) {
                avgAmplitude = avgMaxX;
            } else {
                avgAmplitude = avgMinX;
            }
            if(changeAmplitude<(avgAmplitude/defaultAverage*100f)){
                changeAmplitude = avgAmplitude/defaultAverage*100f;
            }
        }

        // With base 50000, a percent line from -1.2 to 0.8 and an average off by 400 (0.8%), the
        // amplitude stays 1.2. Times 1.10 gives 1.32, so the left axis spans 50000 ± 660 and the
        // right ±1.32, placing 0% level with the base price.
        changeAmplitude *= PRICE_CHART_ZOOM_FACTOR;
        float amplitude = defaultAverage * changeAmplitude / 100f;

        YAxis left = priceChart.getAxisLeft();
        left.setAxisMaximum(defaultAverage + amplitude);
        left.setAxisMinimum(defaultAverage - amplitude);
        YAxis right = priceChart.getAxisRight();
        right.setAxisMaximum(changeAmplitude);
        right.setAxisMinimum(-changeAmplitude);


    }

    @Override
    public void onShow() {
        super.onShow();

        // Hides the popup; the highlightValue(null, true) call below also runs the selection
        // listener, which requests state 0 again.
        if (tooltipPopup != null) {
            showPopup(0);
        }
        if (priceChart != null) {
            if (priceChart.getHighlighted() != null) {
                priceChart.highlightValue(null, true);
            }
        }
    }


    /**
     * Reloads the chart data.
     */
    @Override
    public void reload() {

        // Timeline first, then the current quote; initCharts issues them in the reverse order.
        loadTimeline();
        loadCurrent();
    }

    /**
     * Initialize the charts.
     */
    public void initCharts() {
        // Both charts are static: no drag, scaling, double-tap zoom, legend or description.
        priceChart.setDrawGridBackground(false);
        priceChart.getDescription().setEnabled(false);
        priceChart.setDoubleTapToZoomEnabled(false);
        priceChart.setHighLightMode(2);
        priceChart.getLegend().setEnabled(false);
        priceChart.setDragEnabled(false);
        priceChart.setScaleEnabled(false);
        priceChart.setMinOffset(5.0f);
        priceChart.setExtraTopOffset(10.0f);
        priceChart.setExtraBottomOffset(10.0f);
        priceChart.setmDrawWatermark(false);

        oiVolumeChart.setDrawGridBackground(false);
        oiVolumeChart.getDescription().setEnabled(false);
        oiVolumeChart.setDoubleTapToZoomEnabled(false);
        oiVolumeChart.setHighLightMode(2);
        oiVolumeChart.getLegend().setEnabled(false);
        oiVolumeChart.setDragEnabled(false);
        oiVolumeChart.setScaleEnabled(false);
        oiVolumeChart.setMinOffset(5.0f);
        oiVolumeChart.setExtraTopOffset(10.0f);
        oiVolumeChart.setExtraBottomOffset(2.0f);
        oiVolumeChart.setTouchEnabled(false);

        // Fresh lists and map; updateTimeline and applyLatestData write into them, and the socket
        // listener that feeds applyLatestData is only registered further down.
        averageEntries = new ArrayList<>();
        priceChangeEntries = new ArrayList<Entry>();
        openInterestEntries = new ArrayList<Entry>();
        volumeBarEntries = new ArrayList<BarEntry>();
        tickList = new ArrayList<Quotation_details_three_bean.Qd_three_Data>();

        timeLabels = new androidx.collection.ArrayMap<Integer, String>();

        // Fixed '.' and ',' symbols keep percent labels independent of the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');

        // At least one integer digit and up to two decimals.
        priceFormat = new DecimalFormat("#0.##", symbols);

        webSocketListener = new socket.SocketListener() {
            @Override
            public void getData(String serviceName, String cmd, int key, String str, byte[] bytes) {
                // 更新回调
                try {
                    // Each message is parsed whole; ticks for other instruments are dropped, and
                    // malformed JSON is only printed.
                    Quotation_details_three_bean.Qd_three_bean quotationTimeData = gson.fromJson(str, Quotation_details_three_bean.Qd_three_bean.class);
                    if (quotationTimeData != null && quotationTimeData.getData() != null && quotationTimeData.getData().InstrumentID != null) {
                        if (quotationTimeData.getData().InstrumentID.equals(instrumentId)) {
                            applyLatestData(quotationTimeData.getData());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        };
        // Both requests start here, before the popup and the socket listener exist.
        loadCurrent();
        loadTimeline();
        // The popup is built before bindListeners runs, so its text views exist when a value is
        // selected.
        initPopupWindow();
        SocketManager.getInstance().register("webScoket_quo", webSocketListener);
    }

    /**
     * Adds a point of the given tick to the average, price change, open
     * interest and volume entry lists.
     *
     * @param tick  the data from which to take the value to add to the chart
     * @param index the number at which the point should be inserted on the
     *              x-axis
     * @param color the color of the volume bar
     */
    private void addPoint(Quotation_details_three_bean.Qd_three_Data tick, int index,int color) {
        double avgPrice;

        // Zero turnover places the average at defaultAverage. Otherwise it is turnover ÷
        // cumulative volume ÷ tradeUnit, rounded, or 0 when volume or unit is 0.
        if (tick.Turnover != 0) {
            if (tick.VolumeTotal == 0f || tick.Turnover == 0 || tradeUnit == 0) {
                avgPrice = 0f;
            } else {
                avgPrice = tick.Turnover / (double) tick.VolumeTotal / tradeUnit;
            }
            Entry averageEntry = new Entry(index, (float) NumberFormatter.round(avgPrice));
            averageEntries.add(averageEntry);
        } else {
            Entry averageEntry = new Entry(index, defaultAverage);
            averageEntries.add(averageEntry);
        }

        // The percent change is 0 when the last price or the previous settlement is 0.
        float change = tick.LastPrice - tick.PreSettlementPrice;
        if (tick.LastPrice == 0f || tick.PreSettlementPrice == 0f) {
            Entry priceEntry = new Entry(index, 0);
            priceChangeEntries.add(priceEntry);
        } else {
            Entry priceEntry = new Entry(index, NumberFormatter.round((change / tick.PreSettlementPrice) * 100));
            priceChangeEntries.add(priceEntry);
        }
        // Open interest and volume are stored raw; the volume bar takes the caller's colour.
        Entry interestEntry = new Entry(index, tick.OpenInterest);
        openInterestEntries.add(interestEntry);

        BarEntry volumeEntry = new BarEntry(index, tick.Volume, color);
        volumeBarEntries.add(volumeEntry);

    }

    /**
     * Format a given price value as a String.
     *
     * @param price The price to format
     * @return a String representation of the given price
     */
    private String formatPrice(float price) {
        // priceFormat exists only after initCharts.
        return priceFormat.format(price);
    }

    /**
     * 更新分时
     *
     * @param dataAll
     */
    final void updateTimeline(Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean is1) {

        if (dataAll == null) {
            return;
        }
        // An empty response leaves the charts and lists unchanged.
        if (dataAll.data == null || dataAll.data.length <= 0) {
            return;
        }
        int startIndex = 0;
        // Any parse failure ends the walk; timeLabels and startIndex keep what was counted up to
        // that point.
        try {
            // Walks each trading session minute by minute. startIndex counts minutes and becomes
            // the x index, and a minute equal to a scale's position gets that scale's label.
            for (int i = 0; i < dataAll.trading_time.length; i++) {
                // Comma-joined sessions include their end minute, so "09:00-10:15,10:30-11:30"
                // counts 76 + 61 = 137 minutes.
                if (dataAll.trading_time[i].contains(",")) {
                    String tradeTimeestr[] = dataAll.trading_time[i].split(",");
                    for (int j = 0; j < tradeTimeestr.length; j++) {
                        if (tradeTimeestr[j].contains("-")) {
                            String timestrSingle[] = tradeTimeestr[j].split("-");
                            int temp1 = parseTimeMinutes(timestrSingle[0]);
                            int temp2 = parseTimeMinutes(timestrSingle[1]);
                            for (int l = temp1; l <= temp2; l++) {
                                for (int k = 0; k < dataAll.scales.size(); k++) {
                                    int distance = parseTimeMinutes(dataAll.scales.get(k).position);
                                    if (distance == l) {
                                        timeLabels.put(startIndex, dataAll.scales.get(k).show);
                                        // Setting k past the list size ends the scan once a scale
                                        // matches.
                                        k = 10000;
                                    }
                                }
                                startIndex++;
                            }
                        }
                    }
                } else if (dataAll.trading_time[i].contains("-")) {
                    String timestrSingle[] = dataAll.trading_time[i].split("-");
                    int temp1 = parseTimeMinutes(timestrSingle[0]);
                    int temp2 = parseTimeMinutes(timestrSingle[1]);
                    for (int l = temp1; l < temp2; l++) {
                        for (int k = 0; k < dataAll.scales.size(); k++) {
                            int distance = parseTimeMinutes(dataAll.scales.get(k).position);
                            if (distance == l) {
                                timeLabels.put(startIndex, dataAll.scales.get(k).show);
                                k = 10000;
                            }
                        }
                        startIndex++;
                    }
                }
            }
        } catch (Exception e) {

        }
        final int dataLen = dataAll.data.length;
        Logger.debug("changeUI kaishi :     " + dataAll.degrees);
        if (dataLen > 0) {
            // 成交单位
            tradeUnit = dataAll.trade_unit;
            // A trade_unit of 0 falls back to the prefix table in resolveTradeUnit.
            if (tradeUnit == 0) {
                resolveTradeUnit();
            }
            // A non-zero day_type shows a closed-market toast and also makes the fill flag passed
            // below false.
            if (dataAll.day_type != 0) {
                Toast.makeText(SmmApplication.getInstance(),"已休市",Toast.LENGTH_SHORT).show();
            }

            // All four entry lists and tickList are cleared before refilling, so indices restart
            // at 0.
            averageEntries.clear();
            priceChangeEntries.clear();
            openInterestEntries.clear();
            volumeBarEntries.clear();
            tickList.clear();
            // fillData receives true only when day_type is 0 and is1 is false.
            tickList.addAll(QuotationDataHelper.getInstance().fillData(dataAll.data, dataAll.trading_time, (dataAll.day_type == 0) && !is1));
            final int length = tickList.size();
            // basePrice is read after fillData has run.
            defaultAverage = QuotationDataHelper.basePrice;
            for (int i = 0; i < length; i++) {
                // A null tick is skipped but still uses up its index, leaving a gap in every list.
                if (tickList.get(i) != null) {
                    int color;
                    // Padded ticks are grey and the first real tick uses the up colour. Later
                    // ticks take PriceColorUtil's colour for their Volume minus the previous
                    // tick's.
                    if(!tickList.get(i).isAddData) {
                        if (i == 0) {
                            color = ColorUtil.getColor(R.color.up_color);
                        } else {
                            color = PriceColorUtil.getColor((tickList.get(i).Volume - tickList.get(i - 1).Volume));
                        }
                    }else {
                        color = ColorUtil.getColor(R.color.gray_text_color);
                    }
                    addPoint(tickList.get(i), i,color);
                }
            }
        }
        // startIndex sets the x-axis maximum of both charts.
        updateCharts(startIndex);
    }


    /**
     * Update all values derived from the most recent chart data entry.
     *
     * @param tick the most recent tick of data
     */
    private void applyLatestData(Quotation_details_three_bean.Qd_three_Data tick) {
        if (tick == null) {
            return;
        }
        // Live ticks are applied only once the timeline has built the chart data.
        if (priceChart.getData() == null || oiVolumeChart.getData() == null) {
            return;
        }
        // With no earlier ticks, the point goes to x 0 with a fixed colour constant.
        if (tickList.size() == 0) {
            addPointToCharts(tick, 0, -2686961);
        } else {
            int lastIndex = tickList.size() - 1;
            Quotation_details_three_bean.Qd_three_Data lastDate = tickList.get(lastIndex);
            // The same UpdateTime as the last tick means that minute is being updated. The last
            // entry of every data set is removed and re-added at the same index, keeping the
            // volume bar's colour.
            if (lastDate.UpdateTime.equals(tick.UpdateTime)) {

                tickList.remove(tickList.size() - 1);
                priceChart.getLineData().getDataSetByIndex(0).removeLast();
                // Index 1, the average line, exists only outside LME and SGX, matching
                // updateCharts.
                if (!isLme() && !isSgx()) {
                    priceChart.getLineData().getDataSetByIndex(1).removeLast();
                }
                int currentColor =  oiVolumeChart.getBarData().getDataSetByIndex(0).getEntryForIndex(oiVolumeChart.getBarData().getDataSetByIndex(0).getEntryCount() - 1).getColor();
                if (!isLme()) {
                    oiVolumeChart.getLineData().getDataSetByIndex(0).removeLast();
                }
                oiVolumeChart.getBarData().getDataSetByIndex(0).removeLast();

                addPointToCharts(tick, lastIndex, currentColor);

            } else {
                // A new minute is appended at the next index, coloured by its last-price change
                // from the previous tick.
                int color = PriceColorUtil.getColor(tick.LastPrice - lastDate.LastPrice);
                addPointToCharts(tick, lastIndex + 1, color);
            }
        }
        // tickList is updated after the charts, so the removal above and this add keep it the same
        // length as the data sets.
        tickList.add(tick);
        adjustAxisRange();
        oiVolumeChart.notifyDataSetChanged();
        priceChart.notifyDataSetChanged();

        priceChart.invalidate();
        oiVolumeChart.invalidate();

        // The popup is refreshed only when it is showing the newest point.
        if (tooltipPopup != null && tooltipPopup.isShowing() && selectedIndex == tickList.size() - 1) {
            updatePopupValues();
        }
    }

    private void addPointToCharts(Quotation_details_three_bean.Qd_three_Data tick, int index, int color) {
        // Uses the same average and percent formulas as addPoint, written straight into the chart
        // data: set 1 is the average line and set 0 the percent line.
        if(!isLme() && !isSgx()) {
            if (tick.Turnover != 0) {
                // With VolumeTotal 0, the result of this division is replaced by 0 on the next
                // line.
                double avgPrice = tick.Turnover / (double) tick.VolumeTotal / tradeUnit;
                if (tick.VolumeTotal == 0f) {
                    avgPrice = 0;
                }
                Entry averageEntry = new Entry(index, (float) NumberFormatter.round(avgPrice));
                ((CombinedData) priceChart.getData()).addEntry(averageEntry, 1);
            } else {
                Entry averageEntry = new Entry(index, defaultAverage);
                ((CombinedData) priceChart.getData()).addEntry(averageEntry, 1);
            }
        }

        float change = tick.LastPrice - tick.PreSettlementPrice;
        if (tick.LastPrice == 0f || tick.PreSettlementPrice == 0f) {
            Entry priceEntry = new Entry(index, 0);
            ((CombinedData) priceChart.getData()).addEntry(priceEntry, 0);
        } else {
            Entry priceEntry = new Entry(index, NumberFormatter.round((change / tick.PreSettlementPrice) * 100));
            ((CombinedData) priceChart.getData()).addEntry(priceEntry, 0);
        }
        ((CombinedData) priceChart.getData()).notifyDataChanged();

        // No open interest line exists for LME.
        if (!isLme()) {
            Entry interestEntry = new Entry(index, tick.OpenInterest);
            oiVolumeChart.getLineData().addEntry(interestEntry, 0);
        }

        BarEntry amountEntry = new BarEntry(index, tick.Volume, color);

        // Both charts' combined data are notified here; applyLatestData then notifies the chart
        // views and redraws them.
        oiVolumeChart.getBarData().addEntry(amountEntry, 0);
        ((CombinedData) oiVolumeChart.getData()).notifyDataChanged();

    }

    /**
     * Updates the order book views with the given quote.
     *
     * @param tick the new depth data to set
     */
    private void updateOrderBook(Quotation_details_two_bean.Qd_two_Data tick) {
        // Returns until bindChartViews has bound the order-book views.
        if (tick == null || askPriceView == null) {
            return;
        }
        float change = tick.LastPrice - tick.PreSettlementPrice;
        // Computed before the zero check; with a previous settlement of 0 the percent is reset to
        // 0.
        float changePercent = (change / tick.PreSettlementPrice) * 100.0f;
        if (tick.PreSettlementPrice == 0) {
            changePercent = 0.0f;
        }
        int color;
        // One colour, from PriceColorUtil for the change, is applied to the ask, bid, latest price
        // and spread views.
        color = PriceColorUtil.getColor(change);
        askPriceView.setText(NumberFormatter.format(decimalPlaces, (double) tick.BestAskPrice));
        askVolumeView.setText(NumberFormatter.format(decimalPlaces, (double) tick.BestAskPriceVolume));
        bidPriceView.setText(NumberFormatter.format(decimalPlaces, (double) tick.BestBidPrice));
        bidVolumeView.setText(NumberFormatter.format(decimalPlaces, (double) tick.BestBidPriceVolume));
        if (isLme()) {
            openInterestView.setText("--");
            oiChangeView.setText("--");
        } else {
            openInterestView.setText(NumberFormatter.format(decimalPlaces, (double) tick.OpenInterest));
            // Change in open interest is current minus previous open interest.
            oiChangeView.setText(NumberFormatter.format(decimalPlaces, (double) (tick.OpenInterest - tick.PreOpenInterest)));
        }

        latestPriceView.setText(NumberFormatter.format(decimalPlaces, (double) tick.LastPrice));
        // Change and percent are joined by "/" with a trailing "%".
        spreadView.setText(NumberFormatter.format(decimalPlaces, change) + "/" + NumberFormatter.format(decimalPlaces, changePercent) + "%");

        askPriceView.setTextColor(color);
        bidPriceView.setTextColor(color);
        latestPriceView.setTextColor(color);
        spreadView.setTextColor(color);
    }

    /**
     * Integer.valueOf on each part; a non-numeric part throws NumberFormatException.
     */
    private int[] parseIntArray(String str[]) {
        int[] aiIntValue = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            aiIntValue[i] = Integer.valueOf(str[i]);
        }

        return aiIntValue;
    }

    /**
     * Popup text views, bound in initPopupWindow and written by updatePopupValues.
     */
    private TextView timeView, lastPriceView, averagePriceView, changeView, changePercentView, volumeView, openInterestTextView;

}
