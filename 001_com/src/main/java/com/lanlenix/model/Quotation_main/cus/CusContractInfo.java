/*
 * Carries a data block with an update time string and two lists of orders, sell side and buy side,
 * which share one order shape of volume, price and name.
 */
package com.lanlenix.model.Quotation_main.cus;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CusContractInfo extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String renew_date;
        public List<OrderBean> sell_order;
        public List<OrderBean> buy_order;


        public static class OrderBean {
            /**
             * vol : 1000.0
             * price : 255.0
             * name : 420315
             */

            public double vol;
            public double price;
            public String name;

        }
    }
}
