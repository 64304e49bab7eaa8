/*
 * Shows a paged stream of fast news grouped under date headers in a sticky expandable list, with
 * pull-to-refresh, load-more and per-item audio playback. onCreateView finds the views. setupList
 * builds the shared group lists and the adapter, then starts the first loadNews, and bindListeners
 * wires the refresh, load, badge and audio taps. loadNews fetches the current page, and
 * applyNewsReply hands a non-empty reply to appendNews. appendNews rebuilds from scratch when page
 * is 1 and otherwise appends, grouping consecutive items by publish date. All Rx work goes into
 * one composite so it can be cancelled together on detach.
 */
package com.lanlenix.information.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.base.service.NewsAudioService;
import api.NewsApi;
import com.lanlenix.information.adapter.ExpandableNewsAdapter;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.permission.request.FloatWindowRequest;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.FloatWindowUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 新闻快电
 */
public class InfoFastNewsFragment extends NewsBaseFragment {
    private View rootView;
    private StickHeaderListView listView;
    private ExpandableNewsAdapter newsAdapter;
    /**
     * Parallel to dateGroups: entry i holds the news whose date label is dateGroups entry i. The
     * adapter holds these same list objects, so they are changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<List<Newscenter.NewsProfile>> newsGroups;
    private List<String> dateGroups;
    private SimpleDateFormat dateFormat;
    private String keyword = "";
    private LoadView loadViewHelper;
    private TextView newsCountView;
    private Newscenter.GetNewsListReply newsReply;

    RefreshLoadLayout refreshLayout;

    /**
     * 1-based page requested by loadNews. Every refresh path in this class resets it to 1, which
     * makes appendNews clear both group lists before adding.
     */
    int page = 1;
    int totalCount = 0;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs only after a reply with code 0. Both indicators stop, and news is appended only when
     * the reply has at least one item, so an empty page leaves the current list untouched; the
     * loading overlay is hidden in every case.
     */
    private void applyNewsReply() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (null != newsReply && newsReply.hasData() && newsReply.getData().getListCount() > 0) {
            totalCount = newsReply.getData().getCount();
            appendNews(newsReply.getData().getListList());
        }
        loadViewHelper.hide();
    }

    final void loadNews() {
        // Requests 20 items of the current page and passes, as the final argument, whether nothing
        // is shown yet.
        Subscription subscription = NewsApi.getCachedNewsList(20, page, "94", getCategory(), 0, 0, newsGroups.isEmpty())
                .subscribe(response -> {
                    if (response.data.getCodeMsg().getCode() == 0) {
                        newsReply = response.data;
                        applyNewsReply();
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        if (newsGroups.isEmpty()) {
                            loadViewHelper.showError("", "", new FastNewsRetryListener(this));
                        }
                    }
                }, throwable -> {
                    // Same handling as a non-zero reply code.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    if (newsGroups.isEmpty()) {
                        loadViewHelper.showError("", "", new FastNewsRetryListener(this));
                    }
                });

        subscriptions.add(subscription);
    }

    @SuppressLint("SimpleDateFormat")
    private void setupList() {
        // The group lists must exist before the adapter is built, because the adapter keeps these
        // references, and before loadNews, which reads newsGroups.isEmpty().
        newsGroups = new ArrayList<>();
        dateGroups = new ArrayList<>();

        newsAdapter = new ExpandableNewsAdapter(getActivity(), dateGroups, newsGroups);
        newsAdapter.setVip(SpUtils.isVip());

        listView.setDividerHeight(0);
        listView.setAdapter(newsAdapter);
        listView.setGroupShowTop(true);

        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);

        // The overlay stays until applyNewsReply hides it or an error view replaces it.
        loadViewHelper.showLoading("");

        // Items whose publish times format to the same string share one header; the label is the
        // date followed by the weekday name in the default locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");

        loadNews();
    }

    private void refreshAdapter() {
        newsAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        // Returning true marks header taps as handled, so the user cannot collapse a date group.
        listView.setOnGroupClickListener((parent, view, groupPosition, id) -> true);
        refreshLayout.setOnRefreshListener(new FastNewsRefreshListener(this));
        refreshLayout.setOnLoadListener(new FastNewsLoadListener(this));
        // Audio needs the floating-window permission. Without it the user is told and sent to
        // grant it, and the tap is dropped rather than queued.
        newsAdapter.setOnAudioClickListener(profile -> {
            if (!FloatWindowUtils.hasPermission(getActivity())) {
                ToastUtils.show("请开启悬浮窗权限");
                FloatWindowUtils.requestPermission(getActivity());
                return;
            }
            // Even with the permission, the request must emit true before playAudio runs.
            Subscription subscription = FloatWindowRequest.request(getActivity())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(value ->
                    {
                        if (value) {
                            playAudio(profile);
                        } else {
                            ToastUtils.show("");
                        }
                    }));
            subscriptions.add(subscription);
        });

        // Reloads the first page with the refresh spinner shown; because page is 1, appendNews
        // replaces the list and hides the badge once the page arrives.
        newsCountView.setOnClickListener(view -> {
            // jump back to the top of the list
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
            page = 1;
            loadNews();
            refreshLayout.setRefreshing(true);
        });
    }

    @Override
    public void loadData() {
        if (newsGroups != null && newsGroups.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadNews();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debugTagged("news==fast==", "onCreateView");
        // These lookups must come before setupList and bindListeners, which use every view found
        // here.
        rootView = inflater.inflate(2131362014, null);
        listView = (StickHeaderListView) rootView.findViewById(2131231708);
        newsCountView = (TextView) rootView.findViewById(2131232681);

        // Null removes the default expand indicator from the date headers.
        listView.setGroupIndicator(null);

        refreshLayout = (RefreshLoadLayout) rootView.findViewById(2131231912);
        loadViewHelper = new LoadView(rootView.findViewById(2131231990));
        setupList();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending news loads and permission requests so their callbacks no longer touch
        // the views.
        subscriptions.unsubscribe();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads VIP status on each resume so the adapter follows a change made while the
        // fragment was hidden; the adapter is null until the view is first created.
        if (newsAdapter != null) {
            newsAdapter.setVip(SpUtils.isVip());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debugTagged("news==fast==", "onCreateView");

    }

    /**
     * Builds the playlist for the audio service: the profile text of every item in display order,
     * skipping VIP items for a non-VIP user, with current set to the clicked item's index in that
     * filtered list. For example, groups [[A (VIP), B], [C]] for a non-VIP user who taps C give
     * datas [B, C] and current 1. If the clicked item is not found, current stays 0.
     */
    private void playAudio(Newscenter.NewsProfile profile) {
        ArrayList<String> datas = new ArrayList<>();
        boolean found = false;
        int current = 0;
        for (List<Newscenter.NewsProfile> news : newsGroups) {
            for (Newscenter.NewsProfile newsProfile : news) {
                if (newsProfile.getIsVip() && !newsAdapter.isVip()) continue;
                // The found flag keeps the first match if an id appears twice.
                if (!found && profile.getNewsId() == newsProfile.getNewsId()) {
                    current = datas.size();
                    found = true;
                }
                datas.add(newsProfile.getProfile());
            }
        }

        Intent i = new Intent(getActivity(), NewsAudioService.class);
        i.putStringArrayListExtra("datas", datas);
        i.putExtra("current", current);

        getActivity().startService(i);
    }


    /**
     * Groups in input order by comparing each item's label with the last group only. For example,
     * labels D1, D1, D2 on page 1 give dateGroups [D1, D2] and newsGroups [[a, b], [c]]. If page 2
     * starts with D2, those items join the existing D2 group, while a later D1 opens a new D1
     * group.
     */
    private void appendNews(List<Newscenter.NewsProfile> newsList) {

        if (page == 1) {
            dateGroups.clear();
            newsGroups.clear();

            // On a fresh first page the listener is notified and the badge is hidden.
            getListener().onFirstPageLoaded();
            updateBadge(0);
        }

        SimpleDateFormat tagSdf = dateFormat;
        for (int idx = 0; idx < newsList.size(); idx++) {
            Newscenter.NewsProfile profile = newsList.get(idx);
            // Publish dates arrive in seconds; multiplying by 1000L in long arithmetic gives the
            // milliseconds Date expects without int overflow.
            String tag = tagSdf.format(new Date(profile.getPubDate() * 1000L));
            if (dateGroups.size() == 0) {
                dateGroups.add(tag);
                List<Newscenter.NewsProfile> dateNews = new ArrayList<>();
                dateNews.add(profile);
                newsGroups.add(dateNews);
            } else {
                String lastTag = dateGroups.get(dateGroups.size() - 1);
                if (tag.equals(lastTag)) {
                    List<Newscenter.NewsProfile> dateNews = newsGroups.get(newsGroups.size() - 1);
                    dateNews.add(profile);
                } else {
                    dateGroups.add(tag);
                    List<Newscenter.NewsProfile> dateNews = new ArrayList<>();
                    dateNews.add(profile);
                    newsGroups.add(dateNews);
                }
            }
        }

        // Every group, old and new, is expanded after each append, because new groups start
        // collapsed.
        for (int idx = 0; idx < newsAdapter.getGroupCount(); idx++) {
            listView.expandGroup(idx);
        }

        refreshAdapter();
    }

    /**
     * Shows a positive count on the badge and hides the badge for zero or less; does nothing until
     * onCreateView has found the view.
     */
    public void updateBadge(int count) {
        if(newsCountView == null) {
            return;
        }
        if (count > 0) {
            newsCountView.setVisibility(View.VISIBLE);
            newsCountView.setText("" + count + "");
        } else {
            newsCountView.setVisibility(View.GONE);
        }
    }
}
