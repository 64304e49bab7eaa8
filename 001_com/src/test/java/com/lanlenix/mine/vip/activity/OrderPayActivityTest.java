package com.lanlenix.mine.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** Buying a VIP service: the order is created on the server stand-in, then the payment check answers unpaid, so the order stays unpaid and no success screen opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    private OrderPayActivity pay;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        VipPayInfo info = new VipPayInfo(7, "铜价VIP", 4, 100, 0);
        info.service_description = "铜现货价格";
        info.quantity = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("data", info);
        pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
    }

    @Test
    public void anAlipayPurchaseStaysUnpaid() {
        pay.alipayLayout.performClick();
        pay.agreeCheck.setChecked(true);
        pay.findViewById(R.id.tv_order_pay_pay).performClick();
        Wait.until("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = LocalServer.records("/ordercenter/v2/order").get(0);
        assertEquals(order.get("order_number").getAsString(), pay.orderNumber);
        assertEquals(1, order.get("order_status").getAsInt());
        assertEquals("7", order.get("service_id").getAsString());
        for (Intent i; (i = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertNotEquals(OrderPaySuccessActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void withoutTheNoRefundTickNothingIsOrdered() {
        pay.findViewById(R.id.tv_order_pay_pay).performClick();
        assertEquals("未勾选\"一经购买不予退货\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LocalServer.records("/ordercenter/v2/order").size());
    }
}
