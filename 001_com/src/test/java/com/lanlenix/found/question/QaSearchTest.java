/*
 * Types '铜' into the Q&A search and checks that the results show the matching expert and only the
 * first three of four matching questions. The 'more' row is then visible and opens
 * SearchMoreQaActivity with the same keyword.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.found.question.activity.QuesSearchActivity;
import com.lanlenix.found.question.activity.SearchMoreQaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Q&A search: experts and the first three questions found; more questions open the full list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QaSearchTest {
    private static final String V1 = "/questioncenter/api/v1/";

    @Test
    public void showsExpertsAndThreeQuestions() {
        serve();
        LocalServer.write(V1 + "user", json("{name:'铜专家张三',description:'十年铜贸易',allow_ask:true}"));
        // Four questions, one more than the search screen shows, so the 'more' row has something
        // to lead to.
        for (int i = 1; i <= 4; i++) {
            LocalServer.write(V1 + "question_answer", json("{question:{id:" + i + ",title:'铜价问题" + i + "'}}"));
        }
        QuesSearchActivity screen = open(QuesSearchActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.dt_etSearch)).setText("铜");
        screen.findViewById(R.id.tv_search).performClick();
        awaitText(screen, "铜专家张三");
        awaitText(screen, "铜价问题3");
        // The fourth question is looked for in the whole window, so it must be absent from every
        // part of the screen, not just one list.
        assertNull(find(screen.getWindow().getDecorView(), "铜价问题4"));
        View more = screen.findViewById(R.id.rl_qusSearchMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchMoreQaActivity.class.getName(), next.getComponent().getClassName());
        // The keyword goes on as the 'keywords' extra, the same extra the more screens are opened
        // with in QaSearchMoreTest.
        assertEquals("铜", next.getStringExtra("keywords"));
    }
}
