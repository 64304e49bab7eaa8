/*
 * Lists spot quotes that match the search keyword. onCreateView binds the adapter to spotData;
 * when the host SearchActivity has a keyword, it requests results of type "spot" through
 * QuoteSearchApi, with a SpotSearchCallback bound to this fragment. loadSpotBriefs fetches product
 * briefs for a list of ids from SpotApi, turns each brief into a row typed "spot" and appends it,
 * then shows either the list or the empty message. search cancels pending brief requests, clears
 * the rows and requests again. Tapping a row opens quotation details by product or by instrument,
 * depending on the row's type.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.R;
import com.lanlenix.api.QuoteSearchApi;
import com.lanlenix.api.proto.client.SpotApi;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.information.adapter.QuoteSearchAdapter;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class RelatedQuoFragment extends BaseSearchFragment {

    private View rootView;
    private ListView listView;
    private QuoteSearchAdapter adapter;
    SimpleLoadingLayout loadingLayout;
    private RefreshLoadLayout refreshLayout;
    List<Quo_search_Bean.DataBean.ValueBean> spotItems = new ArrayList<>();
    /**
     * This is the adapter's backing list and the list the item click indexes into. Only search
     * clears it; loadSpotBriefs only appends to it.
     */
    private List<Quo_search_Bean.DataBean.ValueBean> spotData = new ArrayList<>();
    private String keyword = "";
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void loadSpot(String query) {
        // The second argument restricts the search to spot products, and the callback holds this
        // fragment so results can reach it.
        QuoteSearchApi.search(query, "spot", new SpotSearchCallback(this));
    }

    private void setupAdapter() {
        refreshLayout.setChildView(listView);
        refreshLayout.setEnabled(false);
        refreshLayout.setLoadEnable(false);

        adapter = new QuoteSearchAdapter(spotData, getActivity(), keyword);
        listView.setAdapter(adapter);
        // This cast requires the host to be a SearchActivity. A non-empty keyword starts the first
        // search as soon as the view is built.
        keyword = ((SearchActivity) getActivity()).keyword;
        if (StringUtils.isNotEmpty(keyword)) {
            loadSpot(keyword);
        }
    }

    private void findViews() {
        listView = rootView.findViewById(R.id.ls);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
    }

    private void setupItemClick() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String tag_id = spotData.get(position).id;
            // Rows typed "spot" open details by product id; any other type opens by instrument id.
            if (spotData.get(position).type.equals("spot")) {
                Quotation_detailsControlActivity.startByProduct(getActivity(), tag_id);
            } else {
                Quotation_detailsControlActivity.startWithInstrument(getActivity(), tag_id);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_layout_list_view,
                null);
        findViews();
        setupAdapter();
        setupItemClick();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Appends one row per brief without clearing spotData first. Two calls with no search between
     * them would therefore list the same products twice.
     */
    void loadSpotBriefs(List<String> requestList) {
        Subscription subscription = SpotApi.getProductBriefs(requestList)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(value -> {
                    // A reply with a non-zero code changes neither the rows nor the loading state.
                    if (value.getCodeMsg().getCode() == 0) {
                        for (int i = 0; i < value.getProductBriefList().size(); i++) {
                            Quo_search_Bean.DataBean.ValueBean valueBean = new Quo_search_Bean.DataBean.ValueBean();
                            valueBean.id = value.getProductBrief(i).getProductId();
                            valueBean.name = value.getProductBrief(i).getProductName();
                            valueBean.type = "spot";
                            // The brief's average is stored as LastPrice, so the list shows that
                            // average in the row's price field.
                            valueBean.LastPrice = value.getProductBrief(i).getAverage();
                            valueBean.change = value.getProductBrief(i).getChange();
                            spotData.add(valueBean);
                        }
                        // The check uses the whole list, not just this reply, so an empty reply
                        // that follows earlier rows still shows the list.
                        if (spotData.size() > 0) {
                            loadingLayout.setViewState(0);
                        } else {
                            loadingLayout.setViewState(2);  // 现货无数据默认没有数据
                            loadingLayout.setEmptyMessage("暂无相关搜索结果", R.drawable.normal_no_data);// 现货无数据时
                        }
                        adapter.notifyDataSetChanged();

                    }
                }));
        subscriptions.add(subscription);
    }

    @Override
    public void search(String query) {
        // clear cancels pending brief requests but leaves the composite open for new ones, unlike
        // unsubscribe in onDestroy.
        subscriptions.clear();
        spotItems.clear();
        spotData.clear();
        // The adapter is notified right after clearing, so it does not keep showing rows that
        // spotData no longer holds.
        adapter.notifyDataSetChanged();
        loadingLayout.setViewState(3);
        loadSpot(query);
    }
}
