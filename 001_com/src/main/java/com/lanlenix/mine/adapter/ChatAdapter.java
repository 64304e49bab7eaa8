/*
 * A list adapter over a caller-owned list of chat items that reads the list live, so the caller
 * adds items and notifies the adapter. Each row reuses a recycled view when one is offered and
 * only resets its text and alignment.
 */
package com.lanlenix.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.ChatItemBean;

import java.util.List;

/**
 * The feedback chat's rows: the app's messages (type 0) on the left, the user's (type 1) on the
 * right.
 */
public class ChatAdapter extends BaseAdapter {
    public final List<ChatItemBean> items;
    public final Context context;

    public ChatAdapter(List<ChatItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_chat, parent, false);
        }
        ChatItemBean item = getItem(position);
        TextView text = convertView.findViewById(R.id.tv_chat_text);
        text.setText(item.getText());
        ((LinearLayout) convertView).setGravity(item.getType() == 1 ? Gravity.END : Gravity.START);
        return convertView;
    }
}
