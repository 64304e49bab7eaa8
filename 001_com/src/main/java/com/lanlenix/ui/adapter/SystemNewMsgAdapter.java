/*
 * Puts each question-and-answer message into a reused list row: the title, time and content texts,
 * with the title bold while msg_status is 0. The row's two action views are hidden.
 * ContextListAdapter holds the list and supplies getItem.
 */
package com.lanlenix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.SubansMessagesBean;

import java.util.List;

import base.ContextListAdapter;

/**
 * The new (question and answer) messages: title, time and content; unread ones in bold.
 */
public class SystemNewMsgAdapter extends ContextListAdapter<SubansMessagesBean.SubansMessageBeanList> {

    private final BaseActivity activity;

    public SystemNewMsgAdapter(List<SubansMessagesBean.SubansMessageBeanList> messages, BaseActivity activity) {
        super(messages, activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands, so every field below is set on each call; the
        // bold flag is set to false for read messages, so an earlier unread item's bold does not
        // carry over.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_message_type_item, parent, false);
        }
        SubansMessagesBean.SubansMessageBeanList msg = getItem(position);
        TextView title = convertView.findViewById(R.id.message_title);
        title.setText(msg.title);
        title.getPaint().setFakeBoldText(msg.msg_status == 0);
        ((TextView) convertView.findViewById(R.id.message_time)).setText(msg.msg_timeview);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(msg.msg_content);
        // The row layout has two action views, and this adapter hides both on every row.
        convertView.findViewById(R.id.action).setVisibility(View.GONE);
        convertView.findViewById(R.id.secondary_action).setVisibility(View.GONE);
        return convertView;
    }
}
