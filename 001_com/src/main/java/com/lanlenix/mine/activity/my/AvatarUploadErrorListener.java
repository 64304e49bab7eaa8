/*
 * Reports a failed avatar upload from EditDataActivity by showing a fixed failure toast through
 * the activity's context field; the VolleyError itself is never inspected.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlenix.utils.ToastUtils;

public class AvatarUploadErrorListener implements Response.ErrorListener {

    private final EditDataActivity activity;

    public AvatarUploadErrorListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity.context, "上传失败");
    }
}
