package com.lanlenix.model.Quotation_main.Quotation_details_SQL;

import java.io.Serializable;

//美废现货
public class Quotation_USSpotDetail implements Serializable {
    /**
     * Serializable, so any field added here must also be serializable. Average is a float, while
     * the low and high prices are doubles.
     */
    public long ProductID; //产品ID
    public String ProductName; //产品名
    public double Low; //最低价
    public double Highs; //最高价
    public float Average; //均价
    public double PriceState; //状态
    public String BrandMark; //图标
    public double VchangeValue; //涨跌值
    public double VchangeRate; //涨跌率
    public String Unit; //单位
    public String RenewDate; //更新时间
}
