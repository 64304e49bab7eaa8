/*
 * Checks the futures tab's contract list and the details screen it opens, against a local server
 * seeded with one extra nickel contract. Rows are tapped by sending touches to the list itself, so
 * the click runs through ListView's own handling. One test shares a two-contract list with the
 * details screen through the static DataHolder, and clears it afterwards.
 */
package com.lanlenix.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.model.Quotation_main.DataHolder;
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.fragment.FutureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.quotation2.QuotationChartFragment;
import server.LocalServer;
import server.PriceServer;

/** The futures tab's main contracts: each row's price, change and open interest, and the details a tapped row opens. */
@RunWith(RobolectricTestRunner.class)
public class FuturesListTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The nickel contract's change is its last price minus its previous settlement: 128500 −
        // 127900 = 600, which the row shows as "+600.00".
        LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString("{InstrumentID:'ni2506',Typename:'沪镍2506',LastPrice:128500,"
                + "PreSettlementPrice:127900,Volume:3200,OpenInterest:8800,PreOpenInterest:8600,show_flag:true,trading_flag:true}").getAsJsonObject());
    }

    @Test
    public void rowsShowPriceChangeAndOpenInterestAndATappedRowOpensItsDetails() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FutureFragment()).commitNow();
        // The open-interest header shows before the list is looked up, and the list is found by id
        // from the whole activity.
        Seen.awaitText(host, "持仓量");
        ListView[] lists = new ListView[1];
        Seen.await("the contracts list", () -> (lists[0] = host.findViewById(R.id.qmf_list)) != null);
        ListView list = lists[0];
        // Nickel is expected at position 1 of the main-contracts list.
        View nickel = Seen.awaitRow(list, 1);
        assertNotNull(Seen.find(nickel, "沪镍2506"));
        assertNotNull(Seen.find(nickel, "128500"));
        assertNotNull(Seen.find(nickel, "+600.00"));
        assertNotNull(Seen.find(nickel, "8800"));

        tap(list, nickel);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals("ni2506", details.getStringExtra("instrumentId"));
        // Builds the details activity from the intent the tapped row started, so it receives the
        // instrumentId extra.
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, details).setup().get();
        Seen.awaitText(screen, "沪镍2506");
        // The container must hold a QuotationChartFragment and the screen must show the contract's
        // last price.
        Seen.await("the contract's last price", () -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_quotation_details_com)
                instanceof QuotationChartFragment && Seen.find(screen.getWindow().getDecorView(), "128500") != null);
    }

    /** With no main contract in the server's answer the exchanges still load: their tab shows beside 主力. */
    @Test
    public void exchangeTabsShowWhenTheServerHasNoMainContracts() {
        // Clears the server again after the seed in serve(), so only the exchange record below
        // exists and there is no main contract.
        LocalServer.clear();
        LocalServer.write("/quotecenter/exchange", JsonParser.parseString("{trading_place:'上期所',trading_place_code:'shfe',show_flag:'',"
                + "instruments:[{instrument_name:'铜',metal_name:'cu',instrument_ids:['cu2501']}]}").getAsJsonObject());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FutureFragment()).commitNow();
        // Both the 主力 tab and the exchange's tab must appear even though no main contract came
        // back.
        Seen.awaitText(host, "主力");
        Seen.awaitText(host, "上期所");
    }

    /** A contract opened from a list of two: ▶ shows the second, and ◀ a moment later brings the first back (its hidden page shown again). */
    @Test
    public void detailsTurnToTheNextContractAndBack() {
        ArrayList<QuotationDetailsStartBean> two = new ArrayList<>();
        two.add(new QuotationDetailsStartBean("cu2501"));
        two.add(new QuotationDetailsStartBean("ni2506"));
        // DataHolder is a shared singleton that the details screen reads to turn between
        // contracts; it is set before the activity is built.
        DataHolder.INSTANCE.setQuotationList(two);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, new Intent()
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3)).setup().get();
        Seen.awaitText(screen, "沪铜2501");
        Seen.touch(screen.findViewById(R.id.iv_quotation_details_com_title_toright));
        Seen.awaitText(screen, "沪镍2506");
        // Runs 1.1 seconds of main-looper time, including any work posted for that span, before
        // the ◀ touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Seen.touch(screen.findViewById(R.id.iv_quotation_details_com_title_toleft));
        Seen.awaitText(screen, "沪铜2501");
        // Empties the shared list so later tests do not start with these two contracts.
        DataHolder.INSTANCE.clearQuotationList();
    }

    /** A finger's tap on the row: the list takes clicks from its touches. */
    private static void tap(ListView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The row's left and top are in the list's own coordinates, which is what
        // list.dispatchTouchEvent expects. A row at (0, 120) sized 1080×100 is tapped at (540,
        // 170).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
