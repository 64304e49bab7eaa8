package com.lanlenix.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import app.network.WebSocketManager;
import app.quotation3.QuotationChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;
import server.PriceServer;

/** A quote's full-screen details, turned to landscape as the screen asks: the contract's name, last price and change over the time line,
 *  beside the latest ticks; the day candles named by their dates. */
@RunWith(RobolectricTestRunner.class)
public class Quotation_detailsLandActivityTest {

    @Test
    public void showsTheContractsNamePriceAndTicksBesideTheChart() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        RuntimeEnvironment.setQualifiers("+land");
        Quotation_detailsLandActivity screen = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Seen.awaitText(screen, "沪铜2501");
        Seen.awaitText(screen, "71230");
        Seen.await("the time line", () -> Seen.visible(screen.findViewById(R.id.gc_qd_three1)));
        assertNotNull(Seen.find(Seen.awaitRow(screen.tickRecyclerView, 0), "71230"));
        // The change against the settlement (71100), its percent once.
        Seen.awaitText(screen, "~(+0.18%)");
        assertNull(Seen.find(screen.getWindow().getDecorView(), "~%%"));

        // 日K by finger: the candles, the x axis naming each by its date.
        Seen.touch(Seen.awaitText(screen, "日K"));
        CombinedChart candles = (CombinedChart) screen.klineFragment.getView();
        Seen.await("the day candles", () -> Seen.visible(candles) && candles.getData() != null);
        assertEquals("2024-05-01", candles.getXAxis().getFormattedLabel(0));
        assertEquals("2024-05-03", candles.getXAxis().getFormattedLabel(2));
    }

    /** A finger on 日K turns it red and 分时, the tab it leaves, grey. */
    @Test
    public void theTappedChartTabIsTheRedOne() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        RuntimeEnvironment.setQualifiers("+land");
        Quotation_detailsLandActivity screen = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup().get();
        Seen.touch(Seen.awaitText(screen, "日K"));
        assertEquals(screen.getColor(R.color.red), Seen.awaitText(screen, "日K").getCurrentTextColor());
        assertEquals(screen.getColor(R.color.font_two), Seen.awaitText(screen, "分时").getCurrentTextColor());
    }

    @Test
    public void aPushedRevisionOfTheLastMinuteReplacesItUnderTheKdj() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // A user turns to landscape from the contract's details, whose opening connects the quote socket
        // that this screen only listens on; an earlier test may have left it closed (a server stop).
        WebSocketManager.getInstance().connectQuotation();
        Seen.await("the quote socket", () -> WebSocketManager.getInstance().isQuotationConnected());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        RuntimeEnvironment.setQualifiers("+land");
        Quotation_detailsLandActivity screen = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup().get();
        QuotationChartFragment line = screen.lineFragment;
        Seen.await("the time line", () -> line.quotationList != null && line.quotationList.size() > 0);
        int minutes = line.quotationList.size();
        String last = line.quotationList.get(minutes - 1).UpdateTime;
        Seen.touch(line.indicatorTitle); // VOL to KDJ
        Seen.await("the revised minute", () -> {
            LocalServer.push("{\"topic\":\"timeline_new\",\"itemid\":\"cu2501\",\"publishdata\":{\"InstrumentId\":\"cu2501\",\"UpdateTime\":\""
                    + last + "\",\"LastPrice\":71260,\"PreSettlementPrice\":71100,\"Volume\":320,\"VolumeTotal\":320,\"OpenInterest\":5600}}");
            return line.quotationList.get(line.quotationList.size() - 1).LastPrice == 71260;
        });
        assertEquals(minutes, line.quotationList.size());
        assertEquals(minutes, line.volumeBarSet.getEntryCount()); // one volume bar a minute
    }

    /** A closed landscape screen takes no more price pushes: only the one open after it shows the new price. */
    @Test
    public void aClosedScreenNoLongerTakesThePricePushes() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        WebSocketManager.getInstance().connectQuotation();
        Seen.await("the quote socket", () -> WebSocketManager.getInstance().isQuotationConnected());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<Quotation_detailsLandActivity> first = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup();
        Seen.awaitText(first.get(), "71230");
        Seen.touch(first.get().findViewById(R.id.back_image));
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        Quotation_detailsLandActivity screen = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup().get();
        Seen.awaitText(screen, "71230");
        Seen.await("the pushed price", () -> {
            LocalServer.push("{\"topic\":\"current\",\"itemid\":\"cu2501\",\"publishdata\":{\"InstrumentID\":\"cu2501\",\"LastPrice\":71300,"
                    + "\"PreSettlementPrice\":71100,\"show_flag\":true}}");
            return Seen.find(screen.getWindow().getDecorView(), "71300") != null;
        });
        assertEquals("71230", ((TextView) first.get().findViewById(R.id.newPrice_font)).getText().toString());
    }
}
