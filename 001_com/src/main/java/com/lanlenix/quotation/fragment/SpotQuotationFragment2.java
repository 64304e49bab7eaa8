/*
 * Plots the last price of each shown futures contract as a line on one chart, together with flat
 * spot average, high and low lines, and keeps those contract prices live from a websocket feed.
 * onCreateView inflates the binding, sets up views, reads arguments and starts a chained load:
 * quotation details fill instrumentList, contractEntries and xLabels; the FCRV lookup then finds
 * the spot id and titles; the spot category price then fills the flat lines and hands everything
 * to chartHelper. Once prices load, the fragment subscribes to the CURRENT_SIMPLE topic, and each
 * matching socket message rewrites the same-index contract entry and row. instrumentList and
 * contractEntries are filled in step, so an index into one is an index into the other, and
 * contract x values start at 1 because x 0 holds an empty label. Tapping a point shows a
 * PopupWindow tooltip beside it; gestures, pausing and hiding the fragment dismiss it.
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

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVDataInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.SpotCategoryInfo;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.quotation.activity.QuotationFcrvLandActivity;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.MessageDialog3;

import com.github.mikephil.charting.data.LineData;

import rx.subscriptions.CompositeSubscription;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.ListUtils;

import app.api.ResponseCallback;
import app.api.QuotationApi;
import app.network.WebSocketManager;

import com.github.mikephil.charting.utils.MPPointD;

import org.json.JSONObject;

import api.InstrumentApi;

import net.rentarex.Response2;

import chart.SearchBaseFragment;

import adapter.QuotationAdapter;

import socket.SocketMessageDispatcher;
import socket.WebSocketListener2;

import app.binding.ChartPanelBinding;
import databinding.ChartTooltipBinding;

import rx.Subscription;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lanlenix.utils.StringUtils;

public class SpotQuotationFragment2 extends BaseQuotationFragment {
    /**
     * Parses each websocket message body into WebscoketQuoCurrnetBean in onSocketMessage.
     */
    public Gson gson = new Gson();
    /**
     * Read from the "isLand" argument; when true the title gets no click listener, and the price
     * callback hides the seek bar, the fullscreen icon and the spot section and shows the close
     * icon.
     */
    public boolean isLand;
    /**
     * Matched against each FCRV entry's instrument id to pick the spot id, passed to the landscape
     * activity, and replaced by onQuoteChanged.
     */
    public String itemName = "";
    /**
     * Sent with the quotation request, split into contractCodes for the socket subscription, and
     * searched for "ps", which makes spot prices be multiplied by 1000.
     */
    public String itemIds = "";

    public ChartPanelBinding binding;

    /**
     * Holds the quotation and FCRV request subscriptions; onDestroy unsubscribes them so later
     * responses are not delivered to this fragment.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Latest publishdata from a CURRENT_SIMPLE socket message; updateLastPrice reads it right
     * after it is set.
     */
    public Quotation_details_two_bean.Qd_two_Data quoteData;

    /**
     * Split from itemIds on every quotation response; it stays null until the first response, and
     * every subscribe call passes it.
     */
    public List<String> contractCodes;
    /**
     * Rows only for contracts that are plotted, in the same order as contractEntries, so position
     * i here matches entry i there.
     */
    public ArrayList<QuotationAdapter.QuotationRow> instrumentList;
    /**
     * Maps chart x position to the contract type name; key 0 is an empty label and contracts use
     * keys 1..n, so its size is n + 1.
     */
    public Map<Integer, String> xLabels = new HashMap<>();
    /**
     * Flat spot lines: one entry per xLabels key, each at the same y for its line.
     */
    public ArrayList<Entry> avgEntries;
    public ArrayList<Entry> highEntries;
    public ArrayList<Entry> lowEntries;
    /**
     * Contract last prices at x 1..n; updateLastPrice changes their y in place rather than
     * rebuilding the data.
     */
    public ArrayList<Entry> contractEntries;
    /**
     * Wraps the chart view: initialised in readArguments, given the built data and labels once
     * prices load, and used by the zoom buttons.
     */
    public SearchBaseFragment chartHelper;

    /**
     * Index into instrumentList of the last tapped contract; updateHeader clamps it, and socket
     * updates reuse it to refresh the tooltip.
     */
    public int selectedIndex = 0;
    public PopupWindow tooltipPopup;
    public ChartTooltipBinding popupBinding;


    /**
     * Order matters: setupViews and readArguments both use binding, and readArguments builds
     * chartHelper around binding.chartView before bindListeners wires the zoom buttons to it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChartPanelBinding.inflate(getLayoutInflater());
        setupViews();

        readArguments();
        bindListeners();

        return binding.getRoot();
    }

    /**
     * Starts at -1 so the first computed height, which is at least 1, always differs from it and
     * is applied.
     */
    public int chartHeight = -1;
    /**
     * Spot high, low and average from the price response; max and min are later widened to cover
     * every contract price before being passed to chartHelper.
     */
    public float maxPrice = 0f;
    public float minPrice = 0f;
    public float avgPrice = 0f;
    /**
     * Set in onPause so onResume resubscribes only after a real pause; the first subscription
     * comes from resubscribeSocket once prices load.
     */
    public boolean paused = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener as well stops the dispatcher from calling onSocketMessage after
        // the views are gone.
        subscriptions.unsubscribe();
        if (SocketMessageDispatcher.getInstance() != null) {
            SocketMessageDispatcher.getInstance().removeListener("webScoket_quo", socketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        // Drops every CURRENT_SIMPLE subscription while paused; the tooltip and highlight are
        // cleared so no stale popup stays above another screen.
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            tooltipPopup.dismiss();
        }
        binding.chartView.highlightValues(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (paused) {
            paused = false;
            // Unsubscribes first so resuming does not leave a duplicate subscription for the same
            // codes.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, contractCodes);
        }
    }

    /**
     * Only v is used: it is passed with 0 to NumUtils.format for the labels drawn over contract
     * points; the entry, index and view-port parameters are ignored.
     */
    public static String formatLabel(float v, Entry entry, int i, ViewPortHandler aaView) {
        return NumUtils.format(0, v);
    }

    /**
     * Hiding the fragment dismisses the tooltip and clears the highlight; becoming visible changes
     * nothing.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            if (tooltipPopup != null && tooltipPopup.isShowing()) {
                tooltipPopup.dismiss();
            }
            binding.chartView.highlightValues(null);
        }
    }

    public final void readArguments() {
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying these keys.
        itemName = getArguments().getString("itemname");
        itemIds = getArguments().getString("itemids");
        isLand = getArguments().getBoolean("isLand");

        // The lists are created before loadSpotData so the response handlers can clear and fill
        // them.
        instrumentList = new ArrayList<>();
        avgEntries = new ArrayList<>();
        highEntries = new ArrayList<>();
        lowEntries = new ArrayList<>();
        contractEntries = new ArrayList<>();

        chartHelper = new SearchBaseFragment(requireContext(), binding.chartView);
        chartHelper.init();

        loadSpotData();
    }

    public final void setupViews() {
        // The popup is built first so updateHeader can write into popupBinding when the first
        // point is tapped.
        initPopup();

        // Adds 50 dp of bottom padding to the root, converted to pixels; updateChartHeight counts
        // it as occupied space.
        binding.getRoot().setPadding(
                binding.getRoot().getPaddingLeft(),
                binding.getRoot().getPaddingTop(),
                binding.getRoot().getPaddingRight(),
                DensityUtils.dp2px(requireContext(), 50)
        );

        // Recompute the chart height whenever the root changes size
        binding.getRoot().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change in width or height triggers a recompute; a move with the same size
            // does not.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                updateChartHeight();

            }
        });
        // Posted so it runs after the first layout, when the root has a height; the listener
        // covers only later size changes.
        binding.getRoot().post(() -> updateChartHeight());
    }

    // Gives the chart the height its parent has left after the visible siblings and margins
    public final void updateChartHeight() {

        // Returns early while detached or before layout; the layout listener or a later post
        // retries.
        if (binding == null || binding.chartView == null || getContext() == null) return;
        ViewGroup root = (ViewGroup) binding.chartView.getParent();
        if (root == null || root.getHeight() <= 0) return;

        int occupied = root.getPaddingTop() + root.getPaddingBottom();
        int count = root.getChildCount();

        // Only GONE siblings are skipped, so INVISIBLE ones still take their measured height plus
        // margins.
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child == binding.chartView || child.getVisibility() == View.GONE) continue;

            occupied += child.getMeasuredHeight();

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                occupied += mlp.topMargin + mlp.bottomMargin;
            }
        }

        ViewGroup.LayoutParams chartParams = binding.chartView.getLayoutParams();
        if (chartParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) chartParams;
            occupied += flp.topMargin + flp.bottomMargin;
        }

        // Example: root height 1000, paddings 0 and 150, one sibling of 200 with margins 10 and
        // 10, chart margins 0 gives occupied 370 and a chart height of 630.
        int newHeight = root.getHeight() - occupied;
        newHeight = Math.max(1, newHeight);

        // Skips setLayoutParams when the height is unchanged, so no new layout is requested for
        // nothing.
        if (newHeight == chartHeight) return;

        ViewGroup.LayoutParams lp = binding.chartView.getLayoutParams();
        lp.height = newHeight;
        binding.chartView.setLayoutParams(lp);
        chartHeight = newHeight;

        binding.chartView.postInvalidate();
    }

    public final void loadSpotData() {
        // Placeholder shown until data arrives; onQuoteError replaces it with an empty-data
        // message.
        binding.chartView.setNoDataText("数据加载中...");

        // First step of the load chain; on success onQuoteLoaded continues with loadFcrvData.
        Subscription sub = InstrumentApi.getQuotationDetails(itemIds,false)
                .subscribe(
                        this::onQuoteLoaded,
                        this::onQuoteError
                );

        subscriptions.add(sub);
    }

    private void onQuoteLoaded(Response2 response) {
        // A fresh map and cleared lists make a reload replace the previous contracts rather than
        // append to them.
        xLabels = new HashMap<>();
        contractEntries.clear();
        instrumentList.clear();
        contractCodes = ListUtils.split(itemIds);

        Quotation_details_two_bean data = (Quotation_details_two_bean) response.data;
        // A non-zero code or empty data ends the chain here, so the FCRV and spot requests are not
        // made and the chart keeps its current data.
        if (data.code == 0 && data.data != null && data.data.length > 0) {
            int i = 0;
            for (Quotation_details_two_bean.Qd_two_Data item : data.data) {
                // Items with an empty type name are skipped and never become rows.
                if (item.Typename.equals("")) {
                    continue;
                }
                QuotationAdapter.QuotationRow row = new QuotationAdapter.QuotationRow();
                row.instrumentId = item.InstrumentID;
                row.isMain = item.IsMainInstrumentID;
                row.typeName = item.Typename;
                row.time = item.TradingDay + " " + item.UpdateTime;
                row.lastPrice = item.LastPrice;
                row.showFlag=item.show_flag;
                // Example: LastPrice 105 and PreSettlementPrice 100 give change 5 and
                // changePercent 5; a LastPrice of 0 forces change to 0.
                row.change = item.LastPrice - item.PreSettlementPrice;
                if (item.LastPrice == 0f) {
                    row.change = 0f;
                }

                if (item.PreSettlementPrice == 0f) {
                    row.changePercent = 0f;
                } else {
                    row.changePercent = row.change / Math.abs(item.PreSettlementPrice) * 100f;
                }

                // Only flagged rows with a non-zero price are kept; i counts just these, so x
                // positions run 1, 2, 3 with no gaps even when items between them are dropped.
                if (item.show_flag && item.LastPrice != 0f) {
                    i++;
                    xLabels.put(i, item.Typename);
                    instrumentList.add(row);
                    contractEntries.add(new Entry(i, item.LastPrice));
                }
            }

            // Adds the empty label at x 0 after the loop so the flat spot lines can start one step
            // before the first contract.
            xLabels.put(0, "");
            loadFcrvData();
        }
    }

    public final void loadFcrvData() {
        // Second step: looks up the FCRV entries for itemName; errors are only printed, so the
        // spot section keeps its previous state.
        Subscription sub = InstrumentApi.getFcrvInfo(itemName,false)
                .subscribe(
                        this::onFcrvLoaded,
                        SpotQuotationFragment2::logError
                );

        subscriptions.add(sub);
    }

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onQuoteError(Throwable throwable) {
        binding.chartView.setNoDataText("暂无数据");
        throwable.printStackTrace();
    }

    private void onFcrvLoaded(Response2 response) {

        FCRVInfo data = (FCRVInfo) response.data;
        // A failed or empty FCRV response ends the chain without asking for spot prices.
        if (data.code != 0 || data.getData() == null || data.getData().size() <= 0) {
            return;
        }

        // Stays empty when no entry's instrument id equals itemName, and is still passed on; the
        // first match sets the spot id and the three titles.
        String categoryId = "";

        for (FCRVDataInfo info : data.getData()) {
            if (info.getInstrument_id().equals(itemName)) {
                categoryId = info.getSpot_id();
                binding.textFirst.setText(info.getMetal_name() + "远期价格曲线");
                binding.textSecond.setText(info.getMetal_name() + "远期曲线");
                binding.textEighth.setText(info.getMetal_name() + "远期曲线");
                break;
            }
        }
        loadCategoryPrices(categoryId);
    }

    public final void loadCategoryPrices(String categoryId) {

        // Cleared before the request so each reload rebuilds the flat lines instead of adding to
        // them.
        avgEntries.clear();
        highEntries.clear();
        lowEntries.clear();

        QuotationApi.getSpotCategoryPrice(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SpotCategoryPriceData spotCategoryPriceData = (SpotCategoryPriceData) response;
                // With no price rows the spot section is hidden and chartHelper gets no new data,
                // but the landscape layout and socket subscription below still run.
                boolean hasPriceData = spotCategoryPriceData != null && spotCategoryPriceData.getData() != null && spotCategoryPriceData.getData().size() > 0;
                if (hasPriceData) {

                    binding.layoutSecond.setVisibility(View.VISIBLE);
                    SpotCategoryInfo spotCategoryPriceInfo = spotCategoryPriceData.getData().get(0);
                    binding.textSeventh.setText(spotCategoryPriceInfo.getProduct_info().getProduct_name());


                    // For "ps" items the raw numbers are scaled by 1000 and formatted, e.g. an
                    // average of 12.5 shows as the formatted 12500; otherwise the server's
                    // ready-made display strings are used.
                    if (itemIds.contains("ps")) {
                        binding.textThird.setText(NumUtils.formatPrice(spotCategoryPriceInfo.getPrice_detail().getAverage() * 1000));

                        binding.textFifth.setText(NumUtils.formatPrice(spotCategoryPriceInfo.getMin_max_price().getHigh() * 1000));

                        binding.textSixth.setText(NumUtils.formatPrice(spotCategoryPriceInfo.getMin_max_price().getLow() * 1000));
                    } else {
                        binding.textThird.setText(spotCategoryPriceInfo.getPrice_detail().getAverage_show());

                        binding.textFifth.setText(spotCategoryPriceInfo.getMin_max_price().getHigh_show());

                        binding.textSixth.setText(spotCategoryPriceInfo.getMin_max_price().getLow_show());
                    }

                    binding.textFourth.setText(spotCategoryPriceInfo.getPrice_detail().getRenew_date());


                    // The plotted values follow the same scaling as the texts above, so the lines
                    // and the labels agree.
                    maxPrice = spotCategoryPriceInfo.getMin_max_price().getHigh();
                    minPrice = spotCategoryPriceInfo.getMin_max_price().getLow();
                    avgPrice = spotCategoryPriceInfo.getPrice_detail().getAverage();
                    if (itemIds.contains("ps")) {
                        maxPrice = spotCategoryPriceInfo.getMin_max_price().getHigh() * 1000;
                        minPrice = spotCategoryPriceInfo.getMin_max_price().getLow() * 1000;
                        avgPrice = spotCategoryPriceInfo.getPrice_detail().getAverage() * 1000;
                    }

                    // One point per label key: with three contracts xLabels holds keys 0..3, so
                    // each flat line gets x 0, 1, 2 and 3.
                    for (int i = 0; i < xLabels.size(); i++) {
                        avgEntries.add(new Entry(i, avgPrice));
                        highEntries.add(new Entry(i, maxPrice));
                        lowEntries.add(new Entry(i, minPrice));
                    }
                    // Widen the price range so every contract price fits
                    for (int i = 0; i < contractEntries.size(); i++) {
                        // Example: spot high 100 and low 90 with contract prices 95 and 105 end as
                        // max 105 and min 90.
                        if (maxPrice < contractEntries.get(i).getY()) {
                            maxPrice = contractEntries.get(i).getY();
                        }
                        if (minPrice > contractEntries.get(i).getY()) {
                            minPrice = contractEntries.get(i).getY();
                        }

                    }

                    // The seek bar and chart get the same labels and count, so the seek bar
                    // positions match chart x values.
                    binding.seekTextView.setMaxContract(xLabels, xLabels.size());
                    chartHelper.setChartData(buildChartData(), xLabels, xLabels.size(), true, true, maxPrice, minPrice, isLand);

                } else {
                    binding.layoutSecond.setVisibility(View.GONE);
                }

                // Landscape view hides the spot section even when prices were found, and shows the
                // close icon instead of the fullscreen one.
                if (isLand) {
                    binding.layoutSecond.setVisibility(View.GONE);
                    binding.seekTextView.setVisibility(View.GONE);
                    binding.iconFifth.setVisibility(View.GONE);
                    binding.layoutFirst.setVisibility(View.GONE);
                    binding.layoutThird.setVisibility(View.VISIBLE);
                    binding.iconFourth.setVisibility(View.VISIBLE);
                    binding.dividerBottom.setVisibility(View.VISIBLE);
                    binding.textFirst.setCompoundDrawables(null, null, null, null);

                }


                // Visibility changes above alter the siblings' heights, so the chart height is
                // recomputed after the next layout.
                binding.getRoot().post(() -> updateChartHeight());
                // Last step of the chain: contractCodes is set by now, so the socket subscription
                // covers the contracts just loaded.
                resubscribeSocket();
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On a network error the spot section is hidden, as for an empty result.
                binding.layoutSecond.setVisibility(View.GONE);
                volleyError.printStackTrace();
            }
        }, categoryId);

    }

    public final void bindListeners() {
        if (!isLand) {
            // Only outside landscape view does the title open the message dialog.
            binding.textFirst.setOnClickListener(v -> showLoadingDialog(v));
        }
        binding.iconFifth.setOnClickListener(v -> openFullscreen(v));
        binding.iconFourth.setOnClickListener(v -> closeActivity(v));

        binding.seekTextView.setListener(index -> {
            // Seek bar selections move the chart after a short delay through postMoveToIndex.
            postMoveToIndex(index);
        });

        binding.iconFirst.setOnClickListener(v -> zoomIn(v));
        binding.iconThird.setOnClickListener(v -> zoomOut(v));

        // Removes any earlier listener before creating a new one, so the dispatcher never holds
        // two for this fragment.
        if (socketListener != null && SocketMessageDispatcher.getInstance() != null) {
            SocketMessageDispatcher.getInstance().removeListener("webScoket_quo", socketListener);
        }
        socketListener = (channel, message) -> onSocketMessage(channel, message);
        if (SocketMessageDispatcher.getInstance() != null) {
            // The "isHaveQihuo" argument defaults to true; when false no socket messages reach
            // this fragment, although subscriptions are still sent.
            if(getArguments().getBoolean("isHaveQihuo",true)){
                SocketMessageDispatcher.getInstance().addListener("webScoket_quo", socketListener);
            }
        }

        binding.chartView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Each pan is clamped so the chart cannot be dragged past its data.
                clampChartViewPort();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Any finished gesture clears the tooltip and highlight, so a pan or zoom never
                // leaves a popup at a stale position.
                if (tooltipPopup != null && tooltipPopup.isShowing()) {
                    tooltipPopup.dismiss();
                }
                binding.chartView.highlightValues(null);

            }

            @Override
            public void onChartScale(MotionEvent me, float velocityX, float velocityY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });


        binding.chartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (isVisible() && e != null) {
                    // Contract x values start at 1, so x 3 gives clickedIndex 2, the third row of
                    // instrumentList.
                    int clickedIndex = (int) Math.floor(e.getX()) - 1;
                    int minIndex = (int) binding.chartView.getLowestVisibleX();
                    int maxIndex = (int) binding.chartView.getHighestVisibleX();

                    if (clickedIndex >= minIndex && clickedIndex <= maxIndex) {
                        selectedIndex = clickedIndex;

                        // Update popup content for the selected contract
                        updateHeader(selectedIndex);

                        // Highlight the selected entry
                        Highlight highlight = new Highlight(e.getX(), e.getY(), h.getDataSetIndex(), h.getDataIndex());
                        // Passing false highlights without calling this listener again.
                        binding.chartView.highlightValue(highlight, false);

                        int tooltipPosition;
                        // Example: visible x 0..10 and selectedIndex 3 give right 7 and left 3, so
                        // position 2 is chosen; selectedIndex 8 gives right 2 and left 8, so
                        // position 1.
                        int right = maxIndex - selectedIndex;
                        int left = selectedIndex - minIndex;
                        if (right >= left) {
                            tooltipPosition = 2; // Left
                        } else {
                            tooltipPosition = 1; // Right
                        }

                        showTooltip(e, tooltipPosition);

                    } else {
                        Logger.infoTagged("Selection", "Selected index out of visible range");
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                binding.chartView.highlightValue(null);
                // Clears both the highlight and any open tooltip when a tap hits no value.
                if (tooltipPopup.isShowing()) {
                    tooltipPopup.dismiss();
                }

            }
        });
    }

        private void openFullscreen(View v) {
        // Opens the landscape activity for the same item and contract ids.
        QuotationFcrvLandActivity.Companion.start(requireContext(),itemName,itemIds);
}

    private void closeActivity(View v) {
        // Used by the close icon, which is shown only in landscape view.
        requireActivity().finish();
    }

    public WebSocketListener2 socketListener;
    /**
     * The topic parameter is ignored; the message's own "topic" field decides whether it is a
     * CURRENT_SIMPLE update, and any parse error is only logged.
     */
    private void onSocketMessage(String topic, Object value) {
        try {
            String txt = value.toString();
            JSONObject json = new JSONObject(txt);
            if (json.opt("topic") != null) {
                String cmd = json.getString("topic");
                if (WsSubscribe.CURRENT_SIMPLE.equals(cmd)) {
                    WebscoketQuoCurrnetBean bean = gson.fromJson(txt, WebscoketQuoCurrnetBean.class);
                    quoteData = bean.publishdata;
                    updateLastPrice();
                }
            }
        } catch (Exception throwable) {
            Logger.info("error 解析异常" + throwable.getMessage());
        }
    }

    public final CombinedData buildChartData() {
        // Builds four lines on the right axis; the three spot lines have no values, circles or
        // highlight, so taps can only select contract points.
        LineDataSet thinLine1 = new LineDataSet(avgEntries, "现货均价线");
        thinLine1.setDrawIcons(false);
        thinLine1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        thinLine1.setDrawValues(false);
        thinLine1.setLineWidth(1f);
        thinLine1.setColor(ColorCache.getColor2(2131099775));
        thinLine1.setDrawLastValue(false);
        thinLine1.setDrawCircles(false);
        thinLine1.setHighlightEnabled(false);
        thinLine1.setDrawHorizontalHighlightIndicator(false);

        LineDataSet thinLine2 = new LineDataSet(highEntries, "现货最高价线");
        // 10-unit dashes with 5-unit gaps mark the high line, and the low line below uses the same
        // pattern.
        thinLine2.enableDashedLine(10f, 5f, 0f);
        thinLine2.setDrawIcons(false);
        thinLine2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        thinLine2.setDrawValues(false);
        thinLine2.setLineWidth(1f);
        thinLine2.setColor(ColorCache.getColor2(2131100711));
        thinLine2.setDrawLastValue(false);
        thinLine2.setDrawCircles(false);
        thinLine2.setHighlightEnabled(false);
        thinLine2.setDrawHorizontalHighlightIndicator(false);

        LineDataSet thinLine3 = new LineDataSet(lowEntries, "现货最低价线");
        thinLine3.setDrawIcons(false);
        thinLine3.enableDashedLine(10f, 5f, 0f);
        thinLine3.setAxisDependency(YAxis.AxisDependency.RIGHT);
        thinLine3.setDrawValues(false);
        thinLine3.setLineWidth(1f);
        thinLine3.setColor(ColorCache.getColor2(2131099952));
        thinLine3.setDrawLastValue(false);
        thinLine3.setDrawCircles(false);
        thinLine3.setHighlightEnabled(false);
        thinLine3.setDrawHorizontalHighlightIndicator(false);

        LineDataSet dataSet = new LineDataSet(contractEntries, "期货合约价格线");
        dataSet.setDrawIcons(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setLineWidth(1f);
        dataSet.setDrawLastValue(false);
        dataSet.setValueTextSize(10f);
        // Theme value 1 picks a different colour for the highlight and value text; any other value
        // uses the default pair.
        if (SpUtils.getInt("theme") == 1) {
            dataSet.setHighLightColor(ColorCache.getColor2(2131099758));
            dataSet.setValueTextColor(ColorCache.getColor2(2131099758));
        } else {
            dataSet.setValueTextColor(ColorCache.getColor2(2131099729));
            dataSet.setHighLightColor(ColorCache.getColor2(2131099729));
        }
        dataSet.setDrawValues(true);

        dataSet.setValueFormatter((value, entry, i, aaView) -> {
           return formatLabel(value,entry,i,aaView);
        });

        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        dataSet.setCircleColor(ColorCache.getColor2(2131099707));
        dataSet.setColors(ColorCache.getColor2(2131099707));

        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawCircles(true);

        // The contract set is added first, so it is data set 0 inside the LineData, which
        // updateLastPrice reads.
        LineData d = new LineData(dataSet, thinLine2, thinLine3, thinLine1);
        CombinedData cd = new CombinedData();
        cd.setData(d);

        return cd;
    }

    public final void updateLastPrice() {
        // A zero price in a socket update is ignored, matching onQuoteLoaded, which never plots
        // zero prices.
        if (quoteData.LastPrice == 0) {
            return;
        }
        int size = instrumentList.size();
        ChartData data = binding.chartView.getLineData();
        ILineDataSet latestSet = (ILineDataSet) data.getDataSetByIndex(0);
        // Finds the row by instrument id; since rows and contractEntries are filled together, the
        // same index moves that contract's point.
        for (int i = 0; i < size; i++) {
            if (instrumentList.get(i).instrumentId.equals(quoteData.InstrumentID)) {
                QuotationAdapter.QuotationRow row = instrumentList.get(i);
                if (row.lastPrice != quoteData.LastPrice) {
                    row.lastPrice = quoteData.LastPrice;
                }
                row.time = quoteData.action_time;

                contractEntries.get(i).setY(quoteData.LastPrice);
                // Both the data and the chart are notified before invalidate so the new y is used
                // for the next draw.
                binding.chartView.getCombinedData().notifyDataChanged();
                binding.chartView.notifyDataSetChanged();
                binding.chartView.invalidate();

                break;
            }
        }
        // Runs even when no row matched, which refreshes the tooltip for the current selection.
        updateHeader(selectedIndex);

    }

    private void showLoadingDialog(View view) {
        // The dialog is created on the first click and reused afterwards.
        if (loadingDialog == null) {
            String msg2 = getResources().getString(2131886289);
            loadingDialog = new MessageDialog3(requireContext(), msg2, true);
        }
        loadingDialog.show();
    }

    public MessageDialog3 loadingDialog;

    private void moveChartToIndex(int index) {
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            tooltipPopup.dismiss();
        }
        // Clears the tooltip and highlight first, since the point they marked is about to move.
        binding.chartView.highlightValues(null);
        // moveViewToX puts the left edge of the visible window at the given x.
        binding.chartView.moveViewToX(index);
        binding.chartView.invalidate();
    }

    private void postMoveToIndex(int index) {
        // Runs the move 200 ms later on a Handler bound to the calling thread's Looper.
        new Handler().postDelayed(() -> moveChartToIndex(index), 200);
    }

    private void zoomIn(View v) {
        Matrix matrix = chartHelper.getChart().getViewPortHandler().getMatrixTouch();
        // Scales x by 1.2 about the right edge of the content area (chart width minus the right
        // offset), so that edge stays put while the left side widens.
        matrix.postScale(1.2f, 0f, chartHelper.getChart().getViewPortHandler().getChartWidth() - chartHelper.getChart().getViewPortHandler().offsetRight(), 0f);
        chartHelper.getChart().getViewPortHandler().refresh(matrix, chartHelper.getChart(), false);
        chartHelper.getChart().postInvalidate();
    }

    private void zoomOut(View v) {
        Matrix matrix = chartHelper.getChart().getViewPortHandler().getMatrixTouch();
        // Same pivot as zoomIn with a factor of 0.8, showing more contracts at once.
        matrix.postScale(0.8f, 0f, chartHelper.getChart().getViewPortHandler().getChartWidth() - chartHelper.getChart().getViewPortHandler().offsetRight(), 0f);
        chartHelper.getChart().getViewPortHandler().refresh(matrix, chartHelper.getChart(), false);
        chartHelper.getChart().postInvalidate();
    }

    public final void showTooltip(Entry e, int position) {
        // Retries popup creation once; if there is still no activity, no tooltip is shown.
        if (tooltipPopup == null) {
            initPopup();
        }
        if (tooltipPopup == null) {
            return;
        }

        // Converts the entry's chart value into a pixel position to place the popup next to the
        // point.
        MPPointD pixel = binding.chartView.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        float[] xy = {(float) pixel.x, (float) pixel.y};
        if (position == 2) {
            if (tooltipPopup != null && tooltipPopup.isShowing()) {
                tooltipPopup.dismiss();
            }
            // Position 2 puts the popup's left side 20 px right of the point, e.g. point x 300
            // places it at 320.
            tooltipPopup.showAtLocation(binding.chartView, Gravity.LEFT, (int) xy[0] + 20, 0);
        } else if (position == 1) {
            if (tooltipPopup != null && tooltipPopup.isShowing()) {
                tooltipPopup.dismiss();
            }
            // Position 1 offsets the popup from the right side by width minus x plus 20, e.g.
            // width 1000 and x 700 give 320, so it ends 20 px left of the point.
            tooltipPopup.showAtLocation(binding.chartView,
                    Gravity.RIGHT,
                    binding.chartView.getWidth() - (int) xy[0] + 20, 0);
        } else {
            // Any other position only hides the popup.
            if (tooltipPopup != null) {
                tooltipPopup.dismiss();
            }
        }
    }

    public final void initPopup() {
        // Without an activity nothing is inflated, so tooltipPopup stays null and showTooltip
        // returns early.
        if (getActivity() == null) {
            return;
        }
        popupBinding = ChartTooltipBinding.inflate(getLayoutInflater());
        tooltipPopup = new PopupWindow(
                popupBinding.getRoot(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so showing the tooltip does not take focus from the fragment's window.
        tooltipPopup.setFocusable(false);
        tooltipPopup.setOutsideTouchable(false);
    }

    // Keeps the visible window inside the chart's x range and syncs the seek bar
    public final void clampChartViewPort() {
        // Example: with a visible window of x -0.5 to 4.5 the view is moved to start at 0; if the
        // window ends past the x range, it is moved so it ends at the range.
        float lowestVisibleX = binding.chartView.getLowestVisibleX();
        float highestVisibleX = binding.chartView.getHighestVisibleX();

        if (lowestVisibleX < 0f) {
            binding.chartView.moveViewToX(0f);
        }
        float range = binding.chartView.getXChartMax() - binding.chartView.getXChartMin();
        if (highestVisibleX > range) {
            binding.chartView.moveViewToX(range - (highestVisibleX - lowestVisibleX));
        }

        // The seek bar gets the lowest visible x read before any move above, truncated to an int.
        binding.seekTextView.moveToX((int) lowestVisibleX);
    }


    public void onRefresh(boolean isSilence) {
        // isSilence is ignored; every refresh reruns the whole load chain.
        loadSpotData();
    }

    public void onQuoteChanged(int quoteType, String curr_name, boolean isOuter, String ids, int menu_id, String polymeric_content) {
        // Empty ids are ignored and leave the current chart and tooltip untouched.
        if (StringUtils.isEmpty(ids)) {
            return;
        }

        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
        }

        // Reloads only when the name changes; a new ids value with the same name is not stored.
        if (!itemName.equals(curr_name)) {
            itemName = curr_name;
            itemIds = ids;
            loadSpotData();
        }
    }

    public final void resubscribeSocket() {

        // Subscribes only while the user-visible hint is true, dropping older subscriptions first
        // so only the current codes stay subscribed.
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, contractCodes);
        }
    }

    // Fills the popup with the contract at the given index, clamped to the list bounds
    public final void updateHeader(int rawIndex) {

        // Example: with three rows, rawIndex 5 becomes 2 and -1 becomes 0; with no rows the popup
        // keeps its previous text.
        if (instrumentList.isEmpty()) {
            return;
        }
        if (rawIndex > instrumentList.size() - 1) {
            rawIndex = instrumentList.size() - 1;
        }
        if (rawIndex < 0) {
            rawIndex = 0;
        }
        QuotationAdapter.QuotationRow row = instrumentList.get(rawIndex);
        popupBinding.textName.setText(row.typeName);
        popupBinding.textTime.setText(row.time);
        popupBinding.textPrice.setText(NumUtils.formatPrice(row.lastPrice));
        // The spot average, high and low shown in the tooltip are copied from the page texts, so
        // they use the same scaling and format.
        popupBinding.textAverage.setText(binding.textThird.getText());
        popupBinding.textHigh.setText(binding.textFifth.getText());
        popupBinding.textLow.setText(binding.textSixth.getText());

    }

}
