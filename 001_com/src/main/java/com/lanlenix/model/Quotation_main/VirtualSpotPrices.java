/*
 * Response bean whose data list holds per-product prices: id, name, change, average, low, high and
 * renewal date.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class VirtualSpotPrices extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String product_id;
        public String product_name;
        public double change;
        public String renew_date;
        public double average;
        public double low;
        public double high;
    }
}
