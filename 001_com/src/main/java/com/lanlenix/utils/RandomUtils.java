/*
 * Random integers in [0, range), plus a time-based id string.
 */
package com.lanlenix.utils;

import java.util.Random;

public class RandomUtils {
    public static int randomInt(int range) {
        // A fresh Random is made per call; range must be positive or nextInt throws.
        return new Random().nextInt(range);
    }

    public static int nextInt(int range) {
        return randomInt(range);
    }

    public static String uniqueId(int offset) {
        // Two calls in the same millisecond with the same offset give the same id.
        return System.currentTimeMillis() + "-" + offset;
    }
}
