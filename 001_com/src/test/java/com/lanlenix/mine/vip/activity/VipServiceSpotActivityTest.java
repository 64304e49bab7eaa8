/*
 * Tests the screen that lists every VIP service. The setup writes two services to the local server
 * and sets the token directly, and the teardown clears it. Tests reach the screen from my services
 * or build it alone, pick rows by list position, and check what the chosen row puts in
 * serviceNameView. The layout test compares the views' positions in the window.
 */
package com.lanlenix.mine.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.activity.OpenedServiceActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.MineServer;

/** All VIP services, opened from my services: the title bar on top, the services listed, and a worded buy button under them that orders the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class VipServiceSpotActivityTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        // Two services are written; the second has a details tree whose product names the details
        // screen shows.
        LocalServer.write("/ordercenter/v2/service", JsonParser.parseString("{service_id:31,service_name:'铜现货VIP月卡',app_name:'price',status:1,service_description:'铜现货每日报价',price:380}").getAsJsonObject());
        LocalServer.write("/ordercenter/v2/service", JsonParser.parseString("{service_id:32,service_name:'镍资讯年卡',app_name:'spotlite',status:1,service_description:'镍市场每日资讯',price:1680,"
                + "details:[{item_name:'镍资讯',products:[{product_name:'镍日评'},{product_name:'镍周报'}]}]}").getAsJsonObject());
        // The token is set on the field rather than saved, and logOut resets it to empty so later
        // tests start signed out.
        SpUtils.token = "token-1";
    }

    @After
    public void logOut() {
        SpUtils.token = "";
    }

    /**
     * The Y of the view's top in its window, so views in different parents compare on one scale.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theTitleIsOnTopAndTheBuyButtonOrdersTheChosenService() {
        OpenedServiceActivity mine = Robolectric.buildActivity(OpenedServiceActivity.class).setup().get();
        // No user services are written, so my services shows its empty text before the control to
        // all services is pressed.
        Seen.awaitText(mine, "暂无已开通的服务");
        mine.findViewById(R.id.rightLayout).performClick();
        VipServiceSpotActivity all = Robolectric.buildActivity(VipServiceSpotActivity.class, Wait.next(mine)).setup().get();
        ListView list = all.listView;
        View second = Seen.awaitRow(list, 1);
        TextView title = Seen.awaitText(all, "历史行情服务");
        TextView buy = Seen.awaitText(all, "立即订购");
        // The bottom of the title must be at or above the list's top, and the top of the buy
        // control at or below the list's bottom.
        assertTrue("title above the list", top(title) + title.getHeight() <= top(list));
        assertTrue("buy button under the list", top(buy) >= top(list) + list.getHeight());
        Seen.awaitText(all, "铜现货VIP月卡");

        // Choosing row 1 puts the second service's name in serviceNameView, and the buy control
        // then orders that service.
        list.performItemClick(second, 1, list.getAdapter().getItemId(1));
        assertEquals("镍资讯年卡", all.serviceNameView.getText().toString());
        assertTrue(Seen.visible(all.serviceNameView));
        buy.performClick();
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, Wait.next(all)).setup().get();
        Seen.awaitText(pay, "镍市场每日资讯");
        // No coupons are stored, so the pay screen shows none usable.
        Seen.awaitText(pay, "暂无可用");
    }

    /** A tap on the blank strip under the last service does nothing. */
    @Test
    public void aTapBelowTheLastServiceKeepsTheChoice() {
        VipServiceSpotActivity all = Robolectric.buildActivity(VipServiceSpotActivity.class).setup().get();
        Seen.awaitRow(all.listView, 1);
        // Only two services are listed, so row 2 is the blank strip after them.
        View strip = Seen.awaitRow(all.listView, 2);
        Seen.touch(strip);
        // Waiting for the press to end lets any click from the touch run before the choice is
        // read; the first service must still be chosen.
        Seen.await("the tap let go", () -> !strip.isPressed());
        assertEquals("铜现货VIP月卡", all.serviceNameView.getText().toString());
    }

    @Test
    public void aRowsDetailsControlOpensThatServicesDetails() {
        OpenedServiceActivity mine = Robolectric.buildActivity(OpenedServiceActivity.class).setup().get();
        Seen.touch(Seen.awaitText(mine, "全部服务"));
        VipServiceSpotActivity all = Robolectric.buildActivity(VipServiceSpotActivity.class, Wait.next(mine)).setup().get();
        // The detail control on row 1 opens the second service's details, which show its name and
        // first product.
        Seen.touch(Seen.awaitRow(all.listView, 1).findViewById(R.id.detail_button_0e09));
        VipServiceDetailsActivity details = Robolectric.buildActivity(VipServiceDetailsActivity.class, Wait.next(all)).setup().get();
        Seen.awaitText(details, "镍资讯年卡");
        Seen.awaitText(details, "~镍日评");
    }
}
