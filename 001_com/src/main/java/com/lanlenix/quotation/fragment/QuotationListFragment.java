/*
 * Shows the signed-in user's arbitrage rows, each pairing one YK instrument with the HLB and CHB
 * instruments of the same product and contract. Loading runs loadData, then requestOptions for the
 * user's option codes, then onOptionsResponse builds a comma-separated id list, then
 * requestInstruments, then updateList groups the instruments into rows, then subscribeQuotes
 * subscribes to live quotes for them. Socket pushes on the CURRENT_SIMPLE topic are stored in
 * detailData and applied to the matching rows by updatePrices. The quote stream is opened in
 * onResume and closed in onPause.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import app.api.SpotApi;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ArbitrageAdapter;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import socket.SocketManager;
import socket.WebSocketListener;
import app.request.ApiResponse;
import com.lanlenix.utils.Logger;

public class QuotationListFragment extends BaseFragment {

    public View rootView;

    public ListView listView;
    public RefreshLayoutForQuotation refreshLayout;
    public TextView profitSortView;
    public TextView compareSortView;
    public ArbitrageAdapter adapter;
    /**
     * Handed to the adapter in setupList and afterwards only cleared and refilled, never replaced,
     * so every change here must be followed by notifyDataSetChanged.
     */
    public ArrayList<Quotation_HLB_YKData> quotations;
    public View errorView;
    public View contentHintView;
    /**
     * Rebuilt by subscribeQuotes with three ids per row, in the order HLB, CHB, YK.
     */
    public List<String> instrumentIds;
    public Gson gson = new Gson();
    /**
     * Latest pushed quote, written by the socket listener just before updatePrices reads it.
     */
    public Quotation_details_two_bean.Qd_two_Data detailData;
    /**
     * Comma-separated instrument ids with no trailing comma, built by onOptionsResponse and sent
     * by requestInstruments; empty until options arrive.
     */
    public String optionIds = "";
    /**
     * Kept as a field so onDestroy can remove the same instance that bindListeners registered.
     */
    public WebSocketListener socketListener;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotation_list, null);
        // Order matters: bindViews fills the view fields that setupList and bindListeners both
        // use.
        bindViews();
        setupList();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending option requests so their callbacks do not run against a destroyed
        // fragment.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null)
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the quote stream is open only while the fragment is in the
        // foreground.
        WebSocketManager.getInstance().closeQuotation();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebSocketManager.getInstance().connectQuotation();
    }

    @Override
    public void refresh(boolean isPullDown) {
        if (isPullDown) {
            // Only pull-down shows the spinner; the option and instrument callbacks switch it off
            // again.
            refreshLayout.setRefreshing(true);
        }
        loadData();
    }


    public final void setupList() {
        quotations = new ArrayList<>();
        instrumentIds = new ArrayList<>();

        // The adapter receives the same list object that updateList and updatePrices later change
        // in place.
        adapter = new ArbitrageAdapter(quotations, getActivity());

        adapter.setShowMore(true);

        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.color_95b7f0, R.color.color_3c84cd, R.color.color_598be2, R.color.color_2e59a7);

        loadData();
    }

    public final void bindViews() {
        listView = rootView.findViewById(R.id.listView);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        profitSortView = rootView.findViewById(R.id.tv_profit_sort);
        compareSortView = rootView.findViewById(R.id.tv_compare_sort);
        errorView = rootView.findViewById(R.id.ll_error_view);
        contentHintView = rootView.findViewById(R.id.ll_content_hint);
        profitSortView.setOnClickListener(this::onProfitSortClick);
        compareSortView.setOnClickListener(this::onCompareSortClick);
    }

    public final void bindListeners() {

        // Parses each message as JSON and acts only when its topic equals CURRENT_SIMPLE; any
        // parse or mapping failure is logged and the message is dropped.
        socketListener = new WebSocketListener() {

            @Override
            public void onMessage(String s, Object o) {

                try {
                    String msg = o.toString();
                    JSONObject json = new JSONObject(msg);
                    // opt returns null for a missing key, so messages without a topic are skipped
                    // instead of raising an exception.
                    if (json.opt("topic") != null) {
                        String topicName = json.getString("topic");

                        if (WsSubscribe.CURRENT_SIMPLE.equals(topicName)) {
                            WebscoketQuoCurrnetBean bean = gson.fromJson(msg, WebscoketQuoCurrnetBean.class);

                            detailData = bean.publishdata;

                            updatePrices();

                        }
                    }
                } catch (Exception e) {
                    Logger.error("error 解析异常" + e.getMessage());
                }
            }
        };
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().addListener("webScoket_quo", socketListener);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or past the end of quotations are ignored, so get() cannot throw.
                if (position >= quotations.size()) {
                    return;
                }

                Quotation_HLB_YKData bean = quotations.get(position);
                if (bean != null) {

                    // idHLB or idCHB stays unset if updateList found no matching instrument for
                    // this row.
                    Quotation_detailsCompare2Activity.start(getActivity(), bean.idHLB, bean.idCHB, bean.idYK);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                QuotationListFragment.this.loadData();
            }
        });
    }

    /**
     * For each row the pushed InstrumentID is checked against HLB, then CHB, then YK, and only the
     * first match is applied. A changed price marks the row through setSelectedPosition, and when
     * several rows change the last one marked wins. A YK update also recomputes the change: last
     * price 105 against settlement 100 gives zhangdie 5 and zhangdiefu 5.0.
     */
    public final void updatePrices() {
        for (int i = 0, size = quotations.size(); i < size; i++) {
            boolean isChanged = false;
            Quotation_HLB_YKData itemBean = quotations.get(i);

            if (quotations.get(i).idHLB.equals(detailData.InstrumentID)) {
                isChanged = true;
                if (itemBean.priceHLB != detailData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                itemBean.priceHLB = detailData.LastPrice;
                adapter.notifyDataSetChanged();
            } else if (quotations.get(i).idCHB.equals(detailData.InstrumentID)) {
                isChanged = true;
                if (itemBean.priceCHB != detailData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                itemBean.priceCHB = detailData.LastPrice;
            } else if (quotations.get(i).idYK.equals(detailData.InstrumentID)) {
                isChanged = true;
                if (itemBean.priceYK != detailData.LastPrice) {
                    adapter.setSelectedPosition(i);
                }
                itemBean.priceYK = detailData.LastPrice;
                itemBean.preClosePriceYK = detailData.PreSettlementPrice;
                itemBean.zhangdie = itemBean.priceYK - itemBean.preClosePriceYK;
                // A zero settlement price would make the percentage divide by zero, so the change
                // percent is set to 0 instead.
                if (itemBean.preClosePriceYK == 0) {
                    itemBean.zhangdiefu = 0.00;
                } else {
                    itemBean.zhangdiefu = (itemBean.zhangdie / Math.abs(itemBean.preClosePriceYK)) * 100.00;
                }
            }
            // showFlag is set for any matched row, even when the price did not change.
            if (isChanged) {
                itemBean.showFlag = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The list is rebuilt on every call, but the server subscription is replaced only while the
     * fragment is visible to the user. Unsubscribing first drops the ids of any earlier list.
     */
    public final void subscribeQuotes() {
        instrumentIds.clear();
        for (Quotation_HLB_YKData item : quotations) {
            instrumentIds.add(item.idHLB);
            instrumentIds.add(item.idCHB);
            instrumentIds.add(item.idYK);
        }
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    /**
     * Shows the error view or the content hint, never both. On error it also empties the rows and
     * disables pull-to-refresh until content is shown again.
     */
    public final void showErrorState(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (contentHintView != null) {
            contentHintView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (show) {
            quotations.clear();
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(!show);
        }
    }

    private void onOptionsResponse(ApiResponse<Spot.UserOptionsResponse> optionsResponse) {
        refreshLayout.setRefreshing(false);
        // Success needs code 0 and at least one option; an empty option list counts as an error.
        if (optionsResponse.data.getCodeMsg().getCode() == 0 &&
                optionsResponse.data.getUserOptionsCount() > 0) {
            showErrorState(false);
            List<Spot.UserOption> filItems = optionsResponse.data.getUserOptionsList();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, size = filItems.size(); i < size; i++) {
                if (!filItems.get(i).getFuturesOption().equals("")) {
                    String code = filItems.get(i).getFuturesOption();
                    buffer.append(code);
                    buffer.append(",");
                    if (code.endsWith("I") || code.endsWith("E")) {
                        code = code.substring(0, code.length() - 1);
                    }
                    buffer.append(code.replace("YK", "HLB"));
                    buffer.append(",");
                    buffer.append(code.replace("YK", "CHB"));
                    buffer.append(",");
                }
            }
            String idstr = buffer.toString().trim();
            // Removes the one trailing comma left by the loop; an empty buffer stays empty.
            optionIds = (!idstr.isEmpty() && idstr.lastIndexOf(",") == idstr.length() - 1) ? idstr.substring(0, idstr.length() - 1) : idstr;
            requestInstruments();
        } else {
            showErrorState(true);
        }
    }

    private void onOptionsError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
        showErrorState(true);
    }

    /**
     * The subscription is added to subscriptions so onDestroy can cancel it.
     */
    public final void requestOptions() {
        Subscription s = SpotApi.fetchUserOptions(Spot.OptionType.Arbitage, false)
                .subscribe(optionsResponse -> {
                    onOptionsResponse(optionsResponse);
                }, throwable -> {
                    onOptionsError(throwable);
                });
        subscriptions.add(s);
    }

    /**
     * The label text itself holds the state. When it reads the first label it switches to the
     * second and adapter change mode 2, otherwise back to mode 1, so renaming either label changes
     * the toggle.
     */
    private void onProfitSortClick(View view) {
        int mode;
        if (profitSortView.getText().toString().trim().equals("盈亏涨跌")) {
            profitSortView.setText("盈亏涨跌幅");
            mode = 2;
        } else {
            profitSortView.setText("盈亏涨跌");
            mode = 1;
        }
        if (adapter != null) {
            adapter.setChangeMode(mode);
            adapter.notifyDataSetChanged();
        }
    }

    private void onCompareSortClick(View view) {
        int mode;
        // Any label containing the substring counts as the mode-1 state; the mode-2 label lacks
        // it.
        if (compareSortView.getText().toString().trim().contains("比值")) {
            compareSortView.setText("对参考价除汇比");
            mode = 2;
        } else {
            compareSortView.setText("对参考价比值");
            mode = 1;
        }
        if (adapter != null) {
            adapter.setPriceMode(mode);
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadData() {
        // Logged-out users get the error state with no network request.
        if (SpUtils.isLoggedIn()) {
            requestOptions();
        } else {
            // 未登录时显示空数据
            showErrorState(true);

        }
    }

    public final void requestInstruments() {

        // On failure only the spinner stops, and the current rows are kept.
        QuoteApi.fetchInstrument(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                refreshLayout.setRefreshing(false);
                Quotation_instrument instrument = (Quotation_instrument) o;
                // A null result leaves the current rows unchanged.
                if (instrument != null) {
                    updateList(instrument.data);
                }
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        }, optionIds, null);


    }

    public final void updateList(ArrayList<Quotation_instrument.Quotation_instrument_data> dataList) {
        if (dataList == null) {
            return;
        }

        // Cleared in place so the adapter keeps working on the same list.
        quotations.clear();
        Quotation_HLB_YKData bean = null;

        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (dataList.get(i).InstrumentID.contains("YK")) {
                bean = new Quotation_HLB_YKData();
                bean.idYK = dataList.get(i).InstrumentID;
                bean.priceYK = dataList.get(i).LastPrice;
                bean.preClosePriceYK = dataList.get(i).PreSettlementPrice;
                bean.typeName = dataList.get(i).Typename;
                bean.showFlag = dataList.get(i).show_flag;
                bean.zhangdie = bean.priceYK - bean.preClosePriceYK;
                if (bean.preClosePriceYK == 0) {
                    bean.zhangdiefu = 0.00;
                } else {
                    // Same change and percent rule as in updatePrices, with zero settlement giving
                    // 0.
                    bean.zhangdiefu = (bean.zhangdie / Math.abs(bean.preClosePriceYK)) * 100.00;
                }
                quotations.add(bean);
            }
        }

        // Row count is fixed after the YK pass; HLB and CHB instruments never add rows.
        int q_size = quotations.size();

        for (int i = 0; i < size; i++) {
            if (dataList.get(i).InstrumentID.contains("HLB")) {
                for (int m = 0; m < q_size; m++) {

                    boolean ishs = false;
                    String y_short = quotations.get(m).idYK;
                    if (quotations.get(m).idYK.endsWith("I") || quotations.get(m).idYK.endsWith("E")) {
                        y_short = y_short.substring(0, y_short.length() - 1);
                        ishs = true;
                    }
                    // Needs at least four characters after the suffix is stripped.
                    String py = y_short.substring(y_short.length() - 4);

                    String pze = quotations.get(m).idYK.substring(0, 2);

                    if (dataList.get(i).InstrumentID.endsWith(py) && dataList.get(i).InstrumentID.startsWith(pze)) {
                        quotations.get(m).idHLB = dataList.get(i).InstrumentID;
                        quotations.get(m).priceHLB = dataList.get(i).LastPrice;
                        if (ishs == false) {
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < size; i++) {
            if (dataList.get(i).InstrumentID.contains("CHB")) {
                for (int m = 0; m < q_size; m++) {

                    boolean ishs = false;
                    String y_short = quotations.get(m).idYK;
                    if (quotations.get(m).idYK.endsWith("I") || quotations.get(m).idYK.endsWith("E")) {
                        y_short = y_short.substring(0, y_short.length() - 1);
                        ishs = true;
                    }
                    String py = y_short.substring(y_short.length() - 4);

                    String pze = quotations.get(m).idYK.substring(0, 2);

                    if (dataList.get(i).InstrumentID.endsWith(py) && dataList.get(i).InstrumentID.startsWith(pze)) {
                        quotations.get(m).idCHB = dataList.get(i).InstrumentID;
                        quotations.get(m).priceCHB = dataList.get(i).LastPrice;
                        // Same stop rule as the HLB pass.
                        if (ishs == false) {
                            break;
                        }
                    }
                }
            }
        }

        // Subscribes only after all three passes, so the subscription covers the finished rows'
        // ids.
        subscribeQuotes();

        adapter.notifyDataSetChanged();
    }
}
