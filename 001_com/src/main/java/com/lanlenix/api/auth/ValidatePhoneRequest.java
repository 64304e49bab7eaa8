/*
 * Body of validateUserPhone, carrying one value under the JSON key login.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidatePhoneRequest {

    @SerializedName("login")
    @Expose
    public String login;
}
