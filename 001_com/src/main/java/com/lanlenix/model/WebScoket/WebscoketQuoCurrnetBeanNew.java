/*
 * Socket push for a topic and item whose payload is one Quotation_details_two_bean_new data
 * record.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean_new;

public class WebscoketQuoCurrnetBeanNew {

    public String cmd;
    public String topic;
    public String itemid;
    public Quotation_details_two_bean_new.Qd_two_Data publishdata;

}
