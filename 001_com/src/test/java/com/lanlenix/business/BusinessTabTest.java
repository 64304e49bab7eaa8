package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The business tab of the main screen: the user's card and the meeting list. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTabTest {
    /** MainPageBinding's header (the user's card) and its "make your card" panel. */
    private static final int HEADER = 2131296460, MAKE_CARD = 2131297339;

    @Before
    public void serve() {
        Screens.serve("com.lanlenix.base.MainActivity");
        // The price tab on the main screen needs its spot channel tabs.
        PriceServer.seed();
    }

    private Activity openBusinessTab() {
        Activity main = Screens.open("com.lanlenix.base.MainActivity", null);
        ((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        return main;
    }

    @Test
    public void showsTheSubmittedCardAndTheMeetings() throws Exception {
        Screens.login();
        JsonObject card = new JsonObject();
        card.addProperty("real_name", "李明");
        card.addProperty("company_name", "华东铜业有限公司");
        card.addProperty("position", "销售经理");
        LocalServer.write("/clubcenter/usercard/completed", card);

        Activity main = openBusinessTab();

        Screens.awaitText(main, "李明");
        Screens.awaitText(main, "华东铜业有限公司");
        Screens.awaitText(main, "2026铜产业大会");
        assertEquals(View.GONE, main.findViewById(MAKE_CARD).getVisibility());
    }

    @Test
    public void loggedOutUserIsAskedToMakeACard() {
        Activity main = openBusinessTab();
        Screens.awaitText(main, "2026铜产业大会");
        assertEquals(View.GONE, main.findViewById(HEADER).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(MAKE_CARD).getVisibility());
    }
}
