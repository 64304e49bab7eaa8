package com.lanlenix.utils;

import java.util.Random;

/**
 * Ids made on the device: the local id a message is sent with (so the server's echo can be matched
 * to it) and a random pick among ads.
 */
public class IdUtils {

    private static final Random random = new Random();

    /** "uid_millis_random", unique per sender. */
    public static String generateLocalId(int userId) {
        return userId + "_" + System.currentTimeMillis() + "_" + random.nextInt(100000);
    }

    /** A random index in [0, size). */
    public static int randomIndex(int size) {
        return random.nextInt(size);
    }
}
