/*
 * Handles a tap on the past-videos list. The tapped video is played through the fragment's
 * callback, and the row marks change only if that callback accepted playback.
 */
package com.lanlenix.information.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.information.LiveHistoryList;

/**
 * Plays the tapped past video and marks it as the current one (the live entry, status 2, is not a video).
 */
class LiveVideoItemListener implements BaseQuickAdapter.OnItemClickListener {

    private final LiveVideosFragment fragment;

    LiveVideoItemListener(LiveVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveHistoryList.DataBean.VideoListBean item = fragment.videos.get(position);
        // playVideo runs only when the row is not the live entry and a callback exists. If it
        // returns false, every mark stays unchanged.
        if (item.liveStatus == 2 || fragment.playCallback == null || !fragment.playCallback.playVideo(item.file_path)) {
            return;
        }
        // Every row currently marked 1 is reset, so the tapped row is the only one left marked 1.
        for (LiveHistoryList.DataBean.VideoListBean video : fragment.videos) {
            if (video.liveStatus == 1) {
                video.liveStatus = 0;
                video.no_showPlay = false;
            }
        }
        item.liveStatus = 1;
        item.no_showPlay = true;
        fragment.liveId = item.id;
        adapter.notifyDataSetChanged();
    }
}
