/*
 * Drives a VIP payment from the pay screen through the invoice screen and back, then checks the
 * order the server receives. The invoice screen is built from the intent the pay screen started.
 * Its result code and intent are handed back with receiveResult, so the pay screen shows the
 * chosen invoice before paying. The order is read from LocalServer's records, and the payment is
 * expected to end with the failure toast.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** The invoice of a VIP order: a company invoice filled in by touch on its screen (a missing field is refused first) comes back to the payment screen and goes with the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderInvoiceActivityTest {
    @Test
    public void aCompanyInvoiceGoesWithTheOrder() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        SpUtils.saveStringAndSync("token", "token-1");
        VipPayInfo info = new VipPayInfo(7, "铜价VIP", 4, 100, 0);
        info.service_description = "";
        info.quantity = 1;
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("data", info)).setup().get();
        Seen.awaitText(pay, "不开发票");
        // The invoice row starts the invoice screen, taken from the pay screen's started
        // activities.
        pay.invoiceLayout.performClick();
        Intent open = shadowOf(pay).getNextStartedActivity();
        OrderInvoiceActivity invoice = Robolectric.buildActivity(OrderInvoiceActivity.class, open).setup().get();
        Seen.touch(Seen.awaitText(invoice, "企业"));
        invoice.invoiceTitleEdit.setText("甲公司");
        Seen.touch(Seen.awaitText(invoice, "保存"));
        // With only the title filled in, saving is refused with this toast and the screen stays
        // open.
        assertEquals("请填写完整的发票信息", ShadowToast.getTextOfLatestToast());
        invoice.taxpayerIdEdit.setText("91310000");
        invoice.emailEdit.setText("a@b.cn");
        invoice.contactPhoneEdit.setText("13800000000");
        Seen.touch(Seen.awaitText(invoice, "保存"));
        // With the taxpayer id, email and phone also set, saving finishes the invoice screen.
        assertTrue(invoice.isFinishing());
        shadowOf(pay).receiveResult(open, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        Seen.awaitText(pay, "企业普通发票");
        pay.alipayLayout.performClick();
        pay.agreeCheck.setChecked(true);
        pay.findViewById(com.lanlenix.R.id.tv_order_pay_pay).performClick();
        // Polls until the pay screen has posted the order; the company invoice goes out as
        // invoice_type 2 with the typed title.
        Wait.until("the order", () -> !LocalServer.records("/ordercenter/v2/order").isEmpty());
        JsonObject order = LocalServer.records("/ordercenter/v2/order").get(0);
        assertEquals("2", order.get("invoice_type").getAsString());
        assertEquals("甲公司", order.get("invoice_title").getAsString());
        // The payment then ends with 支付失败, after the order was already stored.
        Wait.until("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
