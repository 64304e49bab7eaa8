/*
 * Runs two screens under Robolectric against records written to LocalServer before each test: the
 * logged-in user's own completed card and an approved card for user 70. The first test opens user
 * 70's card. It checks that only that user's company shows, taps the exchange label, and checks
 * that the started intent names the submit screen and carries the id of record 0 under the card
 * path. The second opens the submit screen directly with a card id and a source, taps send, and
 * reads the sent exchange back from the same path.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Another user's card shows that user, not my own; 递名片 leaves a message on the exchange screen and 发送 sends it. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCardTest {
    /**
     * Class names are kept as strings because the tests compare them with intent component names
     * and pass them to Screens.
     */
    private static final String CARD = "com.lanlenix.business.activity.BusinessCardDetail2Activity";
    private static final String SUBMIT = "com.lanlenix.information.activity.BusinessSubmitCardActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(CARD, SUBMIT);
        Screens.login();
        // This is the user's own card. Its company must stay off user 70's card screen, and the
        // submit screen's greeting carries both its company and its name.
        LocalServer.write("/clubcenter/usercard/completed/add", JsonParser.parseString(
                "{real_name:'林海峰',company_name:'江南锡业贸易有限公司',style:'swjy'}").getAsJsonObject());
        // User 70's card, with approval_status 1. Its user_id matches the userId extra the first
        // test puts in the bundle.
        LocalServer.write("/clubcenter/usercard/add", JsonParser.parseString(
                "{user_id:70,real_name:'李娜',company_name:'北方镍业有限公司',position:'销售经理',style:'hj',approval_status:1}").getAsJsonObject());
    }

    @Test
    public void anotherUsersCardIsTheirs() {
        Bundle extras = new Bundle();
        extras.putInt("userId", 70);
        Activity screen = Screens.open(CARD, extras);
        Screens.awaitText(screen, "北方镍业有限公司");
        // The own company's name must be found nowhere in user 70's view tree.
        assertNull(Screens.find(screen.getWindow().getDecorView(), "江南锡业贸易有限公司"));
        Screens.awaitText(screen, "递名片").performClick();
        Intent exchange = shadowOf(screen).getNextStartedActivity();
        assertEquals(SUBMIT, exchange.getComponent().getClassName());
        // The default of 0 in getLongExtra means a missing cardId extra fails, unless the record's
        // id is itself 0.
        assertEquals(LocalServer.records("/clubcenter/usercard").get(0).get("id").getAsLong(), exchange.getLongExtra("cardId", 0));
    }

    @Test
    public void sendLeavesTheMessage() {
        Bundle extras = new Bundle();
        extras.putLong("cardId", 9);
        extras.putString("source", "2");
        Activity screen = Screens.open(SUBMIT, extras);
        Screens.awaitText(screen, "你好，我是江南锡业贸易有限公司的林海峰");
        // The label lies inside the title bar's right area, which takes the tap.
        ((android.view.View) Screens.awaitText(screen, "发送").getParent()).performClick();
        Screens.await("the sent card", screen::isFinishing);
        // The sent exchange is read at index 1 of this path. Its card_id must echo the cardId
        // extra 9, and its message must end with the user's own name.
        JsonObject sent = LocalServer.records("/clubcenter/usercard").get(1);
        assertEquals("9", sent.get("card_id").getAsString());
        assertTrue(sent.get("leave_message").getAsString().endsWith("林海峰"));
    }
}
