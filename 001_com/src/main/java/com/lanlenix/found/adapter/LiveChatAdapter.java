package com.lanlenix.found.adapter;

import android.content.Context;

import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;

import java.util.List;
import java.util.Map;

import app.express.ui.LiveMsgAdapter;

/**
 * Chat rows of a live room; the own messages are told apart by selfUid.
 */
public class LiveChatAdapter extends LiveMsgAdapter {

    public LiveChatAdapter(Context context, List<LiveMsgs.LiveMsg> messages,
                           Map<Integer, PublicUserInfos.PublicUserInfo> users, int selfUid) {
        super(context, messages, users, selfUid);
    }

    public void setSelfUid(int selfUid) {
        setCurrentUid(selfUid);
    }
}
