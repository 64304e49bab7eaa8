package com.lanlenix.utils;

/**
 * Weights and prices of the mall without trailing zeros (see NumUtils).
 */
public class FormatUtils {

    public static String formatWeight(double value) {
        return NumUtils.formatNumber(value);
    }

    public static String formatPrice(double value) {
        return NumUtils.formatNumber(value);
    }
}
