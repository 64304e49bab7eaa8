package com.lanlenix.quotation.fragment.noland;

import com.lanlenix.api.NetworkCallBack;
import com.lanlenix.api.NetworkInfo;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import socket.SocketListener;

/** Quotation_details_current's hooks: a pushed quote of its instrument replaces the shown one, the request names
 * the reply's type, and its reply (the "error listener" is the request's result callback) fills the rows. */
class CurrentQuoteSocketListener implements SocketListener {
    private final Quotation_details_current fragment;

    CurrentQuoteSocketListener(Quotation_details_current fragment) { this.fragment = fragment; }

    @Override
    public void receive(String message) {
        if (fragment.instrumentId != null && message.contains(fragment.instrumentId)) {
            fragment.bean = fragment.gson.fromJson(message, Quotation_details_two_bean.class);
            fragment.refreshRows();
        }
    }
}

class CurrentQuoteResponseListener implements NetworkRequest.RequestCallback {
    CurrentQuoteResponseListener(Quotation_details_current fragment) { }

    @Override
    public String callBack(String message) {
        return Quotation_details_two_bean.class.getName();
    }
}

class CurrentQuoteErrorListener implements NetworkCallBack {
    private final Quotation_details_current fragment;

    CurrentQuoteErrorListener(Quotation_details_current fragment) { this.fragment = fragment; }

    @Override
    public void onSuccess(NetworkInfo msg) {
        fragment.bean = fragment.gson.fromJson(msg.body, Quotation_details_two_bean.class);
        fragment.refreshRows();
    }

    @Override
    public void onError(NetworkInfo msg) { }
}
