/*
 * Shows an intraday timeline for one item. It loads a snapshot of points over REST, turns them
 * into four series (average price, percent change, open interest and volume) drawn on two stacked
 * grid charts, and applies socket pushes to the latest point and to the bid/ask quote panel. After
 * the delay given in the arguments, onActivityCreated runs initData, which fetches the quote and
 * timeline and registers the socket listener. The timeline response posts message 1, so refreshUi
 * rebuilds the lists and creates the controllers on its first run. Touches on the upper chart are
 * forwarded to the lower chart, and line-state callbacks map an x coordinate to a point index and
 * fill a detail popup.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.api.EntityCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_details_SQL;
import com.lanlenix.model.Quotation_main.SimpleGridData;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WebscoketQuoTimelineBean;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.other.MarketDataHelper;
import com.lanlenix.utils.PriceFormatter;
import socket.WebSocketListener;
import socket.SocketManager;
import com.lanlenix.view.chart.MyGridChart;
import com.lanlenix.view.chart.controller.ChartController2;
import com.lanlenix.view.chart.controller.VolumeController;
import com.lanlenix.view.chart.model.BarPoint;
import com.lanlenix.view.chart.model.ChartData;
import com.lanlenix.view.chart.model.ChartPoint;
import com.lanlenix.view.chart.model.ChartSeries;
import com.lanlenix.view.chart.model.ItemDataSource;
import com.lanlenix.view.chart.model.SeriesItem;

import java.util.ArrayList;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

/**
 * 分时图
 */

public class Quotation_details_three extends Fragment {
    //图表
    private MyGridChart gridChart1, gridChart2;
    /**
     * 买价 卖价
     */
    private TextView askPriceView, askVolumeView, bidPriceView, bidVolumeView, lastPriceView, changeView;

    /**
     * Inflated once in onCreateView; findViews reads every panel view from it, so it must be set
     * before findViews runs.
     */
    private View rootView; //视图


    /**
     * Popup详情数据
     */
    private TextView detailLast, detailAvg, detailChange, detailVolume, detailInterest, detailTitle, detailPercent;

    /**
     * Created lazily by initPopup only while attached to an activity; showPopup shows it at one of
     * two positions under topView, or dismisses it.
     */
    private PopupWindow detailPopup;

    /**
     * Read from the "name" argument; used to build the REST paths, to filter socket messages by
     * their itemid field, and by prefix in resolveTradeUnit and showDetail.
     */
    private String itemId; //标的物id
    /**
     * Read from the "id" argument and passed on only when starting the landscape activity.
     */
    private long recordId;


    /**
     * 成交量持仓量等
     */
    private TextView interestView, interestChangeView, topView;

    /**
     * 设置 图表
     */
    private ChartController2 priceController, changeController, interestController;
    /**
     * 成交量图
     */
    private VolumeController volumeController;

    private Quotation_details_SQL detailsSql;

    /**
     * Index of the last real point, copied from MarketDataHelper.lastIndex after each refresh.
     * While it is -1, onTimelineUpdate ignores pushes; priceToIndex also uses it as an upper
     * bound.
     */
    private int selectedIndex = -1;

    /**
     * Latest REST payload; refreshUi swaps its data array for the filled one, and onTimelineUpdate
     * reads data[0] when padding new slots.
     */
    private Quotation_details_three_bean.Qd_three_DataAll timelineAll;

    /**
     * Last point parsed from a "timeline" socket push; onTimelineUpdate writes it into slot
     * selectedIndex.
     */
    private Quotation_details_three_bean.Qd_three_Data currentData;

    /**
     * Non-null points in the same order as the series lists, so index i of this list and index i
     * of every series list describe the same minute; showDetail reads from it.
     */
    private ArrayList<Quotation_details_three_bean.Qd_three_Data> dataList;


    /**
     * Scales from the last response that carried them; when set, the price and volume controllers
     * are built with setDataWithScales instead of setData.
     */
    private ArrayList<SimpleGridData> scales;

    private ChartData priceData, volumeData;


    /**
     * Filled by refreshUi and patched by onTimelineUpdate: average price, percent change and open
     * interest hold ChartPoint items, and volume holds BarPoint items.
     */
    private ArrayList<SeriesItem> turnoverItems, changeItems, interestItems, volumeItems;

    private Gson gson = new Gson();

    /**
     * 0 means the popup is hidden, 1 that it is shown at the left, 2 that it is shown at the right
     * edge; showPopup compares against it to avoid re-showing on every drag event.
     */
    private int popupMode = 0;

