package com.lanlenix.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.information.FocusNewsData;

import java.util.List;

import base.ContextListAdapter;
import datetime.DateUtils;

/**
 * The focus list: news (its title and age, greyed once read), answers and adverts in one list.
 */
public class FocusNewsAdapter extends ContextListAdapter<FocusNewsData> {

    public FocusNewsAdapter(List<FocusNewsData> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = view.findViewById(android.R.id.text1);
        TextView detail = view.findViewById(android.R.id.text2);
        FocusNewsData item = getItem(position);
        title.setEnabled(!item.isNewsReaded);
        if (item.type == FocusNewsData.TYPE_NEWS) {
            title.setText(item.newsProfile.getTitle());
            detail.setText(DateUtils.formatTimeAgoOrDate(item.newsProfile.getPubDate()));
        } else if (item.type == FocusNewsData.TYPE_AD) {
            title.setText(item.ad.name);
            detail.setText(item.ad.description);
        } else {
            title.setText(item.ans.title);
            detail.setText("");
        }
        return view;
    }
}
