package util;

import android.os.Build;

/**
 * The device's API level, for the decoders' version checks.
 */
public final class AppLogger {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private AppLogger() {
    }
}
