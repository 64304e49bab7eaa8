/*
 * Request body for updateMyStoreDetails with the editable text and link fields; under Gson's
 * default settings a field left null is not written to the JSON.
 */
package com.lanlenix.api.myStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopDetailsRequest {
    @SerializedName("twitterUrl")
    @Expose
    public String twitterUrl;
    @SerializedName("moreInfo")
    @Expose
    public String moreInfo;
    @SerializedName("instagramUrl")
    @Expose
    public String instagramUrl;
    @SerializedName("website")
    @Expose
    public String website;
    @SerializedName("facebookUrl")
    @Expose
    public String facebookUrl;
}
