package app.quotation2;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.mine.activity.FuturesListActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.activity.YujingSettingActivity;
import com.lanlenix.quotation.fragment.QuotationBaseFragment;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.view.news.MarketNewsAdvert;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.api.SpotApi;
import app.chart.BarChartConfigurator;
import app.indicator.IndicatorCalculator;
import app.indicator.IndicatorSettings;
import app.quote.QuoteFetchHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import market.signal.ChangeFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.lanlenix.utils.SpUtils;

/**
 * 行情详情图表页：分时线、K线、成交量与均线
 */
public class QuotationChartFragment extends QuotationBaseFragment
{

    public LinearLayout bottomActionLayout;
    public List<Entry> ma40Entries;
    public double[] klineHistogramValues;
    public List<Entry> ma60Entries;
    /** K线横轴标签（下标 -> 时间） */
    public Map<Integer, String> klineLabelMap;
    public TextView changeTextView;
    /** 分时线当前显示的最后下标 */
    public int lineEndShowIndex;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;
    public int decimalPlaces;
    public ArrayList<BarEntry> volumeBarEntries;
    public BarChartConfigurator indicatorChartHelper;
    public CombinedChart chartPrimary;
    public CandleDataSet candleDataSet;
    public BarChartConfigurator volumeChartHelper;
    public CombinedChart chartSecondary;
    public BarDataSet klineVolumeBarSet;
    public List<String> indicatorNames;
    /** 分时图 */
    public CombinedChart lineChart;
    public BarDataSet klineIndicatorBarSet;
    public LineDataSet averageLineSet;
    public TextView ma5Text;
    public BarDataSet volumeBarSet;
    public ArrayList<Entry> averageLineEntries;
    public TextView ma10Text;
    public BarDataSet auxBars;
    public boolean autoScroll;
    public ArrayList<Entry> timeLineEntries;
    public TextView ma20Text;
    public LineDataSet openInterestLineSet;
    public boolean needsRefresh;
    public ArrayList<Entry> openInterestEntries;
    public TextView ma40Text;
    public LineDataSet ma5LineSet;
    public ArrayList<BarEntry> volumeEntries;
    public TextView ma60Text;
    public LineDataSet ma10LineSet;
    public float baseClose;
    public TextView maExtraText;
    public LineDataSet ma20LineSet;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public LineDataSet ma40LineSet;
    /** 分时线横轴标签（下标 -> 时间） */
    public Map<Integer, String> lineLabelMap;
    public LineDataSet ma60LineSet;
    public LineDataSet[] auxLines;
    public TextView askPriceText;
    public LineDataSet[] klineAuxLines;
    public TextView bidPriceText;
    public TextView openInterestText;
    public TextView lastPriceText;
    public TextView changeText;
    public TextView openInterestChangeText;
    public TextView highestPriceText;
    public LineDataSet[] kdjLineSets;
    public LineDataSet[] brLineSets;
    public View rootView;
    public TextView openPriceText;
    public TextView lowestPriceText;
    public ImageView changeIcon;
    public TextView settlementPriceText;
    public LineDataSet[] bollLines;
    public IndicatorSettings indicatorSettings;
    public QuoteFetchHelper quoteFetchHelper;
    public TextView preSettlementText;
    public TextView turnoverText;
    public DialogKLineTab dialogKlineTab;
    public TextView klineDateText;
    public View newsHeaderView;
    public double[] klineIndicatorValues;
    public TextView klineOpenText;
    public LinearLayout newsLayout;
    public double[] klineSignalValues;
    public TabLayout tabLayout;
    public TextView klineHighText;
    public MarketNewsAdvert newsAdvert;
    public double[] lineIndicatorValues;
    public TextView klineLowText;
    public double[] lineSignalValues;
    public TextView volumeText;
    public TextView klineCloseText;
    public double[] lineHistogramValues;
    public View headerView2;
    public TextView klineChangeText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public double[] lineAverageValues;
    public View footerView;
    public TextView klineChangeRateText;
    public ArrayList<CandleEntry> candleEntries;
    public View infoBar;
    public TextView klineVolumeText;
    public TextView klineAmountText;
    public double[] klineAverageValues;
    public TextView klineOpenInterestText;
    public List<Entry> ma5Entries;
    public TextView priceUnitText;
    public TextView klineAverageText;
    public List<Entry> ma10Entries;
    public View collectLayout;
    public TextView klineSettleText;
    public List<Entry> ma20Entries;
    public String productCode = "";
    public String klineType = "line";
    public String instrumentId = "";
    public ArrayList<String> favoriteList = new ArrayList<>();
    public int viewMode = -1;
    /** 是否已加入自选 */
    public boolean isFavorite = false;
    public double contractMultiplier = 1.0;
    public int pageIndex = 1;
    public int tickPageIndex = 1;
    public boolean isInitialized;
    public int selectedIndicator;
    public int entryCount;
    /** K线当前显示的最后下标 */
    public int klineEndShowIndex;
    public List<Double> ma5Values;
    public List<Double> ma10Values;
    public List<Double> ma20Values;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public IndicatorCalculator indicatorCalculator;
    public Handler uiHandler;
    public rx.subscriptions.CompositeSubscription disposables;
    public IAxisValueColorFormatter leftAxisFormatter;
    public IAxisValueColorFormatter rightAxisFormatter;
    public IAxisValueFormatter rightAxisLabelFormatter;
    public IAxisValueFormatter leftAxisLabelFormatter;


