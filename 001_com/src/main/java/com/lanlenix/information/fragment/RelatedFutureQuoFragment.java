/*
 * Lists futures quotes that match the search keyword in a ListView. Both pull-to-refresh and
 * load-more are off for this list. On creation, once views and the adapter are bound to
 * futureData, a keyword from the host SearchActivity triggers a QuoteSearchApi request of type
 * "future", with a FutureSearchCallback bound to this fragment. search clears the lists, refreshes
 * the adapter, sets the loading layout's state and requests again. Tapping a row opens quotation
 * details, choosing the product or the instrument entry point from the row's type.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.R;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.QuoteSearchApi;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.information.adapter.QuoteSearchAdapter;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RelatedFutureQuoFragment extends BaseSearchFragment {

    private View rootView;
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    QuoteSearchAdapter adapter;
    SimpleLoadingLayout loadingLayout;
    private QuoteSearchAdapter emptyAdapter;
    List<Quo_search_Bean.DataBean.ValueBean> futureItems = new ArrayList<>();
    /**
     * This is the adapter's backing list. The item click indexes into it by position, so it must
     * hold exactly the rows the adapter shows.
     */
    List<Quo_search_Bean.DataBean.ValueBean> futureData = new ArrayList<>();
    private String keyword = "";
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void setupAdapter() {
        refreshLayout.setChildView(listView);
        // Paging and refresh are both disabled, and this class sets no refresh or load handler for
        // the layout.
        refreshLayout.setLoadEnable(false);
        refreshLayout.setEnabled(false);
        adapter = new QuoteSearchAdapter(futureData, getActivity(), "");
        listView.setAdapter(adapter);
        // This cast requires the host to be a SearchActivity; it also runs after the adapter
        // exists, so a later result has a list to fill.
        keyword = ((SearchActivity) getActivity()).keyword;
        if (StringUtils.isNotEmpty(keyword)) {
            loadFutures(keyword);
        }
    }

    private void findViews() {
        listView = rootView.findViewById(R.id.ls);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);

        emptyAdapter = new QuoteSearchAdapter(new ArrayList<Quo_search_Bean.DataBean.ValueBean>(), getActivity(), "");
    }

    private void setupItemClick() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String tag_id = futureData.get(position).id;
            // Rows typed "spot" open details by product id; any other type opens by instrument id.
            // The same id field is used in both cases.
            if (futureData.get(position).type.equals("spot")) {
                Quotation_detailsControlActivity.startByProduct(getActivity(), tag_id);
            } else {
                Quotation_detailsControlActivity.startWithInstrument(getActivity(), tag_id);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_layout_list_view, null);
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

    final void loadFromApi(String query) {
        NetworkRequest.search(new FutureQuoteCallback(this), query, null);
    }

    private void loadFutures(String query) {
        // The second argument restricts the search to futures, and the callback holds this
        // fragment so it can deliver results back to it.
        QuoteSearchApi.search(query, "future", new FutureSearchCallback(this));
    }

    @Override
    public void search(String query) {
        futureItems.clear();
        futureData.clear();
        this.keyword = query;
        // The adapter is notified right after clearing. Otherwise it would still report the old
        // rows while futureData is empty, and a tap would index past the list's end.
        adapter.notifyDataSetChanged();
        loadingLayout.setViewState(3);
        loadFutures(query);
    }
}
