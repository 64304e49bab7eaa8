package app.quotation.chart;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.Logger;

import dates.DateUtils;
import helper.ChangeColorHelper;
import helper.QuotationDataConverter;
import socket.WebSocketListener2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Quotation chart screen. It wires the chart, tab and panel listeners, and builds the minute-chart
 * entries from a day payload.
 */
public class QuotationChartFragment extends BaseQuotationFragment2 {
    public View view_buy;
    public View view_price;
    public TextView tv_last;
    public View view_sell;
    public LinearLayout ll_info;
    public View view_futures_list;
    public int lastIndex;
    public CombinedChart chartKline;
    public ImageView iv_fullscreen;
    public CombinedChart chartSub;
    public CombinedChart chartMinute;
    public LineDataSet lineDataSet;
    public ArrayList<Entry> lineEntries;
    public ArrayList<Entry> averageEntries;
    public ArrayList<Entry> rangeEntries;
    public ArrayList<BarEntry> volumeEntries;
    public float preSettlementPrice;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> dayDataList;
    public Map<Integer, String> scaleLabels;
    public int currentIndex;
    public TextView tv_time;
    public LineDataSet[] lineDataSets;
    public ImageView iv_landscape;
    public WebSocketListener2 mListener2;
    public View view_panel_one;
    public View view_panel_two;
    public TextView tv_open;
    public View view_panel_three;
    public TabLayout tab_Quotation;
    public TextView tv_low;
    public View view_panel_four;
    public ImageView iv_settings;
    public double[] priceArray;
    public double[] avgArray;
    public double[] volumeArray;
    public double[] changeArray;
    public TextView tv_volume;
    public View view_share;
    public TextView tv_unit;
    public String futureCode = "";
    public int tabIndex = 0;
    public String futureId = "";
    public String chartType = "line";
    public Gson gson = new Gson();
    public int startIndex = 0;
    public int endIndex = 0;
    public double tradeUnit = 1.0;
    public int avgDiv = 0;

