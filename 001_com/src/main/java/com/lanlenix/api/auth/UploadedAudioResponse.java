/*
 * Reply of uploadAudio, carrying the stored audio's name from the audioName key.
 */
package com.lanlenix.api.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadedAudioResponse {

    @SerializedName("audioName")
    @Expose
    public String audioName;
}
