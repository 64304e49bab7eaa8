package app.quotation2;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.lanlenix.Seen;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.PriceServer;

/**
 * A futures contract's details as a tapped row opens them: the time line shows the server's minute points, and the day K-line tab, once
 * tapped, shows the server's daily candles under their moving averages in place of the time line.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationChartFragmentTest {

    @Test
    public void timeLineAndDayKLineShowTheServersPrices() {
        LocalServer.start();
        // Clearing right after start removes whatever an earlier test wrote, so only what this
        // test seeds or writes is served.
        LocalServer.clear();
        PriceServer.seed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        // The fragment is not there yet when setup returns, so the lookup is polled; the cast on
        // the next line relies on this wait having passed.
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        // Three entries, one per seeded minute point; the null check on the line data comes first
        // so the index lookup never runs before the data are set.
        await("the time line with its points", () -> Seen.visible(chart.lineChart) && chart.lineChart.getLineData() != null
                && chart.lineChart.getLineData().getDataSetByIndex(0).getEntryCount() == 3);
        // Index 2 is the last of the three points, and its y value is a percentage rather than a
        // price, compared within a thousandth.
        assertEquals(0.18f, chart.lineChart.getLineData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.001f); // % over 71100
        // Before any tab is touched, the candle chart stays hidden and the time line is shown.
        assertFalse(Seen.visible(chart.mChartCandle));

        // Tab 1 is the day K-line; clicking the tab's view goes through the tab layout's own
        // selection handling.
        chart.tabLayout.getTabAt(1).view.performClick();
        await("the day candles", () -> Seen.visible(chart.mChartCandle) && chart.mChartCandle.getCandleData() != null
                && chart.mChartCandle.getCandleData().getEntryCount() == 3);
        // candleEntries lists the candles in the seeded day order, so index 2 is the latest day.
        assertEquals(71330f, chart.candleEntries.get(2).getHigh(), 0f);
        assertNotNull(Seen.find(chart.requireView(), "~MA5: "));
        assertFalse(Seen.visible(chart.lineChart));
    }

    /** A headline on the contract's metal shows the headlines row. */
    @Test
    public void aHeadlineShowsTheHeadlinesRow() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The news endpoint gets one headline, so the row has something to show.
        LocalServer.write("/newscenter/app/future_zone_news", com.google.gson.JsonParser.parseString("{title:'铜价走强'}").getAsJsonObject());
        // This adds a record for cu2502 with its prices, exchange and trading hours, so the screen
        // opened below has a contract to show.
        LocalServer.write("/quotecenter/instruments/add", com.google.gson.JsonParser.parseString("{InstrumentID:'cu2502',Typename:'沪铜2502',"
                + "LastPrice:71230,PreSettlementPrice:71100,trade_unit:5,trading_flag:true,instr_exchange:{trading_place:'上海期货交易所'},trading_time:['09:00-10:15']}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2502").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        await("the headlines row", () -> Seen.visible(chart.actionBar));
    }

    /** The day K-line labels the month's high on its highest candle, also when that is the latest day. */
    @Test
    public void theMonthsHighIsLabelledOnTheLatestDayWhenItIsTheHighest() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed(); // 2024-05-01..03, highs 71310, 71320, 71330
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        // The tab is awaited before it is touched, so the touch lands on a laid-out view.
        await("the tabs", () -> Seen.visible(chart.tabLayout.getTabAt(1).view));
        Seen.touch(chart.tabLayout.getTabAt(1).view);
        await("the day candles", () -> Seen.visible(chart.mChartCandle) && chart.mChartCandle.getCandleData() != null
                && chart.mChartCandle.getCandleData().getEntryCount() == 3);
        // Bit 1 of the high flags marks the labelled high: it is set on index 2 (71330, the
        // highest and also the latest) and clear on index 1 (71320).
        assertEquals(1, ((CandleHighLowEntry) chart.candleEntries.get(2)).getHighFlags() & 1);
        assertEquals(0, ((CandleHighLowEntry) chart.candleEntries.get(1)).getHighFlags() & 1);
    }
}
