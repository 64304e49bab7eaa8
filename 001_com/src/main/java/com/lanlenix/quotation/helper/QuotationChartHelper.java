/*
 * Drives a price-history line chart and the table below it from one loaded list of quotation
 * items. The caller sets request parameters, then loadData calls one of two SpotApi endpoints;
 * either result becomes quotationData, and precision is taken from its first item. refreshChart
 * then turns the items into entries, dates and an average limit line, and refreshTable fills the
 * shared table list or hides labels, depending on showAverage. Selecting a point shows its values
 * in a popup or an inline row. The pan buttons move the view one index per step, and holding them
 * repeats through the Handler; the zoom buttons scale the touch matrix. The formatters and
 * listeners read entries, dates, quotationData and precision, and refreshTable does nothing until
 * refreshChart has set dataLoaded.
 */
package com.lanlenix.quotation.helper;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean.Qd_one_two_data;
import com.lanlenix.model.spot.PremiumHistoryResult;
import com.lanlenix.quotation.fragment.spot.NewPriceHistoryAdapter;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ColorUtils2;

import com.github.mikephil.charting.data.LineData;

import datetime.DateUtils;

import com.github.mikephil.charting.formatter.IFillFormatter;

import theme.ThemeUtils;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.api.SpotApi;

import com.github.mikephil.charting.utils.Transformer;

import market.signal.MetalNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.lanlenix.utils.Logger;

/**
 * 图表辅助类：处理价格折线图的初始化、数据加载、交互事件（缩放、平移、高亮）以及详情弹窗。
 */
public class QuotationChartHelper {

    public LineChart chart;
    public NewPriceHistoryAdapter adapter;
    /**
     * Cleared and refilled in place by refreshTable rather than replaced, so the reference passed
     * to the constructor always holds the current rows.
     */
    public ArrayList<Qd_one_two_data> tableData;
    public Context context;
    /**
     * Chooses between the floating popup and the inline info row. The info views are looked up
     * only when this is false; otherwise they stay null, which is why the listeners null-check
     * infoLayout.
     */
    public boolean showPopupOnSelect;

    // Header Buttons
    public View headerView; // 头部容器
    /**
     * The popup is shown as a drop-down below this view, offset horizontally by
     * updatePopupPosition.
     */
    public TextView anchorView; // 锚点 (用于定位弹窗)
    public View panLeftButton, panRightButton, zoomInButton, zoomOutButton;

    // Info Text Views (不显示弹窗时使用)
    public LinearLayout infoLayout;
    public TextView infoDate, infoAverage, infoChange, infoChangeRate;

    // Popup
    public PopupWindow popupWindow;
    public TextView popupDate, popupAverage, popupChange, popupChangeRate;
    /**
     * Starts at 0, so the first selection always counts as a mode change and shows the popup.
     * After that the popup is re-placed only when the side changes or the window was hidden.
     */
    public int popupMode = 0; // 0:none, 1:left, 2:right

    // Data
    public Quotation_details_one_two_bean quotationData;
    /**
     * Sent as the first argument to both fetch calls and set only through setRequestParams. It is
     * separate from the stockcode argument of loadData.
     */
    public String stockCode = "";
    public String period;
    public int type = 0;
    public boolean useDetailApi = false;

    /**
     * Holds the RenewDate for each entry index, parallel to entries. While it is empty, both axis
     * formatters return an empty label.
     */
    public List<String> dates;
    public boolean dataLoaded;
    /**
     * When false, taps are ignored, the limit lines and axis labels are removed, and the table is
     * emptied.
     */
    public boolean showAverage; // true: 显示平均线和历史表格

    /**
     * Replaced by the first item's point_precision on every load. It formats the limit-line label,
     * the Y labels and the table summary row.
     */
    public int precision = 2; // 默认精度 2
    public LimitLine averageLine;
    /**
     * Runs press-and-hold panning; see its handleMessage below.
     */
    public Handler handler;
    public LineDataSet lineDataSet;
    /**
     * This list is reused across loads. The data set is built once over it, so refreshChart
     * refills it and notifies the chart instead of building a new data set.
     */
    public ArrayList<Entry> entries;

