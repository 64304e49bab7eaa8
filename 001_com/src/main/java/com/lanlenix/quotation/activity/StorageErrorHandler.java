package com.lanlenix.quotation.activity;

import cm.b_2;

import com.lanlenix.utils.PermissionHelper;

/**
 * Any error from the storage permission request shows the storage permission denied dialog.
 */
public class StorageErrorHandler implements b_2<Throwable> {
    private final SpotPremiumFormActivity activity;

    public StorageErrorHandler(SpotPremiumFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        PermissionHelper.showDeniedDialog(this.activity, "存储");
    }
}
