package com.lanlenix.mine.activity.my;

import android.view.View;

import com.android.volley.VolleyError;

import app.api.ResponseCallback;

/**
 * The question center config answer of EditDataActivity: once it is there, the expert tip shows
 * unless the expert status (verifyStatus) is 2.
 */
public class CompanyConfigCallback implements ResponseCallback {

    private final EditDataActivity activity;

    public CompanyConfigCallback(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.verifyTipView.setVisibility(activity.verifyStatus == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
    }
}
