package com.lanlenix.mine.fragment;

import android.view.View;
import android.widget.AdapterView;

/** A tapped message of SystemNewMsgFragment counts as read (msg_status 1); the footer row is no message. */
class NewMsgItemClickListener implements AdapterView.OnItemClickListener {
    private final SystemNewMsgFragment fragment;

    NewMsgItemClickListener(SystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= fragment.messages.size()) return;
        fragment.messages.get(position).msg_status = 1;
        fragment.adapter.notifyDataSetChanged();
    }
}
