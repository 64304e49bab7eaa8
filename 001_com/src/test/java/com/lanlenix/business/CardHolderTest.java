/*
 * Tests the card holder screen against a local server seeded with the user's completed card and
 * two address-book cards. The first test checks my card's company and that the 名片申请 tab opens the
 * request screen. It then checks that the list counts two cards and that the second card's row
 * opens its detail with that card's server id. The second test deletes every card while the screen
 * is open and expects a pause and resume to show a count of zero.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonParser;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card holder (名片夹): my card, its tabs, and the kept cards as rows that open their details; cards deleted elsewhere are gone on return. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardHomeActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        LocalServer.write("/clubcenter/usercard/completed/add", JsonParser.parseString(
                "{real_name:'林海峰',company_name:'江南锡业贸易有限公司',position:'总经理',style:'swjy'}").getAsJsonObject());
        LocalServer.write("/clubcenter/usercard/address/book/add", JsonParser.parseString(
                "{name:'周海涛',company:'宁波铜管有限公司',job:'采购经理',create_time:1780000000}").getAsJsonObject());
        LocalServer.write("/clubcenter/usercard/address/book/add", JsonParser.parseString(
                "{name:'钱佳',company:'无锡铝业有限公司',job:'销售总监',create_time:1780000000}").getAsJsonObject());
    }

    @Test
    public void showsMyCardTheTabsAndTheKeptCards() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "江南锡业贸易有限公司");
        ((View) Screens.awaitText(screen, "名片申请").getParent()).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        Screens.await("the requests screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.lanlenix.business.activity.BusinessCardRequestActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ExpandableListView list = screen.findViewById(R.id.lv_card);
        Screens.awaitText(screen, "所有名片(2)");
        // Scrolls to the last position so the last row is laid out before it is looked for.
        list.smoothScrollToPosition(list.getCount() - 1);
        View row = Screens.awaitText(screen, "钱佳");
        // Climbs from the name's text view to the list's direct child, the row view that
        // performItemClick needs along with its position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.lanlenix.business.activity.CardDetailActivity", detail.getComponent().getClassName());
        // get(1) is the second address-book record written, 钱佳, and its stored id must come
        // through as the detail's cardId extra.
        assertEquals(LocalServer.records("/clubcenter/usercard/address/book").get(1).get("id").getAsLong(), detail.getLongExtra("cardId", 0));
    }

    @Test
    public void cardsDeletedElsewhereAreGoneOnReturn() {
        // Built through a controller rather than Screens.open so the test can pause and resume the
        // same activity.
        org.robolectric.android.controller.ActivityController<? extends Activity> holder =
                org.robolectric.Robolectric.buildActivity(Screens.screen(SCREEN)).setup();
        Screens.awaitText(holder.get(), "所有名片(2)");
        // Deletes each stored card by its server id while the screen still shows both.
        for (com.google.gson.JsonObject card : LocalServer.records("/clubcenter/usercard/address/book")) {
            LocalServer.write("/clubcenter/usercard/address/book/del", JsonParser.parseString("{id:" + card.get("id") + "}").getAsJsonObject());
        }
        // Only a reload on resume can bring the count from 2 to 0.
        holder.pause().resume();
        Screens.awaitText(holder.get(), "所有名片(0)");
    }
}
