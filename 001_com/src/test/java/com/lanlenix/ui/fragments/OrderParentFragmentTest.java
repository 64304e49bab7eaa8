/*
 * Sets a client session on the shared DataCenter and restores the previous token and user type
 * afterwards. Each test writes one order to the current list endpoint and one to the previous list
 * endpoint on the local server, then hosts OrderParentFragment. The test waits for the current
 * order, taps the previous tab, and waits for the previous one.
 */
package com.lanlenix.ui.fragments;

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

/** "My orders" opens on the client's current orders from the server; its second tab shows the previous ones. */
@RunWith(RobolectricTestRunner.class)
public class OrderParentFragmentTest {
    /**
     * The session values found before the test, put back in noClient.
     */
    private String token, userType;

    @Before
    public void client() {
        LocalServer.start();
        LocalServer.clear();
        token = DataCenter.getInstance().getToken();
        userType = DataCenter.getInstance().getUserType();
        // Gives the fragment a client session, so it loads the client's order lists.
        DataCenter.getInstance().setToken("client-token");
        DataCenter.getInstance().setUserType("MOBILE_CLIENT");
    }

    @After
    public void noClient() {
        DataCenter.getInstance().setToken(token);
        DataCenter.getInstance().setUserType(userType);
    }

    /**
     * Writes a record holding only an order id and a driver name to the given list endpoint.
     */
    private static void order(String list, long id, String driver) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("driverName", driver);
        LocalServer.write(list, o);
    }

    /** Waits until the list shows this one order ("number driver"). */
    private static void shows(FragmentActivity host, String order) {
        Seen.await(order, () -> {
            RecyclerView list = host.findViewById(R.id.categories_recycler_view);
            // The list may not be inflated yet, or its first row not yet bound; either case reads
            // as not yet shown.
            RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(0);
            // Requiring exactly one item and matching "number driver" lets the second wait fail
            // while the first tab's order is still listed.
            return row != null && Seen.visible(row.itemView) && list.getAdapter().getItemCount() == 1 && order.equals(
                    ((TextView) row.itemView.findViewById(R.id.order_number_text_view)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.name_text_view)).getText());
        });
    }

    @Test
    public void currentThenPreviousOrders() {
        order("/api/mobile/client/order", 101, "Sami");
        order("/api/mobile/client/order/previous", 77, "Rana");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderParentFragment.newInstance()).commitNow();
        shows(host, "101 Sami");
        // Switching tabs must replace the current order with the previous one.
        host.findViewById(R.id.previous_order_button).performClick();
        shows(host, "77 Rana");
    }
}
