package com.lanlenix.net.api;

import com.lanlenix.model.found.galderen.SendBossMsgResult;

import api.DirectSellApi;
import rx.Observable;

/**
 * The card exchange, bid and post messages of the chat screen (api.DirectSellApi).
 */
public class BossMsgSender {

    public static Observable<SendBossMsgResult> replyCardExchange(int userId, String localId, long exchangeId, boolean isAgree) {
        return DirectSellApi.sendExchangeMessage(userId, localId, exchangeId, isAgree);
    }

    public static Observable<SendBossMsgResult> replyBid(int userId, String localId, long bidId, boolean isAgree) {
        return DirectSellApi.sendBidMessage(userId, localId, bidId, isAgree);
    }

    public static Observable<SendBossMsgResult> sendBid(int userId, String localId, String bidContent, long postId) {
        return DirectSellApi.sendPostComment(userId, localId, bidContent, postId);
    }

    public static Observable<SendBossMsgResult> sendPost(int userId, String localId, long postId) {
        return DirectSellApi.sendPostLike(userId, localId, postId);
    }
}
