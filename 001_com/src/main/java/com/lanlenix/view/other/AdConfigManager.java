package com.lanlenix.view.other;

import android.content.Context;

/**
 * Shows the notices of pushed messages.
 */
public class AdConfigManager {
    public static void showToast(Context context, CharSequence text) {
        PushToast.show(context, text);
    }
}
