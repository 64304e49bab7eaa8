/*
 * Shows a two-column quote table for one instrument inside a list. When the activity is ready,
 * initList binds an adapter to items_InAdapter, sends a request for "<instrumentId>/current" and
 * registers a socket listener under the "webScoket_quo" key. buildRows turns the first element of
 * bean.data into nine label/value rows, which refreshRows or refresh then push to the list.
 * onDestroy unregisters the listener under the same key, and setInstrumentId or reload request
 * fresh data for a new or the current instrument.
 */
package com.lanlenix.quotation.fragment.noland;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.Quotation_main.Qd_TwoFg_MyBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.adapter.QuotationAdapter;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketManager;
import socket.SocketListener;

import java.util.ArrayList;

public class Quotation_details_current extends QuotationDetailsBaseFragment {

    private View rootView;
    private ListView listView;
    private QuotationAdapter adapter;
    /**
     * Backing list owned by the adapter; buildRows clears and refills this same instance, so
     * replacing it with a new list would leave the adapter showing stale rows.
     */
    private ArrayList<Qd_TwoFg_MyBean> items_InAdapter;
    /**
     * Package-visible latest response; buildRows does nothing while it is null.
     */
    Quotation_details_two_bean bean;
    Gson gson = new Gson();
    String instrumentId;
    private SocketListener quo_web;
    /**
     * Divisor for the average price, taken from the response or, when the response gives 0, from
     * resolveTradeUnit.
     */
    private int tradeUnit;
    /**
     * Formatting mode passed to every NumberFormatter.format call; it is 1 for ids starting with
     * "SGX" and otherwise 0.
     */
    private int haveZero=0;

    private void initList() {
        bean = null;
        items_InAdapter = new ArrayList<Qd_TwoFg_MyBean>();
        adapter = new QuotationAdapter(items_InAdapter,
                getActivity(), instrumentId);
        adapter.setInstrumentId(instrumentId);
        listView.setAdapter(adapter);
        // The first request goes out before the socket listener is registered, so both paths can
        // later feed rows into the same adapter.
        requestData();
        quo_web = new CurrentQuoteSocketListener(this);
        SocketManager.getInstance().addListener("webScoket_quo", quo_web);
    }

    private void requestData() {
        NetworkRequest.get(new CurrentQuoteResponseListener(this),
                instrumentId + "/current", new CurrentQuoteErrorListener(this));
    }

    private void buildRows() {
        if (bean != null) {
            if (bean.data != null && bean.data.length > 0) {
                Quotation_details_two_bean.Qd_two_Data data = bean.data[0];
                items_InAdapter.clear();
                tradeUnit = data.trade_unit;
                // A zero unit would make the average-price division meaningless, so a prefix-based
                // default replaces it.
                if (tradeUnit==0) {
                    resolveTradeUnit();
                }
                float difference = data.LastPrice
                        - data.PreSettlementPrice;
                // Change percentage relative to the previous settlement, e.g. last 105 and
                // previous settlement 100 give difference 5 and den 5.0.
                float den = (difference / data.PreSettlementPrice * 100);
                // The check comes after the division, so a zero base first yields an infinite or
                // NaN value that is then overwritten with 0.
                if (data.PreSettlementPrice == 0) {
                    den = 0;
                }
                int color = ChangeColors.colorOf(difference);
                // Average price per unit, e.g. turnover 200000, volume 10 and unit 10 give 2000.
                float ds = (float) (data.Turnover
                        / data.Volume / tradeUnit);
                // A zero volume overwrites the computed average with 0.
                if (data.Volume == 0) {
                    ds = 0;
                }

                // Each row pairs two labels with two formatted values and two colors. A price is
                // colored by its sign against the previous settlement, and -1 is passed in slots
                // that get no such comparison.
                items_InAdapter.add(new Qd_TwoFg_MyBean("卖价", "卖量",NumberFormatter.format(haveZero, data.BestAskPrice),
                        NumberFormatter.format(haveZero, data.BestAskPriceVolume),
                        ChangeColors.colorOf(data.BestAskPrice - data.PreSettlementPrice),
                        -1));

                items_InAdapter.add(new Qd_TwoFg_MyBean("买价", "买量",NumberFormatter.format(haveZero, data.BestBidPrice),
                        NumberFormatter.format(haveZero, data.BestBidPriceVolume),ChangeColors.colorOf(data.BestBidPrice - data.PreSettlementPrice),
                        -1));
                items_InAdapter.add(new Qd_TwoFg_MyBean("最新", "涨跌",NumberFormatter.format(haveZero, data.LastPrice),
                        NumberFormatter.format(haveZero, difference)+ "/" +
                                NumberFormatter.format(haveZero, den) + "%",
                        color, color));

                items_InAdapter.add(new Qd_TwoFg_MyBean("开盘", "成交量",NumberFormatter.format(haveZero, data.OpenPrice),
                        NumberFormatter.format(haveZero, data.Volume),
                        ChangeColors.colorOf(data.OpenPrice - data.PreSettlementPrice),
                        -1));

                items_InAdapter.add(new Qd_TwoFg_MyBean("最高",
                        "最低","" + NumberFormatter.format(haveZero, data.HighestPrice),
                        NumberFormatter.format(haveZero, data.LowestPrice),
                        ChangeColors.colorOf(data.HighestPrice - data.PreSettlementPrice),
                        ChangeColors.colorOf(data.LowestPrice - data.PreSettlementPrice)));

                items_InAdapter.add(new Qd_TwoFg_MyBean("持仓量",
                        "日增仓", NumberFormatter.format(haveZero, data.OpenInterest),
                        NumberFormatter.format(haveZero, data.OpenInterest - data.PreOpenInterest),
                        -1, -1));
                items_InAdapter.add(new Qd_TwoFg_MyBean("均价",
                        "结算", "" + NumberFormatter.format(haveZero, ds),
                        "" + NumberFormatter.format(haveZero, data.SettlementPrice),
                        ChangeColors.colorOf(ds - data.PreSettlementPrice), -1));

                items_InAdapter.add(new Qd_TwoFg_MyBean("昨收",
                        "昨结", NumberFormatter.format(haveZero, data.PreClosePrice),
                        NumberFormatter.format(haveZero, data.PreSettlementPrice),
                        -1, -1));
                items_InAdapter.add(new Qd_TwoFg_MyBean("涨停",
                        "跌停", NumberFormatter.format(haveZero, data.UpperLimitPrice),
                        NumberFormatter.format(haveZero, data.LowerLimitPrice),
                        -2686961, -14706340));
            }
        }
    }

