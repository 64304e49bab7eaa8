/*
 * Memoises colour resource lookups in a static map keyed by resource id, so an id is resolved
 * through the application's resources on its first lookup and later calls read the stored int;
 * getColor is a plain alias.
 */
package com.lanlenix.utils;

import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.collection.ArrayMap;

import com.lanlenix.base.SmmApplication;

import java.util.Map;

public class ColorCache {
    public static Map<Integer, Integer> colorCache;

    public static int getColor2(@ColorRes int colorId) {
        if (colorCache == null) {
            colorCache = new ArrayMap<>();
        }
        if (colorCache.containsKey(colorId)) {
            return colorCache.get(colorId);
        }
        int color = SmmApplication.getInstance().getResources().getColor(colorId);
        colorCache.put(colorId, color);
        return color;
    }

    public static int parseHexColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        return Color.parseColor(colorString);
    }

    public static int getColor(@ColorRes int colorId) {
        return getColor2(colorId);
    }
}
