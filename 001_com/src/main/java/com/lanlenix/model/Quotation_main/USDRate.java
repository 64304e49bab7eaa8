/*
 * Response bean with one DataBean carrying sell, buy and rate numbers plus a product id and a
 * renewal date.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class USDRate extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public double sell;
        public double buy;
        public double rate;
        public String product_id;
        public String renew_date;
    }
}
