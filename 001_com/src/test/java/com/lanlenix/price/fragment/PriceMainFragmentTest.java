/*
 * Hosts the price tab in a bare Robolectric activity backed by a local server that is started,
 * emptied and seeded before the fragment exists, so its first requests find the seeded metals. The
 * one test waits for visible text rather than sleeping, and reads the selected page from which
 * label is drawn bold.
 */
package com.lanlenix.price.fragment;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.Seen;

import app.ui.binding.HomeBinding2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The price tab: its three page labels, the spot page first with the spot metals the server lists, the watch list a tap away. */
@RunWith(RobolectricTestRunner.class)
public class PriceMainFragmentTest {
    private FragmentActivity activity;
    private PriceMainFragment fragment;

    @Before
    public void open() {
        // Start, clear, then seed: clearing drops records an earlier test wrote, and seeding must
        // come before the fragment is attached because it requests data as soon as it is created.
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PriceMainFragment();
        // commitNow attaches the fragment synchronously, so its view already exists when each test
        // begins polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void spotPageShowsTheServersMetalsAndTheWatchListIsATapAway() {
        TextView spot = Seen.awaitText(activity, "现货");
        // Bold marks the selected page label, and the spot page is selected on opening.
        assertEquals(Typeface.DEFAULT_BOLD, spot.getTypeface());
        assertNotNull(Seen.awaitText(activity, "铜"));
        assertNotNull(Seen.awaitText(activity, "铝"));
        TextView watchList = Seen.awaitText(activity, "自选");
        tap(watchList);
        // The watch list sits at pager index 0. Both the index and a watched product's name must
        // hold, because the pager can switch before the list has loaded.
        Seen.await("the watch list page", () -> HomeBinding2.bind(fragment.requireView()).pager.getCurrentItem() == 0
                && Seen.find(activity.getWindow().getDecorView(), "1#电解铜") != null);
        assertEquals(Typeface.DEFAULT_BOLD, watchList.getTypeface());
        // The bold style moves from the spot label to the watch-list label rather than being added
        // to it.
        assertEquals(Typeface.DEFAULT, spot.getTypeface());
    }
}
