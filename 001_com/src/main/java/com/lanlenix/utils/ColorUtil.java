package com.lanlenix.utils;

/**
 * A colour resource of the app (cached by ColorUtils2).
 */
public class ColorUtil {

    public static int getColor(int colorId) {
        return ColorUtils2.getColor2(colorId);
    }
}
