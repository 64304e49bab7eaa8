/*
 * Result for a steel price history list: data holds data_duration, is_row_flag and prices, a list
 * of HistoryData rows each with average, high, low, change and change rate.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class SteelHistoryListResult extends BaseEntity {

    public DataBean data;
    public static class DataBean {
        public int data_duration;
        public int is_row_flag;
        public ArrayList<HistoryData> prices;
    }

    public static class HistoryData {
        public String product_id;
        public String unit;
        public String renew_date;
        public double average;
        public double high;
        public double low;
        public double change;
        public double change_rate;
        public int no_change;
        public int no_change_rate;
        /**
         * is_mixed is a double, unlike the int flags no_change and no_change_rate.
         */
        public double is_mixed;
        public String row_flag;

    }
}
