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

/** Card groups: the default groups show their counts; a group created through the dialog is listed; in a group's details a picked card shows its mark and is deleted, as is one deleted from its menu; a card chosen into another group moves there. */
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
        Seen.touch(page.addButton);
        InputDialog2 input = (InputDialog2) ShadowDialog.getLatestDialog();
        input.inputView.setText("客户");
        Seen.touch(input, Seen.find(input.getWindow().getDecorView(), "确定"));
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
    /** My group "客户" with the cards 赵敏 and 钱江 (its id). */
    private static long group() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject group = new JsonObject();
        group.addProperty("name", "客户");
        long id = LocalServer.write("/cardcenter/groups/add", group).getAsJsonObject().get("id").getAsLong();
        for (String name : new String[]{"赵敏", "钱江"}) {
            JsonObject card = new JsonObject();
            card.addProperty("name", name);
            card.addProperty("group_id", id);
            card.addProperty("create_time", 1765800000L);
            LocalServer.write("/cardcenter/cards/add", card);
        }
        return id;
    }

    private static CardGroupDetailsActivity details(long id) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardGroupDetailsActivity.class)
                .putExtra("name", "客户").putExtra("groupId", id);
        return Robolectric.buildActivity(CardGroupDetailsActivity.class, intent).setup().get();
    }

    /** The colour of the pick mark on the row of the card named name. */
    private static int mark(CardGroupDetailsActivity page, String name) {
        android.view.View row = (android.view.View) Seen.awaitText(page, name).getParent().getParent().getParent();
        android.widget.ImageView mark = row.findViewById(com.lanlenix.R.id.iv_card_group_details_choose);
        org.junit.Assert.assertTrue("pick mark shown", Seen.visible(mark) && mark.getDrawable() != null);
        return ((android.graphics.drawable.GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void aPickedCardLooksPickedAndIsDeletedFromTheGroup() {
        long id = group();
        CardGroupDetailsActivity page = details(id);
        Seen.touch(Seen.awaitText(page, "多选"));
        Seen.touch(Seen.awaitText(page, "钱江"));
        Seen.await("钱江's mark unlike 赵敏's", () -> mark(page, "赵敏") != mark(page, "钱江"));
        Seen.touch(Seen.awaitText(page, "删除"));
        Seen.await("钱江 deleted", () -> Seen.find(page.getWindow().getDecorView(), "钱江") == null);
        Seen.awaitText(page, "赵敏");
        Seen.awaitText(Robolectric.buildActivity(CardGroupActivity.class).setup().get(), "客户（1张）");
    }

    @Test
    public void aCardsMenuDeletesItByItsWords() {
        CardGroupDetailsActivity page = details(group());
        Seen.awaitText(page, "钱江");
        Seen.touch(page.findViewById(com.lanlenix.R.id.iv_card_group_details_pw));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Seen.await("删除 in the menu", () -> Seen.find(menu.getContentView(), "删除") != null);
        Seen.touch(Seen.find(menu.getContentView(), "删除"));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        Seen.touch(ask, Seen.find(ask.getWindow().getDecorView(), "确定"));
        Seen.await("赵敏 deleted", () -> Seen.find(page.getWindow().getDecorView(), "赵敏") == null);
    }
    @Test
    public void aCardChosenIntoAnotherGroupMovesThere() {
        group();
        for (String path : new String[]{"/cardcenter/groups/add", "/cardcenter/groups/default/add"}) {
            JsonObject other = new JsonObject();
            other.addProperty("name", path.contains("default") ? "未分组" : "供应商");
            LocalServer.write(path, other);
        }
        String card = LocalServer.records("/cardcenter/cards").get(1).get("id").getAsString();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardGroupActivity.class)
                .putExtra("isChoose", true).putExtra("cardIds", card);
        CardGroupActivity page = Robolectric.buildActivity(CardGroupActivity.class, intent).setup().get();
        Seen.touch(Seen.awaitText(page, "供应商（0张）"));
        Seen.touch(Seen.awaitText(page, "完成"));
        Seen.awaitText(Robolectric.buildActivity(CardGroupActivity.class).setup().get(), "供应商（1张）");
    }
}
