package com.lanlenix.mall.adapter.shopping;

import android.content.Context;

import com.lanlenix.mall.adapter.TextRowsAdapter;
import com.lanlenix.model.mallCenter.ShoppingDetails_bean;

import java.util.List;

/**
 * The pricing applications on a goods item: the offered price against the current price and the
 * quantity; while not operable the rows only show.
 */
public class PricingApplyAdapter extends TextRowsAdapter<ShoppingDetails_bean.ShoppingDetails_bean_data_pricings> {
    public boolean operable = true;
    public double price;
    public double quantity;
    public String priceUnit = "";
    public String measureUnit = "";

    public PricingApplyAdapter(List<ShoppingDetails_bean.ShoppingDetails_bean_data_pricings> pricings, Context context) {
        super(pricings, context);
    }

    public void setOperable(boolean operable) {
        this.operable = operable;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantityInfo(double quantity, String priceUnit, String measureUnit) {
        this.quantity = quantity;
        this.priceUnit = priceUnit;
        this.measureUnit = measureUnit;
    }

    @Override
    public boolean isEnabled(int position) {
        return operable;
    }

    @Override
    public String getText(ShoppingDetails_bean.ShoppingDetails_bean_data_pricings item) {
        return item.price + priceUnit + "  (" + price + priceUnit + ")  " + quantity + measureUnit;
    }
}
