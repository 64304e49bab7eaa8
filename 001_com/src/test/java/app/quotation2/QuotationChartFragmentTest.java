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
 * A quote's chart: its day K-line tab loads the server's daily candles (drawing them still stops at the
 * colour looked up by attribute number 0x7f0400df, which this build's resource table lacks).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationChartFragmentTest {

    @Test
    public void dayKLineTabLoadsTheServersCandles() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        await("the charts set up", () -> chart.candleEntries != null);

        chart.tabLayout.getTabAt(1).select();
        await("three daily candles", () -> chart.candleEntries.size() == 3);
        assertEquals(71140f, chart.candleEntries.get(0).getClose(), 0f);
        assertEquals(71330f, chart.candleEntries.get(2).getHigh(), 0f);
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
