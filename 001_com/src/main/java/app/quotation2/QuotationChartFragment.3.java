package app.quotation2;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.utils.NumUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.BarDataSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the data series and labels for the sub-charts of a quotation chart. Each chart either
 * cycles through 12 indicators, tracked in chartIndexMap, or through 4 bar modes, tracked in
 * chartIndexes.
 */
public class QuotationChartFragment extends QuotationSubModeFragment {

    /**
     * Its size is the entry count passed to every indicator update. It is also the bound used to
     * clamp label indices.
     */
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    /**
     * Passed with every label value to NumUtils.d in both label rows.
     */
    public int decimalPlaces;
    public CandleDataSet candleDataSet;
    /**
     * The top label row, filled by updateIndicatorLabels.
     */
    public TextView nameView, lowerLimitText, dataLabel, highLabel, openInterestLabel;

    public LineDataSet ma10Set;
    public ArrayList<BarEntry> volumeBarEntries;
    public BarDataSet volumeDataSet;

    public LineDataSet[] auxLines;
    // indicator shown in each chart (0..11)
    public HashMap<CombinedChart, Integer> chartIndexMap;

    // sub-chart mode shown in each chart (0..3)
    public HashMap<CombinedChart, Integer> chartIndexes;
    /**
     * Its size is the entry count for modes 0 to 2 of switchBarChart.
     */
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;

    /**
     * The second label row, filled by updateBarLabels.
     */
    public TextView askVolumeText, amountText, closeLabel, changeLabel, askText;
    public TextView auxText;

    public BarDataSet barSet;
    public LineDataSet ma10LineSet, extraLineSet;
    public ArrayList<BarEntry> volumeEntries;
    public ArrayList<Entry> openInterestEntries;

    public BarDataSet detailAdapter;

    public List<Double> closeValues2;
    public LineDataSet[] bollLines, brLineSets, cciLineSets, bollLineSets;
    public LineDataSet[] dmiLineSets, dmaLineSets, biasLines, atrLines , cciLineSets2,brLineSets2,bollLineSets2;

    public LineDataSet ma10Series, ma40Series, ma120LineSet;

    public List<Double> lowValues;
    public List<Double> cachedValuesB;


    /**
     * Cycles a chart's sub-indicator through 0 ATR, 1 DMI, 2 CCI, 3 PSY, 4 ROC, 5 MTM, 6 MACD, 7
     * KDJ, 8 RSI, 9 WR, 10 BIAS and 11 volume. A single click moves to the next indicator. A
     * double click recomputes the current one and leaves the shown series as they are.
     */
    public final void switchChartIndicator(boolean doubleClick, CombinedChart combinedChart) {
        // The chart must already be a key in chartIndexMap. A missing entry unboxes null and
        // throws NullPointerException.
        int index = chartIndexMap.get(combinedChart);
        if (!doubleClick) {
            // The old series must be handled before the index advances, because applyIndicatorSets
            // picks its series from the index it is given. After the increment it would pick the
            // next indicator's series instead.
            applyIndicatorSets(combinedChart, index, false);
            // Wraps after the last indicator, e.g. 11 becomes (11 + 1) % 12 = 0, back to ATR.
            index = (index + 1) % 12;
            chartIndexMap.put(combinedChart, index);
        }
        if (index == 0) {
            updateAtr(quotationList.size());

        } else if (index == 1) {
            updateDmi(quotationList.size());
        } else if (index == 2) {
            updateCci(quotationList.size());

        } else if (index == 3) {
            updatePsyLines(quotationList.size());

        } else if (index == 4) {
            updateRocLines(quotationList.size());
        } else if (index == 5) {
            updateMtm(quotationList.size());
        } else if (index == 6) {
            updateMacd(quotationList.size());
        } else if (index == 7) {
            updateKdj(quotationList.size());

        } else if (index == 8) {
            updateRsiOhlcLines(quotationList.size());

        } else if (index == 9) {
            updateWrLines(quotationList.size());

        } else if (index == 10) {
            updateBias(quotationList.size());

        } else if (index == 11) {
            updateVolumeDataSet();
        }

        if (!doubleClick) {
            // This runs only after the update above, so the new indicator appears with freshly
            // computed values.
            applyIndicatorSets(combinedChart, index, true);
        }

        chartIndexMap.put(combinedChart, index);
        combinedChart.getCombinedData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        // invalidate() schedules the redraw after the data changes above.
        combinedChart.invalidate();
    }


