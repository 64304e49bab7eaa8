/*
 * Seeds the local quote server with one structure spread and its two legs, then opens the spread's
 * current quote screen and its landscape screen from a bare activity. Each screen is started by
 * its own open or launch method on that activity. The helper started then checks the recorded
 * intent and builds the screen from it. The quote screen's dual fragment is polled until it shows
 * both legs and the spreads worked out from their bids and asks.
 */
package com.lanlenix.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quote.detail.QuoteDualFragment;
import server.LocalServer;
import server.PriceServer;

/** A structure spread's quote screens: its bid/ask quote with the two legs, and its landscape view. */
@RunWith(RobolectricTestRunner.class)
public class JgjcDetailScreensTest {
    private static final String SPREAD = "JGJC_al2501_al2502";

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // jgjc_info names the two legs whose quotes are seeded next.
        quote("{InstrumentID:'" + SPREAD + "',Typename:'铝2501-铝2502',LastPrice:-30,PreSettlementPrice:-20,show_flag:true,"
                + "trading_flag:true,jgjc_info:{left_instr:'al2501',right_instr:'al2502'}}");
        quote("{InstrumentID:'al2501',Typename:'沪铝2501',LastPrice:20100,BestAskPrice:20110,BestBidPrice:20100,BestAskPriceVolume:5,BestBidPriceVolume:8,show_flag:true}");
        quote("{InstrumentID:'al2502',Typename:'沪铝2502',LastPrice:20130,BestAskPrice:20140,BestBidPrice:20130,BestAskPriceVolume:3,BestBidPriceVolume:9,show_flag:true}");
    }

    @Test
    public void currentQuoteShowsTheSpreadAndBothLegs() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        JgjcCurrentActivity.open(detail, SPREAD, "铝2501-铝2502");
        JgjcCurrentActivity screen = started(detail, JgjcCurrentActivity.class);
        assertEquals("铝2501-铝2502", screen.titleView.getText().toString());
        // The quote part is the screen's first fragment.
        QuoteDualFragment quote = (QuoteDualFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The expected numbers follow from the seeded legs: -20 is al2501's ask 20110 less
        // al2502's bid 20130, -40 is al2501's bid 20100 less al2502's ask 20140, 5 is al2501's ask
        // volume, and -30 is the spread's own last price.
        Seen.await("the spread's price and both legs with their ask/bid spreads", () -> quote.nameB != null
                && Seen.visible(quote.nameB) && "沪铝2502".equals(quote.nameB.getText().toString())
                && Seen.visible(quote.nameA) && "沪铝2501".equals(quote.nameA.getText().toString())
                && Seen.visible(quote.price) && "-30".equals(quote.price.getText().toString())
                && Seen.visible(quote.nyjcAskPrice) && "-20".equals(quote.nyjcAskPrice.getText().toString())
                && Seen.visible(quote.nyjcBidPrice) && "-40".equals(quote.nyjcBidPrice.getText().toString())
                && Seen.visible(quote.spreadAsk) && "5".equals(quote.spreadAsk.getText().toString()));
        // The bar's back and share controls show their pictures; a finger on back closes the screen.
        for (int id : new int[] {R.id.barBack, R.id.barShare}) {
            assertTrue(Seen.visible(screen.findViewById(id)) && ((ImageView) screen.findViewById(id)).getDrawable() != null);
        }
        Seen.touch(screen.findViewById(R.id.barBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void landscapeShowsTheSpreadsPriceAndTheLegsBidAsk() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        JgjcDetailLandActivity.launch(detail, SPREAD, "铝2501-铝2502", 0);
        // The qualifiers change after the launch call and before the screen is built, so the
        // screen is created with a landscape configuration.
        RuntimeEnvironment.setQualifiers("+land"); // the screen turns as the activity asks
        JgjcDetailLandActivity screen = started(detail, JgjcDetailLandActivity.class);
        // The name, last price, trading state, the two spreads and the 分时 tab all have to appear
        // somewhere on the screen.
        for (String shown : new String[]{"铝2501-铝2502", "-30", "• 交易中", "-20", "-40", "分时"}) {
            Seen.awaitText(screen, shown);
        }
        Seen.await("the time line's page", () -> Seen.visible(screen.findViewById(R.id.fragment_container)));
        // Tab 0, which was passed to launch, is the one left selected.
        assertEquals(0, screen.currentTab);
    }

    /**
     * Asserts that the next activity started from the given one is of the expected class, then
     * builds and sets it up from that intent.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Adds one instrument's quote record to the local server.
     */
    private static void quote(String json) {
        LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString(json).getAsJsonObject());
    }
}
