// Stand-in for the Tachikoma SDK's main-thread helper (com.tachikoma.core.utility, not served).
package com.tachikoma.core.utility;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
