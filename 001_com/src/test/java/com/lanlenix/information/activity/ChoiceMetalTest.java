/*
 * Checks the metal choice screen against two news blocks seeded on the local server before each
 * test. The first test reads the row at position 1, which holds the second block's first item and
 * its free label. It taps that row and expects ChoiceBlocksActivity to start with that item's
 * name. The second test sends the running screen a view link whose id is not a number. It checks
 * that the list still loads and the screen stays open.
 */
package com.lanlenix.information.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

/** The metal choice: the items of the news blocks, free ones marked, a tapped one opens its blocks. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceMetalTest {
    @Before
    public void seed() {
        LocalServer.start();
        LocalServer.clear();
        // An analytics event is created before any screen opens, because the screens log into it.
        collection.CollectionManager.getInstance().createEvent();
        LocalServer.write("/newscenter/zone/block", JsonParser.parseString("{block_id:1,block_name:'电解铜',first_item:'铜',second_item:'铜现货'}").getAsJsonObject());
        // A second write to the same route adds a second block; row 1 is expected to show this
        // block's first_item.
        LocalServer.write("/newscenter/zone/block", JsonParser.parseString("{block_id:2,block_name:'铝锭',first_item:'铝',second_item:'铝现货'}").getAsJsonObject());
    }

    @Test
    public void aFreeMetalOpensItsBlocks() {
        ChoiceMetalActivity screen = Robolectric.buildActivity(ChoiceMetalActivity.class).setup().get();
        // Waits until the list has laid out a row at position 1, since the blocks arrive
        // asynchronously.
        View row = Seen.awaitRow(screen.recyclerView, 1);
        assertEquals("铝", ((TextView) row.findViewById(2131299362)).getText().toString());
        assertEquals("免费", ((TextView) row.findViewById(2131299031)).getText().toString());
        row.performClick();
        // Reads the next intent started from this screen after the tap.
        Intent next = Wait.next(screen);
        assertEquals(ChoiceBlocksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("铝", next.getStringExtra("itemName"));
    }

    @Test
    public void aLinkWithoutANumericServiceLeavesTheList() {
        ActivityController<ChoiceMetalActivity> controller = Robolectric.buildActivity(ChoiceMetalActivity.class).setup();
        // newIntent delivers the link to the already created screen; "abc" cannot be read as a
        // number.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("smm://metal?id=abc&type=1")));
        View row = Seen.awaitRow(controller.get().recyclerView, 1);
        assertEquals("铝", ((TextView) row.findViewById(2131299362)).getText().toString());
        // The list still shows the second block's item and the screen keeps running.
        assertFalse(controller.get().isFinishing());
    }
}
