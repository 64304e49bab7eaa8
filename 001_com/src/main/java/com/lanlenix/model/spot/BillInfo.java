/*
 * Holds one bill's details as public fields, with most amounts and dates kept as strings; every
 * field is a String, long or int, so the Serializable object can be serialized whole.
 */
package com.lanlenix.model.spot;

import java.io.Serializable;

public class BillInfo implements Serializable {

    public String bill_no;
    public long bill_id;
    public String product_name;
    public int bill_type;
    public String base_price;
    public String margin_price;
    public String settlement_price;
    public String num;
    public String total;
    public String start_date_show;
    public String start_date;
    public String end_date_show;
    public String end_date;
    public String remark;
    public String weightUnit;
    public String price_unit;
    public String imgPath;

    public int evaluate_way;
}
