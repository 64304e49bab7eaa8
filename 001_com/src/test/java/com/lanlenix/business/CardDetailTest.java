package com.lanlenix.business;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A card from the address book opens with its holder's name, company and job. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {
    private static final String SCREEN = "com.lanlenix.business.activity.CardDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject card = new JsonObject();
        card.addProperty("card_id", 42);
        card.addProperty("name", "赵敏");
        card.addProperty("company", "西部锌业有限公司");
        card.addProperty("position", "贸易部经理");
        LocalServer.write("/clubcenter/usercard/address/book/add", card);
    }

    @Test
    public void showsTheCard() {
        Bundle extras = new Bundle();
        extras.putLong("cardId", 42);
        Activity screen = Screens.open(SCREEN, extras);
        Screens.awaitText(screen, "赵敏的名片");
        Screens.awaitText(screen, "西部锌业有限公司");
    }
}
