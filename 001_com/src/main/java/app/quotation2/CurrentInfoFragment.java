/*
 * Shows one instrument's quote as a two-column grid of label, value and colour items. initAdapter
 * fetches a snapshot through QuotationApi and registers a socket listener. Both paths end in
 * updateInfo, which refills infoList in place and refreshes the adapter. avgDiv and tradeUnit come
 * only from the snapshot. A socket push replaces quoteData.data[0], so a push that arrives before
 * the snapshot fails and is only logged. onDestroy unregisters the listener.
 */
package app.quotation2;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.CurrentInfo;
import com.lanlenix.price.adapter.FutureCurrentAdapter;
import com.lanlenix.quotation.fragment.QuotationModeFragment;
import market.signal.InstrumentUtil;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;

import app.network.WebSocketManager;

import socket.SocketManager;
import socket.WebSocketListener;

import app.api.QuotationApi;

import app.request.ApiResponse;

import market.signal.MetalNames;

import java.util.ArrayList;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;

/**
 * 最新信息界面
 */

public class CurrentInfoFragment extends QuotationModeFragment {
    public View rootView;
    public FutureCurrentAdapter adapter;
    public ArrayList<CurrentInfo> infoList;//存放具体数据的实体类集合
    public Quotation_details_two_bean quoteData;
    public WebSocketListener socketListener;
    public String instrumentId;//传入的合约代码
    public RecyclerView recyclerView;
    /**
     * Contract multiplier passed to the average price. It comes from the snapshot, or from
     * computeTradeUnit when the snapshot gives 0.
     */
    public int tradeUnit;
    /**
     * Precision for the change and average rows; the price rows use each entry's data_precision.
     */
    public int decimal;
    /**
     * Divisor for InstrumentUtil.averagePrice, taken from the snapshot.
     */
    public int avgDiv;

    public Gson gson = new Gson();

