/*
 * Completes a profile update for EditDataActivity. Both paths dismiss the loading dialog first, so
 * it never stays up after an answer. Only code 0 requests a user refresh; other codes and network
 * errors leave the cached user as it was.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.VolleyError;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;

import app.network.ApiCallback;

/**
 * The profile update answer: closes the loading dialog; code 0 reloads the user, another code
 * shows its message.
 */
public class SubmitCallback implements ApiCallback {

    private final EditDataActivity activity;

    public SubmitCallback(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogManager.dismissLoading();
        // The result must be a BaseEntity, or the cast throws after the dialog has already been
        // closed.
        BaseEntity entity = (BaseEntity) result;
        if (entity.code == 0) {
            ToastUtils.show(activity.context, "修改成功");
            UserInfoManager.INS().refresh();
        } else {
            ToastUtils.show(activity.context, entity.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoadingDialogManager.dismissLoading();
        ToastUtils.show(activity.context, "提交失败");
    }
}
