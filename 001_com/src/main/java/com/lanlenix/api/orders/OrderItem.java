/*
 * Body that addItemToCart posts: an isGooglePlace flag, a numeric storeId, a SuggestedPlaceDetails
 * object and a list of OrderDetailsItem entries. The flag and storeId are primitives, so when
 * unset they are sent as false and 0.
 */
package com.lanlenix.api.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlenix.api.store.SuggestedPlaceDetails;

import java.util.ArrayList;

public class OrderItem {

    @SerializedName("isGooglePlace")
    @Expose
    public
    boolean isGooglePlace;
    @SerializedName("storeId")
    @Expose
    public
    int storeId;
    @SerializedName("mobileGoogleStoreDetailsDto")
    @Expose
    public
    SuggestedPlaceDetails mobileGoogleStoreDetailsDto;
    @SerializedName("orderItemMediaDtos")
    @Expose
    public
    ArrayList<OrderDetailsItem> orderItemMediaDtos;

}
