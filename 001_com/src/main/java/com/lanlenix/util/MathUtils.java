/*
 * Rounds a float to the given number of decimal places, with ties going away from zero.
 */
package com.lanlenix.util;

import java.math.BigDecimal;

public class MathUtils {

    public static float round(float d, int decimalPlace) {
        return BigDecimal.valueOf(d).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
