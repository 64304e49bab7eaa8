package com.lanlenix.api;

/**
 * One store's rating in an order rating; the driver's row reuses these fields with isDriver set.
 */
public class RateModelDto {
    public long storeId;
    public String storeName;
    public float storeStarsNum;
    public String storeComment;
    public boolean isDriver;
}
