package com.lanlenix.net.api;

import com.android.volley.Request;
import com.lanlenix.model.found.HybridUpdateInfo;

import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * Whether a newer package of a web (hybrid) module is out.
 */
public class HybridApi {

    public static Observable<HybridUpdateInfo> checkUpdate(String moduleName, String moduleVersion) {
        return Observable.create(new NetRequest<>(HybridUpdateInfo.class, Request.Method.GET,
                ApiConfig.baseUrl + "/appcenter/hybrid/check_update?module=" + moduleName + "&version=" + moduleVersion, null));
    }
}
