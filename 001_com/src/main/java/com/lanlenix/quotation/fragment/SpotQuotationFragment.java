/*
 * Shows quotations for a list of contract ids passed in the arguments, plus a summary card with
 * the latest spot price. Each load requests quotations for itemIds, rebuilds the rows, takes the
 * first spot product id found in the fss_calc JSON and then loads that product's price card
 * through QuotationApi. Websocket messages on topic current_simple update the matching row's
 * prices in place. Pushes are subscribed after each load and on resume, and cleared on pause.
 * onCategoryChanged swaps both the group name and the id string and then reloads.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.SpotCategoryInfo;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.ListUtils;

import app.api.QuotationApi;
import app.api.ResponseCallback;

import org.json.JSONObject;

import api.InstrumentApi;

import adapters.QuotationAdapter;

import databinding.FragmentSpotQuotationBinding;

import net.rentarex.Response2;

import rx.Subscription;

import socket.WebSocketListener2;
import app.network.WebSocketManager;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 现货报价
 *
 */
public class SpotQuotationFragment extends BaseQuotationFragment {

    public QuotationAdapter adapter;
    /**
     * Shared with the adapter and refilled in place on each load.
     */
    public ArrayList<QuotationAdapter.QuotationRow> items;
    /**
     * Subscription ids, derived from itemIds each time data is loaded.
     */
    public List<String> instrumentIds;
    public WebSocketListener2 webSocketListener;
    /**
     * 行情名字
     */
    public String itemName = "";
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public boolean paused = false;
    /**
     * Comma-joined ids used for the quotation request; they also select how the price card is
     * formatted.
     */
    public String itemIds = "";
    public Gson gson = new Gson();

