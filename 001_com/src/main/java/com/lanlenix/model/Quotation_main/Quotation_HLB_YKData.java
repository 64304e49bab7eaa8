/*
 * Plain row of the HLB, CHB and YK ids and prices, with change values, YK's previous close and a
 * showFlag that defaults to true.
 */
package com.lanlenix.model.Quotation_main;

public class Quotation_HLB_YKData {

    public String typeName;
    public String idHLB;
    public double priceHLB;
    public String idCHB;
    public double priceCHB;
    public double zhangdie;
    public String idYK;
    public double priceYK;
    public double zhangdiefu;
	public double preClosePriceYK;
    public boolean showFlag = true;
}
