/*
 * Checks the two screens that choose express products, run under Robolectric against LocalServer.
 * The grid lists categories with a follow count. Clicking one starts the details screen, which is
 * opened from that Intent; there a product is picked and the choice saved. The details screen's
 * result is then fed back to the grid, whose count must rise. @Before serves and seeds both
 * categories, with 铜 following product 11 only. The cell helper reads grid cells by adapter
 * position.
 */
package com.lanlenix.found.information;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.found.activity.information.Found_InformationExpressChooseActivity;
import com.lanlenix.found.activity.information.Found_InformationExpressChooseDetailsActivity;
import com.lanlenix.mine.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.LocalServer;

/** The express categories: each shows how many of its products the user follows; a product picked in a category is saved and counted. */
@RunWith(RobolectricTestRunner.class)
public class InformationExpressChooseTest {
    @Before
    public void copperFollowedOnce() {
        serve();
        // The static follow list is cleared before each test, so no interestIds from an earlier
        // run shape the counts.
        Found_InformationExpressChooseActivity.interestIds = null;
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:2,ItemName:'铝'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11,12]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'},{product_id:12,product_name:'升水铜'}]}"));
        LocalServer.write("/expresscenter/interest_list/update", json("{item_name:'铜',product_ids:'11'}"));
    }

    @Test
    public void aProductPickedInACategoryIsSavedAndCounted() {
        Found_InformationExpressChooseActivity choose = open(Found_InformationExpressChooseActivity.class, new Intent());
        GridView grid = choose.findViewById(R.id.gv_found_ie_choose_main);
        // A category with follows shows its count in brackets, as 铜(1); 铝, with none, shows its
        // name alone.
        await("the counts", () -> "铜(1)".equals(cell(grid, 0)) && "铝".equals(cell(grid, 1)));

        grid.performItemClick(null, 0, 0);
        // Takes the Intent the grid click started, which opens the details screen below.
        Intent next = Wait.next(choose);
        Found_InformationExpressChooseDetailsActivity details = open(Found_InformationExpressChooseDetailsActivity.class, next);
        ExpandableListView products = details.findViewById(R.id.lv_found_ied);
        TextView[] name = new TextView[1];
        // The find runs inside the lambda, so the row is caught as soon as 升水铜 is drawn.
        await("the products", () -> (name[0] = find(products, "升水铜")) != null);
        // Child 2 is the row after the group row (0) and 1#铜 (1), which the next line confirms is
        // 升水铜.
        View second = products.getChildAt(2);
        assertNotNull(find(second, "升水铜"));
        // A touch-down first, as on a real tap, then the click on 升水铜 at flat position 2.
        products.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        products.performItemClick(second, 2, 0);
        details.findViewById(R.id.rightLayout).performClick();
        await("the saved choice", () -> details.isFinishing());
        List<JsonObject> saved = LocalServer.records("/expresscenter/interest_list");
        assertEquals("铜", saved.get(saved.size() - 1).get("item_name").getAsString());
        assertEquals("11,12", saved.get(saved.size() - 1).get("product_ids").getAsString());

        // The details screen's result code and Intent are passed back to the grid screen, as the
        // platform would on return; its count then goes from 1 to 2.
        shadowOf(choose).receiveResult(next, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        await("the new count", () -> "铜(2)".equals(cell(grid, 0)));
    }

    private static String cell(GridView grid, int position) {
        // getChildAt indexes only visible children, so the first visible position is taken off.
        // With the grid scrolled so position 3 is first, position 4 is child 1.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Anything but a visible TextView gives "", so await keeps polling instead of failing on a
        // missing cell.
        return cell instanceof TextView && com.lanlenix.Seen.visible(cell) ? ((TextView) cell).getText().toString() : "";
    }
}
