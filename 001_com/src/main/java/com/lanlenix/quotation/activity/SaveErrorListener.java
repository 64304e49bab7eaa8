package com.lanlenix.quotation.activity;

import com.lanlenix.utils.PermissionUtils;

import tl.b_2;

/**
 * A storage permission failure shows the permission dialog for "存储" instead of a crash.
 */
public class SaveErrorListener implements b_2<Throwable> {
    private final SpotPremiumFormActivity activity;

    public SaveErrorListener(SpotPremiumFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        PermissionUtils.showPermissionDialog(activity, "存储");
    }
}
