/*
 * Subscribe message whose cmd is always "subscribe", with topic and item id taken from the
 * constructor.
 */
package com.lanlenix.model.WebScoket;

public class WebscoketQuotationSubscribe {
    public String cmd;
    public String topic;
    public String itemid;

    public WebscoketQuotationSubscribe(String topicAndItemid,String itemid){
        this.cmd = "subscribe";
        this.topic = topicAndItemid;
        this.itemid = itemid;
    }
}
