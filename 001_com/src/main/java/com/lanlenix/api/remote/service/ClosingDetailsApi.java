package com.lanlenix.api.remote.service;

import rx.Observable;

/**
 * The import margin (jgjc) config, each reply with its parsed result (a JgjcInfo).
 */
public class ClosingDetailsApi {

    public static class Reply {
        public Object result;
        public boolean isCache;
    }

    public static Observable<Reply> getJgjcInfo(boolean needCache) {
        return com.lanlenix.api.client.quotation.ClosingDetailsApi.getJgjcInfo(needCache).map(response -> {
            Reply reply = new Reply();
            reply.result = response.data;
            reply.isCache = response.isCache;
            return reply;
        });
    }
}
