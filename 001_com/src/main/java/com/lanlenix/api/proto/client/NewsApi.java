package com.lanlenix.api.proto.client;

import com.lanlenix.model.proto.Newscenter;

import app.api.NewsApi2;
import rx.Observable;

/**
 * News search by keyword; each reply comes as a pair: a, whether it is the last page; b, the reply.
 */
public class NewsApi {

    public static class Pair {
        public boolean a;
        public Newscenter.NewsKeywordsSearchReply b;
    }

    public static Observable<Pair> searchNews(int pageLimit, int pageNumber, String keywords, boolean firstPage) {
        return NewsApi2.searchNewsWithType(pageLimit, pageNumber, keywords, 4, "0", 1).map(reply -> {
            Pair pair = new Pair();
            pair.b = reply;
            pair.a = reply.getData() == null || reply.getData().getNewsListCount() < pageLimit;
            return pair;
        });
    }
}
