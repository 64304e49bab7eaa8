package com.lanlenix.ui.adapter;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.MessageList;

import java.util.List;

import app.ui.list.MessageListAdapter;

/**
 * The system messages of one type (an index into Constants.MESSAGE_TYPES); messages must be an
 * ArrayList (MessageListAdapter shares it).
 */
public class SystemMessageAdapter extends MessageListAdapter {

    public final int messageType;

    public SystemMessageAdapter(List<MessageList.Message_list> messages, int messageType, BaseActivity activity) {
        super(messages, activity);
        this.messageType = messageType;
    }
}
