/*
 * Drives the futures account screens against a local server. Before each test the server is seeded
 * with two companies, of types 0 and 2, and a trading activity linked to the first. The tests
 * check the list's two tabs, booking a firm through the open-account dialog and its tip, and the
 * trading-activities entry that leads to an event web page. A screen started from another is built
 * by handing Robolectric the intent its opener started. One test replaces RxJava's IO scheduler,
 * and the After method resets the hooks so the change does not carry into later tests.
 */
package com.lanlenix.future.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.activity.FuturesListActivity;
import com.lanlenix.view.dialog.AccountTipDialog;
import com.lanlenix.view.dialog.OpenAccountDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import server.LocalServer;

/** The open-account futures list (each type's companies) and the trading activities it leads to. */
@RunWith(RobolectricTestRunner.class)
public class FutureAccountScreensTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        company("某期货", 0);
        company("某证券", 2);
        LocalServer.write("/futurescenter/futures/trading/activities/add", JsonParser.parseString(
                "{event_name:'模拟大赛',event_description:'赢奖金',event_link:'https://example.com/contest',futures_name:'某期货'}").getAsJsonObject());
    }

    /**
     * Builds the company JSON by concatenating the name into a single-quoted string, so names must
     * contain no single quote. Every seeded company gets an empty phone and is_sdk '1'.
     */
    private static void company(String name, int type) {
        LocalServer.write("/futurescenter/futures/add", JsonParser.parseString("{name:'" + name + "',type:" + type
                + ",phone:'',is_sdk:'1',business_flow_schedule:'0',brief_introduction:'上海'}").getAsJsonObject());
    }

    @Test
    public void futuresListShowsTheFuturesCompaniesThenTheStockOnes() {
        // The list asks for the futures companies twice on opening (its header and its data); an answer
        // of those that came after the stock companies' would replace them. The requests run where they
        // are made, so their answers are shown in the order they were asked for.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        FuturesListActivity screen = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        // Row 1 is expected to hold the futures company, and the stock layout to carry the label
        // 股票.
        assertNotNull(Seen.find(Seen.awaitRow(screen.mRecyclerView, 1), "某期货"));
        assertNotNull(Seen.find(screen.mStockLayout, "股票"));
        // Switching to the stock tab must replace the rows: the stock company appears and the
        // futures company is gone.
        screen.mStockLayout.performClick();
        Seen.await("the stock company", () -> Seen.find(screen.mRecyclerView, "某证券") != null);
        assertNull(Seen.find(screen.mRecyclerView, "某期货"));
    }

    /** A firm to book with: its 预约开户 outlined; the open-account dialog shows its privileges, checks the phone, sends the form, then the tip closes. */
    @Test
    public void bookingAFirmShowsItsPrivilegesAndSendsTheForm() {
        // Unlike the seeded firms, this one has is_sdk '0' and carries privileges, labels and an
        // introduction. The privileges are what the dialog is later expected to show.
        LocalServer.write("/futurescenter/futures/add", JsonParser.parseString("{name:'预约期货',type:0,phone:'',is_sdk:'0',"
                + "business_flow_schedule:'0',brief_introduction:'北京',account_privilege:'免费开户,低佣金',label:'正规,老牌',"
                + "wechat_service_link:'',classify:'0',company_introduction:'老牌期货公司'}").getAsJsonObject());
        FuturesListActivity list = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        Seen.await("the firm", () -> Seen.find(list.mRecyclerView, "预约期货") != null);
        // Three parent steps climb from the name's text view to the row that also holds the 预约开户
        // button, so the lookup depends on the row's view depth.
        TextView book = Seen.find((View) Seen.find(list.mRecyclerView, "预约期货").getParent().getParent().getParent(), "预约开户");
        assertFalse(book.getBackground() instanceof ColorDrawable);
        Seen.touch(book);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof OpenAccountDialog);
        View window = form.getWindow().getDecorView();
        // account_privilege holds both privileges in one comma-joined string, and each is expected
        // to appear in the dialog.
        Seen.await("the privileges", () -> Seen.find(window, "免费开户") != null && Seen.find(window, "低佣金") != null);
        assertTrue(Seen.visible(form.findViewById(R.id.close_image)));
        EditText phone = form.findViewById(R.id.phone_edit);
        // A seven-digit number is expected to be refused with the toast checked below. The
        // eleven-digit number set after it is accepted.
        phone.setText("1380000");
        ((EditText) form.findViewById(R.id.username_edit)).setText("张三");
        Seen.touch(form, Seen.find(window, "立即预约开户"));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        Seen.touch(form, Seen.find(window, "立即预约开户"));
        // Submitting the valid number is expected to bring up the tip as the latest dialog, after
        // the form.
        Seen.await("the tip", () -> ShadowDialog.getLatestDialog() instanceof AccountTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        Seen.await("the tip's close", () -> Seen.visible(tip.findViewById(R.id.close_button)));
        Seen.touch(tip, tip.findViewById(R.id.close_button));
        assertFalse(tip.isShowing());
        // The first stored booking holds the valid number, which shows that the refused
        // seven-digit attempt sent nothing to the server.
        assertEquals("13800000000", LocalServer.records("/futurescenter/futures/user").get(0).get("phone").getAsString());
    }

    @After
    public void hooks() {
        // Undoes the immediate IO scheduler set by the first test, so later tests get RxJava's
        // normal scheduling back.
        RxJavaHooks.reset();
    }

    @Test
    public void activitiesOpenFromTheFuturesListAndLeadToTheEventPage() {
        FuturesListActivity list = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        // the entry shows once the activities have come, and passes the list it holds
        Seen.awaitText(list, "交易活动").performClick();
        // Wait.next takes the intent the list started, and the activities screen is built from it
        // so it receives whatever the entry passed along.
        FutureActivitiesListActivity screen = Robolectric.buildActivity(FutureActivitiesListActivity.class, Wait.next(list)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view_0751);
        // Row 0 here: unlike the futures list, the activities list is expected to hold the
        // activity in its first row.
        View row = Seen.awaitRow(rows, 0);
        assertNotNull(Seen.find(row, "模拟大赛"));
        row.performClick();
        Intent event = Wait.next(screen);
        assertEquals(WebSmmActivity.class.getName(), event.getComponent().getClassName());
        // The seeded activity's event_link is handed to the web page as its url extra.
        assertEquals("https://example.com/contest", event.getStringExtra("url"));
    }
}
