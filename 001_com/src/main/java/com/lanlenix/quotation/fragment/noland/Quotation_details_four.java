/*
 * Draws a candlestick chart for one item with five moving-average lines, a lower pane that
 * switches between volume and eleven computed indicators, a live quote header, and a popup with
 * the details of the touched candle. Rows are fetched page by page from `itemId/period` into
 * klineRows, and handler message 1 turns them into klineList, volumeList and rawRows. initCharts
 * (first page) or reloadCharts (older pages) then builds the MA lines, refills the shared price
 * arrays and requests an average-price line, which message 12 overlays. The lower pane follows
 * indicatorIndex and is rebuilt from the shared scratch buffers when switched, when pages arrive
 * or when a tick lands on the newest candle. Ticks come from the cached quote, a one-off request
 * or socket pushes, and each goes through updateTicker.
 */
package com.lanlenix.quotation.fragment.noland;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.api.EntityCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.api.price.PriceApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_price_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.other.ChartDataFactory;
import com.lanlenix.quotation.other.IndicatorUtils;
import com.lanlenix.quotation.other.talib.IndicatorCore;
import com.lanlenix.quotation.other.talib.IntRef;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.utils.PriceFormatter;
import datetime.DateUtils;
import socket.SocketManager;
import socket.WebSocketListener;
import com.lanlenix.view.chart.MyGridChart;
import com.lanlenix.view.chart.controller.ChartController;
import com.lanlenix.view.chart.controller.MacdController;
import com.lanlenix.view.chart.controller.KLineController;
import com.lanlenix.view.chart.controller.VolumeController;
import com.lanlenix.view.chart.entity.SeriesItem;
import com.lanlenix.view.chart.entity.ChartData;
import com.lanlenix.view.chart.entity.ItemDataSource;
import com.lanlenix.view.chart.entity.BarPoint;
import com.lanlenix.view.chart.entity.ChartPoint;
import com.lanlenix.view.chart.entity.ChartSeries;
import com.lanlenix.view.chart.entity.CandlePoint;
import com.lanlenix.view.chart.entity.TimedItem;
import com.lanlenix.view.chart.entity.MacdPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;

public class Quotation_details_four extends Fragment {

    /**
     * Item code from the "name" argument; it starts every request path and is matched against the
     * itemid of each socket message.
     */
    private String itemId;
    /**
     * Numeric id taken from the arguments; when it is 0, requestPrices returns without asking for
     * the average-price line. It is also passed to the landscape activity.
     */
    private long id;
    private View rootView;
    private MyGridChart kChart, volumeChart;
    private ImageView timeIcon, switchIcon;
    private TextView gvTopText, matchText;
    private RadioGroup timeGroup;
    private TextView gc1Value1, gc1Value2, gc1Value3, gc1Value4, gc1Value5, gc1Value6;
    private TextView gc2Label, gc2Value1, gc2Value2, gc2Value3, gc2Value4;
    private KLineController chartManager;
    /**
     * Price arrays hold one slot per candle in klineList and are rebuilt by fillPriceArrays.
     * buf1–buf4 are scratch outputs shared by every indicator update, so each update zeroes the
     * slots it uses and builds its ChartData right after computing, before another update writes
     * the same buffers.
     */
    private double[] opens, closes, highs, lows, buf1, buf2, buf3, buf4;
    private IndicatorCore talibCalc;
    /**
     * Out-parameters handed to every IndicatorCore call; the same two objects are reused across
     * all of them.
     */
    private IntRef talibInput1 = new IntRef(), talibInput2 = new IntRef();
    private VolumeController kChartHelper;
    /**
     * klineList holds CandlePoints oldest first, volumeList the matching BarPoints, and each
     * maNList one ChartPoint per candle at the same index; priceLineList gathers the average-price
     * points from applyPriceData.
     */
    private List<SeriesItem> klineList, volumeList, ma5List, ma10List, ma20List, ma40List, ma60List, priceLineList;
    private ChartData kLineData, volumeData;
    /**
     * period is the path segment picked by the radio group (dayline, weekline or monthline);
     * periodSuffix is sent with the average-price request.
     */
    private String period = "dayline", periodSuffix = "";
    /**
     * page is the page last requested: it is reset to 1 on a period change and set to -1 once the
     * server returns an empty page. indicatorIndex selects the lower pane (0 volume, 1–11
     * indicators), currentIndex is the candle whose values the labels show, and popupMode is the
     * popup's place (0 hidden, 1 at the left, 2 at the right).
     */
    private int page = 1, indicatorIndex = 0, currentIndex = 0, popupMode = 0;

    /**
     * Server rows aligned index for index with klineList: column 0 date, 1 open, 2 close, 3 high,
     * 4 low, 5 volume, 6 open interest, as read by showKlineDetail and written by updateTicker.
     */
    private ArrayList<String[]> rawRows;
    private PopupWindow detailPopup;
    private TextView detailTitle, popupDate, popupOpen, popupClose, popupHigh, popupLow, popupVolume, popupOpenInterest, anchorView;
    private float screenCenterX;

    /**
     * Lower-pane controllers, each created on first use by its update method: kdjSeries by
     * updateStochastic, williamsSeries by updateWilliams, rsiSeries by updateRsi, obvSeries by
     * updateVolumeOsc, dmiSeries by updateTrix, rocSeries by updateRoc, biasSeries by updateBias,
     * macdVolSeries by updateDmi, psySeries by updateCci, rocmaSeries by updateObv and macdSeries
     * by updateMacd.
     */
    private ChartController kdjSeries, williamsSeries, rsiSeries, obvSeries, dmiSeries, rocSeries, biasSeries, macdVolSeries, psySeries, rocmaSeries;
    private MacdController macdSeries;

    /**
     * Handle of the most recent kline request; each requestDayLines call replaces it, and
     * onDestroy cancels whichever one is held last.
     */
    private j priceRequest;
    /**
     * Rows asked for per page; the touch handler divides rawRows.size() by it to decide whether
     * every loaded page came back full before it asks for the next one.
     */
    private final int pageSize = 200;
    /**
     * Latest response rows, passed from the request callbacks to processKlines through handler
     * message 1.
     */
    private String[][] klineRows;
    private Gson gson = new Gson();

