/*
 * Minimal futures quote list: each row keeps only the instrument id and its open and last prices,
 * as doubles.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Quotation_details_two_bean_new extends BaseEntity {

    public List<Qd_two_Data> data;

    public class Qd_two_Data {
        public String InstrumentID;
        public double OpenPrice;
        public double LastPrice;
    }


}
