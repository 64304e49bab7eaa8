/*
 * Lists paid news sets, each with up to two of its news, under a header with two shortcut buttons.
 * loadSpecialNews chains two requests: a page of 20 sets, then the news ids of all those sets.
 * From the result it builds one model per set into specialItems, the adapter's backing list.
 * Refresh, the refresh and login bus events and loadData reset page to 1, while load-more
 * increments it. Subscriptions are collected and cancelled on destroy.
 */
package com.lanlenix.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import api.NewsApi;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.information.activity.HotSellSetActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.information.activity.NewsBuyActivity;
import app.news.adapter.SpecialNewsAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.information.InfoSpecialNewsModel;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import event.RefreshEvent;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.SpUtils;

public class InfoPayFragment extends NewsBaseFragment {

    private View rootView;
    private ListView listView;
    private SpecialNewsAdapter specialAdapter;
    private List<InfoSpecialNewsModel> specialItems;
    private RefreshLoadLayout refreshLayout;
    private LoadView loadViewHelper;
    private String keyword = "";
    private int page = 1;
    private View headerView;
    /**
     * Total sets reported by the last reply; a value below 20 turns the load-more gesture off.
     */
    private int totalCount;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void loadSpecialNews() {
        // Filled inside the first request's flatMap and read by the subscriber, so each call gets
        // its own list.
        List<Newscenter.SetInfo> setList = new ArrayList<>();
        Subscription subscription = NewsApi.getNewsSetList(20, page, 3, false)
                .flatMap(setListReplyResponse ->
                {
                    Newscenter.GetNewsSetListReply reply = setListReplyResponse.data;
                    // Without set data the chain emits null instead of asking for ids, and the
                    // subscriber then skips building.
                    if (reply.getData() != null && reply.getData().getListList() != null) {
                        totalCount = reply.getData().getCount();
                        setList.addAll(reply.getData().getListList());
                        List<Integer> setIds = new ArrayList<>();
                        for (Newscenter.SetInfo info : setList) {
                            setIds.add(info.getId());
                        }
                        // All set ids of the page go into one request, joined by ListUtils.
                        return NewsApi.getNewsIds(ListUtils.join(setIds), false);
                    } else {
                        return Observable.just((Object) null);
                    }
                }).subscribe(idsReplyRsp ->
                {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);

                    if (idsReplyRsp != null) {
                        Newscenter.GetNewsIdsReply idsReply = idsReplyRsp.data;
                        // Page 1 clears the list only once usable data has arrived, so a failed or
                        // empty refresh keeps the old sets on screen.
                        if (idsReply.getData() != null && !setList.isEmpty()) {
                            if (page == 1) {
                                specialItems.clear();
                            }
                            // Maps each set id to its news list so each set's model can look up
                            // its news.
                            Map setNews = new a.c.e.g.b_2<>();
                            for (Newscenter.NewsIdsData idData : idsReply.getData().getListList()) {
                                setNews.put(idData.getSetId(), idData.getDataList());
                            }

                            // One model per set, in reply order, even when a set has no news.
                            for (Newscenter.SetInfo info : setList) {
                                InfoSpecialNewsModel model = new InfoSpecialNewsModel();
                                model.setInfo = info;
                                model.news = new ArrayList<>();

                                // show at most two news per set
                                List rels = (List) setNews.get(info.getId());
                                if (null != rels && !rels.isEmpty()) {
                                    for (int idx = 0; idx < Math.min(rels.size(), 2); idx++) {
                                        ((List) model.news).add(rels.get(idx));
                                    }
                                }
                                specialItems.add(model);
                            }
                            specialAdapter.notifyDataSetChanged();
                        }
                    }
                    // This checks the reported total, not the size of this page: a total of 15
                    // turns load-more off, while 45 keeps it on.
                    if (totalCount < 20) {
                        refreshLayout.setLoadEnable(false);
                    }

                    loadViewHelper.hide();
                }, throwable ->
                {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Undoes the increment made by load-more, so the next attempt asks for the
                    // same page: a failed page 3 leaves page at 2.
                    if (page > 1) page--;
                    loadViewHelper.hide();
                });
        subscriptions.add(subscription);
    }

    private void initList() {
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // The list must exist before the adapter is built, since the adapter displays this same
        // list.
        specialItems = new ArrayList<>();
        specialAdapter = new SpecialNewsAdapter(specialItems, getActivity());
        listView.setAdapter(specialAdapter);
        loadViewHelper.showLoading("");

        loadSpecialNews();

        Subscription tabSubscription2 = RxBus.getDefault().toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event ->
                {
                    // Type-1 refresh events and any login change reload from page 1 and re-enable
                    // load-more.
                    if (event.refresh && event.type == 1) {
                        refreshLayout.setLoadEnable(true);
                        page = 1;
                        loadSpecialNews();
                    }
                });
        Subscription loginSubscription = RxBus.getDefault().toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event ->
                {
                    refreshLayout.setLoadEnable(true);
                    page = 1;
                    loadSpecialNews();
                });
        subscriptions.add(tabSubscription2);
        subscriptions.add(loginSubscription);
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(2131231708);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(2131231912);
        headerView = LayoutInflater.from(getActivity()).inflate(2131362016, null);
        // The header is added here, before initList calls setAdapter, the order older ListView
        // versions require.
        listView.addHeaderView(headerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.k(LinearLayoutManager.HORIZONTAL);

        loadViewHelper = new LoadView(rootView.findViewById(2131231990));
    }

    private void bindListeners() {

        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            // Positions include the header row, and getItemAtPosition returns null for it, so
            // header taps are ignored.
            InfoSpecialNewsModel infoSpecialNewsModel = (InfoSpecialNewsModel) parent.getItemAtPosition(position);
            if (infoSpecialNewsModel != null) {
                InfoSpecialDetailActivity.start(getActivity(), infoSpecialNewsModel.setInfo.getId());
            }
        });
        refreshLayout.setOnRefreshListener(() ->

        {
            // Refresh re-enables load-more, which a small total may have turned off.
            refreshLayout.setLoadEnable(true);
            page = 1;
            loadSpecialNews();
        });

        refreshLayout.setOnLoadListener(() -> {
            page++;
            loadSpecialNews();
        });


        headerView.findViewById(2131233560).setOnClickListener(v ->
        {
            Intent intent = new Intent(getActivity(), HotSellSetActivity.class);
            startActivity(intent);
        });

        // Buying needs a logged-in user; otherwise the login screen opens instead.
        headerView.findViewById(2131233559).setOnClickListener(v ->
        {
            if (!SpUtils.isLoggedIn()) {
                LoginActivity.start(getActivity());
                return;
            }
            Intent intent = new Intent(getActivity(), NewsBuyActivity.class);
            startActivity(intent);
        });
    }


    @Override
    public void loadData() {
        // Acts only once sets are shown: it scrolls to the top, re-enables load-more and reloads
        // page 1 with the spinner visible.
        if (specialItems != null && specialItems.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadSpecialNews();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131362018, null);

        initViews();
        initList();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the set loads and both bus subscriptions together.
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


}
