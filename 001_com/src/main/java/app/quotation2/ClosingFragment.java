/*
 * Shows a paged list of ticks for the one instrument named by the "instrumentId" argument, with
 * new ticks pushed in live. On creation it loads the previous settlement price into the adapter as
 * a reference price and asks for the first page of ticks. Scrolling to the end raises page and
 * asks for the next one, and each response is appended. A socket listener under "webScoket_quo"
 * inserts each matching TICK message at the top. refreshContent resets to page 1 and repeats both
 * loads, and onDestroyView drops pending requests and removes the listener.
 */
package app.quotation2;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.price.adapter.Qd_closingAdapter;
import com.lanlenix.quotation.fragment.QuotationModeFragment;

import app.network.QuoteApi;
import app.network.ApiCallback;
import app.network.WebSocketManager;

import app.api.QuotationApi;

import socket.SocketManager;
import socket.WebSocketListener;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;

public class ClosingFragment extends com.lanlenix.quotation.fragment.QuotationModeFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private WebSocketListener webSocketListener;
    private String instrumentId;
    /**
     * Holds every tick request so onDestroyView can clear them, keeping late callbacks from
     * touching emptyView or the adapter after the view is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Qd_closingAdapter adapter;
    private Gson gson = new Gson();
    private List<QdClosingBean.QdClosingBeanItem> items;
    boolean hasMore = false;
    boolean loaded = false;
    /**
     * 1-based page index; the load-more listener raises it, and a failed later page lowers it
     * again so the next attempt asks for the same page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Live ticks scroll the list back to row 0 only while this is true; the scroll listener sets
     * it from the user's direction of scrolling.
     */
    private boolean autoScroll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取传进来的合约id值
        rootView = inflater.inflate(R.layout.fragment_closing, null);
        // The argument must be present and non-null, because bindViews calls contains on it.
        instrumentId = getArguments().getString("instrumentId");
        // Order matters: bindViews sets recyclerView, setupRecyclerView then builds the adapter,
        // and setupLoadMore and both loads all use that adapter.
        bindViews();
        setupRecyclerView();
        setupLoadMore();
        loadPreSettlementPrice();
        loadQuotes();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        // 取消订阅
        SocketManager.getInstance().unsubscribe("webScoket_quo", webSocketListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the quotation socket on every resume, so a connection closed by the parent's
        // timeout comes back when the user returns.
        WebSocketManager.getInstance().connectQuotation();
    }

    @Override
    public void refreshContent() {
        page = 1;
        // Empties the list first so the new page 1 is not appended below the old rows.
        adapter.setNewData(new ArrayList<QdClosingBean.QdClosingBeanItem>());
        loadPreSettlementPrice();
        loadQuotes();
    }
    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        // Instrument ids containing "SGX" or "LME" hide the stock buy-in and sell-in layouts.
        if (instrumentId.contains("SGX") || instrumentId.contains("LME")) {
            rootView.findViewById(R.id.stockBuyInLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.stockSellInLayout).setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        items = new ArrayList<>();
        adapter = new Qd_closingAdapter(R.layout.item_qd_closing, items);
        adapter.setUpFetchEnable(true);
        adapter.openLoadAnimation(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);
                // Scrolling down (dy > 0) moves away from the newest rows at the top, so
                // autoScroll turns off; scrolling up turns it back on only once the first attached
                // row sits flush with the top (getTop() == 0).
                if (dy > 0) {
                    autoScroll = false;
                } else if (dy < 0) {
                    if (recyclerView.getChildAt(0).getTop()==0){
                        System.out.println("继续滚动");
                        autoScroll = true;
                    }
                }

            }
        });
        // Parses each message as JSON and keeps only those whose topic is WsSubscribe.TICK and
        // whose itemid equals instrumentId. The publishdata of a kept message is inserted at index
        // 0 so the newest tick leads. Any parse error is logged and the message dropped.
        webSocketListener = (s, o) -> {
            try {
                String data = o.toString();
                JSONObject jsonObject;
                jsonObject = new JSONObject(data);
                String topic = jsonObject.getString("topic");
                String itemid = jsonObject.getString("itemid");
                if (WsSubscribe.TICK.equals(topic) &&  itemid.equals(instrumentId)){
                    WebscoketQuoClosingBean webscoketQuoClosingBean = gson.fromJson(data, WebscoketQuoClosingBean.class);
                    adapter.addData(0,webscoketQuoClosingBean.publishdata);
                    if (autoScroll) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("timeline_add_error");
            }
        };
        SocketManager.getInstance().subscribe("webScoket_quo", webSocketListener);
    }

    private void loadQuotes() {
        subscriptions.add(QuotationApi.getInstrumentTicks(instrumentId, page, pageSize)
                .subscribe(closingBean -> {
                    if (closingBean.code == 0) {
                        loaded = true;
                        emptyView.setVisibility(View.GONE);
                        adapter.loadMoreComplete();
                        // Example: page 2, pageSize 20 and data.size 35 give 40 < 35, false, so no
                        // more pages. When tick_map is present this result is replaced: more pages
                        // are assumed while the returned list is non-empty.
                        hasMore = page * pageSize < closingBean.data.size;
                        Map<String, List<QdClosingBean.QdClosingBeanItem>> tick_map = closingBean.data.tick_map;
                        if (tick_map != null) {
                            hasMore = tick_map.get(instrumentId).size() > 0;
                        }
                        if (!hasMore) {
                            adapter.loadMoreEnd(false);
                        }

                        // With no tick_map an empty list is appended, which leaves the rows
                        // unchanged.
                        List<QdClosingBean.QdClosingBeanItem> list = tick_map != null ? tick_map.get(instrumentId) : new ArrayList<QdClosingBean.QdClosingBeanItem>();
                        adapter.addData(list);
                        if (page == 1) {
                            recyclerView.scrollToPosition(0);
                        }
                    } else {
                        adapter.loadMoreComplete();
                        if(page==1){
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.loadMoreEnd(true);
                        } else {
                            page--;
                        }
                    }


                }, throwable -> {
                    // A failed request marks load-more as failed so it can be retried; the page
                    // rollback matches the non-zero code branch.
                    adapter.loadMoreFail();
                    if (page==1){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }
                }));
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.setUpFetching(true);
                // Each request asks for pageSize rows (20) starting at the new page.
                page++;
                loadQuotes(); // 每页 20 条数据
            }
        }, recyclerView);
    }

    private void loadPreSettlementPrice() {
        // Requests instrumentId + "/current"; errors are ignored, so the reference price stays
        // unset or keeps its last value.
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                Quotation_details_two_bean quotationDetailsTwoBean = (Quotation_details_two_bean) response;
                // Uses PreSettlementPrice from the first element of data, then redraws all rows so
                // the ones already shown use the new reference price.
                adapter.setReferencePrice(quotationDetailsTwoBean.data[0].PreSettlementPrice);
                adapter.notifyDataSetChanged();
            }
        }, instrumentId +"/current", null);
    }
}
