/*
 * Seeds two records on my_question_answer, one with cat 2 that carries an answer and one with cat
 * 1 without, and checks that the answers tab shows only the first and the questions tab only the
 * second. It then changes the stored record's title and calls refresh, so the test shows that a
 * refresh loads the list again and replaces it rather than adding to it.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.message.ui.AnswerListFragment;

import com.lanlenix.found.question.activity.SubansMyQuestionAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** My questions and answers: each tab lists its own kind; a refresh replaces the answers list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyQuestionsAnswersTest {
    private static final String MINE = "/questioncenter/api/v2/my_question_answer";
    /**
     * Asker and time shared by both records, spliced into each question object.
     */
    private static final String ASKER = "user:{id:9,name:'张三'},create_time:'2026-12-01 10:00:00'";

    @Test
    public void theTabsListMyAnswersAndQuestions() {
        serve();
        LocalServer.write(MINE, json("{cat:2,question:{id:1,title:'铜价下周会涨吗'," + ASKER + "},answer:{id:3,question_id:1,content:'会涨',user:{id:6,name:'李四'}}}"));
        LocalServer.write(MINE, json("{cat:1,question:{id:2,title:'铝锭库存多少'," + ASKER + "}}"));
        SubansMyQuestionAnswerActivity screen = open(SubansMyQuestionAnswerActivity.class, new Intent());
        // fragments holds the tabs in pager order: index 0 lists answers, index 1 questions.
        AnswerListFragment answers = (AnswerListFragment) screen.fragments.get(0);
        AnswerListFragment questions = (AnswerListFragment) screen.fragments.get(1);
        await("my answers", () -> find(answers.getView(), "铜价下周会涨吗") != null);
        assertNull(find(answers.getView(), "铝锭库存多少"));
        // The first stored record's title is changed so the refresh has a new title to show.
        LocalServer.records(MINE).get(0).getAsJsonObject("question").addProperty("title", "铜价下周会跌吗");
        answers.refresh();
        // A size of 1 shows the old entry was replaced; an appended reload would leave two.
        await("the refreshed answer", () -> find(answers.getView(), "铜价下周会跌吗") != null && answers.answers.size() == 1);
        // setCurrentItem(1, false) switches to the questions tab without a scroll animation.
        screen.viewPager.setCurrentItem(1, false);
        await("my questions", () -> find(questions.getView(), "铝锭库存多少") != null);
        assertNull(find(questions.getView(), "铜价下周会跌吗"));
    }
}
