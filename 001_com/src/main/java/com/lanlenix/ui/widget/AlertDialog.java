package com.lanlenix.ui.widget;

import android.app.Activity;

/**
 * A message with a single button that closes it.
 */
public class AlertDialog extends ConfirmDialog {

    public AlertDialog(Activity activity, String message) {
        super(activity, message, null, false);
    }
}
