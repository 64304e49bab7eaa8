/*
 * One review returned by getStoreReviews, with client name and avatar, star count, date as text
 * and the store's comment. The numbers are boxed Integers, so a missing key leaves them null
 * rather than 0.
 */
package com.lanlenix.api.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreReview {

    @SerializedName("clientAvatarUrl")
    @Expose
    public String clientAvatarUrl;
    @SerializedName("storeComment")
    @Expose
    public String storeComment;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("startsNum")
    @Expose
    public Integer startsNum;
    @SerializedName("clientId")
    @Expose
    public Integer clientId;
    @SerializedName("storeReviewId")
    @Expose
    public Integer storeReviewId;
    @SerializedName("clientName")
    @Expose
    public String clientName;

}
