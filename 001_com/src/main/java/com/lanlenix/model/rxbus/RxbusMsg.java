/*
 * Wraps one string, msg; the three public constants are predefined values a sender can pass to the
 * constructor.
 */
package com.lanlenix.model.rxbus;

public class RxbusMsg {
    public static final String MSG_WHOSEEME_UNREAD = "msg_whoseeme_unread";
    public static final String MSG_REFRESH_STOCK_LIST = "msg_refresh_stock_list";
    public static final String MSG_REFRESH_FUTURES_LIST = "msg_refresh_futures_list";
    public String msg;

    public RxbusMsg(String msg) {
        this.msg = msg;
    }
}
