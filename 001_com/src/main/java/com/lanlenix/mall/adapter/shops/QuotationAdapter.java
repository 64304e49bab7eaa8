/*
 * Lists a shop's sell quotations page by page, using the shared quotation text format.
 */
package com.lanlenix.mall.adapter.shops;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.FooterListAdapter;
import com.lanlenix.model.mallCenter.SellQuotationList;

import java.util.List;

/** A shop's sell quotations, page by page. */
public class QuotationAdapter extends FooterListAdapter<SellQuotationList.SellQuotation> {
    public QuotationAdapter(BaseActivity activity, List<SellQuotationList.SellQuotation> quotations) {
        super(activity, quotations);
    }

    @Override
    public String getText(SellQuotationList.SellQuotation item) {
        // Uses the same one-line format as the mall's other quotation lists.
        return com.lanlenix.mall.adapter.SellQuotationAdapter.summary(item);
    }
}
