/*
 * Robolectric test of LiveSearchActivity: it clears the stored search history, seeds one hot term
 * and two rooms, waits for the hot term to fill the input, runs the search and checks both the
 * result list and the history saved in SpUtils.
 */
package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lanlenix.live.activity.LiveSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** Live search: the first hot term fills the box; searching lists the rooms whose name holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveSearchTest {
    @Test
    public void searchesTheHotTerm() {
        serve();
        // History is cleared first so the check at the end sees only this search.
        com.lanlenix.utils.SpUtils.saveStringAndSync("searchHistory", "");
        LocalServer.write("/quotelivecenter/v3/hot", json("{name:'沪铜'}"));
        // Only the first room's name contains the hot term 沪铜; the second must not be listed.
        LocalServer.write("/quotelivecenter/v3/live", json("{name:'沪铜早盘解读',status:1,start_time:1797300000}"));
        LocalServer.write("/quotelivecenter/v3/live", json("{name:'铝锭现货访谈',status:1,start_time:1797300000}"));
        LiveSearchActivity screen = open(LiveSearchActivity.class, new Intent());
        await("the hot term", () -> "沪铜".equals(screen.binding.searchInput.getText().toString()));
        // actionText starts the search with the text already in the box.
        screen.binding.actionText.performClick();
        awaitText(screen, "沪铜早盘解读");
        assertNull(find(screen.getWindow().getDecorView(), "铝锭现货访谈"));
        // The history is stored as a JSON array string, here holding the single term searched.
        assertEquals("[\"沪铜\"]", com.lanlenix.utils.SpUtils.getString("searchHistory"));
    }
}
