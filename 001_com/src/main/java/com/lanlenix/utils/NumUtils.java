/*
 * Turns float and double values into display strings and rounded numbers for price, change and
 * rate fields. Seven shared DecimalFormat instances, built once in the static block, back most of
 * the string methods. The BigDecimal methods instead round from the shortest decimal text of a
 * value. The one-line methods at the end route the names the screens use onto these core methods.
 * Signed variants add "+" only above zero, and several fold a signed zero to "0".
 * formatProductDetail uses a detail's preformatted text when there is any, or else its rounded raw
 * number, chosen by NumType.
 */
package com.lanlenix.utils;

import com.lanlenix.model.proto.Spot;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字格式工具类。
 */
public class NumUtils {

    /**
     * '#' marks an optional digit, so twoDecimalFormat prints 3.14159 as "3.14" and 2.0 as "2".
     * The fixed formats keep their zeros, so fixedTwoDecimalFormat prints 2.0 as "2.00". None of
     * these formats sets a rounding mode, so they round with DecimalFormat's default HALF_EVEN.
     */
    public static DecimalFormat twoDecimalFormat;
    public static DecimalFormat fourDecimalFormat;
    public static DecimalFormat fixedFourDecimalFormat;
    public static DecimalFormat fiveDecimalFormat;
    public static DecimalFormat sixDecimalFormat;
    public static DecimalFormat fixedTwoDecimalFormat;
    public static DecimalFormat integerFormat;
    public static BigDecimal hundredBigDecimal;

    static {
        // Fixing the symbols to Locale.US, instead of the device locale, keeps the decimal mark a
        // dot. This keeps the output parseable by Float.parseFloat and Double.parseDouble, which
        // toTwoDecimalFloat and roundDoubleFour rely on.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        twoDecimalFormat = new DecimalFormat("#0.##", symbols);
        fourDecimalFormat = new DecimalFormat("#0.####", symbols);
        fixedFourDecimalFormat = new DecimalFormat("#0.0000", symbols);
        fiveDecimalFormat = new DecimalFormat("#0.#####", symbols);
        sixDecimalFormat = new DecimalFormat("#0.######", symbols);
        fixedTwoDecimalFormat = new DecimalFormat("#0.00", symbols);
        integerFormat = new DecimalFormat("#0", symbols);
        hundredBigDecimal = new BigDecimal("100");
    }

    /**
     * 固定保留四位小数格式化
     */
    public static String formatFourDecimals(float value) {
        // Always four places, so 1.5f gives "1.5000".
        return fixedFourDecimalFormat.format(value);
    }

    /**
     * Rounds by printing the value through twoDecimalFormat and parsing the text back. For
     * example, 3.14159f becomes "3.14" and then the float nearest to 3.14.
     */
    public static float toTwoDecimalFloat(float value) {
        return Float.parseFloat(
                replaceCommaWithDot(twoDecimalFormat.format(value))
        );
    }

    public static String formatDoubleShort(double value) {
        return twoDecimalFormat.format(value);
    }

    public static String formatFloatShort(float value) {
        return twoDecimalFormat.format(value);
    }

    public static String formatDoubleLoose(double value) {
        return twoDecimalFormat.format(value);
    }

    public static String formatFloatLoose(float value) {
        return twoDecimalFormat.format(value);
    }

    public static String formatFloatRounded(float value) {
        // Goes through BigDecimal HALF_UP and Double.toString, so a whole value keeps ".0": 5f
        // gives "5.0" and 0.125f gives "0.13".
        return String.valueOf(roundFloatToTwoDecimals(value));
    }

    /**
     * Accepts an optional sign, then digits with an optional fraction or a fraction after a
     * leading dot, then an optional exponent, such as "-1.5", ".5" or "1.0E10".
     */
    public static final Pattern numberPattern = Pattern.compile("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$");

    public static boolean isPlainNumber(double doubleVal) {
        // Double.toString of a finite value always fits the pattern, exponent form included, so
        // only "NaN", "Infinity" and "-Infinity" fail to match.
        String strVal = doubleVal + "";
        Matcher matcher = numberPattern.matcher(strVal);
        return matcher.matches();
    }

    public static String formatWithoutTrailingZeros(double value) {
        String format = twoDecimalFormat.format(value);
        // Trimming runs only when a dot exists after the first character. "3.1" is left as it is,
        // while a text like "4.0" would lose its "0" and then its dot, giving "4".
        int i = format.indexOf(".");
        if (i > 0) {
            format = format.replaceAll("0+?$", "");
            // 如果无小数部分,去掉小数点,如0.->0
            format = format.replaceAll("[.]$", "");
        }
        return format;
    }

    public static String formatNumber(double value) {
        return formatWithoutTrailingZeros(value);
    }

