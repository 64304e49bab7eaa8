/*
 * Holds the details of one suggested place, filled by Gson from the JSON keys named in each
 * @SerializedName and passed between Android components as a Parcelable. writeToParcel flattens
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor to rebuild instances on the receiving side.
 */
package com.lanlenix.api.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestedPlaceDetails implements Parcelable {
    @SerializedName("openingHours")
    @Expose
    public StoreOpeningHours openingHours;

    @SerializedName("placeId")
    @Expose
    public String placeId;

    @SerializedName("categoryName")
    @Expose
    public String categoryName;

    @SerializedName("locationUrl")
    @Expose
    public String locationUrl;

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("latitude")
    @Expose
    public float latitude;
    @SerializedName("longitude")
    @Expose
    public float longitude;

    /**
     * Parcel values are positional, so these reads must mirror writeToParcel exactly: five
     * strings, then latitude and longitude. Reordering any read would shift values into the wrong
     * fields, for example the name landing in categoryName.
     */
    protected SuggestedPlaceDetails(Parcel in) {
        placeId = in.readString();
        categoryName = in.readString();
        name = in.readString();
        address = in.readString();
        locationUrl = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR to unparcel the class; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<SuggestedPlaceDetails> CREATOR = new Creator<SuggestedPlaceDetails>() {
        @Override
        public SuggestedPlaceDetails createFromParcel(Parcel in) {
            return new SuggestedPlaceDetails(in);
        }

        @Override
        public SuggestedPlaceDetails[] newArray(int size) {
            return new SuggestedPlaceDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here is the contract the Parcel constructor depends on; change both
        // places together.
        dest.writeString(placeId);
        dest.writeString(categoryName);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(locationUrl);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }
}
