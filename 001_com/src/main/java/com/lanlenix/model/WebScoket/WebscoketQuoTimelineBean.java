/*
 * Socket push for a topic and item whose payload is one Quotation_details_three_bean data record.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;

public class WebscoketQuoTimelineBean {

    public String cmd;
    public String topic;
    public String itemid;
    public Quotation_details_three_bean.Qd_three_Data publishdata;

}
