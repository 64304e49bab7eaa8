/*
 * Shows a list of spread-contract quotations for one group chosen by name and keeps their prices
 * live from websocket pushes. The first load fetches the whole group catalog through
 * InstrumentApi.getNyjcInfo, caches it in spotDataMap keyed by group name, then requests
 * quotations for the ids of the group matching itemName and fills the adapter rows. Websocket
 * messages whose topic is current_simple update the matching row in place. The push subscription
 * is renewed after each quotation load and on resume, and dropped on pause. Group switches reuse
 * the cached catalog, and every network subscription lives in one CompositeSubscription released
 * in onDestroy.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.NyjcInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.ListUtils;

import org.json.JSONObject;

import api.InstrumentApi;

import adapters.QuotationAdapter;

import net.rentarex.Response2;

import rx.Subscription;


import socket.WebSocketListener2;
import app.network.WebSocketManager;
import com.lanlenix.utils.StringUtils;

public class ArbitrageQuotationFragment extends BaseQuotationFragment {

    public ListView listView;
    public RefreshLayoutForQuotation refreshLayout;
    public TextView sortLabel;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    public ArrayList<QuotationAdapter.QuotationRow> items;
    public QuotationAdapter adapter;

    /**
     * Ids sent to the websocket subscription, rebuilt from currentInstrumentIds each time a group
     * is applied.
     */
    public List<String> subscribedIds;
    public View rootView;

    public WebSocketListener2 webSocketListener;
    /**
     * Last decoded push payload; updateRealtimePrice reads it right after it is set.
     */
    public Quotation_details_two_bean.Qd_two_Data latestData;

    /**
     * 按品种名称保存的价差合约分组
     */
    public Map<String, ArbitrageGroup> spotDataMap;
    /**
     * 行情名字
     */
    public String itemName = "";
    /**
     * 选中行情的合约ID
     */
    public String currentInstrumentIds = "";

    public float margin;
    /**
     * Set while the catalog request is in flight so that repeated refreshes do not start a second
     * one; both the success and error handlers reset it.
     */
    public boolean loading;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in onPause so that onResume resubscribes only after a real pause, not on the first
     * resume after creation.
     */
    public boolean paused = false;
    public Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_arbitrage_quotation, null);

        initViews();
        initList();
        initWebSocket();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending catalog or quotation request so that callbacks cannot touch the
        // views after destruction.
        subscriptions.unsubscribe();
        if (WebSocketManager.getInstance() != null) {
            WebSocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Push updates stop while the page is hidden; onResume restores them from subscribedIds.
        paused = true;
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears every CURRENT_SIMPLE subscription before subscribing again, so ids left over from
        // another page do not stay active.
        if (paused) {
            paused = false;
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribedIds);
        }
    }

    public final void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshLayout = (RefreshLayoutForQuotation) rootView.findViewById(R.id.swipe_container);
        sortLabel = (TextView) rootView.findViewById(R.id.txt_sort);
        sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sort;
                // The label text itself holds the state: "涨跌" switches the adapter to mode 2 and
                // the new label, and any other text switches back to mode 1.
                if (sortLabel.getText().toString().trim().equals("涨跌")) {
                    sortLabel.setText("涨幅(%)");
                    sort = 2;
                } else {
                    sortLabel.setText("涨跌");
                    sort = 1;
                }
                if (adapter != null) {
                    adapter.setDisplayMode(sort);
                }
            }
        });
    }

    public final void initList() {
        subscribedIds = new ArrayList<>();
        margin = DensityUtils.dp2px(getActivity(), 10.0F);
        // Initial group name, used later as the key into spotDataMap.
        itemName = getArguments().getString("itemname");

        items = new ArrayList<>();
        adapter = new QuotationAdapter(items, getActivity());
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2,
                R.color.refresh3, R.color.refresh4);
        // The first call finds spotDataMap null, so it fetches the catalog, not quotations.
        loadNyjcData();
    }

    public final void initWebSocket() {
        // Parses each raw message as JSON and acts only on the current_simple topic; a parse
        // failure is logged and the message is dropped.
        webSocketListener = new WebSocketListener2() {
            @Override
            public void update(String channel, Object quoterJson) {
                try {
                    String jsonStr = quoterJson.toString();
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // opt is checked first because getString would throw on a message without a
                    // topic field.
                    if ((jsonObject.opt("topic") != null)
                            && ("current_simple".equals(jsonObject.getString("topic")))) {
                        WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = gson.fromJson(jsonStr, WebscoketQuoCurrnetBean.class);
                        latestData = webscoketQuoCurrnetBean.publishdata;
                        updateRealtimePrice();
                    }
                } catch (Exception e) {
                    Logger.info("error 解析异常" + e.getMessage());
                }
            }
        };
        // 没有期货权限的不注册行情推送监听
        if (WebSocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) {
            // The same listener reference is removed in onDestroy, so it has to stay in the field.
            WebSocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNyjcData();
            }
        });
    }

    /**
     * 显示行情
     */
    public void onCategoryChanged(int from, String categoryName, boolean is_foreign_exchange,
                                  String contractIds, int is_rmb, String is_info_show) {
        // An empty id string leaves the current list and group unchanged.
        if (StringUtils.isEmpty(contractIds)) {
            return;
        }
        // The guard tests contractIds, but the group key compared and stored is categoryName. A
        // reload happens only when categoryName differs from the current one.
        if (!itemName.equals(categoryName)) {
            itemName = categoryName;
            refreshLayout.setRefreshing(true);
            loadNyjcData();
        }

    }

    /**
     * Finds the row whose instrumentId equals the pushed InstrumentID and recomputes change fields
     * from the pushed prices. Example: LastPrice 105 and PreSettlementPrice 100 give change 5 and
     * changeRate 5.0.
     */
    public final void updateRealtimePrice() {


        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).instrumentId.equals(latestData.InstrumentID)) {

                QuotationAdapter.QuotationRow row = items.get(i);
                // An unchanged price causes no highlight and no redraw.
                if (row.lastPrice != latestData.LastPrice) {
                    //价格有变才闪一下更新
                    adapter.highlight(i);
                    row.lastPrice = latestData.LastPrice;
                    row.change = latestData.LastPrice - latestData.PreSettlementPrice;
                    if (latestData.PreSettlementPrice == 0f) {
                        row.changeRate = 0f;
                    } else {
                        // abs() keeps the sign of changeRate equal to the sign of change, even for
                        // a negative reference price. Example: last -40 and pre-settlement -50
                        // give change 10 and rate 20.
                        row.changeRate = (row.change / Math.abs(latestData.PreSettlementPrice)) * 100;
                    }

                    adapter.notifyDataSetChanged();
                }
                // Stops at the first matching row, so only one row per push is updated.
                break;
            }
        }
    }

    /**
     * Fetches the catalog only while none is cached; after that it only reloads quotations for the
     * current group.
     */
    public final void loadNyjcData() {
        if (spotDataMap == null) {
            // A refresh during an in-flight catalog request is ignored, and the callback will
            // apply the data.
            if (loading) return;
            loading = true;
            Subscription subscription = InstrumentApi.getNyjcInfo().subscribe(response -> handleNyjcResponse(response), error -> onNyjcError(error));
            subscriptions.add(subscription);
            return;
        }
        applyArbitrageData();    // 前面数据没有重新读取，这里重新读取
    }

    private void handleNyjcResponse(NyjcInfo response) {
        refreshLayout.setRefreshing(false);
        // If the code is non-zero or data is empty, spotDataMap stays null, so the next refresh
        // retries the catalog request.
        if (response.code == 0) {
            if (ListUtils.isNotEmpty(response.data)) {
                spotDataMap = new ArrayMap<>();
                for (NyjcInfo.DataBean infoBean : response.data) {
                    // Entries without info or without items are skipped and produce no group.
                    if (infoBean.info == null) continue;
                    if (!ListUtils.isNotEmpty(infoBean.info.nyjc_items)) continue;
                    ArbitrageGroup group = new ArbitrageGroup();
                    group.comparisons = new ArrayMap<>();
                    StringBuffer sb = new StringBuffer();
                    for (NyjcInfo.DataBean.InfoBean.NyjcItemsBean item : infoBean.info.nyjc_items) {
                        for (NyjcInfo.DataBean.InfoBean.NyjcItemsBean.ComparesBean compare : item.compares) {
                            ArbitrageGroup.ArbitrageComparison cp = new ArbitrageGroup.ArbitrageComparison();
                            // The label joins instr_a with the mapped second leg, then replaces
                            // the metal code with the group name wherever it occurs.
                            cp.displayName = (item.instr_a + "-" + toMetalName(compare.instr_b))
                                    .replace(infoBean.metal, infoBean.name);
                            cp.instrumentId = compare.final_instr;
                            // Keyed by final_instr so that quotation rows can be matched back; a
                            // repeated id replaces the earlier entry.
                            group.comparisons.put(cp.instrumentId, cp);
                            sb.append(cp.instrumentId);
                            sb.append(",");
                        }
                    }
                    // Removes the trailing separator, so ids A and B give "A,B".
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    group.instrumentIds = sb.toString();
                    // Groups are keyed by name, which is what onCategoryChanged stores in
                    // itemName.
                    spotDataMap.put(infoBean.name, group);
                }
                applyArbitrageData();

            }
        }
        // Cleared only after the success path finishes, so a refresh arriving meanwhile is still
        // ignored.
        loading = false;
    }

    /**
     * Resets the flag so that the next refresh can try the catalog request again.
     */
    private void onNyjcError(Throwable t) {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Requests quotations for the group named by itemName; if there is no such group it only stops
     * the refresh spinner.
     */
    public final void applyArbitrageData() {
        if (spotDataMap != null) {
            ArbitrageGroup group = spotDataMap.get(itemName);
            if (group == null) {
                refreshLayout.setRefreshing(false);
                return;
            }
            currentInstrumentIds = group.instrumentIds;
            // Subscription ids come from the same string as the request, so pushes cover exactly
            // the listed rows.
            subscribedIds = ListUtils.split(currentInstrumentIds);
            // The group is captured in the callback so that rows map to the group that was
            // requested.
            Subscription subscription = InstrumentApi.getQuotations(currentInstrumentIds, false).subscribe(response -> onQuotationLoaded(group, response), ArbitrageQuotationFragment.this::onQuotationError);
            subscriptions.add(subscription);
        }
    }

    /**
     * Checks substrings in a fixed order and returns the first fixed label that matches; a code
     * matching none is returned unchanged.
     */
    public final String toMetalName(String eng) {
        if (eng.contains("CA")) {
            return "伦电铜";
        } else if (eng.contains("AH")) {
            return "伦电铝";
        } else if (eng.contains("PB")) {
            return "伦电铅";
        } else if (eng.contains("ZS")) {
            return "伦电锌";
        } else if (eng.contains("SN")) {
            return "伦电锡";
        } else if (eng.contains("NI")) {
            return "伦电镍";
        }
        return eng;
    }

    /**
     * Rebuilds every row from the response and then resubscribes pushes for the group; a response
     * with code 0 but no data leaves the old rows in place.
     */
    private void onQuotationLoaded(ArbitrageGroup group, Response2 response) {
        refreshLayout.setRefreshing(false);
        Quotation_details_two_bean allowedProduct = (Quotation_details_two_bean) response.data;
        if (allowedProduct.code == 0) {
            if ((allowedProduct.data != null) && (allowedProduct.data.length > 0)) {
                items.clear();
                for (Quotation_details_two_bean.Qd_two_Data item : allowedProduct.data) {
                    // Looks up the catalog entry by the returned id to fill the row's
                    // instrumentId.
                    ArbitrageGroup.ArbitrageComparison comparison = group.comparisons.get(item.InstrumentID);

                    QuotationAdapter.QuotationRow row = new QuotationAdapter.QuotationRow();
                    row.instrumentId = comparison.instrumentId;
                    row.name = item.Typename;
                    row.lastPrice = item.LastPrice;
                    row.showFlag = item.show_flag;
                    row.change = item.LastPrice - item.PreSettlementPrice;
                    // A zero last price shows zero change, not the negative of the reference
                    // price.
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
                if (listView != null) {
                    listView.setSelection(0);
                }
                // Subscribes only after the rows exist, so that the first pushes have rows to
                // match.
                subscribeCurrent();
            }
        }
    }

    private void onQuotationError(Throwable t) {

        refreshLayout.setRefreshing(false);
    }

    private void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Clicks past the end of the row list are ignored.
        if (position >= items.size()) {
            return;
        }

        QuotationAdapter.QuotationRow quotationRow = (QuotationAdapter.QuotationRow) parent.getItemAtPosition(position);
        if (quotationRow != null) {
            JgjcDetailActivity.start(getActivity(), quotationRow.instrumentId, quotationRow.name);
        }
    }

    public final void subscribeCurrent() {
        // Subscribes only when the page is marked visible to the user; otherwise onResume or a
        // later load subscribes.
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribedIds);
        }
    }

    /**
     * One catalog group: its comparisons keyed by final id, and the same ids joined with commas
     * for requests.
     */
    public static class ArbitrageGroup {
        public Map<String, ArbitrageComparison> comparisons;
        public String instrumentIds;

        public static class ArbitrageComparison {
            /**
             * Built as instr_a, a hyphen and the mapped second leg, with the metal code replaced
             * by the group name.
             */
            public String displayName;
            /**
             * 完整合约名称
             */
            public String instrumentId;
        }
    }
}
