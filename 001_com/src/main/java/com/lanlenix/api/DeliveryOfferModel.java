/*
 * Holds one driver's offer for display, with fees and distance kept as preformatted strings. The
 * constructor fills six fields, so isVerified starts false and driverUserId starts at 0 until they
 * are set directly.
 */
package com.lanlenix.api;

/**
 * A driver's offer to deliver an order.
 */
public class DeliveryOfferModel {
    public long driverOfferId;
    public float driverStartsNum;
    public String driverName;
    public String driverAvatarUrl;
    public String driverOfferFees;
    public String distanceInKM;
    public boolean isVerified;
    public long driverUserId;

    public DeliveryOfferModel(long driverOfferId, float driverStartsNum, String driverName,
                              String driverAvatarUrl, String driverOfferFees, String distanceInKM) {
        this.driverOfferId = driverOfferId;
        this.driverStartsNum = driverStartsNum;
        this.driverName = driverName;
        this.driverAvatarUrl = driverAvatarUrl;
        this.driverOfferFees = driverOfferFees;
        this.distanceInKM = distanceInKM;
    }
}
