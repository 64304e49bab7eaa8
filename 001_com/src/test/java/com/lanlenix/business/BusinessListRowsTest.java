package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonParser;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The potential contacts' and the attention radar's lists show their rows, and a row's connection text opens the connections to that person. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListRowsTest {
    private static final String POTENTIAL = "com.lanlenix.business.activity.BusinessCardPotentialActivity";
    private static final String RADAR = "com.lanlenix.business.activity.BusinessAttentionRadarActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(POTENTIAL, RADAR);
        Screens.login();
    }

    @Test
    public void potentialContactsShowTheirRows() {
        LocalServer.write("/clubcenter/potential/customers/add", JsonParser.parseString("{real_name:'孙强',user_id:81}").getAsJsonObject());
        assertConnectionsOpen(Screens.open(POTENTIAL, null), "孙强", R.id.tv_activation_main, 81);
    }

    @Test
    public void theRadarShowsItsRows() {
        LocalServer.write("/clubcenter/connection/second/add", JsonParser.parseString("{real_name:'郑洁',user_id:82}").getAsJsonObject());
        assertConnectionsOpen(Screens.open(RADAR, null), "郑洁", R.id.tv_radar, 82);
    }

    private static void assertConnectionsOpen(Activity screen, String name, int connectionText, int userId) {
        View row = Screens.awaitText(screen, name);
        while (row.findViewById(connectionText) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(connectionText).performClick();
        assertEquals(userId, shadowOf(screen).getNextStartedActivity().getIntExtra("userIdWanted", 0));
    }
}
