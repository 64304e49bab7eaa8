/*
 * Shows the warehouses of one city by name in a selectable text list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.Warehouses;

import java.util.List;

/** Warehouses of the selected city. */
public class WarehouseAdapter2 extends TextListAdapter<Warehouses.Warehouse> {
    public WarehouseAdapter2(Context context, List<Warehouses.Warehouse> warehouses) {
        super(context, warehouses);
    }

    @Override
    public String getText(Warehouses.Warehouse item) {
        // Only the name is displayed in the row.
        return item.name;
    }
}
