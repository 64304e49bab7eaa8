/*
 * Uploads the push device token through UserApi after logging it, and uploads it again on reset;
 * it also wires one click listener to several views.
 */
package com.lanlenix.utils;

import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.my.LoginResult;

import app.network.ApiCallback;
import app.network.UserApi;

public class DeviceRegistrar {

    /**
     * 上报设备令牌
     */
    public static void registerDevice() {
        // The token is read from SmmApplication at the moment of the call.
        Logger.debugTagged("deviceToken", SmmApplication.getPushToken());
        UserApi.uploadDeviceToken(new ApiCallback() {

            /**设备注册返回*/
            @Override
            public void onSuccess(Object o) {
                LoginResult result = (LoginResult) o;
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    /** After a log-out: reports the device token again, now without a user. */
    public static void reset() {
        registerDevice();
    }

    /**
     * 设置点击事件
     */
    public static void setClickListeners(View.OnClickListener clickListener, View... views) {
        // Every view gets the same listener instance; with no views nothing happens, and a null
        // entry throws.
        for (View view : views) {
            view.setOnClickListener(clickListener);
        }
    }
}
