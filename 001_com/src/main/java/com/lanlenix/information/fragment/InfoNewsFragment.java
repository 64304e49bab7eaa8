/*
 * Builds the main focus news feed: a flat list that mixes a leading focus item, regular news,
 * extra news from the same time window and two kinds of ads. loadFocusNews fetches up to five
 * focus items and then always calls loadNews. onNewsReceived shows a cached reply as is, while a
 * fresh reply triggers loadNewsRange for its publish-date span. On the first page that step also
 * starts both ad loads, and mergeItems assembles focusItems only once adsLoaded and adsReady are
 * both true. focusItems is the list the adapter displays, and every entry point in this class that
 * resets page to 1 starts again from loadFocusNews.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.network.ad.AdApi;
import api.NewsApi;
import com.lanlenix.network.ExpertApi;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.information.adapter.FocusNewsAdapter;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.information.FocusNewsData;
import com.lanlenix.model.information.Information_AnsBean;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import event.RefreshEvent;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;

public class InfoNewsFragment extends NewsBaseFragment {
    private View rootView;
    private ListView listView;

    FocusNewsAdapter newsAdapter;

    /**
     * The adapter's backing list, changed in place; any reload of page 1 clears it first.
     */
    private List<FocusNewsData> focusItems;

    private Newscenter.GetNewsListReply newsReply;

    RefreshLoadLayout refreshLayout;
    private LoadView loadViewHelper;
    String keyword = "";
    int page = 1;
    /**
     * Reply from loadFocusNews; it is null after a failed fetch, and then mergeItems adds no
     * leading focus item.
     */
    private Newscenter.GetNewsListReply focusReply;
    /**
     * Reply for the extra news window; mergeItems interleaves its first two items.
     */
    private Newscenter.GetNewsListReply extraNewsReply;
    /**
     * mergeItems runs only when both flags are true; page 1 resets both before the ad loads start,
     * and loadAds sets adsLoaded.
     */
    boolean adsLoaded;
    boolean adsReady;
    int totalCount = 0;
    /**
     * First ad group from the last successful ad batch; its adverts fill the slot before the third
     * news item.
     */
    AdBatchList.DataBean.InfoBean adInfo;
    /**
     * Info ads for the slot before the tenth news item of a page.
     */
    List<Information_AnsBean.DataBean.InfosBean> infoAds = new ArrayList<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Fetches page 1 of up to five focus items. The news load follows on success or failure, so a
     * focus error only drops the leading focus item.
     */
    final void loadFocusNews() {
        Subscription subscription = NewsApi.getNewsList(5, 1, "focus", "all", 0, 0)
                .subscribe(reply -> {
                    focusReply = reply;
                    loadNews();
                }, throwable -> {
                    focusReply = null;
                    loadNews();
                });

        subscriptions.add(subscription);
    }

    final void loadNews() {
        // Requests 20 items of the current page and passes, as the final argument, whether the
        // feed is still empty.
        Subscription subscription = NewsApi.getCachedNewsList(20, page, "Focus", getCategory(), 0, 0, focusItems.isEmpty())
                .subscribe(response -> {
                    newsReply = response.data;
                    onNewsReceived(response.fromCache);
                    }, throwable -> {
                    // On error only the indicators stop; the list and the loading overlay are left
                    // as they are.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
        });
        subscriptions.add(subscription);
    }

    /**
     * Merge focus to news reply.
     */
    final void mergeItems() {
        // Page 1 starts from an empty list; later pages append.
        if (page == 1) {
            focusItems.clear();
        }

        Newscenter.NewsProfile firstTodayFocus = null;
        // The leading focus item is added only to an empty list in the "all" category, with its
        // type name cleared. It is kept in firstTodayFocus so the same story is not repeated
        // below.
        if (null != focusReply
                && null != focusReply.getData()
                && focusReply.getData().getListCount() >= 1
                && focusItems.size() == 0
                && getCategory().equals("all")) {
            firstTodayFocus = Newscenter.NewsProfile.newBuilder(focusReply.getData().getList(0))
                    .setTypeName("")
                    .build();
            focusItems.add(new FocusNewsData(firstTodayFocus));
        }

        boolean added1 = false;
        boolean added2 = false;

        // For each news item the checks run in order: extra items, ad, info ad, then the item
        // itself. Anything inserted at one step therefore lands before that item.
        for (int idx = 0; idx < newsReply.getData().getListCount(); idx++) {
            Newscenter.NewsProfile item = newsReply.getData().getList(idx);
            // Each extra item goes in just before the first news item published earlier than it,
            // at most once, and VIP extra items are left out. With only one extra item,
            // item2PubDate stays 0, which keeps the second check false for any non-negative
            // publish date.
            if (null != extraNewsReply && null != extraNewsReply.getData() && extraNewsReply.getData().getListCount() >= 1) {
                long item1PubDate = extraNewsReply.getData().getList(0).getPubDate();
                long item2PubDate = 0;
                if(extraNewsReply.getData().getListCount() > 1) {
                    item2PubDate = extraNewsReply.getData().getList(1).getPubDate();
                }
                if (!added1 && item1PubDate > item.getPubDate() && !extraNewsReply.getData().getList(0).getIsVip()) {
                    focusItems.add(new FocusNewsData(extraNewsReply.getData().getList(0)));
                    added1 = true;
                }

                if (!added2 && item2PubDate > item.getPubDate() && !extraNewsReply.getData().getList(1).getIsVip()) {
                    focusItems.add(new FocusNewsData(extraNewsReply.getData().getList(1)));
                    added2 = true;
                }
            }


            // At idx 2 the ad lands after the first two news items. The advert rotates by page:
            // page 3 with 2 adverts picks (3 - 1) % 2 = 0.
            if (idx == 2 && adInfo != null && adInfo.adverts.size() > 0) {
                focusItems.add(new FocusNewsData(adInfo.adverts.get((page - 1) % adInfo.adverts.size())));
            }

            // Info ads rotate the same way and sit before the tenth news item, so a page with
            // fewer than ten items gets none.
            if (idx == 9 && infoAds != null && infoAds.size() > 0) {
                focusItems.add(new FocusNewsData(infoAds.get((page - 1) % infoAds.size())));
            }
            // Today-focus items lose their type name, and the one already shown at the top is
            // skipped by id.
            if (item.getIsTodayFocus()) {
                Newscenter.NewsProfile hotNews = Newscenter.NewsProfile.newBuilder(item).setTypeName("")
                        .build();
                if (null == firstTodayFocus || hotNews.getNewsId() != firstTodayFocus.getNewsId()) {
                    focusItems.add(new FocusNewsData(hotNews));
                }
            }else {
                focusItems.add(new FocusNewsData(item));
            }
        }

        newsAdapter.notifyDataSetChanged();
    }


    private void initViews() {
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // focusItems must exist before the adapter is built and before loadNews reads
        // focusItems.isEmpty(). The loading overlay stays until onNewsReceived hides it.
        focusItems = new ArrayList<>();
        newsAdapter = new FocusNewsAdapter(focusItems, getActivity());
        listView.setAdapter(newsAdapter);
        loadViewHelper.showLoading("");

        loadFocusNews();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new NewsItemClickListener(this));

        refreshLayout.setOnRefreshListener(new NewsRefreshListener(this));
        refreshLayout.setOnLoadListener(new NewsLoadListener(this));

        // A refresh event of type 1, or any login status change, reloads from page 1 and starts
        // again with the focus news.
        Subscription subscription_refresh = RxBus.getDefault().toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event ->
                {
                    if (event.refresh && event.type == 1) {
                        page = 1;
                        loadFocusNews();
                    }
                });
        Subscription subscription_login = RxBus.getDefault().toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(event ->
                {
                    page = 1;
                    loadFocusNews();
                });
        subscriptions.add(subscription_refresh);
        subscriptions.add(subscription_login);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131362022, null);
        listView = (ListView) rootView.findViewById(2131231708);

        refreshLayout = (RefreshLoadLayout) rootView.findViewById(2131231912);
        loadViewHelper = new LoadView(rootView.findViewById(2131231990));

        initViews();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending load, ad request and bus subscription; this class does it on
        // destroy, not on detach.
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
     * Load advertisements.
     */
    private void loadAds() {
        // Keeps only the first info group of the batch, with its adverts reordered by sortAdverts.
        // adsLoaded is set whether the request succeeds, fails or returns nothing, so an ad error
        // never blocks merging by itself.
        Subscription subscription = AdApi
                .getAdBatchList("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ads ->
                {
                    adsLoaded = true;
                    if (ads != null && ads.code == 0 && ads.data != null && ListUtils.isNotEmpty(ads.data.info)) {
                        adInfo = ads.data.info.get(0);
                        List<AdBatchList.DataBean.InfoBean.AdvertsBean> list = sortAdverts(adInfo.adverts);
                        adInfo.adverts = list;
                    }
                    // Merging still waits for adsReady; this handler sets only adsLoaded.
                    if (adsLoaded && adsReady) {
                        mergeItems();
                    }
                }, e ->
                {
                    adsLoaded = true;
                    Logger.info("error : " + e.getMessage());
                    if (adsLoaded && adsReady) {
                        mergeItems();
                    }
                });

        subscriptions.add(subscription);
    }

    private void scheduleAds() {
        // Starts ExpertApi.loadInfos with a callback that holds this fragment; page 1 calls it
        // alongside loadAds.
        ExpertApi.loadInfos(new NewsInfosCallback(this));
    }

    @Override
    public void loadData() {
        // Acts only once the feed has items: it scrolls to the top, re-enables load-more and
        // restarts from the focus news at page 1.
        if (focusItems != null && focusItems.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadFocusNews();
        }
    }

    private void onNewsReceived(boolean cacheData) {
        // For a non-empty reply, the total count is recorded first. Cached data skips merging and
        // is converted and shown directly. Fresh data instead fetches the extra news between the
        // first and last items' publish dates, and the merged list appears only after that and the
        // ads arrive. The overlay is hidden in every case.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        int realCount = newsReply.getData().getListCount();
        if (null != newsReply
                && null != newsReply.getData()
                && realCount > 0) {
            totalCount = newsReply.getData().getCount();

            if (cacheData) {
                if (page == 1) {
                    focusItems.clear();
                }
                focusItems.addAll(FocusNewsData.fromNewsList(newsReply.getData().getListList()));
                newsAdapter.notifyDataSetChanged();
            } else {
                // The first and last items' publish dates bound the window; which is start and
                // which is end follows the reply's item order.
                loadNewsRange(newsReply.getData().getList(0).getPubDate(), newsReply.getData().getList(realCount - 1).getPubDate());
            }
        }

        loadViewHelper.hide();
    }

    /**
     * Shuffle and sort advertisements.
     */
    private static List<AdBatchList.DataBean.InfoBean.AdvertsBean> sortAdverts(List<AdBatchList.DataBean.InfoBean.AdvertsBean> adverts) {
        // Shuffles, then stable-sorts by sort_score, highest first, so adverts with equal scores
        // come out in random order. For example, scores 5, 9, 5 put the 9 first and the two 5s in
        // either order. The list is changed in place and returned.
        Collections.shuffle(adverts);
        Collections.sort(adverts, (o1, o2) -> o2.sort_score - o1.sort_score);

        return adverts;
    }

    /**
     * Load the news between the given publish dates, then merge them into the list.
     *
     * @param startTime
     * @param endTime
     */
    private void loadNewsRange(long startTime, long endTime) {
        // Fetches 20 items of the current page, limited to the given window. On page 1, success
        // and failure alike reset both ad flags and start both ad loads, which then lead to
        // mergeItems. Later pages reuse the ads from page 1 and merge at once if both flags are
        // already true.
        Subscription subscription = NewsApi.getNewsList(20, page, "94", getCategory(), startTime, endTime)
                .subscribe(response ->
                {
                    extraNewsReply = response;

                    if (page == 1) {
                        adsReady = false;
                        adsLoaded = false;
                        loadAds();
                        scheduleAds();
                    } else {
                        if (adsLoaded && adsReady) {
                            mergeItems();
                        }
                    }
                }, throwable -> {
                    if (page == 1) {
                        adsReady = false;
                        adsLoaded = false;
                        loadAds();
                        scheduleAds();
                    } else {
                        if (adsLoaded && adsReady) {
                            mergeItems();
                        }
                    }
                });

        subscriptions.add(subscription);
    }

}
