/*
 * Shows a paged news list for one category and the news id passed in the arguments, fetched
 * through NewsApi in pages of 20. onCreateView builds the list and adapter, starts the first load
 * and wires the listeners. The refresh, load-more and item-click listeners and two RxBus events
 * feed back into loadNews. Each load requests the current page, and onNewsLoaded replaces the list
 * when page is 1 and appends otherwise. Network and bus subscriptions all share one
 * CompositeSubscription, cleared with the view and unsubscribed in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.R;
import com.lanlenix.api.news.request.NewsApi;
import event.RefreshEvent;
import com.lanlenix.information.adapter.NewsAdapter;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class InformationFragmentIn extends NewsBaseFragment {
    private View rootView;
    private ListView listView;
    private NewsAdapter adapter;
    private LoadView loadingView;

    /**
     * The same list instance is handed to the adapter in initList and is only mutated in place, so
     * notifyDataSetChanged is enough to show new items.
     */
    private ArrayList<Newscenter.NewsProfile> newsList;
    private Newscenter.GetNewsListReply newsReply;
    String newsId = "";
    /**
     * 1-based page sent to NewsApi; every full reload sets it back to 1 before calling loadNews.
     */
    int page = 1;
    /**
     * Server-reported item count from the last non-empty reply.
     */
    int total = 0;
    RefreshLoadLayout refreshLayout;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void onNewsLoaded() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A null reply, missing data or an empty page leaves the list unchanged; only the
        // indicators stop and the loading view is hidden.
        if(null != newsReply && newsReply.hasData() && newsReply.getData().getListCount() > 0){
            // Page 1 is a reload, so old items go first; for page 3 the 20 new items are appended
            // after the existing 40.
            if(page == 1)
                newsList.clear();
            total = newsReply.getData().getCount();
            newsList.addAll(newsReply.getData().getListList());

            refreshAdapter();

        }
        loadingView.hide();
    }

    final void loadNews(){
        // Asks for 20 items of the current page and passes whether nothing has been shown yet.
        Subscription s = NewsApi.getNewsList(20, page, newsId, getCategory(), 0L, 0L, newsList.isEmpty()).subscribe(result -> {
            // Code 0 is success. Any other code, like a thrown error, only stops the indicators,
            // and the retry error view appears only while the list is empty, so a failed later
            // page keeps loaded items on screen.
            if (((Newscenter.GetNewsListReply) result.body).getCodeMsg().getCode() == 0) {
                newsReply = (Newscenter.GetNewsListReply) result.body;
                onNewsLoaded();
            } else {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if(newsList.isEmpty())
                    loadingView.showError("加载失败", "重试", new InformationReloadListener(this));
            }
        }, throwable -> {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if(newsList.isEmpty())
                loadingView.showError("加载失败", "重试", new InformationRetryListener(this));
        });

        subscriptions.add(s);
    }

    private void initList(){
        page = 1;
        newsList = new ArrayList<>();
        // The adapter is built over newsList itself, not a copy.
        adapter = new NewsAdapter(newsList, getActivity(), false);
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // The loading view stays until onNewsLoaded hides it, or until a failure with an empty
        // list turns it into the error view.
        loadingView.showLoading("加载中");
        loadNews();
    }

    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    private void bindListeners(){
        listView.setOnItemClickListener(new InformationItemClickListener(this));
        refreshLayout.setOnRefreshListener(new InformationRefreshListener(this));
        refreshLayout.setOnLoadListener(new InformationLoadMoreListener(this));
        // 刷新页面
        Subscription s1 = RxBus.getDefault().toObservable(RefreshEvent.class).compose(RxSchedulers.applySchedulers()).subscribe((Action1<RefreshEvent>) event -> {
            if(event.refresh && event.type == 1){
                page = 1;
                loadNews();
            }
        });

        // 登录状态改变
        Subscription s2 = RxBus.getDefault().toObservable(LoginStatus.class).compose(RxSchedulers.applySchedulers()).subscribe((Action1<LoginStatus>) status -> {
            page = 1;
            loadNews();
        });

        subscriptions.add(s1);
        subscriptions.add(s2);
    }



    @Override
    public void loadData() {
        // Does nothing until items exist; the first load is handled by initList and its loading
        // view. Otherwise it scrolls to the top and shows the refresh spinner before reloading
        // page 1.
        if(null != newsList && newsList.size() > 0){
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadNews();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_in, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.refreshLayout);
        loadingView = new LoadView(rootView.findViewById(R.id.loading_wrapper));
        // The fragment must be created with an arguments Bundle; the "id" value scopes every
        // request.
        newsId = getArguments().getString("id");
        initList();
        bindListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cleared in onDestroyView and released for good in onDestroy. A
        // CompositeSubscription is dead after unsubscribe, and anything added to it later is
        // unsubscribed at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the current subscriptions but keeps the composite usable, so a
        // recreated view can add new ones.
        subscriptions.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
