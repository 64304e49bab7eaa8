/*
 * Body for updateMyStoreOffers; the initialised list means an untouched request sends an empty
 * storeOffers array.
 */
package com.lanlenix.api.myStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopOffersRequest {

    @SerializedName("storeOffers")
    @Expose
    public ArrayList<String> storeOffers = new ArrayList<>();

}
