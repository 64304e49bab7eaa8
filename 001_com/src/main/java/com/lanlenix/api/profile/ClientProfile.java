/*
 * Account profile mapped from JSON, and the base that DriverProfile and StoreProfile extend with
 * their own keys, so a field added here is parsed for all three types.
 */
package com.lanlenix.api.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClientProfile {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("login")
    @Expose
    public String login;
    @SerializedName("activated")
    @Expose
    public String activated;
    @SerializedName("authorities")
    @Expose
    public ArrayList<String> authorities ;
    @SerializedName("langKey")
    @Expose
    public String langKey;
    /**
     * isVerified is a boxed Boolean and stays null when the key is absent, unlike the primitive
     * money, which falls back to 0.
     */
    @SerializedName("isVerified")
    @Expose
    public Boolean isVerified;
    @SerializedName("deactivationReason")
    @Expose
    public String deactivationReason;
    @SerializedName("money")
    @Expose
    public float money;
    @SerializedName("avatarUrl")
    @Expose
    public String avatarUrl;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("status")
    @Expose
    public String status ;
    
}
