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

import server.LocalServer;
import server.PriceServer;

/** A contract's price header with its minute and K-line tabs. */
@RunWith(RobolectricTestRunner.class)
public class QuotationDetailFragmentTest {

    /** A shown contract that has no arbitrage legs (沪铜2501) shows its price and its trading status. */
    @Test
    public void aContractWithoutArbitrageLegsShowsItsPriceAndStatus() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotationDetailFragment detail = new QuotationDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", "cu2501");
        detail.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        // The header's tab indicator takes the rest of its height, so the rows below it are read from their views.
        TextView status = detail.requireView().findViewById(R.id.trading_status);
        Seen.await("the trading status", () -> "• 交易中".contentEquals(status.getText()));
        assertEquals("71230", ((TextView) detail.requireView().findViewById(R.id.price_label)).getText().toString());
    }
}
