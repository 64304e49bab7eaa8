/*
 * Holds one row that pairs a buy side with a sell side: quantity, contact, unit and source text
 * for each, plus one shared time string.
 */
package com.lanlenix.model.information;

/**
 * 每一行价格
 */
public class TimeShareSellBuyData {


    public double buyQuantity;//采购量
    public double sellQuantity;//销售量
    public String buyContact;//买家联系
    public String sellContact;//卖家联系
    public String sellUunit;
    public String buyUunit;

    //pk原文
    public String buyOriginalText;
    public String sellOriginalText;
    public String time;


    /**
     * Quantities arrive as float and widen to double, so 0.1f is stored as 0.10000000149011612,
     * not 0.1.
     */
    public TimeShareSellBuyData(float buyQuantity, float sellQuantity, String buyContact, String sellContact, String buyUunit, String sellUunit, String time, String buyOriginalText, String sellOriginalText) {
        this.buyQuantity = buyQuantity;
        this.sellQuantity = sellQuantity;
        this.buyContact = buyContact;
        this.sellContact = sellContact;
        this.sellUunit = sellUunit;
        this.buyUunit = buyUunit;
        this.buyOriginalText = buyOriginalText;
        this.sellOriginalText = sellOriginalText;
        this.time = time;
    }
}
