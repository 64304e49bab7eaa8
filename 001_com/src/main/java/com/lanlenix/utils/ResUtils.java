package com.lanlenix.utils;

/**
 * A colour resource of the app (cached by ColorUtils2).
 */
public class ResUtils {

    public static int getColor(int colorId) {
        return ColorUtils2.getColor2(colorId);
    }

    public static int getColor2(int colorId) {
        return ColorUtils2.getColor2(colorId);
    }
}
