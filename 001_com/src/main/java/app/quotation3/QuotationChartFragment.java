/*
 * Draws a landscape intraday timeline in two MPAndroidChart CombinedCharts. The top chart shows
 * percent change against the previous settlement on the right axis and the average price on the
 * left axis. The bottom chart shows volume with open interest, or one of the KDJ, RSI and MACD
 * indicators, chosen by indicatorMode. requestTimeline loads the day's points; renderTimeline
 * fills the entry lists and x-axis labels; updateChart then builds or refreshes both charts.
 * Socket pushes go to onTimelineUpdate, which edits the chart datasets in place, so it depends on
 * updateChart having built them first. Across all lists and datasets, a point's index in
 * quotationList is its chart x, and selectedIndex selects the point shown in the popup and
 * indicator labels.
 */
package app.quotation3;

import com.lanlenix.R;
import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.components.AxisBase;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WebscoketQuoTimelineBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.Quotation_detailsLandActivity;
import com.lanlenix.quotation.other.talib.MAType;
import com.lanlenix.utils.NumUtils;
import market.signal.InstrumentUtil;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.BarDataSet;

import app.network.ApiCallback;
import app.network.ResultCallback;
import app.network.UserApi;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import http.JsonRequest;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import socket.SocketManager;
import socket.WebSocketListener;

import market.signal.ChangeFormatter;
import market.signal.ChartEntries;
import market.signal.TimelineUtil;
import market.signal.TechnicalIndicators;

import theme.ThemeUtils;

import com.lanlenix.quotation.other.talib.IntRef;
import com.lanlenix.quotation.other.talib.IndicatorCore;
import com.lanlenix.utils.Logger;

/**
 * 横屏分时图
 * 显示分时涨跌幅、均价，以及副图的成交量、持仓量和指标
 */
public class QuotationChartFragment extends Fragment {


    /**
     * Inflated in onCreateView; bindViews looks up every chart and label view from it.
     */
    public View rootView;
    /**
     * Its selection listener drives selectedIndex, the popup and the highlight mirrored onto
     * volumeChart.
     */
    public CombinedChart priceChart;        // 分时价格图
    /**
     * Touch is disabled, so its highlight is only ever set from priceChart's selection listener.
     */
    public CombinedChart volumeChart;        // 副图（成交量、持仓量及指标）

    /**
     * Created by createPopup. Whether it is showing decides if live updates move selectedIndex to
     * the newest point.
     */
    public PopupWindow popupWindow;        // 弹窗
    /**
     * changeLabel gets fixed header text in createPopup; the other two are hidden there.
     */
    public TextView changeLabel, hiddenLabelE, hiddenLabelM;
    /**
     * Header cells of the popup; createPopup sets their fixed text.
     */
    public TextView headerTimeLabel, headerPriceLabel, headerAvgPriceLabel;

    /**
     * Cast from getActivity() in onCreateView; told onVisibilityChanged(true) in bindViews and
     * (false) when the timeline request finishes.
     */
    public Quotation_detailsLandActivity activity;


    /**
     * Read from the "name" argument. Its prefix picks the fallback trade unit, the
     * isLmeCodeCheck/isSgxCode display branches and the "au" branch, and pushed messages are kept
     * only when their itemid equals it.
     */
    public String code;

    /**
     * Passed to InstrumentUtil.averagePrice. renderTimeline overwrites it with dataAll.trade_unit
     * and falls back to resolveTradeUnit when that is 0.
     */
    public int tradeUnit = 1;
    /**
     * Copied from dataAll.avg_div and passed as the first argument of every averagePrice call.
     */
    public int avgDiv = 0;
    public boolean flag = false;
    /**
     * Last timeline payload from requestTimeline; renderTimeline reads the trading sessions,
     * scales, baseline and points from it.
     */
    public Quotation_details_three_bean.Qd_three_DataAll dataAll;


    //指标计算
    public IndicatorCore indicatorCalculator = new IndicatorCore();

    /**
     * Reallocated to quotationList.size() whenever the list is rebuilt or grows, because the
     * compute methods write one slot per point up to that size.
     */
    public double[] closePrices, highPrices, lowPrices;//收盘价、最高价、最低价序列

    /**
     * Reallocated by each compute method. KDJ stores K/D/J here, RSI stores the 7- and 14-period
     * values in A and B, and MACD stores DIFF, DEA and the histogram.
     */
    public double[] valuesA, valuesB, valuesC;          //指标计算结果
    /**
     * refreshChartData(false) advances it with (mode + 1) % 4, so starting at 3 the first click
     * gives 0 (KDJ), then 1, 2 and back to 3.
     */
    public int indicatorMode = 3;                        // 0表示KDJ，1表示RSI，2表示MACD，3表示VOL
    public TextView indicatorTitle;
    /**
     * indicatorValue4 is hidden on every updateIndicatorLabels call; the other three show the
     * values of the current mode.
     */
    public TextView indicatorValue1, indicatorValue2, indicatorValue3, indicatorValue4;//图里显示的实时的指标值 0：KDJ  1: RSI(7,14)   2：MACD
    /**
     * Created lazily on the first computeRsi and reused afterwards, so toggleIndicatorDataSets
     * adds and removes the same objects each time.
     */
    public LineDataSet[] rsiLineSets;                   // RSI指标的折线图组  //第一根线rsi1   第二根线rsi2
    public LineDataSet[] macdLineSets;                  // MACD指标的折线图组 //第一根线diff 第二根线dea
    public LineDataSet[] kdjLineSets;                   // KDJ指标的折线图组  //第一根线k 第二根线d 第三根线j
    /**
     * volumeBarSet is created in updateChart over volumeEntries; macdBarSet is created in
     * createMacdBars on the first computeMacd.
     */
    public BarDataSet volumeBarSet, macdBarSet;                 // 成交量柱状图  / macd指标的柱状线

    /**
     * One bar per point at x = list index; each entry carries its own color.
     */
    public ArrayList<BarEntry> volumeEntries;// 成交量柱状图的数据
    /**
     * priceEntries holds the average price (left axis), changeEntries the percent change (right
     * axis), openInterestEntries the open interest.
     */
    public ArrayList<Entry> priceEntries, changeEntries, openInterestEntries;// 均价、涨跌幅及持仓量的数据

    /**
     * Filled by TimelineUtil.buildFullTimeline; padded points have isAddData set and are drawn
     * with zero volume in the popup.
     */
    public ArrayList<Quotation_details_three_bean.Qd_three_Data> quotationList;//补全后的分时总数据
    /**
     * avgLineSet is the price chart's average line; maLineSet, despite its "均线" label, carries
     * openInterestEntries on the volume chart.
     */
    public LineDataSet avgLineSet, maLineSet;

    /**
     * Taken from dataAll.pre_settlement_price. It is the center of both price axes, the threshold
     * of leftAxisFormatter and the base of the popup's change.
     */
    public float preClose;                                 // 昨结算价
    public double[] scratchValues;
    /**
     * The popup is dropped down under this view, offset horizontally by showPopupAt.
     */
    public View popupAnchor;
    /**
     * Remembered by showPopupAt so a repeated call for the same side only re-shows a dismissed
     * popup instead of moving it.
     */
    public int popupMode = 0; // 0表示隐藏，1表示在左侧显示弹窗，2表示在右侧显示弹窗

