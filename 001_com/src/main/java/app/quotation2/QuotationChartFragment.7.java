package app.quotation2;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.news.MarketNewsAdvert;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.BarDataSet;

import app.network.QuoteApi;
import app.network.ResponseListener;
import app.network.ResultCallback;
import app.network.UserApi;
import app.network.WebSocketManager;

import app.api.AlertCenterApi;

import socket.SocketManager;
import socket.WebSocketListener;

import com.lanlenix.utils.RxBus;

import stream.SocketUtils;

import market.signal.ChangeFormatter;
import market.signal.ChartEntries;
import market.signal.TechnicalIndicators;

import indicator.ChartTooltipHelper;
import indicator.IndicatorCalculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;

public class QuotationChartFragment extends QuotationSubModeFragment {
    // ==================== 视图引用 ====================
    public View rootView;                      // 根视图
    public CombinedChart klineChart;
    public CombinedChart chartPrimary;
    public CombinedChart chartSecondary;
    public CombinedChart mainChart;
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;

    public RecyclerView tickRecyclerView;
    public TickAdapter tickAdapter;
    public LinearLayout bottomActionLayout;
    public TabLayout tabLayout;

    public TextView alertTextView;            // 预警
    public TextView chartStartLabel;
    public TextView changeTextView;
    public TextView hangqingbaojiatime;
    public TextView indicatorValue1;
    public TextView indicatorValue2;
    public TextView indicatorValue3;
    public TextView indicatorValue1B;
    public TextView indicatorValue2B;
    public TextView indicatorValue3B;
    public TextView indicatorHint1;
    public TextView indicatorHint2;
    public TextView indicatorHint3;
    public ImageView collectIcon;
    public ImageView iconView;

    public View closeRow;
    public View headerView;
    public View contentView;

    // ==================== 数据源 ====================
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public double[] highPrices;   // 最高价数组
    public double[] lowPrices;    // 最低价数组
    public double[] closePrices;  // 收盘价数组
    public double[] openPrices;   // 开盘价数组
    public double[] volumeValues;
    public double[] closeValues;
    public double[] closeValues3;
    public double[] dataMarkers;
    public double[] kValues;
    public double[] buffer6;
    public double[] buffer1;
    public double[] buffer4;
    public double[] avgValues;
    public double[] bollValues;
    public double[] bollValues2;

    public WebSocketListener quoteListener;
    public WebSocketListener wsListener;

    // ==================== 指标线数组 ====================
    public LineDataSet[] bollLines;
    public LineDataSet[] dmaLineSets;
    public LineDataSet[] kdjLineSets;
    public LineDataSet[] brLineSets2;
    public LineDataSet[] brLineSets;
    public LineDataSet[] cciLineSets2;
    public LineDataSet[] dmiLineSets;
    public LineDataSet[] bollLineSets;
    public LineDataSet[] bollLineSets2;
    public LineDataSet[] auxLines;
    public LineDataSet[] cciLineSets;
    public LineDataSet[] extraLineSets;
    public LineDataSet[] atrLines;
    public LineDataSet[] biasLines;

    // ==================== 图表数据组件 ====================
    public CandleDataSet candleDataSet;       // K线数据集
    public BarDataSet volumeDataSet;         // 成交量数据集
    public LineDataSet lineDataSet;
    public ArrayList<CandleEntry> candleEntries;  // K线数据
    public ArrayList<BarEntry> volumeBarEntries;  // 成交量条目
    public ArrayList<Entry> lineEntries;
    public ArrayList<Entry> averageEntries;
    public ArrayList<Entry> openInterestEntries;
    public BarDataSet detailAdapter;
    public BarDataSet auxBars;
    public Map<Integer, String> tabTitleMap;

    public double contractMultiplier = 1.0;
    public int averageDivisor = 0;
    public boolean dataLoaded = false;
    public int candleScale = 1;
    public String klineType = "line";
    public DecimalFormat priceFormat;

    public int currentTab = 0;
    public int lastTabIndex;
    public int selectedIndex = 0;

    // ==================== 长按交互 ====================
    public int chartIndex;
    public TimeoutHelper timeoutHelper;

    // ==================== 期货基础信息 ====================
    public String productCode = "";
    public String contractCode = "";
    public int decimalPlaces;

    // ==================== 图表索引 ====================
    public HashMap<CombinedChart, Integer> chartIndexes;
    public HashMap<CombinedChart, Integer> chartIndexMap;

