/*
 * Shows a paged list of news sets under a header with two shortcuts, and each row carries a set
 * with up to two of its news items. A load is a chained pair of requests: the set-list page is
 * fetched, its set ids are joined into a second request for their news ids, and both replies are
 * merged into newsModels before the adapter redraws. The page field is shared by pull-to-refresh,
 * load-more, bus events and refresh(), which either reset it to 1 or step it forward before
 * calling loadData. All request and bus subscriptions live in one composite that the lifecycle
 * callbacks cancel.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.collection.ArrayMap;

import com.lanlenix.information.activity.HotSellSetActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.information.activity.NewsBuyActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.information.InfoSpecialNewsModel;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.api.NewsApi2;
import app.news.adapter.SpecialNewsAdapter;
import app.ui.placeholder.PlaceholderView;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import event.RefreshEvent;

public class InfoSpecialFragment extends BaseListFragment {
    public String filterName = "付费";

    public ListView listView;
    public View headerView;
    public List<InfoSpecialNewsModel> newsModels;
    public SpecialNewsAdapter adapter;
    public PlaceholderView loadingHolder;
    public RefreshLoadLayout refreshLayout;
    /**
     * Total set count from the last set-list reply, compared against page * 20 to stop load-more.
     */
    public int totalCount;

    public int page = 1;

    public View rootView;

    public CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_info_special, null);

        initViews();
        initData();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe() the composite stays closed, so any subscription added later is
        // cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels pending requests and bus listeners but keeps the composite open, and
        // initData registers the listeners again when the view is recreated.
        subscriptions.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void initViews() {
        listView = rootView.findViewById(R.id.lv_information_in_lv);
        refreshLayout = rootView.findViewById(R.id.rfl_infromation);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info_special_header_view,null);
        // As a ListView header this row takes position 0, and its item is null, which onItemClick
        // relies on.
        listView.addHeaderView(headerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        loadingHolder = new PlaceholderView((View) rootView.findViewById(R.id.rl_loading));
    }

    public final void initData() {
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        newsModels = new ArrayList<>();
        adapter = new SpecialNewsAdapter(newsModels,getActivity());
        listView.setAdapter(adapter);

        // The placeholder stays on this loading text until onNewsIdsReply or onRequestError
        // calls showContent.
        loadingHolder.showEmpty("加载中");

        page = 1;
        loadData();

        Subscription refreshSubscription = RxBus.getDefault()
                .toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event -> onRefreshEvent(event));
        Subscription loginSubscription = RxBus.getDefault()
                .toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event -> onLoginStatusChanged(event));
        subscriptions.add(refreshSubscription);
        subscriptions.add(loginSubscription);
    }

    public final void bindListeners() {
        listView.setOnItemClickListener((itemParent, view, position, id) -> onItemClick(itemParent, view, position, id));
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        refreshLayout.setOnLoadListener(() -> onLoadMore());
        headerView.findViewById(R.id.view_0ec5).setOnClickListener(v -> onHotSellClick(v));
        headerView.findViewById(R.id.title_view_0ec4).setOnClickListener(v -> onNewsBuyClick(v));
    }

    /**
     * Second step of the loadData chain: it copies this page's sets into the caller's list and
     * requests news ids for exactly those sets, so sets 7 and 9 are joined into one id string for
     * fetchNewsIds. A reply without data or list emits null, which onNewsIdsReply treats as
     * nothing to show.
     */
    private Observable<ApiResponse<Newscenter.GetNewsIdsReply>> onSetListReply(List<Newscenter.SetInfo> sets, ApiResponse response) {
        Newscenter.GetNewsSetListReply reply = (Newscenter.GetNewsSetListReply) response.data;
        if (reply.getData() == null || reply.getData().getListList() == null) {
            return Observable.just(null);
        }

        // 判断已经获取的专题数量
        totalCount = reply.getData().getCount();

        sets.addAll(reply.getData().getListList());
        List<Integer> newIds = new ArrayList<>();
        for (Newscenter.SetInfo info : sets) {
            newIds.add(info.getId());
        }

        return NewsApi2.fetchNewsIds(ListUtils.join(newIds), false);
    }

    /**
     * Merges the ids reply with the sets captured for the same request, using a set-id map so each
     * set finds its items in one lookup while rows keep the server's set order. A set with five
     * items keeps the first two, and a set missing from the reply still gets a row with an empty
     * news list. Page 1 replaces the list and later pages append.
     */
    private void onNewsIdsReply(List<Newscenter.SetInfo> sets, ApiResponse response) {
        // Both spinners stop whether or not the reply has data.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (response != null && ((Newscenter.GetNewsIdsReply) response.data).getData() != null && !sets.isEmpty()) {
            if(page == 1) newsModels.clear();
            Map<Integer, List<Newscenter.NewsIdItem>> map2 = new ArrayMap<>();
            for (Newscenter.NewsIdsData data : ((Newscenter.GetNewsIdsReply) response.data).getData().getListList()) {
                map2.put(data.getSetId(), data.getDataList());
            }
            for (Newscenter.SetInfo info : sets) {
                InfoSpecialNewsModel infoSpecialNewsModel = new InfoSpecialNewsModel();
                infoSpecialNewsModel.setInfo = info;
                infoSpecialNewsModel.news = new ArrayList<>();
                List<Newscenter.NewsIdItem> list = map2.get(info.getId());
                if(list != null && !list.isEmpty()) {
                    for(int i = 0; i < Math.min(list.size(), 2); i++) {
                        infoSpecialNewsModel.news.add(list.get(i));
                    }
                }
                newsModels.add(infoSpecialNewsModel);
            }
            adapter.notifyDataSetChanged();
        }
        // totalCount comes from the set list reply's count rather than the page size; once the
        // pages loaded reach it, loading more is turned off until a refresh enables it again.
        if (page * 20 >= totalCount) {
            // With totalCount 35, page 1 covers 20 and stays open, while page 2 reaches 40 >= 35
            // and closes.
            refreshLayout.setLoadEnable(false);
        }
        loadingHolder.showContent();
    }

    /**
     * A failed load-more steps page back so the next load-more asks for the same page again, while
     * a failed page 1 keeps page at 1. The list is left as it was.
     */
    private void onRequestError(Throwable t) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (page > 1) page--;
        loadingHolder.showContent();
    }

    private void onItemClick(AdapterView<?> itemParent, View view, int position, long id) {
        // getItemAtPosition counts the header, whose item is null, so a header tap is ignored.
        InfoSpecialNewsModel model = (InfoSpecialNewsModel) itemParent.getItemAtPosition(position);
        if (null != model) {
            InfoSpecialDetailActivity.start(getActivity(), model.setInfo.getId());
        }
    }

    private void onRefreshEvent(RefreshEvent event) {
        // Only refresh events of type 1 reload this list, and other types are ignored here.
        if (event.refresh && event.type == 1) {
            refreshLayout.setLoadEnable(true);
            page = 1;
            loadData();
        }
    }

    private void onLoginStatusChanged(LoginStatus event) {
        // Any LoginStatus event, whatever its value, reloads from page 1 with load-more
        // re-enabled.
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadData();
    }

    private void onRefresh() {
        // Load-more is re-enabled because onNewsIdsReply may have turned it off at the last page.
        refreshLayout.setLoadEnable(true);
        page = 1;
        loadData();
    }

    private void onLoadMore() {
        // page is raised before the request, and onRequestError lowers it again if the request
        // fails.
        page++;
        loadData();
    }

    private void onHotSellClick(View v) {
        Intent intent = new Intent(getActivity(), HotSellSetActivity.class);
        startActivity(intent);
    }

    private void onNewsBuyClick(View v) {
        // Without a login only the login screen opens, and NewsBuyActivity is not started.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(getActivity());
            return;
        }
        startActivity(new Intent(getActivity(), NewsBuyActivity.class));
    }

    public final void loadData() {
        // Each call gets a fresh list, so overlapping requests keep their sets apart, and both
        // chain steps use this same instance.
        List<Newscenter.SetInfo> sets = new ArrayList<>();
        Subscription getSubscription = NewsApi2
                .fetchNewsSetList(20, page, 3, false)
                .flatMap(response -> onSetListReply(sets, response))
                .subscribe(response -> onNewsIdsReply(sets, response), throwable -> onRequestError(throwable));
        subscriptions.add(getSubscription);
    }

    @Override
    public void refresh() {
        // Does nothing while the list is empty; otherwise it scrolls to the top, shows the refresh
        // spinner and reloads page 1.
        if (newsModels != null && newsModels.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadData();
        }
    }
}
