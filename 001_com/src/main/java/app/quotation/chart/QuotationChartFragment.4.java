package app.quotation.chart;

import android.widget.TextView;

import color.ChangeColorHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.ClipboardUtils;

import date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public Map<Integer, String> xLabels;
    public int indicatorIndex;
    public CombinedChart mChart;
    public CombinedChart volumeChart;
    public TextView priceText;
    public CombinedChart pluralChart;
    public ArrayList<BarEntry> yVals2;
    public CandleDataSet maRenderer;
    public BarDataSet reducedVolRenderer;
    public BarDataSet macdRenderer;
    public BarDataSet dayOhlcVolSet;
    public BarDataSet dayMacdHistSet;
    public LineDataSet dayOhlcLine;
    public LineDataSet ma5Points;
    public LineDataSet ma10Points;
    public LineDataSet ma20Points;
    public LineDataSet ma30Points;
    public LineDataSet ma60Points;
    public LineDataSet[] dayMacdDataSets;
    public LineDataSet[] dayKdjDataSets;
    public LineDataSet[] dayRsiDataSets;
    public LineDataSet[] cciLines;
    public LineDataSet[] wrLines;
    public LineDataSet[] kdjLines;
    public LineDataSet[] atrLines;
    public LineDataSet[] mtmLines;
    public LineDataSet[] biasLines;
    public LineDataSet[] dmiSets;
    public LineDataSet[] psyLines;
    public LineDataSet[] rocLines;
    public LineDataSet[] macdLines;
    public TextView changeText;
    public LineDataSet[] rsiLines;
    public TextView statusText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public ArrayList<CandleEntry> yVals1;
    public TextView rangeText;
    // current period: "line" or a k-line interval such as "1day"
    public String period = "line";
    public double scaleFactor = 1.0;
    public int chartIndex = 0;
    public boolean dataLoaded = false;
    public int klinePeriod = 1;
    public int lastIndex;
    public int chartIndexH;

    /**
     * Mutable index and value pair reused while scanning, so each reset avoids a new allocation.
     */
    public static class Extreme {
        public int index;
        public float value;

        public Extreme(int index, float value) {
            this.index = index;
            this.value = value;
        }

        public Extreme set(int index, float value) {
            this.index = index;
            this.value = value;
            return this;
        }
    }

    /**
     * Toggles one indicator's data sets on a chart that already holds them. indicator is 0 to 11;
     * any other value does nothing. visible chooses a on the line or bar data, and false chooses
     * y.
     */
    public final void setSeriesVisible(CombinedChart chart, int indicator, boolean visible) {
        if (chart.getLineData() == null) return;
        switch (indicator) {
            case 0:
                if (atrLines != null) {
                    for (int i = 0; i < atrLines.length; i++) {
                        if (visible) chart.getLineData().a(atrLines[i]);
                        else chart.getLineData().y(atrLines[i]);
                    }
                }
                break;
            case 1:
                if (dmiSets != null) {
                    for (int i = 0; i < dmiSets.length; i++) {
                        if (visible) chart.getLineData().a(dmiSets[i]);
                        else chart.getLineData().y(dmiSets[i]);
                    }
                }
                break;
            case 2:
                if (cciLines != null) {
                    for (int i = 0; i < cciLines.length; i++) {
                        if (visible) chart.getLineData().a(cciLines[i]);
                        else chart.getLineData().y(cciLines[i]);
                    }
                }
                break;
            case 3:
                if (psyLines != null) {
                    for (int i = 0; i < psyLines.length; i++) {
                        if (visible) chart.getLineData().a(psyLines[i]);
                        else chart.getLineData().y(psyLines[i]);
                    }
                }
                break;
            case 4:
                if (rocLines != null) {
                    for (int i = 0; i < rocLines.length; i++) {
                        if (visible) chart.getLineData().a(rocLines[i]);
                        else chart.getLineData().y(rocLines[i]);
                    }
                }
                break;
            case 5:
                if (mtmLines != null) {
                    for (int i = 0; i < mtmLines.length; i++) {
                        if (visible) chart.getLineData().a(mtmLines[i]);
                        else chart.getLineData().y(mtmLines[i]);
                    }
                }
                break;
            case 6:
                if (macdLines != null) {
                    // MACD uses the first two line sets plus the histogram bar set, all switched
                    // together.
                    if (visible) {
                        chart.getLineData().a(macdLines[0]);
                        chart.getLineData().a(macdLines[1]);
                        chart.getBarData().a(macdRenderer);
                    } else {
                        chart.getLineData().y(macdLines[0]);
                        chart.getLineData().y(macdLines[1]);
                        chart.getBarData().y(macdRenderer);
                    }
                }
                break;
            case 7:
                if (kdjLines != null) {
                    for (int i = 0; i < kdjLines.length; i++) {
                        if (visible) chart.getLineData().a(kdjLines[i]);
                        else chart.getLineData().y(kdjLines[i]);
                    }
                }
                break;
            case 8:
                if (rsiLines != null) {
                    for (int i = 0; i < rsiLines.length; i++) {
                        if (visible) chart.getLineData().a(rsiLines[i]);
                        else chart.getLineData().y(rsiLines[i]);
                    }
                }
                break;
            case 9:
                if (wrLines != null) {
                    for (int i = 0; i < wrLines.length; i++) {
                        if (visible) chart.getLineData().a(wrLines[i]);
                        else chart.getLineData().y(wrLines[i]);
                    }
                }
                break;
            case 10:
                if (biasLines != null) {
                    for (int i = 0; i < biasLines.length; i++) {
                        if (visible) chart.getLineData().a(biasLines[i]);
                        else chart.getLineData().y(biasLines[i]);
                    }
                }
                break;
            case 11:
                if (reducedVolRenderer != null) {
                    if (visible) {
                        // When D is false on the current bar data, the chart is cleared and
                        // rebuilt around reducedVolRenderer instead of calling a.
                        if (!chart.getBarData().D()) {
                            chart.clear();
                            BarData bd = new BarData(reducedVolRenderer);
                            bd.F(true);
                            CombinedData modCd11 = new CombinedData();
                            modCd11.setData(bd);
                            // The empty LineData keeps getLineData() non-null; setSeriesVisible
                            // returns early when it is null.
                            modCd11.setData(new LineData());
                            chart.setData(modCd11);
                        } else {
                            chart.getBarData().a(reducedVolRenderer);
                        }
                    } else {
                        chart.getBarData().y(reducedVolRenderer);
                    }
                }
                break;
        }
    }

    /**
     * Indicators 0 to 10 are highlighted at chartIndexH on data set 0. Indicator 11 uses the
     * three-argument overload.
     */
    public final void applyChartMarkers(CombinedChart chart, int indicator) {
        switch (indicator) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                chart.highlightValue(chartIndexH, 0);
                break;
            case 11:
                chart.highlightValue(chartIndexH, 1, 0);
                break;
        }
    }


    /**
     * Same pattern as setSeriesVisible, but for the day-based sets and indicators 0 to 3 only.
     */
    public final void setLineSeriesVisible(CombinedChart chart, int indicator, boolean visible) {
        if (chart.getLineData() == null) return;
        switch (indicator) {
            case 0:
                if (dayKdjDataSets != null) {
                    for (int i = 0; i < dayKdjDataSets.length; i++) {
                        if (visible) {
                            chart.getLineData().a(dayKdjDataSets[i]);
                        } else {
                            chart.getLineData().y(dayKdjDataSets[i]);
                        }
                    }
                }
                break;
            case 1:
                if (dayRsiDataSets != null) {
                    for (int i = 0; i < dayRsiDataSets.length; i++) {
                        if (visible) {
                            chart.getLineData().a(dayRsiDataSets[i]);
                        } else {
                            chart.getLineData().y(dayRsiDataSets[i]);
                        }
                    }
                }
                break;
            case 2:
                if (dayMacdHistSet != null) {
                    if (visible) {
                        chart.getLineData().a(dayMacdDataSets[0]);
                        chart.getLineData().a(dayMacdDataSets[1]);
                        chart.getBarData().a(dayMacdHistSet);
                    } else {
                        chart.getLineData().y(dayMacdDataSets[0]);
                        chart.getLineData().y(dayMacdDataSets[1]);
                        chart.getBarData().y(dayMacdHistSet);
                    }
                }
                break;
            case 3:
                if (dayOhlcVolSet != null) {
                    if (visible) {
                        chart.getBarData().a(dayOhlcVolSet);
                        chart.getLineData().a(dayOhlcLine);
                    } else {
                        chart.getBarData().y(dayOhlcVolSet);
                        chart.getLineData().y(dayOhlcLine);
                    }
                }
                break;
        }
    }

    public final void refreshCharts(boolean keepZoom) {
        // A fresh load shows a fixed 30-candle window. A paged load keeps the width the user had
        // zoomed to, read before the data is replaced.
        float xRange = 30;
        if (klinePeriod != 1) {
            xRange = mChart.getHighestVisibleX() - mChart.getLowestVisibleX();
        }
        // Both arrays must be refilled before either branch below, because the in-place path hands
        // yVals1 straight to maRenderer.
        loadCandleArrays();
        refreshMovingAverages();

        // Rebuild the whole CombinedData when there is no renderer or no data yet; otherwise
        // update the existing sets in place so the chart keeps its state, then notify it.
        if (maRenderer == null || mChart.getCombinedData() == null) {
            mChart.clear();
            setupCandleChart();
            CandleData cd = new CandleData(maRenderer);
            CombinedData barOrder = new CombinedData();
            barOrder.setData(cd);
            barOrder.setData(new LineData(ma5Points, ma10Points, ma20Points, ma30Points, ma60Points));
            mChart.setData(barOrder);
        } else {
            maRenderer.r1(yVals1);
            mChart.getCombinedData().G().x();
            mChart.getCombinedData().x();
            mChart.notifyDataSetChanged();
        }

        // volumeChart holds the MACD histogram as bars plus two MACD lines. computeMacd is sized
        // by the full k-line count.
        if (macdRenderer == null || volumeChart.getCombinedData() == null) {
            volumeChart.clear();
            computeMacd(dailyKlines.size());
            CombinedData barData = new CombinedData();
            BarData bd = new BarData(macdRenderer);
            barData.setData(bd);
            barData.setData(new LineData(macdLines[0], macdLines[1]));
            barData.z(true);
            volumeChart.setData(barData);
        } else {
            cycleIndicator(true, volumeChart);
        }

        if (reducedVolRenderer == null || pluralChart.getCombinedData() == null) {
            pluralChart.clear();
            updateVolumeSet();
            BarData bd = new BarData(reducedVolRenderer);
            bd.F(true);
            CombinedData names = new CombinedData();
            names.setData(bd);
            // An empty LineData is set for the same reason as in setSeriesVisible case 11: a null
            // line data would make every later setSeriesVisible call on pluralChart return early.
            names.setData(new LineData());
            pluralChart.setData(names);
        } else {
            cycleIndicator(true, pluralChart);
        }

        // Zoom and range text are only reset when the caller does not ask to keep the current
        // view.
        if (!keepZoom) {
            zoomCharts(xRange);
            updateRangeText();
        }
    }

    /**
     * Fills dailyKlines, the x labels, candle entries and volume bars from one page of quotations,
     * then redraws all three charts.
     */
    public final void setQuotations(List<Quotation_details_four_bean.Quotation_details_four_beanData> quotations) {
        if (quotations == null) {
            return;
        }
        // For a paged load lastIndex becomes the raw size of the prepended page. klinePeriod 1
        // means a fresh load, which resets lastIndex and discards earlier k-lines.
        lastIndex = quotations.size();
        if (klinePeriod == 1) {
            lastIndex = 0;
            dailyKlines.clear();
        }

        xLabels.clear();
        yVals1.clear();
        yVals2.clear();

        if (quotations.size() > 0) {
            int size = quotations.size();
            if (klinePeriod == 1) {
                // Set only on a fresh load: the index of the last quotation in the raw list,
                // counted before empty instrument_ids are filtered out.
                chartIndexH = size - 1;
                for (int i = 0; i < size; i++) {
                    if (!ClipboardUtils.isEmpty(quotations.get(i).instrument_id)) {
                        dailyKlines.add(quotations.get(i));
                    }
                }
            } else {
                // Walking backwards and inserting each item at 0 prepends the page in its own
                // order. Older page [a, b, c] before existing [d, e] gives [a, b, c, d, e]. Items
                // with an empty instrument_id are dropped.
                for (int i = size - 1; i > -1; i--) {
                    if (!ClipboardUtils.isEmpty(quotations.get(i).instrument_id)) {
                        dailyKlines.add(0, quotations.get(i));
                    }
                }
            }
        }
        // previousYearMonth starts as {0, 0}, which no parsed year matches. So the first daily row
        // always takes the flush branch, and since nothing is tracked yet it only resets the cycle
        // state.
        int[] previousYearMonth = new int[2];
        // An Extreme with index -1 holds no candle yet. Float.MIN_VALUE is the smallest positive
        // float, not the most negative, so a high of zero or below never replaces the seed.
        Extreme monthHigh = new Extreme(-1, Float.MIN_VALUE);
        Extreme monthLow = new Extreme(-1, Float.MAX_VALUE);
        Extreme quarterHigh = new Extreme(-1, Float.MIN_VALUE);
        Extreme quarterLow = new Extreme(-1, Float.MAX_VALUE);
        Calendar gregorian = Calendar.getInstance(Locale.CHINA);
        int cycleMaxHigh = -1, cycleMaxLow = -1;
        float cycleMax = Float.MIN_VALUE, cycleMin = Float.MAX_VALUE;
        for (int i = 0; i < dailyKlines.size(); i++) {
            boolean isLast = i == dailyKlines.size() - 1;
            Quotation_details_four_bean.Quotation_details_four_beanData quotation = dailyKlines.get(i);
            if (quotation == null)
                continue;
            // Labels are cut by character position and need more than 16 characters. 11 to 16 is
            // the five characters after a ten-character date and one separator, and 2 to 10 drops
            // the first two year digits. Periods not listed here, such as "line", put no label for
            // that index.
            if (quotation.datetime != null && quotation.datetime.length() > 16) {
                switch (period) {
                    case "1hour":
                    case "15min":
                    case "30min":
                    case "5min":
                        xLabels.put(i, quotation.datetime.substring(11, 16));
                        break;
                    case "1min":
                        xLabels.put(i, quotation.datetime.substring(11));
                        break;
                    case "1day":
                    case "1month":
                    case "1week":
                        xLabels.put(i, quotation.datetime.substring(2, 10));
                        break;
                }
            } else {
                // An empty label keeps the index present when the datetime is too short.
                xLabels.put(i, "");
            }

            // Candle x is the row index i, matching the xLabels key and the volume bar x.
            yVals1.add(new CandleHighLowEntry(i, quotation.highest_price, quotation.lowest_price, quotation.open_price, quotation.close_price));

            // on daily k-lines, mark the monthly, quarterly and yearly highs and lows
            if ("1day".equals(period) && ClipboardUtils.isNotEmpty(quotation.datetime)
                    && quotation.datetime.length() > 10) {
                int[] yearMonth = new int[2];
                gregorian.setTime(DateUtils.parse("yyyy-MM-dd", quotation.datetime.substring(0, 10)));
                yearMonth[0] = gregorian.get(Calendar.YEAR);
                yearMonth[1] = gregorian.get(Calendar.MONTH);
                if (yearMonth[0] != previousYearMonth[0]
                        || yearMonth[1] != previousYearMonth[1] || isLast) {
                    previousYearMonth[0] = yearMonth[0];
                    previousYearMonth[1] = yearMonth[1];
                    // Calendar.MONTH is zero-based, so months 0, 3, 6 and 9 are the first months
                    // of the quarters and 0 is January. The month just closed is then folded into
                    // the quarter and year trackers before they reset.
                    boolean isQuarterChange = yearMonth[1] == 0 || yearMonth[1] == 3 || yearMonth[1] == 6 || yearMonth[1] == 9 || isLast;
                    boolean isYearChange = yearMonth[1] == 0 || isLast;
                    // The bounds check also skips the -1 "nothing tracked" state left by the reset
                    // below.
                    if (cycleMaxHigh >= 0 && cycleMaxHigh < yVals1.size()) {
                        ((CandleHighLowEntry) yVals1.get(cycleMaxHigh)).D(1, true, true);
                        // track the highest monthly high until the quarter changes
                        if (cycleMax > monthHigh.value) monthHigh.set(cycleMaxHigh, cycleMax);
                        if (isQuarterChange) {
                            if (monthHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthHigh.index)).D(2, true, true);
                            monthHigh.set(-1, Float.MIN_VALUE);
                        }
                        // track the highest monthly high until the year changes
                        if (cycleMax > quarterHigh.value) quarterHigh.set(cycleMaxHigh, cycleMax);
                        if (isYearChange) {
                            if (quarterHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterHigh.index)).D(4, true, true);
                            quarterHigh.set(-1, Float.MIN_VALUE);
                        }
                    }
                    if (cycleMaxLow >= 0 && cycleMaxLow < yVals1.size()) {
                        ((CandleHighLowEntry) yVals1.get(cycleMaxLow)).D(1, false, true);
                        // track the lowest monthly low until the quarter changes
                        if (cycleMin < monthLow.value) monthLow.set(cycleMaxLow, cycleMin);
                        if (isQuarterChange) {
                            if (monthLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthLow.index)).D(2, false, true);
                            monthLow.set(-1, Float.MAX_VALUE);
                        }
                        // track the lowest monthly low until the year changes
                        if (cycleMin < quarterLow.value) quarterLow.set(cycleMaxLow, cycleMin);
                        if (isYearChange) {
                            if (quarterLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterLow.index)).D(4, false, true);
                            quarterLow.set(-1, Float.MAX_VALUE);
                        }
                    }
                    // Reset so the next month's extremes are tracked from scratch.
                    cycleMaxHigh = -1;
                    cycleMaxLow = -1;
                    cycleMax = Float.MIN_VALUE;
                    cycleMin = Float.MAX_VALUE;
                } else {
                    // Only rows after the one that opened the month reach this branch.
                    // cycleMaxHigh and cycleMaxLow index yVals1, which has one entry per
                    // dailyKlines row.
                    if (quotation.highest_price > cycleMax) {
                        cycleMaxHigh = yVals1.size() - 1;
                        cycleMax = quotation.highest_price;
                    }
                    if (quotation.lowest_price < cycleMin) {
                        cycleMaxLow = yVals1.size() - 1;
                        cycleMin = quotation.lowest_price;
                    }
                }
            }

            // The volume bar color is derived from close minus open for the same row.
            final int vCol = ChangeColorHelper.getColor(quotation.close_price - quotation.open_price);
            yVals2.add(new BarEntry(i, quotation.volume, vCol));
        }

        // On a fresh load this points 30 candles before the end: 100 k-lines give 70. It goes
        // negative when fewer than 30 are loaded.
        if (lastIndex == 0) {
            lastIndex = dailyKlines.size() - 30;
        }
        // With no usable k-lines the charts are cleared instead of rebuilt, and dataLoaded is
        // still set. A null list returns earlier and leaves all state untouched.
        if (dailyKlines.size() == 0) {
            mChart.clear();
            volumeChart.clear();
            pluralChart.clear();
        } else {
            refreshCharts(false);
            refreshMaLabels(chartIndexH);

            updateChartH(chartIndexH, volumeChart);
            updateBackupIndicatorValues(chartIndexH, pluralChart);
        }
        dataLoaded = true;
    }
}
