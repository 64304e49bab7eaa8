/*
 * Shows a paged list of tick records for one instrument and prepends earlier pages when the user
 * pulls past the top row. onCreateView reads instrumentId from the arguments, builds the adapter
 * and socket listener, wires the up-fetch listener, then requests the current quote and the first
 * tick page. fetchTicks shares pageNumber, hasLoaded and hasMoreData with the up-fetch listener,
 * which advances pageNumber before each further call. Each quote push on the "webScoket_quo"
 * channel triggers another current-quote request on the UI thread. The listener and pending tick
 * requests are released in onDestroyView.
 */
package com.lanlenix.quotation.fragment.noland;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.rest.service.ClosingDetailsApi;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.WebScoket.BusinessAllSortsData;
import com.lanlenix.model.WebScoket.CurrentMarketsData;
import com.lanlenix.model.WebScoket.FuturesMarketsData;
import com.lanlenix.model.WebScoket.GetDepthData;
import com.lanlenix.model.WebScoket.QuotationSocket;
import com.lanlenix.model.WebScoket.QuotationsOutOfDateTime;
import com.lanlenix.model.WebScoket.WebscoketQuoBuyAndSell;
import com.lanlenix.quotation.adapter.Qd_closingAdapter;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import socket.SocketListener;
import socket.SocketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class Quotaion_details_closingDetails extends QuotationDetailsBaseFragment {

    private View rootView;

    RecyclerView recyclerView;



    String instrumentId;

    @Override
    public void reload() {

    }

    /**
     * Holds the pending tick requests so onDestroyView can cancel them. onCreateView replaces it
     * with a fresh instance, because an unsubscribed CompositeSubscription cancels anything added
     * to it afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    Gson gson = new Gson();

    Qd_closingAdapter adapter;
    /**
     * Backing list handed to the adapter. Pages go in at index 0 through adapter.addData, so each
     * later page sits above the rows already shown.
     */
    private List<QdClosingBean.QdClosingBeanItem> tickData;
    private TextView emptyView;
    /**
     * Recomputed from the server total on every successful page. Together with hasLoaded it gates
     * the up-fetch listener.
     */
    private boolean hasMoreData = false;
    boolean hasLoaded = false;

    //分页
    int pageNumber = 1;
    /**
     * Rows requested per page. fetchTicks multiplies it by pageNumber to decide whether more pages
     * remain.
     */
    private int pageSize = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotaion_details_ticks, null);

        // The arguments must carry "instrumentId". It is read before setupAdapter because the
        // socket subscription and every request use it.
        instrumentId = getArguments().getString("instrumentId");
        subscriptions = new CompositeSubscription();

        findViews();

        setupAdapter();

        setListeners();

        loadCurrentQuote();

        fetchTicks();

        return rootView;
    }

    private void findViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty);


    }
    private SocketListener socketListener;
    private void setupAdapter() {
        tickData = new ArrayList<>();
        adapter = new Qd_closingAdapter(R.layout.item_quotation_details_closingitem, tickData);
        // Up-fetch starts enabled and is switched off by fetchTicks once no more pages remain.
        adapter.setUpFetchEnable(true);
        adapter.openLoadAnimation(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        socketListener = new SocketListener() {
            @Override
            public void SocketQuotation(QuotationSocket quotationSocket) {

            }

            @Override
            public void SocketquotationsOutOfDateTime(QuotationsOutOfDateTime quotationsOutOfDateTime) {

            }

            @Override
            public void SocketMainness(CurrentMarketsData currentMarketsData) {

            }

            @Override
            public void SocketGetDepth(boolean b, GetDepthData getDepthData) {

            }

            //询价
            @Override
            public void SocketWebscoketQuotation(WebscoketQuoBuyAndSell websocketQuotation) {

                // Socket callbacks are handled off the views, so the quote reload is posted to the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCurrentQuote();
                    }
                });


            }

            @Override
            public void SocketFuturesMarketsData(FuturesMarketsData futuresMarketsData) {
            }

            @Override
            public void SocketHomePageData(BusinessAllSortsData.DataBean businessAllSortsData) {

            }
        };
        // The listener is registered under the "webScoket_quo" key, the same key onDestroyView
        // uses to unregister it.
        DataManager.getInstance().subscribeInstrument(instrumentId);
        SocketManager.getInstance().register("webScoket_quo", socketListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.unsubscribe();
        SocketManager.getInstance().unregister("webScoket_quo", socketListener);
    }

    final void fetchTicks() {

        // The Rx subscription is added to subscriptions so destroying the view cancels a page
        // still in flight.
        Subscription subscription = ClosingDetailsApi.getTicks(instrumentId, pageNumber, pageSize)
                .subscribe(tickSnapshot -> {
                    if (tickSnapshot.code == 0) {
                        hasLoaded = true;
                        emptyView.setVisibility(View.GONE);
                        adapter.setUpFetching(false);
                        // Example: pageSize 20 and a total of 45. Pages 1 and 2 give 20<45 and
                        // 40<45, so more remain. Page 3 gives 60<45, which is false, so up-fetch
                        // is disabled.
                        hasMoreData = pageNumber * pageSize < tickSnapshot.data.size;
                        if (!hasMoreData) {
                            adapter.setUpFetchEnable(false);
                        }

                        // The page is looked up by instrumentId in tick_map and reversed before
                        // insertion at position 0. Its rows therefore appear in the opposite of
                        // the server order, above the existing rows.
                        List<QdClosingBean.QdClosingBeanItem> items = tickSnapshot.data.tick_map.get(instrumentId);
                        Collections.reverse(items);
                        adapter.addData(0, items);

                        // Only the first page scrolls to its bottom row. Later pages leave the
                        // scroll position alone.
                        if (pageNumber == 1) {
                            recyclerView.scrollToPosition(items.size() - 1);
                        }
                    } else {
                        // On a non-zero code the fetching indicator stops. The empty view is shown
                        // only for the first page, so rows already loaded stay visible.
                        adapter.setUpFetching(false);
                        if (pageNumber == 1) {
                            emptyView.setVisibility(View.VISIBLE);

                        }
                    }
                }, t -> {
                    adapter.setUpFetching(false);
                    if (pageNumber == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });

        subscriptions.add(subscription);
    }

    private void loadCurrentQuote() {

        NetworkRequest.getQuotationData(new Response.Listener() {
            @Override
            public void onResponse(Object o) {

            }

        }, instrumentId + "/current", null);

    }

    private void setListeners() {

        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // A pull advances pageNumber only after a first page has loaded and the last
                // success reported more rows. fetchTicks then requests that new page.
                if (hasLoaded && hasMoreData) {
                    pageNumber++;
                    fetchTicks();
                }
            }
        });



    }
}