    // ==================== 其他 ====================
    public boolean needsRefresh;
    public int dataRange = -1;
    public IndicatorCalculator chartRendererTool;
    public ChartTooltipHelper indicatorConfig;
    public ChartTooltipHelper indicatorParamsB;
    public boolean landscapeVisible;
    public Handler uiHandler;
    public Gson gson = new Gson();
    public rx.subscriptions.CompositeSubscription disposables;

    public CommonDialog loadingDialog;


    public final void fillPriceArrays() {
        int count = candleEntries.size();
        // An empty list returns early and leaves the arrays from the previous load in place. Only
        // open, close, high and low are filled here. The other four arrays stay at zero until an
        // indicator update writes them, and all of them are sized to this count.
        if (count <= 0) return;
        openPrices = new double[count];
        closePrices = new double[count];
        highPrices = new double[count];
        lowPrices = new double[count];
        buffer4 = new double[count];
        buffer1 = new double[count];
        avgValues = new double[count];
        bollValues2 = new double[count];
        for (int i = 0; i < count; i++) {
            openPrices[i] = candleEntries.get(i).getOpen();
            closePrices[i] = candleEntries.get(i).getClose();
            highPrices[i] = candleEntries.get(i).getHigh();
            lowPrices[i] = candleEntries.get(i).getLow();
        }
    }

