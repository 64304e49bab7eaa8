package com.lanlenix.view.other;

import android.content.Context;

/**
 * Tip that a new pushed message has arrived.
 */
public class PushTip {
    public static void show(Context context, CharSequence text) {
        PushToast.show(context, text);
    }
}
