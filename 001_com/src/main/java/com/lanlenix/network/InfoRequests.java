package com.lanlenix.network;

import app.api.EntityCallback;
import app.network.ApiCallback;

/**
 * The news list request under the name the quote detail news tab uses.
 */
public class InfoRequests {

    public static void loadNewsList(ApiCallback callback, String url, EntityCallback entityCallback) {
        com.lanlenix.api.InfoRequests.getNewsList(callback, url, entityCallback);
    }
}
