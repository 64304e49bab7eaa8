package com.lanlenix.api;

import app.api.EntityCallback;
import app.network.ApiCallback;

/**
 * A page of news of a category path ("现货/all/0?page_limit=20"), cached copy first when an
 * EntityCallback is given.
 */
public class InformationApi {

    public static void loadList(ApiCallback callback, String path, EntityCallback entityCallback) {
        InfoRequests.getNewsList(callback, app.network.ApiConfig.newsUrl + path, entityCallback);
    }
}
