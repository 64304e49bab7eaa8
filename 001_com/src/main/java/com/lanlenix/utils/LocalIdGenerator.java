package com.lanlenix.utils;

/**
 * The local id of a message the user sends (see IdUtils.generateLocalId).
 */
public class LocalIdGenerator {

    public static String generate(int userId) {
        return IdUtils.generateLocalId(userId);
    }
}
