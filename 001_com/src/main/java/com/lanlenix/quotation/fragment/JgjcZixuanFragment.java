/*
 * Lists the logged-in user's arbitrage options as rows that pair a YK instrument with its HLB
 * counterpart, and keeps their prices live. loadData asks SpotApi for the options and derives a
 * comma-separated id list from them. It then fetches the instruments over HTTP, and
 * bindInstruments turns the reply into rows and subscribes their ids with DataManager. Socket
 * messages under the webScoket_quo key land in quoteData, and updatePrices patches the matching
 * rows. bindViews must run before initAdapter, which starts the first load, and onDestroy cancels
 * the Rx requests and unregisters the socket listener.
 */
package com.lanlenix.quotation.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.api.DataManager;
import com.lanlenix.net.NetworkRequest;
import com.lanlenix.net.rpc.api.SpotApi;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.quotation.adapter.HlbListAdapter;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.SpUtils;

public class JgjcZixuanFragment extends BaseQuoFragment {

    /**
     * One parser shared by the HTTP reply handler and the socket listener.
     */
    Gson gson = new Gson();

    private View rootView;
    private TextView sortTextView;
    private ListView listView;

    /**
     * Rows shown by the adapter. They are cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    ArrayList<Quotation_HLB_YKData> items;
    private HlbListAdapter adapter;

    private View emptyView;
    private View contentView;

    private SocketListener quoteListener;
    /**
     * Latest socket quote, overwritten on each message and read only by updatePrices.
     */
    Quotation_details_two_bean.Qd_two_Data quoteData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.quotation_main_tab_order_main, null);
        bindViews();
        initAdapter();
        setListeners();
        return rootView;
    }

    @Override
    public String getItemIds() {
        // Empty until the first successful options load fills itemIds.
        return itemIds;
    }

    @Override
    public void reloadWithIds(int fid, String newItemIds, boolean modify, String ids,
                              int position) {
        // Ignores every argument and simply reloads the list from the server.
        loadData();
    }

    @Override
    public void refresh(boolean needShowRefreshAnim) {
        if (needShowRefreshAnim) {
            refreshLayout.setRefreshing(true);
        }
        loadData();
    }

    @Override
    public void onSortChanged(int columnType, int orderType, int amount) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending options request. The socket listener is removed with the same key
        // and instance used to register it.
        subscriptions.unsubscribe();

        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().unregister("webScoket_quo",
                    quoteListener);
        }
    }

    /**
     * Collects the options request subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    RefreshLayoutForQuotation refreshLayout;
    /**
     * Comma-separated ids last built from the user's options and sent to requestInstruments.
     */
    private String itemIds = "";

    final void loadData() {
        // A logged-out user gets the empty state without any request being made.
        if (SpUtils.isLoggedIn()) {
            requestUserOptions();
        } else {
            showEmptyState(true);
        }
    }

    private void requestUserOptions() {

        Subscription sb = SpotApi.getUserOptions(Spot.OptionType.Arbitage, false)
                .subscribe(event -> {
                    refreshLayout.setRefreshing(false);
                    // Success needs both a zero result code and at least one option. Anything
                    // else, like an error, shows the empty state.
                    if (event.body.getCodeMsg().getCode() == 0
                            && event.body.getUserOptionsCount() > 0) {
                        showEmptyState(false);

                        StringBuffer idss = new StringBuffer();
                        List<Spot.UserOption> userOptionsList = event.body
                                .getUserOptionsList();
                        for (int i = 0, len = userOptionsList.size(); i < len; i++) {
                            // Options with an empty futures id are skipped, so if every option is
                            // empty the id list ends up empty.
                            if (!userOptionsList.get(i).getFuturesOption().equals("")) {
                                String id_HLB = userOptionsList.get(i).getFuturesOption();
                                idss.append(id_HLB);
                                idss.append(",");
                                // Each option adds two ids: itself and a derived partner. For
                                // example, "CUYK2405E" adds "CUYK2405E", then drops the trailing E
                                // and turns YK into HLB to add "CUHLB2405".
                                String id_YK = id_HLB;
                                if (id_YK.endsWith("I")
                                        || id_YK.endsWith("E")) {
                                    id_YK = id_YK.substring(0, id_YK.length() - 1);
                                }
                                id_YK = id_YK.replace("YK", "HLB");
                                idss.append(id_YK);
                                idss.append(",");
                            }
                        }
                        String ids = idss.toString().trim();
                        // 去掉最后一个逗号
                        if (!ids.isEmpty() && ids.lastIndexOf(",") == ids.length() - 1) {
                            ids = ids.substring(0, ids.length() - 1);
                        }
                        // itemIds must be set before requestQuotes, which sends it.
                        itemIds = ids;
                        requestQuotes();
                    } else {
                        showEmptyState(true);
                    }
                }, throwable -> {
                    refreshLayout.setRefreshing(false);
                    showEmptyState(true);
                });

        subscriptions.add(sb);
    }

    private void requestQuotes() {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshing(false);
                // A reply without a data list leaves the current rows untouched.
                Quotation_instrument bean = gson.fromJson(response,
                        Quotation_instrument.class);
                Quotation_instrument.Quotation_instrument_data[] data = bean.data == null ? null : bean.data.toArray(new Quotation_instrument.Quotation_instrument_data[0]);
                if (data != null) {
                    bindInstruments(data);
                }
            }
        };
        // The error listener always stops the spinner. It switches to the empty state only while
        // the list is empty, so a failed refresh with rows showing keeps them.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                if (items == null || items.size() == 0) {
                    showEmptyState(true);
                }

            }
        };
        // The request uses itemIds as built above, which can be empty when no option had a futures
        // id.
        NetworkRequest.requestInstruments(
                listener, itemIds, errorListener);
    }

    private void initAdapter() {
        items = new ArrayList<>();
        // The adapter wraps items directly, so later clear and add calls on items appear after a
        // notify.
        adapter = new HlbListAdapter(items, getActivity());
        adapter.setOptionalMode(true);
        listView.setAdapter(adapter);

        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(2131034240,
                2131034241,
                2131034242,
                2131034243);

        // The first load starts here, before setListeners has registered the socket listener or
        // the pull-to-refresh handler.
        loadData();
    }

    private void bindViews() {
        listView = rootView.findViewById(R.id.lv_order_main_listview);
        refreshLayout = rootView.findViewById(R.id.swipe_container);

        sortTextView = rootView.findViewById(R.id.tv_quon_sortway);
        emptyView = rootView.findViewById(R.id.fragment_empty);
        contentView = rootView.findViewById(R.id.ll_order_main_listview);

        // Tapping toggles both the label and the adapter's sort type. The label "盈亏涨跌" switches to
        // "盈亏涨跌幅" with sort 2, and any other label switches back to "盈亏涨跌" with sort 1.
        sortTextView.setOnClickListener(v -> {
            String name = sortTextView.getText().toString().trim();
            int sortby = 1;
            if (name.equals("盈亏涨跌")) {
                sortTextView.setText("盈亏涨跌幅");
                sortby = 2;
            } else {
                sortTextView.setText("盈亏涨跌");
                sortby = 1;
            }
            if (adapter != null) {
                adapter.setSortType(sortby);
                adapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Applies one socket quote. An HLB match updates the price, redraws and keeps scanning. A YK
     * match recomputes change fields, redraws and keeps scanning. A row is flagged as changed only
     * when its price differs.
     */
    final void updatePrices() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).idHLB.equals(quoteData.InstrumentID)) {
                Quotation_HLB_YKData item = items.get(i);
                // The comparison is exact, so any price difference marks the row as changed.
                if (item.priceHLB != quoteData.LastPrice) {
                    adapter.setChangedPosition(i);
                }
                item.priceHLB = quoteData.LastPrice;
                adapter.notifyDataSetChanged();
                continue;
            } else if (items.get(i).idYK.equals(quoteData.InstrumentID)) {
                Quotation_HLB_YKData item = items.get(i);
                if (item.priceYK != quoteData.LastPrice) {
                    adapter.setChangedPosition(i);
                }
                item.priceYK = quoteData.LastPrice;
                item.preClosePriceYK = quoteData.PreClosePrice;
                item.zhangdie = item.priceYK - item.preClosePriceYK;
                // A zero previous close gives 0 percent instead of dividing by zero. Dividing by
                // the absolute close keeps the sign of the change: close -50 and price -40 give a
                // change of 10 and 20 percent.
                if (item.preClosePriceYK == 0) {
                    item.zhangdiefu = 0;
                } else {
                    item.zhangdiefu = (item.zhangdie / Math
                            .abs(item.preClosePriceYK)) * 100;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setListeners() {
        // Each socket message replaces quoteData and is applied at once.
        quoteListener = response -> {
            quoteData = gson.fromJson(response,
                    Quotation_details_two_bean.Qd_two_Data.class);
            updatePrices();
        };
        // Without a SocketManager instance no live updates arrive, and rows keep the prices from
        // the last HTTP load.
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().register(
                    "webScoket_quo",
                    quoteListener);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the compare screen with the tapped row's HLB, CHB and YK ids.
                Quotation_detailsCompare2Activity.start(getActivity(), items.get(position).idHLB,
                        items.get(position).idCHB, items.get(position).idYK);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the pull gesture already shows the spinner.
                refresh(false);
            }
        });

    }

    private void subscribeQuotes() {
        int size = items.size();
        // Two slots per row, the HLB id then the YK id, so three rows give six ids.
        String[] ids = new String[size * 2];
        int index = 0;
        for (int i = 0; i < size; i++) {
            ids[index++] = items.get(i).idHLB;
            ids[index++] = items.get(i).idYK;
        }
        DataManager.getInstance().subscribe(ids);
    }

    private void showEmptyState(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        // Going empty also clears the rows. Pull-to-refresh is disabled while empty and re-enabled
        // once content shows.
        if (empty) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        if (refreshLayout != null) {
            refreshLayout.setEnabled(empty ? false : true);
        }
    }

    private void bindInstruments(Quotation_instrument.Quotation_instrument_data[] datas) {
        if (datas == null) {
            return;
        }

        // Rows are rebuilt from scratch on every reply.
        items.clear();
        int size = datas.length;
        for (int i = 0; i < size; i++) {
            // First pass: every instrument whose id contains YK becomes a row with its change
            // values, for example price 105 and close 100 give a change of 5 and 5 percent.
            if (datas[i].InstrumentID.contains("YK")) {
                Quotation_HLB_YKData item = new Quotation_HLB_YKData();
                item.idYK = datas[i].InstrumentID;
                item.priceYK = datas[i].LastPrice;
                item.preClosePriceYK = datas[i].PreClosePrice;
                item.typeName = datas[i].Typename;
                item.zhangdie = item.priceYK - item.preClosePriceYK;
                if (item.preClosePriceYK == 0) {
                    item.zhangdiefu = 0;
                } else {
                    item.zhangdiefu = (item.zhangdie / Math
                            .abs(item.preClosePriceYK)) * 100;
                }
                items.add(item);
            }
        }
        // The second pass scans only the YK rows built above; index is their count.
        int index = items.size();
        for (int i = 0; i < size; i++) {
            if (datas[i].InstrumentID.contains("HLB")) {
                for (int j = 0; j < index; j++) {
                    String instrumentIdYK = items.get(j).idYK;
                    boolean isUseOther = false;
                    if (items.get(j).idYK.endsWith("I")
                            || items.get(j).idYK.endsWith("E")) {
                        isUseOther = true;
                        instrumentIdYK = instrumentIdYK.substring(0,
                                instrumentIdYK.length() - 1);
                    }
                    instrumentIdYK = instrumentIdYK.substring(instrumentIdYK
                            .length() - 4);
                    String instrumentIdHlb = items.get(j).idYK
                            .substring(0, 2);
                    if (datas[i].InstrumentID.endsWith(instrumentIdYK)
                            && datas[i].InstrumentID
                            .startsWith(instrumentIdHlb)) {
                        items.get(j).idHLB = datas[i].InstrumentID;
                        items.get(j).priceHLB = datas[i].LastPrice;
                        if (!isUseOther) {
                            break;
                        }
                    }
                }
            }
        }

        // The new ids are subscribed before the list is redrawn.
        subscribeQuotes();
        adapter.notifyDataSetChanged();
    }
}
