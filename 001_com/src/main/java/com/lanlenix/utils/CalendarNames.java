/*
 * Turns calendar indices into Chinese display names: a zero-based lunar month index becomes a
 * month name written with formal numerals, and a one-based weekday becomes a 星期 name. Both methods
 * are static and keep no state.
 */
package com.lanlenix.utils;

public class CalendarNames {

    public static String getLunarMonthName(int battle) {
        String lunarMonth = "";
        // Indices 0 to 11 map to the first through twelfth month, so 10 gives 拾壹月; any other value
        // matches no case and the initial value of lunarMonth is returned.
        switch (battle) {
            case 0:
                lunarMonth = "壹月";
                break;
            case 1:
                lunarMonth = "贰月";
                break;
            case 2:
                lunarMonth = "叁月";
                break;
            case 3:
                lunarMonth = "肆月";
                break;
            case 4:
                lunarMonth = "伍月";
                break;
            case 5:
                lunarMonth = "陆月";
                break;
            case 6:
                lunarMonth = "柒月";
                break;
            case 7:
                lunarMonth = "捌月";
                break;
            case 8:
                lunarMonth = "玖月";
                break;
            case 9:
                lunarMonth = "拾月";
                break;
            case 10:
                lunarMonth = "拾壹月";
                break;
            case 11:
                lunarMonth = "拾贰月";
                break;
        }
        return lunarMonth;
    }

    public static String getWeekdayName(int weekday) {
        String weekdays[] = {
                "星期日",
                "星期一",
                "星期二",
                "星期三",
                "星期四",
                "星期五",
                "星期六"
        };
        // The array starts at Sunday, so weekday 1 gives 星期日 and 7 gives 星期六, the same numbering
        // as java.util.Calendar.DAY_OF_WEEK; values outside 1 to 7 throw
        // ArrayIndexOutOfBoundsException.
        return weekdays[weekday - 1];
    }
}
