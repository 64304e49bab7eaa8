/*
 * Shows a paged, newest-first list of ticks for the instrument named by the "instrumentId"
 * argument. onCreateView wires the views, the adapter and load-more, then asks for the reference
 * price and the first page. Pages from InstrumentApi.fetchTicks are appended at the bottom, while
 * TICK pushes from the socket bus are inserted at the top. The isScroll flag, set by the scroll
 * listener, decides whether a pushed tick pulls the list back to the top. The field page is shared
 * by refresh, load-more and the response handlers, which step it back when a later page fails.
 */
package app.quotation.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.price.adapter.Qd_closingAdapter;
import com.lanlenix.quotation.fragment.BaseFragment;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import app.api.ResponseCallback;
import app.api.QuotationApi;
import app.network.WebSocketManager;

import socket.SocketEventBus;
import socket.WebSocketListener2;

import org.json.JSONObject;

import api.InstrumentApi;

import rx.Subscription;
import com.lanlenix.utils.Logger;

public class ClosingQuoteFragment extends BaseFragment  {

    public View rootView;
    public Qd_closingAdapter adapter;
    public RecyclerView recyclerView;
    public String instrumentId;
    public List<QdClosingBean.QdClosingBeanItem> closingList;
    /**
     * Recomputed on each successful response; once false, the adapter is told load-more has ended.
     */
    public boolean haveMorecl = false;
    public TextView emptyView;
    /**
     * 1-based page index. Load-more raises it before requesting, and a failed request for any page
     * past 1 lowers it again, so the next load-more retries the same page.
     */
    public int page=1;
    public boolean loadEd=false;
    public WebSocketListener2 chiefgradesubscriber;
    public int pageSize=20;
    /**
     * Starts true so pushed ticks keep the list pinned at the top until the user scrolls down.
     */
    public boolean isScroll = true;
    /**
     * Holds every tick-page request; cleared in onDestroyView so late results are not applied to a
     * destroyed view.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public Gson gson=new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotation_closing_price, null);
        Bundle bundle = getArguments();
        // The arguments must carry "instrumentId"; initViews calls contains on it at once.
        instrumentId = bundle.getString("instrumentId");
        // Order matters: initList needs the recyclerView found by initViews, and initLoadMore
        // needs the adapter created by initList.
        initViews();
        initList();
        initLoadMore();
        loadCurrentPrice();
        requestTicks();
        return rootView;
    }

    @Override
    public void refresh(){
        // Resetting to page 1 and emptying the adapter first makes the next response take the
        // page==1 branches and replace, not extend, the old rows.
        page=1;
        adapter.setNewData(new ArrayList<>());
        loadCurrentPrice();
        requestTicks();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on every resume, because QuoteTabsFragment disconnects the quotation socket
        // when its timeout fires.
        WebSocketManager.getInstance().connectQuotation();
    }

    /** 加载当前行情，取昨结价作参考价 */
    public final void loadCurrentPrice() {
        // Requests the "<instrumentId>/current" detail and hands PreSettlementPrice of the first
        // entry to the adapter as its reference price, then redraws all rows. Errors are ignored
        // and the previous reference stays.
        QuotationApi.loadInstrumentDetail(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Quotation_details_two_bean pb = (Quotation_details_two_bean) data;
                    adapter.setReferencePrice(pb.data[0].PreSettlementPrice);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(VolleyError error) {}
        }, instrumentId + "/current", null);
    }


    public final void initList() {
        closingList = new ArrayList<>();
        adapter = new Qd_closingAdapter(R.layout.item_closing_price, closingList);
        adapter.setUpFetchEnable(true);
        adapter.openLoadAnimation(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);

                // A positive dy means the user is moving down into older rows, so pushes stop
                // scrolling the list back to the top.
                if (dy > 0) {
                    isScroll = false;

                }
                else if (dy < 0) {
                    // Pinning resumes only once the first attached child sits exactly at the top
                    // edge, i.e. the list is back at its start.
                    if (recyclerView.getChildAt(0).getTop() == 0) {
                        System.out.println("继续滚动");
                        isScroll = true;

                    }
                }
            }
        });
        // Handles every message on the "webScoket_quo" bus but acts only on TICK messages whose
        // itemid equals instrumentId. A message without "topic" or "itemid" throws inside the try
        // and is only logged.
        chiefgradesubscriber=(topic, msg) -> {

            try {
                String s=msg.toString();
                JSONObject jsonObject=new JSONObject(s);
                String topic1=jsonObject.getString("topic");
                String itemid=jsonObject.getString("itemid");

                if (WsSubscribe.TICK.equals(topic1)){
                    if (itemid.equals(instrumentId)){
                        WebscoketQuoClosingBean  ws= gson.fromJson(s , WebscoketQuoClosingBean.class);
                        // Position 0 keeps the newest tick first, matching the newest-first page
                        // order.
                        adapter.addData(0,ws.publishdata);
                        if (isScroll){
                            recyclerView.scrollToPosition(0);
                        }


                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                Logger.info("timeline_add_error");
            }

        };
        // Registered with this exact listener reference so onDestroyView can unregister the same
        // object.
        SocketEventBus.getInstance().register("webScoket_quo", chiefgradesubscriber);
    }

    public final void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_ticks);
        emptyView = rootView.findViewById(R.id.tv_tips);

        // For ids containing "SGX" or "LME", the position and average header rows are hidden.
        if (instrumentId.contains("SGX")||instrumentId.contains("LME"))
        {
            rootView.findViewById(R.id.lin_position).setVisibility(View.GONE);
            rootView.findViewById(R.id.lin_avg).setVisibility(View.GONE);
        }

    }

    public final void initLoadMore() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.setUpFetching(true);
                // page is raised before requestTicks so the request reads the next page number.
                page++;
                requestTicks();

            }
        },recyclerView);
    }


    public final void requestTicks() {
        Subscription subscription = InstrumentApi.fetchTicks(instrumentId, page, pageSize).subscribe(temp -> {
            if (temp.code == 0) {
                this.loadEd = true;
                emptyView.setVisibility(View.GONE);
                adapter.loadMoreComplete();
                // First estimate from the total count: with pageSize 20 and size 45, page 2 gives
                // 40 < 45, so more remain, while page 3 gives 60 < 45, so none remain.
                haveMorecl = page*pageSize<temp.data.size;
                if(temp.data.tick_map!=null){
                    // When tick_map is present it overrides the estimate: more pages are assumed
                    // whenever this page returned any ticks.
                    haveMorecl = temp.data.tick_map.get(instrumentId).size()>0;
                }

                if (!haveMorecl)
                    adapter.loadMoreEnd(false);

                // New page rows go at the bottom, below earlier pages and any pushed ticks.
                List<QdClosingBean.QdClosingBeanItem>qdList=temp.data.tick_map!=null?temp.data.tick_map.get(instrumentId):null;
                if (qdList!=null)
                    adapter.addData(qdList);
                // On a first page the list is scrolled back to its start.
                if (page==1){
                    recyclerView.scrollToPosition(0);
                }

            } else {
                adapter.loadMoreComplete();
                // A non-zero code on the first page shows the empty tip and ends load-more; on a
                // later page only the page number is rolled back.
                if (page==1){
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.loadMoreEnd(true);
                } else {
                    page--;
                }


            }
        }, e -> {

            // A failed request gets the same rollback as a non-zero code, but the adapter's
            // load-more is marked failed instead of complete.
            adapter.loadMoreFail();
            if (page==1){
                emptyView.setVisibility(View.VISIBLE);
            } else {
                page--;
            }


        });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending requests before the listener is removed, so neither callback touches the
        // released view.
        subscriptions.clear();
        SocketEventBus.getInstance().unregister("webScoket_quo", chiefgradesubscriber);
    }
}
