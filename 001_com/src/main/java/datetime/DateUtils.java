/*
 * Collects static helpers that convert between epoch values (seconds, milliseconds or nanoseconds,
 * depending on the method), pattern strings and Calendar objects. They also render relative labels
 * such as minutes ago, yesterday or weekday names. The only shared state is the public
 * daysPerMonth table, which dayOfYear reads. Every formatter is created per call and works in the
 * JVM default time zone. Parsing helpers tend to fall back rather than throw: parseDateOrNow and
 * parseDateWithPattern return the current time, parseDigits returns 0, and the string-date weekday
 * methods return 0 or Sunday. The short methods at the end delegate unchanged to the longer-named
 * ones.
 */
package datetime;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class DateUtils {
    /**
     * Month lengths for a non-leap year, January first; dayOfYear adds the leap day itself and
     * reads this table on every call.
     */
    public static int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
            31};

    /**
     * Month and day of the current instant, zero-padded, for example 08-05.
     */
    public static String getTodayMonthDay() {
        Calendar mcalendar = Calendar.getInstance(Locale.CHINA);
        Date date = mcalendar.getTime();
        SimpleDateFormat dformat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        return dformat.format(date);
    }

    /**
     * 一天内显示 X秒前、X分钟前、X小时前，否则显示 yyyy-MM-dd
     *
     * @param time 秒数
     */
    public static String formatTimeAgoOrDate(long time) {
        // Takes seconds since 1970, so diff is positive for past times. A future time gives a
        // negative diff, which lands in the seconds branch and prints 1秒前.
        long timenow = System.currentTimeMillis() / 1000;
        long diff = timenow - time;
        StringBuffer sb = new StringBuffer("");
        Calendar timenowc = Calendar.getInstance(Locale.CHINA);
        int nowY = timenowc.get(Calendar.YEAR);
        Calendar calendarTime = Calendar.getInstance(Locale.CHINA);
        calendarTime.setTimeInMillis(time * 1000);
        // Hours and minutes come from float minutes. For example, diff 7500 gives 125 minutes, h =
        // 2 and i = 5, so the hour branch prints 2小时前.
        float ih = diff / 60f;
        int h = (int) ((ih / 60f) % 24);
        int i = (int) (ih % 60);
        int s = (int) (diff % 60);
        if (diff < 60 * 24 * 60) {// 一天内
            if (diff < 60) {// 一分钟以内
                // A diff of 0 makes s zero, which is shown as 1, so the label is never 0秒前.
                sb.append((s > 0) ? s : 1);
                sb.append("秒前");
            } else if (diff < 60 * 60) {
                sb.append(i);
                sb.append("分钟前");
            } else {
                sb.append(h);
                sb.append("小时前");
            }
        } else {
            // Past one day, the date is built by hand with zero-padded month and day, so 2013-9-5
            // becomes 2013-09-05.
            String date = "";
            date += calendarTime.get(Calendar.YEAR) + "-";
            int month = calendarTime.get(Calendar.MONTH) + 1;
            date += (month < 10) ? ("0" + month) : ("" + month);
            int day = calendarTime.get(Calendar.DAY_OF_MONTH);
            String day_string = day + "";
            day_string = (day < 10) ? ("0" + day_string) : day_string;
            date += ("-" + day_string);
            sb = new StringBuffer(date);
        }
        return sb.toString();
    }

    /**
     * 动态时间格式化：10秒前、2分钟前、1小时前（5小时以内），否则显示 HH:mm
     *
     * @param time 秒数
     */
    public static String formatTimeAgoOrClock(long time) {
        // Gives the same relative labels as formatTimeAgoOrDate, except that the hour label runs
        // up to five hours and older times show only the clock time, with no date.
        long timenow = System.currentTimeMillis() / 1000;
        long diff = timenow - time;
        StringBuffer sb = new StringBuffer("");
        Calendar calendarTime = Calendar.getInstance(Locale.CHINA);
        calendarTime.setTimeInMillis(time * 1000);
        float ih = diff / 60f;
        int h = (int) ((ih / 60f) % 24);
        int i = (int) (ih % 60);
        int s = (int) (diff % 60);
        if (diff < 60) {// 一分钟以内
            sb.append((s > 0) ? s : 1);
            sb.append("秒前");
        } else if (diff < 60 * 60) {//1小时以内
            sb.append(i);
            sb.append("分钟前");
        } else if (diff < 60 * 60 * 5) {
            sb.append(h);
            sb.append("小时前");
        } else {
            // Hour and minute are padded to two digits, so 9:05 prints as 09:05.
            int hourOfDay = calendarTime.get(Calendar.HOUR_OF_DAY);

            int minute = calendarTime.get(Calendar.MINUTE);
            String hourOfDay_string = hourOfDay + "";
            String minute_string = minute + "";
            hourOfDay_string = (hourOfDay < 10) ? ("0" + hourOfDay_string) : hourOfDay_string;
            minute_string = (minute < 10) ? ("0" + minute_string) : minute_string;

            sb.append(hourOfDay_string).append(":").append(minute_string);
        }
        return sb.toString();
    }

    // 形如 2013-08-27 星期二 的日期格式化为 2013·星期二，当天为 2013·今天
    public static String formatDayLabel(String time) {

        // Only logged; the comparison below uses a separate Calendar of the current instant.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        Logger.info("nowtime ; " + now.getTimeInMillis());
        Calendar orig = Calendar.getInstance(Locale.CHINA);
        // The input is parsed together with its Chinese weekday name, for example 2013-08-27 星期二.
        // A parse failure yields the current time, which then matches today.
        orig.setTime(parseDateOrNow("yyyy-MM-dd EEEE", time));
        Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        String origS = format.format(orig.getTime());
        String tomorrowS = format.format(tomorrow.getTime());
        // Both strings use the same pattern, so equality means the parsed date is the current
        // calendar date; the today label keeps a trailing space.
        if (origS.equals(tomorrowS)) {
            return orig.get(Calendar.YEAR) + "·今天 ";
        } else {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy·EEEE", Locale.CHINA);
            return format1.format(orig.getTime());
        }
    }

    /**
     * @param before
     * @param days
     * @return 格式 MM/dd
     * @category 在输入的日期上加日历日加上days天数，计算出新日期
     */
    public static String formatDateAfterDays(Date before, int days) {
        // Steps forward one day at a time through nextDay, so zero or negative days leave the date
        // unchanged. Month and year boundaries roll over through lenient Calendar fields.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTime(before);
        for (int i = 0; i < days; i++)
            now = DateUtils.nextDay(now);
        return new SimpleDateFormat("MM/dd", Locale.CHINA).format(now.getTime());
    }

    public static String formatDateOffset(int year, int month) {
        // Walks back years first, then months, from the current instant. A day that does not exist
        // in the target month spills forward: March 31 minus one month in a non-leap year becomes
        // March 3.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        for (int i = 0; i < year; i++)
            now = previousYear(now);

        for (int i = 0; i < month; i++)
            now = previousMonth(now);

        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime());
    }

    public static String formatDateBeforeDays(Date before, int days) {
        // Mirrors formatDateAfterDays, stepping back one day at a time through previousDay.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTime(before);
        for (int i = 0; i < days; i++)
            now = DateUtils.previousDay(now);
        return new SimpleDateFormat("MM/dd", Locale.CHINA).format(now.getTime());
    }

    /**
     *
     * @param dateTime  日期时间形如2013-09-25 11:23:05
     * @return 从1970.1.1年到此时间点的毫秒数
     */
    public static long parseDateTimeMillis(String dateTime) {
        // Expects yyyy-MM-dd HH:mm:ss. Any failure, including missing parts or non-numeric fields,
        // falls back to the current instant. The millisecond field is never set, so it keeps the
        // current instant's milliseconds.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            String[] fulltime = dateTime.split(" ");
            String[] datestring = fulltime[0].split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(datestring[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(datestring[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datestring[2]));
            String[] timestring = fulltime[1].split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timestring[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timestring[1]));
            calendar.set(Calendar.SECOND, Integer.parseInt(timestring[2]));
        } catch (Exception e) {
            calendar = Calendar.getInstance(Locale.CHINA);
        }
        return calendar.getTimeInMillis();
    }

    // 解析十进制数字串，忽略空格；含非数字字符或超过10位时返回0
    public static int parseDigits(String digts) {
        // Works on the default-charset bytes, so the ten-byte limit counts spaces too. For
        // example, " 09" gives 9, "9a" gives 0 and an empty string gives 0. A ten-digit value
        // above 2147483647 wraps around in int arithmetic.
        byte[] digits = digts.getBytes();
        int sum = 0;
        int bits = digits.length;
        if (bits > 10) return 0;

        for (int j = 0; j < bits; ++j) {
            if (digits[j] == 32) continue;
            if (digits[j] < 48 || digits[j] > 57) return 0;
            sum = sum * 10 + (digits[j] - 48);
        }
        return sum;
    }

    /**
     *
     * @param inputdate
     * @return 输入日期形如2013-09-25，如果日期非法则输出星期天
     */
    public static String getWeekdayOfDateString(String inputdate) {
        // Input that fails the emptiness check, has no dash, or lacks exactly three dash-separated
        // parts gets Sunday's name through getWeekdayName(0).
        if (!StringUtils.isNotEmpty(inputdate) || !inputdate.contains("-")) {
            return getWeekdayName(0);
        } else {
            String[] datatimes = inputdate.split("-");
            if (datatimes.length != 3) {
                return getWeekdayName(0);
            } else {
                Calendar cd = Calendar.getInstance(Locale.CHINA);
                // Sets the day before the given date. Calendar's Sunday-based DAY_OF_WEEK for that
                // day equals a Monday-based number for the given date: a Monday input reads Sunday
                // = 1 and a Sunday input reads Saturday = 7, which matches getWeekdayName.
                cd.set(parseDigits(datatimes[0]), parseDigits(datatimes[1]) - 1, parseDigits(datatimes[2]) - 1);
                int t = cd.get(Calendar.DAY_OF_WEEK);
                return getWeekdayName(t);
            }
        }
    }

    public static String getChineseWeekday(Date date) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        String weekdayS = "";
        // Calendar numbers Sunday as 1 through Saturday as 7, and all seven values have a case
        // here.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekdayS = "周日";
                break;
            case 2:
                weekdayS = "周一";
                break;
            case 3:
                weekdayS = "周二";
                break;
            case 4:
                weekdayS = "周三";
                break;
            case 5:
                weekdayS = "周四";
                break;
            case 6:
                weekdayS = "周五";
                break;
            case 7:
                weekdayS = "周六";
                break;
        }
        return weekdayS;
    }

    /**
     *
     * @param year 年
     * @param month 月，1-12
     * @param date 日，1-31
     * @return 周一为1，周二为2，。。。周日为7
     */
    public static int getDayOfWeek(int year, int month, int date) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Passing date - 1 makes the Sunday-based DAY_OF_WEEK of the previous day equal the
        // Monday-based weekday of the requested date. For example, 2013-09-25, a Wednesday, reads
        // Tuesday = 3. Day 1 rolls back into the previous month through leniency.
        c.set(year, month - 1, date - 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     *
     * @param inputdate 日期形如2013-09-25
     * @return 周一为1，周二为2，。。。周日为7，日期非法时为0
     */
    public static int getDayOfWeekOfString(String inputdate) {
        if (!StringUtils.isNotEmpty(inputdate) || !inputdate.contains("-")) {
            return 0;
        } else {
            String[] datatimes = inputdate.split("-");
            if (datatimes.length != 3) {
                return 0;
            } else {
                // Malformed parts become 0 in parseDigits and are still passed on, so the Calendar
                // normalizes them instead of this method returning 0.
                return getDayOfWeek(parseDigits(datatimes[0]), parseDigits(datatimes[1]), parseDigits(datatimes[2]));
            }
        }
    }

    /**
     * 返回传入参数对应的星期称谓。注意传入参数为0或者为7表示星期天，1表示星期一，2表示星期2，。。。。。6表示星期6！
     * @param name ： 返回名称：星期一，星期二，星期三，星期四，星期五。星期六，星期天
     * @return
     */
    public static String getWeekdayName(int name) {
        // Any value outside 1 to 6, including 0, 7 and negatives, returns 星期天.
        switch (name) {
            case 1:
                return "星期一";
            case 2:
                return "星期二";
            case 3:
                return "星期三";
            case 4:
                return "星期四";
            case 5:
                return "星期五";
            case 6:
                return "星期六";
            default :
                return "星期天";
        }
    }

    /**
     *
     * @param inputdate 日期形如2013-09-25
     * @return 一年中的第几周，日期非法时为0
     */
    public static int getWeekOfYear(String inputdate) {
        if (!StringUtils.isNotEmpty(inputdate) || !inputdate.contains("-")) {
            return 0;
        } else {
            String[] datatimes = inputdate.split("-");
            if (datatimes.length != 3) {
                return 0;
            } else {
                Calendar cd = Calendar.getInstance(Locale.CHINA);
                // Reads WEEK_OF_YEAR of the day before the input, the same one-day shift the
                // weekday methods use; the week numbering follows the Calendar rules for
                // Locale.CHINA.
                cd.set(parseDigits(datatimes[0]), parseDigits(datatimes[1]) - 1, parseDigits(datatimes[2]) - 1);
                return cd.get(Calendar.WEEK_OF_YEAR);
            }
        }
    }

    /**
     *
     * @param compareyearcode 输入日期如2013-09-61
     * @return   输出2013
     */
    public static int parseYearPrefix(String compareyearcode) {
        int compareyear = 0;
        // Needs at least five characters and parses only the first four. For example, 2013-09-61
        // gives 2013, while a non-numeric prefix stays 0 because the parse failure is swallowed.
        if (!StringUtils.isEmpty(compareyearcode) && compareyearcode.length() >= 5) {
            String compareyearcodeS = compareyearcode.substring(0, 4);
            try {
                compareyear = Integer.parseInt(compareyearcodeS);
            } catch (Exception e) {

            }
        }
        return compareyear;
    }

    /**
     *
     * @return 当天零点的毫秒数
     */
    public static long getTodayStartMillis() {
        return getDayStartMillis(System.currentTimeMillis());
    }

    /**
     *
     * @param time
     * @return 返回time所在日期零点与UTC 1970年1月1日 00:00:00.000的毫秒数差值
     */
    public static long getDayStartMillis(long time) {
        // Zeroes every field below the day in the default time zone, so 10:30 on a given day
        // becomes 00:00:00.000 of that same local day.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isInFuture(long ntimemillis) {
        // Compares against the current time in seconds, so the argument must be seconds since
        // 1970.
        return (ntimemillis > (System.currentTimeMillis() / 1000)) ? true : false;
    }

    /**
     *
     * @param date
     * @param past 时间（距离1970年1月1日 00:00:00.000）的毫秒数
     * @return 当前时间点和date时间点的毫秒数相比较，如果当前时间点的毫秒数大，则表示过期
     */
    public static boolean isExpired(long date, long past) {
        // Both arguments are milliseconds; for example, date 1000 and past 500 report expired once
        // the clock passes 1500.
        return System.currentTimeMillis() > (date + past);
    }

    public static boolean isSameDay(Date day1, Date day2) {
        Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
        calendar1.setTime(day1);
        Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
        calendar2.setTime(day2);
        // Compares year, month and day in the default time zone, so two instants only minutes
        // apart differ if local midnight falls between them.
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) &&
                (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) &&
                (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    /**	判断给定时间是否为今日，
     *  @param	timeMillis	需要判断的时间（由 System.currentTimeMillis() 得到的 ）
     *  @return true 今日， false 非今日
     */
    public static boolean isToday(long timeMillis) {
        try {
            // The literal 00:00:00 in the pattern makes the format-then-parse round trip land on
            // today's local midnight. The accepted range runs from that midnight for 86,400,000
            // ms, with the end excluded.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA);
            long todayStartTime	= format.parse(format.format(new Date())).getTime();

            if( timeMillis >= todayStartTime && timeMillis < todayStartTime + 24*60*60*1000)
                return true;

            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 格式化动态显示
     *
     * @return
     */
    public static String formatRelativeTime(long time) {
        // 传进来的是从 1970 到该点的秒数，超过24小时需要转成：yyyy-MM-dd 的日期形式
        long timenow = System.currentTimeMillis() / 1000;
        // Takes seconds. A diff of 60 or less, including any future time, prints 刚刚更新; minute and
        // hour counts are truncated, so 150 seconds gives 2分钟前.
        long diff = timenow - time;
        // 一分钟内 显示 ：刚刚更新
        if (diff <= 60L) {
            return "刚刚更新";
        }
        // 1小时内 显示：%s 分钟前
        if (diff < 60L * 60) {
            return (diff / 60) + "分钟前";
        }
        // 24小时内 显示：%s 小时前
        if (diff < 60L * 60 * 24) {
            return (diff / 3600) + "小时前";
        }
        // 超过24小时   显示：yyyy-MM-dd
        return formatDate("yyyy-MM-dd", new Date(time * 1000));
    }

    /**	 按模板解析日期，解析失败时返回当前时间
     *  @param  pattern	所使用的 日期模板
     *  @param  datestring    需要解析的字符串日期
     */
    public static Date parseDateWithPattern(String pattern, String datestring) {
        // Behaves the same as parseDateOrNow: a ParseException is printed and replaced with the
        // current time, so callers cannot tell a failed parse from now.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = null;
        try {
            date = formatter.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String formatRecentTime(long time) {
        long nowsecond = System.currentTimeMillis() / 1000;
        long diff = nowsecond - time;
        StringBuilder sb = new StringBuilder();

        // A future time gives a negative diff and returns the empty string. Under 60 seconds gives
        // 刚刚, and anything older than a day gives month and day, for example 08月05日.
        if (diff >= 0) {
            if (diff < 60) {
                sb.append("刚刚");
            } else if (diff < 3600) {
                sb.append(diff / 60);
                sb.append("分钟前");
            } else if (diff < 3600 * 24) {
                sb.append(diff / 3600);
                sb.append("小时前");
            } else {
                sb.append(formatDate("MM月dd日", new Date(time * 1000)));
            }
        }
        return sb.toString();
    }

    public static Long parseDurationSeconds(String duration) {
        // Needs at least three colon-separated parts; for example, 01:02:03 gives 3723. Fewer
        // parts throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String[] timetag = duration.split(":");
        int hour = timetag[0] != null ? Integer.parseInt(timetag[0]) : 0;
        int minute = timetag[1] != null ? Integer.parseInt(timetag[1]) : 0;
        int second = timetag[2] != null ? Integer.parseInt(timetag[2]) : 0;
        return hour * 3600L + minute * 60L + second;
    }

    /**
     * 将一个字符串日期，如2013-08-30，变成{目标模板}形式字符串
     * @param pattern
     * @param datestring 如2013-08-30
     * @return
     */
    public static String reformatDate(String pattern, String fromPattern, String datestring) {
        // A string that fromPattern cannot parse falls back to the current time, which is then
        // formatted with pattern.
        Date time = parseDateOrNow(fromPattern, datestring);
        return formatDate(pattern, time);
    }

    /**	 格式化日期
     *  @param  pattern	转换后所使用的 日期模板
     *  @param  date    需要转换为字符串的日期型数据
     */
    public static String formatDate(String pattern, Date date) {
        // Creating a new formatter per call keeps SimpleDateFormat's mutable parsing state from
        // being shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 获取一个模板的日期内容
     * @param pattern
     * @param datestring
     * @return
     */
    public static Date parseDateOrNow(String pattern, String datestring) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = null;
        try {
            date = formatter.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     *
     * @param offset 日历上的天数偏移（上个月，他就会自动变为 `月份减 1 ` 和  `天数为当前月的最大天数`）
     * @return   返回今日偏移offset天后日期的格式化字符串
     */
    public static String getDateOffsetFromToday(int offset) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Relies on the lenient Calendar to roll out-of-range days over. January 31 with offset 1
        // becomes February 1, and the 1st with offset -1 becomes the last day of the previous
        // month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     *
     * @param calendar 增加1天日期时间
     * @return 增加了1个日历日的日历对象
     */
    public static Calendar nextDay(Calendar calendar) {
        // Mutates and returns the same Calendar, so any caller holding a reference sees the
        // change; day 32 rolls into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        return calendar;
    }

    public static String formatCurrentDate(int dformat) {
        // 1 selects the date only, 2 adds hours and minutes, and any other value adds seconds.
        String pattern = dformat == 1 ? "yyyy-MM-dd" : dformat == 2 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
        return formatDate(pattern, new Date());
    }

    public static long parseDateByFormatIndex(String date, int dformat) {
        SimpleDateFormat format = null;
        if (dformat == 1) {
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        } else if (dformat == 2) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }

        // On a ParseException the trace is printed and 0, the epoch itself, is returned.
        Date temp = null;
        long time = 0;
        try {
            temp = format.parse(date);
            time = temp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 减少1个日历日期
     * @param calendar 被减少的日历对象
     * @return Calendar 减少了1天的日历日期
     */
    public static Calendar previousDay(Calendar calendar) {
        // Mutates in place like nextDay; day 0 rolls back to the last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar;
    }

    /**
     *
     * @param calendar  减少1个月份后日历对象
     * @return
     */
    public static Calendar previousMonth(Calendar calendar) {
        // Month -1 from January normalizes to December of the previous year. The day of month is
        // kept, so a day the target month lacks spills into the month after.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        return calendar;
    }


    public static Calendar previousYear(Calendar calendar) {
        // February 29 moved into a non-leap year becomes March 1 under lenient normalization.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        return calendar;
    }

    /**
     * 例如：13:23  OR  2014-04-12
     * @param nanotime :纳秒数（1970年1月1日 00:00:00.000 这个点 到现在 的纳秒数）
     * @return
     */
    public static String formatNanoDateOrTime(long nanotime) {
        // Nanoseconds are scaled to milliseconds. Any instant within the last 24 hours, or in the
        // future, shows the clock time, and older ones show the date. DateFormat.format accepts
        // the long as a Number.
        long militime = nanotime / (1000000L);

        //24小时内只显示小时
        if (militime > (System.currentTimeMillis() - 24 * 60 * 60 * 1000)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(militime);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(militime);
    }

    /**
     * 格式化输出
     * @param nanotime: 纳秒数 1970年1月1日 00:00:00.000 这个点 到现在 的纳秒数
     * @return 例如：12:23 或者 11-08 12:23
     */
    public static String formatNanoShortTime(long nanotime) {
        // Uses the same cutoff as formatNanoDateOrTime, but older instants keep the time and add
        // month and day.
        long militime = nanotime / (1000000L);

        //24小时内只显示小时
        if ( militime > (System.currentTimeMillis() - 24 * 60 * 60 * 1000) ) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(militime);
        }

        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(militime);
    }

    /**
     *
     * @param nanotime  秒数（ time * 1000 = 毫秒 ）
     * @return 例如：16:32、昨天 16:32、 2013年8月1日16:32
     */
    public static String formatChatTimestamp(long nanotime) {
        Calendar msgCale = Calendar.getInstance(Locale.CHINA);
        Date date = new Date(nanotime * 1000L);
        msgCale.setTime(date);
        Calendar cale = Calendar.getInstance(Locale.CHINA);
        // Today gives HH:mm and the previous calendar day gives 昨天 plus HH:mm. Anything else gives
        // the full date without zero padding, for example 2013年8月1日16:32.
        if (msgCale.get(Calendar.YEAR) == cale.get(Calendar.YEAR) && msgCale.get(Calendar.MONTH) == cale.get(Calendar.MONTH) && msgCale.get(Calendar.DAY_OF_MONTH) == cale.get(Calendar.DAY_OF_MONTH)) {// 判断日期是否是今天

            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(msgCale.getTime());

        } else {
            Calendar yesterdayCale = Calendar.getInstance(Locale.CHINA);
            // add carries across month and year boundaries, so on January 1 the comparison day is
            // December 31 of the previous year.
            yesterdayCale.add(Calendar.DAY_OF_MONTH, -1);

            if (msgCale.get(Calendar.YEAR) == yesterdayCale.get(Calendar.YEAR) && msgCale.get(Calendar.MONTH) == yesterdayCale.get(Calendar.MONTH) && msgCale.get(Calendar.DAY_OF_MONTH) == yesterdayCale.get(Calendar.DAY_OF_MONTH)) {// 判断日期是否是昨天
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(msgCale.getTime());

            } else {
                return new SimpleDateFormat("yyyy年M月d日HH:mm", Locale.CHINA).format(msgCale.getTime());
            }
        }
    }

    public static int daysInYear(int i) {
        // Gregorian leap rule: 2012 and 2000 give 366, while 1900 and 2013 give 365.
        if ((i % 4 == 0 && !(i % 100 == 0)) || i % 400 == 0)
            return 366;
        else
            return 365;
    }

    /**
     *
     * @param day1 格式为  2011-05-05
     * @param day2 格式为  2011-06-01
     * @return  两个日期相差的天数 ， 如 2011-06-01 发生在2011-05-05之后的27天 ！
     */
    public static int daysBetween(String day1, String day2) {
        // Counts days from year 1000 for each date and subtracts. For example, 2011-05-05 is day
        // 125 and 2011-06-01 is day 152 of the same year, giving 27. Either string with fewer than
        // three dash parts returns -10086.
        String[] datatimes1 = day1.split("-");
        String[] datatimes2 = day2.split("-");
        if (datatimes1.length > 2 && datatimes2.length > 2) {
            int sum1 = 0;
            int sum2 = 0;
            int y1 = parseDigits(datatimes1[0]);
            int m1 = parseDigits(datatimes1[1]);
            int d1 = parseDigits(datatimes1[2]);
            int y2 = parseDigits(datatimes2[0]);
            int m2 = parseDigits(datatimes2[1]);
            int d2 = parseDigits(datatimes2[2]);
            // Years before 1000 add nothing here, so only dayOfYear counts for them.
            for (int i = 1000; i < y1; i++)
                sum1 += daysInYear(i);
            sum1 += dayOfYear(y1, m1, d1);
            for (int j = 1000; j < y2; j++)
                sum2 += daysInYear(j);
            sum2 += dayOfYear(y2, m2, d2);
            return sum2 - sum1;
        } else {
            return -10086;
        }

    }

    public static int dayOfYear(int y, int m, int d) {
        // Adds the lengths of the months before m, then one more after February in a leap year;
        // 2012-03-01 gives 1 + 31 + 28 + 1 = 61. An m above 13 indexes past daysPerMonth and
        // throws.
        for (int i = 1; i < m; i++)
            d += daysPerMonth[i - 1];
        if (((y % 4 == 0 && !(y % 100 == 0)) || y % 400 == 0) && m > 2)
            d++;
        return d;
    }

    /**
     *
     * @param nanotime
     * @return 当天例如：12:21，否则日期与时间直接拼接，例如：2014-06-0312:21
     */
    public static String formatNanoDateTime(long nanotime) {
        // Only logged; the comparison uses a separate Calendar of the current instant.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        Logger.info("nowtime ; " + now.getTimeInMillis());
        long milliseconds = nanotime / (1000000L);
        Calendar orig = Calendar.getInstance(Locale.CHINA);
        orig.setTimeInMillis(milliseconds);
        Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String origS = format.format(orig.getTime());
        String tomorrowS = format.format(tomorrow.getTime()).toString();
        // An instant on the current local date drops its date part, leaving HH:mm; otherwise date
        // and time are joined with no separator.
        if (origS.equals(tomorrowS)) {
            origS = "";
        }
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String origS1 = format1.format(orig.getTime()).toString();
        return origS + origS1;

    }

    /**
     *
     * @param dateString ： 格式 2013-08-25
     * @return 格式： 08/25
     */
    public static String getWeekStartDate(String dateString) {
        // dayOfWeek runs from Monday = 1 to Sunday = 7, so adding 7 - dayOfWeek reaches that
        // week's Sunday; Wednesday 2013-08-21 moves forward 4 days to 08/25. A string without
        // three dash parts gives 0, so the date, or now if parsing fails, moves 7 days ahead.
        int dayOfWeek = getDayOfWeekOfString(dateString);
        Date parseDate = parseDateOrNow("yyyy-MM-dd", dateString);

        return formatDateAfterDays(parseDate, Math.abs(7 - dayOfWeek));
    }

    /**
     *
     * @param nanotime
     * @return 例如：12:23
     */
    public static String formatNanoClock(long nanotime) {
        long millis = nanotime / 1000000L;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // The long is scaled to milliseconds and passed to DateFormat.format as a Number.
        return sdf.format(millis);
    }

    public static String formatTimeOrDate(long baseMillis, long nanotime) {
        long millis = nanotime / (1000000L);
        // Instants strictly after baseMillis show the time; equal or earlier ones show the date.
        if (millis > baseMillis) return new SimpleDateFormat("HH:mm", Locale.CHINA).format(millis);

        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis);
    }

    /**
     *
     * @param dateString 格式 2013-08-25
     * @return 格式 08/25
     */
    public static String getWeekEndDate(String dateString) {
        int dayOfWeek = getDayOfWeekOfString(dateString);
        Date parseDate = parseDateOrNow("yyyy-MM-dd", dateString);
        // Steps back dayOfWeek - 1 days to that week's Monday; Wednesday 2013-08-21 (3) goes back
        // 2 days to 08/19. A 0 from an invalid string steps back one day.
        return formatDateBeforeDays(parseDate, Math.abs(1 - dayOfWeek));
    }


    public static String formatShortDate(String time) {
        // Requires the weekday name after the date, as formatDayLabel does; a failed parse formats
        // today's date.
        Date orig = parseDateOrNow("yyyy-MM-dd EEEE", time);
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd", Locale.CHINA);
        return format1.format(orig).toString();
    }

    /**
     *
     * @param second 时间（秒） 1970年1月1日 00:00:00.000 这个点 到现在 的秒数
     * @return 例如：23:12 或者 2014-12-03
     */
    public static String formatMillisTimeOrDate(long second) {
        long time = second * 1000L;
        // Takes seconds. The 24-hour window is 86,400,000 ms, which still fits in int arithmetic
        // before being widened.
        if (time > (System.currentTimeMillis() - 24 * 60 * 60 * 1000)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }


    public static String getTodayDate() {
        Calendar mcalendar = Calendar.getInstance(Locale.CHINA);
        Date date = mcalendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    // The names other callers use.
    public static String format(String pattern, Date date) {
        return formatDate(pattern, date);
    }

    /** Seconds since 1970 as a time ago or a date. */
    public static String format(long seconds) {
        return formatRelativeTime(seconds);
    }

    public static String formatTime(long seconds) {
        return formatRelativeTime(seconds);
    }

    public static String formatDate(String pattern, String fromPattern, String date) {
        return reformatDate(pattern, fromPattern, date);
    }

    public static String getWeekDay(Date date) {
        return getChineseWeekday(date);
    }

    public static Date parse(String pattern, String date) {
        return parseDateWithPattern(pattern, date);
    }

    public static Date parseDate(String pattern, String date) {
        return parseDateWithPattern(pattern, date);
    }

    public static long parseMillis(String date, int dformat) {
        return parseDateByFormatIndex(date, dformat);
    }

    public static long toMillis(String date, int dformat) {
        return parseDateByFormatIndex(date, dformat);
    }

    public static String today() {
        return getTodayDate();
    }

    public static String currentDate() {
        return getTodayDate();
    }

    public static String getCurrentDate() {
        return getTodayDate();
    }

    public static String now() {
        // Style 3 selects yyyy-MM-dd HH:mm:ss.
        return formatCurrentDate(3);
    }

    /** The date days before today (months ignored when 0), as yyyy-MM-dd. */
    public static String dateBefore(int days, int months) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Days are subtracted before months, and add clamps to the month's last day. On
        // 2014-03-31, dateBefore(1, 1) gives 03-30 and then 2014-02-28, whereas the reverse order
        // would give 2014-02-27.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.add(Calendar.MONTH, -months);
        return formatDate("yyyy-MM-dd", calendar.getTime());
    }

    /** Year of a yyyy-MM-dd date. */
    public static int getYear(String date) {
        return dateField(date, Calendar.YEAR);
    }

    /** Month (1-12) of a yyyy-MM-dd date. */
    public static int getMonth(String date) {
        return dateField(date, Calendar.MONTH) + 1;
    }

    private static int dateField(String date, int field) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // A date that fails to parse yields the field of the current time, so getYear and getMonth
        // then report today's values.
        calendar.setTime(parseDateWithPattern("yyyy-MM-dd", date));
        return calendar.get(field);
    }

    /** Compares two yyyy-MM-dd dates: below 0, 0 or above 0. */
    public static int compareDate(String day1, String day2) {
        // A plain string comparison, which orders dates correctly only when both are zero-padded
        // yyyy-MM-dd; 2014-9-1 sorts after 2014-10-01. A null argument compares as the text
        // "null".
        return String.valueOf(day1).compareTo(String.valueOf(day2));
    }
}
