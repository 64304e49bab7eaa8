package app.message.ui;


import android.view.View;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.found.question.activity.SubAnsNewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The messages: the page of questions asked to the user shows who asked what. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {
    @Before
    public void seed() {
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
        LocalServer.write("/msgcenter/messagesnew", JsonParser.parseString("{msg_id:4,msg_type:8,msg_time:1700000000000000000,msg_content:'{\"user\":{\"name\":\"张三\"},\"question\":{\"title\":\"铜价会涨吗\"}}'}").getAsJsonObject());
    }

    @Test
    public void aQuestionToTheUserShowsItsAskerAndTitle() {
        SubAnsNewMessageActivity screen = Robolectric.buildActivity(SubAnsNewMessageActivity.class).setup().get();
        MessageListFragment asked = screen.questionFragment;
        // Waits for this store's message: a reply kept by an earlier screen may be shown first.
        Seen.await("the question's row", () -> {
            View row = Seen.awaitRow(asked.listView, asked.listView.getHeaderViewsCount());
            return Seen.find(row, "张三的提问") != null && Seen.find(row, "铜价会涨吗") != null;
        });
    }
}
