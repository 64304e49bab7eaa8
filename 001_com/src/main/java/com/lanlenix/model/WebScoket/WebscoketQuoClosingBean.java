/*
 * Socket push for a topic and item whose payload is one QdClosingBean item.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.Quotation_main.QdClosingBean;

public class WebscoketQuoClosingBean {

    public String cmd;
    public String topic;
    public String itemid;
    public QdClosingBean.QdClosingBeanItem publishdata;

}
