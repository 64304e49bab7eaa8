/*
 * Carries four identifying strings and a type flag for one futures item. It implements Parcelable
 * so it can be passed between Android components.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import android.os.Parcel;
import android.os.Parcelable;

public class Qd_qihuoBean implements Parcelable {
    public String Typename;
    public String InstrumentID;
    public String ItemID;
    public String ProductID;
    public int DATA_TYPE;

    /**
     * Used only by CREATOR. Its argument order must match the order in which writeToParcel writes
     * the strings.
     */
    private Qd_qihuoBean(String typename, String instrumentID, String itemID, String productID) {
        Typename = typename;
        InstrumentID = instrumentID;
        ItemID = itemID;
        ProductID = productID;

    }

    public static final Parcelable.Creator<Qd_qihuoBean> CREATOR = new Parcelable.Creator<Qd_qihuoBean>() {
        @Override
        public Qd_qihuoBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the four reads land in Typename,
            // InstrumentID, ItemID and ProductID, the same order writeToParcel uses.
            return new Qd_qihuoBean(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public Qd_qihuoBean[] newArray(int size) {
            return new Qd_qihuoBean[size];
        }
    };

    public Qd_qihuoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the four strings. DATA_TYPE is not written, so a copy rebuilt from a parcel has
     * it at 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Typename);
        dest.writeString(InstrumentID);
        dest.writeString(ItemID);
        dest.writeString(ProductID);
    }
}
