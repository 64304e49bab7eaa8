/*
 * Drives the price tab's spot page against a seeded local server: opening the tab, finding the
 * visible child list, tapping rows and tabs, and reading the intents and dialogs they produce.
 * Each test writes any extra records before open(), because the page requests them while it loads.
 * open() stores the activity and the PriceMainFragment in fields that page() and child() then
 * read, so open() must run first. tap and child are public static and are shared by the other
 * screen tests; editor polls the icon until the tab dialog shows.
 */
package com.lanlenix.price.fragment.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.dialog.DialogTab;
import com.lanlenix.price.fragment.PriceMainFragment;

import app.ui.binding.HomeBannerListBinding;
import app.ui.binding.TabViewPagerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.PriceServer;

/** The price tab's spot page: a metal's tab (and a zone tab, by category) lists the server's prices of that metal, a row opens its details; the tab editor adds a metal as a tab with its list, removes one and saves the tabs. */
@RunWith(RobolectricTestRunner.class)
public class PriceSpotScreensTest {
    /**
     * Set by open() and read by page(), so page() is only usable after open().
     */
    private FragmentActivity activity;
    private PriceMainFragment price;

    @Before
    public void serve() {
        // Runs before every test so that records written inside a test are added on top of a fresh
        // seed.
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    private TabViewPagerBinding open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        price = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, price).commitNow();
        Fragment[] spot = new Fragment[1];
        // Polls because SpotBaseFragment is added as a child of the price fragment only after the
        // price fragment has started; child() returns null until then.
        Seen.await("the spot page", () -> (spot[0] = child(price, SpotBaseFragment.class)) != null && spot[0].getView() != null);
        return TabViewPagerBinding.bind(spot[0].requireView());
    }

    /** The list of the shown page of the given kind. */
    private RecyclerView page(Class<? extends Fragment> kind) {
        // A one-element array lets the lambda store the fragment it finds. The last visible
        // fragment of the kind wins, because the pager also keeps off-screen pages that share the
        // same class.
        Fragment[] page = new Fragment[1];
        Seen.await("the " + kind.getSimpleName(), () -> {
            Fragment spot = child(price, SpotBaseFragment.class);
            for (Fragment f : spot.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null && Seen.visible(f.getView())) page[0] = f;
            }
            return page[0] != null;
        });
        // Both SpotListFragment and SpotCarFragment pages are read through the same
        // HomeBannerListBinding, so they share one layout with a recycler field.
        return HomeBannerListBinding.bind(page[0].requireView()).recycler;
    }

    @Test
    public void metalTabListsItsPricesAndOpensTheTappedOne() {
        open();
        // Row 2 is the second price under copper's category row. Row 0 is that category header,
        // and the test expects the second product in row 2.
        View second = Seen.awaitRow(page(SpotListFragment.class), 2);
        assertNotNull(Seen.find(second, "升水铜"));
        assertNotNull(Seen.find(second, "71300"));
        // The click goes to the row's body view, not the row root, because that body is what opens
        // the details page.
        second.findViewById(R.id.ll_item_spot_grid_body).performClick();
        Intent details = Wait.next(activity);
        assertEquals("102", details.getStringExtra("productId"));
        assertEquals("铜", details.getStringExtra("metalName"));
    }

    @Test
    public void zoneTabListsACategorysPricesAndOpensTheTappedOne() {
        // Writes a zone channel and keeps the id the server assigns to it; the next record links a
        // product to that channel through item_id.
        long zone = LocalServer.write("/spotcenter/v3/channel/add", JsonParser.parseString("{item_name:'铜精矿',show_name:'铜精矿',category_id:1,"
                + "category_name:'基本金属',is_show:1,zq_type:1}").getAsJsonObject()).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'301',product_name:'铜精矿TC',item_id:" + zone
                + ",category_name:'进口铜精矿',unit:'美元/吨',average:21,low:20,high:22,change_value:1,change_rate:0.05,renew_date:'2024-05-06'}").getAsJsonObject());
        TabViewPagerBinding spot = open();
        tap(Seen.awaitText(activity, "铜精矿"));
        RecyclerView list = page(SpotCarFragment.class);
        // In a zone list, row 0 is the category heading, taken from the product's category_name,
        // and the product itself follows in row 1.
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "进口铜精矿"));
        View first = Seen.awaitRow(list, 1);
        assertNotNull(Seen.find(first, "铜精矿TC"));
        assertNotNull(Seen.find(first, "21"));
        first.findViewById(R.id.linear_category_root).performClick();
        Intent details = Wait.next(activity);
        assertEquals("301", details.getStringExtra("productId"));
        assertEquals("铜精矿", details.getStringExtra("metalName"));
    }

    /** The category row's icon is drawn big enough to see and turns from the expanded to the folded shape under a finger. */
    @Test
    public void theCategoryRowsIconShowsWhetherItsRowsAreFolded() {
        open();
        RecyclerView list = page(SpotListFragment.class);
        View row = Seen.awaitRow(list, 0);
        Bitmap[] expanded = new Bitmap[1];
        // Keeps the first rendering of the icon that scores at least 40 by Seen.inked. This guards
        // against an empty, not-yet-loaded image, and the saved bitmap is later compared with the
        // folded one.
        Seen.await("the expanded icon", () -> Seen.inked(expanded[0] = Seen.drawn(row.findViewById(R.id.iv_item_spot_grid_category_expend_icon))) >= 40);
        long[] tapped = {0};
        Seen.await("the folded icon", () -> {
            // A late answer lists the rows unfolded again, and a touch soon after another is dropped: touch again then.
            if (list.getAdapter().getItemCount() > 1 && SystemClock.uptimeMillis() - tapped[0] > 1000) {
                tapped[0] = SystemClock.uptimeMillis();
                tap(Seen.awaitRow(list, 0).findViewById(R.id.ll_item_spot_grid_body));
            }
            Bitmap folded = Seen.drawn(Seen.awaitRow(list, 0).findViewById(R.id.iv_item_spot_grid_category_expend_icon));
            // Folded means only the category row is left. Its icon must still be drawn, and it
            // must differ from the expanded bitmap.
            return list.getAdapter().getItemCount() == 1 && Seen.inked(folded) >= 40 && !folded.sameAs(expanded[0]);
        });
    }

    @Test
    public void tabEditorAddsAMetalShownAsATabWithItsList() {
        // Adds a zinc product under zinc's existing channel id, so that the zinc tab shows a price
        // once it has been added.
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'301',product_name:'0#锌',item_id:" + tabId("锌") + ","
                + "category_name:'锌现货',unit:'元/吨',average:22650,low:22600,high:22700,change_value:50,change_rate:0.0022,renew_date:'2024-05-06'}").getAsJsonObject());
        Dialog editor = editor(open());
        RecyclerView others = editor.findViewById(R.id.rv_other_tab);
        // The "other tabs" list nests one inner list per group, and both use the id rv_other_tab;
        // the zinc entry is in the first group's inner list.
        RecyclerView zincs = Seen.awaitRow(others, 0).findViewById(R.id.rv_other_tab);
        tap(Seen.find(Seen.awaitRow(zincs, 0), "锌"));
        // Zinc is expected in row 2 because it is appended after the two seeded tabs, copper and
        // aluminium.
        assertNotNull(Seen.find(Seen.awaitRow(editor.<RecyclerView>findViewById(R.id.rv_tab), 2), "锌"));
        // Closing the editor is what puts the new tab on the spot page; the test then taps that
        // tab and checks that its list shows the zinc price.
        editor.findViewById(R.id.close_img).performClick();
        tap(Seen.awaitText(activity, "锌"));
        assertNotNull(Seen.find(Seen.awaitRow(page(SpotListFragment.class), 1), "22650"));
    }

    @Test
    public void tabEditorRemovesAMetalAndSavesTheTabs() {
        TabViewPagerBinding spot = open();
        Dialog editor = editor(spot);
        // Waits until both icons have drawn ink, so the clicks below land on a dialog that is
        // fully laid out.
        Seen.await("the close and edit icons drawn", () -> Seen.inked(Seen.drawn(editor.findViewById(R.id.close_img))) >= 100
                && Seen.inked(Seen.drawn(editor.findViewById(R.id.iv_edit_tab))) >= 100);
        editor.findViewById(R.id.iv_edit_tab).performClick();
        View aluminium = Seen.awaitRow(editor.<RecyclerView>findViewById(R.id.rv_tab), 1);
        assertNotNull(Seen.find(aluminium, "铝"));
        // In edit mode, clicking a tab row removes it; aluminium is row 1, just after copper.
        aluminium.performClick();
        Seen.find(editor.getWindow().getDecorView(), "完成").performClick();
        // Copper is left as the only tab, and aluminium is gone from the page's tab layout.
        Seen.await("the saved tabs shown", () -> spot.tabLayout.getTabCount() == 1 && Seen.find(spot.tabLayout, "铝") == null);
        // The server keeps what was posted to my_channel; the first record's data array is the
        // list the editor saved.
        JsonArray saved = LocalServer.records("/spotcenter/v3/my_channel").get(0).getAsJsonArray("data");
        assertEquals(1, saved.size());
        assertEquals("铜", saved.get(0).getAsJsonObject().get("show_name").getAsString());
    }

    @Test
    public void tabEditorOpensTheOnlyTab() {
        JsonArray mine = new JsonArray();
        // Saves copper as the user's only channel, so that the editor opens with a single tab in
        // row 0.
        mine.add(LocalServer.records("/spotcenter/v3/channel").stream().filter(t -> "铜".equals(t.get("item_name").getAsString())).findFirst().get());
        LocalServer.write("/spotcenter/v3/my_channel/save", JsonParser.parseString("{data:" + mine + "}").getAsJsonObject());
        Dialog editor = editor(open());
        tap(Seen.find(Seen.awaitRow(editor.<RecyclerView>findViewById(R.id.rv_tab), 0), "铜"));
        // Tapping the only tab both selects it and dismisses the dialog.
        Seen.await("the tab opened and the editor closed", () -> !editor.isShowing());
    }

    /** A finger on copper's open-interest chart past the end of its shorter right series shows that day with "--" for the right value. */
    @Test
    public void openInterestChartShowsADayPastTheShorterRightSeries() {
        // The left series has three days and the right series only one, so a day after the first
        // has no right value.
        LocalServer.write("/spotcenter/v3/ware/open_interest_analysis/add", JsonParser.parseString("{item:'铜',left_name:'沪铜持仓量',right_name:'铜现货价',"
                + "base_name:'单位：手',left_data:[{renew_date:'2024-05-06',rate:5600},{renew_date:'2024-05-07',rate:5700},{renew_date:'2024-05-08',rate:5800}],"
                + "right_data:[{renew_date:'2024-05-06',rate:71230}]}").getAsJsonObject());
        // A stock record for copper fills the footer's stocks section, which sits above the
        // charts.
        LocalServer.write("/spotcenter/v3/ware/add", JsonParser.parseString("{item_name:'铜',type_name:'上海',quantity:1200,change:-30,renew_date:'2024-05-06'}").getAsJsonObject());
        open();
        RecyclerView list = page(SpotListFragment.class);
        list.scrollToPosition(3); // the footer after copper's category and two prices: its stocks, then its charts
        View footer = Seen.awaitRow(list, 3);
        com.github.mikephil.charting.charts.LineChart[] chart = new com.github.mikephil.charting.charts.LineChart[1];
        Seen.await("the open-interest curve", () -> (chart[0] = footer.findViewById(R.id.mOpenInterestChart)) != null && chart[0].getLineData() != null
                && chart[0].getLineData().getDataSetByIndex(0).getEntryCount() == 3);
        // Both positions are window coordinates, so row[1] − at[1] is minus the chart's distance
        // below the footer's top.
        int[] row = new int[2], at = new int[2];
        footer.getLocationInWindow(row);
        chart[0].getLocationInWindow(at);
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, row[1] - at[1]);
        Seen.await("the chart in sight", () -> Seen.visible(chart[0]));
        Seen.touch(chart[0]);
        View tip = footer.findViewById(R.id.mOpenInterestTooltipLayout);
        Seen.await("the day's values", () -> Seen.visible(tip));
        // The asserted day is the left series' second point, 5700; the right series has no point
        // for that day, so its value shows "--".
        assertNotNull(Seen.find(tip, "05/07"));
        assertNotNull(Seen.find(tip, "5700"));
        assertEquals("--", ((TextView) footer.findViewById(R.id.mOpenInterestRightTooltipValue)).getText().toString());
    }

    private Dialog editor(TabViewPagerBinding spot) {
        Seen.await("the tab editor", () -> {
            // Clicks on every poll, because a click made before the spot page is ready opens
            // nothing. It stops once the latest dialog is a showing DialogTab.
            spot.iconView.performClick();
            return ShadowDialog.getLatestDialog() instanceof DialogTab && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String tabId(String name) {
        // Takes the first seeded channel whose item_name matches; Optional.get throws
        // NoSuchElementException when the name is absent.
        return LocalServer.records("/spotcenter/v3/channel").stream().filter(t -> name.equals(t.get("item_name").getAsString()))
                .findFirst().get().get("id").getAsString();
    }

    /** A finger's tap on the middle of a shown view: its window gets the touch, as on a device. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Uses the view's centre in window coordinates; a view at (100, 200) with size 80×40 is
        // tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root view lets the normal hit-testing choose the target, so a view
        // covering this one would take the touch instead. The UP event follows 50 ms after DOWN,
        // as a short tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static Fragment child(Fragment parent, Class<?> type) {
        // Returns null instead of throwing while the parent is absent or detached, so await
        // lambdas can call it before the fragments exist. Only direct children are searched, and
        // the first match is returned.
        if (parent == null || !parent.isAdded()) return null;
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
