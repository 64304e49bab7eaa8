/*
 * Seeds the local server's prices, then checks two screens. The first is the price news list for
 * one metal, fed by news records written in the test. The second is the hot price grid, where
 * touches pick prices and select-all plus close saves them to the watch list. Each test builds its
 * screen from an intent with the extras it reads, and waits on the screen's adapter before
 * checking.
 */
package com.lanlenix.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.information.Information_main_bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.LocalServer;
import server.PriceServer;

/** A metal's price news (news and free live items, newest first) and the hot spot prices added to the watch list. */
@RunWith(RobolectricTestRunner.class)
public class PriceNewsAndHotActivityTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    @Test
    public void newsListsTheMetalsNewsAndFreeLiveItemsNewestFirst() {
        // Four items: copper news at 100, copper live at 150, a VIP copper live at 120 and
        // aluminium news at 130; only the first two are expected, with the live one ahead because
        // of its later RenewDate.
        for (String n : new String[] {"{ID:'1',Title:'铜价上行',Type:'现货',ProductType:'铜',TypeName:'要闻',Profile:'',PicUrls:'',RenewDate:100}",
                "{ID:'2',Title:'铜直播',Type:'直播',ProductType:'铜',TypeName:'直播',Profile:'',PicUrls:'',RenewDate:150}",
                "{ID:'3',Title:'会员直播',Type:'直播',ProductType:'铜',TypeName:'直播',RenewDate:120,IsVIP:true}",
                "{ID:'4',Title:'铝价',Type:'现货',ProductType:'铝',TypeName:'要闻',RenewDate:130}"}) {
            LocalServer.write("/newscenter/news/add", JsonParser.parseString(n).getAsJsonObject());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceNewsActivity.class).putExtra("name", "铜").putExtra("itemId", 8);
        PriceNewsActivity screen = Robolectric.buildActivity(PriceNewsActivity.class, intent).setup().get();
        Wait.until("the news page", () -> screen.findViewById(R.id.lv_all) != null);
        ListView list = screen.findViewById(R.id.lv_all);
        // A count of 2 means that the VIP live item and the aluminium item were left out.
        Wait.until("the news and the live item", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("铜直播", ((Information_main_bean.Information_main_bean_data) list.getAdapter().getItem(0)).Title);
        assertEquals("铜价上行", ((Information_main_bean.Information_main_bean_data) list.getAdapter().getItem(1)).Title);
    }

    /** A finger on a hot price picks it: its mark shows picked, the others' not. */
    @Test
    public void aPickedHotPriceShowsItsMark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceHotActivity.class).putExtra("type", 0);
        PriceHotActivity screen = Robolectric.buildActivity(PriceHotActivity.class, intent).setup().get();
        // Row 1 is touched, and row 0 serves as the unpicked row to compare with.
        View picked = Seen.awaitRow(screen.spotGrid, 1), other = Seen.awaitRow(screen.spotGrid, 0);
        Seen.touch(picked);
        ImageView mark = picked.findViewById(R.id.check), unpicked = other.findViewById(R.id.check);
        // Picking shows through the mark view's selected state.
        Seen.await("the picked mark", mark::isSelected);
        assertTrue(Seen.visible(mark) && Seen.visible(unpicked) && !unpicked.isSelected());
        // The picked and unpicked marks show different pictures.
        assertNotEquals(mark.getDrawable().getCurrent().getConstantState(), unpicked.getDrawable().getCurrent().getConstantState());
    }

    @Test
    public void hotSpotPricesAllSelectedAreSavedToTheWatchList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceHotActivity.class).putExtra("type", 0);
        PriceHotActivity screen = Robolectric.buildActivity(PriceHotActivity.class, intent).setup().get();
        // Three spot prices come from the seeded server, and selecting all should save all three.
        Wait.until("the spot prices", () -> screen.spotGrid.getAdapter().getCount() == 3);
        screen.findViewById(R.id.btn_select_all_second).performClick();
        // Closing is what saves the picks; the wait below holds until the screen finishes.
        screen.findViewById(R.id.btn_close).performClick();
        Wait.until("the screen closing after the save", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records("/spotcenter/v2/new_addoption/user");
        // The newest write to the options path is the one this save made.
        JsonObject last = saved.get(saved.size() - 1);
        assertEquals("spot", last.get("category").getAsString());
        // add_info is a JSON string, so it is parsed again to count the three saved prices.
        assertEquals(3, JsonParser.parseString(last.get("add_info").getAsString()).getAsJsonArray().size());
    }
}
