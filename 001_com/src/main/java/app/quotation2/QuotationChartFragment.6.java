package app.quotation2;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import calc.IndexHolder;
import calc.IndicatorCalculator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;

import datetime.DateUtils;
import market.signal.ChangeFormatter;
import market.signal.ChartEntries;
import market.signal.TechnicalIndicators;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme.ThemeUtils;

public class QuotationChartFragment extends QuotationSubModeFragment {
    public double[] extraValues;
    public Map<Integer, String> tabTitleMap;
    public int lastIndex;
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;
    public int decimalPlaces;
    public CandleDataSet candleDataSet;
    public BarDataSet volumeDataSet;
    public CombinedChart klineChart;
    public BarDataSet detailAdapter;
    public BarDataSet barSet;
    public BarDataSet auxBars;
    public LineDataSet mainLineSet;
    public LineDataSet ma10Set;
    public LineDataSet ma10Series;
    public float baseClose;
    public LineDataSet extraLineSet;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public LineDataSet ma40Series;
    public LineDataSet ma120LineSet;
    public LineDataSet[] auxLines;
    public LineDataSet[] kdjLines;
    public LineDataSet[] extraLineSets;
    public LineDataSet[] cciLineSets;
    public LineDataSet[] bollLineSets2;
    public LineDataSet[] kdjLineSets;
    public LineDataSet[] atrLines;
    public LineDataSet[] dmaLineSets;
    public TextView indicatorTitle1;
    public LineDataSet[] biasLines;
    public TextView changeRateLabel;
    public LineDataSet[] dmiLineSets;
    public TextView dateLabelValue;
    public LineDataSet[] biasLines2;
    public TextView chartStartLabel;
    public LineDataSet[] dmaLineSets2;
    public TextView highestPriceText;
    public LineDataSet[] brLineSets;
    public TextView indicatorTitle2;
    public LineDataSet[] brLineSets2;
    public TextView avgPriceText;
    public IndicatorCalculator chartRendererTool;
    public TextView indicatorValue2B;
    public TextView indicatorValue2C;
    public TextView chartEndLabel;
    public double[] highPrices;
    public TextView amplitudeView;
    public double[] lowPrices;
    public TextView chartMinText;
    public double[] closePrices;
    public TextView changeText2;
    public double[] openPrices;
    public TextView bidPriceText2;
    public TextView amountTextView;
    public TextView actionBar;
    public double[] seriesValues;
    public TextView chartDateText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public TextView chartTimeText;
    public double[] buffer4;
    public TextView changeLabel2;
    public double[] buffer1;
    public TextView percentText;
    public TextView chartAmountText;
    public double[] avgValues;
    public TextView clockText;
    public TextView avgPriceLabel;
    public double[] bollValues2;
    public TextView changeRateLabel2;
    public TextView openInterestLabel;
    public double[] scratchValues;
    public String productCode = "";
    public int dataRange = -1;
    public double contractMultiplier = 1.0;
    public int candleScale = 1;
    public int currentCount;
    public List<Double> ma5Source;
    public List<Double> closeValues2;
    public List<Double> upperBandList;
    public List<Double> lowerBandList;
    public List<Double> confluenceList;
    public IndexHolder indicatorConfig;
    public IndexHolder indicatorParamsB;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexes;
    public Handler uiHandler;

