package com.lanlenix.price.fragment.collection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.fragment.PriceMainFragment;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;

import app.ui.binding.HomeBinding2;
import app.ui.binding.RefreshListBinding5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The price tab's watch list page: the spot prices the user watches, their change as value or rate, a row opening its details. */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreensTest {

    @Test
    public void spotWatchListShowsTheWatchedPriceAndOpensItsDetails() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PriceMainFragment price = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, price).commitNow();
        HomeBinding2.bind(price.requireView()).tabOneText.performClick();
        Fragment[] spot = new Fragment[1];
        Wait.until("the watch list page", () -> (spot[0] = child(child(price, CollectionMainFragment.class), SpotCollectionFragment.class)) != null
                && spot[0].getView() != null);
        RefreshListBinding5 page = RefreshListBinding5.bind(spot[0].requireView());
        RecyclerView list = page.list;
        Wait.until("the watched price", () -> list.getAdapter().getItemCount() == 2); // its row and the edit footer
        assertEquals("71230", ((TextView) row(list).findViewById(R.id.tv_item_spot_grid_price)).getText().toString());
        assertEquals("120", ((TextView) row(list).findViewById(R.id.tv_item_spot_grid_change)).getText().toString());
        page.tv.performClick();
        assertEquals("涨幅(%)", page.tv.getText().toString());
        assertEquals("0.17%", ((TextView) row(list).findViewById(R.id.tv_item_spot_grid_change)).getText().toString());

        row(list).performClick();
        Intent details = Wait.next(activity);
        assertEquals(Quotation_detailsControlActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("productId"));
        assertEquals(1, details.getIntExtra("itemType", 0));
    }

    private static View row(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        if (parent == null || !parent.isAdded()) return null;
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
