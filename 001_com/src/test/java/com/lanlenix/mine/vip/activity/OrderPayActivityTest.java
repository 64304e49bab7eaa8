/*
 * Runs the pay screen reached the way a user renews a service. The setup writes the user's
 * services, one service with its price and two coupons to the local server, signs in, opens my
 * services, presses renew on the first row and builds the pay screen from the intent that press
 * started. Every test begins on that loaded screen, held in pay. Screens a test opens from it are
 * built by hand from each started intent, and a picker's result is handed back with receiveResult
 * because separately built activities don't deliver results to each other. The orders the screen
 * makes are read back from the server's order records.
 */
package com.lanlenix.mine.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.activity.OpenedServiceActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MineServer;

/** A renewal from my services: the pay screen loads the service, a coupon is chosen in the picker, the order is made and its payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    /**
     * Set by the setup only after the service description shows, so each test finds the service
     * already loaded.
     */
    private OrderPayActivity pay;

    private static void write(String path, String json) {
        LocalServer.write(path, JsonParser.parseString(json).getAsJsonObject());
    }

    @Before
    public void renewFromMyServices() {
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        // Two services for the user. The setup waits for the second one's end date so the list has
        // loaded before the renew control on its first row is pressed.
        write("/usercenter/user_service", "{service_id:7,service_name:'铜现货VIP',app_name:'price',start_time:'2025-01-01 00:00:00',end_time:'2030-12-31 23:59:59',left_months:3}");
        write("/usercenter/user_service", "{service_id:8,service_name:'镍资讯',app_name:'news',start_time:'2025-02-01 00:00:00',end_time:'2030-02-01 23:59:59',left_months:2}");
        // The service is priced 2980 with a single price type; the coupon test's arithmetic starts
        // from this price.
        write("/ordercenter/v2/service", "{service_id:7,service_name:'铜现货VIP',app_name:'price',service_description:'铜现货每日报价',price:2980,price_type_list:[{price_type:4,price:2980}]}");
        // Two coupons of 100 and 5000 are stored, and the pay screen is expected to count only one
        // of them as usable.
        write("/ordercenter/v3/my_e_coupon", "{name:'续费满减券',price:100,serial_number:'C001',using_expire_time:1900000000}");
        write("/ordercenter/v3/my_e_coupon", "{name:'大额券',price:5000,serial_number:'C002',using_expire_time:1900000000}");
        // The token is stored and the cached user dropped, then refreshed, so the screens read the
        // user the local server answers with. Both refresh outcomes are swallowed, and the wait
        // checks only that a user arrived.
        SpUtils.saveStringAndSync("token", "token-1");
        UserInfoManager.INS().clear();
        UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        Wait.until("the user", () -> UserInfoManager.INS().get() != null);
        OpenedServiceActivity services = Robolectric.buildActivity(OpenedServiceActivity.class).setup().get();
        Seen.awaitText(services, "服务有效期至：2030-02-01");
        Seen.find(Seen.awaitRow(services.serviceList, 0), "续订").performClick();
        // The renew press starts the pay screen, and Wait.next takes that intent from my services.
        pay = Robolectric.buildActivity(OrderPayActivity.class, Wait.next(services)).setup().get();
        Seen.awaitText(pay, "铜现货每日报价");
    }

    /** The order list's pager makes the pages beside the shown one too: no request of theirs outlives the test. */
    @After
    public void dropUnansweredPages() {
        SmmApplication.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /**
     * Returns the pay control only once it is visible, so no click lands on a view still hidden
     * while the screen loads.
     */
    private View payButton() {
        View button = pay.findViewById(R.id.tv_order_pay_pay);
        Wait.until("the pay button", () -> Seen.visible(button));
        return button;
    }

    @Test
    public void aChosenCouponIsTakenOffAndThePaymentStaysUnpaid() {
        Seen.awaitText(pay, "1张可用");
        pay.couponLayout.performClick();
        Intent pick = Wait.next(pay);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        Seen.awaitText(coupons, "大额券");
        View row = Seen.awaitRow(coupons.recyclerView, 0);
        Seen.touch(Seen.find(row, "续费满减券"));
        assertTrue("a finger on the coupon's row picks it", row.findViewById(R.id.iv_select).isSelected());
        Seen.awaitText(coupons, "确定").performClick();
        // The picker's own result intent is passed to the pay screen with RESULT_OK, as though the
        // picker had returned it.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // Taking the 100 coupon off the 2980 price leaves 2880. The screen shows that total, and
        // the stored order's price must match it.
        Seen.awaitText(pay, "-¥100");
        Seen.awaitText(pay, "2880");

        // Ticks the no-refund box; without it the pay control orders nothing, as the last test
        // checks.
        Seen.awaitText(pay, "一经购买不予退货").performClick();
        pay.alipayLayout.performClick();
        payButton().performClick();
        // The payment step answers with a failure toast, which leaves the new order at status 1.
        Wait.until("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first order record is the one this test made, and its number must match the one the
        // screen kept.
        JsonObject order = LocalServer.records("/ordercenter/v2/order").get(0);
        assertEquals(order.get("order_number").getAsString(), pay.orderNumber);
        assertEquals(1, order.get("order_status").getAsInt());
        assertEquals("7", order.get("service_id").getAsString());
        assertEquals(2880, order.get("price").getAsDouble(), 0);
        Seen.awaitText(pay, "2880");
        // Drains every activity the pay screen started; none of them may be the pay-success
        // screen.
        for (Intent i; (i = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertNotEquals(OrderPaySuccessActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** Closing the coupon picker leaves the pay screen's coupon as it was. */
    @Test
    public void closingTheCouponPickerKeepsTheCoupon() {
        Seen.awaitText(pay, "1张可用");
        pay.couponLayout.performClick();
        Intent pick = Wait.next(pay);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        Seen.awaitText(coupons, "大额券");
        Seen.touch(coupons.findViewById(R.id.iv_coupon_close));
        // The picker is closed with its close control, and the result code and intent it then
        // holds are passed back unchanged.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Seen.awaitText(pay, "1张可用");
    }

    /** The new order takes the expiry of the stored orders and its own time, so its details count down unpaid; the order list opens them. */
    @Test
    public void aNewUnpaidOrderShowsItsCountdownInItsDetails() {
        // This paid order is written first, so it is record 0 and the order the test makes is
        // record 1, which is the record the last assertion reads.
        write("/ordercenter/v2/order", "{order_number:'OLD1',product_name:'铝价VIP',app_name:'price',order_status:2,price:200,order_date:'2025-03-01 10:00:00',pay_date:'2025-03-01 10:02:00',pay_type:'微信',expire_second:1800}");
        Seen.awaitText(pay, "一经购买不予退货").performClick();
        pay.alipayLayout.performClick();
        payButton().performClick();
        Wait.until("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Extra index 1 opens the tab whose fragment at position 1 is read below, where the new
        // unpaid order is expected as the first row.
        Intent unpaidTab = new Intent(pay, OrderListActivity.class).putExtra("index", 1);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, unpaidTab).setup().get();
        ListView list = orders.fragments.get(1).getView().findViewById(R.id.lv_order_list);
        View row = Seen.awaitRow(list, 0);
        assertNotNull(Seen.find(row, "订单号: " + pay.orderNumber));
        // performItemClick runs the list's item listener for row 0, which starts the details
        // screen that Wait.next then takes.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, Wait.next(orders)).setup().get();
        Seen.awaitText(details, "待付款");
        Seen.awaitText(details, "~剩余时间 2");
        Seen.awaitText(details, "去支付");
        // The stored new order still has status 1 after its details have been opened.
        assertEquals(1, LocalServer.records("/ordercenter/v2/order").get(1).get("order_status").getAsInt());
    }

    @Test
    public void aBankTransferShowsTheAccountAndItsPaymentNumberAndTheVoucherIsSent() {
        // With the bank option chosen, the pay control starts the bank-transfer screen rather than
        // a payment attempt.
        pay.bankLayout.performClick();
        Seen.awaitText(pay, "一经购买不予退货").performClick();
        payButton().performClick();
        OrderBankPayActivity bank = Robolectric.buildActivity(OrderBankPayActivity.class, Wait.next(pay)).setup().get();
        // The payment number shown must be the one the server stored on the new order.
        String number = LocalServer.records("/ordercenter/v2/order").get(0).get("pay_identify_number").getAsString();
        Seen.awaitText(bank, "支付编号： " + number);
        Seen.awaitText(bank, "宁波银行");
        // The second bank icon switches the account shown, so its opening-bank line changes.
        bank.bankTwoIcon.performClick();
        Seen.awaitText(bank, "开户银行： 宁波银行上海分行");
        Seen.awaitText(bank, "上传付款凭证").performClick();
        OrderPayVoucherActivity voucher = Robolectric.buildActivity(OrderPayVoucherActivity.class, Wait.next(bank)).setup().get();
        voucher.voucherNumberInput.setText("HK001");
        Seen.awaitText(voucher, "提交").performClick();
        Wait.until("the voucher screen closing", voucher::isFinishing);
        // The number typed on the voucher screen must reach the payment-confirm route as
        // payment_certificate_no.
        assertEquals("HK001", LocalServer.records("/ordercenter/v2/payment_confirm").get(0).get("payment_certificate_no").getAsString());
    }

    /** A 0 typed before the quantity is taken away: the order stays at the one year that the field then reads. */
    @Test
    public void aZeroTypedBeforeTheQuantityLeavesOneYear() {
        // Typing "02" must leave "1": the leading zero is removed and the quantity line reads one
        // year.
        pay.quantityEdit.setText("02");
        Seen.awaitText(pay, "数量(订购时间)：1年");
        assertEquals("1", pay.quantityEdit.getText().toString());
    }

    @Test
    public void withoutTheNoRefundTickNothingIsOrdered() {
        // The no-refund box is never ticked here, so the click only shows the toast.
        payButton().performClick();
        assertEquals("未勾选\"一经购买不予退货\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LocalServer.records("/ordercenter/v2/order").size());
    }
}
