/*
 * Drives InfoSelectCategoryActivity under Robolectric against LocalServer. Each test calls serve()
 * first and seeds the server's endpoints with LocalServer.write before the screen opens. It then
 * opens the screen with an empty Intent and waits for screen.loaded and the needed fragment's view
 * before touching anything. Results are read either from the live views or from what the screen
 * sent, through LocalServer.records, where the last record is the newest. The race test wraps the
 * product_list route and listens on the app's Volley queue, and it restores both in a finally
 * block so later tests see the plain route.
 */
package com.lanlenix.found.information;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.activity.information.InfoSelectCategoryActivity;
import com.lanlenix.view.dialog.MessageDialog3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.LocalServer;

/** The three-tab choice: the spot tab counts the followed products; one more picked there is saved with the item followed; a product group without its products is left out; clearing the analysis tab without its service leaves none chosen; a category left before its products came does not show them under the next one. */
@RunWith(RobolectricTestRunner.class)
public class InfoSelectCategoryTest {
    @Test
    public void aSpotProductPickedIsSavedWithItsItem() {
        serve();
        // Seeds one category, 铜 with id 1, holding products 11 and 12, of which only 11 is
        // followed, so the spot tab should start with a count of 1.
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11,12]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'},{product_id:12,product_name:'升水铜'}]}"));
        LocalServer.write("/expresscenter/interest_list/update", json("{item_name:'铜',product_ids:'11'}"));
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.spotGoodsFragment.getView() != null);
        View spot = screen.spotGoodsFragment.getView();
        TextView total = spot.findViewById(R.id.tv_price);
        ExpandableListView products = spot.findViewById(R.id.swip_expandlist);
        // The total's text ends with the count, so waiting for " 1" together with one group
        // confirms the followed product 11 was loaded before any click is made.
        await("the spot products", () -> total.getText().toString().endsWith(" 1") && products.getExpandableListAdapter().getGroupCount() == 1);

        // An ACTION_DOWN is sent first so the list has a touch in progress before the click. Flat
        // position 2 counts the group row at 0 and 1#铜 at 1, so it lands on 升水铜 (12), which raises
        // the total to 2.
        products.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        products.performItemClick(null, 2, 0);
        assertEquals("已选现货价格    2", total.getText().toString());
        // Waiting on isFinishing puts the record check after the save that closes the screen.
        screen.findViewById(R.id.rightLayout).performClick();
        await("the saved choice", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records("/expresscenter/interest_list");
        // The last record is the one this save sent. Its product_ids is the comma-joined ids in
        // order: 11 as before, then 12 as just picked.
        assertEquals("铜", saved.get(saved.size() - 1).get("item_name").getAsString());
        assertEquals("11,12", saved.get(saved.size() - 1).get("product_ids").getAsString());
    }

    @Test
    public void clearingTheAnalysisTabWithoutItsServiceLeavesNoneChosen() {
        serve();
        // Nothing is seeded for the analysis tab, so its service gives no answer the test relies
        // on.
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.analysisFragment.getView() != null);
        Seen.touch(screen.findViewById(R.id.info_analysis_btn));
        View analysis = screen.analysisFragment.getView();
        Seen.touch(analysis.findViewById(R.id.clear_btn));
        // The clear button asks first; the latest dialog shown is taken to be that question, and
        // its confirm button is pressed.
        MessageDialog3 dialog = (MessageDialog3) ShadowDialog.getLatestDialog();
        Seen.touch(dialog, dialog.confirmButton);
        // After the confirm, the summary's count is expected to read 0 even without the service.
        assertEquals("已选独家分析    0", ((TextView) analysis.findViewById(R.id.summary_text)).getText().toString());
    }

    @Test
    public void aProductGroupWithoutItsProductsIsLeftOut() {
        serve();
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'}]}"));
        // A second entry at the same path carries a category name but no category_details; the
        // group count of 1 shows it was dropped.
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'铜杆'}"));
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.spotGoodsFragment.getView() != null);
        // Waiting for the first group's name to be drawn keeps the count from being read while the
        // list is still empty.
        awaitText(screen, "电解铜");
        assertEquals(1, ((ExpandableListView) screen.spotGoodsFragment.getView().findViewById(R.id.swip_expandlist)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void productsOfACategoryLeftBeforeTheyCameAreNotShownUnderTheNextOne() {
        serve();
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:2,ItemName:'铝'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'}]}"));
        LocalServer.write("/spotcenter/v2/product_list/2", json("{category_name:'铝锭',category_details:[{product_id:21,product_name:'A00铝'}]}"));
        // 铝's products are held on the server until those of 铜, picked after it, are shown.
        CountDownLatch shown = new CountDownLatch(1);
        // Slot 0 counts finished product_list requests for category 1 (铜) and slot 1 those for
        // category 2 (铝). The counts are kept in an array so the listener lambda can change them.
        int[] answered = {0, 0};
        // The route being replaced is known only after route() returns, so the wrapper reaches it
        // through this one-slot array.
        LocalServer.Route[] plain = new LocalServer.Route[1];
        plain[0] = LocalServer.route("/spotcenter/v2/product_list/", (method, params, stored) -> {
            // Requests for category 2 loop in 50 ms pauses while the latch is still up.
            // Object.wait lets go of the LocalServer.class monitor during each pause, and it
            // requires the caller to hold that monitor.
            while (params.get("_path").getAsString().endsWith("/2") && shown.getCount() > 0) {
                try {
                    LocalServer.class.wait(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Every other request, and category 2 once released, is answered by the route as it
            // was.
            return plain[0].answer(method, params, stored);
        });
        // Counts by URL ending, so a held /2 request shows up only once the client has finished
        // it.
        RequestQueue.RequestFinishedListener<Object> finished = request -> {
            if (request.getUrl().contains("/product_list/")) {
                answered[request.getUrl().endsWith("/2") ? 1 : 0]++;
            }
        };
        SmmApplication.getInstance().getRequestQueue().addRequestFinishedListener(finished);
        try {
            InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
            await("the tabs", () -> screen.loaded && screen.spotGoodsFragment.getView() != null);
            View spot = screen.spotGoodsFragment.getView();
            RecyclerView categories = spot.findViewById(R.id.rv_parent);
            ExpandableListView products = spot.findViewById(R.id.swip_expandlist);
            // The first load shows 铜's products; only after it finishes is 铝 picked.
            await("铜's products", () -> answered[0] == 1);
            // Picking 铝 (row 1) starts its request, which the server holds. Going back to 铜 (row
            // 0) loads 铜 a second time, which is what the count of 2 waits for.
            Seen.touch(Seen.awaitRow(categories, 1));
            Seen.touch(Seen.awaitRow(categories, 0));
            await("铜's products again", () -> answered[0] == 2);
            // 铝's products are sent only now, after the screen has moved on from 铝.
            shown.countDown();
            // The late answer has been handled and the list has laid itself out, so what it shows
            // can be read.
            await("铝's late products", () -> answered[1] == 1 && !products.isLayoutRequested());
            // The late products of the category that was left do not replace those of the one now
            // picked.
            assertNull(find(spot, "铝锭"));
            assertNotNull(find(spot, "电解铜"));
        } finally {
            // The listener and the plain route are put back even on failure, so other tests are
            // not held or counted.
            SmmApplication.getInstance().getRequestQueue().removeRequestFinishedListener(finished);
            LocalServer.route("/spotcenter/v2/product_list/", plain[0]);
        }
    }
}
