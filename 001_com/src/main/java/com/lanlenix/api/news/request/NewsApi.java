package com.lanlenix.api.news.request;

import rx.Observable;

/**
 * A page of news of a type and metal in a time range, each reply with its body (a
 * Newscenter.GetNewsListReply) and whether it came from the cache.
 */
public class NewsApi {

    public static class Reply {
        public Object body;
        public boolean isCache;
    }

    public static Observable<Reply> getNewsList(int limit, int page, String type, String metal, long start, long end, boolean keepListState) {
        return api.NewsApi.getCachedNewsList(limit, page, type, metal, start, end, keepListState).map(response -> {
            Reply reply = new Reply();
            reply.body = response.data;
            reply.isCache = response.isCache;
            return reply;
        });
    }
}
