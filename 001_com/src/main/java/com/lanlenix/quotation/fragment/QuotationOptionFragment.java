/*
 * Shows an option chain for one underlying instrument as three side-by-side lists (call quotes,
 * strike prices, put quotes) plus the underlying's last price. initData attaches the lists to
 * adapters and calls loadOptions. loadOptions fetches the chain, then one quote batch covering the
 * underlying and every call and put, and copies the results into the list objects the adapters
 * were given. A socket listener stays registered on the "webScoket_quo" channel for the fragment's
 * life, and four horizontal scroll views share one scroll listener.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.api.DataManager;
import com.lanlenix.data.api.quotation.QuotationApi;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.model.Quotation_main.OptionBean;
import com.lanlenix.model.Quotation_main.OptionData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.adapter.OptionAdapter;
import com.lanlenix.quotation.adapter.StrikePriceAdapter;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.other.LinearListLayout;
import com.lanlenix.view.other.ObservableHorizontalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class QuotationOptionFragment extends BaseQuoFragment {

    LinearListLayout callList;

    LinearLayout headerLayout;

    LinearListLayout putList;

    TextView lastPriceView;

    private LinearListLayout strikeList;

    Map<Integer,ObservableHorizontalScrollView> scrollViews;

    private ObservableHorizontalScrollView.OnScrollListener scrollListener = new ScrollListener(this);

    /**
     * Instrument id of the underlying. An empty value makes loadOptions do nothing, and otherwise
     * it is the first id in each quote request.
     */
    String itemIds = "";

    private SocketListener socketListener;

    private OptionAdapter callAdapter;

    private OptionAdapter putAdapter;

    private StrikePriceAdapter strikeAdapter;

    /**
     * Backing lists for the call and put adapters. After initData they are refilled in place
     * rather than reassigned.
     */
    List<OptionData> callOptions;

    List<OptionData> putOptions;

    private List<String> strikePrices;

    /**
     * Holds the in-flight loadOptions request. clear() is used between loads so the container
     * stays usable, while onDestroy's unsubscribe() ends it for good.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Must run after bindViews, since it attaches adapters to the bound list views. The lists are
     * created before the adapters so each adapter gets the same list object that loadOptions later
     * refills. Any earlier socket listener is unregistered first, so repeated calls leave only one
     * registered.
     */
    private void initData() {
        this.itemIds = getArguments().getString("itemids");
        this.callOptions = new ArrayList();
        this.putOptions = new ArrayList();
        this.strikePrices = new ArrayList();
        this.callAdapter = new OptionAdapter(this.callOptions, true);
        this.putAdapter = new OptionAdapter(this.putOptions, false);
        this.strikeAdapter = new StrikePriceAdapter(this.strikePrices);
        this.callList.setAdapter(this.callAdapter);
        this.putList.setAdapter(this.putAdapter);
        this.strikeList.setAdapter(this.strikeAdapter);
        loadOptions();
        if (this.socketListener != null) {
            SocketManager.getInstance().unregister("webScoket_quo", this.socketListener);
        }
        this.socketListener = new OptionSocketListener(this);
        SocketManager.getInstance().register("webScoket_quo", this.socketListener);
    }

    /**
     * Results are collected into fresh local lists captured by the callbacks. Clearing
     * subscriptions first cancels any previous request, so a slow older response cannot mix its
     * rows into the new load.
     */
    public void loadOptions() {
        if (StringUtils.isEmpty(itemIds)) {
            return;
        }
        subscriptions.clear();
        List<OptionData> calls = new ArrayList<>();
        List<OptionData> puts = new ArrayList<>();
        List<String> strikes = new ArrayList<>();
        // Chain first, then quotes. For strikes 3000 and 3100 the id list becomes [underlying,
        // call3000, call3100, put3000, put3100], which is joined into one group for getQuotes and
        // also stored in DataManager.
        rx.Subscription subscription = QuotationApi.getOptionList(itemIds).flatMap(optionBean -> {
            if(optionBean.code == 0) {
                List<OptionBean.DataBean.ItemsBean> items = optionBean.data.items;
                if(items != null && !items.isEmpty()) {
                    List<String> ids = new ArrayList<>();
                    List<String> cids = new ArrayList<>();
                    List<String> pids = new ArrayList<>();
                    for (OptionBean.DataBean.ItemsBean itemsBean : optionBean.data.items) {
                        strikes.add(itemsBean.exercise_price);
                        cids.add(itemsBean.option_c_instrument_id);
                        pids.add(itemsBean.option_p_instrument_id);
                        calls.add(new OptionData(itemsBean.exercise_price, itemsBean.option_c_instrument_id, true));
                        puts.add(new OptionData(itemsBean.exercise_price, itemsBean.option_p_instrument_id, false));
                    }
                    ids.add(itemIds);
                    ids.addAll(cids);
                    ids.addAll(pids);
                    String group = ListUtils.join(ids);
                    DataManager.getInstance().setIds(ids);
                    return QuotationApi.getQuotes(group, false);
                }
            }
            // A non-zero code or an empty chain yields Observable.empty, which emits no result, so
            // the lists already on screen stay as they were.
            return Observable.empty();
        }).subscribe(RxSchedulers.subscriber(result -> {
            if(result.body.code == 0 && result.body.data != null) {
                // Copied into a mutable ArrayList because each matched quote is removed as it is
                // used, shrinking the search for later options.
                List<Quotation_details_two_bean.Qd_two_Data> quos = new ArrayList(Arrays.asList(result.body.data));
                for (Quotation_details_two_bean.Qd_two_Data qd_two_data : quos) {
                    if(itemIds.equals(qd_two_data.InstrumentID)) {
                        lastPriceView.setText(NumberFormatter.formatNumber(qd_two_data.LastPrice));
                        // The break right after remove is required here and in the two loops
                        // below: continuing a for-each over a list just modified would throw
                        // ConcurrentModificationException.
                        quos.remove(qd_two_data);
                        break;
                    }
                }
                // Calls and puts are matched to quotes by instrument id. An option with no
                // matching quote keeps the values it was built with.
                for (OptionData opt : calls) {
                    for (Quotation_details_two_bean.Qd_two_Data quo : quos) {
                        if(opt.optionInstrumentId.equals(quo.InstrumentID)) {
                            opt.fromCurrent(quo);
                            quos.remove(quo);
                            break;
                        }
                    }
                }
                for (OptionData opt : puts) {
                    for (Quotation_details_two_bean.Qd_two_Data quo : quos) {
                        if(opt.optionInstrumentId.equals(quo.InstrumentID)) {
                            opt.fromCurrent(quo);
                            quos.remove(quo);
                            break;
                        }
                    }
                }

            }
            // Runs even when the quote response code is non-zero, so the strike rows still appear,
            // only without quote data. Contents are swapped in place because the adapters were
            // built over these same list objects.
            strikePrices.clear();
            strikePrices.addAll(strikes);
            callOptions.clear();
            callOptions.addAll(calls);
            putOptions.clear();
            putOptions.addAll(puts);
            strikeList.notifyDataChanged();
            callList.notifyDataChanged();
            putList.notifyDataChanged();
        }));
        subscriptions.add(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131362220, container, false);
        bindViews(view);
        initData();
        return view;
    }

    /**
     * Removes the listener created in initData. Each onCreateView makes a new listener, but
     * initData unregisters the previous one first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.unsubscribe();
        SocketManager.getInstance().unregister("webScoket_quo", this.socketListener);
    }

    private void bindViews(View view) {
        this.headerLayout = (LinearLayout) view.findViewById(2131231461);
        this.callList = (LinearListLayout) view.findViewById(2131231460);
        this.strikeList = (LinearListLayout) view.findViewById(2131231466);
        this.putList = (LinearListLayout) view.findViewById(2131231561);
        this.lastPriceView = (TextView) view.findViewById(2131232767);
        // Keys 1 to 4 only label the four scroll views. All of them get the same scrollListener
        // instance.
        this.scrollViews = new androidx.collection.ArrayMap<>();
        this.scrollViews.put(1,view.findViewById(2131232155));
        this.scrollViews.put(2,view.findViewById(2131232157));
        this.scrollViews.put(3,view.findViewById(2131232154));
        this.scrollViews.put(4,view.findViewById(2131232156));
        for (ObservableHorizontalScrollView scrollView : scrollViews.values()) {
            scrollView.setHorizontalScrollViewListener(scrollListener);
        }
    }

    @Override
    public String getItemIds() {
        return itemIds;
    }

    @Override
    public void reloadWithIds(int type, String itemType, boolean immediately, String itemIds, int sortType) {
        if(StringUtils.isEmpty(itemIds)) {
            return;
        }
        // A different underlying empties the price and the three lists at once, so rows of the
        // previous underlying are not shown while the new chain loads. The same id just reloads.
        if(!itemIds.equals(this.itemIds)) {
            this.lastPriceView.setText("");
            this.strikePrices.clear();
            this.callOptions.clear();
            this.putOptions.clear();
            this.strikeList.notifyDataChanged();
            this.callList.notifyDataChanged();
            this.putList.notifyDataChanged();
        }
        this.itemIds = itemIds;
        loadOptions();
    }

    @Override
    public void refresh(boolean userRefresh) {
        loadOptions();
    }

    @Override
    public void onSortChanged(int columnType, int orderType, int amount) {

    }
}