    public CurrentInfoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_current_info, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required; if decimal is missing it reads as 0.
        instrumentId = getArguments().getString("instrumentId");
        decimal = getArguments().getInt("decimal");
        // The RecyclerView has to exist before initAdapter attaches the adapter to it.
        initRecyclerView();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initAdapter and uses the same key.
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        quoteData = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the quotation socket on every resume. The listener stays registered until
        // onDestroy.
        WebSocketManager.getInstance().connectQuotation();
    }

    @Override
    public void refreshContent() {
        // Fetches the full snapshot again instead of waiting for the next push.
        requestQuote();
    }

    /**
     * 更新界面显示的数据
     */
    public final void updateInfo(boolean isQuotation) {
        // Does nothing until a snapshot with at least one entry has loaded.
        if (quoteData != null && quoteData.data != null && quoteData.data.length > 0) {
            Quotation_details_two_bean.Qd_two_Data data = quoteData.data[0];
            infoList.clear();
            // For example, a last price of 3500 and a previous settlement of 3450 give a change of
            // 50 and a changePro of 50 / 3450 × 100 ≈ 1.45.
            float change = data.LastPrice - data.PreSettlementPrice;//涨跌值，最新价-昨结算价
            if (data.LastPrice == 0) {//防止未开盘时上面的价格不是0
                change = 0;
            }
            float changePro = (change / Math.abs(data.PreSettlementPrice)) * 100;//涨跌幅
            // With a zero settlement, the float division gives Infinity or NaN, so the percentage
            // is set to 0.
            if (data.PreSettlementPrice == 0) {
                changePro = 0;
            }
            int changeColor = MetalNames.floatSignColor(change);
            //计算均价开始
            double averagePrice = InstrumentUtil.averagePrice(avgDiv, data.Turnover, data.Volume, tradeUnit, data.Average);
            // With no volume, the average shows as 0 whatever averagePrice returned.
            if (data.Volume == 0) {
                averagePrice = 0;
            }
            // Snapshot values appear only when show_flag is set, while socket updates (isQuotation
            // false) always appear in full. The placeholder branch keeps the same 18 labels in the
            // same order, so the grid keeps its shape.
            if (data.show_flag || !isQuotation) {
                // Price rows are coloured by their sign against the previous settlement. Volume
                // and reference rows pass -1, and the two limit rows pass fixed values.
                infoList.add(new CurrentInfo("卖价", NumUtils.formatDecimalTrimmed(data.BestAskPrice, data.data_precision), MetalNames.floatSignColor(data.BestAskPrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("卖量", NumUtils.formatDecimalTrimmed(data.BestAskPriceVolume, data.data_precision), -1));
                infoList.add(new CurrentInfo("买价", NumUtils.formatDecimalTrimmed(data.BestBidPrice, data.data_precision), MetalNames.floatSignColor(data.BestBidPrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("买量", NumUtils.formatDecimalTrimmed(data.BestBidPriceVolume, data.data_precision), -1));
                infoList.add(new CurrentInfo("最新", data.LastPrice == 0 ? "--" : NumUtils.formatDecimalTrimmed(data.LastPrice, data.data_precision), changeColor));
                infoList.add(new CurrentInfo("涨跌", data.LastPrice == 0 ? "--" : NumUtils.formatDecimalTrimmed(change, decimal) + "/" + NumUtils.formatSignedFloatFixed(changePro) + "%", changeColor));
                infoList.add(new CurrentInfo("开盘", NumUtils.formatDecimalTrimmed(data.OpenPrice, data.data_precision), MetalNames.floatSignColor(data.OpenPrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("成交量", NumUtils.formatDecimalTrimmed(data.Volume, 0), -1));
                infoList.add(new CurrentInfo("最高", "" + NumUtils.formatDecimalTrimmed(data.HighestPrice, data.data_precision), MetalNames.floatSignColor(data.HighestPrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("最低", NumUtils.formatDecimalTrimmed(data.LowestPrice, data.data_precision), MetalNames.floatSignColor(data.LowestPrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("持仓量", NumUtils.formatDecimalTrimmed(data.OpenInterest, 0), -1));
                // Daily change in open interest, current minus previous; for example, 12000 -
                // 11500 = 500.
                infoList.add(new CurrentInfo("日增仓", NumUtils.formatDecimalTrimmed(data.OpenInterest - data.PreOpenInterest, 0), -1));
                infoList.add(new CurrentInfo("均价", "" + NumUtils.formatDecimalTrimmed(averagePrice, decimal), MetalNames.signColor(averagePrice - data.PreSettlementPrice)));
                infoList.add(new CurrentInfo("结算", "" + NumUtils.formatDecimalTrimmed(data.SettlementPrice, data.data_precision), -1));
                infoList.add(new CurrentInfo("昨收", NumUtils.formatDecimalTrimmed(data.PreClosePrice, data.data_precision), -1));
                infoList.add(new CurrentInfo("昨结", NumUtils.formatDecimalTrimmed(data.PreSettlementPrice, data.data_precision), -1));
                infoList.add(new CurrentInfo("涨停", NumUtils.formatDecimalTrimmed(data.UpperLimitPrice, data.data_precision), -1489578));
                infoList.add(new CurrentInfo("跌停", NumUtils.formatDecimalTrimmed(data.LowerLimitPrice, data.data_precision), -12471976));
            } else {
                infoList.add(new CurrentInfo("卖价", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("卖量", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("买价", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("买量", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("最新", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("涨跌", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("开盘", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("成交量", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("最高", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("最低", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("持仓量", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("日增仓", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("均价", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("结算", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("昨收", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("昨结", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("涨停", "--", 0xff979ba5));
                infoList.add(new CurrentInfo("跌停", "--", 0xff979ba5));
            }
            // infoList is the list the adapter was built with, so it is cleared and refilled
            // rather than replaced.
            adapter.notifyDataSetChanged();
        }
    }


    private void onQuoteLoaded(ApiResponse<Quotation_details_two_bean> response) {
        quoteData = response.data;
        // Only the first entry is used, and avg_div and trade_unit are read only here, never from
        // pushes.
        Quotation_details_two_bean.Qd_two_Data data = quoteData.data[0];
        avgDiv = data.avg_div;
        tradeUnit = data.trade_unit;
        if (tradeUnit == 0) {
            // A trade unit of 0 falls back to the prefix table in computeTradeUnit.
            computeTradeUnit();
        }
        updateInfo(true);
    }

    public final void requestQuote() {
        QuotationApi.getInstrumentDetails(instrumentId, false)
                .subscribe(response -> onQuoteLoaded(response), error -> onQuoteError(error));
    }

    public final void initAdapter() {
        quoteData = null;
        infoList = new ArrayList<>();
        adapter = new FutureCurrentAdapter(infoList);
        recyclerView.setAdapter(adapter);
        requestQuote();
        // Removes any earlier listener, so repeated calls never leave two listeners on the key.
        if (socketListener != null) {
            SocketManager.getInstance().unregister("webScoket_quo", socketListener);
        }
        socketListener = (socketUrl, object) -> onSocketMessage(socketUrl, object);
        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

    private void onSocketMessage(String socketUrl, Object object) {
        try {
            String json = object.toString();
            JSONObject jsonObject = new JSONObject(json);
            String topic = jsonObject.getString("topic");
            String itemid = jsonObject.getString("itemid");
            // Other topics and other instruments are ignored. getString throws when a key is
            // missing, and the catch below handles it.
            if (WsSubscribe.CURRENT.equals(topic) && itemid.equals(instrumentId)) {
                WebscoketQuoCurrnetBean itemData = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                // Replaces only the first snapshot entry; avgDiv and tradeUnit keep their snapshot
                // values.
                quoteData.data[0] = itemData.publishdata;
                updateInfo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("timeline_add_error");
        }
    }

    public final void computeTradeUnit() {
        // Prefixes are tested in order and the first match wins. An id starting with "au" gets
        // 1000, "j" matches any id that begins with j, and an unlisted prefix gets 5.
        if (instrumentId.startsWith("sn") || instrumentId.startsWith("ni")) {
            tradeUnit = 1;
        } else if (instrumentId.startsWith("au")) {
            tradeUnit = 1000;
        } else if (instrumentId.startsWith("ag")) {
            tradeUnit = 15;
        } else if (instrumentId.startsWith("rb") || instrumentId.startsWith("hc") || instrumentId.startsWith("wr")) {
            tradeUnit = 10;
        } else if (instrumentId.startsWith("j")) {
            tradeUnit = 100;
        } else {
            tradeUnit = 5;
        }
    }

    /**
     * The toast appends the throwable's toString, and quoteData keeps its earlier value.
     */
    public static void onQuoteError(Throwable err) {
        ToastUtils.show("获取盘口数据失败" + err);
    }

    public final void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view_075c);
        // Two columns lay the 18 items out in 9 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }
}
