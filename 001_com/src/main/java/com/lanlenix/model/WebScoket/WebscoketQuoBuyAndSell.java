/*
 * Incoming socket push for one topic and item, carrying a single buy/sell list entry from
 * SpotTradeSellBuyData.
 */
package com.lanlenix.model.WebScoket;

import com.lanlenix.model.information.SpotTradeSellBuyData;

public class WebscoketQuoBuyAndSell {

    public String cmd;
    public String topic;
    public String itemid;
    public SpotTradeSellBuyData.DataBean.ListBean publishdata;

}
