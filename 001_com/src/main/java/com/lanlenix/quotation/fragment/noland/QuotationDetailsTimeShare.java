/*
 * Shows, for one product, either a time-axis list or a plain list of trade records, under a header
 * with price, change, volume and amount. The time-axis list pairs buy and sell records that share
 * the first 16 characters of date_time. onCreateView reads productId, then bindViews builds both
 * adapters and the header tabs and starts loadProduct. loadProduct resolves itemId, then requests
 * the price header and the trade records. The value 28 hides the time-axis tab, selects the
 * trade-record list, skips the price request and ignores socket pushes. Any other value rebuilds
 * the time-axis rows from spotData after loading and after each pushed record is inserted. The
 * socket listener and pending Rx requests are released in onDestroy.
 */
package com.lanlenix.quotation.fragment.noland;

import android.graphics.PointF;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.rest.service.SpotApi;
import com.lanlenix.model.WebScoket.BusinessAllSortsData;
import com.lanlenix.model.WebScoket.CurrentMarketsData;
import com.lanlenix.model.WebScoket.FuturesMarketsData;
import com.lanlenix.model.WebScoket.GetDepthData;
import com.lanlenix.model.WebScoket.QuotationSocket;
import com.lanlenix.model.WebScoket.QuotationsOutOfDateTime;
import com.lanlenix.model.WebScoket.WebscoketQuoBuyAndSell;
import com.lanlenix.model.information.QuotationDetailsCurrentPriceInfo;
import com.lanlenix.model.information.SpotTradeSellBuyData;
import com.lanlenix.model.information.TimeShareSellBuyData;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.dialog.ImageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 时间轴
 */
public class QuotationDetailsTimeShare extends QuotationDetailsBaseFragment {

    /**
     * Backs spotAdapter, which shows the trade records as received.
     */
    private List<SpotTradeSellBuyData.DataBean.ListBean> spotItems;
    /**
     * Backs sellBuyAdapter. buildTimeShareItems rebuilds it from spotData.
     */
    private List<TimeShareSellBuyData> timeShareItems;

    View headerView;
    TextView priceView, changeView, volumeView, amountView, emptyView;

    RelativeLayout headerLayout;
    ListView listView;

    com.lanlenix.information.adapter.TimeShareAdapter sellBuyAdapter;
    com.lanlenix.information.adapter.SpotTradeAdapter spotAdapter;
    String productId;
    int itemId;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on the list or the empty view.
     */
    PointF d = new PointF();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last trade-record payload. buildTimeShareItems, refreshSpotItems and applySocketUpdate
     * read it, and applySocketUpdate inserts pushed records into its list.
     */
    SpotTradeSellBuyData.DataBean spotData;

