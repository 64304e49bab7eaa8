/*
 * Error handler for the storage-permission request made on submit: any error shows the
 * permission-denied prompt for storage ("存储") over the form activity.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.utils.PermissionUtils;

import rx.functions.Action1;

public class SaveErrorListener implements Action1<Throwable> {
    private final SpotPremiumFormActivity activity;

    public SaveErrorListener(SpotPremiumFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        PermissionUtils.showPermissionDenied(activity, "存储");
    }
}
