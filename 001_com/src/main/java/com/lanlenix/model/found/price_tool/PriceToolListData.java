/*
 * Holds one row comparing two items side by side: names, ids, buy and sell prices, change, trading
 * time lists, day type flags, two difference values and a completion flag.
 */
package com.lanlenix.model.found.price_tool;

import java.util.List;

public class PriceToolListData {
    public String oneName; //商品名称
    public String twoName;
    public String oneId;
    public String twoId;

    public float oneBuy; //买入
    public float twoBuy;
    public float oneSell; //卖出
    public float twoSell;

    public float oneZhangdie; //涨跌
    public float twoZhangdie;

    public List<String> one_trading_time;
    public List<String> two_trading_time;

    public float cha1;
    public float cha2;

    public boolean two_day_type;//交易日 true是【交易日】  false是【休息日】
    public boolean one_day_type;//交易日 true是【交易日】  false是【休息日】

    public boolean isComplete=false;



    /**
     * Strings start empty and prices and changes at zero. The trading time lists stay null, and
     * both day flags stay false.
     */
    public PriceToolListData() {
        oneName="";
        twoName="";
        oneId="";
        twoId="";

        oneBuy=0;
        twoBuy=0;
        oneSell=0;
        twoSell=0;

        oneZhangdie=0;
        twoZhangdie=0;

        // Both difference values start at Float.MAX_VALUE, so any finite value assigned later
        // compares as smaller or equal.
        cha1=Float.MAX_VALUE;
        cha2=Float.MAX_VALUE;
    }
}
