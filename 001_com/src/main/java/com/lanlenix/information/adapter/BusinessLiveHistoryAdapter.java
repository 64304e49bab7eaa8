/*
 * Binds past-video rows, each with a name, a creation date, a duration string and a cover image
 * loaded with Glide. The isPlay flag marks the row being played with a marker view and a different
 * title color.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.information.LiveHistoryList;
import com.lanlenix.view.other.RoundImageView;

import java.util.Date;

import datetime.DateUtils;

public class BusinessLiveHistoryAdapter extends BaseQuickAdapter<LiveHistoryList.DataBean.VideoListBean,BaseViewHolder>{
    public Context context;
    public BusinessLiveHistoryAdapter(Context context) {
        super(R.layout.item_business_live_history);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holper, LiveHistoryList.DataBean.VideoListBean item) {
        holper.setText(R.id.text_0c02,item.show_name);
        // created_time is in seconds, and the 1000L factor turns it into milliseconds in long
        // arithmetic before it is formatted with the year-month-day pattern.
        holper.setText(R.id.text_0c05, DateUtils.formatDate("yyyy年MM月dd日",new Date(item.created_time*1000L)));
        holper.setText(R.id.time_view_0c09,item.during_time);
        RoundImageView cover = holper.getView(R.id.iv_live_bg);

        Glide.with(context).load(item.snapshot).centerCrop().into(cover);

        // Both branches set the marker and the color, so a recycled row drops the playing state.
        // setVisible(false) makes the marker INVISIBLE, which keeps its space in the layout.
        if (item.isPlay){
            holper.setVisible(R.id.view_09db,true);
            holper.setTextColor(R.id.text_0c02, mContext.getResources().getColor(R.color.point_red));
        }else {
            holper.setVisible(R.id.view_09db,false);
            holper.setTextColor(R.id.text_0c02, mContext.getResources().getColor(R.color.c_273249));
        }
    }

}
