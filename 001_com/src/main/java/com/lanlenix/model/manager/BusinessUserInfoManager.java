/*
 * Keeps one lazily created manager that caches business user data through DataManager. getData
 * fetches the business user info and emits only responses whose code is 0 or 10150.
 */
package com.lanlenix.model.manager;

import com.lanlenix.model.club.BusinessUserInfoResult;

import app.api.ClubApi;

import rx.Observable;

import rx.functions.Func1;

public class BusinessUserInfoManager extends DataManager<BusinessUserInfoResult.DataBean> {

    private static BusinessUserInfoManager instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static BusinessUserInfoManager INS() {
        if (instance == null) {
            instance = new BusinessUserInfoManager();
        }
        return instance;
    }

    /**
     * Resets the held value to null through the inherited setter.
     */
    public void clear() {
        set(null);
    }

    @Override
    public Observable<BusinessUserInfoResult.DataBean> getData() {
        return ClubApi.getBusinessUserInfo(0).filter(new Func1<BusinessUserInfoResult, Boolean>() {
            @Override
            public Boolean call(BusinessUserInfoResult businessUserInfoResult) {
                // A null response or any other code is dropped, so the stream emits nothing for
                // it.
                return businessUserInfoResult != null && (businessUserInfoResult.code == 0 || businessUserInfoResult.code == 10150);
            }
        }).map(businessUserInfoResult -> {
            // code 10150 passes the filter but yields an empty DataBean
            if (businessUserInfoResult.code == 0) {
                return businessUserInfoResult.data;
            } else {
                return new BusinessUserInfoResult.DataBean();
            }
        });
    }
}
