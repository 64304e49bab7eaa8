/*
 * Response bean whose data list holds one price bar per entry: contract id, datetime, open, close,
 * high and low, settlement and previous settlement prices, volumes and open interest.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Quotation_details_four_bean extends BaseEntity {

    public List<Quotation_details_four_beanData> data;

    public class Quotation_details_four_beanData {

        /**
         * Not filled from the bar fields. It starts at 0 and stays there until a caller assigns
         * it.
         */
        public float spotPrice = 0;//保存现货价格

        public String time_type;//K线类型

        public String instrument_id;
        public String datetime;
        public float open_price;
        public float close_price;
        public float highest_price;
        public float lowest_price;
        public float settlement_price;
        public float pre_settlement_price;
        public float init_volume;
        public float volume;
        public float open_interest;
    }
}
