/*
 * Shows the live-history videos of one topic in a two-column grid with swipe refresh, load-more
 * paging and a back-to-top button. loadPage requests page and pageSize from LiveApi for the
 * topicId in the arguments, and bindVideos merges each reply into videos and hands them to the
 * adapter. The host supplies paid, purchased and a PlayChecker, which decides whether a video can
 * play both on item clicks and when the first item of the first reply is auto-played. onRefresh
 * and refresh() restart at page 1, while the adapter's load-more callback advances page.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.information.adapter.BusinessLiveHistoryAdapter;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.swipeRefresh.SimpleSwipeRefreshLayout;

import de.GridSpaceDecoration;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import app.api2.LiveApi;

import api.VideoApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

public class VideoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public View rootView;
    public RecyclerView recyclerView;
    public BusinessLiveHistoryAdapter adapter;
    public View emptyView;
    public View backToTopView;
    public GridLayoutManager layoutManager;


    public SimpleSwipeRefreshLayout refreshLayout;
    public int page = 1;
    public int pageSize = 10;
    public List<LiveHistoryList.DataBean.VideoListBean> videos;
    /**
     * Id of the item last started, kept so that a refreshed first page highlights it again; it is
     * -1 before any.
     */
    public long lastPlayingId = -1;
    public long topicId;
    /**
     * Set at the end of initList; refresh() does nothing before then.
     */
    public boolean initialized;
    public boolean paid;
    public boolean purchased;
    public PlayChecker playChecker;
    /**
     * Becomes true after the first reply or error, which stops the auto-play in bindVideos from
     * running again.
     */
    public boolean firstPageLoaded;
    /**
     * When set together with a pinnedVideo, that video is put back at the head of every first
     * page.
     */
    public boolean hasPinned;
    public LiveHistoryList.DataBean.VideoListBean pinnedVideo;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_video_list, container, false);
        // initViews must run first, since initList uses recyclerView, layoutManager and
        // backToTopView.
        initViews();
        initList();
        return rootView;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setPlayChecker(PlayChecker playChecker) {
        this.playChecker = playChecker;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onLoadMoreRequested() {
        page += 1;
        loadPage();
    }

    @Override
    public void onRefresh() {
        // Load-more stays disabled while page 1 loads and is re-enabled when bindVideos or
        // onLoadError handles that page.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadPage();
    }

    /**
     * Host callbacks: checkPlay is used for auto-play, checkPreview for clicks, and applyLabels
     * receives the labels parsed from an item's label_json_str; its result is not read here.
     */
    public interface PlayChecker {
        boolean checkPlay(String address);

        boolean checkPreview(String address);

        boolean applyLabels(ArrayList<LiveHistoryList.VideoLabel> videoLabels);
    }

    public void refresh() {
        if (initialized) {
            page = 1;
            loadPage();
        }
    }

    private void onVideosLoaded(LiveHistoryList result) {
        bindVideos(result);
    }

    private void onLoadError(Throwable error) {
        // A failed first page stops the spinner and shows the empty view, which retries when
        // tapped; a failed later page only marks load-more as failed.
        if (page == 1) {
            adapter.setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.loadMoreFail();
        }
        firstPageLoaded = true;
    }

    public final void loadPage() {
        // Only the first page shows the pull spinner; later pages rely on the adapter's load-more
        // footer.
        if (page == 1) refreshLayout.setRefreshing(true);
        Subscription subscription = LiveApi.getHistoryList(topicId, page, pageSize)
                .subscribe(this::onVideosLoaded, this::onLoadError);

        subscriptions.add(subscription);
    }

    public final void initList() {
        videos = new ArrayList<>();
        adapter = new BusinessLiveHistoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Tapping the item that is already playing does nothing.
                boolean isPlay = adapter.getData().get(position).isPlay;

                if (isPlay) {
                    return;
                }

                // For a paid room the user has not bought, this only shows a toast; nothing is
                // reported or played.
                if (paid && !purchased) {
                    ToastUtils.show("本直播间为付费直播间，请购买后收看");
                } else {
                    // Every play flag is cleared first, so at most the tapped item ends up marked
                    // as playing.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).isPlay = false;
                    }
                    LiveHistoryList.DataBean.VideoListBean item = adapter.getData().get(position);
                    // The play is reported with an empty subscriber outside subscriptions, so its
                    // result is ignored.
                    VideoApi.reportPlay(item.id).subscribe(RxSchedulers
                            .emptySubscriber());
                    // 检查是否有权限播放
                    boolean isPlayable;
                    // Purchased viewers are checked against preview_address, everyone else against
                    // file_path.
                    if (purchased) {
                        isPlayable = playChecker.checkPreview(item.preview_address);
                    } else {
                        isPlayable = playChecker.checkPreview(item.file_path);
                    }
                    item.isPlay = isPlayable;
                    // A rejected video stays marked as not playing, and its labels and
                    // lastPlayingId are left unchanged.
                    if (playChecker != null && !isPlayable) {
                        return;
                    }

                    // An empty label string skips parsing; otherwise Gson reads it as a JSON array
                    // of VideoLabel.
                    if (!item.label_json_str.equals("")) {
                        Gson gson = new Gson();
                        ArrayList<LiveHistoryList.VideoLabel> videoLabels = gson.fromJson(item.label_json_str, new
                                TypeToken<ArrayList<LiveHistoryList.VideoLabel>>() {
                                }.getType());
                        playChecker.applyLabels(videoLabels);
                    }
                    lastPlayingId = videos.get(position).id;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // When position 3 or later is at the top, the button shows; for positions 0 to 2
                // it is hidden.
                if (firstVisibleItem > 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        backToTopView.setOnClickListener(this::scrollToTop);

        initialized = true;
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    public final void initViews() {
        topicId = getArguments().getLong("topicId");
        recyclerView = rootView.findViewById(R.id.rv_video_list);
        emptyView = rootView.findViewById(R.id.tv_empty_view);
        backToTopView = rootView.findViewById(R.id.fav_up); //前往顶部
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        GridSpaceDecoration itemDeco = new GridSpaceDecoration(getActivity(), R.dimen.default_padding_14px);
        recyclerView.addItemDecoration(itemDeco);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = rootView.findViewById(R.id.srl_swipe_layout);
        refreshLayout.setOnRefreshListener(VideoListFragment.this);
        // emptyClickListener is a field set at construction, so it is already assigned by the time
        // this runs.
        emptyView.setOnClickListener(emptyClickListener);
    }

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emptyView.setVisibility(View.GONE);
            loadPage();
        }
    };

    public final void bindVideos(LiveHistoryList result) {
        // A reply with a non-zero code or without a video list leaves videos unchanged and only
        // stops the spinner; on page 1 it also re-enables load-more.
        if (result.code != 0 || result.data == null || result.data.video_list == null) {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                adapter.setEnableLoadMore(true);
            }
            return;
        }
        // A first page replaces the list and re-adds the pinned video at index 0, so it stays
        // ahead of the fetched items.
        if (page == 1) {
            videos.clear();
            if (hasPinned && pinnedVideo != null) {
                videos.add(0, pinnedVideo);
            }
        }
        videos.addAll(result.data.video_list);

        // 界面第一次加载时自动播放第一项
        if (playChecker != null && !firstPageLoaded && result.data.video_list.size() > 0) {
            if (!result.data.video_list.get(0).label_json_str.equals("")) {
                Gson gson = new Gson();
                ArrayList<LiveHistoryList.VideoLabel> videoLabels = gson.fromJson(result.data.video_list.get(0)
                        .label_json_str, new TypeToken<ArrayList<LiveHistoryList.VideoLabel>>() {
                }.getType());
                playChecker.applyLabels(videoLabels);
            }
            if (paid && purchased) {
                videos.get(0).isPlay = playChecker.checkPlay(result.data.video_list.get(0).preview_address);
            } else {
                videos.get(0).isPlay = playChecker.checkPlay(result.data.video_list.get(0).file_path);
            }
            // If the head item's liveStatus is 0, it becomes 1, is recorded as the last played
            // item and is flagged no_showPlay.
            if (videos.get(0).liveStatus == 0) {
                videos.get(0).liveStatus = 1;
                lastPlayingId = videos.get(0).id;
                videos.get(0).no_showPlay = true;
            }
        }


        adapter.setNewData(videos);

        // 控制刷新时高亮显示item
        if (page == 1 && videos.size() > 0) {
            for (LiveHistoryList.DataBean.VideoListBean video : videos) {
                // Re-applies the highlight after a refresh: with lastPlayingId 42, a new item 42
                // with liveStatus 0 becomes 1, while one with liveStatus 2 is left as it is.
                if ((video.liveStatus != 2) && video.id == lastPlayingId) {
                    video.liveStatus = 1;
                    video.no_showPlay = true;
                }
            }
        }


        //调用adapter.loadMoreEnd(boolean gone)，false:视图不消失,true:加载效果消失；
        if (result.data.video_list.size() < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            adapter.setEnableLoadMore(true);
        }
        firstPageLoaded = true;
    }
}
