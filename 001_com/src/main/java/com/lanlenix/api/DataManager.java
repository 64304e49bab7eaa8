package com.lanlenix.api;

import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.found.galderen.Msg;

import java.util.Arrays;
import java.util.List;

import app.network.WebSocketManager;

/**
 * The quote screens' view of the sockets (WebSocketManager): which instruments' quotes a screen
 * follows, and the live room's socket.
 */
public class DataManager {

    private static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private static WebSocketManager socket() {
        return WebSocketManager.getInstance();
    }

    public void init() {
        socket().connectQuotation();
    }

    public void onVisible() {
        socket().connectQuotation();
    }

    public void update() {
        socket().connectQuotation();
    }

    /** Stops following any instrument's quote. */
    public void reset() {
        socket().unsubscribeAll(WsSubscribe.CURRENT);
    }

    /** Follows the quotes of these instruments only. */
    public void setIds(List<String> ids) {
        reset();
        socket().subscribe(WsSubscribe.CURRENT, ids);
        socket().connectQuotation();
    }

    public void subscribe(String... ids) {
        setIds(Arrays.asList(ids));
    }

    public void subscribeQuotes(String... ids) {
        subscribe(ids);
    }

    public void subscribeInstruments(String[] ids) {
        subscribe(ids);
    }

    public void subscribeInstrument(String id) {
        subscribe(id);
    }

    public void setInstrumentPair(String left, String right) {
        subscribe(left, right);
    }

    /** Premium quotes, by "premiumId_instrumentId". */
    public void subscribePremium(String id) {
        subscribe(id);
    }

    public void subscribeSpot(String productId) {
        socket().unsubscribeAll(WsSubscribe.SPOTTRADE);
        socket().subscribe(WsSubscribe.SPOTTRADE, Arrays.asList(productId));
        socket().connectQuotation();
    }

    // The live room's socket.
    public void connect() {
        socket().connect();
    }

    public void disconnect() {
        socket().disconnect();
    }

    public void send(String msg) {
        socket().send(msg);
    }

    public rx.Observable<String> observeMessages() {
        return socket().observeMessages();
    }

    /** The user's chat messages from the message socket. */
    public rx.Observable<Msg> observeMsgs() {
        return socket().getMessageSubjectStream();
    }
}
