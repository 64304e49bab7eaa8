/*
 * Models one entry in a list of suggested places, parsed by Gson or built directly through the
 * public constructor, and parcelable so it can be passed between screens. writeToParcel and the
 * Parcel constructor share a fixed field order, with the float distance placed between the address
 * and the image URL.
 */
package com.lanlenix.api.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestedPlaceModel implements Parcelable {
    @SerializedName("placeId")
    @Expose
    public String placeId;

    /**
     * The int distance is widened into the float distanceInKM, so 3 becomes 3.0f. The logo
     * argument is stored in imageUrl, which Gson maps to the "categoryImageUrl" key.
     */
    public SuggestedPlaceModel(String name, String placeId, String address, int distance, String logo, String catogryName) {
        this.name = name;
        this.placeId = placeId;
        this.address = address;
        this.distanceInKM = distance;
        this.imageUrl = logo;
        this.categoryName = catogryName;
    }

    @SerializedName("categoryName")
    @Expose
    public String categoryName;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("distanceInKM")
    @Expose
    public float distanceInKM;
    @SerializedName("categoryImageUrl")
    @Expose
    public String imageUrl;

    /**
     * The reads must match writeToParcel's order: four strings, one float, then one more string.
     * Because the float sits between strings, moving the imageUrl read ahead of it would misread
     * both values.
     */
    protected SuggestedPlaceModel(Parcel in) {
        placeId = in.readString();
        categoryName = in.readString();
        name = in.readString();
        address = in.readString();
        distanceInKM = in.readFloat();
        imageUrl = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild parcelled instances through the protected Parcel
     * constructor.
     */
    public static final Creator<SuggestedPlaceModel> CREATOR = new Creator<SuggestedPlaceModel>() {
        @Override
        public SuggestedPlaceModel createFromParcel(Parcel in) {
            return new SuggestedPlaceModel(in);
        }

        @Override
        public SuggestedPlaceModel[] newArray(int size) {
            return new SuggestedPlaceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout; keep it in step with the Parcel constructor.
        dest.writeString(placeId);
        dest.writeString(categoryName);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeFloat(distanceInKM);
        dest.writeString(imageUrl);
    }
}
