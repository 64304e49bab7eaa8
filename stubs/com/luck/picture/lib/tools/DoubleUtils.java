// Stand-in for the picture selector library's double-tap guard (the library is not served).
package com.luck.picture.lib.tools;

public final class DoubleUtils {
    private static final long INTERVAL = 800;
    private static long lastClickTime;

    /** True when called again within 800 ms of the last call, so the second tap is dropped. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
