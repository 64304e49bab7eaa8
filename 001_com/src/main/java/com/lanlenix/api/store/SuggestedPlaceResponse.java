/*
 * Gson target for one response of suggested places: the list under "mobileGoogleStoreDtos" plus
 * the nextPageToken string sent alongside it.
 */
package com.lanlenix.api.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedPlaceResponse {
    @SerializedName("mobileGoogleStoreDtos")
    @Expose
    public List<SuggestedPlaceModel> mobileGoogleStoreDtos;
    @SerializedName("nextPageToken")
    @Expose
    public String nextPageToken;
}
