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

    public DeliveryItemModel(long orderId, String clientName, String deliveryTime, String date, String time) {
        this.orderId = orderId;
        this.clientName = clientName;
        this.deliveryTime = deliveryTime;
        this.date = date;
        this.time = time;
    }
}
