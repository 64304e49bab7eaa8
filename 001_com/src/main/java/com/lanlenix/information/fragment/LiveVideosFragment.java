/*
 * Shows a two-column grid of one room's past videos, with swipe refresh and adapter-driven
 * load-more in pages of pageSize. The room id is read from the fragment arguments. loadVideos
 * sends each response to onVideosLoaded, which rebuilds videos on page 1 and can put the liveVideo
 * placeholder at the front. On the first non-empty response it passes the first file path to
 * playCallback and marks that video as playing. setLiveInfo builds the placeholder and
 * setLiveHeaderShown adds or removes it at the head of videos. The flags initialized, loaded and
 * liveHeaderShown, together with liveId, link these paths.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.information.adapter.LiveHistoryAdapter;
import com.lanlenix.model.found.LiveRoomInfo;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.view.rvloadmore.RvDividerDecoration;
import com.lanlenix.view.swipeRefresh.SimpleSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class LiveVideosFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private RecyclerView recyclerView;
    private long roomId;
    View emptyView;
    private SimpleSwipeRefreshLayout swipeRefresh;
    List<LiveHistoryList.DataBean.VideoListBean> videos;
    LiveHistoryAdapter adapter;
    private int page = 1;
    private int pageSize = 10;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Optional host callback. It is called from onVideosLoaded only when set before the first
     * response arrives.
     */
    VideoPlayCallback playCallback;
    /**
     * Placeholder row for the current live stream, set up by setLiveInfo with liveStatus 2. That
     * value is how the head of videos is recognised as the placeholder.
     */
    private LiveHistoryList.DataBean.VideoListBean liveVideo;
    /**
     * Set once the adapter exists. Until then setLiveHeaderShown only records the flag.
     */
    private boolean initialized;

    /**
     * Id of the video marked as playing on the first load. It stays -1 until then, and later
     * page-1 reloads mark that video again.
     */
    long liveId = -1;

    private boolean liveHeaderShown;
    /**
     * Becomes true after the first response or error, so the default video is chosen once per
     * fragment instance.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_history, container, false);
        initViews();
        initAdapter();
        // Runs after initAdapter, because the callbacks use adapter, videos and emptyView.
        loadVideos();
        return rootView;
    }

    final void loadVideos() {
        Subscription subscription = api.QuoteLiveApi.fetchLiveHistory(roomId, page, pageSize).
                subscribe(object -> onVideosLoaded(object), error -> {
                    // On page 1, load-more is turned back on because onRefresh() disabled it, and
                    // the empty view is shown. A failed later page goes through loadMoreFail
                    // instead.
                    if (page == 1) {
                        // On page 1, load-more is turned back on because onRefresh() disabled it,
                        // and the empty view is shown. A failed later page goes through
                        // loadMoreFail instead.
                        adapter.setEnableLoadMore(true);
                        swipeRefresh .setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // The load-more page is undone so that the next request asks for the same
                        // page again.
                        page--;
                        adapter.loadMoreFail();
                    }
                    loaded = true;
                });
        subscriptions.add(subscription);
    }

    private void initAdapter() {
        videos = new ArrayList<>();
        adapter = new LiveHistoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // BaseQuickAdapter calls onLoadMoreRequested when the user scrolls to the end of
        // recyclerView.
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setOnItemClickListener(new LiveVideoItemListener(this));
        initialized = true;

    }

    private void initViews() {
        // Needs the arguments Bundle. Bundle.getLong gives 0 when "roomId" is missing.
        roomId = getArguments().getLong("roomId");
        recyclerView = rootView.findViewById(R.id.rv_live_videos);
        emptyView = rootView.findViewById(R.id.layout_nodata);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RvDividerDecoration itemDecoration = new RvDividerDecoration(getActivity(), R.color.c_ff_27);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        swipeRefresh = rootView.findViewById(R.id.swiperfresh_live);
        swipeRefresh.setOnRefreshListener(this);
        // Shows the indicator for the first load. onVideosLoaded or the page-1 error path turns it
        // off.
        swipeRefresh.setRefreshing(true);
        emptyView.setOnClickListener(emptyClickListener);
    }

    private View.OnClickListener emptyClickListener = new LiveVideosEmptyClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }


    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. A failed or invalid response lowers it again.
        page++;
        loadVideos();
    }

    private void onVideosLoaded(LiveHistoryList object) {
        if (object.code == 0) {
            LiveHistoryList.DataBean dataBean = object.data;
            // A missing data block or list skips all updates and falls through to the failure
            // handling below.
            if (dataBean == null || dataBean.video_list == null)
                ;
            else {
                if (page == 1) {
                    videos.clear();
                    emptyView.setVisibility(View.GONE);
                    // The placeholder is put back at the front after the clear, if the header is
                    // on and setLiveInfo has run.
                    if (liveHeaderShown && liveVideo != null)
                        videos.add(0, liveVideo);
                }
                videos.addAll(object.data.video_list);
                // Only the first non-empty response sets the default video, taken from the first
                // item of this response. videos[0] is marked as playing only if its liveStatus is
                // 0. When the placeholder (status 2) is in front, nothing is marked and liveId
                // stays -1.
                if (playCallback != null && !loaded && object.data.video_list.size() > 0) {
                    playCallback.setDefaultVideo(object.data.video_list.get(0).file_path);
                    if (videos.get(0).liveStatus == 0) {
                        videos.get(0).liveStatus = 1;
                        liveId = videos.get(0).id;
                        videos.get(0).no_showPlay = true;
                    }
                }
                // Passes the same list instance, so later in-place changes to videos reach the
                // adapter.
                adapter.setNewData(videos);
                // Each page-1 reload replaces the items, so the item whose id equals liveId is
                // marked again. The placeholder, with status 2, is skipped.
                if (page == 1 && videos.size() > 0) {
                    for (LiveHistoryList.DataBean.VideoListBean liveVideo : videos) {
                        if (liveVideo.liveStatus != 2) {
                            if (liveVideo.id == liveId) {
                                liveVideo.liveStatus = 1;
                                liveVideo.no_showPlay = true;
                            }
                        }

                    }
                }
                // With a pageSize of 10, a page of 6 ends paging through loadMoreEnd(true), which
                // hides the end footer, while a full page of 10 keeps load-more available.
                if (object.data.video_list.size() < pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
                loaded = true;
            }
        }
        // A later page that came back with a non-zero code or no list counts as a failure: the
        // page is stepped back and the adapter shows its retry state. Page 1 in that case only
        // stops the refresh indicator.
        if (page > 1 && (object.code != 0 || object.data == null || object.data.video_list == null)) {
            page--;
            adapter.loadMoreFail();
        }
        swipeRefresh.setRefreshing(false);
        if (page == 1)
        adapter.setEnableLoadMore(true);
    }
    @Override
    public void onRefresh() {
        // Load-more is paused while page 1 reloads, so both requests cannot change videos at the
        // same time.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadVideos();

    }

    /**
     * Only builds the placeholder from the room's new_icon. It appears when
     * setLiveHeaderShown(true) is called or a page-1 load runs with the header on.
     */
    public void setLiveInfo(LiveRoomInfo.DataBean.LiveRoomInfoBean object) {
        liveVideo = new LiveHistoryList.DataBean.VideoListBean();
        liveVideo.liveStatus = 2;
        liveVideo.no_showPlay = true;
        liveVideo.snapshot = object.new_icon;
    }

    public void setLiveHeaderShown(boolean b) {
        // The flag is stored before the early returns, so a page-1 load that runs later still
        // honours it.
        this.liveHeaderShown = b;
        if (liveVideo == null)
            return;
        if (initialized == false)
            return;
        if (b) {
            // The liveStatus 2 check stops a second placeholder from being added, and stops a real
            // video from being removed, when the flag is set twice.
            if (videos.size() > 0 && videos.get(0).liveStatus != 2) {
                videos.add(0, liveVideo);
            }
        } else {
            if (videos.size() > 0 && videos.get(0).liveStatus == 2) {
                videos.remove(videos.get(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setPlayCallback(VideoPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Supplied by the host through setPlayCallback. setDefaultVideo is called from onVideosLoaded.
     */
    public interface VideoPlayCallback {
        boolean isPlaying();

        boolean playVideo(String videoPath);

        boolean setDefaultVideo(String videoPath);
    }
}
