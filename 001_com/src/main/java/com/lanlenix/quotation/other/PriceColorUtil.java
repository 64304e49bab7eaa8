/*
 * Static helpers: several colour names that all forward to MetalNames.signColor, a bar colour that
 * treats zero as a rise, instrument codes split into a letter prefix and a digit suffix, "HH:MM"
 * parsed to minutes, and floats printed without trailing zeros.
 */
package com.lanlenix.quotation.other;

import java.math.BigDecimal;

import market.signal.MetalNames;

/**
 * 涨跌颜色、合约代码与时间刻度
 */
public class PriceColorUtil {

    public static int getColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int getChangeColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int getPriceColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int priceColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int getTextColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int getBarColor(double change) {
        // Zero maps to 1, so a flat bar gets the rising colour, unlike getColor, which passes the
        // change through.
        return MetalNames.signColor(change >= 0 ? 1 : -1);
    }

    public static int barColor(double change) {
        return getBarColor(change);
    }

    /** "cu2401" -> "2401" */
    public static String instrumentSuffix(String instrumentId) {
        if (instrumentId == null) return "";
        int i = 0;
        while (i < instrumentId.length() && !Character.isDigit(instrumentId.charAt(i))) i++;
        return instrumentId.substring(i);
    }

    public static String getInstrumentName(String instrumentId) {
        return instrumentSuffix(instrumentId);
    }

    public static String getContractCode(String contractId) {
        return instrumentSuffix(contractId);
    }

    /** "cu2401" -> "cu"; "" when the code has no letters or is not followed */
    public static String getInfoCode(String instrumentId, boolean lowerCase) {
        if (instrumentId == null) return "";
        // The prefix is whatever instrumentSuffix did not take, e.g. "cu2401" minus "2401" leaves
        // "cu".
        String code = instrumentId.substring(0, instrumentId.length() - instrumentSuffix(instrumentId).length());
        code = lowerCase ? code.toLowerCase() : code.toUpperCase();
        // The lookup is always lowercased, so "CU" and "cu" both pass when "cu" is a key, while
        // the returned case follows lowerCase.
        return MetalNames.activeSymbols.containsKey(code.toLowerCase()) ? code : "";
    }

    /** "09:30" -> minutes of the day (570) */
    public static int parseTimeIndex(String time) {
        String[] hm = time.trim().split(":");
        // A null time, one without ":", or non-digits throw; seconds after a second colon are
        // ignored, so "09:30:15" gives 570.
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    public static String formatValue(float value) {
        // String.valueOf keeps the float's short decimal form, so 2.50f prints "2.5" and 100f
        // prints "100" rather than "1E+2".
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    public static String formatPremium(float premium) {
        // Zero and negatives get no added sign; negatives keep their own "-".
        return (premium > 0 ? "+" : "") + formatValue(premium);
    }
}
