/*
 * Result for open interest analysis: data holds two named series, left_data and right_data, each a
 * list of ChartDataBean points with code, name, date, counts and rate.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 持仓分析
 */
public class OpeninterestAnalysisResult extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public static class ChartDataBean {

            public int open_interest;
            public float rate;
            public String renew_date;
            public String item_code;
            public String item_name;
            public String data_name;
            public int no_price;
            public int quantity;

        }

        /**
         * left_name and right_name label the two lists below, and base_name and item describe the
         * whole result.
         */
        public String left_name;
        public String right_name;
        public String item;
        public String base_name;


        public List<ChartDataBean> left_data;
        public List<ChartDataBean> right_data;

    }
}
