/*
 * Binds each GaldeRenMessBase to a galderen_message_item row showing the name, message text,
 * formatted time, unread badge and avatar loaded with Glide. The row's delete view reports its
 * position to the OnItemDeleteListener; the adapter removes nothing itself, so taking the item out
 * of messages and refreshing is left to the listener.
 */
package com.lanlenix.found.adapter.galdeRen;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;

import java.util.List;

/**
 * The trade-talk conversations: the other user, the last message, its time and the unread count;
 * the swiped-out delete button reports the row.
 */
public class MessageListAdapter extends BaseAdapter {

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public final List<GaldeRenMessBase> messages;
    public final Context context;
    public OnItemDeleteListener deleteListener;

    public MessageListAdapter(List<GaldeRenMessBase> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message's userId rather than its position.
        return messages.get(position).userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.galderen_message_item, parent, false);
        // A time of 0 or less shows an empty label; otherwise the nanoseconds are divided by
        // 1,000,000, e.g. 5,000,000,000 ns becomes 5,000 ms since the epoch, and formatted as
        // month-day hour:minute in the device's time zone.
        GaldeRenMessBase message = messages.get(position);
        ((TextView) row.findViewById(R.id.tv_message_name)).setText(message.userName);
        ((TextView) row.findViewById(R.id.tv_message_content)).setText(message.message);
        // msg_time is in nanoseconds.
        ((TextView) row.findViewById(R.id.tv_message_time)).setText(message.time > 0
                ? DateFormat.format("MM-dd HH:mm", message.time / 1000000L) : "");
        TextView unread = row.findViewById(R.id.tv_message_unread);
        // Counts above 99 show as "99+", so 150 shows "99+" and 7 shows "7".
        unread.setText(message.num > 99 ? "99+" : String.valueOf(message.num));
        // A count of 0 or less hides the badge.
        unread.setVisibility(message.num > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(message.userImage).placeholder(R.mipmap.galderen_personal)
                .into((ImageView) row.findViewById(R.id.iv_message_avatar));
        // Set again on every bind, so a recycled row reports the position it now shows, not the
        // one it was created for.
        row.findViewById(R.id.tv_message_delete).setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onItemDelete(position);
            }
        });
        return row;
    }
}
