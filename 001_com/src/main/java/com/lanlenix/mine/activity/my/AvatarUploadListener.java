/*
 * Handles a successful avatar upload response. The response body is ignored: a success toast
 * appears first, then the shared user info manager is asked to refresh.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.Response;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ToastUtils;

/**
 * Avatar uploaded: reloads the user, which redraws the avatar.
 */
public class AvatarUploadListener implements Response.Listener<String> {

    private final EditDataActivity activity;

    public AvatarUploadListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ToastUtils.show(activity.context, "上传成功");
        UserInfoManager.INS().refresh();
    }
}
