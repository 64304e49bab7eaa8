/*
 * Serves as an RxJava error callback that answers any Throwable by calling
 * PermissionHelper.showDeniedDialog with the held activity and a storage label.
 */
package com.lanlenix.quotation.activity;

import rx.functions.Action1;

import com.lanlenix.utils.PermissionHelper;

public class StorageErrorHandler implements Action1<Throwable> {
    private final SpotPremiumFormActivity activity;

    public StorageErrorHandler(SpotPremiumFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        // The error is never inspected, so every failure gives the same call.
        PermissionHelper.showDeniedDialog(this.activity, "存储");
    }
}
