/*
 * Checks the income screen's totals from two balance-log records, that a log row opens its detail,
 * and that a withdrawal of a lone '.' goes nowhere. The log times are built from today's date, so
 * the yesterday's-income figure holds on whatever day the test runs. Each test calls serve before
 * it writes or opens anything.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlenix.Seen;
import com.lanlenix.found.question.activity.QuesBindWechatActivity;
import com.lanlenix.found.question.activity.QuesIncomeDetailActivity;
import com.lanlenix.found.question.activity.QuesMyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import server.LocalServer;

/** Income: the balance, yesterday's income and the log; a log row opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IncomeTest {
    @Test
    public void showsTheBalanceAndTheLog() {
        serve();
        String log = "/questioncenter/api/v2/balance_log";
        // An income of 12.5 dated yesterday and a withdrawal of -2 dated today: the balance the
        // screen must show is their sum, 12.5 - 2 = 10.5, while yesterday's income counts only the
        // 12.5.
        LocalServer.write(log, json("{amount:12.5,in_out:'回答收入',create_time:'" + LocalDate.now().minusDays(1) + " 10:00:00'}"));
        LocalServer.write(log, json("{amount:-2,in_out:'提现',create_time:'" + LocalDate.now() + " 09:00:00'}"));
        QuesMyIncomeActivity screen = open(QuesMyIncomeActivity.class, new Intent());
        awaitText(screen, "金额：10.5");
        awaitText(screen, "昨日收益：12.5");
        awaitText(screen, "+12.5");
        awaitText(screen, "提现");
        // A click at position 1 must start QuesIncomeDetailActivity; only the started class is
        // checked.
        screen.listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuesIncomeDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWithdrawalOfALoneDotIsNotSent() {
        serve();
        // With isBinded true and a balance of 20 the screen shows the withdraw form; the test
        // waits for its submit button to be visible before typing.
        QuesBindWechatActivity screen = open(QuesBindWechatActivity.class,
                new Intent().putExtra("balance", 20d).putExtra("isBinded", true).putExtra("fromType", 1));
        await("the withdraw button", () -> Seen.visible(screen.withdrawFragment.mSubmit));
        // '.' is no number on its own.
        screen.withdrawFragment.mCash.setText(".");
        Seen.touch(screen.withdrawFragment.mSubmit);
        // The screen staying open shows the submit went no further with that amount.
        assertEquals(false, screen.isFinishing());
    }
}
