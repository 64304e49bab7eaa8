/*
 * Opens JgjcDetailActivity for cu2501 against LocalServer seeded by PriceServer and taps the
 * current tab label. It waits for the line fragment to hold three daily candles and checks that
 * the first closes at 71140. It then waits again until the chart's combined data draws all three
 * candles. Both steps wait because the candles and the drawing arrive after the screen is set up.
 */
package app.quotation2;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanlenix.quotation.activity.JgjcDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
