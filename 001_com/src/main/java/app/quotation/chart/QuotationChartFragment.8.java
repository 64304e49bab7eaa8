package app.quotation.chart;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import helper.ChangeColorHelper;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.dialog.DialogBuilder;
import com.lanlenix.view.news.MarketNewsAdvert;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.data.CombinedData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.QuotationApi;
import app.api.ResponseCallback;
import api.WebSocketManager;

import alert.QuoteStreamApi;

import event.QuoteMessageBus;
import event.WebSocketListener2;

import indicator.IndicatorHelper;

import reactive.SubscriptionHolder;

import socket.TickSocketClient;

import theme.ColorUtils;

import rx.Subscription;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Quote and chart page for one instrument. The "instrumentId" argument is kept in baseUrl and used
 * as the id for every request and socket subscription.
 */
public class QuotationChartFragment extends BaseQuotationFragment2 {
    public LinearLayout chartContainer;
    public Map<Integer, String> xLabels;
    public TextView alertText;
    public CombinedChart mainChart;
    public ImageView alertIcon;
    public CombinedChart volumeChart;
    public CombinedChart chartDaily;
    public CombinedChart volumeChart3;
    public int priceDecimals;
    public CombinedChart volumeChart2;
    public ArrayList<BarEntry> barEntries;
    public CombinedChart mainChart2;
    public ArrayList<Entry> averageEntries;
    public ArrayList<Entry> changeEntries;
    public ArrayList<Entry> openInterestEntries;
    public ArrayList<BarEntry> volumeBarEntries;
    public TextView currentPriceText;
    public TextView changeAmountText;
    public TimeoutHelper refreshTimeout;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> qdThreeList;
    public Map<Integer, String> timeIndexMap;
    public DialogBuilder alertDialog;
    public DecimalFormat priceFormat;
    public TextView bestAskText;
    public TextView buyPriceText;
    public TextView amountText;
    public TextView amountLabelText;
    public View rootView;
    public TextView dateText;
    public LineDataSet[] psySets;
    public int refreshDelay;
    public IndicatorHelper indicatorCalc;
    public WebSocketListener2 quoteListener;
    public WebSocketListener2 tickListener;
    public DialogKLineTab klineTabDialog;
    public TabLayout chartTabs;
    public TextView symbolText;
    public TextView titleText;
    public TextView closeValue;
    public View headerMiddleView;
    public TextView closeLabel;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public ArrayList<CandleEntry> candleEntries;
    public List<Entry> entries;
    public String productId = "";
    public int pageIndex = 0;
    public String baseUrl = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    public Map<String, String> periodLabelMap = new HashMap<>();
    public int selectedIndex2 = -1;
    public boolean optionSelected = false;
    public int chartIndex2 = 0;
    public int klinePeriod = 1;
    public Handler handler;
    public SubscriptionHolder subscriptions;
    public boolean tickReady;
    public IAxisValueFormatter axisFormatter;
    public boolean needsReload;
    public TextView volumeHistoryText;

    /**
     * Fetches baseUrl + "/current" and applies only the first data element. A null result or null
     * data changes nothing, and errors are ignored.
     */
    public final void requestCurrentQuote() {
        QuotationApi.request(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Quotation_details_two_bean quotationBean = (Quotation_details_two_bean) result;
                    Quotation_details_two_bean.Qd_two_Data[] data = quotationBean.data;
                    if (data != null) {
                        QuotationChartFragment.setMinuteLoaded(QuotationChartFragment.this, data[0].trading_flag);
                        QuotationChartFragment.setTimeLabels(QuotationChartFragment.this, quotationBean.data[0].trading_time);
                        QuotationChartFragment.setSymbol(QuotationChartFragment.this, quotationBean.data[0].Typename);
                        QuotationChartFragment.setDigits(QuotationChartFragment.this, quotationBean.data[0].data_precision);
                        QuotationChartFragment.getTickAdapter(QuotationChartFragment.this).setDecimals(QuotationChartFragment.getDecimals(QuotationChartFragment.this));
                        QuotationChartFragment.applyQuotationData(QuotationChartFragment.this, quotationBean.data[0], false);
                        MarketNewsAdvert advert = QuotationChartFragment.getMarketNewsAdvert(QuotationChartFragment.this);
                        Quotation_details_two_bean.Qd_two_Data first = quotationBean.data[0];
                        advert.load(first.Typename, first.instr_exchange.trading_place);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {}
        }, baseUrl + "/current", null);
    }

