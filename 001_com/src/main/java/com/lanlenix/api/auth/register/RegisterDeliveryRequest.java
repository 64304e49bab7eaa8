/*
 * Extends client registration with an avatar URL and a driving-licence URL, sent under the JSON
 * keys avatarUrl and drivingLicenseUrl. Its parcel layout is the parent's four strings followed by
 * these two, so both the constructor and writeToParcel call the parent first.
 */
package com.lanlenix.api.auth.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterDeliveryRequest extends RegisterClientRequest implements Parcelable {

    public RegisterDeliveryRequest() {
    }

    @SerializedName("avatarUrl")
    @Expose
    public String avatarUrl;

    @SerializedName("drivingLicenseUrl")
    @Expose
    public String licence;

    protected RegisterDeliveryRequest(Parcel in) {
        super(in);
        avatarUrl = in.readString();
        licence = in.readString();
    }

    /**
     * Declares its own CREATOR so that unparcelling yields this subclass with its extra fields
     * rather than a plain client request.
     */
    public static final Creator<RegisterDeliveryRequest> CREATOR = new Creator<RegisterDeliveryRequest>() {
        @Override
        public RegisterDeliveryRequest createFromParcel(Parcel in) {
            return new RegisterDeliveryRequest(in);
        }

        @Override
        public RegisterDeliveryRequest[] newArray(int size) {
            return new RegisterDeliveryRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(avatarUrl);
        dest.writeString(licence);
    }
}
