package com.lanlenix.utils;

import android.content.Context;

import com.lanlenix.quotation.other.ChangeColors;

/**
 * Colours by theme attribute or resource (see ResourceUtil) and the rise/fall colour.
 */
public class ColorUtils {

    public static int getColor(Context context, int id) {
        return ResourceUtil.getAttrColor(context, id);
    }

    public static int getAttrColor(Context context, int id) {
        return ResourceUtil.getAttrColor(context, id);
    }

    public static int resolveAttrColor(Context context, int id) {
        return ResourceUtil.getAttrColor(context, id);
    }

    public static int getColor2(int colorId) {
        return ColorUtils2.getColor2(colorId);
    }

    /** The rise, fall or flat colour of price against the reference price. */
    public static int getChangeColor(double price, double reference) {
        return ChangeColors.getChangeColor(price - reference);
    }
}
