/*
 * Tests agreeing to a card request. Setup logs in and seeds one recent request, id 7 from user 70;
 * the test taps 添加 in its row, waits for 互为好友 and checks the first record posted to the agree
 * path.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Agreeing to a card request from its row: the agreement goes out with the request's id and the row turns to friends. */
@RunWith(RobolectricTestRunner.class)
public class CardRequestAgreeTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardRequestActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        LocalServer.write("/clubcenter/usercard/request/add",
                JsonParser.parseString("{with_three_day:[{id:7,user_id:70,real_name:'李娜'}]}").getAsJsonObject());
    }

    @Test
    public void agreeingMakesFriends() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "李娜");
        Screens.awaitText(screen, "添加").performClick();
        Screens.awaitText(screen, "互为好友");
        // The agreement carries the request's id 7 under card_id, not the sender's user_id 70.
        assertEquals("7", LocalServer.records("/clubcenter/usercard/agree").get(0).get("card_id").getAsString());
    }
}
