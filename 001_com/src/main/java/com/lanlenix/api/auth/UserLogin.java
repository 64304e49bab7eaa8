/*
 * Login body for the token endpoint; username and password start null, while grant_type, scope,
 * client_secret and client_id keep their initial values unless a caller overwrites them.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLogin {

    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("grant_type")
    @Expose
    public String grant_type = "password";
    @SerializedName("scope")
    @Expose
    public String scope = "read write";
    @SerializedName("client_secret")
    @Expose
    public String client_secret = "YOUR_CLIENT_SECRET";
    @SerializedName("client_id")
    @Expose
    public String client_id = "YOUR_CLIENT_ID";
}
