package com.lanlenix.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItemMedia {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */
    @SerializedName("orderItemMediaId")
    @Expose
    public Integer orderItemMediaId;
    /**
     * All fields are boxed, so each is null when absent; unbox only after a null check.
     */
    @SerializedName("orderItemMediaIndex")
    @Expose
    public Integer orderItemMediaIndex;
    /**
     * Type and value are kept as raw strings, with no mapping done here.
     */
    @SerializedName("orderItemMediaType")
    @Expose
    public String orderItemMediaType;
    @SerializedName("orderItemMediaValue")
    @Expose
    public String orderItemMediaValue;
}