    public static String formatFixedTwoDecimals(double value) {
        return fixedTwoDecimalFormat.format(value);
    }

    /**
     * Swaps every comma for a dot, so "1,5" becomes "1.5".
     */
    public static String replaceCommaWithDot(String s) {
        char[] chs = s.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char ch : chs) {
            if (ch == ',') {
                ch = '.';
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static int truncateToInt(float val) {
        // NaN and the infinities map to 0 before BigDecimal.valueOf, which would throw
        // NumberFormatException on them. DOWN cuts toward zero, so 2.7f gives 2 and -2.7f gives
        // -2.
        if (!isFiniteFloat(val)) return 0;
        return BigDecimal.valueOf(val)
                .setScale(0, RoundingMode.DOWN)   // 负号自动保留
                .intValue();
    }

    public static int ceilToInt(float val) {
        if (!isFiniteFloat(val)) return 0;
        // UP rounds away from zero, so 2.1f gives 3 and -2.1f gives -3, where Math.ceil would give
        // -2.
        return BigDecimal.valueOf(val)
                .setScale(0, RoundingMode.UP)     // 远离0方向取整
                .intValue();
    }

    public static double roundDouble(double val, int n) {
        if (!isFiniteDouble(val)) return 0;
        // A negative n is treated as zero places; it never rounds to tens or hundreds.
        if (n < 0) {
            return BigDecimal.valueOf(val)
                    .setScale(0, RoundingMode.HALF_UP)
                    .doubleValue();
        }
        // valueOf works on Double.toString text, so 2.345 is rounded as the decimal "2.345" and
        // gives 2.35, whatever its binary value.
        return BigDecimal.valueOf(val)
                .setScale(n, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double roundToTwoDecimals(double val) {
        if (!isFiniteDouble(val)) return 0;
        return BigDecimal.valueOf(val)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double roundFloatToTwoDecimals(float val) {
        if (!isFiniteFloat(val)) return 0;
        // The float is widened to double exactly, so its full binary expansion is what gets
        // rounded. For example, 0.125f is exact and gives 0.13.
        return BigDecimal.valueOf(val)               // 重载：valueOf(double)
                .setScale(2, RoundingMode.HALF_UP)   // 四舍五入
                .doubleValue();
    }

    public static String formatDecimalTrimmed(double val, int n) {
        // Any zero returns "0", including -0.0, because -0.0 == 0 is true.
        if (val == 0) {
            return "0";
        }
        // NaN and the infinities return their Double.toString text, such as "NaN".
        if (!isPlainNumber(val)) {
            return val + "";
        }
        // A negative n means zero places.
        if (n < 0) {
            return BigDecimal.valueOf(val)
                    .setScale(0, RoundingMode.HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString();
        }
        // stripTrailingZeros followed by toPlainString drops zeros without exponent form. For
        // example, (1.2300, 3) gives "1.23" and (1200.0, 2) gives "1200".
        return BigDecimal.valueOf(val)
                .setScale(n, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    public static int ceil(float val) {
        // Math.ceil then a cast, so -2.1f gives -2; a NaN input casts to 0.
        return (int) Math.ceil(val);
    }

    public static int floor(float val) {
        return (int) Math.floor(val);
    }

    /** val with exactly precision decimals, "+" in front when above zero. */
    public static String formatWithSign(float val, int precision) {
        // The float is widened first, so 0.1f with precision 2 rounds 0.10000000149011612 and
        // gives "+0.10".
        return (val > 0 ? "+" : "") + formatWithPrecision(val, precision);
    }

    /** An amount of money with two decimals. */
    public static String formatMoney(double val) {
        return formatWithPrecision(val, 2);
    }

    /** val with exactly precision decimals. */
    public static String formatWithPrecision(double val, int precision) {
        // A negative precision is clamped to zero places. toPlainString keeps trailing zeros, so
        // 2.5 with 2 gives "2.50". NaN makes valueOf throw NumberFormatException.
        return BigDecimal.valueOf(val).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimalAlias(double val, int n) {
        return formatDecimalTrimmed(val, n);
    }

    public static String formatWithMode(int mode, double val) {
        // Mode 1 selects up to four optional decimals; every other mode falls back to two.
        if (mode == 1) {
            return formatDoubleFour(val);
        } else {
            return formatDoubleLoose(val);
        }
    }

    public static String formatIntOrFixed(double val) {
        // Whole values drop the fraction, so 5.0 gives "5", while 5.5 gives "5.50".
        if (isWholeNumber(val)) {
            return twoDecimalFormat.format(val);
        } else {
            return fixedTwoDecimalFormat.format(val);
        }
    }

    public static String formatSignedFourDecimals(double val) {
        // A positive value that rounds to nothing, like 0.00001, prints "+0", and a small negative
        // prints "-0"; both are folded to "0".
        String str = val > 0 ? "+" + formatDoubleFour(val) : formatDoubleFour(val);
        if (str.equals("+0") || str.equals("-0")) {
            return "0";
        } else {
            return str;
        }
    }

    public static String formatSignedFixedTwo(double val) {
        // The same fold for two fixed places: 0.001 gives "+0.00", which returns "0".
        String str = val > 0 ? "+" + formatFixedTwoDecimals(val) : formatFixedTwoDecimals(val);
        if (str.equals("+0.00") || str.equals("-0.00")) {
            return "0";
        } else {
            return str;
        }
    }

    public static String formatSignedFloatFixed(float val) {
        // Uses the optional two-decimal format, so 1.5f gives "+1.5".
        String str = val > 0 ? "+" + formatFloatLoose(val) : formatFloatLoose(val);
        if (str.equals("+0") || str.equals("-0")) {
            return "0";
        } else {
            return str;
        }
    }

    public static String formatSignedByMode(int mode, float val) {
        // Mode 1 widens the float and formats with four optional decimals; other modes use two.
        if (mode == 1) {
            return formatSignedFourDecimals(val);
        } else {
            return formatSignedFloatFixed(val);
        }
    }


    public static String formatSignedFloatFour(float val) {
        String str = val > 0 ? "+" + formatFloatFour(val) : formatFloatFour(val);
        if (str.equals("+0") || str.equals("-0")) {
            return "0";
        } else {
            return str;
        }
    }

    public static String formatPercent(float val) {
        StringBuffer sb = new StringBuffer();
        // Scales to a percent and rounds through toTwoDecimalFloat, then appends the result with
        // Float.toString, so a whole result keeps ".0". For example, 0.05f gives "+5.0%" and
        // 0.1234f gives "+12.34%".
        float value = NumUtils.toTwoDecimalFloat(val * 100);
        if (value > 0) {
            sb.append("+");
        }
        sb.append(value).append("%");
        return sb.toString();
    }

    public static String formatProductDetail(Spot.ProductDetail spot, NumType type) {
        switch (type) {
            case AVERAGE:
                // Non-empty preformatted text wins; otherwise the raw number goes through
                // formatFloatRounded, so 5f shows as "5.0".
                if (spot.getAverageShow() != null && !spot.getAverageShow().equals("")) {
                    return spot.getAverageShow();
                } else {
                    return NumUtils.formatFloatRounded(spot.getAverage());
                }
            case HIGH:
                if (spot.getHighShow() != null && !spot.getHighShow().equals("")) {
                    return spot.getHighShow();
                } else {
                    return NumUtils.formatFloatRounded(spot.getHigh());
                }
            case LOW:
                if (spot.getLowShow() != null && !spot.getLowShow().equals("")) {
                    return spot.getLowShow();
                } else {
                    return NumUtils.formatFloatRounded(spot.getLow());
                }
            case CHANGE:
                // A positive change gets "+" before its text even when that text is empty; only a
                // change that is not positive and has empty text shows "--".
                if (spot.getChangeValue() > 0) {
                    return "+" + spot.getChangeValueShow();
                } else if (spot.getChangeValueShow().equals("")) {
                    return "--";
                } else {
                    return spot.getChangeValueShow();
                }
            case RATE:
                // RATE has no fallback for empty text, so it can return "" or "+".
                if (spot.getChangeValue() > 0) {
                    return "+" + spot.getChangeRateShow();
                } else {
                    return spot.getChangeRateShow();
                }
        }
        // Reached only when no case matches; a null type throws NullPointerException at the
        // switch.
        return "";
    }

    public enum NumType {
        AVERAGE, HIGH, LOW, CHANGE, RATE;

        /**
         * Builds a fresh array on each call in declaration order, so callers may change it.
         */
        public static NumType[] allValues() {
            return new NumType[]{
                    AVERAGE, HIGH, LOW, CHANGE, RATE
            };
        }
    }

    public static String formatInteger(double val) {
        return integerFormat.format(val);
    }

    public static boolean isWholeNumber(double val) {
        // Values outside int range are clamped by the cast and so count as not whole, and NaN is
        // never whole.
        return val == (int) val;
    }

    public static boolean isFiniteDouble(double val) {
        return !Double.isNaN(val) && !Double.isInfinite(val);
    }

    public static boolean isFiniteFloat(float val) {
        return !Float.isNaN(val) && !Float.isInfinite(val);
    }


    public static String formatWithDecimals(int decimals, double val) {
        // 动态生成格式：#0.##...#
        StringBuffer sb = new StringBuffer("#0.");
        // With decimals of 0 or less the pattern stays "#0.", so no fraction digits are printed.
        // With 3, 2.34567 gives "2.346" and 2.5 gives "2.5".
        for (int i = 0; i < decimals; i++) {
            sb.append("#");
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        // A new format is built on each call because the pattern depends on decimals.
        DecimalFormat df = new DecimalFormat(sb.toString(), symbols);
        // A pattern ending in "." turns the always-shown decimal mark on. Clearing it makes a
        // value of 3 at zero decimals print "3" instead of "3.".
        df.setDecimalSeparatorAlwaysShown(false);
        // 不截断，采用四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(val);
    }

    public static String formatDoubleDefault(double d) {
        return twoDecimalFormat.format(d);
    }

    public static String formatSignedDefault(double val) {
        String str = formatDoubleDefault(val);
        // Zero and negatives get no "+"; a small negative such as -0.001 still prints "-0" here.
        return val > 0 ? "+" + str : str;
    }

    public static String formatDoubleFour(double val) {
        return fourDecimalFormat.format(val);
    }

    public static String formatFloatFour(float val) {
        return fourDecimalFormat.format(val);
    }

    public static double roundDoubleFour(double val) {
        // Rounds by a round trip through text: 1.234567 gives "1.2346" and then 1.2346.
        return Double.parseDouble(fourDecimalFormat.format(val));
    }

    public static float roundFloatFour(float val) {
        return Float.parseFloat(fourDecimalFormat.format(val));
    }

    public static String formatDoubleFixedFour(double value) {
        return fixedFourDecimalFormat.format(value);
    }

    // Names the quotation screens call these formats by.
    public static String format(double v) { return formatDoubleDefault(v); }
    public static String format(int precision, double v) { return formatWithDecimals(precision, v); }
    public static String formatNumber(int precision, double v) { return formatWithDecimals(precision, v); }
    public static String formatNumber(float v, int precision) { return formatDecimalTrimmed(v, precision); }
    public static String formatDecimal(double v) { return formatDoubleLoose(v); }
    public static String formatDecimal(float v, int precision) { return formatDecimalTrimmed(v, precision); }
    public static String formatPrice(double v) { return formatDoubleLoose(v); }
    public static String formatPrice(float v, int precision) { return formatDecimalTrimmed(v, precision); }
    public static String formatValue(double v) { return formatDoubleDefault(v); }
    public static String formatDouble(double v) { return formatDoubleDefault(v); }
    public static String formatUsPrice(double v) { return formatDoubleLoose(v); }
    public static String formatUsAverage(double v) { return formatDoubleLoose(v); }
    public static String formatRatio(double v) { return formatDoubleFour(v); }
    public static String formatRatioPrecise(double v) { return formatDoubleFour(v); }
    public static String formatChange(double v) { return formatSignedDefault(v); }
    public static String formatChange(float v) { return formatSignedDefault(v); }
    public static float roundTwo(float v) { return toTwoDecimalFloat(v); }
    /**
     * Widens the float before trimming, so a high precision shows the float's binary expansion:
     * 0.1f with precision 10 gives "+0.1000000015".
     */
    public static String formatChange(float v, int precision) { return formatSigned(v, precision); }
    public static String formatChangeValue(double v) { return formatSignedDefault(v); }
    public static String formatSignedPrice(double v) { return formatSignedDefault(v); }
    public static String formatSignedDecimal(double v) { return formatSignedDefault(v); }
    public static String formatSignedRatio(float v) { return formatSignedFloatFixed(v); }
    /**
     * Trims trailing zeros, unlike formatWithSign: 1.5f with precision 2 gives "+1.5" here but
     * "+1.50" there.
     */
    public static String formatSigned(float v, int precision) { return (v > 0 ? "+" : "") + formatDecimalTrimmed(v, precision); }
    /**
     * The argument order picks the path: with the precision first, the value goes through the
     * HALF_UP DecimalFormat that formatWithDecimals builds.
     */
    public static String formatSigned(int precision, float v) { return (v > 0 ? "+" : "") + formatWithDecimals(precision, v); }
    public static String formatRate(float rate) { return formatPercent(rate); }
    public static String formatChangeRate(float rate) { return formatPercent(rate); }
    public static String formatPrice(Spot.ProductDetail spot, NumType type) { return formatProductDetail(spot, type); }
    public static String formatDetail(Spot.ProductDetail spot, NumType type) { return formatProductDetail(spot, type); }
    public static String formatSpotValue(Spot.ProductDetail spot, NumType type) { return formatProductDetail(spot, type); }
    public static double round(double v, int n) { return roundDouble(v, n); }
    /**
     * Same result as floor.
     */
    public static int floorToInt(float v) { return (int) Math.floor(v); }
    public static String formatOrderPrice(double v) { return formatFixedTwoDecimals(v); }
    public static String formatServicePrice(double v) { return formatDoubleDefault(v); }
    public static String formatDiscount(double v) { return formatDoubleDefault(v); }

}
