/*
 * Serializable holder that identifies one quote item by product id, premium id or instrument id,
 * together with the itemType code. Each constructor derives itemType from its arguments, and
 * isSpot separates types 1 and 2 from type 3.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.utils.StringUtils;

import java.io.Serializable;

public class QuotationDetailsStartBean implements Serializable {


    public String productId;// 产品id
    public String premiumId;//升贴水id
    public String instrumentId;//合约号
    public int itemType;  //品种大类。1:现货;2:升贴水;3:合约

    public QuotationDetailsStartBean(String productId, String premiumId, String instrumentId, int itemType) {
        this.productId = productId;
        this.premiumId = premiumId;
        this.instrumentId = instrumentId;
        this.itemType = itemType;
    }

    public QuotationDetailsStartBean(String id, String ids) {
        productId = id;
        premiumId = ids;
        instrumentId = "";
        // productId is kept in both cases; e.g. ("7", "3") stores premiumId "3" and gives itemType
        // 2.
        itemType = StringUtils.isEmpty(ids) ? 1 : 2; //当premiumId为空的时候,itemType为现货, 不为空的时候,则为升贴水
    }

    public QuotationDetailsStartBean(String instrumentId) {
        productId = "";
        premiumId = "";
        this.instrumentId = instrumentId;
        itemType = 3;
    }

    /**
     * Any itemTypes other than 1 or 2 takes the last branch, so id becomes instrumentId while
     * itemType keeps the value passed, e.g. 5 stays 5.
     */
    public QuotationDetailsStartBean(String id, int itemTypes) {
        if (itemTypes == 1) {
            // 此状态为现货
            productId = id;
            premiumId = "";
            instrumentId = "";

        } else if (itemTypes == 2) {
            // 此状态为贴水
            productId = "";
            premiumId = id;
            instrumentId = "";

        } else {
            // 此状态为合约
            productId = "";
            premiumId = "";
            instrumentId = id;
        }
        itemType = itemTypes;
    }

    /**
     * 现货和升贴水可共用页面
     */
    public boolean isSpot(){
        // Any value other than 3 counts, so 0 or an unknown type such as 5 also returns true.
        return  itemType != 3;
    }

}
