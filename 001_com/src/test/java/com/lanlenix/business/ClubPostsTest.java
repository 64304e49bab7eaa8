/*
 * Tests a club page, a post detail and a card's comment screen against one local server. Setup
 * writes two posts in two different clubs, a third post that carries a club name, and one comment
 * on card 5. The comments() helper opens the comment screen with that same card id, so the seeded
 * comment is the one listed. Each test either opens a screen with extras that name a record and
 * waits for its text, or acts and then reads what the server recorded.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Posts and comments: a club shows its own posts, a post its title and content; a card's comments list, and a new one goes for review. */
@RunWith(RobolectricTestRunner.class)
public class ClubPostsTest {
    private static final String CLUB = "com.lanlenix.business.activity.BusinessClubDetailActivity";
    private static final String COMMENTS = "com.lanlenix.business.activity.BusinessCommentActivity";
    private static final String DETAIL = "com.lanlenix.business.activity.BusinessPostDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(CLUB, COMMENTS, DETAIL);
        Screens.login();
        // Club 1 and club 2 each get a post, so a club page that shows only its own title proves
        // the posts are filtered by club id.
        post(1, "求购电解铜500吨");
        post(2, "出售铝锭");
        JsonObject p = new JsonObject();
        p.addProperty("club_id", 1);
        p.addProperty("post_type", 2);
        // This post carries a club name, which gives club 1's page a post whose club tag can be
        // touched.
        p.addProperty("title", "收购铜杆");
        p.addProperty("club_name", "铜业商友会");
        LocalServer.write("/clubcenter/post/add", p);
        JsonObject comment = new JsonObject();
        // Card id 5 matches the cardId extra that comments() passes.
        comment.addProperty("card_id", 5);
        comment.addProperty("content", "货源稳定，发货快");
        comment.addProperty("real_name", "李强");
        comment.addProperty("created_time_str", "2026-12-01 10:00:00");
        LocalServer.write("/clubcenter/user_card_comment/add", comment);
    }

    /**
     * Writes a post of type 3 into the given club; the server's answer is dropped, because the
     * tests find these posts by their title.
     */
    private static void post(long club, String title) {
        JsonObject p = new JsonObject();
        p.addProperty("club_id", club);
        p.addProperty("post_type", 3);
        p.addProperty("title", title);
        LocalServer.write("/clubcenter/post/add", p);
    }

    /**
     * Every comment test starts here, so the seeded comment on card 5 is the one expected on
     * screen.
     */
    private static Activity comments() {
        Bundle extras = new Bundle();
        extras.putInt("cardId", 5);
        extras.putString("name", "王伟");
        return Screens.open(COMMENTS, extras);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")
    public void aClubShowsItsOwnPosts() {
        Bundle extras = new Bundle();
        extras.putLong("id", 1);
        Activity screen = Screens.open(CLUB, extras);
        Screens.awaitText(screen, "求购电解铜500吨");
        assertNull(Screens.find(screen.getWindow().getDecorView(), "出售铝锭"));
        // A post's 商友会 tag opens its club.
        // The club's answer re-lists the rows; a touch while they are re-laid is lost, so the finger tries again.
        android.content.Intent[] opened = new android.content.Intent[1];
        // Starting at -1000 makes the first pass touch at once, since any uptime minus -1000 is at
        // least 1000. After that a touch repeats only once a full second has passed: after a touch
        // at uptime 5000, the next one waits until 6000.
        long[] touched = {-1000};
        Screens.await("the club opened by its tag", () -> {
            if (android.os.SystemClock.uptimeMillis() - touched[0] >= 1000) {
                touched[0] = android.os.SystemClock.uptimeMillis();
                com.lanlenix.Seen.touch(Screens.awaitText(screen, "商友会"));
            }
            // The lambda cannot assign a local variable, so the started intent is kept in the
            // array; null means nothing has started yet and the wait goes on.
            return (opened[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        // The tag opens another instance of the same club screen class, which is checked by its
        // component name.
        assertEquals(CLUB, opened[0].getComponent().getClassName());
    }

    @Test
    public void aPostsDetailsShowItsTitleAndContent() {
        JsonObject p = new JsonObject();
        p.addProperty("club_id", 1);
        p.addProperty("post_type", 2);
        p.addProperty("title", "收购废铜50吨");
        p.addProperty("post_content_rtf", "<p>长期收购光亮铜</p>");
        Bundle extras = new Bundle();
        // The write's answer holds the id the server assigned, and the detail screen is opened
        // with that id.
        extras.putLong("id", LocalServer.write("/clubcenter/post/add", p).getAsJsonObject().get("id").getAsLong());
        Activity screen = Screens.open(DETAIL, extras);
        Screens.awaitText(screen, "收购废铜50吨");
        WebView content = screen.findViewById(R.id.web_content);
        // Robolectric's WebView has no size of its own; what it shows is the data it was given.
        Screens.await("the content", () -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        // The check uses contains, so any markup around the paragraph does not affect it.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("长期收购光亮铜"));
    }

    @Test
    public void aCardsCommentsShowAndANewOneAwaitsReview() {
        Activity screen = comments();
        Screens.awaitText(screen, "货源稳定，发货快");
        // The count line confirms that the single seeded comment is all the screen holds.
        Screens.awaitText(screen, "共 1 条评价");
        // The reviewer's avatar shows its placeholder.
        android.widget.ImageView avatar = screen.findViewById(R.id.head_img);
        Screens.await("the reviewer's avatar", () -> com.lanlenix.Seen.visible(avatar) && avatar.getDrawable() != null);

        EditText input = screen.findViewById(R.id.edittext);
        input.setText("价格公道");
        com.lanlenix.Seen.touch(Screens.awaitText(screen, "发送"));
        // The toast is polled until the latest one reads the review notice.
        Screens.await("the review notice", () -> "留言成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The input is emptied after a send, so another touch would not resend the same text.
        assertEquals("", input.getText().toString());
        // The first recorded request body must carry the card-comment topic type and the typed
        // text.
        JsonObject sent = LocalServer.records("/commentcenter/v1/comment").get(0);
        assertEquals("club-card-comment", sent.get("topic_type").getAsString());
        assertEquals("价格公道", sent.get("content").getAsString());
    }

    @Test
    public void anEmptyCommentSendsNothing() {
        Activity screen = comments();
        Screens.awaitText(screen, "货源稳定，发货快");
        // The send button is clicked directly while the input is still empty.
        screen.findViewById(R.id.button_5).performClick();
        // The condition is true at once, so this returns as soon as Screens.await first checks it.
        Screens.await("nothing sent", () -> true);
        // No recorded request means the empty input was stopped before anything was sent.
        assertEquals(0, LocalServer.records("/commentcenter/v1/comment").size());
    }
}
