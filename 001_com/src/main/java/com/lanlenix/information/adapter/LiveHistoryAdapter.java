package com.lanlenix.information.adapter;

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
        super(2131493371);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holper, LiveHistoryList.DataBean.VideoListBean item) {
        holper.setText(2131299330,item.show_name);

        int liveStatus = item.liveStatus;
        // liveStatus 0 shows the duration, 1 shows "播放中", and any other value shows "直播". Each
        // case also sets its own badge background.
        if (liveStatus == 0){
            // duration shown as minutes'seconds"
            int during_time = item.video_during_time;
            // For example, 125 seconds shows as 2'5". Seconds are not zero-padded.
            holper.setText(2131299331,during_time/60 + "'" + during_time%60 + "\"");
            holper.setBackgroundRes(2131299331,2131231209);
        }else if (liveStatus == 1){
            holper.setText(2131299331,"播放中");
            holper.setBackgroundRes(2131299331,2131231182);
        }else {
            holper.setText(2131299331,"直播");
            holper.setBackgroundRes(2131299331,2131231181);
        }

        RoundImageView cover = holper.getView(2131297124);
        Glide.with(context).load(item.snapshot).placeholder(2131690318).centerCrop().into(cover);

    }

}
