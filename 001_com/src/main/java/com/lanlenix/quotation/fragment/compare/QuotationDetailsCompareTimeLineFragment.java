/*
 * Shows an intraday price line for one quotation id on a LineChart, with a popup that shows the
 * price, change, percent change and time of a chosen point. onCreateView finds the chart and its
 * anchor view. onActivityCreated then reads the id argument and runs initChart, which creates the
 * shared lists, builds the popup, requests id + "/timeline" and registers a socket listener under
 * "webScoket_quo". applyTimeline turns a full timeline response into axis labels, quotations and
 * chart entries, while appendQuotation adds one point at the end. The chart, the axis range and
 * the popup all read quotations, entries and basePrice, which share one x position per quotation.
 */
package com.lanlenix.quotation.fragment.compare;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.QuotationDataHelper;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import socket.SocketListener;
import socket.SocketManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

public class QuotationDetailsCompareTimeLineFragment extends Fragment {

    private View rootView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    String id = "";

    private SocketListener socketListener;



    private int popupMode = 0;//0为全隐藏 1、2为不同位置显示
    LineChart chart;
    private TextView anchorView;
    private PopupWindow popupWindow;

    private TextView timeText;
    private TextView titleText;
    private TextView lastPriceText;
    private TextView changeText;
    private TextView changePercentText;

    /**
     * Price both Y axes are centred on; applyTimeline copies it from
     * QuotationDataHelper.basePrice, and updateAxisRange divides by it for the percent axis.
     */
    float basePrice;
    private double tradeUnit = 1.0;
    /**
     * Chart points with x equal to the item's position in quotations and y equal to its LastPrice;
     * created in initChart, so null before that runs.
     */
    private ArrayList<Entry> entries;
    private ArrayList<Quotation_details_three_bean.Qd_three_Data> quotations;
    /**
     * Maps an x slot, counted across the trading sessions, to the label drawn there; its keys
     * become the X axis label positions.
     */
    Map<Integer, String> scaleLabels;
    private DecimalFormat decimalFormat;

    /**
     * Each formatter is built with this fragment at field initialisation, so it can read the
     * fragment's state while the chart draws.
     */
    private IAxisValueFormatter xAxisFormatter = new TimeLineXAxisFormatter(this);
    private IAxisValueColorFormatter rightAxisValueFormatter = new TimeLineRightAxisFormatter(this);
    private IAxisValueColorFormatter leftAxisFormatter = new TimeLineLeftAxisFormatter(this);
    private IAxisValueFormatter rightAxisLabelFormatter = new TimeLineRightAxisLabelFormatter(this);

    Gson gson = new Gson();

    public QuotationDetailsCompareTimeLineFragment() {
    }

    /**
     * Fills the popup's text views from the quotation at index, clamped into range: with 10
     * quotations, 12 becomes 9 and -3 becomes 0. Does nothing when quotations is empty; the popup
     * views must already exist.
     */
    final void updateQuotation(int index) {
        if (quotations.size() > 0) {
            if (index > quotations.size() - 1) {
                index = quotations.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }
            // Change is measured against the previous settlement price, e.g. last 105 and
            // settlement 100 give 5, and 5 / 100 * 100 = 5%.
            float priceChange = quotations.get(index).LastPrice - quotations.get(index).PreSettlementPrice;

            if (id.contains("HLB")) {
                lastPriceText.setText(NumberFormatter.formatHlbValue(quotations.get(index).LastPrice) + "");
            } else {
                lastPriceText.setText(NumberFormatter.formatValue(quotations.get(index).LastPrice) + "");
            }
            if (id.contains("HLB")) {
                changeText.setText(NumberFormatter.formatHlbValue(priceChange) + "");
            } else {
                changeText.setText(NumberFormatter.formatValue(priceChange) + "");
            }
            // A zero settlement price would divide by zero, so the percent is shown as "0%"
            // instead.
            if (quotations.get(index).PreSettlementPrice != 0) {
                if (id.contains("HLB")) {
                    changePercentText.setText(NumberFormatter.formatHlbValue(priceChange / Math.abs(quotations.get(index).PreSettlementPrice) * 100) + "%");
                } else {
                    changePercentText.setText(NumberFormatter.formatValue(priceChange / Math.abs(quotations.get(index).PreSettlementPrice) * 100) + "%");
                }
            } else {
                changePercentText.setText("0%");
            }

            String temp;
            String updateTime = quotations.get(index).UpdateTime;
            // Keeps the first five characters of the part after the space, so "d 14:35:00" shows
            // "14:35". A value with no space, or a time part of exactly five characters, leaves
            // the text empty.
            if (updateTime.contains(" ") && updateTime.split(" ").length > 1 && updateTime.split(" ")[1].length() > 5) {
                temp = updateTime.split(" ")[1].substring(0, 5);
            } else {
                temp = "";
            }
            timeText.setText(temp + "");
        }
    }

