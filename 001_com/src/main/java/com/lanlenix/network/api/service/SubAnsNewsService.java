package com.lanlenix.network.api.service;

import com.lanlenix.model.proto.Newscenter;

import api.NewsApi;
import rx.Observable;

/**
 * The news a user wrote, a page at a time.
 */
public class SubAnsNewsService {

    public static Observable<Newscenter.GetNewsAuthorInfoReply> getUserNews(int userId, int page, int pageSize) {
        return NewsApi.getAuthorInfo(userId, page, pageSize);
    }
}
