/*
 * Shows news articles that match the search keyword in a paged list, 20 per page. loadNews
 * requests page pageIndex; on success, showNews replaces the list for page 1 or appends to it for
 * later pages, and turns load-more off when a page comes back short. Load-more increments
 * pageIndex before requesting, and the error path steps it back, so the next attempt asks for the
 * same page. search and the refresh listener reset to page 1. The keyword comes from the host
 * SearchActivity on first display and from search afterwards.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.R;
import com.lanlenix.api.proto.client.NewsApi;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.information.adapter.NewsAdapter;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class RelatedInfoFragment extends BaseSearchFragment {
    private View rootView;
    private ListView listView;
    private NewsAdapter newsAdapter;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;
    private List<Newscenter.NewsProfile> newsList = new ArrayList<>();
    /**
     * This is the 1-based number of the page last requested. The error handler and showNews both
     * read it to decide between undoing an increment and replacing the list.
     */
    private int pageIndex = 1;
    private String keyword = "";
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void loadNews(String query) {
        // The page size here is the same 20 that showNews compares against to decide whether more
        // pages may exist.
        Subscription subscription = NewsApi.searchNews(20, pageIndex, query, newsList.isEmpty())
                .subscribe(pair -> {
                    Newscenter.NewsKeywordsSearchReply reply = pair.b;
                    if (reply.getData() == null) {
                        return;
                    }
                    showNews(reply.getData(), pair.a);
                }, throwable -> {
                    // This undoes the increment made by load-more, so the failed page is requested
                    // again next time. Page 1 is never decremented below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // The empty message appears only if nothing has been loaded yet. Pages loaded
                    // earlier stay visible after a later page fails.
                    if (newsList.size() == 0) {
                        loadingLayout.setViewState(2);
                        loadingLayout.setEmptyMessage("暂无相关搜索结果", R.drawable.normal_no_data);
                    } else {
                        loadingLayout.setViewState(0);
                    }
                });
        subscriptions.add(subscription);
    }

    private void setupList() {
        refreshLayout.setChildView(listView);
        refreshLayout.setEnabled(false);
        refreshLayout.setLoadEnable(true);

        newsAdapter = new NewsAdapter(newsList, getActivity(), false);
        listView.setAdapter(newsAdapter);
        // This cast requires the host to be a SearchActivity. The first load reads the activity's
        // keyword; later searches pass their own keyword.
        keyword = ((SearchActivity) getActivity()).keyword;
        if (StringUtils.isNotEmpty(keyword)) {
            loadNews(keyword);
        }
    }

    private void findViews() {
        listView = rootView.findViewById(R.id.ls);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
    }

    private void setupListeners() {
        // The click uses newsList by position, and newsList is the same list the adapter was built
        // on, so positions line up.
        listView.setOnItemClickListener((parent, view, position, id) -> InfoDetailActivity.start(getActivity(), newsList.get(position).getNewsId()));

        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setLoadEnable(true);
            pageIndex = 1;
            loadNews(keyword);
        });
        refreshLayout.setOnLoadListener(() -> {
            // The page is incremented before the request; the error handler in loadNews steps it
            // back if the request fails.
            pageIndex++;
            loadNews(keyword);
        });
    }

    @Override
    public void search(String query) {
        pageIndex = 1;
        newsList.clear();
        this.keyword = query;
        // Load-more is re-enabled here because a short page from the previous query may have
        // turned it off.
        refreshLayout.setLoadEnable(true);
        // Notifying after the clear empties the visible list, so old rows cannot be tapped while
        // newsList is empty.
        newsAdapter.notifyDataSetChanged();
        loadingLayout.setViewState(3);
        loadNews(query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_layout_list_view, null);
        findViews();
        setupList();
        setupListeners();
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

    private void showNews(Newscenter.NewsKeywordsSearchReplyData value, boolean last) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        int newsSize = value.getNewsListCount();

        if (value != null) {
            // On page 1 the previous rows are dropped only now, when the reply has arrived, so a
            // refresh keeps old rows visible until it succeeds.
            if (pageIndex == 1) {
                newsList.clear();
            }
            newsList.addAll(value.getNewsListList());
            newsAdapter.notifyDataSetChanged();
            // A short page means there is nothing more to load
            if (newsSize < 20) {
                // For example, a page of 13 turns load-more off, while a full page of 20 leaves it
                // on for another request.
                refreshLayout.setLoadEnable(false);
                refreshLayout.setLoading(false);
            }
            if (newsList.size() == 0) {
                loadingLayout.setViewState(2);
                loadingLayout.setEmptyMessage("暂无相关搜索结果", R.drawable.normal_no_data);
            } else {
                loadingLayout.setViewState(0);
            }
        }
    }
}
