package com.lanlenix.found.adapter;

import android.content.Context;

import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;

import java.util.List;
import java.util.Map;

import app.express.ui.LiveMsgAdapter;

/**
 * The anchor's rows of a live room: read only, no delete button.
 */
public class LiveAnchorAdapter extends LiveMsgAdapter {

    public LiveAnchorAdapter(Context context, List<LiveMsgs.LiveMsg> messages,
                             Map<Integer, PublicUserInfos.PublicUserInfo> users) {
        super(context, messages, users, 0);
        setShowDeleteButton(false);
    }
}
