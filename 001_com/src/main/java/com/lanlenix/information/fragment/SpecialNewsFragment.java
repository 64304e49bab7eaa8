/*
 * Lists news sets (专题) in a ListView, twenty per page, each showing at most one news item.
 * loadPage chains two requests: the set list for the current page, then, through switchMap, the
 * news ids for those sets. handleNewsIds joins the two into InfoSpecialNewsModel rows.
 * Pull-to-refresh, RxBus refresh and login events, and refresh() restart at page one, while
 * scrolling to the end advances page until totalCount is covered. All subscriptions share one
 * CompositeSubscription, which is cleared with the view and unsubscribed on destroy.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.lanlenix.model.information.InfoSpecialNewsModel;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.api.NewsApi2;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.news.adapter.SpecialNewsAdapter;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import app.ui.placeholder.PlaceholderView;

import event.RefreshEvent;

import rx.subscriptions.CompositeSubscription;

/**
 * 专题
 */
public class SpecialNewsFragment extends BaseListFragment {


    private View rootView;
    private ListView listView;
    private PlaceholderView loadingView;
    private RefreshLoadLayout refreshLayout;
    private SpecialNewsAdapter adapter;
    private List<InfoSpecialNewsModel> newsList;
    private String title = "专题";

    /**
     * 1-based page number shared by loadPage, the reset paths and onLoadMore.
     */
    private int page = 1;
    /**
     * Total set count from the last set-list reply. onLoadMore uses it to detect the last page.
     */
    private int totalCount;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The page request in flight. It is removed from subscriptions, which also unsubscribes it,
     * before a new one starts, so only the newest request delivers results.
     */
    private rx.Subscription pageSubscription;

    static void retry(SpecialNewsFragment fragment) {
        fragment.loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_fragment_special, null);
        listView = rootView.findViewById(R.id.list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loadingView = new PlaceholderView((View) rootView.findViewById(R.id.placeholder));
        initList();
        bindEvents();

        return rootView;
    }

    private void initList() {
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);

        newsList = new ArrayList<InfoSpecialNewsModel>();
        adapter = new SpecialNewsAdapter(newsList, getActivity());
        listView.setAdapter(adapter);
        loadingView.showEmpty("加载中");
        loadPage();
    }


    private void loadPage() {
        // Shared by both stages of one request: handleSetList fills it and handleNewsIds reads it.
        List<Newscenter.SetInfo> sets = new ArrayList<>();

        if (pageSubscription != null) {
            subscriptions.remove(pageSubscription);
        }
        // The page size of 20 here must match the 20 that onLoadMore uses to detect the end.
        rx.Subscription s = NewsApi2.fetchNewsSetList(20, page, 2, false)
                .switchMap(response -> handleSetList(sets, response))
                .subscribe(response -> handleNewsIds(sets, response), t -> onError(t), () -> onFinished());
        pageSubscription = s;
        subscriptions.add(s);


    }

    private rx.Observable<ApiResponse<Newscenter.GetNewsIdsReply>> handleSetList(List<Newscenter.SetInfo> sets, ApiResponse<Newscenter.GetNewsSetListReply> response) {
        Newscenter.GetNewsSetListReply result = response.data;
        if (result.getData() == null || result.getData().getListList() == null) {
            // A reply without a list emits null, which handleNewsIds treats as nothing to show.
            return rx.Observable.just(null);
        }
        totalCount = result.getData().getCount();
        sets.clear();
        sets.addAll(result.getData().getListList());
        List<Integer> setIds = new ArrayList<>();
        for (Newscenter.SetInfo i : sets) {
            setIds.add(i.getId());
        }
        // Set ids are joined by ListUtils.join into a single argument, so one request covers the
        // whole page.
        return NewsApi2.fetchNewsIds(ListUtils.join(setIds), false);
    }

    private void handleNewsIds(List<Newscenter.SetInfo> sets, ApiResponse<Newscenter.GetNewsIdsReply> response) {

        if (response == null
                || response.data.getData() == null
                || sets.isEmpty()) {
            return;
        }

        // Only page one clears the list; later pages append to it.
        if (page == 1) {
            newsList.clear();
        }

        // Indexes the reply by set id, so each set finds its news whatever the reply order. A
        // repeated set id keeps the last entry.
        Map<Integer, List<Newscenter.NewsIdItem>> news = new ArrayMap<>();

        for (Newscenter.NewsIdsData i : response.data.getData().getListList()) {
            news.put(i.getSetId(), i.getDataList());
        }

        for (Newscenter.SetInfo i : sets) {
            InfoSpecialNewsModel model = new InfoSpecialNewsModel();
            model.setInfo = i;
            model.news = new ArrayList<>();
            List<Newscenter.NewsIdItem> metalNews = news.get(i.getId());
            if (metalNews != null && !metalNews.isEmpty()) {
                // Math.min(size, 1) keeps at most the first news item of each set.
                for (int j = 0; j < Math.min(metalNews.size(), 1); ++j) {
                    model.news.add(metalNews.get(j));
                }
            }
            // A set with no matching news is still added, with an empty news list.
            newsList.add(model);
        }

        adapter.notifyDataSetChanged();
    }

    private void onError(Throwable e) {
        // A failed later page is counted back, so the next scroll asks for it again, and 重试 asks
        // for it as a scroll does.
        boolean later = page > 1;
        if (later) {
            page--;
        }
        // On page one, 重试 reloads page one through RetryListener.
        loadingView.showError("加载失败", "重试", later ? v -> onLoadMore() : new RetryListener(this));
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * Runs when the chain completes, including after a null reply, so the placeholder gives way to
     * the list and both spinners stop.
     */
    private void onFinished() {
        loadingView.showContent();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void bindEvents() {
        subscriptions.add(RxBus.getDefault().toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event -> onRefreshEvent(event))
        );
        subscriptions.add(RxBus.getDefault().toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(status -> onLoginStatus(status))
        );

        refreshLayout.setOnRefreshListener(() -> onPullRefresh());
        refreshLayout.setOnLoadListener(() -> onLoadMore());
    }


    private void onRefreshEvent(RefreshEvent event) {
        // Only events flagged refresh with type 1 reload this list.
        if (event.refresh && event.type == 1) {
            refreshLayout.setLoadEnable(true);
            page = 1;
            loadPage();

        }
    }

    private void onLoginStatus(LoginStatus status) {
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadPage();
    }

    private void onPullRefresh() {
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadPage();
    }

    private void onLoadMore() {
        ++page;
        // page is incremented first, then the check asks whether earlier pages already covered
        // totalCount. With 45 sets, moving to page 3 checks 40 ≥ 45 and loads. Moving to page 4
        // checks 60 ≥ 45, shows a toast and disables loading until a reset turns it back on.
        if ((page - 1) * 20 >= totalCount) {
            Toast.makeText(getActivity(), "亲!没有更多数据了", Toast.LENGTH_SHORT).show();
            refreshLayout.setLoadEnable(false);
            return;
        }
        AnalyticsTracker.getInstance().onEventWithDuration("资讯", "滑动", title, page);
        loadPage();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels the current subscriptions but leaves the composite usable for the next
        // onCreateView.
        subscriptions.clear();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refresh() {

        // Does nothing before the first rows arrive. Otherwise it scrolls to the top and reloads
        // page one with the spinner shown.
        if (newsList != null && newsList.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe(), any subscription added to this composite is unsubscribed at once.
        subscriptions.unsubscribe();
    }
}