    /**
     * chartReady turns true only at the end of initCharts; until then the touch forwarder returns
     * false.
     */
    private boolean dataReady = false, chartReady = false; //数据是否ready

    /**
     * Decimal places for the price chart labels, read from MarketDataHelper.decimalPlaces on each
     * refresh.
     */
    private int decimalPlaces = 0; //主力图小数位

    /**
     * Divisor turning Turnover / VolumeTotal into a price per unit; taken from the response, or
     * from resolveTradeUnit when the response gives 0.
     */
    private double tradeUnit = 1; //交易单位
    private ImageView switchButton;
    private WebSocketListener socketListener;
    /**
     * Kept only so onDestroy can call cancel on it.
     */
    private j timelineRequest;

    /**
     * Static, so it is shared by every instance of this fragment; findViews resets it, and
     * onTimelineUpdate grows it by one each time a push runs past the last slot.
     */
    public static int pointCount = 460;

    /**
     * Runs messages on the looper of the thread that built the fragment: what 1 rebuilds the
     * charts from timelineAll, and what 10 casts obj to a quote and shows it.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshUi();
                    break;
                case 10:
                    showQuote((Quotation_details_two_bean.Qd_two_Data) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean pendingRefresh = false;

    public Quotation_details_three() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the XML root are not applied.
        rootView = inflater.inflate(R.layout.quotation_details_three, null);
        findViews();
        return rootView;
    }

    /**
     * 接受从Quotation_detail 传过来的值
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments the load runs with zero delay and itemId stays null.
        int dely = 0;
        if (getArguments() != null) {
            // The "time" argument is the delay in milliseconds that postDelayed waits before
            // loading.
            dely = getArguments().getInt("time", 0);
            itemId = getArguments().getString("name");
            recordId = getArguments().getLong("id");
        }
        // initData and initListeners run together after the delay; listeners check chartReady, so
        // touches that come before the first refresh are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                initListeners();
            }
        }, dely);


    }


    //找View
    private void findViews() {
        // Resets the shared static on every view creation, so a count grown by pushes in an
        // earlier instance is not used by this instance's controllers.
        pointCount = 469;
        gridChart1 = (MyGridChart) rootView.findViewById(R.id.gc_qd_three1); // 分时图
        gridChart2 = (MyGridChart) rootView.findViewById(R.id.gc_qd_three2); // 成交量状态图
        gridChart2.setCanCFocusable(false);
        // 买价 卖价
        askPriceView = (TextView) rootView.findViewById(R.id.tv_qd_three_1_hight); // 卖价
        askVolumeView = (TextView) rootView.findViewById(R.id.tv_qd_three_1_hight2); // 卖量
        bidPriceView = (TextView) rootView.findViewById(R.id.tv_qd_three_2_hight); // 买价
        bidVolumeView = (TextView) rootView.findViewById(R.id.tv_qd_three_2_hight2); // 买量
        interestChangeView = (TextView) rootView.findViewById(R.id.tv_qd_three_3_hight2); // 持仓变化量
        interestView = (TextView) rootView.findViewById(R.id.tv_qd_three_3_hight); // 持仓量
        lastPriceView = (TextView) rootView.findViewById(R.id.tv_qd_three_4); // 最新价格
        changeView = (TextView) rootView.findViewById(R.id.tv_qd_three_5); // 涨跌
        topView = (TextView) rootView.findViewById(R.id.tv_qd_three_top);
        switchButton = (ImageView) rootView.findViewById(R.id.iv_qd_qiehuan);
    }

    /**
     * 初始化数据 和 获取数据。
     */
    public void initData() {

        // The lists must exist before refreshUi or a socket push touches them, so they are created
        // here before any request is sent.
        turnoverItems = new ArrayList<>();
        changeItems = new ArrayList<>();
        interestItems = new ArrayList<>();
        volumeItems = new ArrayList<>();
        detailsSql = new Quotation_details_SQL();
        dataList = new ArrayList<>();


        // Reuses the quote cached in Quotation_details_two's static currentQuote when it holds at
        // least one entry; otherwise the quote is fetched over REST.
        if (Quotation_details_two.currentQuote != null && Quotation_details_two.currentQuote.data != null && Quotation_details_two.currentQuote.data.length > 0) {
            Quotation_details_two_bean.Qd_two_Data markData = Quotation_details_two.currentQuote.data[0];
            showQuote(Quotation_details_two.currentQuote.data[0]);
        } else { //没有拿到盘口数据
            requestCurrentQuote();
        }

        // 分时图
        subscribeTimeline();

        // Each socket message is parsed as JSON. A "timeline" topic whose itemid matches becomes
        // the latest chart point, and a matching "current" topic refreshes the quote panel. Any
        // exception, such as a missing "topic" or "itemid" key or a parse failure, is swallowed,
        // so only that message is dropped.
        socketListener = new WebSocketListener() {
            @Override
            public void onMessage(String s, Object o) {
                try {
                    String data = o.toString();
                    JSONObject resJson = new JSONObject(data);
                    String topic = resJson.getString("topic");
                    String itemid = resJson.getString("itemid");
                    if ("timeline".equals(topic)) { //判断是否是分时图
                        if (itemid.equals(itemId)) {
                            WebscoketQuoTimelineBean entity = gson.fromJson(data, WebscoketQuoTimelineBean.class);
                            currentData = entity.publishdata;
                            onTimelineUpdate();
                        }
                    } else if ("current".equals(topic)) { //判断是否是 盘口数据

                        if (itemid.equals(itemId)) {
                            WebscoketQuoCurrnetBean showEntity = gson.fromJson(data, WebscoketQuoCurrnetBean.class);
                            if (showEntity.publishdata != null) {
                                showQuote(showEntity.publishdata);
                            }
                        }
                    }


                } catch (Exception e) {
                }
            }
        };

        // Registered under the key "webScoket_quo"; onDestroy unregisters the same listener with
        // the same key.
        SocketManager.getInstance().register("webScoket_quo", socketListener);

    }

