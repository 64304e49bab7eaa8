/*
 * Error handler for the storage permission request in PhotoViewPagerActivity; any error in that
 * stream shows the app's permission-denied notice for storage.
 */
package com.lanlenix.mall.activity;

import com.lanlenix.utils.PermissionUtils;

import rx.functions.Action1;

public class SaveErrorCallback implements Action1<Throwable> {
    public final PhotoViewPagerActivity activity;

    public SaveErrorCallback(PhotoViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        PermissionUtils.showPermissionDenied(activity.currentActivity, "存储");
    }
}
