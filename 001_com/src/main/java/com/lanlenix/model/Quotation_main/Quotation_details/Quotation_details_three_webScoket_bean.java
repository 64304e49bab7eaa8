/*
 * Shape of a pushed message: a cmd, then data naming the data type and instrument, then a trading
 * day with rows of the Qd_three_Data type declared in Quotation_details_three_bean.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

public class Quotation_details_three_webScoket_bean {
    public String cmd;
    public Quotation_details_three_webScoket_bean_data data;

    public class Quotation_details_three_webScoket_bean_data {
        public String data_type;
        public String instrument;
        public Quotation_details_three_webScoket_bean_data.Qd_three_webScoket_bean_data_data data;

        public class Qd_three_webScoket_bean_data_data {
            public String tradingday;
            public Quotation_details_three_bean.Qd_three_Data[] data;
        }
    }
}
