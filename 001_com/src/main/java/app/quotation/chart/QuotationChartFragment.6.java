package app.quotation.chart;

import android.view.View;
import android.widget.TextView;

import bd.ChangeColorHelper;
import bd.IndicatorCalc;
import bd.IndicatorData;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ThemeUtil;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nm.ColorUtils;
import com.github.mikephil.charting.data.CandleDataSet;
import com.lanlenix.utils.StringUtils;

/**
 * Fills the price info row and the indicator charts for one quotation. There are two info-row
 * layouts: one for daily K-line bars (showKLineInfo) and one for tick data (showTickInfo). The
 * indicator data sets are built lazily and later updated in place.
 */
public class QuotationChartFragment extends BaseQuotationFragment2 {
    public TextView fifthLabelText;
    public TextView sixthLabelText;
    public int chartIndex;
    public CombinedChart volumeChart;
    public CombinedChart indicatorChart;
    public int priceDecimals;
    public CombinedChart mainChart2;
    public CandleDataSet candleDataSet;
    public BarDataSet indexBarSet;
    public BarDataSet subIndexBarSet;
    public TextView changeLabel;
    public BarDataSet volumeBarSet;
    public TextView changeLabel2;
    public BarDataSet macdBarSet;
    /**
     * Reference price for change values, change colours, percent change and the symmetric axis
     * range in updateAxisRange.
     */
    public float prevClose;
    public LineDataSet ma5DataSet;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public LineDataSet ma10DataSet;
    public LineDataSet ma20DataSet;
    public LineDataSet ma30Line;
    public LineDataSet ma60DataSet;
    public LineDataSet[] macdSets;
    public LineDataSet[] kdjSets;
    public LineDataSet[] rsiSets;
    public LineDataSet[] cciLines;
    public LineDataSet[] bollSets;
    public LineDataSet[] wrSets;
    public LineDataSet[] atrLines;
    public LineDataSet[] psySets;
    public TextView indicatorTitle;
    public LineDataSet[] biasLines;
    public TextView indicatorFirstValue;
    public LineDataSet[] dmiSets;
    public TextView indicatorSecondValue;
    public LineDataSet[] mtmSets;
    public TextView indicatorThirdValue;
    public LineDataSet[] obvSets;
    public TextView indicatorHint;
    public LineDataSet[] rocSets;
    public TextView subIndicatorTitle;
    public LineDataSet[] vrSets;
    public TextView subIndicatorFirstValue;
    public cd.c_2 indicatorCalc;
    public TextView subIndicatorSecondValue;
    public TextView subIndicatorThirdValue;
    public TextView subIndicatorHint;
    public DialogKLineTab klineTabDialog;
    public double[] closeArray;
    public TextView timeText;
    public double[] highArray;
    public TextView firstValueText;
    public double[] closePrices;
    public TextView secondValueText;
    public TextView thirdValueText;
    public TextView fourthValueText;
    public TextView fifthValueText;
    public TextView sixthValueText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public TextView tradingStatusText;
    public TextView firstLabelText;
    public double[] adxrValues;
    public TextView secondLabelText;
    /**
     * bufferA and bufferB are scratch arrays shared by the ATR and BIAS calculations, and
     * adxValues is also used by BIAS. Each update method zeroes and refills them, so their
     * contents belong to whichever indicator ran last.
     */
    public double[] bufferA;
    public TextView thirdLabelText;
    public double[] bufferB;
    public TextView fourthLabelText;
    public double[] adxValues;
    public String baseUrl = "";
    public String period = "line";
    public double contractMultiplier = 1.0;
    public boolean dataLoaded = false;
    public int klinePeriod = 1;
    public int advanceLineIndex = 1;
    public final int advanceVolumeIndex;
    public List<Double> closeValues;
    public List<Double> highValues;
    public List<Double> lowValues;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public cd.d_2 highSeries;
    public cd.d_2 lowSeries;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexMap2;

