/*
 * Collects and uncollects a company's mall shop with POST requests wrapped as Observables. Both
 * calls send the single company_id form field that shop builds. They differ only in endpoint and
 * in reply type, BaseEntity for collect and NullData for uncollect.
 */
package com.lanlenix.api.service;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.NullData;

import java.util.HashMap;
import java.util.Map;

import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * Collecting (following) a company shop and undoing it.
 */
public class FavoriteService {

    /**
     * A new map is built on each call, so the two requests never share one parameter map.
     */
    private static Map<String, String> shop(String companyId) {
        Map<String, String> params = new HashMap<>();
        params.put("company_id", companyId);
        return params;
    }

    public static Observable<BaseEntity> collectShop(String companyId) {
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.baseUrl + "/mallcenter/shops/collect", shop(companyId)));
    }

    public static Observable<NullData> uncollectShop(String companyId) {
        return Observable.create(new NetRequest<>(NullData.class, Request.Method.POST, ApiConfig.baseUrl + "/mallcenter/shops/uncollect", shop(companyId)));
    }
}
