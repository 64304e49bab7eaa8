/*
 * Shows places of a category by name in a selectable text list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.ProductPalaceList;

import java.util.List;

/** Places (or brands) of a category, by name. */
public class PalaceAdapter extends TextListAdapter<ProductPalaceList.ProductPalace> {
    public PalaceAdapter(Context context, List<ProductPalaceList.ProductPalace> places) {
        super(context, places);
    }

    @Override
    public String getText(ProductPalaceList.ProductPalace item) {
        // Each row shows only the name; any other fields are not displayed.
        return item.name;
    }
}
