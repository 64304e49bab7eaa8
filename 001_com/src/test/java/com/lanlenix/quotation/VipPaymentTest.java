/*
 * Runs the membership screens against the local server seeded with two memberships. The choose
 * screen is opened with index 2 and shows the 1980 price, and its order button starts the payment
 * screen with an intent it builds. That screen shows the chosen membership and its order number,
 * the zhifubao option and then the pay button are clicked, and the run waits for the 支付失败 toast.
 * It then checks that the screen stays open and that the server's first new order has status 1. A
 * token set before each test and cleared after it makes the requests as a logged-in user.
 */
package com.lanlenix.quotation;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.activity.bayVip_All_activity.VIpChooseActivity;
import com.lanlenix.quotation.activity.bayVip_All_activity.VIp_SurePay_Activity;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.PriceServer;

/** The membership screens of the quotation part: the chosen membership's price, its order, and a payment that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {

    @Before
    public void serveTwoMemberships() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        LocalServer.write("/ordercenter/productlist/add", JsonParser.parseString("{product_id:'1',product_type:'1',product_name:'VIP会员',price:2980}").getAsJsonObject());
        LocalServer.write("/ordercenter/productlist/add", JsonParser.parseString("{product_id:'2',product_type:'1',product_name:'利源会员',price:1980}").getAsJsonObject());
        SpUtils.token = "token";
    }

    @After
    public void logOut() {
        SpUtils.token = "";
    }

    @Test
    public void chosenMembershipIsOrderedButItsPaymentStaysUnpaid() {
        // The index extra picks which membership the screen opens on; the wait below shows that
        // index 2 lands on the one priced 1980.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIpChooseActivity.class).putExtra("index", 2);
        VIpChooseActivity choose = Robolectric.buildActivity(VIpChooseActivity.class, intent).setup().get();
        Seen.awaitText(choose, PriceFormatter.format(1980.0));
        choose.findViewById(R.id.tv_vip_choose_bottom_chengjiao).performClick();
        // Under Robolectric the click only records the started intent, so the payment screen is
        // built from that intent by hand.
        Intent pay = shadowOf(choose).getNextStartedActivity();
        assertEquals(VIp_SurePay_Activity.class.getName(), pay.getComponent().getClassName());

        VIp_SurePay_Activity screen = Robolectric.buildActivity(VIp_SurePay_Activity.class, pay).setup().get();
        Seen.awaitText(screen, "利源会员");
        Seen.awaitText(screen, "~订单号:VIP");
        screen.findViewById(R.id.ll_vip_sure_zhifubao).performClick();
        screen.findViewById(R.id.tv_vip_sure_bottom_chengjiao).performClick();
        await("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The first record on the new order path is the order that the payment screen placed.
        assertEquals(1, LocalServer.records("/ordercenter/neworder").get(0).get("order_status").getAsInt());
    }
}
