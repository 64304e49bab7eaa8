/*
 * Reply of uploadVideo, carrying the stored video's name from the videoName key.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadedVideoResponse {

    @SerializedName("videoName")
    @Expose
    public String videoName;
}
