/*
 * Puts the service phone number from the app config response on the about screen; anything else,
 * including an error, leaves the shown number as it was.
 */
package com.lanlenix.mine.activity.my;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanlenix.model.AppConfigResult;

import app.network.ApiCallback;

/**
 * The app config answer of AboutSmmActivity: a service number in it replaces the one shown.
 */
public class AboutDataCallback implements ApiCallback {

    private final AboutSmmActivity activity;

    public AboutDataCallback(AboutSmmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Results of any other type, including null, are ignored.
        if (!(result instanceof AppConfigResult)) return;
        AppConfigResult config = (AppConfigResult) result;
        // Requires code 0 and a non-empty number; otherwise the number already on screen stays.
        if (config.code == 0 && config.data != null && !TextUtils.isEmpty(config.data.servicephonenumber)) {
            activity.aboutPhone.setText(config.data.servicephonenumber);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
