package com.lanlenix.information.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.news.ZoneNewsListResult;

import java.util.Date;

import datetime.DateUtils;

public class ChoiceAdapter extends BaseQuickAdapter<ZoneNewsListResult.DataBean.NewsListBean,BaseViewHolder>{
    public ChoiceAdapter() {
        super(2131493404);
    }

    @Override
    public void convert(BaseViewHolder holper, ZoneNewsListResult.DataBean.NewsListBean item) {
        TextView titleView = holper.getView(2131299786);
        titleView.setSelected(item.isNewsReaded);
        holper.setText(2131299786, item.title);
        // The subtitle joins the item name, the block name and the month-day of pub_time,
        // separated by "  |  ". pub_time is in seconds and is scaled as a long.
        holper.setText(2131299177,item.first_item_name+"  |  "+item.block_name+"  |  "+ DateUtils.formatDate("MM-dd", new Date(item.pub_time * 1000L)));
    }

}
