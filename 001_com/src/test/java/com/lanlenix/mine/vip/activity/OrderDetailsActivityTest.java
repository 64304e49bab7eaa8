/*
 * Opens order details for one order written to LocalServer and touches its customer-service row.
 * Success is judged by the toast that the customer-service step raises under Robolectric, so the
 * test shows that the touch reached that step.
 */
package com.lanlenix.mine.vip.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Order details: the customer-service row is worded and a finger on it reaches the customer-service step. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    @Test
    public void theCustomerServiceRowCanBeTouched() {
        LocalServer.start();
        LocalServer.clear();
        // The token is set straight on the field and blanked again at the end.
        SpUtils.token = "token-1";
        LocalServer.write("/ordercenter/v2/order", JsonParser.parseString("{order_number:'B7',product_name:'镍资讯年卡',service_name:'镍资讯年卡',order_status:2,"
                + "price:1680,quantity:1,price_type:4,app_name:'spotlite',pay_type:'支付宝',pay_date:'2025-02-01 09:05:00',order_date:'2025-02-01 09:00:00',invoice_type:'0',gift_info:''}").getAsJsonObject());
        // The ordernumber extra matches the written order_number B7, whose product name the screen
        // has to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("ordernumber", "B7");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        Seen.awaitText(details, "镍资讯年卡");
        Seen.touch(Seen.awaitText(details, "联系客服"));
        // Polled because the toast comes from the step the touch starts, not from the touch
        // itself.
        Wait.until("the customer-service step", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        SpUtils.token = "";
    }
}
