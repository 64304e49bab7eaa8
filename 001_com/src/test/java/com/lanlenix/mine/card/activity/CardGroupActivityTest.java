/*
 * Exercises the card group list, a group's details, the search screen and the group list in
 * chooser mode, each against records written to LocalServer before the activity is built. Four of
 * the tests call group(). It clears the server, adds one group and two cards under the id the
 * server returns, so the details screen opens with that id. Counts are checked afterwards by
 * building a fresh CardGroupActivity. Menus are reached through the latest PopupWindow and
 * confirmations through the latest dialog, so each lookup has to follow the touch that opens it.
 * The permission path is driven by hand: the test reads the system request the activity started
 * and answers it with a result intent.
 */
package com.lanlenix.mine.card.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lanlenix.Seen;
import com.lanlenix.view.dialog.InputDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** Card groups: the default groups show their counts; a group created through the dialog is listed; in a group's details a picked card shows its mark and is deleted, as is one deleted from its menu; 存至手机 in a card's menu (also on a card found by the search) asks the system for the contacts and writes the card once allowed (denied: the app's message); a card chosen into another group moves there. */
@RunWith(RobolectricTestRunner.class)
public class CardGroupActivityTest {
    @Test
    public void aCreatedGroupIsListed() {
        LocalServer.start();
        // Cleared after start so that records from an earlier test don't change the counts checked
        // below.
        LocalServer.clear();
        for (String name : new String[]{"未分组", "星标"}) {
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            // Each default group is stored with card_num 3 and listed as 未分组(3) or 星标(3). A
            // created group is listed with full-width brackets and 张 instead, as 客户（0张）.
            group.addProperty("card_num", 3);
            LocalServer.write("/cardcenter/groups/default/add", group);
        }
        CardGroupActivity page = Robolectric.buildActivity(CardGroupActivity.class).setup().get();
        Seen.awaitText(page, "未分组(3)");
        Seen.awaitText(page, "星标(3)");
        // The add button opens an InputDialog2, which is fetched as the latest dialog, so no other
        // dialog may open in between.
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
            // Group id 7 is written straight onto both cards and passed as groupId, so no group
            // record is written for this details page.
            card.addProperty("group_id", 7);
            card.addProperty("create_time", 1765800000L);
            LocalServer.write("/cardcenter/cards/add", card);
        }
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardGroupDetailsActivity.class)
                .putExtra("name", "客户").putExtra("groupId", 7L);
        CardGroupDetailsActivity page = Robolectric.buildActivity(CardGroupDetailsActivity.class, intent).setup().get();
        Seen.awaitText(page, "客户");
        Seen.awaitText(page, "钱江");
        // 多选 switches the page into pick mode, where 全选 and 删除 appear. 完成 leaves that mode, after
        // which the back control has to show again.
        Seen.touch(Seen.awaitText(page, "多选"));
        Seen.awaitText(page, "全选");
        Seen.awaitText(page, "删除");
        Seen.touch(Seen.awaitText(page, "完成"));
        Seen.await("back shown", () -> Seen.visible(page.backView));
        Seen.touch(page.backView);
        // A touch on back finishes the details activity.
        org.junit.Assert.assertTrue(page.isFinishing());
    }
    /** My group "客户" with the cards 赵敏 and 钱江 (its id). */
    private static long group() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject group = new JsonObject();
        group.addProperty("name", "客户");
        // The server answers the add with the stored record, and its id is what ties the two cards
        // to this group.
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
        // Three getParent steps climb from the name's text view to its list row, so this depends
        // on how deeply the row layout nests the name.
        android.view.View row = (android.view.View) Seen.awaitText(page, name).getParent().getParent().getParent();
        android.widget.ImageView mark = row.findViewById(com.lanlenix.R.id.iv_card_group_details_choose);
        org.junit.Assert.assertTrue("pick mark shown", Seen.visible(mark) && mark.getDrawable() != null);
        // getCurrent gives the drawable for the mark's present state, cast here to a
        // GradientDrawable. Its colour differs between a picked row and an unpicked one.
        return ((android.graphics.drawable.GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void aPickedCardLooksPickedAndIsDeletedFromTheGroup() {
        long id = group();
        CardGroupDetailsActivity page = details(id);
        Seen.touch(Seen.awaitText(page, "多选"));
        Seen.touch(Seen.awaitText(page, "钱江"));
        // Only 钱江 is touched, so its mark must differ from 赵敏's once the pick registers. This is
        // polled because the redraw can lag behind the touch.
        Seen.await("钱江's mark unlike 赵敏's", () -> mark(page, "赵敏") != mark(page, "钱江"));
        Seen.touch(Seen.awaitText(page, "删除"));
        Seen.await("钱江 deleted", () -> Seen.find(page.getWindow().getDecorView(), "钱江") == null);
        Seen.awaitText(page, "赵敏");
        // A freshly built group list reads the count back from the server: one card is left in 客户.
        Seen.awaitText(Robolectric.buildActivity(CardGroupActivity.class).setup().get(), "客户（1张）");
    }

    @Test
    public void aCardsMenuDeletesItByItsWords() {
        CardGroupDetailsActivity page = details(group());
        Seen.awaitText(page, "钱江");
        // findViewById returns the first row's menu control, which is 赵敏's, so 赵敏 is the card this
        // test expects deleted.
        Seen.touch(page.findViewById(com.lanlenix.R.id.iv_card_group_details_pw));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Seen.await("删除 in the menu", () -> Seen.find(menu.getContentView(), "删除") != null);
        Seen.touch(Seen.find(menu.getContentView(), "删除"));
        // The menu's 删除 opens a confirmation, taken as the latest dialog right after the touch.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        Seen.touch(ask, Seen.find(ask.getWindow().getDecorView(), "确定"));
        Seen.await("赵敏 deleted", () -> Seen.find(page.getWindow().getDecorView(), "赵敏") == null);
    }
    @Test
    public void aCardChosenIntoAnotherGroupMovesThere() {
        group();
        // Adds the target group 供应商 through the normal path and 未分组 through the default path; the
        // name is chosen by which path is being written.
        for (String path : new String[]{"/cardcenter/groups/add", "/cardcenter/groups/default/add"}) {
            JsonObject other = new JsonObject();
            other.addProperty("name", path.contains("default") ? "未分组" : "供应商");
            LocalServer.write(path, other);
        }
        // The card at index 1 of the stored card records is the one passed to the chooser in
        // cardIds.
        String card = LocalServer.records("/cardcenter/cards").get(1).get("id").getAsString();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardGroupActivity.class)
                .putExtra("isChoose", true).putExtra("cardIds", card);
        CardGroupActivity page = Robolectric.buildActivity(CardGroupActivity.class, intent).setup().get();
        Seen.touch(Seen.awaitText(page, "供应商（0张）"));
        Seen.touch(Seen.awaitText(page, "完成"));
        // The chooser closes once the server has the move; a list opened before that would show the old count.
        Seen.await("the chooser closes", page::isFinishing);
        Seen.awaitText(Robolectric.buildActivity(CardGroupActivity.class).setup().get(), "供应商（1张）");
    }

    @Test
    public void aSearchedCardIsSavedToThePhoneFromItsRowsMenu() {
        LocalServer.start();
        LocalServer.clear();
        for (String[] c : new String[][]{{"赵敏", "华东铜业", "采购经理"}, {"钱江", "西南镍材", "销售总监"}}) {
            JsonObject card = new JsonObject();
            card.addProperty("name", c[0]);
            card.addProperty("company", c[1]);
            card.addProperty("job", c[2]);
            LocalServer.write("/cardcenter/cards/add", card);
        }
        // Contacts write permission is granted up front, so this path saves without the system
        // request that the next test drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CONTACTS);
        SearchCardActivity page = Robolectric.buildActivity(SearchCardActivity.class).setup().get();
        // Searching with the box still empty is refused with the toast asserted below.
        Seen.touch(Seen.awaitText(page, "搜索"));
        org.junit.Assert.assertEquals("关键词不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        page.searchEdit.setText("钱");
        // 钱 matches only 钱江, so the test waits for 赵敏 to disappear from the results.
        Seen.await("only 钱江 found", () -> Seen.find(page.getWindow().getDecorView(), "赵敏") == null);
        // sdk2_more_view is the menu control on a search result row, used where the details page
        // uses iv_card_group_details_pw.
        saveToPhone(page, com.lanlenix.R.id.sdk2_more_view);
        Seen.await("成功", () -> "成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveToPhoneAsksForContactsAndWritesTheCardOnceAllowed() {
        CardGroupDetailsActivity page = details(group());
        // Runs twice on the same page, first denying and then allowing, so the write checked at
        // the end follows an earlier denial.
        for (boolean allow : new boolean[]{false, true}) {
            saveToPhone(page, com.lanlenix.R.id.iv_card_group_details_pw);
            // The system asks; the user answers in its dialog.
            Intent[] asked = new Intent[1];
            // Polls for a started activity whose action is the platform's permission request. peek
            // leaves it queued, so getNextStartedActivity can take it below.
            Seen.await("the system's request", () -> (asked[0] = shadowOf(page).peekNextStartedActivity()) != null
                    && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked[0].getAction()));
            String[] names = asked[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // On the allow pass, the requested names are granted before the result is delivered.
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            // Answers the request as the system would, with the requested names and a single
            // result code.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
            if (!allow) { // denied: the app's message
                Dialog denied = ShadowDialog.getLatestDialog();
                Seen.await("the denied message", () -> denied != null && denied.isShowing()
                        && Seen.find(denied.getWindow().getDecorView(), "需要通讯录权限才能继续，请在设置中开启") != null);
                // Dismissing the denied message with 取消 lets the next pass open the menu again.
                Seen.touch(denied, Seen.find(denied.getWindow().getDecorView(), "取消"));
            }
        }
        // Checked through the inserts the content resolver recorded: at least one of them has to
        // carry 钱江 as the given name.
        Seen.await("钱江 written to the contacts", () -> shadowOf(page.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> "钱江".equals(s.getContentValues().getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))));
    }

    /** 钱江's row: its menu (the control more), then 存至手机. */
    private static void saveToPhone(Activity page, int more) {
        // The same three-level climb from the name to its row as in mark().
        View row = (View) Seen.awaitText(page, "钱江").getParent().getParent().getParent();
        Seen.touch(row.findViewById(more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Seen.await("存至手机 in the menu", () -> Seen.find(menu.getContentView(), "存至手机") != null);
        Seen.touch(Seen.find(menu.getContentView(), "存至手机"));
    }
}