    /**
     * Requires `fillPriceArrays` to have run with at least `count` candles. `buffer1` and
     * `avgValues` are scratch space shared by the PSY, ROC and OHLC-based RSI updates, so each one
     * clears the first `count` slots before computing.
     */
    public final void updatePsyLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }
        TechnicalIndicators.upRatioPercent(12, 6, openPrices, closePrices, buffer1, avgValues);

        // While the field is null, the line sets are created and styled once. Later calls keep the
        // same set objects and pass them entries built from the new values.
        LineDataSet[] lastIndex = bollLines;
        if (lastIndex == null) {
            bollLines = new LineDataSet[2];
            bollLines[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "psy", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            bollLines[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "psyma", ColorUtils2.getColor2(2131100851));
            bollLines[0].setHighlightEnabled(true);
            bollLines[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            bollLines[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * 更新ROC
     */
    public final void updateRocLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }

        TechnicalIndicators.rateOfChangeAverage(24, 20, closePrices, buffer1, avgValues);

        LineDataSet[] lastIndex = dmaLineSets;
        if (lastIndex == null) {
            dmaLineSets = new LineDataSet[2];
            dmaLineSets[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "roc", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            dmaLineSets[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "rocma", ColorUtils2.getColor2(2131100851));
            dmaLineSets[0].setHighlightEnabled(true);
            dmaLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            dmaLineSets[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    /**
     * 更新RSI
     */
    public final void updateRsiOhlcLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer1[i] = 0.0d;
            avgValues[i] = 0.0d;
        }

        IndicatorCalculator chartRendererTool = this.chartRendererTool;
        int numberOfPeriod1 = count - 1;

        // RSI over indices 0..count-1 with periods 7 and 14, written into the shared scratch
        // arrays. `count` must be at least 1, otherwise the end index is -1.
        chartRendererTool.rsi(0, numberOfPeriod1, closePrices, 7, this.indicatorConfig, indicatorParamsB, buffer1);
        this.chartRendererTool.rsi(0, numberOfPeriod1, closePrices, 14, this.indicatorConfig, indicatorParamsB, avgValues);

        LineDataSet[] lastIndex = brLineSets2;
        if (lastIndex == null) {
            brLineSets2 = new LineDataSet[2];
            brLineSets2[0] = createLineDataSet(ChartEntries.buildEntries(buffer1, quotationList), "rsi1", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            brLineSets2[1] = createLineDataSet(ChartEntries.buildEntries(avgValues, quotationList), "rsi2", ColorUtils2.getColor2(2131100851));
            brLineSets2[0].setHighlightEnabled(true);
            brLineSets2[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildEntries(buffer1, quotationList));
            brLineSets2[1].r1(ChartEntries.buildEntries(avgValues, quotationList));
        }
    }

    public final void updateVolumeDataSet() {
        if (volumeDataSet == null) {
            this.volumeDataSet = new BarDataSet(this.volumeBarEntries, "");
            this.volumeDataSet.setDrawIcons(false);
            this.volumeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            this.volumeDataSet.setDrawValues(false);
            this.volumeDataSet.setDrawLastValue(false);
        } else {
            volumeDataSet.setValues(volumeBarEntries);
        }
    }

    public final void createSecondaryBarSet(ArrayList<BarEntry> volumeBarEntries) {
        this.detailAdapter = new BarDataSet(volumeBarEntries, "");
        this.detailAdapter.setDrawIcons(false);
        this.detailAdapter.setHighlightEnabled(true);
        this.detailAdapter.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.detailAdapter.setDrawValues(false);
        this.detailAdapter.setDrawLastValue(false);
    }

    public final void updateKdjLines(int count) {
        // `kValues`, `buffer6` and `closeValues` are shared by the KDJ, MACD and close-based RSI
        // updates, so each of those methods reallocates them. `closeValues3`, `volumeValues` and
        // `dataMarkers` are not allocated here. They, and `threeDataList`, must already hold at
        // least `count` items.
        kValues = new double[count];
        buffer6 = new double[count];
        closeValues = new double[count];
        for (int i = 0; i < count; i++) {
            kValues[i] = 0.0d;
            buffer6[i] = 0.0d;
            closeValues[i] = 0.0d;
            closeValues3[i] = threeDataList.get(i).LastPrice;
            // Despite its name, `volumeValues` holds the highest price and `dataMarkers` holds the
            // lowest price. Together with `closeValues3` they are the high/close/low inputs of the
            // 9/3/3 stochastic below.
            volumeValues[i] = threeDataList.get(i).HighestPrice;
            dataMarkers[i] = threeDataList.get(i).LowestPrice;
        }

        //kdj
        TechnicalIndicators.stochasticKd(9, 3, 3, volumeValues, closeValues3, dataMarkers, kValues, buffer6, closeValues);

        LineDataSet[] lastIndex = kdjLineSets;
        if (lastIndex == null) {
            kdjLineSets = new LineDataSet[3];
            kdjLineSets[0] = createLineDataSet(ChartEntries.buildThreeEntries(kValues, threeDataList), "kdj-k", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            kdjLineSets[1] = createLineDataSet(ChartEntries.buildThreeEntries(buffer6, threeDataList), "kdj-d", ColorUtils2.getColor2(2131100851));
            kdjLineSets[2] = createLineDataSet(ChartEntries.buildThreeEntries(closeValues, threeDataList), "kdj-j", ColorUtils2.getColor2(2131100705));
            kdjLineSets[0].setHighlightEnabled(true);
            kdjLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildThreeEntries(kValues, threeDataList));
            kdjLineSets[1].r1(ChartEntries.buildThreeEntries(buffer6, threeDataList));
            kdjLineSets[2].r1(ChartEntries.buildThreeEntries(closeValues, threeDataList));
        }
    }

    public final void updateMacdLines(int count) {
        this.kValues = new double[count];
        this.buffer6 = new double[count];
        this.closeValues = new double[count];
        for (int i = 0; i < count; i++) {
            double[] dArr = this.kValues;
            dArr[i] = 0.0d;
            double[] dArr2 = this.buffer6;
            dArr2[i] = 0.0d;
            double[] dArr3 = this.closeValues;
            dArr3[i] = 0.0d;
            this.closeValues3[i] = this.threeDataList.get(i).LastPrice;
        }

        // MACD 12/26/9, all EMA, over indices 0..count-1 inclusive. DIFF goes to `kValues`, DEA to
        // `buffer6` and the histogram to `closeValues`. Each call uses fresh helper objects
        // instead of the shared `indicatorConfig`.
        this.chartRendererTool.macd(
                0,
                count - 1,
                this.closeValues3,
                12,
                MAType.Ema,
                26,
                MAType.Ema,
                9,
                MAType.Ema,
                new ChartTooltipHelper(),
                new ChartTooltipHelper(),
                this.kValues,
                this.buffer6,
                this.closeValues);

        int day = 0;
        ArrayList<BarEntry> macd_bar_data_set = new ArrayList<>();
        int length = this.kValues.length;
        // `length` is the smaller of the output array size and the timeline list size, so neither
        // index below can pass either end.
        if (length > this.threeDataList.size()) {
            length = this.threeDataList.size();
        }
        // 末尾尚未算出的点
        for (int i2 = length - 1; i2 > -1; i2--) {
            double[] dArr4 = this.kValues;
            if (dArr4[i2] != 0.0d) {
                break;
            }
            // These points are walked from the end while the DIFF value is still 0, and they are
            // placed first at x = 0, 1, … ahead of all other bars. Example: with length 5 and the
            // last two DIFF values 0, indices 4 and 3 go to x = 0 and 1, and `day` ends at 2. Each
            // bar's height is twice the histogram value.
            macd_bar_data_set.add(new BarEntry((float) day, (float) (this.closeValues[i2] * 2.0d), 0, false));
            day++;
        }
        // The remaining `length - day` bars take indices from 0 upward and are shifted right by
        // `day`. In the example above, indices 0..2 land at x = 2..4. A positive histogram value
        // gets one colour; zero or negative gets the other.
        for (int i3 = 0; i3 < length - day; i3++) {
            double[] dArr5 = this.closeValues;
            macd_bar_data_set.add(new BarEntry((float) (day + i3), (float) (dArr5[i3] * 2.0d), dArr5[i3] > 0.0d ? -1489578 : -12471976));
        }

        LineDataSet[] lastIndex = this.auxLines;
        if (lastIndex == null) {
            this.auxLines = new LineDataSet[2];
            this.auxLines[0] = createLineDataSet(ChartEntries.buildThreeEntries(this.kValues, threeDataList), "macd-diff", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            this.auxLines[1] = createLineDataSet(ChartEntries.buildThreeEntries(this.buffer6, threeDataList), "macd-dea", ColorUtils2.getColor2(2131100851));
            this.auxLines[0].setHighlightEnabled(true);
            this.auxLines[0].setDrawHorizontalHighlightIndicator(false);
            createMacdBarSet(macd_bar_data_set);
        } else {
            lastIndex[0].r1(ChartEntries.buildThreeEntries(this.kValues, threeDataList));
            this.auxLines[1].r1(ChartEntries.buildThreeEntries(this.buffer6, threeDataList));
            // `auxBars` is created only together with `auxLines` on the first call. A non-null
            // `auxLines` therefore requires `auxBars` to be non-null too; both must be reset
            // together.
            auxBars.setValues(macd_bar_data_set);
        }
    }

    /**
     * `closeValues3` is not allocated here, so it and `threeDataList` must already have at least
     * `count` items. Only `kValues` and `buffer6` are rebuilt for the 7- and 14-period RSI.
     */
    public final void updateRsiCloseLines(int count) {
        this.kValues = new double[count];
        this.buffer6 = new double[count];
        for (int i = 0; i < count; i++) {
            this.kValues[i] = 0.0d;
            this.buffer6[i] = 0.0d;
            this.closeValues3[i] = this.threeDataList.get(i).LastPrice;
        }

        IndicatorCalculator chartRendererTool = this.chartRendererTool;
        int numberOfPeriod1 = count - 1;
        chartRendererTool.rsi(0, numberOfPeriod1,
                this.closeValues3,
                7,
                this.indicatorConfig,
                indicatorParamsB,
                 this.kValues);
        chartRendererTool.rsi(0, numberOfPeriod1,
                this.closeValues3,
                14,
                this.indicatorConfig,
                indicatorParamsB,
                 this.buffer6);

        LineDataSet[] lastIndex = this.extraLineSets;
        if (lastIndex == null) {
            this.extraLineSets = new LineDataSet[2];
            this.extraLineSets[0] = createLineDataSet(ChartEntries.buildThreeEntries(this.kValues, threeDataList), "rsi1", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            this.extraLineSets[1] = createLineDataSet(ChartEntries.buildThreeEntries(this.buffer6, threeDataList), "rsi2", ColorUtils2.getColor2(2131100851));
            this.extraLineSets[0].setHighlightEnabled(true);
            this.extraLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildThreeEntries(this.kValues, threeDataList));
            this.extraLineSets[1].r1(ChartEntries.buildThreeEntries(this.buffer6, threeDataList));
        }
    }

    public final void createMacdBarSet(ArrayList<BarEntry> macd_bar_data_set) {
        this.auxBars = new BarDataSet(macd_bar_data_set, "");
        this.auxBars.setDrawIcons(false);
        this.auxBars.setHighlightEnabled(true);
        this.auxBars.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.auxBars.setDrawValues(false);
        this.auxBars.setDrawLastValue(false);
    }

    /**
     * Williams %R with period 14 over indices 0..count-1. It writes into `buffer4`, which is
     * allocated in `fillPriceArrays` and used by no other update shown.
     */
    public final void updateWrLines(int count) {
        for (int i = 0; i < count; i++) {
            buffer4[i] = 0.0d;
        }
        chartRendererTool.williamsR(0, count - 1, highPrices, lowPrices, closePrices, 14, indicatorConfig, indicatorParamsB, buffer4);

        LineDataSet[] lastIndex = bollLineSets2;
        if (lastIndex == null) {
            bollLineSets2 = new LineDataSet[1];
            bollLineSets2[0] = createLineDataSet(ChartEntries.buildEntries(buffer4, quotationList), "wr", ColorUtils.resolveAttrColor(getContext(), 2130968809));
            bollLineSets2[0].setHighlightEnabled(true);
            bollLineSets2[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            lastIndex[0].r1(ChartEntries.buildEntries(buffer4, quotationList));
        }
    }

    // 创建K线数据集
    public final void updateCandleDataSet() {
        // Unlike the indicator sets, the candle set is rebuilt from `candleEntries` on every call.
        this.candleDataSet = new CandleDataSet(candleEntries, "");
        this.candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        this.candleDataSet.setShadowColorSameAsCandle(true);
        this.candleDataSet.setShadowWidth(0.7f);
        this.candleDataSet.setHighlightEnabled(true);
        this.candleDataSet.setDecreasingColor(-12471976);
        this.candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        this.candleDataSet.setIncreasingColor(-1489578);
        this.candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        this.candleDataSet.setNeutralColor(-6841435);
        this.candleDataSet.setDrawValues(false);
        this.candleDataSet.setDrawIcons(false);
        this.candleDataSet.k1(ColorUtils.resolveAttrColor(getActivity(), 2130968799));
        candleDataSet.D1(this.isCollected());
        // The two flags are set in opposite ways for the "1day" type and for every other type.
        if ("1day".equals(this.klineType)) {
            this.candleDataSet.setDrawLastValue(false);
            this.candleDataSet.setDrawHighLow(true);
        } else {
            this.candleDataSet.setDrawLastValue(true);
            this.candleDataSet.setDrawHighLow(false);
        }
    }

    public final void cancelFavorite() {
        QuoteApi.removeFavorite(productCode, 2, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // Only a response Code of 200 counts as removed. Any other code, and any error,
                // leaves the favourite icon and label unchanged. The toast duration 1 is
                // `Toast.LENGTH_LONG`.
                if (object != null && ((AttentionBean) object).Code == 200) {
                    Toast.makeText(getContext(), "已取消自选", 1).show();
                    RxBus.getDefault().post("collectionRef");
                    QuotationChartFragment.setCollected(QuotationChartFragment.this, false);
                    QuotationChartFragment.getFavoriteIcon(QuotationChartFragment.this).setSelected(false);
                    QuotationChartFragment.getFavoriteText(QuotationChartFragment.this).setText("加自选");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    public final void subscribeQuoteUpdates() {
        if (!SpUtils.isLoggedIn()) {// 没有登录
            collectIcon.setSelected(false);
            alertTextView.setText("预警");
        } else {
            // When logged out, the icon and alert label are reset without a request. When logged
            // in, the alert query is added to `disposables`, which `onDestroyView` disposes.
            rx.Subscription subscribe = AlertCenterApi.queryAlerts(productCode, 2).subscribe(data -> updateWarningState(data), error -> ignoreError(error));
            disposables.add(subscribe);
        }
    }


    public final String formatValue(float value) {
        return priceFormat.format(value);
    }

    public final int toIndex(float value) {
        return ChangeFormatter.changeTint(value);
    }

    @Override
    public void onEnterMode() {
        super.onEnterMode();
        // Only a chart that currently holds a highlight gets the call, and each chart is checked
        // separately.
        if (klineChart != null && klineChart.getHighlighted() != null) {
            klineChart.highlightValue(null, true);
        }
        if (mainChart != null && mainChart.getHighlighted() != null) {
            mainChart.highlightValue(null, true);
        }
    }


    /**
     * Clamps the index into the list. Example: with 10 items, index 15 gives 9 and index -3 gives
     * 0. An empty list clamps to 0 and still fails in `get`, so the list must be non-empty.
     */
    public final Quotation_details_four_bean.Quotation_details_four_beanData getKlineItem(int index) {
        int clampedIndex = index;
        if (index > quotationList.size() - 1) {
            clampedIndex = quotationList.size() - 1;
        }
        if (clampedIndex < 0) {
            clampedIndex = 0;
        }
        return quotationList.get(clampedIndex);
    }

    /**
     * Only an index past the end falls back to "0". Otherwise the value is formatted with the
     * current `decimalPlaces`.
     */
    public final String formatValueAt(List<Double> openInterest, int index) {
        if (index >= openInterest.size()) return "0";
        return NumUtils.formatDecimal(openInterest.get(index).doubleValue(), decimalPlaces);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request codes are checked independently. Code 777 refreshes only if the user is
        // now logged in; code 1 always re-queries.
        if (requestCode == 777 && SpUtils.isLoggedIn()) {//点击登录，登录返回
            refreshAfterLogin();
        }
        if (1 == requestCode) {
            subscribeQuoteUpdates();
        }

    }

    // ==================== 生命周期 ====================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493309, null);
        // The timeout is 60 000 ms, i.e. one minute.
        timeoutHelper = new TimeoutHelper(this, 60 * 1000L, () -> {
            onTimeoutExit();
        });
        initViews();
        initData();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs in `onDestroyView`. Each call guards against a handler that was never
        // created.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what this fragment set up: the Rx subscriptions, the two WebSocket channels,
        // the socket listener and any pending handler callbacks.
        disposables.unsubscribe();
        List<String> contractCodes = Arrays.asList(productCode);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, contractCodes);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, contractCodes);
        SocketManager.getInstance().removeListener("webScoket_quo", wsListener);//删除监听器
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (SocketManager.getInstance() != null) {
            if (quoteListener != null) {
                SocketUtils.INSTANCE.unsubscribe(quoteListener, contractCodes);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Charts are redrawn only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refreshCharts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("我开了~~~~~~~~~~");
        WebSocketManager.getInstance().connectQuotation();
        // Set by `onStop`. Only on the first resume after a stop does the fragment reload data and
        // call each of the six charts, so all six must be non-null by then.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            initData();
            this.landscapeVisible = false;
            klineChart.clear();
            chartPrimary.clear();
            chartSecondary.clear();
            mainChart.clear();
            auxChartB.clear();
            auxChartA.clear();
        }
        // Subscriptions are skipped for a null or empty product code. The same two channels are
        // unsubscribed in `onDestroyView`.
        if (productCode != null && !productCode.equals("")) {
            List<String> contractCodes = Arrays.asList(productCode);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, contractCodes);
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, contractCodes);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the data as stale so the next `onResume` reloads it.
        this.needsRefresh = true;
    }

    public final Runnable createTouchResetTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Touch is re-enabled and the long-press flag cleared only while the candle chart
                // exists.
                if (QuotationChartFragment.getCandleChart(QuotationChartFragment.this) != null) {
                    QuotationChartFragment.setLongPressing(QuotationChartFragment.this, false);
                    QuotationChartFragment.getCandleChart(QuotationChartFragment.this).setTouchEnabled(true);
                }
            }
        };
    }

    @Override
    public void refreshContent() {
        loadCurrentData();
        loadTimelineData();
        // `dataRange` starts at -1, so candles are reloaded only after it has been set positive.
        // `candleScale` is reset to 1 first.
        if (dataRange > 0) {
            candleScale = 1;
            loadKlineData();
        }
    }

    @Override
    public void onSubModeChanged(String mode) {
        // An unchanged mode does not redraw.
        if (!mode.equals(subMode)) {
            subMode = mode;
            refreshCharts();
        }
    }


    public final void loadKlineData() {
        // The "line" type, which is the default, never requests candles.
        if (klineType.equals("line")) {
            return;
        }
        dataLoaded = false;
        ResponseListener klineListener = new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("url数据下载完成 " + QuotationChartFragment.isLongPressing(QuotationChartFragment.this) + "   ");
                if (object != null) {
                    Quotation_details_four_bean fourBean = (Quotation_details_four_bean) object;
                    if (fourBean.code == 0) {
                        // When `klineEndIndex` is not 1, an empty response sets it to -1. The data
                        // is applied in every case where the code is 0.
                        if (QuotationChartFragment.getKlineEndIndex(QuotationChartFragment.this) != 1) {
                            if (fourBean.data.size() == 0) {
                                QuotationChartFragment.setKlineEndIndex(QuotationChartFragment.this, -1);
                            }
                        }
                        QuotationChartFragment.applyQuotationDetails(QuotationChartFragment.this, fourBean.data);
                    }
                }
                // The success and error paths make the same chart call, so the refresh task is
                // posted whether or not the request succeeds.
                QuotationChartFragment.getCandleChart(QuotationChartFragment.this).f(QuotationChartFragment.getRefreshTask(QuotationChartFragment.this));
            }

            @Override
            public void onError(VolleyError error) {
                QuotationChartFragment.getCandleChart(QuotationChartFragment.this).f(QuotationChartFragment.getRefreshTask(QuotationChartFragment.this));
                Logger.info("url downLoadData error " + error.getMessage());
            }
        };
        ResultCallback callback = null;
        // The extra callback is passed only for the first scale of daily candles. It applies its
        // data only while `klineEndIndex` is 1.
        if (candleScale == 1 && klineType.equals("1day")) {
            callback = new ResultCallback() {
                @Override
                public void onResult(BaseEntity entity) {
                    if (QuotationChartFragment.getKlineEndIndex(QuotationChartFragment.this) == 1) {
                        Quotation_details_four_bean fourBean = (Quotation_details_four_bean) entity;
                        QuotationChartFragment.applyQuotationDetails(QuotationChartFragment.this, fourBean.data);
                    }
                }
            };
        }
        // Each request asks for 200 candles at the current `candleScale`.
        QuoteApi.fetchKline(klineListener, productCode, klineType, candleScale, 200, callback);
    }

    public final void loadTimelineData() {
        if (productCode == null || "".equals(productCode)) {
            return;
        }
        UserApi.getQuotationDetails(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    Quotation_details_three_bean threeBean = (Quotation_details_three_bean) object;
                    QuotationChartFragment.applyDataAll(QuotationChartFragment.this, threeBean.data, false);
                    // The listener is removed before it is added, so repeated successful loads
                    // never register it twice.
                    SocketManager.getInstance().removeListener("webScoket_quo", QuotationChartFragment.getWsListener(QuotationChartFragment.this));//删除监听器
                    SocketManager.getInstance().addListener("webScoket_quo", QuotationChartFragment.getWsListener(QuotationChartFragment.this));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }, this.productCode + "/timeline?with_bid_time=1", new ResultCallback() {
            @Override
            public void onResult(BaseEntity entity) {
                Quotation_details_three_bean threeBean = (Quotation_details_three_bean) entity;
                QuotationChartFragment.applyDataAll(QuotationChartFragment.this, threeBean.data, true);
            }
        });

    }


    public final void loadCurrentData() {
        QuoteApi.fetchInstrumentDetail(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    Quotation_details_two_bean detailBean = (Quotation_details_two_bean) object;
                    Quotation_details_two_bean.Qd_two_Data[] data = detailBean.data;
                    if (data != null) {
                        // Only the first element is read. A non-null but empty array would fail on
                        // `data[0]`.
                        QuotationChartFragment.updateBarVisibility(QuotationChartFragment.this, data[0].trading_flag);
                        QuotationChartFragment.setTickLabels(QuotationChartFragment.this, detailBean.data[0].trading_time);
                        QuotationChartFragment.setInstrumentId(QuotationChartFragment.this, detailBean.data[0].Typename);
                        // Precision is stored before it is handed to the tick adapter and before
                        // the quote is applied, so both use the new digit count.
                        QuotationChartFragment.setDecimalPlaces(QuotationChartFragment.this, detailBean.data[0].data_precision);
                        QuotationChartFragment.getTickAdapter(QuotationChartFragment.this).setDecimalDigits(QuotationChartFragment.getDecimalDigits(QuotationChartFragment.this));
                        QuotationChartFragment.applyQuoteData(QuotationChartFragment.this, detailBean.data[0], false);
                        MarketNewsAdvert marketNewsAdvert = QuotationChartFragment.getMarketNewsAdvert(QuotationChartFragment.this);
                        marketNewsAdvert.fetchMetalNews(detailBean.data[0].Typename, detailBean.data[0].instr_exchange.trading_place);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        }, this.productCode + "/current", null);
    }

}
