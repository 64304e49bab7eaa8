package com.lanlenix.net.api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.galderen.BossMsg;
import com.lanlenix.model.found.galderen.SendBossMsgResult;

import api.MsgApi;
import rx.Observable;

/**
 * The one-to-one chat of the message center (api.MsgApi under the chat screen's names).
 */
public class BossChatService {

    /** Marks the messages from the user as read. */
    public static Observable<BaseEntity> clearUnread(int userId) {
        return MsgApi.markSenderRead(userId);
    }

    public static Observable<BaseEntity> ackMsg(long msgId) {
        return MsgApi.markMessageRead(msgId);
    }

    /** number messages with the user older than msgTime (0: the latest). */
    public static Observable<BossMsg> getMsgs(int number, int userId, long msgTime) {
        return MsgApi.fetchChatInfo(number, userId, msgTime);
    }

    public static Observable<SendBossMsgResult> sendMsg(int userId, String localId, String content, boolean isFirstSubType) {
        return MsgApi.sendPersonalMessage(userId, localId, content, isFirstSubType);
    }
}
