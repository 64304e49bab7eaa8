package com.lanlenix.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmCartRequest {
    /**
     * All properties are @Exposed so that the class serialized automatically by Gson.
     */
    @SerializedName("orderDeliveryTimeId")
    @Expose
    public int orderDeliveryTimeId;

    /**
     * Gson leaves null string fields out of the body unless it is built with serializeNulls, while
     * the int id is always sent, as 0 if unset.
     */
    @SerializedName("destinationLatitude")
    @Expose
    public String destinationLatitude;

    @SerializedName("destinationLongitude")
    @Expose
    public String destinationLongitude;
}
