/*
 * Checks the visitor screens against records written to the local server. Setup restarts the
 * server, signs a user in and stores one visitor in the today window and one in the month window.
 * The statistics screen must list both visitors, while the who-saw-me screen must show the today
 * visitor and not the month one. A third test seeds a completed card, another user's card and that
 * user's comment, then follows the add-friend button through the send screen until a request
 * reaches the server.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Who saw me: the visitor statistics list every visitor; the who-saw-me screen's first tab, those of today only. */
@RunWith(RobolectricTestRunner.class)
public class WhoSawMeTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessWhoSeeMeActivity";

    @Before
    public void serve() throws Exception {
        // Both screen names are checked before anything starts, so a screen missing from the build
        // fails here with its name instead of in a later open.
        Screens.serve(SCREEN, "com.lanlenix.business.activity.VisitorActivity");
        // Sets the token and marks the permissions screen as seen, so the screens load as a
        // signed-in user.
        Screens.login();
        visitor("today", "周杰", "东方铜材有限公司");
        visitor("month", "吴磊", "远方铝业有限公司");
    }

    /**
     * Stores one visitor whose time_type names the window the screens filter by. 周杰 and 吴磊 differ
     * only in window, so which names show tells which filter ran.
     */
    private static void visitor(String window, String name, String company) {
        JsonObject v = new JsonObject();
        v.addProperty("time_type", window);
        v.addProperty("real_name", name);
        v.addProperty("company_name", company);
        LocalServer.write("/clubcenter/usercard/look_me/add", v);
    }

    @Test
    public void theVisitorStatisticsListWhoSawMe() {
        Activity screen = Screens.open("com.lanlenix.business.activity.VisitorActivity", null);
        Screens.awaitText(screen, "周杰");
        Screens.awaitText(screen, "远方铝业有限公司");
    }

    @Test
    public void aReviewersAddFriendSendsMyCardToTheirs() {
        LocalServer.write("/clubcenter/usercard/completed/add", com.google.gson.JsonParser.parseString(
                "{id:700,real_name:'林海峰',company_name:'江南锡业贸易有限公司'}").getAsJsonObject());
        LocalServer.write("/clubcenter/usercard/add", com.google.gson.JsonParser.parseString(
                "{id:801,user_id:81,real_name:'周涛'}").getAsJsonObject());
        LocalServer.write("/clubcenter/user_card_comment/add", com.google.gson.JsonParser.parseString(
                "{card_id:700,user_id:81,real_name:'周涛',relationship:0,content:'合作愉快',created_time_str:'2026-12-10 10:00:00'}").getAsJsonObject());
        // My card's comment count opens the visitor statistics on 我的评价.
        android.os.Bundle comments = new android.os.Bundle();
        comments.putInt("index", 1);
        Activity screen = Screens.open("com.lanlenix.business.activity.VisitorActivity", comments);
        // The add-friend button belongs to 周涛's comment; tapping it starts the send screen, which
        // Screens.next builds from the intent the tap started.
        Screens.touch(Screens.awaitText(screen, "加好友"));
        Activity send = Screens.next(screen);
        Screens.touch(Screens.awaitText(send, "发送"));
        // None of the seeded records carries a source field, so only the sent request can match,
        // and its card_id must be 801, the card seeded for 周涛.
        Screens.await("the request to 周涛's card", () -> LocalServer.records("/clubcenter/usercard").stream()
                .anyMatch(r -> r.has("source") && "801".equals(r.get("card_id").getAsString())));
    }

    @Test
    public void todayListsTodaysVisitors() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "周杰");
        Screens.awaitText(screen, "东方铜材有限公司");
        // Null means no visible text view reads 吴磊, whose record sits in the month window.
        assertNull(Screens.find(screen.getWindow().getDecorView(), "吴磊"));
    }
}
