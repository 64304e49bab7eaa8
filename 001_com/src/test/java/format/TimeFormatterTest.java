/*
 * Tests TimeFormatter's text rules with millisecond durations built from HOUR. Countdowns take the
 * remaining milliseconds, and a negative value means ended. The question status joins that
 * countdown, or the ended or expired word, to the answer count. Relative times are read against
 * the current clock.
 */
package format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.SubansQuestionBean;

import org.junit.Test;

/** The question lists' time and status texts. */
public class TimeFormatterTest {

    private static final long HOUR = 3600_000L;

    @Test
    public void countdownShowsDaysAndHoursOrHoursAndMinutes() {
        // 53 hours plus one minute is 2 days 5 hours; the spare minute is dropped once days are
        // shown.
        assertEquals("剩余2天5小时", TimeFormatter.formatCountdown(53 * HOUR + 60_000));
        assertEquals("剩余3小时20分钟", TimeFormatter.formatCountdown(3 * HOUR + 20 * 60_000));
        // A negative remaining time gives the ended text.
        assertEquals("已结束", TimeFormatter.formatCountdown(-1));
    }

    @Test
    public void questionStatusTellsEndedFromExpired() {
        SubansQuestionBean question = new SubansQuestionBean();
        // A new question has no answer count set, so a passed deadline reads as expired with
        // nobody answering; with 3 answers the same deadline reads as ended.
        assertEquals("已过期 · 无人抢答", TimeFormatter.formatQuestionStatus(question, -1));
        question.answer_count = 3;
        assertEquals("已结束 · 3人已抢答", TimeFormatter.formatQuestionStatus(question, -1));
        assertEquals("剩余1小时1分钟 · 3人已抢答", TimeFormatter.formatQuestionStatus(question, HOUR + 60_000));
    }

    @Test
    public void closedOrMalformedDeadlinesCountAsEnded() {
        // The true flag makes even a far-future deadline negative; with false, the same date gives
        // a positive remaining time.
        assertTrue(TimeFormatter.getRemainingTime("2999-01-01 00:00:00", true) < 0);
        assertTrue(TimeFormatter.getRemainingTime("2999-01-01 00:00:00", false) > 0);
        // Text that is not a date parses to 0.
        assertEquals(0, TimeFormatter.parseTime("tomorrow"));
    }

    @Test
    public void recentTimesAreRelative() {
        assertEquals("刚刚", TimeFormatter.formatTime(System.currentTimeMillis()));
        // The extra second keeps the difference clearly past five minutes.
        assertEquals("5分钟前", TimeFormatter.formatTime(System.currentTimeMillis() - 5 * 60_000 - 1000));
        // 65 becomes 01:05, that is one minute and five seconds.
        assertEquals("01:05", TimeFormatter.format(65));
        SubansAnswerBean answer = new SubansAnswerBean();
        answer.up_count = 2;
        // The view count is passed separately; the like count comes from the answer's up_count.
        assertEquals("12人看过 · 2人赞", TimeFormatter.formatAnswerStatus(answer, 12));
    }
}
