package com.lanlenix.mall.adapter;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.SellQuotationList;

import java.util.List;

/** The user's own sell quotations of one tab (position) of "my sell quotations". */
public class SellQuotationAdapter2 extends TextRowsAdapter<SellQuotationList.SellQuotation> {
    public int tab;

    public SellQuotationAdapter2(List<SellQuotationList.SellQuotation> quotations, BaseActivity activity, int tab) {
        super(quotations, activity);
        this.tab = tab;
    }

    @Override
    public String getText(SellQuotationList.SellQuotation item) {
        return SellQuotationAdapter.summary(item);
    }
}
