package app.quotation2;

import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean.Quotation_details_four_beanData;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import datetime.DateUtils;
import market.signal.ChangeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lanlenix.utils.StringUtils;

public class QuotationChartFragment extends QuotationSubModeFragment {
    //K线
    public CandleDataSet candleDataSet;

    //第一副图
    public BarDataSet detailAdapter;
    public BarDataSet barSet;
    public BarDataSet auxBars;
    public LineDataSet[] auxLines;

    public LineDataSet[] brLineSets;
    public LineDataSet[] brLineSets2;

    public BarDataSet volumeDataSet;

    // K线
    public CombinedChart mainChart;

    public TextView indicatorValue2B;
    public TextView indicatorValue2C;
    public LineDataSet ma10LineSet;
    public LineDataSet ma40Series;
    public LineDataSet ma120LineSet;
    public LineDataSet ma10Set;
    public LineDataSet ma10Series;
    public LineDataSet extraLineSet;

    //第一副图
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;

    public TextView highLabel;

    public LineDataSet[] kdjLineSets;
    public LineDataSet[] extraLineSets;
    public LineDataSet[] atrLines;

    //K线周期类型
    public String klineType = "line";
    //K线数据
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public ArrayList<CandleEntry> candleEntries;
    //成交量
    public ArrayList<BarEntry> volumeBarEntries;

    public Map<Integer, String> tabTitleMap;

    public boolean dataLoaded = false;

    public int candleScale = 1;

    //最新的节点
    public int entryCount;
    public int lastIndex2;

    public List<Double> cachedValuesA;
    public List<Double> cachedValuesB;

    /**
     * Indexes 0 through 10 share one call and 11 takes another. Any other index does nothing.
     */
    public final void updateHighlight(CombinedChart chart, int index) {
        switch (index) {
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
                chart.highlightValue(lastIndex2, 0);
                break;
            case 11:
                chart.highlightValue(lastIndex2, 1, 0);
                break;
        }
    }

    /**
     * Nothing happens when the chart has no line data. Index 0 toggles the KDJ lines, 1 the extra
     * lines, 2 the aux bars with both aux lines, and 3 barSet with ma10LineSet. Other indexes are
     * ignored.
     */
    public final void setIndicatorVisible(CombinedChart chart, int index, boolean visible) {
        if (chart.getLineData() == null) return;

        switch (index) {
            case 0:
                if (kdjLineSets != null) {
                    for (int i = 0; i < kdjLineSets.length; i++) {
                        if (visible)
                            chart.getLineData().addDataSet(kdjLineSets[i]);
                        else
                            chart.getLineData().removeDataSet(kdjLineSets[i]);
                    }
                }
                break;
            case 1:
                if (extraLineSets != null) {
                    for (int i = 0; i < extraLineSets.length; i++) {
                        if (visible)
                            chart.getLineData().addDataSet(extraLineSets[i]);
                        else
                            chart.getLineData().removeDataSet(extraLineSets[i]);
                    }
                }
                break;

            case 2:
                // The null check is on auxBars only, yet auxLines[0] and auxLines[1] are read too.
                if (auxBars != null) {
                    if (visible) {
                        chart.getLineData().addDataSet(auxLines[0]);
                        chart.getLineData().addDataSet(auxLines[1]);
                        chart.getBarData().addDataSet(auxBars);

                    } else {
                        chart.getLineData().removeDataSet(auxLines[0]);
                        chart.getLineData().removeDataSet(auxLines[1]);
                        chart.getBarData().removeDataSet(auxBars);
                    }
                }
                break;
            case 3:
                if (barSet != null) {
                    if (visible) {
                        chart.getBarData().addDataSet(barSet);
                        chart.getLineData().addDataSet(ma10LineSet);
                    } else {
                        chart.getBarData().removeDataSet(barSet);
                        chart.getLineData().removeDataSet(ma10LineSet);
                    }
                }
                break;
        }
    }

    public final void refreshCharts(boolean skipMoveToSelection) {
        float range;

        // A fresh load shows 30 candles. When paging, the current visible width is kept so the
        // zoom does not jump.
        if (candleScale != 1) {
            range = mainChart.getHighestVisibleX() - mainChart.getLowestVisibleX();
        } else {
            range = 30f;
        }

        // Price arrays and the candle data set must be refreshed before either branch uses
        // candleDataSet.
        fillPriceArrays();
        updateCandleDataSet();


        //<editor-fold desc="K线图">
        if (candleDataSet != null && mainChart.getCombinedData() != null) {

            candleDataSet.setValues(candleEntries);

            mainChart.getCombinedData().getLineData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();

            mainChart.notifyDataSetChanged();
        } else {
            mainChart.clear();

            updateMaLines();

            CandleData data = new CandleData(new ICandleDataSet[]{candleDataSet});
            CombinedData cd = new CombinedData();
            app.express.fragment.H(data);

            //ma和其他主图指标
            LineData dataSets = new LineData(new ILineDataSet[]{ma10Set, ma10Series, extraLineSet, ma40Series, ma120LineSet});
            app.express.fragment.I(dataSets);

            mainChart.setData(cd);
        }

        //</editor-fold>

        //<editor-fold desc="第一副图">
        if (detailAdapter != null && auxChartA.getCombinedData() != null) {

            switchChartIndicator(true, auxChartA);

        } else {
            auxChartA.clear();

            updateMacd(quotationList.size());

            CombinedData data = new CombinedData();
            BarData barChartData = new BarData(new IBarDataSet[]{detailAdapter});
            data.setData(barChartData);
            data.setData(new LineData(new ILineDataSet[]{brLineSets[0], brLineSets[1]}));
            data.setHighlightEnabled(true);

            auxChartA.setData(data);
        }

        //</editor-fold>

        //<editor-fold desc="第二副图">
        if (volumeDataSet != null && auxChartB.getCombinedData() != null) {

            switchChartIndicator(true, auxChartB);

        } else {
            auxChartB.clear();

            updateVolumeDataSet();

            BarData barChartData = new BarData(new IBarDataSet[]{volumeDataSet});
            barChartData.setHighlightEnabled(true);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barChartData);
            combinedData.setData(new LineData());

            auxChartB.setData(combinedData);
        }

