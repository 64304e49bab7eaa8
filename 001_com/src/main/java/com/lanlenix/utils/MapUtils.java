/*
 * Replaces null values in a map with empty strings, in place.
 */
package com.lanlenix.utils;

import java.util.Map;

public class MapUtils {
    public static <T> boolean replaceNullValues(Map<T, String> inputMap) {
        boolean changed = false;
        if (inputMap != null) {
            for (Map.Entry<T, String> entry : inputMap.entrySet()) {
                if (entry.getValue() == null) {
                    // Writes through the entry, so the map must support Entry.setValue. The method
                    // returns true if any entry changed and false for a null map.
                    entry.setValue("");
                    changed = true;
                }
            }
        }
        return changed;
    }
}
