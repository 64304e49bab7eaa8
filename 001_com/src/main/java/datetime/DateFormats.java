/*
 * Turns epoch timestamps into display strings using one of seven patterns picked by an integer
 * style code. It also pins the JVM-wide default time zone to Asia/Shanghai the first time the
 * class is initialized. The first method takes a decimal string of seconds; the other two take
 * boxed milliseconds and give the same output as each other. Each call builds its own
 * SimpleDateFormat, so the methods share no formatter state.
 */
package datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 格式化
 */
public class DateFormats {
    static{
        // Runs once, when the class is first initialized. Both the system property and the default
        // TimeZone change for the whole JVM, so every Calendar and SimpleDateFormat created
        // afterwards, including those in DateUtils, renders Shanghai local time.
        System.setProperty("user.timezone","Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Both arrays are Monday-first: index 0 is Monday and index 6 is Sunday.
     */
    public static final String[] chineseDigitLabels = {"一", "二", "三", "四", "五", "六", "日"};
    public static final String[] weekdayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 时间转换不同样式的时间格式：
     * style =1: yyyy-MM-dd
     * style =2：yyyy-MM-dd HH:mm
     * style =3：MM.dd
     * style =4：HH:mm
     * style =5: MM月dd日 HH:mm:ss
     * style =6：MM月dd日
     * 否则：yyyy-MM-dd HH:mm:ss
     */
    public static String formatSecondsWithStyle(String time, int style) {
        SimpleDateFormat df = null;
        if (style == 1) {
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        } else if (style == 2) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        } else if (style == 3) {
            df = new SimpleDateFormat("MM.dd", Locale.CHINA);
        } else if (style == 4) {
            df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        } else if (style == 5) {
            df = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.CHINA);
        } else if (style == 6) {
            df = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
        // Long.valueOf throws NumberFormatException for a null or non-numeric string. The seconds
        // are scaled to milliseconds, so "0" with style 4 gives "08:00" under the Asia/Shanghai
        // default.
        long t = Long.valueOf(time);
        return df.format(new Date(t * 1000L));
    }


    /**
     * 时间转换不同样式的时间格式：
     * style =1: yyyy-MM-dd
     * style =2：yyyy-MM-dd HH:mm
     * style =3：MM.dd
     * style =4：HH:mm
     * style =5: MM月dd日 HH:mm:ss
     * style =6：MM月dd日
     * 否则：yyyy-MM-dd HH:mm:ss
     */
    public static String formatMillisWithStyle(Long ftime, int style) {
        // Uses the same style table as formatSecondsWithStyle, but the formatter takes the default
        // locale and the input is already in milliseconds.
        SimpleDateFormat tdf = null;
        if (style == 1) {
            tdf = new SimpleDateFormat("yyyy-MM-dd");
        } else if (style == 2) {
            tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (style == 3) {
            tdf = new SimpleDateFormat("MM.dd");
        } else if (style == 4) {
            tdf = new SimpleDateFormat("HH:mm");
        } else if (style == 5) {
            tdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        } else if (style == 6) {
            tdf = new SimpleDateFormat("MM月dd日");
        } else {
            tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // Unboxing a null ftime throws NullPointerException.
        return tdf.format(new Date(ftime));
    }

    /**
     * 毫秒转不同模板：
     * style =1: yyyy-MM-dd
     * style =2：yyyy-MM-dd HH:mm
     * style =3：MM.dd
     * style =4：HH:mm
     * style =5: MM月dd日 HH:mm:ss
     * style =6：MM月dd日
     * 否则：yyyy-MM-dd HH:mm:ss
     */
    public static String formatMillisWithPattern(Long ftime, int style) {
        // Gives exactly the same output as formatMillisWithStyle for every style value.
        SimpleDateFormat tdf = null;
        if (style == 1) {
            tdf = new SimpleDateFormat("yyyy-MM-dd");
        } else if (style == 2) {
            tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (style == 3) {
            tdf = new SimpleDateFormat("MM.dd");
        } else if (style == 4) {
            tdf = new SimpleDateFormat("HH:mm");
        } else if (style == 5) {
            tdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        } else if (style == 6) {
            tdf = new SimpleDateFormat("MM月dd日");
        } else {
            tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        return tdf.format(new java.util.Date(ftime));
    }

}
