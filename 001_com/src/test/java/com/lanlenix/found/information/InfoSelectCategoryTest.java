package com.lanlenix.found.information;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.found.activity.information.InfoSelectCategoryActivity;
import com.lanlenix.view.dialog.MessageDialog3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.LocalServer;

/** The three-tab choice: the spot tab counts the followed products; one more picked there is saved with the item followed; a product group without its products is left out; clearing the analysis tab without its service leaves none chosen. */
@RunWith(RobolectricTestRunner.class)
public class InfoSelectCategoryTest {
    @Test
    public void aSpotProductPickedIsSavedWithItsItem() {
        serve();
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11,12]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'},{product_id:12,product_name:'升水铜'}]}"));
        LocalServer.write("/expresscenter/interest_list/update", json("{item_name:'铜',product_ids:'11'}"));
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.spotGoodsFragment.getView() != null);
        View spot = screen.spotGoodsFragment.getView();
        TextView total = spot.findViewById(R.id.tv_price);
        ExpandableListView products = spot.findViewById(R.id.swip_expandlist);
        await("the spot products", () -> total.getText().toString().endsWith(" 1") && products.getExpandableListAdapter().getGroupCount() == 1);

        products.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        products.performItemClick(null, 2, 0);
        assertEquals("已选现货价格    2", total.getText().toString());
        screen.findViewById(R.id.rightLayout).performClick();
        await("the saved choice", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records("/expresscenter/interest_list");
        assertEquals("铜", saved.get(saved.size() - 1).get("item_name").getAsString());
        assertEquals("11,12", saved.get(saved.size() - 1).get("product_ids").getAsString());
    }

    @Test
    public void clearingTheAnalysisTabWithoutItsServiceLeavesNoneChosen() {
        serve();
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.analysisFragment.getView() != null);
        Seen.touch(screen.findViewById(R.id.info_analysis_btn));
        View analysis = screen.analysisFragment.getView();
        Seen.touch(analysis.findViewById(R.id.clear_btn));
        MessageDialog3 dialog = (MessageDialog3) ShadowDialog.getLatestDialog();
        Seen.touch(dialog, dialog.confirmButton);
        assertEquals("已选独家分析    0", ((TextView) analysis.findViewById(R.id.summary_text)).getText().toString());
    }

    @Test
    public void aProductGroupWithoutItsProductsIsLeftOut() {
        serve();
        LocalServer.write("/spotcenter/v2/types", json("{ItemID:1,ItemName:'铜'}"));
        LocalServer.write("/spotcenter/v2/product_ids", json("{item_name:'铜',product_ids:[11]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'电解铜',category_details:[{product_id:11,product_name:'1#铜'}]}"));
        LocalServer.write("/spotcenter/v2/product_list/1", json("{category_name:'铜杆'}"));
        InfoSelectCategoryActivity screen = open(InfoSelectCategoryActivity.class, new Intent());
        await("the tabs", () -> screen.loaded && screen.spotGoodsFragment.getView() != null);
        awaitText(screen, "电解铜");
        assertEquals(1, ((ExpandableListView) screen.spotGoodsFragment.getView().findViewById(R.id.swip_expandlist)).getExpandableListAdapter().getGroupCount());
    }
}
