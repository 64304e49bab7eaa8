/*
 * Shows a two-column grid of the latest quote fields for one instrument. onActivityCreated reads
 * instrumentId and decimal from the arguments, sets up the grid, then initData builds the adapter
 * over detailList, sends the detail request and registers a socket listener. Both the detail
 * response and CURRENT pushes write into mQuDetailBeans and call refreshInfo, which rebuilds
 * detailList from data[0] and redraws it. The trade unit comes from the response, or from a prefix
 * table when the response gives 0, and feeds the average price.
 */
package app.quotation.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.price.CurrentInfo;
import com.lanlenix.price.adapter.FutureCurrentAdapter;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PriceHelper;
import com.lanlenix.utils.ToastUtils;

import java.util.ArrayList;

import api.InstrumentApi;

import app.network.WebSocketManager;

import pricing.PriceColorHelper;

import socket.SocketEventBus;
import socket.WebSocketListener2;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;

public class CurrentQuoteFragment extends BaseFragment {

    public View rootView;
    public FutureCurrentAdapter adapter;
    public RecyclerView recyclerView;
    public String instrumentId;
    public ArrayList<CurrentInfo> detailList;
    /**
     * Latest snapshot; null until the first detail response, so a push arriving earlier fails
     * inside the listener and is only logged.
     */
    public Quotation_details_two_bean mQuDetailBeans;
    /**
     * Trade unit passed to the average-price calculation; taken from trade_unit, or from
     * applyDefaultTradeUnit when that is 0.
     */
    public int limmit_unit;
    public WebSocketListener2 currentSubscriber;
    public int avg_div;
    /**
     * Digit count for the change and average-price text; the other prices use data_precision from
     * the snapshot.
     */
    public int decimal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_quotation_current, null);
        return rootView;
    }

    public Gson gson = new Gson();
    /*
        预加载
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read here, after the view exists; initRecyclerView must run before
        // initData, which sets the adapter on recyclerView.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        instrumentId = bundle.getString("instrumentId");
        decimal=bundle.getInt("decimal");

        initRecyclerView();
        initData();
    }

    @Override
    public void refresh(){
        // Only re-requests the detail; the grid is rebuilt when the response arrives.
        requestDetail();
    }

    public final void initData() {
        mQuDetailBeans = null;
        // The adapter keeps this list reference, so refreshInfo clears and refills the same list
        // instead of replacing it.
        detailList = new ArrayList<>();
        adapter = new FutureCurrentAdapter(detailList);
        recyclerView.setAdapter(adapter);
        requestDetail();
        // Acts only on CURRENT messages for this instrumentId; any parse failure is caught and
        // logged.
        currentSubscriber = (topic, msg) -> {

            try {
                String s=msg.toString();
                JSONObject jsonObject=new JSONObject(s);
                String topic1=jsonObject.getString("topic");
                String itemid=jsonObject.getString("itemid");

                if (WsSubscribe.CURRENT.equals(topic1)){
                    if (itemid.equals(instrumentId)){

                        WebscoketQuoCurrnetBean  wsc= gson.fromJson(s , WebscoketQuoCurrnetBean.class);
                        // Only the first entry is replaced, and refreshInfo(false) always takes
                        // the value branch, so pushes never show the "--" placeholders.
                        mQuDetailBeans.data[0] = wsc.publishdata;
                        refreshInfo(false);

                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                Logger.info("timeline_add_error");
            }

        };
        // Unregistered in onDestroy, not onDestroyView, with the same listener reference.
        SocketEventBus.getInstance().register("webScoket_quo", currentSubscriber);
    }

    public final void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_quot_detail);
        // Two columns, so rows pair up in list order, e.g. ask price beside ask volume.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 请求现价数据 */
    public final void requestDetail() {
        // The success lambda stores the snapshot, sets avg_div and the trade unit, then builds the
        // grid with isInit true; the error lambda shows a toast through logError.
        InstrumentApi.fetchDetail(instrumentId,false)
                .N(response -> {
                    this.mQuDetailBeans = (Quotation_details_two_bean) response.data;
                    // The snapshot is replaced before this check, so an empty response still
                    // overwrites the previous one, though the grid is left as it was.
                    if (mQuDetailBeans == null || mQuDetailBeans.data == null || mQuDetailBeans.data.length <= 0) return;
                    Quotation_details_two_bean.Qd_two_Data infoBean = mQuDetailBeans.data[0];
                    this.avg_div = infoBean.avg_div;
                    this.limmit_unit = infoBean.trade_unit;
                    if(limmit_unit==0){
                        applyDefaultTradeUnit();
                    }
                    refreshInfo(true);

                }, e -> logError(e));
    }

    /** 单位选取 */
    public final void applyDefaultTradeUnit() {
        // Prefixes are checked in order, the first match wins and unmatched ids get 5: "au2406"
        // gives 1000, "rb2410" gives 10, and any remaining id starting with "j" gives 100.
        if (instrumentId.startsWith("sn")) {
            limmit_unit = 1;
        }
        else if(instrumentId.startsWith("ni")){
            limmit_unit=1;
        } else if (instrumentId.startsWith("au")) {
            limmit_unit = 1000;
        } else if (instrumentId.startsWith("ag")) {
            limmit_unit = 15;
        } else if (instrumentId.startsWith("rb") || instrumentId.startsWith("hc") || instrumentId.startsWith("wr")) {
            limmit_unit = 10;
        } else if(instrumentId.startsWith("j")) {
            limmit_unit = 100;
        }else {
            limmit_unit = 5;
        }
    }


    /** 拉满 更新现价*/
    public final void refreshInfo(boolean isInit) {
        // Without a first data entry the grid stays unchanged.
        if (mQuDetailBeans == null || mQuDetailBeans.data == null || mQuDetailBeans.data.length <= 0) return;
        Quotation_details_two_bean.Qd_two_Data data = mQuDetailBeans.data[0];
        detailList.clear();
        float newprice =  data.LastPrice;
        // Change is measured from the previous settlement: LastPrice 3520 and PreSettlementPrice
        // 3500 give 20, and the ratio below gives 20 / 3500 * 100, about 0.571.
        float riseFallPrice = newprice - data.PreSettlementPrice;
        // A last price of 0 is treated as no trade yet, so the change is forced to 0.
        if (newprice ==  0F)riseFallPrice = 0;
        float ratio = riseFallPrice/ Math.abs( data.PreSettlementPrice) * 100F;
        // Float division by a zero settlement would give Infinity or NaN, so the ratio is forced
        // to 0 instead.
        if (data.PreSettlementPrice ==  0F) ratio = 0F;
        int riseColor = PriceColorHelper.colorOf(riseFallPrice);
        int unit = limmit_unit;
        double avg_price = PriceHelper.computeRatio(avg_div, data.Turnover, data.Volume, unit, data.Average);
        // With no volume the average price is shown as 0.
        if ( data.Volume ==  0F) avg_price  = 0;



        // The all-"--" placeholder grid appears only on a detail response whose show_flag is
        // false; both branches add the same 18 labels in the same order, so grid positions stay
        // fixed.
        if (!data.show_flag&&isInit){

            detailList.add(new CurrentInfo("卖价", "--", -6841435));
            detailList.add(new CurrentInfo("卖量", "--", -6841435));
            detailList.add(new CurrentInfo("买价","--", -6841435));
            detailList.add(new CurrentInfo("买量", "--", -6841435));
            detailList.add(new CurrentInfo("最新", "--", -6841435));
            detailList.add(new CurrentInfo("涨跌", "--", -6841435));
            detailList.add(new CurrentInfo("开盘", "--", -6841435));
            detailList.add(new CurrentInfo("成交量","--", -6841435));
            detailList.add(new CurrentInfo("最高","--", -6841435));
            detailList.add(new CurrentInfo("最低","--", -6841435));
            detailList.add(new CurrentInfo("持仓量","--", -6841435));
            detailList.add(new CurrentInfo("日增仓","--", -6841435));
            detailList.add(new CurrentInfo("均价","--", -6841435));
            detailList.add(new CurrentInfo("结算","--", -6841435));
            detailList.add(new CurrentInfo("昨收", "--",-6841435));
            detailList.add(new CurrentInfo("昨结", "--",-6841435));
            detailList.add(new CurrentInfo("涨停", "--",-6841435 ));
            detailList.add(new CurrentInfo("跌停", "--",-6841435));
        }else {
            // "--" replaces a zero last price, and the change cell uses the same rule.
            String newprice1=newprice==0?"--":NumUtils.formatWithPrecision(newprice, data.data_precision);
            String riseFallPriceRatio=data.LastPrice==0?"--":NumUtils.formatDecimalTrimmed(riseFallPrice,decimal)+"/"+NumUtils.formatSignedFloatFixed(ratio)+"%";
            // Price cells are coloured by the sign of their distance from the previous settlement;
            // volume, open-interest and settlement cells pass the fixed value -1.
            detailList.add(new CurrentInfo("卖价", NumUtils.formatWithPrecision(data.BestAskPrice, data.data_precision), PriceColorHelper.colorOf(data.BestAskPrice- data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("卖量", NumUtils.formatWithPrecision(data.BestAskPriceVolume, data.data_precision), -1));
            detailList.add(new CurrentInfo("买价", NumUtils.formatWithPrecision(data.BestBidPrice, data.data_precision), PriceColorHelper.colorOf(data.BestBidPrice- data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("买量", NumUtils.formatWithPrecision(data.BestBidPriceVolume, data.data_precision), -1));
            detailList.add(new CurrentInfo("最新", newprice1, riseColor));
            detailList.add(new CurrentInfo("涨跌", riseFallPriceRatio, riseColor));
            detailList.add(new CurrentInfo("开盘", NumUtils.formatWithPrecision(data.OpenPrice, data.data_precision), PriceColorHelper.colorOf(data.OpenPrice- data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("成交量", NumUtils.formatWithPrecision(data.Volume, 0), -1));
            detailList.add(new CurrentInfo("最高", NumUtils.formatWithPrecision(data.HighestPrice,data.data_precision) + "", PriceColorHelper.colorOf(data.HighestPrice - data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("最低", NumUtils.formatWithPrecision(data.LowestPrice, data.data_precision), PriceColorHelper.colorOf(data.LowestPrice- data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("持仓量", NumUtils.formatWithPrecision(data.OpenInterest,0), -1));
            // Daily change in open interest, e.g. 12000 today against 11500 before gives 500.
            detailList.add(new CurrentInfo("日增仓", NumUtils.formatWithPrecision(data.OpenInterest- data.PreOpenInterest,0), -1));
            detailList.add(new CurrentInfo("均价", "" + NumUtils.formatDecimalTrimmed(avg_price, decimal), PriceColorHelper.colorOfDouble(avg_price - data.PreSettlementPrice)));
            detailList.add(new CurrentInfo("结算", "" + NumUtils.formatWithPrecision(data.SettlementPrice, data.data_precision), -1));
            detailList.add(new CurrentInfo("昨收", NumUtils.formatWithPrecision(data.PreClosePrice,data.data_precision),-1));
            detailList.add(new CurrentInfo("昨结", NumUtils.formatWithPrecision(data.PreSettlementPrice,data.data_precision),-1));
            // The limit-price cells use their own fixed colour values instead of a computed one.
            detailList.add(new CurrentInfo("涨停", NumUtils.formatWithPrecision(data.UpperLimitPrice,data.data_precision),-1489578 ));
            detailList.add(new CurrentInfo("跌停", NumUtils.formatWithPrecision(data.LowerLimitPrice,data.data_precision),-12471976));
        }


        // A full redraw is needed because the list was cleared and refilled in place.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on each resume, since the parent tab fragment can disconnect the socket on
        // timeout.
        WebSocketManager.getInstance().connectQuotation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketEventBus.getInstance().unregister("webScoket_quo", currentSubscriber);
        // Clears the snapshot after unregistering, so no push can write into it.
        mQuDetailBeans = null;
    }



    /**
     * Shows a toast with the error text appended to the fixed message.
     */
    public static void logError(Throwable err) {
        ToastUtils.show("获取盘口数据失败" + err);
    }

}
