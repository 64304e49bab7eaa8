/*
 * Lists a company's warehouses by name, page by page, with a loading footer.
 */
package com.lanlenix.mall.adapter.shops;

import com.lanlenix.mall.adapter.FooterListAdapter;
import com.lanlenix.model.mallCenter.CompanyPower;

import java.util.List;

/** The warehouses (locations) of a company, page by page. */
public class LocationAdapter extends FooterListAdapter<CompanyPower.Locations> {
    public LocationAdapter(List<CompanyPower.Locations> locations) {
        // No context is passed; the base class in the shown code inflates from the parent's
        // context.
        super(null, locations);
    }

    @Override
    public String getText(CompanyPower.Locations item) {
        return item.name;
    }
}
