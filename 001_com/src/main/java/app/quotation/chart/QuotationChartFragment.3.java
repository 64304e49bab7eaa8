package app.quotation.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.NumUtils;

import com.github.mikephil.charting.data.BarDataSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// This file shows part of the class QuotationChartFragment. This part handles the
// indicator cycling, the indicator value labels and the moving-average labels.
// Members used here but declared elsewhere in the class:
//   public final FutureApi buildPositionData()
//   public final void setSeriesVisible(CombinedChart chart, int index, boolean visible)
//   public final void setLineSeriesVisible(CombinedChart chart, int index, boolean visible)
//   public final void updateAtrIndicator(int index)
//   public final void updateBiasIndicator(int index)
//   public final void updateCciIndicator(int index)
//   public final void computeDmi(int index)
//   public final void computeKdj(int index)
//   public final void computeMtm(int index)
//   public final void computeMacd(int index)
//   public final void computePsy(int index)
//   public final void computeRoc(int index)
//   public final void computeRsi(int index)
//   public final void updateVolumeSet()
//   public final void computeDailyKdj(int index)
//   public final void computeDailyMacd(int index)
//   public final void computeDailyRsi(int index)
//   public final void computeWr(int index)
//   public final String formatValueAt(List<Double> list, int index)
public class QuotationChartFragment extends BaseQuotationFragment2 {

    public List<Entry> entries;

    // Shows the moving-average values at the given index.
    public final void refreshMaLabels(int fixedIdx) {
        // Nothing is shown until entries has been set. Only its null state is checked here.
        if (entries == null){
            return;
        }
        // The labels stay unchanged while either the close or the high entry list is missing.
        if (closeEntries != null && highEntries != null){
            // An index at or past the end of closeEntries leaves every label as it was. A negative
            // index passes this check and is handled on the next step.
            if (fixedIdx >= closeEntries.size()) {
                return;
            }
            // A negative index, or one at or past the end of dailyKlines, becomes
            // dailyKlines.size() before formatValueAt is called. For example, with 120 klines both
            // -1 and 200 become 120.
            int idx = (fixedIdx >= dailyKlines.size() || fixedIdx < 0) ? dailyKlines.size() : fixedIdx;
            // The values come from closeValues, highValues, lowValues, ma40Values and ma60Values,
            // in that order, under the labels MA5, MA10, MA20, MA40 and MA60.
            changeLabel.setText("MA5: " + formatValueAt(closeValues, idx));
            changeLabel2.setText("MA10: " + formatValueAt(highValues, idx));
            ma20Text.setText("MA20: " + formatValueAt(lowValues, idx));
            amountText.setText("MA40: " + formatValueAt(ma40Values, idx));
            ma60Text.setText("MA60: " + formatValueAt(ma60Values, idx));
            // clearText is emptied so that no earlier text stays beside the moving-average labels.
            clearText.setText("");
        }
    }

    // This function cycles through indicators and updates the combined chart.

    public int chartIndex = 0;
    public double scaleFactor = 1.0;
    public int selectedIndex;

    /**
     * Cycle through different indicator types for a specific combined chart.
     */
    public final void cycleIndicator(boolean initGone, CombinedChart targetChart) {
        // The chart must already have an entry in chartIndexMap. A missing one unboxes null and
        // throws a NullPointerException before anything is drawn.
        int currentIndex = chartIndexMap.get(targetChart);
        // With initGone set, the index is not advanced and no series visibility changes. Only the
        // current indicator's data is rebuilt and the chart redrawn.
        if(!initGone) {
            // The old series is hidden before the index moves, because setSeriesVisible acts on
            // the index it is given.
            setSeriesVisible(targetChart, currentIndex, false);
            // The twelve indicators form a ring, so index 11 wraps back to 0 (ATR).
            currentIndex = (currentIndex + 1) % 12;
            chartIndexMap.put(targetChart, currentIndex);
        }
        // The index order is 0 ATR, 1 DMI, 2 CCI, 3 PSY, 4 ROC, 5 MTM, 6 MACD, 7 KDJ, 8 RSI, 9 WR,
        // 10 BIAS and 11 volume. updateChartH and updateBackupIndicatorValues branch on the same
        // numbers, so all three must change together. Each builder is passed dailyKlines.size().
        if(currentIndex == 0){
            updateAtrIndicator(dailyKlines.size());
        }else if(currentIndex == 1){
            computeDmi(dailyKlines.size());
        }else if(currentIndex == 2){
            updateCciIndicator(dailyKlines.size());
        }else if(currentIndex == 3){
            computePsy(dailyKlines.size());
        }else if(currentIndex == 4){
            computeRoc(dailyKlines.size());
        }else if(currentIndex == 5){
            computeMtm(dailyKlines.size());
        }else if(currentIndex == 6){
            computeMacd(dailyKlines.size());
        }else if(currentIndex == 7){
            computeKdj(dailyKlines.size());
        }else if(currentIndex == 8){
            computeRsi(dailyKlines.size());
        }else if(currentIndex == 9){
            computeWr(dailyKlines.size());
        }else if(currentIndex == 10){
            updateBiasIndicator(dailyKlines.size());
        }else if(currentIndex == 11){
            updateVolumeSet();
        }
        if(!initGone) {
            // The new series is shown only after its data has been rebuilt above.
            setSeriesVisible(targetChart, currentIndex, true);
        }
        chartIndexMap.put(targetChart, currentIndex);
        targetChart.getCombinedData().notifyDataChanged();
        // notifyDataSetChanged makes the chart recompute from the rebuilt data before invalidate
        // asks for a redraw.
        targetChart.notifyDataSetChanged();
        targetChart.invalidate();
    }

