package com.lanlenix.mall.adapter;

import com.lanlenix.model.mallCenter.IdNameItem;

import java.util.List;

/** Leaf categories in the grid under a second-level category. */
public class ChildCategoryAdapter extends TextRowsAdapter<IdNameItem> {
    public ChildCategoryAdapter(List<IdNameItem> children) {
        super(children, null);
    }

    @Override
    public String getText(IdNameItem item) {
        return item.name;
    }
}
