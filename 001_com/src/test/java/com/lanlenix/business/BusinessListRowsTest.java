package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.model.manager.BusinessUserInfoManager;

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
        // An earlier test may have left the user's card info cached; the vip footer then comes at once.
        BusinessUserInfoManager.INS().clear();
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
        View[] row = new View[1];
        // The vip footer's answer may come after the rows: it rebinds the list, and until the next
        // layout a tapped row has no position and opens nothing. Tap once the row holds its place.
        Seen.await(name + "'s row laid out", () -> {
            row[0] = Seen.find(screen.getWindow().getDecorView(), name);
            while (row[0] != null && row[0].findViewById(connectionText) == null) {
                row[0] = (View) row[0].getParent();
            }
            return row[0] != null && ((RecyclerView) row[0].getParent()).getChildAdapterPosition(row[0]) != RecyclerView.NO_POSITION;
        });
        row[0].findViewById(connectionText).performClick();
        assertEquals(userId, shadowOf(screen).getNextStartedActivity().getIntExtra("userIdWanted", 0));
    }
}