    public final void showKLineInfo(int index, boolean useLivePrice, Quotation_details_two_bean.Qd_two_Data liveData) {
        if (dailyKlines.size() > 0) {
            firstLabelText.setText("\u5f00\u76d8");
            secondLabelText.setText("\u6700\u9ad8");
            thirdLabelText.setText("\u6210\u4ea4\u91cf");
            fourthLabelText.setText("\u6536\u76d8");
            fifthLabelText.setText("\u6700\u4f4e");
            sixthLabelText.setText("\u6301\u4ed3\u91cf");
            // The index is clamped into [0, size - 1], so an out-of-range crosshair position shows
            // the nearest bar.
            if (index > dailyKlines.size() - 1) {
                index = dailyKlines.size() - 1;
            }

            if (index < 0) {
                index = 0;
            }

            Quotation_details_four_bean.Quotation_details_four_beanData currentKLine = this.dailyKlines.get(index);
            Quotation_details_four_bean.Quotation_details_four_beanData prevKLine;
            // The first bar has no predecessor, so a newly constructed record is compared against
            // instead.
            if (index > 0) {
                prevKLine = this.dailyKlines.get(index - 1);
            } else {
                prevKLine = (new Quotation_details_four_bean()).new Quotation_details_four_beanData();
            }

            // The labels have already been set at this point, but the values are left untouched
            // for a record without an instrument id.
            if (StringUtils.isEmpty(currentKLine.instrument_id)) {
                return;
            }

            if (useLivePrice) {
                float change = liveData.LastPrice - this.prevClose;
                // As in the tick view, a zero live price counts as no change, so the close value
                // is not coloured as a fall.
                if (liveData.LastPrice == 0.0F) {
                    change = 0.0F;
                }

                this.fourthValueText.setTextColor(this.changeColor(change));
            } else {
                this.fourthValueText.setTextColor(this.changeColor(currentKLine.close_price - currentKLine.open_price));
            }

            this.firstValueText.setTextColor(this.changeColor(currentKLine.open_price - prevKLine.close_price));
            this.secondValueText.setTextColor(ColorCache.getColor2(2131100869));
            this.fifthValueText.setTextColor(ColorCache.getColor2(2131099916));
            this.thirdValueText.setTextColor(this.changeColor(currentKLine.open_price - currentKLine.close_price));
            this.sixthValueText.setTextColor(this.changeColor(currentKLine.open_interest - prevKLine.open_interest));
            this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKLine.open_price, this.priceDecimals));
            this.fourthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.close_price, this.priceDecimals));
            this.secondValueText.setText(NumUtils.formatDecimalAlias(currentKLine.highest_price, this.priceDecimals));
            this.fifthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.lowest_price, this.priceDecimals));
            this.thirdValueText.setText(NumUtils.formatDecimalAlias(currentKLine.volume, this.priceDecimals));
            if (this.isLimitReached()) {
                this.sixthValueText.setText("--");
            } else {
                this.sixthValueText.setText(NumUtils.formatDecimalAlias(currentKLine.open_interest, this.priceDecimals));
            }

            // The length check guards substring(5, 16). For a "yyyy-MM-dd HH:mm:ss" value, this
            // yields "MM-dd HH:mm" for the five intraday periods and "yy-MM-dd" for every other
            // period.
            if (currentKLine.datetime != null && currentKLine.datetime.length() > 16) {
                int periodType;
                switch (this.period) {
                    case "1min":
                        periodType = 0;
                        break;
                    case "5min":
                        periodType = 1;
                        break;
                    case "15min":
                        periodType = 2;
                        break;
                    case "1hour":
                        periodType = 3;
                        break;
                    case "30min":
                        periodType = 4;
                        break;
                    default:
                        periodType = -1;
                        break;
                }

                // Intraday periods show month-day and time, others show the date only
                switch (periodType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        this.timeText.setText(currentKLine.datetime.substring(5, 16));
                        break;
                    default:
                        this.timeText.setText("" + currentKLine.datetime.substring(2, 10));
                }
            } else {
                this.timeText.setText("");
            }

        }
    }

    public final void updateAxisRange() {
        CombinedChart chart = this.mainChart2;
        if (chart != null && chart.getLineData() != null && this.mainChart2.getLineData().getDataSetCount() != 0) {
            LineDataSet set = (LineDataSet) this.mainChart2.getLineData().getDataSets().get(0);
            // The first set supplies the range directly: whichever of set.e() and set.n() has the
            // larger magnitude.
            float range = Math.abs(set.getYMax()) > Math.abs(set.getYMin()) ? Math.abs(set.getYMax()) : Math.abs(set.getYMin());
            if (this.mainChart2.getLineData().getDataSets().size() > 1) {
                set = (LineDataSet) this.mainChart2.getLineData().getDataSets().get(1);
                // The second set is measured as a distance from prevClose and converted to a
                // percent of it before being compared with the first set's value. For example, a
                // distance of 3 at prevClose 100 becomes 3, and it wins over a range of 2.
                float maxDiff = Math.abs(set.getYMax() - this.prevClose) > Math.abs(set.getYMin() - this.prevClose) ? Math.abs(set.getYMax() - this.prevClose) : Math.abs(set.getYMin() - this.prevClose);
                if (range < maxDiff / this.prevClose * 100.0F) {
                    range = maxDiff / this.prevClose * 100.0F;
                }
            }

            // The band is padded by 10% and placed symmetrically around prevClose, so the
            // reference price sits at the vertical centre. For example, prevClose 100 and range 2
            // give an offset of 2.2: the left axis spans 97.8 to 102.2 and the right axis spans
            // -2.2 to 2.2.
            float offset = this.prevClose * (range * 1.1F) / 100.0F;
            AxisBase axis = this.mainChart2.getAxisLeft();
            axis.setAxisMaximum(this.prevClose + offset);
            axis.setAxisMinimum(this.prevClose - offset);
            axis = this.mainChart2.getAxisRight();
            // The right axis uses the same padded range as the left axis but around zero, so both
            // axes stay aligned.
            axis.setAxisMaximum(range * 1.1F);
            axis.setAxisMinimum(-(range * 1.1F));
        }
    }

    public final void showTickInfo() {
        if (this.threeDataList.size() > 0) {
            if (this.chartIndex > this.threeDataList.size() - 1) {
                this.chartIndex = this.threeDataList.size() - 1;
            }

            if (this.chartIndex - 1 < 0) {
                this.chartIndex = 0;
            }

            Quotation_details_three_bean.Qd_three_Data currentKline = this.threeDataList.get(this.chartIndex);
            float priceChange = currentKline.LastPrice - this.prevClose;
            // A zero last price is treated as no change, so the price is coloured as unchanged
            // instead of as a full drop to zero.
            if (currentKline.LastPrice == 0.0F) {
                priceChange = 0.0F;
            }

            int priceColor = ChangeColorHelper.getChangeColor(priceChange);
            this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
            this.firstValueText.setTextColor(priceColor);
            if (!this.isLimitReached() && !this.isHighlightEnabled() && !this.isComex()) {
                this.firstLabelText.setText("价格");
                this.secondLabelText.setText("涨跌值");
                this.thirdLabelText.setText("成交量");
                this.fourthLabelText.setText("均价");
                this.fifthLabelText.setText("涨跌幅");
                this.sixthLabelText.setText("持仓量");
                this.fourthValueText.setTextColor(priceColor);
                // Average price is turnover per unit volume per contract multiplier. For example,
                // turnover 500000, volume 10 and multiplier 5 give 10000. Zero volume gives
                // infinity or NaN here, not an exception, and the check below replaces that
                // result.
                double priceAverage = currentKline.Turnover / (double) currentKline.VolumeTotal / this.contractMultiplier;

                if (currentKline.VolumeTotal == 0.0F) {
                    priceAverage = currentKline.LastPrice;
                }

                if (this.isHighlightEnabled()) {
                    priceAverage = 0.0;
                }

                this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(priceAverage, this.priceDecimals));
                this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                if (this.baseUrl.startsWith("au")) {
                    priceChange = currentKline.LastPrice - this.prevClose;
                    if (currentKline.LastPrice == 0.0F) {
                        priceChange = 0.0F;
                    }

                    this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(priceAverage, this.priceDecimals));
                    this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                    this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
                }

                this.thirdValueText.setText(NumUtils.formatDecimalAlias(currentKline.Volume, this.priceDecimals));
                if (this.isLimitReached()) {
                    this.sixthValueText.setText("--");
                } else {
                    this.sixthValueText.setText(NumUtils.formatDecimalAlias(currentKline.OpenInterest, 0));
                }

                if (this.prevClose != 0.0F) {
                    // Percent change relative to prevClose. For example, a change of 2 at
                    // prevClose 100 shows as 2.00%. A zero prevClose takes the else path so there
                    // is no division by zero.
                    float changePercent = priceChange / this.prevClose * 100.0F;
                    this.fifthValueText.setText(NumUtils.formatSignedFloatFixed(changePercent) + "%");
                } else {
                    this.secondValueText.append("0");
                    this.fifthValueText.setText("0%");
                    this.sixthValueText.setText("0");
                }

                // Rows flagged isAddData show zero volume and open interest, whatever the record
                // holds.
                if (currentKline.isAddData) {
                    this.thirdValueText.setText(" 0");
                    this.sixthValueText.setText(" 0");
                }
            } else {
                // This layout has five fields: volume and open interest move to the fourth and
                // fifth slots, and the sixth label is hidden.
                this.firstLabelText.setText("价格");
                this.secondLabelText.setText("涨跌值");
                this.thirdLabelText.setText("涨跌幅");
                this.fourthLabelText.setText("成交量");
                this.fifthLabelText.setText("持仓量");
                this.sixthLabelText.setVisibility(View.GONE);
                this.fourthValueText.setText(NumUtils.formatDecimalTrimmed(currentKline.Volume, this.priceDecimals));
                this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                if (this.baseUrl.startsWith("au")) {
                    priceChange = currentKline.LastPrice - this.prevClose;
                    if (currentKline.LastPrice == 0.0F) {
                        priceChange = 0.0F;
                    }

                    this.secondValueText.setText(NumUtils.formatDecimalTrimmed(priceChange, this.priceDecimals));
                    this.firstValueText.setText(NumUtils.formatDecimalAlias(currentKline.LastPrice, this.priceDecimals));
                }

                if (this.isLimitReached()) {
                    this.fifthValueText.setText("--");
                } else {
                    this.fifthValueText.setText(NumUtils.formatDecimalAlias(currentKline.OpenInterest, 0));
                }

                if (this.prevClose != 0.0F) {
                    float changePercent = priceChange / this.prevClose * 100.0F;
                    this.thirdValueText.setText(NumUtils.formatSignedFloatFixed(changePercent) + "%");
                } else {
                    this.secondValueText.append("0");
                    this.thirdValueText.setText("0%");
                }

                if (currentKline.isAddData) {
                    this.fourthValueText.setText(" 0");
                }
            }

            String updateTime = currentKline.UpdateTime;
            String timeValue = "";
            // The time is taken as the first five characters of the second space-separated token.
            // A value without a space, or whose second token is five characters or fewer, shows an
            // empty time.
            if (updateTime.contains(" ")) {
                String[] parts = updateTime.split(" ");

                if (parts.length > 1) {
                    String timePart = parts[1];
                    if (timePart.length() > 5) {
                        timeValue = updateTime.split(" ")[1].substring(0, 5);
                    }
                }
            }

            this.timeText.setText("" + timeValue);
        }
    }

    /**
     * The cached data sets are nulled before reloading, so the update methods take their create
     * branch and build fresh sets instead of replacing entries in the old ones.
     */
    public final void resetChartData() {
        this.chartIndexMap.put(this.indicatorChart, 11);
        this.chartIndexMap.put(this.volumeChart, 6);
        this.klinePeriod = 1;
        this.candleDataSet = null;
        this.subIndexBarSet = null;
        this.indexBarSet = null;
        this.ma5DataSet = null;
        this.ma10DataSet = null;
        this.ma20DataSet = null;
        this.ma30Line = null;
        this.ma60DataSet = null;
        this.atrLines = null;
        this.biasLines = null;
        this.cciLines = null;
        this.dmiSets = null;
        this.psySets = null;
        this.rocSets = null;
        this.wrSets = null;
        this.mtmSets = null;
        this.obvSets = null;
        this.vrSets = null;
        this.bollSets = null;
        // The value lists are emptied before the reload so that new data is not added on top of
        // the previous instrument's or period's values.
        this.closeValues.clear();
        this.highValues.clear();
        this.lowValues.clear();
        this.ma40Values.clear();
        this.ma60Values.clear();
        this.refreshData();
        this.loadQuotationData();
    }

    public final void updateIndicatorLabels(int i, CombinedChart combinedChart) {
        // An out-of-range index falls back to the last bar. With an empty list it becomes -1, and
        // the resulting get failure is swallowed by the catch below.
        if ((i >= threeDataList.size()) || i < 0) {
            i = threeDataList.size() - 1;
        }
        // The value from chartIndexMap2 selects the indicator shown: 0 KDJ, 1 RSI, 2 MACD, 3
        // volume. Any other value only hides the hint.
        int m = chartIndexMap2.get(combinedChart);
        indicatorHint.setVisibility(View.GONE);

        try {
            if (0 == m) {
                // When a set is missing or too short, the previous title and values are left as
                // they were.
                if (kdjSets != null && kdjSets.length >= 3) {
                    List<Entry> vals2 = kdjSets[0].getValues();
                    List<Entry> vals3 = kdjSets[1].getValues();
                    List<Entry> vals4 = kdjSets[2].getValues();

                    indicatorTitle.setText(" KDJ(9,3,3)");
                    indicatorFirstValue.setText("K: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("D: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorThirdValue.setText("J: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (1 == m) {
                if (rsiSets != null && rsiSets.length >= 2) {
                    List<Entry> vals2 = rsiSets[0].getValues();
                    List<Entry> vals3 = rsiSets[1].getValues();

                    indicatorTitle.setText(" RSI(7,14)");
                    indicatorFirstValue.setText("RSI1: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("RSI2: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.INVISIBLE);
                }
            } else if (2 == m) {
                if (macdSets != null && macdSets.length >= 2 && macdBarSet != null) {
                    List<Entry> vals2 = macdSets[0].getValues();
                    List<Entry> vals3 = macdSets[1].getValues();
                    List<BarEntry> vals4 = macdBarSet.getValues();

                    indicatorTitle.setText(" MACD(12,26,9)");
                    indicatorFirstValue.setText("DIFF: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    indicatorSecondValue.setText("DEA: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    indicatorThirdValue.setText("STICK: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    indicatorFirstValue.setVisibility(View.VISIBLE);
                    indicatorSecondValue.setVisibility(View.VISIBLE);
                    indicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (3 == m) {
                if (volumeBarSet == null) {
                    return;
                }
                indicatorTitle.setText("CJL");
                indicatorFirstValue.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(i).Volume, priceDecimals));
                indicatorFirstValue.setVisibility(View.VISIBLE);
                indicatorSecondValue.setVisibility(View.INVISIBLE);
                indicatorThirdValue.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public final void updateAtrIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            // Only the first count slots are zeroed, so count must not exceed the buffer length.
            // Values left from an earlier, longer run stay beyond count.
            this.bufferA[i] = 0.0;
            this.bufferB[i] = 0.0;
        }

        // ATR uses a period of 26, and its two output series are written into bufferA and bufferB.
        IndicatorCalc.calcAtr(26, this.closeArray, this.closePrices, this.highArray, this.bufferA, this.bufferB);
        List<List<Entry>> entryLists = IndicatorData.toEntryLists(this.bufferA, this.bufferB, this.dailyKlines);
        // The sets are built once. Later calls keep the same LineDataSet objects and only replace
        // their entries through r1.
        if (this.atrLines == null) {
            this.atrLines = new LineDataSet[2];
            this.atrLines[0] = this.createLineSet(entryLists.get(0), "atr", ColorCache.getColor2(2131100891));
            this.atrLines[1] = this.createLineSet(entryLists.get(1), "atr2", ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968809));
            this.atrLines[0].setHighlightEnabled(true);
            this.atrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.atrLines[0].setValues(entryLists.get(0));
            this.atrLines[1].setValues(entryLists.get(1));
        }

    }

    public final void updateSubIndicatorLabels(int i, CombinedChart combinedChart) {
        if ((i >= threeDataList.size()) || i < 0) {
            i = threeDataList.size() - 1;
        }
        // The value from chartIndexMap2 selects the same indicators as in updateIndicatorLabels,
        // but it writes to the sub-indicator labels.
        int m = chartIndexMap2.get(combinedChart);
        subIndicatorHint.setVisibility(View.GONE);

        try {
            if (0 == m) {
                if (kdjSets != null && kdjSets.length >= 3) {
                    List<Entry> vals2 = kdjSets[0].getValues();
                    List<Entry> vals3 = kdjSets[1].getValues();
                    List<Entry> vals4 = kdjSets[2].getValues();

                    subIndicatorTitle.setText(" KDJ(9,3,3)");
                    subIndicatorFirstValue.setText("K: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("D: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorThirdValue.setText("J: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (1 == m) {
                if (rsiSets != null && rsiSets.length >= 2) {
                    List<Entry> vals2 = rsiSets[0].getValues();
                    List<Entry> vals3 = rsiSets[1].getValues();

                    subIndicatorTitle.setText(" RSI(7,14)");
                    subIndicatorFirstValue.setText("RSI1: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("RSI2: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.INVISIBLE);
                }
            } else if (2 == m) {
                if (macdSets != null && macdSets.length >= 2 && macdBarSet != null) {
                    List<Entry> vals2 = macdSets[0].getValues();
                    List<Entry> vals3 = macdSets[1].getValues();
                    List<BarEntry> vals4 = macdBarSet.getValues();

                    subIndicatorTitle.setText(" MACD(12,26,9)");
                    subIndicatorFirstValue.setText("DIFF: " + NumUtils.formatDecimalTrimmed(vals2.get(i).getY(), priceDecimals));
                    subIndicatorSecondValue.setText("DEA: " + NumUtils.formatDecimalTrimmed(vals3.get(i).getY(), priceDecimals));
                    subIndicatorThirdValue.setText("STICK: " + NumUtils.formatDecimalTrimmed(vals4.get(i).getY(), priceDecimals));
                    subIndicatorFirstValue.setVisibility(View.VISIBLE);
                    subIndicatorSecondValue.setVisibility(View.VISIBLE);
                    subIndicatorThirdValue.setVisibility(View.VISIBLE);
                }
            } else if (3 == m) {
                if (volumeBarSet == null) {
                    return;
                }
                subIndicatorTitle.setText("CJL");
                subIndicatorFirstValue.setText("VOL: " + NumUtils.formatDecimalTrimmed(threeDataList.get(i).Volume, priceDecimals));
                subIndicatorFirstValue.setVisibility(View.VISIBLE);
                subIndicatorSecondValue.setVisibility(View.INVISIBLE);
                subIndicatorThirdValue.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public final void updateBiasIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            this.bufferA[i] = 0.0;
            this.bufferB[i] = 0.0;
            this.adxValues[i] = 0.0;
        }

        // BIAS uses periods 6, 12 and 24, and the results go into bufferA, bufferB and adxValues
        // in that order.
        IndicatorCalc.calcBias(6, 12, 24, this.closePrices, this.bufferA, this.bufferB, this.adxValues);
        if (this.biasLines == null) {
            this.biasLines = new LineDataSet[3];
            this.biasLines[0] = this.createLineSet(IndicatorData.toEntries(this.bufferA, this.dailyKlines), "kdj-bias1", ThemeUtil.resolveThemeAttribute(this.getContext(), 2130968809));
            this.biasLines[1] = this.createLineSet(IndicatorData.toEntries(this.bufferB, this.dailyKlines), "bias2-d", ColorCache.getColor2(2131100891));
            this.biasLines[2] = this.createLineSet(IndicatorData.toEntries(this.adxValues, this.dailyKlines), "bias3-j", ColorCache.getColor2(2131100733));
            this.biasLines[0].setHighlightEnabled(true);
            this.biasLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.biasLines[0].r1(IndicatorData.toEntries(this.bufferA, this.dailyKlines));
            this.biasLines[1].r1(IndicatorData.toEntries(this.bufferB, this.dailyKlines));
            this.biasLines[2].r1(IndicatorData.toEntries(this.adxValues, this.dailyKlines));
        }

    }

    // Chart types 0-2 highlight on the line data set, type 3 on the bar data set
    public final void applyChartIndex(CombinedChart chart, int chartType) {
        // Types outside 0-3 get no highlight.
        if (chartType != 0 && chartType != 1 && chartType != 2) {
            if (chartType == 3) {
                chart.highlightValue(this.chartIndex, 1, 0);
            }
        } else {
            chart.highlightValue(this.chartIndex, 0);
        }

    }

    public final void updateCciIndicator(int count) {
        for (int i = 0; i < count; ++i) {
            this.adxrValues[i] = 0.0;
        }

        // The start and end positions 0 and count - 1 are both inclusive. The results land in
        // adxrValues, which is zeroed above.
        this.indicatorCalc.c(0, count - 1, this.closeArray, this.highArray, this.closePrices, 14, this.highSeries, this.lowSeries, this.adxrValues);
        if (this.cciLines == null) {
            this.cciLines = new LineDataSet[1];
            this.cciLines[0] = this.createLineSet(IndicatorData.toEntries(this.adxrValues, this.dailyKlines), "cci", -4070146);
            this.cciLines[0].setHighlightEnabled(true);
            this.cciLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            this.cciLines[0].r1(IndicatorData.toEntries(this.adxrValues, this.dailyKlines));
        }

    }

    /**
     * The two states use different text, colour and background resources. The trading colour comes
     * from the fragment's resources, the closed colour from the context.
     */
    public final void updateTradingStatus(boolean isTrading) {
        if (isTrading) {
            tradingStatusText.setText("\u2022 \u4ea4\u6613\u4e2d");
            tradingStatusText.setTextColor(getResources().getColor(2131100711));
            tradingStatusText.setBackgroundResource(2131231918);
        } else {
            tradingStatusText.setText("\u2022 \u5df2\u4f11\u5e02");
            tradingStatusText.setTextColor(ColorUtils.getColor(requireContext(), 2131099737));
            tradingStatusText.setBackgroundResource(2131231916);
        }
    }
}
