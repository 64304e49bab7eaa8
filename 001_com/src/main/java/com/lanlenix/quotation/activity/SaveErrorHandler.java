/*
 * Error callback for the storage-permission request on the bill screen: every throwable it
 * receives is shown to the user as a denied storage permission.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.utils.PermissionUtils;

import rx.functions.Action1;

public class SaveErrorHandler implements Action1<Throwable> {
    private final SpotBillShowActivity activity;

    public SaveErrorHandler(SpotBillShowActivity activity) {
        this.activity = activity;
    }

    @Override public void call(Throwable throwable) {
        PermissionUtils.showPermissionDenied(activity.currentActivity, "存储");
    }
}
