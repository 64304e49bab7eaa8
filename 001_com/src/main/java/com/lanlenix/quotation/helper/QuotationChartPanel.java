/*
 * Shows two dual-axis line charts inside an inflated layout: open interest analysis, and spot
 * inventory against price. The constructor looks up the charts, titles and tooltip views, styles
 * both charts, and installs axis formatters, selection listeners and gesture listeners. setSymbol
 * then calls loadData, and each asynchronous reply goes through an apply method, which rebuilds
 * dates and entries, and then an update method, which pushes them to the chart. The date and entry
 * lists are shared state: every entry's x is its list position, and the axis formatters and
 * selection listeners read those positions back as indexes into the date lists.
 */
package com.lanlenix.quotation.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.rxbus.QuotationMainScrollStatus;
import com.lanlenix.model.spot.OpeninterestAnalysisResult;
import com.lanlenix.model.spot.SpotInventoryResult;
import com.lanlenix.quotation.R;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.api.SpotApi;

import datetime.DateUtils;

import theme.ThemeUtils;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.github.mikephil.charting.highlight.Highlight;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 图表面板
 * 包含：持仓量分析 + 现货库存对比 两个图表
 */
public class QuotationChartPanel {

    /**
     * Used in styleChart to resolve themed grid colours.
     */
    public Context context;
    /**
     * Root layout that every findViewById in this class searches, and whose context supplies the
     * line colours in the update methods.
     */
    public View view;

    // 持仓量分析
    public LineChart openInterestChart;
    /**
     * One label per left_data point, in the same order, so position i is the date for x = i. The
     * right series has no dates of its own and reuses these positions.
     */
    public List<DateLabel> openInterestDates;
    public List<Entry> openInterestLeftEntries;  // 左轴
    public List<Entry> openInterestRightEntries; // 右轴
    public TextView openInterestLeftTitle;
    public TextView openInterestRightTitle;
    /**
     * Created on the first update around openInterestLeftEntries and then kept. Later updates
     * refill that same list and only notify, so the list object must not be replaced.
     */
    public LineDataSet openInterestLeftDataSet;
    public LineDataSet openInterestRightDataSet;

    // 现货库存对比
    public LineChart spotChart;
    /**
     * One label per spot left_data point, indexed like openInterestDates.
     */
    public List<DateLabel> spotDates;
    public List<Entry> spotInventoryEntries; // 左轴：库存
    public List<Entry> spotPriceEntries;    // 右轴：价格
    public TextView spotLeftTitle;
    public TextView spotRightTitle;
    /**
     * Built once over spotInventoryEntries, like the open interest data sets.
     */
    public LineDataSet spotLeftDataSet;
    public LineDataSet spotRightDataSet;

    // tooltip views
    public View openInterestTooltipLayout;
    public View spotTooltipLayout;
    /**
     * updateOpenInterestChart writes the left and right series names into
     * openInterestLeftTooltipValue and openInterestRightTooltipDate. The selection listener writes
     * the numbers into openInterestLeftTooltipAltValue and openInterestRightTooltipValue.
     */
    public TextView openInterestLeftTooltipDate;
    public TextView openInterestLeftTooltipValue;
    public TextView openInterestLeftTooltipAltValue;
    public TextView openInterestRightTooltipDate;
    public TextView openInterestRightTooltipValue;
    /**
     * spotTooltipValue and spotTooltipAltValue receive the series names in updateSpotChart.
     * spotTooltipLeftValue and spotTooltipRightValue receive the selected numbers.
     */
    public TextView spotTooltipDate;
    public TextView spotTooltipValue;
    public TextView spotTooltipLeftValue;
    public TextView spotTooltipAltValue;
    public TextView spotTooltipRightValue;

    /**
     * Written only by setSymbol. loadData compares it with the value it captured, to drop replies
     * for an earlier symbol, and updateSpotChart checks it to choose the symmetric copper axis.
     */
    public String symbol;
    public TextView openInterestBaseName;
    public TextView spotBaseName;

