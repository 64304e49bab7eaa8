/*
 * Shows four quote cards for the codes BTC, ETH, LTC and XRP, each with a USD price coloured
 * against its open price and a CNY value derived from a fetched USD rate. loadQuotes pairs one
 * instrument request with one rate request and pushes each instrument's prices into the card with
 * the same code. Pull-to-refresh, refresh and reloadWithIds all rerun it. start also asks
 * DataManager to subscribe these codes and registers a socket listener, which onDestroyView
 * removes, while the HTTP subscriptions are cancelled only in onDestroy.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.api.DataManager;
import com.lanlenix.data.request.InstrumentRequest;
import com.lanlenix.data.request.UsdRateRequest;
import com.lanlenix.model.KVConstant;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.Quotation_main.USDRate;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import socket.SocketListener;
import socket.SocketManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class QuotationVirtualFragment extends BaseQuoFragment {

    private SwipeRefreshLayout refreshLayout;

    CardList cards;

    /**
     * Multiplier from the USD price to the CNY line. It stays 1.0 until a rate response arrives.
     */
    private double usdRate = 1.0d;

    private SocketListener socketListener;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void loadQuotes() {
        // zip waits for both requests and emits one pair, so cards update only when instruments
        // and rate have both arrived. If either request fails, the error branch only stops the
        // spinner.
        Subscription subscription = Observable.zip(InstrumentRequest.getInstruments("BTC,ETH,LTC,XRP"), UsdRateRequest.getUsdRate(),
                (instrument, rateResult) -> Pair.create(instrument, rateResult)).compose(RxSchedulers.applySchedulers())
                .subscribe(ins_rate -> {
                    Quotation_instrument ins = ins_rate.first;
                    USDRate rate = ins_rate.second;
                    QuotationVirtualFragment.this.refreshLayout.setRefreshing(false);
                    // The rate is stored before the loop so every card's CNY value in this pass
                    // uses the new rate.
                    if (ins != null && ins.checkCode0DataNotNull(ins.data) && rate != null && rate.checkCode0DataNotNull(rate.data)) {
                        QuotationVirtualFragment.this.usdRate = rate.data.rate;
                        for (Quotation_instrument.Quotation_instrument_data q : ins.data) {
                            QuotationVirtualFragment.this.cards.update(q.InstrumentID, q.LastPrice, q.OpenPrice);
                        }
                    }
                }, throwable -> {
                    QuotationVirtualFragment.this.refreshLayout.setRefreshing(false);
                });
        this.subscriptions.add(subscription);
    }

    /**
     * Called from onCreateView, so each new view registers a fresh listener, balanced by the
     * unregister in onDestroyView.
     */
    private void start() {
        this.refreshLayout.setRefreshing(true);
        loadQuotes();
        DataManager.getInstance().subscribeQuotes("BTC", "ETH", "LTC", "XRP");
        this.socketListener = new VirtualSocketListener(this);
        SocketManager.getInstance().register("webScoket_quo", this.socketListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131362235, container, false);
        bindViews(view);
        start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().unregister("webScoket_quo", this.socketListener);
        }
    }

    private void bindViews(View view) {
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(2131231899);
        this.refreshLayout.setColorSchemeResources(2131034240, 2131034241, 2131034242, 2131034243);
        this.refreshLayout.setOnRefreshListener(() -> QuotationVirtualFragment.this.loadQuotes());
        // Every key of KVConstant.virtualName needs an entry here, because its value is unboxed
        // when the card view is looked up.
        Map<String, Integer> viewIds = new androidx.collection.ArrayMap<>();
        viewIds.put("BTC",  2131233578);
        viewIds.put("ETH",  2131233586);
        viewIds.put("LTC",  2131233590);
        viewIds.put("XRP",  2131233598);
        this.cards = new CardList();
        for (String code : KVConstant.virtualName.keys()) {
            this.cards.add(createCard(view.findViewById(viewIds.get(code)), code));
        }
    }

    private QuoteCard createCard(View view, String code) {
        QuoteCard card = new QuoteCard();
        ((ImageView) view.findViewById(2131231129)).setImageResource(KVConstant.virtualIcon.get(code).intValue());
        ((TextView) view.findViewById(2131232667)).setText(KVConstant.virtualName.get(code) + "（" + code + "）");
        card.code = code;
        card.priceView = (TextView) view.findViewById(2131232769);
        card.cnyView = (TextView) view.findViewById(2131232768);
        // The card is stored as the tag of the same view that gets the click listener.
        view.setTag(card);
        view.setOnClickListener(new CardClickListener(this));
        return card;
    }

    /**
     * Ignores all arguments because the code list is fixed. A reload just refetches quotes,
     * without turning the spinner on.
     */
    @Override
    public void reloadWithIds(int shfe, String virtual, boolean immediately, String itemIds, int sortType) {
        loadQuotes();
    }

    @Override
    public void refresh(boolean userRefresh) {
        this.refreshLayout.setRefreshing(true);
        loadQuotes();
    }

    @Override
    public void onSortChanged(int columnType, int orderType, int amount) {
    }

    /**
     * Fixed value, since the codes this fragment loads are written into loadQuotes and start.
     */
    @Override
    public String getItemIds() {
        return "vel";
    }

    /**
     * Cards for this view, searched by code on each update. The list is created on the first add,
     * and add returns this so calls can be chained.
     */
    class CardList {
        private List<QuoteCard> cards;

        public CardList() {
        }

        public CardList add(QuoteCard card) {
            if (this.cards == null) {
                this.cards = new ArrayList<>();
            }
            this.cards.add(card);
            return this;
        }

        /**
         * Updates every card whose code matches. An unknown code changes nothing.
         */
        final void update(String code, double price, double openPrice) {
            for (QuoteCard card : this.cards) {
                if (code.equals(card.code)) {
                    card.updatePrice(price, openPrice);
                }
            }
        }
    }

    class QuoteCard {
        public String code;
        public TextView priceView;
        public double price;
        public TextView cnyView;

        private QuoteCard() {
        }

        /**
         * Example: price 100 with usdRate 7 shows $100 and ￥700 before formatting. The colour
         * comes from comparing price with openPrice.
         */
        private void updatePrice(double price2, double openPrice) {
            this.price = price2;
            this.priceView.setText("$" + NumberFormatter.formatDecimal(this.price));
            this.priceView.setTextColor(ColorUtils.getChangeColor(price2, openPrice));
            this.cnyView.setText("￥" + NumberFormatter.formatDecimal(this.price * QuotationVirtualFragment.this.usdRate));
        }
    }
}