    /**
     * Same steps as refresh; both need initList to have run first, because adapter is null before
     * then.
     */
    final void refreshRows()
    {
        buildRows();
        adapter.notifyDataSetChanged();
    }

    private void findViews() {
        listView = rootView.findViewById(R.id.list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        rootView = inflater.inflate(R.layout.fragment_quotation_details_current,
                null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the arguments bundle exists; haveZero is only raised here and never reset to 0.
        instrumentId = getArguments().getString("instrumentId");
        if (StringUtils.isNotEmpty(instrumentId) && instrumentId.startsWith("SGX")) {
            haveZero = 1;
        }
        findViews();
        initList();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same key as initList so the listener stops receiving updates after the
        // fragment is gone.
        SocketManager.getInstance().removeListener("webScoket_quo", quo_web);
        bean = null;
    }

    /**
     * 接口返回的交易单位为 0 时，按合约代码前缀给出默认单位
     */
    private void resolveTradeUnit() {

        // Checks run in order, so the single-letter "j" test only catches ids that no earlier
        // prefix matched, and any unmatched id falls back to 5; for example, an id starting with
        // "au" gets 1000.
        if (instrumentId.startsWith("sn") || instrumentId.startsWith("ni")) {
            tradeUnit = 1;
        } else if (instrumentId.startsWith("au")) {
            tradeUnit = 1000;
        } else if (instrumentId.startsWith("ag")) {
            tradeUnit = 15;
        } else if (instrumentId.startsWith("rb")
                || instrumentId.startsWith("hc")
                || instrumentId.startsWith("wr")) {
            tradeUnit = 10;
        } else if (instrumentId.startsWith("j")) {
            tradeUnit = 100;
        } else {
            tradeUnit = 5;
        }
    }

    @Override
    public void reload() {
        requestData();
    }

    @Override
    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
        // Unlike onActivityCreated, this recomputes the mode both ways, so switching from an "SGX"
        // id to another id resets it to 0.
        haveZero = (StringUtils.isNotEmpty(instrumentId) && instrumentId.startsWith("SGX")) ? 1 : 0;
        // The adapter may not exist yet if this runs before onActivityCreated.
        if (adapter != null) {
            adapter.setInstrumentId(instrumentId);
        }
        requestData();
    }

    /**
     * Rebuilds rows from the current bean without a network request.
     */
    public void refresh() {
        buildRows();
        adapter.notifyDataSetChanged();
    }
}
