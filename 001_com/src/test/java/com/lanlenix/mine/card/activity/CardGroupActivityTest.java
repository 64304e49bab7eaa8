package com.lanlenix.mine.card.activity;

import com.google.gson.JsonObject;
import com.lanlenix.Seen;
import com.lanlenix.view.dialog.InputDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** Card groups: the default groups show their counts; a group created through the dialog is listed. */
@RunWith(RobolectricTestRunner.class)
public class CardGroupActivityTest {
    @Test
    public void aCreatedGroupIsListed() {
        LocalServer.start();
        LocalServer.clear();
        for (String name : new String[]{"未分组", "星标"}) {
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            group.addProperty("card_num", 3);
            LocalServer.write("/cardcenter/groups/default/add", group);
        }
        CardGroupActivity page = Robolectric.buildActivity(CardGroupActivity.class).setup().get();
        Seen.awaitText(page, "未分组(3)");
        Seen.awaitText(page, "星标(3)");
        page.addButton.performClick();
        InputDialog2 input = (InputDialog2) ShadowDialog.getLatestDialog();
        input.inputView.setText("客户");
        input.confirmButton.performClick();
        Seen.awaitText(page, "客户（0张）");
    }
}
