/*
 * Drives the main screen's business tab against a local server, with the price server seeded so
 * the price tab can load too. openBusinessTab opens the main screen and clicks a tab; each test
 * then waits for the meeting title so the tab has loaded before it checks anything. A signed-in
 * user with a completed card sees the card and no make-card panel, and a signed-out user sees the
 * reverse. A popup banner opens a dialog whose rows follow the banner record's fields, and a tap
 * on the banner is counted once on the server.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.view.dialog.AdPopupDialog;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.PriceServer;

/** The business tab of the main screen: the user's card and the meeting list. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTabTest {
    /** MainPageBinding's header (the user's card) and its "make your card" panel. */
    private static final int HEADER = 2131296460, MAKE_CARD = 2131297339;

    @Before
    public void serve() {
        // Login is left to each test, so loggedOutUserIsAskedToMakeACard runs signed out.
        Screens.serve("com.lanlenix.base.MainActivity");
        // The price tab on the main screen needs its spot channel tabs.
        PriceServer.seed();
    }

    private Activity openBusinessTab() {
        // The tab container's child at index 1 is taken as the business tab, so a change in tab
        // order would open another tab.
        Activity main = Screens.open("com.lanlenix.base.MainActivity", null);
        ((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        return main;
    }

    @Test
    public void showsTheSubmittedCardAndTheMeetings() throws Exception {
        // Login comes before the card is written and the tab is opened, so the tab loads for a
        // signed-in user.
        Screens.login();
        JsonObject card = new JsonObject();
        card.addProperty("real_name", "李明");
        card.addProperty("company_name", "华东铜业有限公司");
        card.addProperty("position", "销售经理");
        LocalServer.write("/clubcenter/usercard/completed", card);

        Activity main = openBusinessTab();

        Screens.awaitText(main, "李明");
        Screens.awaitText(main, "华东铜业有限公司");
        Screens.awaitText(main, "2026铜产业大会");
        // A submitted card hides the make-card panel.
        assertEquals(View.GONE, main.findViewById(MAKE_CARD).getVisibility());
    }

    @Test
    public void aPopupBannerOpensItsCardWithTheContactsItHas() {
        // The record is an app popup (is_app_popup 1) with an empty pic_url and more_info_url and
        // both contact fields set, so the dialog should show both contact rows and no more-info
        // arrow.
        LocalServer.write("/adcenter/position/get/position", JsonParser.parseString("{name:'app-商机首页banner',pic_url:'',"
                + "link_value:'https://www.market.example/expo',is_app_popup:1,popup_title:'2026铝产业链峰会报名',popup_description:'致电报名，名额有限',"
                + "more_info_url:'',wechat_support_url:'https://www.market.example/wx',customer_service_phone:'021-55550123'}").getAsJsonObject());
        Activity main = openBusinessTab();
        Screens.awaitText(main, "2026铜产业大会");
        // The business tab's banner (the price tab's hidden page holds another view of that id).
        View[] banner = new View[1];
        // The assignment inside the lambda keeps the found view for the touch that follows the
        // wait.
        Screens.await("the banner", () -> (banner[0] = shown(main.getWindow().getDecorView(), R.id.lunbo)) != null);
        Seen.touch(banner[0]);
        Screens.await("the popup", () -> ShadowDialog.getLatestDialog() instanceof AdPopupDialog && ShadowDialog.getLatestDialog().isShowing());
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.await("its title, description and contacts", () -> Seen.find(card, "2026铝产业链峰会报名") != null
                && Seen.find(card, "致电报名，名额有限") != null && Seen.find(card, "电话咨询") != null && Seen.find(card, "微信咨询") != null);
        // No more-info link: its arrow is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.ivMore).getVisibility());
        // The banner tap must also post exactly one click count.
        Screens.await("the click counted", () -> LocalServer.records("/adcenter/click/count").size() == 1);
    }

    /**
     * Depth-first search that returns the first view with the id that Seen.visible accepts, so a
     * hidden view with the same id is passed over for a later visible one. For a view that is not
     * a ViewGroup the loop condition fails at once. Returns null when nothing matches.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && Seen.visible(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loggedOutUserIsAskedToMakeACard() {
        Activity main = openBusinessTab();
        Screens.awaitText(main, "2026铜产业大会");
        // Signed out, the card header is gone and the make-card panel shows in its place.
        assertEquals(View.GONE, main.findViewById(HEADER).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(MAKE_CARD).getVisibility());
    }
}
