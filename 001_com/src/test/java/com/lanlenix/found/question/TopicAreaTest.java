/*
 * Seeds two topic categories with one question in each and opens the copper area through its
 * static start helper. The screen must show the area's description and only the copper question.
 * Tapping that question must start the details screen with the id the server returned when the
 * question was written.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.activity.SubAnsZhuanquActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Topic areas: an area shows its header and only its questions; a question opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopicAreaTest {
    private static final String Q = "/questioncenter/api/v2/";

    @Test
    public void anAreaListsItsQuestions() {
        serve();
        LocalServer.write(Q + "category", json("{name:'铜专区',description:'铜的问答',question_count:1,answer_count:0}"));
        LocalServer.write(Q + "category", json("{name:'铝专区'}"));
        // The write's returned object carries the server-assigned id, kept as a string for the
        // comparison at the end.
        String id = LocalServer.write(Q + "question", json("{title:'铜价下周会涨吗',question_type:1,user:{id:5,name:'张三'},category:{id:1}}")).getAsJsonObject().get("id").getAsString();
        LocalServer.write(Q + "question", json("{title:'铝锭库存多少',question_type:1,user:{id:5,name:'张三'},category:{id:2}}"));
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Area id 1 matches the category id on the copper question. The helper is expected to
        // start the screen from app, and the screen is then built from app's next started intent.
        SubAnsZhuanquActivity.start(app, "铜专区", 1);
        Activity screen = open(SubAnsZhuanquActivity.class, shadowOf(app).getNextStartedActivity());
        awaitText(screen, "铜的问答");
        awaitText(screen, "铜价下周会涨吗");
        assertNull(find(screen.getWindow().getDecorView(), "铝锭库存多少"));
        ListView list = screen.findViewById(R.id.listView);
        // Position 1, not 0: the area's header with its description sits above the questions, so
        // the copper question is expected in the second row.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubAnsQuestionDetailsActivty.class.getName(), next.getComponent().getClassName());
        // Concatenation turns the int extra into a string so it can be compared with the id read
        // from the server's JSON.
        assertEquals(id, "" + next.getIntExtra("question_id", 0));
    }
}
