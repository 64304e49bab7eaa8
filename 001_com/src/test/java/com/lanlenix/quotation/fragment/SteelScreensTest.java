package com.lanlenix.quotation.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.spot.SteelListResult;
import com.lanlenix.model.spot.SteelQueryResult;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;
import com.lanlenix.quotation.adapter.SteelExpandAdapter;

import app.api.SpotApi;
import app.ui.binding.TabViewPagerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The spot page's steel tab: the breed's categories with the first one's prices, the category picker and the multi-choice filter. */
@RunWith(RobolectricTestRunner.class)
public class SteelScreensTest {
    private SteelQuotationFragment steel;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        write("/spotcenter/v3/channel/add", "{item_name:'螺纹钢',show_name:'螺纹钢',category_id:3,category_name:'钢铁',is_show:1,zq_type:0,is_steel:3}");
        write("/spotcenter/steel/masterdata", "{product_breed:'螺纹钢',product_breed_no:'001',product_name:['螺纹钢'],market:['上海'],spec:['20mm','8mm'],"
                + "category:[{category_name:'建材',category_list:[{category_id:11,category_option:'螺纹钢'},{category_id:12,category_option:'线材'}]}]}");
        write("/spotcenter/steel/price", "{category_id:11,product_breed:'螺纹钢',product_id:'501',product_name:'螺纹钢',market:'上海',spec:'20mm',"
                + "unit:'元/吨',price:3650,low:3600,high:3700,change_value:20,change_rate:0.0055,renew_date:1714953600,renew_time:'10:00'}");
        write("/spotcenter/steel/price", "{category_id:12,product_breed:'螺纹钢',product_id:'502',product_name:'线材',market:'上海',spec:'8mm',"
                + "unit:'元/吨',price:3900,low:3850,high:3950,change_value:-10,change_rate:-0.0026,renew_date:1714953600,renew_time:'10:00'}");
        // The page takes the steel master data from the app's cache first (the last answer, which outlives a test): refresh it.
        boolean[] fresh = new boolean[1];
        SpotApi.fetchSteelMasterData().subscribe(reply -> fresh[0] |= !reply.isCache, error -> { });
        Wait.until("the fresh steel master data", () -> fresh[0]);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpotBaseFragment spot = new SpotBaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spot).commitNow();
        TabLayout tabs = TabViewPagerBinding.bind(spot.requireView()).tabLayout;
        Wait.until("the steel tab", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        Wait.until("the steel page", () -> {
            for (Fragment f : spot.getChildFragmentManager().getFragments()) {
                if (f instanceof SteelQuotationFragment) steel = (SteelQuotationFragment) f;
            }
            return steel != null && steel.adapter != null && steel.adapter.getData().size() == 3;
        });
    }

    @Test
    public void steelTabOpensTheFirstCategoryWithItsPrices() {
        assertEquals(11, ((SteelQueryResult.SteelCategoryInfo) steel.adapter.getData().get(0)).category_id);
        SteelListResult.DataBean.ProductsBean price = (SteelListResult.DataBean.ProductsBean) steel.adapter.getData().get(1);
        assertEquals("20mm - 元/吨", price.title);
        assertEquals("0.55%", price.rate);
        assertEquals(12, ((SteelQueryResult.SteelCategoryInfo) steel.adapter.getData().get(2)).category_id);
    }

    @Test
    public void pickedCategoryAloneIsListedWithItsPrices() {
        steel.binding.labelFour.performClick();
        RecyclerView groups = steel.categoryPopup.categoryList;
        layout(groups);
        RecyclerView options = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv);
        layout(options);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        Wait.until("the wire rod's price", () -> steel.adapter.getData().size() == 2);
        assertEquals("线材", steel.binding.labelFour.getText().toString());
        assertEquals("502", ((SteelListResult.DataBean.ProductsBean) steel.adapter.getData().get(1)).product_id);
    }

    @Test
    public void filteredSpecListsOnlyTheCategoriesHoldingIt() {
        steel.binding.sectionThree.performClick();
        RecyclerView options = steel.filterPopup.recyclerView;
        layout(options);
        assertEquals("8mm", ((SteelExpandAdapter.ExpandChildItem) steel.filterPopup.adapter.getItem(6)).text);
        options.findViewHolderForAdapterPosition(6).itemView.performClick();
        steel.filterPopup.confirmButton.performClick();
        Wait.until("the wire rod's price", () -> steel.adapter.getData().size() == 2);
        assertEquals("8mm", steel.binding.labelSeven.getText().toString());
        assertEquals(12, ((SteelQueryResult.SteelCategoryInfo) steel.adapter.getData().get(0)).category_id);
        assertEquals("502", ((SteelListResult.DataBean.ProductsBean) steel.adapter.getData().get(1)).product_id);
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void write(String path, String json) {
        LocalServer.write(path, JsonParser.parseString(json).getAsJsonObject());
    }
}
