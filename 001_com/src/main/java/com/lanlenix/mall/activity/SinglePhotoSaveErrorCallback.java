/*
 * Error handler for the storage permission request made by SaveOptionListener; it shows the
 * permission-denied notice for storage on the listener's SinglePhotoActivity.
 */
package com.lanlenix.mall.activity;

import com.lanlenix.utils.PermissionUtils;

import rx.functions.Action1;

public class SinglePhotoSaveErrorCallback implements Action1<Throwable> {
    public final SaveOptionListener listener;

    public SinglePhotoSaveErrorCallback(SaveOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        PermissionUtils.showPermissionDenied(listener.activity, "存储");
    }
}
