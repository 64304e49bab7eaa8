package app.quotation.chart;

import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.ChangeColorHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.mine.activity.FuturesListActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.activity.YujingSettingActivity;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppStorage;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ThemeUtil;

import api.QuotationApi;

import chart.ChartDataBinder;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import socket.WebSocketListener2;

import rx.Subscription;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.lanlenix.utils.SpUtils;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public TextView amountLabelText;
    public List<Entry> ma10Entries;
    public TextView closeLabel;
    public List<Entry> ma20Entries;
    public LinearLayout chartContainer;
    public List<Entry> ma40;
    public List<Entry> ma60;
    public Map<Integer, String> xLabels;
    public TextView emptyHint;
    public int chartIndex;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public CombinedChart volumeChart;
    public CombinedChart volumeChart2;
    public TextView openPriceText;
    public CombinedChart indicatorChart;
    public int priceDecimals;
    public CombinedChart chartDaily;
    public ChartDataBinder macdRenderer;
    public CombinedChart mainChart2;
    public CandleDataSet candleDataSet;
    public ChartDataBinder klineRenderer;
    public LineDataSet averageLine;
    public List<String> timeLabels;
    public ArrayList<Entry> averageEntries;
    public ArrayList<Entry> changeEntries;
    public BarDataSet firstBarSet;
    public ArrayList<Entry> openInterestEntries;
    public TextView highLabelText;
    public BarDataSet barDataSetRenderer;
    public boolean autoScrollEnabled;
    public ArrayList<BarEntry> volumeBarEntries;
    public LineDataSet firstBarLine;
    public boolean autoScroll;
    /**
     * Zero means the reference price has not been set yet. applyCurrentData fills it from the
     * first PreSettlementPrice it sees and keeps that value afterwards.
     */
    public float prevClose;
    public TextView lowLabelText;
    public LineDataSet ma5DataSet;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> tickData;
    public LineDataSet ma10DataSet;
    public Map<Integer, String> timeIndexMap;
    public LineDataSet ma20DataSet;
    public LineDataSet ma30Line;
    public TextView bestAskText;
    public LineDataSet ma60DataSet;
    public TextView bestBidText;
    public ImageView backIcon;
    public LineDataSet[] dailyMacdSets;
    public TextView currentPriceText;
    public TextView changeAmountText;
    public TextView changePctText;
    public TextView dateText;
    public TextView dLabel;
    public LineDataSet[] psySets;
    public ImageView calendarIcon;
    public WebSocketListener2 leftAxisRenderer;
    public WebSocketListener2 rightAxisRenderer;
    public DialogKLineTab klineTabDialog;
    public TextView dayRangeLabel;
    public TabLayout chartTabs;
    public TextView changeLabel2;
    public TextView statusText;
    public TextView titleText;
    public double[] dailyCloses;
    public View headerTopView;
    public double[] dailyHighs;
    public View headerMiddleView;
    public double[] dailyLows;
    public View headerBottomView;
    public TextView bidVolumeText;
    public double[] closePrices2;
    public TextView askVolumeText;
    public TextView changePercentText;
    public TextView amountText;
    public List<Entry> ma5Entries;
    public String baseUrl = "";
    public String futuresCode = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Starts at -1 so the first switchPanel call, including one with index 0, is not skipped by
     * the same-index check.
     */
    public int selectedIndex2 = -1;
    public boolean optionSelected = false;
    public Gson gson = new Gson();
    public int chartIndex2 = 0;
    public int klineIndex = 0;
    public boolean dataLoaded = false;
    public int klinePeriod = 1;
    public int advanceLineIndex = 1;
    public final int advanceVolumeIndex;
    public int lineCount;
    public List<Double> closeValues;
    public List<Double> highValues;
    public List<Double> lowValues;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public boolean showIndicators;
    public Handler handler;
    public rx.subscriptions.CompositeSubscription subscriptions;
    public IAxisValueColorFormatter leftAxisFormatter;
    public IAxisValueColorFormatter rightAxisFormatter;
    public IAxisValueFormatter rightValueFormatter;
    public IAxisValueFormatter axisFormatter;

    private void zoomIn(View view) {
        Matrix matrix = this.mainChart.getViewPortHandler().getMatrixTouch();
        float currentWidth = mainChart.getViewPortHandler().getChartWidth() - mainChart.getViewPortHandler().offsetRight();
        // Zoom in scales by 1.2 and zoom out by 0.8. These are not inverses: 1.2 × 0.8 = 0.96, so
        // zooming in then out leaves the view 4% narrower.
        matrix.postScale(1.2F, 0.0F, currentWidth, 0.0F);
        // The same matrix is applied to all three charts so their x ranges stay aligned.
        applyViewPortMatrix(matrix, this.mainChart);
        applyViewPortMatrix(matrix, this.volumeChart);
        applyViewPortMatrix(matrix, this.indicatorChart);
        updateRangeText();
    }

    private void zoomOut(View view) {
        Matrix matrix = mainChart.getViewPortHandler().getMatrixTouch();
        float currentWidth = mainChart.getViewPortHandler().getChartWidth() - mainChart.getViewPortHandler().offsetRight();
        matrix.postScale(0.8F, 0.0F, currentWidth, 0.0F);
        applyViewPortMatrix(matrix, this.mainChart);
        applyViewPortMatrix(matrix, this.volumeChart);
        applyViewPortMatrix(matrix, this.indicatorChart);
        updateRangeText();
    }

    private void onShareCallback(oe.a_2 permissionResult) {
        if (permissionResult.b) {
            // Permission granted - proceed with share
            AnalyticsTracker.getInstance().trackEvent("行情", "分享", this.futuresCode);
            String imagePath = AppStorage.getScreenshotFile().getPath();
            PictureShareToFriendActivity.start(imagePath, this.getActivity());
        } else if (!permissionResult.c) {
            PermissionHelper.showPermissionSettings(this.getActivity(), "存储");
        }
    }

    private void onShareClick(View view) {
        // Chain permission request and handle result
        PermissionHelper.requestStoragePermission(this.getActivity()).subscribe(result -> onShareCallback(result));
    }

    private void onCollectClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            // Not logged in - show login screen
            LoginActivity.startForResult(this.getActivity(), 777);
            return;
        }

        // User is authenticated - toggle collection
        if (this.optionSelected) {
            // Currently in collection - remove it
            this.cancelCollect();
        } else {
            // Not in collection - add it
            this.addToWatchlist();
        }
    }

    private void onPriceClick(View view) {
        PriceCurrentActivity.start(this.getActivity(), this.futuresCode, this.baseUrl, this.priceDecimals);
    }

    private void onFuturesListClick(View view) {
        ActivityUtils.startActivity(this.requireContext(), FuturesListActivity.class);
    }

    private void onAlertClick(View view) {
        if (SpUtils.isLoggedIn()) {
            // User is authenticated - open alert settings
            int CONTROL_ALERT = 2;
            YujingSettingActivity.start(this, CONTROL_ALERT, this.baseUrl, "");
        } else {
            LoginActivity.startForResult(this.getActivity(), 777);
        }
    }

    public final void applyTimelineData(Quotation_details_three_bean.Qd_three_Data three) {
        if (three != null) {
            if (this.mainChart2 != null && this.mainChart2.getLineData() != null && this.chartDaily != null && this.volumeChart2 != null) {
                int last;
                int color;
                // The first tick has no earlier price to compare with, so it takes a fixed color
                // and goes at index 0.
                if (this.tickData.size() == 0) {
                    color = -1489578;
                    last = 0;
                    this.appendTickData(three, last, color);
                } else {
                    last = this.tickData.size() - 1;
                    Quotation_details_three_bean.Qd_three_Data previous = this.tickData.get(last);
                    // A tick with the same UpdateTime as the last stored one overwrites that point
                    // instead of adding a new one.
                    if (previous.UpdateTime.equals(three.UpdateTime)) {
                        // Same tick time: replace the last point instead of appending
                        this.tickData.remove(this.tickData.size() - 1);
                        mainChart2.getLineData().getDataSetByIndex(0).removeLast();
                        // Line set 1 (the average line) exists only when neither isLimitReached
                        // nor isHighlightEnabled is true, the same condition refreshMinuteCharts
                        // uses when building the data. Keep the two conditions identical, or
                        // removeLast will hit the wrong set or a set that is not there.
                        if (!isLimitReached() && !this.isHighlightEnabled()) {
                            mainChart2.getLineData().getDataSetByIndex(1).removeLast();
                        }

                        // The replaced point keeps the color of the last volume bar, so a
                        // correction does not flip its up/down color.
                        color = this.firstBarSet.getEntryForIndex(this.volumeChart2.getBarData().getDataSetByIndex(0).getEntryCount() - 1).getColor();
                        this.appendTickData(three, last, color);
                    } else {
                        // A new point is colored by the sign of the move from the previous tick.
                        // For example, 103 after 100 gives colorForChange(3).
                        color = ChangeColorHelper.colorForChange(three.LastPrice - previous.LastPrice);
                        this.appendTickData(three, last + 1, color);
                    }
                }

                // The tick is stored only after appendTickData, so appendTickData sees the list
                // without it. The index passed in equals the old size.
                this.tickData.add(three);
                // These arrays are reallocated to the new size on every tick, and their old
                // contents are not kept.
                this.dailyCloses = new double[this.tickData.size()];
                this.dailyHighs = new double[this.tickData.size()];
                this.dailyLows = new double[this.tickData.size()];
                this.closePrices2 = new double[this.tickData.size()];
                this.cycleVolumeMode(true, this.chartDaily);
                this.cycleVolumeMode(true, this.volumeChart2);
                this.updateAxisRange();
                this.volumeChart2.notifyDataSetChanged();
                this.chartDaily.notifyDataSetChanged();
                this.mainChart2.notifyDataSetChanged();
                this.mainChart2.invalidate();
                this.volumeChart2.invalidate();
                this.chartDaily.invalidate();
                // 8 is View.GONE. While the container is hidden, the selected index follows the
                // newest tick.
                if (this.chartContainer.getVisibility() == 8) {
                    this.chartIndex = this.tickData.size() - 1;
                }

                System.out.println("nowEndShowIndex_line:" + this.chartIndex + "dataSize:" + this.tickData.size());
                // The daily and weekly headers are redrawn only when the selection is on the
                // newest tick, so an older point the user picked is not overwritten by live data.
                if (this.chartIndex == this.tickData.size() - 1) {
                    this.updateChartDaily(this.tickData.size() - 1, this.chartDaily);
                    this.updateChartWeekly(this.tickData.size() - 1, this.volumeChart2);
                    if (this.chartContainer.getVisibility() == 0 && this.autoScrollEnabled) {
                        this.clearCharts();
                    }
                }

            }
        }
    }

    public final boolean isHighlightEnabled() {
        // A null baseUrl counts as not SGX.
        return this.baseUrl != null && this.baseUrl.startsWith("SGX");
    }

    public final void applyCurrentData(Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) {
        // Pushed updates leave the price unit untouched, and only a non-pushed update with
        // show_flag false blanks the fields.
        if (!fromPush) {
            this.changePercentText.setText(data.price_unit);
        }

        if (!data.show_flag && !fromPush) {
            this.changeAmountText.setText("--");
            this.changePctText.setText("--");
            this.openPriceText.setText("--");
            this.dateText.setText("--");
            this.bestAskText.setText("--");
            this.bestBidText.setText("--");
            this.titleText.setText("--");
            this.currentPriceText.setText("--");
            this.backIcon.setVisibility(View.GONE);
        } else {
            // This returns before any chart or adapter access if the views are not bound.
            if (this.bestAskText == null) {
                return;
            }

            // Only the first non-zero PreSettlementPrice is used; later ones do not move the
            // reference.
            if (this.prevClose == 0.0F) {
                this.prevClose = data.PreSettlementPrice;
            }

            float change = data.LastPrice - this.prevClose;
            float lastPrice = data.LastPrice;
            boolean noPrice = false;
            // A zero last price means no trade yet, so the change is forced to 0 and the price
            // texts are replaced with "--" below.
            if (lastPrice == 0.0F) {
                change = 0.0F;
            }

            float base = this.prevClose;
            // With prevClose 100 and LastPrice 103, the change is 3 and the percent is 3.0. When
            // base is 0, this float division gives Infinity or NaN, which is reset to 0 just
            // after.
            float percent = change / base * 100.0F;
            this.mainChart.getAxisLeft().w0(data.LastPrice);
            this.mainChart.postInvalidate();
            if (base == 0.0F) {
                percent = 0.0F;
            }

            int color = ChangeColorHelper.colorForChange(change);
            this.backIcon.setImageResource(ChangeColorHelper.arrowForChange(change));
            this.openPriceText.setText(NumUtils.formatNumber(data.OpenPrice, this.priceDecimals));
            this.bestAskText.setText(NumUtils.formatNumber(data.BestAskPrice, this.priceDecimals));
            this.bestBidText.setText(NumUtils.formatNumber(data.BestBidPrice, this.priceDecimals));
            // These two fields show open interest and its change against PreOpenInterest. Both are
            // hidden when isLimitReached is true.
            if (this.isLimitReached()) {
                this.currentPriceText.setText("--");
                this.dateText.setText("--");
            } else {
                this.currentPriceText.setText(NumUtils.formatNumber(data.OpenInterest, 0));
                this.dateText.setText(NumUtils.formatNumber(data.OpenInterest - data.PreOpenInterest, 0));
            }

            this.tickAdapter.setPreSettlementPrice(data.PreSettlementPrice);
            this.tickAdapter.notifyDataSetChanged();
            this.changeAmountText.setText(NumUtils.formatNumber(data.LastPrice, this.priceDecimals));
            this.changePctText.setText(NumUtils.formatWithSign(change, this.priceDecimals) + "(" + NumUtils.formatPercent(percent) + "%)");
            this.titleText.setText(NumUtils.formatNumber(data.Volume, 0));
            this.bestAskText.setTextColor(color);
            this.bestBidText.setTextColor(color);
            this.openPriceText.setTextColor(color);
            this.changeAmountText.setTextColor(color);
            this.changePctText.setTextColor(color);
            if (data.LastPrice == 0.0F) {
                noPrice = true;
            }

            if (noPrice) {
                this.changeAmountText.setText("--");
                this.changePctText.setText("--");
            }

        }
    }

    public final View createTabView(String title) {
        View tabView = this.createTabView2(title);
        TabLayout tabs = this.chartTabs;
        tabs.addTab(tabs.newTab().o(tabView));
        return tabView;
    }

    public final void loadFuturesData() {
        this.optionSelected = false;
        String token = SpUtils.getString("token");
        // Without a token, no request is made and optionSelected stays false.
        if (!token.equals("")) {
            Subscription subscription = QuotationApi.fetchOptions(Spot.OptionType.Futures, false).subscribe(
                    res -> onOptionsLoaded(res),
                    throwable -> onFuturesError(throwable));
            // The request is kept in subscriptions rather than dropped.
            this.subscriptions.add(subscription);
        }

    }

    public final void refreshMinuteCharts(int count) {
        // X-axis label positions come from the keys of the time index map
        float[] labels = new float[timeIndexMap.size()];
        int size = timeIndexMap.size();
        Integer[] keys = new Integer[size];
        // Label order follows the iteration order of timeIndexMap's key set.
        timeIndexMap.keySet().toArray(keys);

        for (int i = 0; i < size; ++i) {
            labels[i] = keys[i];
        }

        // If data already exists, the sets are refreshed in place. Otherwise the whole chart is
        // built once.
        if (this.mainChart2.getData() != null && ((CombinedData) this.mainChart2.getData()).getDataSetCount() > 0) {
            for (int i = 0; i < this.mainChart2.getLineData().getDataSetCount(); ++i) {
                ((LineDataSet) this.mainChart2.getLineData().getDataSetByIndex(i)).notifyDataSetChanged();
            }

            updateAxisRange();
            this.mainChart2.getLineData().notifyDataChanged();
            this.mainChart2.getCombinedData().notifyDataChanged();
            this.mainChart2.notifyDataSetChanged();
        } else {
            // The minute line uses the right axis and the average line uses the left axis. Set 0
            // must stay the minute line, because applyTimelineData removes from index 0.
            LineDataSet line = new LineDataSet(changeEntries, "分时线");
            line.setDrawIcons(false);
            line.setAxisDependency(YAxis.AxisDependency.RIGHT);
            line.setDrawValues(false);
            int lineColorId = ColorCache.getColor2(2131100814);
            line.setColor(lineColorId);
            line.setLineWidth(0.5F);
            line.setDrawLastValue(false);
            line.setDrawCircles(false);
            line.setDrawFilled(true);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968800),
                            ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968798)
                    }
            );
            line.setFillDrawable(gradientDrawable);
            line.setFillAlpha(9);

            // Fill down to the bottom of the chart
            line.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider provider) {
                    return provider.getYChartMin();
                }
            });

            averageLine = new LineDataSet(averageEntries, "均线");
            averageLine.setDrawIcons(false);
            averageLine.setAxisDependency(YAxis.AxisDependency.LEFT);
            averageLine.setDrawValues(false);
            averageLine.setLineWidth(1.0F);
            int averageColorId = ColorCache.getColor2(2131099838);
            averageLine.setColor(averageColorId);
            averageLine.setDrawLastValue(false);
            averageLine.setDrawCircles(false);

            CombinedData combinedData = new CombinedData();
            ScatterData renderer = new ScatterData();

            // This must match the condition in applyTimelineData that decides whether line set 1
            // is touched.
            if (!this.isLimitReached() && !this.isHighlightEnabled()) {
                combinedData.setData(new LineData(new ILineDataSet[]{line, averageLine}));
            } else {
                combinedData.setData(new LineData(new ILineDataSet[]{line}));
            }

            combinedData.setData(renderer);
            this.mainChart2.setData(combinedData);

            XAxis xAxis = this.mainChart2.getXAxis();

            // A count of 0 leaves the axis label count unchanged.
            if (count != 0) {
                xAxis.setAxisMaximum(count);
            }

            xAxis.setLabelPositions(labels);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0F);
            xAxis.setLabelCount(4);
            xAxis.setGridLineWidth(1.0F);
            xAxis.setAvoidFirstLastClipping(true);
            int textColorId = ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968810);
            xAxis.setTextColor(textColorId);
            nm.d_2.g();
            int borderColor = nm.d_2.b(this.requireContext(), 2131099693);
            xAxis.setGridColor(borderColor);

            YAxis leftYAxis = this.mainChart2.getAxisLeft();
            leftYAxis.setLabelCount(4, true);
            leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            leftYAxis.setValueFormatter(this.axisFormatter);
            leftYAxis.setValueColorFormatter(this.leftAxisFormatter);
            leftYAxis.setXOffset(0.0F);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setDrawGridLines(false);

            YAxis rightYAxis = this.mainChart2.getAxisRight();
            rightYAxis.setLabelCount(3, true);
            rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightYAxis.setValueFormatter(this.rightValueFormatter);
            rightYAxis.setXOffset(5.0F);
            rightYAxis.setGridLineWidth(1.0F);
            rightYAxis.setValueColorFormatter(this.rightAxisFormatter);
            nm.d_2.g();
            int borderColorRight = nm.d_2.b(this.requireContext(), 2131099693);
            rightYAxis.setGridColor(borderColorRight);

            updateAxisRange();
        }

        this.mainChart2.invalidate();

        // Only volumeChart2 is checked. chartDaily is assumed to already have line and bar data
        // whenever volumeChart2 does.
        if (this.volumeChart2.getData() != null && ((CombinedData) this.volumeChart2.getData()).getLineData() != null && ((CombinedData) this.volumeChart2.getData()).getBarData() != null) {
            ((LineDataSet) ((CombinedData) this.volumeChart2.getData()).getLineData().getDataSetByIndex(0)).notifyDataSetChanged();
            ((BarDataSet) ((CombinedData) this.volumeChart2.getData()).getBarData().getDataSetByIndex(0)).notifyDataSetChanged();
            this.volumeChart2.getLineData().notifyDataChanged();
            this.volumeChart2.getBarData().notifyDataChanged();
            this.volumeChart2.getCombinedData().notifyDataChanged();
            this.volumeChart2.notifyDataSetChanged();

            ((LineDataSet) ((CombinedData) this.chartDaily.getData()).getLineData().getDataSetByIndex(0)).notifyDataSetChanged();
            ((BarDataSet) ((CombinedData) this.chartDaily.getData()).getBarData().getDataSetByIndex(0)).notifyDataSetChanged();
            this.chartDaily.getLineData().notifyDataChanged();
            this.chartDaily.getBarData().notifyDataChanged();
            this.chartDaily.getCombinedData().notifyDataChanged();
            this.chartDaily.notifyDataSetChanged();
        } else {
            boolean showHighlight = false;
            this.klineRenderer.bindVolumeData(this.buildPositionData(), this.timeIndexMap, count, showHighlight);
            this.computeDailyMacd(this.tickData.size());
            CombinedData combinedData2 = new CombinedData();
            combinedData2.setData(new BarData(new IBarDataSet[]{this.barDataSetRenderer}));
            combinedData2.setData(new LineData(new ILineDataSet[]{this.dailyMacdSets[0], this.dailyMacdSets[1]}));
            this.macdRenderer.bindData(combinedData2, this.timeIndexMap, count);
        }

        this.volumeChart2.invalidate();
        this.chartDaily.invalidate();
        // With empty tickData, this passes -1 as the index.
        this.updateChartWeekly(this.tickData.size() - 1, this.volumeChart2);
        this.updateChartDaily(this.tickData.size() - 1, this.chartDaily);
    }

    public final CombinedData buildPositionData() {
        // Each call replaces firstBarSet. applyTimelineData reads bar colors from this field, so
        // it must be the set that is bound to volumeChart2.
        this.firstBarLine = new LineDataSet(this.openInterestEntries, "持仓量线");
        this.firstBarLine.setDrawIcons(false);
        // Open interest is plotted on the right axis and volume bars on the left.
        this.firstBarLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
        this.firstBarLine.setDrawValues(false);
        this.firstBarLine.setLineWidth(1.0F);
        int lineColor = ColorCache.getColor2(2131100814);
        this.firstBarLine.setColor(lineColor);
        this.firstBarLine.setDrawLastValue(false);
        this.firstBarLine.setDrawCircles(false);
        this.firstBarLine.setHighlightEnabled(false);
        this.firstBarLine.setDrawHorizontalHighlightIndicator(false);
        this.firstBarSet = new BarDataSet(this.volumeBarEntries, "成交量");
        this.firstBarSet.setDrawIcons(false);
        this.firstBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.firstBarSet.setDrawValues(false);
        this.firstBarSet.setDrawLastValue(false);
        this.firstBarSet.setHighlightEnabled(true);
        this.firstBarSet.setColors();
        BarData barData = new BarData(this.firstBarSet);
        barData.setHighlightEnabled(true);
        CombinedData combinedData = new CombinedData();
        this.isLimitReached();
        combinedData.setData(new LineData(this.firstBarLine));
        combinedData.setData(barData);
        return combinedData;
    }

    public void switchPanel(int index) {
        // Selecting the current panel again does nothing, so resetChartData does not run twice.
        if (index == this.selectedIndex2) {
            return;
        }

        this.selectedIndex2 = index;

        // Index 0 shows the top header. Any other index shows the middle one and resets the chart
        // data. The bottom header and the empty hint are always hidden.
        if (index == 0) {
            this.headerTopView.setVisibility(View.VISIBLE);
            this.headerBottomView.setVisibility(View.GONE);
            this.headerMiddleView.setVisibility(View.GONE);
            this.emptyHint.setVisibility(View.GONE);
        } else {
            this.headerTopView.setVisibility(View.GONE);
            this.headerBottomView.setVisibility(View.GONE);
            this.headerMiddleView.setVisibility(View.VISIBLE);
            this.emptyHint.setVisibility(View.GONE);
            this.resetChartData();
        }

    }

    public final void refreshMovingAverages() {
        // Each period is averaged over its own list: 5 over closeValues, 10 over highValues, 20
        // over lowValues.
        ma5Entries = calculateMa(5, closeValues);
        ma10Entries = calculateMa(10, highValues);
        ma20Entries = calculateMa(20, lowValues);
        ma40 = calculateMa(40, ma40Values);
        ma60 = calculateMa(60, ma60Values);
        // Each set is created once with its color and style. Later calls only swap entries, so
        // styling such as B1(false) on ma20 persists.
        if (ma5DataSet == null) {
            ma5DataSet = createLineSet(ma5Entries, "ma5Line", ColorCache.getColor2(2131100814));
        } else {
            ma5DataSet.setValues(ma5Entries);
        }

        if (ma10DataSet == null) {
            ma10DataSet = createLineSet(ma10Entries, "ma10Line", ColorCache.getColor2(2131100891));
        } else {
            ma10DataSet.setValues(ma10Entries);
        }

        if (ma20DataSet == null) {
            ma20DataSet = createLineSet(ma20Entries, "ma20Line", ColorCache.getColor2(2131100733));
            ma20DataSet.setDrawCircles(false);
        } else {
            ma20DataSet.setValues(ma20Entries);
        }

        // ma30Line holds the 40-period average.
        if (ma30Line == null) {
            ma30Line = createLineSet(ma40, "ma40Line", ColorCache.getColor2(2131099916));
        } else {
            ma30Line.setValues(ma40);
        }

        if (ma60DataSet == null) {
            ma60DataSet = createLineSet(ma60, "ma60Line", ColorCache.getColor2(2131100824));
        } else {
            ma60DataSet.setValues(ma60);
        }

    }
}
