/*
 * Wraps one order's details in a data block that holds a nested Vip_orderInfo record together with
 * a flat set of order fields, such as product, price, number, date and status.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class Vip_dingdanDetailsBean extends BaseEntity {

    public Vip_dingdanDetailsBeanData data;

    public class Vip_dingdanDetailsBeanData {
        public Vip_orderInfo order_info;
        // 旧版订单详情直接放在 data 下
        public String product_context;
        public String product_name;
        public String product_describe;
        public double price;
        public String order_number;
        public String order_date;
        public String pay_type;
        public int order_status;
        public int invoice_status;
    }
}
