/*
 * Parcelable place record: writeToParcel and CREATOR must use the same order, which is a string
 * array of the seven text fields, then latitude, then longitude, then one int that packs both
 * flags. Changing one side alone shifts every later read.
 */
package com.lanlenix.model.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place picked on the location screen: its POI data plus the list's selection flags. It goes back
 * to the caller as a Parcelable under "data".
 */
public class PositionItem implements Parcelable {
    public String id;
    public LatLonPoint latLonPoint;
    public String poiName;
    public String address;
    public String provinceName;
    public String cityName;
    public String adName;
    public String cityCode;
    public boolean isSelect;
    public boolean isMyLocation;

    public PositionItem(String id, LatLonPoint latLonPoint, String poiName, String address) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.poiName = poiName;
        this.address = address;
    }

    /**
     * Full form, whereas the four-argument form leaves provinceName, cityName, adName and cityCode
     * null.
     */
    public PositionItem(String id, LatLonPoint latLonPoint, String poiName, String address,
                        String provinceName, String cityName, String adName, String cityCode) {
        this(id, latLonPoint, poiName, address);
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.cityCode = cityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The array order fixes the indexes that createFromParcel reads: id 0, poiName 1, address
        // 2, then provinceName to cityCode at 3 to 6.
        out.writeStringArray(new String[]{id, poiName, address, provinceName, cityName, adName, cityCode});
        // A null point is written as 0,0, so after unparcelling it returns as a point at latitude
        // 0, longitude 0 and never as null.
        out.writeDouble(latLonPoint == null ? 0 : latLonPoint.getLatitude());
        out.writeDouble(latLonPoint == null ? 0 : latLonPoint.getLongitude());
        // Bit 0 holds isSelect and bit 1 holds isMyLocation, e.g. both true gives 3 and only
        // isMyLocation gives 2.
        out.writeInt((isSelect ? 1 : 0) | (isMyLocation ? 2 : 0));
    }

    public static final Creator<PositionItem> CREATOR = new Creator<PositionItem>() {
        @Override
        public PositionItem createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // Java evaluates arguments left to right, so the first readDouble is the latitude,
            // matching the write order.
            PositionItem item = new PositionItem(s[0], new LatLonPoint(in.readDouble(), in.readDouble()), s[1], s[2],
                    s[3], s[4], s[5], s[6]);
            int flags = in.readInt();
            item.isSelect = (flags & 1) != 0;
            item.isMyLocation = (flags & 2) != 0;
            return item;
        }

        @Override
        public PositionItem[] newArray(int size) {
            return new PositionItem[size];
        }
    };
}
