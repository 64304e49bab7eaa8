/*
 * Shows a live intraday price line for one contract, whose id comes from the "id" argument, with a
 * popup for the point the user selects. connectSocket resets the chart state, fetches the full
 * timeline over HTTP and registers a socket listener. The HTTP result goes through
 * applyQuotationData, which builds the minute-slot labels and rows, and then drawChart. Timeline
 * pushes for the same contract go through appendLatestData, which adds or replaces the last point.
 * entries, dataList and scaleLabels are shared by all these paths, and isReady gates every path on
 * them existing. updateAxisRange keeps the left price axis and the right percent axis centred on
 * the previous settlement price.
 */
package app.quote.detail;

import com.lanlenix.R;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.components.AxisBase;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
import com.lanlenix.quotation.fragment.QuotationDetailFragment2.DetailsListener;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ScreenUtils;

import app.network.ApiCallback;
import app.network.ResultCallback;
import app.network.UserApi;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;

import theme.ThemeUtils;

import socket.SocketManager;
import socket.WebSocketListener;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;
import market.signal.TimelineUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lanlenix.utils.Logger;

public class TimelineChartFragment extends Fragment {

    // ===== 数据与UI =====
    private LineChart chart;
    private TextView anchorView;

    /**
     * Chart points, one per row: x is the row's slot index and y is its LastPrice. It is recreated
     * in connectSocket and refilled in applyQuotationData.
     */
    private ArrayList<Entry>                              entries;
    /**
     * Rows parallel to the chart points, so a selected entry's x can be used directly as an index
     * here in showDataAtIndex.
     */
    private ArrayList<Quotation_details_three_bean.Qd_three_Data> dataList;

    private TextView  timeText, labelText, priceText, changeText, percentText;
    private PopupWindow popup;
    /**
     * Tracks which side the popup was last placed on: 0 means hidden, 1 means the left side of
     * anchorView, 2 means the right side with the doubled offset.
     */
    private int popupPosition = 0;

    private String                   contractId = "";
    private rx.subscriptions.CompositeSubscription                   compositeSubscription = new rx.subscriptions.CompositeSubscription();
    private Gson                     gson = new Gson();
    private WebSocketListener        socketListener;
    /**
     * Maps a minute-slot index to its axis label text. It is created as a TreeMap, so drawChart
     * reads the label positions back in ascending slot order.
     */
    private Map<Integer, String>     scaleLabels;
    /**
     * Pattern "#0.##" with '.' as the decimal separator gives at most two decimals, for example
     * 3.456 becomes "3.46" and 2.0 becomes "2".
     */
    private DecimalFormat            priceFormat;
    /**
     * Previous settlement price from the last full timeline load. It is the centre of the left
     * axis, the zero of the right axis and the base of the popup's percent.
     */
    private float                    preSettlementPrice;
    private DetailsListener          callback;
    private View                     rootView;

    /** 左 Y 轴标签颜色：按相对昨收的涨跌取色 */
    private IAxisValueColorFormatter leftValueFormatter = new IAxisValueColorFormatter() {
        @Override
        public int getColor(float v, AxisBase axis) {
            // Colours a left-axis label by its side of the previous settlement price, for example
            // 101 against 100 passes +1 to floatSignColor.
            return MetalNames.floatSignColor(v - preSettlementPrice);
        }
    };

    /** 右 Y 轴标签颜色：按正负取色 */
    private IAxisValueColorFormatter rightValueFormatter = new IAxisValueColorFormatter() {
        @Override
        public int getColor(float v, AxisBase axis) {
            // The right axis is already a percent change around zero, so the value's own sign
            // picks the colour.
            return MetalNames.floatSignColor(v);
        }
    };