    public FragmentSpotQuotationBinding binding;
    /**
     * Last decoded push payload, read right after it is set.
     */
    public Quotation_details_two_bean.Qd_two_Data latestData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is built from the fragment's own inflater, and its root is returned as the
        // view.
        binding = FragmentSpotQuotationBinding.inflate(getLayoutInflater());
        initSortButton();
        initViews();
        initListeners();
        return binding.getRoot();
    }

    public final void initSortButton() {
        // Turns on the additional column and sets its header.
        binding.extraColumn.setVisibility(View.VISIBLE);
        binding.extraColumnTitle.setText("升贴水");
        binding.sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sort;
                // The label text holds the state: "涨跌" moves to mode 2 with the percent label, and
                // any other text moves back to mode 1.
                if (binding.sortLabel.getText().toString().trim().equals("涨跌")) {
                    binding.sortLabel.setText("涨幅(%)");
                    sort = 2;
                } else {
                    binding.sortLabel.setText("涨跌");
                    sort = 1;
                }
                if (adapter != null) {
                    adapter.setDisplayMode(sort);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending quotation requests so that their callbacks do not run after destruction.
        subscriptions.unsubscribe();
        if (WebSocketManager.getInstance() != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so that onResume resubscribes only after a real pause.
        paused = true;
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Clears every CURRENT_SIMPLE id first, so that only this page's instrumentIds remain
            // subscribed.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        itemName = getArguments().getString("itemname");
        // Starting ids come from the arguments and are replaced later by onCategoryChanged.
        itemIds = getArguments().getString("itemids");

        items = new ArrayList<>();
        adapter = new QuotationAdapter(items, getActivity());
        binding.listView.setAdapter(adapter);
        binding.refreshLayout.setChildView(binding.listView);
        binding.refreshLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2,
                R.color.refresh3, R.color.refresh4);
        // Starts the first request; the binding and adapter must already be set.
        loadQuotationData();
    }


    /**
     * 初始化监听
     */
    public final void initListeners() {
        // A listener left from an earlier view of this instance is removed first, so creating the
        // view again does not register it twice.
        if (webSocketListener != null && WebSocketManager.getInstance() != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
        // The listener is kept in the field because onDestroy removes it by reference.
        webSocketListener = (channel, quoterJson) -> onWebSocketUpdate(channel, quoterJson);

        //为了节省流量，没有买期货权限的，是不订阅行情推送的。
        if (WebSocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) {
            WebSocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        }

        binding.listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuotationData();
            }
        });
    }


    /**
     * Websocket数据更新
     */
    private void onWebSocketUpdate(String channel, Object quoterJson) {
        try {
            String jsonStr = quoterJson.toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // opt is checked first because getString throws when the topic field is missing.
            if ((jsonObject.opt("topic") != null) && ("current_simple".equals(jsonObject.getString("topic")))) {
                WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = gson.fromJson(jsonStr, WebscoketQuoCurrnetBean.class);
                latestData = webscoketQuoCurrnetBean.publishdata;
                updateRealtimePrice();
            }
        } catch (Exception e) {
            Logger.info("error 解析异常" + e.getMessage());
        }
    }

    /**
     * 显示行情
     */
    public void onCategoryChanged(int from, String categoryName, boolean is_foreign_exchange,
                                  String contractIds, int is_rmb, String ids) {
        // An empty contract list changes nothing.
        if (StringUtils.isEmpty(contractIds)) {//  如果没有配置合约
            return;
        }
        // A reload happens only when the group name differs; the ids are replaced along with it.
        if (!itemName.equals(categoryName)) {
            itemName = categoryName;
            itemIds = contractIds;
            binding.refreshLayout.setRefreshing(true);
            loadQuotationData();
        }

    }


    /**
     * Updates only the first row whose id matches the push, and only when the price changed.
     * Example: last 105 against 100 gives change 5 and rate 5.0.
     */
    public final void updateRealtimePrice() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).instrumentId.equals(latestData.InstrumentID)) {

                QuotationAdapter.QuotationRow row = items.get(i);
                if (row.lastPrice != latestData.LastPrice) {
                    //价格有变才闪一下更新
                    adapter.highlight(i);
                    row.lastPrice = latestData.LastPrice;
                    // A push with a zero future price keeps the last known futurePrice.
                    if (latestData.LastFuturePrice != 0) {
                        row.futurePrice = latestData.LastFuturePrice;
                    }
                    row.change = latestData.LastPrice - latestData.PreSettlementPrice;
                    if (latestData.PreSettlementPrice == 0f) {
                        row.changeRate = 0f;
                    } else {
                        // abs() keeps the sign of the rate equal to the sign of change when the
                        // reference price is negative.
                        row.changeRate = (row.change / Math.abs(latestData.PreSettlementPrice)) * 100;
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


    /**
     * 订阅合约
     */
    public final void subscribeCurrent() {
        // Subscribes only when the page is flagged visible; onResume covers the later cases.
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    /**
     * 加载数据
     */
    public final void loadQuotationData() {

        // Rebuilt from itemIds on each load, so a refresh after a group switch subscribes the new
        // ids.
        instrumentIds = ListUtils.split(itemIds);
        Subscription subscription = InstrumentApi.getQuotations(itemIds, false).subscribe(response -> onQuotationLoaded(response), error -> onQuotationError(error));
        subscriptions.add(subscription);
    }

    /**
     * A response with code 0 but empty data keeps the old rows and does not reload the price card.
     */
    private void onQuotationLoaded(Response2 response) {
        binding.refreshLayout.setRefreshing(false);
        Quotation_details_two_bean allowedProduct = (Quotation_details_two_bean) response.data;
        if (allowedProduct.code == 0) {
            if ((allowedProduct.data != null) && (allowedProduct.data.length > 0)) {
                items.clear();
                String id = "";
                for (Quotation_details_two_bean.Qd_two_Data item : allowedProduct.data) {
                    // Rows without a Typename are left out of the list.
                    if (item.Typename.equals("")) {
                        continue;
                    }
                    QuotationAdapter.QuotationRow row = new QuotationAdapter.QuotationRow();
                    row.instrumentId = item.InstrumentID;
                    row.isMain = item.IsMainInstrumentID;
                    row.name = item.Typename;
                    row.lastPrice = item.LastPrice;
                    // fss_calc is JSON text; future_price from it fills the extra column.
                    if (!item.fss_calc.equals("")) {
                        Quotation_details_two_bean.FssCalc fssCalc = JsonUtils.fromJson(item.fss_calc, Quotation_details_two_bean.FssCalc.class);
                        row.futurePrice = fssCalc.future_price;
                        // Only the first row with fss_calc chooses the spot product; later rows do
                        // not change it.
                        if (id.equals("")) {
                            id = fssCalc.spot_product_id;
                        }
                    }
                    row.showFlag = item.show_flag;
                    row.change = item.LastPrice - item.PreSettlementPrice;
                    if (item.LastPrice == 0f) {
                        row.change = 0f;
                    }
                    if (item.PreSettlementPrice == 0f) {
                        row.changeRate = 0f;
                    } else {
                        row.changeRate = (row.change / Math.abs(item.PreSettlementPrice)) * 100;
                    }

                    items.add(row);


                }
                adapter.notifyDataSetChanged();
                if (binding.listView != null) {
                    binding.listView.setSelection(0);
                }
                subscribeCurrent();
                // Runs after the rows are built; if no row carried fss_calc, the call receives the
                // initial value of id.
                loadSpotCategory(id);
            }
        }
    }

    private void onQuotationError(Throwable t) {
        t.printStackTrace();
        binding.refreshLayout.setRefreshing(false);
    }

    public final void loadSpotCategory(String id) {
        QuotationApi.loadLatestPrice(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SpotCategoryPriceData data = (SpotCategoryPriceData) o;
                // The card is shown only when the response holds at least one entry, and only the
                // first entry is used.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    binding.spotPriceLayout.setVisibility(View.VISIBLE);
                    SpotCategoryInfo item = data.getData().get(0);
                    binding.productName.setText(item.getProduct_info().getProduct_name());
                    // When the ids contain "ps", the raw numbers are scaled by 1000 and formatted
                    // here; otherwise the server's display strings are shown as they are.
                    if (itemIds.contains("ps")) {
                        binding.averagePrice.setText(NumUtils.format(item.getPrice_detail().getAverage() * 1000));
                        binding.priceRange.setText(NumUtils.format(item.getMin_max_price().getLow() * 1000)
                                + "~" + NumUtils.format(item.getMin_max_price().getHigh() * 1000));

                    } else {
                        binding.averagePrice.setText(item.getPrice_detail().getAverage_show());
                        binding.priceRange.setText(item.getMin_max_price().getLow_show()
                                + "~" + item.getMin_max_price().getHigh_show());

                    }
                    // Reformats renew_date from the yyyy-MM-dd pattern to MM月dd日 and adds the
                    // label text.
                    binding.priceDate.setText(DateUtils.formatDate("MM月dd日", "yyyy-MM-dd",
                            item.getPrice_detail().getRenew_date()) + "均价");
                } else {
                    binding.spotPriceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On a failed request the card is hidden and any earlier value stays out of view.
                binding.spotPriceLayout.setVisibility(View.GONE);
                volleyError.printStackTrace();
            }
        }, id);
    }

    private void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions past the end of the row list are ignored.
        if (position >= items.size()) {
            return;
        }

        QuotationAdapter.QuotationRow quotationRow = (QuotationAdapter.QuotationRow) parent.getItemAtPosition(position);
        if (quotationRow != null) {
            JgjcDetailActivity.start(getActivity(), quotationRow.instrumentId,
                    quotationRow.name);
        }
    }
}
