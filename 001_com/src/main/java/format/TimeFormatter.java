package format;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.SubansQuestionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The times and counts that the question-and-answer screens show: "3分钟前", "剩余2天5小时",
 * "已结束 · 3人已抢答", a recording's "01:05". Server times are "yyyy-MM-dd HH:mm:ss".
 */
public class TimeFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Millis of a server time, 0 when it is missing or malformed. */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Millis of a server time given in seconds. */
    public static long parseTime(long seconds) {
        return seconds * 1000;
    }

    /** Millis left until the deadline; negative once it has passed or the question is closed. */
    public static long getRemainingTime(String deadline, boolean closed) {
        return closed ? -1 : parseTime(deadline) - System.currentTimeMillis();
    }

    public static long getCountdown(String deadline, boolean closed) {
        return getRemainingTime(deadline, closed);
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
    public static String formatTime(long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis);
    }

    public static String formatRelative(long millis) {
        return formatTime(millis);
    }

    public static String formatRelativeTime(long millis) {
        return formatTime(millis);
    }

    public static String formatPast(long millis) {
        return formatTime(millis);
    }

    /** "剩余2天5小时", "剩余3小时20分钟"; "已结束" when nothing is left. */
    public static String formatCountdown(long remaining) {
        if (remaining <= 0) {
            return "已结束";
        }
        if (remaining >= DAY) {
            return "剩余" + remaining / DAY + "天" + remaining % DAY / HOUR + "小时";
        }
        return "剩余" + remaining / HOUR + "小时" + Math.max(1, remaining % HOUR / MINUTE) + "分钟";
    }

    public static String formatRemaining(long remaining) {
        return formatCountdown(remaining);
    }

    public static String formatRemainingTime(long remaining) {
        return formatCountdown(remaining);
    }

    public static String formatDeadline(long remaining) {
        return formatCountdown(remaining);
    }

    /** The status line of a public question: time left (or ended) and how many answered. */
    public static String formatQuestionStatus(SubansQuestionBean question, long remaining) {
        String time = remaining < 0 ? (question.answer_count > 0 ? "已结束" : "已过期") : formatCountdown(remaining);
        return time + " · " + (question.answer_count > 0 ? question.answer_count + "人已抢答" : "无人抢答");
    }

    public static String formatDeadline(SubansQuestionBean question, long remaining) {
        return formatQuestionStatus(question, remaining);
    }

    /** "12人看过 · 3人赞". */
    public static String formatAnswerStatus(SubansAnswerBean answer, int viewCount) {
        return viewCount + "人看过" + (answer == null ? "" : " · " + answer.up_count + "人赞");
    }

    public static String formatAnswerInfo(SubansAnswerBean answer, int viewCount) {
        return formatTime(parseTime(answer.create_time)) + "回答 · " + formatAnswerStatus(answer, viewCount);
    }

    public static String formatAnswerStats(SubansAnswerBean answer, int viewCount) {
        return formatAnswerStatus(answer, viewCount);
    }

    public static String formatViewCount(SubansAnswerBean answer, int viewCount) {
        return formatAnswerStatus(answer, viewCount);
    }

    /** The answer time, with the answer's place in the list after the first ones. */
    public static String format(SubansAnswerBean answer, int indexOffset) {
        return (indexOffset > 0 ? "#" + indexOffset + " " : "") + formatTime(parseTime(answer.create_time));
    }

    /** "mm:ss" of a recording. */
    public static String format(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The "no more" footer of a question list. */
    public static View createFooterView(Context context) {
        TextView footer = new TextView(context);
        footer.setText("没有更多了");
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        return footer;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
