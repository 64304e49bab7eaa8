package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Holds a list of spot price rows with snake-case fields: high, low, average and change figures as
 * floats, plus product, brand, manufacturer, standard, spec, unit and main contract descriptors
 * and a renew date.
 */
public class Quotation_details_spotEasyBean extends BaseEntity {
    public List<Quotation_details_spotEasyBeanData> data;

    public class Quotation_details_spotEasyBeanData {
        public float average;
        public String brand_mark;
        public float change;
        public float change_rate;
        public float high;
        public int item_id;
        public float low;
        public String main_contract;
        public String manufacturer;
        public String national_standard;
        public float price_state;
        public String product_id;
        public String product_name;
        public String renew_date;
        public String rt_premium_id;
        public String spec;
        public String unit;
    }
}
