/*
 * Forwards to MetalNames: the three colour methods all give signColor of the change, the two name
 * methods give chineseName of the ID, and getBasisCode gives symbolFor.
 */
package com.lanlenix.quotation.other;

import market.signal.MetalNames;

/**
 * 涨跌颜色与品名编号（同 MetalNames）
 */
public class ChangeColors {

    public static int getColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int getChangeColor(double change) {
        return MetalNames.signColor(change);
    }

    public static int colorOf(double change) {
        return MetalNames.signColor(change);
    }

    public static String getTypeName(int itemId) {
        return MetalNames.chineseName(itemId);
    }

    public static String getSubcategoryName(int itemId) {
        return MetalNames.chineseName(itemId);
    }

    public static String getBasisCode(int itemId) {
        return MetalNames.symbolFor(itemId);
    }

    public static boolean isSupported(String code) {
        // Looks the code up as a key of activeSymbols exactly as given, with no case change.
        return MetalNames.activeSymbols.containsKey(code);
    }
}
