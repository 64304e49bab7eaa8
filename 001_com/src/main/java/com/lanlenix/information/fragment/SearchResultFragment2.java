/*
 * Searches news by keyword through NewsApi and pages the replies, 20 per request, into a ListView
 * wrapped in a refresh/load layout, marking items already read from the local database. The fields
 * page, keyword, searchType and resultList are shared state: every entry point (initial arguments,
 * setKeyword, refresh, load more, empty-state button, error retry, footer) adjusts them, then
 * calls requestSearch. Each reply then flows through showSearchResults. The empty-state button and
 * footer switch searchType from 3 to 4 and search again.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import com.lanlenix.utils.ListUtils;

import api.NewsApi;

import rx.subscriptions.CompositeSubscription;

import sb.SearchResultAdapter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment2 extends SearchBaseFragment {
    public View rootView;
    public ListView listView;
    public RefreshLoadLayout refreshLayout;
    public SmmLoadingLayout loadingLayout;
    
    public TextView emptyText;
    public TextView emptyButton;
    
    public View footerView;

    public SearchResultAdapter adapter;

    /**
     * The same list object the adapter holds, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<SearchResultAdapter.Item> resultList = new ArrayList<>();

    /**
     * One-based page number: reset to 1 for a new keyword or refresh, incremented by load more,
     * and stepped back in onSearchError when a later page fails.
     */
    public int page = 1;

    public String keyword = "";
    /**
     * Sent to the API; it also selects the empty-state text and whether the footer may appear.
     */
    public int searchType = 3;

    /**
     * Holds every search subscription so onDestroy can unsubscribe all still-pending requests
     * together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initAdapter may call requestSearch, which needs footerView and
        // listView from initViews.
        rootView = inflater.inflate(2131492903, null);
        initViews();
        initAdapter();
        bindListeners();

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

    public final void initViews() {
        listView = rootView.findViewById(2131298375);
        refreshLayout = rootView.findViewById(2131299221);
        loadingLayout = rootView.findViewById(2131298329);
        
        SmmLoadingLayout.BaseHolder emptyHolder = loadingLayout.getEmptyHolder();
        emptyHolder.view = getLayoutInflater().inflate(2131493782, emptyHolder.parent, false);
        emptyText = emptyHolder.view.findViewById(R.id.tv_empty);
        emptyButton = emptyHolder.view.findViewById(2131300581);
        emptyButton.setOnClickListener(this::onSearchTypeFourClicked);
        
        // Retrying after an error returns to type 3 with the current keyword and page.
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onSearchTypeThreeClicked);
        
        // 全部搜索结果尾部
        footerView = getLayoutInflater().inflate(2131493726, listView, false);
        footerView.findViewById(2131300581).setOnClickListener(v -> onFooterSearchClicked(v));
        // Attached here, before initAdapter sets the adapter, and kept hidden until
        // showSearchResults decides to show it.
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }
    
    private void onSearchTypeFourClicked(View v) {
        searchType = 4;
        refreshLayout.setLoadEnable(true);
        requestSearch(keyword);
        loadingLayout.loading();
    }
    
    private void onSearchTypeThreeClicked(View v) {
        searchType = 3;
        requestSearch(keyword);
        loadingLayout.loading();
    }
    
    private void onFooterSearchClicked(View v) {
        searchType = 4;
        refreshLayout.setLoadEnable(true);
        requestSearch(keyword);
        loadingLayout.loading();
    }

    public final void bindListeners() {
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The footer row reports id -1 through ListView's wrapping adapter; skipping it keeps
            // resultList.get in range, e.g. with 5 results the footer sits at position 5.
            if (l == -1) return;
            
            SearchResultAdapter.Item item = resultList.get(i);
            InfoDetailActivity.start(getActivity(), item.profile.getNewsId());
        });

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        refreshLayout.setOnLoadListener(() -> onLoadMore());
    }

    private void onRefresh() {
        // Re-enables load more, which showSearchResults turns off after a short page.
        refreshLayout.setLoadEnable(true);
        page = 1;
        requestSearch(keyword);
    }

    private void onLoadMore() {
        // The page advances before the request; onSearchError undoes it if the request fails.
        page++;
        requestSearch(keyword);
    }

    @Override
    public void setKeyword(String keyword) {
        // A new keyword drops the old results and type before the request, so stale rows never mix
        // with the new ones.
        page = 1;
        resultList.clear();
        this.keyword = keyword;
        this.searchType = 3;
        refreshLayout.setLoadEnable(true);
        adapter.notifyDataSetChanged();
        loadingLayout.loading();
        requestSearch(keyword);
    }

    public final void requestSearch(String keyword) {
        // Hidden on every request; only showSearchResults can show it again.
        footerView.setVisibility(View.GONE);
        ActivityUtils.hideKeyboard(getActivity());

        // The page size of 20 here matches the count < 20 end-of-results test in
        // showSearchResults.
        Subscription searchSub = NewsApi
                .searchNewsByKeywords(20, page, keyword, searchType, "0" )
                .subscribe(this::onSearchReply, this::onSearchError);

        subscriptions.add(searchSub);
    }
    
    private void onSearchReply(Newscenter.NewsKeywordsSearchReply reply) {
        // With no data nothing on screen is updated.
        if (reply.getData() == null) return;
        
        showSearchResults(reply.getData());
    }
    
    private void onSearchError(Throwable e) {
        // A failed later page only rolls back the counter, e.g. page 3 fails, page returns to 2
        // and the next load asks for 3 again; a failed first page shows the error view with its
        // retry.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    public final void initAdapter() {
        refreshLayout.setChildView(listView);
        refreshLayout.setEnabled(false);
        refreshLayout.setLoadEnable(true);

        adapter = new SearchResultAdapter(resultList , getActivity(), false);
        adapter.showTag = false;
        listView.setAdapter(adapter);

        // Outside SearchActivity the keyword and search type come from the "tag" and "field"
        // arguments, which must then be set.
        if (getActivity() instanceof SearchActivity) {
            keyword = ((SearchActivity) getActivity()).keyword;
        } else {
            keyword = getArguments().getString("tag");
            searchType = getArguments().getInt("field");
        }

        // With no keyword yet, nothing is requested until setKeyword is called.
        if (StringUtils.isNotEmpty(keyword)) {
            requestSearch(keyword);
        }
    }
    
    public final void showSearchResults(Newscenter.NewsKeywordsSearchReplyData data) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        int count = data.getNewsListCount();

        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            resultList.clear();
        }

        List<String> ids = new ArrayList<>();
        List<SearchResultAdapter.Item> itemList = new ArrayList<>();

        for (Newscenter.NewsProfile item : data.getNewsListList()) {
            ids.add(String.valueOf(item.getNewsId()));
            itemList.add(new SearchResultAdapter.Item(item, false));
        }

        // Read state is fetched in one query for the whole batch, with ids as strings, then
        // matched item by item.
        List<String> readedList = NewsReaded.getIds(SmmDbManager.getInstance().queryNewsReaded(ids));
        
        if (ListUtils.isNotEmpty(readedList)) {
            for (SearchResultAdapter.Item item : itemList) {
                item.read = readedList.contains(String.valueOf(item.profile.getNewsId()));
            }
        }

        resultList.addAll(itemList);

        adapter.notifyDataSetChanged();

        // Fewer than 20 items means this was the last page, e.g. 13 items on page 2 stop further
        // loading.
        if (count < 20) {
            refreshLayout.setLoadEnable(false);
            refreshLayout.setLoading(false);
        }
        
        // Checks the whole list, so the empty view appears only when nothing at all was found.
        if (resultList.size() == 0) {
            loadingLayout.empty();
            if (searchType == 3) {
                emptyText.setText("没有找到想要的内容？");
                emptyButton.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("暂无搜索结果");
                emptyButton.setVisibility(View.GONE);
            }
        } else {
            loadingLayout.content();
            // 仅在类型3的第一页且结果较少时显示尾部搜索入口
            if (searchType == 3 && page == 1 && count <= 5) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
