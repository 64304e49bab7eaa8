package com.lanlenix.price.fragment.collection;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.fragment.PriceMainFragment;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;

import app.request.ApiRequest;
import app.ui.binding.RefreshListBinding5;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;
import server.PriceServer;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.child;

/** The price tab's watch list page: the spot prices the user watches, their change as value or rate, a row opening its details. */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreensTest {

    @Test
    public void spotWatchListShowsTheWatchedPriceAndOpensItsDetails() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // An earlier test's reply to the watch list's URL stays cached: the list would show it, then be rebuilt
        // by the network answer, and a row tapped in between has no position and opens nothing.
        Map<?, ?> cached = ReflectionHelpers.getStaticField(ApiRequest.class, "cache");
        synchronized (cached) {
            cached.clear();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PriceMainFragment price = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, price).commitNow();
        tap(Seen.awaitText(activity, "自选"));
        Fragment[] spot = new Fragment[1];
        Seen.await("the watch list page", () -> (spot[0] = child(child(price, CollectionMainFragment.class), SpotCollectionFragment.class)) != null
                && spot[0].getView() != null && Seen.visible(spot[0].getView()));
        RefreshListBinding5 page = RefreshListBinding5.bind(spot[0].requireView());
        RecyclerView list = page.list;
        Seen.await("the watched price", () -> Seen.find(list, "1#电解铜") != null);
        View row = Seen.awaitRow(list, 0);
        assertNotNull(Seen.find(row, "71230"));
        assertNotNull(Seen.find(row, "120"));
        tap(Seen.find(page.getRoot(), "涨跌"));
        Seen.await("the change rate", () -> Seen.find(list, "0.17%") != null && Seen.find(page.getRoot(), "涨幅(%)") != null);

        tap(Seen.awaitRow(list, 0));
        Intent details = Wait.next(activity);
        assertEquals(Quotation_detailsControlActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("productId"));
        assertEquals(1, details.getIntExtra("itemType", 0));
    }
}
