/*
 * Each case seeds the mine server, logs in with a token, writes posts of one post type for the
 * first account record and opens MyReleaseActivity. It then inspects the screen's fragments or its
 * visible text. The user id is read back from the server's account record rather than fixed, so
 * posts and assertions follow whatever id the seed assigned. openForUser1 clears and refreshes
 * UserInfoManager and waits for its user before building the screen, so the screen starts with the
 * account already loaded.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.business.search.BusinessFeedFragment;
import server.LocalServer;
import server.MineServer;

/** My releases, for the stand-in's user1: the posts tab shows and asks for the user's own id; under its title, my goods list with their labelled price and validity; the add button shows again when my posts scroll back to the top. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {
    /** Logs the stand-in's user1 in, with the posts of postType that user1 published, and opens my releases. */
    private static MyReleaseActivity openForUser1(int postType, String... posts) {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        // The first account record is the logged-in user; its id becomes each post's person_id.
        int user1 = LocalServer.records("/usercenter/account").get(0).get("user_id").getAsInt();
        for (String text : posts) {
            com.google.gson.JsonObject post = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
            post.addProperty("post_type", postType);
            post.addProperty("person_id", user1);
            post.addProperty("updated_time", 1765800000);
            LocalServer.write("/clubcenter/post/person", post);
        }
        // Clearing first stops a user left over from an earlier case from satisfying the wait
        // below. Refresh errors are swallowed, so a failed refresh shows only as the wait timing
        // out.
        UserInfoManager.INS().clear();
        UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        Wait.until("the stand-in's user1", () -> UserInfoManager.INS().get() != null);
        return Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
    }

    @Test
    public void myPostsAreAskedForTheUsersOwnId() {
        MyReleaseActivity release = openForUser1(1);
        Seen.awaitText(release, "我的帖子");
        // The id is read again here because the helper returns only the activity.
        int user1 = LocalServer.records("/usercenter/account").get(0).get("user_id").getAsInt();
        int pages = 0;
        // Every BusinessFeedFragment on the screen must carry the user's own id, and exactly two
        // of them must exist.
        for (Fragment page : release.getSupportFragmentManager().getFragments()) {
            if (page instanceof BusinessFeedFragment) {
                assertEquals(user1, ((BusinessFeedFragment) page).userId);
                pages++;
            }
        }
        assertEquals(2, pages);
    }

    @Test
    public void theTitledScreenListsMyGoodsWithTheirLabels() {
        // Two goods: one with is_offer 1 and a price of 18800, and one with is_offer 0, no price
        // and an empty sale_number.
        MyReleaseActivity release = openForUser1(1, "{title:'出售铝锭50吨',last_category_name:'铝锭',sale_number:'50吨',city_name:'上海',is_offer:1,price:18800,quantity_unit:1,valid_period_time:4100000000}",
                "{title:'出售锌锭',last_category_name:'锌锭',sale_number:'',city_name:'天津',is_offer:0,valid_period_time:4100000000}");
        Seen.awaitText(release, "我的发布");
        // The goods show only after switching to that tab.
        Seen.touch(Seen.awaitText(release, "我的商品"));
        Seen.awaitText(release, "出售铝锭50吨");
        Seen.awaitText(release, "18800");
        Seen.awaitText(release, "价格");
        Seen.awaitText(release, "有效期至：");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void theAddButtonComesBackWhenMyPostsScrollBackToTheTop() {
        // Nine wanted posts, titled 求购电解铜1 to 求购电解铜9, give the list rows to scroll on the 360 by
        // 740 dp screen set by the qualifiers above.
        String[] wanted = new String[9];
        for (int i = 1; i <= 9; i++) {
            wanted[i - 1] = "{title:'求购电解铜" + i + "'}";
        }
        MyReleaseActivity release = openForUser1(2, wanted);
        Seen.awaitText(release, "求购电解铜1");
        BusinessFeedFragment posts = null;
        for (Fragment page : release.getSupportFragmentManager().getFragments()) {
            // Among the feed fragments, the one with listType 6 is taken as the posts list; if
            // several match, the last one wins.
            if (page instanceof BusinessFeedFragment && ((BusinessFeedFragment) page).listType == 6) {
                posts = (BusinessFeedFragment) page;
            }
        }
        // posts is reassigned inside the loop, so it is copied into a local that never changes,
        // which the lambdas below can capture.
        BusinessFeedFragment list = posts;
        // Scrolling to the last row must bring up the back-to-top control, and scrolling back to
        // the first row must bring the add button back.
        list.recyclerView.scrollToPosition(8);
        Seen.await("the back-to-top button", () -> list.scrollTopView.getVisibility() == android.view.View.VISIBLE);
        list.recyclerView.scrollToPosition(0);
        Seen.await("the add button again", () -> Seen.visible(list.addView));
    }
}
