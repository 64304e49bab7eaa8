/*
 * Sends the VIP screens' requests through NetworkHelper.sendStringRequest under ApiConfig.appName.
 * Each request uses the url its caller builds and passes its class as the result type. GET
 * requests go with an empty parameter map, POST requests with the caller's map. The product list
 * alone goes through CachedRequests.fetchWithCache, so it can report a cached list before the
 * network one. Results and errors reach the caller's ApiCallback.
 */
package com.lanlenix.network;

import com.lanlenix.model.Vip.VIpSureBean;
import com.lanlenix.model.Vip.VipChooseBean;
import com.lanlenix.model.Vip.VipFaPiaoBean;
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.Vip.Vip_dingdanBean;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;

import java.util.HashMap;
import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.CachedRequests;
import app.network.NetworkHelper;
import com.android.volley.Request;

/**
 * The VIP service screens' order requests, by the url each screen builds: products, orders,
 * payment info and invoices.
 */
public class ApiRequest extends NetworkHelper {

    private static void get(Class<?> type, ApiCallback callback, String url) {
        // A fresh map is made for each call, so no GET shares parameters with another request.
        sendStringRequest(type, Request.Method.GET, ApiConfig.appName, url, new HashMap<>(), callback);
    }

    private static void post(Class<?> type, ApiCallback callback, String url, Map<String, String> params) {
        sendStringRequest(type, Request.Method.POST, ApiConfig.appName, url, params, callback);
    }

    /** The VIP products; the cached list goes to the EntityCallback first. */
    public static void getVipProductList(ApiCallback callback, String url, EntityCallback entityCallback) {
        // A null EntityCallback passes null, so no cached-list hook is set; otherwise its onLoaded
        // receives the cached list.
        CachedRequests.fetchWithCache(VipChooseBean.class, 0, ApiConfig.appName, url, callback,
                entityCallback == null ? null : entityCallback::onLoaded);
    }

    /**
     * Sends the same request as getVipProductList under a second name.
     */
    public static void request(ApiCallback callback, String url, EntityCallback entityCallback) {
        getVipProductList(callback, url, entityCallback);
    }

    public static void loadOrderList(ApiCallback callback, String url) {
        get(Vip_dingdanBean.class, callback, url);
    }

    public static void loadOrderDetails(ApiCallback callback, String url) {
        get(Vip_dingdanDetailsBean.class, callback, url);
    }

    public static void postNewOrder(ApiCallback callback, String url, Map<String, String> params) {
        post(VIpSureBean.class, callback, url, params);
    }

    public static void getAlipayOrderInfo(ApiCallback callback, String url, Map<String, String> params) {
        post(VipSureBean_pay.class, callback, url, params);
    }

    public static void refreshToken(ApiCallback callback, String url) {
        get(VipRefreshToken_bean.class, callback, url);
    }

    public static void getContactInfo(ApiCallback callback, String url) {
        get(VipFaPiaoBean.class, callback, url);
    }

    /**
     * Uses the same result type as getContactInfo, so both screens read the same VipFaPiaoBean
     * shape.
     */
    public static void submitInvoice(ApiCallback callback, String url, Map<String, String> params) {
        post(VipFaPiaoBean.class, callback, url, params);
    }
}
