package com.lanlenix.net.api;

import com.android.volley.Request;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.mallCenter.SellBuyUserInfoResult;

import java.util.List;

import api.CompanySearchApi;
import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * Public infos of users, and the mall contact info of one.
 */
public class UserInfoService {

    public static Observable<PublicUserInfos> getPublicUserInfos(List<Integer> userIds) {
        return CompanySearchApi.getUserInfos(userIds);
    }

    public static Observable<SellBuyUserInfoResult> getSellBuyUserInfo(String userId) {
        return Observable.create(new NetRequest<>(SellBuyUserInfoResult.class, Request.Method.GET,
                ApiConfig.baseUrl + "/mallcenter/users/" + userId + "/info", null));
    }
}
