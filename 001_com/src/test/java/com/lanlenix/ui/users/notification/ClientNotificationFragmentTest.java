/*
 * Seeds 20 client notifications on the local server under a client session that is restored
 * afterwards. It checks that the first page holds 15, scrolling to the end loads the other 5, and
 * "clear all" empties both the server records and the list.
 */
package com.lanlenix.ui.users.notification;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.util.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The client's notifications load a page at a time, the next page when the list is scrolled to its end, and "clear all" empties them. */
@RunWith(RobolectricTestRunner.class)
public class ClientNotificationFragmentTest {
    private static final String NOTIFICATIONS = "/api/mobile/client/notification";
    private String token, userType;

    @Before
    public void client() {
        LocalServer.start();
        LocalServer.clear();
        // Saves the shared session values, so noClient can restore them.
        token = DataCenter.getInstance().getToken();
        userType = DataCenter.getInstance().getUserType();
        DataCenter.getInstance().setToken("client-token");
        DataCenter.getInstance().setUserType("MOBILE_CLIENT");
    }

    @After
    public void noClient() {
        DataCenter.getInstance().setToken(token);
        DataCenter.getInstance().setUserType(userType);
    }

    @Test
    public void pagesLoadOnScrollAndClearAllEmptiesTheList() {
        for (int i = 1; i <= 20; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("type", "ORDER_STATUS");
            n.addProperty("clickable", true);
            // The body is a JSON string nested inside the record, carrying the text shown and a
            // subtitle.
            n.addProperty("body", "{\"content\":\"Order " + i + " is on its way\",\"subContent\":\"Store\"}");
            LocalServer.write(NOTIFICATIONS, n);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ClientNotificationFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.order_recycler_view);
        assertEquals("Order 1 is on its way", ((TextView) Seen.awaitRow(list, 0).findViewById(R.id.name_text_text_view)).getText().toString());
        // The first page holds 15 of the 20 notifications.
        assertEquals(15, list.getAdapter().getItemCount());

        // A large scroll reaches the list's end, which triggers loading the next page.
        list.scrollBy(0, 100000);
        // The second page adds the remaining 5, for 20.
        Seen.await("the second page", () -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the last position gets row 19 bound so it can be read.
        list.scrollToPosition(19);
        assertEquals("Order 20 is on its way", ((TextView) Seen.awaitRow(list, 19).findViewById(R.id.name_text_text_view)).getText().toString());

        host.findViewById(R.id.clear_all_text_view).performClick();
        // Both conditions must hold: the server records are gone, so clearing went through the
        // server, and the list shows no rows.
        Seen.await("an empty list", () -> LocalServer.records(NOTIFICATIONS).isEmpty() && list.getChildCount() == 0);
    }
}
