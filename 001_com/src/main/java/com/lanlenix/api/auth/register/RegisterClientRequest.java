/*
 * Holds a client's registration data, which Gson maps to JSON through the serialized names and
 * which Android can move between components as a Parcel. The Parcel constructor and writeToParcel
 * must handle the four strings in one order, because a Parcel stores no field names.
 */
package com.lanlenix.api.auth.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All properties are @Exposed so that the class serialized automatically by Gson.
 */
public class RegisterClientRequest implements Parcelable {

    @SerializedName("mobile")
    @Expose
    public String mobile;

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("langKey")
    @Expose
    public String language;

    public RegisterClientRequest() {
    }

    /**
     * Reads mobile, password, name and language in that order to mirror writeToParcel. Subclasses
     * call this first and then read their own fields.
     */
    protected RegisterClientRequest(Parcel in) {
        mobile = in.readString();
        password = in.readString();
        name = in.readString();
        language = in.readString();
    }

    public static final Creator<RegisterClientRequest> CREATOR = new Creator<RegisterClientRequest>() {
        @Override
        public RegisterClientRequest createFromParcel(Parcel in) {
            return new RegisterClientRequest(in);
        }

        @Override
        public RegisterClientRequest[] newArray(int size) {
            return new RegisterClientRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(password);
        dest.writeString(name);
        dest.writeString(language);
    }
}
