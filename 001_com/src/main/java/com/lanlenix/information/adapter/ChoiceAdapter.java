/*
 * Binds news-list rows with a title and a "first item | block | MM-dd" line built from the news
 * bean.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.news.ZoneNewsListResult;

import java.util.Date;

import datetime.DateUtils;

public class ChoiceAdapter extends BaseQuickAdapter<ZoneNewsListResult.DataBean.NewsListBean,BaseViewHolder>{
    public ChoiceAdapter() {
        super(R.layout.item_choice);
    }

    @Override
    public void convert(BaseViewHolder holper, ZoneNewsListResult.DataBean.NewsListBean item) {
        TextView titleView = holper.getView(R.id.source_text);
        // The selected state is set on each bind, so a recycled row carries the current item's
        // read flag rather than a previous one's.
        titleView.setSelected(item.isNewsReaded);
        holper.setText(R.id.source_text, item.title);
        // pub_time is multiplied by 1000L to go from seconds to milliseconds in long arithmetic.
        holper.setText(R.id.des,item.first_item_name+"  |  "+item.block_name+"  |  "+ DateUtils.formatDate("MM-dd", new Date(item.pub_time * 1000L)));
    }

}