    /**
     * Bound to the looper of the thread that constructs the fragment; message what == 1 re-runs
     * renderTimeline there, other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    renderTimeline();
                    break;
            }
        }
    };


    /**
     * Called from onCreateView and again from onViewDestroyed. It configures both charts,
     * allocates the lists and formatters, starts the request, builds the popup and registers the
     * socket listener. Each call creates new empty lists, so the datasets must be rebuilt by
     * updateChart afterwards.
     */
    public void setupCharts() {

        //初始化数据
        priceChart.setDrawGridBackground(false);
        // Both charts share most settings; they differ in the bottom offset, auto-scaling and
        // touch.
        priceChart.getDescription().setEnabled(false);// 设置不显示对图表的描述
        priceChart.setDoubleTapToZoomEnabled(false);// 设置不允许双击放大
        priceChart.setHighLightMode(2);
        priceChart.getLegend().setEnabled(false);// 设置不显示图例说明
        // Dragging stays on while scaling is off; dragging across the price chart moves the
        // highlight and the popup.
        priceChart.setDragEnabled(true);// 设置允许拖拽
        priceChart.setScaleEnabled(false);// 设置不允许缩放
        priceChart.setMinOffset(0);// 设置最小偏移
        priceChart.setExtraTopOffset(10);// 设置额外的上边距
        priceChart.setExtraBottomOffset(10);// 设置额外的下边距
        priceChart.setExtraLeftOffset(5);// 设置额外的左边距
        priceChart.setExtraRightOffset(0);// 设置额外的右边距
        priceChart.setmDrawWatermark(false);

        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);// 设置不显示对图表的描述
        // The secondary chart's y range follows the visible data, because volume, KDJ, RSI and
        // MACD use very different ranges.
        volumeChart.setAutoScaleMinMaxEnabled(true);//打开自动缩放最大最小值的功能
        volumeChart.setDoubleTapToZoomEnabled(false);// 设置不允许双击放大
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);// 设置不显示图例说明
        volumeChart.setDragEnabled(true);// 设置允许拖拽
        volumeChart.setScaleEnabled(false);// 设置不允许缩放
        volumeChart.setMinOffset(0);// 设置最小偏移
        volumeChart.setExtraTopOffset(10);//设置额外的上边距
        volumeChart.setExtraBottomOffset(2);//设置额外的下边距
        volumeChart.setExtraLeftOffset(5);//设置额外的左边距
        volumeChart.setExtraRightOffset(0);//设置额外的右边距
        // The secondary chart takes no touch input; its highlight comes only from priceChart's
        // listener.
        volumeChart.setTouchEnabled(false);
        priceEntries = new ArrayList<>();
        changeEntries = new ArrayList<>();
        openInterestEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        quotationList = new ArrayList<>();
        // Keys are x indices, values are the scale texts that xAxisFormatter prints; filled in
        // renderTimeline.
        scaleLabels = new ArrayMap<>();
        // Fixed separators keep percent labels the same whatever the device locale, e.g. "0.57"
        // rather than "0,57".
        DecimalFormatSymbols unusualSymbol = new DecimalFormatSymbols();
        unusualSymbol.setDecimalSeparator('.');
        unusualSymbol.setGroupingSeparator(',');

        // At most two decimals with trailing zeros dropped: 0.66 gives "0.66", 1.5 gives "1.5",
        // 2.0 gives "2".
        decimalFormat = new DecimalFormat("#0.##", unusualSymbol);
        gson = new Gson();

        // Asynchronous; its callbacks store dataAll and call renderTimeline later on.
        requestTimeline();
        // Built here so showPopupAt can show it; it is skipped when the fragment has no activity
        // yet.
        createPopup();
        //订阅分时行情推送
        socketListener = new WebSocketListener() {
            // The same listener is unregistered under the same key in onDestroy and
            // onViewDestroyed.
            @Override
            public void onMessage(String key, Object message) {
                // Any exception here, such as a missing "topic" or "itemid" key or a parse
                // failure, is caught and the message is dropped.
                try {
                    // The message text is parsed twice: once as a JSONObject to route by topic,
                    // then by Gson into the typed bean.
                    String data = message.toString();
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("topic");
                    String itemid = jsonObject.getString("itemid");
                    // Timeline pushes for other instruments are ignored by the itemid check below.
                    if (WsSubscribe.TIMELINE_NEW.equals(type)) {
                        Logger.info("分时线数据");
                        if (itemid.equals(code)) {
                            WebscoketQuoTimelineBean webscoketQuoPriceBean = gson.fromJson(data, WebscoketQuoTimelineBean.class);
                            // publishdata is a single timeline point; onTimelineUpdate ignores
                            // null.
                            onTimelineUpdate(webscoketQuoPriceBean.publishdata);
                        }
                    } else if (WsSubscribe.CURRENT.equals(type)) {
                        // Current-quote pushes for this code reach onCurrentUpdate, whose body is
                        // empty.
                        if (itemid.equals(code)) {
                            WebscoketQuoCurrnetBean mag = gson.fromJson(data, WebscoketQuoCurrnetBean.class);
                            Quotation_details_two_bean.Qd_two_Data publishData = mag.publishdata;
                            if (publishData != null) {
                                onCurrentUpdate(publishData);
                            }
                        }
                    }
                } catch (Exception ex) {

                }

            }
        };
        // The key "webScoket_quo" must match the one used in the unregister calls.
        SocketManager.getInstance().register("webScoket_quo", socketListener);

    }


    /**
     * Kept so the same instance can be unregistered later.
     */
    public WebSocketListener socketListener;
    public Gson gson;

    /**
     * ws实时行情数据同步（暂不处理）
     **/
    public final void onCurrentUpdate(Quotation_details_two_bean.Qd_two_Data qd_two_Data) {
    }

    /**
     * 将一个分时点直接追加到已显示的图表数据中
     **/
    public final void appendEntry(Quotation_details_three_bean.Qd_three_Data data, int index, int color) {
        // Writes one point straight into the chart datasets rather than the backing lists. Dataset
        // 1 is the average line and dataset 0 the change line, in the order updateChart passes
        // them to LineData. With no turnover the average line sits at preClose.
        if (data.Turnover != 0.0) {
            // The unit divisor and trade unit come from the fields set in renderTimeline.
            double avgPrice = InstrumentUtil.averagePrice(avgDiv, data.Turnover, data.VolumeTotal, tradeUnit, 0.0);
            // With zero cumulative volume the average is plotted as 0.
            double avgValue = data.VolumeTotal != 0.0F ? avgPrice : 0.0;
            // Rounded to two decimals before it becomes a float y value.
            priceChart.getData().addEntry(new Entry(index, (float) NumUtils.roundToTwoDecimals(avgValue)), 1);
        } else {
            priceChart.getData().addEntry(new Entry(index, preClose), 1);
        }
        // The change is measured from this point's own PreSettlementPrice, not from the preClose
        // field.
        float lastPrice = data.LastPrice;
        float preSettlement = data.PreSettlementPrice;
        float change = lastPrice - preSettlement;
        // A missing last price (0) shows a change of 0 instead of a large negative drop.
        if (lastPrice == 0.0F) {
            change = 0.0F;
        }
        // Both prices must be nonzero, which also keeps the division away from zero. Example: last
        // 3520, pre-settlement 3500 gives 20 / 3500 * 100 = 0.571…, plotted as 0.57.
        if (lastPrice != 0.0F && preSettlement != 0.0F) {
            priceChart.getData().addEntry(new Entry(index, NumUtils.toTwoDecimalFloat(change / Math.abs(data.PreSettlementPrice) * 100.0F)), 0);
        } else {
            priceChart.getData().addEntry(new Entry(index, 0.0F), 0);
        }
        // Open interest goes directly into the secondary chart's line set at the same x.
        maLineSet.addEntry(new Entry(index, data.OpenInterest));
        // The color comes from the caller: a reused one for a replaced point or a change tint for
        // a new one.
        volumeBarSet.addEntry(new BarEntry(index, data.Volume, color));
    }

    /**
     * 将一个分时点加入各数据列表
     **/
    public final void addEntry(Quotation_details_three_bean.Qd_three_Data data, int index, int color) {
        // Same values as appendEntry, but appended to the backing lists during a full rebuild;
        // renderTimeline calls it once per point in index order, so x equals list position.
        if (data.Turnover != 0.0) {
            double avgPrice = InstrumentUtil.averagePrice(avgDiv, data.Turnover, data.VolumeTotal, tradeUnit, 0.0);
            // Here a zero trade unit also forces the average to 0.
            double avgValue = data.VolumeTotal != 0.0F && tradeUnit != 0 ? avgPrice : 0.0;
            priceEntries.add(new Entry(index, (float) NumUtils.roundToTwoDecimals(avgValue)));
        } else {
            // With no turnover yet the average line starts flat at preClose.
            priceEntries.add(new Entry(index, preClose));
        }
        float lastPrice = data.LastPrice;
        float preSettlement = data.PreSettlementPrice;
        float change = lastPrice - preSettlement;
        if (lastPrice == 0.0F) {
            change = 0.0F;
        }
        if (lastPrice != 0.0F && preSettlement != 0.0F) {
            // Percent change to two decimals, e.g. last 3480 against 3500 gives -20 / 3500 * 100 =
            // -0.571…, stored as -0.57.
            changeEntries.add(new Entry(index, NumUtils.toTwoDecimalFloat(change / Math.abs(data.PreSettlementPrice) * 100.0F)));
        } else {
            changeEntries.add(new Entry(index, 0.0F));
        }
        // Open interest and volume share the same x so the secondary chart lines up with the price
        // chart.
        openInterestEntries.add(new Entry(index, data.OpenInterest));
        volumeEntries.add(new BarEntry(index, data.Volume, color));
    }

    /**
     * 分时行情数据同步
     **/
    public final void onTimelineUpdate(Quotation_details_three_bean.Qd_three_Data data) {
        // Applies one pushed point. A point whose UpdateTime matches the last stored one replaces
        // it at the same x; any other point is appended at the next x. The chart datasets are
        // changed first and quotationList after, so list index and x stay equal.
        if (data != null) {
            if (quotationList.size() == 0) {
                // With an empty list the first point goes to x 0 with a fixed color.
                appendEntry(data, 0, -1489578);
            } else {
                int lastIndex = quotationList.size() - 1;
                // Equal UpdateTime strings mean the same minute is being updated again.
                if (quotationList.get(lastIndex).UpdateTime.equals(data.UpdateTime)) {
                    //同一时间的点，替换最后一个点
                    quotationList.remove(quotationList.size() - 1);
                    // The last entry is removed from every dataset that appendEntry will write to,
                    // so that appendEntry puts it back at the same x.
                    priceChart.getLineData().getDataSetByIndex(0).removeLast();
                    // When isLmeCodeCheck or isSgxCode is true, updateChart builds the price chart
                    // without the average line, so there is no dataset 1 to trim.
                    if (!isLmeCodeCheck() && !isSgxCode()) {
                        priceChart.getLineData().getDataSetByIndex(1).removeLast();
                    }
                    // The replaced bar keeps the color chosen when that minute first arrived.
                    int lastColor = volumeBarSet.getEntryForIndex(volumeBarSet.getEntryCount() - 1).getColor();
                    volumeBarSet.removeLast();
                    maLineSet.removeLast();
                    appendEntry(data, lastIndex, lastColor);
                } else {
                    // A new minute's bar is tinted by its LastPrice change from the previous
                    // point.
                    appendEntry(data, lastIndex + 1, ChangeFormatter.changeTint(data.LastPrice - quotationList.get(lastIndex).LastPrice));
                }
            }
            // Added only after the chart write, because appendEntry received its x from the list
            // size before this point.
            quotationList.add(data);
            // The arrays grow with the list because the compute methods index them up to
            // quotationList.size().
            closePrices = new double[quotationList.size()];
            highPrices = new double[quotationList.size()];
            lowPrices = new double[quotationList.size()];
            scratchValues = new double[quotationList.size()];
            // Recomputes the current indicator over the new list without switching mode.
            refreshChartData(true);
            // While the popup is hidden, the selection follows the newest point.
            if (!popupWindow.isShowing()) {
                selectedIndex = quotationList.size() - 1;
            }
            // When the user is inspecting an older point with the popup open, the labels and popup
            // keep showing that point.
            if (selectedIndex == quotationList.size() - 1) {
                updateIndicatorLabels(quotationList.size() - 1);
                if (popupWindow.isShowing()) {
                    updateInfoPanelNow();
                }
            }
            // Recomputed before the redraw so a new high or low widens both price axes.
            adjustAxisRange();
            priceChart.notifyDataSetChanged();
            priceChart.invalidate();
        }
    }

    /**
     * Requires rootView and activity, which onCreateView sets before calling it.
     */
    public final void bindViews() {

        // Called before the views are looked up; requestTimeline's callbacks call it again with
        // false.
        activity.onVisibilityChanged(true);

        /* 加载分时数据 */
        priceChart = rootView.findViewById(R.id.gc_qd_three1);

        // The secondary chart has touch disabled here and again in setupCharts.
        volumeChart = rootView.findViewById(R.id.gc_qd_three2);

        popupAnchor = rootView.findViewById(R.id.tv_qd_three_top);

        //禁用副图的触摸操作
        volumeChart.setTouchEnabled(false);
        //初始化指标显示的各个控件
        indicatorTitle = rootView.findViewById(R.id.tv_time_line_gc2Top1);
        indicatorValue1 = rootView.findViewById(R.id.tv_time_line_gc2Top2);
        indicatorValue2 = rootView.findViewById(R.id.tv_time_line_gc2Top3);
        indicatorValue3 = rootView.findViewById(R.id.tv_time_line_gc2Top4);
        indicatorValue4 = rootView.findViewById(R.id.tv_time_line_gc2Top5);

        //指标点击事件的监听
        View oneIndicatorCheck = rootView.findViewById(R.id.one_indicator_check);
        // The check view and the indicator title both cycle the secondary chart to the next
        // indicator.
        oneIndicatorCheck.setOnClickListener((view)->onChartOneClick(view));


        //指标点击事件的监听
        View twoIndicatorCheck = rootView.findViewById(R.id.tv_time_line_gc2Top1);
        twoIndicatorCheck.setOnClickListener((view)->onChartTwoClick(view));

    }

    /**
     * 点击切换到下一个指标
     **/
    private void onChartOneClick(View view) {
        // Switches the datasets to the next mode and then refreshes the labels for the point
        // currently selected.
        refreshChartData(false);
        updateIndicatorLabels(selectedIndex);
    }

    /**
     * 点击切换到下一个指标
     **/
    private void onChartTwoClick(View view) {
        // Same behavior as onChartOneClick, bound to the indicator title.
        refreshChartData(false);

        updateIndicatorLabels(selectedIndex);
    }


    /**
     * The value listener syncs the popup, the secondary highlight and the indicator labels with
     * the touched point; the gesture listener hides the popup when a gesture ends.
     */
    public final void setupListeners() {
        priceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // When the fragment is not visible, the popup is hidden and the selection is
                // ignored.
                if (!QuotationChartFragment.this.isVisible()) {
                    showPopupAt(0);
                    return;
                }
                // The entry's x is used directly as an index into quotationList, because x and
                // list index are kept equal.
                selectedIndex = (int) e.getX();
                // The visible range decides which side the popup opens on.
                int minX = (int) priceChart.getLowestVisibleX();
                int maxX = (int) priceChart.getHighestVisibleX();
                // The panel text is set before showing, so the popup never shows the previous
                // point's values.
                updateInfoPanelNow();

                // The popup opens on the side away from the touched point. Example: visible 0..240
                // and selection 200 gives 40 < 200, so mode 1 (left); selection 30 gives 210 > 30,
                // so mode 2 (right).
                showPopupAt((maxX - selectedIndex) < (selectedIndex - minX) ? 1 : 2);
                // Mirrors the selection onto the secondary chart, with a different dataset index
                // depending on isLmeCodeCheck()/isSgxCode().
                volumeChart.highlightValue(selectedIndex, isLmeCodeCheck() || isSgxCode() ? 0 : 1, 0);
                updateIndicatorLabels(selectedIndex);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection falls back to the newest point.
                selectedIndex = quotationList.size() - 1;
                updateIndicatorLabels(selectedIndex);
                // Passing true also fires the secondary chart's own nothing-selected callback.
                volumeChart.highlightValue(null, true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });

        priceChart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Hides the popup as soon as the finger lifts, so it shows only while touching.
                showPopupAt(0);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });

    }

    /**
     * 刷新副图指标数据，keepMode为false时切换到下一个指标
     **/
    public final void refreshChartData(boolean keepMode) {
        // With keepMode false the current mode's datasets are removed before indicatorMode
        // advances, because toggleIndicatorDataSets picks its datasets by the mode passed in.
        if (!keepMode) {
            toggleIndicatorDataSets(volumeChart, indicatorMode, false);
            // Example: mode 3 (volume) becomes (3 + 1) % 4 = 0, KDJ.
            indicatorMode = (indicatorMode + 1) % 4;
        }
        // Computing comes before showing, because the indicator line sets are only created inside
        // the compute methods and the toggle skips null sets.
        int mode = indicatorMode;
        if (mode == 0) {
            computeKdj(quotationList.size());
        } else if (mode == 1) {
            computeRsi(quotationList.size());
        } else if (mode == 2) {
            computeMacd(quotationList.size());
        } else if (mode == 3) {
            // The volume mode only rebinds the volume and open interest lists; nothing is
            // computed.
            volumeBarSet.setValues(volumeEntries);
            maLineSet.setValues(openInterestEntries);
        }
        // Adds the new mode's datasets after they exist.
        if (!keepMode) {
            toggleIndicatorDataSets(volumeChart, indicatorMode, true);
        }
        // The combined data, the chart and the view are notified in turn so that axis bounds and
        // drawing pick up the new values.
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
    }

    /**
     * 将指定指标的数据集加入或移出图表
     **/
    public final void toggleIndicatorDataSets(CombinedChart chart, int mode, boolean show) {
        // When the secondary chart was built without line data, nothing is added or removed for
        // any mode.
        if (chart.getLineData() == null) {
            return;
        }
        // Mode 0 adds or removes all three KDJ lines.
        if (mode == 0) {
            if (kdjLineSets != null) {
                for (int i = 0; i < kdjLineSets.length; i++) {
                    if (show) {
                        chart.getLineData().addDataSet(kdjLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(kdjLineSets[i]);
                    }
                }
            }
        } else if (mode == 1) {
            if (rsiLineSets != null) {
                for (int i = 0; i < rsiLineSets.length; i++) {
                    if (show) {
                        chart.getLineData().addDataSet(rsiLineSets[i]);
                    } else {
                        chart.getLineData().removeDataSet(rsiLineSets[i]);
                    }
                }
            }
        } else if (mode == 2) {
            // MACD is toggled as a pair of lines plus the histogram, gated on the bar set that
            // computeMacd creates together with the lines.
            if (macdBarSet != null) {
                if (show) {
                    chart.getLineData().addDataSet(macdLineSets[0]);
                    chart.getLineData().addDataSet(macdLineSets[1]);
                    chart.getBarData().addDataSet(macdBarSet);
                } else {
                    chart.getLineData().removeDataSet(macdLineSets[0]);
                    chart.getLineData().removeDataSet(macdLineSets[1]);
                    chart.getBarData().removeDataSet(macdBarSet);
                }
            }
        } else if (mode == 3 && volumeBarSet != null) {
            if (show) {
                chart.getBarData().addDataSet(volumeBarSet);
                chart.getLineData().addDataSet(maLineSet);
            } else {
                chart.getBarData().removeDataSet(volumeBarSet);
                chart.getLineData().removeDataSet(maLineSet);
            }
        }
    }

    /**
     * Fallback used by renderTimeline when the server returns a trade unit of 0, inferred from the
     * code prefix.
     */
    public final void resolveTradeUnit() {
        String code = this.code;
        // Branches are tested in order, so a more specific prefix must come before a broader one.
        if (code.startsWith("sn") || code.startsWith("ni")) {
            tradeUnit = 1;
        } else if (code.startsWith("au")) {
            tradeUnit = 1000;
        } else if (code.startsWith("ag")) {
            tradeUnit = 15;
        } else if (code.startsWith("rb") || code.startsWith("hc") || code.startsWith("wr")) {
            tradeUnit = 10;
        } else if (code.startsWith("j")) {
            // Any code starting with "j" gets 100, e.g. "j2405" and "jm2405" alike.
            tradeUnit = 100;
        } else {
            // Codes matching no prefix default to 5.
            tradeUnit = 5;
        }

    }

    /**
     * Rebuilds everything from dataAll: x-axis scale labels from the trading sessions, the
     * baseline and units, then every point in the backing lists, then updateChart. Calling it with
     * dataAll null does nothing.
     */
    public final void renderTimeline() {
        // tradingX counts one x slot per trading minute across all sessions and becomes the x-axis
        // maximum.
        if (dataAll != null) {

            // A parse failure inside the loop below ends label building, keeping the labels and
            // count reached so far.
            int tradingX = 0;
            try {
                // Each trading_time item is either a single "HH:mm-HH:mm" range or several such
                // ranges joined by commas.
                for (int i = 0; i < dataAll.trading_time.length; i++) {
                    // In the comma form both ends of each range get a slot: "10:30-11:30" yields
                    // 61 minutes.
                    if (dataAll.trading_time[i].contains(",")) {
                        String[] temp = dataAll.trading_time[i].split(",");
                        for (int j = 0; j < temp.length; j++) {
                            // Parts without a dash are skipped.
                            if (temp[j].contains("-")) {
                                String[] trading = temp[j].split("-");
                                int openX = parseMinutes(trading[0]);
                                int closeX = parseMinutes(trading[1]);
                                // For each minute the first scale whose position equals that
                                // minute labels the current x.
                                for (int k = openX; k <= closeX; k++) {
                                    for (int p = 0; p < dataAll.scales.size(); p++) {
                                        if (parseMinutes(dataAll.scales.get(p).position) == k) {
                                            scaleLabels.put(tradingX, dataAll.scales.get(p).show);
                                            // Setting p past any list size ends the scale search
                                            // once a match is found.
                                            p = 10000;
                                        }
                                    }
                                    // The slot counter moves on whether or not the minute got a
                                    // label.
                                    tradingX++;
                                }
                            }
                        }
                    } else {
                        if (dataAll.trading_time[i].contains("-")) {
                            String[] trading = dataAll.trading_time[i].split("-");
                            int openX = parseMinutes(trading[0]);
                            int closeX = parseMinutes(trading[1]);
                            // In the single-range form the close minute gets no slot:
                            // "09:00-10:15" runs from 540 to 614, which is 75 slots.
                            for (int k = openX; k < closeX; k++) {
                                for (int p = 0; p < dataAll.scales.size(); p++) {
                                    if (parseMinutes(dataAll.scales.get(p).position) == k) {
                                        scaleLabels.put(tradingX, dataAll.scales.get(p).show);
                                        p = 10000;
                                    }
                                }
                                tradingX++;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }

            // Each render refreshes the baseline and units from the latest payload.
            preClose = dataAll.pre_settlement_price;
            tradeUnit = dataAll.trade_unit;
            avgDiv = dataAll.avg_div;
            // A missing trade unit (0) is inferred from the code instead.
            if (tradeUnit == 0) {   //接口未返回交易单位时按合约代码推算
                resolveTradeUnit();
            }
            // With no points the lists keep their previous contents and only the chart refresh
            // below runs.
            if (dataAll.data != null && dataAll.data.length > 0) {

                Logger.info("changeUI kaishi :     " + dataAll.degrees);
                priceEntries.clear();
                changeEntries.clear();
                openInterestEntries.clear();
                volumeEntries.clear();
                quotationList.clear();
                // The filled timeline pads the session, so the list can be longer than
                // dataAll.data.
                quotationList.addAll(TimelineUtil.buildFullTimeline(dataAll));//补全完整的分时曲线图
                // Sized to the rebuilt list for the indicator computations.
                closePrices = new double[quotationList.size()];
                highPrices = new double[quotationList.size()];
                lowPrices = new double[quotationList.size()];
                scratchValues = new double[quotationList.size()];
                // A fresh load selects the newest point.
                selectedIndex = quotationList.size() - 1;
                // Null items are skipped without taking an x, so the x of any later point would no
                // longer equal its list index.
                for (int i = 0, size = quotationList.size(); i < size; i++) {
                    if (quotationList.get(i) != null) {
                        // Padded points use a fixed color, the first point a neutral text color,
                        // and each later point the tint of its LastPrice change from the point
                        // before.
                        int color = !quotationList.get(i).isAddData ? (i == 0 ? ColorUtils2.getColor2(R.color.text_secondary) : ChangeFormatter.changeTint(quotationList.get(i).LastPrice - quotationList.get(i - 1).LastPrice)) : -1489578;
                        addEntry(quotationList.get(i), i, color);
                    }
                }
            }
            // Passes the slot count so both x axes span the whole trading day.
            updateChart(tradingX);
        }
    }

    /**
     * Sets the number of decimals used by the price axis, popup and indicator text.
     */
    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    /**
     * Initialized from the "dataDecimal" argument in onCreateView.
     */
    public int decimalDigits;

    /**
     * 调整坐标轴
     */
    public final void adjustAxisRange() {
        // Makes both price axes symmetric around preClose and scaled alike, so a percent on the
        // right sits at the same height as the matching price on the left. It does nothing until
        // the price chart has line data.
        if (priceChart != null && priceChart.getLineData() != null && priceChart.getLineData().getDataSetCount() != 0) {
            float priceAbsValue = 0;        // 涨跌幅绝对值
            float rateAbsValue = 0;            // 均价差价绝对值

            // Dataset 0 is the percent change line; its largest absolute value is the starting
            // range.
            LineDataSet priceSet = (LineDataSet) priceChart.getLineData().getDataSets().get(0);
            float priceMaxDiff = Math.abs(priceSet.getYMax());
            float priceMinDiff = Math.abs(priceSet.getYMin());
            priceAbsValue = priceMaxDiff > priceMinDiff ? priceMaxDiff : priceMinDiff;

            // When the average line is present, its furthest distance from preClose is converted
            // to a percent and kept if larger.
            if (priceChart.getLineData().getDataSets().size() > 1) {
                LineDataSet rateSet = (LineDataSet) priceChart.getLineData().getDataSets().get(1);
                priceMaxDiff = Math.abs(rateSet.getYMax() - preClose);
                priceMinDiff = Math.abs(rateSet.getYMin() - preClose);
                rateAbsValue = priceMaxDiff > priceMinDiff ? priceMaxDiff : priceMinDiff;
                // Example: preClose 3500, average 3480..3515 gives 20 / 3500 * 100 = 0.571, so a
                // change range of 0.6 stays 0.6.
                if (priceAbsValue < rateAbsValue / preClose * 100)
                    priceAbsValue = rateAbsValue / preClose * 100;
            }
            // A 10% margin keeps the line off the chart edges: 0.6 becomes 0.66.
            priceAbsValue *= 1.1;//设置1.1倍最大幅度
            // Converts the percent back to price: 0.66 * 3500 / 100 = 23.1.
            float priceAxis = priceAbsValue * preClose / 100;//昨结算价的对应百分比的值

            YAxis leftAxis = priceChart.getAxisLeft();      // 左侧坐标轴
            // With the numbers above the left axis runs from 3476.9 to 3523.1.
            leftAxis.setAxisMaximum(preClose + priceAxis);
            leftAxis.setAxisMinimum(preClose - priceAxis);

            YAxis rightAxis = priceChart.getAxisRight();    // 右侧坐标轴
            // The right axis runs from -0.66 to 0.66, matching the left axis.
            rightAxis.setAxisMaximum(priceAbsValue);
            rightAxis.setAxisMinimum(-priceAbsValue);
        }
    }


    /**
     * 创建线条
     */
    public final LineDataSet createLineSet(List<Entry> entries, String label, int color) {
        // Shared line style for all indicator lines: left axis, thin, no values, circles or
        // last-value marker.
        LineDataSet lineSet = new LineDataSet(entries, label);
        lineSet.setDrawIcons(false);
        lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineSet.setColor(color);
        lineSet.setDrawValues(false);
        lineSet.setLineWidth(0.7F);
        lineSet.setDrawLastValue(false);
        lineSet.setHighlightEnabled(true);
        lineSet.setDrawCircles(false);
        return lineSet;
    }


    /**
     * Value cells of the popup, filled by updateInfoPanelNow.
     */
    public TextView changeRate, openInterest, volume, avgPrice, price, time, changeValue;

    /**
     * 创建Popup，并设置表头文字
     */
    public final void createPopup() {
        // Without an activity no popup is built and popupWindow stays null, which showPopupAt
        // checks.
        if (getActivity() == null)
            return;
        // The popup layout is inflated without a parent; its size comes from the measure call
        // below.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quotation_chart, null);

        headerTimeLabel = v.findViewById(R.id.history_text_view);
        headerPriceLabel = v.findViewById(R.id.id_text_view);
        headerAvgPriceLabel = v.findViewById(R.id.ip);
        changeLabel = v.findViewById(R.id.ip_address);
        changeRateLabel = v.findViewById(R.id.change_rate_label);
        volumeLabel = v.findViewById(R.id.volume_label);
        openInterestLabel = v.findViewById(R.id.open_interest_label);
        hiddenLabelE = v.findViewById(R.id.hidden_label_e);
        time = v.findViewById(R.id.time_0a64);
        price = v.findViewById(R.id.price_0a65);
        avgPrice = v.findViewById(R.id.item_bid_type);
        changeValue = v.findViewById(R.id.change_value_0a67);
        changeRate = v.findViewById(R.id.change_rate);
        volume = v.findViewById(R.id.volume_0a69);
        openInterest = v.findViewById(R.id.open_interest);
        hiddenLabelM = v.findViewById(R.id.item_pkg);


        // The popup shows seven rows; the two extra labels are hidden.
        hiddenLabelE.setVisibility(View.GONE);
        hiddenLabelM.setVisibility(View.GONE);
        headerTimeLabel.setText("时间");
        headerPriceLabel.setText("价格");
        headerAvgPriceLabel.setText("均价");
        changeLabel.setText("涨跌");
        changeRateLabel.setText("涨跌幅");
        volumeLabel.setText("成交量");
        openInterestLabel.setText("持仓量");


        // Measuring with unspecified size gives the measured width that showPopupAt uses to
        // right-align the popup.
        v.measure(0, 0);

        // The window is sized to its content.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup neither takes focus nor reacts to outside touches, so the chart keeps
        // receiving the drag that moves the selection.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Header labels of the popup, set in createPopup.
     */
    public TextView volumeLabel, openInterestLabel, changeRateLabel;

    // 左轴刻度颜色：与昨结算价比较
    public IAxisValueColorFormatter leftAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public int getColor(float value, AxisBase axisInfo) {
            // A label within 1 price unit of preClose gets the neutral color, so with preClose
            // 3500 a label of 3500.5 is neutral and 3510 takes the color for values above.
            if (Math.abs(value - preClose) < 1) {
                return -6841435;
            } else {
                // Returns the color for values above preClose or the one for values below it.
                return value > preClose ? -1489578 : -12471976;
            }
        }

    };

    // 右轴刻度颜色：与0比较
    public IAxisValueColorFormatter rightAxisFormatter = new IAxisValueColorFormatter() {

        @Override
        public int getColor(float value, AxisBase axisInfo) {
            // The tolerance catches the center label, which may come out as a tiny nonzero float.
            if (Math.abs(value) < 0.000001) {
                return -6841435;
            } else {
                return value > (float) 0 ? -1489578 : -12471976;
            }
        }

    };

    /**
     * Left-axis prices use the instrument's decimalDigits.
     */
    public IAxisValueFormatter leftValueFormatter = (value, axis) -> formatValue(value, axis);

    private String formatValue(float value, AxisBase axis) {

        // Uses the decimalDigits field as it is when the axis is drawn.
        return NumUtils.formatDecimalTrimmed(value, decimalDigits);
    }

    /**
     * Used on the secondary chart's x axis, which is the axis that shows labels.
     */
    public IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float x is truncated to find its scale label; a position without a label prints
            // "NONE".
            String text = scaleLabels.get((int) value);
            return text == null ? "NONE" : text;
        }

    };

    /**
     * Uses the locale-fixed decimalFormat built in setupCharts.
     */
    public final String formatAxisValue(float value) {
        return decimalFormat.format(value);
    }

    public IAxisValueFormatter rightValueFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Example: 0.66 prints as "0.66%".
            return formatAxisValue(value) + "%";

        }

    };

    /**
     * Index into quotationList of the point shown in the popup and indicator labels; readers clamp
     * it before use.
     */
    public int selectedIndex;

    /**
     * Filled by renderTimeline, read by updateChart and xAxisFormatter.
     */
    public Map<Integer, String> scaleLabels;        // 标尺文本

    /**
     * Built in setupCharts.
     */
    public DecimalFormat decimalFormat;

    /**
     * 计算RSI指标
     **/
    public final void computeRsi(int totalCount) {

        //初始化所有指标的数据
        valuesA = new double[totalCount];
        // Both outputs start at zero so slots the calculation does not write read as 0.
        valuesB = new double[totalCount];
        // closePrices must already be at least totalCount long, which the reallocation in
        // renderTimeline and onTimelineUpdate ensures.
        for (int i = 0; i < totalCount; i++) {
            valuesA[i] = 0.0;
            valuesB[i] = 0.0;
            // The close series is the last price of each point.
            closePrices[i] = quotationList.get(i).LastPrice;
        }

        //计算7日的RSI

        indicatorCalculator.rsi(0, totalCount - 1, closePrices, 7, new IntRef(), new IntRef(), valuesA);

        //计算14日的RSI
        indicatorCalculator.rsi(0, totalCount - 1, closePrices, 14, new IntRef(), new IntRef(), valuesB);


        //创建显示折线图的set对象
        if (rsiLineSets == null) {

            // Only the first call creates the sets; later calls replace their values so the same
            // objects stay in the chart.
            rsiLineSets = new LineDataSet[2];
            //设置第一根线
            rsiLineSets[0] = createLineSet(ChartEntries.buildThreeEntries(valuesA, quotationList), "rsi1", ColorUtils.getColor(getContext(), R.attr.chart_line_second));

            //设置第二根线
            rsiLineSets[1] = createLineSet(ChartEntries.buildThreeEntries(valuesB, quotationList), "rsi2", ColorUtils2.getColor2(R.color.yellow_ma10));

            // Only the first line takes part in highlighting, and without a horizontal highlight
            // line.
            rsiLineSets[0].setHighlightEnabled(true);
            rsiLineSets[0].setDrawHorizontalHighlightIndicator(false);
        } else {
            // New values go into the existing sets, so datasets already added to the chart show
            // them after the notify in refreshChartData.
            rsiLineSets[0].setValues(ChartEntries.buildThreeEntries(valuesA, quotationList));
            rsiLineSets[1].setValues(ChartEntries.buildThreeEntries(valuesB, quotationList));
        }

    }


    /**
     * 计算KDJ指标
     **/
    public final void computeKdj(int totalCount) {

        // K, D and J go to valuesA, valuesB and valuesC.
        valuesA = new double[totalCount];
        valuesB = new double[totalCount];
        valuesC = new double[totalCount];
        // Every slot is reset, so nothing is left over from the previous length.
        for (int i = 0; i < totalCount; i++) {
            valuesA[i] = 0.0;
            valuesB[i] = 0.0;
            valuesC[i] = 0.0;
            closePrices[i] = quotationList.get(i).LastPrice;
            // A timeline point has only one price, so high and low are both the last price and the
            // 9-point window spans last prices.
            highPrices[i] = quotationList.get(i).LastPrice;
            lowPrices[i] = quotationList.get(i).LastPrice;
        }

        // 计算K、D、J值，参数为(9,3,3)
        TechnicalIndicators.stochasticKd(9, //
                3, //
                3, highPrices, //
                closePrices, //
                lowPrices,//
                valuesA, //
                valuesB, //
                valuesC);

        //创建显示折线图的set对象
        if (kdjLineSets == null) {
            // Created once with K, D and J lines in three different colors.
            kdjLineSets = new LineDataSet[3];
            //设置第一根线
            kdjLineSets[0] = createLineSet(ChartEntries.buildThreeEntries(valuesA, quotationList), "kdj-k", ColorUtils.getColor(getContext(), R.attr.chart_line_second));

            //设置第二根线
            kdjLineSets[1] = createLineSet(ChartEntries.buildThreeEntries(valuesB, quotationList), "kdj-d", ColorUtils2.getColor2(R.color.yellow_ma10));
            //设置第三根线
            kdjLineSets[2] = createLineSet(ChartEntries.buildThreeEntries(valuesC, quotationList), "kdj-j", ColorUtils2.getColor2(R.color.purple_ma20));

            // Only the K line draws the highlight, without a horizontal highlight line.
            kdjLineSets[0].setHighlightEnabled(true);
            kdjLineSets[0].setDrawHorizontalHighlightIndicator(false);

        } else {
            // Existing sets get new values so toggleIndicatorDataSets can keep using the same
            // objects.
            kdjLineSets[0].setValues(ChartEntries.buildThreeEntries(valuesA, quotationList));
            kdjLineSets[1].setValues(ChartEntries.buildThreeEntries(valuesB, quotationList));
            kdjLineSets[2].setValues(ChartEntries.buildThreeEntries(valuesC, quotationList));
        }

    }

    /**
     * 计算MACD指标
     **/
    public final void computeMacd(int totalCount) {

        // DIFF, DEA and the histogram go to valuesA, valuesB and valuesC.
        valuesA = new double[totalCount];
        valuesB = new double[totalCount];
        valuesC = new double[totalCount];
        // Slots the MACD call leaves untouched stay 0; the bar loop below relies on that.
        for (int i = 0; i < totalCount; i++) {
            valuesA[i] = 0.0;
            valuesB[i] = 0.0;
            valuesC[i] = 0.0;
            closePrices[i] = quotationList.get(i).LastPrice;
        }

        // Standard 12/26/9 settings with exponential averages for all three.
        indicatorCalculator.macd(0, totalCount - 1, closePrices, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, new IntRef(), new IntRef(), valuesA, valuesB, valuesC);

        // Bars are rebuilt from scratch on every call.
        ArrayList<BarEntry> macdBarEntries = new ArrayList<>();
        // Capped at the list length so no bar lands beyond the last point.
        int volumeCount = valuesA.length;

        if (volumeCount > quotationList.size()) {
            volumeCount = quotationList.size();
        }
        // Scans back from the end while DIFF is 0, counting the trailing slots that hold no
        // result.
        int i = volumeCount - 1;
        int countZero = 0;
        // 末尾没有结果的点用透明柱补到前面
        while (i > -1) {

            // The first nonzero DIFF from the end stops the scan.
            if (valuesA[i] == 0) {
                // Each empty slot becomes a bar at the front, x 0, 1, …, with color 0 (fully
                // transparent).
                BarEntry barEntry = new BarEntry(countZero, (float) (valuesC[i] * 2f), 0, false);
                macdBarEntries.add(barEntry);
                countZero++;
            } else {
                break;
            }
            i--;
        }
        // The real values are then shifted right by countZero so the last one lands on the last
        // point. Example: 100 points with 33 empty slots give placeholders at x 0..32 and values
        // 0..66 at x 33..99.
        for (int a = 0; a < volumeCount - countZero; a++) {
            // Bars are colored by the histogram's sign.
            int color = valuesC[a] > 0 ? -1489578 : -12471976;
            // Bar height is twice the histogram value.
            BarEntry barEntry = new BarEntry(countZero + a, (float) (valuesC[a] * 2f), color);
            macdBarEntries.add(barEntry);
        }

        //创建显示折线图的set对象
        if (macdLineSets == null) {
            // The DIFF and DEA lines and the histogram are created together on the first call.
            macdLineSets = new LineDataSet[2];
            //设置第一根线
            macdLineSets[0] = createLineSet(ChartEntries.buildThreeEntries(valuesA, quotationList), "macd-diff", ColorUtils.getColor(getContext(), R.attr.chart_line_second));

            //设置第二根线
            macdLineSets[1] = createLineSet(ChartEntries.buildThreeEntries(valuesB, quotationList), "macd-dea", ColorUtils2.getColor2(R.color.yellow_ma10));

            // Only DIFF takes part in highlighting, without a horizontal highlight line.
            macdLineSets[0].setHighlightEnabled(true);
            macdLineSets[0].setDrawHorizontalHighlightIndicator(false);

            //设置柱状图
            createMacdBars(macdBarEntries);

        } else {
            //设置第一根折线
            macdLineSets[0].setValues(ChartEntries.buildThreeEntries(valuesA, quotationList));
            //设置第二根折线
            macdLineSets[1].setValues(ChartEntries.buildThreeEntries(valuesB, quotationList));
            //设置柱状图
            macdBarSet.setValues(macdBarEntries);
        }
    }

    /**
     * 设置macd的柱状图
     **/
    public final void createMacdBars(ArrayList<BarEntry> macdBarEntries) {
        // Per-bar colors come from the entries built in computeMacd; the set only fixes axis and
        // drawing options.
        macdBarSet = new BarDataSet(macdBarEntries, "");
        macdBarSet.setDrawIcons(false);
        macdBarSet.setHighlightEnabled(true);
        macdBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        macdBarSet.setDrawValues(false);
        macdBarSet.setDrawLastValue(false);
    }

    /**
     * 更新图表
     */
    public final void updateChart(int tradingX) {
        // The x positions for the labels are the keys of scaleLabels.
        int scaleIndex = 0;
        // The array holds one position per scale label.
        float[] labelPositions = new float[scaleLabels.size()];

        int limit = scaleLabels.size();
        Integer scaleKeys[] = new Integer[limit];
        // Keys are copied out in the map's own iteration order.
        scaleLabels.keySet().toArray(scaleKeys);

        for (int i = 0; i < limit; i++) {
            labelPositions[scaleIndex++] = scaleKeys[i].intValue();
        }

        // A chart that already has data is refreshed and rescaled; an empty chart gets its
        // datasets and axes built once in the branch below.
        if (priceChart.getData() != null && priceChart.getData().getDataSetCount() > 0) {      // 更新图表数据
            // Each line set recomputes its bounds before the axes are adjusted.
            for (int i = 0; i < priceChart.getLineData().getDataSetCount(); i++) {
                ((LineDataSet) (priceChart.getLineData().getDataSetByIndex(i))).notifyDataSetChanged();
            }

            // Rescales to the new extremes before the data is notified.
            adjustAxisRange();//调整最大幅度

            priceChart.getLineData().notifyDataChanged();
            priceChart.getCombinedData().notifyDataChanged();
            priceChart.notifyDataSetChanged();
        } else {          // 初始化图表数据

            // The blue percent-change line, drawn on the right axis, is dataset 0, the one
            // adjustAxisRange and appendEntry use.
            LineDataSet priceSet = new LineDataSet(changeEntries, "分时线");// 涨跌幅线
            priceSet.setDrawIcons(false);// 是否有圆点
            // Bound to the right axis, whose range adjustAxisRange sets in percent.
            priceSet.setAxisDependency(YAxis.AxisDependency.RIGHT);// 这里是取右轴的数值
            priceSet.setDrawValues(false);
            priceSet.setColor(ColorUtils2.getColor2(R.color.text_blue));// 设置线的颜色
            priceSet.setLineWidth(0.5f);// 设置线的宽度
            priceSet.setDrawLastValue(false);
            priceSet.setDrawCircles(false);
            // The area under the line is filled with a top-to-bottom theme gradient.
            priceSet.setDrawFilled(true);        // 设置是否要填充颜色

            priceSet.setFillDrawable(new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{ColorUtils.getColor(getContext(), R.attr.chart_fill_top), ColorUtils.getColor(getContext(), R.attr.chart_fill_bottom)}));

            // The fill alpha is very low, so the gradient shows only faintly under the line.
            priceSet.setFillAlpha(9);// 设置要填充的透明度
            // The fill runs down to the bottom of the chart rather than to zero.
            priceSet.setFillFormatter(new IFillFormatter() {

                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider viewport) {
                    return viewport.getYChartMin();
                }

            });

            // The average line is drawn on the left (price) axis.
            avgLineSet = new LineDataSet(priceEntries, "均线");
            avgLineSet.setDrawIcons(false);
            // Left axis, so its prices share adjustAxisRange's mapping with the right axis.
            avgLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            avgLineSet.setDrawValues(false);
            avgLineSet.setLineWidth(1f);
            avgLineSet.setColor(ColorUtils2.getColor2(R.color.choose_nav_quotation));// 设置线的颜色
            avgLineSet.setDrawLastValue(false);
            avgLineSet.setDrawCircles(false);

            // An empty ScatterData is included alongside the line data.
            CombinedData chartData = new CombinedData();
            ScatterData chartMarker = new ScatterData();

            // When isLmeCodeCheck or isSgxCode is true the price chart has only the change line;
            // other code checks that for dataset index 1.
            if (isLmeCodeCheck() || isSgxCode()) {//LME、SGX合约不显示均线
                chartData.setData(new LineData(priceSet));
            } else {
                chartData.setData(new LineData(priceSet, avgLineSet));
            }
            // Both parts are set before setData so the chart sees them together.
            chartData.setData(chartMarker);
            priceChart.setData(chartData);

            XAxis xAxis = priceChart.getXAxis();
            // A session length of 0 leaves the x maximum to the data.
            if (tradingX != 0) {
                xAxis.setAxisMaximum(tradingX);
            }
            xAxis.setLabelPositions(labelPositions);
            // The price chart draws no x labels; the secondary chart below shows the session
            // scale.
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(4);// 设置要显示标尺的个数
            xAxis.setGridLineWidth(1f);
            xAxis.setXOffset(0f);// 设置最小值
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));// 设置图表的线的颜色
            ThemeUtils.getInstance();
            xAxis.setGridColor(ThemeUtils.getColor(
                    requireContext(), R.color.base_line_color));// 设置字体的颜色
            // The x axis of the price chart is turned off entirely.
            xAxis.setEnabled(false);//不启用X轴
            YAxis leftAxis = priceChart.getAxisLeft();
            // Seven forced labels spread evenly over the symmetric range, so the middle one falls
            // on preClose.
            leftAxis.setLabelCount(7, true);// 设置纵轴显示的标尺个数
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 设置坐标在坐标系内部
            leftAxis.setValueColorFormatter(leftAxisFormatter);// 设置坐标文本的颜色
            leftAxis.setValueFormatter(leftValueFormatter);// 设置坐标文本格式
            leftAxis.setXOffset(0F);
            leftAxis.setGridLineWidth(1f);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);

            // Right axis: the same seven forced labels, in percent.
            YAxis rightAxis = priceChart.getAxisRight();
            rightAxis.setLabelCount(7, true);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // Percent labels come from rightValueFormatter and their colors from
            // rightAxisFormatter.
            rightAxis.setValueFormatter(rightValueFormatter);
            rightAxis.setXOffset(0F);//设置最小值
            rightAxis.setGridLineWidth(1f);
            rightAxis.setValueColorFormatter(rightAxisFormatter);
            rightAxis.setDrawAxisLine(false);
            ThemeUtils.getInstance();
            rightAxis.setGridColor(ThemeUtils.getColor(
                    requireContext(), R.color.base_line_color));// 设置字体的颜色

            adjustAxisRange();
        }
        priceChart.invalidate();

        // The secondary chart is refreshed when it already has both line and bar data, otherwise
        // built from scratch.
        if (volumeChart.getData() != null && volumeChart.getData().getLineData() != null && volumeChart.getData().getBarData() != null) {

            ((LineDataSet) (volumeChart.getData().getLineData().getDataSetByIndex(0))).notifyDataSetChanged();
            ((BarDataSet) (volumeChart.getData().getBarData().getDataSetByIndex(0))).notifyDataSetChanged();
            volumeChart.getLineData().notifyDataChanged();
            volumeChart.getBarData().notifyDataChanged();
            volumeChart.getCombinedData().notifyDataChanged();
            volumeChart.notifyDataSetChanged();
        } else {          // 初始化图表数据
            // The open interest line is on the right axis, separate from the volume scale on the
            // left.
            maLineSet = new LineDataSet(openInterestEntries, "均线");
            maLineSet.setDrawIcons(false);
            // Right axis, so open interest gets a scale separate from volume.
            maLineSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            maLineSet.setDrawValues(false);
            maLineSet.setLineWidth(1f);
            maLineSet.setColor(ColorUtils2.getColor2(R.color.text_blue));// 设置线的颜色
            maLineSet.setDrawLastValue(false);
            maLineSet.setDrawCircles(false);

            // The open interest line does not take part in highlighting; only the volume bars do.
            maLineSet.setHighlightEnabled(false);
            maLineSet.setDrawHorizontalHighlightIndicator(false);

            // Despite the "持仓量" label this set draws volumeEntries, one bar per point.
            volumeBarSet = new BarDataSet(volumeEntries, "持仓量");
            volumeBarSet.setDrawIcons(false);
            volumeBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            volumeBarSet.setDrawValues(false);

            volumeBarSet.setDrawLastValue(false);
            volumeBarSet.setHighlightEnabled(true);
            volumeBarSet.setColors();

            // Highlighting is on so priceChart's listener can mirror the selection onto these
            // bars.
            BarData barData = new BarData(volumeBarSet);
            barData.setHighlightEnabled(true);
            CombinedData combinedChartData = new CombinedData();

            // When isLmeCodeCheck is true the chart has bars only, so getLineData() is null for it
            // and toggleIndicatorDataSets does nothing.
            if (!isLmeCodeCheck()) {//非LME合约才加入持仓量折线
                combinedChartData.setData(new LineData(maLineSet));
            }
            // The bar data is always added.
            combinedChartData.setData(barData);


            XAxis xAxis = volumeChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // Same x maximum as the price chart so the two charts line up minute by minute.
            if (tradingX != 0) {
                xAxis.setAxisMaximum(tradingX);

            }
            xAxis.setLabelPositions(labelPositions);
            // The secondary chart shows the scale labels, using xAxisFormatter.
            xAxis.setValueFormatter(xAxisFormatter);// 设置坐标文本格式
            xAxis.setGranularity(1f);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));// 设置图表的线的颜色
            ThemeUtils.getInstance();
            xAxis.setGridColor(ThemeUtils.getColor(
                    requireContext(), R.color.base_line_color));// 设置字体的颜色
            xAxis.setDrawAxisLine(false);
            xAxis.setAxisLineWidth(1f);
            xAxis.setGridLineWidth(1f);
            xAxis.setYOffset(0f);
            xAxis.setXOffset(0f);// 设置最小值

            YAxis volumLeftAxis = volumeChart.getAxisLeft();
            // Two forced labels mark the bottom and top of the volume range.
            volumLeftAxis.setLabelCount(2, true);// 设置纵轴显示的标尺个数
            volumLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 设置坐标在坐标系内部
            volumLeftAxis.setDrawAxisLine(false);
            volumLeftAxis.setXOffset(0F);
            volumLeftAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));// 设置图表的线的颜色
            ThemeUtils.getInstance();
            volumLeftAxis.setGridColor(ThemeUtils.getColor(
                    requireContext(), R.color.base_line_color));// 设置字体的颜色
            volumLeftAxis.setGridLineWidth(1f);

            YAxis volumRightAxis = volumeChart.getAxisRight();
            volumRightAxis.setLabelCount(2, true);
            volumRightAxis.setDrawAxisLine(false);
            volumRightAxis.setDrawGridLines(false);
            volumRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            volumRightAxis.setXOffset(0F);//设置最小值
            volumRightAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));// 设置图表的线的颜色

            // Data is set last, after all axis options.
            volumeChart.setData(combinedChartData);
        }
        //刷新指标的显示数据
        updateIndicatorLabels(quotationList.size() - 1);
        // Redraws the secondary chart after the indicator labels have been set for the newest
        // point.
        volumeChart.invalidate();// 刷新副图

    }

    /**
     * Fills the popup with the values of the selected point, measured against preClose.
     */
    public final void updateInfoPanelNow() {
        // Does nothing on an empty list.
        if (quotationList.size() > 0) {
            // Clamps the selection into 0..size-1 before it is used as an index.
            if (selectedIndex > quotationList.size() - 1) {
                selectedIndex = quotationList.size() - 1;
            }
            if (selectedIndex - 1 < 0) {
                selectedIndex = 0;
            }

            // Read after clamping, so the index is always valid for a non-empty list.
            Quotation_details_three_bean.Qd_three_Data currentData = quotationList.get(selectedIndex);

            float priceValue = currentData.LastPrice;
            // The change is taken against the preClose field; a zero last price shows 0.
            float changeValue = priceValue - preClose;
            if (priceValue == 0.0f) {
                changeValue = 0.0f;
            }
            this.price.setText(NumUtils.formatDecimalTrimmed(priceValue, decimalDigits));
            // Same average as the chart line, except that zero volume falls back to the last
            // price.
            double avgPrice = InstrumentUtil.averagePrice(avgDiv, currentData.Turnover, currentData.VolumeTotal,
                    tradeUnit, 0);
            if (currentData.VolumeTotal == 0)
                avgPrice = currentData.LastPrice;
            // When isSgxCode is true the popup shows 0 as the average.
            if (isSgxCode())
                avgPrice = 0;

            this.avgPrice.setText(NumUtils.formatDecimalTrimmed(avgPrice, decimalDigits));
            this.changeValue.setText(NumUtils.formatDecimalTrimmed(changeValue, decimalDigits));

            // Codes starting with "au" have their values recomputed and written again with the
            // same formula.
            if (code.startsWith("au")) {
                priceValue = currentData.LastPrice;
                changeValue = priceValue - preClose;
                if (priceValue == 0.0f) {
                    changeValue = 0.0f;
                }
                this.avgPrice.setText(NumUtils.formatDecimalTrimmed(avgPrice, decimalDigits));
                this.changeValue.setText(NumUtils.formatDecimalTrimmed(changeValue, decimalDigits));
                this.price.setText(NumUtils.formatDecimalTrimmed(currentData.LastPrice, decimalDigits));
            }
            // Volume is shown without decimals.
            volume.setText(NumUtils.formatDecimalTrimmed(currentData.Volume, 0));

            // When isLmeCodeCheck is true open interest shows "--".
            if (isLmeCodeCheck()) { //LME合约持仓量显示为"--"
                openInterest.setText("--");
            } else {
                openInterest.setText(NumUtils.formatDecimalTrimmed(currentData.OpenInterest, 0));
            }
            // Example: change 20 with preClose 3500 gives 0.571…, passed to
            // NumUtils.formatFloatShort.
            if (preClose != 0.0f) {
                // The rate uses this row's change, which is 0 when the last price is 0.
                this.changeRate.setText(NumUtils.formatFloatShort((changeValue / preClose) * 100) + "%");

            } else {
                // A zero baseline shows zeros instead of dividing by it; open interest is also set
                // to "0" here.
                this.changeValue.setText("0");
                this.changeRate.setText("0%");
                this.openInterest.setText("0");
            }

            // One tint, picked by the sign of the change, colors the price, average, change and
            // rate.
            int color = ChangeFormatter.changeTint(changeValue);
            this.price.setTextColor(color);
            this.avgPrice.setTextColor(color);
            this.changeValue.setTextColor(color);
            changeRate.setTextColor(color);

            // The time cell shows the first five characters after the first space, e.g. "<date>
            // 09:35:00" gives "09:35".
            String rawTime = currentData.UpdateTime;
            String foreginTime = "";
            // A value without a space leaves the time cell empty.
            if (rawTime.contains(" ")) {
                String[] temp = rawTime.split(" ");
                // The time part must be longer than five characters, otherwise the cell stays
                // empty.
                if (temp.length > 1 && temp[1].length() > 5) {
                    foreginTime = rawTime.split(" ")[1].substring(0, 5);
                }
            }

            // Padded points show zero volume and open interest whatever their stored values.
            if (currentData.isAddData) {
                volume.setText(" 0");
                openInterest.setText(" 0");
            }

            // Written last, after every value cell.
            time.setText("" + foreginTime);
        }
    }

    /**
     * Position 0 hides the popup, 1 shows it at the chart's left edge, 2 at its right edge.
     */
    public final void showPopupAt(int position) {
        // The popup is created lazily here if setupCharts had no activity at the time.
        if (popupWindow == null) {
            createPopup();
        }

        // When there is still no activity, this call does nothing.
        if (popupWindow == null) {
            return;
        } else if (popupMode != position) {
            // Only a change of side moves the popup; the new mode is stored first.
            popupMode = position;

            // A showing popup is dismissed before it is shown again at the new place.
            if (position == 2) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Width comes from the measure call in createPopup.
                int width = popupWindow.getContentView().getMeasuredWidth();

                // The right edge is reached by offsetting the chart width minus the popup width,
                // e.g. 1800 - 400 = 1400.
                popupWindow.showAsDropDown(popupAnchor, priceChart.getWidth() - width, 0);
            } else if (position == 1) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // The left side uses no offset.
                popupWindow.showAsDropDown(popupAnchor, 0, 0);
            } else {
                // Mode 0 dismisses the popup.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else {
            // The same side again re-shows a popup dismissed elsewhere, such as in onPause, at its
            // last place.
            if (!popupWindow.isShowing()) {
                if (popupMode == 2) {
                    // The right-edge offset is computed again from the current chart width.
                    popupWindow.showAsDropDown(popupAnchor, priceChart.getWidth() - popupWindow.getContentView().getMeasuredWidth(), 0);
                } else if (popupMode == 1) {
                    popupWindow.showAsDropDown(popupAnchor, 0, 0);
                }
            }
        }
    }


    /**
     * 根据selectedIndex更新指标的图表上显示的值
     **/
    public final void updateIndicatorLabels(int selectedIndex) {


        // The parameter shadows the field; an out-of-range index falls back to the newest point.
        if (selectedIndex >= quotationList.size() || selectedIndex < 0) {
            selectedIndex = quotationList.size() - 1;
        }

        // The fourth value cell stays hidden in every mode.
        indicatorValue4.setVisibility(View.GONE);
        // An index past the current entries while a refresh is in progress throws, and the
        // exception is caught so the labels keep their old text.
        try {//防止数据刷新时索引越界
            if (indicatorMode == 0) {

                // Each mode returns early while its datasets have not been computed yet.
                if (kdjLineSets == null || kdjLineSets.length < 3) {
                    return;
                }
                //获取三根折线的数据  k
                List<Entry> kEntries = kdjLineSets[0].getValues();
                //d
                List<Entry> dEntries = kdjLineSets[1].getValues();

                //j
                List<Entry> jEntries = kdjLineSets[2].getValues();

                //设置标题
                indicatorTitle.setText(" KDJ(9,3,3)");
                //设置第一根的值   k
                indicatorValue1.setText("K: " + NumUtils.formatDecimalTrimmed(kEntries.get(selectedIndex).getY(), decimalDigits));
                //    d
                indicatorValue2.setText("D: " + NumUtils.formatDecimalTrimmed(dEntries.get(selectedIndex).getY(), decimalDigits));
                //     j
                indicatorValue3.setText("J: " + NumUtils.formatDecimalTrimmed(jEntries.get(selectedIndex).getY(), decimalDigits));

                //刷新界面的显示
                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);


            } else if (indicatorMode == 1) {

                if (rsiLineSets == null || rsiLineSets.length < 2) {
                    return;
                }
                //获取第一根折线的数据
                List<Entry> rsi1Entries = rsiLineSets[0].getValues();
                //获取第二根折线的数据
                List<Entry> rsi2Entries = rsiLineSets[1].getValues();

                //设置标题
                indicatorTitle.setText(" RSI(7,14)");

                //设置第一根的值
                indicatorValue1.setText("RSI1: " + NumUtils.formatDecimalTrimmed(rsi1Entries.get(selectedIndex).getY(), decimalDigits));
                //设置第二根的值
                indicatorValue2.setText("RSI2: " + NumUtils.formatDecimalTrimmed(rsi2Entries.get(selectedIndex).getY(), decimalDigits));

                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);


            } else if (indicatorMode == 2) {
                if (macdLineSets == null || macdLineSets.length < 2 || macdBarSet == null) {
                    return;
                }
                //获取DIFF折线的数据
                List<Entry> macdDiffEntries = macdLineSets[0].getValues();

                //获取DEA折线的数据
                List<Entry> macdDeaEntries = macdLineSets[1].getValues();
                //获取柱状图的数据
                List<BarEntry> macdStickEntries = macdBarSet.getValues();

                //设置标题
                indicatorTitle.setText(" MACD(12,26,9)");

                //设置第一根的值 ：DIFF
                indicatorValue1.setText("DIFF: " + NumUtils.formatDecimalTrimmed(macdDiffEntries.get(selectedIndex).getY(), decimalDigits));

                //设置第二根的值 ：DEA
                indicatorValue2.setText("DEA: " + NumUtils.formatDecimalTrimmed(macdDeaEntries.get(selectedIndex).getY(), decimalDigits));

                //设置第三根的值：STICK
                indicatorValue3.setText("STICK: " + NumUtils.formatDecimalTrimmed(macdStickEntries.get(selectedIndex).getY(), decimalDigits));

                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.VISIBLE);
                indicatorValue3.setVisibility(View.VISIBLE);
            } else if (indicatorMode == 3) {//vol
                if (volumeBarSet == null) {
                    return;
                }

                //设置标题
                indicatorTitle.setText("CJL");
                // Volume mode reads the point directly from quotationList instead of from a
                // dataset.
                indicatorValue1.setText("VOL: " + NumUtils.formatDecimalTrimmed((quotationList.get(selectedIndex).Volume), decimalDigits));

                indicatorValue1.setVisibility(View.VISIBLE);
                indicatorValue2.setVisibility(View.INVISIBLE);
                indicatorValue3.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {

        }


    }

    /**
     * Creates the view and sets the fragment up from its arguments; without arguments the bare
     * view is returned and nothing else is set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent view.
        rootView = inflater.inflate(R.layout.fragment_quotation_chart_03a0, null);
        // The cast requires the fragment to be hosted by Quotation_detailsLandActivity.
        activity = (Quotation_detailsLandActivity) getActivity();
        // The arguments supply the code and the number of decimals.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // code must be set before setupCharts, since the request path and the socket filter
            // read it.
            code = bundle.getString("name");
            decimalDigits = bundle.getInt("dataDecimal");
            // bindViews finds the charts, setupCharts configures them, and setupListeners then
            // attaches to the configured price chart, in that order.
            bindViews();        // 绑定布局中的视图
            setupCharts();        // 配置图表
            setupListeners();    // 配置监听器
        }
        return rootView;
    }

    /**
     * Stops all further work so no late callback draws into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending re-render messages.
        handler.removeCallbacksAndMessages(null);

        // Cancels the in-flight timeline request, if any.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        // Unregisters the listener under the key used in setupCharts.
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        }
    }

    /**
     * Clears both charts and runs setupCharts again, which re-requests the timeline and registers
     * the listener anew.
     */
    public void onViewDestroyed() {
        // After clear() the charts have no data, so the next updateChart builds their datasets and
        // axes again.
        volumeChart.clear();
        priceChart.clear();
        // The old listener is removed before setupCharts registers a new one.
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        setupCharts();
    }

    /**
     * Set by requestTimeline so onDestroy can cancel it.
     */
    public JsonRequest pendingRequest;


    /**
     * Hiding the fragment clears the price chart's highlight.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden case is handled; showing again needs no work here.
        if (hidden) {
            if (volumeChart != null && priceChart != null) {
                volumeChart.invalidate();
                priceChart.invalidate();
                // Passing true fires onNothingSelected, which resets the selection to the newest
                // point and dismisses the popup.
                if (priceChart != null && priceChart.getHighlighted() != null)
                    priceChart.highlightValue(null, true);
            }
        }
    }


    /**
     * The popup is dismissed on pause; popupMode is kept, so a later call for the same side shows
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Guarded because createPopup may not have built the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 请求最新分时接口
     **/
    public final void requestTimeline() {
        // Requests "<code>/timeline?with_bid_time=1"; both the success callback and the entity
        // callback store the payload and render it.
        pendingRequest = UserApi.getQuotationDetails(new ApiCallback() {

            @Override
            public void onSuccess(Object response) {
                // The activity is told the load finished before the payload is checked.
                activity.onVisibilityChanged(false);
                if (response != null) {
                    Quotation_details_three_bean mModel = (Quotation_details_three_bean) response;
                    // dataAll must be set before renderTimeline, which reads only that field.
                    dataAll = mModel.data;
                    renderTimeline();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On error only the stack trace is printed and the activity notified; the charts
                // keep what they had.
                error.printStackTrace();
                activity.onVisibilityChanged(false);
            }
        }, code + "/timeline?with_bid_time=1", new ResultCallback() {
            @Override
            public void onEntity(BaseEntity entity) {
                // The entity callback stores and renders the payload the same way as onSuccess.
                Quotation_details_three_bean mModel = (Quotation_details_three_bean) entity;
                dataAll = mModel.data;
                renderTimeline();

            }
        });
    }

    public final boolean isLmeCodeCheck() {
        // Case-sensitive prefix check; a null code counts as false.
        return code != null && code.startsWith("LME");
    }

    //判断是不是SGX开头的
    public final boolean isSgxCode() {
        // Same null-safe prefix check for "SGX".
        return code != null && code.startsWith("SGX");
    }

    /**
     * Integer.valueOf throws on any non-numeric part; renderTimeline catches this around its
     * parsing.
     */
    public final int[] parseIntArray(String[] data) {
        int ret[] = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each part is converted in order, so the result has one int per input string.
            ret[i] = Integer.valueOf(data[i]);
        }
        return ret;
    }

    // "HH:mm" 转换为分钟数
    public final int parseMinutes(String value) {
        // Needs at least two parts, hours then minutes.
        int[] parts = parseIntArray(value.split(":"));
        // Example: "09:35" gives 9 * 60 + 35 = 575 minutes after midnight.
        return (parts[0] * 60 + parts[1]);
    }


}
