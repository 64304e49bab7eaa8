package com.lanlenix.mine.activity.my;

import com.android.volley.VolleyError;

import app.network.ApiCallback;

/**
 * The user info fetched before an avatar pick: once it is there, the pick starts (permission, then
 * the photo source dialog).
 */
public class UserInfoCallback implements ApiCallback {

    private final EditDataActivity activity;

    public UserInfoCallback(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.requestStoragePermission();
    }

    @Override
    public void onError(VolleyError error) {
    }
}
