/*
 * Handles the answer to the activity's single-field save. Success stays silent, and only a failing
 * code or a request error produces a toast.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ToastUtils;

import app.api.ResponseCallback;

/**
 * The ask-fee save answer: a nonzero code or a network error shows a toast.
 */
public class SaveFieldCallback implements ResponseCallback {

    private final EditDataActivity activity;

    public SaveFieldCallback(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The payload must be a BaseEntity; any other type throws a ClassCastException here.
        BaseEntity entity = (BaseEntity) data;
        if (entity.code != 0) ToastUtils.show(activity.context, entity.msg);
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.show(activity.context, "保存失败");
    }
}
