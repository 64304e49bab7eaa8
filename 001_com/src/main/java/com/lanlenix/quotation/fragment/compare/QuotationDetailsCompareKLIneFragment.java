/*
 * Draws a daily candlestick chart for the contract passed under "id" and shows a popup with one
 * day's open, high, low, close, change and change rate. onCreateView binds the chart.
 * onActivityCreated reads the id, runs init (chart style, empty lists, first page request, popup,
 * socket listener) and then attaches the touch listeners. Each reply goes through applyData, which
 * merges rows into candleBeans and rebuilds candleEntries and dateLabels from it by index, then
 * refreshChart draws them. loadMode 1 replaces all rows and scrolls to the newest. Dragging to the
 * left edge switches to mode 2, which prepends earlier rows. Quote pushes for the last row's
 * trading day update that candle in place.
 */
package com.lanlenix.quotation.fragment.compare;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.HttpListener;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.MarketSubscribe;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

/**
 * 行情详情二级页/日线
 */
public class QuotationDetailsCompareKLIneFragment extends Fragment{


    private View rootView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments instrId stays null, and it is then passed to the request unchanged.
        if(getArguments() != null) {
            //获取合约编号
            instrId = getArguments().getString("id");
        }

        //初始化日线
        init();
        //监听事件
        setListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quotation_details_compare_kline_fragment, null);
        //绑定view
        bindViews();
        return rootView;
    }

    /**
     * 加载日线数据
     */
    final void loadKline() {
        // Requests pageSize rows of "1day" candles in the current loadMode. In mode 1 a second
        // listener is also passed, and it feeds applyData without clearing loading; in mode 2 null
        // is passed instead.
        NetworkRequest.fetchKline(new HttpListener<Quotation_details_four_bean>() {
            @Override
            public void onResponse(Quotation_details_four_bean data, String error) {
                loading = false;
                if(data != null && data.data != null){
                    applyData(Arrays.asList(data.data));
                }
            }
        },instrId,"1day",loadMode,pageSize,loadMode == 1?new HttpListener<Quotation_details_four_bean>() {
            @Override
            public void onResponse(Quotation_details_four_bean data, String error) {
                if(data != null && data.data != null){
                    applyData(Arrays.asList(data.data));
                }
            }
        }:null);

    }

    /**
     * 刷新任务
     */
    final Runnable createRefreshTask() {
        // Each run repeats loadKline with whatever loadMode is set at that moment.
        return new Runnable() {
            @Override
            public void run() {
                loadKline();
            }
        };
    }

    private void bindViews() {
        chart = (CombinedChart) rootView.findViewById(R.id.chart);
        anchorView = (TextView) rootView.findViewById(R.id.anchor_view);//悬浮框锚点
    }

    private void setListeners() {

        // The entry's x is its index in candleBeans, because applyData uses the row index as x, so
        // showCandle can look the row up directly.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //显示点击效果
                showPopup(1);
                showCandle((int)e.getX());//显示点击数据
            }

            @Override
            public void onNothingSelected() {
                showPopup(0);//隐藏悬浮框
            }
        });
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            // When a gesture ends with the left edge at or before x 0, earlier rows are requested
            // in mode 2. The loading flag stops a second request while one is pending.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                //左边移动至0时加载更早的数据
                if(chart.getLowestVisibleX() <= 0) {
                    if(loading) {
                        return;
                    }
                    loading = true;
                    loadMode = 2;
                    loadKline();
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                showPopup(1);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {}

            @Override
            public void onChartSingleTapped(MotionEvent me) {}

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });
    }

    /**
     * 初始化图表样式
     */
    private void setupChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // The Y range follows only the visible candles, and Y dragging and Y scaling are off, so
        // panning and zooming act on X alone.
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setHighLightMode(2);

        chart.getLegend().setEnabled(false);

        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setMinOffset(5f);
        chart.setExtraTopOffset(5f);
        chart.setExtraBottomOffset(5f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        chart.setDragYEnabled(false);
        chart.setmDrawWatermark(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole candle indices, which are the keys of
        // dateLabels.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(4, true);//xAxis label个数
        xAxis.enableGridDashedLine(6f,3f,1f);
        xAxis.setAvoidFirstLastClipping(true);
        // Half a candle of padding on both ends keeps the first and last bodies from being cut
        // off.
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {//x轴日期
                // Values outside the loaded indices, or without a label, are drawn blank.
                if((int) value < 0 || (int) value > dateLabels.size() - 1 || dateLabels.get((int) value) == null) {
                    return "";
                }
                return dateLabels.get((int) value);
            }
        });
        xAxis.setGridColor(ResourceUtil.resolve(getContext(), R.attr.quoChartGridColor));
        xAxis.setTextColor(ResourceUtil.resolve(getContext(), R.attr.quoAxisTextColor));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(4, true);//yAxis label个数
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.enableGridDashedLine(6f,3f,1f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);
        rightAxis.setGridColor(ResourceUtil.resolve(getContext(), R.attr.quoChartGridColor));
        rightAxis.setTextColor(ResourceUtil.resolve(getContext(), R.attr.quoAxisTextColor));
    }

    /**
     * 在悬浮框中显示某一根日线的数据
     *
     * @param x x轴位置
     */
    final void showCandle(int x) {
        Logger.debug("显示问题 ：  " + x + "   size " + candleBeans.size());

        // With no rows loaded the popup texts are left unchanged.
        if(candleBeans.size() > 0) {
            // Out-of-range positions are clamped, e.g. x 250 with 200 rows shows row 199.
            if(x > candleBeans.size() - 1) {
                x = candleBeans.size() - 1;
            }
            if(x < 0) {
                x = 0;
            }
            Quotation_details_four_bean.Quotation_details_four_beanData currentData = candleBeans.get(x);

            // Row 0 has no previous day, so a blank row tagged "add" stands in and makes the
            // change show 0 further down.
            Quotation_details_four_bean.Quotation_details_four_beanData lastData;
            if(x>0) {
                lastData = candleBeans.get(x-1);
            }else {
                //第一条数据没有前一日数据
                lastData = new Quotation_details_four_bean().new  Quotation_details_four_beanData();
                lastData.instrument_id="add";
            }

            // Rows without an instrument_id leave the popup as it was.
            if (StringUtils.isEmpty(currentData.instrument_id)){
                return;
            }
            // Open is coloured against the previous close, close against its own open, and change
            // against the previous close. High and low use the same fixed colours as rising and
            // falling candles.
            openText.setTextColor(PriceColorUtil.getPriceColor(currentData.open_price - lastData.close_price));
            closeText.setTextColor(PriceColorUtil.getPriceColor(currentData.close_price - currentData.open_price));
            highText.setTextColor(0xFFD7000F);
            lowText.setTextColor(0xFF1F995C);
            changeText.setTextColor(PriceColorUtil.getPriceColor(currentData.close_price - lastData.close_price));
            changeRateText.setTextColor(PriceColorUtil.getPriceColor(currentData.close_price - lastData.close_price));

           // Ids containing "HLB" are formatted with formatHlbPrice; all others use formatPrice.
           if (instrId.contains("HLB")){
                openText.setText(NumberFormatter.formatHlbPrice(currentData.open_price));
                closeText.setText(NumberFormatter.formatHlbPrice(currentData.close_price));
                highText.setText(NumberFormatter.formatHlbPrice(currentData.highest_price));
                lowText.setText(NumberFormatter.formatHlbPrice(currentData.lowest_price));
            }else{
                openText.setText(NumberFormatter.formatPrice(currentData.open_price));
                closeText.setText(NumberFormatter.formatPrice(currentData.close_price));
                highText.setText(NumberFormatter.formatPrice(currentData.highest_price));
                lowText.setText(NumberFormatter.formatPrice(currentData.lowest_price));
            }

            //涨跌、涨跌幅
            if ("add".equals(lastData.instrument_id)){
                // The first row shows a flat 0 change with the neutral colour instead of comparing
                // to the blank row.
                changeText.setText("0");
                changeRateText.setText("0%");
                changeText.setTextColor(PriceColorUtil.getPriceColor(0f));
                changeRateText.setTextColor(PriceColorUtil.getPriceColor(0f));

            }else{
                if (instrId.contains("HLB")) {
                    changeText.setText("" + NumberFormatter.formatHlbPrice(currentData.close_price - lastData.close_price));
                    // Rate = change / |previous close| * 100, e.g. previous close 100 and close
                    // 102 give 2.
                    changeRateText.setText("" + NumberFormatter.formatHlbPrice((currentData.close_price - lastData.close_price) / Math.abs(lastData.close_price) * 100) + "%");

                }else{
                    changeText.setText("" + NumberFormatter.formatPrice(currentData.close_price - lastData.close_price));
                    changeRateText.setText("" + NumberFormatter.formatPrice((currentData.close_price - lastData.close_price) / Math.abs(lastData.close_price) * 100) + "%");

                }
            }

            // Uses characters 2 to 9 of datetime, the same slice as the axis labels, so datetime
            // must be at least 10 characters long.
            datetimeText.setText(currentData.datetime.substring(2, 10));
        }
    }

    /**
     * @param mode 0 隐藏, 1 正常显示, 2 偏移显示
     */
    final void showPopup(int mode) {
        // The popup is created on first use if init has not built it yet.
        if(popupWindow == null) {
            initPopup();
        }
        if(popupWindow == null || getActivity().isFinishing()) {
            return;
        }
        // A new mode closes and reopens the popup at its offset: mode 2 is shifted by
        // ScreenUtils.getPopupOffset(), mode 1 is not, and mode 0 only closes it. With the same
        // mode, a closed popup is reopened.
        if(popupMode != mode) {
            popupMode = mode;
            if(popupMode == 2) {
                if(popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
            } else if(popupMode == 1) {
                if(popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
        else if(!popupWindow.isShowing()) {
            if(popupMode == 2) {
                popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
            } else if(popupMode == 1) {
                popupWindow.showAsDropDown(anchorView, 0, 0);
            }
        }
    }

    /**
     * 点击K线时，显示popup
     */
    private void initPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.quotation_details_compare_kline_popup, null);

        datetimeText = (TextView) popupView.findViewById(R.id.text_datetime);
        openText = (TextView) popupView.findViewById(R.id.text_open);
        lowText = (TextView) popupView.findViewById(R.id.text_low);
        closeText = (TextView) popupView.findViewById(R.id.text_close);
        highText = (TextView) popupView.findViewById(R.id.text_high);
        changeText = (TextView) popupView.findViewById(R.id.text_change);
        changeRateText = (TextView) popupView.findViewById(R.id.text_change_rate);
        // Being neither focusable nor outside-touchable, the popup leaves touches to the chart, so
        // the user can keep selecting candles while it is open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * 初始化日线数据集
     */
    private void initDataSet() {
        // The dataset wraps the candleEntries list; later refreshes hand the same list back
        // through setValues.
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setDrawVerticalHighlightIndicator(true);

        candleDataSet.setDecreasingColor(0xFF1F995C);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(0xFFD7000F);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(0xFF999999);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);

        candleDataSet.setHighlightEnabled(true);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        // The separators are fixed to '.' and ',' regardless of the device locale.
        candleDataSet.setValueFormat(new DecimalFormat("#0.0000", dfs));//数值显示格式

        candleDataSet.setHighLightColor(ResourceUtil.resolve(getActivity(), R.attr.quoChartGridColor));//高亮线颜色
    }

    /**
     * Closes the popup and clears any highlight; the parent calls this on show and when leaving
     * this tab.
     */
    public void reset() {
        if(popupWindow != null) {
            showPopup(0);
        }
        if(chart != null && chart.getHighlighted() != null) {
            chart.highlightValue(null, true);
        }
    }

    /**
     * The lists must exist before loadKline, because its reply goes into applyData, which fills
     * them.
     */
    public void init() {
        //设置图表
        setupChart();

        candleEntries = new ArrayList<>();
        dateLabels = new HashMap<>();
        candleBeans = new ArrayList<>();
        loadKline();//加载数据
        initPopup();//初始化悬浮框
        socketListener = new SocketListener() {
            @Override
            public void onConnection() {

            }

            @Override
            public void onQuo(Quotation_details_two_bean.Qd_two_Data data) {
                onQuoteUpdate(data);
            }

            @Override
            public void onSubscribe(MarketSubscribe data) {
                onSecondaryData(null);
            }

        };
        SocketManager.getInstance().register("webScoket_quo", socketListener);


    }

    /**
     * 加载日线数据
     */
    final void applyData(List<Quotation_details_four_bean.Quotation_details_four_beanData> data) {

        // An empty page changes nothing, so loading more at the left edge stops once the server
        // returns no rows.
        if(data == null || data.size() == 0) {
            return;
        }
        // In mode 2 the new row count is kept, so after prepending n rows the view's left edge
        // lands on n - 0.5, the first old row, and stays where the user was.
        visibleIndex = data.size();
        /**
         * 清除之前数据
         */
        if(loadMode == 1) {
            // Mode 1 drops all previous rows before adding the new page.
            visibleIndex = 0;
            candleBeans.clear();
        }

        // Labels and entries are rebuilt from the whole candleBeans list on every load.
        dateLabels.clear();
        candleEntries.clear();

        if(data.size() > 0) {
            int dataSize = data.size();

            /**
             * 最新日期在最右边
             */

            if(loadMode == 1)
            {
                // Rows keep their server order and the newest is taken as last; rows with an empty
                // instrument_id are skipped.
                for (int i = 0; i < dataSize; i++) {
                    if (StringUtils.isEmpty(data.get(i).instrument_id)){
                        continue;
                    }
                    candleBeans.add(data.get(i));
                }
                lastIndex = candleBeans.size() - 1;
            }
            /**
             * 更早的数据插入到最左边
             */
            else {
                // Walking backwards while inserting at index 0 keeps the order: a page [a, b, c]
                // inserts c, then b, then a, giving [a, b, c, old rows].
                for (int i = dataSize - 1; i > -1; i--) {
                    if (StringUtils.isEmpty(data.get(i).instrument_id)){
                        continue;
                    }
                    candleBeans.add(0,data.get(i));
                }
            }
        }
        for(int i = 0; i < candleBeans.size(); i ++) {
            Quotation_details_four_bean.Quotation_details_four_beanData row = candleBeans.get(i);
            if(row != null) {
                // The index i serves as both the label key and the candle's x value.
                dateLabels.put(i, row.datetime.substring(2, 10));
                candleEntries.add(new CandleEntry(i, (float) row.highest_price, (float) row.lowest_price, (float) row.open_price, (float) row.close_price));
            }
        }

        // Only mode 1 reaches 0 here. The left edge is placed 30 candles before the end, e.g. 200
        // rows give 170, so the view covers 169.5 to 199.5. Fewer than 30 rows give a negative
        // value.
        if(visibleIndex == 0){
            visibleIndex = candleBeans.size() - 30;
        }

        // If every row was skipped the chart is cleared rather than drawn empty.
        if(candleBeans.size() == 0) {
            chart.clear();
        } else {
            refreshChart(false);
        }
    }

    private void refreshChart(boolean noAutoScaleX) {

        // Mode 1 shows 30 candles; other modes keep the width the user has zoomed to.
        float visibleRange = 30f;
        if(loadMode != 1) {
            visibleRange = chart.getHighestVisibleX() - chart.getLowestVisibleX();
        }

        // The dataset and CombinedData are built on the first draw; later draws refresh the
        // existing ones.
        if(candleDataSet == null || chart.getCombinedData() == null) {
            chart.clear();
            initDataSet();
            CandleData candleData = new CandleData(candleDataSet);
            CombinedData data = new CombinedData();
            data.setData(candleData);

            chart.setData(data);
        } else {
            candleDataSet.setValues(candleEntries);
            chart.getCombinedData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        }

        // The label count drops to the number of entries when there are fewer than 4 and goes back
        // to 4 when there are more than 4.
        if(chart.getXAxis().getLabelCount() == 4 && candleEntries.size() < 4) {
            chart.getXAxis().setLabelCount(candleEntries.size());
        } else if(chart.getXAxis().getLabelCount() < 4 && candleEntries.size() > 4) {
            chart.getXAxis().setLabelCount(4);
        }
        if(!noAutoScaleX) {
            setVisibleRange(visibleRange);
        }
    }

    private void setVisibleRange(float range) {

        //设置x轴最后一个点与坐标的右端对齐
        chart.setVisibleXRange(range, range);
        // moveViewToX places the left edge of the view, and the 0.5 offset matches the axis
        // padding.
        chart.moveViewToX(visibleIndex - 0.5f);
        //设置可缩放最大范围
        chart.setVisibleXRangeMaximum(500f);
        //设置可缩放最小范围
        chart.setVisibleXRangeMinimum(5f);
    }

    private void onQuoteUpdate(Quotation_details_two_bean.Qd_two_Data data) {

        // A push only applies when the last stored row's datetime begins with the push's
        // TradingDay; otherwise it belongs to another day.
        if(candleBeans.isEmpty()) {
            return;
        }
        if(!candleBeans.get(candleBeans.size()-1).datetime.startsWith(data.TradingDay)) {
            return;
        }
        // candleBeans and candleEntries share indices because applyData builds both from the same
        // list in the same order.
        int cursor = candleBeans.size() - 1;
        CandleEntry candle0 = candleEntries.get(cursor);
        Quotation_details_four_bean.Quotation_details_four_beanData candle1 = candleBeans.get(cursor);

        // Close becomes the last price, and high and low only widen, e.g. high 100 and low 95 with
        // last 101 give high 101 and low 95.
        candle1.close_price = (float) data.LastPrice;
        if(candle1.highest_price < data.LastPrice) {
            candle1.highest_price = (float) data.LastPrice;
        }
        if(candle1.lowest_price > data.LastPrice) {
            candle1.lowest_price = (float) data.LastPrice;
        }
        candle1.volume =data. Volume;
        candle1.open_interest = data.OpenInterest;

        // The chart entry mirrors the row so that the drawn candle and the popup agree.
        candle0.setClose((float) data.LastPrice);
        candle0.setHigh((float) candle1.highest_price);
        candle0.setLow((float) candle1.lowest_price);


        if(((CombinedData) chart.getData()).getLineData() != null) {
            ((CombinedData) chart.getData()).getLineData().notifyDataChanged();
        }
        ((CombinedData) chart.getData()).getCandleData().notifyDataChanged();
        chart.getCombinedData().notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();

        // The popup texts are refilled only when the highlighted candle is the last candle.
        Highlight[] highlighted = chart.getHighlighted();
        if(highlighted != null && highlighted.length > 0 && (int) highlighted[0].getX() == cursor) {
            showCandle(cursor);
        }
    }

    void onSecondaryData(Quotation_details_two_bean.Qd_two_Data data) {}

    String instrId;
    /**
     * x轴日期标签
     */
    Map<Integer, String> dateLabels;

    CombinedChart chart;

    /**
     * 日线数据悬浮框
     */
    private PopupWindow popupWindow;

    private CandleDataSet candleDataSet;
    private ArrayList<CandleEntry> candleEntries;
    /**
     * 日线数据
     */
    ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> candleBeans;
    private TextView anchorView;

    /**
     * Set to 2 by the left-edge gesture in setListeners.
     */
    int loadMode = 1;//1 重新加载最新数据，其他 加载更早的数据

    private final int pageSize = 200;

    /**
     * The index handed to moveViewToX as the view's left edge; applyData sets it.
     */
    private int visibleIndex = 0;//图表移动到的x位置

    int lastIndex = 0;//最后一条数据的位置

    /**
     * Set before a left-edge load and cleared when the first listener's reply arrives.
     */
    boolean loading = false;

    /**
     * 0 means hidden, 1 shown at the anchor, and 2 shown with the screen offset.
     */
    private int popupMode = 0;

    private SocketListener socketListener;

    /**
     * 悬浮框中的文本
     */
    private TextView datetimeText, openText, highText, lowText, closeText, changeText, changeRateText;

    Gson gson=new Gson();

}
