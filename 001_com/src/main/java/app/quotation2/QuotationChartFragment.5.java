package app.quotation2;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chart.ChartTooltipHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.news.MarketNewsAdvert;

import com.github.mikephil.charting.data.BarDataSet;
import datetime.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import market.signal.ChangeFormatter;
import market.signal.TimelineUtil;
import socket.QuoteSocketListener;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

// Quotation detail fragment with the time-sharing and K-line charts and their detail panel.
public class QuotationChartFragment extends QuotationSubModeFragment {
    public View toggleButton;
    public LinearLayout actionBar;
    public List<Entry> entryList;
    public double[] tempData;
    public View priceDetailButton;
    public View alertSettingButton;
    public View futuresListButton;
    public int lastIndex;
    public CombinedChart mainChart;
    public int decimalPlaces;
    public CombinedChart klineChart;
    public BarDataSet detailAdapter;
    public ArrayList<Entry> lineEntries;
    public TextView nameView;
    public ArrayList<Entry> averageEntries;
    public TextView dataLabel;
    public ArrayList<Entry> openInterestEntries;
    public TextView dateLabelValue;
    public ArrayList<BarEntry> volumeEntries;
    public TextView highLabel;
    public float baseClose;
    public TextView closeLabel;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public TextView changeLabel;
    public Map<Integer, String> axisLabelMap;
    public TextView changeRateLabel;
    public TextView infoHeaderLabel;
    public TextView infoHighText;
    public TextView infoChangeText;
    public TextView bidPriceText;
    public TextView amountText;
    public TextView highestPriceText;
    public TextView averagePriceText;
    public TextView chartStartLabel;
    public TextView chartEndLabel;
    public TextView openInterestText;
    public LineDataSet[] lineDataSets;
    public View rootView;
    public TextView changeRateText;
    public TextView askText;
    public LineDataSet[] averageDataSets;
    public ImageView priceListButton;
    public TextView askVolumeText;
    public ImageView fullscreenButton;
    public TextView dataLabel2;
    public int currentIndex;
    public TextView dynamicValueText;
    public QuoteSocketListener quoteListener;
    public TextView indicatorHeader;
    public TextView indicatorValue;
    public View dragButton;
    public View pinButton;
    public TextView amplitudeView;
    public View zoomInButton;
    public double[] closeValues;
    public TextView extraLabel0;
    public View zoomOutButton;
    public TextView changeText2;
    public LinearLayout bottomActionLayout;
    public TabLayout tabLayout;
    public TextView bidPriceText2;
    public MarketNewsAdvert newsAdvert;
    public double[] closeValues3;
    public ImageView dialogButton;
    public TextView askPriceText2;
    public double[] volumeValues;
    public TextView amountTextView;
    public double[] dataMarkers;
    public View headerView;
    public TextView chartDateText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public double[] bollValues;
    public TextView chartTimeText;
    public TextView changeLabel2;
    public TextView chartAmountText;
    public TextView avgPriceLabel;
    public TextView changeRateLabel2;
    public View realtimeButton;
    public TextView chartMinText;
    public String contractCode = "";
    public int currentTab = 0;
    public String productCode = "";
    public String klineType = "line";
    public boolean isRealtime = false;
    public Gson gson = new Gson();
    public int chartIndex = 0;
    public double contractMultiplier = 1.0;
    public int averageDivisor = 0;
    public int kLineEndIndex = 1;
    public final int maxVisibleBars;
    public boolean isLoaded;
    public int dayCount;
    public ChartTooltipHelper indicatorConfig;

