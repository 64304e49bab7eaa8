/*
 * Unlike the BaseEntity results, declares its own Code, Message and Data, with Data a list of
 * Qd_one_two_data; SpotHistoryBean is a non-static inner class, so creating one needs an enclosing
 * instance.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;

import java.util.ArrayList;

/**
 * 历史升贴水
 */
public class PremiumHistoryResult {

    public int Code;
    public String Message;
    public ArrayList<Quotation_details_one_two_bean.Qd_one_two_data> Data;

    public class SpotHistoryBean {

        public String RenewDate;
        public int is_mix;
        public ArrayList<Quotation_details_one_two_bean.Qd_one_two_data> PriceDetail;
        public Long PremiumID;
    }
}
