package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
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
        Wait.until("the shops", () -> page.collections.size() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        page.findViewById(R.id.tv_edit).performClick();
        Wait.until("the edit mode's rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the list without the first shop", () -> page.collections.size() == 1);
        assertEquals("铺12", page.collections.get(0).name);
    }
}