    @Override public void reload() {
        // Clears the time-axis rows first. The response then rebuilds whichever list itemId
        // selects.
        timeShareItems.clear();
        loadSpotTrades();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotaion_details_time_share, null);
        // productId may be missing. In that case loadProduct returns without any request and the
        // header stays unfilled.
        productId = getArguments().getString("productId");
        bindViews(rootView);
        // Runs after bindViews because it attaches a touch listener to emptyView, which bindViews
        // looks up.
        registerSocket();
        return rootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels a product lookup still in flight. Unregistering stops pushes from reaching the
        // listener after destruction.
        subscriptions.unsubscribe();
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
    }

    private void bindViews(View rootView) {

        listView = (ListView) rootView.findViewById(R.id.list_view);

        timeShareItems = new ArrayList<>();
        spotItems = new ArrayList<>();
        emptyView = (TextView) rootView.findViewById(R.id.text_empty);

        sellBuyAdapter = new com.lanlenix.information.adapter.TimeShareAdapter(timeShareItems, getActivity());

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_quotation_details_running_data, null);

        // The time-axis tab starts visible. loadProduct hides it when itemId is 28.
        headerView.findViewById(R.id.linear_tendency).setVisibility(View.VISIBLE);

        // The header is added before any setAdapter call, which older ListView versions require.
        // The time-axis adapter is set below, and the tab handlers swap adapters later.
        listView.addHeaderView(headerView);
        // Binds the header fields now, because the scroll listener and loadItemDetail use
        // headerLayout and the text views.
        bindHeaderViews(headerView);

        sellBuyAdapter = new com.lanlenix.information.adapter.TimeShareAdapter(timeShareItems, getActivity());
        spotAdapter = new com.lanlenix.information.adapter.SpotTradeAdapter(spotItems, getActivity());
        sellBuyAdapter.setOnSellBuyClickListener(sellBuyListener);
        // Both adapters report row taps to the same sellBuyListener.
        spotAdapter.setOnSellBuyClickListener(sellBuyListener);
        listView.setAdapter(sellBuyAdapter);

        // 为了实现只有headerView滑动至ListView顶部时才允许刷新
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
                // headerLayout is enabled only while the first visible item is 0, which is the
                // header row.
                headerLayout.setEnabled(firstVisibleItem == 0);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    d.x = event.getRawX();
                    d.y = event.getRawY();
                }

                // Returning false leaves scrolling and item clicks to the ListView.
                return false;
            }
        });

        headerView.findViewById(R.id.linear_spottrade).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Swapping the adapter keeps the header added earlier. The tab colours and
                // underlines are switched to mark trade records as selected.
                listView.setAdapter(spotAdapter);
                ((TextView) headerView.findViewById(R.id.text_timeshare)).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.color_text_content));
                ((TextView) headerView.findViewById(R.id.text_timeshare_line)).setVisibility(View.GONE);
                ((TextView) headerView.findViewById(R.id.text_spottrades)).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.quotation));
                ((TextView) headerView.findViewById(R.id.text_spottrades_line)).setVisibility(View.VISIBLE);
            }
        });

        headerView.findViewById(R.id.linear_tendency).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Restores the time-axis adapter and the matching tab styling. This reverses the
                // trade-record handler.
                listView.setAdapter(sellBuyAdapter);
                ((TextView) headerView.findViewById(R.id.text_timeshare)).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.quotation));
                ((TextView) headerView.findViewById(R.id.text_timeshare_line)).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.text_spottrades)).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.color_text_content));
                ((TextView) headerView.findViewById(R.id.text_spottrades_line)).setVisibility(View.GONE);
            }
        });

        // Called last so that the adapters, header views and emptyView all exist before its
        // response arrives.
        loadProduct();
    }

    private SocketListener socketListener;

    private void registerSocket() {
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    d.x = event.getRawX();
                    d.y = event.getRawY();
                }

                return false;
            }
        });
        socketListener = new SocketListener() {
            @Override public void SocketQuotation(QuotationSocket quotationSocket) {

            }

            @Override public void SocketquotationsOutOfDateTime(QuotationsOutOfDateTime quotationsOutOfDateTime) {

            }

            @Override public void SocketMainness(CurrentMarketsData currentMarketsData) {

            }

            @Override public void SocketGetDepth(boolean b, GetDepthData getDepthData) {

            }

            @Override public void SocketWebscoketQuotation(WebscoketQuoBuyAndSell websocketQuotation) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Pushes are ignored when itemId is 28. Otherwise the update runs on the
                        // UI thread because it ends by refreshing the list adapter and emptyView.
                        if (itemId != 28) {
                            applySocketUpdate(websocketQuotation);
                        }
                    }
                });
            }

            @Override public void SocketFuturesMarketsData(FuturesMarketsData futuresMarketsData) {

            }

            @Override public void SocketHomePageData(BusinessAllSortsData.DataBean businessAllSortsData) {

            }
        };
        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

    /**
     * 加载产品信息
     */
    private void loadProduct() {

        // An empty productId stops here, so itemId stays 0 and no trade records are requested.
        if (StringUtils.isEmpty(productId)) {
            return;
        }

        Subscription subscription = SpotApi.getProductBrief(productId)
            .subscribe(new Action1<Spot.Response>() {
                @Override public void call(Spot.Response response) {
                    // Success needs code 0 and at least one brief. Only the first brief's itemId
                    // is used.
                    if (response.getCodeMsg().getCode() == 0 && response.getProductBriefCount() > 0) {
                        itemId = response.getProductBrief(0).getItemId();
                        // Subscribes the spot item on the shared data channel, keyed by itemId as
                        // a string.
                        DataManager.getInstance().subscribeSpot(String.valueOf(itemId));
                        if (itemId == 28) {
                            headerView.findViewById(R.id.linear_tendency).setVisibility(View.GONE);
                            headerView.findViewById(R.id.linear_spottrade).setVisibility(View.VISIBLE);
                            // performClick runs the trade-record tab handler, so the adapter and
                            // tab styling switch as if the user had tapped it.
                            headerView.findViewById(R.id.linear_spottrade).performClick();
                        }

                        if (itemId != 28) {
                            loadItemDetail();
                        }
                        // Called after itemId is assigned because its response branches on itemId.
                        loadSpotTrades();
                    } else {
                        // On failure itemId still holds its earlier value, 0 on a first load, so
                        // the tab swap only repeats an earlier result of 28.
                        if (itemId == 28) {
                            headerView.findViewById(R.id.linear_tendency).setVisibility(View.GONE);
                            headerView.findViewById(R.id.linear_spottrade).setVisibility(View.VISIBLE);
                        }

                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            });

        subscriptions.add(subscription);
    }

    /**
     * 加载产品详情
     */
    private void loadItemDetail() {
        NetworkRequest.getCurrentPriceInfo(itemId, new Response.Listener<QuotationDetailsCurrentPriceInfo>() {
            @Override public void onResponse(final QuotationDetailsCurrentPriceInfo detailsCurrentPriceInfo) {

                // Both the response and its info must be present. The header background then
                // follows isRise.
                if (detailsCurrentPriceInfo != null && detailsCurrentPriceInfo.info != null) {
                    headerLayout.setBackground(ContextCompat.getDrawable(getActivity(), detailsCurrentPriceInfo.info
                        .isRise() ? R.drawable.shape_quotation_detials_header_up
                        : R.drawable.shape_quotation_detials_header_down));

                    priceView.setText(detailsCurrentPriceInfo.info.getPrice());
                    changeView.setText(detailsCurrentPriceInfo.info.getChange());
                    volumeView.setText(detailsCurrentPriceInfo.info.getVolume());
                    amountView.setText(detailsCurrentPriceInfo.info.getAmount());
                }
            }
        });
    }

    private void loadSpotTrades() {
        // itemId decides which list the response feeds. 28 replaces the trade records; any other
        // value rebuilds the time-axis rows.
        NetworkRequest.getSpotTrades(productId, "product", new Response.Listener<SpotTradeSellBuyData>() {
            // In both branches the payload is stored in spotData before the selected list is
            // rebuilt from it.
            @Override public void onResponse(SpotTradeSellBuyData spotTradeSellBuyData) {
                if (itemId != 28) {
                    spotData = spotTradeSellBuyData.data;
                    buildTimeShareItems();
                } else {
                    spotData = spotTradeSellBuyData.data;
                    refreshSpotItems();
                }
            }
        });
    }

    /**
     * 构建时间轴item
     */
    final void buildTimeShareItems() {
        // Rows are rebuilt from scratch on every call, so calling again after a push causes no
        // duplicates.
        timeShareItems.clear();

        // Collects the records of the current group until the group closes.
        List<SpotTradeSellBuyData.DataBean.ListBean> listTimeShare = new ArrayList<>();

        for (int i = 0; i < spotData.list.size(); i++) {
            listTimeShare.add(spotData.list.get(i));

            // A group ends at the last record, or at a record whose
            // date_time differs from the next record's in its first 16 characters.
            // Short-circuiting keeps get(i + 1) from running at the last index. Each date_time
            // needs at least 16 characters, or substring throws. Example: prefixes A, A, B give
            // groups [0, 1] and [2].
            if (i == spotData.list.size() - 1
                || !spotData.list.get(i).date_time.substring(0, 16)
                    .equals(spotData.list.get(i + 1).date_time.substring(0, 16))) {

                // Records are split by supply_and_demand. Those that are neither 卖 nor 买 are
                // dropped from the time-axis list.
                List<SpotTradeSellBuyData.DataBean.ListBean> buys = new ArrayList<>();
                List<SpotTradeSellBuyData.DataBean.ListBean> sells = new ArrayList<>();

                for (int j = 0; j < listTimeShare.size(); j++) {
                    if ("卖".equals(listTimeShare.get(j).supply_and_demand)) {
                        sells.add(listTimeShare.get(j));
                    }

                    if ("买".equals(listTimeShare.get(j).supply_and_demand)) {
                        buys.add(listTimeShare.get(j));
                    }
                }

                // The longer side drives the loop and pairs records by index. Example: 3 buys and
                // 1 sell give rows (b0,s0), (b1,–), (b2,–), where the missing side has quantity
                // 0.0F and empty strings. Equal counts take the else branch.
                if (buys.size() > sells.size()) {

                    for (int k = 0; k < buys.size(); k++) {
                        SpotTradeSellBuyData.DataBean.ListBean buy = buys.get(k);
                        SpotTradeSellBuyData.DataBean.ListBean sell = null;

                        if (k < sells.size()) {
                            sell = sells.get(k);
                        }

                        TimeShareSellBuyData item = null;

                        if (sell == null) {
                            // A buy-driven row takes its date_time from the buy record.
                            item = new TimeShareSellBuyData(buy.quantity, 0.0F, buy.contact, "", buy.unit, "",
                                buy.date_time, buy.original_text, "");
                        } else {
                            item = new TimeShareSellBuyData(buy.quantity, sell.quantity, buy.contact, sell.contact, buy.unit,
                                sell.unit, buy.date_time, buy.original_text, sell.original_text);
                        }

                        timeShareItems.add(item);
                    }
                } else {
                    for (int k = 0; k < sells.size(); k++) {
                        SpotTradeSellBuyData.DataBean.ListBean sell = sells.get(k);
                        SpotTradeSellBuyData.DataBean.ListBean buy = null;

                        if (k < buys.size()) {
                            buy = buys.get(k);
                        }

                        TimeShareSellBuyData item = null;

                        if (buy == null) {
                            item = new TimeShareSellBuyData(0.0F, sell.quantity, "", sell.contact, "", sell.unit,
                                sell.date_time, "", sell.original_text);
                        } else {
                            // A sell-driven row takes its date_time from the sell record, even
                            // when a buy is paired with it.
                            item = new TimeShareSellBuyData(buy.quantity, sell.quantity, buy.contact, sell.contact, buy.unit,
                                sell.unit, sell.date_time, buy.original_text, sell.original_text);
                        }

                        timeShareItems.add(item);
                    }
                }

                // The buffers are emptied so that the next group starts fresh.
                buys.clear();
                sells.clear();
                listTimeShare.clear();

            }
        }

        // The empty view follows the row count, including groups whose records had no recognised
        // side.
        if (timeShareItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Only the time-axis adapter is notified. The trade-record list is handled by
        // refreshSpotItems.
        sellBuyAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新成交记录
     */
    final void refreshSpotItems() {

        // The list is replaced with the response's records.
        spotItems.clear();
        spotItems.addAll(spotData.list);
        // The empty view is updated after the notify, based on the new size.
        spotAdapter.notifyDataSetChanged();

        if (spotItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both adapters. The one-list overload expects a non-empty list because it reads
     * element 0.
     */
    private com.lanlenix.information.adapter.TimeShareAdapter.OnSellBuyClickListener sellBuyListener =
        new com.lanlenix.information.adapter.TimeShareAdapter.OnSellBuyClickListener() {
        @Override public void onSellBuyClick(List<SpotTradeSellBuyData.DataBean.ListBean> listSells, int position) {
            SpotTradeSellBuyData.DataBean.ListBean sell = listSells.get(0);

            Bundle bundle = new Bundle();
            // Both branches put the list under "sellbuydata" with shares set to "quotation" and
            // show an ImageDialog.
            if ("买".equals(sell.supply_and_demand)) {
                bundle.putSerializable("sellbuydata", (Serializable) listSells);
                bundle.putString("shares", "quotation");

                new ImageDialog(bundle).show(getFragmentManager(), null);

            } else {
                bundle.putSerializable("sellbuydata", (Serializable) listSells);
                bundle.putString("shares", "quotation");

                new ImageDialog(bundle).show(getFragmentManager(), null);
            }
        }

        @Override public void onSellBuyClick(List<SpotTradeSellBuyData.DataBean.ListBean> listBuys,
            List<SpotTradeSellBuyData.DataBean.ListBean> listSells, int position) {
            Bundle bundle = new Bundle();
            // The keys are used as they stand: listBuys goes under "sellbuydata" and listSells
            // under "buydata".
            bundle.putSerializable("sellbuydata", (Serializable) listBuys);
            bundle.putSerializable("buydata", (Serializable) listSells);
            bundle.putString("shares", "quotation");

            new ImageDialog(bundle).show(getFragmentManager(), null);
        }
    };

    private void bindHeaderViews(View headerView) {

        priceView = (TextView) headerView.findViewById(R.id.text_price);
        changeView = (TextView) headerView.findViewById(R.id.text_change);
        volumeView = (TextView) headerView.findViewById(R.id.volume);
        amountView = (TextView) headerView.findViewById(R.id.amount);
        // headerLayout takes the rise/fall background in loadItemDetail and is enabled or disabled
        // by the scroll listener.
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.current);

    }

    /**
     * 根据webScoket更新时间轴
     */
    private void applySocketUpdate(WebscoketQuoBuyAndSell webscoketQuotation) {
        // Pushes that arrive before the first trade-record response are dropped.
        if (spotData == null || spotData.list == null) return;

        // Timestamps that cannot be parsed become 0, so such a push is never later than any record
        // and is not inserted.
        long pubTime = DateUtils.parseMillis(webscoketQuotation.publishdata.date_time, 0);
        // Inserts before the first record with an earlier time, which keeps a newest-first list
        // ordered. Example: times 300, 200, 100 with a push at 250 go in at index 1. If no record
        // is earlier, nothing is inserted.
        for (int i = 0; i < spotData.list.size(); i++) {
            long dateTime = DateUtils.parseMillis(spotData.list.get(i).date_time, 0);
            if (pubTime > dateTime) {
                spotData.list.add(i, webscoketQuotation.publishdata);
                // 只插入一次，否则后移的旧记录会被反复比较并无限插入
                break;
            }
        }

        // Rebuilds the rows even when nothing was inserted, so the list always reflects spotData.
        buildTimeShareItems();
    }
}
