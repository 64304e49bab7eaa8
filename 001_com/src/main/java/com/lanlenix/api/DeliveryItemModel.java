package com.lanlenix.api;

/**
 * An order waiting for delivery, as the delivery list shows it.
 */
public class DeliveryItemModel {
    public long orderId;
    public String clientName;
    public String deliveryTime;
    public String date;
    public String time;
    public String price;
    public double latitude;
    public double longitude;

    public DeliveryItemModel(long orderId, String clientName, String deliveryTime, String date, String time) {
        this.orderId = orderId;
        this.clientName = clientName;
        this.deliveryTime = deliveryTime;
        this.date = date;
        this.time = time;
    }

    /** An order being delivered: client, date, time, price and where it goes. */
    public DeliveryItemModel(long orderId, String clientName, String date, String time, String price, double latitude, double longitude) {
        this.orderId = orderId;
        this.clientName = clientName;
        this.date = date;
        this.time = time;
        this.price = price;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
