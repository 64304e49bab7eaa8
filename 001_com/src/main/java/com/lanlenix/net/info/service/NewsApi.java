package com.lanlenix.net.info.service;

import com.lanlenix.model.express.ExpressNewsList;

import app.api.NewsApi2;
import rx.Observable;

/**
 * The news the express can follow (the exclusive reports).
 */
public class NewsApi {

    public static Observable<ExpressNewsList> newsList() {
        return NewsApi2.fetchExclusiveReport();
    }
}
