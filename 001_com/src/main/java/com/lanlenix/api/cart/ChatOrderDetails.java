/*
 * Holds the details of an order that is on its way, as Gson reads them from JSON. These cover both
 * parties' ids, names, avatars and mobiles, the order and delivery-time ids, the item list, the
 * driver's offered fees and total rate, and the destination. It implements Serializable, so Java
 * serialization can write the object.
 */
package com.lanlenix.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatOrderDetails implements Serializable {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */
    @SerializedName("clientUserId")
    @Expose
    public long clientUserId;
    /**
     * Primitive fields such as these ids, the fees and the rate read 0 when the JSON leaves them
     * out, while strings and the list stay null.
     */
    @SerializedName("driverUserId")
    @Expose
    public long driverUserId;
    @SerializedName("clientName")
    @Expose
    public String clientName;
    @SerializedName("clientAvatarUrl")
    @Expose
    public String clientAvatarUrl;
    @SerializedName("driverName")
    @Expose
    public String driverName;
    @SerializedName("driverAvatarUrl")
    @Expose
    public String driverAvatarUrl;
    @SerializedName("orderId")
    @Expose
    public long orderId;
    @SerializedName("orderStatus")
    @Expose
    public String orderStatus;
    @SerializedName("orderDeliveryTimeId")
    @Expose
    public long orderDeliveryTimeId;
    @SerializedName("orderDeliveryTimeName")
    @Expose
    public String orderDeliveryTimeName;
    @SerializedName("orderItemDetailsList")
    @Expose
    public List<OrderItemDetails> orderItemDetails = null;

    @SerializedName("driverOfferFees")
    @Expose
    public float driverOfferFees;

    @SerializedName("driverMobile")
    @Expose
    public String driverMobile;

    @SerializedName("clientMobile")
    @Expose
    public String clientMobile;

    /**
     * The destination coordinates arrive as strings, not numbers, and must be parsed before any
     * numeric use.
     */
    @SerializedName("destinationLatitude")
    @Expose
    public String destinationLatitude;

    @SerializedName("destinationLongitude")
    @Expose
    public String destinationLongitude;
    @SerializedName("driverTotalRate")
    @Expose
    public float driverTotalRate;
}
