/*
 * Socket push for a topic and item whose payload is one Quotation_details_two_bean data record.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

public class WebscoketQuoCurrnetBean {

    public String cmd;
    public String topic;
    public String itemid;
    public Quotation_details_two_bean.Qd_two_Data publishdata;

}
