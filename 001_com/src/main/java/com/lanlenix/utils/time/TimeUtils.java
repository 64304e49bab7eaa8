package com.lanlenix.utils.time;

import datetime.DateUtils;

/**
 * The trading day (today, yyyy-MM-dd) and the digits of a time part.
 */
public class TimeUtils {

    public static String getTradeDate() {
        return DateUtils.getTodayDate();
    }

    public static int parseInt(String digits) {
        return DateUtils.parseDigits(digits);
    }
}