    /**
     * Latest average-price reply, newest entry first as applyPriceData expects, consumed on
     * message 12.
     */
    private Quotation_details_four_price_bean.Quotation_details_four_price_bean_data[] priceData;
    private boolean requesting = false;
    /**
     * Handler built without a Looper argument, so it runs on the thread that creates the fragment.
     * Message 1 builds chart data from klineRows. Messages 2 and 3 show the popup at the side
     * given by popupMode; 3 dismisses it first, and 2 also refreshes the labels. Message 10
     * applies the tick in msg.obj, and 12 overlays the average-price line.
     */
    private Handler uiHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    processKlines();
                    break;
                case 2:
                    requesting = false;
                    if (popupMode == 1) {
                        detailPopup.showAsDropDown(anchorView, 0, 0);
                    } else {
                        // The x offset is screen width minus the popup width set in createPopup,
                        // so the popup's right edge meets the screen's right edge; on a 1080 px
                        // screen it is 1080 - 172 = 908.
                        detailPopup.showAsDropDown(anchorView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
                    }
                    updateValueTexts();
                    updateIndicatorLabels();
                    break;
                case 3:
                    if (detailPopup.isShowing()) {
                        detailPopup.dismiss();
                    }
                    if (popupMode == 1) {
                        detailPopup.showAsDropDown(anchorView, 0, 0);
                    } else {
                        detailPopup.showAsDropDown(anchorView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
                    }
                    break;
                case 10:
                    Quotation_details_two_bean.Qd_two_Data tick = (Quotation_details_two_bean.Qd_two_Data) msg.obj;
                    updateTicker(tick);
                    break;
                case 12:
                    applyPriceData();
                    break;
            }
        }
    };
    private TextView askPrice1, bidPrice1, openInterest, lastPrice, changeText;
    private TextView askVolume1, bidVolume1, openInterestChange;
    private WebSocketListener webSocketListener;
    /**
     * chartReady turns true in initCharts, and the kChart touch handler ignores events until then.
     * touchActive is true while the crosshair is being moved and blocks header taps from switching
     * indicators.
     */
    private boolean chartReady = false, touchActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so this call does not apply the root's XML layout parameters;
        // findViews then caches every view before any other method reads them.
        rootView = inflater.inflate(R.layout.quotation_details_four, null);
        findViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "time" argument delays loading by that many milliseconds, 0 when it is absent; the
        // runnable runs on uiHandler, after the activity has been created.
        int delay = 0;
        if (getArguments() != null) {
            delay = getArguments().getInt("time", 0);
            itemId = getArguments().getString("name");
            id = getArguments().getLong("");
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                // Half the display width in pixels, computed once the delayed load starts.
                screenCenterX = getResources().getDisplayMetrics().widthPixels / 2.0F;
                bindListeners();
            }
        }, delay);
    }

    /**
     * Replaces all data lists, fills the header from Quotation_details_two's cached quote or
     * requests one, asks for the first kline page, and subscribes to socket pushes. bindListeners
     * runs right after it, in the same delayed runnable, so the lists exist before any touch
     * handler reads rawRows.
     */
    public void loadData() {
        klineList = new ArrayList<SeriesItem>();
        volumeList = new ArrayList<SeriesItem>();
        priceLineList = new ArrayList<SeriesItem>();
        rawRows = new ArrayList<String[]>();

        if (Quotation_details_two.currentQuote != null && Quotation_details_two.currentQuote.data != null) {
            // Only the first entry of the cached data array is shown; if the array is empty this
            // index throws.
            updateTicker(Quotation_details_two.currentQuote.data[0]);
        } else {
            requestCurrentQuote();
        }
        requestDayLines();

        // Parses each push as JSON and reacts only to topic "current" with an itemid equal to this
        // fragment's itemId. Any missing key or bad JSON lands in the empty catch and the message
        // is dropped. updateTicker is called straight from this callback, not through uiHandler.
        webSocketListener = new WebSocketListener() {
            @Override
            public void onMessage(String msg, Object obj) {
                try {
                    String message = obj.toString();
                    JSONObject json = new JSONObject(message);
                    String topic = json.getString("topic");
                    String code = json.getString("itemid");
                    if ("current".equals(topic) && code.equals(itemId)) {
                        Logger.info("" + message);
                        WebscoketQuoCurrnetBean bean = gson.fromJson(message, WebscoketQuoCurrnetBean.class);
                        if (bean.publishdata != null) {
                            updateTicker(bean.publishdata);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Registered under the same key that onDestroy uses to remove it.
        SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
    }

    /**
     * Creates the indicator calculator and caches every view reference; onCreateView calls it
     * before returning, so every later method can use these fields.
     */
    private void findViews() {
        talibCalc = new IndicatorCore();
        kChart = (MyGridChart) rootView.findViewById(R.id.gc_qd_four1);
        volumeChart = (MyGridChart) rootView.findViewById(R.id.gc_qd_four2);
        // Only the upper chart takes focus; the lower chart gets its gestures forwarded from
        // kChart's touch listener.
        volumeChart.setCanCFocusable(false);

        gvTopText = (TextView) rootView.findViewById(R.id.tv_qd_four_gvTop);

        anchorView = (TextView) rootView.findViewById(R.id.tv_qd_four_top);
        askPrice1 = (TextView) rootView.findViewById(R.id.tv_qd_four_1_hight);
        bidPrice1 = (TextView) rootView.findViewById(R.id.tv_qd_four_2_hight);
        openInterest = (TextView) rootView.findViewById(R.id.tv_qd_four_3_hight);
        askVolume1 = (TextView) rootView.findViewById(R.id.tv_qd_four_1_hight2);
        bidVolume1 = (TextView) rootView.findViewById(R.id.tv_qd_four_2_hight2);
        openInterestChange = (TextView) rootView.findViewById(R.id.tv_qd_four_3_hight2);
        lastPrice = (TextView) rootView.findViewById(R.id.tv_qd_four_4);
        changeText = (TextView) rootView.findViewById(R.id.tv_qd_four_5);

        gc1Value1 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top1);
        gc1Value2 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top2);
        gc1Value3 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top3);
        gc1Value4 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top4);
        gc1Value5 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top5);
        gc1Value6 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc1Top6);

        gc2Label = (TextView) rootView.findViewById(R.id.tv_qd_four_gc2Top1);
        gc2Value1 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc2Top2);
        gc2Value2 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc2Top3);
        gc2Value3 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc2Top4);
        gc2Value4 = (TextView) rootView.findViewById(R.id.tv_qd_four_gc2Top5);

        timeIcon = (ImageView) rootView.findViewById(R.id.iv_qd_fg4_top_time);
        timeGroup = (RadioGroup) rootView.findViewById(R.id.rg_qd_fg4_top_time);
        matchText = (TextView) rootView.findViewById(R.id.tv_qd_fg4_match);
        switchIcon = (ImageView) rootView.findViewById(R.id.iv_qd_qiehuan);
    }

    /**
     * Builds the upper chart from scratch. Five MA series (periods 5, 10, 20, 40, 60) are computed
     * from klineList, and a KLineController gets those lines plus the candle data; a
     * VolumeController drives the lower pane, and both start 50 candles before the end. It then
     * marks the chart ready, moves currentIndex to the newest candle, creates the popup once,
     * fills the price arrays and requests the price line, so klineList must already be filled.
     */
    private void initCharts() {
        kLineData = new ChartData();

        ChartSeries ma5Series = new ChartSeries();
        ma5Series.setTitle("");
        ma5Series.setColor(-1);
        ma5List = calcMovingAverage(5);
        ma5Series.setItems(ma5List);
        kLineData.addSeries(ma5Series);

        ChartSeries ma10Series = new ChartSeries();
        ma10Series.setTitle("");
        ma10Series.setColor(-256);
        ma10List = calcMovingAverage(10);
        ma10Series.setItems(ma10List);
        kLineData.addSeries(ma10Series);

        ChartSeries ma20Series = new ChartSeries();
        ma20Series.setTitle("");
        ma20Series.setColor(-65536);
        ma20List = calcMovingAverage(20);
        ma20Series.setItems(ma20List);
        kLineData.addSeries(ma20Series);

        ChartSeries ma40Series = new ChartSeries();
        ma40Series.setTitle("");
        ma40Series.setColor(-16711936);
        ma40List = calcMovingAverage(40);
        ma40Series.setItems(ma40List);
        kLineData.addSeries(ma40Series);

        ChartSeries ma60Series = new ChartSeries();
        ma60Series.setTitle("");
        ma60Series.setColor(Color.parseColor(""));
        ma60List = calcMovingAverage(60);
        ma60Series.setItems(ma60List);
        kLineData.addSeries(ma60Series);

        // volumeData first wraps the candles for chartManager and is reassigned further down to
        // wrap volumeList, so after this method the field refers to the volume data.
        volumeData = new ChartData(new ItemDataSource(klineList));
        chartManager = new KLineController();
        chartManager.setLineData(kLineData);
        chartManager.setCandleData(volumeData);
        kChart.setNewMargin(0, 0, 0, 0);
        kChart.setIsKChart(true);
        volumeChart.setIsKChart(true);
        // The start index is the candle count minus 50, for example 150 for 200 candles; with
        // fewer than 50 candles it is negative.
        chartManager.setStartIndex(klineList.size() - 50);
        chartManager.attachTo(kChart.getGridChart());

        volumeData = new ChartData(new ItemDataSource(volumeList));
        kChartHelper = new VolumeController();
        kChartHelper.setData(volumeData);

        volumeChart.setNewMargin(0, 2, 0, SmmApplication.bottomMargin);
        kChartHelper.setStartIndex(klineList.size() - 50);
        kChartHelper.attachTo(volumeChart.getGridChart());

        volumeChart.invalidate();
        kChart.invalidate();

        chartReady = true;
        // The labels start on the newest candle; updateValueTexts returns early if this index is
        // not below ma10List's size.
        currentIndex = klineList.size() - 1;
        updateValueTexts();
        if (detailPopup == null) createPopup();

        // The arrays must be refilled before any indicator is computed, because each update method
        // reads closes, highs, lows and opens up to klineList.size().
        fillPriceArrays();
        updateIndicatorLabels();
        requestPrices();
    }

    /**
     * Runs after an older page was put in front of the data. It recomputes the five MA lines over
     * the grown klineList, gives them to the existing chartManager, refills the price arrays,
     * recomputes the active indicator, and moves both panes' start index by addedCount so the
     * candles that were in view stay in view. For example, scrollPos 0 with 200 new rows moves the
     * window start to 200.
     */
    private void reloadCharts(int scrollPos, int addedCount) {
        kLineData = new ChartData();

        ChartSeries ma5Series = new ChartSeries();
        ma5Series.setTitle("");
        ma5Series.setColor(-1);
        ma5List = calcMovingAverage(5);
        ma5Series.setItems(ma5List);
        kLineData.addSeries(ma5Series);

        ChartSeries ma10Series = new ChartSeries();
        ma10Series.setTitle("");
        ma10Series.setColor(-256);
        ma10List = calcMovingAverage(10);
        ma10Series.setItems(ma10List);
        kLineData.addSeries(ma10Series);

        ChartSeries ma20Series = new ChartSeries();
        ma20Series.setTitle("");
        ma20Series.setColor(-65536);
        ma20List = calcMovingAverage(20);
        ma20Series.setItems(ma20List);
        kLineData.addSeries(ma20Series);

        ChartSeries ma40Series = new ChartSeries();
        ma40Series.setTitle("");
        ma40Series.setColor(-16711936);
        ma40List = calcMovingAverage(40);
        ma40Series.setItems(ma40List);
        kLineData.addSeries(ma40Series);

        ChartSeries ma60Series = new ChartSeries();
        ma60Series.setTitle("");
        ma60Series.setColor(Color.parseColor(""));
        ma60List = calcMovingAverage(60);
        ma60Series.setItems(ma60List);
        kLineData.addSeries(ma60Series);

        chartManager.setLineData(kLineData);

        fillPriceArrays();
        // This must follow fillPriceArrays: the indicator updates write the scratch buffers up to
        // klineList.size(), and those buffers only reach the new length once they are reallocated.
        updateIndicator(scrollPos + addedCount);
        updateIndicatorLabels();

        chartManager.setStartIndex(scrollPos + addedCount);
        volumeChart.invalidate();
        kChart.invalidate();
        requestPrices();
    }

    /**
     * Adds the average-price line, expecting priceData newest first. If priceData[0]'s date equals
     * the newest candle's date, the first count entries are put at the front one by one, so the
     * list ends up oldest first. Otherwise klineList is scanned backwards from count-1 for that
     * date, and each miss appends a placeholder flagged 1 that holds priceData[0]; the entries up
     * to the matching index are then put at the front. Example: count 3 with the match at index 1
     * gives [entry 1, entry 0, placeholder].
     */
    private void applyPriceData() {
        if (priceData != null && priceData.length > 0) {
            // Only the first page starts the list over; later pages keep the points already
            // collected.
            if (page == 1) {
                priceLineList.clear();
            }
            // The number of points taken is capped at the candle count, so a reply longer than
            // klineList adds no extra points.
            int count = Math.min(priceData.length, klineList.size());
            if (count > 0) {
                if (((CandlePoint) klineList.get(klineList.size() - 1)).getDate().toString()
                        .equals(priceData[0].RenewDate)) {
                    for (int i = 0; i < count; i++) {
                        Logger.info("" + priceData[i].Average + "     " + priceData[i].RenewDate);
                        priceLineList.add(0, new ChartPoint(priceData[i].Average, priceData[i].RenewDate));
                    }
                } else {
                    int idx = count - 1;
                    while (idx >= 0 && !((CandlePoint) klineList.get(idx)).getDate().toString()
                            .equals(priceData[0].RenewDate)) {
                        priceLineList.add(new ChartPoint(priceData[0].Average, priceData[0].RenewDate, 1));
                        idx--;
                    }
                    for (int i = 0; i <= idx; i++) {
                        priceLineList.add(0, new ChartPoint(priceData[i].Average, priceData[i].RenewDate));
                    }
                }
                // initCharts and reloadCharts rebuild kLineData just before they call
                // requestPrices, so this series joins a fresh set of MA lines.
                ChartSeries priceLine = new ChartSeries();
                priceLine.setTitle("");
                priceLine.setColor(-16711681);
                priceLine.setItems(priceLineList);
                kLineData.addSeries(priceLine);
                Logger.info("" + chartManager.getStartIndex());
                chartManager.setStartIndex(chartManager.getStartIndex());
                kChart.invalidate();
            }
            updateValueTexts();
        }
    }

    /**
     * Writes the five MA values and the average price at currentIndex into the top labels. It
     * returns early before the MA lists exist or when currentIndex is not below ma10List's size.
     * An index outside rawRows is pulled back to the last row.
     */
    private void updateValueTexts() {
        if (ma5List == null || ma10List == null || ma20List == null) return;
        if (currentIndex >= ma10List.size()) return;

        if (currentIndex >= rawRows.size() || currentIndex < 0) {
            currentIndex = rawRows.size() - 1;
        }
        gc1Value1.setText("" + formatValueAt(ma5List, currentIndex));
        gc1Value2.setText("" + formatValueAt(ma10List, currentIndex));
        gc1Value3.setText("" + formatValueAt(ma20List, currentIndex));
        gc1Value4.setText("" + formatValueAt(ma40List, currentIndex));
        gc1Value5.setText("" + formatValueAt(ma60List, currentIndex));
        // The price slot shows "--" whenever priceLineList has no entry at currentIndex, for
        // example before the price reply arrives or when id is 0.
        if (priceLineList != null && currentIndex < priceLineList.size()) {
            gc1Value6.setText("" + PriceFormatter.formatValue(((ChartPoint) priceLineList.get(currentIndex)).getValue()));
        } else {
            gc1Value6.setText("--");
        }
    }

    /**
     * Returns "0" both when idx is past the end of the list and when the point is a showZERO
     * placeholder, which calcMovingAverage writes for the first period-1 candles. With period 5,
     * indexes 0–3 show 0 and index 4 shows the first real average.
     */
    private String formatValueAt(List<SeriesItem> list, int idx) {
        if (idx < list.size()) {
            if (!((ChartPoint) list.get(idx)).getDate().toString().equals("showZERO")) {
                return PriceFormatter.formatValue(((ChartPoint) list.get(idx)).getValue());
            }
            return "0";
        }
        return "0";
    }

    /**
     * Fills the lower pane's header with the active indicator's values at currentIndex. Branches
     * 1–11 also need their controller to exist; otherwise no branch runs and the labels keep their
     * earlier text, apart from value4, which is hidden first. Only the four-line branch 2 shows
     * value4 again, and branches with fewer lines set unused labels INVISIBLE, so those labels
     * keep their layout space.
     */
    private void updateIndicatorLabels() {
        // currentIndex is clamped into rawRows, which lines up with every indicator series here
        // because each series is built from arrays sized to klineList.
        if (currentIndex >= rawRows.size() || currentIndex < 0) {
            currentIndex = rawRows.size() - 1;
        }
        gc2Value4.setVisibility(View.GONE);
        if (indicatorIndex == 0) {
            // Volume values come from the VolumeController's first series, which wraps volumeList,
            // not from an indicator buffer.
            List<SeriesItem> volItems = kChartHelper.getData().getFirst().getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((BarPoint) volItems.get(currentIndex)).getVolume()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.INVISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 1 && dmiSeries != null) {
            List<SeriesItem> items1 = dmiSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = dmiSeries.getData().getSeries(1).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 2 && macdVolSeries != null) {
            // Four lines in the order updateDmi adds them: buf2, buf3, buf4, then buf1.
            List<SeriesItem> items1 = macdVolSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = macdVolSeries.getData().getSeries(1).getItems();
            List<SeriesItem> items3 = macdVolSeries.getData().getSeries(2).getItems();
            List<SeriesItem> items4 = macdVolSeries.getData().getSeries(3).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value3.setText("" + PriceFormatter.formatValue(((ChartPoint) items3.get(currentIndex)).getValue()));
            gc2Value4.setText("" + PriceFormatter.formatValue(((ChartPoint) items4.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.VISIBLE);
            gc2Value4.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 3 && kdjSeries != null) {
            List<SeriesItem> items1 = kdjSeries.getData().getFirst().getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.INVISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 4 && psySeries != null) {
            List<SeriesItem> items1 = psySeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = psySeries.getData().getSeries(1).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("PSYMA: " + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 5 && rocmaSeries != null) {
            List<SeriesItem> items1 = rocmaSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = rocmaSeries.getData().getSeries(1).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("ROCMA: " + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 6 && rocSeries != null) {
            List<SeriesItem> items1 = rocSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = rocSeries.getData().getSeries(1).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 7 && macdSeries != null) {
            // Reads the MacdPoint list built by updateMacd, whose leading placeholders keep its
            // indexes aligned with the candles.
            List<SeriesItem> items = macdSeries.getData().getFirst().getItems();
            gc2Label.setText(" MACD(12,26,9)");
            gc2Value1.setText("DIFF: " + PriceFormatter.formatValue(((MacdPoint) items.get(currentIndex)).getDiff()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((MacdPoint) items.get(currentIndex)).getDea()));
            gc2Value3.setText("STICK: " + PriceFormatter.formatValue(((MacdPoint) items.get(currentIndex)).getStick()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 8 && obvSeries != null) {
            List<SeriesItem> items1 = obvSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = obvSeries.getData().getSeries(1).getItems();
            List<SeriesItem> items3 = obvSeries.getData().getSeries(2).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value3.setText("" + PriceFormatter.formatValue(((ChartPoint) items3.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.VISIBLE);
        } else if (indicatorIndex == 9 && rsiSeries != null) {
            List<SeriesItem> items1 = rsiSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = rsiSeries.getData().getSeries(1).getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("" + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 10 && williamsSeries != null) {
            List<SeriesItem> items1 = williamsSeries.getData().getFirst().getItems();
            gc2Label.setText("");
            gc2Value1.setText("" + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.INVISIBLE);
            gc2Value3.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 11 && biasSeries != null) {
            List<SeriesItem> items1 = biasSeries.getData().getSeries(0).getItems();
            List<SeriesItem> items2 = biasSeries.getData().getSeries(1).getItems();
            List<SeriesItem> items3 = biasSeries.getData().getSeries(2).getItems();
            gc2Label.setText(" BIAS(6,12,24)");
            gc2Value1.setText("BIAS1: " + PriceFormatter.formatValue(((ChartPoint) items1.get(currentIndex)).getValue()));
            gc2Value2.setText("BIAS2: " + PriceFormatter.formatValue(((ChartPoint) items2.get(currentIndex)).getValue()));
            gc2Value3.setText("BIAS3: " + PriceFormatter.formatValue(((ChartPoint) items3.get(currentIndex)).getValue()));
            gc2Value1.setVisibility(View.VISIBLE);
            gc2Value2.setVisibility(View.VISIBLE);
            gc2Value3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the period radio group, its icon and the match label together, based on the
     * radio group's current visibility; it does nothing before findViews has cached the group.
     */
    public void toggleTopBar() {
        if (timeGroup != null) {
            if (timeGroup.getVisibility() == View.VISIBLE) {
                matchText.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                timeGroup.setVisibility(View.GONE);
            } else {
                matchText.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.VISIBLE);
                timeGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recomputes only the active indicator over the whole klineList and moves that controller's
     * start index to scrollPos. The modulo keeps the index in 0–11. Case 0 only moves the volume
     * controller, because volume is read straight from volumeList. Unlike switchIndicator, nothing
     * is reattached, so the pane keeps the controller it already shows.
     */
    private void updateIndicator(int scrollPos) {
        indicatorIndex %= 12;
        switch (indicatorIndex) {
            case 0:
                kChartHelper.setStartIndex(scrollPos);
                break;
            case 1:
                updateTrix(klineList.size());
                dmiSeries.setStartIndex(scrollPos);
                break;
            case 2:
                updateDmi(klineList.size());
                macdVolSeries.setStartIndex(scrollPos);
                break;
            case 3:
                updateStochastic(klineList.size());
                kdjSeries.setStartIndex(scrollPos);
                break;
            case 4:
                updateCci(klineList.size());
                psySeries.setStartIndex(scrollPos);
                break;
            case 5:
                updateObv(klineList.size());
                rocmaSeries.setStartIndex(scrollPos);
                break;
            case 6:
                updateRoc(klineList.size());
                rocSeries.setStartIndex(scrollPos);
                break;
            case 7:
                updateMacd(klineList.size());
                macdSeries.setStartIndex(scrollPos);
                break;
            case 8:
                updateVolumeOsc(klineList.size());
                obvSeries.setStartIndex(scrollPos);
                break;
            case 9:
                updateRsi(klineList.size());
                rsiSeries.setStartIndex(scrollPos);
                break;
            case 10:
                updateWilliams(klineList.size());
                williamsSeries.setStartIndex(scrollPos);
                break;
            case 11:
                updateBias(klineList.size());
                biasSeries.setStartIndex(scrollPos);
                break;
        }
    }

    /**
     * Moves to the next lower-pane indicator, wrapping 11 back to 0, and attaches its controller
     * to the volume chart at the upper chart's start index so both panes line up. An indicator is
     * recomputed only when its controller is missing or holds fewer points than klineList, for
     * example after older pages were put in front; otherwise the cached data is reused. Each
     * branch clears the chart before attaching.
     */
    private void switchIndicator() {
        indicatorIndex++;
        indicatorIndex = indicatorIndex % 12;

        // Taken from the upper chart so the new pane opens on the same first candle the candles
        // show.
        int scrollPos = chartManager.getStartIndex();
        if (indicatorIndex == 0) {
            volumeChart.resetChart();
            kChartHelper.setStartIndex(scrollPos);
            kChartHelper.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 1) {
            if (dmiSeries == null || dmiSeries.getData().getSize() < klineList.size()) {
                updateTrix(klineList.size());
            }
            volumeChart.resetChart();
            dmiSeries.setStartIndex(scrollPos);
            dmiSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 2) {
            if (macdVolSeries == null || macdVolSeries.getData().getSize() < klineList.size()) {
                updateDmi(klineList.size());
            }
            volumeChart.resetChart();
            macdVolSeries.setStartIndex(scrollPos);
            macdVolSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 3) {
            if (kdjSeries == null || kdjSeries.getData().getSize() < klineList.size()) {
                updateStochastic(klineList.size());
            }
            volumeChart.resetChart();
            kdjSeries.setStartIndex(scrollPos);
            kdjSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 4) {
            if (psySeries == null || psySeries.getData().getSize() < klineList.size()) {
                updateCci(klineList.size());
            }
            volumeChart.resetChart();
            psySeries.setStartIndex(scrollPos);
            psySeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 5) {
            if (rocmaSeries == null || rocmaSeries.getData().getSize() < klineList.size()) {
                updateObv(klineList.size());
            }
            volumeChart.resetChart();
            rocmaSeries.setStartIndex(scrollPos);
            rocmaSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 6) {
            if (rocSeries == null || rocSeries.getData().getSize() < klineList.size()) {
                updateRoc(klineList.size());
            }
            volumeChart.resetChart();
            rocSeries.setStartIndex(scrollPos);
            rocSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 7) {
            if (macdSeries == null || macdSeries.getData().getSize() < klineList.size()) {
                updateMacd(klineList.size());
            }
            volumeChart.resetChart();
            macdSeries.setStartIndex(scrollPos);
            macdSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 8) {
            if (obvSeries == null || obvSeries.getData().getSize() < klineList.size()) {
                updateVolumeOsc(klineList.size());
            }
            volumeChart.resetChart();
            obvSeries.setStartIndex(scrollPos);
            obvSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 9) {
            if (rsiSeries == null || rsiSeries.getData().getSize() < klineList.size()) {
                updateRsi(klineList.size());
            }
            volumeChart.resetChart();
            rsiSeries.setStartIndex(scrollPos);
            rsiSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 10) {
            if (williamsSeries == null || williamsSeries.getData().getSize() < klineList.size()) {
                updateWilliams(klineList.size());
            }
            volumeChart.resetChart();
            williamsSeries.setStartIndex(scrollPos);
            williamsSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        } else if (indicatorIndex == 11) {
            if (biasSeries == null || biasSeries.getData().getSize() < klineList.size()) {
                updateBias(klineList.size());
            }
            volumeChart.resetChart();
            biasSeries.setStartIndex(scrollPos);
            biasSeries.attachTo(volumeChart.getGridChart());
            volumeChart.invalidate();
        }
    }

    /**
     * Wires the period picker, header tap, touch forwarding, landscape switch and crosshair
     * callbacks. It runs in the delayed runnable after loadData, so none of these views respond
     * before that delay ends.
     */
    private void bindListeners() {
        if (matchText != null) {
            matchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    matchText.setVisibility(View.GONE);
                    timeIcon.setVisibility(View.GONE);
                    timeGroup.setVisibility(View.GONE);
                }
            });
        }
        if (timeGroup != null) {
            timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An id not listed here leaves period and periodSuffix as they were, but the
                    // reload below still happens.
                    switch (checkedId) {
                        case R.id.rb_qd_fg4_top_time_1:
                            period = "dayline";
                            periodSuffix = "";
                            break;
                        case R.id.rb_qd_fg4_top_time_2:
                            period = "weekline";
                            periodSuffix = "";
                            break;
                        case R.id.rb_qd_fg4_top_time_3:
                            period = "monthline";
                            periodSuffix = "";
                            break;
                    }
                    indicatorIndex = 0;
                    page = 1;
                    matchText.setVisibility(View.GONE);
                    timeIcon.setVisibility(View.GONE);
                    timeGroup.setVisibility(View.GONE);
                    kChart.resetChart();
                    volumeChart.resetChart();
                    // Both charts are reset just above, and clearing the volume controller makes
                    // processKlines go straight to initCharts without resetting them again.
                    kChartHelper = null;
                    requestDayLines();
                }
            });
        }
        if (gvTopText != null) {
            gvTopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header does nothing before the first chart is built or while the
                    // crosshair is being moved.
                    if (chartManager != null && !touchActive) {
                        switchIndicator();
                        updateIndicatorLabels();
                    }
                }
            });
        }
        if (kChart != null) {
            kChart.setOnTouchAllListener(new MyGridChart.OnTouchAllListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onTouchAll(MotionEvent ev) {
                    // Returns false, leaving the event unhandled, until the chart is built and has
                    // rows.
                    if (!chartReady || rawRows.size() <= 0) return false;
                    MotionEvent mappedEvent = MotionEvent.obtain(ev);
                    float cmdVolChartHeight = 4.0F;
                    // The lower chart receives a copy of each event with x unchanged and y divided
                    // by 4, for example y 400 arrives as 100, so scroll and zoom gestures in the
                    // upper chart also move the lower pane.
                    mappedEvent.setLocation(mappedEvent.getX(), ev.getY() / cmdVolChartHeight);
                    volumeChart.checkGestures(mappedEvent);
                    // Releasing at the left edge loads the next older page.
                    if (ev.getAction() == MotionEvent.ACTION_UP && chartManager.getStartIndex() == 0) {
                        // page is -1 only after requestDayLines got a successful reply with no
                        // rows, so older data is never asked for again until a period change
                        // resets page.
                        if (page == -1) {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
                        } else {
                            // The next page is requested only when every loaded page came back
                            // full. For example, 400 rows on page 2 gives 2, equal to page, so
                            // page 3 is requested. While a request is in flight, or after a short
                            // page, the quotient stays below page and nothing is sent again.
                            int loadedPages = rawRows.size() / pageSize;
                            if (loadedPages == page) {
                                page += 1;
                                requestDayLines();
                            }
                        }
                    }
                    return true;
                }
            });
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the landscape chart for the same item and id; the 1 is passed through
                // unchanged.
                Quotation_detailsLandActivity.start(getActivity(), 1, itemId, id);
            }
        });
        kChart.setLineStateChangeListener(new MyGridChart.LineStateChangeListener() {
            @Override
            public void onPointUpdate(PointF p) {
                touchActive = true;
                // The touch x becomes a candle index, and showKlineDetail clamps it into rawRows
                // before it becomes currentIndex for the label updates below.
                int selectedIdx = xToIndex(p.x);
                showKlineDetail(selectedIdx);
                updateValueTexts();
                updateIndicatorLabels();
                // A touch on the right half gives mode 1, which shows the popup at the left edge;
                // a touch on the left half gives mode 2, which puts it at the right. Either way
                // the popup sits on the side away from the finger.
                boolean leftSide = p.x > getResources().getDisplayMetrics().widthPixels / 2.0F;
                int popupPos = leftSide ? 1 : 2;
                updatePopupPosition(popupPos);
            }

            @Override
            public void onDrag(MotionEvent e, PointF p) {
                touchActive = true;
                int selectedIdx = xToIndex(p.x);
                showKlineDetail(selectedIdx);
                updateValueTexts();
                updateIndicatorLabels();
                boolean leftSide = p.x > getResources().getDisplayMetrics().widthPixels / 2.0F;
                int popupPos = leftSide ? 1 : 2;
                updatePopupPosition(popupPos);
            }

            @Override
            public void onClick(MotionEvent e, PointF p) {
                touchActive = false;
                // Ending the crosshair puts the labels back on the last visible candle and hides
                // the popup through mode 0.
                currentIndex = chartManager.getEndIndex() - 1;
                updateValueTexts();
                updateIndicatorLabels();
                updatePopupPosition(0);
            }
        });
    }

    /**
     * Simple moving average of closes, computed with a running sum and giving one point per
     * candle. For the first period-1 candles the point holds the raw close and is tagged showZERO;
     * after that it holds the last period closes divided by period, tagged with the candle date.
     * With period 5 and closes 1..6, indexes 0–3 are placeholders, index 4 is 15/5 = 3, and index
     * 5 drops 1 and adds 6 for 20/5 = 4. Periods below 2 return null.
     */
    protected List<SeriesItem> calcMovingAverage(int period) {
        if (period < 2) return null;
        List<SeriesItem> resultList = new ArrayList<SeriesItem>();
        float previousSum = 0.0F;
        for (int i = 0; i < klineList.size(); i++) {
            float currentClose = (float) ((CandlePoint) klineList.get(i)).getClose();
            // Once a full window exists, the close leaving the window is subtracted before the new
            // one is added, so the sum always covers exactly period closes.
            if (i >= period) {
                float oldClose = (float) ((CandlePoint) klineList.get(i - period)).getClose();
                previousSum -= oldClose;
            }
            float avgValue;
            String pointLabel;
            if (i < period - 1) {
                pointLabel = "showZERO";
                previousSum += currentClose;
                avgValue = currentClose;
            } else {
                pointLabel = ((TimedItem) klineList.get(i)).getDate().toString();
                previousSum += currentClose;
                avgValue = previousSum / period;
            }
            resultList.add(new ChartPoint(avgValue, pointLabel));
        }
        return resultList;
    }

    /**
     * Recomputes only the newest MA point after a tick changes the last close, by summing the last
     * period closes and dividing by period. With fewer candles than period it returns the last
     * close tagged showZERO, matching calcMovingAverage's placeholders. For example, period 5 with
     * last closes 4, 5, 6, 7, 8 gives 30/5 = 6. Returns null for periods below 2 or an empty
     * klineList.
     */
    protected SeriesItem calcAverageAt(int period) {
        if (period < 2 || klineList.size() < 1) return null;
        List<SeriesItem> resultList = new ArrayList<SeriesItem>();
        ChartPoint point = new ChartPoint((float) ((CandlePoint) klineList.get(klineList.size() - 1)).getClose(),
                klineList.size() < period ? "showZERO" : ((TimedItem) klineList.get(klineList.size() - 1)).getDate().toString());
        int startIdx = klineList.size() - period;
        if (startIdx >= 0) {
            float sum = 0.0F;
            for (int i = startIdx; i < klineList.size(); i++) {
                sum += (float) ((CandlePoint) klineList.get(i)).getClose();
            }
            point.setValue(Float.valueOf(sum / period));
        }
        return point;
    }

    /**
     * Copies open, close, high and low out of klineList into new arrays sized to it, and allocates
     * the four scratch buffers at the same length. It must run after every change in klineList's
     * length, because the indicator updates index these arrays up to that size. An empty klineList
     * leaves the previous arrays in place.
     */
    private void fillPriceArrays() {
        if (klineList.size() > 0) {
            opens = new double[klineList.size()];
            closes = new double[klineList.size()];
            highs = new double[klineList.size()];
            lows = new double[klineList.size()];
            buf1 = new double[klineList.size()];
            buf2 = new double[klineList.size()];
            buf3 = new double[klineList.size()];
            buf4 = new double[klineList.size()];
            for (int i = 0; i < klineList.size(); i++) {
                opens[i] = ((CandlePoint) klineList.get(i)).getOpen();
                closes[i] = ((CandlePoint) klineList.get(i)).getClose();
                highs[i] = ((CandlePoint) klineList.get(i)).getHigh();
                lows[i] = ((CandlePoint) klineList.get(i)).getLow();
            }
        }
    }

    /**
     * Zeroes buf1, has IndicatorCore compute a 14-period stochastic over every candle, and wraps
     * buf1 as one line. The controller is created and styled only the first time; later calls just
     * swap its data.
     */
    private void updateStochastic(int size) {
        for (int i = 0; i < size; i++) {
            buf1[i] = 0.0D;
        }
        talibCalc.stochastic(0, size - 1, highs, lows, closes, 14, talibInput1, talibInput2, buf1);
        if (kdjSeries == null) {
            kdjSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createLine(buf1, rawRows, -4070146);
            kdjSeries.setData(chartData);
            kdjSeries.setShowBorder(false);
            kdjSeries.setShowLatitude(true);
            kdjSeries.setShowLongitude(true);
            kdjSeries.setShowAxisTitle(true);
        } else {
            kdjSeries.setData(ChartDataFactory.createLine(buf1, rawRows, -4070146));
        }
    }

    /**
     * Same pattern as updateStochastic, with a 14-period Williams %R written to buf1 and shown in
     * williamsSeries.
     */
    private void updateWilliams(int size) {
        for (int i = 0; i < size; i++) {
            buf1[i] = 0.0D;
        }
        talibCalc.williamsR(0, size - 1, highs, lows, closes, 14, talibInput1, talibInput2, buf1);
        if (williamsSeries == null) {
            williamsSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createLine(buf1, rawRows, -4070146);
            williamsSeries.setData(chartData);
            williamsSeries.setShowBorder(false);
            williamsSeries.setShowLatitude(true);
            williamsSeries.setShowLongitude(true);
            williamsSeries.setShowAxisTitle(true);
        } else {
            williamsSeries.setData(ChartDataFactory.createLine(buf1, rawRows, -4070146));
        }
    }

    /**
     * IndicatorUtils.calcRoc with 6 and 6 writes two outputs from closes into buf2 and buf3, which
     * become the two lines of rocSeries.
     */
    private void updateRoc(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
        }
        IndicatorUtils.calcRoc(6, 6, closes, buf2, buf3);
        if (rocSeries == null) {
            rocSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
            rocSeries.setData(chartData);
            rocSeries.setShowBorder(false);
            rocSeries.setShowLatitude(true);
            rocSeries.setShowLongitude(true);
            rocSeries.setShowAxisTitle(true);
        } else {
            rocSeries.setData(ChartDataFactory.createTwoLines(buf2, buf3, rawRows));
        }
    }

    /**
     * IndicatorUtils.calcBias with 6, 12 and 24 writes three outputs from closes into buf2–buf4;
     * the header shows them as BIAS1–BIAS3 in that order.
     */
    private void updateBias(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
            buf4[i] = 0.0D;
        }
        IndicatorUtils.calcBias(6, 12, 24, closes, buf2, buf3, buf4);
        if (biasSeries == null) {
            biasSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createLine(buf2, rawRows, -1);
            ChartDataFactory.addLine(chartData, buf3, rawRows, -256);
            ChartDataFactory.addLine(chartData, buf4, rawRows, -65536);
            biasSeries.setData(chartData);
            biasSeries.setShowBorder(false);
            biasSeries.setShowLatitude(true);
            biasSeries.setShowLongitude(true);
            biasSeries.setShowAxisTitle(true);
        } else {
            ChartData chartData = ChartDataFactory.createLine(buf2, rawRows, -1);
            ChartDataFactory.addLine(chartData, buf3, rawRows, -256);
            ChartDataFactory.addLine(chartData, buf4, rawRows, -65536);
            biasSeries.setData(chartData);
        }
    }

    /**
     * IndicatorUtils.calcDmi with 14 and 6 reads highs, lows, opens and closes and writes four
     * outputs. buf1 is one of them, so this call also overwrites the buffer the stochastic and
     * Williams updates use, and macdVolSeries gets four lines.
     */
    private void updateDmi(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
            buf4[i] = 0.0D;
            buf1[i] = 0.0D;
        }
        IndicatorUtils.calcDmi(14, 6, highs, lows, opens, closes, buf2, buf3, buf4, buf1);
        if (macdVolSeries == null) {
            macdVolSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createLine(buf2, rawRows, -1);
            ChartDataFactory.addLine(chartData, buf3, rawRows, -256);
            ChartDataFactory.addLine(chartData, buf4, rawRows, -65536);
            ChartDataFactory.addLine(chartData, buf1, rawRows, -16711936);
            macdVolSeries.setData(chartData);
            macdVolSeries.setShowBorder(false);
            macdVolSeries.setShowLatitude(true);
            macdVolSeries.setShowLongitude(true);
            macdVolSeries.setShowAxisTitle(true);
        } else {
            ChartData chartData = ChartDataFactory.createLine(buf2, rawRows, -1);
            ChartDataFactory.addLine(chartData, buf3, rawRows, -256);
            ChartDataFactory.addLine(chartData, buf4, rawRows, -65536);
            ChartDataFactory.addLine(chartData, buf1, rawRows, -16711936);
            macdVolSeries.setData(chartData);
        }
    }

    /**
     * IndicatorUtils.calcCci with 12 and 6 reads opens and closes into buf2 and buf3; the result
     * fills psySeries, and the header labels the second line PSYMA.
     */
    private void updateCci(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
        }
        IndicatorUtils.calcCci(12, 6, opens, closes, buf2, buf3);
        if (psySeries == null) {
            psySeries = new ChartController();
            ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
            psySeries.setData(chartData);
            psySeries.setShowBorder(false);
            psySeries.setShowLatitude(true);
            psySeries.setShowLongitude(true);
            psySeries.setShowAxisTitle(true);
        } else {
            psySeries.setData(ChartDataFactory.createTwoLines(buf2, buf3, rawRows));
        }
    }

    /**
     * IndicatorUtils.calcObv with 24 and 20 reads closes into buf2 and buf3; the result fills
     * rocmaSeries, and the header labels the second line ROCMA.
     */
    private void updateObv(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
        }
        IndicatorUtils.calcObv(24, 20, closes, buf2, buf3);
        if (rocmaSeries == null) {
            rocmaSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
            rocmaSeries.setData(chartData);
            rocmaSeries.setShowBorder(false);
            rocmaSeries.setShowLatitude(true);
            rocmaSeries.setShowLongitude(true);
            rocmaSeries.setShowAxisTitle(true);
        } else {
            rocmaSeries.setData(ChartDataFactory.createTwoLines(buf2, buf3, rawRows));
        }
    }

    /**
     * IndicatorCore computes MACD with EMA 12, 26 and 9, writing its results from slot 0 of
     * buf2–buf4 and leaving zeros in the tail. The loop below turns these into one MacdPoint per
     * candle: zeros become placeholders at the front, and each result moves right by the number of
     * placeholders. The stick value is doubled. Dates use the first 7 characters of column 0.
     */
    private void updateMacd(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
            buf4[i] = 0.0D;
        }
        talibCalc.macd(0, size - 1, closes, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, talibInput1, talibInput2, buf2, buf3, buf4);

        List<SeriesItem> macdDataList = new ArrayList<SeriesItem>();
        int dataStartIdx = -1;
        boolean skipDup = false;
        // Limits the walk to the rows present, since the buffers and rawRows are both sized from
        // klineList but are built at different times.
        int maxLen = buf2.length;
        if (maxLen > rawRows.size()) {
            maxLen = rawRows.size();
        }
        // Trailing zero outputs (no result yet) become placeholder points at the front of the list.
        for (int i = maxLen - 1; i > -1; i--) {
            if (buf2[i] == 0.0D && !skipDup) {
                dataStartIdx++;
                // While the walk from the end still sees zeros, each zero adds a placeholder
                // flagged 1 dated with the next row from the front. For example, 40 candles with 7
                // results give 33 placeholders dated with rows 0–32.
                macdDataList.add(new MacdPoint(buf2[0], buf3[0], buf4[0], rawRows.get(dataStartIdx)[0].substring(0, 7), 1));
            } else if (dataStartIdx + 1 >= macdDataList.size()) {
                skipDup = true;
                // The first non-zero value found (the last result) goes straight after the
                // placeholders, dated with row i + placeholders; in the 40-candle example, result
                // 6 gets row 39.
                macdDataList.add(new MacdPoint(buf2[i], buf3[i], buf4[i] * 2.0D, rawRows.get(i + dataStartIdx + 1)[0].substring(0, 7), -1));
            } else {
                skipDup = true;
                // Each earlier result is inserted at the same position, in front of the later
                // ones, so the final list runs in candle order: result 0 lands on row 33.
                macdDataList.add(dataStartIdx + 1, new MacdPoint(buf2[i], buf3[i], buf4[i] * 2.0D, rawRows.get(i + dataStartIdx + 1)[0].substring(0, 7), -1));
            }
        }
        ChartData macdChart = new ChartData(new ItemDataSource(macdDataList));
        if (macdSeries == null) {
            macdSeries = new MacdController();
            macdSeries.setData(macdChart);
            // Starts the pane 50 points from the end only when the controller is first created;
            // later updates keep the start index set by the caller.
            macdSeries.setStartIndex(macdDataList.size() - 50);
        } else {
            macdSeries.setData(macdChart);
        }
    }

    /**
     * Computes RSI 7 into buf2 and RSI 14 into buf3 from closes, both over every candle, and draws
     * them as the two lines of rsiSeries.
     */
    private void updateRsi(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
        }
        talibCalc.rsi(0, size - 1, closes, 7, talibInput1, talibInput2, buf2);
        talibCalc.rsi(0, size - 1, closes, 14, talibInput1, talibInput2, buf3);
        if (rsiSeries == null) {
            rsiSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
            rsiSeries.setData(chartData);
            rsiSeries.setShowBorder(false);
            rsiSeries.setShowLatitude(true);
            rsiSeries.setShowLongitude(true);
            rsiSeries.setShowAxisTitle(true);
        } else {
            rsiSeries.setData(ChartDataFactory.createTwoLines(buf2, buf3, rawRows));
        }
    }

    /**
     * IndicatorUtils.calcVolumeOsc with 9, 3 and 3 reads highs, closes and lows into three
     * buffers. Unlike the other updates, the chart data is built before the null check and shared
     * by both branches.
     */
    private void updateVolumeOsc(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
            buf4[i] = 0.0D;
        }
        IndicatorUtils.calcVolumeOsc(9, 3, 3, highs, closes, lows, buf2, buf3, buf4);
        ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
        ChartDataFactory.addLine(chartData, buf4, rawRows, -65536);
        if (obvSeries == null) {
            obvSeries = new ChartController();
            obvSeries.setData(chartData);
            obvSeries.setShowBorder(false);
            obvSeries.setShowLatitude(true);
            obvSeries.setShowLongitude(true);
            obvSeries.setShowAxisTitle(true);
        } else {
            obvSeries.setData(chartData);
        }
    }

    /**
     * IndicatorUtils.calcTrix with 26 reads highs, closes and lows into buf2 and buf3, which
     * become the two lines of dmiSeries.
     */
    private void updateTrix(int size) {
        for (int i = 0; i < size; i++) {
            buf2[i] = 0.0D;
            buf3[i] = 0.0D;
        }
        IndicatorUtils.calcTrix(26, highs, closes, lows, buf2, buf3);
        if (dmiSeries == null) {
            dmiSeries = new ChartController();
            ChartData chartData = ChartDataFactory.createTwoLines(buf2, buf3, rawRows);
            dmiSeries.setData(chartData);
            dmiSeries.setShowBorder(false);
            dmiSeries.setShowLatitude(true);
            dmiSeries.setShowLongitude(true);
            dmiSeries.setShowAxisTitle(true);
        } else {
            dmiSeries.setData(ChartDataFactory.createTwoLines(buf2, buf3, rawRows));
        }
    }

    /**
     * Requests `itemId/current` once and shows the first quote entry in the header; errors are
     * ignored, so the header keeps its layout defaults until a socket push arrives.
     */
    private void requestCurrentQuote() {
        UserApi.requestQuote(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Quotation_details_two_bean bean = (Quotation_details_two_bean) obj;
                    if (bean.data != null) {
                        updateTicker(bean.data[0]);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, itemId + "/current", null);
    }

    /**
     * Requests the page built by buildUrl through a call that also takes a cache callback. A
     * network reply with code 0 and no rows sets page to -1; any other reply goes into klineRows
     * and is processed through message 1. Cached data is used only for page 1, so page 1 can be
     * built from both the cache and the network, and each build rebuilds it completely.
     */
    private void requestDayLines() {
        String url = buildUrl();
        priceRequest = UserApi.requestWithCache(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Quotation_details_four_bean bean = (Quotation_details_four_bean) obj;
                    // An empty page ends paging without touching the chart, so the existing rows
                    // stay in view.
                    if (bean.code == 0 && bean.data.length == 0) {
                        page = -1;
                    } else {
                        klineRows = bean.data;
                        uiHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("downLoadData error " + error.getMessage());
            }
        }, url, new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                // Cached older pages are ignored, because putting them in front would duplicate
                // rows once the network reply is also put in front.
                if (page == 1) {
                    Quotation_details_four_bean bean = (Quotation_details_four_bean) entity;
                    klineRows = bean.data;
                    uiHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Asks for up to 200 average-price points ending at the newest candle's date, for id, page and
     * periodSuffix. It returns early when id is 0 or the stored token is empty. It reads the last
     * candle, so klineList must not be empty. The reply is stored in priceData and applied on the
     * handler through message 12.
     */
    private void requestPrices() {
        if (id == 0L || SpUtils.token.equals("")) return;
        int limit = 200;
        // The limit is the smaller of 200 and the candle count, so applyPriceData never gets more
        // entries than there are candles to match.
        if (limit > klineList.size()) {
            limit = klineList.size();
        }
        PriceApi.requestAveragePrice("" + id, ((CandlePoint) klineList.get(klineList.size() - 1)).getDate().toString(),
                periodSuffix, page, limit, new ApiCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            Quotation_details_four_price_bean bean = (Quotation_details_four_price_bean) obj;
                            priceData = bean.data;
                            uiHandler.sendEmptyMessage(12);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Logger.info("error  price");
                    }
                }, null);
    }

    /**
     * Page 1 replaces all data: rows with at least 6 columns and a non-empty date are added in
     * server order, and the charts are rebuilt through initCharts, with both charts reset first
     * when a volume controller exists. For later pages, rows are walked from last to first and
     * each is inserted at index 0, so they keep server order in front of the older data.
     * reloadCharts then shifts the view by klineRows.length.
     */
    private void processKlines() {
        if (page == 1) {
            klineList.clear();
            volumeList.clear();
            rawRows.clear();
            if (klineRows != null && klineRows.length > 0) {
                for (int i = 0; i < klineRows.length; i++) {
                    if (klineRows[i].length >= 6 && !klineRows[i][0].equals("")) {
                        rawRows.add(klineRows[i]);
                        // Columns 1, 3, 4 and 2 (open, high, low, close) go to the CandlePoint in
                        // that order, with the date from column 0.
                        klineList.add(new CandlePoint(Double.parseDouble(klineRows[i][1]), Double.parseDouble(klineRows[i][3]), Double.parseDouble(klineRows[i][4]), Double.parseDouble(klineRows[i][2]), klineRows[i][0]));
                        // The bar colour depends on whether open minus close is at most zero,
                        // meaning the close is at or above the open.
                        int volColor = Double.parseDouble(klineRows[i][1]) - Double.parseDouble(klineRows[i][2]) <= 0.0D ? Color.parseColor("") : Color.parseColor("");
                        volumeList.add(new BarPoint(Double.parseDouble(klineRows[i][5]), 0.0D, ChartDataFactory.formatDate(klineRows[i][0]), volColor));
                    }
                }
                if (kChartHelper == null) {
                    initCharts();
                } else {
                    kChart.resetChart();
                    volumeChart.resetChart();
                    initCharts();
                }
            }
        } else if (klineRows != null && klineRows.length > 0) {
            int scrollPos = chartManager.getStartIndex();
            // On older pages the empty-date check is not applied; only the column count filters
            // rows.
            for (int i = klineRows.length - 1; i >= 0; i--) {
                if (klineRows[i].length >= 6) {
                    rawRows.add(0, klineRows[i]);
                    klineList.add(0, new CandlePoint(Double.parseDouble(klineRows[i][1]), Double.parseDouble(klineRows[i][3]), Double.parseDouble(klineRows[i][4]), Double.parseDouble(klineRows[i][2]), klineRows[i][0]));
                    int volColor = Double.parseDouble(klineRows[i][1]) - Double.parseDouble(klineRows[i][2]) <= 0.0D ? Color.parseColor("") : Color.parseColor("");
                    volumeList.add(0, new BarPoint(Double.parseDouble(klineRows[i][5]), 0.0D, ChartDataFactory.formatDate(klineRows[i][0]), volColor));
                }
            }
            // The shift uses the count of received rows, including any the column check skipped.
            reloadCharts(scrollPos, klineRows.length);
        }
    }

    /**
     * Updates the quote header from one tick. When currentIndex is the newest candle, it also
     * folds the tick into that candle. The change is LastPrice minus PreSettlementPrice, and the
     * percent is that change over PreSettlementPrice: 105 against 100 gives 5 and 5%. With a
     * PreSettlementPrice of 0 the float division gives an infinite or NaN percent instead of
     * throwing.
     */
    private void updateTicker(Quotation_details_two_bean.Qd_two_Data tick) {
        float priceDiff = tick.LastPrice - tick.PreSettlementPrice;
        float changePct = priceDiff / tick.PreSettlementPrice * 100.0F;
        // This colour stays when the price is unchanged; a rise or a fall picks one of the two
        // parsed colours.
        int colorRaise = -7629930;
        if (priceDiff > 0.0F) {
            colorRaise = Color.parseColor("");
        } else if (priceDiff < 0.0F) {
            colorRaise = Color.parseColor("");
        }

        askPrice1.setText(PriceFormatter.formatPrice(tick.BestAskPrice));
        askVolume1.setText(PriceFormatter.formatPrice(tick.BestAskPriceVolume));
        bidPrice1.setText(PriceFormatter.formatPrice(tick.BestBidPrice));
        bidVolume1.setText(PriceFormatter.formatPrice(tick.BestBidPriceVolume));
        openInterest.setText(PriceFormatter.formatPrice(tick.OpenInterest));
        openInterestChange.setText(PriceFormatter.formatPrice(tick.OpenInterest - tick.PreOpenInterest));
        lastPrice.setText(PriceFormatter.formatPrice(tick.LastPrice));
        changeText.setText(PriceFormatter.formatPrice(priceDiff) + "/" + PriceFormatter.formatPercent(changePct) + "%");

        askVolume1.setTextColor(colorRaise);
        bidVolume1.setTextColor(colorRaise);
        lastPrice.setTextColor(colorRaise);
        changeText.setTextColor(colorRaise);

        // Chart data is patched only when the labels are on the newest candle, so inspecting an
        // older candle with the crosshair leaves every series as it is.
        if (currentIndex == klineList.size() - 1) {
            // High, low and open are overwritten in the last array slot before the active
            // indicator is recomputed, so those arrays reflect the tick.
            highs[highs.length - 1] = tick.HighestPrice;
            lows[lows.length - 1] = tick.LowestPrice;
            opens[opens.length - 1] = tick.OpenPrice;
            String tag = ((BarPoint) volumeList.get(volumeList.size() - 1)).getDate().toString();
            switch (indicatorIndex) {
                case 0:
                    // On the volume pane, the last bar is replaced with the tick's total volume,
                    // keeping the bar's date and using the header's rise/fall colour.
                    volumeList.set(klineList.size() - 1, new BarPoint(tick.Volume, 0.0D, tag, colorRaise));
                    break;
                case 1:
                    updateTrix(klineList.size());
                    break;
                case 2:
                    updateDmi(klineList.size());
                    break;
                case 3:
                    updateStochastic(klineList.size());
                    break;
                case 4:
                    updateCci(klineList.size());
                    break;
                case 5:
                    updateObv(klineList.size());
                    break;
                case 6:
                    updateRoc(klineList.size());
                    break;
                case 7:
                    updateMacd(klineList.size());
                    break;
                case 8:
                    updateVolumeOsc(klineList.size());
                    break;
                case 9:
                    updateRsi(klineList.size());
                    break;
                case 10:
                    updateWilliams(klineList.size());
                    break;
                case 11:
                    updateBias(klineList.size());
                    break;
            }
            int lastIdx = klineList.size() - 1;
            CandlePoint lastBar = (CandlePoint) klineList.get(lastIdx);
            // The MA tails are recomputed only when the close actually changed, and each list's
            // last point is replaced through calcAverageAt rather than rebuilding the whole
            // series.
            if (lastBar.getClose() != tick.LastPrice) {
                lastBar.setClose(tick.LastPrice);
                klineList.set(lastIdx, lastBar);
                ma5List.set(ma5List.size() - 1, calcAverageAt(5));
                ma10List.set(ma10List.size() - 1, calcAverageAt(10));
                ma20List.set(ma20List.size() - 1, calcAverageAt(20));
                ma40List.set(ma40List.size() - 1, calcAverageAt(40));
                ma60List.set(ma60List.size() - 1, calcAverageAt(60));
                updateValueTexts();
            }
            updateIndicatorLabels();
            int tailIdx = rawRows.size() - 1;
            Logger.info("" + rawRows.size());
            // The raw row is patched only when both its date and the tick's trading day equal
            // DateUtils.today(). The row must have 7 columns, because the open interest is written
            // into column 6.
            if (rawRows.get(tailIdx)[0].equals(DateUtils.today()) && tick.TradingDay.equals(DateUtils.today())) {
                rawRows.get(tailIdx)[1] = "" + tick.OpenPrice;
                rawRows.get(tailIdx)[2] = "" + tick.LastPrice;
                rawRows.get(tailIdx)[3] = "" + tick.HighestPrice;
                rawRows.get(tailIdx)[4] = "" + tick.LowestPrice;
                rawRows.get(tailIdx)[5] = "" + tick.Volume;
                rawRows.get(tailIdx)[6] = "" + tick.OpenInterest;
                Logger.info("");
                if (detailPopup != null && detailPopup.isShowing()) {
                    // If the popup is open, it is refreshed for the newest row, which also moves
                    // currentIndex back to that row.
                    showKlineDetail(tailIdx);
                }
            }
        }
    }

    /**
     * Builds the detail popup once, at 16% of screen width by 50% of screen height; that width is
     * the amount subtracted from the right-side offset. It is not focusable and not
     * outside-touchable, and getActivity must be non-null when this runs.
     */
    private void createPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pw_qd_four_details, null);
        popupDate = (TextView) popupView.findViewById(R.id.tv_qd_four_details_1);
        popupOpen = (TextView) popupView.findViewById(R.id.tv_qd_four_details_2);
        popupClose = (TextView) popupView.findViewById(R.id.tv_qd_four_details_3);
        popupHigh = (TextView) popupView.findViewById(R.id.tv_qd_four_details_4);
        popupLow = (TextView) popupView.findViewById(R.id.tv_qd_four_details_5);
        popupVolume = (TextView) popupView.findViewById(R.id.tv_qd_four_details_6);
        popupOpenInterest = (TextView) popupView.findViewById(R.id.tv_qd_four_details_7);
        detailTitle = (TextView) popupView.findViewById(R.id.tv_qd_four_details_title);

        detailPopup = new PopupWindow(popupView, (int) (ScreenUtils.getScreenWidth() * 0.16), (int) (ScreenUtils.getScreenHeight() * 0.5));
        detailPopup.setFocusable(false);
        detailPopup.setOutsideTouchable(false);
    }

    /**
     * Shows one row in the popup, clamping idx into rawRows and skipping rows with fewer than 7
     * columns, and makes it the current candle for the labels. The colour depends on the sign of
     * open minus close, with a fixed colour when they are equal. The date drops its first 5
     * characters ("yyyy-MM-dd" becomes "MM-dd"), a date of 5 characters or fewer is replaced by
     * today's date, and the title drops the first 2 characters.
     */
    private void showKlineDetail(int idx) {
        if (rawRows.size() > 0) {
            if (idx > rawRows.size() - 1) {
                idx = rawRows.size() - 1;
            }
            if (idx < 0) {
                idx = 0;
            }
            if (rawRows.get(idx).length < 7) return;
            currentIndex = idx;
            int textColor;
            if (Double.parseDouble(rawRows.get(idx)[1]) - Double.parseDouble(rawRows.get(idx)[2]) < 0.0D) {
                textColor = Color.parseColor("");
            } else if (Double.parseDouble(rawRows.get(idx)[1]) - Double.parseDouble(rawRows.get(idx)[2]) > 0.0D) {
                textColor = Color.parseColor("");
            } else {
                textColor = -65536;
            }
            popupDate.setTextColor(textColor);
            popupOpen.setTextColor(textColor);
            popupClose.setTextColor(textColor);
            popupHigh.setTextColor(textColor);
            popupLow.setTextColor(textColor);
            popupVolume.setTextColor(textColor);
            popupOpenInterest.setTextColor(textColor);

            String dateStr = rawRows.get(idx)[0];
            if (dateStr.length() > 5) {
                dateStr = dateStr.substring(5);
            } else {
                dateStr = DateUtils.today();
            }
            popupDate.setText("  " + dateStr);
            popupOpen.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[1])));
            popupClose.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[2])));
            popupHigh.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[3])));
            popupLow.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[4])));
            popupVolume.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[5])));
            popupOpenInterest.setText(PriceFormatter.formatDecimal(Double.parseDouble(rawRows.get(idx)[6])));
            detailTitle.setText("" + rawRows.get(idx)[0].substring(2));
        }
    }

    /**
     * Moves the popup to mode 1 (left), 2 (right) or 0 (hidden). A mode change dismisses the popup
     * and shows it again at the new place. The same mode only shows it again if it had been
     * hidden, so a drag does not reopen it on every point. The popup is created on first use.
     */
    private void updatePopupPosition(int targetMode) {
        if (detailPopup == null) createPopup();
        if (detailPopup == null) return;
        if (popupMode != targetMode) {
            popupMode = targetMode;
            if (popupMode == 2) {
                if (detailPopup != null && detailPopup.isShowing()) {
                    detailPopup.dismiss();
                }
                detailPopup.showAsDropDown(anchorView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
            } else if (popupMode == 1) {
                if (detailPopup != null && detailPopup.isShowing()) {
                    detailPopup.dismiss();
                }
                detailPopup.showAsDropDown(anchorView, 0, 0);
            } else if (detailPopup != null) {
                detailPopup.dismiss();
            }
        } else if (!detailPopup.isShowing()) {
            if (popupMode == 2) {
                detailPopup.showAsDropDown(anchorView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
            } else if (popupMode == 1) {
                detailPopup.showAsDropDown(anchorView, 0, 0);
            }
        }
    }

    /**
     * For example, itemId ABC, weekline and page 2 give "ABC/weekline?page=2&limit=200".
     */
    private String buildUrl() {
        StringBuffer url = new StringBuffer();
        url.append(itemId).append("/").append(period);
        url.append("?page=").append(page).append("&limit=").append(pageSize);
        return url.toString();
    }

    // Maps a touch x coordinate to the index of the candle under it.
    private int xToIndex(float x) {
        if (chartManager == null || kChartHelper == null) return 0;
        // Cell width is the upper chart area's width divided by the volume controller's item
        // count, and the first visible index is added. For example, width 1000 with 50 items gives
        // 20 px, so x 310 with left 10 and start 150 gives 15 + 150 = 165. The result can fall
        // outside rawRows; showKlineDetail clamps it.
        float cellWidth = chartManager.getArea().getWidth() / kChartHelper.getArea().getItemCount();
        return (int) ((x - chartManager.getArea().getLeft()) / cellWidth) + chartManager.getRange().getStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mode 0 dismisses the popup whether the fragment is being hidden or shown again.
        updatePopupPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message and runnable, including the delayed loading runnable if it
        // has not run yet, before cancelling the kline request and unregistering the socket
        // listener.
        uiHandler.removeCallbacksAndMessages(null);
        if (priceRequest != null) {
            priceRequest.cancel();
        }
        SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
    }
}
