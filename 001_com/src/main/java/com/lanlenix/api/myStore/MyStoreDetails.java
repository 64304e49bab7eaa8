/*
 * Holds the owner's store profile as returned by getMyStoreDetails, with each field filled from
 * the JSON key named in its SerializedName.
 */
package com.lanlenix.api.myStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyStoreDetails {

    @SerializedName("avatarUrl")
    @Expose
    public String avatarUrl;
    @SerializedName("twitterUrl")
    @Expose
    public String twitterUrl;
    @SerializedName("moreInfo")
    @Expose
    public String moreInfo;
    /**
     * Starts as an empty list, so a reply that lacks imageUrls leaves an empty list here rather
     * than null.
     */
    @SerializedName("imageUrls")
    @Expose
    public ArrayList<String> imageUrls = new ArrayList<>();
    @SerializedName("instagramUrl")
    @Expose
    public String instagramUrl;
    @SerializedName("website")
    @Expose
    public String website;
    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;
    @SerializedName("facebookUrl")
    @Expose
    public String facebookUrl;
    /**
     * Same empty-list default as imageUrls when offersUrls is absent.
     */
    @SerializedName("offersUrls")
    @Expose
    public ArrayList<String> offersUrls = new ArrayList<>();
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("id")
    @Expose
    public int id;

}
