/*
 * Sends news requests through the shared network helper. Category titles and list pages go through
 * fetchWithCache, which gets the EntityCallback's onLoaded as its cache handler, while a single
 * article is a plain GET. All requests are tagged with the app name.
 */
package com.lanlenix.api;

import com.lanlenix.model.information.InfoDetailsBean;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.Information_title_bean;

import java.util.HashMap;

import app.api.EntityCallback;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.CachedRequests;
import app.network.NetworkHelper;
import com.android.volley.Request;

/**
 * News requests of the news screens; list pages hand their cached copy to the EntityCallback
 * first.
 */
public class InfoRequests extends NetworkHelper {

    /** The metal titles of the news categories, by url. */
    public static void request(ApiCallback callback, String url, EntityCallback entityCallback) {
        // A null entityCallback becomes a null cache handler, so only the network reply is
        // delivered. Otherwise the method reference forwards the cached entity.
        CachedRequests.fetchWithCache(Information_title_bean.class, Request.Method.GET, ApiConfig.appName, url, callback,
                entityCallback == null ? null : entityCallback::onLoaded);
    }

    /** One news article, by url. */
    public static void request(ApiCallback callback, String url) {
        // Sends an empty parameter map and parses the article as InfoDetailsBean.
        sendStringRequest(InfoDetailsBean.class, Request.Method.GET, ApiConfig.appName, url, new HashMap<>(), callback);
    }

    public static void getNewsList(ApiCallback callback, String url, EntityCallback entityCallback) {
        CachedRequests.fetchWithCache(Information_main_bean.class, Request.Method.GET, ApiConfig.appName, url, callback,
                entityCallback == null ? null : entityCallback::onLoaded);
    }

    public static void getBanners(ApiCallback callback, EntityCallback entityCallback) {
        // Banners share the list request, so they are cached the same way and parsed as
        // Information_main_bean.
        getNewsList(callback, ApiConfig.baseUrl + "/newscenter/banners", entityCallback);
    }
}
