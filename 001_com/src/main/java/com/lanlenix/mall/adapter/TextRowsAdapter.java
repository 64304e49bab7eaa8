/*
 * Base for ListView and GridView text lists built on BaseAdapter. getView inflates
 * simple_list_item_1 only when there is no view to recycle, stores a ViewHolder in the view's tag,
 * and records which item the row is showing. refreshItem uses that stored position to update one
 * visible row's text without redrawing the whole list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One line of text a row for the shop's ListView and GridView lists; each row view carries its
 * ViewHolder as tag.
 */
public abstract class TextRowsAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items;

    public TextRowsAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public abstract String getText(T item);

    @Override
    public int getCount() {
        // A null items list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(android.R.id.text1);
            // The tag is how a recycled row gets its holder back without looking up the TextView
            // again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recorded on every bind because a recycled row now shows a different item.
        holder.position = position;
        holder.text.setText(getText(items.get(position)));
        return convertView;
    }

    /** Sets a visible row's text again from its item. */
    public void refreshItem(ViewHolder holder) {
        // A stale holder whose position is past the current count is skipped, so a list that has
        // shrunk does not go out of bounds.
        if (holder != null && holder.position < getCount()) holder.text.setText(getText(items.get(holder.position)));
    }

    public static class ViewHolder {
        public TextView text;
        public int position;
    }
}
