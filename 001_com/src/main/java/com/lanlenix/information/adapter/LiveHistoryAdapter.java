/*
 * Binds video rows with a name, a status badge and a cover loaded with Glide. liveStatus picks the
 * badge. 0 shows the video length on a replay background, 1 shows a playing label and background,
 * and any other value shows a live label and background.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.view.other.RoundImageView;

public class LiveHistoryAdapter extends BaseQuickAdapter<LiveHistoryList.DataBean.VideoListBean,BaseViewHolder>{
    public Context context;
    protected LiveHistoryAdapter(){
        super(0);
    }
    /** Rows in the past-video row layout that BusinessLiveHistoryAdapter uses too. */
    public LiveHistoryAdapter(Context context){
        super(R.layout.item_business_live_history);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holper, LiveHistoryList.DataBean.VideoListBean item) {
        holper.setText(R.id.text_0c02,item.show_name);

        // Every branch sets both the text and the background, so a recycled badge never keeps a
        // previous video's state.
        int liveStatus = item.liveStatus;
        if (liveStatus == 0){
            // duration shown as minutes'seconds"
            int during_time = item.video_during_time;
            // Integer division gives whole minutes and the remainder gives seconds, without
            // padding: 125 seconds shows 2'5" and 60 shows 1'0".
            holper.setText(R.id.text_0c03,during_time/60 + "'" + during_time%60 + "\"");
            holper.setBackgroundRes(R.id.text_0c03,R.drawable.bg_live_replay);
        }else if (liveStatus == 1){
            holper.setText(R.id.text_0c03,"播放中");
            holper.setBackgroundRes(R.id.text_0c03,R.drawable.bg_live_playing);
        }else {
            holper.setText(R.id.text_0c03,"直播");
            holper.setBackgroundRes(R.id.text_0c03,R.drawable.bg_live_on);
        }

        RoundImageView cover = holper.getView(R.id.iv_live_bg);
        // The placeholder shows while the snapshot loads, and the image is center-cropped into the
        // rounded view.
        Glide.with(context).load(item.snapshot).placeholder(R.mipmap.smm_newsdetault).centerCrop().into(cover);

    }

}
