package com.lanlenix.network;

import com.lanlenix.api.UserApi;
import com.lanlenix.model.BaseEntity;

import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;

/**
 * Entity requests by url: request(type, callback, url, entityCallback) GETs (cached copy first),
 * and with params it POSTs the form.
 */
public class HttpHelper extends UserApi {

    public static void request(Class<? extends BaseEntity> type, ApiCallback callback, String url, EntityCallback entityCallback, Map<String, String> params) {
        post(type, callback, url, entityCallback, params);
    }
}
