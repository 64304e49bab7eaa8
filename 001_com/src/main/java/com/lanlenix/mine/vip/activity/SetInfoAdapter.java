/*
 * Renders each row as a plain TextView built in code, with no layout inflation. The list reference
 * passed in is kept as is, so later changes to that list appear after notifyDataSetChanged, and
 * getCount follows its size.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.model.proto.Newscenter;

import java.util.List;

/**
 * List rows of the news sets recommended after a payment: each row shows the set's title and
 * description.
 */
public class SetInfoAdapter extends BaseAdapter {
    public final List<Newscenter.SetInfo> list;
    public final Context context;

    public SetInfoAdapter(List<Newscenter.SetInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Newscenter.SetInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the set's own id, not its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, and anything else is replaced by a
        // new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 12 dp to pixels, e.g. a density of 2.0 gives 24 px of padding on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        Newscenter.SetInfo item = getItem(position);
        view.setText(item.getTitle() + "\n" + item.getDescribe());
        return view;
    }
}
