/*
 * Body for updateMyStoreImages; the list starts empty, so an untouched request sends an empty
 * storeImages array.
 */
package com.lanlenix.api.myStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopImagesRequest {
    @SerializedName("storeImages")
    @Expose
    public ArrayList<String> storeImages = new ArrayList<>();
}
