/*
 * Tests the contract price header against a local price server that each test starts, clears and
 * seeds, hosting the fragment in a bare FragmentActivity and waiting on what its view shows. The
 * first test reads the seeded price and status. The second connects the quote socket first, swaps
 * one header for another and pushes a new price, checking that only the header still attached
 * shows it.
 */
package com.lanlenix.quotation.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.WebSocketManager;

import server.LocalServer;
import server.PriceServer;

/** A contract's price header with its minute and K-line tabs. */
@RunWith(RobolectricTestRunner.class)
public class QuotationDetailFragmentTest {

    /** A shown contract that has no arbitrage legs (沪铜2501) shows its price and its trading status. */
    @Test
    public void aContractWithoutArbitrageLegsShowsItsPriceAndStatus() {
        // Start, clear, then seed, in this order, so the header reads only the seeded prices and
        // not records another test left on the shared server.
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotationDetailFragment detail = header("cu2501");
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        Seen.await("the trading status", () -> Seen.find(detail.requireView(), "• 交易中") != null);
        // The price label is read only once the status text shows, so this expects both to be
        // filled from the same answer.
        assertEquals("71230", ((TextView) detail.requireView().findViewById(R.id.price_label)).getText().toString());
    }

    /** A header taken off the screen takes no more price pushes: only the one shown after it reads the new price. */
    @Test
    public void aRemovedHeaderNoLongerTakesThePricePushes() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The socket is connected and confirmed before any header exists, so pushes have a live
        // channel once the second header subscribes.
        WebSocketManager.getInstance().connectQuotation();
        Seen.await("the quote socket", () -> WebSocketManager.getInstance().isQuotationConnected());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotationDetailFragment first = header("cu2501");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        // The first header's price view is kept so it can still be read after that header is
        // removed.
        TextView firstPrice = Seen.awaitText(host, "71230");
        QuotationDetailFragment detail = header("cu2501");
        host.getSupportFragmentManager().beginTransaction().remove(first).add(android.R.id.content, detail).commitNow();
        // The push is sent again on every poll, so a message that arrives before the new header
        // subscribes is not lost; polling ends once the header shows 71300.
        Seen.await("the pushed price", () -> {
            LocalServer.push("{\"topic\":\"current\",\"itemid\":\"cu2501\",\"publishdata\":{\"InstrumentID\":\"cu2501\",\"LastPrice\":71300,"
                    + "\"PreSettlementPrice\":71100}}");
            return Seen.find(detail.requireView(), "71300") != null;
        });
        // The removed header's label still holding the seeded 71230 shows that it took no push.
        assertEquals("71230", firstPrice.getText().toString());
    }

    /**
     * Builds an unattached header whose contract id is passed under the "id" argument key.
     */
    private static QuotationDetailFragment header(String id) {
        QuotationDetailFragment detail = new QuotationDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        detail.setArguments(args);
        return detail;
    }
}