    /** X 轴标签格式化 */
    private IAxisValueFormatter xLabelFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float v, AxisBase axis) {
            // Axis values are cast to a slot index, and a slot with no scale label shows "NONE".
            String s = scaleLabels.get((int) v);
            return s == null ? "NONE" : s;
        }
    };

    /** 右 Y 轴标签格式化：百分比 */
    private IAxisValueFormatter rightLabelFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float v, AxisBase axis) {
            // For example, 1.5 is shown as "1.5%" through priceFormat.
            return formatPrice(v) + "%";
        }
    };

    /** 左 Y 轴标签格式化：普通价格 */
    private IAxisValueFormatter leftLabelFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float v, AxisBase axis) {
            // Installed only for contracts whose id contains "HLB" or "CHB". Other contracts keep
            // the axis's default formatter.
            return NumUtils.formatFloatShort(v);
        }
    };


    private void updateChartEntry(Quotation_details_three_bean.Qd_three_Data latestData, int index, int color) {
        // Does nothing until drawChart has set data, so pushes that arrive before the first full
        // load are not drawn.
        if (chart != null && chart.getData() != null) {
            LineData lineData = chart.getData();
            Entry entry = new Entry(index, latestData.LastPrice);
            // The point is added to data set 0, the only set drawChart creates.
            lineData.addEntry(entry, 0);
            lineData.notifyDataChanged();
        }
    }

    private void addEntry(Quotation_details_three_bean.Qd_three_Data data, int index) {
        // Only fills the list that drawChart later wraps in a new LineDataSet. It does not touch
        // the chart.
        entries.add(new Entry(index, data.LastPrice));
    }

    /**
     * 将实时推送数据中的最新价追加到图表
     */
    private void appendLatestData(Quotation_details_three_bean.Qd_three_Data newData) {
        // Pushes are ignored until views and collections exist and a full timeline has been drawn.
        if (!isReady() || chart.getData() == null) return;
        if (newData == null) return;
        int newIdx = 0;
        // With no rows yet the point goes at x = 0.
        if (dataList.size() == 0) {
            // 首条数据，强制画
            updateChartEntry(newData, newIdx, 0xFFE94556);

        } else {
            // Index resolution: with 10 rows, newIdx starts at 9. A new time ends at 10, the next
            // slot. A repeated time removes row 9 and its point, then goes back to 9, so the newer
            // price replaces it in place.
            newIdx = dataList.size() - 1;
            Quotation_details_three_bean.Qd_three_Data lastData = dataList.get(dataList.size() - 1);
            int colour = ChangeFormatter.changeTint(newData.LastPrice - dataList.get(dataList.size() - 1).LastPrice);
            // Equal UpdateTime means the push updates the current minute rather than starting a
            // new one.
            if (lastData.UpdateTime.equals(newData.UpdateTime)) {
                //替换
                dataList.remove(dataList.size() - 1);    //移除最后一个数据
                chart.getLineData().getDataSetByIndex(0).removeLast();
                newIdx--;
            }
            newIdx++;
            updateChartEntry(newData, newIdx, colour);
        }

        // The row is added after the chart point so that dataList and the entries stay
        // index-aligned.
        dataList.add(newData);

        // ── 更新纵坐标范围 ──
        updateAxisRange();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Fills the popup fields for one row and forwards it to the callback. Nothing happens when
     * dataList is empty.
     */
    private void showDataAtIndex(int position) {
        if (dataList.size() > 0) {
            // The index is clamped, for example a selected x of 80 with 50 rows shows row 49.
            if (position > dataList.size() - 1) {
                position = dataList.size() - 1;
            }
            if (position < 0) {
                position = 0;
            }
            //更新显示
            float currentPrice = dataList.get(position).LastPrice;
            float currentPrempprice = dataList.get(position).PreSettlementPrice;
            // The change uses the row's own PreSettlementPrice, while the percent below divides by
            // the fragment-level preSettlementPrice.
            float changeValue = currentPrice - currentPrempprice;  //现价-昨收

            System.out.println(";+" + dataList.get(position).toString());

            //现价
            if (contractId.contains("HLB") || contractId.contains("CHB")) {
                priceText.setText("" + NumUtils.formatFloatShort(dataList.get(position).LastPrice));
            } else {
                priceText.setText("" + NumUtils.formatDoubleShort(dataList.get(position).LastPrice));
            }

            //涨跌
            if (contractId.contains("HLB") || contractId.contains("CHB")) {
                changeText.setText("" + NumUtils.formatSignedByMode(1, changeValue));
            } else {
                changeText.setText("" + NumUtils.formatSignedByMode(0, changeValue));
            }

            //涨跌幅
            if (preSettlementPrice != 0) { //去0
                // For example, a change of 2 over a previous settlement of 100 gives 2%. The abs
                // keeps the sign of the change when the base is negative.
                float per = changeValue / Math.abs(preSettlementPrice) * 100.0f;
                if (contractId.contains("HLB") || contractId.contains("CHB")) {
                    percentText.setText(NumUtils.formatSignedByMode(1, per) + "%");
                } else {
                    percentText.setText(NumUtils.formatSignedByMode(0, per) + "%");
                }
            } else {
                percentText.setText("0%");
            }

            //显示时间
            String time = dataList.get(position).UpdateTime;
            String currentTime = "";
            // Takes the first five characters of the part after the first space, so "D 09:35:00"
            // shows "09:35". If the part is five characters or fewer, or there is no space, the
            // time is left blank.
            if (time.contains(" ")) {
                String[] timeSp = time.split(" ");
                if (timeSp.length > 1) {
                    if (timeSp[1].length() > 5) {
                        currentTime = time.split(" ")[1].substring(0, 5);
                    }
                }
            }
            timeText.setText("" + currentTime);

            if (callback != null) {
                // The host receives the row and the fragment's previous settlement price. When a
                // callback is set, onValueSelected shows no popup, so the host presents the detail
                // instead.
                callback.onTickReceived(dataList.get(position), preSettlementPrice);
            }
        }
    }

    private void showPopupAtPosition(int position) {
        // The popup is built lazily. If there is still no activity it stays null and the call is a
        // no-op.
        if (popup == null) {
            initPopup();
        }
        if (popup == null) {
            return;
        }

        // A side change dismisses the popup first and then shows it again at the new side.
        // Position 0 only hides it.
        if (popupPosition != position) {
            popupPosition = position;
            if (position == 2) { // 右边
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                popup.showAsDropDown(anchorView, ScreenUtils.getPopupOffset() * 2, 0);
            } else if (position == 1) { // 左边
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                popup.showAsDropDown(anchorView, 0, 0);
            } else { // 隐藏
                if (popup != null) {
                    popup.dismiss();
                }
            }
        } else {
            // Same side as before: it re-shows only if the popup was closed meanwhile, and side 0
            // stays hidden.
            if (popup.isShowing()) {
                //nothing...
            } else {
                if (popupPosition == 2) {
                    popup.showAsDropDown(anchorView, ScreenUtils.getPopupOffset() * 2, 0);
                } else if (popupPosition == 1) {
                    popup.showAsDropDown(anchorView, 0, 0);
                }
            }
        }
    }

    /**
     * 将完整分时数据全量绘制到图表
     */
    private void applyQuotationData(Quotation_details_three_bean.Qd_three_DataAll data, boolean animate) {
        // An empty or missing payload leaves the chart and all state untouched.
        if (!isReady() || data == null || data.data == null || data.data.length <= 0) return;
        int size = 0;
        // ── 构建 X 轴刻度标签 ──
        try {
            scaleLabels.clear();
            size = 0;
            for (int i = 0; i < data.trading_time.length; i++) {
                if (data.trading_time[i].contains(",")) {
                    String[] trdingTimes = data.trading_time[i].split(",");
                    for (int j = 0; j < trdingTimes.length; j++) {
                        if (trdingTimes[j].contains("-")) {
                            String[] timeRange = trdingTimes[j].split("-");
                            int s = ChangeFormatter.timeToMinutes(timeRange[0]);
                            int e = ChangeFormatter.timeToMinutes(timeRange[1]);
                            // List ranges include the end point. A single range stops before it,
                            // so endpoints mapping to 540 and 542 give 3 slots in a list but 2
                            // slots alone.
                            for (int k = s; k <= e; k++) {
                                // The slot takes the label of the first scale whose position maps
                                // to the same integer. Setting l past the bound ends this scan
                                // after that first match.
                                for (int l = 0; l < data.scales.size(); l++) {
                                    int minute = ChangeFormatter.timeToMinutes(data.scales.get(l).position);
                                    if (minute == k) {
                                        scaleLabels.put(size, data.scales.get(l).show);
                                        l = 10000;
                                    }
                                }
                                size++;
                            }
                        }
                    }
                } else if (data.trading_time[i].contains("-")) {
                    String[] timeRange = data.trading_time[i].split("-");
                    int s = ChangeFormatter.timeToMinutes(timeRange[0]);
                    int e = ChangeFormatter.timeToMinutes(timeRange[1]);
                    for (int k = s; k < e; k++) {
                        for (int l = 0; l < data.scales.size(); l++) {
                            int cc = ChangeFormatter.timeToMinutes(data.scales.get(l).position);
                            if (cc == k) {
                                scaleLabels.put(size, data.scales.get(l).show);
                                l = 10000;
                            }
                        }
                        size++;
                    }

                }
            }

        } catch (Exception e) {
        }

        int count = data.data.length;
        Logger.info("changeUI kaishi :     " + data.degrees);
        if (count > 0) {
            // 清空并填充 Entry
            entries.clear();
            dataList.clear();
            // The rows come from buildFullTimeline rather than straight from data.data, so count
            // is re-read from its result.
            dataList.addAll(TimelineUtil.buildFullTimeline(data));

            count = dataList.size();
            preSettlementPrice = data.pre_settlement_price;
            for (int i = 0; i < count; i++) {
                // Null rows get no point, but i still advances, so each point's x stays equal to
                // its row index.
                if (dataList.get(i) != null)
                    addEntry(dataList.get(i), i);
            }
        }
        // size is the total slot count. drawChart uses it as the x-axis maximum so the whole
        // session is laid out even when only part of it has data.
        drawChart(size);
    }

    private boolean isReady() {
        // True only after connectSocket has run with a bound chart, and false again after
        // onDestroyView nulls the chart, so late callbacks return early.
        return chart != null && entries != null
                && dataList != null && scaleLabels != null;
    }



    private void requestTimeline() {
        if (!isReady()) return;
        // With no id there is nothing to request.
        if (contractId == null || "".equals(contractId)) return;
        // The path is the contract id plus "/timeline". Both callbacks feed the result into
        // applyQuotationData, with different flag values, and errors are ignored.
        UserApi.getQuotationDetails(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Quotation_details_three_bean three_bean = (Quotation_details_three_bean) result;
                    applyQuotationData(three_bean.data, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, contractId + "/timeline", new ResultCallback() {
            @Override
            public void onEntity(BaseEntity entity) {
                Quotation_details_three_bean three_bean = (Quotation_details_three_bean) entity;
                applyQuotationData(three_bean.data, true);
            }
        });
    }

    private void bindViews() {
        // rootView must already be inflated, so this only runs from onCreateView.
        chart = rootView.findViewById(R.id.chart);
        anchorView = rootView.findViewById(R.id.anchorView);
    }

    private String formatPrice(float v) {
        return priceFormat.format(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id is read before connectSocket, because initPopup picks its label and
        // requestTimeline builds its path from contractId.
        if (getArguments() != null) {
            contractId = getArguments().getString("id");
        }
        // onCreateView has already bound the chart at this point, which connectSocket needs or it
        // returns immediately.
        connectSocket();
        setupChartListeners();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_timeline_chart, null);
        bindViews();
        return rootView;
    }

    public void dismissPopup() {
        if (popup != null) {
            // Position 0 dismisses the popup and records it as hidden, so a later selection shows
            // it again at a side.
            showPopupAtPosition(0);
        }
        if (callback != null) {
            callback.onDetailHidden();
        }
        if (null != chart && chart.getHighlighted() != null) {
            // Clearing the highlight also passes true for the callback flag.
            chart.highlightValue(null, true);
        }
    }

    /**
     * Resets the chart and all state, loads the timeline and registers for pushes. refresh calls
     * it again later.
     */
    private void connectSocket() {
        if (chart == null) return;
        // The previous listener is unregistered first, so repeated calls keep only one listener
        // for this fragment.
        if (socketListener != null) {
            SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        }
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighLightMode(2);  //高亮
        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);  //禁止滑动
        chart.setScaleEnabled(false);
        chart.setMinOffset(5f);
        chart.setExtraTopOffset(10);
        chart.setExtraBottomOffset(10);

        chart.setExtraLeftOffset(16);
        chart.setExtraRightOffset(16);
        chart.setmDrawWatermark(false);
        // The collections are created before requestTimeline, because isReady requires them and
        // the request would otherwise be skipped.
        entries = new ArrayList<>();
        dataList = new ArrayList<>();
        scaleLabels = new java.util.TreeMap<>();
        DecimalFormatSymbols sy = new DecimalFormatSymbols();
        // 英文用点来分隔小数点
        sy.setDecimalSeparator('.');
        // 使用逗号分割千位
        sy.setGroupingSeparator(',');
        priceFormat = new DecimalFormat("#0.##", sy);
        initPopup();
        requestTimeline();
        // Messages are JSON with a "topic" and an "itemid". Only those whose itemid equals
        // contractId are handled, and parse errors drop the message.
        socketListener = new WebSocketListener() {
            @Override
            public void onMessage(String topic, final Object msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.toString());
                    String t = jsonObject.getString("topic");
                    String contractIt = jsonObject.getString("itemid");

                    // Timeline pushes carry one row in publishdata that extends the line.
                    if (WsSubscribe.TIMELINE_NEW.equals(t)) {
                        if (contractIt.equals(contractId)) {
                            WebscoketQuoTimelineBean timeBean = new Gson().fromJson(msg.toString(), WebscoketQuoTimelineBean.class);
                            appendLatestData(timeBean.publishdata);
                        }
                    } else if (WsSubscribe.CURRENT.equals(t)) {

                        if (contractIt.equals(contractId)) {
                            WebscoketQuoCurrnetBean quoTwoBean = gson.fromJson(msg.toString(), WebscoketQuoCurrnetBean.class);
                            Quotation_details_two_bean.Qd_two_Data data = quoTwoBean.publishdata;
                            if (data == null) return;
                            onPublishData(data);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // The listener is registered after the initial request has been issued.
        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

///行情推送   （实时价格）
    private void onPublishData(Quotation_details_two_bean.Qd_two_Data data) {
    }

    private void drawChart(int size) {
        if (!isReady()) return;
        // The slot indices that carry labels become the x-axis label positions. They come out in
        // ascending order because scaleLabels is a TreeMap.
        float[] scaleLabelFloat = new float[scaleLabels.size()];
        Integer[] scaleLabelIndexs = new Integer[scaleLabels.size()];
        scaleLabels.keySet().toArray(scaleLabelIndexs);
        for (int i = 0; i < scaleLabelIndexs.length; i++) {
            scaleLabelFloat[i] = scaleLabelIndexs[i].intValue();
        }
        // When a data set already exists, it is only notified and the axes are re-ranged. Axis
        // setup happens only on the first build, or after refresh has cleared the chart.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            for (int i = 0; i < chart.getLineData().getDataSetCount(); i++) {
                if (i > 0) {
                    LineDataSet lineSet = (LineDataSet) chart.getLineData().getDataSetByIndex(i);
                    lineSet.notifyDataSetChanged();
                } else {
                    LineDataSet lineSet = (LineDataSet) chart.getLineData().getDataSetByIndex(i);
                    lineSet.notifyDataSetChanged();
                }
            }
            updateAxisRange();  //更新范围
            chart.getLineData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet lineSet = new LineDataSet(entries, "均线");
            lineSet.setDrawIcons(false);

            lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            lineSet.setDrawValues(false);
            lineSet.setLineWidth(0.5f);
            lineSet.setColor(ColorUtils2.getColor2(R.color.text_blue));
            lineSet.setDrawLastValue(false);
            lineSet.setDrawCircles(false);
            lineSet.setDrawFilled(true);
            lineSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                    , new int[]{
                            //颜色渐隐
                    ColorUtils.getAttrColor(getContext(), R.attr.chart_fill_top),
                    ColorUtils.getAttrColor(getContext(), R.attr.chart_fill_bottom)
        }));   //添加渐变
            // The fill is drawn down to the chart's current y minimum, so the gradient runs from
            // the line to the bottom.
            lineSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet p, LineDataProvider mChartViewport) {
                    return mChartViewport.getYChartMin();
                }
            });

            LineData lineData = new LineData(lineSet);
            chart.setData(lineData);

            XAxis xAxis = chart.getXAxis();
            // With no slots the x maximum is left to the chart.
            if (size != 0) {
                xAxis.setAxisMaximum(size);
            }
            xAxis.setLabelPositions(scaleLabelFloat);
            xAxis.setValueFormatter(xLabelFormatter);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(4);
            xAxis.enableGridDashedLine(6, 3, 1);
            xAxis.setAvoidFirstLastClipping(true);

            xAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
            // ThemeUtils is initialised before each grid colour is looked up.
            ThemeUtils.init();
            xAxis.setGridColor(ThemeUtils.getColor(requireContext(), R.color.base_line_color));
            //左
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setLabelCount(5, true);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            if (contractId.contains("HLB")||contractId.contains("CHB")) {
                leftAxis.setValueFormatter(leftLabelFormatter);
            }

            // The colour formatter is set for every contract, while the text formatter above
            // applies only to HLB and CHB.
            leftAxis.setValueColorFormatter(leftValueFormatter);
            leftAxis.setXOffset(-10f);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            //右
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setLabelCount(5, true);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

            rightAxis.setValueFormatter(rightLabelFormatter);
            rightAxis.setXOffset(-10f);
            rightAxis.setValueColorFormatter(rightValueFormatter);    //格式化
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);    //显示位置
            rightAxis.enableGridDashedLine(6, 3, 1);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setTextColor(ColorUtils.getAttrColor(getContext(), R.attr.chart_axis_text));
            ThemeUtils.init();
            rightAxis.setGridColor(ThemeUtils.getColor(requireContext(), R.color.base_line_color));

            updateAxisRange();  //更新范围
        }
        chart.invalidate();   //重新绘制
    }

    public void setCallback(DetailsListener callback) {
        this.callback = callback;
    }

    /** 更新纵坐标范围，使其以 preSettlementPrice 为中心对称 */
    private void updateAxisRange() {
        if (chart == null || chart.getLineData() == null
                || chart.getLineData().getDataSetCount() == 0) return;
        LineDataSet set = (LineDataSet) chart.getLineData().getDataSets().get(0);
        float yMax = Math.abs(set.getYMax() - preSettlementPrice);
        float yMin = Math.abs(set.getYMin() - preSettlementPrice);
        float absMax = yMax > yMin ? yMax : yMin;
        float diff = absMax * 1.1f;
        // With a previous settlement of 0 the percent range collapses to 0 on both ends.
        float per = preSettlementPrice != 0 ? Math.abs(diff / preSettlementPrice * 100f) : 0f;
        AxisBase left = chart.getAxisLeft();
        left.setAxisMaximum(preSettlementPrice + diff);
        left.setAxisMinimum(preSettlementPrice - diff);
        AxisBase right = chart.getAxisRight();
        right.setAxisMaximum(per);
        right.setAxisMinimum(-per);
    }

    private void setupChartListeners() {
        if (chart == null) return;
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x is the slot index, which equals the row index because points are added at
                // their row's position.
                int position = (int) e.getX();
                int l = (int) chart.getLowestVisibleX();
                int h2 = (int) chart.getHighestVisibleX();
                showDataAtIndex(position);
                if (callback == null) {
                    // The popup goes to the side away from the touch. For example, with visible x
                    // from 0 to 240, a touch at 200 is nearer the right edge, so the popup shows
                    // on the left.
                    if (h2 - position < position - l) {
                        showPopupAtPosition(1);
                    } else {
                        showPopupAtPosition(2);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                // A tap on empty space clears the highlight without firing the listener again and
                // closes the host's detail or the popup.
                chart.highlightValue(null, false);
                if (callback != null) {
                    callback.onDetailHidden();
                }
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Each finished gesture hides the detail, so the popup does not stay open after
                // the finger lifts.
                if (callback != null) {
                    callback.onDetailHidden();
                }
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
        });
    }

    private void initPopup() {
        // Without an activity no popup or text views are created, and showDataAtIndex would then
        // have no fields to fill.
        if (getActivity() == null) {
            return;
        }
        View pluginLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_timeline_chart_plugin_layout, null);
        timeText = pluginLayout.findViewById(R.id.time);
        labelText = pluginLayout.findViewById(R.id.labelText);
        priceText = pluginLayout.findViewById(R.id.price);
        changeText = pluginLayout.findViewById(R.id.change);
        percentText = pluginLayout.findViewById(R.id.percent);
        // The label text is chosen by the first matching id substring, in the order YK, JGJC,
        // NYJC, HLB, CHB. For HLB and CHB an id containing "ao" picks the second variant. Any
        // other id keeps the layout's own text.
        if (contractId.contains("YK")) {
            labelText.setText("即期进口");
        } else if (contractId.contains("JGJC")) {
            labelText.setText("合约价差");
        } else if (contractId.contains("NYJC")) {
            labelText.setText("内外价差");
        } else if (contractId.contains("HLB")) {
            if (contractId.contains("ao")) {
                labelText.setText("对西澳FOB比值");
            } else {
                labelText.setText("对LME3M比值");
            }
        } else if (contractId.contains("CHB")) {
            if (contractId.contains("ao")) {
                labelText.setText("对西澳FOB除汇比");
            } else {
                labelText.setText("对LME3M除汇比");
            }
        }

        popup = new PopupWindow(pluginLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    public void refresh() {
        // Runs only while the view exists and the chart is bound.
        if(!isAdded()||getView()==null||chart==null){
            return;
        }
        // connectSocket rebuilds the state and re-requests the timeline. clear() then drops the
        // chart data, so the next drawChart sees no data and builds and configures a new data set.
        connectSocket();
        if (null != chart) {
            chart.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped with the view, so pushes no longer reach a fragment whose chart
        // is gone.
        if (socketListener != null) {
            SocketManager.getInstance().unregister("webScoket_quo", socketListener);
            socketListener = null;
        }
        // Nulling the chart makes isReady false, so late HTTP or socket callbacks return without
        // touching destroyed views.
        chart = null;
        anchorView = null;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
