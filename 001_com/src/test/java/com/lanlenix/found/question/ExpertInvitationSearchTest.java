/*
 * Tests the expert search inside a question's invitation, under Robolectric against LocalServer,
 * on a screen configured 2000dp tall. Two experts are seeded, and each search types a keyword and
 * presses the search button. The results are then read from the screen. The first test invites the
 * first result and completes; it reads the returned list from the shadow's result Intent. The
 * second test searches twice and checks only the second keyword's expert remains.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.found.question.activity.QuesSearchExpertInvitationActivity;
import com.lanlenix.model.found.question.SubAnsInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.LocalServer;

/** Searching inside the invitation: the matching experts are listed and the chosen one goes back to the question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpertInvitationSearchTest {
    @Test
    public void aFoundExpertIsChosenAndReturned() {
        serve();
        // Two experts whose names differ by metal, so a search for 铜 should match one only.
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铜专家张三'}"));
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铝专家李四'}"));
        QuesSearchExpertInvitationActivity screen = open(QuesSearchExpertInvitationActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.search_edit)).setText("铜");
        screen.findViewById(R.id.search_button).performClick();
        awaitText(screen, "铜专家张三");
        // The other expert must not appear in the results.
        assertNull(find(screen.getWindow().getDecorView(), "铝专家李四"));
        // Invites the first result row, 铜专家张三, through its invite button.
        screen.resultListView.getChildAt(0).findViewById(R.id.item_invite_user_invite).performClick();
        screen.findViewById(R.id.tv_qial_complete).performClick();
        // Completing returns result code 1, with the chosen experts as a serializable list under
        // "list".
        assertEquals(1, shadowOf(screen).getResultCode());
        ArrayList<SubAnsInfoBean> chosen = (ArrayList<SubAnsInfoBean>) shadowOf(screen).getResultIntent().getSerializableExtra("list");
        assertEquals(1, chosen.size());
        // Exactly one expert comes back, the one invited.
        assertEquals("铜专家张三", chosen.get(0).name);
    }

    /** A second keyword lists its own experts from the first page, not the first keyword's rows. */
    @Test
    public void aNewSearchListsOnlyItsOwnExperts() {
        serve();
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铜专家张三'}"));
        LocalServer.write("/questioncenter/api/v1/user", json("{name:'铝专家李四'}"));
        QuesSearchExpertInvitationActivity screen = open(QuesSearchExpertInvitationActivity.class, new Intent());
        EditText input = screen.findViewById(R.id.search_edit);
        input.setText("铜");
        screen.findViewById(R.id.search_button).performClick();
        awaitText(screen, "铜专家张三");
        // The second keyword replaces the first in the same field before searching again.
        input.setText("铝");
        screen.findViewById(R.id.search_button).performClick();
        awaitText(screen, "铝专家李四");
        // The first search's row is gone once the second search's results are shown.
        assertNull(find(screen.getWindow().getDecorView(), "铜专家张三"));
    }
}
