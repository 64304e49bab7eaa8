/*
 * Runs the card home screen against LocalServer seeded with two cards, checking its list, its sort
 * sheet, a tapped card's page and the entries on the header and the bar. Every test goes through
 * open(). It clears the server, writes the two cards and, optionally, the user's own card, stores
 * a token and waits for the header to report 名片（2张）. Each test therefore starts from the same
 * loaded list. Entries that start another screen are checked with Wait.next on the home activity
 * by reading the started intent's class name. Only the tapped card is actually built, as an
 * OtherCardActivity from that intent.
 */
package com.lanlenix.mine.card.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** My cards: the header's entries and the stored cards show under the index; the bar's 新的朋友 entry is drawn and opens; the groups, the scan and the photo picker open from the header. */
@RunWith(RobolectricTestRunner.class)
public class CardHomeActivityTest {
    private static CardHomeActivity open() {
        // Opens with no card of the user's own written to the server.
        return open(null);
    }

    /** With myCard (JSON), the user's own submitted card as the server keeps it. */
    private static CardHomeActivity open(String myCard) {
        LocalServer.start();
        LocalServer.clear();
        if (myCard != null) {
            // No card held from an earlier test: the screen asks the server for the user's card.
            com.lanlenix.model.manager.BusinessUserInfoManager.INS().clear();
            LocalServer.write("/clubcenter/usercard/completed", JsonParser.parseString(myCard).getAsJsonObject());
        }
        LocalServer.write("/cardcenter/cards", JsonParser.parseString("{name:'Zhang Wei',job:'采购经理',company:'华东铜业',create_time:1700000000}").getAsJsonObject());
        LocalServer.write("/cardcenter/cards", JsonParser.parseString("{name:'Li Na',job:'销售总监',company:'西南镍材',create_time:1700000000}").getAsJsonObject());
        SpUtils.saveStringAndSync("token", "token-1");
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class).setup().get();
        Seen.awaitText(home, "名片（2张）");
        return home;
    }

    @Test
    public void theCardsAndTheHeaderEntriesShowAndOpen() {
        CardHomeActivity home = open();
        // Moving the selection lays out the row with Li Na; moving back to 0 brings the header
        // entries on screen again before they are clicked.
        home.listView.setSelection(2);
        Seen.awaitText(home, "Li Na");
        Seen.awaitText(home, "华东铜业");
        home.listView.setSelection(0);
        ((View) Seen.awaitText(home, "名片分组").getParent()).performClick();
        assertEquals(CardGroupActivity.class.getName(), Wait.next(home).getComponent().getClassName());
        ((View) Seen.awaitText(home, "扫一扫").getParent()).performClick();
        assertTrue(Wait.next(home).getComponent().getClassName().endsWith("CaptureActivity"));
        // Camera permission is granted before 拍名片 is touched, and the next started screen is then
        // expected to be the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((View) Seen.awaitText(home, "拍名片").getParent()).performClick();
        assertTrue(Wait.next(home).getComponent().getClassName().endsWith("AlbumActivity"));
    }

    @Test
    public void sortingByNameGroupsTheCardsByTheirFirstLetter() {
        CardHomeActivity home = open();
        ((View) Seen.awaitText(home, "排序").getParent()).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sort sheet is the latest dialog; the test polls until its first-letter option is
        // laid out.
        Wait.until("the sort sheet", () -> Seen.find(sheet, "按姓名首字母排序") != null);
        ((View) Seen.find(sheet, "按姓名首字母排序").getParent()).performClick();
        Seen.find(sheet, "确定").performClick();
        // After sorting by first letter, the list is moved so that the L heading and Li Na under
        // it are laid out.
        home.listView.setSelection(1);
        Seen.awaitText(home, "L");
        Seen.awaitText(home, "Li Na");
    }

    @Test
    public void aTappedCardOpensWithItsOwnFields() {
        CardHomeActivity home = open();
        View row = Seen.awaitText(home, "Zhang Wei");
        // Climbs to the list's direct child, the row whose position and item id the click below
        // uses.
        while (row.getParent() != home.listView) {
            row = (View) row.getParent();
        }
        int position = home.listView.getPositionForView(row);
        home.listView.performItemClick(row, position, home.listView.getItemIdAtPosition(position));
        OtherCardActivity card = Robolectric.buildActivity(OtherCardActivity.class, Wait.next(home)).setup().get();
        // The asked card, not the last one kept (Li Na).
        Seen.awaitText(card, "华东铜业");
        Seen.awaitText(card, "采购经理");
        Seen.awaitText(card, "Zhang Wei");
        // It has no phone, mail or address: those rows are hidden; its company row shows the company with the job.
        for (int id : new int[]{R.id.layout_phone_card_info, R.id.layout_mail_card_info, R.id.layout_address_card_info}) {
            assertEquals(View.GONE, card.findViewById(id).getVisibility());
        }
        View company = card.findViewById(R.id.layout_other_company_info);
        ((ScrollView) card.findViewById(R.id.fb_card_cover).getParent().getParent()).scrollTo(0, company.getTop());
        Seen.await("the company row", () -> Seen.visible(company)
                && Seen.find(company, "华东铜业") != null && Seen.find(company, "采购经理") != null);
    }

    @Test
    public void anApprovedCardShowsMyQrCodeEntry() {
        // The user's own card as the server returns it; with it, the header shows that card's
        // company and the 我的二维码 entry.
        CardHomeActivity home = open("{real_name:'周岚',company_name:'江北铜材有限公司',approval_status:2}");
        Seen.awaitText(home, "江北铜材有限公司");
        Seen.awaitText(home, "我的二维码");
    }

    @Test
    public void theNewFriendsEntryShowsOnTheBarAndOpens() {
        CardHomeActivity home = open();
        // Being visible is not enough: the drawn button must also reach at least 40 on Seen.inked.
        Seen.await("新的朋友 drawn on the bar", () -> Seen.visible(home.addFriendButton) && Seen.inked(Seen.drawn(home.addFriendButton)) >= 40);
        Seen.touch(home.addFriendButton);
        assertEquals(CardNewFriendActivity.class.getName(), Wait.next(home).getComponent().getClassName());
    }
}