    // ============================================================
    // 事件处理
    // ============================================================

    private void subscribeRealtime(View v) {
        PermissionUtils.requestStorage(getActivity()).subscribe(a -> {
            onShareResult(a);
        });

    }

    private void onToggleClick(View v) {
        // Adding or removing a favourite needs a login; the same request code is used as in
        // onAlertSettingClick.
        if (!SpUtils.isLoggedIn()) {
            // 未登录时跳转登录
            LoginActivity.startLoginForResult(getActivity(), 777);
            return;
        }
        if (isFavorite) {
            removeFromWatchlist();
        } else {
            addToWatchlist();
        }

    }

    private void onPriceDetailClick(View v) {
        PriceCurrentActivity.start(getActivity(), instrumentId, productCode, decimalPlaces);
    }

    private void onFuturesListClick(View v) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity.class);
    }

    private void onAlertSettingClick(View v) {
        if (SpUtils.isLoggedIn()) {
            YujingSettingActivity.startForFragment(this, 2, productCode, "");
        } else {
            LoginActivity.startLoginForResult(getActivity(), 777);
        }
    }

    // ============================================================
    // 实时追加（appendLiveTick）
    // ============================================================

    public final void appendLiveTick(Quotation_details_two_bean.Qd_two_Data d) {
        if (d == null) return;
        // The visible width is read before the new bar is added, so setVisibleRange can keep the
        // same zoom once the chart has grown.
        float leftNum = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();

        // A new bar is built for every tick. Its open comes from this tick unless the new bean
        // already carries a nonzero open.
        Quotation_details_four_bean.Quotation_details_four_beanData b = new Quotation_details_four_bean().new Quotation_details_four_beanData();
        ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> arrayList = quotationList;
        // The previous bar is the base for the volume sums, so quotationList must hold at least
        // one bar; an empty list throws IndexOutOfBoundsException here.
        Quotation_details_four_bean.Quotation_details_four_beanData c = arrayList.get(arrayList.size() - 1);
        b.open_price = b.open_price == 0 ? d.LastPrice : b.open_price;
        b.close_price = d.LastPrice;
        if (b.close_price > b.highest_price)
            b.highest_price = b.close_price;
        if (b.lowest_price == 0)
            b.lowest_price = b.close_price;
        if (b.close_price < b.lowest_price)
            b.lowest_price = b.close_price;
        // Treats d.Volume as a running total and takes off what earlier bars already hold. For
        // example, if the last bar has init_volume 1000 and volume 200 and the tick says 1350,
        // this bar gets 150 and init_volume 1200.
        b.volume = d.Volume - c.init_volume - c.volume;
        // Carries the running total forward, so the next tick subtracts every earlier bar's
        // volume, this one included.
        b.init_volume = c.init_volume + c.volume;
        b.open_interest = d.OpenInterest;
        b.datetime = d.TradingDay + " " + d.UpdateTime;
        b.instrument_id = d.InstrumentID;
        quotationList.add(b);
        int position = quotationList.size() - 1;
        // Labels are cut from index 11 for "1min" and from 11 to 16 for "1hour" and "30min". Other
        // klineType values add no label, and text of 16 characters or fewer gets an empty label.
        if (b.datetime != null && b.datetime.length() > 16) {
            switch (klineType) {
                case "1min":
                    klineLabelMap.put(position, b.datetime.substring(11));
                    break;
                case "1hour":
                case "30min":
                    klineLabelMap.put(position, b.datetime.substring(11, 16));
                    break;
            }
        } else {
            klineLabelMap.put(position, "");
        }
        // The x value equals the list index, so candle, volume bar and label all share one
        // position.
        candleEntries.add(new CandleHighLowEntry(position,
                b.highest_price, b.lowest_price, b.open_price, b.close_price, false, false));
        // The bar colour follows the bar's own direction, close minus open, not the change from
        // the previous bar.
        int color3 = ChangeFormatter.changeColor(b.close_price - b.open_price);
        volumeBarEntries.add(new BarEntry(position, b.volume, color3));

        refreshCharts(true);
        // Follows the new bar only when the right edge was already within 1.5 of the last index.
        // With 100 bars the threshold is 98.5. A user scrolled back into history keeps their view.
        if (mainChart.getHighestVisibleX() >= quotationList.size() - 1.5) {
            entryCount = quotationList.size();
            setVisibleRange(leftNum);
        }
        updateMaLabels(klineEndShowIndex);
        updateIndicatorLabels(klineEndShowIndex, auxChartA);
        updateBarLabels(klineEndShowIndex, auxChartB);
    }

    public final boolean isLmeSymbol() {
        String str = productCode;
        return (str != null && str.startsWith("LME")) ? true : false;
    }

    public final void updatePriceMultiplier() {
        // Prefixes are checked in this order. Any code starting with "j" gets 100, and anything
        // unmatched gets 5. productCode must not be null here, unlike in isLmeSymbol.
        if (productCode.startsWith("sn") || productCode.startsWith("ni")) {
            contractMultiplier = 1;
        } else if (productCode.startsWith("au")) {
            contractMultiplier = 1000;
        } else if (productCode.startsWith("ag")) {
            contractMultiplier = 15;
        } else if (productCode.startsWith("rb") || productCode.startsWith("hc") || productCode.startsWith("wr")) {
            contractMultiplier = 10;
        } else if (productCode.startsWith("j")) {
            contractMultiplier = 100;
        } else {
            contractMultiplier = 5;
        }
    }


    // ============================================================
    // 分时线实时更新（updateLineChart）
    // ============================================================

    public final void updateLineChart(Quotation_details_three_bean.Qd_three_Data data) {
        if (data == null) return;
        if (lineChart == null || lineChart.getLineData() == null) return;
        if (chartSecondary == null || chartPrimary == null) return;

        // The first point ever starts at index 0 with a fixed tint, since there is no earlier
        // price to compare.
        if (threeDataList.size() == 0) {
            addThreeBeanEntry(data, 0,-1489578);
        } else {
            int l = threeDataList.size() - 1;
            Quotation_details_three_bean.Qd_three_Data localData = threeDataList.get(l);
            // When the same UpdateTime arrives again, the last point is replaced rather than
            // added, keeping the index at l.
            if (localData.UpdateTime.equals(data.UpdateTime)) {
                // 同一时间点：替换最后一条
                threeDataList.remove(threeDataList.size() - 1);
                lineChart.getLineData().getDataSetByIndex(0).removeLast();
                if (!isLmeSymbol() && !isSgxSymbol()) {
                    // LME and SGX charts hold only the time line (see setupLineChart), so a second
                    // data set exists only for other symbols.
                    lineChart.getLineData().getDataSetByIndex(1).removeLast();
                }
                // The third argument comes from the current last volume bar, not from a new price
                // comparison, because the previous point was just removed.
                addThreeBeanEntry(data, l,volumeBarSet.getEntryForIndex(chartPrimary.getBarData().getDataSetByIndex(0).getEntryCount() - 1).getColor());
            } else {
                float priceDiff = data.LastPrice - localData.LastPrice;
                // A new time point is tinted by its move against the previous point's LastPrice.
                addThreeBeanEntry(data, l + 1, ChangeFormatter.changeTint(priceDiff));
            }
        }
        // The point is added after its entries are built, so l or l + 1 matches its index in
        // threeDataList.
        threeDataList.add(data);
        // The indicator arrays are reallocated, zero-filled, to the new point count on every
        // update.
        lineIndicatorValues = new double[threeDataList.size()];
        lineSignalValues = new double[threeDataList.size()];
        lineHistogramValues = new double[threeDataList.size()];
        lineAverageValues = new double[threeDataList.size()];
        switchBarChart(true, chartSecondary);
        switchBarChart(true, chartPrimary);
        updateAxisScale();
        chartPrimary.notifyDataSetChanged();
        chartSecondary.notifyDataSetChanged();
        lineChart.notifyDataSetChanged();

        lineChart.invalidate();
        chartPrimary.invalidate();
        chartSecondary.invalidate();

        // While the bottom action layout is hidden, the shown index always follows the newest
        // point.
        if (bottomActionLayout.getVisibility() == View.GONE) {
            lineEndShowIndex = threeDataList.size() - 1;
        }
        System.out.println("nowEndShowIndex_line:" + lineEndShowIndex + "dataSize:" + threeDataList.size());
        // The indicator texts change only when the newest point is the one on display.
        if (lineEndShowIndex == threeDataList.size() - 1) {
            showIndicatorValue(threeDataList.size() - 1, chartSecondary);
            showSecondaryIndicatorValue(threeDataList.size() - 1, chartPrimary);
            if (bottomActionLayout.getVisibility() == View.VISIBLE && autoScroll) {
                updateQuoteInfo();
            }
        }
    }

    public final boolean isSgxSymbol() {
        String str = productCode;
        return str != null && str.startsWith("SGX");
    }

    public final void updateQuoteSummary(Quotation_details_two_bean.Qd_two_Data d, boolean x) {
        // A null askPriceText means the views are not bound yet, so nothing is written.
        if (d == null || askPriceText == null) {
            return;
        }
        // With x true, the unit text is left alone and the quote is shown even when show_flag is
        // false.
        if (!x) {
            priceUnitText.setText(d.price_unit);
        }
        if (!d.show_flag && !x) {
            lastPriceText.setText("--");
            changeText.setText("--");
            openPriceText.setText("--");
            openInterestChangeText.setText("--");
            askPriceText.setText("--");
            bidPriceText.setText("--");
            volumeText.setText("--");
            openInterestText.setText("--");
            changeIcon.setVisibility(View.GONE);
        } else {
            // baseClose is taken once, from the first nonzero PreSettlementPrice. While it is
            // still 0, later calls try again.
            if (baseClose == 0) {
                baseClose = d.PreSettlementPrice;
            }
            float preSettlementPrice = d.PreSettlementPrice;
            float lastPrice = d.LastPrice;
            // Both prices must be nonzero. This avoids dividing by zero and a change against a
            // missing price. For example, last 5230 and previous settlement 5200 give p = 30 and s
            // ≈ 0.577.
            boolean f = lastPrice != 0 && preSettlementPrice != 0;

            float p = f ? (lastPrice - preSettlementPrice) : 0;
            double s = f ? (p / preSettlementPrice * 100) : 0;
            mainChart.getAxisLeft().w0(d.LastPrice);
            mainChart.postInvalidate();
            int change = ChangeFormatter.changeTint(p);
            changeIcon.setImageResource(ChangeFormatter.changeIconRes(p));

            openPriceText.setText(NumUtils.format(d.OpenPrice, decimalPlaces));
            askPriceText.setText(NumUtils.format(d.BestAskPrice, decimalPlaces));
            bidPriceText.setText(NumUtils.format(d.BestBidPrice, decimalPlaces));

            // LME symbols show no open interest, which matches buildVolumeData leaving out the
            // open interest line for them.
            if (isLmeSymbol()) {
                openInterestText.setText("--");
                openInterestChangeText.setText("--");
            } else {
                openInterestText.setText(NumUtils.format(d.OpenInterest, 0));
                openInterestChangeText.setText(NumUtils.format(d.OpenInterest - d.PreOpenInterest, 0));
            }
            tickAdapter.setPreviousPrice(d.PreSettlementPrice);
            tickAdapter.notifyDataSetChanged();

            lastPriceText.setText(NumUtils.format(d.LastPrice, decimalPlaces));
            changeText.setText(f ? NumUtils.formatChange(p, decimalPlaces) + "(" + NumUtils.formatPercent(s) + "%)" : "--");
            volumeText.setText(NumUtils.format(d.Volume, 0));

            askPriceText.setTextColor(change);
            bidPriceText.setTextColor(change);
            openPriceText.setTextColor(change);
            lastPriceText.setTextColor(change);
            changeText.setTextColor(change);

            // This runs after the texts and colours are set, so a zero LastPrice shows "--" but
            // keeps the tint.
            if (d.LastPrice == 0) {
                lastPriceText.setText("--");
                changeText.setText("--");
            }
        }

    }

    // ============================================================
    // Tab 添加（addTab）
    // ============================================================

    public final View addTab(String str) {
        View view = createTabView(str);
        tabLayout.j(tabLayout.F().o(view));
        return view;
    }

    public final void refreshAfterLogin() {
        this.isFavorite = false;
        // isFavorite is cleared first and refilled only by onUserOptionsLoaded, and only when a
        // token is stored.
        if (!SpUtils.getString("token").equals("")) {
            rx.Subscription subscription = SpotApi
                    .fetchUserOptions(Spot.OptionType.Futures, false)
                    .subscribe(x -> {
                        onUserOptionsLoaded(x);
                    }, e -> {
                        ignoreFailure(e);
                    });
            // The subscription is kept in disposables alongside the others.
            disposables.add(subscription);
        }
    }

    // ============================================================
    // 分时图表数据设置：分时线 + 均线，及下方两个图表
    // ============================================================

    public final void setupLineChart(int offset) {
        // xs follows the iteration order of lineLabelMap's keys.
        float[] xs = new float[lineLabelMap.size()];
        Integer[] set = new Integer[lineLabelMap.size()];
        lineLabelMap.keySet().toArray(set);
        for (int m = 0; m < set.length; m++)
            xs[m] = set[m];
        // When data exists, only the entries are swapped in, so the styling set below stays. The
        // second set is touched only if present, because LME and SGX have one.
        if (this.lineChart.getData() != null && this.lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) this.lineChart.getLineData().getDataSetByIndex(0)).setValues(timeLineEntries);
            if (lineChart.getLineData().getDataSetCount() > 1) {
                ((LineDataSet) this.lineChart.getLineData().getDataSetByIndex(1)).setValues(averageLineEntries);
            }
            updateAxisScale();
            this.lineChart.getLineData().notifyDataChanged();
            this.lineChart.getCombinedData().notifyDataChanged();
            this.lineChart.notifyDataSetChanged();
        } else {
            // The time line is plotted on the right axis and the average line on the left axis.
            LineDataSet d1 = new LineDataSet(timeLineEntries, "分时线");
            d1.setDrawIcons(false);
            d1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            d1.setDrawValues(false);
            d1.c1(ColorUtils2.getColor2(2131100786));
            d1.setLineWidth(0.5f);
            d1.setDrawLastValue(false);
            d1.setDrawCircles(false);
            d1.setDrawFilled(true);
            d1.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.getAttrColor(getContext(), 2130968800), ColorUtils.getAttrColor(getContext(), 2130968798)}));
            d1.setFillAlpha(9);
            // 填充到图表最小值处
            d1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet a, LineDataProvider b) {
                    return b.getYChartMin();
                }
            });

            averageLineSet = new LineDataSet(averageLineEntries, "均线");
            averageLineSet.setDrawIcons(false);
            averageLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            averageLineSet.setDrawValues(false);
            averageLineSet.setLineWidth(1.0f);
            averageLineSet.c1(ColorUtils2.getColor2(2131099837));
            averageLineSet.setDrawLastValue(false);
            averageLineSet.setDrawCircles(false);


            CombinedData combinedChartData = new CombinedData();
            ScatterData marker = new ScatterData();

            // LME、SGX 品种不显示均线
            if (isLmeSymbol() || isSgxSymbol()) {
                combinedChartData.setData(new LineData(d1));
            } else {
                combinedChartData.setData(new LineData(d1, averageLineSet));
            }
            combinedChartData.setData(marker);
            this.lineChart.setData(combinedChartData);


            XAxis xAxis = this.lineChart.getXAxis();
            // An offset of 0 leaves the axis default unchanged.
            if (offset != 0) xAxis.setAxisMaximum(offset);
            xAxis.setLabelPositions(xs);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0f);
            xAxis.setLabelCount(4);
            xAxis.setGridLineWidth(1.0f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.h(ColorUtils.getAttrColor(getContext(), 2130968810));
            em.d_2.g();
            xAxis.W(em.d_2.b(requireContext(), 2131099692));
            YAxis yAxis = this.lineChart.getAxisLeft();
            yAxis.setLabelCount(4, true);
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setValueFormatter(leftAxisLabelFormatter);
            yAxis.setValueColorFormatter(leftAxisFormatter);
            yAxis.setXOffset(0.0f);
            yAxis.setDrawAxisLine(false);
            yAxis.setDrawGridLines(false);

            YAxis yAxis1 = this.lineChart.getAxisRight();
            yAxis1.setLabelCount(3, true);
            yAxis1.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis1.setValueFormatter(rightAxisLabelFormatter);
            yAxis1.setXOffset(5.0f);
            yAxis1.setGridLineWidth(1.0f);
            yAxis1.setValueColorFormatter(rightAxisFormatter);
            em.d_2.g();
            yAxis1.W(em.d_2.b(requireContext(), 2131099692));
            updateAxisScale();
        }
        lineChart.invalidate();


        // The two lower charts are rebuilt only when either one has no data; otherwise they are
        // refreshed in place.
        if (chartPrimary.getData() != null && chartSecondary.getData() != null) {
            switchBarChart(true, chartPrimary);
            switchBarChart(true, chartSecondary);
        } else {
            volumeChartHelper.showChartWithGrid(buildVolumeData(), lineLabelMap, offset, false);
            updateMacdLines(threeDataList.size());

            CombinedData combinedData = new CombinedData();
            combinedData.setData(new BarData(auxBars));

            // auxLines must hold at least two sets.
            combinedData.setData(new LineData(auxLines[0], auxLines[1]));
            indicatorChartHelper.showChart(combinedData, lineLabelMap, offset);
        }
        chartPrimary.invalidate();
        chartSecondary.invalidate();
        // With an empty threeDataList this passes -1.
        showSecondaryIndicatorValue(threeDataList.size() - 1, chartPrimary);
        showIndicatorValue(threeDataList.size() - 1, chartSecondary);
    }

    public final CombinedData buildVolumeData() {
        // New data sets are created on every call and replace the fields, so older references no
        // longer match the chart.
        openInterestLineSet = new LineDataSet(openInterestEntries, "持仓量线");
        openInterestLineSet.setDrawIcons(false);
        openInterestLineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        openInterestLineSet.setDrawValues(false);
        openInterestLineSet.setLineWidth(1.0f);
        openInterestLineSet.c1(ColorUtils2.getColor2(2131100786));
        openInterestLineSet.setDrawLastValue(false);
        openInterestLineSet.setDrawCircles(false);
        openInterestLineSet.setHighlightEnabled(false);
        openInterestLineSet.setDrawHorizontalHighlightIndicator(false);

        volumeBarSet = new BarDataSet(volumeEntries, "成交量");
        volumeBarSet.setDrawIcons(false);
        volumeBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        volumeBarSet.setDrawValues(false);
        volumeBarSet.setDrawLastValue(false);
        volumeBarSet.setHighlightEnabled(true);
        volumeBarSet.setColors();

        BarData barData = new BarData(volumeBarSet);
        barData.setHighlightEnabled(true);
        CombinedData combinedData = new CombinedData();
        // LME gets volume bars only, with no open interest line.
        boolean f = !isLmeSymbol();
        if (f) {
            combinedData.setData(new LineData(openInterestLineSet));
        }
        combinedData.setData(barData);
        return combinedData;
    }


    // ============================================================
    // 分时/K线 视图切换
    // ============================================================

    public void setViewMode(int i) {
        // Repeating the current mode does nothing, so resetIndicators runs only on a real change
        // away from mode 0.
        if (i == viewMode) return;
        viewMode = i;
        if (i == 0) {
            headerView2.setVisibility(View.VISIBLE);
            infoBar.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            changeTextView.setVisibility(View.GONE);
        } else {
            headerView2.setVisibility(View.GONE);
            infoBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            changeTextView.setVisibility(View.GONE);
            // Indicators are reset only when leaving mode 0.
            resetIndicators();
        }

    }

    public final void updateMaLines() {
        // Periods 5, 10, 20, 40 and 60 are each paired with their own value list.
        ma5Entries = calculateMovingAverage(5, ma5Values);
        ma10Entries = calculateMovingAverage(10, ma10Values);
        ma20Entries = calculateMovingAverage(20, ma20Values);
        ma40Entries = calculateMovingAverage(40, ma40Values);
        ma60Entries = calculateMovingAverage(60, ma60Values);
        // Each line set is created once and later only gets new entries, so its colour and style
        // stay.
        if (ma5LineSet == null) {
            ma5LineSet = createLineDataSet(ma5Entries, "ma5Line", ColorUtils2.getColor2(2131100786));
        } else {
            ma5LineSet.setValues(ma5Entries);
        }
        if (ma10LineSet == null) {
            ma10LineSet = createLineDataSet(ma10Entries, "ma10Line", ColorUtils2.getColor2(2131100851));
        } else {
            ma10LineSet.setValues(ma10Entries);
        }
        if (ma20LineSet == null) {
            ma20LineSet = createLineDataSet(ma20Entries, "ma20Line", ColorUtils2.getColor2(2131100705));
            ma20LineSet.setDrawCircles(false);
        } else {
            ma20LineSet.setValues(ma20Entries);
        }
        if (ma40LineSet == null) {
            ma40LineSet = createLineDataSet(ma40Entries, "ma40Line", ColorUtils2.getColor2(2131099915));
        } else {
            ma40LineSet.setValues(ma40Entries);
        }
        if (ma60LineSet == null) {
            ma60LineSet = createLineDataSet(ma60Entries, "ma60Line", ColorUtils2.getColor2(2131100793));
        } else {
            ma60LineSet.setValues(ma60Entries);
        }

    }

    public final void updateMaLabels(int x) {
        // Only ma5, ma10 and ma20 entries are checked, and x must be below the MA10 entry count.
        if (ma5Entries != null && ma10Entries != null && ma20Entries != null && x < ma10Entries.size()) {
            // An x outside 0 to size - 1 is replaced by quotationList.size().
            if (x >= quotationList.size() || x < 0) {
                x = quotationList.size();
            }
            ma5Text.setText("MA5: " + formatValueAt(ma5Values, x));
            ma10Text.setText("MA10: " + formatValueAt(ma10Values, x));
            ma20Text.setText("MA20: " + formatValueAt(ma20Values, x));
            ma40Text.setText("MA40: " + formatValueAt(ma40Values, x));
            ma60Text.setText("MA60: " + formatValueAt(ma60Values, x));
            maExtraText.setText("");
        }
    }

}
