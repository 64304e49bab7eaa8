/*
 * Tests the feedback screen with the MineServer seed and a token. The user's phone shows up, and a
 * sent feedback stores a record with its content and that phone, shows a toast and finishes the
 * screen. Empty content gives a toast, keeps the screen open and writes no record.
 */
package com.lanlenix.mine.activity;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** Feedback: the user's phone is filled in from the server stand-in; the content is required, and a sent one is stored there. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Built fresh for each test by open.
     */
    private FeedBackActivity feedback;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        // Clears the held user so the phone shown comes from the seeded server, not from an
        // earlier test.
        UserInfoManager.INS().set(null);
        feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @Test
    public void aFeedbackIsSentWithTheUsersPhone() {
        // Waits for the seeded phone before submitting, because the record must carry it.
        Seen.awaitText(feedback, "13800000000");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("行情刷新太慢");
        feedback.findViewById(R.id.btn_submit).performClick();
        Wait.until("the sent feedback", feedback::isFinishing);
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only submission written in this test.
        assertEquals("行情刷新太慢", LocalServer.records("/appcenter/user_advice").get(0).get("content").getAsString());
        assertEquals("13800000000", LocalServer.records("/appcenter/user_advice").get(0).get("phone").getAsString());
    }

    @Test
    public void anEmptyContentIsNotSent() {
        // The empty check is expected at once, with no waiting: a toast, no finish and no record.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容必填", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(0, LocalServer.records("/appcenter/user_advice").size());
    }
}