    /**
     * Moves the popup to the mode in isShow: 2 shows it shifted right by
     * ScreenUtils.getPopupOffset(), 1 shows it under the anchor with no offset, and any other
     * value dismisses it. It builds the popup lazily and returns if that is still impossible
     * because there is no activity.
     */
    final void showPopup(int isShow) {
        if (popupWindow == null) {
            initPopup();
        }
        if (popupWindow == null) {
            return;
        }
        if (popupMode != isShow) {
            popupMode = isShow;
            if (popupMode == 2) {
                // PopupWindow.showAsDropDown does nothing while the window is already showing, so
                // it is dismissed first to let it reappear at the new offset.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int right = ScreenUtils.getPopupOffset();
                popupWindow.showAsDropDown(anchorView, right, 0);
            } else if (popupMode == 1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else {
            // Same mode as before: re-show at that mode's place only if the window is no longer
            // showing, so repeated calls don't flicker it.
            if (!popupWindow.isShowing()) {
                if (popupMode == 2) {
                    int right = ScreenUtils.getPopupOffset();
                    popupWindow.showAsDropDown(anchorView, right, 0);
                } else if (popupMode == 1) {
                    popupWindow.showAsDropDown(anchorView, 0, 0);
                }
            }
        }
    }

    /**
     * Centres the left (price) axis on basePrice with equal room above and below, and sets the
     * right axis to the same span as a percent of basePrice, so both axes share their grid lines.
     * Returns early while the chart has no data set.
     */
    private void updateAxisRange() {
        if (this.chart == null || this.chart.getLineData() == null || this.chart.getLineData().getDataSetCount() == 0) {
            return;
        }

        DataSet set = (LineDataSet)this.chart.getLineData().getDataSets().get(0);
        float diff1 = Math.abs(set.getYMax() - basePrice);
        float diff2 = Math.abs(set.getYMin() - basePrice);
        float maxDiff = diff1 > diff2 ? diff1 : diff2;
        // 10% headroom; e.g. basePrice 100, max 104 and min 97 give diffs 4 and 3, so maxDiff is
        // 4.4, the left axis spans 95.6 to 104.4 and the right axis spans -4.4% to 4.4%.
        maxDiff = maxDiff * 1.1f;
        float maxDiffPercent = Math.abs(maxDiff / basePrice * 100);
        com.github.mikephil.charting.components.AxisBase leftAxis = this.chart.getAxisLeft();
        leftAxis.setAxisMaximum(basePrice + maxDiff);
        leftAxis.setAxisMinimum(basePrice - maxDiff);

        com.github.mikephil.charting.components.AxisBase rightAxis = this.chart.getAxisRight();
        rightAxis.setAxisMaximum(maxDiffPercent);
        rightAxis.setAxisMinimum(-maxDiffPercent);
    }

    /**
     * Inflates the popup layout and keeps its text views for updateQuotation; needs an attached
     * activity and leaves popupWindow null without one.
     */
    private void initPopup() {
        if (getActivity() == null) {
            return;
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_compare_timeline, null);

        timeText = (TextView) popupView.findViewById(R.id.time_text);
        titleText = (TextView) popupView.findViewById(R.id.title_text);
        lastPriceText = (TextView) popupView.findViewById(R.id.last_price_text);
        changeText = (TextView) popupView.findViewById(R.id.change_text);
        changePercentText = (TextView) popupView.findViewById(R.id.change_percent_text);

        // Only these two id kinds get a title here; any other id keeps the layout's own title
        // text.
        if (id.contains("YK")){
            titleText.setText("即期进口");
        } else if (id.contains("JGJC")) {
            titleText.setText("结构基差");
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup takes no input focus, so it does not pull focus from the screen under it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }


    //加载分时图
    private void loadTimeline() {
        // Without an id there is nothing to request, so no timeline is loaded.
        if (id == null || "".equals(id)) {
            return;
        }

        UserApi.request(new TimeLineLoadListener(this),
                id + "/timeline"
                , new TimeLineLoadCallback(this));
    }

    /**
     * Sets up the chart and all shared state, then starts loading. It must run after
     * findChartViews has set chart and after id is read, because initPopup and loadTimeline both
     * read id.
     */
    private void initChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighLightMode(2);
        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setMinOffset(5);
        chart.setExtraTopOffset(5);
        chart.setExtraBottomOffset(5);
        chart.setmDrawWatermark(false);

        // These collections are created only here; applyTimeline, updateQuotation and
        // appendQuotation all need them to exist.
        entries = new ArrayList<>();
        quotations = new ArrayList<>();
        scaleLabels=new androidx.collection.ArrayMap<>();

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        // The symbols are fixed to '.' and ',' so the output does not change with the device
        // locale; "#0.##" gives at most two decimals, e.g. 3.14159 becomes "3.14" and 5 becomes
        // "5".
        decimalFormat = new DecimalFormat("#0.##", decimalFormatSymbols);

        initPopup();
        loadTimeline();


        socketListener = new TimeLineSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);
    }

    private void findChartViews() {
        chart = (LineChart) rootView.findViewById(R.id.chart);
        anchorView = (TextView) rootView.findViewById(R.id.anchor_view);
    }

    private void setChartListeners() {
        chart.setOnChartValueSelectedListener(new TimeLineValueSelectedListener(this));
        chart.setOnChartGestureListener(new TimeLineGestureListener(this));
    }



    /**
     * Hides the popup through mode 0 and clears the chart's highlight.
     */
    public void hidePopup() {
        if (popupWindow != null) {
            showPopup(0);
        }
        if (chart != null && chart.getHighlighted() != null) {
            // The true argument makes the chart call its selection listener as well, so the
            // listener sees the cleared selection.
            chart.highlightValue(null, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // id must be set before initChart, because the popup title and the timeline request both
        // depend on it.
        if (getArguments() != null) {
            this.id = getArguments().getString("id");
        }
        initChart();
        setChartListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findChartViews must run here, before onActivityCreated calls initChart, or chart would
        // still be null.
        rootView = inflater.inflate(R.layout.quotation_details_compare_timeline_fragment, null);
        findChartViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initChart adds a new listener with each view, so each view's listener goes with it.
        SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }


    /**
     * Pushes the current entries and scaleLabels into the chart. It creates and styles the single
     * data set and the axes on the first call, and on later calls only re-notifies the existing
     * sets and recomputes the axis range.
     */
    private void updateChartData(int priceCount) {
        // The scaleLabels keys become float x positions for the X axis labels.
        float[] keys = new float[scaleLabels.size()];
        Integer[] array2= new Integer[scaleLabels.size()];
        scaleLabels.keySet().toArray(array2);
        for (int i = 0; i < array2.length; i++) {
            keys[i] = array2[i].intValue();
        }
        // This branch adds no entries itself; it re-notifies the existing sets after applyTimeline
        // has refilled entries, so min and max are computed again.
        if (this.chart.getData() != null &&
                ((com.github.mikephil.charting.data.LineData) this.chart.getData()).getDataSetCount() > 0) {

            for (int i = 0; i < this.chart.getLineData().getDataSetCount(); i++) {
                LineDataSet set = (LineDataSet) this.chart.getLineData().getDataSetByIndex(i);
                set.notifyDataSetChanged();
            }
            updateAxisRange();
            this.chart.getLineData().notifyDataChanged();
            this.chart.notifyDataSetChanged();
        } else {
            // The one data set is built from the shared entries list and is the set that
            // updateAxisRange and updateLastEntry address as index 0.
            LineDataSet set0 = new LineDataSet(entries, "均线");


            set0.setDrawValues(false);
            set0.setAxisDependency(YAxis.AxisDependency.LEFT);
            set0.setDrawIcons(false);
            set0.setLineWidth(0.5f);
            set0.setColor(ColorUtil.getColor(R.color.text_065));
            set0.setHighlightEnabled(false);
            set0.setDrawCircles(false);
            set0.setDrawFilled(true);

            //分时图渐变填充
            int color1 = ResourceUtil.getAttrColor(getContext(), R.attr.fill_bk_color_180);
            int color2 = ResourceUtil.getAttrColor(getContext(), R.attr.fill_bk_color_80);
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});

            set0.setFillDrawable(gradient);
            set0.setFillAlpha(9);
            set0.setFillFormatter(new TimeLineFillFormatter(this));

            // create a data object with the datasets
            this.chart.setData(new com.github.mikephil.charting.data.LineData(set0));

            XAxis xAxis = this.chart.getXAxis();
            // A count of 0 means no session was parsed, so the X axis maximum is left to the
            // chart.
            if (priceCount != 0) {
                xAxis.setAxisMaximum((float) priceCount);
            }

            xAxis.setLabelPositions(keys);
            xAxis.setValueFormatter(xAxisFormatter);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0f);
            xAxis.setLabelCount(4);
            xAxis.enableGridDashedLine(6.0f, 3.0f, 1.0f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.line_bk_color));
            xAxis.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.text_047_color));

            YAxis leftAxis = this.chart.getAxisLeft();
            leftAxis.setLabelCount(5, true);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            leftAxis.setValueColorFormatter(leftAxisFormatter);
            leftAxis.setXOffset(0.0f);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);

            YAxis rightAxis = this.chart.getAxisRight();
            rightAxis.setLabelCount(5, true);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setValueFormatter(rightAxisLabelFormatter);
            rightAxis.setXOffset(0.0f);
            rightAxis.setValueColorFormatter(rightAxisValueFormatter);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.enableGridDashedLine(6.0f, 3.0f, 1.0f);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setGridColor(ResourceUtil.getAttrColor(getContext(), R.attr.line_bk_color));
            rightAxis.setTextColor(ResourceUtil.getAttrColor(getContext(), R.attr.text_047_color));

            // The axis range needs the data just set, because it reads the set's Y min and max.
            updateAxisRange();


        }
        this.chart.invalidate();
    }

    /**
     * Rebuilds the whole timeline from one response. It first walks trading_time to count x slots
     * and place the scale labels, then rebuilds quotations and entries, and always ends in
     * updateChartData. Returns early on a null response or empty data.
     */
    private void applyTimeline(final Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isClearData) {
        if (dataAll == null) {
            return;
        }
        if (dataAll.data == null) {
            return;
        }
        if (dataAll.data.length <= 0) {
            return;
        }

        // Any exception while parsing the sessions is swallowed, leaving scaleLabels and
        // priceCount at whatever they had reached.
        int priceCount = 0;
        try {
            scaleLabels.clear();
            for (int i = 0; i < dataAll.trading_time.length; i++) {
                // A comma-joined entry holds several "start-end" ranges; each is walked with its
                // end included.
                if (dataAll.trading_time[i].contains(",")) {
                    String[] more = dataAll.trading_time[i].split(",");
                    for (int j = 0; j < more.length; j++) {
                        if (more[j].contains("-")) {
                            String[] over = more[j].split("-");
                            int start = PriceColorUtil.parseTimeIndex(over[0]);
                            int past = PriceColorUtil.parseTimeIndex(over[1]);
                            // Each time index k is one x slot; a scale whose position parses to k
                            // gets its label at the current slot count. Setting index to 10000
                            // ends the search after the first match.
                            for (int k = start; k <= past; k++) {
                                for (int index = 0; index < dataAll.scales.size(); index++) {
                                    if (PriceColorUtil.parseTimeIndex(dataAll.scales.get(index).position) == k) {
                                        scaleLabels.put(priceCount, dataAll.scales.get(index).show);
                                        //找到后跳出循环
                                        index = 10000;
                                    }
                                }
                                priceCount++;
                            }
                        }
                    }
                } else if (dataAll.trading_time[i].contains("-")) {
                    String[] over = dataAll.trading_time[i].split("-");
                    int start = PriceColorUtil.parseTimeIndex(over[0]);
                    int past = PriceColorUtil.parseTimeIndex(over[1]);
                    // A single range excludes its end: if start and end parse to s and s + 3 this
                    // adds 3 slots, while the same range inside a comma list adds 4.
                    for (int k = start; k < past; k++) {
                        for (int index = 0; index < dataAll.scales.size(); index++) {
                            if (PriceColorUtil.parseTimeIndex(dataAll.scales.get(index).position) == k) {
                                scaleLabels.put(priceCount, dataAll.scales.get(index).show);
                                //找到后跳出循环
                                index = 10000;
                            }
                        }
                        priceCount++;
                    }
                }
            }
        } catch (Exception err) {}

        int hangqingsize = dataAll.data.length;

        Logger.info("changeUI kaishi :     " + dataAll.degrees);
        if (hangqingsize > 0) {
            this.tradeUnit = dataAll.trade_unit;

            int day_type = dataAll.day_type;
            // A non-zero day_type shows a "closed" toast, and it also changes the last argument
            // passed to buildTimeline.
            if (day_type != 0) {
                Toast.makeText(SmmApplication.getAppContext(), "已休市", Toast.LENGTH_SHORT).show();
            }
            entries.clear();
            quotations.clear();

            quotations.addAll(QuotationDataHelper.getInstance().buildTimeline(
                    dataAll.data, dataAll.trading_time,
                    !(day_type != 0 || isClearData)));


            int datasize = quotations.size();
            // basePrice is read only after buildTimeline returns, so the axes use whatever the
            // helper holds at that point.
            basePrice = QuotationDataHelper.basePrice;
            for (int i = 0; i < datasize; i++) {
                // Null items get no entry, so entries keeps gaps in x while x still matches the
                // item's position in quotations.
                if (quotations.get(i) != null) {
                    addEntry(quotations.get(i), i);
                }
            }
        }
        updateChartData(priceCount);
    }

    /**
     * The x value is the quotation's position in quotations, so the chart and updateQuotation's
     * index refer to the same item.
     */
    private void addEntry(Quotation_details_three_bean.Qd_three_Data quotation, int allTimeScaleListIndex) {
        entries.add(new Entry(allTimeScaleListIndex, (float) (quotation.LastPrice)));
    }

    private void onSecondaryData(Quotation_details_two_bean.Qd_two_Data secondary) {
    }


    /**
     * Adds one live quotation as the next point, at x = quotations.size() (0 when empty), then
     * re-ranges the axes and redraws. The chart must already hold its data set from
     * updateChartData.
     */
    private void appendQuotation(Quotation_details_three_bean.Qd_three_Data quota) {
        if (quota != null) {
            if (quotations.size() == 0) {
                updateLastEntry(quota, 0, 0xffd7000f);
            } else {
                // The new point goes one past the last existing index, and the colour comes from
                // the change against the previous LastPrice.
                int newIndex = quotations.size() - 1;
                int color = PriceColorUtil.getChangeColor(quota.LastPrice - quotations.get(newIndex).LastPrice);
                updateLastEntry(quota, newIndex + 1, color);
            }
            quotations.add(quota);
            updateAxisRange();
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * Appends the point to data set 0 of the chart's data and refreshes that data's min and max.
     */
    private void updateLastEntry(Quotation_details_three_bean.Qd_three_Data quota, int index, int color) {

        ((com.github.mikephil.charting.data.LineData) this.chart.getData()).addEntry(new Entry(index, quota.LastPrice), 0);
        ((com.github.mikephil.charting.data.LineData) this.chart.getData()).notifyDataChanged();

    }

    /**
     * Formats with the locale-independent decimalFormat, so initChart must have run first.
     */
    private String formatValue(float price) {
        String text = decimalFormat.format(price);
        return text;
    }
}
