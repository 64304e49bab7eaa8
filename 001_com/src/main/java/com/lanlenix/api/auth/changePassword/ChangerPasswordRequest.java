/*
 * Body of changePassword: the new password together with the reset key and the login it applies
 * to, under the keys newPassword, key and login.
 */
package com.lanlenix.api.auth.changePassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangerPasswordRequest {

    @SerializedName("newPassword")
    @Expose
    public String newPassword;
    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("login")
    @Expose
    public String login;
}
