/*
 * Writes each order as one line of text for a list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.OrderList;

import java.util.List;

/** Orders of one status: product, price, quantity and the status (with its waiting time). */
public class OrderListAdapter extends TextRowsAdapter<OrderList.Order> {
    public OrderListAdapter(List<OrderList.Order> orders, Context context) {
        super(orders, context);
    }

    @Override
    public String getText(OrderList.Order item) {
        // Fields are joined by two spaces, and a null unit or status is left out; for example,
        // price 12 with a null price unit prints as "12". The waiting time gets its leading space
        // only when it is present.
        return item.product_name + "  " + item.price + (item.price_unit == null ? "" : item.price_unit) + "  " + item.quantity
                + (item.measure_unit == null ? "" : item.measure_unit) + "  " + (item.show_status == null ? "" : item.show_status)
                + (item.wait_pay_time_str == null ? "" : " " + item.wait_pay_time_str);
    }
}
