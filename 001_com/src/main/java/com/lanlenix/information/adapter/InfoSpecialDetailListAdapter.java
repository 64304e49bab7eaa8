/*
 * Binds news profile rows into a custom ProfileHolder: a relative-or-absolute date, a title, an
 * optional type label and an optional thumbnail. Thumbnails load through Glide with a placeholder,
 * and tapping a row opens InfoDetailActivity for that news id.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.proto.Newscenter;

import datetime.DateUtils;

public class InfoSpecialDetailListAdapter extends BaseQuickAdapter<Newscenter.NewsProfile, InfoSpecialDetailListAdapter.ProfileHolder> {
    public Context context;

    public InfoSpecialDetailListAdapter(Context context) {
        super(R.layout.item_info_special_detail_list);
        this.context = context;
    }

    @Override
    public void convert(ProfileHolder helper, Newscenter.NewsProfile item) {
        // The line and date views are made visible on every bind.
        helper.lineView.setVisibility(View.VISIBLE);
        helper.dateView.setVisibility(View.VISIBLE);
        helper.dateView.setText(DateUtils.formatTimeAgoOrDate(item.getPubDate()));
        helper.titleView.setText(item.getTitle());
        helper.typeView.setText(item.getTypeName());
        // An empty type name hides the label with GONE rather than leaving an empty box. equals is
        // called on the result, so getTypeName must not return null here.
        if (item.getTypeName().equals("")) {
            helper.typeView.setVisibility(View.GONE);
        } else {
            helper.typeView.setVisibility(View.VISIBLE);
        }
        // After a load, the thumbnail URL is stored as a view tag under R.id.iv. If a recycled
        // view already carries the same URL, the Glide request is skipped and the view is only
        // made visible. A null or empty URL hides the image.
        if (item.getThumb() == null || item.getThumb().equals("")) {
            helper.thumbView.setVisibility(View.GONE);
        } else if (item.getThumb().equals(helper.thumbView.getTag(R.id.iv))) {
            helper.thumbView.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(item.getThumb()).placeholder(R.mipmap.information_default).into(helper.thumbView);
            helper.thumbView.setTag(R.id.iv, item.getThumb());
            helper.thumbView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind, so a tap opens the item currently shown in this row
        // and not an earlier one.
        helper.itemLayout.setOnClickListener(v -> {
            openDetail(item, v);
        });
    }

    private void openDetail(Newscenter.NewsProfile item, View view) {
        InfoDetailActivity.start(context, item.getNewsId());
    }

    /**
     * Looks up the row's views once, when the holder is created, so convert can use the fields
     * directly.
     */
    public class ProfileHolder extends BaseViewHolder {

        public TextView headerView, titleView, typeView, dateView;
        public ImageView thumbView;
        public View lineView;
        public LinearLayout itemLayout;

        public ProfileHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line_view);
            headerView = view.findViewById(R.id.tv_timePeriod);
            titleView = view.findViewById(R.id.title_0bd1);
            typeView = view.findViewById(R.id.type_view);
            dateView = view.findViewById(R.id.date_view_0bd0);
            thumbView = view.findViewById(R.id.iv_information_fg_lv);
            itemLayout = view.findViewById(R.id.llContent);
        }
    }
}
