/*
 * Shows news profiles in the platform's two-line list row. The first line is the title, and the
 * second is the text DateUtils builds from the publication date. showAds is only stored, exactly
 * as it is given at construction.
 */
package com.lanlenix.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.proto.Newscenter;

import java.util.List;

import base.ContextListAdapter;
import datetime.DateUtils;

/**
 * A plain news list: each row shows the title and, below it, how long ago the news came out.
 */
public class NewsAdapter extends ContextListAdapter<Newscenter.NewsProfile> {
    public final boolean showAds;

    public NewsAdapter(List<Newscenter.NewsProfile> items, Context context, boolean showAds) {
        super(items, context);
        this.showAds = showAds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both lines are overwritten on every call, so nothing
        // carries over from the previous item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Newscenter.NewsProfile news = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(news.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.formatTimeAgoOrDate(news.getPubDate()));
        return view;
    }
}
