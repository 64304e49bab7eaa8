/*
 * One entry in OrderItem.orderItemMediaDtos: a type string, a value string and an int index.
 */
package com.lanlenix.api.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsItem {
    @SerializedName("value")
    @Expose
    public
    String value;
    @SerializedName("type")
    @Expose
    public
    String type;
    @SerializedName("index")
    @Expose
    public
    int index;
}
