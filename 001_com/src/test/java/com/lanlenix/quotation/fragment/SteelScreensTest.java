/*
 * Tests the spot page's steel tab against a local server. Setup writes a channel entry for rebar,
 * master data with one category group holding two options (ids 11 and 12), and three price rows,
 * two under 11 and one under 12. It then forces fresh master data past the cache, opens
 * SpotBaseFragment, taps the rebar tab and picks the visible SteelQuotationFragment from its child
 * fragments. Each test then works the list, the category picker, the filter popup or the banner
 * and asserts on the text shown.
 */
package com.lanlenix.quotation.fragment;

import static com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;

import app.api.SpotApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The spot page's steel tab: the breed's categories with the first one's prices and their date, the category picker and the multi-choice filter. */
@RunWith(RobolectricTestRunner.class)
public class SteelScreensTest {
    /**
     * Set by setup from the spot fragment's children; tests read its binding and popups directly.
     */
    private SteelQuotationFragment steel;
    private FragmentActivity activity;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The JSON is written loosely, with single quotes and bare keys; Gson's JsonParser accepts
        // that form before write stores it.
        write("/spotcenter/v3/channel/add", "{item_name:'螺纹钢',show_name:'螺纹钢',category_id:3,category_name:'钢铁',is_show:1,zq_type:0,is_steel:3}");
        write("/spotcenter/steel/masterdata", "{product_breed:'螺纹钢',product_breed_no:'001',product_name:['螺纹钢'],market:['上海'],spec:['20mm','8mm'],"
                + "category:[{category_name:'建材',category_list:[{category_id:11,category:'建材',category_option:'螺纹钢'},"
                + "{category_id:12,category:'建材',category_option:'线材'}]}]}");
        // Category 11 gets prices 3650 and 3620 and category 12 gets 3900, so the tests can tell
        // rows and categories apart by price alone.
        write("/spotcenter/steel/price", "{category_id:11,product_breed:'螺纹钢',product_id:'501',product_name:'螺纹钢',market:'上海',spec:'20mm',"
                + "unit:'元/吨',price:3650,low:3600,high:3700,change_value:20,change_rate:0.0055,renew_date:1714953600,renew_time:'10:30:00'}");
        write("/spotcenter/steel/price", "{category_id:11,product_breed:'螺纹钢',product_id:'503',product_name:'螺纹钢',market:'上海',spec:'25mm',"
                + "unit:'元/吨',price:3620,low:3600,high:3650,change_value:-5,change_rate:-0.0014,renew_date:1714953600,renew_time:'10:30:00'}");
        write("/spotcenter/steel/price", "{category_id:12,product_breed:'螺纹钢',product_id:'502',product_name:'线材',market:'上海',spec:'8mm',"
                + "unit:'元/吨',price:3900,low:3850,high:3950,change_value:-10,change_rate:-0.0026,renew_date:1714953600,renew_time:'10:30:00'}");
        // The page takes the steel master data from the app's cache first (the last answer, which outlives a test): refresh it.
        boolean[] fresh = new boolean[1];
        // The fetch can emit a cached reply and then a network one; OR-ing in !isCache keeps the
        // flag set once any fresh reply has come. Errors are ignored, so a failed fetch shows up
        // as the wait below timing out.
        SpotApi.fetchSteelMasterData().subscribe(reply -> fresh[0] |= !reply.isCache, error -> { });
        Wait.until("the fresh steel master data", () -> fresh[0]);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpotBaseFragment spot = new SpotBaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spot).commitNow();
        // The tab's label comes from the channel entry's show_name.
        tap(Seen.awaitText(activity, "螺纹钢"));
        Seen.await("the steel page", () -> {
            // Every child SteelQuotationFragment is checked, and only one with a visible view is
            // kept, so a hidden copy is not tested.
            for (Fragment f : spot.getChildFragmentManager().getFragments()) {
                if (f instanceof SteelQuotationFragment && f.getView() != null && Seen.visible(f.getView())) steel = (SteelQuotationFragment) f;
            }
            return steel != null;
        });
    }

    @Test
    public void steelTabOpensTheFirstCategoryWithItsPricesAndTheirDate() {
        // Expected rows: 0 is the first category's header, 1 and 2 are its two prices, and 3 is
        // the next category's header.
        RecyclerView list = steel.binding.listView;
        // Waiting for both the header and the second price lets the rows below be read by position
        // once the list has loaded.
        Seen.await("the first category open with its prices", () -> Seen.find(list, "建材-螺纹钢") != null && Seen.find(list, "3620") != null);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "建材-螺纹钢"));
        View price = Seen.awaitRow(list, 1);
        assertNotNull(Seen.find(price, "3650"));
        // Spec and unit are shown joined as "spec - unit".
        assertNotNull(Seen.find(price, "20mm - 元/吨"));
        assertNotNull(Seen.find(price, "05-06 10:30"));
        assertNotNull(Seen.find(Seen.awaitRow(list, 2), "3620"));
        assertNotNull(Seen.find(Seen.awaitRow(list, 3), "建材-线材"));
    }

    @Test
    public void pickedCategoryAloneIsListedWithItsPrices() {
        Seen.await("the first category's prices", () -> Seen.find(steel.binding.listView, "3650") != null);
        tap(Seen.find(steel.requireView(), "分类"));
        Seen.await("the category picker", () -> steel.categoryPopup != null && steel.categoryPopup.isShowing());
        // Row 0 of the picker is the 建材 group; its nested rv list holds the options, with 线材
        // second after 螺纹钢.
        RecyclerView options = Seen.awaitRow(steel.categoryPopup.categoryList, 0).findViewById(R.id.rv);
        tap(Seen.find(Seen.awaitRow(options, 1), "线材"));
        // Done when 3900 is listed, 3650 is gone, and 线材 appears somewhere on the page.
        Seen.await("the wire rod's price alone", () -> Seen.find(steel.binding.listView, "3900") != null
                && Seen.find(steel.binding.listView, "3650") == null && Seen.find(steel.requireView(), "线材") != null);
        assertNull(Seen.find(steel.binding.listView, "建材-螺纹钢"));
    }

    @Test
    public void filteredSpecListsOnlyTheCategoriesHoldingIt() {
        Seen.await("the first category's prices", () -> Seen.find(steel.binding.listView, "3650") != null);
        tap(Seen.find(steel.requireView(), "筛选"));
        Seen.await("the filter", () -> steel.filterPopup != null && steel.filterPopup.isShowing());
        View spec = null;
        // Rows are scanned from the top until one holds "8mm"; each awaitRow waits for its row to
        // bind.
        for (int i = 0; spec == null; i++) spec = Seen.find(Seen.awaitRow(steel.filterPopup.recyclerView, i), "8mm");
        tap(spec);
        tap(steel.filterPopup.confirmButton);
        // Only category 12 has a price with spec 8mm, so its header stays and the rebar header
        // goes.
        Seen.await("the wire rod's category alone", () -> Seen.find(steel.binding.listView, "建材-线材") != null
                && Seen.find(steel.binding.listView, "3900") != null && Seen.find(steel.binding.listView, "建材-螺纹钢") == null);
        assertNotNull(Seen.find(steel.requireView(), "8mm"));
    }

    /** The breed's banner ad, shown once the list reloads for a picked category: a finger on it counts the click at the ad center. */
    @Test
    public void tappedBannerAdIsCounted() {
        // The ad is written after setup has opened the page, so it is already on the server when
        // picking a category reloads the list.
        write("/adcenter/position/get/position", "{name:'行情-钢铁-螺纹钢',pic_url:'',link_value:''}");
        Seen.await("the first category's prices", () -> Seen.find(steel.binding.listView, "3650") != null);
        tap(Seen.find(steel.requireView(), "分类"));
        Seen.await("the category picker", () -> steel.categoryPopup != null && steel.categoryPopup.isShowing());
        RecyclerView options = Seen.awaitRow(steel.categoryPopup.categoryList, 0).findViewById(R.id.rv);
        tap(Seen.find(Seen.awaitRow(options, 1), "线材"));
        Seen.await("the banner", () -> Seen.visible(steel.binding.banner));
        Seen.touch(steel.binding.banner);
        // Exactly one click record must reach the ad center's count endpoint.
        Seen.await("the click counted", () -> LocalServer.records("/adcenter/click/count").size() == 1);
    }

    /**
     * Parses the loose JSON text and stores it as a record under the given path.
     */
    private static void write(String path, String json) {
        LocalServer.write(path, JsonParser.parseString(json).getAsJsonObject());
    }
}
