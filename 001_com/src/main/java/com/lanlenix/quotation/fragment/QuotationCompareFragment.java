/*
 * Shows comparison rows built from instrument quotes: each row starts from a contract whose id
 * contains "YK", then takes an "HLB" and a "CHB" contract whose ids end with the same
 * four-character code, and derives change and change percent. loadQuotes fetches instruments for
 * itemIds, rebuildItems turns the response into items and resubscribes to every row id, and
 * WebSocket "current_simple" pushes then flow through the listener into updateItemPrices. The two
 * header labels hold the display modes and pass them to the adapter. subscribedIds is shared with
 * the lifecycle methods, which drop the subscription on pause and send it again on resume.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import socket.SocketManager;
import socket.WebSocketListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ArbitrageAdapter;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class QuotationCompareFragment extends BaseFragment {



    public View rootView;
    public ListView listView;
    public RefreshLayoutForQuotation refreshLayout;
    /**
     * Handed to the adapter once and never reassigned, so every update clears or edits this list
     * in place and then calls notifyDataSetChanged.
     */
    public ArrayList<Quotation_HLB_YKData> items;
    public TextView addButton;
    public PopupWindow popupWindow;
    public ArbitrageAdapter adapter;
    public float marginPx;
    public Gson gson = new Gson();
    /**
     * Most recent pushed quote; updateItemPrices reads it right after the listener stores it.
     */
    public Quotation_details_two_bean.Qd_two_Data latestData;
    /**
     * Row the popup's add button acts on; -1 means no row, and the add button then skips the
     * watchlist call, and dismissing the popup sets it back to -1.
     */
    public int selectedIndex = -1;
    public boolean hasPendingLoad = false;
    /**
     * Id string sent to fetchInstrument; if it contains "ao" the compare label uses the FOB
     * wording, otherwise the LME3M wording.
     */
    public String itemIds = "";
    public WebSocketListener webSocketListener;
    /**
     * Ids of all three contracts of every row, rebuilt by updateSubscriptions and sent again by
     * onResume.
     */
    public List<String> subscribedIds;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 1 selects the ratio label, 2 the "除汇比" label; the same value goes to adapter.setPriceMode.
     */
    public int compareMode = 1;
    public TextView changeTypeView;
    public TextView compareModeView;

    /**
     * Set by onPause so onResume only resubscribes after a real pause, not on the first resume
     * after creation.
     */
    public boolean paused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_arbitrage, null);

        // Order matters: initData uses the views found here, and bindListeners attaches to
        // listView and refreshLayout, so both must follow bindViews.
        bindViews();

        initData();

        bindListeners();

        return rootView;
    }

    public final void bindViews() {
        listView = rootView.findViewById(R.id.listview);
        refreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        changeTypeView = rootView.findViewById(R.id.id_changetype_edittv);
        changeTypeView.setOnClickListener(this::toggleChangeType);
        compareModeView = rootView.findViewById(R.id.id_selpice_edittv);
        compareModeView.setOnClickListener(this::toggleCompareMode);
    }

    /**
     * The label text is the state: from "涨跌" it switches to "涨跌幅" and mode 2, from anything else
     * back to "涨跌" and mode 1.
     */
    private void toggleChangeType(View view) {
        int changeMode;
        if (changeTypeView.getText().toString().trim().equals("涨跌")) {
            changeTypeView.setText("涨跌幅");
            changeMode = 2;
        } else {
            changeTypeView.setText("涨跌");
            changeMode = 1;
        }
        if (adapter != null) {
            adapter.setChangeMode(changeMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A label containing "比值" moves to mode 2 with the "除汇比" wording; any other label moves to
     * mode 1 with the ratio wording, because compareMode is set to 1 before the check.
     */
    private void toggleCompareMode(View view) {
        String text = compareModeView.getText().toString().trim();
        int mode = 1;
        compareMode = mode;
        if (text.contains("比值")) {
            if (itemIds.contains("ao")) {
                compareModeView.setText("对西澳FOB除汇比");
            } else {
                compareModeView.setText("对LME3M除汇比");
            }
            mode = 2;
            compareMode = mode;
        } else if (itemIds.contains("ao")) {
            compareModeView.setText("对西澳FOB比值");
        } else {
            compareModeView.setText("对LME3M比值");
        }
        if (adapter != null) {
            adapter.setPriceMode(compareMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs fragment arguments with "itemids"; with an empty value nothing loads and the list
     * stays empty until reloadWithItemIds supplies ids.
     */
    public final void initData() {
        subscribedIds = new ArrayList<String>();
        marginPx = DensityUtils.dp2px(getActivity(), 10.0F);
        Bundle args = getArguments();
        itemIds = args.getString("itemids");
        items = new ArrayList<Quotation_HLB_YKData>();
        adapter = new ArbitrageAdapter(items, getActivity());
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.base_blue, R.color.font_background_color,
                R.color.blue_semitransparent, R.color.swip_background);
        if (StringUtils.isNotEmpty(itemIds)) {
            loadQuotes();
        }
        initPopup();
    }

    public final void initPopup() {
        View popupView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.pop_addoption, null);
        addButton = popupView.findViewById(R.id.add_textView);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The transparent background together with outside touchability lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the row choice on every dismiss so a later add cannot act on a stale row.
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the login screen opens and nothing is added.
                if (!SpUtils.isLoggedIn()) {
                    LoginActivity.startLoginWithNewTask(getActivity());
                    popupWindow.dismiss();
                    return;
                }
                if (selectedIndex != -1) {
                    addToWatchlist(true, selectedIndex, 0);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Both outcomes stop the refresh spinner; on error the current rows stay as they are.
     */
    public final void loadQuotes() {
        QuoteApi.fetchInstrument(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                refreshLayout.setRefreshing(false);
                handleInstrumentData((Quotation_instrument) result);
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        }, itemIds, null);
    }

    public final void handleInstrumentData(Quotation_instrument instrumentResult) {
        // A missing result or data leaves the existing rows untouched.
        if (instrumentResult == null || instrumentResult.data == null) {
            return;
        }
        rebuildItems(instrumentResult.data);
    }

    /**
     * Runs three passes over the same data: the first creates one row per id containing "YK", the
     * next two attach matching "HLB" and then "CHB" contracts to those rows.
     */
    public final void rebuildItems(ArrayList<Quotation_instrument.Quotation_instrument_data> data) {
        if (data == null) {
            return;
        }
        items.clear();

        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).InstrumentID.contains("YK")) {
                Quotation_HLB_YKData item = new Quotation_HLB_YKData();
                item.idYK = data.get(i).InstrumentID;
                item.priceYK = data.get(i).LastPrice;
                item.preClosePriceYK = data.get(i).PreSettlementPrice;
                item.typeName = data.get(i).Typename;
                // Example: LastPrice 110 and PreSettlementPrice 100 give a change of 10 and a
                // change percent of 10; a zero previous price sets the percent to 0 instead of
                // dividing by zero.
                item.zhangdie = item.priceYK - item.preClosePriceYK;
                item.showFlag = data.get(i).show_flag;
                if (item.preClosePriceYK == 0) {
                    item.zhangdiefu = 0;
                } else {
                    item.zhangdiefu = (item.zhangdie / (Math.abs(item.preClosePriceYK))) * 100;
                }
                items.add(item);
            }
        }

        // Counted after the first pass, so only rows created from "YK" ids are matched below.
        int itemCount = items.size();

        // Pair contracts with YK items by the last four characters of the id; ids ending in I or E
        // drop that letter first and keep matching further items.
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).InstrumentID.contains("HLB")) {
                // Example: a row id "ab2405E" drops the trailing E, leaving "ab2405", whose last
                // four characters "2405" must end the contract id; each id must keep at least four
                // characters after trimming, or substring throws.
                for (int k = 0; k < itemCount; k++) {
                    String yearCode = items.get(k).idYK;
                    boolean isBoth = false;
                    if (items.get(k).idYK.endsWith("I") || items.get(k).idYK.endsWith("E")) {
                        isBoth = true;
                        yearCode = yearCode.substring(0, yearCode.length() - 1);
                    }
                    yearCode = yearCode.substring(yearCode.length() - 4);
                    if (data.get(i).InstrumentID.endsWith(yearCode)) {
                        items.get(k).idHLB = data.get(i).InstrumentID;
                        items.get(k).priceHLB = data.get(i).LastPrice;
                        // A row without the I/E suffix stops the search at the first match, so
                        // that contract fills only that row; a suffixed row keeps going, so later
                        // rows with the same code also get it. A later contract with the same code
                        // overwrites an earlier one.
                        if (!isBoth) {
                            break;
                        }
                    }
                }
            }
        }


        // Same suffix matching as the pass above, filling the CHB fields instead.
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).InstrumentID.contains("CHB")) {
                for (int k = 0; k < itemCount; k++) {
                    String yearCode = items.get(k).idYK;
                    boolean isBoth = false;
                    if (items.get(k).idYK.endsWith("I") || items.get(k).idYK.endsWith("E")) {
                        isBoth = true;
                        yearCode = yearCode.substring(0, yearCode.length() - 1);
                    }
                    yearCode = yearCode.substring(yearCode.length() - 4);
                    if (data.get(i).InstrumentID.endsWith(yearCode)) {
                        items.get(k).idCHB = data.get(i).InstrumentID;
                        items.get(k).priceCHB = data.get(i).LastPrice;
                        if (!isBoth) {
                            break;
                        }
                    }
                }
            }
        }

        // Rows have changed, so the push subscription is rebuilt before redrawing.
        updateSubscriptions();
        adapter.notifyDataSetChanged();

        // Re-syncs the label with compareMode because itemIds may have changed, which switches
        // between the FOB and LME3M wording.
        if (compareMode == 1) {
            if (itemIds.contains("ao")) {
                compareModeView.setText("对西澳FOB比值");
            } else {
                compareModeView.setText("对LME3M比值");
            }
        } else {
            if (itemIds.contains("ao")) {
                compareModeView.setText("对西澳FOB除汇比");
            } else {
                compareModeView.setText("对LME3M除汇比");
            }
        }
    }

    public final void bindListeners() {
        // Parses each message as JSON and handles only topic "current_simple"; any parse or update
        // exception is logged and the message is dropped.
        webSocketListener = new WebSocketListener() {

            @Override
            public void onMessage(String tag, Object msg) {
                try {
                    String res = msg.toString();
                    JSONObject jsonObject = new JSONObject(res);
                    Object topic = jsonObject.opt("topic");
                    if (topic != null) {
                        String topicName = jsonObject.getString("topic");
                        if ("current_simple".equals(topicName)) {
                            WebscoketQuoCurrnetBean current = gson.fromJson(res, WebscoketQuoCurrnetBean.class);
                            latestData = current.publishdata;
                            updateItemPrices();
                        }
                    }

                } catch (Exception e) {
                    Logger.info("error 解析异常" + e.getMessage());
                }

            }
        };
        // Registers only when the manager exists and the "isHaveQihuo" argument is not false; the
        // argument defaults to true when absent.
        if (SocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) {
            SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Ignores positions past the end of items, such as a click that lands after the
                // list was cleared for a reload.
                if (position >= items.size()) {
                    return;
                }
                // idHLB and idCHB stay null for a row that no contract matched.
                Quotation_detailsCompare2Activity.start(getActivity(), items.get(position).idHLB, items.get(position).idCHB, items.get(position).idYK);
            }

        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuotes();

            }
        });

    }

    /**
     * Adds the row's YK id with type code 3; Code 200 shows a confirmation, any other code shows
     * the server message, and network errors are ignored.
     */
    public void addToWatchlist(boolean autoDismiss, int index, int extraCode) {
        int qh_stype = 3;
        QuoteApi.addOption(items.get(index).idYK, qh_stype, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                AttentionBean result = (AttentionBean) o;
                if (result != null && result.Code == 200) {
                    Toast.makeText(getActivity(), "已加入自选", Toast.LENGTH_LONG).show();
                } else {
                    if (result != null) {
                        ToastUtils.show(result.Message);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

    }

    /**
     * Each row is checked against the pushed InstrumentID in the order HLB, CHB, YK, so a row
     * takes at most one price per push; a changed price marks that row through
     * setSelectedPosition.
     */
    public final void updateItemPrices() {
        boolean updated = false;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Quotation_HLB_YKData item = items.get(i);
            if (items.get(i).idHLB.equals(latestData.InstrumentID)) {
                if (item.priceHLB != latestData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                item.priceHLB = latestData.LastPrice;
                updated = true;
            } else if (items.get(i).idCHB.equals(latestData.InstrumentID)) {
                if (item.priceCHB != latestData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                item.priceCHB = latestData.LastPrice;
                updated = true;
            } else if (items.get(i).idYK.equals(latestData.InstrumentID)) {
                if (item.priceYK != latestData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                item.priceYK = latestData.LastPrice;
                // A YK push also brings a new previous price, so change and percent are
                // recalculated; for example 95 against 100 gives -5 and -5.
                item.preClosePriceYK = latestData.PreSettlementPrice;
                item.zhangdie = item.priceYK - item.preClosePriceYK;
                if (item.preClosePriceYK == 0) {
                    item.zhangdiefu = 0;
                } else {
                    item.zhangdiefu = (item.zhangdie / (Math.abs(item.preClosePriceYK))) * 100;
                }
                updated = true;
            }

            if (updated) {
                item.showFlag = items.get(i).showFlag;
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Only newItemIds is used; an empty value is ignored, otherwise the list is cleared at once,
     * the spinner shown, the list scrolled to the top and quotes loaded again.
     */
    public void reloadWithItemIds(int itemId, String typeName, boolean isForeign, final String newItemIds, int itemType, String spotId) {
        if (StringUtils.isEmpty(newItemIds)) {
            return;
        }
        itemIds = newItemIds;
        items.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        if (listView != null) {
            listView.setSelection(0);
        }
        loadQuotes();
    }

    /**
     * Adds three ids per row, including any null ids from unmatched contracts; when the page is
     * not visible the ids are only stored, so onResume can send them later.
     */
    public final void updateSubscriptions() {
        subscribedIds.clear();
        for (Quotation_HLB_YKData item : items) {
            subscribedIds.add(item.idHLB);
            subscribedIds.add(item.idYK);
            subscribedIds.add(item.idCHB);
        }
        if (getUserVisibleHint()) {
            // Dropping all current-simple subscriptions first keeps ids from the previous row set
            // from remaining subscribed.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribedIds);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (SocketManager.getInstance() != null) {
            // Balances the registration in bindListeners, which runs on every onCreateView.
            SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Stops pushes while the page is not in the foreground; subscribedIds is kept for
        // onResume.
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Clears before subscribing so repeated resumes do not stack duplicate subscriptions.
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, subscribedIds);
        }
    }
}
