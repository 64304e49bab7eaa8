/*
 * Shows a list of price-difference pairs for one selected comparison group, loaded once over REST
 * and then kept current over a web socket. The first load fetches every comparison group and
 * builds, for each one, a map from pair code to display label plus a comma-joined code list. It
 * then binds the group whose name equals itemName. Binding requests quote details for those codes,
 * rebuilds the rows with change and percent change against the previous settlement price, and
 * subscribes the socket to the codes. Socket messages then update matching rows, and pause and
 * resume drop and restore that subscription.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import app.adapter.QuoteAdapter;
import app.adapter.QuoteAdapter.QuoteItem;

import app.api.QuotationApi;

import androidx.collection.ArrayMap;

import app.request.ApiResponse;

import app.network.WebSocketManager;

import rx.Subscription;

import socket.SocketManager;
import socket.WebSocketListener;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class JgjcFragment extends BaseFragment 
{
    // --- Inner data model ---
    public static class CompareGroup 
    {
        public static class CompareItem 
        {
            /**
             * Built as "instr_a-instr_b" with every occurrence of the group's metal replaced by
             * the group's name.
             */
            public String label;
            public String instrCode;
        }

        public String joinedInstrs;
        public Map<String, CompareItem> entries;
    }

    public View rootView;
    public ListView listView;
    public QuoteAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * shown only after notifyDataSetChanged.
     */
    public ArrayList<QuoteItem> items;
    public RefreshLayoutForQuotation refreshLayout;
    public TextView sortLabel;
    public Gson gson = new Gson();
    public float itemMargin;
    public WebSocketListener socketListener;

    /**
     * Holds the most recent socket quote and is overwritten by each current_simple message.
     */
    public Quotation_details_two_bean.Qd_two_Data quoteData;
    /**
     * Codes of the bound group used for the socket subscription; empty until a group has been
     * bound.
     */
    public List<String> instrumentIds;

    /**
     * Blocks a second group fetch while one is in flight; cleared on success, on an unusable
     * response and on error.
     */
    public boolean loading;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Lets onResume resubscribe only after a real onPause, not on the first resume.
     */
    public boolean paused = false;
    public String itemName = "";
    public String instrList = "";
    /**
     * Null until the first usable group response; once set, loadQuotes skips the group fetch and
     * binds directly.
     */
    public Map<String, CompareGroup> compareGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.jgjc_layout, null);
        rootView = v;
        bindViews();
        setupList();
        setupListeners();
        return v;
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Drops pending REST subscriptions so their callbacks no longer run against the destroyed
        // views.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null) SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    @Override
    public void onPause() 
    {
        super.onPause();
        paused = true;
        // Stops live updates while the fragment is not in the foreground.
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        if (paused) 
        {
            paused = false;
            // Clears any leftover subscription before subscribing the current codes again.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    public final void bindViews() 
    {
        listView = rootView.findViewById(R.id.listView1);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        sortLabel = rootView.findViewById(R.id.jgxs_sort_text);
        sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode;
                // Each tap flips the header between two labels: switching away from the change
                // label selects mode 2 and shows the percent label, otherwise mode 1 and the
                // change label.
                if (sortLabel.getText().toString().trim().equals("涨跌")) {
                    mode = 2;
                    sortLabel.setText("涨幅(%)");
                } else {
                    mode = 1;
                    sortLabel.setText("涨跌");
                }
                if (adapter != null) adapter.setSortMode(mode);
            }
        });
    }

    public final void setupList() 
    {
        instrumentIds = new ArrayList<>();
        itemMargin = DensityUtils.dp2px(getActivity(), 10.0F);
        // The fragment must be created with arguments; "itemname" picks the initial group.
        itemName = getArguments().getString("itemname");

        items = new ArrayList<>();
        adapter = new QuoteAdapter(items, getActivity());
        listView.setAdapter(adapter);

        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.window_srl_1, R.color.window_srl_2, R.color.window_srl_3, R.color.window_srl_4);

        loadQuotes();
    }

    // Loads the comparison groups once; afterwards only the quotes of the selected group are fetched
    public final void loadQuotes() 
    {
        // Example: the first call fetches the groups; a later pull-to-refresh with groups present
        // only re-requests quotes for the current group.
        if (compareGroups == null) 
        {
            if (loading) return;
            loading = true;
            // Success and error callbacks both run the follow-up; the subscription is kept so
            // onDestroy can cancel it.
            Subscription sub = QuotationApi.getJgjcInfo().subscribe(info -> onJgjcLoaded(info), ex -> onJgjcError(ex));
            subscriptions.add(sub);
        } else 
        {
            bindGroup();
        }
    }

    public final void setupListeners() 
    {
        socketListener = new WebSocketListener() 
        {
            @Override
            public void onMessage(String msgType, Object data) 
            {
                try 
                {
                    // The payload's string form must be a JSON object; any parse error is only
                    // logged.
                    String json = data.toString();
                    JSONObject rawObj = new JSONObject(json);
                    // opt avoids an exception when "topic" is absent; messages with other topics
                    // are ignored.
                    if (rawObj.opt("topic") != null && "current_simple".equals(rawObj.getString("topic"))) 
                    {
                        WebscoketQuoCurrnetBean parsed = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                        quoteData = parsed.publishdata;
                        applyLatestPrice();
                    }
                } catch (Exception ex) 
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("error 解析异常");
                    sb.append(ex.getMessage());
                    Logger.info(sb.toString());
                }
            }
        };
        // The listener is registered only when "isHaveQihuo" is true or missing, since it defaults
        // to true.
        if (SocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) 
        {
            SocketManager.getInstance().addListener("webScoket_quo", socketListener);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int index, long id) 
            {
                // Positions past the data rows are ignored.
                if (index >= items.size()) return;
                QuoteItem tapped = (QuoteItem) view.getItemAtPosition(index);
                if (tapped != null) 
                {
                    JgjcDetailActivity.startDetail(getActivity(), tapped.instrCode, tapped.label);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
        {
            @Override
            public void onRefresh() 
            {
                loadQuotes();
            }
        });
    }

    public void onSelectionChanged(int posCategory, String selName, boolean firstSelect, String newId, int fromVal, String oldId) 
    {
        // An empty id is ignored, and reselecting the current group name does not reload.
        if (StringUtils.isEmpty(newId)) return;
        if (!itemName.equals(selName)) 
        {
            itemName = selName;
            // The spinner shown here is cleared by whichever callback finishes the request.
            refreshLayout.setRefreshing(true);
            loadQuotes();
        }
    }

    private void onJgjcLoaded(JgjcInfo info) 
    {
        refreshLayout.setRefreshing(false);
        // Anything other than code 0 with non-empty data leaves compareGroups null, so the next
        // loadQuotes fetches again.
        if (info.code == 0 && ListUtils.isNotEmpty(info.data)) 
        {
            compareGroups = new ArrayMap<>();
            for (JgjcInfo.DataBean group : info.data) {
                JgjcInfo.DataBean.InfoBean groupInfo = group.info;
                // Groups with no info or no items are left out of the map.
                if (groupInfo == null || !ListUtils.isNotEmpty(groupInfo.jgjc_items)) continue;
                CompareGroup cg = new CompareGroup();
                cg.entries = new ArrayMap<>();
                StringBuffer codes = new StringBuffer();
                for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean pairItem : group.info.jgjc_items) {
                    for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean.ComparesBean cmp : pairItem.compares) {
                        CompareGroup.CompareItem ci = new CompareGroup.CompareItem();
                        // Example: instr_a "m1", instr_b "m2", metal "m", name "Gold" gives
                        // "Gold1-Gold2".
                        ci.label = (pairItem.instr_a + "-" + cmp.instr_b).replace(group.metal, group.name);
                        ci.instrCode = cmp.final_instr;
                        // A repeated final_instr overwrites the earlier entry in the map but is
                        // still appended to the code list again.
                        cg.entries.put(ci.instrCode, ci);
                        codes.append(ci.instrCode);
                        codes.append(",");
                    }
                }
                // A group that produced no codes is skipped; otherwise the trailing comma is
                // dropped, so "a,b," becomes "a,b".
                if (codes.length() == 0) continue;
                codes.deleteCharAt(codes.length() - 1);
                cg.joinedInstrs = codes.toString();
                // Keyed by group name, which is what itemName and onSelectionChanged compare
                // against.
                compareGroups.put(group.name, cg);
            }
            bindGroup();
            loading = false;
        } else 
        {
            loading = false;
        }
    }

    private void onJgjcError(Throwable ex) 
    {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public final void bindGroup() 
    {
        if (compareGroups == null) return;
        // A name with no matching group just stops the spinner and leaves the current rows
        // unchanged.
        final CompareGroup pick = compareGroups.get(itemName);
        if (pick == null) 
        {
            refreshLayout.setRefreshing(false);
            return;
        }
        instrList = pick.joinedInstrs;
        instrumentIds = ListUtils.split(instrList);

        Subscription sub = QuotationApi.getInstrumentDetails(instrList, false)
                .subscribe(resp -> onQuoteLoaded(pick, resp), ex -> onQuoteError(ex));
        subscriptions.add(sub);
    }

    private void onQuoteLoaded(CompareGroup pick, ApiResponse resp) 
    {
        refreshLayout.setRefreshing(false);
        Quotation_details_two_bean payload = (Quotation_details_two_bean) resp.data;
        // A failed or empty response keeps the previous rows.
        if (payload.code != 0 || payload.data == null || payload.data.length <= 0) return;

        items.clear();
        for (Quotation_details_two_bean.Qd_two_Data qd : payload.data) {
            // Each response row is looked up by InstrumentID among the codes the group requested.
            CompareGroup.CompareItem meta = pick.entries.get(qd.InstrumentID);
            QuoteItem qi = new QuoteItem();
            qi.instrCode = meta.instrCode;
            qi.label = meta.label;
            qi.lastPrice = qd.LastPrice;
            qi.showFlag = qd.show_flag;
            // Example: last 105, previous settlement 100 gives change 5 and percent 5.0; last -3,
            // previous -5 gives change 2 and, dividing by the absolute value 5, percent 40.
            qi.change = qd.LastPrice - qd.PreSettlementPrice;
            // A last price of 0 zeroes the change, so the percent below also comes out 0.
            if (qd.LastPrice == 0.0f) qi.change = 0.0f;
            if (qd.PreSettlementPrice == 0.0f) 
            {
                qi.changePercent = 0.0f;
            } else 
            {
                qi.changePercent = qi.change / Math.abs(qd.PreSettlementPrice) * 100.0f;
            }
            items.add(qi);
        }
        adapter.notifyDataSetChanged();
        if (listView != null) listView.setSelection(0);

        // The subscription is renewed only after rows exist for the new codes.
        resubscribeCurrent();
    }

    private void onQuoteError(Throwable ex) 
    {
        refreshLayout.setRefreshing(false);
    }

    public final void resubscribeCurrent() 
    {
        // Skipped while the fragment is not visible to the user.
        if (!getUserVisibleHint()) return;
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
        WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
    }

    public final void applyLatestPrice() 
    {
        for (int k = 0; k < items.size(); k++) 
        {
            // Only the first row with the pushed code is considered; the loop stops after it.
            if (!items.get(k).instrCode.equals(quoteData.InstrumentID)) continue;
            QuoteItem row = items.get(k);
            // A push with an unchanged last price leaves the row and the list as they are.
            if (row.lastPrice != quoteData.LastPrice) 
            {
                adapter.refreshItem(k);
                row.lastPrice = quoteData.LastPrice;
                // Same formulas as the initial load, here using the pushed previous settlement
                // price.
                row.change = quoteData.LastPrice - quoteData.PreSettlementPrice;
                if (quoteData.PreSettlementPrice == 0.0f) 
                {
                    row.changePercent = 0.0f;
                } else 
                {
                    row.changePercent = row.change / Math.abs(quoteData.PreSettlementPrice) * 100.0f;
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
