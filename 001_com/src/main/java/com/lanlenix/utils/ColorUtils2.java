/*
 * Resolves color resource ids to color ints through a static cache that is filled on first lookup,
 * so each id is read from the application resources once; getColor is an alias, and parseColor
 * forwards to Color.parseColor.
 */
package com.lanlenix.utils;

import android.graphics.Color;

import com.lanlenix.base.SmmApplication;

import java.util.Map;

import androidx.collection.ArrayMap;

public class ColorUtils2 {

    public static Map<Integer, Integer> colorCache;

    public static int getColor2(int colorId) {
        if (colorCache == null)
            colorCache = new ArrayMap<>();
        if (colorCache.containsKey(colorId))
            return colorCache.get(colorId);
        int c = SmmApplication.getInstance().getResources().getColor(colorId);
        colorCache.put(colorId, c);
        return c;
    }

    public static int getColor(int colorId) {
        return getColor2(colorId);
    }

    public static int parseColor(String colorText) {
        return Color.parseColor(colorText);
    }
}
