package com.lanlenix.view.other;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notice that a new pushed message has arrived.
 */
public class PushToast {
    public static void show(Context context, CharSequence text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
