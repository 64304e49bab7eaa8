/*
 * Dialog dismiss listener tied to a MainActivity; its dismiss callback takes no action.
 */
package com.lanlenix.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    private MainActivity activity;

    public DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
