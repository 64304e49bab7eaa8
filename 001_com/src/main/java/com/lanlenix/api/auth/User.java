/*
 * Request body for register and updateProfile, holding full name, password and its confirmation,
 * phone and language, each read through a getter that turns null into an empty string.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The empty-string fallback exists only in the getters; a serializer that reads fields directly,
 * as Gson does, still sees null, and Gson by default leaves null fields out of the JSON rather
 * than writing empty strings.
 */
public class User {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("confirmPassword")
    @Expose
    private String confirmPassword;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("language")
    @Expose
    private String language;

    public String getFullName() {
        if (fullName != null) {
            return fullName;
        }
        return "";
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLanguage() {
        if (language!= null) {
            return language;
        }
        return "";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPassword() {
        if (password != null) {
            return password;
        }
        return "";
    }

    /**
     * setConfirmPassword only stores the value; nothing here compares it with password.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getConfirmPassword() {
        if (confirmPassword != null) {
            return confirmPassword;
        }
        return "";
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        if (phone != null) {
            return phone;
        }
        return "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }



}
