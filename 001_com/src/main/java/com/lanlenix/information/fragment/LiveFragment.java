/*
 * Shows a paged list of live rooms below an ad banner header, with pull-to-refresh and load-more.
 * onCreateView builds the views, attaches the header and footer, and creates the adapter over the
 * liveRooms list and the userInfos map. It then starts both network loads. loadLiveRooms fetches
 * pages of ten and passes good results to onLiveRoomsLoaded, which replaces or extends the list
 * and then asks loadAnchorInfos for anchor profiles the adapter does not have yet. page is shared
 * by refresh, load-more and the error paths, and every request goes into one CompositeSubscription
 * that onDestroy unsubscribes.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.e.b.AdApi;
import com.lanlenix.e.b.ChoiceApi;
import com.lanlenix.e.b.LiveApi;
import com.lanlenix.information.activity.LiveRoomActivity;
import com.lanlenix.information.adapter.LiveRoomAdapter;
import com.lanlenix.model.AdList;
import com.lanlenix.model.found.LiveRoomList;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.AdLunbo;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * 中文视频直播
 */

public class LiveFragment extends NewsBaseFragment {


    private View rootView;
    private ListView listView;
    /**
     * The same list instance is handed to LiveRoomAdapter, so it is changed in place and followed
     * by notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
     */
    private List<LiveRoomList.DataBean.LiveRoomListBean> liveRooms;
    /**
     * Profiles keyed by user id, shared with the adapter. It grows across refreshes and is never
     * cleared, so each anchor id is requested at most once while this fragment lives.
     */
    private Map<Integer, PublicUserInfos.PublicUserInfo> userInfos;
    private LiveRoomAdapter adapter;
    private AdLunbo adBanner;
    private View footerView;
    private View adHeader;
    private SimpleLoadingLayout loadingLayout;
    private RefreshLoadLayout refreshLayout;
    /**
     * One-based page number sent to LiveApi. Refresh sets it to 1, load-more raises it before the
     * request, and a failed later page lowers it again.
     */
    private int page = 1;