    public final void updateAxisScale() {
        CombinedChart chart = klineChart;
        // This does nothing unless the kline chart exists and has at least one line data set.
        if (chart != null && chart.getLineData() != null && klineChart.getLineData().getDataSetCount() != 0) {
            DataSet firstSet = (LineDataSet) klineChart.getLineData().getDataSets().get(0);
            // Only magnitudes are kept, so the range is the larger of |e()| and |n()| of the first
            // set.
            float range = Math.abs(firstSet.getYMax());
            float lowRange = Math.abs(firstSet.getYMin());
            if (!(range > lowRange)) {
                range = lowRange;
            }

            // The second line set is measured as distance from baseClose and converted to percent,
            // so the two sets can be compared on one scale. For example, with baseClose 100 and a
            // value of e() at 103, diff is 3 and the percent is 3%.
            if (klineChart.getLineData().getDataSets().size() > 1) {
                DataSet secondSet = (LineDataSet) klineChart.getLineData().getDataSets().get(1);
                float diff = Math.abs(secondSet.getYMax() - baseClose);
                float lowDiff = Math.abs(secondSet.getYMin() - baseClose);
                if (!(diff > lowDiff)) {
                    diff = lowDiff;
                }

                float base = baseClose;
                if (range < diff / base * 100.0F) {
                    range = diff / base * 100.0F;
                }
            }

            // keep the price axis symmetric around the base close, with 10% headroom
            float percentRange = range * 1.1F;
            float priceOffset = baseClose * percentRange / 100.0F;
            AxisBase axisLeft = klineChart.getAxisLeft();
            axisLeft.setAxisMaximum(baseClose + priceOffset);
            axisLeft.setAxisMinimum(baseClose - priceOffset);
            AxisBase axisRight = klineChart.getAxisRight();
            axisRight.setAxisMaximum(percentRange);
            axisRight.setAxisMinimum(-percentRange);
        }
    }

