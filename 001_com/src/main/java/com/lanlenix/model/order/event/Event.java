/*
 * Describes one event product: the price before and after the coupon, the coupon amount, has_draw
 * and has_benefit as ints, and a list of price options that reuses the Price type from the Vip
 * service list.
 */
package com.lanlenix.model.order.event;

import com.lanlenix.model.Vip.ServiceListData;

import java.util.ArrayList;

public class Event {
    public double after_using_coupon_price;
    public double origin_price;
    public int has_draw;
    public int service_id;
    public double coupon_price;
    public int price_type;
    public String thumb;
    public int has_benefit;
    public String service_name;
    public String product_name;
    /**
     * price_type_list is declared as ArrayList rather than List, so Gson builds an ArrayList
     * directly.
     */
    public ArrayList<ServiceListData.DataBean.ServiceListBean.Price> price_type_list;
}
