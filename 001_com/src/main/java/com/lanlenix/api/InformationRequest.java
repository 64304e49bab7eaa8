package com.lanlenix.api;

import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;
import app.network.ApiConfig;

/**
 * The news of a special (topic), cached copy first when an EntityCallback is given.
 */
public class InformationRequest {

    public static void getSpecialList(ApiCallback callback, String specialId, EntityCallback entityCallback, Map<String, String> params) {
        InfoRequests.getNewsList(callback, ApiConfig.baseUrl + "/newscenter/specials/" + specialId + "/news", entityCallback);
    }
}
