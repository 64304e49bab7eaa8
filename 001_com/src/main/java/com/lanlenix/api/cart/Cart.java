/*
 * Receives an order as Gson builds it from JSON: the client's name and avatar, the order id, the
 * status text, and the list of item details. The list keeps its null default when the JSON omits
 * the key.
 */
package com.lanlenix.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */

    @SerializedName("clientAvatarUrl")
    @Expose
    public String clientAvatarUrl;
    @SerializedName("clientName")
    @Expose
    public String clientName;
    @SerializedName("orderId")
    @Expose
    public Integer orderId;
    @SerializedName("orderStatus")
    @Expose
    public String orderStatus;
    @SerializedName("orderItemDetailsList")
    @Expose
    public List<OrderItemDetails> orderItemDetails = null;

}