    /**
     * Collects every request subscription so that onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_room, null);
        // initViews must run before initAdapter, because initAdapter uses listView and starts
        // loads whose callbacks touch refreshLayout, adBanner and footerView.
        initViews();
        initAdapter();

        setListeners();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_live);
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(R.id.simple_loading);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.rflayout);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);

        adHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_message_ad, listView, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_observingview_footer, listView, false);
        adBanner = (AdLunbo) adHeader.findViewById(R.id.ad_lunbo);
        // Header and footer are added here, before initAdapter calls setAdapter, which ListView
        // requires on older Android releases.
        listView.addHeaderView(adHeader);
        listView.addFooterView(footerView);
        loadingLayout.setViewState(3);
    }

    private void initAdapter() {
        liveRooms = new ArrayList<>();
        userInfos = new HashMap<>();
        // The adapter reads both collections directly, so later changes only need
        // notifyDataSetChanged.
        adapter = new LiveRoomAdapter(liveRooms, userInfos, getActivity());

        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Both loads start once per view creation. Later reloads come from the refresh listener,
        // loadData or the retry listener.
        loadAdBanner();
        loadLiveRooms();
    }

    private void setListeners() {
        adBanner.setOnItemClickListener(new LiveBannerClickListener(this));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Views added with addHeaderView/addFooterView(view) carry null data, so taps on the
            // banner header or the footer give null and are ignored. getItemAtPosition on the
            // parent already accounts for the header offset.
            LiveRoomList.DataBean.LiveRoomListBean object = (LiveRoomList.DataBean.LiveRoomListBean) parent.getItemAtPosition(position);
            if (object != null)
                LiveRoomActivity.start(getActivity(),object.id);
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Refresh starts over at page 1 and turns loading back on, because a short page may
            // have disabled it in onLiveRoomsLoaded.
            page = 1;
            refreshLayout.setLoadEnable(true);
            loadAdBanner();
            loadLiveRooms();
        });
        refreshLayout.setOnLoadListener(() -> {
            // The page is raised before the request, so loadLiveRooms asks for the next page. Its
            // failure paths lower it again.
            page++;
            loadLiveRooms();
        });
    }


    final void loadAdBanner() {
        // Fetches the ads for one fixed placement name and turns each into an AdLunboData for the
        // carousel.
        Subscription subscription = AdApi.getAds("中文视频直播轮播banner").compose(RxSchedulers.applySchedulers()).subscribe(object -> {
            List<AdLunboData> ads = new ArrayList<>();
            if (object != null) {
                for (int i = 0; i < object.data.size(); i++) {
                    AdList.Ad ad = object.data.get(i);
                    AdLunboData data = new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value);
                    ads.add(data);
                }
                if (ads.size() == 1)
                    adBanner.setRunBySelf(true);
                adBanner.setImagesInfo(ads);
                // An empty ad list hides the banner and its gap view, but the header row itself
                // stays in the list.
                if (ads.size() > 0) {
                    adBanner.setVisibility(View.VISIBLE);
                    adHeader.findViewById(R.id.view_gap).setVisibility(View.VISIBLE);
                } else {
                    adBanner.setVisibility(View.GONE);
                    adHeader.findViewById(R.id.view_gap).setVisibility(View.GONE);
                }

            }
        }, error -> showError());
        subscriptions.add(subscription);
    }


    final void loadLiveRooms() {
        // The page size of 10 here must match the `list.size() < 10` check in onLiveRoomsLoaded,
        // which decides when paging stops.
        Subscription subscription = LiveApi.getLiveRoomList(page, 10).compose(RxSchedulers.applySchedulers()).subscribe(object -> {
            // Only code 0 with a non-null room list reaches onLiveRoomsLoaded. Any other answer
            // stops the indicators, steps a load-more page back and shows the error state.
            if (object.code == 0) {
                LiveRoomList.DataBean dataBean = object.data;
                if (dataBean != null) {
                    List<LiveRoomList.DataBean.LiveRoomListBean> liveRoomListBeanList = dataBean.live_room_list;
                    if (liveRoomListBeanList != null) {
                        onLiveRoomsLoaded(liveRoomListBeanList);
                        return;
                    }

                }
            }
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // The guard keeps page at 1 when a refresh fails. A failed load-more, for example page
            // 3, steps back to 2 so that the next load-more asks for page 3 again.
            if (page > 1)
                page--;
            showError();
        }, error -> {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (page > 1)
                page--;
            showError();
        });
        subscriptions.add(subscription);
    }

    private void onLiveRoomsLoaded(List<LiveRoomList.DataBean.LiveRoomListBean> list) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Page 1 replaces the list instead of appending to it and hides the "no more" footer text
        // again.
        if (page == 1) {
            liveRooms.clear();
            footerView.findViewById(R.id.tv_nogap).setVisibility(View.GONE);
        }
        liveRooms.addAll(list);
        adapter.notifyDataSetChanged();

        // A short page ends paging. For example, 7 rooms disables load-more and shows the footer
        // text, while 10 leaves it on. If the total is an exact multiple of 10, the next request
        // returns an empty page, and that empty page is what ends paging.
        if (list.size() < 10) {
            refreshLayout.setLoadEnable(false);
            footerView.findViewById(R.id.tv_nogap).setVisibility(View.VISIBLE);
        }

        // Only an empty result on page 1 can leave liveRooms empty here, which shows the empty
        // state instead of the list.
        if (liveRooms.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmpty("暂无数据", 2131493042);
        } else {
            loadingLayout.setViewState(0);
        }
        // Passes the whole accumulated list, not just the new page. Ids already cached or already
        // queued are skipped inside loadAnchorInfos.
        loadAnchorInfos(liveRooms);
    }

    // Requests the profiles of each room's first anchor that are not cached yet
    private void loadAnchorInfos(List<LiveRoomList.DataBean.LiveRoomListBean> liveRooms) {
        // Builds a de-duplicated list of first-anchor ids. For example, anchor_list "12,34" yields
        // 12, unless 12 is already in userInfos or userIds. An id that fails to parse is logged
        // and its room is skipped.
        List<Integer> userIds = new ArrayList<>();
        for (int i = 0; i < liveRooms.size(); i++) {
            if (!TextUtils.isEmpty(liveRooms.get(i).anchor_list)) {
                String[] ids = liveRooms.get(i).anchor_list.split(",");
                if (ids.length > 0) {
                    try {
                        int id = Integer.parseInt(ids[0]);
                        if (!userInfos.containsKey(id) && !userIds.contains(id)) {
                            userIds.add(id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // No request is made when every first anchor is already cached.
        if (userIds.size() > 0) {
            // Each returned profile is stored under its own id, and the adapter is redrawn only
            // when at least one profile came back.
            Subscription subscription = ChoiceApi.getPublicUserInfos(userIds).subscribe(RxSchedulers.subscriber(object -> {
                if (object.code == 0) {
                    PublicUserInfos.PublicUserInfosData data = object.data;
                    if (data != null) {
                        List<PublicUserInfos.PublicUserInfo> infos = data.infos;
                        if ( infos != null&& infos.size() > 0) {
                            for (PublicUserInfos.PublicUserInfo publicUserInfo : object.data.infos) {
                                userInfos.put(publicUserInfo.id, publicUserInfo);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }));
            subscriptions.add(subscription);
        }

    }


    @Override
    public void loadData() {
        // Does nothing until the first page has loaded. It shows the refreshing indicator, reloads
        // from page 1 and turns load-more back on, but unlike pull-to-refresh it does not reload
        // the banner.
        if (liveRooms != null && liveRooms.size() > 0) {
            listView.smoothScrollToPosition(0);
            refreshLayout.setLoadEnable(true);
            refreshLayout.setRefreshing(true);
            page = 1;
            loadLiveRooms();
        }
    }

    private void showError() {
        loadingLayout.setViewState(1);
        // Shows the error state with a retry listener that is given this fragment.
        loadingLayout.setRetry("", new LiveRetryClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, RxJava 1's CompositeSubscription also cancels any subscription added
        // later, so late callbacks cannot start new requests.
        subscriptions.unsubscribe();
    }


}
