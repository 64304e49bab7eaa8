package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The potential contacts: each recommended card with the reason it is recommended. */
@RunWith(RobolectricTestRunner.class)
public class PotentialContactsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardPotentialActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject c = new JsonObject();
        c.addProperty("real_name", "孙强");
        c.addProperty("recommend_desc", "同行业采购商");
        LocalServer.write("/clubcenter/potential/customers/add", c);
    }

    @Test
    public void listsTheRecommendedCards() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "孙强");
        Screens.awaitText(screen, "同行业采购商");
        // The user's card came: its answer lands in this test, not in the next one's (as the user without VIP sees it).
        Screens.awaitText(screen, "~查看更多推荐");
    }
}
