/*
 * Body of forgotPassword, naming the login whose password reset is started.
 */
package com.lanlenix.api.auth.changePassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("login")
    @Expose
    public String login;
}
