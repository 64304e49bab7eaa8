package com.lanlenix.net.api;

import com.android.volley.Request;
import com.lanlenix.model.found.AnchorInfoResult;
import com.lanlenix.model.found.galderen.SendBossMsgResult;

import api.NetRequest;
import api.QuoteLiveApi;
import rx.Observable;

/**
 * The quote live room parts of the chat screen: quoting a live message to its anchor, and the
 * anchor's info.
 */
public class LiveQuoteService {

    public static Observable<SendBossMsgResult> quoteLiveMsg(long msgId) {
        return QuoteLiveApi.sendChatToAnchor(msgId);
    }

    public static Observable<AnchorInfoResult> getAnchorInfo(int userId) {
        return Observable.create(new NetRequest<>(AnchorInfoResult.class, Request.Method.GET,
                QuoteLiveApi.quoteLiveUrl + "/anchor_info?user_id=" + userId, null));
    }
}
