/*
 * Shows a paged list of special-topic news sets, each paired with at most one news item. loadNews
 * fetches a page of 20 sets and then chains a second request for the item ids of every set in that
 * page. It merges both replies into newsList, which the adapter displays. Pull-to-refresh, login
 * and finish events from RxBus, and refresh() all reset page to 1 before loading, while load-more
 * raises page until totalCount is reached. Event and load subscriptions share one
 * CompositeSubscription that is cleared with the view.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import ae.LoadingHelper;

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
import com.lanlenix.view.other.RefreshLoadLayout;

import hc.FinishEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.NewsApi;

import sb.SpecialNewsAdapter;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.utils.RxBus;

import rx.Subscription;

import rx.Observable;

import net.rentarex.Response2;

import com.lanlenix.utils.ListUtils;

import rx.subscriptions.CompositeSubscription;

public class NewsSpecialFragment extends BaseListFragment {
    public View rootView;
    public ListView listView;
    public LoadingHelper statusView;
    public RefreshLoadLayout refreshLayout;
    public SpecialNewsAdapter adapter;
    public List<InfoSpecialNewsModel> newsList;
    public int page = 1;
    public int totalCount;
    public String sectionName = "专题";
    /**
     * Holds both the RxBus subscriptions and every load request, so they all end together when the
     * view goes away.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Entry point for RetryClickListener; it reloads whatever page is current without changing
     * page.
     */
    public static void retry(NewsSpecialFragment fragment) {
        fragment.loadNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_data_special, null);
        listView = rootView.findViewById(R.id.lv_data_special);
        refreshLayout = rootView.findViewById(R.id.rll_refresh_layout);
        statusView = new LoadingHelper(rootView.findViewById(R.id.lo_status_container));
        // setupList uses listView, refreshLayout and statusView and starts the first load, so the
        // views must be bound first.
        setupList();
        subscribeEvents();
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
        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so a
        // fresh one is created for the next onCreateView, which subscribes to events again.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    /**
     * Appends this page's sets to the list shared with handleNewsIds and records the server's
     * total count, then asks for the news ids of all those sets in one call. A reply without data
     * or list yields Observable.just(null), which handleNewsIds ignores.
     */
    private Observable handleSetList(List<Newscenter.SetInfo> list, Response2 result) {
        Newscenter.GetNewsSetListReply data = (Newscenter.GetNewsSetListReply) result.data;
        if (data.getData() != null && data.getData().getListList() != null) {
            totalCount = data.getData().getCount();
            list.addAll(data.getData().getListList());
            List<Integer> ids = new ArrayList<>();
            for (Newscenter.SetInfo setInfo : list) {
                ids.add(setInfo.getId());
            }
            return NewsApi.getNewsIds(ListUtils.join(ids),false);
        } else {
            return Observable.just(null);
        }
    }

    private void handleNewsIds(List<Newscenter.SetInfo> list, Response2 pbNewsIdsList) {
        if (pbNewsIdsList == null || ((Newscenter.GetNewsIdsReply) pbNewsIdsList.data).getData() == null || list.isEmpty()) {
            return;
        }
        // Only the first page replaces existing rows; later pages append, so page 3 adds its sets
        // after those of pages 1 and 2.
        if (page == 1) {
            newsList.clear();
        }
        // Indexes the id reply by set id so each set finds its items in one lookup; a set id
        // repeated in the reply keeps the last list.
        Map<Integer, List<Newscenter.NewsIdItem>> dataBySetId = new ArrayMap<>();

        for (Newscenter.NewsIdsData item : ((Newscenter.GetNewsIdsReply) pbNewsIdsList.data).getData().getListList()) {
            dataBySetId.put(item.getSetId(), item.getDataList());
        }
        for (Newscenter.SetInfo setInfo: list) {
            InfoSpecialNewsModel color = new InfoSpecialNewsModel();
            color.setInfo = setInfo;
            color.news = new ArrayList<>();
            List<Newscenter.NewsIdItem> newsIds = dataBySetId.get(setInfo.getId());
            if (newsIds != null && !newsIds.isEmpty()) {
                // Keeps only the first item: a set with five items gets one, and a set with none
                // keeps an empty news list but is still shown.
                int limit = Math.min(newsIds.size(), 1);
                for (int j = 0; j < limit; ++j) {
                    color.news.add(newsIds.get(j));
                }
            }

            newsList.add(color);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows the error state with a retry action that reloads the same page, and stops both the
     * refresh and load-more indicators.
     */
    private void onNewsError(Throwable e) {
        statusView.showError("加载失败", "重试", new RetryClickListener(this));
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void onNewsComplete() {
        statusView.hide();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * Only a successful event with index 1 re-enables load-more and reloads from the first page;
     * every other event is ignored.
     */
    private void onStateChanged(FinishEvent setAlertStatusJs) {
        if (setAlertStatusJs.success) {
            if (setAlertStatusJs.index == 1) {
                refreshLayout.setLoadEnable(true);
                page = 1;
                loadNews();
            }
        }
    }

    private void onLoginStatus(LoginStatus loginStatus) {
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadNews();
    }

    private void onRefreshRequested() {
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadNews();
    }

    /**
     * The 20 here must match the page size passed in loadNews. With totalCount 45, pages 2 and 3
     * load because 20 and 40 are below 45, while reaching page 4 gives 60, shows the no-more toast
     * and disables load-more.
     */
    private void onLoadMoreRequested() {
        page++;
        if (((page - 1) * 20) < totalCount) {
            AnalyticsTracker.getInstance().onEvent("资讯", "滑动", sectionName, page);
            loadNews();
        } else {
            Toast.makeText(getActivity(), "亲!没有更多数据了", Toast.LENGTH_SHORT).show();
            refreshLayout.setLoadEnable(false);
        }
    }

    public final void loadNews() {
        // Each call gets its own list, shared only by the two lambdas below, so a set page is
        // always matched with the id reply of the same request.
        List<Newscenter.SetInfo> list = new ArrayList<>();
        Subscription subscription = NewsApi.getNewsSetList(20, page, 2,false)
                .flatMap(result ->
                        handleSetList(list, result)
                )
                .subscribe(result ->
                        handleNewsIds(list, result)
                ,this::onNewsError, this::onNewsComplete);

        subscriptions.add(subscription);
    }

    public final void setupList() {
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        newsList = new ArrayList<>();
        adapter = new SpecialNewsAdapter(newsList, getActivity());
        listView.setAdapter(adapter);
        statusView.showLoading("加载中");
        loadNews();
    }

    public final void subscribeEvents() {
        Subscription finishSub = RxBus.getDefault().toObservable(FinishEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onStateChanged);
        Subscription loginSub = RxBus.getDefault().toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onLoginStatus);

        subscriptions.add(finishSub);
        subscriptions.add(loginSub);

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadListener(this::onLoadMoreRequested);
    }

    /**
     * Does nothing until at least one row is shown; otherwise it scrolls to the top, shows the
     * refresh spinner and reloads page 1.
     */
    @Override
    public void refresh() {
        if (newsList != null && newsList.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadNews();
        }
    }
}
