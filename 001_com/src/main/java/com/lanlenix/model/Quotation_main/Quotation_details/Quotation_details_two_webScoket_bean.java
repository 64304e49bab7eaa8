/*
 * Shape of a pushed futures update: a cmd plus one Quotation_details_two_bean.Qd_two_Data row
 * tagged with its data type and instrument.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

public class Quotation_details_two_webScoket_bean {

    public String cmd;
    public Quotation_details_two_webScoket_bean_data data;

    public class Quotation_details_two_webScoket_bean_data {
        public String data_type;
        public String instrument;
        public Quotation_details_two_bean.Qd_two_Data data;


    }


}
