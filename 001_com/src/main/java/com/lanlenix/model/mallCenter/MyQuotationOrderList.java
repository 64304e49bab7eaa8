/*
 * Response listing entries that each hold a sell quotation, an order and an int type. It reuses
 * types from SellQuotationList and OrderList.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MyQuotationOrderList extends BaseEntity {
    public List<MyQuotationOrder> data;

    public class MyQuotationOrder {
        public SellQuotationList.SellQuotation bid_sell;
        public OrderList.Order order;
        public int type;
    }
}
