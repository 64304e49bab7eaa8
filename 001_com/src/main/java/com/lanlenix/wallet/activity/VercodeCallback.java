/*
 * Receives the server's verdict on a code sent from CheckPhoneActivity: code 0 sets RESULT_OK and
 * closes that activity, any other code shows the server message, and a network error shows a
 * generic toast.
 */
package com.lanlenix.wallet.activity;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ToastUtils;

import app.api.ResponseCallback;

public class VercodeCallback implements ResponseCallback {

    private final CheckPhoneActivity activity;

    public VercodeCallback(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object arg) {
        // The success argument is cast to BaseEntity, so any other type throws ClassCastException.
        BaseEntity baseEntity = (BaseEntity) arg;
        if (baseEntity.code == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.show(baseEntity.msg);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        ToastUtils.show("校验异常");
    }
}