    /**
     * When logged out, the icon and label go back to their default state and no query is sent.
     */
    public final void loadAlerts() {
        if (!SpUtils.isLoggedIn()) {
            alertIcon.setSelected(false);
            alertText.setText("预警");
            return;
        }
        // Adding the subscription lets onDestroyView cancel it together with the others.
        Subscription subscription = QuoteStreamApi.queryWarnings(this.baseUrl, 2).subscribe(response -> this.onWarningQueried(response), error -> logError(error));
        subscriptions.add(subscription);
    }

    /**
     * priceFormat is created in initMainChart, so this must not be called before that has run.
     */
    public final String formatPercent(float f) {
        return this.priceFormat.format(f);
    }

    public final int toScaledValue(float f) {
        return ChangeColorHelper.scaleToInt(f);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Drops any highlight left on either chart so it does not outlive the refreshed data.
        if (this.mainChart2 != null && this.mainChart2.getHighlighted() != null) {
            this.mainChart2.highlightValue(null, true);
        }
        if (this.mainChart != null && this.mainChart.getHighlighted() != null) {
            this.mainChart.highlightValue(null, true);
        }
    }

    public final Quotation_details_four_bean.Quotation_details_four_beanData getDailyKline(int index) {
        // Clamps the index into 0 to size - 1. With 10 entries, 15 becomes 9 and -3 becomes 0. The
        // list must hold at least one entry.
        if (index > dailyKlines.size() - 1) {
            index = dailyKlines.size() - 1;
        }
        int safeIndex = index < 0 ? 0 : index;
        return dailyKlines.get(safeIndex);
    }

