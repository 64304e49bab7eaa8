/*
 * Carries a store category between Android components as a Parcelable, writing all seven fields to
 * a parcel and reading them back in the same order. The public constructor fills only the local
 * icon and name, so id, url, flag and count keep their defaults.
 */
package com.lanlenix.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store category: the server's id and localized name, or a local icon and name.
 */
public class CategoryModel implements Parcelable {
    public long id;
    public String localizedName;
    public int imageRes;
    public String name;
    public String imageUrl;
    public boolean isSuggested;
    public int numOfStores;

    public CategoryModel(int imageRes, String name) {
        this.imageRes = imageRes;
        this.name = name;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected CategoryModel(Parcel in) {
        // A Parcel is read by position, so this order must match writeToParcel exactly, and a new
        // field must be added at the same place in both methods.
        id = in.readLong();
        localizedName = in.readString();
        imageRes = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        isSuggested = in.readInt() == 1;
        numOfStores = in.readInt();
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so there are no special flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(localizedName);
        dest.writeInt(imageRes);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(isSuggested ? 1 : 0);
        dest.writeInt(numOfStores);
    }
}
