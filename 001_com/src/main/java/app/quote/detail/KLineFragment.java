/*
 * Shows a candlestick chart for one instrument and keeps it current from both HTTP pages and live
 * websocket quotes. On activity creation it reads the instrument id and line type from the
 * arguments, configures the CombinedChart, requests the first page through QuoteApi and registers
 * a socket listener whose ticks either extend the last candle or append a new one. quotationList,
 * candleEntries and dateLabels are kept index-aligned: position i in the list is the x value of
 * candle i and the key of its axis label. Dragging to the left edge fetches older pages, which are
 * prepended and re-indexed. Selecting a candle fills a popup or an external listener with its
 * prices and change figures.
 */
package app.quote.detail;

import com.lanlenix.R;
import android.graphics.Matrix;
import android.graphics.Paint;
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

import com.github.mikephil.charting.components.AxisBase;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.fragment.QuotationDetailFragment2;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ScreenUtils;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.ResultCallback;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import theme.ThemeUtils;

import com.github.mikephil.charting.highlight.Highlight;

import socket.SocketManager;
import socket.WebSocketListener;

import market.signal.ChangeFormatter;
import market.signal.ChartEntries;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Transformer;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class KLineFragment extends Fragment {
    /**
     * Page selector and paging state: 1 means a first load whose response replaces all data, 2 to
     * 10 are older pages requested while dragging, and -1 is set when an older page comes back
     * empty. The drag checks require 0 < loadType < 10, so paging stops after -1 or after page 10
     * has been requested.
     */
    public int loadType = 1;
    public final int pageSize = 200;
    /**
     * Passed to moveViewToXSync as lastIndex - 0.5 in setVisibleRange. It is set to size - 30
     * after a first load, to the response size after an older page, and to the new size when a
     * live candle is appended at the tail.
     */
    public int lastIndex = 0;
    /**
     * Index of the selected candle, or the highest visible x after a drag. It is set to the last
     * index after a first load.
     */
    public int centerIndex = 0;
    /**
     * True while an older-page request is in flight. This stops repeated drag events from issuing
     * more requests, and the reset task clears it.
     */
    public boolean loadingMore = false;
    /**
     * Last position applied by showPopup: 0 hidden, 1 at the anchor origin, 2 shifted right by
     * twice ScreenUtils.getPopupOffset().
     */
    public int popupType = 0;
    /**
     * When set, this receives the selected candle's data and hide events, and onValueSelected then
     * skips the popup.
     */
    public QuotationDetailFragment2.DetailsListener listener;
    public WebSocketListener socketListener;
    public Gson gson = new Gson();
    /**
     * Defaults to "1day". "1min" changes the labels and the live-merge rule, and updateLastCandle
     * ignores ticks for any other value.
     */
    public String lineType = "1day";
    public CombinedChart chart;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public CandleDataSet candleDataSet;
    public ArrayList<CandleEntry> candleEntries;
    /**
     * Maps an x index to its axis label. configureChart's x formatter reads it and shows "NONE"
     * for indices with no label.
     */
    public Map<Integer, String> dateLabels;
    /**
     * Read from the "id" argument. It is used for requests, for filtering socket messages and for
     * choosing number formats.
     */
    public String instrumentId;

    public KLineFragment() {
    }

    /**
     * Message 3 scrolls one step left and 4 one step right, and each reposts itself every 200 ms
     * until a touch-up, a cancel or onDestroy removes all messages. Message 5 refreshes the range
     * text after a pinch.
     */
    public Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3 || msg.what == 4) {
                if (msg.what == 3) {
                    scrollChart(true);
                } else if (msg.what == 4) {
                    scrollChart(false);
                }
                // The Looper recycles the delivered message after handleMessage returns, so the
                // repeat needs a freshly obtained one.
                Message repeat = Message.obtain();
                repeat.what = msg.what;
                sendMessageDelayed(repeat, 200);
            }
            if (msg.what == 5) {
                updateRangeText();
            }
        }
    };

    /**
     * A tap scrolls exactly one candle. Holding the button repeats through longPressHandler.
     */
    private void onLeftClick(View v) {
        scrollChart(true);
    }

    private void onRightClick(View v) {
        scrollChart(false);
    }

    /**
     * Post-scales the touch matrix by 1.2 horizontally around the right edge of the content area
     * (chart width minus right offset). The newest candles therefore stay anchored while fewer
     * candles fit.
     */
    private void onZoomInClick(View v) {
        Matrix newMatrix = chart.getViewPortHandler().getMatrixTouch();
        newMatrix.postScale(1.2f, 0f, chart.getViewPortHandler().getChartWidth() - chart.getViewPortHandler().offsetRight(), 0f);
        applyMatrix(newMatrix, chart);
        updateRangeText();
    }

    /**
     * Same pivot as zoom in, but a factor of 0.8 fits more candles. setVisibleRange's 5-to-500
     * limits still bound the result.
     */
    private void onZoomOutClick(View v) {
        Matrix newMatrix = chart.getViewPortHandler().getMatrixTouch();
        newMatrix.postScale(0.8f, 0f, chart.getViewPortHandler().getChartWidth() - chart.getViewPortHandler().offsetRight(), 0f);
        applyMatrix(newMatrix, chart);
        updateRangeText();
    }

    public View rootView;
    public View leftButton;
    public View rightButton;
    public View zoomInButton;
    public View zoomOutButton;
    public TextView rangeText;
    public TextView anchorView;
    public PopupWindow popupWindow;
    public TextView dateText;
    public TextView openText;
    public TextView lowText;
    public TextView closeText;
    public TextView highText;
    public TextView changeText;
    public TextView changeRateText;
    /**
     * Formats values to four decimals. configureChart applies it to the left axis only for ids
     * containing "HLB" or "CHB".
     */
    public IAxisValueFormatter axisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase info) {
            return NumUtils.formatFloatFour(value);
        }
    };

    /**
     * Starts a new bar from a tick: open, high, low and close all equal LastPrice, and the
     * datetime is TradingDay + " " + UpdateTime. The instrument id falls back to the fragment's
     * own id because mergeQuotations and updateInfo skip bars whose id is empty.
     */
    public final void appendRealtimeCandle(Quotation_details_two_bean.Qd_two_Data msg) {
        // The visible width is captured before adding, so it can be restored if the view follows
        // the new bar.
        float range = chart.getHighestVisibleX() - chart.getLowestVisibleX();
        Quotation_details_four_bean bean = new Quotation_details_four_bean();
        Quotation_details_four_bean.Quotation_details_four_beanData data = bean.new Quotation_details_four_beanData();
        data.open_price = msg.LastPrice;
        data.close_price = msg.LastPrice;
        data.highest_price = msg.LastPrice;
        data.lowest_price = msg.LastPrice;
        data.volume = msg.Volume;
        data.open_interest = msg.OpenInterest;
        data.datetime = msg.TradingDay + " " + msg.UpdateTime;
        data.instrument_id = StringUtils.isEmpty(msg.InstrumentID) ? instrumentId : msg.InstrumentID;
        quotationList.add(data);
        int index = quotationList.size() - 1;
        dateLabels.put(index, formatDateLabel(data));
        candleEntries.add(new CandleEntry(index, data.highest_price, data.lowest_price, data.open_price, data.close_price));
        // Passing true redraws without moving the viewport.
        updateChartData(true);
        // The view follows only when it already showed the tail. With 200 bars and the view ending
        // at x 199.5, the new size of 201 gives a threshold of 199.5, so the view follows. A view
        // ending at 150 stays put.
        if (chart.getHighestVisibleX() >= quotationList.size() - 1.5f) {
            lastIndex = quotationList.size();
            setVisibleRange(range);
        }
    }

    /**
     * Merges a response into quotationList, then rebuilds labels and candles from scratch, because
     * prepending shifts every index. A null or empty list returns at once and leaves loadType as
     * the caller set it.
     */
    public final void mergeQuotations(List<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // For older pages this is the response size, so the view lands where the previously first
        // bar now sits.
        lastIndex = list.size();
        // A first load replaces everything, and the last bar's close becomes the left axis's last
        // price.
        if (loadType == 1) {
            lastIndex = 0;
            quotationList.clear();
            chart.getAxisLeft().setLastPrice(list.get(list.size() - 1).close_price);
        }
        dateLabels.clear();
        candleEntries.clear();
        if (list.size() > 0) {
            int size = list.size();
            if (loadType == 1) {
                // Keeps server order and drops bars with an empty instrument id.
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(list.get(i).instrument_id)) {
                        quotationList.add(list.get(i));
                    }
                }
                // After a first load, the selection centre is the newest bar.
                centerIndex = quotationList.size() - 1;
            } else {
                // Walking backward and inserting at 0 keeps the block in order. A response [a,b,c]
                // before existing [d,e] gives [a,b,c,d,e].
                for (int i = size - 1; i > -1; i--) {
                    if (!StringUtils.isEmpty(list.get(i).instrument_id)) {
                        quotationList.add(0, list.get(i));
                    }
                }
            }
        }
        // X values are list positions, so every rebuild re-keys all labels and entries.
        for (int i = 0; i < quotationList.size(); i++) {
            Quotation_details_four_bean.Quotation_details_four_beanData item = quotationList.get(i);
            if (item != null) {
                dateLabels.put(i, formatDateLabel(item));
                candleEntries.add(new CandleEntry(i, item.highest_price, item.lowest_price, item.open_price, item.close_price));
            }
        }
        // Only a first load reaches here with 0. With 200 bars lastIndex becomes 170, which
        // together with updateChartData's width of 30 shows the newest 30 bars. With fewer than 30
        // bars the value is negative.
        if (lastIndex == 0) {
            lastIndex = quotationList.size() - 30;
        }
        // If filtering left nothing, the chart is emptied instead of drawing an empty data set.
        if (quotationList.size() == 0) {
            chart.clear();
        } else {
            updateChartData(false);
        }
    }

    /**
     * Inflates the detail layout and keeps its text views for updateInfo. The popup wraps its
     * content and closes on an outside touch. showPopup calls this lazily if the popup is missing.
     */
    public final void initPopupWindow() {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_k_line_content, null);
        dateText = content.findViewById(R.id.tv_pw_qd_time);
        openText = content.findViewById(R.id.tv_pw_qd_open);
        lowText = content.findViewById(R.id.tv_pw_qd_low);
        closeText = content.findViewById(R.id.tv_pw_qd_close);
        highText = content.findViewById(R.id.tv_pw_qd_high);
        changeText = content.findViewById(R.id.tv_pw_qd_close_change);
        changeRateText = content.findViewById(R.id.tv_pw_qd_close_changerate);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Builds the candle data set over candleEntries. Rising bars use the increasing colour and
     * falling bars the decreasing one, with filled bodies and shadows matching the body colour.
     * Per-candle values are hidden, but the last value is drawn. The value format has fixed '.'
     * and ',' separators, so its output does not follow the device locale.
     */
    public final void createCandleDataSet() {
        candleDataSet = new CandleDataSet(candleEntries, "");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setDecreasingColor(0xff41b158);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(0xffe94556);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(0xff979ba5);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawLastValue(true);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        candleDataSet.setValueFormat(new DecimalFormat("#0.0000", symbols));
        candleDataSet.setHighLightColor(ColorUtils2.getColor2(R.color.c_979BA5));
        candleDataSet.setHighPrecision(instrumentId.contains("HLB"));
    }

    /**
     * Requests page loadType of pageSize bars for instrumentId and lineType.
     */
    public final void requestQuotations() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    Quotation_details_four_bean resp = (Quotation_details_four_bean) response;
                    if (resp.code == 0 && resp.code == 0) {
                        // An empty older page sets loadType to -1, which disables further drag
                        // paging.
                        if (resp.data.size() == 0 && loadType != 1) {
                            loadType = -1;
                        }
                        mergeQuotations(resp.data);
                    }
                }
                // The reset task is queued whether or not the response was usable. This undoes the
                // touch lock set by the drag that triggered the request.
                chart.addViewportJob(createResetTouchTask());
            }

            @Override
            public void onError(VolleyError error) {
                // The error path also unlocks touch; without this a failed page would leave the
                // chart frozen.
                chart.addViewportJob(createResetTouchTask());
                Logger.info("url downLoadData error " + error.getMessage());
            }
        };
        QuoteApi.fetchKline(callback,
                instrumentId,
                lineType,
                loadType,
                pageSize,
                loadType == 1 ? new ResultCallback() {
                    @Override
                    public void onEntity(BaseEntity result) {
                        if (loadType == 1) {
                            Quotation_details_four_bean response = (Quotation_details_four_bean) result;
                        }
                    }
                } : null);
    }

    /**
     * Returns a task that clears loadingMore and re-enables touch. The null check covers a
     * callback that arrives after the chart reference is gone.
     */
    public final Runnable createResetTouchTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (chart != null) {
                    loadingMore = false;
                    chart.setTouchEnabled(true);
                }
            }
        };
    }

    /**
     * Derives an axis label from a datetime shaped like "yyyy-MM-dd HH:mm:ss". "1min" yields
     * "HH:mm:ss" and other types yield "yy-MM-dd". Strings of 11 to 16 characters always yield
     * characters 2 to 9, and strings of 10 or fewer are returned as they are. A null bean or empty
     * datetime gives "".
     */
    public final String formatDateLabel(Quotation_details_four_bean.Quotation_details_four_beanData bean) {
        if (bean == null || StringUtils.isEmpty(bean.datetime)) {
            return "";
        }
        if (bean.datetime.length() > 16) {
            switch(lineType) {
                case "1min":
                    return bean.datetime.substring(11);
                default:
                    return bean.datetime.substring(2, 10);
            }
        } else {
            return bean.datetime.length() > 10
                    ? bean.datetime.substring(2, 10)
                    : bean.datetime;
        }
    }

    /**
     * Hides the popup through showPopup(0), so popupType resets too. Passing true to
     * highlightValue also notifies the value-selected listener.
     */
    public void clearSelection() {
        if (popupWindow != null) {
            showPopup(0);
        }
        if (listener != null) {
            listener.onDetailHidden();
        }
        if (chart != null && chart.getHighlighted() != null) {
            chart.highlightValue(null, true);
        }
    }

    /**
     * Order matters: the chart is configured first, then fresh containers are created, because the
     * request's callback writes into them through mergeQuotations. The popup is built next and the
     * socket listener is registered under "webScoket_quo". reload unregisters the old listener
     * before calling this again.
     */
    public void initDataAndSubscribe() {
        configureChart();
        candleEntries = new ArrayList<>();
        dateLabels = new HashMap<>();
        quotationList = new ArrayList<>();
        requestQuotations();
        initPopupWindow();

        socketListener = new WebSocketListener() {
            @Override
            public void onMessage(String key, Object message) {
                // Only messages whose topic is WsSubscribe.CURRENT and whose itemid matches
                // instrumentId are used. Any parse failure or missing field drops that message
                // silently.
                try {
                    String jsonData = message.toString();
                    JSONObject object = new JSONObject(jsonData);
                    String topic = object.getString("topic");
                    String itemid = object.getString("itemid");
                    if (WsSubscribe.CURRENT.equals(topic) && itemid.equals(instrumentId)) {
                        WebscoketQuoCurrnetBean bean = gson.fromJson(jsonData, WebscoketQuoCurrnetBean.class);
                        if (bean.publishdata != null) {
                            // The axis last price is updated before the candle, so both reflect
                            // the same tick.
                            updateAxisMax(bean.publishdata);
                            updateLastCandle(bean.publishdata);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        };

        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

    /**
     * Needs rootView to be inflated, so onCreateView calls this right after inflating.
     */
    public final void findViews() {
        chart = rootView.findViewById(R.id.gc_qd_four1);
        anchorView = rootView.findViewById(R.id.anchor_view_0dcf);
        leftButton = rootView.findViewById(R.id.iv_chart_left);
        rightButton = rootView.findViewById(R.id.iv_chart_right);
        zoomInButton = rootView.findViewById(R.id.iv_chart_enlarge);
        zoomOutButton = rootView.findViewById(R.id.iv_chart_reduce);
        rangeText = rootView.findViewById(R.id.tv_range);
    }

    /**
     * Scrolls by exactly one candle width. The truncated first and ceiled last visible indices are
     * mapped to pixels, and the difference is divided by their count. For example, visible x 10.3
     * to 40.6 gives indices 10 and 41 and a range of 31; if those map to 100 and 720 px, the step
     * is 620 / 31 = 20 px. Missing data, NaN or infinite values, or a zero range make it return.
     */
    public final void scrollChart(boolean leftOrRight) {
        if (chart == null || chart.getData() == null || chart.getData().getEntryCount() <= 0) {
            return;
        }

        float lowestVisibleX = chart.getLowestVisibleX();
        float highestVisibleX = chart.getHighestVisibleX();
        if (Float.isNaN(lowestVisibleX) || Float.isNaN(highestVisibleX) || Float.isInfinite(lowestVisibleX) || Float.isInfinite(highestVisibleX)) {
            return;
        }

        int firstVisibleIndex = NumUtils.truncateToInt(lowestVisibleX);
        float lastVisibleIndex = NumUtils.ceilToInt(highestVisibleX);
        float visibleXRange = lastVisibleIndex - firstVisibleIndex;
        if (visibleXRange <= 0) {
            return;
        }

        Transformer transformer = chart.getTransformer(YAxis.AxisDependency.RIGHT);
        double firstPoint = transformer.getPixelForValues(firstVisibleIndex, 0).x;
        double lastPoint = transformer.getPixelForValues(lastVisibleIndex, 0).x;
        if (Double.isNaN(firstPoint) || Double.isNaN(lastPoint) || Double.isInfinite(firstPoint) || Double.isInfinite(lastPoint)) {
            return;
        }

        float offset = (float) ((lastPoint - firstPoint) * 1 / visibleXRange);
        if (Float.isNaN(offset) || Float.isInfinite(offset)) {
            return;
        }

        float targetX;
        Highlight[] highlights;
        if (leftOrRight) {
            // Scroll left (shows older content)
            Matrix matrix = chart.getViewPortHandler().getMatrixTouch();
            // A positive translation moves the content right, revealing older bars. An existing
            // highlight then shifts one index left if that index stays at or above 0.
            matrix.postTranslate(offset, 0);
            chart.getViewPortHandler().refresh(matrix, chart, true);

            if (chart.getHighlighted() != null) {
                highlights = chart.getHighlighted();
                for (Highlight h : highlights) {
                    targetX = h.getX() - 1;
                    if (targetX >= 0.0f) {
                        chart.highlightValue(targetX, 1, 0);
                    }
                }
            }
        } else {
            // Scroll right (shows newer content)
            Matrix matrix = chart.getViewPortHandler().getMatrixTouch();
            // A negative translation reveals newer bars. The highlight shifts one index right only
            // while it stays below the highest visible x.
            matrix.postTranslate(-offset, 0);
            chart.getViewPortHandler().refresh(matrix, chart, true);

            if (chart.getHighlighted() != null) {
                highlights = chart.getHighlighted();
                for (Highlight h : highlights) {
                    targetX = h.getX() + 1;
                    if (targetX < chart.getHighestVisibleX()) {
                        chart.highlightValue(targetX, 1, 0);
                    }
                }
            }
        }
    }

    /**
     * Setting minimum and maximum to the same value forces exactly range x units before the move.
     * The limits are widened afterwards, so user zoom stays between 5 and 500 bars.
     */
    public final void setVisibleRange(float range) {
        chart.setVisibleXRange(range, range);
        chart.moveViewToXSync(lastIndex - 0.5f);
        chart.setVisibleXRangeMaximum(500.0f);
        chart.setVisibleXRangeMinimum(5.0f);
    }

    /**
     * loadType returns to 1 so the response replaces data. Clearing sets the chart's data to null,
     * which makes the next updateChartData rebuild the data set over the new candleEntries list.
     */
    public void reload() {
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        loadType = 1;
        initDataAndSubscribe();
        chart.clear();
    }

    /**
     * refresh with true applies the matrix and redraws the chart.
     */
    public final void applyMatrix(Matrix newMatrix, Chart chart) {
        chart.getViewPortHandler().refresh(newMatrix, chart, true);
    }

    /**
     * Merges a tick into the newest bar, for "1day" and "1min" only. A daily tick belongs to that
     * bar when the bar's datetime starts with TradingDay; a different day on the daily chart
     * leaves the chart unchanged. A minute tick is compared to the bar's time through
     * ChartEntries.isSameSession, and a mismatch appends a new bar.
     */
    public final void updateLastCandle(Quotation_details_two_bean.Qd_two_Data msg) {
        if (msg == null || quotationList == null || quotationList.size() == 0 || candleEntries == null || candleEntries.size() == 0) {
            return;
        }

        Quotation_details_four_bean.Quotation_details_four_beanData lastItem =
                quotationList.get(quotationList.size() - 1);
        if (lastItem == null || StringUtils.isEmpty(lastItem.datetime)) {
            return;
        }

        boolean sameBar;
        if ("1day".equals(lineType)) {
            sameBar = lastItem.datetime.startsWith(msg.TradingDay);
        } else if ("1min".equals(lineType)) {
            // Characters from index 11 onward are the time part of "yyyy-MM-dd HH:mm:ss"; shorter
            // strings are compared whole.
            String currentTime = lastItem.datetime.length() > 11
                    ? lastItem.datetime.substring(11)
                    : lastItem.datetime;

            sameBar = ChartEntries.isSameSession(
                    instrumentId,
                    lineType,
                    currentTime,
                    msg.UpdateTime
            );

            if (!sameBar) {
                appendRealtimeCandle(msg);
                return;
            }
        } else {
            return;
        }

        if (sameBar) {
            // This local is the last list position, not the field used for placing the viewport.
            // It also indexes candleEntries, which relies on the two lists staying aligned.
            int lastIndex = quotationList.size() - 1;
            CandleEntry lastEntry = candleEntries.get(lastIndex);
            Quotation_details_four_bean.Quotation_details_four_beanData item =
                    quotationList.get(lastIndex);

            // Close takes the tick price while high and low only widen; open never changes. For a
            // bar with high 10 and low 8, a tick at 10.5 gives high 10.5, low 8 and close 10.5.
            float newPrice = msg.LastPrice;
            item.close_price = newPrice;
            if (item.highest_price < newPrice) {
                item.highest_price = newPrice;
            }
            if (item.lowest_price > newPrice) {
                item.lowest_price = newPrice;
            }
            // Volume and open interest are replaced with the tick's values, not added to.
            item.volume = msg.Volume;
            item.open_interest = msg.OpenInterest;

            lastEntry.setClose(newPrice);
            lastEntry.setHigh(item.highest_price);
            lastEntry.setLow(item.lowest_price);

            notifyChartChanged();
        }
    }

    /**
     * 统一通知图表数据变化
     */
    public final void notifyChartChanged() {
        // Each data layer recomputes its ranges before the combined data and the chart do, so
        // auto-scaling sees the edited high and low.
        if (chart.getData() != null && chart.getData().getLineData() != null) {
            chart.getData().getLineData().notifyDataChanged();
        }
        if (chart.getData() != null && chart.getData().getCandleData() != null) {
            chart.getData().getCandleData().notifyDataChanged();
        }
        if (chart.getCombinedData() != null) {
            chart.getCombinedData().notifyDataChanged();
        }

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Shows the visible x range truncated to an int followed by the suffix literal; a range of
     * 30.9 shows 30.
     */
    public void updateRangeText() {
        if (rangeText != null && chart != null) {
            Logger.info("refreshRange===" + (chart.getVisibleXRange()) + "天");
            rangeText.setText((int) chart.getVisibleXRange() + "天");
        }
    }

    public final void setListeners() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The selected entry's x is its list index because mergeQuotations builds entries
                // at list positions.
                centerIndex = (int) e.getX();
                int first = (int) chart.getLowestVisibleX();
                int last = (int) chart.getHighestVisibleX();
                // A detail failure, for example a datetime too short for updateInfo's substring,
                // is logged with the list size instead of breaking selection.
                try {
                    updateInfo(centerIndex);
                } catch (Exception error) {
                    Logger.info("显示问题 ：    erroeoroeoreoroeoreooroeo size " + quotationList.size());
                }
                if (listener == null) {
                    // The popup goes on the side away from the candle. With first 100, last 130
                    // and selection 125, 5 < 25 picks type 1; a selection at 105 picks type 2.
                    showPopup(last - centerIndex < centerIndex - first ? 1 : 2);
                }
            }

            @Override
            public void onNothingSelected() {
                // false avoids re-entering this callback.
                chart.highlightValue(null, false);
                if (listener != null) {
                    listener.onDetailHidden();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float x, float y) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                chart.getViewPortHandler().getMatrixTouch();
                // Loads older data when a drag reaches x 0. It stops the fling, advances the page,
                // locks touch and requests. Starting from 1, pages 2 to 10 can be requested, nine
                // in all.
                if (loadType > 0 && loadType < 10) {
                    if (chart.getLowestVisibleX() <= 0f && !loadingMore) {
                        ((BarLineChartTouchListener) chart.getOnTouchListener()).stopDeceleration();
                        ++loadType;
                        loadingMore = true;
                        chart.setTouchEnabled(false);
                        Logger.info("url变化 " + loadingMore + "   ");
                        requestQuotations();
                    }
                }
                centerIndex = (int) chart.getHighestVisibleX();
                // Hides the popup while dragging and records type 0.
                showPopup(0);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Logger.info("url " + loadingMore + "   ");
                // The same trigger runs at gesture end, so a fling that stops at the left edge
                // still loads a page.
                if (loadType > 0 && loadType < 10) {
                    if (chart.getLowestVisibleX() <= 0f && !loadingMore) {
                        ((BarLineChartTouchListener) chart.getOnTouchListener()).stopDeceleration();
                        ++loadType;
                        loadingMore = true;
                        chart.setTouchEnabled(false);
                        Logger.info("url变化 " + loadingMore + "   ");
                        requestQuotations();
                    }
                }
                centerIndex = (int) chart.getHighestVisibleX();
                // Dismissing here leaves popupType unchanged, so a later showPopup with the same
                // type re-shows it through the not-showing branch.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Each scale event posts another refresh 200 ms later, so the text catches up
                // after the pinch.
                longPressHandler.sendEmptyMessageDelayed(5, 200);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });

        leftButton.setOnClickListener(this::onLeftClick);
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());
                Message msg = Message.obtain();
                // A press held for 1000 ms starts repeats every 200 ms; holding for 2 s scrolls
                // about six steps. A touch-up or cancel removes every pending message, including a
                // queued range refresh.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        msg.what = 3;
                        longPressHandler.sendMessageDelayed(msg, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        longPressHandler.removeCallbacksAndMessages(null);
                        break;
                }
                // Returning false leaves the event to the view, so the click listener still
                // handles taps.
                return false;
            }
        });
        rightButton.setOnClickListener(this::onRightClick);
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("testtouch===" + event.getAction());
                Message msg = Message.obtain();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        msg.what = 4;
                        longPressHandler.sendMessageDelayed(msg, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        longPressHandler.removeCallbacksAndMessages(null);
                        break;
                }
                return false;
            }
        });
        zoomInButton.setOnClickListener(this::onZoomInClick);
        zoomOutButton.setOnClickListener(this::onZoomOutClick);
    }

    /**
     * Only moves the left axis's last-price marker to the tick price.
     */
    public final void updateAxisMax(Quotation_details_two_bean.Qd_two_Data bean) {
        chart.getAxisLeft().setLastPrice(bean.LastPrice);
    }

    /**
     * A first load shows 30 bars; other loads keep the current visible width, so paging does not
     * change the zoom.
     */
    public final void updateChartData(boolean isRealtime) {
        float visibleCount = loadType == 1 ? 30 : chart.getHighestVisibleX() - chart.getLowestVisibleX();

        // No data set yet, or data cleared by reload: build the data set and data fresh. Otherwise
        // the entries are rebound and the chart is notified.
        if (candleDataSet == null || chart.getCombinedData() == null) {
            chart.clear();

            createCandleDataSet();
            CandleData candleData = new CandleData(candleDataSet);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(candleData);
            chart.setData(combinedData);
        } else {
            candleDataSet.setValues(candleEntries);
            chart.getCombinedData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        }

        // Keeps the label count within the number of candles: two bars give two labels, and
        // growing past four restores four.
        if (chart.getXAxis().getLabelCount() == 4 && candleEntries.size() < 4) {
            chart.getXAxis().setLabelCount(candleEntries.size());
        } else if (chart.getXAxis().getLabelCount() < 4 && candleEntries.size() > 4) {
            chart.getXAxis().setLabelCount(4);
        }
        // Live ticks skip this so the user's view is not moved.
        if (!isRealtime) {
            setVisibleRange(visibleCount);
            updateRangeText();
        }
    }

    /**
     * Needs instrumentId and an attached context (requireContext). The setup drags and zooms only
     * horizontally, disables double-tap zoom and auto-scales Y to the visible candles.
     */
    public final void configureChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setHighLightMode(2);
        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setMinOffset(5);
        chart.setExtraTopOffset(5);
        chart.setExtraBottomOffset(5);
        chart.setDragYEnabled(false);
        chart.setmDrawWatermark(false);
        chart.setExtraLeftOffset(16);
        chart.setExtraRightOffset(16);
        chart.setDragYEnabled(false);
        chart.setmDrawWatermark(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole indices, and half a candle of padding at each end
        // keeps the first and last bodies from being clipped.
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(4, true);
        xAxis.enableGridDashedLine(6f, 3f, 1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceMin(0.5f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
                                      @Override
                                      public String getFormattedValue(float value, AxisBase axisInfo) {
                                          // The float position is truncated to a dateLabels key,
                                          // and any index without a stored label shows "NONE".
                                          String label = dateLabels.get((int) value);
                                          return label == null ? "NONE" : label;
                                      }
                                  }
        );
        xAxis.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
        // init runs before each getThemeColor call.
        ThemeUtils.init();
        xAxis.setGridColor(ThemeUtils.getThemeColor(requireContext(), R.color.base_line_color));

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setLabelCount(4, true);
        if (instrumentId.contains("HLB") || instrumentId.contains("CHB")) {
            axisLeft.setValueFormatter(axisFormatter);
        }
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.enableGridDashedLine(6f, 3f, 1f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setXOffset(-10f);
        axisLeft.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
        ThemeUtils.init();
        axisLeft.setGridColor(ThemeUtils.getThemeColor(requireContext(), R.color.base_line_color));
        axisLeft.setDrawZeroLine(true);

        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Clamps the index into the list, so 205 with 200 bars becomes 199 and -3 becomes 0. Bars
     * without an instrument id are skipped.
     */
    public final void updateInfo(int index) {
        Logger.info("显示问题 ：  " + index + "   size " + quotationList.size());
        if (quotationList.size() > 0) {
            index = index > quotationList.size() - 1 ? quotationList.size() - 1 : index;
            index = index < 0 ? 0 : index;
            Quotation_details_four_bean.Quotation_details_four_beanData data = quotationList.get(index);
            if (StringUtils.isEmpty(data.instrument_id)) {
                return;
            }

            // Colours come from signed differences: open against previous settlement, close
            // against open, and change against previous settlement. High and low reuse the
            // increasing and decreasing candle colours.
            openText.setTextColor(ChangeFormatter.changeTint(data.open_price - data.pre_settlement_price));
            closeText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.open_price));
            highText.setTextColor(0xffe94556);
            lowText.setTextColor(0xff41b158);
            changeText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));
            changeRateText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));

            if (instrumentId.contains("HLB")) {
                openText.setText(NumUtils.formatFloatFour(data.open_price));
                closeText.setText(NumUtils.formatFloatFour(data.close_price));
                highText.setText(NumUtils.formatFloatFour(data.highest_price));
                lowText.setText(NumUtils.formatFloatFour(data.lowest_price));
            } else {
                openText.setText(NumUtils.formatDoubleShort(data.open_price));
                closeText.setText(NumUtils.formatDoubleShort(data.close_price));
                highText.setText(NumUtils.formatDoubleShort(data.highest_price));
                lowText.setText(NumUtils.formatDoubleShort(data.lowest_price));
            }

            if (instrumentId.contains("HLB")) {
                changeText.setText(NumUtils.formatSignedByMode(1, data.close_price - data.pre_settlement_price));
                // Rate = (close - previous settlement) / |previous settlement| * 100, or 0 when
                // settlement is 0. Settlement 50 and close 51 give a change of 1 and a rate of 2
                // followed by "%".
                changeRateText.setText(NumUtils.formatSignedByMode(0, data.pre_settlement_price == 0 ? 0 : (data.close_price - data.pre_settlement_price) / Math.abs(data.pre_settlement_price) * 100) + "%");
            } else {
                changeText.setText(NumUtils.formatSignedByMode(0, data.close_price - data.pre_settlement_price));
                changeRateText.setText(NumUtils.formatSignedByMode(0, data.pre_settlement_price == 0 ? 0 : (data.close_price - data.pre_settlement_price) / Math.abs(data.pre_settlement_price) * 100) + "%");
            }
            // "1min" shows characters 5 to 15 ("MM-dd HH:mm") and other types show "yy-MM-dd". The
            // datetime must be at least 16 or 10 characters long respectively.
            if (lineType.equals("1min")) {
                dateText.setText("" + data.datetime.substring(5, 16));
            } else {
                dateText.setText("" + data.datetime.substring(2, 10));
            }

            if (listener != null) {
                listener.onDetailReceived(data);
            }
        }
    }

    /**
     * Arguments are read before initDataAndSubscribe because configureChart and the request use
     * instrumentId and lineType. setListeners comes after, once the chart is configured.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments() != null) {
            this.instrumentId = this.getArguments().getString("id");
            this.lineType = this.getArguments().getString("lineType", "1day");
        }
        initDataAndSubscribe();
        setListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must follow the inflate because it searches rootView.
        this.rootView = inflater.inflate(R.layout.ui_title_pager, null);
        findViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending repeat-scroll and range-refresh messages, so none run after destruction.
        if (longPressHandler != null) {
            longPressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Live updates stop with the view; only initDataAndSubscribe registers the listener again.
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
    }

    /**
     * A listener set before any selection replaces the popup for selected candles.
     */
    public void setListener(QuotationDetailFragment2.DetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Type 0 dismisses, 1 shows at the anchor and 2 shows shifted right by twice the popup offset.
     * A new type dismisses first so the popup moves. The same type only re-shows a popup dismissed
     * elsewhere. Nothing happens while the activity is finishing.
     */
    public final void showPopup(int type) {
        if (popupWindow == null) {
            initPopupWindow();
        }
        if (popupWindow == null || getActivity().isFinishing()) {
            return;
        }

        if (popupType != type) {
            popupType = type;
            if (type == 2) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset() * 2, 0);
            } else if (type == 1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (!popupWindow.isShowing()) {
            if (popupType == 2) {
                popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset() * 2, 0);
            } else if (popupType == 1) {
                popupWindow.showAsDropDown(anchorView, 0, 0);
            }
        }
    }
}
