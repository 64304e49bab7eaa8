package com.lanlenix.api;

import com.lanlenix.model.WebScoket.WsSubscribe;

import java.util.Arrays;

import app.network.WebSocketManager;

/**
 * Follows the current quotes of instruments on the quote socket.
 */
public class QuoteSubscriber {

    private static final QuoteSubscriber instance = new QuoteSubscriber();

    public static QuoteSubscriber getInstance() {
        return instance;
    }

    public void subscribe(String[] instrumentIds) {
        WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT, Arrays.asList(instrumentIds));
    }
}
