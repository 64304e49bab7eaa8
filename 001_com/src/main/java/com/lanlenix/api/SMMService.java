/*
 * Lazily creates one shared Retrofit with a Gson converter and an RxJava2 call adapter; callers
 * build their service interfaces from getRetrofitAPIHandler().
 */
package com.lanlenix.api;

import com.lanlenix.util.AppSpecificUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance of the order API (AuthApi, StoresApi, DriverApi, MyStoreApi),
 * based at AppSpecificUtil.getBaseApplicationUrl() + "/api/".
 */
public class SMMService {
    private static SMMService instance;
    private final Retrofit retrofit;

    private SMMService() {
        // The base url is read once here, so later changes to AppSpecificUtil's value are not
        // seen; the trailing slash lets relative endpoint paths resolve under /api/.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppSpecificUtil.getBaseApplicationUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized SMMService getInstance() {
        if (instance == null) {
            instance = new SMMService();
        }
        return instance;
    }

    public Retrofit getRetrofitAPIHandler() {
        return retrofit;
    }
}
