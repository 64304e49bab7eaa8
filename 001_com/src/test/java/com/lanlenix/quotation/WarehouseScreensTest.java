/*
 * Puts copper's spot price page in a bare FragmentActivity, waits for its nested list fragment,
 * and checks the warehouse stocks that the local server returns under the prices. copperPage
 * builds the page and stores the host activity, and tapShanghai later reads from that activity the
 * intent a row tap starts, so copperPage must run first. The tests cover the stock rows and
 * opening one of them, the floating header folding the stocks, and the detail screen's entries.
 */
package com.lanlenix.quotation;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.price.fragment.PriceMainFragment;
import com.lanlenix.price.fragment.spot.PriceSpotScreensTest;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;
import com.lanlenix.price.fragment.spot.SpotListFragment;
import com.lanlenix.quotation.activity.WareDetailActivity;

import app.ui.binding.HomeBannerListBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** A metal's warehouse stocks under its spot prices (a panel that the list's floating header folds), and one stock's entries. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // Two copper stocks (上海 at 1200, down 30; 广东 at 900, up 15) and one aluminium stock; the
        // checks below look for the copper rows.
        for (String ware : new String[]{"{item_name:'铜',type_name:'上海',quantity:1200,change:-30,renew_date:'2024-05-06'}",
                "{item_name:'铜',type_name:'广东',quantity:900,change:15,renew_date:'2024-05-06'}",
                "{item_name:'铝',type_name:'上海',quantity:800,change:5,renew_date:'2024-05-06'}"}) {
            LocalServer.write("/spotcenter/v3/ware/add", JsonParser.parseString(ware).getAsJsonObject());
        }
    }

    /**
     * Set by copperPage; Wait.next reads from it the intent that the page's row tap started.
     */
    private FragmentActivity activity;

    /** Copper's price page, with its stocks below the prices. */
    private HomeBannerListBinding copperPage() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PriceMainFragment price = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, price).commitNow();
        // A one-slot array lets the lambda hand out the fragment it found, since a lambda can
        // capture only effectively final locals.
        Fragment[] page = new Fragment[1];
        // The list fragment sits two levels down, SpotBaseFragment inside PriceMainFragment and
        // SpotListFragment inside that, and it is awaited until its view exists, since requireView
        // below would throw before then.
        Seen.await("copper's page", () -> (page[0] = PriceSpotScreensTest.child(PriceSpotScreensTest.child(price, SpotBaseFragment.class),
                SpotListFragment.class)) != null && page[0].getView() != null);
        return HomeBannerListBinding.bind(page[0].requireView());
    }

    @Test
    public void wareListShowsTheMetalsStocksAndOpensTheTappedOne() {
        Intent opened = tapShanghai();
        assertEquals(WareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("上海", ((Spot.WareData) opened.getSerializableExtra("wareData")).getTypeName());
    }

    /** Copper's stocks under its prices; taps the 上海 row and answers the screen it opens. */
    private Intent tapShanghai() {
        RecyclerView list = copperPage().recycler;
        list.scrollToPosition(3); // the footer after copper's category and two prices
        // The footer is looked up afresh each time: a reload of the prices may bind it to another row view.
        View[] row = new View[1];
        Seen.await("the first stock under copper's prices", () -> {
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(3);
            RecyclerView.ViewHolder first = footer == null ? null
                    : ((RecyclerView) footer.itemView.findViewById(R.id.ware_recyclerView)).findViewHolderForAdapterPosition(0);
            return first != null && Seen.visible(row[0] = first.itemView);
        });
        View shanghai = row[0];
        // The row's parent is the footer's inner stock list, which is used to await its second
        // row.
        RecyclerView wares = (RecyclerView) shanghai.getParent();
        assertNotNull(Seen.find(shanghai, "上海"));
        assertNotNull(Seen.find(shanghai, "1200"));
        assertNotNull(Seen.find(Seen.awaitRow(wares, 1), "广东"));
        tap(shanghai);
        return Wait.next(activity);
    }

    @Test
    public void floatingHeaderOverTheStocksFoldsThem() {
        HomeBannerListBinding page = copperPage();
        RecyclerView list = page.recycler;
        // The footer's view is held once here and searched for stock texts later; the next line
        // scrolls it to the top of the list.
        View footer = Seen.awaitRow(list, 3);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(3, 0);
        list.scrollBy(0, 1); // a scroll step moves the floating header to the stocks
        View[] header = new View[1];
        // Waits until a 仓单/库存 label appears under page.liear; that view is the one tapped to fold
        // the stocks.
        Seen.await("the floating header over the stocks", () -> (header[0] = Seen.find(page.liear, "仓单/库存")) != null);
        Seen.await("the stocks under the header", () -> Seen.find(footer, "1200") != null);
        tap(header[0]);
        // After the tap the 上海 quantity leaves the footer, and the 广东 row's name goes with it.
        Seen.await("the stocks folded", () -> Seen.find(footer, "1200") == null);
        assertNull(Seen.find(footer, "广东"));
    }

    @Test
    public void wareDetailShowsTheEntriesAndTheirSums() {
        // Two entries for copper's 上海 stock: 700 with a change of -40, and 500 with +10.
        for (String entry : new String[]{"quantity:700,change:-40", "quantity:500,change:10"}) {
            LocalServer.write("/spotcenter/v3/ware/detail/add",
                    JsonParser.parseString("{item_name:'铜',type_name:'上海'," + entry + "}").getAsJsonObject());
        }
        // The detail screen is built from the intent that the 上海 tap started, which carries that
        // stock as wareData.
        WareDetailActivity screen = Robolectric.buildActivity(WareDetailActivity.class, tapShanghai()).setup().get();
        assertNotNull(Seen.find(Seen.awaitRow(screen.listView, 0), "700"));
        // A positive change is shown with its sign, as +10.
        assertNotNull(Seen.find(Seen.awaitRow(screen.listView, 1), "+10"));
        // The header shows the stock's renew date in 年月日 form and the stock's own quantity and
        // change, 1200 and -30, rather than the entries'.
        assertNotNull(Seen.awaitText(screen, "2024年05月06日"));
        assertNotNull(Seen.awaitText(screen, "1200"));
        assertNotNull(Seen.awaitText(screen, "-30"));
    }
}
