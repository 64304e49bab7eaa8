package com.lanlenix.price.fragment.spot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.lanlenix.R;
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

/** The price tab's spot page: a metal's tab (and a zone tab, by category) lists the server's prices of that metal, a row opens its details; the tab editor removes a metal and saves the tabs. */
@RunWith(RobolectricTestRunner.class)
public class PriceSpotScreensTest {
    private FragmentActivity activity;
    private PriceMainFragment price;

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        price = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, price).commitNow();
    }

    @Test
    public void metalTabListsItsPricesAndOpensTheTappedOne() {
        open();
        Fragment[] page = new Fragment[1];
        Wait.until("the copper page", () -> (page[0] = child(child(price, SpotBaseFragment.class), SpotListFragment.class)) != null
                && page[0].getView() != null);
        RecyclerView list = HomeBannerListBinding.bind(page[0].requireView()).recycler;
        Wait.until("copper's category and two prices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        View second = row(list, 2);
        assertEquals("71300", ((TextView) second.findViewById(R.id.tv_item_spot_grid_price)).getText().toString());
        second.findViewById(R.id.ll_item_spot_grid_body).performClick();
        Intent details = Wait.next(activity);
        assertEquals("102", details.getStringExtra("productId"));
        assertEquals("铜", details.getStringExtra("metalName"));
    }

    @Test
    public void zoneTabListsACategorysPricesAndOpensTheTappedOne() {
        long zone = LocalServer.write("/spotcenter/v3/channel/add", JsonParser.parseString("{item_name:'铜精矿',show_name:'铜精矿',category_id:1,"
                + "category_name:'基本金属',is_show:1,zq_type:1}").getAsJsonObject()).getAsJsonObject().get("id").getAsLong();
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'301',product_name:'铜精矿TC',item_id:" + zone
                + ",category_name:'进口铜精矿',unit:'美元/吨',average:21,low:20,high:22,change_value:1,change_rate:0.05,renew_date:'2024-05-06'}").getAsJsonObject());
        open();
        Wait.until("the spot page", () -> child(price, SpotBaseFragment.class) != null && child(price, SpotBaseFragment.class).getView() != null);
        TabLayout tabs = TabViewPagerBinding.bind(child(price, SpotBaseFragment.class).requireView()).tabLayout;
        Wait.until("the zone tab", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        Fragment[] page = new Fragment[1];
        Wait.until("the zone page", () -> (page[0] = child(child(price, SpotBaseFragment.class), SpotCarFragment.class)) != null
                && page[0].getView() != null);
        RecyclerView list = HomeBannerListBinding.bind(page[0].requireView()).recycler;
        Wait.until("the category and its price", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("进口铜精矿", ((TextView) row(list, 0).findViewById(R.id.text_category_name)).getText().toString());
        View first = row(list, 1);
        assertEquals("21", ((TextView) first.findViewById(R.id.tv_avg_price)).getText().toString());
        first.findViewById(R.id.linear_category_root).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity(); // the row starts it at once
        assertEquals("301", details.getStringExtra("productId"));
        assertEquals("铜精矿", details.getStringExtra("metalName"));
    }

    @Test
    public void tabEditorRemovesAMetalAndSavesTheTabs() {
        open();
        Wait.until("the spot page", () -> child(price, SpotBaseFragment.class) != null && child(price, SpotBaseFragment.class).getView() != null);
        TabViewPagerBinding spot = TabViewPagerBinding.bind(child(price, SpotBaseFragment.class).requireView());
        Wait.until("the tab editor", () -> {
            spot.iconView.performClick();
            return ShadowDialog.getLatestDialog() instanceof DialogTab && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.iv_edit_tab).performClick();
        RecyclerView mine = editor.findViewById(R.id.rv_tab);
        assertEquals("铝", ((TextView) row(mine, 1).findViewById(R.id.tv_item_tab_title)).getText().toString());
        row(mine, 1).performClick();
        editor.findViewById(R.id.tv_save_edit_tab).performClick();
        Wait.until("the saved tabs shown", () -> !LocalServer.records("/spotcenter/v3/my_channel").isEmpty() && spot.tabLayout.getTabCount() == 1);
        JsonArray saved = LocalServer.records("/spotcenter/v3/my_channel").get(0).getAsJsonArray("data");
        assertEquals(1, saved.size());
        assertEquals("铜", saved.get(0).getAsJsonObject().get("show_name").getAsString());
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment child(Fragment parent, Class<?> type) {
        if (parent == null || !parent.isAdded()) return null;
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
