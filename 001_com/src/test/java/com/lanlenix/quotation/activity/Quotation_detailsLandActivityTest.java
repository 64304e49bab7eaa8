package com.lanlenix.quotation.activity;


import android.app.Activity;

import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** A quote's full-screen details: the contract's name, last price and latest ticks from the server. */
@RunWith(RobolectricTestRunner.class)
public class Quotation_detailsLandActivityTest {

    @Test
    public void showsTheContractsNamePriceAndTicks() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Quotation_detailsLandActivity.start(host, "line", "cu2501", 0, 0);
        Quotation_detailsLandActivity screen = Robolectric.buildActivity(Quotation_detailsLandActivity.class, Wait.next(host)).setup().get();
        Wait.until("the contract's name and price", () -> "沪铜2501".equals(screen.titleView.getText().toString())
                && "71230".equals(screen.lastPriceView.getText().toString()));
        Wait.until("the latest tick", () -> screen.tickAdapter.getData().size() == 1);
    }
}