    /**
     * 初始化全部图
     */
    private void initCharts() {
        // The main series draws turnoverItems, which hold average prices, filled under the line.
        priceData = new ChartData();
        ChartSeries mainSeries = new ChartSeries();
        mainSeries.setTitle("什么东西");
        mainSeries.setColor(Color.parseColor("#c1e4fe"));
        mainSeries.setItems(turnoverItems);
        priceData.addSeries(mainSeries);

        //涨跌
        ChartData changeData = new ChartData();
        ChartSeries changeSeries = new ChartSeries();
        changeSeries.setTitle("什么东西");
        changeSeries.setColor(0xffffffff);
        changeSeries.setItems(changeItems);
        changeData.addSeries(changeSeries);


        //持仓量
        ChartData interestData = new ChartData();
        ChartSeries interestSeries = new ChartSeries();
        interestSeries.setTitle("什么东西");
        interestSeries.setColor(0xffffffff);
        interestSeries.setItems(interestItems);
        interestData.addSeries(interestSeries);
        //设置整个图的间距

        gridChart1.setNewMargin(0, 0, 0, 0);
        // The volume chart uses a bottom margin equal to the screen density; the price chart has
        // no margin.
        gridChart2.setNewMargin(0, 2, 0, SmmApplication.density);
        gridChart1.setTouchType(false, false);
        gridChart2.setTouchType(false, false);

        //价格
        priceController = new ChartController2();
        // Scales only exist if the first response carried them; otherwise the controller works out
        // its own.
        if (scales == null) {
            priceController.setData(priceData);
        } else {
            priceController.setDataWithScales(priceData, scales);
        }
        // Price labels use the decimal places read in refreshUi, which refreshUi sets again on
        // later refreshes.
        priceController.setValueFormat(true, decimalPlaces);
        priceController.setFillEnabled(true);
        priceController.setOverlay(false);
        priceController.setDrawGrid(false);
        priceController.setPointCount(pointCount);
        priceController.setSymbol(true, itemId);
        priceController.attachChart(gridChart1.getGridChart());

        //涨跌
        changeController = new ChartController2();
        changeController.setData(changeData);

        changeController.setValueFormat(true, 0);
        changeController.setOverlay(true);
        changeController.setFillEnabled(false);
        changeController.setDrawGrid(false);
        changeController.setPointCount(pointCount);
        changeController.setSymbol(true, itemId);
        // Attached as an overlay on the same grid as the price chart, so the percent change is
        // drawn over it rather than in its own area.
        changeController.attachOverlay(gridChart1.getGridChart());

        //成交量
        volumeData = new ChartData(new ItemDataSource(volumeItems));
        volumeController = new VolumeController();
        volumeController.setShowBars(true);
        if (scales == null) {
            volumeController.setData(volumeData);
        } else {
            volumeController.setDataWithScales(volumeData, scales);
        }
        volumeController.setPointCount(pointCount);
        volumeController.setSymbol(true, itemId);
        volumeController.attachChart(gridChart2.getGridChart());

        //持仓量
        interestController = new ChartController2();
        interestController.setData(interestData);

        // Open interest is drawn on its own right axis as an overlay on the volume chart.
        interestController.setValueFormat(false, -1);
        interestController.setOverlay(true);

        interestController.setFillEnabled(false);
        interestController.setDrawGrid(false);
        interestController.setRightAxis(true);
        interestController.setPointCount(pointCount);
        interestController.setSymbol(true, itemId);
        interestController.attachOverlay(gridChart2.getGridChart());
        // Built here so the popup exists once the charts can be touched.
        initPopup();

        gridChart2.invalidate();
        gridChart1.invalidate();
        Logger.info("changeUI init data jiesu  : " + System.currentTimeMillis());
        // Set last, after every controller is attached, so the touch forwarder never runs against
        // a half-built chart.
        chartReady = true;
    }

