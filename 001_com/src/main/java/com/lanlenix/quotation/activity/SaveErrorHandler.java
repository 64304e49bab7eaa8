package com.lanlenix.quotation.activity;

import com.lanlenix.utils.PermissionUtils;

import tl.b_2;

/**
 * Any error from the storage permission request is reported as a denied storage permission. The
 * throwable is not inspected.
 */
public class SaveErrorHandler implements b_2<Throwable> {
    private final SpotBillShowActivity activity;

    public SaveErrorHandler(SpotBillShowActivity activity) {
        this.activity = activity;
    }

    @Override public void call(Throwable throwable) {
        PermissionUtils.showPermissionDenied(activity.currentActivity, "存储");
    }
}
