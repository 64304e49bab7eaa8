/*
 * Shows quotes for a fixed comma-separated id list passed in the arguments, with an extra panel
 * for a related spot price. requestQuotes splits itemIds for the socket and requests instrument
 * details. onQuoteLoaded builds the rows, subscribes the ids to the current_simple feed, and
 * passes the first spot product id found in fss_calc to loadSpotCategory, which fills or hides the
 * right panel. Socket messages are stored in currentData, and updatePrices patches the matching
 * row. Pause drops the subscription and resume restores it; selecting a new name replaces itemIds
 * and reloads.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.QuoteAdapter;
import app.api.QuotationApi;
import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;
import app.ui.binding.QuotationBinding;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.SpotCategoryInfo;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;

import datetime.DateUtils;

import socket.SocketManager;
import socket.WebSocketListener;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class SpotPriceFragment extends BaseFragment {
    public QuotationBinding binding;
    public ArrayList<QuoteAdapter.QuoteItem> items;
    public QuoteAdapter adapter;
    public Gson gson = new Gson();
    public String itemName = "";
    /**
     * Comma-joined instrument ids from the itemids argument; loadSpotCategory also checks them for
     * ps to choose the price format.
     */
    public String itemIds = "";
    public List<String> instrIds;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WebSocketListener socketListener;
    public Quotation_details_two_bean.Qd_two_Data currentData;
    /**
     * Set in onPause so that onResume re-subscribes only after a real pause.
     */
    public boolean wasPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created first because setupHeader, setupList and setupListeners all reach
        // their views through it.
        binding = QuotationBinding.inflate(getLayoutInflater());
        setupHeader();
        setupList();
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending detail request so that its callback cannot run after destruction.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike resubscribeSocket, this path re-subscribes without checking the user-visible
        // hint.
        if (wasPaused) {
            wasPaused = false;
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrIds);
        }
    }

    public final void setupList() {
        itemName = getArguments().getString("itemname");
        itemIds = getArguments().getString("itemids");
        items = new ArrayList<>();
        adapter = new QuoteAdapter(items, getActivity());
        binding.listView.setAdapter(adapter);
        QuotationBinding current = binding;
        current.refreshLayout.setChildView(current.listView);
        binding.refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        // Loading starts as soon as the list is configured, using the ids read just above.
        requestQuotes();
    }

    public final void setupHeader() {
        binding.labelOne.setVisibility(View.VISIBLE);
        // The header is adapted for this screen: the first label is shown and the third gets its
        // own text.
        binding.labelThree.setText("升贴水");
        binding.labelFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sort;
                // Each tap flips the fourth label between the two texts and sets the adapter's
                // change mode: mode 2 when the first text was showing, mode 1 otherwise.
                if (getBinding(SpotPriceFragment.this).labelFour.getText().toString().trim().equals("涨跌")) {
                    getBinding(SpotPriceFragment.this).labelFour.setText("涨幅(%)");
                    sort = 2;
                } else {
                    getBinding(SpotPriceFragment.this).labelFour.setText("涨跌");
                    sort = 1;
                }
                if (getAdapter(SpotPriceFragment.this) != null) {
                    getAdapter(SpotPriceFragment.this).setChangeMode(sort);
                }
            }
        });
    }

    public final void setupListeners() {
        // Removing an earlier listener first keeps a recreated view from leaving two listeners
        // registered under the same key.
        if (socketListener != null && SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
        }
        socketListener = (topic, message) -> {
            try {
                String data = message.toString();
                JSONObject json = new JSONObject(data);
                // Only current_simple messages update a row; any other topic is ignored, and parse
                // errors are only logged.
                if (json.opt("topic") != null) {
                    String topicType = json.getString("topic");
                    if ("current_simple".equals(topicType)) {
                        WebscoketQuoCurrnetBean quoteData = gson.fromJson(data, WebscoketQuoCurrnetBean.class);
                        currentData = quoteData.publishdata;
                        updatePrices();
                    }
                }
            } catch (Exception e) {
                Logger.info("error 解析异常" + e.getMessage());
            }
        };

        // Live quotes are attached only when the isHaveQihuo argument is true or absent.
        if (SocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) {
            SocketManager.getInstance().addListener("webScoket_quo", socketListener);
        }
        binding.listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads only the detail quotes; the spot panel is refreshed as part of a
                // successful load.
                reloadFromSwipe(SpotPriceFragment.this);
            }
        });
    }

    public final void requestQuotes() {
        // instrIds is reset from itemIds before the request, so the socket list follows what was
        // requested even when the request fails.
        instrIds = ListUtils.split(itemIds);
        Subscription subscription = QuotationApi.getInstrumentDetails(itemIds, false).subscribe(
                response -> onQuoteLoaded(response),
                throwable -> onQuoteError(throwable));
        subscriptions.add(subscription);
    }

    private void onQuoteLoaded(ApiResponse response) {
        binding.refreshLayout.setRefreshing(false);
        Quotation_details_two_bean detailBean = (Quotation_details_two_bean) response.data;
        if (detailBean.code == 0 && detailBean.data != null && detailBean.data.length > 0) {
            items.clear();
            // Holds the spot product id from the first row whose fss_calc is non-empty; later rows
            // do not overwrite it.
            String spotId = "";
            for (Quotation_details_two_bean.Qd_two_Data data : detailBean.data) {
                // Rows with an empty Typename are skipped.
                if (!data.Typename.equals("")) {
                    QuoteAdapter.QuoteItem item = new QuoteAdapter.QuoteItem();
                    item.instrumentId = data.InstrumentID;
                    item.isMain = data.IsMainInstrumentID;
                    item.name = data.Typename;
                    item.lastPrice = data.LastPrice;
                    // fss_calc is a JSON string inside the quote; when present, it supplies the
                    // row's future price.
                    if (!data.fss_calc.equals("")) {
                        Quotation_details_two_bean.FssCalc calc = JsonUtils.fromJson(data.fss_calc, Quotation_details_two_bean.FssCalc.class);
                        item.futurePrice = calc.future_price;
                        if (spotId.equals("")) {
                            spotId = calc.spot_product_id;
                        }
                    }
                    item.showFlag = data.show_flag;
                    // Change is last price minus previous settlement, e.g. 102 against 100 gives 2
                    // and a rate of 2; a zero last price forces the change to 0, and a zero
                    // settlement gives a rate of 0.
                    item.change = data.LastPrice - data.PreSettlementPrice;
                    if (data.LastPrice == 0) {
                        item.change = 0F;
                    }
                    if (data.PreSettlementPrice == 0F) {
                        item.changeRate = 0F;
                    } else {
                        item.changeRate = item.change / Math.abs(data.PreSettlementPrice) * 100F;
                    }
                    items.add(item);
                }
            }
            adapter.notifyDataSetChanged();
            if (binding.listView != null) {
                binding.listView.setSelection(0);
            }
            // Subscription and the spot-panel load happen only after a successful, non-empty
            // response.
            resubscribeSocket();
            // Runs even when no row carried fss_calc, in which case spotId is empty.
            loadSpotCategory(spotId);
        }
    }

    private void onQuoteError(Throwable throwable) {
        throwable.printStackTrace();
        binding.refreshLayout.setRefreshing(false);
    }

    private void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position >= items.size()) return;
        QuoteAdapter.QuoteItem item = (QuoteAdapter.QuoteItem) adapterView.getItemAtPosition(position);
        if (item != null) {
            JgjcDetailActivity.startDetail(getActivity(), item.instrumentId, item.name);
        }
    }

    public final void updatePrices() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Scans for the first row whose id matches the pushed quote; nothing is redrawn when
            // its price is unchanged.
            if (items.get(i).instrumentId.equals(currentData.InstrumentID)) {
                QuoteAdapter.QuoteItem item = items.get(i);
                final boolean changed = item.lastPrice != currentData.LastPrice;
                if (changed) {
                    adapter.markPriceChanged(i);
                    item.lastPrice = currentData.LastPrice;
                    // A zero LastFuturePrice keeps the previous future price rather than
                    // overwriting it.
                    if (currentData.LastFuturePrice != 0F) {
                        item.futurePrice = currentData.LastFuturePrice;
                    }
                    float settle = currentData.PreSettlementPrice;
                    // Here a zero last price is not special-cased: a last price of 0 against a
                    // settlement of 100 gives a change of -100 and a rate of -100.
                    item.change = item.lastPrice - settle;
                    if (settle == 0F) {
                        item.changeRate = 0F;
                    } else {
                        item.changeRate = item.change / Math.abs(settle) * 100F;
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Name and ids are both replaced and reloaded only when the name differs; the same name with
     * different ids does nothing.
     */
    public void onItemSelected(int typeId, String itemName, boolean fromMetal, String itemIds, int metalId, String metalList) {
        if (StringUtils.isEmpty(itemIds)) return;
        if (!this.itemName.equals(itemName)) {
            this.itemName = itemName;
            this.itemIds = itemIds;
            binding.refreshLayout.setRefreshing(true);
            requestQuotes();
        }
    }

    public final void resubscribeSocket() {
        // The subscription is held only while the user can see the fragment; current_simple is
        // cleared before the current instrIds are subscribed.
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrIds);
        }
    }

    public final void loadSpotCategory(String spotId) {
        QuoteApi.fetchLatestPrice(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                SpotCategoryPriceData data = (SpotCategoryPriceData) response;
                // Only the first entry of the response is shown; a null or empty list hides the
                // panel.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    getBinding(SpotPriceFragment.this).rightPanel.setVisibility(View.VISIBLE);
                    SpotCategoryInfo info = data.getData().get(0);
                    getBinding(SpotPriceFragment.this).labelSeven.setText(info.getProduct_info().getProduct_name());
                    // For ids containing ps, the raw average, low and high are multiplied by 1000
                    // before formatting, e.g. an average of 1.5 is formatted from 1500. Otherwise
                    // the response's own display strings are used.
                    if (getItemIds(SpotPriceFragment.this).contains("ps")) {
                        getBinding(SpotPriceFragment.this).labelFive.setText(NumUtils.formatNumber(info.getPrice_detail().getAverage() * 1000));
                        getBinding(SpotPriceFragment.this).labelEight.setText(NumUtils.formatNumber(info.getMin_max_price().getLow() * 1000) + "~" + NumUtils.formatNumber(info.getMin_max_price().getHigh() * 1000));
                    } else {
                        getBinding(SpotPriceFragment.this).labelFive.setText(info.getPrice_detail().getAverage_show());
                        getBinding(SpotPriceFragment.this).labelEight.setText(info.getMin_max_price().getLow_show() + "~" + info.getMin_max_price().getHigh_show());
                    }
                    // The renew date is read as yyyy-MM-dd and shown in a month-day pattern
                    // followed by a fixed suffix.
                    getBinding(SpotPriceFragment.this).labelSix.setText(DateUtils.reformatDate("MM月dd日", "yyyy-MM-dd", info.getPrice_detail().getRenew_date()) + "均价");
                } else {
                    getBinding(SpotPriceFragment.this).rightPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Any network error hides the panel.
                getBinding(SpotPriceFragment.this).rightPanel.setVisibility(View.GONE);
                volleyError.printStackTrace();
            }
        }, spotId);
    }

    /**
     * Static accessors let anonymous classes reach the fragment's fields.
     */
    public static QuotationBinding getBinding(SpotPriceFragment fragment) {
        return fragment.binding;
    }

    public static QuoteAdapter getAdapter(SpotPriceFragment fragment) {
        return fragment.adapter;
    }

    public static void reloadFromSwipe(SpotPriceFragment fragment) {
        fragment.requestQuotes();
    }

    public static String getItemIds(SpotPriceFragment fragment) {
        return fragment.itemIds;
    }
}