    //启动分时图
    private void subscribeTimeline() {
        // Requests itemId + "/timeline". Both ApiCallback.onSuccess and EntityCallback.onLoaded
        // store the payload and post message 1, so the rebuild always runs on the handler's
        // thread. onSuccess posts even for a null result, and refreshUi then does nothing. Errors
        // are ignored.
        timelineRequest = UserApi.getTimeline(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    Quotation_details_three_bean entity = (Quotation_details_three_bean) o;
                    timelineAll = entity.data;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        }, itemId + "/timeline", new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity baseEntity) {
                Quotation_details_three_bean entity = (Quotation_details_three_bean) baseEntity;
                timelineAll = entity.data;
                handler.sendEmptyMessage(1);
            }
        });
    }

    //请求当前盘口数据
    private void requestCurrentQuote() {
        // Requests itemId + "/current" with no entity callback; the first entry of a non-empty
        // result goes straight to showQuote.
        UserApi.getCurrent(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    Quotation_details_two_bean entity = (Quotation_details_two_bean) o;
                    if (entity.data != null && entity.data.length > 0) {
                        showQuote(entity.data[0]);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        }, itemId + "/current", null);
    }


    /**
     * 处理数据。
     */

    private void refreshUi() {
        // A missing or empty payload leaves the series from any earlier refresh as they were.
        if (timelineAll != null && timelineAll.data != null) {
            //画图 原始数据
            int dataLength = timelineAll.data.length;
            Logger.info("changeUI kaishi :     " + timelineAll.degrees);
            if (dataLength > 0) {
                //原始数据
                if (timelineAll.scales != null) {
                    // Earlier scales are kept when a response has none.
                    scales = timelineAll.scales;
                }
                tradeUnit = timelineAll.trade_unit;
                // A trade unit of 0 means the response gave none, so the prefix table in
                // resolveTradeUnit is used.
                if (tradeUnit == 0) { //交易单位不存在 本地解析
                    resolveTradeUnit();
                }
                // fillData returns the array the charts use, and its entries are then told apart
                // by isAddData; decimalPlaces here and lastIndex below are read from the helper
                // after this call.
                timelineAll.data = MarketDataHelper.getInstance().fillData(timelineAll.data, timelineAll.trading_time);
                decimalPlaces = (int) MarketDataHelper.decimalPlaces;

                int length = timelineAll.data.length;
                // The same list objects that initCharts handed to the series are cleared and
                // refilled rather than replaced.
                turnoverItems.clear();
                changeItems.clear();
                interestItems.clear();
                volumeItems.clear();
                dataList.clear();
                minValue = Double.MAX_VALUE;
                for (int i = 0; i < length; i++) {
                    if (timelineAll.data[i] != null) {
                        dataList.add(timelineAll.data[i]);
                        int xColor;
                        int xIncreace;
                        // A real point is colored by comparing its volume with the entry before
                        // it: Volume 120 after 100 gives a difference of 20 and 0xfffe473c, while
                        // 100 after 120 gives 0xff4cda64, and the first point always gets
                        // 0xfffe473c. Filled points get color -9999 and xIncreace 1 instead of -1.
                        if (!timelineAll.data[i].isAddData) { //判断是否是补数据
                            if (i == 0) {
                                xColor = 0xfffe473c;
                                xIncreace = -1;
                            } else {
                                float Volume = timelineAll.data[i].Volume - timelineAll.data[i - 1].Volume;
                                if (Volume > 0) {
                                    xColor = 0xfffe473c;
                                    xIncreace = -1;
                                } else {
                                    xColor = 0xff4cda64;
                                    xIncreace = -1;
                                }
                            }
                        } else {
                            xColor = -9999;
                            xIncreace = 1;
                        }
                        // When the part after the space is longer than five characters, its first
                        // five are kept, so "09:31:00" becomes "09:31". If that part has five
                        // characters or fewer, time stays the whole UpdateTime; with no space,
                        // time is empty.
                        String time = timelineAll.data[i].UpdateTime;
                        if (time.contains(" ")) {
                            String[] arr = time.split(" ");
                            if (arr.length > 1) {
                                if (arr[1].length() > 5) {
                                    time = arr[1].substring(0, 5); //切割出时间
                                }
                            }
                        } else {
                            time = "";
                        }
                        //切割时间完成
                        double yValue1 = 0;
                        if (this.dataList.get(i).Turnover == 0) { //成交总额为 0
                            turnoverItems.add(new ChartPoint(decimalPlaces, time, xIncreace));
                        } else {
                            // Average price is total turnover over total volume over the trade
                            // unit: 50,000,000 / 1,000 / 10 gives 5,000, rounded by roundDouble.
                            yValue1 = this.dataList.get(i).Turnover / this.dataList.get(i).VolumeTotal / tradeUnit;
                            // Zero total volume makes the double division infinite or NaN, so the
                            // value is replaced with 0 before it is stored.
                            if (this.dataList.get(i).VolumeTotal == 0) {
                                yValue1 = 0;
                            }
                            // 检查最小值保存
                            turnoverItems.add(new ChartPoint(PriceFormatter.roundDouble(yValue1), time, xIncreace));
                            if (timelineAll.data[i].LastPrice != 0
                                    && timelineAll.data[i].LastPrice < minValue) {
                                minValue = yValue1;
                            }
                        }

                        //涨跌
                        float priceGap = this.dataList.get(i).LastPrice - this.dataList.get(i).PreSettlementPrice; //获得涨跌
                        // Percent change against the previous settlement: (10200 - 10000) / 10000
                        // * 100 gives 2.0. A zero last or settlement price stores 0 instead.
                        if (this.dataList.get(i).LastPrice == 0 || this.dataList.get(i).PreSettlementPrice == 0) {
                            changeItems.add(new ChartPoint(0.0, time, xIncreace));
                        } else {
                            changeItems.add(new ChartPoint(PriceFormatter.roundFloat(priceGap / this.dataList.get(i).PreSettlementPrice * 100), time, xIncreace));
                        }
                        //持仓量
                        interestItems.add(new ChartPoint(timelineAll.data[i].OpenInterest, time, xIncreace));
                        //成交量
                        // 设置成交量项的坐标
                        volumeItems.add(new BarPoint(timelineAll.data[i].Volume, 0.0, time, xColor));

                    }
                }

                // Later socket pushes are written to the slot after this index.
                selectedIndex = MarketDataHelper.lastIndex;
                // Only the first refresh builds controllers. Later ones refill the lists in place
                // and just update the point count and decimals before redrawing.
                if (priceController == null) {
                    initCharts();
                } else {
                    priceController.setPointCount(pointCount);
                    priceController.setValueFormat(true, decimalPlaces);
                    changeController.setPointCount(pointCount);
                    interestController.setPointCount(pointCount);
                    volumeController.setPointCount(pointCount);
                    gridChart2.invalidate();
                    gridChart1.invalidate();
                }
            }
        }
    }

    private void initPopup() {
        // Without an activity nothing is created; showPopup calls this again the next time it
        // needs the popup.
        if (getActivity() != null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pw_qd_three_details, null);
            detailLast = (TextView) popupView.findViewById(R.id.tv_qd_four_details_1);
            detailAvg = (TextView) popupView.findViewById(R.id.tv_qd_four_details_2);
            detailChange = (TextView) popupView.findViewById(R.id.tv_qd_four_details_3);
            detailPercent = (TextView) popupView.findViewById(R.id.tv_qd_four_details_3_2);
            detailVolume = (TextView) popupView.findViewById(R.id.tv_qd_four_details_4);
            detailInterest = (TextView) popupView.findViewById(R.id.tv_qd_four_details_5);
            detailTitle = (TextView) popupView.findViewById(R.id.tv_qd_three_details_title);
            // The popup is 16% of the screen width by 44% of its height; showPopup uses the same
            // 0.16 to align it to the right edge.
            detailPopup = new PopupWindow(popupView, (int) (ScreenUtils.getScreenWidth() * 0.16), (int) (ScreenUtils.getScreenHeight() * 0.44));
            // The popup does not take focus and does not treat outside touches as a dismiss; it is
            // hidden only through showPopup(0).
            detailPopup.setFocusable(false);
            detailPopup.setOutsideTouchable(false);
        }
    }

    private void initListeners() {
        gridChart1.setOnTouchAllListener(new MyGridChart.OnTouchAllListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouchAll(MotionEvent event) {
                if (!chartReady) {
                    return false;
                }

                // A copy of the event is passed to the volume chart with y scaled to a quarter
                // (400 becomes 100) and then recycled, so the original event is untouched.
                MotionEvent myEvent = MotionEvent.obtain(event);
                myEvent.setLocation(myEvent.getX(), event.getY() / 4f);
                gridChart2.checkGestures(myEvent);
                myEvent.recycle();
                return true;
            }
        });

        /*初始化 点击 横屏切换 事件 监听*/
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the landscape view for the same item and record.
                Quotation_detailsLandActivity.start(getActivity(), 0,
                        itemId, recordId);
            }
        });

        // 监听器
        gridChart1.setLineStateChangeListener(new MyGridChart.LineStateChangeListener() {

            @Override
            public void onPointUpdate(PointF point) {
                // The popup goes to the side opposite the finger: on a 1080-pixel-wide screen, x =
                // 700 is past 540 and gives mode 1, shown at the left; x = 300 gives mode 2, shown
                // at the right edge.
                showDetail(priceToIndex(point.x));
                showPopup(point.x > getResources().getDisplayMetrics().widthPixels / 2.0F ? 1 : 2);
            }

            @Override
            public void onDrag(MotionEvent event, PointF point) {

                showDetail(priceToIndex(point.x));
                showPopup(point.x > getResources().getDisplayMetrics().widthPixels / 2.0F ? 1 : 2);

            }

            @Override
            public void onClick(MotionEvent event, PointF point) {
                // A click hides the popup by switching to mode 0.
                showPopup(0);
            }

        });

    }

    private double minValue = 0;

    /**
     * 分时图更新。
     */
    private void onTimelineUpdate() {
        Logger.info("nowSelectorIndex : " + selectedIndex);
        // Pushes are ignored until refreshUi has set selectedIndex and the lists.
        if (currentData != null && selectedIndex != -1) {
            // Each accepted push moves one slot right of the last written point.
            selectedIndex = selectedIndex + 1; //最后一个数据索引
            // Past the last slot, one padding entry is appended to each list and the count grows:
            // with pointCount 469 the index becomes 469, which is over 468, so the lists reach 470
            // and slot 469 is then overwritten.
            if (selectedIndex > pointCount - 1) { //超过数据长度  增加数据
                turnoverItems.add(new ChartPoint(timelineAll.data[0].PreSettlementPrice, "time", 1));
                changeItems.add(new ChartPoint(0.0, "time", 1));
                interestItems.add(new ChartPoint(timelineAll.data[0].OpenInterest, "time", 1));
                volumeItems.add(new BarPoint(-3.1415926, 0.0, "time", -9999));
                dataList.add(currentData);
                pointCount += 1;
            }
            dataList.set(selectedIndex, currentData);
            //判断是红还是绿
            int xColor = (currentData.Volume - ((BarPoint) volumeItems.get(selectedIndex - 1)).getValue()) >= 0 ? Color.parseColor("#fe473c") : Color.parseColor("#4cda64");
            //设置时间
            String desc = currentData.UpdateTime;
            // The first five characters after the first space are kept, so "… 10:15:30" gives
            // "10:15". A shorter part throws, and the socket listener's catch then drops the push.
            String time = "";
            if (desc.contains(" ")) {
                time = desc.split(" ")[1].substring(0, 5); //切割出时间
            }

            //动态数据不能为0
            if (currentData.Turnover != 0) {
                //成交总额
                double yValue = currentData.Turnover / currentData.VolumeTotal / tradeUnit;
                if (currentData.VolumeTotal == 0) {
                    yValue = 0;
                }
                turnoverItems.set(selectedIndex, new ChartPoint(yValue, time, -1));
                //保存最小值
                if (currentData.LastPrice < minValue) {
                    minValue = yValue;
                }
            }

            //涨跌
            float priceGap = currentData.LastPrice - currentData.PreSettlementPrice;
            changeItems.set(selectedIndex, new ChartPoint(PriceFormatter.roundFloat(priceGap / currentData.PreSettlementPrice * 100), time, -1));
            //成交量
            volumeItems.set(selectedIndex, new BarPoint(currentData.Volume, 0.0, time, xColor));
            //持仓量
            interestItems.set(selectedIndex, new ChartPoint(currentData.OpenInterest, time, -1));


            // Controllers are null until the first refresh, so only the lists are updated before
            // that.
            if (priceController != null) {
                priceController.setPointCount(pointCount);
                changeController.setPointCount(pointCount);
                interestController.setPointCount(pointCount);
                volumeController.setPointCount(pointCount);
            }
            gridChart2.invalidate();
            gridChart1.invalidate();

        }
    }

    private void showQuote(Quotation_details_two_bean.Qd_two_Data data) {
        // Skipped until findViews has run, since a quote can arrive from the cache or a request
        // before the views exist.
        if (data != null && askPriceView != null) {

            // Last minus previous settlement. priceGap is that as a
            // percent, e.g. 200 and 2.0 for 10200 against 10000.
            float priceChange = data.LastPrice - data.PreSettlementPrice;
            // A zero previous settlement makes this float division infinite or NaN.
            float priceGap = 100 * (priceChange / data.PreSettlementPrice);
            // Default color kept when the change is exactly zero.
            int colorChange = -7629930;
            if (priceChange > 0) { //上涨
                colorChange = Color.parseColor("#fe473c");
            } else {
                if (priceChange < 0) {
                    colorChange = Color.parseColor("#4cda64");
                }
            }
            askPriceView.setText(PriceFormatter.format(data.BestAskPrice));  // 卖价
            askVolumeView.setText(PriceFormatter.format(data.BestAskPriceVolume)); // 卖量
            bidPriceView.setText(PriceFormatter.format(data.BestBidPrice)); // 买价
            bidVolumeView.setText(PriceFormatter.format(data.BestBidPriceVolume));  // 买量
            interestView.setText(PriceFormatter.format(data.OpenInterest)); // 持仓量
            // Open interest change against the previous value: 5,200 - 5,000 shows 200.
            interestChangeView.setText(PriceFormatter.format(data.OpenInterest - data.PreOpenInterest)); // 持仓量变化量
            lastPriceView.setText(PriceFormatter.format(data.LastPrice)); // 最新价
            // Shows the absolute change and the rounded percent joined by a slash, ending with a
            // percent sign.
            changeView.setText(PriceFormatter.format(priceChange) + "/" + PriceFormatter.roundDouble(priceGap) + "%");

            // Only the volumes, last price and change take the up or down color; ask and bid
            // prices keep their layout color.
            askVolumeView.setTextColor(colorChange);
            bidVolumeView.setTextColor(colorChange);
            lastPriceView.setTextColor(colorChange);
            changeView.setTextColor(colorChange);

        }
    }

    // 根据横坐标计算索引
    private int priceToIndex(float y) {
        // Stays 0 when the volume controller, its area or its range is missing.
        int index = 0;
        if (volumeController != null && volumeController.getArea() != null
                && volumeController.getRange() != null) {
            // Pixels per displayed point are the area width over the display count; the index is
            // the offset from the left edge over that width, plus the range start. For example,
            // width 938 and count 469 give 2, so x = 301 with left 1 gives 150 plus the start
            // index. The parameter holds the x coordinate despite its name.
            float piexl = volumeController.getArea().getWidth()
                    / volumeController.getRange().getDisplayCount();
            float prix = volumeController.getArea().getLeft();
            index = (int) ((y - prix) / piexl)
                    + volumeController.getRange().getStartIndex();
            // Capped at the last real point, so the popup never describes an empty future slot.
            if (index > selectedIndex)
                index = selectedIndex;


        }
        return index;
    }

    private void showDetail(int idx) {

        // With no data the popup keeps its old text.
        if (dataList.size() > 0) {

            // Clamped into 0 .. size - 1, since the index computed from touch can fall outside
            // either end.
            if (idx > dataList.size() - 1) {
                idx = dataList.size() - 1;
            }
            if (idx < 0) {
                idx = 0;
            }

            /* 计算涨跌 */
            float priceChange = dataList.get(idx).LastPrice - dataList.get(idx).PreSettlementPrice;
            int color;
            // A change of zero gets the rise color here.
            if (priceChange >= 0) {
                color = Color.parseColor("#fe473c");
            } else {
                color = Color.parseColor("#4cda64");
            }


            detailLast.setTextColor(color);
            detailAvg.setTextColor(color);
            detailChange.setTextColor(color);
            detailPercent.setTextColor(color);
            detailVolume.setTextColor(color);
            detailInterest.setTextColor(color);
            detailLast.setText("" + PriceFormatter.format(dataList.get(idx).LastPrice)); // 最新价
            /* 均价 */
            double avgPrice = dataList.get(idx).Turnover / dataList.get(idx).VolumeTotal;
            if (dataList.get(idx).VolumeTotal == 0) {
                avgPrice = dataList.get(idx).LastPrice;
            } else {
                avgPrice = avgPrice / tradeUnit;
            }
            detailAvg.setText("" + (int) avgPrice);
            detailChange.setText("" + PriceFormatter.format(priceChange));
            // Items whose id starts with "au" get the change, average and last price reformatted,
            // with the average keeping its decimals through formatDecimal.
            if (itemId.startsWith("au")) {
                /* 计算涨跌 */
                priceChange = dataList.get(idx).LastPrice
                        - dataList.get(idx).PreSettlementPrice;
                detailChange.setText(PriceFormatter.format((dataList.get(idx).LastPrice
                                - dataList.get(idx).PreSettlementPrice))); // 涨跌额
                detailAvg.setText(PriceFormatter.formatDecimal(avgPrice));
                detailLast.setText(PriceFormatter.format(dataList.get(idx).LastPrice));
            }
            detailVolume.setText("" + PriceFormatter.format(dataList.get(idx).Volume)); // 成交量
            detailInterest.setText("" + PriceFormatter.format(dataList.get(idx).OpenInterest)); // 持仓量
            // Percent change is shown only when the previous settlement is non-zero; otherwise
            // both percent and open interest show "0".
            if (dataList.get(idx).PreSettlementPrice != 0) {
                detailPercent.setText(PriceFormatter.format(priceChange / dataList.get(idx).PreSettlementPrice * 100) + "%"); // 涨跌百分比
            } else {
                detailPercent.setText("0");
                detailInterest.setText("0");
            }
            // The title gets the first five characters after the space only when that part is
            // longer than five; otherwise it is empty.
            String desc = dataList.get(idx).UpdateTime;
            String time = "";
            if (desc.contains(" ")) {
                String[] arr = desc.split(" ");
                if (arr.length > 1) {
                    if (arr[1].length() > 5) {
                        desc = desc.split(" ")[1].substring(0, 5); //切割出时间
                        time = desc;
                    }
                }
            }
            // Padding points show zero volume and interest whatever their stored fields hold.
            if (dataList.get(idx).isAddData) {
                detailVolume.setText(" 0");
                detailInterest.setText(" 0");
            }
            detailTitle.setText(time + "");
        }


    }

    /**
     * 计算交易单位。
     */
    private void resolveTradeUnit() {
        // Prefixes are tested in order, and the first match wins: sn and ni give 1, au gives 1000,
        // ag gives 15, rb, hc and wr give 10, any id starting with j gives 100, and every other id
        // gives 5.
        if (itemId.startsWith("sn")
                || itemId.startsWith("ni")) { // 沪锡 沪镍
            tradeUnit = 1;
        } else if (itemId.startsWith("au")) { // 沪金
            tradeUnit = 1000;
        } else if (itemId.startsWith("ag")) { // 沪银
            tradeUnit = 15;
        } else if (itemId.startsWith("rb")
                || itemId.startsWith("hc")
                || itemId.startsWith("wr")) { // 螺纹 热卷 线材
            tradeUnit = 10;
        } else if (itemId.startsWith("j")) {
            tradeUnit = 100;
        } else {
            tradeUnit = 5;
        }
    }

    /**
     * On a mode change the popup is dismissed and either reshown at the new position or left
     * hidden for mode 0. With an unchanged mode it is reshown only if something else dismissed it,
     * so repeated drag events on the same side do not flicker it.
     */
    private void showPopup(int mo) {

        if (detailPopup == null) {
            initPopup();
        }
        if (detailPopup != null) {
            if (popupMode != mo) {
                popupMode = mo;
                if (popupMode == 2) {
                    if (detailPopup != null && detailPopup.isShowing()) {
                        detailPopup.dismiss();
                    }
                    // The x offset is the screen width minus the popup width, so the popup's right
                    // edge meets the screen's right edge.
                    detailPopup.showAsDropDown(topView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
                } else if (popupMode == 1) {
                    if (detailPopup != null && detailPopup.isShowing()) {
                        detailPopup.dismiss();
                    }
                    detailPopup.showAsDropDown(topView, 0, 0);
                } else {
                    if (detailPopup != null) {
                        detailPopup.dismiss();
                    }
                }

            } else {
                if (!detailPopup.isShowing()) {
                    if (popupMode == 2) {
                        detailPopup.showAsDropDown(topView, ScreenUtils.getScreenWidth() - (int) (ScreenUtils.getScreenWidth() * 0.16), 0);
                    } else if (popupMode == 1) {
                        detailPopup.showAsDropDown(topView, 0, 0);
                    }
                }
            }


        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing the fragment switches the popup to mode 0, which dismisses it if it is
        // up.
        showPopup(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("fragment onDestroy");
        // Drops the delayed initData runnable and any queued refresh or quote messages, so none of
        // them run after destroy.
        handler.removeCallbacksAndMessages(null);
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        // The request exists only if initData ran before destroy.
        if (timelineRequest != null) {
            timelineRequest.cancel();
        }
    }


}
