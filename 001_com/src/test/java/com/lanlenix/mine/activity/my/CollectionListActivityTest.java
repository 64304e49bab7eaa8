/*
 * Checks the collected-shops list against the local server. The first test stores two collections,
 * ticks the first in edit mode, confirms the dialog, and expects the reloaded list to hold only
 * the second. The second replaces the list route with one that serves ten shops on page 1, one on
 * page 2 and none after that, failing page 2 once. Scrolling again must ask for page 2 and show
 * its shop, and the old route is put back in finally.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The collected shops: in edit mode a ticked shop is cancelled and the list reloads without it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {
    @Test
    public void aTickedShopIsCancelled() {
        LocalServer.start();
        LocalServer.clear();
        for (String id : new String[]{"11", "12"}) {
            JsonObject collection = new JsonObject();
            collection.addProperty("company_id", id);
            collection.addProperty("name", "铺" + id);
            LocalServer.write("/mallcenter/collections/add", collection);
        }
        CollectionListActivity page = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_collection);
        // The test waits for a row's view holder as well as the data, because the click needs a
        // holder.
        Wait.until("the shops", () -> page.collections.size() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        page.findViewById(R.id.tv_edit).performClick();
        // Edit mode rebinds the rows, so the holder is looked up again before the click.
        Wait.until("the edit mode's rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the list without the first shop", () -> page.collections.size() == 1);
        assertEquals("铺12", page.collections.get(0).name);
    }

    /** A next page that the server failed is asked for again on the next scroll, and its shop is listed. */
    @Test
    public void aFailedNextPageComesOnTheNextScroll() {
        LocalServer.start();
        LocalServer.clear();
        // A one-element array lets the lambda record that page 2 has already failed once.
        boolean[] failed = {false};
        LocalServer.Route before = LocalServer.route("/mallcenter/collections/list", (method, params, stored) -> {
            int page = params.get("page").getAsInt();
            // Only the first request for page 2 throws, and every later request answers normally.
            if (page == 2 && !failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("busy");
            }
            JsonArray shops = new JsonArray();
            // Ten shops fill page 1 so the list asks for more; page 2 then has one shop, for
            // example company_id 200 named 铺2-0, built from page 2, the "0" and index 0.
            for (int i = 0; i < (page == 1 ? 10 : page == 2 ? 1 : 0); i++) {
                JsonObject shop = new JsonObject();
                shop.addProperty("company_id", page + "0" + i);
                shop.addProperty("name", "铺" + page + "-" + i);
                shops.add(shop);
            }
            return shops;
        });
        try {
            CollectionListActivity page = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_collection);
            Seen.awaitRow(list, 0);
            list.scrollBy(0, 100000);
            // The failure and the loading row's removal are both awaited, so the list is idle
            // before it is scrolled again.
            Wait.until("the failed page's answer", () -> failed[0] && Seen.find(list, "~加载中") == null);
            // Scrolling up a little and then to the end again makes the list ask for page 2 a
            // second time.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            Wait.until("the second page's shop", () -> Seen.find(list, "铺2-0") != null);
        } finally {
            // The earlier route is restored, or one that returns the stored data if there was
            // none, so later tests get the usual list.
            LocalServer.route("/mallcenter/collections/list", before != null ? before : (method, params, stored) -> stored);
        }
    }
}