    /**
     * Looks up every header control without a null check, because setupListeners attaches
     * listeners to all four buttons. The no-argument Handler binds to the calling thread's Looper,
     * so this must run on a thread that has one.
     */
    public QuotationChartHelper(Context context, View root, NewPriceHistoryAdapter adapter, ArrayList<Qd_one_two_data> tableData, boolean showPopup) {
        this.context = context;
        this.showPopupOnSelect = showPopup;
        this.tableData = tableData;
        this.adapter = adapter;

        // Initialize Views
        chart = root.findViewById(R.id.quotation_chart);
        headerView = root.findViewById(R.id.header_view);
        anchorView = root.findViewById(R.id.tv_anchor);
        panLeftButton = root.findViewById(R.id.btn_pan_left);
        panRightButton = root.findViewById(R.id.btn_pan_right);
        zoomInButton = root.findViewById(R.id.btn_zoom_in);
        zoomOutButton = root.findViewById(R.id.btn_zoom_out);

        // The inline value views are only needed when no popup is used.
        if (!showPopup) {
            infoLayout = root.findViewById(R.id.ll_chart_info_values);
            infoDate = root.findViewById(R.id.text_twenty_four);
            infoAverage = root.findViewById(R.id.text_twenty_one);
            infoChange = root.findViewById(R.id.text_twenty_two);
            infoChangeRate = root.findViewById(R.id.text_twenty_three);
        }

        // Chart Configuration
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        // With Y scaling off and pinch zoom off, gestures only scale along X. Auto min/max then
        // fits the Y range to the points in view.
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(5f);
        chart.setMinOffset(5f);
        chart.setHighLightMode(2);
        // Only the right axis is used, which is why moveChart takes its transformer for
        // AxisDependency.RIGHT.
        chart.getAxisLeft().setEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setmDrawWatermark(false);

        // X Axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels on whole indices, so the (int) cast in formatXLabel
        // lands on a real date.
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(5, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(ColorUtils2.getColor2(R.color.grid));
        ThemeUtils.getInstance();
        xAxis.setGridColor(ThemeUtils.getColor(context, R.color.color_gray_ac8080ab));
        // The lambda reads dates and period when the axis is drawn, so the labels follow the most
        // recent load.
        xAxis.setValueFormatter((value, axis) -> formatXLabel(value, axis));

        // Right Axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(4, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);
        rightAxis.setTextColor(ColorUtils2.getColor2(R.color.grid));
        ThemeUtils.getInstance();
        rightAxis.setGridColor(ThemeUtils.getColor(context, R.color.color_gray_ac8080ab));
        rightAxis.setValueFormatter((value, axis) -> formatYLabel(value, axis));

        entries = new ArrayList<>();
        dates = new ArrayList<>();
        // Each handled message moves the chart one step (what 1 moves toward the past, what 2
        // toward newer data), then posts a copy 200 ms later. The loop therefore runs until
        // removeCallbacksAndMessages clears the queue.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) QuotationChartHelper.this.moveChart(true);
                else if (msg.what == 2) QuotationChartHelper.this.moveChart(false);

                // A fresh Message is needed because the one being handled is recycled by the
                // Looper once this method returns.
                Message m = Message.obtain();
                m.what = msg.what;
                sendMessageDelayed(m, 200);
            }
        };

