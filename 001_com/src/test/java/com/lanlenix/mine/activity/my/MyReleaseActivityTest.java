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

/** My releases, for the stand-in's user1: the posts tab shows and asks for the user's own id. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {
    @Test
    public void myPostsAreAskedForTheUsersOwnId() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        UserInfoManager.INS().clear();
        UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        Wait.until("the stand-in's user1", () -> UserInfoManager.INS().get() != null);
        MyReleaseActivity release = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        Seen.awaitText(release, "我的帖子");
        int user1 = LocalServer.records("/usercenter/account").get(0).get("user_id").getAsInt();
        int pages = 0;
        for (Fragment page : release.getSupportFragmentManager().getFragments()) {
            if (page instanceof BusinessFeedFragment) {
                assertEquals(user1, ((BusinessFeedFragment) page).userId);
                pages++;
            }
        }
        assertEquals(2, pages);
    }
}
