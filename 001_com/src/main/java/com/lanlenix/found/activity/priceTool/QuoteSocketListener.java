/*
 * Parses each pushed message with Gson and, when its topic equals WsSubscribe.CURRENT, hands
 * publishdata to QuoteCallback.apply so each leg keeps its known trading flag.
 */
package com.lanlenix.found.activity.priceTool;

import com.google.gson.Gson;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;

import socket.SocketListener;

/** Pushed current quotes go to the rows holding their contract; other topics are ignored. */
class QuoteSocketListener implements SocketListener {
    private final PriceToolActivity activity;

    QuoteSocketListener(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receive(String message) {
        // Malformed JSON or a failure while applying is caught and that message is dropped, so one
        // bad push does not stop later ones.
        try {
            WebscoketQuoCurrnetBean push = new Gson().fromJson(message, WebscoketQuoCurrnetBean.class);
            if (push != null && WsSubscribe.CURRENT.equals(push.topic)) {
                QuoteCallback.apply(activity, push.publishdata, true);
            }
        } catch (RuntimeException ignored) {
        }
    }
}