        setupListeners();
    }

    /**
     * Called once from the constructor. Calling it again replaces every listener rather than
     * adding new ones.
     */
    public final void setupListeners() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selection is ignored while the average view is off, so quotationData is only
                // read when a table is being shown.
                if (!showAverage) return;
                // Entry x was set to the item index in refreshChart. Clamping keeps it inside the
                // array: with 30 items, an x of 31 becomes 29.
                int position = (int) e.getX();
                if (position > quotationData.Data.length - 1) position = quotationData.Data.length - 1;
                if (position < 0) position = 0;

                Qd_one_two_data data = quotationData.Data[position];
                // One sign-based color is applied to all three value views.
                int color = MetalNames.signColor(data.Vchange);

                if (showPopupOnSelect) {
                    // Determine popup position based on center
                    int minX = (int) chart.getLowestVisibleX();
                    int maxX = (int) chart.getHighestVisibleX();

                    // Puts the popup on the side away from the point. With visible indices 10..40
                    // and a selection at 15, 40-15=25 is at least 15-10=5, so mode 2 right-aligns
                    // the popup. Ties also go to mode 2.
                    int newMode = (maxX - position) >= (position - minX) ? 2 : 1;
                    updatePopupPosition(newMode);

                    popupDate.setText(data.RenewDate);
                    popupAverage.setText(data.average_show);
                    // Only a positive Vchange gets a "+". Zero and negative values show the
                    // formatted string unchanged.
                    popupChange.setText(data.Vchange > 0 ? "+" + data.change_value_show : data.change_value_show);
                    popupChangeRate.setText(data.Vchange > 0 ? "+" + data.change_rate_show : data.change_rate_show);
                    popupAverage.setTextColor(color);
                    popupChange.setTextColor(color);
                    popupChangeRate.setTextColor(color);
                } else {
                    // Made visible on each selection and hidden again when the gesture ends.
                    infoLayout.setVisibility(View.VISIBLE);
                    infoDate.setText(data.RenewDate);
                    infoAverage.setText(data.average_show);
                    infoChange.setText(data.Vchange > 0 ? "+" + data.change_value_show : data.change_value_show);
                    infoChangeRate.setText(data.Vchange > 0 ? "+" + data.change_rate_show : data.change_rate_show);
                    infoAverage.setTextColor(color);
                    infoChange.setTextColor(color);
                    infoChangeRate.setTextColor(color);
                }
            }

            @Override
            public void onNothingSelected() {
                // Only the popup is dismissed here; the inline row is hidden by gesture end,
                // dismissHighlight or hidePopup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Logger.debugTagged("testchartgesture", "onChartGestureStart");
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                Logger.debugTagged("testchartgesture", "onChartTranslate===" + dX + "===" + dY);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Logger.debugTagged("testchartgesture", "onChartGestureEnd");
                // Runs each time a chart touch ends, including the tap that selected a point. The
                // popup or inline row therefore stays up only while the finger is down.
                if (showPopupOnSelect && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (infoLayout != null) {
                    infoLayout.setVisibility(View.GONE);
                }
                // Recomputes the data set's cached bounds after the gesture.
                if (lineDataSet != null) lineDataSet.notifyDataSetChanged();
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Logger.debugTagged("testchartgesture", "onChartScale===" + scaleX + "===" + scaleY);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
        });

        panLeftButton.setOnClickListener(this::onPanLeftClick);
        // The touch listener returns false, so the click still fires on release. A press queues a
        // first step after 1000 ms, then the Handler repeats every 200 ms. Holding for 1.5 s moves
        // at 1000, 1200 and 1400 ms, and the click on release adds a fourth step.
        panLeftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());

                Message message = Message.obtain();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Passing null clears every pending message of this Handler, including any
                        // queued by the other pan button.
                        handler.removeCallbacksAndMessages(null);
                        break;
                }
                return false;
            }
        });
        panRightButton.setOnClickListener(this::onPanRightClick);
        // Mirrors the left button with what 2, which moves toward newer data.
        panRightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());

                Message message = Message.obtain();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        message.what = 2;
                        handler.sendMessageDelayed(message, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacksAndMessages(null);
                        break;
                }
                return false;
            }
        });
        zoomInButton.setOnClickListener(this::onZoomInClick);
        zoomOutButton.setOnClickListener(this::onZoomOutClick);
    }

    // --- Public Methods ---

    public void setShowAverage(boolean showAverage) {
        this.showAverage = showAverage;
        refreshTable();
    }

    /**
     * Must be called before loadData, because both the endpoint choice and the first request
     * argument come from here.
     */
    public void setRequestParams(String stockCode, boolean useDetailApi) {
        this.stockCode = stockCode;
        this.useDetailApi = useDetailApi;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The period is stored before the request, because formatXLabel calls period.equals once dates
     * are filled. Success goes to the matching loaded handler; failures only log and show a toast.
     */
    public void loadData(String stockcode, String tradeType, String period) {

        this.period = period;
        if (this.adapter != null) {
            this.adapter.setPeriod(period);
        }

        if (this.useDetailApi) {
            SpotApi.fetchPremiumHistory(this.stockCode, stockcode, tradeType, period)
                    .subscribe(this::onPremiumHistoryLoaded, QuotationChartHelper::onLoadError);
        } else {
            SpotApi.fetchProductPriceHistory(this.stockCode, stockcode, tradeType, period)
                    .subscribe(this::onDetailLoaded, QuotationChartHelper::onDetailError);
        }
    }

    /**
     * Static, so it touches no chart state; the chart keeps whatever it showed before the failed
     * load.
     */
    public static void onLoadError(Throwable e1) {
        e1.printStackTrace();
        ToastUtils.show("获取数据失败");
    }

    /**
     * 数据加载完成后的处理
     */
    private void onPremiumHistoryLoaded(PremiumHistoryResult result) {

        System.out.println(result.Code);


        quotationData = new Quotation_details_one_two_bean();
        quotationData.Code = result.Code;
        quotationData.Message = result.Message;

        if (result.Data != null) {
            quotationData.Data = new Qd_one_two_data[result.Data.size()];
            for (int i = 0; i < result.Data.size(); i++) {
                quotationData.Data[i] = result.Data.get(i);
            }

        } else {
            quotationData.Data = new Qd_one_two_data[0];
        }

        // Only the first item's point_precision is read; the rest are formatted with the same
        // value.
        if (quotationData != null &&
                quotationData.Data != null && quotationData.Data.length > 0) {
            int pointPrecision = quotationData.Data[0].point_precision;
            if (pointPrecision != precision) {
                precision = pointPrecision;

            }
        }

        refreshChart();
    }
    /**
     * A non-empty bean is kept as is. An empty or null Data is replaced by a new bean with the
     * same Code and Message and an empty array, so the later loops never meet a null Data.
     */
    private void onDetailLoaded(Quotation_details_one_two_bean bean) {
        if (bean.Data != null && bean.Data.length > 0) {
            this.quotationData = bean;
        } else {
            quotationData = new Quotation_details_one_two_bean();
            quotationData.Code = bean.Code;
            quotationData.Message = bean.Message;

            quotationData.Data = new Qd_one_two_data[0];
        }

        if (quotationData != null &&
                quotationData.Data != null && quotationData.Data.length > 0) {
            int pointPrecision = quotationData.Data[0].point_precision;
            if (pointPrecision != precision) {
                precision = pointPrecision;

            }
        }

        refreshChart();
    }

    /**
     * Same handling as onLoadError, used for the product-price endpoint.
     */
    public static void onDetailError(Throwable e1) {
        e1.printStackTrace();
        ToastUtils.show("获取数据失败");
    }

    // --- Core Logic ---

    public final void refreshChart() {
        // Prepare Chart Data
        if (quotationData != null && quotationData.Data != null && chart != null) {
            int dataLen = quotationData.Data.length;

            entries.clear();
            dates.clear();

            double totalValue = 0.0D;

            for (int i = 0; i < dataLen; i++) {
                // Average is narrowed to float for charting, while the total below is kept in
                // double.
                entries.add(new Entry(i, (float) quotationData.Data[i].Average));
                dates.add(quotationData.Data[i].RenewDate);

                totalValue += quotationData.Data[i].Average;
            }

            YAxis rightAxis = chart.getAxisRight();
            // Old limit lines are removed first, so repeated loads do not stack average lines.
            rightAxis.removeAllLimitLines(); // Clear old limit lines

            // Reset so that an empty load leaves no line; updateAverageLine and refreshTable both
            // skip a null line.
            averageLine = null;
            if (dataLen > 0) {
                // 平均线取全部数据的均值
                averageLine = new LimitLine((float) totalValue / dataLen, NumUtils.formatNumber(precision, totalValue / dataLen));
                averageLine.enableDashedLine(5f, 5f, 0f);
                averageLine.setLineColor(ColorUtils2.getColor2(R.color.grid));
                averageLine.setTextColor(ColorUtils2.getColor2(R.color.color_yellow_fabf14));
                averageLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_MID);
                averageLine.setXOffset(5f);
                rightAxis.addLimitLine(averageLine);
            }
        }

        // Built only on the first refresh. Later refreshes reuse it over the refilled entries list
        // and take the notify branch.
        if (lineDataSet == null) {
            lineDataSet = new LineDataSet(entries, "data");
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(ColorUtils2.getColor2(R.color.color_red_ff185c));
            lineDataSet.setLineWidth(1f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawFilled(true);

            lineDataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.getColor(context, R.attr.colorAccent_36), ColorUtils.getColor(context, R.attr.colorAccent_0)}));
            lineDataSet.setFillAlpha(255);

            // Fills down to the chart's current Y minimum, so the gradient reaches the bottom of
            // the visible range as auto-scaling moves it.
            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return dataProvider.getYChartMin();
                }
            });

            // Set here only at creation; refreshTable sets it again on every refresh according to
            // showAverage.
            lineDataSet.setDrawLastValue(entries.size() > 0);
            lineDataSet.setValuePrecision(precision);
            lineDataSet.setHighLightColor(ColorUtils.getColor(context, R.attr.colorAccent_30));
            // Hands the visible index bounds to updateAverageLine, so the line shows the mean of
            // the range in view rather than of the whole load.
            lineDataSet.setOnVisibleRangeListener((int start, int end) -> QuotationChartHelper.this.updateAverageLine(start, end));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData lineData = new LineData(dataSets);

            chart.setData(lineData);
        } else {
            // Each level recomputes from the refilled entries: the data set's bounds, the LineData
            // totals, then the chart's axes.
            lineDataSet.notifyDataSetChanged();
            chart.getLineData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }

        if (adapter != null) adapter.notifyDataSetChanged();
        chart.invalidate();
        // This is the only place dataLoaded becomes true, which enables refreshTable.
        dataLoaded = true;

        refreshTable();
    }


    /**
     * 按索引区间重新计算平均线数值
     */
    private void updateAverageLine(int start, int end) {
        if (start >= entries.size() || end >= entries.size() || averageLine == null) return;

        double sum = 0.0D;
        int count = 0;
        for (int i = start; i <= end; i++) {
            sum += quotationData.Data[i].Average;
            ++count;
        }
        averageLine.setLimit((float) sum / count);
        averageLine.setLabel(NumUtils.formatNumber(precision, sum / count));
    }

    /**
     * 刷新历史数据表格
     */
    public final void refreshTable() {
        if (!dataLoaded) return;
        tableData.clear();

        if (showAverage) {
            List<LimitLine> limit = chart.getAxisRight().getLimitLines();
            // The line is put back into the axis's own list, because the else branch below clears
            // that list but keeps the averageLine reference.
            if (averageLine != null && !limit.contains(averageLine)) {
                limit.add(averageLine);
            }
            chart.getXAxis().setDrawLabels(true);
            chart.getAxisRight().setDrawLabels(true);
            if (lineDataSet != null) lineDataSet.setDrawLastValue(entries.size() > 0);

            double totalAverage = 0.0D;
            double totalLow = 0.0D;
            double totalHigh = 0.0D;
            for (int i = 0; i < quotationData.Data.length; i++) {
                Qd_one_two_data item = quotationData.Data[i];
                totalAverage += item.Average;
                totalLow += item.Low;
                totalHigh += item.Highs;
                tableData.add(item);
            }


            // Sorting compares the RenewDate strings, and reversed puts the greatest first;
            // yyyy-MM-dd strings (the form formatXLabel parses) sort chronologically.
            Comparator<Qd_one_two_data> comparator = Comparator.comparing(Qd_one_two_data::getRenewDate);
            this.tableData.sort(comparator.reversed());

            if (tableData.size() > 0) {
                // The inner class needs an outer instance, so a throwaway bean is created. Only
                // the three _show fields are filled; for Low values 9, 10 and 11 the low column
                // shows formatNumber(precision, 10.0).
                Qd_one_two_data temp = new Quotation_details_one_two_bean().new Qd_one_two_data();
                // The divisor is taken before the summary row is inserted, so it equals the item
                // count.
                temp.average_show = NumUtils.formatNumber(precision, totalAverage / tableData.size());
                temp.low_show = NumUtils.formatNumber(precision, totalLow / (double) tableData.size());
                temp.high_show = NumUtils.formatNumber(precision, totalHigh / (double) tableData.size());
                tableData.add(0, temp);
            }
        } else {
            // Clears the axis's live list directly. averageLine stays referenced so switching
            // showAverage back on restores it.
            chart.getAxisRight().getLimitLines().clear();
            chart.getXAxis().setDrawLabels(false);
            chart.getAxisRight().setDrawLabels(false);
            if (lineDataSet != null) lineDataSet.setDrawLastValue(false);
            tableData.clear();
        }

        if (adapter != null) adapter.notifyDataSetChanged();
        chart.invalidate();
    }


    /**
     * 隐藏高亮
     */
    public void dismissHighlight() {
        if (chart != null && chart.getHighlighted() != null) {
            chart.highlightValue(null, true);
        }

        if (showPopupOnSelect && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (infoLayout != null) infoLayout.setVisibility(View.GONE);
        }

        if (lineDataSet != null) {
            lineDataSet.notifyDataSetChanged();
        }
    }


    // --- Helpers / Listeners ---
    private String formatXLabel(float value, AxisBase axis) {
        if (dates == null || dates.size() <= 0) {
            return "";
        } else {
            String date;
            if (value < 0.0F) {
                date = dates.get(0);
            } else if (value >= (float) dates.size()) {
                date = dates.get(dates.size() - 1);
            } else {
                date = dates.get((int) value);
            }

            if (period.equals("week")) {
                return DateUtils.reformatDate("yyyy年", "yyyy-MM-dd", date) + DateUtils.getWeekOfYear(date) + "周";
            } else if (period.equals("month")) {
                return DateUtils.reformatDate("yyyy年MM月", "yyyy-MM-dd", date);
            } else {
                if (date.length() > 7) {
                    // The current year comes from a China-locale Calendar and is compared as a
                    // plain string prefix.
                    if (date.startsWith(Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + "") && date.length() > 5) {
                        date = date.substring(5);
                    } else {
                        date = date.substring(0, 7);
                    }
                }
                return date;
            }
        }
    }

    /**
     * Returns empty labels until a load has filled dates.
     */
    private String formatYLabel(float value, AxisBase axis) {
        return dates == null || dates.size() <= 0 ? "" : NumUtils.formatNumber(this.precision, value);
    }

    private void onPanLeftClick(View view) {
        moveChart(true);
    }

    private void onPanRightClick(View view) {
        moveChart(false);
    }

    /**
     * Scales X by 1.2 about the right edge of the content area, so the rightmost data stays in
     * place. refresh applies the matrix under the view port's limits, and postInvalidate schedules
     * the redraw.
     */
    private void onZoomInClick(View view) {
        Matrix matrix = chart.getViewPortHandler().getMatrixTouch();
        matrix.postScale(1.2F, 0.0F, chart.getViewPortHandler().getChartWidth() - chart.getViewPortHandler().offsetRight(), 0.0F);
        chart.getViewPortHandler().refresh(matrix, chart, false);
        chart.postInvalidate();
    }

    /**
     * The same as zoom in with a factor of 0.8, which widens the visible range around the right
     * edge.
     */
    private void onZoomOutClick(View view) {
        Matrix matrix = chart.getViewPortHandler().getMatrixTouch();
        matrix.postScale(0.8F, 0.0F, chart.getViewPortHandler().getChartWidth() - chart.getViewPortHandler().offsetRight(), 0.0F);
        chart.getViewPortHandler().refresh(matrix, chart, false);
        chart.postInvalidate();
    }

    /**
     * Works out the pixel width of one index and translates by it. For visible x 10.3..39.6, the
     * indices are 10..40 and the range is 30; pixels 60 and 960 then give 900/30 = 30 px per step.
     * Moving toward the past translates right and shifts each highlight back one index, but only
     * to 0 or above. Moving the other way translates left and shifts it forward only while it
     * stays below the new highest visible x.
     */
    public final void moveChart(boolean pastTime) {
        if (chart != null && chart.getData() != null && chart.getData().getEntryCount() > 0) {
            float lowestVisibleX = chart.getLowestVisibleX();
            float highestVisibleX = chart.getHighestVisibleX();
            if (!Float.isNaN(lowestVisibleX) && !Float.isNaN(highestVisibleX) && !Float.isInfinite(lowestVisibleX) && !Float.isInfinite(highestVisibleX)) {
                int minIndex = NumUtils.floorToInt(lowestVisibleX);
                int maxIndex = NumUtils.ceilToInt(highestVisibleX);
                float visibleRange = maxIndex - minIndex;

                // A zero-width range would divide by zero when computing the step.
                if (visibleRange <= 0.0F) {
                    return;
                }

                Transformer transformer = this.chart.getTransformer(YAxis.AxisDependency.RIGHT);
                double leftPixel = transformer.getPixelForValues(minIndex, 0.0F).x;
                double rightPixel = transformer.getPixelForValues(maxIndex, 0.0F).x;

                if (!Double.isNaN(leftPixel) && !Double.isNaN(rightPixel) && !Double.isInfinite(leftPixel) && !Double.isInfinite(rightPixel)) {
                    // 移动一个像素单位
                    float moveUnit = (float) ((rightPixel - leftPixel) * 1 / (double) visibleRange);
                    if (!Float.isNaN(moveUnit) && !Float.isInfinite(moveUnit)) {
                        if (pastTime) {
                            Matrix matrix = this.chart.getViewPortHandler().getMatrixTouch();
                            matrix.postTranslate(moveUnit, 0.0F);
                            this.chart.getViewPortHandler().refresh(matrix, this.chart, false);
                            this.chart.postInvalidate();

                            if (this.chart.getHighlighted() != null) {
                                Highlight highlights[] = this.chart.getHighlighted();
                                for (Highlight highlight : highlights) {
                                    float newHighlightX = highlight.getX() - 1.0f;

                                    if (newHighlightX >= 0) {
                                        // Highlights data set 0 at the shifted x with the listener
                                        // enabled, so onValueSelected updates the popup or inline
                                        // row for the new point.
                                        this.chart.highlightValue(newHighlightX, Float.NaN, 0, true);
                                    }
                                }

                            }
                        } else {
                            Matrix matrix = this.chart.getViewPortHandler().getMatrixTouch();
                            matrix.postTranslate(-moveUnit, 0.0F);
                            this.chart.getViewPortHandler().refresh(matrix, this.chart, false);
                            this.chart.postInvalidate();

                            if (this.chart.getHighlighted() != null) {
                                Highlight highlights[] = this.chart.getHighlighted();
                                for (Highlight highlight : highlights) {
                                    float newHighlightX = highlight.getX() + 1.0f;

                                    if (newHighlightX < this.chart.getHighestVisibleX()) {
                                        this.chart.highlightValue(newHighlightX, Float.NaN, 0, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the popup once, on first use. Measuring with 0 (unspecified) gives a measured width
     * before the popup is shown, which the right-side placement needs. A non-focusable window that
     * ignores outside touches leaves chart touches with the chart.
     */
    public final void createPopup() {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quotation_chart_info_popupwindow, null);
        popupDate = view.findViewById(R.id.text_eleven);
        popupAverage = view.findViewById(R.id.tv_price);
        popupChange = view.findViewById(R.id.detail_label5);
        popupChangeRate = view.findViewById(R.id.text_nine);
        view.measure(0, 0);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * On a side change it dismisses the popup and shows it again at the new offset. Mode 2 shifts
     * it right by the chart width minus the popup's measured width, and mode 1 uses no offset.
     * With the same mode, it only shows a hidden window.
     */
    public final void updatePopupPosition(int expectedMode) {
        if (popupWindow == null) createPopup();
        if (this.popupMode != expectedMode) {
            popupMode = expectedMode;

            if (popupMode == 2) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, chart.getWidth() - popupWindow.getContentView().getMeasuredWidth(), 0);
            } else if (popupMode == 1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else {
                if (popupWindow != null) popupWindow.dismiss();
            }

        } else if (!popupWindow.isShowing()) {
            if (popupMode == 2) {
                popupWindow.showAsDropDown(anchorView, chart.getWidth() - popupWindow.getContentView().getMeasuredWidth(), 0);
            } else if (popupMode == 1) {
                popupWindow.showAsDropDown(anchorView, 0, 0);
            }
        }
    }

    /**
     * Applies until the next load, which replaces it with the first item's point_precision.
     */
    public void setPrecision(int p) {
        this.precision = p;
    }

    /**
     * Like dismissHighlight, but the chart's current highlight is kept.
     */
    public void hidePopup() {
        if (showPopupOnSelect && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (infoLayout != null) infoLayout.setVisibility(View.GONE);
        }

        if (lineDataSet != null) {
            lineDataSet.notifyDataSetChanged();
        }
    }

    /**
     * Stops the press-and-hold loop along with any delayed first step, so no queued moves reach
     * the chart afterwards.
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
