/*
 * Handles the reply to a logout request made from SettingActivity and decides how local account
 * data gets cleared. A successful reply shows a toast and then looks at the stored login type. For
 * a third-party login it first revokes that platform's authorization, and the activity's auth
 * listener clears the data when that finishes. For any other login type it calls clearAccountData
 * right away.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.VolleyError;
import com.lanlenix.model.my.LoginResult;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.network.ApiCallback;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class LogoutCallback implements ApiCallback {

    /**
     * Activity this callback works through: its currentActivity, authListener and clearAccountData
     * are all used from here.
     */
    private final SettingActivity settingActivity;

    public LogoutCallback(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        final LoginResult loginResult = (LoginResult) result;
        // Only code 0 counts as a logged-out reply. Any other code, or a network error, leaves the
        // session and stored data untouched.
        if (loginResult.code == 0) {
            ToastUtils.show(settingActivity.currentActivity, "退出成功");
            // For third-party types, local data is cleared only from authListener.onComplete. An
            // error or cancel during revocation leaves it in place.
            if (SpUtils.getString("loginType").equals("weiXin")) {
                UMShareAPI.get(settingActivity.currentActivity)
                        .deleteOauth(settingActivity.currentActivity,
                                SHARE_MEDIA.WEIXIN,
                                settingActivity.authListener);
            } else if (SpUtils.getString("loginType").equals("qq")) {
                UMShareAPI.get(settingActivity.currentActivity)
                        .deleteOauth(settingActivity.currentActivity,
                                SHARE_MEDIA.QQ,
                                settingActivity.authListener);
            } else if (SpUtils.getString("loginType").equals("sina")) {
                UMShareAPI.get(settingActivity.currentActivity)
                        .deleteOauth(settingActivity.currentActivity,
                                SHARE_MEDIA.SINA,
                                settingActivity.authListener);
            } else {
                settingActivity.clearAccountData();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