    // Shows the values of the chart's current indicator at the given index.
    public final void updateChartH(int finalI, CombinedChart combinedChart) {
        // An out-of-range index shows the last kline instead. For example, with 120 klines both -1
        // and 200 become 119. With no klines it becomes -1, and the lookups below throw into the
        // catch, which leaves the labels unchanged.
        if (finalI >= dailyKlines.size() || finalI < 0) {
            finalI = dailyKlines.size() - 1;
        }
        // This is read outside the try, so a chart missing from chartIndexMap throws here instead
        // of being swallowed by the catch below.
        int currentIndex = chartIndexMap.get(combinedChart);
        // value4Text is hidden first, and only the DMI branch, which has four values, shows it
        // again.
        value4Text.setVisibility(View.GONE);
        //数据
        try {
            // Each branch returns early, keeping the previous labels, while its data sets are not
            // built yet. Value labels a branch does not use are made INVISIBLE rather than GONE,
            // so they keep their place in the layout.
            if (currentIndex == 0) {
                // 指标：ATR
                if (atrLines == null || atrLines.length < 2) return;
                LineDataSet ds0 = atrLines[0]; // TR
                LineDataSet ds1 = atrLines[1]; // ATR
                List<Entry> e0 = ds0.getValues();
                List<Entry> e1 = ds1.getValues();
                amplitudeText.setText(" ATR(26)");
                // The entry lists are indexed by kline position, so each must be at least as long
                // as dailyKlines. A shorter one throws, and any labels not yet set keep their
                // earlier text.
                timeStampText.setText("TR: "  + NumUtils.formatDecimalTrimmed(e0.get(finalI).getY(), priceDecimals));
                limitUpText.setText("ATR: " + NumUtils.formatDecimalTrimmed(e1.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 1) {
                if (dmiSets == null || dmiSets.length < 4) return;
                LineDataSet sP = dmiSets[0]; // P1
                LineDataSet sM = dmiSets[1]; // M1
                LineDataSet sADX = dmiSets[2]; // ADX
                LineDataSet sADXR = dmiSets[3]; // ADXR
                List<Entry> eP = sP.getValues();
                List<Entry> eM = sM.getValues();
                List<Entry> eADX = sADX.getValues();
                List<Entry> eADXR = sADXR.getValues();
                amplitudeText.setText(" DMI(14,6)");
                timeStampText.setText("P: "  + NumUtils.formatDecimalTrimmed(eP.get(finalI).getY(), priceDecimals));
                limitUpText.setText("M: " + NumUtils.formatDecimalTrimmed(eM.get(finalI).getY(), priceDecimals));
                limitDownText.setText("ADX: " + NumUtils.formatDecimalTrimmed(eADX.get(finalI).getY(), priceDecimals));
                value4Text.setText("ADXR: " + NumUtils.formatDecimalTrimmed(eADXR.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
                value4Text.setVisibility(View.VISIBLE);
            } else if (currentIndex == 2) {
                if (cciLines == null || cciLines.length < 1) return;
                LineDataSet sCCI = cciLines[0];
                List<Entry> eCCI = sCCI.getValues();
                amplitudeText.setText(" CCI(14)");
                timeStampText.setText("CCI: " + NumUtils.formatDecimalTrimmed(eCCI.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 3) {
                if (psySets == null || psySets.length < 2) return;
                LineDataSet sPSY = psySets[0];
                LineDataSet sPSYMA = psySets[1];
                List<Entry> ePSY = sPSY.getValues();
                List<Entry> ePSYMA = sPSYMA.getValues();
                amplitudeText.setText(" PSY(12,6)");
                timeStampText.setText("PSY: " + NumUtils.formatDecimalTrimmed(ePSY.get(finalI).getY(),priceDecimals));
                limitUpText.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(ePSYMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 4) {
                if (rocSets == null || rocSets.length < 2) return;
                LineDataSet sROC = rocSets[0];
                LineDataSet sROCMA = rocSets[1];
                List<Entry> eROC = sROC.getValues();
                List<Entry> eROCMA = sROCMA.getValues();
                amplitudeText.setText(" ROC(24,20)");
                timeStampText.setText("ROC: " + NumUtils.formatDecimalTrimmed(eROC.get(finalI).getY(),priceDecimals));
                limitUpText.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(eROCMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 5) {
                if (mtmSets == null || mtmSets.length < 2) return;
                LineDataSet sMTM = mtmSets[0];
                LineDataSet sMTMMA = mtmSets[1];
                List<Entry> eMTM = sMTM.getValues();
                List<Entry> eMTMMA = sMTMMA.getValues();
                amplitudeText.setText(" MTM(6,6)");
                timeStampText.setText("MTM: " + NumUtils.formatDecimalTrimmed(eMTM.get(finalI).getY(),priceDecimals));
                limitUpText.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(eMTMMA.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 6) {
                if (macdSets == null || macdSets.length < 2 || macdBarSet == null) return;
                LineDataSet sDIFF = macdSets[0];
                LineDataSet sDEA = macdSets[1];
                BarDataSet bSTICK = macdBarSet;
                List<Entry> eDIFF = sDIFF.getValues();
                List<Entry> eDEA = sDEA.getValues();
                List<BarEntry> eBAR = bSTICK.getValues();
                amplitudeText.setText(" MACD(12,26,9)");
                timeStampText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(eDIFF.get(finalI).getY(),priceDecimals));
                limitUpText.setText("DEA: " + NumUtils.formatDecimalTrimmed(eDEA.get(finalI).getY(),priceDecimals));
                limitDownText.setText("STICK: " + NumUtils.formatDecimalTrimmed(eBAR.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 7) {
                if (kdjSets == null || kdjSets.length < 3) return;
                LineDataSet sK = kdjSets[0];
                LineDataSet sD = kdjSets[1];
                LineDataSet sJ = kdjSets[2];
                List<Entry> eK = sK.getValues();
                List<Entry> eD = sD.getValues();
                List<Entry> eJ = sJ.getValues();
                amplitudeText.setText(" KDJ(9,3,3)");
                timeStampText.setText("K: " + NumUtils.formatDecimalTrimmed(eK.get(finalI).getY(),priceDecimals));
                limitUpText.setText("D: " + NumUtils.formatDecimalTrimmed(eD.get(finalI).getY(),priceDecimals));
                limitDownText.setText("J: " + NumUtils.formatDecimalTrimmed(eJ.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 8) {
                if (rsiSets == null || rsiSets.length < 2) return;
                LineDataSet sRSI1 = rsiSets[0];
                LineDataSet sRSI2 = rsiSets[1];
                List<Entry> eRSI1 = sRSI1.getValues();
                List<Entry> eRSI2 = sRSI2.getValues();
                amplitudeText.setText(" RSI(7,14)");
                timeStampText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(eRSI1.get(finalI).getY(),priceDecimals));
                limitUpText.setText("RSI2: " + NumUtils.formatDecimalTrimmed(eRSI2.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 9) {
                if (wrSets == null || wrSets.length < 1) return;
                LineDataSet sWR = wrSets[0];
                List<Entry> eWR = sWR.getValues();
                amplitudeText.setText(" WR(14)");
                timeStampText.setText("WR: " + NumUtils.formatDecimalTrimmed(eWR.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 10) {
                if (biasLines == null || biasLines.length < 3) return;
                LineDataSet sBIAS1 = biasLines[0];
                LineDataSet sBIAS2 = biasLines[1];
                LineDataSet sBIAS3 = biasLines[2];
                List<Entry> e1 = sBIAS1.getValues();
                List<Entry> e2 = sBIAS2.getValues();
                List<Entry> e3 = sBIAS3.getValues();
                amplitudeText.setText(" BIAS(6,12,24)");
                timeStampText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(e1.get(finalI).getY(),priceDecimals));
                limitUpText.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(e2.get(finalI).getY(),priceDecimals));
                limitDownText.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(e3.get(finalI).getY(),priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.VISIBLE);
                limitDownText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 11) {
                // Only indexBarSet is checked here, but the value shown is read from barEntries.
                if (indexBarSet == null) return;
                amplitudeText.setText("CJL");
                timeStampText.setText("VOL: " + NumUtils.formatDecimalTrimmed(barEntries.get(finalI).getY(), priceDecimals));
                timeStampText.setVisibility(View.VISIBLE);
                limitUpText.setVisibility(View.INVISIBLE);
                limitDownText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {}
    }

    // Cycles the second chart through its four display modes and refreshes it.
    public final void cycleVolumeMode(boolean initGone, CombinedChart combinedChart2) {
        // Unlike cycleIndicator, a null chart, a chart without combined data, or a chart with no
        // entry in chartIndexMap2 returns without any change.
        if (combinedChart2 == null || combinedChart2.getCombinedData() == null){
            return;
        }
        Integer nullable = chartIndexMap2.get(combinedChart2);
        if (nullable == null){
            return;
        }
        int currentIndex = nullable;
        // This follows the same hide, advance and show order as cycleIndicator, but over four
        // modes.
        if(!initGone){
            setLineSeriesVisible(combinedChart2, currentIndex, false);
            // The four modes form a ring, so mode 3 wraps back to 0.
            currentIndex = (currentIndex + 1) % 4;
            chartIndexMap2.put(combinedChart2, currentIndex);
        }
        // The mode order is 0 KDJ, 1 RSI, 2 MACD and 3 volume with open interest. These builders
        // are passed threeDataList.size(), not dailyKlines.size().
        if(currentIndex == 0){
            computeDailyKdj(threeDataList.size());
        }else if(currentIndex == 1){
            computeDailyRsi(threeDataList.size());
        }else if(currentIndex == 2){
            computeDailyMacd(threeDataList.size());
        }else if(currentIndex == 3){
            // Once the volume bars and the open-interest line exist, they are refilled from
            // volumeBarEntries and openInterestEntries. Otherwise buildPositionData builds them,
            // and its returned value is not used here.
            if (firstBarLine != null && firstBarSet != null){
                firstBarSet.setValues(volumeBarEntries);
                firstBarLine.setValues(openInterestEntries);
            }else {
                buildPositionData();
            }
        }
        if(!initGone){
            setLineSeriesVisible(combinedChart2, currentIndex, true);
        }
        chartIndexMap2.put(combinedChart2, currentIndex);
        combinedChart2.getCombinedData().notifyDataChanged();
        combinedChart2.notifyDataSetChanged();
        combinedChart2.invalidate();
    }

    // Shows the values of the chart's current indicator at the given index
    // in the second row of labels.
    public final void updateBackupIndicatorValues(int fixedIdx, CombinedChart combinedChart) {
        // This is the same clamp as in updateChartH: an out-of-range index shows the last kline,
        // and with no klines the lookups throw into the catch.
        if (fixedIdx >= dailyKlines.size() || fixedIdx < 0) {
            fixedIdx = dailyKlines.size() - 1;
        }

        // This uses chartIndexMap, the same numbering that cycleIndicator advances, not
        // chartIndexMap2.
        int currentIndex = chartIndexMap.get(combinedChart);
        // turnoverRateText plays the part value4Text plays in updateChartH. It is hidden first and
        // shown again only for DMI.
        turnoverRateText.setVisibility(View.GONE);
        //数据
        try {
            if (currentIndex == 0) {
                // 指标：ATR
                if (atrLines == null || atrLines.length < 2) return;
                LineDataSet ds0 = atrLines[0]; // TR
                LineDataSet ds1 = atrLines[1]; // ATR
                List<Entry> e0 = ds0.getValues();
                List<Entry> e1 = ds1.getValues();
                dayText.setText(" ATR(26)"); // 1
                marketCapText.setText("TR: " + NumUtils.formatDecimalTrimmed(e0.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("ATR: " + NumUtils.formatDecimalTrimmed(e1.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 1) {
                if (dmiSets == null || dmiSets.length < 4) return;
                LineDataSet sP = dmiSets[0]; // P1
                LineDataSet sM = dmiSets[1]; // M1
                LineDataSet sADX = dmiSets[2]; // ADX
                LineDataSet sADXR = dmiSets[3]; // ADXR
                List<Entry> eP = sP.getValues();
                List<Entry> eM = sM.getValues();
                List<Entry> eADX = sADX.getValues();
                List<Entry> eADXR = sADXR.getValues();
                dayText.setText(" DMI(14,6)"); // 2
                marketCapText.setText("P: "  + NumUtils.formatDecimalTrimmed(eP.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("M: "  + NumUtils.formatDecimalTrimmed(eM.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("ADX: "  + NumUtils.formatDecimalTrimmed(eADX.get(fixedIdx).getY(),priceDecimals));
                turnoverRateText.setText("ADXR: "  + NumUtils.formatDecimalTrimmed(eADXR.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
                turnoverRateText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 2) {
                if (cciLines == null || cciLines.length < 1) return;
                LineDataSet sCCI = cciLines[0];
                List<Entry> eCCI = sCCI.getValues();
                dayText.setText(" CCI(14)"); // 3
                marketCapText.setText("CCI: " + NumUtils.formatDecimalTrimmed(eCCI.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 3) {
                if (psySets == null || psySets.length < 2) return;
                LineDataSet sPSY = psySets[0];
                LineDataSet sPSYMA = psySets[1];
                List<Entry> ePSY = sPSY.getValues();
                List<Entry> ePSYMA = sPSYMA.getValues();
                dayText.setText(" PSY(12,6)"); // 4
                marketCapText.setText("PSY: " + NumUtils.formatDecimalTrimmed(ePSY.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("PSYMA: " + NumUtils.formatDecimalTrimmed(ePSYMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 4) {
                if (rocSets == null || rocSets.length < 2) return;
                LineDataSet sROC = rocSets[0];
                LineDataSet sROCMA = rocSets[1];
                List<Entry> eROC = sROC.getValues();
                List<Entry> eROCMA = sROCMA.getValues();
                dayText.setText(" ROC(24,20)"); // 5
                marketCapText.setText("ROC: " + NumUtils.formatDecimalTrimmed(eROC.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("ROCMA: " + NumUtils.formatDecimalTrimmed(eROCMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 5) {
                if (mtmSets == null || mtmSets.length < 2) return;
                LineDataSet sMTM = mtmSets[0];
                LineDataSet sMTMMA = mtmSets[1];
                List<Entry> eMTM = sMTM.getValues();
                List<Entry> eMTMMA = sMTMMA.getValues();
                dayText.setText(" MTM(6,6)"); // 6
                marketCapText.setText("MTM: " + NumUtils.formatDecimalTrimmed(eMTM.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("MTMMA: " + NumUtils.formatDecimalTrimmed(eMTMMA.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 6) {
                // 指标：MACD(12,26,9) -> 显示 DIFF(线1) / DEA(线2) / BAR(第三参数)
                if (macdSets == null || macdSets.length < 2 || macdBarSet == null) return;
                LineDataSet sDIFF = macdSets[0];
                LineDataSet sDEA = macdSets[1];
                BarDataSet bSTICK = macdBarSet;
                List<Entry> eDIFF = sDIFF.getValues();
                List<Entry> eDEA = sDEA.getValues();
                List<BarEntry> eBAR = bSTICK.getValues();
                dayText.setText(" MACD(12,26,9)"); // 7
                marketCapText.setText("DIFF: " + NumUtils.formatDecimalTrimmed(eDIFF.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("DEA: " + NumUtils.formatDecimalTrimmed(eDEA.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("STICK: " + NumUtils.formatDecimalTrimmed(eBAR.get(fixedIdx).getColor(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 7) {
                if (kdjSets == null || kdjSets.length < 3) return;
                LineDataSet sK = kdjSets[0];
                LineDataSet sD = kdjSets[1];
                LineDataSet sJ = kdjSets[2];
                List<Entry> eK = sK.getValues();
                List<Entry> eD = sD.getValues();
                List<Entry> eJ = sJ.getValues();
                dayText.setText(" KDJ(9,3,3)"); // 8
                marketCapText.setText("K: " + NumUtils.formatDecimalTrimmed(eK.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("D: " + NumUtils.formatDecimalTrimmed(eD.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("J: " + NumUtils.formatDecimalTrimmed(eJ.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 8) {
                // RSI(7,14) 两根线
                if (rsiSets == null || rsiSets.length < 2) return;
                LineDataSet sRSI1 = rsiSets[0];
                LineDataSet sRSI2 = rsiSets[1];
                List<Entry> eRSI1 = sRSI1.getValues();
                List<Entry> eRSI2 = sRSI2.getValues();
                dayText.setText(" RSI(7,14)"); // 9
                marketCapText.setText("RSI1: " + NumUtils.formatDecimalTrimmed(eRSI1.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("RSI2: " + NumUtils.formatDecimalTrimmed(eRSI2.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 9) {
                if (wrSets == null || wrSets.length < 1) return;
                LineDataSet sWR = wrSets[0];
                List<Entry> eWR = sWR.getValues();
                dayText.setText(" WR(14)"); // 10
                marketCapText.setText("WR: " + NumUtils.formatDecimalTrimmed(eWR.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            } else if (currentIndex == 10) {
                if (biasLines == null || biasLines.length < 3) return;
                LineDataSet sBIAS1 = biasLines[0];
                LineDataSet sBIAS2 = biasLines[1];
                LineDataSet sBIAS3 = biasLines[2];
                List<Entry> e1 = sBIAS1.getValues();
                List<Entry> e2 = sBIAS2.getValues();
                List<Entry> e3 = sBIAS3.getValues();
                dayText.setText(" BIAS(6,12,24)"); // 11
                marketCapText.setText("BIAS1: " + NumUtils.formatDecimalTrimmed(e1.get(fixedIdx).getY(),priceDecimals));
                peRatioText.setText("BIAS2: " + NumUtils.formatDecimalTrimmed(e2.get(fixedIdx).getY(),priceDecimals));
                pbRatioText.setText("BIAS3: " + NumUtils.formatDecimalTrimmed(e3.get(fixedIdx).getY(),priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.VISIBLE);
                pbRatioText.setVisibility(View.VISIBLE);
            } else if (currentIndex == 11) {
                // 指标：成交量
                if (indexBarSet == null) return;
                dayText.setText("CJL"); // 12
                float vol = barEntries.get(fixedIdx).getY();
                marketCapText.setText("VOL: " + NumUtils.formatDecimalTrimmed(vol,priceDecimals));
                marketCapText.setVisibility(View.VISIBLE);
                peRatioText.setVisibility(View.INVISIBLE);
                pbRatioText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Failures are printed, and the labels already set before the failure keep their new
            // text.
            e.printStackTrace();
        }
    }

    /**
     * This sets the decimal places for every indicator value shown, volume included.
     */
    public int priceDecimals;
    public List<Double> closeValues;
    public List<Double> highValues;
    public List<Double> lowValues;
    public List<Entry> closeEntries;
    public List<Entry> highEntries;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public ImageView backIcon ;
    public TextView timeStampText;
    public TextView limitUpText;
    public TextView limitDownText;
    public TextView amplitudeText;
    public TextView dayText;
    public TextView marketCapText;
    public TextView peRatioText;
    public TextView pbRatioText;
    public TextView turnoverRateText;
    public TextView clearText;
    public TextView changeLabel;
    public TextView changeLabel2;
    public TextView ma20Text;
    public TextView amountText;
    public TextView ma60Text;
    public TextView value4Text;

    /**
     * This holds the current indicator index (0 to 11) for each chart. Every chart passed to
     * cycleIndicator, updateChartH or updateBackupIndicatorValues needs an entry here.
     */
    public HashMap<CombinedChart, Integer> chartIndexMap;
    /**
     * This holds the current mode (0 to 3) for each chart. cycleVolumeMode ignores any chart
     * without an entry here.
     */
    public HashMap<CombinedChart, Integer> chartIndexMap2;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public ArrayList<Entry> openInterestEntries;
    public ArrayList<BarEntry> volumeBarEntries;
    public LineDataSet[] rsiSets ;
    public LineDataSet[] kdjSets ;
    public LineDataSet[] macdSets ;
    public LineDataSet[] atrLines ;
    public LineDataSet[] dmiSets ;
    public LineDataSet[] cciLines ;
    public LineDataSet[] psySets ;
    public LineDataSet[] rocSets ;
    public LineDataSet[] mtmSets ;
    public LineDataSet[] wrSets ;
    public LineDataSet[] biasLines ;

    public ArrayList<BarEntry> barEntries;
    public LineDataSet firstBarLine;
    public BarDataSet indexBarSet;
    public BarDataSet macdBarSet;
    public BarDataSet firstBarSet;
}
