package com.lanlenix.utils.date;

import com.lanlenix.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times by style number (1 date, 2 date and minutes, 7 date and seconds) and the mall's opening
 * hours (AppConstants.openTime-closeTime on weekdays).
 */
public class DateFormatUtils {

    private static String pattern(int style) {
        return style == 1 ? "yyyy-MM-dd" : style == 7 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
    }

    public static String formatMillis(long millis, int style) {
        return new SimpleDateFormat(pattern(style), Locale.CHINA).format(new Date(millis));
    }

    /** seconds: seconds since 1970 as text; "" when it is no number. */
    public static String formatSeconds(String seconds, int style) {
        try {
            return formatMillis(Long.parseLong(seconds.trim()) * 1000L, style);
        } catch (Exception e) {
            return "";
        }
    }

    public static String format(String seconds, int style) {
        return formatSeconds(seconds, style);
    }

    public static boolean isEnabled() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        int day = now.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return false;
        }
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now.getTime());
        return time.compareTo(AppConstants.openTime) >= 0 && time.compareTo(AppConstants.closeTime) < 0;
    }
}
