package app.quotation2;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.AxisBase;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import com.lanlenix.utils.RxBus;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import events.SocketManager;
import events.WebSocketListener;

import socket.QuoteSubscriber;

import app.web.ChartTooltipHelper;
import app.web.IndicatorCalculator;

import theme.ThemeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.lanlenix.utils.StringUtils;

// This file holds one section of the quotation chart screen: chart setup, indicator
// calculation, tab handling and socket wiring. Members it uses but that live in other
// sections are listed here as signatures:
//   private void onWsMessage(String key, Object value)
//   public static boolean setFavorited(QuotationChartFragment fragment, boolean flag)
//   public static ImageView getFavoriteIcon(QuotationChartFragment fragment)
//   public static TextView getFavoriteText(QuotationChartFragment fragment)
//   private void addClosingData(WebscoketQuoClosingBean bean)
//   public static void resetCharts(QuotationChartFragment fragment)
//   public static Map getTimeLabelMap(QuotationChartFragment fragment)
//   public final boolean isLmeSymbol()
//   public final boolean isCollected()
//   public final View addTab(String title)
//   public final void refreshAfterLogin()
//   public void setViewMode(int index)
//   public final int[] parseIntArray(String[] parts)
//   public final void updateClock()
//   public final void loadTimelineData()
//   public final void loadCurrentData()
//   public final void subscribeQuoteUpdates()
public class QuotationChartFragment extends QuotationSubModeFragment {
    public double[] bollValues;
    public View headerView2;
    public Map<Integer, String> tabTitleMap;
    public TextView closeView;
    public CombinedChart mainChart;
    public CombinedChart auxChartA;
    public CombinedChart auxChartB;
    public ArrayList<BarEntry> volumeBarEntries;
    public CombinedChart klineChart;
    public ArrayList<Entry> lineEntries;
    public ArrayList<Entry> averageEntries;
    public ArrayList<Entry> openInterestEntries;
    public ArrayList<BarEntry> volumeEntries;
    public float baseClose;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> threeDataList;
    public Map<Integer, String> axisLabelMap;
    public DecimalFormat priceFormat;
    public TextView changeRateLabel;
    public TextView changeTextView;
    public TextView amplitudeView;
    public TextView highestPriceText;
    public TextView headerHighText;
    public LineDataSet[] mainLineSets;
    public LineDataSet[] auxLineSetsA;
    public View rootView;
    public TextView headerLowText;
    public LineDataSet[] auxLineSetsB;
    public ImageView shareButton;
    public IndicatorCalculator chartRendererTool;
    public int lastTabIndex;
    public WebSocketListener candleEntryMapper;
    public TextView chartTimeText;
    public WebSocketListener quoteListener;
    public TextView indicatorValue2B;
    public TextView changeLabel2;
    public View collectLayout;
    public TabLayout tabLayout;
    public double[] volumeValues;
    public double[] dataMarkers;
    public View headerView;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public double[] closeValues;
    public TextView extraLabel0;
    public ArrayList<CandleEntry> candleEntries;
    public double[] avgValues;
    public TextView askPriceText;
    public double[] bollValues2;
    public double[] seriesValues;
    public List<Entry> ma5Entries;
    public double[] extraSeriesValues;
    public List<Entry> ma10Entries;
    public String contractCode = "";
    public int currentTab = 0;
    public String productCode = "";
    public ArrayList<String> favoriteList = new ArrayList<>();
    public Map<String, String> requestParams = new HashMap<>();
    public double contractMultiplier = 1.0;
    public boolean dataLoaded = false;
    public int candleScale = 1;
    public int dayCount;
    public int entryCount;
    public List<Double> ma5Source;
    public ChartTooltipHelper indicatorConfig;
    public ChartTooltipHelper indicatorParamsB;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexes;
    public boolean autoScrollTop;
    public Handler uiHandler;
    public IAxisValueFormatter dailyTicks;

