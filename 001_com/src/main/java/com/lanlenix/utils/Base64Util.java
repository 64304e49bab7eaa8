/*
 * Encodes bytes as URL-safe Base64 on one line, no wrapping.
 */
package com.lanlenix.utils;

import android.util.Base64;

public class Base64Util {
    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
