/*
 * Holds one order row as plain public fields: status, date and time, destination coordinates kept
 * as strings, and the ids and names of client and driver.
 */
package com.lanlenix.api;

/**
 * An order in the current or previous order lists.
 */
public class OrderModel {
    public long orderId;
    public String orderStatus;
    public String orderDate;
    public String orderTime;
    public String deliveryTimeName;
    public String orderDestinationLatitude;
    public String orderDestinationLongitude;
    public long clientUserId;
    public String clientName;
    public String clientAvatarUrl;
    public long driverUserId;
    public String driverName;
    public String driverFees;
}
