// Stand-in for the analytics SDK (not served): it records nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    public static void start(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
