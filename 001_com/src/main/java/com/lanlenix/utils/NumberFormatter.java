/*
 * Every method is a one-line delegate to NumUtils. Many names share one delegate, for example
 * formatPrice, formatAverage, formatSgxPrice and formatPercent all use formatDoubleShort, so
 * changing that NumUtils method changes all of them. String formatters sit beside rounders that
 * return a float (round and its aliases) or a double (roundPrice, percent).
 */
package com.lanlenix.utils;

/**
 * Number texts for prices, changes and volumes under the names the quote screens use; the
 * formats are NumUtils' (mode 1 means four decimals, any other two).
 */
public class NumberFormatter {

    public static String format(double value) {
        return NumUtils.formatDoubleDefault(value);
    }

    /** For Kotlin callers, which do not widen Float to Double. */
    public static String format(float value) {
        // Widening keeps the float's binary value, so 0.1f is formatted as 0.10000000149011612.
        return format((double) value);
    }

    public static String format(int mode, double value) {
        return NumUtils.formatWithMode(mode, value);
    }

    public static String formatValue(double value) {
        return NumUtils.formatDoubleLoose(value);
    }

    public static String formatPrice(double value) {
        return NumUtils.formatDoubleShort(value);
    }

    public static String formatAverage(double value) {
        return NumUtils.formatDoubleShort(value);
    }

    public static String formatSgxPrice(double value) {
        return NumUtils.formatDoubleShort(value);
    }

    public static String formatPercent(double value) {
        return NumUtils.formatDoubleShort(value);
    }

    public static String formatDecimal(double value) {
        // Uses two decimal places.
        return NumUtils.formatDecimalTrimmed(value, 2);
    }

    public static String formatNumber(double value) {
        return NumUtils.formatNumber(value);
    }

    public static String formatQuantity(double value) {
        return NumUtils.formatNumber(value);
    }

    public static String formatInteger(double value) {
        return NumUtils.formatInteger(value);
    }

    public static String formatFixed(double value) {
        return NumUtils.formatFixedTwoDecimals(value);
    }

    public static String formatMoney(double value) {
        return NumUtils.formatFixedTwoDecimals(value);
    }

    public static String formatAmount(double value) {
        return NumUtils.formatFixedTwoDecimals(value);
    }

    public static String formatHlb(double value) {
        return NumUtils.formatDoubleFour(value);
    }

    public static String formatHlbPrice(double value) {
        return NumUtils.formatDoubleFour(value);
    }

    public static String formatHlbValue(double value) {
        return NumUtils.formatDoubleFour(value);
    }

    /** With a '+' before values above zero. */
    public static String formatChange(double value) {
        // formatChangeValue, formatSigned and signed below give the same text as this.
        return NumUtils.formatSignedDefault(value);
    }

    public static String formatChangeValue(double value) {
        return NumUtils.formatSignedDefault(value);
    }

    public static String formatSigned(double value) {
        return NumUtils.formatSignedDefault(value);
    }

    public static String signed(double value) {
        return NumUtils.formatSignedDefault(value);
    }

    public static String formatSigned(int mode, double value) {
        // The value is narrowed to float here, so digits beyond about seven significant ones can
        // change before formatting.
        return NumUtils.formatSignedByMode(mode, (float) value);
    }

    /** Rounded to two decimals. */
    public static float round(double value) {
        // Narrowed to float before rounding, and the result stays a float, so it cannot hold every
        // two-decimal value exactly.
        return NumUtils.toTwoDecimalFloat((float) value);
    }

    public static float roundChange(double value) {
        // This and the following four float variants are plain aliases of round.
        return round(value);
    }

    public static float roundPercent(double value) {
        return round(value);
    }

    public static float toRoundedFloat(double value) {
        return round(value);
    }

    public static float roundFloat(double value) {
        return round(value);
    }

    public static float roundDouble(double value) {
        return round(value);
    }

    public static double roundPrice(double value) {
        // Rounds as a double, unlike round, which goes through float.
        return NumUtils.roundToTwoDecimals(value);
    }

    public static double percent(double value) {
        return NumUtils.roundToTwoDecimals(value);
    }
}
