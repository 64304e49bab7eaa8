package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.Regions;

import java.util.List;

/** Cities (regions) of the warehouse picker; the selected city is highlighted. */
public class RegionAdapter extends TextListAdapter<Regions.Region> {
    public RegionAdapter(Context context, List<Regions.Region> regions) {
        super(context, regions);
    }

    @Override
    public String getText(Regions.Region item) {
        return item.name;
    }
}
