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

    @Test
    public void aGroupsDetailsEditAndGoBackByTouch() {
        LocalServer.start();
        LocalServer.clear();
        for (String name : new String[]{"赵敏", "钱江"}) {
            JsonObject card = new JsonObject();
            card.addProperty("name", name);
            card.addProperty("group_id", 7);
            card.addProperty("create_time", 1765800000L);
            LocalServer.write("/cardcenter/cards/add", card);
        }
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardGroupDetailsActivity.class)
                .putExtra("name", "客户").putExtra("groupId", 7L);
        CardGroupDetailsActivity page = Robolectric.buildActivity(CardGroupDetailsActivity.class, intent).setup().get();
        Seen.awaitText(page, "客户");
        Seen.awaitText(page, "钱江");
        Seen.touch(Seen.awaitText(page, "多选"));
        Seen.awaitText(page, "全选");
        Seen.awaitText(page, "删除");
        Seen.touch(Seen.awaitText(page, "完成"));
        Seen.await("back shown", () -> Seen.visible(page.backView));
        Seen.touch(page.backView);
        org.junit.Assert.assertTrue(page.isFinishing());
    }
}
