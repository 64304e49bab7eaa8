/*
 * Holds one message: an int object type, an alert_object string and content text.
 */
package com.lanlenix.model.Quotation_main;

public class YujingMsgBean {

    public int object_type;
    public String alert_object;
    public String content;
}
