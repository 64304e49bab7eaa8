/*
 * Robolectric test of the spot page's index tab. Before each run, the local server is started,
 * cleared and seeded. The test writes an 指数 channel and two outer indexes, hosts a
 * SpotBaseFragment in a plain FragmentActivity, and taps the channel. It then searches the spot
 * fragment's child fragments for the visible IndexFragment and reads its rows before and after a
 * tap on the change label.
 */
package com.lanlenix.quotation.fragment;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The spot page's index tab: the server's outer indexes with their change; a tap on the 涨跌 label switches to the change rate. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    @Test
    public void indexTabListsTheServersIndexesAndTheLabelSwitchesToTheChangeRate() {
        // This channel entry is what puts the 指数 label on the spot page for the tap below.
        LocalServer.write("/spotcenter/v3/channel/add", JsonParser.parseString(
                "{item_name:'指数',show_name:'指数',category_id:2,category_name:'指数',is_show:1,zq_type:0}").getAsJsonObject());
        LocalServer.write("/spotcenter/v2/outer_index", JsonParser.parseString("{ProductID:301,ProductName:'LME铜指数',"
                + "SmmIndex:9650.5,Change:-25.5,ChangeRate:-0.0026,RenewDate:'2024-05-06'}").getAsJsonObject());
        LocalServer.write("/spotcenter/v2/outer_index", JsonParser.parseString("{ProductID:302,ProductName:'LME铝指数',"
                + "SmmIndex:2450,Change:12,ChangeRate:0.0049,RenewDate:'2024-05-06'}").getAsJsonObject());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpotBaseFragment spot = new SpotBaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spot).commitNow();
        tap(Seen.awaitText(activity, "指数"));
        IndexFragment[] index = new IndexFragment[1];
        // The one-slot array lets the lambda hand out the found fragment; the loop keeps the last
        // IndexFragment whose view is visible, and the wait repeats until one is found.
        Seen.await("the index page", () -> {
            for (Fragment f : spot.getChildFragmentManager().getFragments()) {
                if (f instanceof IndexFragment && f.getView() != null && Seen.visible(f.getView())) index[0] = (IndexFragment) f;
            }
            return index[0] != null;
        });
        // Row 1 is the first index, LME铜指数, and row 2 the second.
        View first = Seen.awaitRow(index[0].recyclerView, 1); // the hidden ad header comes first
        assertNotNull(Seen.find(first, "LME铜指数"));
        assertNotNull(Seen.find(first, "9650.5"));
        // RenewDate 2024-05-06 is expected shown as month and day only.
        assertNotNull(Seen.find(first, "05-06"));
        assertNotNull(Seen.find(first, "-25.5"));
        assertNotNull(Seen.find(Seen.awaitRow(index[0].recyclerView, 2), "LME铝指数"));
        tap(Seen.find(index[0].requireView(), "涨跌"));
        // ChangeRate -0.0026 is expected as a percent: -0.0026 × 100 = -0.26%, with the column
        // header turned to 涨幅(%).
        Seen.await("the change rate", () -> Seen.find(index[0].recyclerView, "-0.26%") != null
                && Seen.find(index[0].requireView(), "涨幅(%)") != null);
    }
}
