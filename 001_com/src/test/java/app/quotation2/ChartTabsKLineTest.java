package app.quotation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlenix.quotation.activity.JgjcDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.PriceServer;

/** A monitored price's K-line tab: it loads the server's daily candles and draws them. */
@RunWith(RobolectricTestRunner.class)
public class ChartTabsKLineTest {

    @Test
    public void kLineTabDrawsTheServersDailyCandles() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JgjcDetailActivity.class)
                .putExtra("jgjcid", "cu2501").putExtra("name", "沪铜2501");
        JgjcDetailActivity screen = Robolectric.buildActivity(JgjcDetailActivity.class, intent).setup().get();
        screen.currentTabText.performClick();
        await("three daily candles", () -> screen.lineFragment.candleEntries != null && screen.lineFragment.candleEntries.size() == 3);
        assertEquals(71140f, screen.lineFragment.candleEntries.get(0).getClose(), 0f);
        await("the candles drawn", () -> screen.lineFragment.chart.getCombinedData() != null
                && screen.lineFragment.chart.getCombinedData().getCandleData().getEntryCount() == 3);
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
