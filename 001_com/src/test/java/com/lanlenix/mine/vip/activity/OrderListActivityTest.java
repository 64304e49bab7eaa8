/*
 * Drives the order-list screen under Robolectric against a local server, where each test writes
 * its order records before opening the screen. The order helper stores one record per call. The
 * page helper builds the list activity on a given tab and returns the view of one of its
 * fragments, so a test reads rows straight from that fragment's list. Rows are awaited rather than
 * read at once because each list loads through the app's request queue, and the teardown empties
 * that queue. One test counts requests to the list route to tell an open list's reload from that
 * of a destroyed list.
 */
package com.lanlenix.mine.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mine.Wait;
import com.lanlenix.view.loadview.SimpleLoadingLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;
import server.MineServer;

/** My orders: each tab lists the user's orders of its status from the server stand-in (only statuses 1 to 4); an order opens its details. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * Each test starts from an empty store, so any rows seen come only from the orders that test
     * writes.
     */
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
    }

    /**
     * The pager makes the pages beside the shown one too, and their lists may still be loading when
     * the test ends: an answer delivered while Robolectric sets up the next test lays out this
     * screen then and fails that test (ShadowActivityThread NPE). No request of this test outlives it.
     */
    @After
    public void dropUnansweredPages() {
        // The predicate accepts every request, so cancelAll drops all of them, whichever screen
        // queued them.
        SmmApplication.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /**
     * Writes one order record. Only status 2 gets a pay time, so the details test can look for
     * that time on a paid order; every other status carries an empty pay_date.
     */
    private static void order(String number, String name, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("order_number", number);
        o.addProperty("product_name", name);
        o.addProperty("order_status", status);
        o.addProperty("price", 100);
        o.addProperty("order_date", "2025-02-01 09:00:00");
        o.addProperty("pay_date", status == 2 ? "2025-02-01 09:05:00" : "");
        o.addProperty("pay_type", "微信");
        LocalServer.write("/ordercenter/v2/order", o);
    }

    /**
     * The tab goes in the "index" extra and picks the page shown, while index picks which
     * fragment's view comes back. The tests pass the same number for both, so the returned page is
     * the one on screen.
     */
    private static View page(int tab, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("index", tab);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        return orders.fragments.get(index).getView();
    }

    @Test
    public void theAllTabListsTheShownStatusesAndAnOrderOpensItsDetailsWhoseBackControlClosesThem() {
        // Three orders of statuses 1, 2 and 5 are stored but the list must end with two rows, so
        // the status-5 order is left out of the all tab.
        order("A1", "铜价VIP", 1);
        order("A2", "铝价VIP", 2);
        order("A3", "已关闭", 5);
        ListView list = page(0, 0).findViewById(R.id.lv_order_list);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "订单号: A1"));
        // Scrolling to row 1 first lets the list lay that row out before it is awaited.
        list.setSelection(1);
        View paid = Seen.awaitRow(list, 1);
        assertNotNull(Seen.find(paid, "铝价VIP"));
        assertEquals(2, list.getAdapter().getCount());
        Seen.touch(paid);
        // The touch on the paid row starts the details screen. Wait.next takes that intent from
        // the list's activity so the details are built from it and carry order A2.
        Intent open = Wait.next((Activity) list.getContext());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
        Seen.awaitText(details, "A2");
        Seen.awaitText(details, "2025-02-01 09:05:00");
        View back = details.findViewById(R.id.icon_back);
        assertTrue(Seen.visible(back));
        back.performClick();
        // Finishing is how the back control closes the details; nothing else in this test finishes
        // that activity.
        assertTrue(details.isFinishing());
    }

    @Test
    public void aTabWithNoOrdersShowsItsEmptyState() {
        order("A1", "铜价VIP", 1);
        // Tab 2 is opened while the only stored order has status 1, so this page's list has
        // nothing to show.
        View page = page(2, 2);
        SimpleLoadingLayout loading = page.findViewById(R.id.loading_layout_07cf);
        // The wait names state 2 of the loading layout the empty state. Its view must become
        // visible, and after that the adapter holds no rows.
        Wait.until("the empty state", () -> Seen.visible(loading.getViewForState(2)));
        assertEquals(0, ((ListView) page.findViewById(R.id.lv_order_list)).getAdapter().getCount());
    }

    /** A voucher sent for a bank transfer reloads the open order list's pages; a list closed before it asks for nothing. */
    @Test
    public void aSentVoucherReloadsNoClosedOrderList() {
        MineServer.seed();
        order("A1", "铜价VIP", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // A first list is opened, loaded and destroyed before the open one is built, so any reload
        // asked of it after the voucher would raise the request count.
        ActivityController<OrderListActivity> closed = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        Seen.awaitRow((ListView) closed.get().fragments.get(0).getView().findViewById(R.id.lv_order_list), 0);
        closed.pause().stop().destroy();
        ListView list = page(0, 0).findViewById(R.id.lv_order_list);
        Seen.awaitRow(list, 0);
        AtomicInteger asked = new AtomicInteger();
        // The route sits in a one-slot array because the counting handler must reach the route
        // that LocalServer.route returns, which exists only after the handler is made. Each
        // request is counted and then answered by that earlier route, and the finally block puts
        // it back so later tests get the plain route.
        LocalServer.Route[] lists = new LocalServer.Route[1];
        lists[0] = LocalServer.route("/ordercenter/v2/order_list", (method, params, stored) -> {
            asked.incrementAndGet();
            return lists[0].answer(method, params, stored);
        });
        try {
            Intent send = new Intent(RuntimeEnvironment.getApplication(), OrderPayVoucherActivity.class).putExtra("order_number", "A1");
            OrderPayVoucherActivity voucher = Robolectric.buildActivity(OrderPayVoucherActivity.class, send).setup().get();
            voucher.voucherNumberInput.setText("HK001");
            Seen.awaitText(voucher, "提交").performClick();
            Wait.until("the voucher screen closing", voucher::isFinishing);
            // cancelAll is used here only to visit every queued request: the predicate counts
            // those whose URL holds order_list and returns false, so none is cancelled. The wait
            // ends once at least two list requests have reached the server and none is still
            // queued.
            int[] waiting = new int[1];
            Wait.until("the lists' answers", () -> {
                waiting[0] = 0;
                SmmApplication.getInstance().getRequestQueue().cancelAll(request -> {
                    if (request.getUrl().contains("order_list")) waiting[0]++;
                    return false;
                });
                return asked.get() >= 2 && waiting[0] == 0;
            });
            assertNotNull(Seen.find(Seen.awaitRow(list, 0), "订单号: A1"));
            // Exactly two: the shown page and the page the pager makes beside it. A reload from
            // the destroyed list would make it three or more.
            assertEquals("the open list's two pages", 2, asked.get());
        } finally {
            LocalServer.route("/ordercenter/v2/order_list", lists[0]);
        }
    }

    /**
     * Turns a packed color into a luminance from 0 to 1. Each channel is scaled to 0..1; values up
     * to 0.03928 are divided by 12.92 and the rest go through the 2.4 power curve; then the three
     * are weighted. White gives 0.2126 + 0.7152 + 0.0722 = 1.0, and black gives 0.
     */
    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color) / 255.0, android.graphics.Color.green(color) / 255.0, android.graphics.Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void anUnpaidOrdersContinueButtonReadsAgainstItsBackground() {
        order("A1", "铜价VIP", 1);
        ListView list = page(0, 0).findViewById(R.id.lv_order_list);
        android.widget.TextView button = Seen.find(Seen.awaitRow(list, 0), "继续付款");
        assertNotNull(button);
        // The button is drawn into a bitmap of its own size, and its top-left pixel is taken as
        // the background color.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(drawn));
        double text = luminance(button.getCurrentTextColor()), back = luminance(drawn.getPixel(0, 0));
        // The ratio of the lighter to the darker luminance, each plus 0.05. White on black gives
        // 1.05 / 0.05 = 21 and equal colors give 1, so a ratio of at least 3 sets the text apart
        // from its fill.
        double contrast = (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
        assertTrue("contrast " + contrast, contrast >= 3);
    }
}
