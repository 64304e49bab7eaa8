/*
 * Response whose data is a single sell quotation, reusing SellQuotationList.SellQuotation.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class LastSellQuotation extends BaseEntity {
    public SellQuotationList.SellQuotation data;
}