    public final View createTabView(String text) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.tab_item_layout, null);
        TextView t = view.findViewById(R.id.tab_chart);
        t.setSelected(false);
        t.setText(text);
        return view;
    }

    // Converts an "HH:mm" string into minutes of the day
    public final int toMinutes(String time) {
        // The time must have at least two ':'-separated parts, or indexing fails. "09:30" gives 9
        // * 60 + 30 = 570.
        int[] parts = parseIntArray(time.split(":"));
        return parts[0] * 60 + parts[1];
    }

    public final void subscribeTick() {
        // The first call creates and keeps the tick listener. Later calls only resend the TICK
        // subscription, so no second listener is added.
        if (quoteListener == null) {
            quoteListener = QuoteSubscriber.INSTANCE.addTickListener(productCode, bean -> addClosingData(bean));
        } else {
            QuoteSubscriber.INSTANCE.subscribe(WsSubscribe.TICK, productCode);
        }
    }

    @Override
    public void onSubModeSelected(int position) {
        super.onSubModeSelected(position);
        // The selected position is kept in currentTab after the parent has handled the selection.
        currentTab = position;
    }

    public void initData() {
        WebSocketManager.getInstance().connectQuotation();
        productCode = getArguments().getString("instrumentId");
        contractCode = getArguments().getString("productId");
        // The "time" argument defaults to 0. It is used below as the postDelayed delay in
        // milliseconds.
        lastTabIndex = getArguments().getInt("time", 0);
        // The list is cleared so repeated calls do not duplicate tabs.
        favoriteList.clear();
        // Tab titles are stored comma-separated; with nothing stored, this default order is used.
        String tabStr = SpUtils.getStringOrDefault("klineTab", "分时,日K,周K,月K,1分,5分");
        String[] parts = tabStr.split(",");
        for (int i = 0; i < parts.length; i++) {
            favoriteList.add(parts[i]);
        }
        initTabs();

        // Keys must match the tab titles exactly; a stored title without a key gets no request
        // value.
        requestParams.put("分时", "line");
        requestParams.put("日K", "1day");
        requestParams.put("周K", "1week");
        requestParams.put("月K", "1month");
        requestParams.put("1分", "1min");
        requestParams.put("5分", "5min");
        requestParams.put("15分", "15min");
        requestParams.put("30分", "30min");
        requestParams.put("60分", "1hour");
        setViewMode(0);
        chartRendererTool = new IndicatorCalculator();
        refreshAfterLogin();
        updateClock();
        subscribeQuoteUpdates();
        subscribeTick();
        // The "time" argument delays the chart setup
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The main chart is set up before resetCharts runs.
                initMainChart();
                resetCharts(QuotationChartFragment.this);
            }
        }, lastTabIndex);
    }

    public final void trackPageView() {
        // Nothing is tracked when the title is empty.
        if (StringUtils.isNotEmpty(title)) {
            String event = "行情-" + title;
            AnalyticsTracker.getInstance().onEvent(getActivity(), event);
        }
    }

    public final void initCharts() {
        candleEntries = new ArrayList<>();
        volumeBarEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        tabTitleMap = new HashMap<>();
        quotationList = new ArrayList<>();
        // ---------------- 主图 ----------------
        mainChart.setDrawGridBackground(false);
        mainChart.getDescription().setEnabled(false);
        mainChart.setDoubleTapToZoomEnabled(false);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.setHighLightMode(2);
        mainChart.getLegend().setEnabled(false);
        mainChart.setDragEnabled(true);
        // Only x zooming is allowed; the y range follows the data through auto min/max.
        mainChart.setScaleYEnabled(false);
        mainChart.setPinchZoom(false);
        mainChart.setMinOffset(0f);
        mainChart.setExtraTopOffset(5f);
        mainChart.setExtraBottomOffset(10f);
        mainChart.setDragYEnabled(false);
        mainChart.setmDrawWatermark(false);
        mainChart.setExtraLeftOffset(5f);
        mainChart.setExtraRightOffset(5f);

        XAxis mainX = mainChart.getXAxis();
        mainX.setPosition(XAxis.XAxisPosition.BOTTOM);
        mainX.setGranularity(1.0f);
        mainX.setGridLineWidth(1.0f);
        mainX.setLabelCount(4, true);
        mainX.setAvoidFirstLastClipping(true);
        mainX.setDrawLabels(false);
        mainX.setSpaceMin(0.5f);
        mainX.setSpaceMax(0.5f);
        mainX.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        mainX.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis mainY = mainChart.getAxisLeft();
        mainY.setLabelCount(4, true);
        // The main y axis uses the dailyTicks formatter, which must already be set when this runs.
        mainY.setValueFormatter(dailyTicks);

        mainY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mainY.setDrawAxisLine(false);
        mainY.setXOffset(0f);
        mainY.setGridLineWidth(1.0f);
        mainY.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        mainY.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        mainChart.getAxisRight().setEnabled(false);
        mainY.setDrawZeroLine(true);

        auxChartA.setDrawGridBackground(false);
        auxChartA.getDescription().setEnabled(false);
        auxChartA.setAutoScaleMinMaxEnabled(true);
        auxChartA.setDoubleTapToZoomEnabled(false);
        auxChartA.setHighLightMode(2);
        auxChartA.getLegend().setEnabled(false);
        auxChartA.setDragEnabled(true);
        auxChartA.setScaleYEnabled(false);
        auxChartA.setMinOffset(0f);
        auxChartA.setExtraTopOffset(5f);
        auxChartA.setExtraBottomOffset(5f);
        // Aux charts take no touch input and move only through the shared matrix in scrollChart.
        auxChartA.setTouchEnabled(false);


        auxChartA.setExtraLeftOffset(5f);
        auxChartA.setExtraRightOffset(5f);
        XAxis auxX = auxChartA.getXAxis();
        auxX.setPosition(XAxis.XAxisPosition.BOTTOM);
        auxX.setGranularity(1.0f);
        auxX.setSpaceMax(0.5f);
        auxX.setSpaceMin(0.5f);
        auxX.setGridLineWidth(1.0f);
        auxX.setLabelCount(2, true);
        auxX.setAvoidFirstLastClipping(true);
        // The x value is truncated to an int index into the time label map. Indexes with no label
        // show "NONE".
        auxX.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String timeLabel = (String) getTimeLabelMap(QuotationChartFragment.this).get((int) value);
                return timeLabel == null ? "NONE" : timeLabel;
            }
        });
        auxX.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxX.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis auxY = auxChartA.getAxisLeft();
        auxY.setLabelCount(2, true);
        auxY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        auxY.setDrawAxisLine(false);
        auxY.setXOffset(0f);
        auxY.setGridLineWidth(1.0f);
        auxY.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxY.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        auxChartA.getAxisRight().setEnabled(false);

        auxChartB.setDrawGridBackground(false);
        auxChartB.getDescription().setEnabled(false);
        auxChartB.setAutoScaleMinMaxEnabled(true);
        auxChartB.setDoubleTapToZoomEnabled(false);
        auxChartB.setHighLightMode(2);
        auxChartB.getLegend().setEnabled(false);
        auxChartB.setDragEnabled(true);
        auxChartB.setScaleYEnabled(false);
        auxChartB.setMinOffset(0f);
        auxChartB.setExtraTopOffset(5f);
        auxChartB.setExtraBottomOffset(5f);
        auxChartB.setTouchEnabled(false);
        auxChartB.setExtraLeftOffset(5f);
        auxChartB.setExtraRightOffset(5f);
        XAxis auxX2 = auxChartB.getXAxis();
        auxX2.setPosition(XAxis.XAxisPosition.BOTTOM);
        auxX2.setGranularity(1.0f);
        auxX2.setSpaceMax(0.5f);
        auxX2.setSpaceMin(0.5f);
        auxX2.setGridLineWidth(1.0f);
        auxX2.setDrawLabels(false);
        auxX2.setLabelCount(2, true);

        auxX2.setAvoidFirstLastClipping(true);
        auxX2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = (String) getTimeLabelMap(QuotationChartFragment.this).get((int) value);
                return label == null ? "NONE" : label;
            }
        });
        auxX2.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxX2.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        YAxis auxY2 = auxChartB.getAxisLeft();
        auxY2.setLabelCount(2, true);
        auxY2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        auxY2.setDrawAxisLine(false);
        auxY2.setXOffset(0f);
        auxY2.setGridLineWidth(1.0f);
        auxY2.h(ColorUtils2.getColor2(R.color.line_33));
        ThemeUtils.ensureInit();
        auxY2.W(ThemeUtils.getColor(requireContext(), R.color.text_hint));
        auxChartB.getAxisRight().setEnabled(false);
    }

    // Shifts all three charts by the width of one entry and moves the highlight with them
    public final void scrollChart(boolean right) {
        Chart chart = mainChart;
        if (chart == null) return;
        if (chart.getData() == null) return;
        if (((CombinedData) mainChart.getData()).getEntryCount() <= 0) return;

        float lowestVisibleX = mainChart.getLowestVisibleX();
        float highestVisibleX = mainChart.getHighestVisibleX();
        // Before the first layout, or with no entries, the visible bounds can be NaN or infinite;
        // scrolling then stops instead of corrupting the matrix.
        if (Float.isNaN(lowestVisibleX) || Float.isNaN(highestVisibleX)
                || Float.isInfinite(lowestVisibleX) || Float.isInfinite(highestVisibleX)) return;

        int left = NumUtils.lowerIndex(lowestVisibleX);
        // This is the span of whole indexes in view. If lowerIndex gives 10 and upperIndex gives
        // 50, it is 40.
        float visibleCount = NumUtils.upperIndex(highestVisibleX) - left;
        if (visibleCount <= 0) return;

        int min = 1;
        Transformer trans = mainChart.getTransformer(YAxis.AxisDependency.RIGHT);
        double x1 = trans.getPixelForValues(left, 0.0f).x;
        double x2 = trans.getPixelForValues(highestVisibleX, 0.0f).x;
        // The span of x1 and x2 is divided below, so any non-finite value aborts the scroll.
        if (Double.isNaN(x1) || Double.isNaN(x2)
                || Double.isInfinite(x1) || Double.isInfinite(x2)) return;

        // dx is the span between x1 and x2 divided by the visible entry count, with min fixing the
        // step at one entry. For example, x1 = 100, x2 = 900 and visibleCount = 40 give dx = 20.
        float dx = (float) ((x2 - x1) * min / visibleCount);
        if (Float.isNaN(dx) || Float.isInfinite(dx)) return;

        Matrix matrix = mainChart.getViewPortHandler().getMatrixTouch();

        if (right) {
            matrix.postTranslate(dx, 0);
            if (mainChart.getHighlighted() != null) {
                Highlight[] hs = mainChart.getHighlighted();
                for (int i = 0; i < hs.length; i++) {
                    // Moving right shifts each highlight one index lower; the idx >= 0 check keeps
                    // it from going below the first entry.
                    float idx = hs[i].getX() - 1;
                    if (idx >= 0) {
                        mainChart.highlightValue(idx, 1, 0);
                    }
                }
            }
        } else {
            matrix.postTranslate(-dx, 0);
            if (mainChart.getHighlighted() != null) {
                Highlight[] hs = mainChart.getHighlighted();
                for (int i = 0; i < hs.length; i++) {
                    // Moving left shifts each highlight one index higher, only while it stays
                    // below the highest visible x.
                    float idx = hs[i].getX() + 1;
                    if (idx < mainChart.getHighestVisibleX()) {
                        mainChart.highlightValue(idx, 1, 0);
                    }
                }
            }
        }
        // The one translated matrix is applied to all three charts so the aux charts, which take
        // no touch input, stay aligned with the main chart.
        mainChart.getViewPortHandler().refresh(matrix, mainChart, true);
        auxChartA.getViewPortHandler().refresh(matrix, auxChartA, true);
        auxChartB.getViewPortHandler().refresh(matrix, auxChartB, true);
    }


    public void initMainChart() {
        // 图表基础样式
        klineChart.setDrawGridBackground(false);
        klineChart.getDescription().setEnabled(false);
        klineChart.setDoubleTapToZoomEnabled(false);
        klineChart.setHighLightMode(2);
        klineChart.getLegend().setEnabled(false);
        // The kline chart cannot be dragged or scaled; its view changes only through data.
        klineChart.setDragEnabled(false);
        klineChart.setScaleEnabled(false);
        klineChart.setMinOffset(0f);
        klineChart.setExtraTopOffset(5f);
        klineChart.setExtraBottomOffset(10f);
        klineChart.setExtraLeftOffset(5f);
        klineChart.setExtraRightOffset(5f);
        klineChart.setmDrawWatermark(false);
        lineEntries = new ArrayList<>();
        averageEntries = new ArrayList<>();
        openInterestEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();

        threeDataList = new ArrayList<>();

        axisLabelMap = new c0.a_2<>();

        // Fixed symbols keep '.' as the decimal separator whatever the device locale. "#0.##"
        // gives at most two decimals, so 3.456 becomes "3.46" and 0.5 becomes "0.5". The pattern
        // has no grouping, so ',' never appears.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        priceFormat = new DecimalFormat("#0.##", symbols);

        candleEntryMapper = (action, payload) -> {
            QuotationChartFragment.this.onWsMessage(action, payload);
        };

        // Both loads are started before the socket listener is registered under "webScoket_quo".
        // Messages sent under that exact key reach onWsMessage.
        loadCurrentData();
        loadTimelineData();
        SocketManager.getInstance().register("webScoket_quo", candleEntryMapper);
    }



    public final void setVisibleRange(float range) {
        // Main chart
        mainChart.setVisibleXRange(range, range);
        mainChart.moveViewToXSync(entryCount - 0.5f);
        // These maximum and minimum calls come after the fixed range, so the user can later zoom
        // between 5 and 500 entries.
        mainChart.setVisibleXRangeMaximum(500f);
        mainChart.setVisibleXRangeMinimum(5f);

        // Sub chart A
        auxChartA.setVisibleXRange(range, range);
        auxChartA.moveViewToXSync(entryCount - 0.5f);
        auxChartA.setVisibleXRangeMaximum(500f);
        auxChartA.setVisibleXRangeMinimum(5f);

        // Sub chart B
        auxChartB.setVisibleXRange(range, range);
        auxChartB.moveViewToXSync(entryCount - 0.5f);
        auxChartB.setVisibleXRangeMaximum(500f);
        auxChartB.setVisibleXRangeMinimum(5f);
    }


    public final List<Entry> calculateMovingAverage(int period, List<Double> outList) {
        // A period below 2 yields null, not an empty list, so callers must check. An empty candle
        // list yields an empty list.
        if (period < 2) return null;

        List<Entry> result = new ArrayList<>();
        float sum = 0f;

        for (int i = 0; i < candleEntries.size(); i++) {
            float value = candleEntries.get(i).getClose();

            // The running sum drops the value leaving the window. For period 3 and values 1,2,3,4
            // the sums are 1,3,6,9 and the averages from index 2 on are 2 and 3.
            if (i >= period) {
                sum -= candleEntries.get(i - period).getClose();
            }

            // Until a full window exists, 0.0 goes to outList, but the entry keeps the raw value.
            // With the example above, outList is 0,0,2,3 and the entries are 1,2,2,3.
            if (i < period - 1) {
                sum += value;
                // outList is appended to and never cleared here, so the caller supplies a fresh
                // list.
                outList.add(0.0);
            } else {
                sum += value;
                value = sum / period;
                outList.add((double) value);
            }

            result.add(new Entry(i, value));
        }

        return result;
    }


    public final void initTabs() {
        // Existing tabs are removed first so calling this again does not stack duplicates.
        tabLayout.I();

        for (int i = 0; i < favoriteList.size(); i++) {
            View tabView = addTab(favoriteList.get(i));
            TextView text = tabView.findViewById(R.id.tab_chart);
            TextView dot = tabView.findViewById(R.id.tab_chart_dot);
            // Only the first tab starts selected, with its dot shown and bold text.
            if (i == 0) {
                dot.setVisibility(View.VISIBLE);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setSelected(true);
            } else {
                dot.setVisibility(View.INVISIBLE);
                text.setTypeface(Typeface.DEFAULT);
                text.setSelected(false);
            }
        }
    }

    public void addToWatchlist() {
        QuoteApi.addOption(productCode, 2, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null response or an error leaves the favorite state and UI unchanged, with no
                // message shown.
                if (object != null) {
                    AttentionBean bean = (AttentionBean) object;
                    // Only code 200 marks the symbol as favorited and posts "collectionRef". Other
                    // codes show the server message.
                    if (bean.Code == 200) {
                        Toast.makeText(getActivity(), "已加入自选", Toast.LENGTH_LONG).show();
                        RxBus.getDefault().post("collectionRef");
                        setFavorited(QuotationChartFragment.this, true);
                        getFavoriteIcon(QuotationChartFragment.this).setSelected(true);
                        getFavoriteText(QuotationChartFragment.this).setText("取消自选");
                    } else {
                        ToastUtils.show(bean.Message);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    public Entry getMovingAverageEntry(int i, int i2) {
        // Returns null when the period is below 2 or there are no candles.
        if (i2 >= 2 && this.candleEntries.size() >= 1) {
            Entry entry = new Entry(i, this.candleEntries.get(this.candleEntries.size() - 1).getY());
            int size = this.candleEntries.size() - i2;
            // With fewer candles than the period, the entry keeps the last candle's c() value
            // unaveraged.
            if (size < 0) {
                return entry;
            }
            float f = 0.0f;
            // This sums the last i2 values. With 10 candles and period 5, indexes 5 to 9 are
            // summed and divided by 5.
            for (int i3 = size; i3 < this.candleEntries.size(); i3++) {
                f += this.candleEntries.get(i3).getClose();
            }
            entry.setY((f / i2));
            return entry;
        }
        return null;
    }


    public final void applyMatrix(Matrix matrix, Chart chart) {
        chart.getViewPortHandler().refresh(matrix, chart, true);
    }

    public final void updateChartData(Quotation_details_three_bean.Qd_three_Data d, int timeIndex, int colorIndex) {
        // Price is derived from turnover / volume
        if (!isLmeSymbol() && !isCollected()) {
            if (d.Turnover != 0.0) {
                float amount = d.VolumeTotal;
                // For example, turnover 1,000,000, volume 20 and multiplier 5 give 10,000. A zero
                // volume plots 0, not a division result.
                double price = amount != 0.0f ? d.Turnover / amount / this.contractMultiplier : 0.0;
                ((CombinedData) this.klineChart.getData())
                        .addEntry(new Entry(timeIndex, (float) NumUtils.roundPrice(price)), 1);
            } else {
                ((CombinedData) this.klineChart.getData())
                        .addEntry(new Entry(timeIndex, baseClose), 1);
            }
        }

        // Percentage move vs the base price
        float change = d.LastPrice - baseClose;
        // A zero last price counts as no trade, so the move is forced to 0.
        if (d.LastPrice == 0.0f) {
            change = 0.0f;
        }

        // A zero base price would divide by zero, so such points plot as 0% on data set 0.
        if (d.LastPrice == 0.0f || baseClose == 0.0f) {
            ((CombinedData) this.klineChart.getData())
                    .addEntry(new Entry(timeIndex, 0.0f), 0);
        } else {
            // For example, last 105 against base 100 gives a change of 5 and 5%.
            float pct = (change / baseClose) * 100.0f;
            pct = NumUtils.roundPercent(pct);
            ((CombinedData) this.klineChart.getData())
                    .addEntry(new Entry(timeIndex, pct), 0);
        }
        ((CombinedData) this.klineChart.getData()).notifyDataChanged();

        // Open interest and volume only collect into their lists here; they are not added to the
        // chart data in this method.
        openInterestEntries.add(new Entry(timeIndex, d.OpenInterest));
        volumeEntries.add(new BarEntry(timeIndex, d.Volume, colorIndex));
    }

}
