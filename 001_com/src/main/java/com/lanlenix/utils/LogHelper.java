/*
 * Writes a tag and any number of strings as one info-level log line, but only when the build is
 * not using production API settings.
 */
package com.lanlenix.utils;

import android.util.Log;

import app.api.ApiConfig;

@Deprecated
public class LogHelper {
    /**
     * Fixed once, at class load, from ApiConfig.
     */
    public static final boolean debugEnabled = !ApiConfig.useProduction;

    public static void logAll(String tag, String... strings) {
        if (debugEnabled) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append(tag);
            buffer.append("    ");
            for (int i = 0; i < strings.length; i++) {
                // Example: logAll("T", "a", "b") logs "T    a   b   ", with the trailing separator
                // included.
                buffer.append(strings[i]);
                buffer.append("   ");
            }
            Log.i(tag, buffer.toString());
        }
    }
}
