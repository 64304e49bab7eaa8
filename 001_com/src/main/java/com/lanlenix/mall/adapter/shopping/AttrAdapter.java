package com.lanlenix.mall.adapter.shopping;

import android.content.Context;

import com.lanlenix.mall.adapter.TextRowsAdapter;
import com.lanlenix.model.mallCenter.ShoppingDetails_bean;

import java.util.List;

/** The attributes of a goods item: "name: value" a row. */
public class AttrAdapter extends TextRowsAdapter<ShoppingDetails_bean.ShoppingDetails_bean_data_attrs> {
    public AttrAdapter(List<ShoppingDetails_bean.ShoppingDetails_bean_data_attrs> attrs, Context context) {
        super(attrs, context);
    }

    @Override
    public String getText(ShoppingDetails_bean.ShoppingDetails_bean_data_attrs item) {
        return item.name + "：" + (item.value == null ? "" : item.value);
    }
}