    public void setupListeners() {
        QuotationChartFragment fragment = this;
        dialogButton.setOnClickListener(this::showDialog);

        // A selected tab gets a bold label and a visible indicator, and its label text is looked
        // up in the request-params map to switch the period. An unselected tab has that styling
        // reversed.
        tabLayout.i(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.i;
                    TextView textView = v.findViewById(R.id.tv_label);
                    TextView bottomLine = v.findViewById(R.id.v_indicator);

                    bottomLine.setVisibility(View.VISIBLE);

                    textView.setTypeface(Typeface.DEFAULT_BOLD); // Make selected text bold
                    textView.setSelected(true);

                    // Switch to the period mapped to the tab label
                    String timePeriod = (String) getRequestParams(fragment).get(textView.getText());
                    // A label missing from the map passes null as the period.
                    setPeriodType(fragment, timePeriod);
                    setViewMode(tab.g());
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {
                if (tab != null) {
                    View v = tab.i;
                    TextView textView = v.findViewById(R.id.tv_label);
                    TextView bottomLine = v.findViewById(R.id.v_indicator);

                    bottomLine.setVisibility(View.INVISIBLE);
                    textView.setTypeface(Typeface.DEFAULT); // Reset to normal font
                    textView.setSelected(false);
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {
            }
        });

        priceListButton.setOnClickListener(this::openPriceList);
        klineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // While the fragment is hidden, a selection only shows the bottom layout and skips
                // every chart update.
                if (!fragment.isVisible()) {
                    getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                    return;
                }
                getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                // The selected entry's x becomes the tick index that drives the marker, the main
                // chart and the highlights on both linked charts.
                setTabIndex(fragment, (int) e.getX());
                updateChartMarker(fragment, getTabIndex(fragment), getVolumeChart(fragment));
                refreshMainChart(fragment, getTabIndex(fragment), getMainChart(fragment));
                refreshAllCharts(fragment);
                updateChartHighlight(fragment, getMainChart(fragment),
                        (Integer) getVolumeIndexMap(fragment).get(getMainChart(fragment)));
                updateChartHighlight(fragment, getVolumeChart(fragment),
                        (Integer) getVolumeIndexMap(fragment).get(getVolumeChart(fragment)));
                setMarkerEnabled(fragment, true);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection hides the layout, removes both highlights and resets the
                // index to the last tick, which is -1 when there are no ticks.
                getBottomActionLayout(fragment).setVisibility(LinearLayout.GONE);
                getMainChart(fragment).t(null, true);
                getVolumeChart(fragment).t(null, true);
                setTabIndex(fragment, getTickData(fragment).size() - 1);
                updateChartMarker(fragment, getTabIndex(fragment), getVolumeChart(fragment));
                refreshMainChart(fragment, getTabIndex(fragment), getMainChart(fragment));
                setMarkerEnabled(fragment, false);
            }
        });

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
                // Full screen opens with the current period, symbol, precision and selected index.
                Quotation_detailsLandActivity.start(fragment.getActivity(), getPeriodType(fragment),
                        getSymbolCode(fragment), getPrecision(fragment), getSelectedIndex(fragment));
            }
        });

        mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!fragment.isVisible()) {
                    getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                    return;
                }

                getBottomActionLayout(fragment).setVisibility(LinearLayout.VISIBLE);
                // The selected candle's x becomes the index shared by the detail values and the
                // two lower charts.
                setSecondaryHighlightIndex(fragment, (int) e.getX());
                applyIndex(fragment, getSecondaryHighlightIndex(fragment));
                updateSecondaryChart(fragment, getSecondaryHighlightIndex(fragment), getSecondaryChart(fragment));
                updateThirdChart(fragment, getSecondaryHighlightIndex(fragment), getThirdChart(fragment));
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
                setNeedsRefresh(fragment, true);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection hides the layout and removes the lower charts'
                // highlights.
                getBottomActionLayout(fragment).setVisibility(LinearLayout.GONE);
                getSecondaryChart(fragment).t(null, true);
                getThirdChart(fragment).t(null, true);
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

            @Override
            public void onChartTranslate(MotionEvent me, float dx, float dy) {
                // The candle chart's viewport matrix is copied onto the two lower charts so
                // panning keeps all three aligned.
                Matrix matrix = getCandleChart(fragment).getViewPortHandler().getMatrixTouch();
                getSecondaryChart(fragment).getViewPortHandler().refresh(matrix, getSecondaryChart(fragment), true);
                getThirdChart(fragment).getViewPortHandler().refresh(matrix, getThirdChart(fragment), true);
                // Reaching the left edge requests older bars only while kLineEndIndex is between 1
                // and 9. Setting the long-press flag and disabling touch stops this path from
                // sending a second request while they stay set.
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
                // After a pan, the detail values and the lower charts follow the rightmost visible
                // bar.
                setSecondaryHighlightIndex(fragment, (int) (getCandleChart(fragment).getHighestVisibleX()));
                applyIndex(fragment, getSecondaryHighlightIndex(fragment));
                updateSecondaryChart(fragment, getSecondaryHighlightIndex(fragment), getSecondaryChart(fragment));
                updateThirdChart(fragment, getSecondaryHighlightIndex(fragment), getThirdChart(fragment));
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g) {
                // This callback repeats the same left-edge check and index update as the pan
                // handler.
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

            @Override
            public void onChartScale(MotionEvent me, float sx, float sy) {
                // After a zoom, the lower charts take the same matrix so they stay aligned with
                // the candle chart.
                Matrix matrix = getCandleChart(fragment).getViewPortHandler().getMatrixTouch();
                getSecondaryChart(fragment).getViewPortHandler().refresh(matrix, getSecondaryChart(fragment), true);
                getThirdChart(fragment).getViewPortHandler().refresh(matrix, getThirdChart(fragment), true);
                refreshVisibleDays();
                // Pick the axis label granularity from the visible date span
                if ("1day".equals(getPeriodType(fragment))) {
                    // For "1day" the visible span picks the axis mode: more than a year gives 4,
                    // more than three months gives 2, and anything else gives 1. Each datetime
                    // must have at least 10 characters for the date substring.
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
                    // A one-year difference counts as over a year only when the end's day of year
                    // passes the start's. Day 100 to day 120 of the next year is over a year,
                    // while day 100 to day 80 is not.
                    if (yearDiff > 1 || (yearDiff == 1 && endDay > startDay)) {
                        fifthMode = true;
                    }

                    if (fifthMode) {
                        getIndicatorHelper(fragment).A1(4);
                    } else {
                        // Months are compared as year*12+month, so month 1 to month 5 of one year
                        // gives 4 and picks mode 2. The same sum also works across a year
                        // boundary.
                        int startTotalMonths = startCal.get(Calendar.YEAR) * 12 + startCal.get(Calendar.MONTH);
                        int endTotalMonths = endCal.get(Calendar.YEAR) * 12 + endCal.get(Calendar.MONTH);
                        int d = endTotalMonths - startTotalMonths;
                        if (d > 3) {
                            getIndicatorHelper(fragment).A1(2);
                        } else {
                            getIndicatorHelper(fragment).A1(1);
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
        pinButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());
                Message message = Message.obtain();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Delayed message while the button is held down
                        message.what = 4;
                        getHandler(fragment).sendMessageDelayed(message, 1000);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // A null token removes every pending callback and message on this handler,
                        // not only message 4.
                        getHandler(fragment).removeCallbacksAndMessages(null);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener on pinButton
                // still fires.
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

    public final void applyChartData(Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isInitial) {

        if (dataAll != null) {
            contractMultiplier = dataAll.trade_unit;
            averageDivisor = dataAll.avg_div;

            // A zero trade_unit is not kept; updatePriceMultiplier supplies the value instead.
            if (contractMultiplier == 0) {
                updatePriceMultiplier();
            }
            baseClose = dataAll.pre_settlement_price;

            int timeIndex = 0;
            int pos = 0;

            // Map each trading minute index to its axis label
            try {
                // Each trading_time element holds one "start-end" range or several joined by
                // commas. Every minute from start to end, both ends included, takes the next chart
                // index, so "09:00-09:30" adds 31 indices and timeIndex ends as the point count
                // across all sessions.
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
                                            // Setting j to 10000 ends the scale scan after the
                                            // first scale whose position equals this minute, so a
                                            // minute gets at most one axis label.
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

            // A malformed range throws and the exception is swallowed above, so the label map and
            // timeIndex keep only the sessions parsed before it; updateKlineChart still runs with
            // that count even when no tick data is present.
            if (dataAll.data != null && dataAll.data.length > 0) {
                Logger.info("changeUI kaishi :     " + dataAll.degrees);
                // The entry lists and timeline are cleared before refilling, so a repeated call
                // replaces the series rather than appending to it.
                lineEntries.clear();
                averageEntries.clear();
                openInterestEntries.clear();
                volumeEntries.clear();
                threeDataList.clear();
                threeDataList.addAll(TimelineUtil.buildFullTimeline(dataAll));
                int pointCount = threeDataList.size();

                // The value arrays are sized to the full timeline, filler points included, so they
                // share indices with threeDataList and the entries; lastIndex becomes -1 if the
                // timeline is empty.
                closeValues3 = new double[threeDataList.size()];
                volumeValues = new double[threeDataList.size()];
                dataMarkers = new double[threeDataList.size()];
                bollValues = new double[threeDataList.size()];
                lastIndex = threeDataList.size() - 1;
                for (int i = 0; i < pointCount; i++) {
                    // A null slot is skipped but still keeps its index, so later points stay at
                    // their position on the time axis.
                    if (threeDataList.get(i) == null) {
                        continue;
                    }

                    int itemColor;
                    // Filler points (isAddData) get the fill color and the first point is gray
                    // because it has no predecessor. Others are tinted by the change in LastPrice
                    // from the previous point, e.g. 101.5 after 101.0 is tinted for +0.5.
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

                    addThreeBeanEntry(threeDataList.get(i), i, itemColor);
                }
            }
            updateKlineChart(timeIndex);
        }
    }

    /**
     * Fills the open/high/low/close, volume and open-interest panel for the K-line bar at index.
     * When isHighlight is true, the close color follows detailData's last price against baseClose
     * instead of the bar's own open. Does nothing while quotationList is empty.
     */
    public final void updateDetailPanel(int index, boolean isHighlight, Quotation_details_two_bean.Qd_two_Data detailData) {
        if (quotationList.size() > 0) {
            chartTimeText.setText("开盘");
            changeLabel2.setText("最高");
            chartAmountText.setText("成交量");
            avgPriceLabel.setText("收盘");
            changeRateLabel2.setText("最低");
            chartMinText.setText("持仓量");

            // Out-of-range indexes are clamped, e.g. 250 on a 200-bar list shows bar 199 and -3
            // shows bar 0.
            if (index > quotationList.size() - 1) {
                index = quotationList.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }

            Quotation_details_four_bean.Quotation_details_four_beanData current = quotationList.get(index);
            // The first bar has no predecessor, so a newly built bean stands in for the previous
            // bar in the opening-gap and open-interest colors.
            Quotation_details_four_bean.Quotation_details_four_beanData last = index > 0 ? quotationList.get(index - 1)
                    : new Quotation_details_four_bean().new Quotation_details_four_beanData();

            // A bar without instrument_id stops here after the labels are set, leaving the value
            // texts from the previous call in place.
            if (StringUtils.isEmpty(current.instrument_id)) {
                return;
            }

            if (!isHighlight) {
                askPriceText2.setTextColor(toIndex(current.close_price - current.open_price));
            } else {
                float change = detailData.LastPrice - baseClose;
                // A zero LastPrice is shown as no change rather than as a fall from baseClose to
                // zero.
                if (detailData.LastPrice == 0) {
                    change = 0.0f;
                }
                askPriceText2.setTextColor(toIndex(change));
            }

            extraLabel0.setTextColor(toIndex(current.open_price - last.close_price));

            changeText2.setTextColor(ColorUtils2.getColor2(R.color.c_fill));

            amountTextView.setTextColor(ColorUtils2.getColor2(R.color.c_text_status));

            bidPriceText2.setTextColor(toIndex(current.open_price - current.close_price));

            chartDateText.setTextColor(toIndex(current.open_interest - last.open_interest));
            extraLabel0.setText(NumUtils.formatDecimal(current.open_price, decimalPlaces));
            askPriceText2.setText(NumUtils.formatDecimal(current.close_price, decimalPlaces));
            changeText2.setText(NumUtils.formatDecimal(current.highest_price, decimalPlaces));
            amountTextView.setText(NumUtils.formatDecimal(current.lowest_price, decimalPlaces));
            bidPriceText2.setText(NumUtils.formatDecimal(current.volume, decimalPlaces));

            // LME symbols show "--" in place of open interest.
            if (isLmeSymbol()) {
                chartDateText.setText("--");
            } else {
                chartDateText.setText(NumUtils.formatDecimal(current.open_interest, decimalPlaces));
            }

            // The length check guards both substrings. For "yyyy-MM-dd HH:mm:ss" text, the
            // intraday periods show "MM-dd HH:mm" (characters 5 to 16) and every other period
            // shows "yy-MM-dd" (characters 2 to 10).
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
}
