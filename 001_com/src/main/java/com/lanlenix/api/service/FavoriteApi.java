/*
 * Calls the mall's collections endpoints through NetRequest Observables. getCollections GETs one
 * page of 20 by page number, and cancelCollections POSTs the ids to cancel.
 */
package com.lanlenix.api.service;

import com.android.volley.Request;
import com.lanlenix.model.NullData;
import com.lanlenix.model.mallCenter.CollectionList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * The user's collections (a page of them) and cancelling some by id.
 */
public class FavoriteApi {

    public static Observable<CollectionList> getCollections(int page) {
        return Observable.create(new NetRequest<>(CollectionList.class, Request.Method.GET,
                ApiConfig.baseUrl + "/mallcenter/collections/list?page=" + page + "&size=20", null));
    }

    public static Observable<NullData> cancelCollections(List<String> ids) {
        Map<String, String> params = new HashMap<>();
        // All ids travel as one comma-joined form value, so ["a", "b"] becomes "a,b" and an empty
        // list sends an empty string.
        params.put("ids", android.text.TextUtils.join(",", ids));
        return Observable.create(new NetRequest<>(NullData.class, Request.Method.POST, ApiConfig.baseUrl + "/mallcenter/collections/cancel", params));
    }
}
