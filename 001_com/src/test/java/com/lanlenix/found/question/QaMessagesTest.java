/*
 * Writes two message records of types 8 and 7 and checks that the 'questions to me' fragment lists
 * only the type-8 one, with its asker named in the row. Tapping it sets isread on the item in
 * memory at once, starts the question details with the question id taken from the message content,
 * and later posts setread for that message's id.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlenix.found.question.activity.SubAnsNewMessageActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Q&A messages: "questions to me" lists only its kind; opening an unread one marks it read and opens the question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QaMessagesTest {
    /**
     * msg_content is itself a JSON string holding the user and question, so it sits in escaped
     * double quotes while its inner values use single quotes; every message gets msg_status 0 and
     * question id 12, and only type, id and title vary.
     */
    private static String message(int type, long id, String title) {
        return "{msg_type:" + type + ",msg_id:" + id + ",msg_status:0,sub_type:1,msg_time:1765000000000000000,"
                + "msg_content:\"{user:{id:5,name:'张三'},question:{id:12,title:'" + title + "'}}\"}";
    }

    @Test
    public void anUnreadQuestionOpensAndIsMarkedRead() {
        serve();
        LocalServer.write("/msgcenter/messagesnew", json(message(8, 41, "铜价下周会涨吗")));
        LocalServer.write("/msgcenter/messagesnew", json(message(7, 42, "铝锭库存多少")));
        SubAnsNewMessageActivity screen = open(SubAnsNewMessageActivity.class, new Intent());
        // The fragment's view may not exist yet when the activity opens, so the wait checks it for
        // null before searching it.
        await("the question to me", () -> screen.questionFragment.getView() != null
                && find(screen.questionFragment.getView(), "铜价下周会涨吗") != null);
        // The row names the asker taken from msg_content, followed by '的提问'.
        assertNotNull(find(screen.questionFragment.getView(), "张三的提问"));
        assertNull(find(screen.questionFragment.getView(), "铝锭库存多少"));
        screen.questionFragment.listView.performItemClick(null, 0, 0);
        // isread is already 1 on the item straight after the click, before any server reply.
        assertEquals(1, screen.questionFragment.messages.get(0).isread);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubAnsQuestionDetailsActivty.class.getName(), next.getComponent().getClassName());
        // 12 is the question id inside msg_content, not the message id.
        assertEquals(12, next.getIntExtra("question_id", 0));
        // The setread path carries the message id 41, and the request may reach the server after
        // the click, hence a wait and not an assert.
        await("marked read on the server", () -> !LocalServer.records("/msgcenter/messages/41/setread").isEmpty());
    }
}
