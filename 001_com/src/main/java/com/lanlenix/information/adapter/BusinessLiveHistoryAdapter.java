package com.lanlenix.information.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.view.other.RoundImageView;

import java.util.Date;

import datetime.DateUtils;

/**
 * List of past videos. The row flagged isPlay gets the indicator and a different title color.
 */
public class BusinessLiveHistoryAdapter extends BaseQuickAdapter<LiveHistoryList.DataBean.VideoListBean,BaseViewHolder>{
    public Context context;
    public BusinessLiveHistoryAdapter(Context context) {
        super(2131493371);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holper, LiveHistoryList.DataBean.VideoListBean item) {
        holper.setText(2131299330,item.show_name);
        // created_time is in seconds and is scaled to milliseconds as a long before formatting.
        holper.setText(2131299333, DateUtils.formatDate("yyyy年MM月dd日",new Date(item.created_time*1000L)));
        holper.setText(2131299337,item.during_time);
        RoundImageView cover = holper.getView(2131297124);

        Glide.with(context).load(item.snapshot).centerCrop().into(cover);

        // Both branches set the indicator and the color, so a recycled row never keeps the playing
        // style.
        if (item.isPlay){
            holper.setVisible(2131298779,true);
            holper.setTextColor(2131299330, mContext.getResources().getColor(2131100684));
        }else {
            holper.setVisible(2131298779,false);
            holper.setTextColor(2131299330, mContext.getResources().getColor(2131099728));
        }
    }

}
