/*
 * Holds one warehouse-stock price record copied from a Spot.ShfeWarehouseStockPrice protobuf
 * message into plain Java fields.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.proto.Spot;

public class Qd_WareHourseDataBean {
    public double averagePrice;
    public double changeValue;
    public double changeRate;
    public double dealAmount;
    public int dealCount;
    public double dealWeight;
    public double priceSettle;
    public double basis;
    public double priceOpen;
    public double priceLow;
    public double priceClose;
    public double priceHigh;
    public String unit;
    private String cateGory;
    public String report_day;

    /**
     * The no-argument constructor leaves every number at 0 and every string null, for callers that
     * fill the fields themselves.
     */
    public Qd_WareHourseDataBean() {
    }

    /**
     * Copies each getter of the message into the matching field. cateGory is the one private
     * field, so it is set here but this class offers no way to read it.
     */
    public Qd_WareHourseDataBean(Spot.ShfeWarehouseStockPrice data) {
        cateGory = data.getCategory();
        report_day = data.getReportDay();
        averagePrice = data.getAveragePrice();
        changeValue = data.getChangeValue();
        changeRate = data.getChangeRate();
        dealAmount = data.getDealAmount();
        dealCount = data.getDealCount();
        dealWeight = data.getDealWeight();
        priceSettle = data.getPriceSettle();
        basis = data.getBasis();
        priceOpen = data.getPriceOpen();
        priceLow = data.getPriceLow();
        priceClose = data.getPriceClose();
        priceHigh = data.getPriceHigh();
        unit = data.getUnit();
    }

}