    public final void updateQuoteInfo() {
        if (threeDataList.size() > 0) {
            // lastIndex is clamped into 0..size-1 before it is used as a list index. The second
            // check also turns any negative value into 0. An empty list skips the whole update.
            if (lastIndex > threeDataList.size() - 1) {
                lastIndex = threeDataList.size() - 1;
            }

            if (lastIndex - 1 < 0) {
                lastIndex = 0;
            }

            Quotation_details_three_bean.Qd_three_Data data = threeDataList.get(lastIndex);
            float lastPrice = data.LastPrice;
            float change = lastPrice - baseClose;
            // A last price of 0 is treated as having no trade, so the change is shown as 0 instead
            // of -baseClose.
            if (lastPrice == 0.0F) {
                change = 0.0F;
            }

            int tint = ChangeFormatter.changeTint(change);
            chartMinText.setText(NumUtils.formatFloat(data.LastPrice, decimalPlaces));
            chartMinText.setTextColor(tint);
            // Symbols outside the LME, COMEX and collected groups get the six-field layout with an
            // average price. The other branch reuses the same views under shifted labels and hides
            // the open interest label.
            if (!isLmeSymbol() && !isCollected() && !isComexSymbol()) {
                chartTimeText.setText("价格");
                changeLabel2.setText("涨跌值");
                chartAmountText.setText("成交量");
                avgPriceLabel.setText("均价");
                changeRateLabel2.setText("涨跌幅");
                openInterestLabel.setText("持仓量");
                amountTextView.setTextColor(tint);
                double turnover = data.Turnover;
                float volumeTotal = data.VolumeTotal;
                // The average price is turnover divided by volume and then by the contract
                // multiplier. For example, 1,000,000 / 20 / 5 gives 10,000. With zero volume the
                // quotient is not a real price, so the last price is shown instead.
                double average = turnover / volumeTotal / contractMultiplier;
                if (volumeTotal == 0.0F) {
                    average = data.LastPrice;
                }

                if (isCollected()) {
                    average = 0.0;
                }
                amountTextView.setText(NumUtils.formatDouble(average, decimalPlaces));
                changeText2.setText(NumUtils.formatDouble(change, decimalPlaces));
                if (productCode.startsWith("au")) {
                    float auPrice = data.LastPrice;
                    change = auPrice - baseClose;
                    if (auPrice == 0.0F) {
                        change = 0.0F;
                    }

                    amountTextView.setText(NumUtils.formatDouble(average, decimalPlaces));
                    changeText2.setText(NumUtils.formatDouble(change, decimalPlaces));
                    chartMinText.setText(NumUtils.formatFloat(data.LastPrice, decimalPlaces));
                }

                bidPriceText2.setText(NumUtils.formatFloat(data.Volume, decimalPlaces));
                if (isLmeSymbol()) {
                    chartDateText.setText("--");
                } else {
                    chartDateText.setText(NumUtils.formatFloat(data.OpenInterest, 0));
                }

                // The percent is computed only when baseClose is nonzero. For example, a change of
                // 2 on a base of 400 shows 0.5%.
                if (baseClose != 0.0F) {
                    actionBar.setText(NumUtils.formatPercent(change / baseClose * 100.0F) + "%");
                } else {
                    changeText2.append("0");
                    actionBar.setText("0%");
                    chartDateText.setText("0");
                }

                // This must come after the text above is set: for added data points it overwrites
                // the volume and open interest with " 0".
                if (data.isAddData) {
                    bidPriceText2.setText(" 0");
                    chartDateText.setText(" 0");
                }
            } else {
                chartTimeText.setText("价格");
                changeLabel2.setText("涨跌值");
                chartAmountText.setText("涨跌幅");
                avgPriceLabel.setText("成交量");
                changeRateLabel2.setText("持仓量");
                openInterestLabel.setVisibility(View.GONE);
                amountTextView.setText(NumUtils.formatDouble(data.Volume, decimalPlaces));
                changeText2.setText(NumUtils.formatDouble(change, decimalPlaces));
                if (productCode.startsWith("au")) {
                    float auPrice = data.LastPrice;
                    change = auPrice - baseClose;
                    if (auPrice == 0.0F) {
                        change = 0.0F;
                    }

                    changeText2.setText(NumUtils.formatDouble(change, decimalPlaces));
                    chartMinText.setText(NumUtils.formatFloat(data.LastPrice, decimalPlaces));
                }

                if (isLmeSymbol()) {
                    actionBar.setText("--");
                } else {
                    actionBar.setText(NumUtils.formatFloat(data.OpenInterest, 0));
                }

                if (baseClose != 0.0F) {
                    bidPriceText2.setText(NumUtils.formatPercent(change / baseClose * 100.0F) + "%");
                } else {
                    changeText2.append("0");
                    bidPriceText2.setText("0%");
                }

                // For added data points this overwrites the volume text set at the top of this
                // branch.
                if (data.isAddData) {
                    amountTextView.setText(" 0");
                }
            }

            String updateTime = data.UpdateTime;
            String[] parts;
            String timeText;
            // The text after the first space must be longer than five characters, and only its
            // first five are shown, so "09:30:15" becomes "09:30". Any other shape shows an empty
            // string.
            if (updateTime.contains(" ") && (parts = updateTime.split(" ")).length > 1 && parts[1].length() > 5) {
                timeText = updateTime.split(" ")[1].substring(0, 5);
            } else {
                timeText = "";
            }

            amplitudeView.setText("" + timeText);
        }
    }

    /**
     * Drops every cached indicator data set so that the next update builds new ones instead of
     * refreshing stale ones. It then restores both auxiliary charts to fixed indicator selections
     * and reloads. The five lists must already be non-null.
     */
    public final void resetIndicators() {
        chartIndexMap.put(auxChartB, 11);
        chartIndexMap.put(auxChartA, 6);
        candleScale = 1;
        candleDataSet = null;
        detailAdapter = null;
        volumeDataSet = null;
        ma10Set = null;
        ma10Series = null;
        extraLineSet = null;
        ma40Series = null;
        ma120LineSet = null;
        atrLines = null;
        biasLines = null;
        cciLineSets = null;
        dmiLineSets = null;
        dmaLineSets = null;
        brLineSets = null;
        kdjLineSets = null;
        biasLines2 = null;
        dmaLineSets2 = null;
        brLineSets2 = null;
        bollLineSets2 = null;
        ma5Source.clear();
        closeValues2.clear();
        upperBandList.clear();
        lowerBandList.clear();
        confluenceList.clear();
        // Reloading comes last, so any data it produces is built on the cleared state.
        onEnterMode();
        loadKlineData();
    }

