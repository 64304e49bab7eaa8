/*
 * Reply of uploadImage, carrying the stored image's name from the imageName key.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

    @SerializedName("imageName")
    @Expose
    public String imageName;
}
