package com.lanlenix.api;

/**
 * A notification of a rated order: client, rating, price and time.
 */
public class NotificationModel {
    public long orderId;
    public String clientName;
    public float rate;
    public String price;
    public String time;

    public NotificationModel(long orderId, String clientName, float rate, String price, String time) {
        this.orderId = orderId;
        this.clientName = clientName;
        this.rate = rate;
        this.price = price;
        this.time = time;
    }
}
