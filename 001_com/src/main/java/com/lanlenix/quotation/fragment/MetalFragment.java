/*
 * Shows a futures price curve with one point per listed contract, drawn against three flat spot
 * reference lines (average, high and low), with a popup for the tapped contract and live prices
 * from a socket. Loading is a chain of three requests. loadQuotations fills items and
 * priceEntries, and its handler calls loadFcrvCurve. That handler calls loadSpotCategory, which
 * builds the reference lines, draws the chart and resubscribes to realtime quotes. items and
 * priceEntries are filled together, so element i of each belongs to the same contract, drawn at
 * chart x = i + 1; socket updates patch those entries in place.
 */
package com.lanlenix.quotation.fragment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVDataInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.SpotCategoryInfo;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.quotation.activity.QuotationFcrvLandActivity;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.MessageDialog4;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import app.api.QuotationApi;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.chart.CombinedChartConfigurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.adapter.QuoteAdapter;

import app.ui.binding.ChartPanelBinding;
import com.lanlenix.quotation.other.MetalInfoPopupBinding;

import rx.subscriptions.CompositeSubscription;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import socket.SocketManager;
import socket.WebSocketListener;

import app.request.ApiResponse;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class MetalFragment extends BaseFragment {
    public Gson gson = new Gson();
    public ChartPanelBinding binding;
    /**
     * Keys the curve request and the match in handleFcrvResponse; updateItem compares against it
     * to decide whether to reload.
     */
    public String itemName = "";
    /**
     * Passed to the quotation request, split into subscribeIds once quotes arrive, and checked for
     * "ps" to choose scaled spot values.
     */
    public String itemIds = "";
    public PopupWindow popup;
    /**
     * Holds the quote and curve request subscriptions so onDestroy can cancel any still pending.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Latest socket quote; set only by onWebSocketMessage just before applyRealtimePrice reads it.
     */
    public Quotation_details_two_bean.Qd_two_Data currentData;
    public List<String> subscribeIds;
    /**
     * Maps chart x to a label: keys 1..n are contract names and key 0 is a blank first slot, so
     * its size is n + 1, which also sets how many x positions the reference lines and seek bar
     * cover.
     */
    public Map<Integer, String> categoryLabels = new HashMap<>();
    /**
     * Index into items of the contract last chosen on the chart; applyRealtimePrice reuses it to
     * refresh the popup.
     */
    public int selectedIndex = 0;
    public MessageDialog4 loadingDialog;
    public CombinedChartConfigurator chartHelper;

    public MetalInfoPopupBinding popupBinding;
    public ArrayList<Entry> priceEntries;
    public ArrayList<Entry> avgEntries;
    public ArrayList<Entry> highEntries;
    public ArrayList<Entry> lowEntries;
    /**
     * Parallel to priceEntries: element i is the contract drawn at x = i + 1.
     */
    public ArrayList<QuoteAdapter.QuoteItem> items;
    /**
     * Last height given to the chart; -1 until adjustChartHeight first sets one, so the first pass
     * always applies.
     */
    public int chartHeight = -1;
    /**
     * Set in onPause so onResume resubscribes only after a real pause, not on the first resume.
     */
    public boolean paused = false;
    /**
     * Axis bounds: set from spot prices, then widened by showContracts to cover every contract
     * price.
     */
    public float highPrice = 0, lowPrice = 0, avgPrice = 0;
    public WebSocketListener webSocketListener;
    /**
     * Read from arguments; in landscape the portrait rows are hidden and the exit button shown
     * once spot data is handled.
     */
    public boolean isLand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: readArguments starts the first load and needs binding.chart for the chart
        // helper, and bindListeners reads isLand, which readArguments sets.
        binding = ChartPanelBinding.inflate(getLayoutInflater());
        setupLayout();
        readArguments();
        bindListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any quote or curve request still pending so their handlers are not delivered
        // after destruction.
        disposables.unsubscribe();
        if(SocketManager.getInstance()!=null){
            // Uses the same listener instance that bindListeners registered, so that registration
            // is the one removed.
            SocketManager.getInstance().unregister("webScoket_quo", webSocketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Drops every CURRENT_SIMPLE subscription while hidden; popup and highlight are cleared
        // since their positions are stale on return.
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
        if (popup != null && popup.isShowing()) popup.dismiss();
        binding.chart.highlightValue(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Unsubscribing first keeps the ids from being subscribed twice.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribeIds);
        }
    }


    /**
     * Keeps panning inside the data: a left edge below 0 snaps back to 0, and a right edge past
     * the x span moves the view so its width ends at the span. Example: xMin 0, xMax 10, visible 7
     * to 12 gives max 10 and moveViewToX(10 - 5) = 5. The seek bar gets the left edge read before
     * any move.
     */
    public final void clampVisibleRange() {
        float lower = binding.chart.getLowestVisibleX();
        float upper = binding.chart.getHighestVisibleX();
        if (lower < 0) binding.chart.moveViewToX(0);
        float max = binding.chart.getXChartMax() - binding.chart.getXChartMin();
        if (upper > max) binding.chart.moveViewToX(max - (upper - lower));
        binding.seekTextView.setProgress((int) lower);
    }

    public final void setupLayout() {
        initPopup();
        // 50 dp converted to pixels for the current screen density.
        int bottomPad = DensityUtils.dp2px(requireContext(), 50);
        binding.getRoot().setPadding(
                binding.getRoot().getPaddingLeft(),
                binding.getRoot().getPaddingTop(),
                binding.getRoot().getPaddingRight(),
                bottomPad
        );
        // Re-fits the chart whenever the root changes size; the post runs the first fit after the
        // initial layout, when heights are known.
        binding.getRoot().addOnLayoutChangeListener(this::onLayoutChanged);
        binding.getRoot().post(this::adjustChartHeight);
    }


    private void onLayoutChanged(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // Only real size changes re-run the fit; moves that keep width and height are ignored.
        if ((r - l) != (oldR - oldL) || (b - t) != (oldB - oldT)) {
            adjustChartHeight();
        }
    }

    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            if (popup != null && popup.isShowing()) popup.dismiss();
            binding.chart.highlightValue(null);
        }
    }

    public void onRefreshRequested(boolean showLoading) {
        // Restarts the whole request chain from the quotation step.
        loadQuotations();
    }

    public void updateItem(int index, String name, boolean canEavher, String ids, int subIndex, String type) {
        // Empty ids are ignored; a reload happens only when the name differs from the current one,
        // so the same name with other ids keeps the old data.
        if (StringUtils.isEmpty(ids)) return;
        // The popup is dismissed whenever a non-empty id string arrives, even if no reload
        // follows.
        if (popup != null) popup.dismiss();
        if (!itemName.equals(name)) {
            itemName = name;
            itemIds = ids;
            loadQuotations();
        }
    }

    private void finishActivity(View view) {
        requireActivity().finish();
    }

    private void openLandscapeActivity(View view) {
        QuotationFcrvLandActivity.Companion.start(requireContext(), itemName, itemIds);
    }

    private void showLoadingDialog(View view) {
        // Created on the first click and reused afterwards.
        if (loadingDialog == null) {
            String dialogText = getResources().getString(R.string.app_key20);
            loadingDialog = new MessageDialog4(requireContext(), dialogText, true);
        }
        loadingDialog.show();
    }

    private void moveToX(int pos) {
        // Popup and highlight are cleared first because they point at the old scroll position.
        if (popup != null && popup.isShowing()) popup.dismiss();
        binding.chart.highlightValue(null);
        binding.chart.moveViewToX(pos);
        binding.chart.invalidate();
    }

    private void postMoveToX(int pos) {
        // Delays the move by 200 ms after a seek-bar change.
        new Handler().postDelayed(() -> moveToX(pos), 200);
    }

    private void zoomIn(View v) {
        // Scales the touch matrix horizontally by 1.2 about the right edge of the content area
        // (chart width minus right offset), so the rightmost contracts stay in place; refresh
        // applies the matrix to the chart.
        Matrix m = chartHelper.getChart().getViewPortHandler().getMatrixTouch();
        m.postScale(1.2f, 0, chartHelper.getChart().getViewPortHandler().getChartWidth() -
                chartHelper.getChart().getViewPortHandler().offsetRight(), 0);
        chartHelper.getChart().getViewPortHandler().refresh(m, chartHelper.getChart(), false);
        chartHelper.getChart().postInvalidate();
    }

    private void zoomOut(View v) {
        // Same as zoomIn with factor 0.8, so a zoom in followed by a zoom out gives 1.2 * 0.8 =
        // 0.96 rather than exactly undoing it.
        Matrix m = chartHelper.getChart().getViewPortHandler().getMatrixTouch();
        m.postScale(0.8f, 0, chartHelper.getChart().getViewPortHandler().getChartWidth() -
                chartHelper.getChart().getViewPortHandler().offsetRight(), 0);
        chartHelper.getChart().getViewPortHandler().refresh(m, chartHelper.getChart(), false);
        chartHelper.getChart().postInvalidate();
    }

    private void onWebSocketMessage(String topic, Object json) {
        // Any failure here, from bad JSON to a missing field, is caught and logged, so one bad
        // message does not stop later ones.
        try {
            String data = json.toString();
            org.json.JSONObject o = new org.json.JSONObject(data);
            if (o.opt("topic") != null) {
                String topicId = o.getString("topic");
                // Only the CURRENT_SIMPLE topic carries quotes; other topics are parsed and
                // dropped.
                if (WsSubscribe.CURRENT_SIMPLE.equals(topicId)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(data, WebscoketQuoCurrnetBean.class);
                    currentData = bean.publishdata;
                    applyRealtimePrice();
                }
            }
        } catch (Exception e) {
            Logger.error("error 解析异常" + e.getMessage());
        }
    }

    public final void showInfoAt(int idx) {
        // Clamps the index into 0..size-1 so a stale selectedIndex after a reload still picks a
        // row; for example 7 with 5 items becomes 4. The spot rows are copied from the texts
        // loadSpotCategory filled.
        if (idx > items.size() - 1) idx = items.size() - 1;
        if (idx < 0) idx = 0;
        QuoteAdapter.QuoteItem info = items.get(idx);
        popupBinding.labelThree.setText(info.name);
        popupBinding.labelOne.setText(info.time);
        popupBinding.labelTwo.setText(NumUtils.formatPrice(info.lastPrice));
        popupBinding.labelSeven.setText(binding.textThree.getText());
        popupBinding.labelEight.setText(binding.textFive.getText());
        popupBinding.labelNine.setText(binding.textSix.getText());
    }

    public final void showMarker(Entry e, int pos) {
        if (popup == null) initPopup();
        if (popup == null) return;
        // Only the x pixel is used; the popup sits beside the point at vertical offset 0.
        MPPointD p = binding.chart.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        float[] arr = new float[]{(float) p.x, (float) p.y};
        // pos 2 places the popup 20 px right of the point, offset from the left; pos 1 places it
        // 20 px left of the point, offset measured from the right edge; any other value just hides
        // it.
        switch (pos) {
            case 2:
                if (popup.isShowing()) popup.dismiss();
                popup.showAtLocation(binding.chart, Gravity.LEFT,
                        (int) arr[0] + 20, 0);
                break;
            case 1:
                if (popup.isShowing()) popup.dismiss();
                popup.showAtLocation(binding.chart, Gravity.RIGHT,
                        binding.chart.getWidth() - (int) arr[0] + 20, 0);
                break;
            default:
                if (popup != null) popup.dismiss();
                break;
        }
    }

    public final void initPopup() {
        // No popup is built while detached; showMarker retries later.
        if (getActivity() == null) return;
        popupBinding = MetalInfoPopupBinding.inflate(getLayoutInflater());
        popup = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so touches keep reaching the chart while the
        // popup shows.
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
    }

    // - 主数据逻辑
    public final void loadQuotations() {
        binding.chart.setNoDataText("数据加载中...");
        // Results go to handleQuoteResponse, which continues the chain; errors set the empty-data
        // text.
        disposables.add(QuotationApi.getInstrumentDetails(itemIds, false)
                .subscribe(this::handleQuoteResponse, this::onLoadError));
    }

    public final void applyRealtimePrice() {
        // A zero price is ignored, matching handleQuoteResponse, which never plots zero prices.
        if (currentData.LastPrice == 0) return;
        int s = items.size();
        ILineDataSet data = binding.chart.getLineData().getDataSetByIndex(0);
        for (int i = 0; i < s; i++) {
            // Linear search by instrument id; since items and priceEntries are parallel, the same
            // i updates the plotted point, and only the first match changes.
            if (!items.get(i).instrumentId.equals(currentData.InstrumentID)) continue;
            QuoteAdapter.QuoteItem item = items.get(i);
            if (item.lastPrice != currentData.LastPrice) item.lastPrice = currentData.LastPrice;
            item.time = currentData.action_time;
            priceEntries.get(i).setY(currentData.LastPrice);
            // The data, the chart and the view are each told in turn so the new y is recalculated
            // into the axes and then redrawn.
            binding.chart.getCombinedData().notifyDataChanged();
            binding.chart.notifyDataSetChanged();
            binding.chart.invalidate();
            break;
        }
        // Refreshes the popup text even when the update was for another contract.
        showInfoAt(selectedIndex);
    }

    private void handleQuoteResponse(ApiResponse apiResponse) {
        // The previous load is reset before parsing, so a failed or empty answer leaves empty
        // lists and stops the chain.
        categoryLabels = new HashMap<>();
        priceEntries.clear();
        items.clear();
        // subscribeIds follows the requested ids even when the answer is rejected below.
        subscribeIds = ListUtils.split(itemIds);
        Quotation_details_two_bean response = (Quotation_details_two_bean) apiResponse.data;
        if (response.code != 0 || response.data == null || response.data.length <= 0) return;
        int idx = 0;
        for (Quotation_details_two_bean.Qd_two_Data datum : response.data) {
            if (datum.Typename.equals("")) continue;
            QuoteAdapter.QuoteItem item = new QuoteAdapter.QuoteItem();
            item.instrumentId = datum.InstrumentID;
            item.mainInstrumentId = datum.IsMainInstrumentID;
            item.name = datum.Typename;
            item.time = datum.TradingDay + " " + datum.UpdateTime;
            item.lastPrice = datum.LastPrice;
            item.showFlag = datum.show_flag;
            // Change against the previous settlement, and its percentage: last 105, previous 100
            // gives change 5 and rate 5 / 100 * 100 = 5. A zero last price forces change 0; a zero
            // previous settlement forces rate 0 instead of dividing by zero.
            item.change = datum.LastPrice - datum.PreSettlementPrice;
            if (datum.LastPrice == 0) item.change = 0;
            if (datum.PreSettlementPrice == 0) {
                item.changeRate = 0;
            } else {
                item.changeRate = item.change / Math.abs(datum.PreSettlementPrice) * 100;
            }
            // Only shown contracts with a price are plotted; idx is pre-incremented and counts
            // only these, so three plotted contracts out of five get x 1, 2, 3.
            if (datum.show_flag && datum.LastPrice != 0) {
                categoryLabels.put(++idx, datum.Typename);
                items.add(item);
                priceEntries.add(new Entry(idx, datum.LastPrice));
            }
        }
        // Key 0 is the blank label for the slot left of the first contract.
        categoryLabels.put(0, "");
        // Runs after the quotes so categoryLabels is complete when the spot lines are built.
        loadFcrvCurve();
    }

    private void onLoadError(Throwable e) {
        binding.chart.setNoDataText("暂无数据");
        e.printStackTrace();
    }

    public final void resubscribe() {
        // Subscribes only while the fragment is marked visible to the user; unsubscribing first
        // avoids duplicates.
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribeIds);
        }
    }

    // - 数值标签格式化
    public static String formatValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Signature matches the chart library's value formatter so it can be passed as a method
        // reference for the contract labels.
        return NumUtils.formatNumber(0, value);
    }

    /** Widens the axis bounds to every contract price, then draws the contracts with the reference lines. */
    private void showContracts() {
        for (int i = 0; i < priceEntries.size(); i++) {
            if (highPrice < priceEntries.get(i).getY())
                highPrice = priceEntries.get(i).getY();
            if (lowPrice > priceEntries.get(i).getY())
                lowPrice = priceEntries.get(i).getY();
        }
        // Seek bar and chart both use n + 1 x positions: the blank slot plus one per contract.
        binding.seekTextView.setMaxContract(categoryLabels, categoryLabels.size());
        chartHelper.showChart(
                createDataSet(), categoryLabels, categoryLabels.size(),
                true, true, highPrice, lowPrice, isLand);
    }

    /**
     * Contract line is added first, so it is data set 0, the one applyRealtimePrice reads; the
     * three reference lines plot on the right axis with highlight off, so taps select only
     * contract points.
     */
    public final CombinedData createDataSet() {
        // 现货均价线
        LineDataSet avgSet = new LineDataSet(avgEntries, "现货均价线");
        avgSet.setDrawIcons(false);
        avgSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        avgSet.setDrawValues(false);
        avgSet.setLineWidth(1.0f);
        avgSet.setColor(ColorUtils2.getColor2(R.color.yellow2));
        avgSet.setDrawLastValue(false);
        avgSet.setDrawCircles(false);
        avgSet.setHighlightEnabled(false);
        avgSet.setDrawHorizontalHighlightIndicator(false);
        // 现货最高价线
        LineDataSet highSet = new LineDataSet(highEntries, "现货最高价线");
        highSet.enableDashedLine(10, 5, 0);
        highSet.setDrawIcons(false);
        highSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        highSet.setDrawValues(false);
        highSet.setLineWidth(1.0f);
        highSet.setColor(ColorUtils2.getColor2(R.color.cl_ff3c5c));
        highSet.setDrawLastValue(false);
        highSet.setDrawCircles(false);
        highSet.setHighlightEnabled(false);
        highSet.setDrawHorizontalHighlightIndicator(false);
        // 现货最低价线
        LineDataSet lowSet = new LineDataSet(lowEntries, "现货最低价线");
        lowSet.setDrawIcons(false);
        lowSet.enableDashedLine(10, 5, 0);
        lowSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lowSet.setDrawValues(false);
        lowSet.setLineWidth(1.0f);
        lowSet.setColor(ColorUtils2.getColor2(R.color.cl_65ca6f));
        lowSet.setDrawLastValue(false);
        lowSet.setDrawCircles(false);
        lowSet.setHighlightEnabled(false);
        lowSet.setDrawHorizontalHighlightIndicator(false);
        // 期货合约价格线
        LineDataSet otherSet = new LineDataSet(priceEntries, "期货合约价格线");
        otherSet.setDrawIcons(false);
        otherSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        otherSet.setLineWidth(1.0f);
        otherSet.setDrawLastValue(false);
        otherSet.setValueTextSize(10f);
        // Theme value 1 selects a separate label and highlight color; every other value uses the
        // default pair.
        if (SpUtils.getInt("theme")==1){
            otherSet.setHighLightColor(ColorUtils2.getColor2(R.color.darkTextSub2));
            otherSet.setValueTextColor(ColorUtils2.getColor2(R.color.darkTextSub2));
        }else {
            otherSet.setValueTextColor(ColorUtils2.getColor2(R.color.cl_ff656d7b));
            otherSet.setHighLightColor(ColorUtils2.getColor2(R.color.cl_ff656d7b));
        }
        otherSet.setDrawValues(true);
        otherSet.setValueFormatter(MetalFragment::formatValue);
        otherSet.setHighlightEnabled(true);
        otherSet.setDrawHorizontalHighlightIndicator(false);
        otherSet.setCircleColor(ColorUtils2.getColor2(R.color.cl_fffff9f0));
        otherSet.setColors(ColorUtils2.getColor2(R.color.cl_fffff9f0));
        otherSet.setMode(LineDataSet.Mode.LINEAR);
        otherSet.setDrawCircles(true);
        CombinedData data = new CombinedData();
        // Data set order here fixes the indexes used elsewhere: contracts 0, then average, high,
        // low.
        data.setData(new LineData(otherSet, avgSet, highSet, lowSet));
        return data;
    }

    // - FCRV曲线请求
    public final void loadFcrvCurve() {
        // Errors are only logged, so the spot step and chart drawing do not run.
        disposables.add(QuotationApi.getFcrvInfo(itemName, false)
                .subscribe(this::handleFcrvResponse, MetalFragment::logError));
    }

    public static void logError(Throwable t) {
        t.printStackTrace();
    }

    private void handleFcrvResponse(ApiResponse responseBody) {
        FCRVInfo res = (FCRVInfo) responseBody.data;
        // A failed or empty answer stops the chain: no chart is drawn and no resubscribe happens.
        if (res.code != 0 || res.getData() == null || res.getData().size() <= 0) return;
        String spotId = "";
        for (FCRVDataInfo d : res.getData()) {
            // The first entry whose instrument id equals itemName supplies the spot id and titles;
            // if none matches, the titles keep their old text.
            if (!d.getInstrument_id().equals(itemName)) continue;
            spotId = d.getSpot_id();
            binding.textOne.setText(d.getMetal_name() + "远期价格曲线");
            binding.textTwo.setText(d.getMetal_name() + "远期曲线");
            binding.textEight.setText(d.getMetal_name() + "远期曲线");
            break;
        }
        // Runs whether or not an entry matched.
        loadSpotCategory(spotId);
    }

    public final void loadSpotCategory(String id) {
        // Cleared before the request so repeated loads do not append to the previous lines.
        avgEntries.clear();
        highEntries.clear();
        lowEntries.clear();
        QuoteApi.fetchLatestPrice(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                SpotCategoryPriceData response = (SpotCategoryPriceData) data;

                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    binding.secondLayout.setVisibility(View.VISIBLE);
                    // Only the first block is used.
                    SpotCategoryInfo block = response.getData().get(0);
                    binding.textSeven.setText(block.getProduct_info().getProduct_name());
                    // With "ps" in itemIds, texts and line values both come from the raw prices
                    // times 1000, so labels and lines agree; otherwise texts use the answer's
                    // display strings.
                    if (itemIds.contains("ps")) {
                        binding.textThree.setText(NumUtils
                                .formatPrice(block.getPrice_detail().getAverage() * 1000f));
                        binding.textFive.setText(NumUtils
                                .formatPrice(block.getMin_max_price().getHigh() * 1000f));
                        binding.textSix.setText(NumUtils
                                .formatPrice(block.getMin_max_price().getLow() * 1000f));
                    } else {
                        binding.textThree.setText(block.getPrice_detail().getAverage_show());
                        binding.textFive.setText(block.getMin_max_price().getHigh_show());
                        binding.textSix.setText(block.getMin_max_price().getLow_show());
                    }
                    binding.textFour.setText(block.getPrice_detail().getRenew_date());
                    // Raw values first, replaced by the scaled ones in the "ps" case below.
                    highPrice = block.getMin_max_price().getHigh();
                    lowPrice = block.getMin_max_price().getLow();
                    avgPrice = block.getPrice_detail().getAverage();
                    if (itemIds.contains("ps")) {
                        highPrice = block.getMin_max_price().getHigh() * 1000f;
                        lowPrice = block.getMin_max_price().getLow() * 1000f;
                        avgPrice = block.getPrice_detail().getAverage() * 1000f;
                    }
                    // One point per x from 0 to n, so each flat line spans the blank slot and
                    // every contract: 3 contracts give labels size 4 and points at x 0 to 3.
                    for (int i = 0; i < categoryLabels.size(); i++) {
                        avgEntries.add(new Entry(i, avgPrice));
                        highEntries.add(new Entry(i, highPrice));
                        lowEntries.add(new Entry(i, lowPrice));
                    }
                    showContracts();
                } else {
                    binding.secondLayout.setVisibility(View.GONE);
                }

                // Applied after the spot-row visibility so landscape overrides it.
                if (isLand) {
                    binding.secondLayout.setVisibility(View.GONE);
                    binding.seekTextView.setVisibility(View.GONE);
                    binding.imageView6.setVisibility(View.GONE); //横屏按钮
                    binding.firstLayout.setVisibility(View.GONE);
                    binding.thirdLayout.setVisibility(View.VISIBLE);
                    binding.imageView5.setVisibility(View.VISIBLE); //全屏退出按钮
                    binding.secondDivider.setVisibility(View.VISIBLE);
                    binding.textOne.setCompoundDrawables(null, null, null, null);
                }

                // 调整图表高度
                View rootView = binding.getRoot();
                // Posted so the fit measures views after the visibility changes above take effect.
                rootView.post(() -> adjustChartHeight());
                // 重置行情订阅
                resubscribe();

            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                // Without spot prices the contracts are still drawn, on an axis their own prices
                // span. The rest is laid out as for an empty answer (landscape included, then the
                // realtime subscription); in portrait the spot row stays shown, as before.
                if (priceEntries.isEmpty()) {
                    binding.chart.setNoDataText("暂无数据");
                    binding.chart.invalidate();
                } else {
                    // Example: contract prices 10, 12, 9 start both bounds at 10, and
                    // showContracts widens them to 12 and 9.
                    highPrice = priceEntries.get(0).getY();
                    lowPrice = highPrice;
                    showContracts();
                }
                onSuccess(null);
                if (!isLand) binding.secondLayout.setVisibility(View.VISIBLE);
            }
        }, id);
    }

    // - 读取参数
    public final void readArguments() {
        // The lists are created before loadQuotations so the response handlers can clear and fill
        // them.
        itemName = getArguments().getString("itemname");
        itemIds = getArguments().getString("itemids");
        isLand = getArguments().getBoolean("isLand");
        items = new ArrayList<>();
        avgEntries = new ArrayList<>();
        highEntries = new ArrayList<>();
        lowEntries = new ArrayList<>();
        priceEntries = new ArrayList<>();
        chartHelper = new CombinedChartConfigurator(requireContext(), binding.chart);
        chartHelper.initChart();
        loadQuotations();
    }

    public final void adjustChartHeight() {
        // Skips when the view or context is gone or the parent is not laid out yet.
        if (binding == null || binding.chart == null || getContext() == null) return;
        ViewGroup parent = (ViewGroup) binding.chart.getParent();
        if (parent == null || parent.getHeight() <= 0) return;
        // The chart gets what the parent has left: its height minus padding, each visible
        // sibling's measured height and margins, and the chart's own margins. Example: parent
        // 1000, padding 20 + 30, one sibling 200 with margins 10 + 10 gives 1000 - 270 = 730.
        int totalUsed = parent.getPaddingTop() + parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // GONE children take no space; INVISIBLE ones still count.
            if (child == binding.chart || child.getVisibility() == View.GONE) continue;
            totalUsed += child.getMeasuredHeight();
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
                totalUsed += margins.topMargin + margins.bottomMargin;
            }
        }
        ViewGroup.LayoutParams chartLp = binding.chart.getLayoutParams();
        if (chartLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) chartLp;
            totalUsed += margins.topMargin + margins.bottomMargin;
        }
        int availableHeight = parent.getHeight() - totalUsed;
        // Never below 1 px.
        if (availableHeight < 1) {
            availableHeight = 1;
        }
        // An unchanged height returns before setLayoutParams, so the layout pass this fit triggers
        // does not start another.
        if (availableHeight == chartHeight) return;
        chartLp.height = availableHeight;
        binding.chart.setLayoutParams(chartLp);
        chartHeight = availableHeight;
        binding.chart.postInvalidate();
    }

    // - 事件绑定
    public final void bindListeners() {
        // The loading dialog trigger is bound only in portrait.
        if (!isLand) {
            binding.textOne.setOnClickListener(this::showLoadingDialog);
        }
        binding.imageView6.setOnClickListener(this::openLandscapeActivity);
        binding.imageView5.setOnClickListener(this::finishActivity);
        binding.seekTextView.setListener(this::postMoveToX);
        binding.imageView1.setOnClickListener(this::zoomIn);
        binding.imageView3.setOnClickListener(this::zoomOut);
        webSocketListener = this::onWebSocketMessage;
        // Registered only when the "isHaveQihuo" argument is true or absent.
        if(SocketManager.getInstance()!=null && getArguments().getBoolean("isHaveQihuo",true)){
            SocketManager.getInstance().register("webScoket_quo", webSocketListener);
        }
        binding.chart.setOnChartGestureListener(
                new OnChartGestureListener() {
                    @Override
                    public void onChartGestureStart(MotionEvent m, ChartTouchListener.ChartGesture g) {
                    }

                    @Override
                    public void onChartFling(MotionEvent m, MotionEvent e, float vX, float vY) {
                    }

                    @Override
                    public void onChartLongPressed(MotionEvent m) {
                    }

                    @Override
                    public void onChartTranslate(MotionEvent m, float dX, float dY) {
                        // Panning keeps the view within the data and syncs the seek bar.
                        clampVisibleRange();
                    }

                    @Override
                    public void onChartGestureEnd(MotionEvent m, ChartTouchListener.ChartGesture g) {
                        // Any finished gesture dismisses the popup and clears the highlight.
                        if (popup != null && popup.isShowing()) {
                            popup.dismiss();
                        }
                        binding.chart.highlightValue(null);
                    }

                    @Override
                    public void onChartScale(MotionEvent m, float x, float y) {
                    }

                    @Override
                    public void onChartDoubleTapped(MotionEvent m) {
                    }

                    @Override
                    public void onChartSingleTapped(MotionEvent m) {
                    }
                });
        binding.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (!isVisible() || entry == null) return;
                // Entry x is 1-based while items is 0-based, so x 3 maps to index 2; points
                // outside the visible x range are ignored.
                int index = (int) Math.floor(entry.getX()) - 1;
                int min = (int) binding.chart.getLowestVisibleX();
                int max = (int) binding.chart.getHighestVisibleX();
                if (index + 1 < min || index + 1 > max) {
                    Logger.debugTagged("Selection", "Selected index out of visible range");
                    return; // 超出视口范围不处理
                }
                selectedIndex = index;
                showInfoAt(selectedIndex); // 基于新 selectedIndex 更新弹窗信息
                // 高亮合约数据点
                Highlight highlighted = new Highlight(entry.getX(), entry.getY(), highlight.getDataSetIndex(), highlight.getDataIndex());
                // Applied with false so the listener is not called again, which keeps this method
                // from re-entering itself.
                binding.chart.highlightValue(highlighted, false);
                int pos = 1;
                // Picks pos 2 (popup right of the point) when the point is at least as close to
                // the left edge as the right: min 1, max 10, x 3 gives 10 - 3 = 7 >= 3 - 1 = 2, so
                // pos 2.
                if (max - (index + 1) >= index + 1 - min) {
                    pos = 2;
                }
                showMarker(entry, pos);
            }

            @Override
            public void onNothingSelected() {
                // 未选择数据点时隐藏弹窗
                binding.chart.highlightValues(null);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

}