    /**
     * Writes the values of the first auxiliary chart's indicator at a data index. Selection 0
     * shows KDJ, 1 shows RSI, 2 shows MACD and 3 shows volume. Any other selection only hides
     * highestPriceText. The chart must have an entry in chartIndexes.
     */
    public final void showIndicatorValue(int index, CombinedChart combinedChart) {
        // An out-of-range index falls back to the last point. With an empty list it becomes -1,
        // and the lookup then fails inside the try.
        if (index >= threeDataList.size() || index < 0) {
            index = threeDataList.size() - 1;
        }
        int indicatorIndex = chartIndexes.get(combinedChart).intValue();
        highestPriceText.setVisibility(View.GONE);
        try {
            if (indicatorIndex == 0) {
                LineDataSet[] sets = kdjLines;
                // If the series is not built yet, this returns early and leaves the labels showing
                // their previous text.
                if (sets == null || sets.length < 3) {
                    return;
                }
                List kList = sets[0].getValues();
                List dList = kdjLines[1].getValues();
                List jList = kdjLines[2].getValues();
                indicatorTitle1.setText(" KDJ(9,3,3)");
                changeRateLabel.setText("K: " + NumUtils.formatDouble(((Entry) kList.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("D: " + NumUtils.formatDouble(((Entry) dList.get(index)).getY(), decimalPlaces));
                chartStartLabel.setText("J: " + NumUtils.formatDouble(((Entry) jList.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 1) {
                LineDataSet[] sets = extraLineSets;
                if (sets == null || sets.length < 2) {
                    return;
                }
                List rsi1List = sets[0].getValues();
                List rsi2List = extraLineSets[1].getValues();
                indicatorTitle1.setText(" RSI(7,14)");
                changeRateLabel.setText("RSI1: " + NumUtils.formatDouble(((Entry) rsi1List.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("RSI2: " + NumUtils.formatDouble(((Entry) rsi2List.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.INVISIBLE);
            } else if (indicatorIndex == 2) {
                LineDataSet[] sets = auxLines;
                if (sets == null || sets.length < 2 || auxBars == null) {
                    return;
                }
                List diffList = sets[0].getValues();
                List deaList = auxLines[1].getValues();
                List stickList = auxBars.getValues();
                indicatorTitle1.setText(" MACD(12,26,9)");
                changeRateLabel.setText("DIFF: " + NumUtils.formatDouble(((Entry) diffList.get(index)).getY(), decimalPlaces));
                dateLabelValue.setText("DEA: " + NumUtils.formatDouble(((Entry) deaList.get(index)).getY(), decimalPlaces));
                chartStartLabel.setText("STICK: " + NumUtils.formatDouble(((BarEntry) stickList.get(index)).getY(), decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.VISIBLE);
                chartStartLabel.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 3) {
                if (barSet == null) {
                    return;
                }
                indicatorTitle1.setText("CJL");
                changeRateLabel.setText("VOL: " + NumUtils.formatDouble(threeDataList.get(index).Volume, decimalPlaces));
                changeRateLabel.setVisibility(View.VISIBLE);
                dateLabelValue.setVisibility(View.INVISIBLE);
                chartStartLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public final void updateAtr(int size) {
        // Zeroes the first size slots so that no value from a previous run stays in a slot the
        // calculation leaves unset. Every buffer must hold at least size elements.
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        // The period is 26. The two outputs are paired into entries against quotationList.
        TechnicalIndicators.averageTrueRange(26, highPrices, closePrices, lowPrices, buffer1, avgValues);
        List<List<Entry>> entryPairs = ChartEntries.buildEntryPairs(buffer1, avgValues, quotationList);
        LineDataSet[] sets = atrLines;
        // The sets are created only on the first call. Later calls pass the new entries to r1 on
        // the existing sets, so a chart that already holds them keeps the same objects.
        if (sets == null) {
            atrLines = new LineDataSet[2];
            atrLines[0] = createLineDataSet(entryPairs.get(0), "atr", ColorUtils2.getColor2(2131100851));
            atrLines[1] = createLineDataSet(entryPairs.get(1), "atr2", ColorUtils.getColor(getContext(), 2130968809));
            atrLines[0].setHighlightEnabled(true);
            atrLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].setValues(entryPairs.get(0));
            atrLines[1].setValues(entryPairs.get(1));
        }
    }

    /**
     * Same as showIndicatorValue, but it writes into the second auxiliary chart's labels and hides
     * chartEndLabel.
     */
    public final void showSecondaryIndicatorValue(int index, CombinedChart combinedChart) {
        if (index >= threeDataList.size() || index < 0) {
            index = threeDataList.size() - 1;
        }
        int indicatorIndex = chartIndexes.get(combinedChart).intValue();
        chartEndLabel.setVisibility(View.GONE);
        try {
            if (indicatorIndex == 0) {
                LineDataSet[] sets = kdjLines;
                if (sets == null || sets.length < 3) {
                    return;
                }
                List kList = sets[0].getValues();
                List dList = kdjLines[1].getValues();
                List jList = kdjLines[2].getValues();
                indicatorTitle2.setText(" KDJ(9,3,3)");
                avgPriceText.setText("K: " + NumUtils.formatDouble(((Entry) kList.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("D: " + NumUtils.formatDouble(((Entry) dList.get(index)).getY(), decimalPlaces));
                indicatorValue2C.setText("J: " + NumUtils.formatDouble(((Entry) jList.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 1) {
                LineDataSet[] sets = extraLineSets;
                if (sets == null || sets.length < 2) {
                    return;
                }
                List rsi1List = sets[0].getValues();
                List rsi2List = extraLineSets[1].getValues();
                indicatorTitle2.setText(" RSI(7,14)");
                avgPriceText.setText("RSI1: " + NumUtils.formatDouble(((Entry) rsi1List.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("RSI2: " + NumUtils.formatDouble(((Entry) rsi2List.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.INVISIBLE);
            } else if (indicatorIndex == 2) {
                LineDataSet[] sets = auxLines;
                if (sets == null || sets.length < 2 || auxBars == null) {
                    return;
                }
                List diffList = sets[0].getValues();
                List deaList = auxLines[1].getValues();
                List stickList = auxBars.getValues();
                indicatorTitle2.setText(" MACD(12,26,9)");
                avgPriceText.setText("DIFF: " + NumUtils.formatDouble(((Entry) diffList.get(index)).getY(), decimalPlaces));
                indicatorValue2B.setText("DEA: " + NumUtils.formatDouble(((Entry) deaList.get(index)).getY(), decimalPlaces));
                indicatorValue2C.setText("STICK: " + NumUtils.formatDouble(((BarEntry) stickList.get(index)).getY(), decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.VISIBLE);
                indicatorValue2C.setVisibility(View.VISIBLE);
            } else if (indicatorIndex == 3) {
                if (barSet == null) {
                    return;
                }
                indicatorTitle2.setText("CJL");
                avgPriceText.setText("VOL: " + NumUtils.formatDouble(threeDataList.get(index).Volume, decimalPlaces));
                avgPriceText.setVisibility(View.VISIBLE);
                indicatorValue2B.setVisibility(View.INVISIBLE);
                indicatorValue2C.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public final void updateBias(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
        }
        // The periods are 6, 12 and 24. The three results fill buffer1, avgValues and bollValues2
        // in that order.
        TechnicalIndicators.maDeviation(6, 12, 24, closePrices, buffer1, avgValues, bollValues2);
        LineDataSet[] sets = biasLines;
        if (sets == null) {
            biasLines = new LineDataSet[3];
            biasLines[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "kdj-bias1",
                    ColorUtils.getColor(getContext(), 2130968809));
            biasLines[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "bias2-d", ColorUtils2.getColor2(2131100851));
            biasLines[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "bias3-j", ColorUtils2.getColor2(2131100705));
            biasLines[0].setHighlightEnabled(true);
            biasLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            biasLines[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
            biasLines[2].r1(ChartEntries.buildEntries(bollValues2, quotationList));
        }
    }

    /**
     * Selections 0 to 2 highlight lastIndex through p(). Selection 3 uses q() with data set 1. Any
     * other selection highlights nothing.
     */
    public final void highlightIndicator(CombinedChart chart, int indicatorIndex) {
        if (indicatorIndex != 0 && indicatorIndex != 1 && indicatorIndex != 2) {
            if (indicatorIndex == 3) {
                chart.highlightValue(lastIndex, 1, 0);
            }
        } else {
            chart.highlightValue(lastIndex, 0);
        }
    }

    public final void updateCci(int size) {
        for (int i = 0; i < size; i++) {
            buffer4[i] = 0.0;
        }
        // The range is 0..size-1 with a period of 14. A size of 0 passes an end index of -1.
        chartRendererTool.calculateCci(0, size - 1, highPrices, lowPrices, closePrices, 14, indicatorConfig, indicatorParamsB, buffer4);
        LineDataSet[] sets = cciLineSets;
        if (sets == null) {
            cciLineSets = new LineDataSet[1];
            cciLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "cci", -4070146);
            cciLineSets[0].setHighlightEnabled(true);
            cciLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    /**
     * Trading and closed states each set their own text, color and background, so switching state
     * replaces all three.
     */
    public final void updateTradingStatus(boolean trading) {
        if (trading) {
            percentText.setText("• 交易中");
            percentText.setTextColor(getResources().getColor(2131100684));
            percentText.setBackgroundResource(2131231537);
        } else {
            percentText.setText("• 已休市");
            percentText.setTextColor(ThemeUtils.getThemeColor(requireContext(), 2131099736));
            percentText.setBackgroundResource(2131231535);
        }
    }

    public final void updateDmi(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
            buffer4[i] = 0.0;
        }
        // The periods are 14 and 6. Four outputs go into four buffers, and each buffer must hold
        // at least size elements.
        TechnicalIndicators.smoothedStochastic(14, 6, highPrices, lowPrices, openPrices, closePrices, buffer1, avgValues, bollValues2, buffer4);
        LineDataSet[] sets = dmiLineSets;
        if (sets == null) {
            dmiLineSets = new LineDataSet[4];
            dmiLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "dmi-pdi",
                    ColorUtils.getColor(getContext(), 2130968809));
            dmiLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "dmi-mdi", ColorUtils2.getColor2(2131100851));
            dmiLineSets[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "dmi-adk", ColorUtils2.getColor2(2131100705));
            dmiLineSets[3] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "dmi-adxr", ColorUtils2.getColor2(2131099915));
            dmiLineSets[0].setHighlightEnabled(true);
            dmiLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            dmiLineSets[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
            dmiLineSets[2].r1(ChartEntries.buildEntries(bollValues2, quotationList));
            dmiLineSets[3].r1(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    /**
     * Any entry that is not a decimal integer, or is null, throws. An empty array gives an empty
     * result.
     */
    public final int[] parseIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.valueOf(values[i]).intValue();
        }
        return result;
    }

    public final void updateKdj(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
            bollValues2[i] = 0.0;
        }
        // The parameters are 9, 3 and 3. The outputs fill buffer1, avgValues and bollValues2,
        // which become the three lines in that order.
        TechnicalIndicators.stochasticKd(9, 3, 3, highPrices, closePrices, lowPrices, buffer1, avgValues, bollValues2);
        LineDataSet[] sets = kdjLineSets;
        if (sets == null) {
            kdjLineSets = new LineDataSet[3];
            kdjLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "kdj-k", ColorUtils.getColor(getContext(), 2130968809));
            kdjLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "kdj-d", ColorUtils2.getColor2(2131100851));
            kdjLineSets[2] = createLineDataSet(ChartEntries.buildEntries(bollValues2, quotationList), "kdj-j", ColorUtils2.getColor2(2131100705));
            kdjLineSets[0].setHighlightEnabled(true);
            kdjLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            kdjLineSets[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
            kdjLineSets[2].r1(ChartEntries.buildEntries(bollValues2, quotationList));
        }
    }

    /**
     * Each call queues one more delayed message with what = 2 on uiHandler one second ahead.
     * Repeated calls add more pending messages.
     */
    public final void updateClock() {
        clockText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message msg = Message.obtain();
        msg.what = 2;
        uiHandler.sendMessageDelayed(msg, 1000L);
    }

    public final void updateMtm(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        // The parameters are 6 and 6. The two outputs become the "mtm" and "mtmma" lines.
        TechnicalIndicators.momentumAverage(6, 6, closePrices, buffer1, avgValues);
        LineDataSet[] sets = dmaLineSets;
        if (sets == null) {
            dmaLineSets = new LineDataSet[2];
            dmaLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "mtm",
                    ColorUtils.getColor(getContext(), 2130968809));
            dmaLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "mtmma", ColorUtils2.getColor2(2131100851));
            dmaLineSets[0].setHighlightEnabled(true);
            dmaLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            dmaLineSets[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * DIFF goes into buffer1, DEA into avgValues and the stick into bollValues2. All three must
     * hold at least size elements.
     */
    public final void updateMacd(int size) {
        for (int i = 0; i < size; i++) {
            buffer1[i] = 0.0;
            avgValues[i] = 0.0;
        }
        chartRendererTool.calculateMacd(0, size - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema,
                indicatorConfig, indicatorParamsB, buffer1, avgValues, bollValues2);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int length = buffer1.length;
        // Bars are limited to the shorter of buffer1 and quotationList, so no bar is made for a
        // slot without a quote.
        if (length > quotationList.size()) {
            length = quotationList.size();
        }

        // trailing positions without a DIFF value get empty bars
        int emptyCount = 0;
        // Trailing positions whose DIFF is exactly 0.0 are counted from the end backwards, and the
        // scan stops at the first nonzero value. Each one becomes an empty bar at x = 0, 1, 2 and
        // so on, so the empty bars take the leftmost x positions.
        for (int i = length - 1; i > -1 && buffer1[i] == 0.0; i--) {
            barEntries.add(new BarEntry(emptyCount, 0.0F, 0, false));
            emptyCount++;
        }

        // The first length - emptyCount stick values are shifted right by emptyCount so that they
        // end at the last x position. For example, with length 5 and the last two DIFF values
        // zero, there are empty bars at x 0 and 1, and sticks 0 to 2 land at x 2, 3 and 4. If
        // every DIFF is zero, no valued bar is added.
        for (int i = 0; i < length - emptyCount; i++) {
            double stick = bollValues2[i];
            // Bar height is twice the stick value. One color is used when the stick is above zero
            // and the other when it is zero or below.
            barEntries.add(new BarEntry(emptyCount + i, (float) (2.0 * stick), stick > 0.0 ? -1489578 : -12471976));
        }

        LineDataSet[] sets = brLineSets;
        if (sets == null) {
            brLineSets = new LineDataSet[2];
            brLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "macd-diff",
                    ColorUtils.getColor(getContext(), 2130968809));
            brLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "macd-dea", ColorUtils2.getColor2(2131100851));
            brLineSets[0].setHighlightEnabled(true);
            brLineSets[0].setDrawHorizontalHighlightIndicator(false);
            createSecondaryBarSet(barEntries);
        } else {
            sets[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            brLineSets[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
            // This path writes the bars into detailAdapter, so detailAdapter must be non-null
            // whenever brLineSets is. resetIndicators nulls both together, and that pairing has to
            // be kept.
            detailAdapter.setValues(barEntries);
        }
    }

    /**
     * Every indicator line built here depends on the left axis. Callers only choose the entries,
     * the label and the color.
     */
    public final LineDataSet createLineDataSet(List<Entry> entries, String label, int color) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(0.7F);
        lineDataSet.setDrawLastValue(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }
}