    /**
     * The task is a no-op while getChart returns null. Otherwise it clears the loading flag and
     * turns touch back on.
     */
    public final Runnable createResetTouchTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (QuotationChartFragment.getChart(QuotationChartFragment.this) != null) {
                    QuotationChartFragment.setChartLoading(QuotationChartFragment.this, false);
                    QuotationChartFragment.getChart(QuotationChartFragment.this).setTouchEnabled(true);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The two request codes are handled independently. Code 777 reloads only if the user is
        // now logged in.
        if (requestCode == 777 && SpUtils.isLoggedIn()) {
            loadFuturesData();
        }

        if (1 == requestCode) {
            loadAlerts();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(2131493320, null);
        // Times out after 60000 ms, which is 60 seconds.
        this.refreshTimeout = new TimeoutHelper(this, 60000L, this::onTimeout);
        initViews();
        // resetCharts posts to handler, so handler must be non-null by this point.
        resetCharts();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks also drops the delayed initMainChart task if it has not run yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the warning query added in loadAlerts, along with any other subscriptions held
        // here.
        subscriptions.unsubscribe();
        List<String> ids = Arrays.asList(baseUrl);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.CURRENT, ids);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TIMELINE_NEW, ids);
        // The key must match the one used in initMainChart character for character, including its
        // spelling. Otherwise the listener stays registered after the view is gone.
        QuoteMessageBus.getInstance().removeListener("webScoket_quo", quoteListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (QuoteMessageBus.getInstance() != null) {
            if (tickListener != null) {
                // tickListener is only set once subscribeTick has run, so this unsubscribe is
                // skipped if it never did.
                TickSocketClient.INSTANCE.unsubscribe(tickListener, ids);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("我开了~~~~~~~~~~");
        WebSocketManager.getInstance().connectQuotation();
        // needsReload is set in onStop. Coming back from a stopped state rebuilds the tabs and
        // data and clears all six charts.
        if (needsReload) {
            needsReload = false;
            resetCharts();
            tickReady = false;
            mainChart2.clear();
            chartDaily.clear();
            volumeChart2.clear();
            mainChart.clear();
            volumeChart3.clear();
            volumeChart.clear();
        }
        String instrumentId = baseUrl;
        // getString can return null if the argument is absent, so both null and "" skip the
        // subscriptions.
        if (instrumentId != null && !instrumentId.equals("")) {
            List<String> ids = Arrays.asList(baseUrl);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, ids);
            WebSocketManager.getInstance().subscribe(WsSubscribe.TIMELINE_NEW, ids);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes the next onResume rebuild everything instead of reusing stale chart data.
        needsReload = true;
    }

    @Override
    public void reloadData() {
        requestCurrentQuote();
        subscribeRealtime();
        // The K-line data is reloaded only when a tab after the first is selected, and klinePeriod
        // is reset to 1 before that load.
        if (selectedIndex2 > 0) {
            klinePeriod = 1;
            loadQuotationData();
        }
    }

    public final String formatValueAt(List<Double> list, int index) {
        // An index past the end yields "0" instead of an exception.
        if (index >= list.size()) {
            return "0";
        }
        return NumUtils.formatDecimalTrimmed(list.get(index).doubleValue(), this.priceDecimals);
    }

    @Override
    public void onSymbolSelected(String str) {
        // The symbol is only updated and tracked when it changes, so repeating the same symbol
        // does not log another page view.
        if (!str.equals(this.symbol)) {
            this.symbol = str;
            updateTitle();
        }
    }

    public final View createTabView(String title) {
        View view = LayoutInflater.from(requireContext()).inflate(2131494098, null);
        TextView titleView = (TextView) view.findViewById(2131299720);
        titleView.setSelected(false);
        titleView.setText(title);
        return view;
    }

    /** Converts an "HH:mm" time to minutes since midnight. */
    public final int parseMinutes(String str) {
        int[] intTime = toIntArray(str.split(":"));
        // Needs at least two ':'-separated parts. Any seconds part is ignored. For example,
        // "09:30" gives 9 * 60 + 30 = 570.
        return intTime[0] * 60 + intTime[1];
    }

    public final void subscribeTick() {
        // The first call creates the listener. Later calls resubscribe the existing one, so the
        // fragment never holds two tick listeners.
        if (tickListener == null) {
            tickListener = TickSocketClient.INSTANCE.subscribe(baseUrl, bean -> this.onClosingData(bean));
        } else {
            TickSocketClient.INSTANCE.resubscribe(WsSubscribe.TICK, baseUrl);
        }
    }

    @Override
    public void setCurrentPage(int page) {
        super.setCurrentPage(page);
        pageIndex = page;
    }

    public void resetCharts() {
        WebSocketManager.getInstance().connectQuotation();
        // Arguments are read again on every call, including the rebuild from onResume. "time"
        // defaults to 0 and is the delay in milliseconds before initMainChart runs.
        this.baseUrl = getArguments().getString("instrumentId");
        this.productId = getArguments().getString("productId");
        this.refreshDelay = getArguments().getInt("time", 0);
        // Cleared first so that repeated calls do not append the saved titles twice.
        this.tabTitles.clear();
        // The tab list comes from the saved "klineTab" comma-separated string, with six titles by
        // default.
        String[] strArr = SpUtils.getStringOrDefault("klineTab", "分时,日K,周K,月K,1分,5分").split(",");
        for (int index = 0; index < strArr.length; index++) {
            this.tabTitles.add(strArr[index]);
        }
        refreshTabHighlights();

        // Maps tab titles to period codes. The 15, 30 and 60 minute entries exist for saved tab
        // lists that include them.
        this.periodLabelMap.put("分时", "line");
        this.periodLabelMap.put("日K", "1day");
        this.periodLabelMap.put("周K", "1week");
        this.periodLabelMap.put("月K", "1month");
        this.periodLabelMap.put("1分", "1min");
        this.periodLabelMap.put("5分", "5min");
        this.periodLabelMap.put("15分", "15min");
        this.periodLabelMap.put("30分", "30min");
        this.periodLabelMap.put("60分", "1hour");
        setChartTab(0);
        this.indicatorCalc = new IndicatorHelper();
        loadFuturesData();
        updateTime();
        loadAlerts();
        subscribeTick();

        // The chart setup and first quote request wait refreshDelay milliseconds. onDestroy and
        // onDestroyView remove this task if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuotationChartFragment.this.initMainChart();
                QuotationChartFragment.refreshQuote(QuotationChartFragment.this);
            }
        }, this.refreshDelay);
    }

    public final void updateTitle() {
        if (StringUtils.isNotEmpty(this.symbol)) {
            AnalyticsTracker.getInstance().trackPageView(getActivity(), "行情-" + this.symbol);
        }
    }

    /**
     * Sets up mainChart, volumeChart and volumeChart3 with matching offsets so their x positions
     * line up. The data lists are replaced with empty ones on each call.
     */
    public final void initCharts() {
        this.candleEntries = new ArrayList<>();
        this.barEntries = new ArrayList<>();
        this.entries = new ArrayList<>();
        this.xLabels = new HashMap<>();
        this.dailyKlines = new ArrayList<>();
        this.mainChart.setDrawGridBackground(false);
        this.mainChart.getDescription().setEnabled(false);
        this.mainChart.setDoubleTapToZoomEnabled(false);
        this.mainChart.setAutoScaleMinMaxEnabled(true);
        this.mainChart.setHighLightMode(2);
        this.mainChart.getLegend().setEnabled(false);
        this.mainChart.setDragEnabled(true);
        this.mainChart.setScaleYEnabled(false);
        this.mainChart.setPinchZoom(false);
        this.mainChart.setMinOffset(0.0f);
        this.mainChart.setExtraTopOffset(5.0f);
        this.mainChart.setExtraBottomOffset(10.0f);
        this.mainChart.setDragYEnabled(false);
        this.mainChart.setmDrawWatermark(false);
        this.mainChart.setExtraLeftOffset(5.0f);
        this.mainChart.setExtraRightOffset(5.0f);
        XAxis xAxis = this.mainChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setGridLineWidth(1.0f);
        xAxis.setLabelCount(4, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLabels(false);
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis.W(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft = this.mainChart.getAxisLeft();
        axisLeft.setLabelCount(4, true);
        axisLeft.setValueFormatter(this.axisFormatter);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setXOffset(0.0f);
        axisLeft.setGridLineWidth(1.0f);
        axisLeft.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft.W(ColorUtils.getColor(requireContext(), 2131099693));
        this.mainChart.getAxisRight().setEnabled(false);
        axisLeft.setDrawZeroLine(true);
        this.volumeChart.setDrawGridBackground(false);
        this.volumeChart.getDescription().setEnabled(false);
        this.volumeChart.setAutoScaleMinMaxEnabled(true);
        this.volumeChart.setDoubleTapToZoomEnabled(false);
        this.volumeChart.setHighLightMode(2);
        this.volumeChart.getLegend().setEnabled(false);
        this.volumeChart.setDragEnabled(true);
        this.volumeChart.setScaleYEnabled(false);
        this.volumeChart.setMinOffset(0.0f);
        this.volumeChart.setExtraTopOffset(5.0f);
        this.volumeChart.setExtraBottomOffset(5.0f);
        // The volume pane takes no touches and moves only through scrollCharts.
        this.volumeChart.setTouchEnabled(false);
        this.volumeChart.setExtraLeftOffset(5.0f);
        this.volumeChart.setExtraRightOffset(5.0f);
        XAxis xAxis2 = this.volumeChart.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setGranularity(1.0f);
        xAxis2.setSpaceMax(0.5f);
        xAxis2.setSpaceMin(0.5f);
        xAxis2.setGridLineWidth(1.0f);
        xAxis2.setLabelCount(2, true);
        xAxis2.setAvoidFirstLastClipping(true);
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float f, AxisBase axis) {
                // The axis value is truncated to an int index, so 3.7 looks up 3. A missing label
                // shows as "NONE".
                String str = (String) QuotationChartFragment.getTimeLabels(QuotationChartFragment.this).get((int) f);
                return str == null ? "NONE" : str;
            }
        });
        xAxis2.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis2.W(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft2 = this.volumeChart.getAxisLeft();
        axisLeft2.setLabelCount(2, true);
        axisLeft2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft2.setDrawAxisLine(false);
        axisLeft2.setXOffset(0.0f);
        axisLeft2.setGridLineWidth(1.0f);
        axisLeft2.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft2.W(ColorUtils.getColor(requireContext(), 2131099693));
        this.volumeChart.getAxisRight().setEnabled(false);

        this.volumeChart3.setDrawGridBackground(false);
        this.volumeChart3.getDescription().setEnabled(false);
        this.volumeChart3.setAutoScaleMinMaxEnabled(true);
        this.volumeChart3.setDoubleTapToZoomEnabled(false);
        this.volumeChart3.setHighLightMode(2);
        this.volumeChart3.getLegend().setEnabled(false);
        this.volumeChart3.setDragEnabled(true);
        this.volumeChart3.setScaleYEnabled(false);
        this.volumeChart3.setMinOffset(0.0f);
        this.volumeChart3.setExtraTopOffset(5.0f);
        this.volumeChart3.setExtraBottomOffset(5.0f);
        this.volumeChart3.setTouchEnabled(false);
        this.volumeChart3.setExtraLeftOffset(5.0f);
        this.volumeChart3.setExtraRightOffset(5.0f);
        XAxis xAxis3 = this.volumeChart3.getXAxis();
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.setGranularity(1.0f);
        xAxis3.setSpaceMax(0.5f);
        xAxis3.setSpaceMin(0.5f);
        xAxis3.setGridLineWidth(1.0f);
        xAxis3.setDrawLabels(false);
        xAxis3.setLabelCount(2, true);
        xAxis3.setAvoidFirstLastClipping(true);
        xAxis3.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float f, AxisBase axis) {
                String str = (String) QuotationChartFragment.getTimeLabels(QuotationChartFragment.this).get((int) f);
                return str == null ? "NONE" : str;
            }
        });
        xAxis3.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        xAxis3.W(ColorUtils.getColor(requireContext(), 2131099693));
        YAxis axisLeft3 = this.volumeChart3.getAxisLeft();
        axisLeft3.setLabelCount(2, true);
        axisLeft3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft3.setDrawAxisLine(false);
        axisLeft3.setXOffset(0.0f);
        axisLeft3.setGridLineWidth(1.0f);
        axisLeft3.h(ColorCache.getColor2(2131099758));
        ColorUtils.init();
        axisLeft3.W(ColorUtils.getColor(requireContext(), 2131099693));
        this.volumeChart3.getAxisRight().setEnabled(false);
    }

    /** Moves the K-line charts by the width of one entry and shifts any highlights with them. */
    public final void scrollCharts(boolean z) {
        if (this.mainChart != null && this.mainChart.getData() != null && ((CombinedData) this.mainChart.getData()).getEntryCount() > 0) {
            float lowestVisibleX = this.mainChart.getLowestVisibleX();
            float highestVisibleX = this.mainChart.getHighestVisibleX();
            // A chart that is empty or not yet measured can report NaN or infinite bounds. Every
            // derived value is checked so the matrix is never shifted by a non-finite amount.
            if (!Float.isNaN(lowestVisibleX) && !Float.isNaN(highestVisibleX) && !Float.isInfinite(lowestVisibleX) && !Float.isInfinite(highestVisibleX)) {
                int firstIndex = NumUtils.ceil(lowestVisibleX);
                float visibleCount = NumUtils.floor(highestVisibleX) - firstIndex;
                // If less than one whole entry is visible, there is no step width to divide by, so
                // nothing moves.
                if (visibleCount <= 0.0f) {
                    return;
                }
                Transformer transform = this.mainChart.getTransformer(YAxis.AxisDependency.RIGHT);
                double startPixel = transform.getPixelForValues(firstIndex, 0.0f).x;
                double endPixel = transform.getPixelForValues(highestVisibleX, 0.0f).x;
                if (!Double.isNaN(startPixel) && !Double.isNaN(endPixel) && !Double.isInfinite(startPixel) && !Double.isInfinite(endPixel)) {
                    // Pixel width of one entry. For example, if endPixel minus startPixel is 380
                    // and visibleCount is 19, each press moves the charts by 20 pixels.
                    float step = (float) ((endPixel - startPixel) * 1 / visibleCount);
                    if (!Float.isNaN(step) && !Float.isInfinite(step)) {
                        Matrix tmpMatrix = this.mainChart.getViewPortHandler().getMatrixTouch();
                        // When z is true, the content shifts right by one step and each highlight
                        // moves to the previous index. A highlight that would fall below 0 is not
                        // re-applied.
                        if (z) {
                            tmpMatrix.postTranslate(step, 0.0f);
                            if (this.mainChart.getHighlighted() != null) {
                                Highlight[] highlighted = this.mainChart.getHighlighted();
                                for (Highlight highlight : highlighted) {
                                    float x = highlight.getX() - 1;
                                    if (x >= 0.0f) {
                                        this.mainChart.highlightValue(x, 1, 0);
                                    }
                                }
                            }
                        } else {
                            // When z is false, the content shifts left and each highlight moves to
                            // the next index. It is re-applied only while it stays below the
                            // highest visible x.
                            tmpMatrix.postTranslate(-step, 0.0f);
                            if (this.mainChart.getHighlighted() != null) {
                                Highlight[] highlighted = this.mainChart.getHighlighted();
                                for (Highlight highlight : highlighted) {
                                    float x = highlight.getX() + 1;
                                    if (x < this.mainChart.getHighestVisibleX()) {
                                        this.mainChart.highlightValue(x, 1, 0);
                                    }
                                }
                            }
                        }
                        // All three charts get the same matrix. volumeChart and volumeChart3 have
                        // touch disabled, so this keeps them in step with mainChart.
                        this.mainChart.getViewPortHandler().refresh(tmpMatrix, this.mainChart, true);
                        this.volumeChart.getViewPortHandler().refresh(tmpMatrix, this.volumeChart, true);
                        this.volumeChart3.getViewPortHandler().refresh(tmpMatrix, this.volumeChart3, true);
                    }
                }
            }
        }
    }

    /**
     * Sets up mainChart2 with drag and scale off, then creates fresh data lists. It requests the
     * current quote and starts the realtime and message-bus listeners.
     */
    public void initMainChart() {
        this.mainChart2.setDrawGridBackground(false);
        this.mainChart2.getDescription().setEnabled(false);
        this.mainChart2.setDoubleTapToZoomEnabled(false);
        this.mainChart2.setHighLightMode(2);
        this.mainChart2.getLegend().setEnabled(false);
        this.mainChart2.setDragEnabled(false);
        this.mainChart2.setScaleEnabled(false);
        this.mainChart2.setMinOffset(0.0f);
        this.mainChart2.setExtraTopOffset(5.0f);
        this.mainChart2.setExtraBottomOffset(10.0f);
        this.mainChart2.setExtraLeftOffset(5.0f);
        this.mainChart2.setExtraRightOffset(5.0f);
        this.mainChart2.setmDrawWatermark(false);
        this.averageEntries = new ArrayList<>();
        this.changeEntries = new ArrayList<>();
        this.openInterestEntries = new ArrayList<>();
        this.volumeBarEntries = new ArrayList<>();
        this.qdThreeList = new ArrayList<>();
        this.timeIndexMap = new ArrayMap<>();
        // Fixed separators make the output use '.' and ',' whatever the device locale is. With
        // "#0.##", 12.3456 becomes "12.35" and 3 becomes "3".
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        this.priceFormat = new DecimalFormat("#0.##", decimalFormatSymbols);

        // The lambda is kept in a field so the same instance can be removed from the message bus
        // in onDestroyView.
        this.quoteListener = (topic, message) -> onWebSocketMessage(topic, message);

        requestCurrentQuote();
        subscribeRealtime();
        QuoteMessageBus.getInstance().addListener("webScoket_quo", quoteListener);
    }
}
