/*
 * Opens news 9 of the charged set 3 and buys through its purchase sheet. Setup seeds the set, the
 * news and service 12 with a yearly price of 100 and a gift. It also clears the token and the
 * remembered user, and teardown clears them again. The test waits for the screen to load the set's
 * service, opens the sheet and checks the price, the selected yearly option, the gift and the
 * terms. It then touches the buy button and expects OrderPayActivity with a VipPayInfo that
 * carries service 12 and price 100. Since nothing is paid, the purchase view stays visible with
 * its remaining-characters text.
 */
package com.lanlenix.information.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.vip.activity.OrderPayActivity;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.MineServer;

/** Buying a charged special's news: the purchase sheet shows its price, gift, close and terms, and a finger on its buy button goes
 *  with the set's service to the payment screen; nothing is paid, so the text stays held back. */
@RunWith(RobolectricTestRunner.class)
public class NewsPurchaseTest {
    @Before
    public void seed() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        collection.CollectionManager.getInstance().createEvent();
        SpUtils.token = "token";
        // Drops any user left in memory by an earlier test, so this test starts logged out.
        UserInfoManager.INS().clear();
        LocalServer.write("/newscenter/v4/news/set/add", JsonParser.parseString("{set_id:3,title:'铜市深度',length:12,is_charge:1,service_id:12}").getAsJsonObject());
        // The content is six characters against a set length of 12; the held-back text expects 6
        // left, matching 12 minus 6.
        LocalServer.write("/newscenter/v4/news", JsonParser.parseString("{news_id:9,title:'铜市周报',content:'一二三四五六',set_id:3,service_id:12,type:1,pub_date:1600000000}").getAsJsonObject());
        LocalServer.write("/ordercenter/v2/service", JsonParser.parseString("{service_id:12,service_name:'铜市深度',status:1,price_type_list:[{price_type:4,price:100,gifts:[{gift_price_type:1,gift_service_id:13,gift_service_name:'铝市快讯'}]}]}").getAsJsonObject());
    }

    @After
    public void logOut() {
        // Resets the static token and the user, so later tests do not inherit this test's state.
        SpUtils.token = "";
        UserInfoManager.INS().clear();
    }

    @Test
    public void theSetsServiceGoesToPaymentAndTheTextStaysHeldBack() {
        // The id is put as a long, 9L.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("ID", 9L);
        InfoDetailActivity screen = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        // The click below needs the set's service, so the test waits for it to load first.
        Wait.until("the set's service", () -> screen.serviceItem != null);
        screen.specialPurchaseView.performClick();
        Wait.until("the purchase dialog", () -> screen.purchaseDialog != null && screen.purchaseDialog.isShowing());
        View sheet = screen.purchaseDialog.getWindow().getDecorView();
        com.lanlenix.Seen.await("the sheet's price", () -> com.lanlenix.Seen.find(sheet, "¥100.00") != null);
        // The yearly option is expected to be the one selected for the only price type, 4.
        assertTrue(com.lanlenix.Seen.find(sheet, "年度订阅").isActivated());
        // The gift shows both the gift service's name and the "1月" label.
        com.lanlenix.Seen.await("the gift", () -> com.lanlenix.Seen.find(sheet, "铝市快讯") != null && com.lanlenix.Seen.find(sheet, "1月") != null);
        assertTrue(com.lanlenix.Seen.visible(screen.purchaseDialog.findViewById(2131297112)));
        assertTrue(com.lanlenix.Seen.visible(com.lanlenix.Seen.find(sheet, "购买即同意《服务协议》")));
        // The touch is sent through the dialog's window like a finger, not by calling
        // performClick.
        com.lanlenix.Seen.touch(screen.purchaseDialog, com.lanlenix.Seen.find(sheet, "立即购买"));

        Intent pay = Wait.next(screen);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        VipPayInfo info = (VipPayInfo) pay.getSerializableExtra("data");
        assertEquals(12, info.service_id);
        // Delta 0 demands exactly 100 for the double price.
        assertEquals(100, info.price, 0);
        assertEquals(View.VISIBLE, screen.specialPurchaseView.getVisibility());
        // The text reports the six characters that remain hidden.
        assertEquals("— 剩余6字，需购买此资讯所属专题查看全文 —", screen.specialPurchaseView.getText().toString());
    }
}
