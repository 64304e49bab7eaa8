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

import date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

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
                        if (visible) chart.getLineData().addDataSet(atrLines[i]);
                        else chart.getLineData().removeDataSet(atrLines[i]);
                    }
                }
                break;
            case 1:
                if (dmiSets != null) {
                    for (int i = 0; i < dmiSets.length; i++) {
                        if (visible) chart.getLineData().addDataSet(dmiSets[i]);
                        else chart.getLineData().removeDataSet(dmiSets[i]);
                    }
                }
                break;
            case 2:
                if (cciLines != null) {
                    for (int i = 0; i < cciLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(cciLines[i]);
                        else chart.getLineData().removeDataSet(cciLines[i]);
                    }
                }
                break;
            case 3:
                if (psyLines != null) {
                    for (int i = 0; i < psyLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(psyLines[i]);
                        else chart.getLineData().removeDataSet(psyLines[i]);
                    }
                }
                break;
            case 4:
                if (rocLines != null) {
                    for (int i = 0; i < rocLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(rocLines[i]);
                        else chart.getLineData().removeDataSet(rocLines[i]);
                    }
                }
                break;
            case 5:
                if (mtmLines != null) {
                    for (int i = 0; i < mtmLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(mtmLines[i]);
                        else chart.getLineData().removeDataSet(mtmLines[i]);
                    }
                }
                break;
            case 6:
                if (macdLines != null) {
                    // MACD uses the first two line sets plus the histogram bar set, all switched
                    // together.
                    if (visible) {
                        chart.getLineData().addDataSet(macdLines[0]);
                        chart.getLineData().addDataSet(macdLines[1]);
                        chart.getBarData().addDataSet(macdRenderer);
                    } else {
                        chart.getLineData().removeDataSet(macdLines[0]);
                        chart.getLineData().removeDataSet(macdLines[1]);
                        chart.getBarData().removeDataSet(macdRenderer);
                    }
                }
                break;
            case 7:
                if (kdjLines != null) {
                    for (int i = 0; i < kdjLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(kdjLines[i]);
                        else chart.getLineData().removeDataSet(kdjLines[i]);
                    }
                }
                break;
            case 8:
                if (rsiLines != null) {
                    for (int i = 0; i < rsiLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(rsiLines[i]);
                        else chart.getLineData().removeDataSet(rsiLines[i]);
                    }
                }
                break;
            case 9:
                if (wrLines != null) {
                    for (int i = 0; i < wrLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(wrLines[i]);
                        else chart.getLineData().removeDataSet(wrLines[i]);
                    }
                }
                break;
            case 10:
                if (biasLines != null) {
                    for (int i = 0; i < biasLines.length; i++) {
                        if (visible) chart.getLineData().addDataSet(biasLines[i]);
                        else chart.getLineData().removeDataSet(biasLines[i]);
                    }
                }
                break;
            case 11:
                if (reducedVolRenderer != null) {
                    if (visible) {
                        // When D is false on the current bar data, the chart is cleared and
                        // rebuilt around reducedVolRenderer instead of calling a.
                        if (!chart.getBarData().isHighlightEnabled()) {
                            chart.clear();
                            BarData bd = new BarData(reducedVolRenderer);
                            bd.setHighlightEnabled(true);
                            CombinedData modCd11 = new CombinedData();
                            modCd11.setData(bd);
                            // The empty LineData keeps getLineData() non-null; setSeriesVisible
                            // returns early when it is null.
                            modCd11.setData(new LineData());
                            chart.setData(modCd11);
                        } else {
                            chart.getBarData().addDataSet(reducedVolRenderer);
                        }
                    } else {
                        chart.getBarData().removeDataSet(reducedVolRenderer);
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
                            chart.getLineData().addDataSet(dayKdjDataSets[i]);
                        } else {
                            chart.getLineData().removeDataSet(dayKdjDataSets[i]);
                        }
                    }
                }
                break;
            case 1:
                if (dayRsiDataSets != null) {
                    for (int i = 0; i < dayRsiDataSets.length; i++) {
                        if (visible) {
                            chart.getLineData().addDataSet(dayRsiDataSets[i]);
                        } else {
                            chart.getLineData().removeDataSet(dayRsiDataSets[i]);
                        }
                    }
                }
                break;
            case 2:
                if (dayMacdHistSet != null) {
                    if (visible) {
                        chart.getLineData().addDataSet(dayMacdDataSets[0]);
                        chart.getLineData().addDataSet(dayMacdDataSets[1]);
                        chart.getBarData().addDataSet(dayMacdHistSet);
                    } else {
                        chart.getLineData().removeDataSet(dayMacdDataSets[0]);
                        chart.getLineData().removeDataSet(dayMacdDataSets[1]);
                        chart.getBarData().removeDataSet(dayMacdHistSet);
                    }
                }
                break;
            case 3:
                if (dayOhlcVolSet != null) {
                    if (visible) {
                        chart.getBarData().addDataSet(dayOhlcVolSet);
                        chart.getLineData().addDataSet(dayOhlcLine);
                    } else {
                        chart.getBarData().removeDataSet(dayOhlcVolSet);
                        chart.getLineData().removeDataSet(dayOhlcLine);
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
            maRenderer.setValues(yVals1);
            mChart.getCombinedData().getLineData().notifyDataChanged();
            mChart.getCombinedData().notifyDataChanged();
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
            barData.setHighlightEnabled(true);
            volumeChart.setData(barData);
        } else {
            cycleIndicator(true, volumeChart);
        }

        if (reducedVolRenderer == null || pluralChart.getCombinedData() == null) {
            pluralChart.clear();
            updateVolumeSet();
            BarData bd = new BarData(reducedVolRenderer);
            bd.setHighlightEnabled(true);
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
                    if (!StringUtils.isEmpty(quotations.get(i).instrument_id)) {
                        dailyKlines.add(quotations.get(i));
                    }
                }
            } else {
                // Walking backwards and inserting each item at 0 prepends the page in its own
                // order. Older page [a, b, c] before existing [d, e] gives [a, b, c, d, e]. Items
                // with an empty instrument_id are dropped.
                for (int i = size - 1; i > -1; i--) {
                    if (!StringUtils.isEmpty(quotations.get(i).instrument_id)) {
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
            if ("1day".equals(period) && StringUtils.isNotEmpty(quotation.datetime)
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
                        ((CandleHighLowEntry) yVals1.get(cycleMaxHigh)).setHighLowFlag(1, true, true);
                        // track the highest monthly high until the quarter changes
                        if (cycleMax > monthHigh.value) monthHigh.set(cycleMaxHigh, cycleMax);
                        if (isQuarterChange) {
                            if (monthHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthHigh.index)).setHighLowFlag(2, true, true);
                            monthHigh.set(-1, Float.MIN_VALUE);
                        }
                        // track the highest monthly high until the year changes
                        if (cycleMax > quarterHigh.value) quarterHigh.set(cycleMaxHigh, cycleMax);
                        if (isYearChange) {
                            if (quarterHigh.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterHigh.index)).setHighLowFlag(4, true, true);
                            quarterHigh.set(-1, Float.MIN_VALUE);
                        }
                    }
                    if (cycleMaxLow >= 0 && cycleMaxLow < yVals1.size()) {
                        ((CandleHighLowEntry) yVals1.get(cycleMaxLow)).setHighLowFlag(1, false, true);
                        // track the lowest monthly low until the quarter changes
                        if (cycleMin < monthLow.value) monthLow.set(cycleMaxLow, cycleMin);
                        if (isQuarterChange) {
                            if (monthLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(monthLow.index)).setHighLowFlag(2, false, true);
                            monthLow.set(-1, Float.MAX_VALUE);
                        }
                        // track the lowest monthly low until the year changes
                        if (cycleMin < quarterLow.value) quarterLow.set(cycleMaxLow, cycleMin);
                        if (isYearChange) {
                            if (quarterLow.index >= 0)
                                ((CandleHighLowEntry) yVals1.get(quarterLow.index)).setHighLowFlag(4, false, true);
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
