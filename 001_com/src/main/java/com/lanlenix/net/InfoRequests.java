/*
 * Each method sends one request through sendStringRequest under ApiConfig.appName and hands the
 * reply, parsed into the bean class given, to the callback. The url comes whole from the caller.
 * The two GET requests send an empty parameter map, and only the POST sends the caller's params.
 */
package com.lanlenix.net;

import com.lanlenix.model.mallCenter.ShoppingDetails_bean;
import com.lanlenix.model.mallCenter.Shopping_details_lv_bottom_bean;
import com.lanlenix.model.mallCenter.Shopping_details_maipan_bean;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.NetworkHelper;
import com.android.volley.Request;

/**
 * The sell bid requests of the mall's bid detail screen, by url.
 */
public class InfoRequests extends NetworkHelper {

    public static void requestSellDetails(ApiCallback callback, String url) {
        sendStringRequest(ShoppingDetails_bean.class, Request.Method.GET, ApiConfig.appName, url, new HashMap<>(), callback);
    }

    public static void requestPricings(ApiCallback callback, String url) {
        sendStringRequest(Shopping_details_lv_bottom_bean.class, Request.Method.GET, ApiConfig.appName, url, new HashMap<>(), callback);
    }

    /**
     * The only POST here; params is passed unchanged, so the caller builds every field the trade
     * apply needs.
     */
    public static void requestTradeApply(ApiCallback callback, String url, Map<String, String> params) {
        sendStringRequest(Shopping_details_maipan_bean.class, Request.Method.POST, ApiConfig.appName, url, params, callback);
    }
}
