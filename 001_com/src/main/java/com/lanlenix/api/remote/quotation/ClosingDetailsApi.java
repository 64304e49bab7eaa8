package com.lanlenix.api.remote.quotation;

import app.api.QuotationApi;
import rx.Observable;

/**
 * The current quotes of comma-joined instruments, each reply with its body (a
 * Quotation_details_two_bean) and whether it came from the cache.
 */
public class ClosingDetailsApi {

    public static class Reply {
        public Object body;
        public boolean isCache;
    }

    public static Observable<Reply> fetchQuotations(String instrumentIds, boolean needCache) {
        return QuotationApi.getInstrumentDetails(instrumentIds, needCache).map(response -> {
            Reply reply = new Reply();
            reply.body = response.data;
            reply.isCache = response.isCache;
            return reply;
        });
    }
}
