package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lanlenix.information.activity.BusinessCompanyCardsActivity;
import com.lanlenix.model.manager.BusinessUserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** The newbie guide of the company cards screen: shown on the first visit only. */
@RunWith(RobolectricTestRunner.class)
public class NewbieGuideTest {
    static final String SCREEN = "com.lanlenix.information.activity.BusinessCompanyCardsActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().clear().commit();
        BusinessUserInfoManager.INS().clear();
        JsonObject card = new JsonObject();
        card.addProperty("user_id", 4711);
        card.addProperty("is_auth", 1);
        LocalServer.write("/clubcenter/usercard/completed", card);
    }

    private static int layers(Activity screen) {
        // showGuide has run once the controller is kept; the guide is a layer over the screen.
        Screens.await("the guide's turn", () -> ((BusinessCompanyCardsActivity) screen).guideController != null);
        return ((ViewGroup) screen.getWindow().getDecorView()).getChildCount();
    }

    @Test
    public void guideShowsOnceThenNotAgain() {
        Activity first = Screens.open(SCREEN, null);
        int shown = layers(first);
        Activity second = Screens.open(SCREEN, null);
        assertEquals(shown - 1, layers(second));
        assertEquals(1, first.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt("guide_company_cards", 0));
        // The guide's hint says what it points at; a finger on it takes the guide off the screen.
        Screens.awaitText(first, "按地区、职位、行业筛选企业名片");
        com.lanlenix.Seen.touch(Screens.awaitText(first, "我知道了"));
        assertEquals(shown - 1, ((ViewGroup) first.getWindow().getDecorView()).getChildCount());
        // Both screens end with their cards in (a late answer laid its list out in the next test).
        Screens.awaitText(first, "~王伟");
        Screens.awaitText(second, "~王伟");
    }
}
