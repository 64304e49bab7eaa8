/*
 * Shows a list of price-comparison rows for one selected item name and keeps their prices live. On
 * first load, requestData fetches a catalogue through QuotationApi.getNyjcInfo, onNyjcLoaded turns
 * it into a name-to-QuoteGroup map, and showItemDetails requests instrument details for the group
 * matching itemName. onQuoteLoaded then fills items and subscribes the group's ids to the
 * current_simple feed. Socket messages land in currentData, and updateRowPrice patches the one
 * matching row. Once the map exists, refreshes and item switches skip the catalogue request and go
 * straight to the detail request; pause drops the feed subscription and resume restores it.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.QuoteAdapter;
import app.api.QuotationApi;
import app.network.WebSocketManager;

import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.NyjcInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import socket.SocketManager;
import socket.WebSocketListener;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class NyjcQuoteFragment extends BaseFragment {
    public View rootView;
    public ListView listView;
    public QuoteAdapter adapter;
    public ArrayList<QuoteAdapter.QuoteItem> items;
    public Gson gson = new Gson();
    public String itemName = "";
    /**
     * Comma-joined instrument ids of the shown group, as sent to the detail request; instrIds
     * holds the same ids split into a list for the socket subscription.
     */
    public String instrIdsJoined = "";
    public List<String> instrIds;
    /**
     * Catalogue built by onNyjcLoaded, keyed by each data name; while it is null, requestData
     * fetches the catalogue before anything can be shown.
     */
    public Map<String, QuoteGroup> detailsByName;
    public RefreshLayoutForQuotation refreshLayout;
    public TextView sortToggle;
    public float paddingPx;
    /**
     * Blocks a second catalogue request while one is in flight; cleared on both success and
     * failure.
     */
    public boolean loading;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WebSocketListener socketListener;
    /**
     * Last quote pushed by the socket; it is set just before updateRowPrice reads it.
     */
    public Quotation_details_two_bean.Qd_two_Data currentData;
    /**
     * Set in onPause so that onResume re-subscribes only after a real pause, not on the first
     * resume after creation.
     */
    public boolean wasPaused = false;

    /**
     * One catalogue entry: its rows keyed by instrument id, plus the same ids joined with commas
     * in the order they were read.
     */
    public static class QuoteGroup {
        public String instrIds;
        public Map<String, QuoteRow> rows;

        public static class QuoteRow {
            public String instrId;
            public String displayName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quotation, null);
        // Views must be bound before initList, which configures the list and starts loading, and
        // before setupListeners attaches handlers to them.
        bindViews();
        initList();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending catalogue or detail request so that its callback cannot run after
        // the fragment is destroyed.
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
        if (wasPaused) {
            wasPaused = false;
            resubscribeSocket();
        }
    }

    public final void initList() {
        instrIds = new ArrayList<>();
        paddingPx = DensityUtils.dp2px(getActivity(), 10.0F);
        // Selects which catalogue group is shown; onItemSelected compares later selections against
        // it.
        itemName = getArguments().getString("itemname");
        items = new ArrayList<QuoteAdapter.QuoteItem>();
        adapter = new QuoteAdapter(items, getActivity());
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        requestData();
    }

    public final void bindViews() {
        listView = rootView.findViewById(R.id.lv_quotation_main_compare);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_0860);
        sortToggle = rootView.findViewById(R.id.tv_quotation_title_3_jgjc);
        sortToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sort;
                // Each tap flips the header between the two labels and sets the adapter's change
                // mode: mode 2 when the first label was showing, mode 1 otherwise.
                if (getSortToggle(NyjcQuoteFragment.this).getText().toString().trim().equals("涨跌")) {
                    getSortToggle(NyjcQuoteFragment.this).setText("涨幅(%)");
                    sort = 2;
                } else {
                    getSortToggle(NyjcQuoteFragment.this).setText("涨跌");
                    sort = 1;
                }
                if (getAdapter(NyjcQuoteFragment.this) != null) {
                    getAdapter(NyjcQuoteFragment.this).setChangeMode(sort);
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
                // Messages without a topic, or with any topic other than current_simple, are
                // ignored; parse errors are only logged.
                if (json.opt("topic") != null) {
                    String topicType = json.getString("topic");
                    if ("current_simple".equals(topicType)) {
                        WebscoketQuoCurrnetBean quoteData = getGson(this).fromJson(data, WebscoketQuoCurrnetBean.class);
                        setCurrentData(this, quoteData.publishdata);
                        onSocketQuote(this);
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
        listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    public final void requestData() {
        if (detailsByName == null) {
            // Returns without a second request while the first catalogue fetch is still pending.
            if (loading) return;
            loading = true;
            Subscription subscription = QuotationApi.getNyjcInfo().subscribe(
                    nyjcInfo -> onNyjcLoaded(nyjcInfo),
                    throwable -> onNyjcError(throwable));
            subscriptions.add(subscription);
        } else {
            showItemDetails();
        }
    }

    private void onNyjcLoaded(NyjcInfo nyjcInfo) {
        refreshLayout.setRefreshing(false);
        loading = false;
        // On a nonzero code or empty data the map stays null, so the next refresh fetches the
        // catalogue again.
        if (nyjcInfo.code == 0 && ListUtils.isNotEmpty(nyjcInfo.data)) {
            detailsByName = new androidx.collection.ArrayMap<>();
            for (NyjcInfo.DataBean data : nyjcInfo.data) {
                if (data.info != null && ListUtils.isNotEmpty(data.info.nyjc_items)) {
                    QuoteGroup group = new QuoteGroup();
                    group.rows = new androidx.collection.ArrayMap<>();
                    StringBuffer sb = new StringBuffer();
                    for (NyjcInfo.DataBean.InfoBean.NyjcItemsBean nyjcItem : data.info.nyjc_items) {
                        for (NyjcInfo.DataBean.InfoBean.NyjcItemsBean.ComparesBean compare : nyjcItem.compares) {
                            QuoteGroup.QuoteRow row = new QuoteGroup.QuoteRow();
                            // The display name joins instr_a and the mapped name of instr_b with a
                            // dash, then replaces every occurrence of the metal code with the data
                            // name. For example, an instr_b containing CA takes its fixed label
                            // from mapMetalName.
                            row.displayName = (nyjcItem.instr_a + "-" + mapMetalName(compare.instr_b)).replace(data.metal, data.name);
                            row.instrId = compare.final_instr;
                            // Rows are keyed by final_instr, so a duplicate id replaces the
                            // earlier row, while the id is still appended to the joined string
                            // each time.
                            group.rows.put(row.instrId, row);
                            sb.append(row.instrId);
                            sb.append(",");
                        }
                    }
                    // A group whose items carry no compares is left out of the map.
                    if (sb.length() == 0) continue;
                    // drop the trailing comma
                    sb.deleteCharAt(sb.length() - 1);
                    group.instrIds = sb.toString();
                    // Groups are keyed by data name, which must equal itemName for showItemDetails
                    // to find them.
                    detailsByName.put(data.name, group);
                }
            }
            showItemDetails();
        }
    }

    private void onNyjcError(Throwable throwable) {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public final void showItemDetails() {
        if (detailsByName != null) {
            QuoteGroup group = detailsByName.get(itemName);
            // An unknown name only stops the spinner; the list keeps its previous rows.
            if (group == null) {
                refreshLayout.setRefreshing(false);
                return;
            }
            instrIdsJoined = group.instrIds;
            instrIds = ListUtils.split(instrIdsJoined);

            Subscription subscription = QuotationApi.getInstrumentDetails(instrIdsJoined, false).subscribe(
                    response -> onQuoteLoaded(group, response),
                    throwable -> onQuoteError(throwable));
            subscriptions.add(subscription);
        }
    }

    private void onQuoteLoaded(QuoteGroup group, ApiResponse response) {
        refreshLayout.setRefreshing(false);

        Quotation_details_two_bean detailBean = (Quotation_details_two_bean) response.data;
        // A failed or empty response leaves the current rows and the socket subscription
        // untouched.
        if (detailBean.code == 0 && detailBean.data != null && detailBean.data.length > 0) {
            items.clear();
            for (Quotation_details_two_bean.Qd_two_Data data : detailBean.data) {
                // Each returned quote is matched back to its catalogue row by InstrumentID, and
                // the row supplies the item's id.
                QuoteGroup.QuoteRow row = group.rows.get(data.InstrumentID);
                QuoteAdapter.QuoteItem item = new QuoteAdapter.QuoteItem();
                item.instrumentId = row.instrId;
                item.name = data.Typename;
                item.lastPrice = data.LastPrice;
                item.showFlag = data.show_flag;
                // Change is last price minus previous settlement, e.g. 102 against 100 gives 2; a
                // zero last price forces the change to 0.
                item.change = data.LastPrice - data.PreSettlementPrice;
                if (data.LastPrice == 0) {
                    item.change = 0F;
                }

                if (data.PreSettlementPrice == 0F) {
                    item.changeRate = 0F;
                } else {
                    // Rate is the change over the absolute settlement, in percent: 2 / 100 * 100 =
                    // 2. A zero settlement yields 0 instead of a division.
                    item.changeRate = item.change / Math.abs(data.PreSettlementPrice) * 100F;
                }
                items.add(item);
            }
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.setSelection(0);
            }
            // The new id list is subscribed only after the rows exist, so socket updates have rows
            // to match.
            resubscribeSocket();
        }
    }

    private void onQuoteError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
    }

    private void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Clicks on positions past the data rows are ignored.
        if (position >= items.size()) return;
        QuoteAdapter.QuoteItem item = (QuoteAdapter.QuoteItem) adapterView.getItemAtPosition(position);
        if (item != null) {
            JgjcDetailActivity.startDetail(getActivity(), item.instrumentId, item.name);
        }
    }

    /**
     * Scans linearly for the row whose id matches the pushed quote. Only the first match is
     * touched, and nothing is redrawn when its price is unchanged.
     */
    public final void updateRowPrice() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).instrumentId.equals(currentData.InstrumentID)) {
                QuoteAdapter.QuoteItem item = items.get(i);
                final boolean changed = item.lastPrice != currentData.LastPrice;
                if (changed) {
                    // The row index goes to the adapter's markPriceChanged before the new values
                    // are stored.
                    adapter.markPriceChanged(i);
                    item.lastPrice = currentData.LastPrice;
                    float settle = currentData.PreSettlementPrice;
                    item.change = item.lastPrice - settle;
                    if (item.lastPrice == 0) {
                        item.change = 0F;
                    }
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
     * Only itemName and the emptiness of itemIds are used here; the ids themselves come from the
     * catalogue group. Reselecting the current name does nothing.
     */
    public void onItemSelected(int typeId, String itemName, boolean fromMetal, String itemIds, int metalId, String metalList) {
        if (StringUtils.isEmpty(itemIds)) return;
        if (!this.itemName.equals(itemName)) {
            this.itemName = itemName;
            refreshLayout.setRefreshing(true);
            requestData();
        }
    }

    /**
     * Matches by substring in a fixed order, so a code containing both CA and NI gets the CA
     * label; any other code is returned unchanged.
     */
    public final String mapMetalName(String raw) {
        if (raw.contains("CA")) {
            return "伦电铜";
        } else if (raw.contains("AH")) {
            return "伦电铝";
        } else if (raw.contains("PB")) {
            return "伦电铅";
        } else if (raw.contains("ZS")) {
            return "伦电锌";
        } else if (raw.contains("SN")) {
            return "伦电锡";
        } else if (raw.contains("NI")) {
            return "伦电镍";
        } else {
            return raw;
        }
    }

    /**
     * The subscription is held only while the user can see the fragment; everything on
     * current_simple is dropped before the current instrIds are subscribed.
     */
    public final void resubscribeSocket() {
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrIds);
        }
    }

    public static void reloadFromSwipe(NyjcQuoteFragment fragment) {
        fragment.requestData();
    }

    public static Gson getGson(NyjcQuoteFragment fragment) {
        return fragment.gson;
    }

    /**
     * Stores and returns the pushed quote; the socket listener calls it just before onSocketQuote.
     */
    public static Quotation_details_two_bean.Qd_two_Data setCurrentData(NyjcQuoteFragment fragment, Quotation_details_two_bean.Qd_two_Data data) {
        return fragment.currentData = data;
    }

    public static void onSocketQuote(NyjcQuoteFragment fragment) {
        fragment.updateRowPrice();
    }

    public static TextView getSortToggle(NyjcQuoteFragment fragment) {
        return fragment.sortToggle;
    }

    public static QuoteAdapter getAdapter(NyjcQuoteFragment fragment) {
        return fragment.adapter;
    }
}