    // 金属名称列表
    public List<String> metalNames = Arrays.asList("铜", "铝", "锌", "铅", "镍", "锡");

    /**
     * Appends a percent sign to whatever NumUtils.formatPercent returns.
     */
    public IAxisValueFormatter percentFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axisInfo) {
            return NumUtils.formatPercent(value) + "%";
        }
    };

    /**
     * Installed on all four Y axes in initViews.
     */
    public IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axisInfo) {
            return NumUtils.formatValue(value);
        }
    };

    public View getView() {
        return view;
    }

    /**
     * initViews runs immediately, so view must already contain every chart, title and tooltip id
     * it looks up. No data is loaded until setSymbol is called.
     */
    public QuotationChartPanel(Context context, View view) {
        this.context = context;
        this.view = view;
        initViews();
    }

    /**
     * True only when type is 0 and the name exactly matches one of the metalNames entries. Any
     * other type gives false, even for those names.
     */
    public boolean isMetalSymbol(int type, String symbolName) {
        return type == 0 && metalNames.contains(symbolName);
    }

    /**
     * Empty symbols are ignored, and repeating the current symbol does nothing, so the charts
     * reload only on a real change. Both tooltips are hidden because any selection belongs to the
     * old data. The replies arrive later and redraw the charts.
     */
    public void setSymbol(String symbol) {
        if (StringUtils.isEmpty(symbol)) return;
        if (!StringUtils.isEmpty(this.symbol) && symbol.equals(this.symbol)) return;

        this.symbol = symbol;
        loadData();
        openInterestTooltipLayout.setVisibility(View.GONE);
        spotTooltipLayout.setVisibility(View.GONE);
    }

    /**
     * The lists are created first because the formatters and listeners installed below read them.
     * styleChart puts formatAxisDate on each X axis, and the chart-specific setValueFormatter
     * calls after it replace that per chart, so this order matters.
     */
    public void initViews() {
        openInterestDates = new ArrayList<>();
        spotDates = new ArrayList<>();
        openInterestLeftEntries = new ArrayList<>();
        openInterestRightEntries = new ArrayList<>();
        spotInventoryEntries = new ArrayList<>();
        spotPriceEntries = new ArrayList<>();

        openInterestChart = view.findViewById(R.id.mOpenInterestChart);
        spotChart = view.findViewById(R.id.mSpotChart);

        openInterestLeftTitle = view.findViewById(R.id.mOpenInterestLeftTitle);
        openInterestRightTitle = view.findViewById(R.id.mOpenInterestRightTitle);
        spotLeftTitle = view.findViewById(R.id.mSpotLeftTitle);
        spotRightTitle = view.findViewById(R.id.mSpotRightTitle);

        openInterestBaseName = view.findViewById(R.id.mOpenInterestBaseName);
        spotBaseName = view.findViewById(R.id.mSpotBaseName);

        findTooltipViews();
        styleChart(openInterestChart);
        styleChart(spotChart);

        openInterestChart.getAxisLeft().setValueFormatter(valueFormatter);
        openInterestChart.getAxisRight().setValueFormatter(valueFormatter);
        // Replaces the formatter set in styleChart so that this axis reads openInterestDates.
        openInterestChart.getXAxis().setValueFormatter((value, axis) -> formatOpenInterestDate(value, axis));

        openInterestChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // entry.getX() is cast to int and used as a position in openInterestDates and in both
                // data sets. This relies on applyOpenInterest giving each entry its list position.
                int index = (int) entry.getX();
                // The visible x range, truncated to ints, is used only to place the tooltip below.
                int lowVisible = (int) openInterestChart.getLowestVisibleX();
                int highVisible = (int) openInterestChart.getHighestVisibleX();

                openInterestLeftTooltipDate.setText(openInterestDates.get(index).shortDate);
                // Data set 0 is the left series and 1 the right, matching the order in which
                // updateOpenInterestChart adds them. The right lookup is bounded because
                // right_data is not required to have as many points as left_data, which supplied
                // the dates.
                Entry leftEntry = openInterestChart.getLineData().getDataSetByIndex(0).getEntryForIndex(index);
                ILineDataSet rightSet = openInterestChart.getLineData().getDataSetByIndex(1);
                Entry rightEntry = index < rightSet.getEntryCount() ? rightSet.getEntryForIndex(index) : null;

                // If there is no entry at that position, or its isVisible() is false, the tooltip shows
                // "--" instead of a number.
                if (leftEntry != null && leftEntry.isVisible()) {
                    openInterestLeftTooltipValue.setVisibility(View.VISIBLE);
                    openInterestLeftTooltipAltValue.setVisibility(View.VISIBLE);
                    openInterestLeftTooltipAltValue.setText(NumUtils.formatValue(leftEntry.getY()));
                } else {
                    // Only the number is replaced; the label views keep whatever visibility they
                    // had before.
                    openInterestLeftTooltipAltValue.setText("--");
                }

                if (rightEntry != null && rightEntry.isVisible()) {
                    openInterestRightTooltipDate.setVisibility(View.VISIBLE);
                    openInterestRightTooltipValue.setVisibility(View.VISIBLE);
                    openInterestRightTooltipValue.setText(NumUtils.formatValue(rightEntry.getY()));
                } else {
                    openInterestRightTooltipValue.setText("--");
                }

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) openInterestTooltipLayout.getLayoutParams();
                // Keeps the tooltip on the side away from the selection. Example with visible
                // range 0 to 20: index 15 gives 5 < 15, so the right-align rule is removed; index
                // 5 gives 15 < 5 false, so it aligns right. Ties also align right.
                if (highVisible - index < index - lowVisible) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                // The params are set again so that the changed rule is applied at the next layout.
                openInterestTooltipLayout.setLayoutParams(params);
                openInterestTooltipLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected() {
                openInterestTooltipLayout.setVisibility(View.GONE);
            }
        });

        // Posts QuotationMainScrollStatus(false) on RxBus when a touch gesture on this chart
        // starts and QuotationMainScrollStatus(true) when it ends. The other gesture callbacks do
        // nothing.
        openInterestChart.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {
            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture chartGesture) {
                RxBus.getDefault().post(new QuotationMainScrollStatus(true));
            }

            @Override
            public void onChartGestureStart(MotionEvent motionEvent, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture chartGesture) {
                RxBus.getDefault().post(new QuotationMainScrollStatus(false));
            }

            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {
            }
        });

        spotChart.getAxisLeft().setValueFormatter(valueFormatter);
        spotChart.getAxisRight().setValueFormatter(valueFormatter);
        // As for the open interest chart, this replaces styleChart's formatter so that labels come
        // from spotDates.
        spotChart.getXAxis().setValueFormatter((value, axis) -> formatSpotDate(value, axis));
        // Same steps as the open interest listener, using spotDates, the spot data sets and the
        // spot tooltip views.
        spotChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                int index = (int) entry.getX();
                int lowVisible = (int) spotChart.getLowestVisibleX();
                int highVisible = (int) spotChart.getHighestVisibleX();

                spotTooltipDate.setText(spotDates.get(index).shortDate);
                Entry leftEntry = spotChart.getLineData().getDataSetByIndex(0).getEntryForIndex(index);
                ILineDataSet rightSet = spotChart.getLineData().getDataSetByIndex(1);
                // Bounded for the same reason: spot right_data can differ in length from
                // left_data.
                Entry rightEntry = index < rightSet.getEntryCount() ? rightSet.getEntryForIndex(index) : null;

                if (leftEntry != null && leftEntry.isVisible()) {
                    spotTooltipValue.setVisibility(View.VISIBLE);
                    spotTooltipLeftValue.setVisibility(View.VISIBLE);
                    spotTooltipLeftValue.setText(NumUtils.formatValue(leftEntry.getY()));
                } else {
                    spotTooltipLeftValue.setText("--");
                }

                if (rightEntry != null && rightEntry.isVisible()) {
                    spotTooltipAltValue.setVisibility(View.VISIBLE);
                    spotTooltipRightValue.setVisibility(View.VISIBLE);
                    spotTooltipRightValue.setText(NumUtils.formatValue(rightEntry.getY()));
                } else {
                    spotTooltipRightValue.setText("--");
                }

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) spotTooltipLayout.getLayoutParams();
                if (highVisible - index < index - lowVisible) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                spotTooltipLayout.setLayoutParams(params);
                spotTooltipLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected() {
                spotTooltipLayout.setVisibility(View.GONE);
            }
        });

        // Posts the same start and end scroll-status events as the open interest chart.
        spotChart.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {
            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture chartGesture) {
                RxBus.getDefault().post(new QuotationMainScrollStatus(true));
            }

            @Override
            public void onChartGestureStart(MotionEvent motionEvent, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture chartGesture) {
                RxBus.getDefault().post(new QuotationMainScrollStatus(false));
            }

            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {
            }
        });
    }

    /**
     * Each tooltip's children are looked up inside its own layout. initViews calls this before
     * installing listeners, because onValueSelected and the update methods write to these views.
     */
    public final void findTooltipViews() {
        openInterestTooltipLayout = view.findViewById(R.id.mOpenInterestTooltipLayout);
        spotTooltipLayout = view.findViewById(R.id.mSpotTooltipLayout);

        openInterestLeftTooltipDate = openInterestTooltipLayout.findViewById(R.id.mOpenInterestLeftTooltipDate);
        openInterestLeftTooltipValue = openInterestTooltipLayout.findViewById(R.id.mOpenInterestLeftTooltipValue);
        openInterestLeftTooltipAltValue = openInterestTooltipLayout.findViewById(R.id.mOpenInterestLeftTooltipAltValue);
        openInterestRightTooltipDate = openInterestTooltipLayout.findViewById(R.id.mOpenInterestRightTooltipDate);
        openInterestRightTooltipValue = openInterestTooltipLayout.findViewById(R.id.mOpenInterestRightTooltipValue);

        spotTooltipDate = spotTooltipLayout.findViewById(R.id.mSpotTooltipDate);
        spotTooltipValue = spotTooltipLayout.findViewById(R.id.mSpotTooltipValue);
        spotTooltipLeftValue = spotTooltipLayout.findViewById(R.id.mSpotTooltipLeftValue);
        spotTooltipAltValue = spotTooltipLayout.findViewById(R.id.mSpotTooltipAltValue);
        spotTooltipRightValue = spotTooltipLayout.findViewById(R.id.mSpotTooltipRightValue);
    }

    /**
     * Common look for both charts. Double-tap zoom, drag and scale are all turned off, and
     * selection and gesture callbacks are still delivered through the listeners set in initViews.
     */
    public final void styleChart(LineChart chart) {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighLightMode(2);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setMinOffset(5.0f);
        chart.setExtraTopOffset(10.0f);
        chart.setExtraBottomOffset(10.0f);
        chart.setmDrawWatermark(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole x values, which are the list positions that the date
        // formatters index by.
        xAxis.setGranularity(1.0f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(ColorUtils2.getColor(R.color.smm_divider_prompt_bg));
        xAxis.setGridColor(ThemeUtils.getColor(context, R.color.smm_color_sub_text2));
        xAxis.setGridLineWidth(1.0f);
        xAxis.setDrawAxisLine(false);
        // The force flag spreads exactly five labels over the range, so a label can fall between
        // whole positions; the formatters truncate such values to an index.
        xAxis.setLabelCount(5, true);
        // A provisional formatter that reads openInterestDates; initViews replaces it on both
        // charts.
        xAxis.setValueFormatter((value, axis) -> formatAxisDate(value, axis));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5, true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(0.0f);
        leftAxis.setDrawAxisLine(false);
        // This overrides the setDrawGridLines(true) above, so the left axis draws no grid lines
        // and horizontal grid lines come from the right axis only.
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(ColorUtils2.getColor(R.color.smm_divider_prompt_bg));
        leftAxis.setGridColor(ThemeUtils.getColor(context, R.color.smm_color_sub_text2));
        leftAxis.setGridLineWidth(1.0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(5, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setXOffset(0.0f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(ColorUtils2.getColor(R.color.smm_divider_prompt_bg));
        rightAxis.setGridColor(ThemeUtils.getColor(context, R.color.smm_color_sub_text2));
        rightAxis.setGridLineWidth(1.0f);
    }

    /**
     * Makes two independent requests for the same symbol. Each result is applied only if symbol
     * still equals the value captured here, so a slow reply for an earlier symbol cannot overwrite
     * newer charts. The two charts update separately, in whatever order the replies arrive.
     */
    public final void loadData() {
        final String requested = symbol;
        SpotApi.fetchOpenInterestAnalysis(symbol)
                .subscribe(RxSchedulers.subscriber(result -> { if (requested.equals(symbol)) applyOpenInterest(result); }));
        SpotApi.fetchSpotInventoryCompare(symbol)
                .subscribe(RxSchedulers.subscriber(result -> { if (requested.equals(symbol)) applySpotInventory(result); }));
    }

    /**
     * Does nothing unless result.success() holds and both series are non-empty, so the chart keeps
     * its previous data. Otherwise the three lists are cleared and refilled in place, and only
     * then is the chart updated.
     */
    private void applyOpenInterest(OpeninterestAnalysisResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data.left_data) && ListUtils.isNotEmpty(result.data.right_data)) {
            openInterestDates.clear();
            openInterestLeftEntries.clear();
            openInterestRightEntries.clear();

            OpeninterestAnalysisResult.DataBean.ChartDataBean prevLeft = null;
            for (int i = 0; i < result.data.left_data.size(); i++) {
                OpeninterestAnalysisResult.DataBean.ChartDataBean current = result.data.left_data.get(i);
                openInterestDates.add(new DateLabel(current.renew_date));
                // A point flagged no_price == 1 takes the previous item's raw rate, and the first
                // item, which has no predecessor, keeps its own rate. Example: rates 5, 7, 8 with
                // the last two flagged give y values 5, 5, 7, because the third point takes the
                // second item's raw 7, not its carried 5.
                Entry entry = new Entry(i, current.no_price == 1 && prevLeft != null ? prevLeft.rate : current.rate);
                // Visibility tests no_price == 0, so any non-zero flag hides the point, and the
                // tooltip then shows "--" for it.
                entry.setVisible(current.no_price == 0);
                openInterestLeftEntries.add(entry);
                prevLeft = current;
            }

            OpeninterestAnalysisResult.DataBean.ChartDataBean prevRight = null;
            // The right series is numbered from 0 on its own. Its length is not matched to
            // left_data, and its dates are taken from the left positions.
            for (int i = 0; i < result.data.right_data.size(); i++) {
                OpeninterestAnalysisResult.DataBean.ChartDataBean current = result.data.right_data.get(i);
                Entry entry = new Entry(i, current.no_price == 1 && prevRight != null ? prevRight.rate : current.rate);
                entry.setVisible(current.no_price == 0);
                openInterestRightEntries.add(entry);
                prevRight = current;
            }

            updateOpenInterestChart(result.data.left_name, result.data.right_name);
            openInterestBaseName.setText(result.data.base_name);
        }
    }

    /**
     * Requires success() and a non-empty left_data only; right_data is read as given. Inventory
     * (left) and price (right) follow the same carry-forward and hiding rule as applyOpenInterest.
     */
    private void applySpotInventory(SpotInventoryResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data.left_data)) {
            spotDates.clear();
            spotInventoryEntries.clear();
            spotPriceEntries.clear();

            SpotInventoryResult.DataBean.LeftDataBean prevLeft = null;
            for (int i = 0; i < result.data.left_data.size(); i++) {
                SpotInventoryResult.DataBean.LeftDataBean current = result.data.left_data.get(i);
                spotDates.add(new DateLabel(current.renew_date));
                Entry entry = new Entry(i, current.no_price == 1 && prevLeft != null ? prevLeft.inventory : current.inventory);
                entry.setVisible(current.no_price == 0);
                spotInventoryEntries.add(entry);
                prevLeft = current;
            }

            SpotInventoryResult.DataBean.RightDataBean prevRight = null;
            for (int i = 0; i < result.data.right_data.size(); i++) {
                SpotInventoryResult.DataBean.RightDataBean current = result.data.right_data.get(i);
                Entry entry = new Entry(i, current.no_price == 1 && prevRight != null ? prevRight.price : current.price);
                entry.setVisible(current.no_price == 0);
                spotPriceEntries.add(entry);
                prevRight = current;
            }

            updateSpotChart(result.data.left_name, result.data.right_name);
            spotBaseName.setText(result.data.base_name);
        }
    }

    /**
     * The first call builds both data sets over the shared entry lists and sets them on the chart.
     * Left is added first (index 0) and right second (index 1), which is the order the selection
     * listener reads them in. Later calls only tell the sets, the line data and the chart that the
     * lists changed in place.
     */
    public final void updateOpenInterestChart(String leftName, String rightName) {
        if (openInterestLeftDataSet != null) {
            openInterestLeftDataSet.notifyDataSetChanged();
            // Both sets are created together, so the right one exists whenever the left one does.
            openInterestRightDataSet.notifyDataSetChanged();
            openInterestChart.getLineData().notifyDataChanged();
            openInterestChart.notifyDataSetChanged();
        } else {
            openInterestLeftDataSet = new LineDataSet(openInterestLeftEntries, "");
            openInterestLeftDataSet.setDrawIcons(false);
            openInterestLeftDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            openInterestLeftDataSet.setDrawValues(false);
            openInterestLeftDataSet.setColor(ColorUtils.getAttrColor(view.getContext(), R.attr.smm_color_main_text));
            openInterestLeftDataSet.setLineWidth(1.0f);
            openInterestLeftDataSet.setDrawCircles(false);
            openInterestLeftDataSet.setLineStyle(1);

            openInterestRightDataSet = new LineDataSet(openInterestRightEntries, "");
            openInterestRightDataSet.setDrawIcons(false);
            openInterestRightDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            openInterestRightDataSet.setDrawValues(false);
            openInterestRightDataSet.setColor(ColorUtils2.getColor(R.color.smm_red_FF5C5C));
            openInterestRightDataSet.setLineWidth(1.0f);
            openInterestRightDataSet.setDrawCircles(false);
            openInterestRightDataSet.setLineStyle(1);

            LineData dataSets = new LineData();
            dataSets.addDataSet(openInterestLeftDataSet);
            dataSets.addDataSet(openInterestRightDataSet);
            openInterestChart.setData(dataSets);
        }

        openInterestLeftTitle.setText(leftName + "（左轴）");
        openInterestRightTitle.setText(rightName + "（右轴）");
        // Runs in both branches so that the chart recomputes its ranges before invalidate redraws
        // it.
        openInterestChart.notifyDataSetChanged();
        openInterestChart.invalidate();
        openInterestLeftTooltipValue.setText(leftName);
        openInterestRightTooltipDate.setText(rightName);
    }

    /**
     * Follows the same create-once-then-notify pattern as updateOpenInterestChart. In addition,
     * the left inventory series can be filled, and the left axis range depends on the current
     * symbol.
     */
    public final void updateSpotChart(String leftName, String rightName) {
        if (spotLeftDataSet != null) {
            spotLeftDataSet.notifyDataSetChanged();
            spotRightDataSet.notifyDataSetChanged();
            spotChart.getLineData().notifyDataChanged();
            spotChart.notifyDataSetChanged();
        } else {
            spotLeftDataSet = new LineDataSet(spotInventoryEntries, "");
            spotLeftDataSet.setDrawFilled(true);
            spotLeftDataSet.setDrawIcons(false);
            spotLeftDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            spotLeftDataSet.setDrawValues(false);
            spotLeftDataSet.setColor(ColorUtils.getAttrColor(view.getContext(), R.attr.smm_color_main_text));
            spotLeftDataSet.setFillColor(ColorUtils.getAttrColor(view.getContext(), R.attr.smm_color_main_text));
            // 26 out of 255, about 10% opacity.
            spotLeftDataSet.setFillAlpha(26);
            spotLeftDataSet.setLineWidth(1.0f);
            spotLeftDataSet.setDrawCircles(false);
            spotLeftDataSet.setLineStyle(1);

            spotRightDataSet = new LineDataSet(spotPriceEntries, "");
            spotRightDataSet.setDrawIcons(false);
            spotRightDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            spotRightDataSet.setDrawValues(false);
            spotRightDataSet.setColor(ColorUtils2.getColor(R.color.smm_red_FF5C5C));
            spotRightDataSet.setLineWidth(1.0f);
            spotRightDataSet.setDrawCircles(false);
            spotRightDataSet.setLineStyle(1);

            LineData dataSets = new LineData();
            dataSets.addDataSet(spotLeftDataSet);
            dataSets.addDataSet(spotRightDataSet);
            spotChart.setData(dataSets);
        }

        // 铜：左轴以 0 为中心对称
        if ("铜".equals(symbol)) {
            spotLeftDataSet.setDrawFilled(true);
            // maxVal is the largest absolute inventory value, hidden carried points included. The
            // limit adds 10% headroom. Example: values -200 and 150 give maxVal 200 and limit 220,
            // so the axis runs from -220 to 220. An empty series gives a limit of 0.
            float maxVal = 0;
            for (Entry entry : spotInventoryEntries) {
                maxVal = Math.max(maxVal, Math.abs(entry.getY()));
            }
            float limit = maxVal * 1.1f;
            spotChart.getAxisLeft().setAxisMaximum(limit);
            spotChart.getAxisLeft().setAxisMinimum(-limit);
        } else {
            // Other symbols drop the fill and clear any fixed range left by an earlier copper
            // symbol on this same chart, so the left axis auto-scales again.
            spotLeftDataSet.setDrawFilled(false);
            spotChart.getAxisLeft().resetAxisMaximum();
            spotChart.getAxisLeft().resetAxisMinimum();
        }

        spotLeftTitle.setText(leftName + "（左轴）");
        spotRightTitle.setText(rightName + "（右轴）");
        spotChart.notifyDataSetChanged();
        spotChart.invalidate();
        spotTooltipValue.setText(leftName);
        spotTooltipAltValue.setText(rightName);
    }

    /**
     * Truncates the axis value to an index, so 3.7 shows the label at position 3. The cast rounds
     * toward zero, so -0.5 also maps to 0. Positions outside the list give an empty label.
     */
    private String formatOpenInterestDate(float value, AxisBase axis) {
        int index = (int) value;
        try {
            if (index >= 0 && index < openInterestDates.size()) {
                return openInterestDates.get(index).shortDate;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Same lookup as formatOpenInterestDate, against spotDates.
     */
    private String formatSpotDate(float value, AxisBase axis) {
        int index = (int) value;
        try {
            if (index >= 0 && index < spotDates.size()) {
                return spotDates.get(index).shortDate;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Same lookup against openInterestDates. styleChart installs it on both charts, and initViews
     * then replaces it with the chart-specific formatters.
     */
    private String formatAxisDate(float value, AxisBase axis) {
        int index = (int) value;
        try {
            if (index >= 0 && index < openInterestDates.size()) {
                return openInterestDates.get(index).shortDate;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Parses renew_date with the yyyy-MM-dd pattern. shortDate (MM/dd) is the text that the axes
     * and tooltips display.
     */
    public class DateLabel {
        public String rawDate;
        public String shortDate;
        public String fullDate;

        public DateLabel(String rawDate) {
            this.rawDate = rawDate;
            Date date = DateUtils.parseDateWithPattern("yyyy-MM-dd", rawDate);
            this.shortDate = DateUtils.formatDate("MM/dd", date);
            this.fullDate = DateUtils.formatDate("yyyy/MM/dd", date);
        }
    }
}
