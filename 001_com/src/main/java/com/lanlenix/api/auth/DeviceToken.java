/*
 * Request body holding one device token under the JSON key deviceToken.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceToken {
    @SerializedName("deviceToken")
    @Expose
    public String deviceToken;
}
