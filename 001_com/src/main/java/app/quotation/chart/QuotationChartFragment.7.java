package app.quotation.chart;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ThemeUtil;

import app.api.AppApi;
import app.api.EntityCallback;
import app.api.QuotationApi;
import app.api.ResponseCallback;

import indicator.IndicatorCalc;
import indicator.IndicatorData;

import calc.CciCalculator;
import calc.PriceSeries;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;

import com.lanlenix.utils.RxBus;

import websocket.WebSocketManager;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public String baseUrl = "";
    public CciCalculator indicatorCalc;
    public String period = "line";
    public View contentView;
    public PriceSeries highSeries, lowSeries;
    public TextView ma20Text, indicatorTitleTwo, amountText, changeText;

    public CandleDataSet candleDataSet;
    //指标
    public LineDataSet averageLine;
    public BarDataSet indexBarSet, barDataSetRenderer;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> tickList;
    public ArrayList<Entry> changeEntries;
    public ArrayList<BarEntry> barEntries;
    public ArrayList<CandleEntry> candleEntries;
    public ImageView backIcon;
    public BarDataSet macdBarSet;
    public LineDataSet[] rsiSets, wrSets, dmiSets, mtmSets, macdSets, kdjSets, psySets,
            rocSets, dailyMacdSets, dailyKdjSets, dailyRsiSets;
    public boolean dataLoaded = false;
    public int refreshDelay, klinePeriod = 1;
    public Handler handler;
    public double[] dailyCloses, dailyHighs, dailyLows, outA, outB, outC,
            closePrices, closeArray, highArray, openPrices, adxrValues, bufferA, bufferB, adxValues;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;

    /**
     * Posts message 2 one second later on every call, so each call schedules one more tick rather
     * than starting a separate timer.
     */
    public final void updateTime() {
        changeText.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss",new Date()));
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * The star icon, label and collected flag change only when the response Code is 200; on a
     * network error nothing changes, so the UI keeps showing the item as collected.
     */
    public final void cancelCollect() {
        QuotationApi.removeOption(baseUrl, 0x2, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AttentionBean attentionBean = (AttentionBean) object;
                    if (attentionBean.Code == 200) {
                        Toast.makeText(getContext(), "已取消自选", Toast.LENGTH_LONG).show();
                        // The "collectionRef" event goes out before the local flag and icon are
                        // updated.
                        RxBus.getDefault().post("collectionRef");
                        QuotationChartFragment.setCollected(QuotationChartFragment.this, false);
                        QuotationChartFragment.getCollectIcon(QuotationChartFragment.this).setSelected(false);
                        QuotationChartFragment.getCollectLabel(QuotationChartFragment.this).setText("加自选");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Mutable index/value pair; set() overwrites both fields and returns the same instance, so one
     * object can be reused instead of allocating a new one.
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
     * A non-numeric element makes Integer.valueOf throw NumberFormatException; an empty input
     * gives an empty array.
     */
    public final int[] parseInts(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.valueOf(values[i]);
        }
        return result;
    }

    public final LineDataSet createLineSet(List<Entry> entries, String label, int colorRes) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(colorRes);

        lineDataSet.setDrawValues(false);

        //类似于线条的粗细
        lineDataSet.setLineWidth(0.7f);
        lineDataSet.setDrawLastValue(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * The "line" period has no k-line request. subscribeRealtime loads that data instead.
     */
    public final void loadQuotationData() {
        if (period.equals("line"))
            return;

        dataLoaded = false;

        ResponseCallback onKlineLoaded = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info("url数据下载完成 " + QuotationChartFragment.getUrlTag(QuotationChartFragment.this) + "   ");

                if (o != null) {
                    Quotation_details_four_bean resultData = (Quotation_details_four_bean) o;
                    if (resultData.code == 0) {
                        // An empty page for any period type other than 1 sets the page index to
                        // -1. The data is still passed on below, even when empty.
                        if(resultData.data.size()==0&&QuotationChartFragment.getPeriodType(QuotationChartFragment.this)!=1){
                            QuotationChartFragment.setPageIndex(QuotationChartFragment.this, -1);
                        }
                        QuotationChartFragment.applyKlineData(QuotationChartFragment.this, resultData.data);
                    }
                }

                // The viewport job is queued on success, on a non-zero code and on error alike, so
                // the chart always gets it once per request.
                QuotationChartFragment.getChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getViewportJob(QuotationChartFragment.this));
            }

            @Override
            public void onError(VolleyError error) {
                QuotationChartFragment.getChart(QuotationChartFragment.this).addViewportJob(QuotationChartFragment.getViewportJob(QuotationChartFragment.this));
                Logger.info("url downLoadData error " + error.getMessage());
            }
        };

        EntityCallback fullKlineCallback = null;

        // Only the daily period with klinePeriod 1 gets this second callback, and it applies data
        // only while the period type is still 1.
        if (klinePeriod == 1 && period.equals("1day")) {//日
            fullKlineCallback = new EntityCallback() {
                @Override
                public void onLoaded(BaseEntity obj) {
                    if (QuotationChartFragment.getPeriodType(QuotationChartFragment.this)==1){
                        Quotation_details_four_bean fourBean=(Quotation_details_four_bean)obj;
                        QuotationChartFragment.applyKlineData(QuotationChartFragment.this, fourBean.data);
                    }
                }
            };
        }

        QuotationApi.loadKline(onKlineLoaded, baseUrl, period, klinePeriod, 200, fullKlineCallback);


    }

    public final void subscribeRealtime() {
        // Null or empty baseUrl would build a relative "/timeline" URL, so nothing is requested.
        if (baseUrl == null || "".equals(baseUrl)) {
            return;
        }
        AppApi.getQuotationThreeDetails(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                if (object != null) {
                    Quotation_details_three_bean resultData = (Quotation_details_three_bean) object;
                    QuotationChartFragment.applyRealtimeData(QuotationChartFragment.this, resultData.data, false);
                    // The socket listener is attached only after the HTTP snapshot has been
                    // applied, so live pushes land on data that is already loaded.
                    WebSocketManager.getInstance().removeListener("webScoket_quo", QuotationChartFragment.getSocketTopic(QuotationChartFragment.this));
                    WebSocketManager.getInstance().addListener("webScoket_quo", QuotationChartFragment.getSocketTopic(QuotationChartFragment.this));
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        }, baseUrl + "/timeline?with_bid_time=1", new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                Quotation_details_three_bean resultData = (Quotation_details_three_bean) entity;
                QuotationChartFragment.applyRealtimeData(QuotationChartFragment.this, resultData.data, true);
            }
        });

    }

    //计算MACD
    public final void computeMacd(int size) {
        // The buffers are shared with the other indicators and may hold old values. The calc may
        // not fill every slot, and the trailing-zero scan below depends on unfilled slots being 0.
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }

        //指数平均数指标。 是一种趋向类指标，其构成原理是由两条长短期不同（12日和26日）的平均数，
        //计算出其差（DIFF），再求该差的M日的9日平均值。

        indicatorCalc.macd(0, size - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, highSeries, lowSeries, bufferA, bufferB, adxValues);

        //柱状线
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // bufferA is sized from candleEntries; capping at dailyKlines.size() keeps bar x positions
        // within the k-line count.
        int effectiveLength = bufferA.length;
        if (effectiveLength > dailyKlines.size())
            effectiveLength = dailyKlines.size();
        // Counts trailing zero DIF values and plots them as leading empty bars. The histogram for
        // adxValues[i] is drawn at x = emptyPrefix + i. Example: length 5, bufferA = [a,b,c,0,0]
        // gives emptyPrefix 2, empty bars at x 0 and 1, and adxValues[0..2] at x 2..4.
        int emptyPrefix = 0;
        for (int i=effectiveLength-1;i>-1;i--) {
            if (bufferA[i] == 0) {
                barEntries.add(new BarEntry(emptyPrefix, 0, 0, false));
                emptyPrefix++;
            }else {
                break;
            }
        }
        for (int i = 0; i < effectiveLength - emptyPrefix; i++) {
            // A positive histogram value is drawn in 0xFFE94556. Zero or negative is drawn in
            // 0xFF41B158, the same pair the candles use.
            int color = adxValues[i] > 0 ? 0xFFE94556 : 0xFF41B158;
            barEntries.add(new BarEntry(emptyPrefix + i, (float) (adxValues[i] * 2), color));
        }

        //当首次数据必定没有
        if (macdSets == null) {
            macdSets = new LineDataSet[2];
            macdSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "macd-diff", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            macdSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "macd-dea", ColorCache.getColor2(2131100891));
            macdSets[0].setHighlightEnabled(true);
            macdSets[0].setDrawHorizontalHighlightIndicator(false);
            createMacdBarSet(barEntries);
        } else {
            macdSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            macdSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
            macdBarSet.setValues(barEntries);
        }

    }

    public final void createMacdBarSet(ArrayList<BarEntry> barEntries) {
        macdBarSet = new BarDataSet(barEntries, "");
        macdBarSet.setDrawIcons(false);
        macdBarSet.setHighlightEnabled(true);
        macdBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        macdBarSet.setDrawValues(false);
        macdBarSet.setDrawLastValue(false);
    }

    /**
     * size must not exceed tickList.size() or dailyCloses.length; dailyCloses is not allocated
     * here. The outputs are newly allocated on each call.
     */
    public final void computeDailyMacd(int size) {
        outA = new double[size];
        outB = new double[size];
        outC = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;//dif
            outB[i] = 0;//dea
            outC[i] = 0;//macd

            dailyCloses[i] = tickList.get(i).LastPrice;
        }

        indicatorCalc.macd(0, size - 1, dailyCloses, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, new PriceSeries(), new PriceSeries(), outA, outB, outC);

        //柱状线
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int effectiveLength = outA.length;
        if (effectiveLength > tickList.size())
            effectiveLength = tickList.size();
        int emptyPrefix = 0;

        // Same trailing-zero shift as computeMacd, but these leading bars keep the outC value,
        // doubled, with colour 0.
        for (int i=effectiveLength-1;i>-1;i--) {
            if (outA[i] == 0) {
                barEntries.add(new BarEntry(emptyPrefix, (float) (outC[i] * 2), 0, false));
                emptyPrefix++;
            }else {
                break;
            }
        }

        for (int i = 0; i < effectiveLength - emptyPrefix; i++) {
            int color = (outC[i] > 0) ? 0xFFE94556 : 0xFF41B158;
            barEntries.add(new BarEntry(emptyPrefix + i, (float) (outC[i] * 2), color));
        }

        //当首次数据必定没有
        if (dailyMacdSets == null) {
            dailyMacdSets = new LineDataSet[2];
            dailyMacdSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "macd-diff", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyMacdSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "macd-dea", ColorCache.getColor2(2131100891));
            dailyMacdSets[0].setHighlightEnabled(true);
            dailyMacdSets[0].setDrawHorizontalHighlightIndicator(false);
            createDailyMacdBarSet(barEntries);
        } else {
            dailyMacdSets[0].r1(IndicatorData.fromTimeline(outA, tickList));
            dailyMacdSets[1].r1(IndicatorData.fromTimeline(outB, tickList));
            barDataSetRenderer.setValues(barEntries);
        }
    }

    public final void createDailyMacdBarSet(ArrayList<BarEntry> barEntries) {
        barDataSetRenderer = new BarDataSet(barEntries, "");
        barDataSetRenderer.setDrawIcons(false);
        barDataSetRenderer.setHighlightEnabled(true);
        barDataSetRenderer.setAxisDependency(YAxis.AxisDependency.LEFT);

        barDataSetRenderer.setDrawValues(false);
        barDataSetRenderer.setDrawLastValue(false);
    }

    /**
     * adxrValues is also an output of computeDmi, so whichever of the two runs last owns its
     * contents.
     */
    public final void computeWr(int size) {
        for (int i = 0; i < size; i++) {
            adxrValues[i] = 0;
        }
        // Period 14; the three price arrays are those filled from CandleEntry in loadCandleArrays.
        indicatorCalc.wr(0, size - 1, closeArray, highArray, closePrices, 14, highSeries, lowSeries, adxrValues);
        if (wrSets == null) {
            wrSets = new LineDataSet[1];
            wrSets[0] = createLineSet(IndicatorData.fromKline(adxrValues, dailyKlines), "wr", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            wrSets[0].setHighlightEnabled(true);
            wrSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            wrSets[0].r1(IndicatorData.fromKline(adxrValues, dailyKlines));
        }
    }

    public final void computeRsi(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        // Two RSI lines over the same closes, periods 7 and 14, written into bufferA and bufferB.
        indicatorCalc.rsi(0, size - 1, closePrices, 7, highSeries, lowSeries, bufferA);
        indicatorCalc.rsi(0, size - 1, closePrices, 14, highSeries, lowSeries, bufferB);
        if (rsiSets == null) {
            rsiSets = new LineDataSet[2];
            rsiSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "rsi1", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            rsiSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "rsi2", ColorCache.getColor2(2131100891));
            rsiSets[0].setHighlightEnabled(true);
            rsiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rsiSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            rsiSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    /**
     * Needs size <= tickList.size() and dailyCloses.length >= size. highSeries and lowSeries are
     * the fields, not fresh instances as in computeDailyMacd.
     */
    public final void computeDailyRsi(int size) {
        outA = new double[size];
        outB = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;
            outB[i] = 0;
            dailyCloses[i] = tickList.get(i).LastPrice;
        }
        indicatorCalc.rsi(0, size - 1, dailyCloses, 7, highSeries, lowSeries, outA);
        indicatorCalc.rsi(0, size - 1, dailyCloses, 14, highSeries, lowSeries, outB);
        if (dailyRsiSets == null) {
            dailyRsiSets = new LineDataSet[2];
            dailyRsiSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "rsi1", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyRsiSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "rsi2", ColorCache.getColor2(2131100891));
            dailyRsiSets[0].setHighlightEnabled(true);
            dailyRsiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dailyRsiSets[0].r1(IndicatorData.fromTimeline(outA, tickList));
            dailyRsiSets[1].r1(IndicatorData.fromTimeline(outB, tickList));
        }
    }

    /**
     * All four shared buffers are cleared because DMI writes PDI, MDI, ADX and ADXR into them.
     */
    public final void computeDmi(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
            adxValues[i] = 0;
            adxrValues[i] = 0;
        }

        //Directional Indicator(方向标向指标)
        IndicatorCalc.dmi(14, 6, closeArray, highArray, openPrices, closePrices, bufferA, bufferB, adxValues, adxrValues);
        if (dmiSets == null) {
            dmiSets = new LineDataSet[4];
            dmiSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "dmi-pdi", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dmiSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "dmi-mdi", ColorCache.getColor2(2131100891));
            dmiSets[2] = createLineSet(IndicatorData.fromKline(adxValues, dailyKlines), "dmi-adk", ColorCache.getColor2(2131100733));
            dmiSets[3] = createLineSet(IndicatorData.fromKline(adxrValues, dailyKlines), "dmi-adxr", ColorCache.getColor2(2131099916));
            dmiSets[0].setHighlightEnabled(true);
            dmiSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dmiSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            dmiSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
            dmiSets[2].r1(IndicatorData.fromKline(adxValues, dailyKlines));
            dmiSets[3].r1(IndicatorData.fromKline(adxrValues, dailyKlines));
        }
    }

    /**
     * dailyHighs, dailyCloses and dailyLows must each hold at least size elements. They are filled
     * here from tickList and then passed to kdj in that order.
     */
    public final void computeDailyKdj(int size) {
        outA = new double[size];
        outB = new double[size];
        outC = new double[size];
        for (int i = 0; i < size; i++) {
            outA[i] = 0;
            outB[i] = 0;
            outC[i] = 0;

            dailyCloses[i] = tickList.get(i).LastPrice;
            dailyHighs[i] = tickList.get(i).HighestPrice;
            dailyLows[i] = tickList.get(i).LowestPrice;
        }

        IndicatorCalc.kdj(9, 3, 3, dailyHighs, dailyCloses, dailyLows, outA, outB, outC);
        if (dailyKdjSets == null) {
            dailyKdjSets = new LineDataSet[3];
            dailyKdjSets[0] = createLineSet(IndicatorData.fromTimeline(outA, tickList), "kdj-k", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            dailyKdjSets[1] = createLineSet(IndicatorData.fromTimeline(outB, tickList), "kdj-d", ColorCache.getColor2(2131100891));
            dailyKdjSets[2] = createLineSet(IndicatorData.fromTimeline(outC, tickList), "kdj-j", ColorCache.getColor2(2131100733));
            dailyKdjSets[0].setHighlightEnabled(true);
            dailyKdjSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            dailyKdjSets[0].r1(IndicatorData.fromTimeline(outA, tickList));
            dailyKdjSets[1].r1(IndicatorData.fromTimeline(outB, tickList));
            dailyKdjSets[2].r1(IndicatorData.fromTimeline(outC, tickList));
        }
    }

    /**
     * adxValues holds the J line here and the MACD histogram in computeMacd. Each compute
     * overwrites it.
     */
    public final void computeKdj(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
            adxValues[i] = 0;
        }


        //KDJ Indicator
        IndicatorCalc.kdj(9, 3, 3, closeArray, closePrices, highArray, bufferA, bufferB, adxValues);
        if (kdjSets == null) {
            kdjSets = new LineDataSet[3];
            kdjSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "kdj-k", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            kdjSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "kdj-d", ColorCache.getColor2(2131100891));
            kdjSets[2] = createLineSet(IndicatorData.fromKline(adxValues, dailyKlines), "kdj-j", ColorCache.getColor2(2131100733));
            kdjSets[0].setHighlightEnabled(true);
            kdjSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            kdjSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            kdjSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
            kdjSets[2].r1(IndicatorData.fromKline(adxValues, dailyKlines));
        }
    }

    public final void computeMtm(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        // Both periods are 6.
        IndicatorCalc.mtm(6, 6, closePrices, bufferA, bufferB);
        if (mtmSets == null) {
            mtmSets = new LineDataSet[2];
            mtmSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "mtm", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            mtmSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "mtmma", ColorCache.getColor2(2131100891));
            mtmSets[0].setHighlightEnabled(true);
            mtmSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            mtmSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            mtmSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    public final void computePsy(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        // PSY period 12 with a 6-period average, from the open and close arrays.
        IndicatorCalc.psy(12, 6, openPrices, closePrices, bufferA, bufferB);
        if (psySets == null) {
            psySets = new LineDataSet[2];
            psySets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "psy", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            psySets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "psyma", ColorCache.getColor2(2131100891));
            psySets[0].setHighlightEnabled(true);
            psySets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            psySets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            psySets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }

    public final void computeRoc(int size) {
        for (int i = 0; i < size; i++) {
            bufferA[i] = 0;
            bufferB[i] = 0;
        }
        // ROC period 24 with a 20-period average.
        IndicatorCalc.roc(24, 20, closePrices, bufferA, bufferB);
        if (rocSets == null) {
            rocSets = new LineDataSet[2];
            rocSets[0] = createLineSet(IndicatorData.fromKline(bufferA, dailyKlines), "roc", ThemeUtil.resolveThemeAttribute(getContext(), 2130968809));
            rocSets[1] = createLineSet(IndicatorData.fromKline(bufferB, dailyKlines), "rocma", ColorCache.getColor2(2131100891));
            rocSets[0].setHighlightEnabled(true);
            rocSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            rocSets[0].r1(IndicatorData.fromKline(bufferA, dailyKlines));
            rocSets[1].r1(IndicatorData.fromKline(bufferB, dailyKlines));
        }
    }



    /**
     * Uses the barEntries field, not the local list that computeMacd builds. The set is created
     * once, and later calls swap in the current entries.
     */
    public final void updateVolumeSet() {
        if(indexBarSet==null){
            indexBarSet = new BarDataSet(barEntries, "");
            indexBarSet.setDrawIcons(false);
            indexBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            indexBarSet.setDrawValues(false);
            indexBarSet.setDrawLastValue(false);
        } else{
            indexBarSet.setValues(barEntries);
        }
    }

    /**
     * Allocates every shared indicator buffer at the candle count, so it must run before any
     * compute* call with a matching size. With no candles it returns early and the previous arrays
     * stay in place.
     */
    public final void loadCandleArrays() {
        int size = candleEntries.size();
        if (size <= 0) {
            return;
        }
        openPrices = new double[size];
        closePrices = new double[size];
        closeArray = new double[size];
        highArray = new double[size];
        adxrValues = new double[size];
        bufferA = new double[size];
        bufferB = new double[size];
        adxValues = new double[size];

        for (int i = 0; i < size; i++) {
            // Each array takes one CandleEntry accessor (s, p, q, r). The compute methods pass
            // these arrays by position, so keep the mapping in step with them.
            openPrices[i] = candleEntries.get(i).getOpen();
            //收盘价
            closePrices[i] = candleEntries.get(i).getClose();
            closeArray[i] = candleEntries.get(i).getHigh();
            highArray[i] = candleEntries.get(i).getLow();
        }
    }

    /**
     * Builds a new candle set on every call, unlike the indicator sets, which are reused.
     */
    public final void setupCandleChart() {
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setHighlightEnabled(true);

        // Same green/red constants as the MACD histogram colours.
        candleDataSet.setDecreasingColor(0xFF41B158);

        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(0xFFE94556);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(0xFF979BA5);

        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawIcons(false);
        candleDataSet.k1(ThemeUtil.resolveThemeAttribute(getActivity(), 2130968799));
        candleDataSet.setHighPrecision(isHighlightEnabled());
        // The daily period and all other periods take opposite settings for f1 and y1.
        if ("1day".equals(period)) {
            candleDataSet.setDrawLastValue(false);
            candleDataSet.setDrawHighLow(true);
        } else {
            candleDataSet.setDrawLastValue(true);
            candleDataSet.setDrawHighLow(false);
        }
    }
}
