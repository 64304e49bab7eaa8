/*
 * Checks the to-be-answered list against a local server. A seeded question appears, and tapping it
 * starts the details screen for a result. After the server's copy of the question is renamed,
 * pausing and resuming the screen must show the new title. The serve, json and awaitText helpers
 * come from the FoundScreens static import.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlenix.found.question.activity.SubAnsMyAnsweredActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.LocalServer;

/** The to-be-answered list: a question opens its details, and the list reloads on coming back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ToBeAnsweredTest {
    private static final String WAITING = "/questioncenter/api/v2/to_be_answered";

    @Test
    public void aQuestionOpensAndTheListReloadsAfter() {
        serve();
        LocalServer.write(WAITING, json("{title:'铜价下周会涨吗',deadline:'2026-12-31 10:00:00'}"));
        ActivityController<SubAnsMyAnsweredActivity> controller = Robolectric.buildActivity(SubAnsMyAnsweredActivity.class).setup();
        SubAnsMyAnsweredActivity screen = controller.get();
        awaitText(screen, "铜价下周会涨吗");
        // Taps position 0, which is expected to be the seeded question with no header row above
        // it.
        screen.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SubAnsQuestionDetailsActivty.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.intent.getIntExtra("question_id", 0));
        // The details screen is started for a result with request code 2, not with a plain start.
        assertEquals(2, next.requestCode);
        // Renaming the stored record and then awaiting the new title after pause and resume proves
        // the list fetches again on resume instead of keeping its first rows.
        LocalServer.records(WAITING).get(0).addProperty("title", "铝锭库存多少");
        controller.pause().resume();
        awaitText(screen, "铝锭库存多少");
        // One entry after the reload shows that the fresh answer replaced the old rows rather than
        // being added to them.
        assertEquals(1, screen.answers.size());
    }
}
