package com.lanlenix.net.api;

import com.lanlenix.model.BaseEntity;

import api.MsgApi;
import rx.Observable;

/**
 * Marking a pushed message read (api.MsgApi).
 */
public class MessageApi {

    public static Observable<BaseEntity> markRead(long msgId) {
        return MsgApi.markMessageRead(msgId);
    }
}
