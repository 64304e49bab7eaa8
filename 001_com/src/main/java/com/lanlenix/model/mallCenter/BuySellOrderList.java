/*
 * Response whose data is a list of orders, reusing the Order type nested in OrderList.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BuySellOrderList extends BaseEntity {
    public List<OrderList.Order> data;
}
