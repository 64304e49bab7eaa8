package com.lanlenix.utils.time;

/**
 * The mall's opening hours check (see com.lanlenix.utils.date.DateFormatUtils).
 */
public class DateFormatUtils {

    public static boolean isMarketOpen() {
        return com.lanlenix.utils.date.DateFormatUtils.isEnabled();
    }
}
