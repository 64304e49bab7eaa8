package app.quotation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.PriceServer;

/**
 * A quote's chart: its time line draws the server's minute points, its day K-line tab loads the server's daily candles and draws them (their highlight colour is
 * the theme attribute the code asks for by number).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationChartFragmentTest {

    @Test
    public void timeLineAndDayKLineDrawTheServersPrices() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        await("the charts set up", () -> chart.candleEntries != null);
        await("the time line drawn", () -> chart.lineChart.getLineData() != null
                && chart.lineChart.getLineData().getDataSetByIndex(0).getEntryCount() == 3);
        assertEquals(0.18f, chart.lineChart.getLineData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.001f); // % over 71100

        chart.tabLayout.getTabAt(1).select();
        await("three daily candles", () -> chart.candleEntries.size() == 3);
        assertEquals(71140f, chart.candleEntries.get(0).getClose(), 0f);
        assertEquals(71330f, chart.candleEntries.get(2).getHigh(), 0f);
        await("the candles drawn", () -> chart.mChartCandle.getCandleData() != null
                && chart.mChartCandle.getCandleData().getEntryCount() == 3);
    }

    private static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("never showed: " + what);
    }
}
