/*
 * Account summary returned by getUserInfo, read from the JSON keys named in each annotation.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserInfo {


    @SerializedName("avatarUrl")
    @Expose
    public String avatarUrl;
    @SerializedName("blocked")
    @Expose
    public boolean blocked;
    /**
     * Boxed Boolean, unlike blocked: an absent isVerified stays null, whereas an absent blocked
     * reads as false and absent totalRate or money as 0.
     */
    @SerializedName("isVerified")
    @Expose
    public Boolean isVerified;
    @SerializedName("totalRate")
    @Expose
    public float totalRate;
    @SerializedName("userId")
    @Expose
    public String userId;
    @SerializedName("userType")
    @Expose
    public String userType;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("money")
    @Expose
    public float money;
}
