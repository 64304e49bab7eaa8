package com.lanlenix.network.api.service;

import api.QaApi;
import rx.Observable;

/**
 * A user's questions (type "1") or answers (type "2"), each reply with its value (a
 * SubAnsHomepageListbean) and whether it came from the cache.
 */
public class SubAnsHomepageService {

    public static class Reply {
        public Object value;
        public boolean fromCache;
    }

    public static Observable<Reply> getHomepageList(String userId, String type, String offset, boolean showLoading) {
        return QaApi.getUserAnswers(userId, type, offset, showLoading).map(response -> {
            Reply reply = new Reply();
            reply.value = response.data;
            reply.fromCache = response.isCache;
            return reply;
        });
    }
}
