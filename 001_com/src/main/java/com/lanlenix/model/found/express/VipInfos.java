/*
 * Wraps a list of purchasable products, each with id, name, type, description, three prices and a
 * start and end date kept as strings.
 */
package com.lanlenix.model.found.express;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class VipInfos extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String product_id;
        public String product_name;
        public String product_type;
        public String product_describe;
        /**
         * The three price fields are independent doubles, and nothing here derives price from
         * original_price and discounts.
         */
        public double original_price;
        public double discounts;
        public double price;
        public String start_date;
        public String end_date;
     }
}
