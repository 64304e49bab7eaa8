/*
 * Socket push for a topic and item whose payload pairs an event type with an array of detail
 * records. Unlike the sibling push types, it has no cmd field.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.Quotation_main.Quotation_details.QuotationDetailsThreeShengtieshuiBean;

public class WebscoketQuoRtPremiumBean {

    @SuppressWarnings("unused")
    public class WebscoketQuoRtPremiumBeanData {
        public String event_type;
        public QuotationDetailsThreeShengtieshuiBean.QuotationDetailsThreeShengtieshuiBeanData[] details;
    }

    public String topic;
    public String itemid;
    public WebscoketQuoRtPremiumBeanData publishdata;
}
