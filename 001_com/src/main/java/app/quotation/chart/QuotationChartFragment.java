package app.quotation.chart;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanlenix.mine.activity.FuturesListActivity;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WebscoketQuoTimelineBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.DialogBuilder;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.tencent.liteav.demo.superplayer.ui.view.DanmuView;

import com.github.mikephil.charting.components.AxisBase;

import danmu.DanmuEvent;

import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import net.rentarex.Response2;

import org.json.JSONObject;

import render.ChartRenderer;

import app.api.WebSocketManager;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;

public class QuotationChartFragment extends BaseQuotationFragment2 {
    public View dataPanelOne;
    public TextView amountText;
    public List<Entry> closeEntries;
    public double[] adxValues;
    public View dataPanelTwo;
    public TextView amplitudeText;
    public List<Entry> highEntries;
    public double[] adxrValues;
    public View dataPanelThree;
    public LinearLayout chartContainer;
    public List<Entry> ma40Entries;
    public double[] closePrices2;
    public View dataPanelFour;
    public List<Entry> ma60Entries;
    public Map<Integer, String> timeIndexMap;
    public TextView highText;
    public TextView dayText;
    public TextView alertText;
    public int chartIndex;
    public RecyclerView tickRecyclerView;
    public ImageView collectIcon;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public ImageView alertIcon;
    public CombinedChart volumeChart2;
    public CombinedChart volumeChart;
    public TextView dayTabText;
    public ImageView fullscreenToggle;
    public CombinedChart chartDaily;
    public int priceDecimals;
    public CombinedChart hourChart;
    public ArrayList<BarEntry> volumeBarEntries;
    public ChartRenderer klineRenderer;
    public CombinedChart mainChart2;
    public CandleDataSet klineDataSet;
    public ChartRenderer timelineRenderer;
    public LineDataSet averageLine;
    public BarDataSet volumeBarSet;
    public List<String> timeLabels;
    public ArrayList<Entry> averageEntries;
    public BarDataSet macdBarSet;
    public ArrayList<Entry> openInterestEntries;
    public TextView ma5Text;
    public BarDataSet dailyVolumeBarSet;
    public ArrayList<Entry> changeEntries;
    public TextView ma10Text;
    public BarDataSet dailyMacdBarSet;
    public boolean autoScrollEnabled;
    public ArrayList<BarEntry> barEntries;
    public TextView ma20Text;
    public LineDataSet ma5DataSet;
    public boolean showIndicators;
    public float prevClose;
    public TextView ma30Text;
    public LineDataSet ma10DataSet;
    public TimeoutHelper refreshTimeout;
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> timelineData;
    public TextView ma40Text;
    public LineDataSet ma20DataSet;
    public Map<Integer, String> xLabels;
    public TextView ma60Text;
    public LineDataSet ma30DataSet;
    public DialogBuilder alertDialog;
    public DecimalFormat priceFormat;
    public TextView kValueLabel;
    public LineDataSet ma60DataSet;
    public TextView priceText;
    public TextView dValueLabel;
    public LineDataSet ma40DataSet;
    public TextView changeText;
    public ImageView refreshIcon;
    public TextView jValueLabel;
    public LineDataSet[] macdSets;
    public TextView changePercentText;
    public TextView kLabel;
    public LineDataSet[] rsiSets;
    public TextView highLabelText;
    public TextView dLabel;
    public LineDataSet[] kdjSets;
    public TextView closeLabel;
    public TextView jLabel;
    public LineDataSet[] biasLines;
    public TextView amountLabelText;
    public TextView bidVolumeText;
    public LineDataSet[] rocSets;
    public TextView askVolumeText;
    public LineDataSet[] mtmSets;
    public TextView changeAmountText;
    public LineDataSet[] wrSets;
    public TextView changePctText;
    public LineDataSet[] cciLines;
    public TextView limitUpText;
    public LineDataSet[] atrLines;
    //根布局
    public View rootView;
    public TextView limitDownText;
    public LineDataSet[] dmiSets;
    public TextView closeValue;
    public LineDataSet[] psySets;
    public TextView closeLabel2;
    public LineDataSet[] dailyMacdSets;
    public TextView mainPriceText;
    public LineDataSet[] dailyRsiSets;
    public int currentPage;
    public TextView indicatorTitleTwo;
    public LineDataSet[] dailyKdjSets;
    public ImageView settingsIcon;
    public TextView indicatorHintOne;
    public cd.c_2 indicatorCore;
    public od.b_2 socketListener;
    public TextView indicatorHintTwo;
    public od.b_2 socketCallback;
    public TextView kdjTitle;
    public TextView dateText;
    public DialogKLineTab klineTabDialog;
    public View indicatorPanelOne;
    public View indicatorPanelTwo;
    public double[] closeArray;
    public TextView openPriceText;
    public View indicatorPanelThree;
    public double[] openPrices;
    public TabLayout chartTabs;
    public TextView highPriceText;
    public View indicatorPanelFour;
    public double[] closePrices;
    public ImageView backIcon;
    public TextView lowPriceText;
    public LinearLayout advertContainer;
    public double[] highArray;
    public TextView titleText;
    public TextView timeStampText;
    public MarketNewsAdvert newsAdvert;
    public double[] dailyCloses;
    public View headerTopView;
    public TextView marketCapText;
    public double[] dailyHighs;
    public View headerMiddleView;
    public TextView turnoverRateText;
    public double[] dailyLows;
    public View headerBottomView;
    public TextView peRatioText;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> dailyKlines;
    public double[] bufferA;
    public TextView clearText;
    public TextView pbRatioText;
    public ArrayList<CandleEntry> candleEntries;
    public double[] bufferB;
    public TextView hourTabText;
    public TextView currentPriceText;
    public double[] outA;
    public TextView fiveMinTabText;
    public TextView bestBidText;
    public double[] outB;
    public View footerView;
    public TextView bestAskText;
    public List<Entry> entries;
    public double[] outC;
    public String productId = "";
    public int pageIndex = 0;
    public String futuresId = "";
    /**
     * Starts on the time-sharing "line" period, which is never routed to updateLastCandle.
     */
    public String period = "line";
    //品种期货id
    public String futuresCode = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    public Map<String, String> periodLabelMap = new HashMap<>();
    public int selectedIndex2 = -1;
    public boolean optionSelected = false;
    public Gson gson = new Gson();
    public int pageStart = 0;
    public int pageEnd = 0;
    public double contractMultiplier = 1.0;
    public int selectedIndex = 0;
    public boolean dataLoaded = false;
    public int advanceLineIndex = 1;
    public int advanceBarIndex = 1;
    public final int advanceVolumeIndex;
    public boolean chartLoading;
    public int sortMode;
    public int lastIndex;
    public int chartIndexH;
    public List<Double> closeValues;
    public List<Double> highValues;
    public List<Double> lowValues;
    public List<Double> ma40Values;
    public List<Double> ma60Values;
    public cd.d_2 highSeries;
    public cd.d_2 lowSeries;
    /**
     * Both maps are keyed by chart. chartIndexMap serves chartDaily and volumeChart2 under
     * showIndicators. chartIndexMap2 serves volumeChart and hourChart under autoScrollEnabled, and
     * getChartIndexMap returns it.
     */
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexMap2;
    public boolean autoScroll;
    public Handler handler;
    public rx.subscriptions.CompositeSubscription subscriptions;
    public boolean wsDisconnected;
    public int danmuIndex;
    public IAxisValueColorFormatter priceColorResolver;
    public IAxisValueColorFormatter changeColorResolver;
    public IAxisValueFormatter percentFormatter;
    public IAxisValueFormatter axisFormatter;
    public boolean needsReload;

