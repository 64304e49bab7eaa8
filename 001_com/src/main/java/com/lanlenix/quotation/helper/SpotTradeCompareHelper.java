/*
 * Drives a spot-trade panel. The constructor binds the views, looks up the product brief to get an
 * item id, then loads a buy/sell ratio for two bars, loads trade rows and subscribes to live
 * spot-trade pushes. Fetched rows and live quotes are kept in spotTradeData, and
 * buildTimeShareList regroups them into paired buy/sell rows in dataList, the list behind the
 * adapter. The realtime insert, the fetch assignment and the rebuild all lock on the helper's own
 * monitor. A failed brief lookup shows the empty state.
 */
package com.lanlenix.quotation.helper;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.google.gson.Gson;
import com.lanlenix.model.WebScoket.WebscoketQuoBuyAndSell;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.information.SpotTradeCompare;
import com.lanlenix.model.information.SpotTradeSellBuyData;
import com.lanlenix.model.information.TimeShareSellBuyData;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.view.dialog.SaveOptionDialog;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import app.api.SpotApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lanlenix.quotation.adapter.SpotTradeAdapter;

import datetime.DateUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import socket.SocketManager;
import socket.WebSocketListener;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class SpotTradeCompareHelper {


    public String productId;
    public Context context;
    /**
     * Latest trade rows. loadSpotTradeData replaces them and addRealtimeQuote inserts into them;
     * both lock on this helper while doing so.
     */
    public SpotTradeSellBuyData.DataBean spotTradeData;
    /**
     * Same list instance the adapter holds. buildTimeShareList clears and refills it in place, so
     * assigning a new list would detach the adapter.
     */
    public List<TimeShareSellBuyData> dataList;
    public TextView emptyView;
    public SpotTradeAdapter adapter;
    public TextView buyPercentText;
    public TextView buyBar;
    public TextView sellBar;
    public TextView sellPercentText;
    public View contentView;
    public WebSocketListener quoListener;
    /**
     * Collects the Rx subscriptions from the brief lookup and the realtime inserts.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Item id taken from the first product brief. It stays zero until requestProductBrief
     * succeeds, and both the ratio request and the socket subscription use it.
     */
    public int itemId;

    /**
     * The constructor binds views and starts the network chain, so the view must already contain
     * every id that initViews looks up.
     */
    public SpotTradeCompareHelper(View view, String productId) {
        this.productId = productId;
        context = view.getContext();
        initViews(view);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }


    //判断实时行情是否插入点
    public final void addRealtimeQuote(WebscoketQuoBuyAndSell quo) {
        // Inserts the pushed row before the first stored row with an earlier time, which keeps a
        // newest-first list ordered. Example: with stored times 10:05 and 10:03, a quote at 10:04
        // goes in at index 1. A quote that is not newer than any stored row is not inserted, and
        // nothing happens until a fetch has set spotTradeData.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                synchronized (SpotTradeCompareHelper.this) {
                if (spotTradeData != null && spotTradeData.list != null) {
                    long quoTime = DateUtils.parseMillis(quo.publishdata.date_time, 0);
                    for (int i = 0; i < spotTradeData.list.size(); i++) {
                        long dataTime = DateUtils.parseMillis(spotTradeData.list.get(i).date_time, 0);
                        if (quoTime > dataTime) {
                            spotTradeData.list.add(i, quo.publishdata);
                            break;
                        }
                    }
                }
                }
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(o -> {
            if (spotTradeData != null && spotTradeData.list != null) {
                buildTimeShareList();
            }
        }));
        subscriptions.add(subscription);
    }

    public final void requestProductBrief() {
        if (StringUtils.isEmpty(productId)) {
            return;
        }
        Subscription subscription = SpotApi.fetchProductBriefs(productId).subscribe(response -> {
            // A nonzero code, an empty brief list or a request error all end in the empty state,
            // and nothing further is loaded.
            if (response.getCodeMsg().getCode() == 0 && response.getProductBriefCount() > 0) {
                itemId = response.getProductBrief(0).getItemId();
                // itemId is set first because subscribeSpotTrade and loadCompareData read it.
                // loadSpotTradeData is keyed by productId instead.
                subscribeSpotTrade();
                loadCompareData();
                loadSpotTradeData();
            } else {
                showEmptyState();
            }
        }, e -> {
            showEmptyState();
        });
        subscriptions.add(subscription);
    }

    public final void loadCompareData() {
        QuoteApi.fetchSpotTradeCompare(itemId, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                SpotTradeCompare spotTradeCompare = (SpotTradeCompare) data;
                if (spotTradeCompare.code == 0 && spotTradeCompare.data != null) {
                    // The total is the sum of the two counts, and each bar's share is taken from
                    // it.
                    double totalCount = spotTradeCompare.data.sell_count + spotTradeCompare.data.buy_count;
                    int screenWidth = DensityUtils.dp2px(context, 160.0F);
                    int sellPercent = 0;
                    int sellCalWidth = 0;
                    // A side with a zero count is skipped. If sell is zero, sellPercent and
                    // sellCalWidth stay 0, so buy shows 100% at full width. If both are zero, the
                    // content view is left as it was.
                    if (spotTradeCompare.data.sell_count != 0) {
                        contentView.setVisibility(View.VISIBLE);
                        // The ratio is formatted, parsed back and multiplied by 100, and the int
                        // cast truncates. Example: sell 30 and buy 70 give 0.3; if the formatted
                        // value is 0.3, sellPercent is 30.
                        sellPercent = (int) (Double.parseDouble(NumUtils.formatDouble((spotTradeCompare.data.sell_count / totalCount))) * 100);
                        sellCalWidth = (int) ((screenWidth * sellPercent) / 100f);
                        sellBar.setWidth(sellCalWidth);
                        sellPercentText.setText(sellPercent + "%");

                    }
                    if (spotTradeCompare.data.buy_count != 0) {
                        contentView.setVisibility(View.VISIBLE);
                        // Buy takes the remainder of both the percentage and the width, so the two
                        // bars fill the track exactly. Example: on a 320 px track at 30% sell,
                        // sell gets 96 px and buy gets 224 px labelled 70%.
                        buyPercentText.setText((100 - sellPercent) + "%");
                        buyBar.setWidth((screenWidth - sellCalWidth));
                    }
                }
            }

            // Request errors leave the bars as they were.
            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    public final void loadSpotTradeData() {
        QuoteApi.fetchSpotTradeData(productId, "product", new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                SpotTradeSellBuyData spotTradeSellBuyData = (SpotTradeSellBuyData) data;
                // A nonzero code changes nothing. A zero code with no data or no rows shows the
                // empty state.
                if (spotTradeSellBuyData.code == 0) {
                    synchronized (SpotTradeCompareHelper.this) {
                        spotTradeData = spotTradeSellBuyData.data;
                    }
                    if (spotTradeData != null && spotTradeData.list != null) {
                        buildTimeShareList();
                    } else {
                        showEmptyState();
                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    public final void initViews(View view) {
        // dataList must exist before the adapter is built around it.
        dataList = new ArrayList<>();
        emptyView = view.findViewById(R.id.tv_empty);
        adapter = new SpotTradeAdapter(dataList, context);
        buyPercentText = view.findViewById(R.id.spot_realtime_quotation);
        buyBar = view.findViewById(R.id.spot_tv_line_green);
        sellBar = view.findViewById(R.id.spot_tv_line_green_sell_bar);
        sellPercentText = view.findViewById(R.id.spot_tv_left_percent_sell);
        contentView = view.findViewById(R.id.spot_trade_content);

        // phoneCallListener is set by a field initializer, so it is already assigned by the time
        // the constructor reaches this line.
        adapter.setPhoneCallListener(phoneCallListener);

        // Starts the whole load chain described in requestProductBrief.
        requestProductBrief();

    }

    /**
     * Groups consecutive rows that share the first 16 characters of date_time. Within each group
     * it pairs the sell and buy rows by position into one display row each. Callers must ensure
     * spotTradeData and its list are non-null, and every date_time must have at least 16
     * characters.
     */
    public final synchronized void buildTimeShareList() {
        dataList.clear();
        List<SpotTradeSellBuyData.DataBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < spotTradeData.list.size(); i++) {
            listBeans.add(spotTradeData.list.get(i));
            // A group closes at the last row, or at a row past index 0 whose 16-character prefix
            // differs from the next row. Row 0 therefore always joins the rows after it.
            if (i == spotTradeData.list.size() - 1 || (i > 0 && !(spotTradeData.list.get(i).date_time.substring(0, 16)).equals(spotTradeData.list.get(i + 1).date_time.substring(0, 16)))) {
                List<SpotTradeSellBuyData.DataBean.ListBean> buyList = new ArrayList<>();
                List<SpotTradeSellBuyData.DataBean.ListBean> sellList = new ArrayList<>();
                for (int y = 0; y < listBeans.size(); y++) {
                    // Rows whose supply_and_demand matches neither value are dropped from the
                    // display.
                    if ("卖".equals(listBeans.get(y).supply_and_demand)) {
                        sellList.add(listBeans.get(y));
                    }
                    if ("买".equals(listBeans.get(y).supply_and_demand)) {
                        buyList.add(listBeans.get(y));
                    }
                }
                // The longer side sets the row count and supplies each row's time; ties go to the
                // sell branch. Example: 3 buys and 1 sell give 3 rows, and the last two have sell
                // quantity 0 and empty sell fields.
                if (buyList.size() > sellList.size()) {
                    for (int z = 0; z < buyList.size(); z++) {
                        SpotTradeSellBuyData.DataBean.ListBean buyBean = buyList.get(z);
                        SpotTradeSellBuyData.DataBean.ListBean sellBean = null;
                        if (z < sellList.size()) {
                            sellBean = sellList.get(z);
                        }
                        TimeShareSellBuyData timeShare = null;

                        if (sellBean == null) {
                            timeShare = new TimeShareSellBuyData(buyBean.quantity, 0.0F, buyBean.contact, "", buyBean.unit, "", buyBean.date_time, buyBean.original_text, "");
                        } else {
                            timeShare = new TimeShareSellBuyData(buyBean.quantity, sellBean.quantity, buyBean.contact, sellBean.contact, buyBean.unit, sellBean.unit, buyBean.date_time, buyBean.original_text, sellBean.original_text);
                        }

                        dataList.add(timeShare);
                    }
                } else {
                    for (int z = 0; z < sellList.size(); z++) {
                        SpotTradeSellBuyData.DataBean.ListBean sellBean = sellList.get(z);
                        SpotTradeSellBuyData.DataBean.ListBean buyBean = null;
                        if (z < buyList.size()) {
                            buyBean = buyList.get(z);
                        }
                        TimeShareSellBuyData timeShare = null;
                        if (buyBean == null) {
                            timeShare = new TimeShareSellBuyData(0.0F, sellBean.quantity, "", sellBean.contact, "", sellBean.unit, sellBean.date_time, "", sellBean.original_text);
                        } else {
                            timeShare = new TimeShareSellBuyData(buyBean.quantity, sellBean.quantity, buyBean.contact, sellBean.contact, buyBean.unit, sellBean.unit, sellBean.date_time, buyBean.original_text, sellBean.original_text);
                        }

                        dataList.add(timeShare);
                    }
                }
                // Resets the group buffer so the next group starts empty.
                listBeans.clear();
                buyList.clear();
                sellList.clear();
            }
        }
        // The empty hint follows the rebuilt row count.
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    //拨打电话
    public SpotTradeAdapter.PhoneCallListener phoneCallListener = new SpotTradeAdapter.PhoneCallListener() {
        @Override
        public void onPhoneCall(final String tel) {
            // An empty number does nothing, not even the analytics event.
            if (StringUtils.isEmpty(tel))
                return;
            AnalyticsTracker.getInstance().onEvent("行情", "详情", "拨打电话");
            SaveOptionDialog dialog = new SaveOptionDialog(context);
            dialog.show();
            dialog.setSaveText("拨号");
            dialog.setSaveTextColor(context.getResources().getColor(R.color.save_text_color));
            dialog.setTip("将对" + tel + "进行拨号");
            // Dialing happens only after the user confirms in the dialog.
            dialog.setOnSaveListener((result) -> dial(tel, result));
        }

        private void dial(String tel, String result) {
            PhoneUtil.dialNumber(context, tel);
        }
    };

    public final void subscribeSpotTrade() {
        // The subscription uses the item id, but incoming pushes are filtered by comparing
        // product_id with productId.
        WebSocketManager.getInstance().subscribe(WsSubscribe.SPOTTRADE, Arrays.asList(new String[]{String.valueOf(itemId)}));
        quoListener = new WebSocketListener() {
            @Override
            public void onMessage(String tag, Object obj) {
                try {
                    String message = obj.toString();
                    JSONObject quoData = new JSONObject(message);
                    Object topic = quoData.opt("topic");
                    // opt returns null for an absent key, so getString is reached only when a
                    // topic exists. Messages on any other topic are ignored.
                    if (topic != null && "spottrade".equals(quoData.getString("topic"))) {
                        Logger.debugTagged("compare message:", message);
                        WebscoketQuoBuyAndSell quo = new Gson().fromJson(message, WebscoketQuoBuyAndSell.class);
                        if (productId.equals(quoData.getJSONObject("publishdata").getString("product_id"))) {
                            addRealtimeQuote(quo);
                        }
                    }
                } catch (Exception e) {
                    // A parse or field error drops that message after logging it.
                    Logger.error("error 解析异常" + e.getMessage());
                }
            }
        };
        // The listener is registered under a fixed tag and kept in quoListener.
        SocketManager.getInstance().register("webScoket_quo", quoListener);

    }

    /**
     * Hides the content and shows the empty hint; this covers both failed lookups and fetches that
     * return no rows.
     */
    public final void showEmptyState() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

}
