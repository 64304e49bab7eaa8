/*
 * Response bean whose data list holds quote entries, each with product and contract ids, quote,
 * high and low values, and renewal date and time strings.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuotationDetailsThreeShengtieshuiBean extends BaseEntity {

    public List<QuotationDetailsThreeShengtieshuiBeanData> data;

    public class QuotationDetailsThreeShengtieshuiBeanData {
        public String product_id;
        public String contract_id;
        public float quote;
        public float high;
        public float low;
        public String renew_date;
        public String renew_time;
    }
}