    public QuotationChartFragment() {
        advanceVolumeIndex = 200;
        chartLoading = false;
        sortMode = 0;
        lastIndex = 0;
        chartIndexH = 0;
        closeValues = new ArrayList<>();
        highValues = new ArrayList<>();
        lowValues = new ArrayList<>();
        ma40Values = new ArrayList<>();
        ma60Values = new ArrayList<>();
        highSeries = new cd.d_2();
        lowSeries = new cd.d_2();
        chartIndexMap = new HashMap<>();
        chartIndexMap2 = new HashMap<>();
        // By default the tick list follows each new entry to the top.
        autoScroll = true;

        // Handler() with no looper binds to the looper of the thread that builds the fragment.
        // Messages 1 and 2 run once. Messages 3 and 4 post a copy of themselves every 200 ms, so
        // once started they repeat until removeCallbacksAndMessages is called.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        setChartLoading(QuotationChartFragment.this, false);
                        getChart(QuotationChartFragment.this).setDragEnabled(true);
                        break;
                    case 2:
                        onChartIdle(QuotationChartFragment.this);
                        break;

                }
                //处理在图表上滑动过程中的事件
                if (msg.what == 3 || msg.what == 4) {
                    if (msg.what == 3) {
                        setChartScrolling(QuotationChartFragment.this, true);
                    } else if (msg.what == 4) {
                        setChartScrolling(QuotationChartFragment.this, false);
                    }
                    // A fresh Message is needed because msg is recycled after handleMessage
                    // returns and cannot be sent again. The copy keeps the same what, which keeps
                    // the loop going.
                    Message message = Message.obtain();
                    message.what = msg.what;
                    this.sendMessageDelayed(message, 200);
                }
            }
        };

        subscriptions = new rx.subscriptions.CompositeSubscription();
        wsDisconnected = false;
        danmuIndex = 0;

        // 按与当前价的比较给价格刻度着色
        priceColorResolver = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // getCurrentPrice returns prevClose, so axis values are coloured against the
                // previous close, not the live price. Values within 1.0 either side count as flat:
                // with prevClose 100, 100.6 is grey, 101.2 is red and 98.0 is green.
                float current = getCurrentPrice(QuotationChartFragment.this);
                if (Math.abs(value - current) < 1.0f) {
                    return 0xff979ba5;

                } else if (value > current) {
                    return 0xffe94556;

                } else {
                    return 0xff41b158;
                }
            }
        };

        // 按正负给涨跌幅刻度着色
        changeColorResolver = new IAxisValueColorFormatter() {
            @Override
            public int getColor(float value, AxisBase axis) {
                // Values closer to zero than 1e-6 count as flat, so float noise around 0 stays
                // grey. Positive values are red and negative values are green.
                if (Math.abs(value) < 1e-6) {
                    return 0xff979ba5;

                } else if (value > 0) {
                    return 0xffe94556;

                } else {
                    return 0xff41b158;
                }
            }
        };

        percentFormatter = (value, axis) -> formatPercentLabel(value, axis);
        axisFormatter = (value, axis) -> formatPriceLabel(value, axis);

        needsReload = false;
    }

    /**
     * Runs only when the code is 0 and at least one option exists. It only ever sets the collected
     * state: if futuresId is not in the list, the icon and label keep their current state. The
     * loop stops at the first match.
     */
    private void onOptionsLoaded(Response2 response) {
        if (((Spot.UserOptionsResponse) response.data).getCodeMsg().getCode() == 0
                && ((Spot.UserOptionsResponse) response.data).getUserOptionsCount() > 0) {
            List<Spot.UserOption> userOptionsList = ((Spot.UserOptionsResponse) response.data).getUserOptionsList();
            int size = userOptionsList.size();
            for (int i = 0; i < size; i++) {
                Spot.UserOption userOption = userOptionsList.get(i);
                if (userOption.getFuturesOption().equals(futuresId)) {
                    optionSelected = true;
                    collectIcon.setSelected(true);
                    highText.setText("取消自选");
                    return;
                }
            }
        }
    }

    private void onAlertStatusLoaded(QueryYujingData data) {
        // A nonzero code or null data leaves the alert icon and label unchanged.
        if (data.code == 0) {
            QueryYujingData.DataBean dataBean = data.data;
            if (dataBean != null) {
                alertIcon.setSelected(dataBean.isOpen());
                alertText.setText(data.data.isOpen() ? "取消预警" : "预警");
            }
        }
    }

    // 处理行情推送：分时数据追加，实时价更新
    private void onWsMessage(String event, Object payload) {
        try {
            String json = payload.toString();
            // This text check runs before parsing, so pushes without "topic" are dropped unparsed.
            // getString throws when "topic" or "itemid" is absent; that lands in the catch and the
            // push is dropped.
            if (json.contains("topic")) {
                JSONObject object = new JSONObject(json);
                String topic = object.getString("topic");
                String itemId = object.getString("itemid");
                if (WsSubscribe.TIMELINE_NEW.equals(topic)) {
                    if (itemId.equals(futuresId)) {
                        appendTimelineData(new Gson().fromJson(json, WebscoketQuoTimelineBean.class).publishdata);
                    }
                } else if (WsSubscribe.CURRENT.equals(topic) && itemId.equals(futuresId)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                    Quotation_details_two_bean.Qd_two_Data publishdata = bean.publishdata;
                    if (publishdata != null) {
                        // Every current-price push for this item updates the header, whatever the
                        // period. true passes it as coming from a push.
                        applyCurrentData(publishdata, true);
                        // The time-sharing "line" period is not in this list, so only K-line
                        // periods reach updateLastCandle.
                        if (dataLoaded && period.equals("1day") || period.equals("1week") || period.equals("1month")
                                || period.equals("1min") || period.equals("5min") || period.equals("15min")
                                || period.equals("30min") || period.equals("1hour")) {
                            updateLastCandle(bean.publishdata);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse or update failure only logs. The push is lost and nothing retries it.
            ex.printStackTrace();
            Logger.info("timeline_add_error");
        }
    }

    /**
     * Resets, then clears all six charts, then stops refreshTimeout.
     */
    private void onRefreshClick(View view) {
        resetCharts();
        mainChart2.clear();
        volumeChart.clear();
        hourChart.clear();
        mainChart.clear();
        chartDaily.clear();
        volumeChart2.clear();
        refreshTimeout.stop();
    }

    private void onFuturesListClick(View view) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity.class);
    }

    private void onCalendarClick(View view) {
        // Passes the current period, decimals and selectedIndex2 along, so the landscape screen
        // opens on the same view.
        Quotation_detailsLandActivity.start(getActivity(), period, futuresId, priceDecimals, selectedIndex2);
    }

    private void onPriceDetailTabClick(View view) {
        PriceCurrentActivity.startWithTab(getActivity(), futuresCode, futuresId, 2, priceDecimals);
    }

    private void onPriceDetailClick(View view) {
        PriceCurrentActivity.start(getActivity(), futuresCode, futuresId, priceDecimals);
    }

    private void onFiveMinClick(View view) {
        // Five-minute and thirty-minute share volumeChart and run the same steps. Hour and
        // fifteen-minute share hourChart, day and month share chartDaily, and minute and week
        // share volumeChart2. Each handler returns early until its chart has data.
        if (volumeChart == null || volumeChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, volumeChart);
        updateChartH(chartIndex, volumeChart);

        if (autoScrollEnabled) {
            // chartIndexMap2 is read only while autoScrollEnabled is set. The day/week group reads
            // chartIndexMap under showIndicators instead.
            applyChartIndex(volumeChart, chartIndexMap2.get(volumeChart));
        }
    }


    private void onDayClick(View view) {
        if (chartDaily == null || chartDaily.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, chartDaily);
        updateChartDaily(chartIndexH, chartDaily);
        if (showIndicators) {
            applyChartMarkers(chartDaily, chartIndexMap.get(chartDaily));
        }

    }

    private void onMonthClick(View view) {
        if (chartDaily == null || chartDaily.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, chartDaily);
        updateChartDaily(chartIndexH, chartDaily);
        if (showIndicators) {
            applyChartMarkers(chartDaily, chartIndexMap.get(chartDaily));
        }
    }

    private void onThirtyMinClick(View view) {
        if (volumeChart == null || volumeChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, volumeChart);
        updateChartH(chartIndex, volumeChart);
        if (autoScrollEnabled) {
            applyChartIndex(volumeChart, chartIndexMap2.get(volumeChart));
        }
    }


    private void onHourClick(View view) {
        if (hourChart == null || hourChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, hourChart);
        updateBackupIndicatorValues(chartIndex, hourChart);
        if (autoScrollEnabled) {
            applyChartIndex(hourChart, chartIndexMap2.get(hourChart));
        }
    }

    private void onFifteenMinClick(View view) {
        if (hourChart == null || hourChart.getCombinedData() == null) {
            return;
        }
        cycleIndicator(false, hourChart);
        updateBackupIndicatorValues(chartIndex, hourChart);
        if (autoScrollEnabled) {
            applyChartIndex(hourChart, chartIndexMap2.get(hourChart));
        }
    }

    private void onMinuteClick(View view) {
        if (volumeChart2 == null || volumeChart2.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, volumeChart2);
        updateChartWeekly(chartIndexH, volumeChart2);
        if (showIndicators) {
            applyChartMarkers(volumeChart2, chartIndexMap.get(volumeChart2));
        }
    }

    private void onWeekClick(View view) {
        if (volumeChart2 == null || volumeChart2.getCombinedData() == null) {
            return;
        }
        cycleVolumeMode(false, volumeChart2);
        updateChartWeekly(chartIndexH, volumeChart2);
        if (showIndicators) {
            applyChartMarkers(volumeChart2, chartIndexMap.get(volumeChart2));
        }
    }

    // 依次发送下一条弹幕
    private void onDanmuClick(ArrayList list, DanmuView danmuView, View view) {
        // Wraps back to the first item after the last one. The list must be non-empty; with no
        // items, get(0) throws.
        if (danmuIndex >= list.size()) {
            danmuIndex = 0;
        }
        danmuView.addDanmaku((String) list.get(danmuIndex), true);
        danmuIndex++;
    }

    private void onAdvertResult(boolean hasAdvert) {
        if (hasAdvert) {
            advertContainer.setVisibility(View.VISIBLE);
        }
    }

    // 行情连接断开时显示提示条，重连后清空图表重新加载
    private void onWsStatusChanged(RadiusLinearLayout layout, WsMsg msg) {
        // Only ws 0 is handled, and within it only types 0 and 1. Charts are cleared on type 0
        // only when a type 1 came before it, so a first type 0 just hides the bar.
        if (msg.ws == 0) {
            int type = msg.type;
            if (type == 0) {
                if (wsDisconnected) {
                    // resetCharts runs before the six clear calls, the same order as
                    // onRefreshClick.
                    resetCharts();
                    wsDisconnected = false;
                    mainChart2.clear();
                    volumeChart.clear();
                    hourChart.clear();
                    mainChart.clear();
                    chartDaily.clear();
                    volumeChart2.clear();
                }
                layout.setVisibility(View.GONE);
            } else if (type == 1) {
                wsDisconnected = true;
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSftwareBackClick(View view) {
        rootView.findViewById(2131301006).setVisibility(View.GONE);
    }

    // 显示K线周期选择弹窗
    private void onKlineTabClick(View view) {
        // The dialog is shown only while the fragment is added and has an activity.
        if (isAdded() && this.getActivity() != null) {
            klineTabDialog.show();
        }
    }

    private void onScrollEnableClick(View view) {
        scrollCharts(true);
    }

    // 按住图表一秒后开始连续滚动，抬起或取消时停止
    private boolean onChartTouch(View view, MotionEvent event) {
        Logger.info("testtouch===" + event.getAction());
        Message msg = Message.obtain();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                msg.what = 3;
                // The first scroll message fires only if the finger stays down for 1000 ms. An
                // ACTION_UP or ACTION_CANCEL before then removes it before it runs.
                this.handler.sendMessageDelayed(msg, 1000);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Passing null clears every pending message on this handler, including the
                // one-shot 1 and 2, not only the scroll loop.
                this.handler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the chart's own gesture handling still
        // sees it.
        return false;
    }

    private void onScrollDisableClick(View view) {
        scrollCharts(false);
    }

    private void onClosingTick(WebscoketQuoClosingBean bean) {
        // New ticks are inserted at position 0, so the newest is on top. The list only jumps to it
        // while autoScroll is true.
        tickAdapter.addData(0, bean.publishdata);
        if (autoScroll) {
            tickRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Appends "%" to formatPercent; the axis argument is not used.
     */
    private String formatPercentLabel(float value, AxisBase axis) {
        return formatPercent(value) + "%";
    }

    /**
     * Reads priceDecimals each time a label is formatted, so a setDigits change shows on the next
     * formatting pass.
     */
    private String formatPriceLabel(float value, AxisBase axis) {
        return NumUtils.formatDecimal(value, priceDecimals);
    }

    // 长时间无操作时断开行情连接并弹出提示
    private Unit onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        // The timeout can fire after the fragment has left its activity. This guard skips both the
        // disconnect and the dialog in that case.
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnect();
            alertDialog.show();
        }
        return null;
    }

    /**
     * Like the other setters here, it returns the value it stores, so a caller can use the call as
     * an expression.
     */
    public static int setChartIndex(QuotationChartFragment fragment, int index) {
        fragment.chartIndex = index;
        return index;
    }

    public static Map getParams(QuotationChartFragment fragment) {
        return fragment.periodLabelMap;
    }

    public static int getSelectedIndex(QuotationChartFragment fragment) {
        return fragment.selectedIndex2;
    }

    public static int getChartIndex(QuotationChartFragment fragment) {
        return fragment.chartIndex;
    }

    /**
     * Sets autoScrollEnabled, which gates applyChartIndex in the five-minute, thirty-minute, hour
     * and fifteen-minute handlers.
     */
    public static boolean setShowMarkers(QuotationChartFragment fragment, boolean enabled) {
        fragment.autoScrollEnabled = enabled;
        return enabled;
    }

    /**
     * Builds a new tab view for the title through createTabView; it does not look up an existing
     * view.
     */
    public static View findViewByName(QuotationChartFragment fragment, String name) {
        return fragment.createTabView(name);
    }

    public static HashMap getChartIndexMap(QuotationChartFragment fragment) {
        return fragment.chartIndexMap2;
    }

    public static TabLayout getKlineTabs(QuotationChartFragment fragment) {
        return fragment.chartTabs;
    }

    public static TextView getCollectLabel(QuotationChartFragment fragment) {
        return fragment.highText;
    }

    public static void applyIndex(QuotationChartFragment fragment, CombinedChart chart, int index) {
        fragment.applyChartIndex(chart, index);
    }

    public static void refreshMaFor(QuotationChartFragment fragment, int index) {
        fragment.refreshMaLabels(index);
    }

    public static String getPeriod(QuotationChartFragment fragment) {
        return fragment.period;
    }

    public static String setPeriod(QuotationChartFragment fragment, String period) {
        fragment.period = period;
        return period;
    }

    public static void setChartScrolling(QuotationChartFragment fragment, boolean enabled) {
        fragment.scrollCharts(enabled);
    }

    public static boolean setCollected(QuotationChartFragment fragment, boolean value) {
        fragment.optionSelected = value;
        return value;
    }

    public static MarketNewsAdvert getMarketNewsAdvert(QuotationChartFragment fragment) {
        return fragment.newsAdvert;
    }

    public static void applyCurrentDataFor(QuotationChartFragment fragment, Quotation_details_two_bean.Qd_two_Data data, boolean fromPush) {
        fragment.applyCurrentData(data, fromPush);
    }

    public static ArrayList getTimelineData(QuotationChartFragment fragment) {
        return fragment.timelineData;
    }

    public static void startDanmu(DanmuView danmuView, ArrayList items) {
        danmuView.toggle(true, items);
    }

    public static CombinedChart getChartTertiary(QuotationChartFragment fragment) {
        return fragment.hourChart;
    }

    /**
     * Drops the throwable without logging.
     */
    public static void swallowFailure(Throwable ex) {
    }

    public static CombinedChart getChartWeekly(QuotationChartFragment fragment) {
        return fragment.volumeChart2;
    }

    /**
     * Drops the throwable without logging.
     */
    public static void swallowError(Throwable ex) {
    }

    public static boolean isChartLoading(QuotationChartFragment fragment) {
        return fragment.chartLoading;
    }

    public static void onDanmuLocalEvent(DanmuEvent event, float dx, float dy) {
    }

    public static CombinedChart getChartDaily(QuotationChartFragment fragment) {
        return fragment.chartDaily;
    }

    /**
     * Sets priceDecimals, which formatPriceLabel and the launched detail and landscape screens
     * read.
     */
    public static int setDigits(QuotationChartFragment fragment, int index) {
        fragment.priceDecimals = index;
        return index;
    }

    public static TickAdapter getTickAdapter(QuotationChartFragment fragment) {
        return fragment.tickAdapter;
    }

    public static ImageView getCollectIcon(QuotationChartFragment fragment) {
        return fragment.collectIcon;
    }

    public static LinearLayout getChartContainer(QuotationChartFragment fragment) {
        return fragment.chartContainer;
    }

    public static CombinedChart getChartSecondary(QuotationChartFragment fragment) {
        return fragment.volumeChart;
    }

    public static int getChartIndexH(QuotationChartFragment fragment) {
        return fragment.chartIndexH;
    }

    public static String getFuturesIdOf(QuotationChartFragment fragment) {
        return fragment.futuresId;
    }

    public static int setChartIndexH(QuotationChartFragment fragment, int index) {
        fragment.chartIndexH = index;
        return index;
    }

    /**
     * Returns prevClose, which the price-axis colouring uses as its reference.
     */
    public static float getCurrentPrice(QuotationChartFragment fragment) {
        return fragment.prevClose;
    }

    public static void refreshWeeklyChart(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartWeekly(index, chart);
    }

    public static boolean setChartLoading(QuotationChartFragment fragment, boolean loading) {
        fragment.chartLoading = loading;
        return loading;
    }

    public static void refreshDailyChart(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartDaily(index, chart);
    }

    public static void onNewsItemClick(RadiusLinearLayout layout, View view) {
        layout.setVisibility(View.GONE);
    }

    public static void clearAllCharts(QuotationChartFragment fragment) {
        fragment.clearCharts();
    }

    public static void updateBackupIndicator(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateBackupIndicatorValues(index, chart);
    }

    public static void updateChartSecondary(QuotationChartFragment fragment, int index, CombinedChart chart) {
        fragment.updateChartH(index, chart);
    }

}
