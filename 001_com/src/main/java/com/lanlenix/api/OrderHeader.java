package com.lanlenix.api;

/**
 * The head of an order shown above its delivery offers.
 */
public class OrderHeader {
    public long orderId;
    public String clientName;
    public String clientAvatarUrl;
    public String deliveryTimeName;
}
