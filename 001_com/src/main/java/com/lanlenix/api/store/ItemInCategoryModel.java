/*
 * A store entry as listed by the store search, map and favourites calls, filled from JSON by its
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must name the same fields in the same order, because a Parcel stores no field
 * names and each read takes the next written value. categoryImageUrl, categoryId and categoryName
 * are not written, so after a round trip they come back as null, 0 and null.
 */
package com.lanlenix.api.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemInCategoryModel implements Parcelable {

    @SerializedName("twitterUrl")
    @Expose
    public String twitterUrl;
    @SerializedName("moreInfo")
    @Expose
    public String moreInfo;
    /**
     * Lists default to null when built from JSON without the key, but after unparceling both are
     * always non-null lists.
     */
    @SerializedName("imageUrls")
    @Expose
    public List<String> imageUrls = null;
    @SerializedName("instagramUrl")
    @Expose
    public String instagramUrl;
    @SerializedName("categoryImageUrl")
    @Expose
    public String categoryImageUrl;
    @SerializedName("website")
    @Expose
    public String website;
    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;
    @SerializedName("facebookUrl")
    @Expose
    public String facebookUrl;
    @SerializedName("offersUrls")
    @Expose
    public List<String> offersUrls = null;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("categoryId")
    @Expose
    public int categoryId;
    @SerializedName("totalRate")
    @Expose
    public float totalRate;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("hasOffers")
    @Expose
    public Boolean hasOffers;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("avatarUrl")
    @Expose
    public String avatarUrl;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("distanceInKM")
    @Expose
    public String distanceInKM;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("inFavourites")
    @Expose
    public Boolean inFavourites;
    @SerializedName("categoryName")
    @Expose
    public String categoryName;
    @SerializedName("isVerified")
    @Expose
    public Boolean isVerified;

    /**
     * Builds a partial model from values already at hand; every other field stays null, both lists
     * included. The primitive hasOffers and inFavourites are boxed into the Boolean fields, so
     * this constructor never leaves them null.
     */
    public ItemInCategoryModel(int id, float totalRate, String name, String distanceInKM, boolean hasOffers
                                , boolean inFavourites, String lat, String lng) {
        this.id = id;
        this.totalRate=totalRate;
        this.name = name;
        this.distanceInKM = distanceInKM;
        this.hasOffers=hasOffers;
        this.inFavourites = inFavourites;
        this.latitude = lat;
        this.longitude = lng;
    }



    // Reads fields in the same order and form as writeToParcel writes them
    ItemInCategoryModel(Parcel in) {
        // writeValue boxed id as an Integer and the cast unboxes it; if any read here is moved,
        // every later cast receives the wrong value and can throw ClassCastException.
        id = ((int) in.readValue((int.class.getClassLoader())));
        name = ((String) in.readValue((String.class.getClassLoader())));
        avatarUrl = ((String) in.readValue((String.class.getClassLoader())));
        videoUrl = ((String) in.readValue((String.class.getClassLoader())));
        mobile = ((String) in.readValue((String.class.getClassLoader())));
        longitude = ((String) in.readValue((String.class.getClassLoader())));
        latitude = ((String) in.readValue((String.class.getClassLoader())));
        facebookUrl = ((String) in.readValue((String.class.getClassLoader())));
        instagramUrl = ((String) in.readValue((String.class.getClassLoader())));
        twitterUrl = ((String) in.readValue((String.class.getClassLoader())));
        website = ((String) in.readValue((String.class.getClassLoader())));
        moreInfo = ((String) in.readValue((String.class.getClassLoader())));
        // A fresh list is needed because readList appends into the list it is given; a null list
        // written by writeList comes back as an empty list, not null.
        imageUrls = new ArrayList<>();
        in.readList(imageUrls, String.class.getClassLoader());
        offersUrls = new ArrayList<>();
        in.readList(offersUrls, String.class.getClassLoader());
        category = ((String) in.readValue((String.class.getClassLoader())));
        // totalRate was written as a boxed Float and the cast unboxes it; it cannot be null
        // because the field is primitive.
        totalRate = ((float) in.readValue((float.class.getClassLoader())));
        // The Boolean fields may be null, and readValue returns that null, so the three states
        // true, false and unknown survive the round trip.
        hasOffers = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        distanceInKM = ((String) in.readValue((String.class.getClassLoader())));
        inFavourites = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        isVerified = ((Boolean) in.readValue((Boolean.class.getClassLoader())));

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back; adding, removing or
        // moving a field has to be done in both places together.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(avatarUrl);
        dest.writeValue(videoUrl);
        dest.writeValue(mobile);
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        dest.writeValue(facebookUrl);
        dest.writeValue(instagramUrl);
        dest.writeValue(twitterUrl);
        dest.writeValue(website);
        dest.writeValue(moreInfo);
        dest.writeList(imageUrls);
        dest.writeList(offersUrls);
        dest.writeValue(category);
        dest.writeValue(totalRate);
        dest.writeValue(hasOffers);
        dest.writeValue(distanceInKM);
        dest.writeValue(inFavourites);
        dest.writeValue(isVerified);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild instances from a Parcel, so it
     * must stay public, static and named as is.
     */
    @SuppressWarnings({"unused", "UnusedDeclaration"})
    public static final Parcelable.Creator<ItemInCategoryModel> CREATOR = new Parcelable.Creator<ItemInCategoryModel>() {
        @Override
        public ItemInCategoryModel createFromParcel(Parcel in) {
            return new ItemInCategoryModel(in);
        }

        @Override
        public ItemInCategoryModel[] newArray(int size) {
            return new ItemInCategoryModel[size];
        }
    };
}