    /**
     * Fills the top label row for the indicator this chart shows, at entryIndex. highLabel starts
     * hidden, and only DMI (index 1) makes it visible again.
     */
    public final void updateIndicatorLabels(int entryIndex, CombinedChart combinedChart) {
        // An out-of-range index falls back to the last entry, e.g. with 50 quotes both 50 and -1
        // become 49. With an empty list it becomes -1, and the first get throws into the catch
        // below.
        if (entryIndex >= quotationList.size() || entryIndex < 0) {
            entryIndex = quotationList.size() - 1;
        }
        int index = chartIndexMap.get(combinedChart);
        highLabel.setVisibility(View.GONE);
        // Any exception, such as a series with fewer than entryIndex + 1 entries, is swallowed
        // here. Labels already set earlier in the same call keep their new text.
        try {

            // Each index reads its series from these fields, the same in updateBarLabels and
            // applyIndicatorSets: 0 atrLines, 1 cciLineSets2, 2 bollLineSets, 3 bollLines, 4
            // dmaLineSets, 5 dmiLineSets, 6 brLineSets plus detailAdapter, 7 cciLineSets, 8
            // brLineSets2, 9 bollLineSets2, 10 biasLines, 11 volumeDataSet. A branch returns early
            // when its array is null or shorter than the number of series it reads. In that case
            // the labels keep the text from the previous call.
            if (index == 0) {
                //ATR
                if (atrLines == null || atrLines.length < 2) {
                    return;
                }
                List<Entry> tr = atrLines[0].getValues();
                List<Entry> atr = atrLines[1].getValues();
                nameView.setText(" ATR(26)");

                lowerLimitText.setText("TR: " + NumUtils.d(tr.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("ATR: " + NumUtils.d(atr.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 1) {
                //dmi
                if (cciLineSets2 == null || cciLineSets2.length < 4) {
                    return;
                }
                List<Entry> ad = cciLineSets2[0].getValues();
                List<Entry> atr = cciLineSets2[1].getValues();
                List<Entry> ma1 = cciLineSets2[2].getValues();
                List<Entry> ma2 = cciLineSets2[3].getValues();
                nameView.setText(" DMI(14,6)");

                lowerLimitText.setText("P: " + NumUtils.d(ad.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("M: " + NumUtils.d(atr.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("ADX: " + NumUtils.d(ma1.get(entryIndex).getY(), decimalPlaces));
                highLabel.setText("ADXR: " + NumUtils.d(ma2.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);
                highLabel.setVisibility(View.VISIBLE);


            } else if (index == 2) {
                //cci
                if (bollLineSets == null || bollLineSets.length < 1) {
                    return;
                }
                List<Entry> cci = bollLineSets[0].getValues();

                nameView.setText(" CCI(14)");

                lowerLimitText.setText("CCI: " + NumUtils.d(cci.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 3) {
                //PSY
                if (bollLines == null || bollLines.length < 2) {
                    return;
                }
                List<Entry> boll = bollLines[0].getValues();
                List<Entry> maLine = bollLines[1].getValues();

                nameView.setText(" PSY(12,6)");

                lowerLimitText.setText("PSY: " + NumUtils.d(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("PSYMA: " + NumUtils.d(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);


            } else if (index == 4) {
                //ROC
                if (dmaLineSets == null || dmaLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmaLineSets[0].getValues();
                List<Entry> maLine = dmaLineSets[1].getValues();

                nameView.setText(" ROC(24,20)");

                lowerLimitText.setText("ROC: " + NumUtils.d(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("ROCMA: " + NumUtils.d(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 5) {
                //MTM
                if (dmiLineSets == null || dmiLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmiLineSets[0].getValues();
                List<Entry> maLine = dmiLineSets[1].getValues();
                nameView.setText(" MTM(6,6)");

                lowerLimitText.setText("MTM: " + NumUtils.d(boll.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("MTMMA: " + NumUtils.d(maLine.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);


            } else if (index == 6) {
                //MACD
                if (brLineSets == null || brLineSets.length < 2 || detailAdapter == null) {
                    return;
                }
                List<Entry> br1 = brLineSets[0].getValues();
                List<Entry> br2 = brLineSets[1].getValues();
                List<BarEntry> barEntries = detailAdapter.getValues();
                nameView.setText(" MACD(12,26,9)");

                lowerLimitText.setText("DIFF: " + NumUtils.d(br1.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("DEA: " + NumUtils.d(br2.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("STICK: " + NumUtils.d(barEntries.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 7) {
                //KDJ
                if (cciLineSets == null || cciLineSets.length < 3) {
                    return;
                }
                List<Entry> k = cciLineSets[0].getValues();
                List<Entry> d = cciLineSets[1].getValues();
                List<Entry> j = cciLineSets[2].getValues();
                nameView.setText(" KDJ(9,3,3)");

                lowerLimitText.setText("K: " + NumUtils.d(k.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("D: " + NumUtils.d(d.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("J: " + NumUtils.d(j.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 8) {
                //RSI
                if (brLineSets2 == null || brLineSets2.length < 2) {
                    return;
                }
                List<Entry> rsi7 = brLineSets2[0].getValues();
                List<Entry> rsi14 = brLineSets2[1].getValues();
                nameView.setText(" RSI(7,14)");

                lowerLimitText.setText("RSI1: " + NumUtils.d(rsi7.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("RSI2: " + NumUtils.d(rsi14.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 9) {

                //WR
                if (bollLineSets2 == null || bollLineSets2.length < 1) {
                    return;
                }
                List<Entry> wr = bollLineSets2[0].getValues();

                nameView.setText(" WR(14)");

                lowerLimitText.setText("WR: " + NumUtils.d(wr.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);

            } else if (index == 10) {
                //BIAS
                if (biasLines == null || biasLines.length < 3) {
                    return;
                }
                List<Entry> bias1 = biasLines[0].getValues();
                List<Entry> bias2 = biasLines[1].getValues();
                List<Entry> bias3 = biasLines[2].getValues();
                nameView.setText(" BIAS(6,12,24)");

                lowerLimitText.setText("BIAS1: " + NumUtils.d(bias1.get(entryIndex).getY(), decimalPlaces));
                openInterestLabel.setText("BIAS2: " + NumUtils.d(bias2.get(entryIndex).getY(), decimalPlaces));
                dataLabel.setText("BIAS3: " + NumUtils.d(bias3.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);

            } else if (index == 11) {
                //Volume
                if (volumeDataSet == null) {
                    return;
                }
                nameView.setText("CJL");

                lowerLimitText.setText("VOL: " + NumUtils.d(volumeBarEntries.get(entryIndex).getY(), decimalPlaces));

                lowerLimitText.setVisibility(View.VISIBLE);
                openInterestLabel.setVisibility(View.INVISIBLE);
                dataLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Cycles a chart through four modes: 0 KDJ, 1 RSI, 2 MACD and 3 volume with open interest.
     * Modes 0 to 2 are sized by threeDataList. Single and double clicks behave as in
     * switchChartIndicator, but the state lives in chartIndexes.
     */
    public final void switchBarChart(boolean doubleClick, CombinedChart combinedChart) {

        // Returns without change when the chart or its combined data is missing, since the redraw
        // at the end needs both.
        if (combinedChart == null || combinedChart.getCombinedData() == null) {
            return;
        }
        Integer rsi2 = chartIndexes.get(combinedChart);
        // A chart that is not in chartIndexes is left untouched instead of throwing.
        if (rsi2 == null) return;
        if (!doubleClick) {
            setIndicatorVisible(combinedChart, rsi2, false);
            rsi2++;
            // Wraps after the last mode, e.g. 3 becomes 4 % 4 = 0.
            rsi2 = rsi2 % 4;
            chartIndexes.put(combinedChart, rsi2);
        }
        if (rsi2 == 0) updateKdjLines(threeDataList.size());
        else if (rsi2 == 1) updateRsiCloseLines(threeDataList.size());
        else if (rsi2 == 2) updateMacdLines(threeDataList.size());
        else if (rsi2 == 3) {
            // When both series already exist, they are given the current volumeEntries and
            // openInterestEntries. buildVolumeData runs only when either of them has not been
            // created yet.
            if (ma10LineSet != null && barSet != null) {
                barSet.setValues(volumeEntries);
                ma10LineSet.setValues(openInterestEntries);
            } else {

                buildVolumeData();
            }
        }
        if (!doubleClick) {
            setIndicatorVisible(combinedChart, rsi2, true);
        }
        chartIndexes.put(combinedChart, rsi2);
        combinedChart.getCombinedData().notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }


    /**
     * Works like updateIndicatorLabels but fills the second label row. The index comes from
     * chartIndexMap, so it follows the 0..11 indicators, not the four modes of switchBarChart.
     * askVolumeText starts hidden, and only DMI shows it.
     */
    public final void updateBarLabels(int entryIndex, CombinedChart combinedChart) {
        if (entryIndex >= quotationList.size() || entryIndex < 0) {
            entryIndex = quotationList.size() - 1;
        }
        int index = chartIndexMap.get(combinedChart);
        askVolumeText.setVisibility(View.GONE);
        // Exceptions here are printed rather than dropped silently. Labels set before the throw
        // keep their text.
        try {
            if (index == 0) {
                if (atrLines == null || atrLines.length < 2) {
                    return;
                }
                List<Entry> tr = atrLines[0].getValues();
                List<Entry> atr = atrLines[1].getValues();
                changeLabel.setText(" ATR(26)");

                amountText.setText("TR: " + NumUtils.d(tr.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("ATR: " + NumUtils.d(atr.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 1) {
                if (cciLineSets2 == null || cciLineSets2.length < 4) {
                    return;
                }
                List<Entry> ad = cciLineSets2[0].getValues();
                List<Entry> atr = cciLineSets2[1].getValues();
                List<Entry> ma1 = cciLineSets2[2].getValues();
                List<Entry> ma2 = cciLineSets2[3].getValues();
                changeLabel.setText(" DMI(14,6)");

                amountText.setText("P: " + NumUtils.d(ad.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("M: " + NumUtils.d(atr.get(entryIndex).getY(), decimalPlaces));
                askText.setText("ADX: " + NumUtils.d(ma1.get(entryIndex).getY(), decimalPlaces));

                askVolumeText.setText("ADXR: " + NumUtils.d(ma2.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);

                askText.setVisibility(View.VISIBLE);
                askVolumeText.setVisibility(View.VISIBLE);


            } else if (index == 2) {
                if (bollLineSets == null || bollLineSets.length < 1) {
                    return;
                }
                List<Entry> cci = bollLineSets[0].getValues();
                changeLabel.setText(" CCI(14)");

                amountText.setText("CCI: " + NumUtils.d(cci.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 3) {
                //PSY
                if (bollLines == null || bollLines.length < 2) {
                    return;
                }
                List<Entry> boll = bollLines[0].getValues();
                List<Entry> maLine = bollLines[1].getValues();

                changeLabel.setText(" PSY(12,6)");

                amountText.setText("PSY: " + NumUtils.d(boll.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("PSYMA: " + NumUtils.d(maLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 4) {
                //ROC
                if (dmaLineSets == null || dmaLineSets.length < 2) {
                    return;
                }
                List<Entry> roc = dmaLineSets[0].getValues();
                List<Entry> rocMaLine = dmaLineSets[1].getValues();
                changeLabel.setText(" ROC(24,20)");

                amountText.setText("ROC: " + NumUtils.d(roc.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("ROCMA: " + NumUtils.d(rocMaLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 5) {
                //MTM
                if (dmiLineSets == null || dmiLineSets.length < 2) {
                    return;
                }
                List<Entry> boll = dmiLineSets[0].getValues();
                List<Entry> maLine = dmiLineSets[1].getValues();
                changeLabel.setText(" MTM(6,6)");

                amountText.setText("MTM: " + NumUtils.d(boll.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("MTMMA: " + NumUtils.d(maLine.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);


            } else if (index == 6) {
                //MACD
                if (brLineSets == null || brLineSets.length < 2 || detailAdapter == null) {
                    return;
                }
                List<Entry> br1 = brLineSets[0].getValues();
                List<Entry> br2 = brLineSets[1].getValues();
                List<BarEntry> barEntries = detailAdapter.getValues();
                changeLabel.setText(" MACD(12,26,9)");

                amountText.setText("DIFF: " + NumUtils.d(br1.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("DEA: " + NumUtils.d(br2.get(entryIndex).getY(), decimalPlaces));
                askText.setText("STICK: " + NumUtils.d(barEntries.get(entryIndex).getColor(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 7) {
                //KDJ
                if (cciLineSets == null || cciLineSets.length < 3) {
                    return;
                }
                List<Entry> k = cciLineSets[0].getValues();
                List<Entry> d = cciLineSets[1].getValues();
                List<Entry> j = cciLineSets[2].getValues();
                changeLabel.setText(" KDJ(9,3,3)");

                amountText.setText("K: " + NumUtils.d(k.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("D: " + NumUtils.d(d.get(entryIndex).getY(), decimalPlaces));
                askText.setText("J: " + NumUtils.d(j.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 8) {
                //RSI
                if (brLineSets2 == null || brLineSets2.length < 2) {
                    return;
                }
                List<Entry> rsi7 = brLineSets2[0].getValues();
                List<Entry> rsi14 = brLineSets2[1].getValues();
                changeLabel.setText(" RSI(7,14)");

                amountText.setText("RSI1: " + NumUtils.d(rsi7.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("RSI2: " + NumUtils.d(rsi14.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 9) {
                //WR
                if (bollLineSets2 == null || bollLineSets2.length < 1) {
                    return;
                }
                List<Entry> wr = bollLineSets2[0].getValues();
                changeLabel.setText(" WR(14)");

                amountText.setText("WR: " + NumUtils.d(wr.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);

            } else if (index == 10) {
                //BIAS
                if (biasLines == null || biasLines.length < 3) {
                    return;
                }
                List<Entry> bias1 = biasLines[0].getValues();
                List<Entry> bias2 = biasLines[1].getValues();
                List<Entry> bias3 = biasLines[2].getValues();
                changeLabel.setText(" BIAS(6,12,24)");

                amountText.setText("BIAS1: " + NumUtils.d(bias1.get(entryIndex).getY(), decimalPlaces));
                closeLabel.setText("BIAS2: " + NumUtils.d(bias2.get(entryIndex).getY(), decimalPlaces));
                askText.setText("BIAS3: " + NumUtils.d(bias3.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                askText.setVisibility(View.VISIBLE);

            } else if (index == 11) {
                //Volume
                if (volumeDataSet == null) {
                    return;
                }
                changeLabel.setText("CJL");

                amountText.setText("VOL: " + NumUtils.d(volumeBarEntries.get(entryIndex).getY(), decimalPlaces));

                amountText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.INVISIBLE);
                askText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 0..11 numbering as chartIndexMap. Every series of the chosen indicator goes to
     * a() when visible is true, otherwise to w(), on the chart's line data.
     */
    public final void applyIndicatorSets(CombinedChart chart, int index, boolean visible) {
        // Nothing changes when the chart has no line data or when the chosen indicator's array is
        // null.
        if (chart.getLineData() == null) {
            return;
        }

        switch (index) {
            case 0:
                if (atrLines == null) {
                    return;
                }
                for (int i = 0; i < atrLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(atrLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(atrLines[i]);
                    }
                }
                break;
            case 1:
                if (cciLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < cciLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(cciLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(cciLineSets2[i]);
                    }
                }
                break;
            case 2:
                if (bollLineSets == null) {
                    return;
                }
                for (int i = 0; i < bollLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLineSets[i]);
                    }
                }
                break;
            case 3:
                if (bollLines == null) {
                    return;
                }
                for (int i = 0; i < bollLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLines[i]);
                    }
                }
                break;
            case 4:
                if (dmaLineSets == null) {
                    return;
                }
                for (int i = 0; i < dmaLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(dmaLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(dmaLineSets[i]);
                    }
                }
                break;
            case 5:
                if (dmiLineSets == null) {
                    return;
                }
                for (int i = 0; i < dmiLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(dmiLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(dmiLineSets[i]);
                    }
                }
                break;

            case 6:
                if (brLineSets == null) {
                    return;
                }
                // MACD uses only the first two line series, and detailAdapter goes to the bar data
                // rather than the line data.
                if (visible) {
                    chart.getLineData().addDataSet(brLineSets[0]);
                    chart.getLineData().addDataSet(brLineSets[1]);
                    chart.getBarData().addDataSet(detailAdapter);
                } else {
                    chart.getLineData().removeDataSet(brLineSets[0]);
                    chart.getLineData().removeDataSet(brLineSets[1]);
                    chart.getBarData().removeDataSet(detailAdapter);
                }
                break;
            case 7:
                if (cciLineSets == null) {
                    return;
                }
                for (int i = 0; i < cciLineSets.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(cciLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(cciLineSets[i]);
                    }
                }
                break;
            case 8:
                if (brLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < brLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(brLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(brLineSets2[i]);
                    }
                }
                break;
            case 9:
                if (bollLineSets2 == null) {
                    return;
                }
                for (int i = 0; i < bollLineSets2.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(bollLineSets2[i]);
                    } else {
                        chart.getLineData().removeDataSet(bollLineSets2[i]);
                    }
                }
                break;
            case 10:
                if (biasLines == null) {
                    return;
                }
                for (int i = 0; i < biasLines.length; i++) {
                    if (visible) {
                        chart.getLineData().addDataSet(biasLines[i]);
                    } else {
                        chart.getLineData().removeDataSet(biasLines[i]);
                    }
                }
                break;
            case 11:
                if (volumeDataSet == null) {
                    return;
                }
                if (visible) {
                    // When z() is false, the chart data is replaced instead of extended.
                    if(!chart.getBarData().isHighlightEnabled()){
                        // rebuild the chart data around the volume bars
                        chart.clear();
                        // The new data holds only volumeDataSet and an empty LineData.
                        // Series the chart held before setData are not carried over.
                        BarData volumeBarData = new BarData(volumeDataSet);
                        volumeBarData.setHighlightEnabled(true);
                        final CombinedData kLineCombinedData = new CombinedData();
                        kLineCombinedData.setData(volumeBarData);
                        kLineCombinedData.setData(new LineData());
                        chart.setData(kLineCombinedData);
                    }else
                    chart.getBarData().addDataSet(volumeDataSet);
                } else {
                    chart.getBarData().removeDataSet(volumeDataSet);
                }
                break;
        }

    }




}