        //</editor-fold>

        if (!skipMoveToSelection) {
            setVisibleRange(range);
            refreshVisibleDays();
        }
    }

    public final void loadQuotations(List<Quotation_details_four_beanData> datas) {
        if (datas == null)
            return;

        entryCount = datas.size();

        // A fresh load (scale 1) replaces the whole list. Otherwise entryCount keeps the size of
        // the incoming batch, which counts the prepended rows.
        if (candleScale == 1) {
            entryCount = 0;

            quotationList.clear();
        }

        // All derived lists are rebuilt from the full quotationList on every load, because
        // prepending changes every x index.
        tabTitleMap.clear();
        candleEntries.clear();
        volumeBarEntries.clear();

        if (datas.size() > 0) {
            int size = datas.size();

            if (candleScale == 1) {
                // This is taken from the incoming list's size, before rows with an empty
                // instrument_id are dropped.
                lastIndex2 = size - 1;
                for (int i = 0; i < size; i++) {
                    Quotation_details_four_beanData data = datas.get(i);
                    if (!StringUtils.isEmpty(data.instrument_id)) { //为空时也不显示
                        quotationList.add(datas.get(i));
                    }
                }
            } else {
                // Paging in older data: walking backwards and inserting at position 0 keeps the
                // batch in its original order ahead of the rows already held, so new rows get the
                // lowest x values and every earlier row shifts right.
                for (int i = size - 1; i > -1; i--) { //倒序
                    Quotation_details_four_beanData data = datas.get(i);
                    if (!StringUtils.isEmpty(data.instrument_id)) { //为空时也不显示
                        quotationList.add(0, datas.get(i));
                    }
                }
            }
        }

        int[] ym = new int[]{0, 0};
        // week and month carry the current quarter's high and low, and month12 and year carry the
        // current year's. An index of -1 means nothing has been recorded.
        Extremum week = new Extremum(-1, Float.MIN_VALUE);
        Extremum month = new Extremum(-1, Float.MAX_VALUE);
        Extremum month12 = new Extremum(-1, Float.MIN_VALUE);
        Extremum year = new Extremum(-1, Float.MAX_VALUE);

        
        int highestInWeekIndex = -1;
        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so only highs
        // above zero can register as a month high.
        float highestInWeek = Float.MIN_VALUE;
        
        int lowestInWeekIndex = -1;
        float lowestInWeek = Float.MAX_VALUE;

        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        for (int i = 0; i < quotationList.size(); i++) {
            boolean last = i == quotationList.size() - 1;
            Quotation_details_four_beanData data = quotationList.get(i);

            if (data != null) {

                // For "yyyy-MM-dd HH:mm:ss", substring(11) gives "HH:mm:ss", (11, 16) gives
                // "HH:mm" and (2, 10) gives "yy-MM-dd". Other kline types, including the default
                // "line", put no label for this index.
                if (data.datetime != null && data.datetime.length() > 16) {
                    switch (klineType) {
                        case "1min":
                            tabTitleMap.put(i, data.datetime.substring(11));

                            break;

                        case "5min":
                        case "15min":
                        case "30min":
                        case "1hour":
                            tabTitleMap.put(i, data.datetime.substring(11, 16));
                            break;

                        case "1week":
                        case "1month":
                        case "1day":
                            tabTitleMap.put(i, data.datetime.substring(2, 10));
                            break;
                    }

                } else {
                    tabTitleMap.put(i, "");
                }

                CandleHighLowEntry entry = new CandleHighLowEntry(i, data.highest_price, data.lowest_price, data.open_price, data.close_price);

                candleEntries.add(entry);
                
                if ("1day".equals(klineType) && StringUtils.isNotEmpty(data.datetime) && data.datetime.length() > 10) {

                    int[] tym = new int[]{0, 0};
                    calendar.setTime(DateUtils.parseDateOrNow("yyyy-MM-dd", data.datetime.substring(0, 10)));
                    tym[0] = calendar.get(Calendar.YEAR);
                    tym[1] = calendar.get(Calendar.MONTH);

                    // Daily candles only. A month change, or the last row, closes the month just
                    // tracked. Its high and low get level 1, and they feed running quarter and
                    // year extremes. The first candle of each month only triggers this flush and
                    // is never counted in the new month's extremes. On the first row ym is still
                    // {0, 0}, so a flush runs with nothing recorded yet.
                    if (tym[0] != ym[0] || tym[1] != ym[1] || last) {
                        // 非同月
                        ym[0] = tym[0];
                        ym[1] = tym[1];
                        
                        // 是否季度交界点，大小周期分别记录
                        boolean week3 = false;
                        // Calendar.MONTH is zero-based, so 0, 3, 6 and 9 are January, April, July
                        // and October. Reaching one of them closes a quarter and marks its extreme
                        // with level 0x02. January alone also closes a year, which gets level
                        // 0x04.
                        if (tym[1] == 0 || tym[1] == 0x03 || tym[1] == 0x06 || tym[1] == 0x09 || last) {
                            week3 = true;
                        }
                        
                        // 是否年交界点，大小周期分别记录
                        boolean year5 = false;
                        if (tym[1] == 0 || last) {
                            year5 = true;
                        }

                        if (highestInWeekIndex >= 0 && highestInWeekIndex < candleEntries.size()) {
                            CandleHighLowEntry mEntry = (CandleHighLowEntry) candleEntries.get(highestInWeekIndex);
                            mEntry.setHighLowFlag(1, true, true);
                            if (highestInWeek > week.value) {
                                week.set(highestInWeekIndex, highestInWeek);
                            }
                            
                            if (week3) {
                                int weekIndex = week.index;
                                if (weekIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(weekIndex)).setHighLowFlag(0x02, true, true);
                                }
                                week.set(-1, Float.MIN_VALUE);
                            }
                            
                            if (highestInWeek > month12.value) {
                                month12.set(highestInWeekIndex, highestInWeek);
                            }
                            
                            if (year5) {
                                int m12Index = month12.index;
                                if (m12Index >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(m12Index)).setHighLowFlag(0x04, true, true);
                                }
                                month12.set(-1, Float.MIN_VALUE);
                            }
                        }


                        if (lowestInWeekIndex >= 0 && lowestInWeekIndex < candleEntries.size()) {
                            // 非同月
                            CandleHighLowEntry mEntry = (CandleHighLowEntry) candleEntries.get(lowestInWeekIndex);
                            mEntry.setHighLowFlag(1, false, true);
                            if (lowestInWeek < month.value) {
                                month.set(lowestInWeekIndex, lowestInWeek);
                
                            }
                            if (week3) {
                                int monthIndex = month.index;
                                if (monthIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(monthIndex)).setHighLowFlag(0x02, false, true);
                                }
                                month.set(-1, Float.MAX_VALUE);
                            }

                            if (lowestInWeek < year.value) {
                                year.set(lowestInWeekIndex, lowestInWeek);
                            }
                            if (year5) {
                                int yearIndex = year.index;
                                if (yearIndex >= 0) {
                                    ((CandleHighLowEntry)candleEntries.get(yearIndex)).setHighLowFlag(0x04, false, true);
                                }
                                year.set(-1, Float.MAX_VALUE);
                            }
                        }

                        highestInWeekIndex = lowestInWeekIndex = -1;

                        highestInWeek = Float.MIN_VALUE;
                        lowestInWeek = Float.MAX_VALUE;
                    } else {
                        // 记录当月的高点及低点
                        if (highestInWeek < data.highest_price) {
                            // Positions come from candleEntries rather than i, because rows that
                            // are null add no entry and i would then drift from the entry index.
                            highestInWeekIndex = candleEntries.size() - 1;
                            highestInWeek = data.highest_price;
                        }
                        if (lowestInWeek > data.lowest_price) {
                            lowestInWeekIndex = candleEntries.size() - 1;
                            lowestInWeek = data.lowest_price;
                        }
                    }
                }
                float diff = data.close_price - data.open_price;
                int barColor = ChangeFormatter.colorOf(diff);

                BarEntry volEntry =new BarEntry(i, data.volume, barColor);

                volumeBarEntries.add(volEntry);
            }
        }

        // With fewer than 30 rows this goes negative. For example, 12 rows give -18.
        if (entryCount == 0)
            entryCount = quotationList.size() - 30;


        // With no rows the three charts are cleared instead of refreshed. dataLoaded is still set
        // below.
        if (quotationList.size() == 0) {
            mainChart.clear();
            auxChartA.clear();
            auxChartB.clear();
        } else {
            refreshCharts(false);

            updateMaLabels(lastIndex2);

            updateIndicatorLabels(lastIndex2, auxChartA);
            updateBarLabels(lastIndex2, auxChartB);
        }

        dataLoaded = true;
    }

    /**
     * A mutable index and value pair, reused through set() so each boundary can reset it in place.
     */
    public static class Extremum {
        public int index;
        public float value;
        
        public Extremum(int index, float value) {
            this.index = index;
            this.value = value;
        }

        public Extremum set(int index, float value) {
            this.index = index;
            this.value = value;
            return this;
        }
    }
}