    /**
     * All view fields must be assigned before this runs, because every listener is attached
     * through them.
     */
    public void initListeners() {
        this.iv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick(v);
            }
        });
        this.tab_Quotation.addOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tv_tab = (TextView) tab.i.findViewById(R.id.tvTab);

                    TextView view_tab_indicator = (TextView) tab.i.findViewById(R.id.view_red_dot);
                    view_tab_indicator.setVisibility(View.VISIBLE);
                    tv_tab.setTypeface(Typeface.DEFAULT_BOLD);
                    tv_tab.setSelected(true);
                    // The period is looked up by the tab's label text. A label with no entry in
                    // the params map yields a null period. It is set before onTabPositionSelected
                    // runs, so that handler sees the new period.
                    setPeriod(QuotationChartFragment.this,
                            (String) getParams(QuotationChartFragment.this).get(tv_tab.getText()));
                    onTabPositionSelected(tab.g());
                }

            }

            @Override
            public void b(TabLayout.Tab tab) {
                // The deselected tab goes back to the plain style: no indicator, normal weight,
                // not selected.
                if (tab != null) {
                    TextView tv_tab = tab.i.findViewById(R.id.tvTab);
                    TextView view_tab_indicator = tab.i.findViewById(R.id.view_red_dot);
                    view_tab_indicator.setVisibility(View.INVISIBLE);
                    tv_tab.setTypeface(Typeface.DEFAULT);
                    tv_tab.setSelected(false);
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });


        this.iv_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullscreenClick(v);
            }
        });


        chartMinute.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                // While the fragment is hidden, the container is shown but the index and sub
                // charts are left unchanged.
                if (!fragment.isVisible()) {
                    getChartContainer(fragment).setVisibility(View.VISIBLE);
                    return;
                }
                getChartContainer(fragment).setVisibility(View.VISIBLE);
                // The entry's x value, truncated to int, is used as the record index.
                setChartIndex(fragment, (int) e.getX());

                updateChartDaily(fragment, getChartIndex(fragment), getChartDaily(fragment));
                updateChartWeekly(fragment, getChartIndex(fragment), getChartWeekly(fragment));
                refreshChartsDisplay(fragment);

                // Highlighting comes after the updates, so it uses the index maps for the newly
                // selected record.
                highlightChartValue(fragment, getChartWeekly(fragment),
                        (Integer) getChartIndexMap(fragment).get(getChartWeekly(fragment)));
                highlightChartValue(fragment, getChartDaily(fragment),
                        (Integer) getChartIndexMap(fragment).get(getChartDaily(fragment)));
                setShowMarkers(fragment, true);


            }

            @Override
            public void onNothingSelected() {
                QuotationChartFragment fragment = QuotationChartFragment.this;

                getChartContainer(fragment).setVisibility(View.GONE);
                getChartWeekly(fragment).highlightValue(null, true);
                getChartDaily(fragment).highlightValue(null, true);


                // Clearing the selection moves the index back to the last record. With no records
                // this is -1.
                setChartIndex(fragment, getRecords(fragment).size() - 1);
                updateChartDaily(fragment, getChartIndex(fragment), getChartDaily(fragment));
                updateChartWeekly(fragment, getChartIndex(fragment), getChartWeekly(fragment));
                setShowMarkers(fragment, false);

            }
        });

        chartMinute.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture,
                          float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
        });

        iv_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                Quotation_detailsLandActivity.start(getActivity(), getPeriod(fragment), getFuturesIdOf(fragment),
                        getDecimals(fragment), getSelectedIndex(fragment));
            }
        });


        chartKline.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                if (!fragment.isVisible()) {
                    getChartContainer(fragment).setVisibility(View.VISIBLE);
                    return;
                }
                getChartContainer(fragment).setVisibility(View.VISIBLE);
                // Both index fields take the selected x, so the secondary and tertiary charts show
                // the same bar.
                setChartIndexH(fragment, (int) e.getX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));

                int lowest = (int) getChart(fragment).getLowestVisibleX();
                int highest = (int) getChart(fragment).getHighestVisibleX();
                openDetailFromIndex(fragment, getChartIndexH(fragment), false, null);
                Logger.infoTagged("testbhdsfsdjh===", lowest + "," + getChartIndexH(fragment) + "," + highest);
                Logger.infoTagged("testbhdsfsdjh===",
                        (highest - getChartIndexH(fragment)) + "---" + (getChartIndexH(fragment) - lowest));
                Logger.infoTagged("testbhdsfsdjh===", "" + getLineCount(fragment));

                updatePriceChart(fragment, getChartTertiary(fragment),
                        (Integer) getTimeLabelMap(fragment).get(getChartTertiary(fragment)));
                updatePriceChart(fragment, getChartSecondary(fragment),
                        (Integer) getTimeLabelMap(fragment).get(getChartSecondary(fragment)));
                // This is turned on while a value is selected and turned off again when the
                // selection is cleared.
                setAutoScroll(fragment, true);


            }

            @Override
            public void onNothingSelected() {
                QuotationChartFragment fragment = QuotationChartFragment.this;

                getChartContainer(fragment).setVisibility(View.GONE);
                getChartSecondary(fragment).highlightValue(null, true);
                getChartTertiary(fragment).highlightValue(null, true);
                setAutoScroll(fragment, false);


            }
        });

        // The K-line chart drives the secondary and tertiary charts. Viewport changes and the
        // selected index are copied onto them.
        chartKline.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture,
                          float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                // Keep the sub charts' viewport in step with the main chart
                Matrix matrix = getChart(fragment).getViewPortHandler().q();
                getChartSecondary(fragment).getViewPortHandler().refresh(matrix, getChartSecondary(fragment), true);
                getChartTertiary(fragment).getViewPortHandler().refresh(matrix, getChartTertiary(fragment), true);


                // Scrolled to the left edge: load older data
                if (getPeriodType(fragment) > 0 && getPeriodType(fragment) < 10
                        && getChart(fragment).getLowestVisibleX() <= 0 && !getUrlTag(fragment)) {
                    ((BarLineChartTouchListener) getChart(fragment).getOnTouchListener()).stopDeceleration();
                    resetNextIndexCount(fragment);
                    setChartLoading(fragment, true);
                    // Turning touch off stops further drags from repeating this load while it
                    // runs.
                    getChart(fragment).setTouchEnabled(false);
                    Logger.info("url变化 " + getUrlTag(fragment) + "   ");
                    refreshOpenInterest(fragment);
                }
                // After a drag, the selected index follows the right edge of the viewport, so the
                // sub charts show the last visible bar.
                setChartIndexH(fragment, (int) getChart(fragment).getHighestVisibleX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                QuotationChartFragment fragment = QuotationChartFragment.this;
                Logger.info("url " + getUrlTag(fragment) + "   ");
                // The end of a gesture repeats the left-edge check, so a drag that stops at the
                // edge also starts a load.
                if (getPeriodType(fragment) > 0 && getPeriodType(fragment) < 10
                        && getChart(fragment).getLowestVisibleX() <= 0 && !getUrlTag(fragment)) {
                    ((BarLineChartTouchListener) getChart(fragment).getOnTouchListener()).stopDeceleration();
                    resetNextIndexCount(fragment);
                    setChartLoading(fragment, true);
                    getChart(fragment).setTouchEnabled(false);
                    Logger.info("url变化 " + getUrlTag(fragment) + "   ");
                    refreshOpenInterest(fragment);
                }
                setChartIndexH(fragment, (int) getChart(fragment).getHighestVisibleX());
                setChartIndex2(fragment, getChartIndexH(fragment));

                updateChartSecondary(fragment, getChartIndexH(fragment), getChartSecondary(fragment));
                updateChartTertiary(fragment, getChartIndexH(fragment), getChartTertiary(fragment));
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                QuotationChartFragment fragment = QuotationChartFragment.this;

                // The viewport is copied here as well, so the sub charts follow this gesture too.
                Matrix matrix = getChart(fragment).getViewPortHandler().q();
                getChartSecondary(fragment).getViewPortHandler().refresh(matrix, getChartSecondary(fragment), true);
                getChartTertiary(fragment).getViewPortHandler().refresh(matrix, getChartTertiary(fragment), true);

                updateRangeText();
                // Pick the time axis granularity from the visible date span
                if ("1day".equals(getPeriod(fragment))) {
                    Quotation_details_four_bean.Quotation_details_four_beanData startData =
                            getQuotationItem(fragment, (int) getChart(fragment).getLowestVisibleX());
                    Quotation_details_four_bean.Quotation_details_four_beanData endData =
                            getQuotationItem(fragment, (int) getChart(fragment).getHighestVisibleX());
                    Calendar startDateCalendar = Calendar.getInstance(Locale.CHINA);
                    // The first ten characters are taken as the yyyy-MM-dd date. This requires
                    // datetime to be at least that long.
                    startDateCalendar.setTime(DateUtils.parseDate("yyyy-MM-dd", startData.datetime.substring(0, 10)));
                    Calendar endDateCalendar = Calendar.getInstance(Locale.CHINA);
                    endDateCalendar.setTime(DateUtils.parseDate("yyyy-MM-dd", endData.datetime.substring(0, 10)));
                    int yearsGap = endDateCalendar.get(Calendar.YEAR) - startDateCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, but only the difference is used. With a
                    // one-year gap and the end's day of year not past the start's, the month path
                    // runs. For example, start month 10 and end month 1 give 1 - 10 + 12 = 3,
                    // which selects granularity 1.
                    if (yearsGap > 1 || (yearsGap == 1 && endDateCalendar.get(Calendar.DAY_OF_YEAR) > startDateCalendar.get(Calendar.DAY_OF_YEAR))) {
                        // This branch means more than a full year is visible.
                        getTimeAxisFormatter(fragment).A1(4);
                    } else {
                        int monthsGap = endDateCalendar.get(Calendar.MONTH) - startDateCalendar.get(Calendar.MONTH) + yearsGap * 12;
                        // More than three months gives 2. Three months or less gives 1.
                        if (monthsGap > 3) {
                            getTimeAxisFormatter(fragment).A1(2);
                        } else {
                            getTimeAxisFormatter(fragment).A1(1);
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

        view_panel_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelOneClick(view);

            }
        });

        view_panel_one.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onChartTouch(view, motionEvent);
            }
        });

        view_panel_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelTwoClick(view);
            }
        });

        view_panel_two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Logger.info("testtouch===" + motionEvent.getAction());

                // A message is obtained for every action, but only ACTION_DOWN sends it.
                Message m4 = Message.obtain();

                // A press held for one second posts message 4; release or cancel drops it
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m4.what = 4;
                        // Message 4 fires only if the press lasts the full 1000 ms without an up
                        // or cancel.
                        getHandler(QuotationChartFragment.this).sendMessageDelayed(m4, 1000);

                        break;

                    case MotionEvent.ACTION_UP:
                        // This clears every pending message and callback on that handler, not only
                        // message 4.
                        getHandler(QuotationChartFragment.this).removeCallbacksAndMessages(null);

                        break;

                    case MotionEvent.ACTION_CANCEL:
                        getHandler(QuotationChartFragment.this).removeCallbacksAndMessages(null);

                        break;

                }

                // Returning false leaves the event unconsumed, so the panel's click listener still
                // runs.
                return false;
            }
        });

        view_panel_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelThreeClick(view);
            }
        });

        view_panel_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPanelFourClick(view);
            }
        });

        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(view);
            }
        });

        view_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyClick(view);
            }
        });

        view_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPriceClick(view);
            }
        });

        view_futures_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFuturesListClick(view);
            }
        });

        view_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSellClick(view);
            }
        });


    }

    /**
     * Applies a day payload. It sets the trade unit, average divisor and pre-settlement price, and
     * numbers each trading minute as a slot with its scale label. When data is present it also
     * rebuilds the line, average, range and volume entries.
     */
    public final void updateDayDataAll(Quotation_details_three_bean.Qd_three_DataAll dataAll, boolean isAdd) {
        if (dataAll != null) {
            this.tradeUnit = dataAll.trade_unit;
            this.avgDiv = dataAll.avg_div;

            // Only a zero trade unit calls updateContractMultiplier. Any other value is kept as
            // sent.
            if (this.tradeUnit == 0.0d) {
                updateContractMultiplier();
            }

            int timeSlotCount = 0;
            this.preSettlementPrice = dataAll.pre_settlement_price;

            // Walk every minute of the trading sessions, numbering the slots and
            // attaching the matching scale label to its slot
            try {
                // Any exception, such as a malformed range or a null scales list, ends the walk
                // early. The slots counted so far, and the labels already put, are kept and still
                // reach setTimeSlotCount below.
                for (int i = 0; i < dataAll.trading_time.length; i++) {
                    // An entry with commas holds several ranges. An entry with neither a comma nor
                    // a dash adds no slots.
                    if (dataAll.trading_time[i].contains(",")) {
                        String[] timeStrings = dataAll.trading_time[i].split(",");

                        for (int j = 0; j < timeStrings.length; j++) {
                            if (timeStrings[j].contains("-")) {
                                String[] rowTimeStrings = timeStrings[j].split("-");
                                int timeStart = parseMinutes(rowTimeStrings[0]);
                                int timeEnd = parseMinutes(rowTimeStrings[1]);
                                // Both ends are counted. A range parsing to 540 and 555 adds 16
                                // slots. A range whose end parses lower than its start adds none.
                                // Two ranges that share a boundary minute count that minute twice,
                                // once in each.
                                for (int m = timeStart; m <= timeEnd; m++) {
                                    for (int k = 0; k < dataAll.scales.size(); k++) {
                                        if (parseMinutes(dataAll.scales.get(k).position) == m) {
                                            // scaleLabels is not cleared in this method. A slot
                                            // that gets no label from this payload keeps any label
                                            // put there earlier.
                                            this.scaleLabels.put(timeSlotCount, dataAll.scales.get(k).show);
                                            // Pushing k past the bound ends the scan, so only the
                                            // first scale at this minute labels the slot. This
                                            // holds while scales has no more than 10001 items.
                                            k = 10000;
                                        }
                                    }
                                    timeSlotCount++;
                                }
                            }
                        }
                    } else if (dataAll.trading_time[i].contains("-")) {
                        String[] timeStrings = dataAll.trading_time[i].split("-");
                        int timeStart = parseMinutes(timeStrings[0]);
                        int timeEnd = parseMinutes(timeStrings[1]);
                        for (int m = timeStart; m <= timeEnd; m++) {
                            for (int k = 0; k < dataAll.scales.size(); k++) {
                                if (parseMinutes(dataAll.scales.get(k).position) == m) {
                                    this.scaleLabels.put(timeSlotCount, dataAll.scales.get(k).show);
                                    k = 10000;
                                }
                            }
                            timeSlotCount++;
                        }
                    }
                }

            } catch (Exception e) {
            }


            // With null or empty data, the entries, arrays and lastIndex from the previous payload
            // stay as they were. The slot count and labels above are still updated.
            if (dataAll.data != null && dataAll.data.length > 0) {
                Logger.info("changeUI kaishi :     " + dataAll.degrees);
                this.lineEntries.clear();
                this.averageEntries.clear();
                this.rangeEntries.clear();
                this.volumeEntries.clear();
                this.dayDataList.clear();

                this.dayDataList.addAll(QuotationDataConverter.convert(dataAll));

                int size = this.dayDataList.size();
                // The arrays are sized from the converted list, not from dataAll.data, so the two
                // lengths may differ. lastIndex becomes -1 if conversion yields nothing.
                this.priceArray = new double[this.dayDataList.size()];
                this.avgArray = new double[this.dayDataList.size()];
                this.volumeArray = new double[this.dayDataList.size()];
                this.changeArray = new double[this.dayDataList.size()];
                this.lastIndex = this.dayDataList.size() - 1;

                for (int i2 = 0; i2 < size; i2++) {
                    // A null item is skipped but keeps its index, so every entry's x stays equal
                    // to its position in dayDataList.
                    if (this.dayDataList.get(i2) != null) {
                        int color;
                        // Added points always get the chartlineh colour. The first point gets
                        // chartline. Every other point is coloured by its price change from the
                        // point just before it, whether or not that point was added.
                        if (!this.dayDataList.get(i2).isAddData) {
                            if (i2 == 0) {

                                color = ColorCache.getColor(R.color.chartline);
                            } else {
                                color = ChangeColorHelper.getChangeColor(this.dayDataList.get(i2).LastPrice - this.dayDataList.get(i2 - 1).LastPrice);
                            }

                        } else {
                            color = ColorCache.getColor(R.color.chartlineh);
                        }

                        addHistoryEntry(this.dayDataList.get(i2), i2, color);
                    }
                }
            }
            setTimeSlotCount(timeSlotCount);
        }
    }

}
