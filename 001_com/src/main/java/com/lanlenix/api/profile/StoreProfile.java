/*
 * Store account made of ClientProfile's fields plus store-only links, coordinates, working hours,
 * category and rating, all read from the same JSON object.
 */
package com.lanlenix.api.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreProfile extends ClientProfile {

    @SerializedName("facebookUrl")
    @Expose
    public String facebookUrl;

    @SerializedName("twitterUrl")
    @Expose
    public String twitterUrl;

    @SerializedName("moreInfo")
    @Expose
    public String moreInfo;

    /**
     * Coordinates arrive and stay as strings; a caller that needs numbers has to parse both
     * latitude and longitude itself.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;

    /**
     * Unlike MyStoreDetails, this list defaults to null, so it must be checked before iterating
     * when imageUrls is absent.
     */
    @SerializedName("imageUrls")
    @Expose
    public ArrayList<String> imageUrls = null;

    /**
     * totalRate is an int here, whereas ItemInCategoryModel holds it as a float.
     */
    @SerializedName("totalRate")
    @Expose
    public int totalRate;

    @SerializedName("mobile2")
    @Expose
    public String mobile2;

    @SerializedName("workingHours")
    @Expose
    public String workingHours;

    @SerializedName("commercialRegisterImageUrl")
    @Expose
    public String commercialRegisterImageUrl;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("website")
    @Expose
    public String website;

    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;

    @SerializedName("category")
    @Expose
    public String category;

    @SerializedName("youtubeUrl")
    @Expose
    public String youtubeUrl;

}
