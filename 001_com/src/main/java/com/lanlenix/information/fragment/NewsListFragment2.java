/*
 * Shows one news category as a list with server-ranked ads placed between news rows, plus
 * pull-to-refresh and paged load-more. Each page request goes through loadNewsPage, and a
 * successful reply is stored in newsReply. bindNews then either appends the page or, for focus
 * results, rebuilds the list with focus items on top. For the "all" category a successful page
 * reply also starts one five-item "focus" request per refresh cycle, guarded by focusLoading. Page
 * 1 fetches the ad batch, and insertAd places one advert per call after nextAdPosition, while the
 * reset paths clear page, needReset, nextAdPosition and focusLoading before reloading.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.AdApi;
import collection.CollectionManager;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.other.ClickAdData;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.view.other.RefreshLoadLayout;

import event.RefreshEvent;

import app.api.NewsApi2;

import app.news.adapter.NewsListAdapter;

import app.ui.placeholder.PlaceholderView;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.text.TextUtils;
import com.lanlenix.utils.Logger;

public class NewsListFragment2 extends BaseListFragment {
    public RefreshLoadLayout refreshLayout;

    public ListView listView;

    public NewsListAdapter adapter;
    /**
     * Set from the "id" argument in onCreateView. The value "all" turns on focus loading and
     * changes when later pages get an ad.
     */
    public String categoryId = "";
    /**
     * Page number starting at 1. Load-more advances it before requesting, and failures step it
     * back so the same page is asked for again.
     */
    public int page = 1;
    /**
     * Total reported by the server for this category. Load-more stops once (page - 1) * 20 reaches
     * it.
     */
    public int totalCount = 0;

    // Track which position to insert next ad
    public int nextAdPosition = 4;

    // List holding both news items and ads
    public ArrayList<NewsListAdapter.NewsListItem> items;

    /**
     * Holds the news, focus and event-bus subscriptions so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Kept across view recreation, so onCreateView reuses the same views, listeners and list
     * instead of inflating again.
     */
    public View rootView;
    public boolean initialized = false;

    // Flags for ad loading
    public boolean adLoaded;
    /**
     * First info entry of the last successful ad batch. It is not cleared on refresh, so later
     * insertions reuse it until a new batch replaces it.
     */
    public AdBatchList.DataBean.InfoBean adBean;
    public boolean needReset = true; // Ensure fresh data on first load

    // Store news list result
    public Newscenter.GetNewsListReply newsReply;

    public PlaceholderView statusHolder;
    /**
     * Set when the focus request starts and cleared only by the reset paths, so focus news are
     * requested at most once per refresh cycle. For "all" it also decides whether later pages get
     * an ad.
     */
    public boolean focusLoading = false;


    // Ad loaded handler
    private void onAdLoaded(AdBatchList ads) {
        // adLoaded is set before the check, so insertAd runs even when the response failed.
        // insertAd then uses any adBean from an earlier batch, or does nothing.
        adLoaded = true;
        if (ads != null && ads.code == 0 && ads.data != null && ListUtils.isNotEmpty(ads.data.info)) {
            adBean = ads.data.info.get(0);
            adBean.adverts = shuffleAndSortAds(adBean.adverts);
        }
        if (adLoaded) {
            insertAd();
        }
    }

    // News loaded handler
    private void onNewsLoaded(Newscenter.GetNewsListReply reply) {
        // A zero code means success; any other code is handled the same way as a network error
        // below.
        if (reply.getCodeMsg().getCode() == 0) {
            newsReply = reply;
            bindNews(false);

            // Only the "all" category mixes in focus news. loadFocusNews ignores repeated calls
            // while focusLoading is set.
            if (categoryId.equals("all")) {
                loadFocusNews();
            }
        } else {
            // Rolls back the page that load-more advanced, so the next attempt asks for the same
            // page; page 1 is never decremented.
            if (page > 1) page--;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // The error placeholder with retry only replaces an empty list. With rows already
            // shown, a failure just stops the indicators.
            if (items.isEmpty()) {
                statusHolder.showError("加载失败", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNewsPage();
                    }
                });
            }
        }
    }

    private void onNewsError(Throwable error) {
        if (page > 1) page--;
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (items.isEmpty()) {
            statusHolder.showError("加载失败", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNewsPage();
                }
            });
        }
    }

    private void onFocusLoaded(Newscenter.GetNewsListReply reply) {
        if (reply.getCodeMsg().getCode() == 0) {
            newsReply = reply;
            bindNews(true);
        }
    }

    /**
     * A focus failure leaves focusLoading set, so focus news are not requested again until a
     * reset.
     */
    private void onFocusError(Throwable error) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (l != -1) {
            NewsListAdapter.NewsListItem item = (NewsListAdapter.NewsListItem) adapterView.getItemAtPosition(i);
            if (item.type.equals("ad")) {
                // Only launch activity if link_url is not empty
                if (!TextUtils.isEmpty(item.ad.link_url)) {
                    AnalyticsTracker.getInstance().onEvent("app广告", "app资讯-要闻-全部", item.ad.title + "(ID:" + item.ad.id + ")");
                    CollectionManager.getInstance().logEvent(10, JsonUtils.toJson(new ClickAdData(adBean, item.ad.id)));
                    SchemeUtils.openScheme(requireContext(), item.ad.link_url);
                }
            } else {
                Logger.info("谷歌统计代码：  资讯-" + item.news.getNewsId());
                InfoDetailActivity.start(getActivity(), item.news.getNewsId());
                // The read mark is stored once per row. The flag redraws the row as read, and the
                // NewsReaded record lets bindNews restore the mark after a reload.
                if (!item.selected) {
                    item.selected = true;
                    adapter.notifyDataSetChanged();
                    SmmDbManager.getInstance().insert(new NewsReaded(String.valueOf(item.news.getNewsId())));
                }
            }
        }
    }

    private void onRefreshEvent(RefreshEvent event) {
        if (event.refresh) {
            // Only active events of type 1 reload. Like a swipe refresh, this resets
            // nextAdPosition and focusLoading.
            if (event.type == 1) {
                focusLoading = false;
                nextAdPosition = 4;
                needReset = true;
                page = 1;
                loadNewsPage(); // Load fresh data
            }
        }
    }

    /**
     * Any login status change reloads the first page with the same reset as a swipe refresh.
     */
    private void onLoginStatus(LoginStatus loginStatus) {
        focusLoading = false;
        nextAdPosition = 4;
        needReset = true;
        page = 1;
        loadNewsPage();
    }


    // Sort and shuffle ads
    public final List<AdBatchList.DataBean.InfoBean.AdvertsBean> shuffleAndSortAds(List<AdBatchList.DataBean.InfoBean.AdvertsBean> advertsBeans) {
        // Collections.sort is stable, so shuffling first gives adverts with equal sort_score a
        // random order while higher scores still come first.
        Collections.shuffle(advertsBeans);
        Collections.sort(advertsBeans, NewsListFragment2::compareAdverts);
        return advertsBeans;
    }


    public static int compareAdverts(AdBatchList.DataBean.InfoBean.AdvertsBean t1, AdBatchList.DataBean.InfoBean.AdvertsBean t2) {
        // Descending by sort_score: an advert scored 5 against one scored 2 returns -3 and so
        // sorts first.
        return t2.sort_score - t1.sort_score; // Sort by ad score
    }

    public final void insertAd() {
        if (adBean != null && adBean.adverts != null && adBean.adverts.size() > 0) {
            // Rotates adverts by page. With three adverts, pages 1, 2, 3 and 4 use indexes 0, 1, 2
            // and 0.
            AdBatchList.DataBean.InfoBean.AdvertsBean ad = adBean.adverts.get((page - 1) % adBean.adverts.size());
            // Inserts at the first index past nextAdPosition and moves the marker 20 further on.
            // With nextAdPosition 4 and 20 rows, the ad goes to index 5 and the marker becomes 25.
            // If no index lies beyond the marker, nothing is inserted and the marker stays.
            for (int i = 0; i < items.size(); i++) {
                NewsListAdapter.NewsListItem item = items.get(i);
                if (i > nextAdPosition) {
                    nextAdPosition = i + 20;
                    items.add(i, new NewsListAdapter.NewsListItem(ad, false, "ad"));
                    break;
                }
            }
            notifyAdapter();
        }
    }

    public final void bindNews(boolean isFocusNews) {
        // Stop refresh & load indicators
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        if (newsReply != null && newsReply.hasData() && newsReply.getData().getListCount() > 0) {
            // Example: focus ids 7 and 9 with current rows [9, 3, ad] give [7, 9, 3, ad]. Focus
            // items lead, the old row 9 is dropped as a repeat, and rows without news, such as
            // ads, are kept.
            if (isFocusNews) {
                // Focus news go first; the other items follow unless they repeat a focus news
                adapter.readNewsIds.clear();
                List<String> ids = new ArrayList<>();
                List<NewsListAdapter.NewsListItem> newItems = new ArrayList<>();
                for (Newscenter.NewsProfile profile : newsReply.getData().getListList()) {
                    adapter.readNewsIds.add(profile.getNewsId());
                    ids.add(String.valueOf(profile.getNewsId()));
                    newItems.add(new NewsListAdapter.NewsListItem(profile, false));
                }
                for (NewsListAdapter.NewsListItem item : items) {
                    if (item.news != null) {
                        boolean reloaded = true;
                        for (int i = 0; i < adapter.readNewsIds.size(); i++) {
                            if (adapter.readNewsIds.get(i) == item.news.getNewsId()) {
                                reloaded = false;
                                break;
                            }
                        }
                        if (reloaded) {
                            ids.add(String.valueOf(item.news.getNewsId()));
                            newItems.add(item);
                        }
                    } else {
                        newItems.add(item);
                    }
                }
                // Read state comes from the local database for every kept news id, so rows opened
                // earlier show as read.
                List<NewsReaded> newReaded = SmmDbManager.getInstance().queryNewsReaded(ids);
                List<String> readedIds = NewsReaded.getIds(newReaded);
                if (ListUtils.isNotEmpty(readedIds)) {
                    for (NewsListAdapter.NewsListItem item : newItems) {
                        if (item.news != null) {
                            item.selected = readedIds.contains(String.valueOf(item.news.getNewsId()));
                        }
                    }
                }
                items.clear(); // Reset list
                items.addAll(newItems);
                notifyAdapter();
            } else {
                // The first page after a reset replaces the list and forgets the focus ids,
                // instead of appending to old rows.
                if (needReset) {
                    needReset = false;
                    items.clear();
                    adapter.readNewsIds.clear();
                }

                totalCount = newsReply.getData().getCount();

                // Mark read and unread items
                List<String> ids = new ArrayList<>();
                List<NewsListAdapter.NewsListItem> newItems = new ArrayList<>();
                for (Newscenter.NewsProfile profile : newsReply.getData().getListList()) {
                    boolean reloaded = true;
                    for (int i = 0; i < adapter.readNewsIds.size(); i++) {
                        if (adapter.readNewsIds.get(i) == profile.getNewsId()) {
                            reloaded = false;
                            break;
                        }
                    }
                    // Only news missing from readNewsIds are appended, which after a focus load
                    // means news not already shown at the top.
                    if (reloaded) {
                        ids.add(String.valueOf(profile.getNewsId()));
                        newItems.add(new NewsListAdapter.NewsListItem(profile, false));
                    }
                }
                List<NewsReaded> newReaded = SmmDbManager.getInstance().queryNewsReaded(ids);
                List<String> readedIds = NewsReaded.getIds(newReaded);
                if (ListUtils.isNotEmpty(readedIds)) {
                    for (NewsListAdapter.NewsListItem item : newItems) {
                        // Every item built in this branch holds news, so item.news needs no null
                        // check here.
                        item.selected = readedIds.contains(String.valueOf(item.news.getNewsId()));
                    }
                }
                items.addAll(newItems); // Append items
                notifyAdapter();
            }
        }

        // Ads
        if (page == 1) {
            loadAds(); // fetch ad for first page only
        } else if (focusLoading || !categoryId.equals("all")) {
            insertAd(); // insert an ad on later pages
        }
        statusHolder.showContent();
    }


    public final void loadAds() {
        AdApi.fetchAdBatch("app资讯-要闻-全部")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onAdLoaded));
    }

    public final void loadNewsPage() {
        // Requests 20 news for the current category and page; the result arrives in onNewsLoaded
        // or onNewsError.
        final Subscription sub = NewsApi2.fetchNewsListFiltered(20, page, categoryId, getCategory(), 0, 0, items.isEmpty())
                .subscribe(this::onNewsLoaded, this::onNewsError);
        subscriptions.add(sub);
    }

    public final void loadFocusNews() {
        if (focusLoading) return;
        focusLoading = true;
        // Uses the current page with a page size of five, so after a reset it asks for the first
        // five focus news.
        final Subscription sub = NewsApi2.fetchNewsListFiltered(5, page, "focus", getCategory(), 0, 0, items.isEmpty())
                .subscribe(this::onFocusLoaded, this::onFocusError);
        subscriptions.add(sub);
    }

    /**
     * Must run after the views are bound, because it attaches the adapter to listView and starts
     * the first request. The adapter shows items itself, so later code changes that list in place
     * and then notifies.
     */
    public final void initList() {
        page = 1;
        items = new ArrayList<>();
        adapter = new NewsListAdapter(items, getActivity(), false);
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        statusHolder.showEmpty("加载中");
        loadNewsPage();
    }

    public final void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }


    public final void bindListeners() {
        listView.setOnItemClickListener((adapterView, view, i, l) -> onItemClick(adapterView, view, i, l));

        // Refresh listener
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                focusLoading = false;
                needReset = true;
                page = 1;
                nextAdPosition = 4;
                loadNewsPage();
            }
        });

        // Load more listener
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example with totalCount 45: pages 2 and 3 load (20 and 40 are below 45), and
                // page 4 shows the no-more toast because 60 is past the total.
                page++;
                if ((page - 1) * 20 < totalCount) {
                    AnalyticsTracker.getInstance().onEventWithDuration("资讯", "滑动", categoryId, page);
                    loadNewsPage();
                } else {
                    Toast.makeText(getActivity(), "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                    refreshLayout.setLoading(false);
                }
            }
        });


        // Event-bus listeners for refresh events and login changes. Both are added to
        // subscriptions so onDestroy cancels them.
        Subscription refreshSubscription = RxBus.getDefault().toObservable(RefreshEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(this::onRefreshEvent);
        Subscription statusSubscription = RxBus.getDefault().toObservable(LoginStatus.class).compose(RxSchedulers.applySchedulers()).subscribe(this::onLoginStatus);
        subscriptions.add(refreshSubscription);
        subscriptions.add(statusSubscription);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_news_list_fragment2, null);
            listView = rootView.findViewById(R.id.lv_information_in_lv);
            refreshLayout = rootView.findViewById(R.id.rfl_infromation);
            statusHolder = new PlaceholderView((View) rootView.findViewById(R.id.rl_loading));

            categoryId = getArguments().getString("id");

            bindListeners();
        }

        // initList runs once per instance, so a recreated view keeps the loaded list instead of
        // starting over.
        if (!initialized) {
            initialized = true;
            initList();
        }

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

    @Override
    public void refresh() {
        // Only refreshes when rows are already shown; an empty list is left to the initial load or
        // the retry button.
        if (items != null && items.size() > 0) {
            listView.smoothScrollToPosition(0);

            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);

            nextAdPosition = 4;
            needReset = true;
            page = 1;
            focusLoading = false;
            loadNewsPage();
        }

    }

}
