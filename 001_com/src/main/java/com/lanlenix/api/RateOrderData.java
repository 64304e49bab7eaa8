package com.lanlenix.api;

import java.util.ArrayList;

/**
 * The rating of an order: the driver's, then each store's.
 */
public class RateOrderData {
    public long driverId;
    public String driverName;
    public float driverStartsNum;
    public String driverComment;
    public ArrayList<RateModelDto> storeRateDtos = new ArrayList<>();
}
