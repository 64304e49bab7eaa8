/*
 * Lists brand shops by name in a plain text row list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.brand.BrandList;

import java.util.List;

/** Brand shops of the brand hall, by name. */
public class BrandListAdapter extends TextRowsAdapter<Object> {
    public BrandListAdapter(List brands, Context context) {
        super(brands, context);
    }

    @Override
    public String getText(Object item) {
        // Every item must be a BrandList InfosBean; any other type fails this cast when its row is
        // drawn.
        return ((BrandList.DataBean.InfosBean) item).getName();
    }
}
