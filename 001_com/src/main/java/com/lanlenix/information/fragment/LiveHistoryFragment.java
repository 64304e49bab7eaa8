/*
 * Shows a topic's past videos in a two-column grid, fetched from QuoteLiveApi.fetchLiveHistory ten
 * at a time. Pull-to-refresh, refresh() and a tap on the empty view reload the current or first
 * page, and the adapter's load-more hook increments pageNo before fetching. handleData merges each
 * page into videoList and, on the first response, asks PlayCallback whether the first video can
 * play. It also keeps the current item marked across reloads through lastPlayingId. Item taps ask
 * PlayCallback whether the chosen address can play, using the paidLive and purchased flags set by
 * the host.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.information.adapter.BusinessLiveHistoryAdapter;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.swipeRefresh.SimpleSwipeRefreshLayout;

import api.QuoteLiveApi;

import app.api.LiveApi;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.subscriptions.CompositeSubscription;

/**
 * 历史视频
 */

public class LiveHistoryFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private SimpleSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View backToTopView;
    private BusinessLiveHistoryAdapter adapter;
    /**
     * 1-based page. It is reset to 1 for a full reload, and loadData, onLoadError and handleData
     * all branch on whether it is 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private long topicId;
    private GridLayoutManager layoutManager;
    /**
     * Set after the first response or error. Until then handleData treats the first video as the
     * current one.
     */
    private boolean loadedOnce;
    private List<LiveHistoryList.DataBean.VideoListBean> videoList;
    /**
     * Id of the video marked as current, where -1 means none yet. It is reapplied on page-one
     * reloads so the mark survives a refresh.
     */
    private long lastPlayingId = -1;
    /**
     * Keeps refresh() from touching the adapter before onCreateView has built it.
     */
    private boolean adapterReady;
    private LiveHistoryList.DataBean.VideoListBean headerVideo;
    private boolean hasHeader;
    private PlayCallback playCallback;
    private boolean paidLive;
    private boolean purchased;


    public LiveHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_live_history, container, false);
        initViews();
        initAdapter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onLoadMoreRequested() {
        pageNo++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during a pull refresh. handleData or onLoadError turn it back
        // on once page one has answered.
        adapter.setEnableLoadMore(false);
        pageNo = 1;
        loadData();
    }

    public void refresh() {
        if (adapterReady) {
            pageNo = 1;
            loadData();
        }
    }

    private void loadData() {
        // Only a first-page load shows the spinner; later pages use the adapter's load-more
        // footer.
        if (pageNo == 1) {
            refreshLayout.setRefreshing(true);
        }

        rx.Subscription s = QuoteLiveApi.fetchLiveHistory(topicId, pageNo, pageSize)
                .subscribe(this::onLoadSuccess, this::onLoadError);
        // Kept in subscriptions so onDestroy can cancel requests still in flight.
        subscriptions.add(s);
    }

    private void onLoadSuccess(LiveHistoryList d) {
        handleData(d);
    }

    /**
     * A failed first page shows the empty view, whose tap reloads. A failed later page goes to the
     * adapter's load-more failure state. Either way loadedOnce is set, so later responses no
     * longer select a first video.
     */
    private void onLoadError(Throwable e) {
        if (pageNo == 1) {
            adapter.setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.loadMoreFail();
        }
        loadedOnce = true;
    }

    private void initAdapter() {
        videoList = new ArrayList<LiveHistoryList.DataBean.VideoListBean>();
        adapter = new BusinessLiveHistoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the item already marked as playing does nothing.
                if (LiveHistoryFragment.this.adapter.getData().get(position).isPlay) {
                    return;
                }
                // In a paid room without a purchase, only a toast is shown and no state changes.
                if (paidLive && !purchased) {

                    ToastUtils.show("本直播间为付费直播间，请购买后收看");
                    return;
                }
                // Every play flag is cleared first, so at most the tapped item is marked
                // afterwards.
                for (int i = 0; i < LiveHistoryFragment.this.adapter.getData().size(); i++) {
                    LiveHistoryFragment.this.adapter.getData().get(i).isPlay = false;
                }
                LiveHistoryList.DataBean.VideoListBean bean = LiveHistoryFragment.this.adapter.getData().get(position);
                // The click is recorded before it is known whether playback succeeds. The reply is
                // ignored through an empty subscriber.
                LiveApi.recordVideoClick(bean.id).subscribe(RxSchedulers.emptySubscriber());
                // With a purchase the preview_address is checked, otherwise file_path. The
                // callback's answer becomes the item's isPlay flag.
                if (purchased) {
                    bean.isPlay = playCallback.checkPlayable(bean.preview_address);
                } else {
                    bean.isPlay = playCallback.checkPlayable(bean.file_path);
                }
                // When playback is refused, labels and lastPlayingId stay as they were.
                if (playCallback != null && !bean.isPlay) {
                    return;
                }

                // label_json_str is parsed as a JSON array of VideoLabel. An empty string means
                // there are no labels to apply.
                if (!bean.label_json_str.equals("")) {
                    playCallback.applyLabels(new Gson().fromJson(bean.label_json_str, new TypeToken<ArrayList<LiveHistoryList.VideoLabel>>() {
                    }.getType()));
                }
                // Remembered so that a later page-one reload marks this video again.
                lastPlayingId = videoList.get(position).id;
                LiveHistoryFragment.this.adapter.notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible position passes 2. At
                // position 3 it shows; at 2 it hides.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {

                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
        backToTopView.setOnClickListener(
                view -> scrollToTop(view)
        );
        adapterReady = true;
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    private void initViews() {
        // Needs a "topicId" long in the arguments, so the fragment must be created with arguments
        // set.
        topicId = getArguments().getLong("topicId");
        recyclerView = rootView.findViewById(R.id.rv);
        emptyView = rootView.findViewById(R.id.empty);
        backToTopView = rootView.findViewById(R.id.img_backToTop);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        DividerDecoration d = new DividerDecoration(getActivity(), RecyclerView.VERTICAL, getResources().getDimensionPixelSize(R.dimen.tran_divider_8));
        recyclerView.addItemDecoration(d);
        // This layoutManager is installed last, so the scroll listener's
        // findFirstVisibleItemPosition reads the grid actually in use.
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(emptyClickListener);
    }

    void handleData(LiveHistoryList liveHistoryList) {

        // A reply with a non-zero code or no video list changes no data. It still stops the
        // spinner and, on page one, turns load-more back on.
        if (liveHistoryList.code == 0 && liveHistoryList.data != null && liveHistoryList.data.video_list != null) {
            // Page one replaces the list, starting with headerVideo when a header is enabled and
            // set.
            if (pageNo == 1) {
                videoList.clear();
                if (hasHeader && headerVideo != null) {
                    videoList.add(0, headerVideo);
                }
            }

            videoList.addAll(liveHistoryList.data.video_list);
            // Only the first handled response that has videos, and only with a PlayCallback, picks
            // the first video and applies its labels.
            if (playCallback != null && !loadedOnce && liveHistoryList.data.video_list.size() > 0) {
                if (!liveHistoryList.data.video_list.get(0).label_json_str.equals("")) {
                    playCallback.applyLabels(new Gson().fromJson(liveHistoryList.data.video_list.get(0).label_json_str, new TypeToken<ArrayList<LiveHistoryList.VideoLabel>>() {
                    }.getType()));

                }
                // Paid and purchased rooms check preview_address, otherwise file_path. This path
                // uses canPlay where taps use checkPlayable.
                if (paidLive && purchased) {

                    videoList.get(0).isPlay = playCallback.canPlay(liveHistoryList.data.video_list.get(0).preview_address);
                } else {
                    videoList.get(0).isPlay = playCallback.canPlay(liveHistoryList.data.video_list.get(0).file_path);
                }

                // The first video is marked current only when its liveStatus is 0. Its id then
                // becomes lastPlayingId for later reloads.
                if (videoList.get(0).liveStatus == 0) {
                    videoList.get(0).liveStatus = 1;
                    lastPlayingId = videoList.get(0).id;
                    videoList.get(0).no_showPlay = true;
                }
            }

            adapter.setNewData(videoList);

            // After a page-one reload, the item whose id matches lastPlayingId is marked current
            // again, unless its liveStatus is 2.
            if (pageNo == 1 && videoList.size() > 0) {
                for (LiveHistoryList.DataBean.VideoListBean bean : videoList) {
                    if (bean.liveStatus != 2) {
                        if (bean.id == lastPlayingId) {
                            bean.liveStatus = 1;
                            bean.no_showPlay = true;
                        }
                    }
                }
            }

            // A short page ends paging. With pageSize 10, a page of 7 calls loadMoreEnd, while a
            // page of 10 allows another request.
            if (liveHistoryList.data.video_list.size() < pageSize) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            adapter.notifyDataSetChanged();
            loadedOnce = true;
        }
        refreshLayout.setRefreshing(false);
        if (pageNo == 1) {
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * Hides the empty view and requests the current pageNo again, which is page one after a failed
     * first page.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emptyView.setVisibility(View.GONE);
            loadData();
        }
    };

    public void setPaidLive(boolean paidLive) {
        this.paidLive = paidLive;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Implemented by the host player. canPlay and checkPlayable decide whether an address can
     * start, and their answer becomes the item's isPlay flag. applyLabels receives the parsed
     * labels.
     */
    public interface PlayCallback {
        boolean applyLabels(ArrayList<LiveHistoryList.VideoLabel> labels);

        boolean canPlay(String url);

        boolean checkPlayable(String url);
    }
}
