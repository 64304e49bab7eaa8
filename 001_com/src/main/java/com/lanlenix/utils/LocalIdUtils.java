package com.lanlenix.utils;

/**
 * Local ids of messages before the server numbers them.
 */
public class LocalIdUtils {

    public static String create(int userId) {
        return LocalIdGenerator.generate(userId);
    }
}
