/*
 * Describes one store's part of an order as Gson reads it: the item id, the item's media list, and
 * the store's id, name, avatar, coordinates and total rate.
 */
package com.lanlenix.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemDetails {

    /**
     * All properties are @Exposed so that the class deserialized automatically by Gson.
     */
    @SerializedName("orderItemId")
    @Expose
    public int orderItemId;
    @SerializedName("orderItemMediaList")
    @Expose
    public List<OrderItemMedia> orderItemMedia = null;
    @SerializedName("storeId")
    @Expose
    public int storeId;
    @SerializedName("storeName")
    @Expose
    public String storeName;
    @SerializedName("storeAvatarUrl")
    @Expose
    public String storeAvatarUrl;
    /**
     * The store coordinates are strings as the server sends them.
     */
    @SerializedName("storeLatitude")
    @Expose
    public String storeLatitude;
    @SerializedName("storeLongitude")
    @Expose
    public String storeLongitude;
    @SerializedName("storeTotalRate")
    @Expose
    public int storeTotalRate;

    /**
     * Fills only the store fields, for building an item by hand. The Integer arguments are unboxed
     * into int fields, so passing null for orderId or storeTotalRate throws a
     * NullPointerException.
     */
    public OrderItemDetails(Integer orderId, String storeName, String storeAvatarUrl, Integer storeTotalRate) {
        super();
        this.storeId = orderId;
        this.storeName = storeName;
        this.storeAvatarUrl = storeAvatarUrl;
        this.storeTotalRate = storeTotalRate;
    }

}
