/*
 * Result for spot inventory: data carries two series, left_data with inventory amounts and
 * right_data with prices, and each side has its own name and unit label.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 现货库存
 */
public class SpotInventoryResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String base_name;
        public String item;
        public String left_name;
        public String left_unit;
        public String right_name;
        public String right_unit;
        public List<LeftDataBean> left_data;
        public List<RightDataBean> right_data;

        /**
         * Each left entry has an inventory float and its own unit string, separate from left_unit,
         * which labels the whole left side.
         */
        public static class LeftDataBean {

            public String data_name;
            public String item;
            public int no_price;
            public float inventory;
            public String unit;
            public String renew_date;
        }

        /**
         * Right entries mirror the left ones but carry a float price and a product_id in place of
         * an inventory amount.
         */
        public static class RightDataBean {

            public String product_id;
            public String data_name;
            public String item;
            public int no_price;
            public float price;
            public String unit;
            public String renew_date;
        }
    }
}
