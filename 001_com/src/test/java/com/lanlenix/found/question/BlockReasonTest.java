/*
 * Checks the blocked-question screen under Robolectric. A blank activity starts it through
 * startForQuestion with a reason and a question id. The Intent that was started is opened, and the
 * test checks the reason is shown and that tapping the description starts SubAnsQuestionExplain.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionExplain;
import com.lanlenix.found.question.activity.SubAns_pingbiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** Blocking: a blocked question shows why, and links to the rules page. */
@RunWith(RobolectricTestRunner.class)
public class BlockReasonTest {
    @Test
    public void showsTheReasonAndOpensTheRules() {
        serve();
        // A plain activity to start from, so the Intent built by startForQuestion can be captured
        // from its shadow.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        SubAns_pingbiActivity.startForQuestion(app, "含有广告内容", 12);
        // Opens the screen with exactly the Intent startForQuestion started.
        Activity screen = open(SubAns_pingbiActivity.class, shadowOf(app).getNextStartedActivity());
        awaitText(screen, "屏蔽理由");
        awaitText(screen, "含有广告内容");
        // Tapping the description should start the rules page, SubAnsQuestionExplain.
        screen.findViewById(R.id.qa_ask_shuzhi_desc_qingkuang).performClick();
        assertEquals(SubAnsQuestionExplain.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
