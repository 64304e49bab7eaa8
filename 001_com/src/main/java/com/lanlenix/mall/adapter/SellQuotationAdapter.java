/*
 * Shows sell quotations as one line of text each, with an optional promotion tag.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.SellQuotationList;

import java.util.List;

/** Sell quotations of the shop lists: product, brand, price and place; promotions may be marked. */
public class SellQuotationAdapter extends TextRowsAdapter<SellQuotationList.SellQuotation> {
    /**
     * Applies to every row at once, not to single quotations.
     */
    public boolean showPromotion;

    public SellQuotationAdapter(List<SellQuotationList.SellQuotation> quotations, Context context) {
        super(quotations, context);
    }

    /**
     * Rows already on screen keep their old text until they are drawn again.
     */
    public void setShowPromotion(boolean showPromotion) {
        this.showPromotion = showPromotion;
    }

    @Override
    public String getText(SellQuotationList.SellQuotation item) {
        return (showPromotion ? "[促销] " : "") + summary(item);
    }

    /**
     * Shared with QuotationAdapter and SellQuotationAdapter2 so all of them format quotations the
     * same way; null brand, unit or location are written as empty.
     */
    public static String summary(SellQuotationList.SellQuotation item) {
        return item.product_name + " " + (item.brand_name == null ? "" : item.brand_name) + "  " + item.price
                + (item.price_unit == null ? "" : item.price_unit) + "  " + (item.location_name == null ? "" : item.location_name);
    }
}
