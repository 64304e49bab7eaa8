package com.lanlenix.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date range ends for the history queries, as "yyyy-MM-dd".
 */
public class DateUtils {

    /** Today minus the given years and months. */
    public static String getStartDate(int years, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        calendar.add(Calendar.MONTH, -months);
        return format(calendar);
    }

    /** Today. */
    public static String getEndDate() {
        return format(Calendar.getInstance());
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
