package app.quotation.chart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.ChangeColorHelper;
import helper.KLineTimeHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public String instrumentCode = "";
    public String period = "line";
    public CombinedChart mainChart;
    public CombinedChart volumeChart;
    public CombinedChart indicatorChart;
    public int selectedIndex2 = -1;
    public TextView dayRangeLabel;
    public int selectedIndex = 0;
    public int lastIndex;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public ArrayList<CandleEntry> candleEntries;
    public ArrayList<BarEntry> volumeBarEntries;
    public ArrayList<Entry> openInterestEntries;
    public ArrayList<Entry> changeEntries;
    public ArrayList<Entry> averageEntries;
    public float prevClose;
    public List<Entry> entries, closeEntries, highEntries, ma40, ma60;
    public int chartIndex;
    public int chartIndexH;
    public LinearLayout chartContainer;
    public TextView emptyHint;
    public ArrayList<BarEntry> barEntries;
    public Map<Integer, String> xLabels;
    public LineDataSet[] biasLines;
    public LineDataSet[] psySets;
    public double[] lowPrices;
    public TextView highLabel;
    public TextView closeLabel2;
    public TextView changeView;
    public TextView kdjTitle;

    public double[] openPrices;
    public double[] highPrices;
    public double[] closePrices;
    public double contractMultiplier = 1.0;
    public boolean dataLoaded = false;
    public boolean showIndicators;

    /**
     * A mutable index/value pair. set returns this so one instance can be reused.
     */
    public static class Extreme {
        public int idx;
        public float val;

        public Extreme(int i, float v) {
            idx = i;
            val = v;
        }

        public Extreme set(int i, float v) {
            idx = i;
            val = v;
            return this;
        }
    }

    /**
     * Applies one live quote to the chart: it either updates the last bar in place or appends a
     * new bar. dailyKlines must be non-empty, and each datetime must be at least 11 characters
     * long.
     */
    public final void updateLastCandle(Quotation_details_two_bean.Qd_two_Data d) {
        float lastPrice = d.LastPrice;
        float newVolume = d.Volume;
        float initVolume = dailyKlines.get(dailyKlines.size()-1).init_volume;
        float vol = dailyKlines.get(dailyKlines.size()-1).volume;
        Logger.info("-----交易量----前-- "+lastPrice+
        "   新成交量:"+ newVolume +
        "  initV:"+initVolume+
        " 数据V:"+ vol+
        " 数据"+dailyKlines.get(dailyKlines.size()-1).datetime.substring(11)+
        "   新"+d.UpdateTime);
        // Compares only the time part of the last bar's datetime, dropping the leading "yyyy-MM-dd
        // " (11 characters), with the quote's UpdateTime.
        boolean minuteDataMatch = KLineTimeHelper.isSameBar(instrumentCode, period, dailyKlines.get(dailyKlines.size() - 1).datetime.substring(11), d.UpdateTime);
        boolean sameBar;
        // Day, week and month bars match on the trading-day prefix instead, so minuteDataMatch is
        // ignored and no bar is appended for these periods.
        if ("1day".equals(period) || "1week".equals(period) || "1month".equals(period)) {
            sameBar = dailyKlines.get(dailyKlines.size() - 1).datetime.startsWith(d.TradingDay);
        } else if (!minuteDataMatch) {
            // The new bar is already complete after appendCandle, so sameBar is false and the
            // in-place update below is skipped.
            appendCandle(d);
            sameBar = false;
        }else {
            sameBar = true;
        }

        int idx = dailyKlines.size() - 1;

        if (sameBar) {
            // Update the high / low / open / close arrays used by the indicators
            highPrices[highPrices.length - 1]  = d.HighestPrice;      // H
            lowPrices[lowPrices.length - 1]    = d.LowestPrice;       // L
            openPrices[openPrices.length - 1]  = d.OpenPrice;         // O
            closePrices[closePrices.length - 1]= d.LastPrice;         // C
            int lastIdx = dailyKlines.size() - 1;
            CandleEntry candle = (CandleHighLowEntry) candleEntries.get(lastIdx);
            Quotation_details_four_bean.Quotation_details_four_beanData bean = dailyKlines.get(idx);
            bean.close_price = d.LastPrice;
            if (bean.highest_price < d.LastPrice) bean.highest_price = d.LastPrice;
            if (bean.lowest_price  > d.LastPrice) bean.lowest_price  = d.LastPrice;
            // Volume of this bar: current total volume minus the accumulated volume
            if(idx>0 && !"1day".equals(period)){
                bean.volume = d.Volume - bean.init_volume;
            }else {
                bean.volume = d.Volume;
            }
            bean.open_interest = d.OpenInterest;
            candle.t(d.LastPrice); candle.u(bean.highest_price); candle.w(bean.lowest_price);
            barEntries.get(barEntries.size() - 1).e(bean.volume);
            // The volume bar is coloured by the sign of close minus open, so it matches the
            // direction of the candle.
            int newIdx=ChangeColorHelper.getColorIndex(bean.close_price - bean.open_price);
            barEntries.get(barEntries.size() - 1).setColor(newIdx);
            candleEntries.set(lastIdx, candle);

            // These lists hold the 5, 10, 20, 40 and 60 averages, in that order. Only the last
            // point can change, so only that point is rebuilt.
            entries.set(entries.size() - 1, buildMaEntry(entries.size() - 1, 5));
            closeEntries.set(closeEntries.size() - 1, buildMaEntry(closeEntries.size() - 1, 10));
            highEntries.set(highEntries.size() - 1, buildMaEntry(highEntries.size() - 1, 20));
            ma40.set(ma40.size() - 1, buildMaEntry(ma40.size() - 1, 40));
            ma60.set(ma60.size() - 1, buildMaEntry(ma60.size() - 1, 60));

            ((CombinedData) mainChart.getData()).getLineData().notifyDataChanged();
            ((CombinedData) mainChart.getData()).getCandleData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();

            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
            cycleIndicator(true,volumeChart);
            cycleIndicator(true,indicatorChart);

            // The info labels are refreshed only while the highlighted index is the bar that just
            // changed.
            if (chartIndexH == idx) {
                refreshMaLabels(chartIndexH);
                updateChartH(chartIndexH,volumeChart);
                updateBackupIndicatorValues(chartIndexH,indicatorChart);
                if (chartContainer.getVisibility() == View.VISIBLE && showIndicators) {
                    showKLineInfo(idx, true, d);
                }
            }
        }

        float newPrice = d.LastPrice;
        float newVol = d.Volume;
        float initVolumeAfter = dailyKlines.get(dailyKlines.size()-1).init_volume;
        float volAfter = dailyKlines.get(dailyKlines.size()-1).volume;
        Logger.info("-----交易量----后-- "+newPrice+
                "   新成交量:"+ newVol +
                "  initV:"+initVolumeAfter+
                " 数据V:"+ volAfter+
                " 数据"+dailyKlines.get(dailyKlines.size()-1).datetime.substring(11)+
                "   新"+d.UpdateTime);
    }

    public final void addHistoryEntry(Quotation_details_three_bean.Qd_three_Data m,
                                 int xIndex, int color) {
        // 1. Average price
        if (m.Turnover != 0) {
            double avg = 0;
            if (m.VolumeTotal != 0 && contractMultiplier != 0) {
                // Average price is turnover divided by volume and by the multiplier. For example,
                // 3,900,000 / 10 / 5 = 78,000. If the volume or the multiplier is 0, the average
                // stays 0.
                avg = m.Turnover / m.VolumeTotal / contractMultiplier;
            }
            averageEntries.add(new Entry(xIndex, (float) NumUtils.roundDoubleFour(avg)));
        } else {
            // With no turnover, the average line sits at the previous close.
            averageEntries.add(new Entry(xIndex, prevClose));
        }

        // 2. Change in percent
        float c = m.LastPrice - prevClose;
        if (m.LastPrice == 0) c = 0;
        // For example, a last price of 101 against a previous close of 100 gives 1.0. A zero price
        // or a zero previous close plots 0.
        if (m.LastPrice != 0 && prevClose != 0) {
            changeEntries.add(new Entry(xIndex, NumUtils.roundFloatFour(c / prevClose * 100)));
        } else {
            changeEntries.add(new Entry(xIndex, 0));
        }

        // 3. Open interest / volume
        openInterestEntries.add(new Entry(xIndex, m.OpenInterest));
        volumeBarEntries.add(new BarEntry(xIndex, m.Volume, color));
    }

    public final boolean isComex() {
        return instrumentCode != null && instrumentCode.startsWith("COMEX");
    }

    public final boolean isLme() {
        return instrumentCode != null && instrumentCode.startsWith("LME");
    }

    // Updates the label showing the visible day range
    public void updateRangeText() {
        if (dayRangeLabel != null && mainChart != null && selectedIndex2 == 1) {
            // The visible x range is truncated to whole days, and the label is set only when
            // selectedIndex2 is 1.
            int days = (int) mainChart.getVisibleXRange();
            dayRangeLabel.setText(days + "天");
        }
    }

    public final void updateContractMultiplier() {
        // instrumentCode must be non-null here, unlike in isComex. Any code starting with "j" gets
        // 100, and unmatched codes get 5.
        if (instrumentCode.startsWith("sn") || instrumentCode.startsWith("ni")) {
            contractMultiplier = 1;
        }else if (instrumentCode.startsWith("au")) {
            contractMultiplier = 1000;
        } else if (instrumentCode.startsWith("ag")) {
            contractMultiplier = 15;
        } else if (instrumentCode.startsWith("rb") || instrumentCode.startsWith("hc") || instrumentCode.startsWith("wr")) {
            contractMultiplier = 10;
        } else if (instrumentCode.startsWith("j")) {
            contractMultiplier = 100;
        } else {
            contractMultiplier = 5;
        }
    }

    public final void appendCandle(Quotation_details_two_bean.Qd_two_Data latest) {
        if (latest == null) return;
        // The visible width is captured before the bar is added, so zoomCharts can restore the
        // same width afterwards.
        float range = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> data2 = dailyKlines;
        Quotation_details_four_bean.Quotation_details_four_beanData bean = new Quotation_details_four_bean().new Quotation_details_four_beanData();

        Quotation_details_four_bean.Quotation_details_four_beanData data = data2.get(data2.size() - 1);
        bean.open_price = bean.open_price == 0 ? latest.LastPrice : bean.open_price;

        bean.close_price = latest.LastPrice;
        if(latest.LastPrice > bean.highest_price){
            bean.highest_price = latest.LastPrice;
        }
        // A low of 0 counts as unset, so the first price becomes the low instead of 0 winning
        // every comparison.
        if(bean.lowest_price == 0)
            bean.lowest_price = latest.LastPrice;
        if(latest.LastPrice < bean.lowest_price){
            bean.lowest_price = latest.LastPrice;
        }
        // init_volume is the cumulative volume at the end of the previous bar, which the per-bar
        // subtraction in updateLastCandle relies on. For example, a previous bar with init 12,000
        // and volume 500, and a latest.Volume of 12,800, gives volume 300 and init 12,500.
        bean.volume = latest.Volume - data.init_volume - data.volume;
        bean.init_volume = data.init_volume + data.volume;
        bean.open_interest = latest.OpenInterest;
        bean.datetime = latest.TradingDay + " " + latest.UpdateTime;
        bean.instrument_id = latest.InstrumentID;

        dailyKlines.add(bean);
        int idx = dailyKlines.size() - 1;
        // A length over 16 guarantees that substring(11, 16) yields "HH:mm". Periods not listed in
        // the switch get no label.
        if(bean.datetime != null && bean.datetime.length() > 16){
            switch (period) {
                case "1min":
                    xLabels.put(idx, bean.datetime.substring(11));
                    break;
                case "1hour":
                case "30min":
                    xLabels.put(idx, bean.datetime.substring(11, 16));
                    break;
            }
        } else {
            xLabels.put(idx, "");
        }
        candleEntries.add(new CandleHighLowEntry(idx, bean.highest_price, bean.lowest_price, bean.open_price, bean.close_price,false,false));
        int colorIdx = ChangeColorHelper.getColorIndex(bean.close_price - bean.open_price);
        barEntries.add(new BarEntry(idx, bean.volume, colorIdx));

        refreshCharts(true);
        // The view follows the new bar only if it was showing the previous last bar. For example,
        // with 101 bars the threshold is 99.5.
        if (mainChart.getHighestVisibleX() >= dailyKlines.size() - 1.5) {
            lastIndex = dailyKlines.size();
            zoomCharts(range);
        }
        refreshMaLabels(chartIndexH);
        updateChartH(chartIndexH,volumeChart);
        updateBackupIndicatorValues(chartIndexH,indicatorChart);
    }
}
