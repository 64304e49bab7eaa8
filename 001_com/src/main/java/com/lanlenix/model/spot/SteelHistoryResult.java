/*
 * Result for price history: data is a list of points, each with a price, a long renew_date and
 * change values.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 历史价格走势
 */
public class SteelHistoryResult extends BaseEntity {

    public List<DataBean> data;
    public static class DataBean {
        public double price;
        public long renew_date;
        public double change_rate;
        public double change_value;

    }
}
