/*
 * Builds the spot adapter from categories that each hold one price, then checks its flat data list
 * as categories open and close. An open category adds its price row after its header, so two
 * categories with one open make three entries.
 */
package com.lanlenix.price.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlenix.model.price.SpotListInfo;
import com.lanlenix.model.price.SpotPriceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The spot list's grouping: one category open at a time, price positions counted across all. */
@RunWith(RobolectricTestRunner.class)
public class SpotListAdapterTest {

    private static SpotListInfo category(String name, boolean open) {
        SpotListInfo c = new SpotListInfo();
        c.setName(name);
        c.setExpend(open);
        SpotPriceInfo p = new SpotPriceInfo();
        p.setName(name + "现货");
        c.getSpotData().add(p);
        return c;
    }

    @Test
    public void openingACategoryClosesTheOthers() {
        ArrayList<SpotListInfo> list = new ArrayList<>();
        list.add(category("铜", true));
        list.add(category("铝", false));
        SpotListAdapter adapter = new SpotListAdapter(list);
        assertEquals(3, adapter.getData().size());

        adapter.toggleCategory(1);
        assertFalse(adapter.isCategoryExpanded(0));
        assertTrue(adapter.isCategoryExpanded(1));
        assertEquals(3, adapter.getData().size());
        // A price row's position counts across the prices of all categories: copper's price is 0,
        // so aluminum's is 1.
        assertEquals(1, ((SpotListAdapter.SpotListItem.PriceItem) adapter.getData().get(2)).getPosition());

        adapter.toggleCategory(1);
        assertEquals(2, adapter.getData().size());
        // Index 5 is past both categories, so the toggle changes nothing.
        adapter.toggleCategory(5);
        assertEquals(2, adapter.getData().size());
    }
}
