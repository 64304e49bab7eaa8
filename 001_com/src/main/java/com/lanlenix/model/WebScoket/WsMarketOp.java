/*
 * Plain record of an id, an info text and an operation time.
 */
package com.lanlenix.model.WebScoket;

public class WsMarketOp {
    public long id;
    public String info;
    public long operation_time;
}
