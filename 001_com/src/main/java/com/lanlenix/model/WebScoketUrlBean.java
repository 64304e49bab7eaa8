/*
 * Response model with quote and message websocket URLs, mall open and close times, and a phone
 * number.
 */
package com.lanlenix.model;

public class WebScoketUrlBean extends BaseEntity {

    public WebScoketUrlBean_data data;

    public class WebScoketUrlBean_data {

        public String quotewebsocketurl;
        public String quotertwebsocketurl;
        public String mall_open_time;
        public String mall_close_time;
        public String phonenumber;
        public String msgwebsocketurl;
    }
}
