package com.lanlenix.utils;

/**
 * StringUtils' empty check under the name some helpers use.
 */
public class EmptyUtils {

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return StringUtils.isNotEmpty(value);
    }
}
